/*
 * Static registry from names to service interfaces, shared across threads through a
 * ConcurrentHashMap; adding under an existing name replaces the entry, and looking up an absent
 * name throws instead of returning null.
 */
package mitetec.os;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the board's services by name. What is registered is the service's proxy, made on the
 * service's thread.
 */
public final class ServiceManager {
    private static final Map<String, IInterface> sServices = new ConcurrentHashMap<String, IInterface>();

    private ServiceManager() {}

    public static void addService(String name, IInterface service) {
        // ConcurrentHashMap rejects a null name or service with NullPointerException.
        sServices.put(name, service);
    }

    public static IInterface getSystemServiceInterfaceEx(String name) {
        IInterface service = sServices.get(name);
        if (null == service) {
            throw new InterfaceBinderException("no service registered as " + name);
        }
        return service;
    }
}
