package com.quararen.renovace2;

import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.PostRequestBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口: 按配置类创建并缓存 Retrofit 接口实例
 */
public final class Renovace {
    private static final Gson GSON = new Gson();
    private static final Map<Class<? extends Config>, Config> CONFIGS = new ConcurrentHashMap<>();
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();
    private static Class<? extends Config> defaultConfig;

    private Renovace() {
    }

    /**
     * 设置默认配置,之前建立的配置与接口实例作废
     */
    public static void init(Class<? extends Config> config) {
        defaultConfig = config;
        CONFIGS.clear();
        SERVICES.clear();
    }

    public static Class<? extends Config> getDefaultConfig() {
        return defaultConfig;
    }

    public static Gson getGson() {
        return GSON;
    }

    private static Config getConfig(Class<? extends Config> clazz) {
        Config config = CONFIGS.get(clazz);
        if (config == null) {
            synchronized (CONFIGS) {
                config = CONFIGS.get(clazz);
                if (config == null) {
                    try {
                        config = clazz.newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException("cannot create config " + clazz, e);
                    }
                    CONFIGS.put(clazz, config);
                }
            }
        }
        return config;
    }

    /**
     * 配置对应的OkHttpClient;没有配置时返回null
     */
    public static OkHttpClient getClient(Class<? extends Config> config) {
        return config == null ? null : getConfig(config).getClient();
    }

    public static <T> T getService(Class<T> service) {
        return getService(defaultConfig, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<? extends Config> config, Class<T> service) {
        if (config == null) {
            throw new IllegalStateException("Renovace is not initialized");
        }
        Retrofit retrofit = getConfig(config).getRetrofit();
        String key = config.getName() + "/" + service.getName() + "@" + retrofit.baseUrl();
        Object instance = SERVICES.get(key);
        if (instance == null) {
            instance = retrofit.create(service);
            SERVICES.put(key, instance);
        }
        return (T) instance;
    }

    /**
     * 以表单POST请求url(相对默认配置的服务器地址)
     */
    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }
}
