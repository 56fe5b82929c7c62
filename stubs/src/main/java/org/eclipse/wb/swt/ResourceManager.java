/*
 * Stand-in for WindowBuilder's ResourceManager, outside code that no registry serves: adds to
 * SWTResourceManager the images of a plug-in, looked up by the bundle's symbolic name. Written
 * from the calls the client makes. An image that cannot be found is a blank placeholder.
 */
package org.eclipse.wb.swt;

import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

public class ResourceManager extends SWTResourceManager
{
    private static final java.util.Map<String, Image> PLUGIN_IMAGES = new java.util.HashMap<String, Image>();

    /**
     * The entry of the bundle, or null when the bundle or the entry is not there.
     */
    private static URL findEntry(String symbolicName, String path)
    {
        try
        {
            Bundle bundle = Platform.getBundle(symbolicName);
            return bundle == null ? null : bundle.getEntry(path);
        }
        catch (Exception e)
        {
            // no running platform
            return null;
        }
    }

    public static synchronized Image getPluginImage(String symbolicName, String path)
    {
        String key = symbolicName + '|' + path;
        Image image = PLUGIN_IMAGES.get(key);
        if (image == null)
        {
            URL url = findEntry(symbolicName, path);
            InputStream in = null;
            try
            {
                in = url == null ? null : url.openStream();
            }
            catch (Exception e)
            {
                in = null;
            }
            image = loadImage(in);
            PLUGIN_IMAGES.put(key, image);
        }
        return image;
    }

    public static ImageDescriptor getPluginImageDescriptor(String symbolicName, String path)
    {
        URL url = findEntry(symbolicName, path);
        return url != null ? ImageDescriptor.createFromURL(url) : ImageDescriptor.createFromImage(getPluginImage(symbolicName, path));
    }

    public static synchronized void dispose()
    {
        for (Image i : PLUGIN_IMAGES.values())
            i.dispose();
        PLUGIN_IMAGES.clear();
        SWTResourceManager.dispose();
    }
}
