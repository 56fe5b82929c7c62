/*
 * Looks up an OSGi service object, given either a Plugin or a BundleContext and either a Class or
 * a service name. A Plugin is turned into its bundle's context and a Class into its name. The last
 * two overloads do the lookup and return null when nothing matches.
 */
package com.teamcenter.rac.util;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public final class OSGIUtil {

    public static Object getService(Plugin plugin, Class<?> clazz) {
        return OSGIUtil.getService(plugin.getBundle().getBundleContext(), clazz.getName());
    }

    public static Object getService(Plugin plugin, Class<?> clazz, String filter) {
        return OSGIUtil.getService(plugin.getBundle().getBundleContext(), clazz.getName(), filter);
    }

    public static Object getService(Plugin plugin, String name) {
        return OSGIUtil.getService(plugin.getBundle().getBundleContext(), name);
    }

    public static Object getService(Plugin plugin, String name, String filter) {
        return OSGIUtil.getService(plugin.getBundle().getBundleContext(), name, filter);
    }

    public static Object getService(BundleContext bc, Class<?> clazz) {
        return OSGIUtil.getService(bc, clazz.getName());
    }

    public static Object getService(BundleContext bc, Class<?> clazz, String filter) {
        return OSGIUtil.getService(bc, clazz.getName(), filter);
    }

    public static Object getService(BundleContext bc, String name) {
        ServiceReference reference = bc != null ? bc.getServiceReference(name) : null;
        // Returns null when bc is null or no service is registered under the name.
        return reference != null ? bc.getService(reference) : null;
    }

    public static Object getService(BundleContext bc, String name, String filter) {
        try {
            ServiceReference[] refs = bc != null ? bc.getServiceReferences(name, filter) : null;

            if (refs != null && refs.length > 0) {
                // Only the first matching reference is used; the OSGi API does not define the
                // order of the returned array.
                ServiceReference ref = refs[0];
                return ref == null ? null : bc.getService(ref);
            } else {
                return null;
            }
        } catch (InvalidSyntaxException e) {
            Logger.getLogger(OSGIUtil.class).error(e.getLocalizedMessage(),e);
            return null;
        }
    }
}
