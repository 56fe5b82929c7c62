/*
 * Resolves an Eclipse adapter for an object by trying, in order, the object itself, its own
 * IAdaptable.getAdapter, an optional forced adapter load and then the platform adapter manager.
 */
package com.teamcenter.rac.util;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;

public class AdapterUtil {
  
  public static <T> T getAdapter(Object obj, Class<T> adapterType)
  {
    return getAdapter(obj, adapterType, false);
  }
  
  @SuppressWarnings("unchecked")
  public static <T> T getAdapter(Object obj, Class<T> adapterType, boolean isAdapterLoadNeeded)
  {
    Assert.isNotNull(adapterType);
    // A null object is returned as null, and an object that already has the requested type is
    // returned unchanged.
    if ((obj == null) || (adapterType.isInstance(obj))) {
      return (T) obj;
    }
    if ((obj instanceof IAdaptable))
    {
      IAdaptable ad = (IAdaptable)obj;
      Object result = ad.getAdapter(adapterType);
      if (result != null)
      {
        // Each adapter found must be of the requested type, or the Assert throws.
        Assert.isTrue(adapterType.isInstance(result));
        return (T) result;
      }
    }
    // loadAdapter may start the plugin that contributes the adapter. It is skipped for
    // PlatformObject, whose getAdapter above already asks the adapter manager.
    if ((isAdapterLoadNeeded) && (!(obj instanceof PlatformObject)))
    {
      Object result =  Platform.getAdapterManager().loadAdapter(obj, adapterType.getName());
      if (result != null)
      {
        Assert.isTrue(adapterType.isInstance(result));
        return (T) result;
      }
    }
    if (Platform.isRunning())
    {
      Object result =  Platform.getAdapterManager().getAdapter(obj, adapterType);
      if (result != null)
      {
        Assert.isTrue(adapterType.isInstance(result));
        return (T) result;
      }
    }
    return null;
  }

}
