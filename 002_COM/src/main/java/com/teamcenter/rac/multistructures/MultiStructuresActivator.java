package com.teamcenter.rac.multistructures;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.multistructures.crossprobing.CrossProbingService;
import com.teamcenter.rac.multistructures.find.ICrossProbingService;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.ISessionService;

import org.osgi.framework.BundleContext;

/**
 * Activator of the multi-structures plug-in (find in structures, cross probing, expand handlers).
 * It registers the cross probing service and hands its classes the session they work in.
 */
public class MultiStructuresActivator extends AbstractRACPlugin
{
    public static final String PLUGIN_ID = "com.teamcenter.rac.multistructures";

    private static MultiStructuresActivator plugin;

    public MultiStructuresActivator()
    {
        plugin = this;
    }

    public static MultiStructuresActivator getDefault()
    {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        plugin = null;
        super.stop(context);
    }

    @Override
    protected void setupServices(BundleContext context) throws Exception
    {
        context.registerService(ICrossProbingService.class.getName(), new CrossProbingService(), null);
    }

    /** The session of the active perspective, else the default session. */
    public AbstractAIFSession getAIFSession()
    {
        ISessionService sessionService = getSessionService();
        AbstractAIFSession session = sessionService.getActivePerspectiveSession();
        return session != null ? session : sessionService.getDefaultSession();
    }

    /** The plug-in has no application aspect of its own. */
    @Override
    public IAspectService getLogicService()
    {
        return null;
    }

    /** The plug-in has no application aspect of its own. */
    @Override
    public IAspectUIService getUIService()
    {
        return null;
    }
}
