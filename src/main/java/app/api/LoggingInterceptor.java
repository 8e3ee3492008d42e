package app.api;

import app.common.AppLog;

import k8.C_2;

import okhttp3.Request;

import u8.A_2;
import u8.v_2;

/**
 * Interceptor untuk logging request dan response jika perlu
 */
public final class LoggingInterceptor implements v_2 {
    /**
     * The response is passed through unchanged; status codes only add log lines.
     */
    @Override
    public A_2 intercept(v_2.a_2 chain) {
        Request request = chain.o();
        AppLog.debug$default(AppLog.INSTANCE, null, "request: " + request.e(), 1, null);
        A_2 response = chain.a(request);
        // Only 401, 404 and 500 are logged; every other status passes without a log line.
        switch (response.n()) {
            case 401:
                AppLog.debug$default(AppLog.INSTANCE, null, "Unauthorized: 401", 1, null);
                break;
            case 404:
                AppLog.debug$default(AppLog.INSTANCE, null, "URL: " + request.j(), 1, null);
                AppLog.debug$default(AppLog.INSTANCE, null, "Method: " + request.g(), 1, null);

                String url = request.j().toString();
                C_2.L(url, "/conversations/", false, 2, null);
                break;
            case 500:
                AppLog.debug$default(AppLog.INSTANCE, null, "Server Error: 500", 1, null);
                break;
        }
        return response;
    }
}
