package com.quararen.renovace2.config;

import com.quararen.renovace2.Renovace;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 一套网络配置: 服务器地址、OkHttpClient 与转换器。每个配置类由 Renovace 只创建一个实例,
 * 其 client 与 Retrofit 在首次使用时建立
 */
public abstract class Config {
    private OkHttpClient client;
    private Retrofit retrofit;

    protected abstract String getBaseUrl();

    public abstract OkHttpClient client();

    protected List<Converter.Factory> getConverterFactories() {
        return Collections.singletonList(GsonConverterFactory.create(Renovace.getGson()));
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = client();
        }
        return client;
    }

    /**
     * 接口方法的线程由 RenovaceThread 注解决定
     */
    public synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        // 地址未下发前只有写全 url 的请求(如域名配置)能发出, 其余请求连本机失败
        if (baseUrl == null || baseUrl.isEmpty()) {
            baseUrl = "http://localhost/";
        }
        // 服务器地址可在运行中更新(域名配置下发后),地址变了就重建
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(getClient())
                    .addCallAdapterFactory(new ThreadCallAdapterFactory());
            for (Converter.Factory factory : getConverterFactories()) {
                builder.addConverterFactory(factory);
            }
            retrofit = builder.build();
        }
        return retrofit;
    }
}
