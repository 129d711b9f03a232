// Stand-in for the SDK framework's service registry: each module registers its implementation of a
// service interface under META-INF/services, and the first one found is kept.
package com.bytedance.ttgame.framework.module.spi;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, IService> services = new ConcurrentHashMap<>();

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T extends IService> T getService(Class<T> type) {
        return type.cast(services.computeIfAbsent(type, key -> {
            for (T service : ServiceLoader.load(type, type.getClassLoader())) {
                return service;
            }
            return null;
        }));
    }
}
