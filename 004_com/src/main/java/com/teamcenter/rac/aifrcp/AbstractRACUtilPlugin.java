/*
 * Eclipse UI plugin base with shared helpers. Static methods ask the workbench command service to
 * refresh UI elements for one command or for every defined command, queued asynchronously on the
 * UI thread. Instance methods build image descriptors from this bundle, load SWT images through
 * the class loader, open components through ComponentOpenHelper, and switch perspectives
 * asynchronously.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.InputStream;

import org.eclipse.core.commands.Command;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AbstractRACUtilPlugin extends AbstractUIPlugin
{
    public static void refreshElements(final String commandId)
    {
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                // Runs later on the UI thread, so the caller returns at once. A null filter
                // refreshes every element bound to commandId, and nothing happens when the
                // workbench offers no command service.
                ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
                if (commandService != null)
                {
                    commandService.refreshElements(commandId, null);
                }
            }
        });
    }

    public static void refreshElements()
    {
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
            public void run()
            {
                ICommandService commandService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
                if (commandService != null)
                {
                    // Same refresh for every command the service defines, so the cost grows with
                    // the number of commands.
                    for (Command command : commandService.getDefinedCommands())
                    {
                        commandService.refreshElements(command.getId(), null);
                    }
                }
            }
        });
    }

    public String getBundleSymbolicName()
    {
        return getBundle().getSymbolicName();
    }

    public ImageDescriptor getImageDescriptor(String path)
    {
        // Resolves path inside this plugin's own bundle, looked up by its symbolic name; unlike
        // getImage it does not create the image.
        return AbstractUIPlugin.imageDescriptorFromPlugin(getBundleSymbolicName(), path);
    }

    /**
     * Get image from specified path
     * 
     * @param path
     *            resource path of the image
     * @return the image, or {@code null} if it could not be loaded
     */
    public Image getImage(String path)
    {
        Image image = null;
        // An empty path yields null. Backslashes become slashes and one leading slash is dropped,
        // because class-loader resource names are relative; for example "\icons\a.gif" becomes
        // "/icons/a.gif" and then "icons/a.gif".
        if (!path.isEmpty())
        {
            if(path.contains("\\"))
            {
                path = path.replace('\\', '/');
            }
            
            if( path.charAt(0) == '/')
            {
                path = path.substring(1);
            }
            // try-with-resources closes the stream. A missing resource gives a null stream, the
            // Image constructor then throws, and the exception is logged and null is returned.
            try (InputStream stream = getClass().getClassLoader().getResourceAsStream(path))
            {
                image = new Image(Display.getDefault(), stream);
            }
            catch (Exception ex)
            {
                TcLogger.getLogger(AbstractRACUtilPlugin.class).error("Error getting image " + path, ex);
            }
        }
        return image;
    }

    /**
     * Open the given components using the specified context.
     * 
     * @param context
     * @param comps
     *            selected components
     */
    public void openComponents(String context, InterfaceAIFComponent[] comps)
    {
        ComponentOpenHelper opener = new ComponentOpenHelper(this);
        opener.openComponents(context, comps);
    }

    /**
     * Method to open a perspective by perspective Id
     * 
     * @param perspectiveId
     *            id of the perspective to show
     */
    public void openPerspective(final String perspectiveId)
    {
        // Queued for the UI thread so it can be called from any thread; it returns before the
        // perspective is shown.
        SWTUIUtilities.asyncExec(new Runnable() {
            public void run() {
                PlatformHelper.showPerspective(perspectiveId);
            }
        });  
    }
}
