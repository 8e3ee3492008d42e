/*
 * Feeds Media3 playback from one HTTP POST. open sends the fixed request body with the given
 * content type to the DataSpec's URI, asks for audio/mpeg, and keeps the OkHttp response and its
 * byte stream. read pulls bytes from that stream while counting down the expected length, and
 * close releases both. The opened flag enforces the order open, read, close, and a bytesRemaining
 * of -1 means the length is unknown.
 */
package app.tts;

import app.common.AppLog;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.HttpUrl;

public final class TtsHttpDataSource implements DataSource {
    public final OkHttpClient client;
    public long bytesRemaining;
    public final String contentType;
    public boolean opened;
    public final String requestBody;
    public InputStream stream;
    public Response response;

    public TtsHttpDataSource(OkHttpClient client, String requestBody, String contentType) {
        Intrinsics.checkNotNullParameter(client, "okHttpClient");
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        this.client = client;
        this.requestBody = requestBody;
        this.contentType = contentType;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        Intrinsics.checkNotNullParameter(transferListener, "transferListener");
    }

    @Override
    public void close() throws IOException {
        // Closing while not open does nothing, so repeated calls are harmless. The stream closes
        // before the response body, and both references are cleared so a later open starts fresh.
        if (this.opened) {
            AppLog.instance.debug("TtsDataSource", "关闭数据源");
            this.opened = false;
            InputStream inputStream = this.stream;
            if (inputStream != null) {
                inputStream.close();
            }
            Response response = this.response;
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
            this.response = null;
            this.stream = null;
        }
    }

    @Override
    public Map getResponseHeaders() {
        return DataSource.super.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        // Null until open has stored a response, and null again after close clears it.
        Response response = this.response;
        if (response != null) {
            Request request = response.request();
            if (request != null) {
                HttpUrl url = request.url();
                if (url != null) {
                    String urlString = url.toString();
                    if (urlString != null) {
                        return Uri.parse(urlString);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        // A second open without close fails before any request is sent.
        if (this.opened) {
            throw new IOException("Already opened");
        }
        try {
            AppLog instance = AppLog.instance;
            instance.debug("TtsDataSource", "开始请求: " + ((Object) dataSpec.uri));
            instance.debug("TtsDataSource", "请求体: " + this.requestBody);
            MediaType mediaType = MediaType.parse(this.contentType);
            // The same requestBody string is posted on every open, and only the DataSpec's URI is
            // used, not its position or length, so the whole response is always fetched.
            RequestBody body = RequestBody.create(this.requestBody, mediaType);
            Request request = new Request.Builder().url(dataSpec.uri.toString()).post(body).header("Content-Type", this.contentType).header("Accept", "audio/mpeg").build();
            instance.debug("TtsDataSource", "发送HTTP请求...");
            // execute blocks the calling thread until the response headers arrive; a network
            // failure throws and is wrapped by the catch below.
            Response httpResponse = this.client.newCall(request).execute();
            this.response = httpResponse;
            instance.debug("TtsDataSource", "响应码: " + (httpResponse != null ? Integer.valueOf(httpResponse.code()) : null));
            instance.debug("TtsDataSource", "响应消息: " + (httpResponse != null ? httpResponse.message() : null));
            instance.debug("TtsDataSource", "Content-Type: " + (httpResponse != null ? httpResponse.header("Content-Type") : null));
            Intrinsics.checkNotNull(httpResponse);
            // For a non-2xx status the error body is read in full only to log it, then an
            // IOException with code and message is thrown. The outer catch wraps it again, so
            // callers find it as the cause.
            if (!httpResponse.isSuccessful()) {
                String str = "HTTP error: " + httpResponse.code() + " - " + httpResponse.message();
                instance.error("TtsDataSource", str);
                Response response = this.response;
                if (response != null) {
                    ResponseBody errorBody = response.body();
                    if (errorBody != null) {
                        String string = errorBody.string();
                        if (string != null) {
                            instance.error("TtsDataSource", "错误响应体: " + string);
                        }
                    }
                }
                throw new IOException(str);
            }
            ResponseBody responseBody = httpResponse.body();
            this.stream = responseBody != null ? responseBody.byteStream() : null;
            ResponseBody body2 = httpResponse.body();
            // contentLength is -1 when the server sends no length, for example with chunked
            // encoding. That -1 is returned to the caller and tells read not to count down.
            this.bytesRemaining = body2 != null ? body2.contentLength() : -1L;
            instance.debug("TtsDataSource", "内容长度: " + this.bytesRemaining);
            instance.debug("TtsDataSource", "数据源打开成功");
            // Set only after every step succeeded, so a failed open leaves the source unopened.
            this.opened = true;
            return this.bytesRemaining;
        } catch (Exception e) {
            AppLog.instance.error("TtsDataSource", "打开数据源失败: " + e.getMessage());
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        if (!this.opened) {
            throw new IOException("Not opened");
        }
        // Once the count reaches 0, reads end without touching the stream. For example, a length
        // of 5000 read as 4096 then 904 reaches 0, and the next call returns -1.
        if (this.bytesRemaining == 0) {
            return -1;
        }
        try {
            InputStream inputStream = this.stream;
            // A missing stream is treated as end of input.
            int read = inputStream != null ? inputStream.read(buffer, offset, length) : -1;
            if (read == -1) {
                this.bytesRemaining = 0L;
                return -1;
            }
            long remaining = this.bytesRemaining;
            // With an unknown length the count stays -1, and only the stream's own -1 ends
            // reading.
            if (remaining != -1) {
                this.bytesRemaining = remaining - read;
            }
            return read;
        } catch (Exception e) {
            AppLog.instance.error("TtsDataSource", "读取数据失败: " + e.getMessage());
            throw new IOException(e);
        }
    }
}
