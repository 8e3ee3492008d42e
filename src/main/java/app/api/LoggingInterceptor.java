/*
 * Logs each request's headers, then forwards the request and adds extra log lines for 401, 404 and
 * 500 responses. The response is returned unchanged, so this interceptor only observes traffic.
 */
package app.api;

import app.common.AppLog;

import kotlin.text.StringsKt;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor untuk logging request dan response jika perlu
 */
public final class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        // The token, Authorization and Cookie headers are stripped from a copy made by newBuilder,
        // so they stay out of the log while the request sent on still carries them.
        AppLog.debug$default(AppLog.INSTANCE, null, "request: " + request.headers().newBuilder().removeAll("token").removeAll("Authorization").removeAll("Cookie").build(), 1, null);
        Response response = chain.proceed(request);
        // Codes other than 401, 404 and 500 produce no log line here.
        switch (response.code()) {
            case 401:
                AppLog.debug$default(AppLog.INSTANCE, null, "Unauthorized: 401", 1, null);
                break;
            case 404:
                AppLog.debug$default(AppLog.INSTANCE, null, "URL: " + request.url(), 1, null);
                AppLog.debug$default(AppLog.INSTANCE, null, "Method: " + request.method(), 1, null);

                String url = request.url().toString();
                StringsKt.contains(url, "/conversations/", false);
                break;
            case 500:
                AppLog.debug$default(AppLog.INSTANCE, null, "Server Error: 500", 1, null);
                break;
        }
        return response;
    }
}
