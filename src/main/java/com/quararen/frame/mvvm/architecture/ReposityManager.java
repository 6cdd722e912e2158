package com.quararen.frame.mvvm.architecture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据仓库管理: 每个仓库类只创建一个实例,供所有ViewModel共享
 */
public class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();
    private final Map<Class<?>, Object> reposities = new ConcurrentHashMap<>();

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getReposity(Class<T> clazz) {
        Object reposity = reposities.get(clazz);
        if (reposity == null) {
            synchronized (reposities) {
                reposity = reposities.get(clazz);
                if (reposity == null) {
                    try {
                        reposity = clazz.newInstance();
                    } catch (Exception e) {
                        throw new IllegalArgumentException("cannot create " + clazz, e);
                    }
                    reposities.put(clazz, reposity);
                }
            }
        }
        return (T) reposity;
    }
}
