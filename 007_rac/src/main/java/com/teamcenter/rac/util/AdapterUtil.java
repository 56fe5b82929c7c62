/*
 * Looks up an adapter of class c for obj. It tries the object's own IAdaptable.getAdapter first,
 * then, when flag is set, the adapter manager's loadAdapter, and last the adapter manager's
 * getAdapter. Each non-null result is asserted to be an instance of c, and a null obj gives null.
 */
package com.teamcenter.rac.util;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;

public class AdapterUtil
{

    public static Object getAdapter(Object obj, Class c)
    {
        return getAdapter(obj, c, false);
    }

    public static Object getAdapter(Object obj, Class c, boolean flag)

    {
        Assert.isNotNull(c);
        if (obj == null)
        {
            return null;
        }
        if (obj instanceof IAdaptable)
        {
            Object obj1 = ((IAdaptable) obj).getAdapter(c);
            if (obj1 != null)
            {
                Assert.isTrue(c.isInstance(obj1));
                return obj1;
            }
        }
        // A PlatformObject is skipped here because its getAdapter, already tried above, consults
        // the adapter manager.
        if (flag && !(obj instanceof PlatformObject))
        {
            Object obj2 = Platform.getAdapterManager().loadAdapter(obj,
                    c.getName());
            if (obj2 != null)
            {
                Assert.isTrue(c.isInstance(obj2));
                return obj2;
            }
        }
        Object obj3 = Platform.getAdapterManager().getAdapter(obj, c);
        if (obj3 != null)
        {
            Assert.isTrue(c.isInstance(obj3));
            return obj3;
        }
        else
        {
            return null;
        }
    }
}
