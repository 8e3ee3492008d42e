/*
 * Holds the base URL and Moshi setup used to build Retrofit clients for ChatApi. The base URL is
 * read from PrefsStore when the class loads and can be replaced through setBaseUrl. buildRetrofit
 * passes it through ServerUrl.resolve each time it runs, so a new URL only reaches Retrofit
 * instances built afterwards. createService makes a ChatApi from a given Retrofit, while
 * getService fetches the one registered with Koin.
 */
package app.api;

import app.common.PrefsStore;

import com.dormedex.app.network.ServerUrl;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import okhttp3.OkHttpClient;

import org.koin.java.KoinJavaComponent;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** API service provider menggunakan Retrofit */
public final class ApiProvider {

    public static final ApiProvider INSTANCE = new ApiProvider();

    /**
     * Static and non-final, so setBaseUrl changes the value for every later getBaseUrl call; the
     * preference key "base_url_ai" is read once, at class initialisation.
     */
    public static String baseUrl = PrefsStore.getInstance().getString("base_url_ai", "https://ai.example/");
    /**
     * KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection; the same instance
     * backs getJsonConfig and the Retrofit converter.
     */
    public static final Moshi jsonConfig = new Moshi.Builder()
            .add(new KotlinJsonAdapterFactory())
            .build();

    private ApiProvider() {}

    public static String getBaseUrl() {
        return ServerUrl.resolve(baseUrl);
    }

    public static void setBaseUrl(String newUrl) {
        baseUrl = newUrl;
    }

    /**
     * Returns the JSON configuration object used by the app.
     */
    public Moshi getJsonConfig() {
        return jsonConfig;
    }

    public Retrofit buildRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(jsonConfig))
                .build();
        return retrofit;
    }

    public ChatApi createService(Retrofit retrofit) {
        Object api = retrofit.create(ChatApi.class);
        return (ChatApi) api;
    }

    public ChatApi getService() {
        Object service = KoinJavaComponent.get(ChatApi.class);
        return (ChatApi) service;
    }
}
