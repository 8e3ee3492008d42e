package app.api;

import app.common.AppLog;
import app.common.UserSession;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/** Factory untuk AuthHttpClient */
public final class AuthHttpClientFactory {

    public static final AuthHttpClientFactory INSTANCE = new AuthHttpClientFactory();

    private AuthHttpClientFactory() {}

    /**
     * Each call builds a new client; the authorization interceptor is passed before
     * LoggingInterceptor.
     */
    public static OkHttpClient createClient() {
        // Configured but not added to the client; requests are logged by LoggingInterceptor.
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Interceptor otorisasi sebagai instance anonim dari interface Interceptor.
        // Subclass anonim harus mendeklarasikan semua abstract method -> intercept()
        // penuh agar kompilator tidak menolak kelas sebagai abstract.
        Interceptor addAuthHeaderInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                return addAuthorization(chain);
            }
        };

        return new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(addAuthHeaderInterceptor)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    /**
     * The user key is read on every request, so a changed key applies without rebuilding the
     * client. Only a masked placeholder is logged, never the token itself.
     */
    public static Response addAuthorization(Interceptor.Chain chain) throws java.io.IOException {
        AppLog.debug$default(AppLog.INSTANCE, null, "Authorization:Bearer ***", 1, null);
        String token = UserSession.INSTANCE.getUserKey();
        Request original = chain.request();
        // A null user key is concatenated as the text "null", giving "Bearer null".
        Request authenticatedRequest = original.newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();
        return chain.proceed(authenticatedRequest);
    }
}
