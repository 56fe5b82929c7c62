package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.IGettingStartedLogicService;
import com.teamcenter.rac.aif.IGettingStartedUIService;
import com.teamcenter.rac.services.IColorService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class AifrcpPlugin extends AbstractRACUtilPlugin {

    // The shared instance
    private static AifrcpPlugin plugin;
    
    /**
     * The constructor
     */
    public AifrcpPlugin() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        // Set before super.start so getDefault already works while the bundle starts.
        plugin = this;
        super.start(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
        // Cleared after super.stop. From then on getDefault returns null and AbstractBindingDialog
        // stops persisting settings.
        plugin = null;
    }

    /**
     * Returns the shared instance
     * 
     * @return the shared instance
     */
    public static AifrcpPlugin getDefault() {
        return plugin;
    }
    
    /**
    * Returns the Session Service
    * 
     * @return the session service
    */
	public static ISessionService getSessionService() {
		// Uses the static instance rather than this, as do the getters below. All of them
		// therefore follow start and stop.
		return OSGIUtil.getService(plugin, ISessionService.class);    	
    }

	public IGettingStartedLogicService getGettingStartedLogicService() {
		return OSGIUtil.getService(plugin, IGettingStartedLogicService.class);
	}

	public IGettingStartedUIService getGettingStartedUIService() {
		return OSGIUtil.getService(plugin, IGettingStartedUIService.class);
	}

	public IColorService getColorService() {
		return OSGIUtil.getService(plugin, IColorService.class);
	}
}
