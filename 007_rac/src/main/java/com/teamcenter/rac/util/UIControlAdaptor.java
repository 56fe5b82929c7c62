package com.teamcenter.rac.util;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * 
 * DESC:
 * 
 *      UIControlAdaptor is a controller used within UI framework. Based on 
 *      Eclipse RCP Platform model.
 * 
 */
public class UIControlAdaptor extends AbstractUIPlugin {

    /** The plug-in ID */
    public static final String PLUGIN_ID = "com.teamcenter.rac.util"; //$NON-NLS-1$

    /**
     * Returns the image descriptor for the given image file (relative to the plug-in directory)
     * @param path The string path of an image
     * @return The <code>ImageDescriptor</code>
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Looks for an adapter in order: the object itself, its own getAdapter, then the platform
     * adapter manager. Returns null when adaptable is null or nothing matches.
     */
    public static Object getAdapter(final Object adaptable, Class adapterType, boolean forceLoad)
    {

        // adapterType must not be null; the assertion fails otherwise.
        Assert.isNotNull(adapterType);
        if (adaptable == null)
            return null;
        if (adapterType.isInstance(adaptable))
            return adaptable;

        if (adaptable instanceof IAdaptable)
        {
            final IAdaptable adaptableObject = (IAdaptable) adaptable;

            Object adapter = adaptableObject.getAdapter(adapterType);
            if (adapter != null)
            {
                // An adapter of the wrong type is an assertion failure, not skipped.
                Assert.isTrue(adapterType.isInstance(adapter));
                return adapter;
            }
        }

        // PlatformObject.getAdapter already asks the adapter manager, so it is not asked a second
        // time.
        if (!(adaptable instanceof PlatformObject))
        {
            final IAdapterManager manager = Platform.getAdapterManager();
            // With forceLoad the manager may activate the plug-in that supplies the adapter;
            // getAdapter only uses adapters already loaded.
            Object adapter = forceLoad ? manager.loadAdapter(adaptable, adapterType.getName()) : manager.getAdapter(
                    adaptable, adapterType);
            if (adapter != null)
                return adapter;
        }

        return null;
    }
    
}
