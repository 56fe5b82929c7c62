package com.teamcenter.ss.webtoolkit.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the service broker of the sign-on web toolkit, outside code: the services of an
 * application, registered and found by the interface they serve.
 */
public class ServiceBroker
{
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    public <T> void register(Class<T> type, T service)
    {
        services.put(type, service);
    }

    /**
     * The service registered for the type, or null when none is.
     */
    public Object getService(Class<?> type)
    {
        return services.get(type);
    }
}
