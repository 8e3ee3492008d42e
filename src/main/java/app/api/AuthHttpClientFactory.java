package app.api;

import app.common.AppLog;
import app.common.UserSession;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import u8.A_2;
import u8.v_2;

/** Factory untuk AuthHttpClient */
public final class AuthHttpClientFactory {

    public static final AuthHttpClientFactory INSTANCE = new AuthHttpClientFactory();

    private AuthHttpClientFactory() {}

    /**
     * Each call builds a new client; the authorization interceptor is passed before
     * LoggingInterceptor.
     */
    public OkHttpClient createClient() {
        // Configured but not added to the client; requests are logged by LoggingInterceptor.
        J8.a_2 loggingInterceptor =
                new J8.a_2(null, 1, null);
        loggingInterceptor.b(J8.a_2.a_3.BODY);

        // Interceptor otorisasi sebagai instance anonim dari interface Interceptor.
        // Subclass anonim harus mendeklarasikan semua abstract method -> intercept()
        // penuh agar kompilator tidak menolak kelas sebagai abstract.
        v_2 addAuthHeaderInterceptor = new v_2() {
            @Override
            public A_2 intercept(v_2.a_2 chain) {
                return addAuthorization(chain);
            }
        };

        return new OkHttpClient.Builder()
                .c(120, TimeUnit.SECONDS)
                .L(120, TimeUnit.SECONDS)
                .N(120, TimeUnit.SECONDS)
                .a(addAuthHeaderInterceptor)
                .a(new LoggingInterceptor())
                .b();
    }

    /**
     * The user key is read on every request, so a changed key applies without rebuilding the
     * client. Only a masked placeholder is logged, never the token itself.
     */
    public static A_2 addAuthorization(v_2.a_2 chain) {
        AppLog.debug$default(AppLog.INSTANCE, null, "Authorization:Bearer ***", 1, null);
        String token = UserSession.INSTANCE.getUserKey();
        Request original = chain.o();
        // A null user key is concatenated as the text "null", giving "Bearer null".
        Request authenticatedRequest = original.h()
                .d("Authorization", "Bearer " + token)
                .b();
        return chain.a(authenticatedRequest);
    }
}
