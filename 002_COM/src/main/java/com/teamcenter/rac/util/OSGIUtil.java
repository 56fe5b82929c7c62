/*
 * Finds OSGi services by class name, optionally narrowed by a filter, using either a plugin's
 * bundle context or a given context. The Plugin and Class overloads all reduce to the two
 * BundleContext and String methods. A null context, no match, a malformed filter, or more than one
 * filtered match all give null instead of an exception.
 */
package com.teamcenter.rac.util;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Helper class for interacting with OSGI services
 * 
 *
 */

public final class OSGIUtil
{
    @SuppressWarnings("unchecked")
    public static <T> T getService(Plugin plugin, Class<T> id)
    {
        // The cast is unchecked; the class name is used as the service id.
        return (T) getService(plugin.getBundle().getBundleContext(), id.getName());
    }

    public static Object getService(Plugin plugin, Class<?> id, String filter)
    {
        return getService(plugin.getBundle().getBundleContext(), id.getName(), filter);
    }

    public static Object getService(Plugin plugin, String id)
    {
        return getService(plugin.getBundle().getBundleContext(), id);
    }

    public static Object getService(Plugin plugin, String id, String filter)
    {
        return getService(plugin.getBundle().getBundleContext(), id, filter);
    }

    public static Object getService(BundleContext context, Class<?> id)
    {
        return getService(context, id.getName());
    }

    public static Object getService(BundleContext context, Class<?> id, String filter)
    {
        return getService(context, id.getName(), filter);
    }

    public static Object getService(BundleContext context, String id)
    {
        // A null context gives null here rather than an exception.
        ServiceReference reference = context != null ? context.getServiceReference(id) : null;
        if (reference != null)
        {
            return context.getService(reference);
        }
        return null;
    }

    public static Object getService(BundleContext context, String id, String filter)
    {
        try
        {
            ServiceReference[] references = context != null ? context.getServiceReferences(id, filter) : null;
            if (references == null)
            {
                Logger.getLogger(OSGIUtil.class).trace("Unable to locate service for className=" + id + " filter="
                        + filter);
                return null;
            }
            // Ambiguity is treated as failure: for example, two matching references are logged
            // with their count at info level, and null is returned.
            if (references.length != 1)
            {
                Logger.getLogger(OSGIUtil.class).info(
                        "Located " + references.length + " services for className=" + id + " filter=" + filter);
                return null;
            }
            ServiceReference reference = references[0];
            return reference == null ? null : context.getService(reference);
        }
        catch (InvalidSyntaxException e)
        {
            // A malformed filter is logged and the method falls through to return null.
            Logger.getLogger(OSGIUtil.class).error(e.getLocalizedMessage(), e);
        }
        return null;
    }
}
