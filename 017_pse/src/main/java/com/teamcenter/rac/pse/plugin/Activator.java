package com.teamcenter.rac.pse.plugin;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.pse.PSEView;
import com.teamcenter.rac.pse.services.IPSEService;
import com.teamcenter.rac.pse.services.IPSEUIService;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the Structure Manager (pse) plug-in. It registers the one
 * PSEApplicationService of the plug-in as its logic service (IPSEService), UI service (IPSEUIService)
 * and, for the PSE perspective and view, as open, aspect and aspect UI service. getDefault() gives the live
 * instance; getPSEService() and getPSEUIService() look the services up.
 */
public class Activator extends AbstractRACPlugin
{
    private static Activator plugin;

    public Activator()
    {
        // Set on construction: getDefault() is null until the framework creates the activator.
        plugin = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
        plugin = null;
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void setupServices(BundleContext context) throws Exception
    {
        // One service instance backs every registration, so all lookups share the open windows.
        PSEApplicationService service = new PSEApplicationService();

        context.registerService(IPSEService.class.getName(), service, null);
        context.registerService(IPSEUIService.class.getName(), service, null);

        Hashtable perspectiveProps = new Hashtable();
        perspectiveProps.put("perspectiveId", PSEApplicationService.PSE_PERSPECTIVE_ID);
        context.registerService(IOpenService.class.getName(), service, perspectiveProps);
        context.registerService(IAspectService.class.getName(), service, perspectiveProps);
        context.registerService(IAspectUIService.class.getName(), service, perspectiveProps);

        Hashtable viewProps = new Hashtable();
        viewProps.put("viewId", PSEView.ID);
        context.registerService(IOpenService.class.getName(), service, viewProps);
        context.registerService(IAspectService.class.getName(), service, viewProps);
        context.registerService(IAspectUIService.class.getName(), service, viewProps);

        service.initialize();
    }

    /** The Structure Manager logic service registered by this plug-in. */
    @Override
    public IPSEService getLogicService()
    {
        return OSGIUtil.getService(this, IPSEService.class);
    }

    /** The Structure Manager UI service registered by this plug-in. */
    @Override
    public IPSEUIService getUIService()
    {
        return OSGIUtil.getService(this, IPSEUIService.class);
    }

    /** The logic service, or null before the plug-in has started. */
    public static IPSEService getPSEService()
    {
        return plugin == null ? null : plugin.getLogicService();
    }

    /** The UI service, or null before the plug-in has started. */
    public static IPSEUIService getPSEUIService()
    {
        return plugin == null ? null : plugin.getUIService();
    }
}
