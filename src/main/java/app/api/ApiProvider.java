package app.api;

import R6.C_2;

import Y5.r_2;

import app.common.PrefsStore;

import okhttp3.OkHttpClient;

import u9.G_2;

/** API service provider menggunakan Retrofit */
public final class ApiProvider {

    public static final ApiProvider INSTANCE = new ApiProvider();

    /**
     * Read once when the class loads; later preference changes are seen only through setBaseUrl.
     */
    public static String baseUrl = PrefsStore.getInstance().getString("base_url_ai", "https://ai.example/");
    public static final r_2 jsonConfig = new r_2.a_2()
            .a(new a6.b_2())
            .c();

    private ApiProvider() {}

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Only Retrofit instances built after this call get the new URL.
     */
    public void setBaseUrl(String newUrl) {
        baseUrl = newUrl;
    }

    /**
     * Returns the JSON configuration object used by the app.
     */
    public r_2 getJsonConfig() {
        return jsonConfig;
    }

    /**
     * Uses whatever baseUrl holds at call time.
     */
    public G_2 buildRetrofit(OkHttpClient okHttpClient) {
        G_2 retrofit = new G_2.b_2()
                .b(baseUrl)
                .f(okHttpClient)
                .a(v9.a_2.f(jsonConfig))
                .d();
        return retrofit;
    }

    public ChatApi createService(G_2 retrofit) {
        Object api = retrofit.b(ChatApi.class);
        return (ChatApi) api;
    }

    public ChatApi getService() {
        Object service = g9.a_2.a.a().f().d().e(C_2.b(ChatApi.class), null, null);
        return (ChatApi) service;
    }
}
