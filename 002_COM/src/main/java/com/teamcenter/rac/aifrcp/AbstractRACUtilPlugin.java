package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class AbstractRACUtilPlugin extends AbstractUIPlugin {

    /**
	 * Refreshes the command element associated with the specified command id.
	 * 
	 * @param cmdId
	 *            the id of the command from which the element is associated
	 * 
	 * @see ICommandService#refreshElements(String, Map)
	 */
	public static void refreshElements(final String cmdId) {
	    // Queued through SWTUIUtilities.asyncExec instead of running inline. Nothing is refreshed
	    // when the command service is unavailable.
	    SWTUIUtilities.asyncExec(new Runnable() {
	        @Override
			public void run() {
	            ICommandService commandService = PlatformUI.getWorkbench().getService(
	                    ICommandService.class);
	            if (commandService != null) {
	                // A null filter refreshes every element of the command.
	                commandService.refreshElements(cmdId, null);
	            }
	        }
	    });
	}

	/**
	 * Refresh all defined command elements
	 * 
	 * @see ICommandService#refreshElements(String, Map)
	 */
	public static void refreshElements() {
	    SWTUIUtilities.asyncExec(new Runnable() {
	        @Override
			public void run() {
	            ICommandService commandService = PlatformUI.getWorkbench().getService(
	                    ICommandService.class);
	            if (commandService != null) {
	                // Issues one refresh per defined command id.
	                for (Command cmd : commandService.getDefinedCommands()) {
	                    commandService.refreshElements(cmd.getId(), null);
	                }
	            }
	        }

	    });
	}

    public AbstractRACUtilPlugin() {
        super();
    }

    /**
     * Starts the plug-in, then lets it register its services.
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        setupServices(context);
    }

    /**
     * Registers the plug-in's OSGi services; nothing by default.
     */
    protected void setupServices(BundleContext context) throws Exception {
    }

    public String getBundleSymbolicName() {
        return getBundle().getSymbolicName();
    }

    public ImageDescriptor getImageDescriptor(String imageFilePath) {
        // Looks the image up in this bundle by its symbolic name. Returns null when the file is
        // not found.
        return imageDescriptorFromPlugin(getBundleSymbolicName(), imageFilePath);
    }
    
    /* (non-Javadoc)
    * Create an image
    * @param imageFilePath path of the image start from the bundle path
    * @return Image
    */
    public Image getImage(String imageFilePath) {
    	Image image = null;

    	// An empty path returns null. Backslashes become '/' and one leading '/' is dropped,
    	// because the class loader expects relative names; for example "\icons\a.gif" becomes
    	// "icons/a.gif".
    	if(!imageFilePath.isEmpty()) {
	    	if(imageFilePath.contains("\\")) {
	    		imageFilePath = imageFilePath.replace('\\', '/');
	    	}
	    	
	    	// whatever the filename form (with a '/' or not at the beginning), remove it
	    	if(imageFilePath.charAt(0) == '/') {
	    		imageFilePath = imageFilePath.substring(1);
	    	}

    		try (InputStream stream = this.getClass().getClassLoader().getResourceAsStream(imageFilePath)) {
    			// Loaded through the runtime class's loader, so a subclass reads from its own
    			// bundle. Each call creates a new Image that the caller must dispose. A missing
    			// resource makes the constructor throw; that is logged and null is returned.
    			image = new org.eclipse.swt.graphics.Image(Display.getDefault(), stream);
    		}
    		catch(Exception e) {
    			Logger.getLogger(AbstractRACUtilPlugin.class).error("Error getting image "+imageFilePath, e);
    		}
    	}
    	
        return image;
    }
    
    /**
     * Opens components through the open mechanism for the plug-in being extended.
     * @param layout
     * @param components
     */
    public void openComponents(String layout, InterfaceAIFComponent[] components) {
    	new ComponentOpenHelper(this).openComponents(layout, components);
    }

    /**
     * Open a perspective
     * 
     * @param id --
     *            id of the perspective to open
     */
    public void openPerspective(final String id) {
        // Returns silently when there is no active workbench window. A failure to open the
        // perspective is only logged.
        SWTUIUtilities.asyncExec(new Runnable() {
            @Override
			public void run() {
                final IWorkbench w = PlatformUI.getWorkbench();
                if (w == null) {
                    return;
                }
                final IWorkbenchWindow window = w.getActiveWorkbenchWindow();
                if (window == null) {
                    return;
                }

                try {
                    w.showPerspective(id, window, null);
                } catch (WorkbenchException e) {
                    // Cannot open perspective.
                    Logger.getLogger(AbstractRACUtilPlugin.class).error(
                            e.getLocalizedMessage(), e);
                }
            }
        });

    }
}
