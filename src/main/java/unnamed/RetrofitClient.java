/*
 * Builds one shared Retrofit client on the first getInstance call and hands out service proxies
 * from it through create. Responses are parsed with Gson and can be returned as RxJava2 types.
 */
package unnamed;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台接口的 Retrofit 客户端：Gson 解析，返回 RxJava2 的 Observable
 */
public class RetrofitClient {
    /**
     * 后台地址，也用来拼接铃声下载和头像的完整地址
     */
    public static String baseUrl = "http://api.example";

    private static RetrofitClient instance;

    private Retrofit retrofit;

    private RetrofitClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // baseUrl is read only here, so assigning a new value to it after the first getInstance
        // call does not change the client that already exists.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * The method is synchronized, so two threads calling it at the same time cannot each build a
     * client, and every caller gets the same instance.
     */
    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
