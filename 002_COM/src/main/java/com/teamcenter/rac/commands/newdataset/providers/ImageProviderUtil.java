package com.teamcenter.rac.commands.newdataset.providers;

import com.teamcenter.rac.common.Activator;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;

/**
 * Images of the new-dataset dialogs, kept in the common plug-in's image registry so each is made
 * once: the icon of a file extension (the icon of the program the desktop opens it with) and any
 * image cached under a token.
 */
public final class ImageProviderUtil
{
    private ImageProviderUtil()
    {
    }

    /** Keeps the image under the token unless an image is already kept under it. */
    public static void cacheImageForToken(String token, Image image)
    {
        ImageRegistry registry = Activator.getDefault().getImageRegistry();
        if (token != null && image != null && registry.get(token) == null)
        {
            registry.put(token, image);
        }
    }

    /**
     * The icon of the file extension (with or without its dot); null when the desktop knows no
     * program for it.
     */
    public static Image getImageForKey(String extension)
    {
        if (extension == null || extension.isEmpty())
        {
            return null;
        }
        String token = (extension.startsWith(".") ? extension : "." + extension).toLowerCase();
        ImageRegistry registry = Activator.getDefault().getImageRegistry();
        Image image = registry.get(token);
        if (image == null)
        {
            Program program = Program.findProgram(token);
            ImageData data = program == null ? null : program.getImageData();
            if (data != null)
            {
                image = new Image(Display.getDefault(), data);
                cacheImageForToken(token, image);
            }
        }
        return image;
    }
}
