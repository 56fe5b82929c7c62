package com.teamcenter.rac.vns;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.vns.services.ICycleManagementService;
import com.teamcenter.rac.vns.services.IViewCompositeService;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewLifeCycleService;
import com.teamcenter.rac.vns.services.IViewNetworkModelService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;
import com.teamcenter.rac.vns.services.IViewSelectionService;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * Activator of the view network plug-in. The one view network service of the plug-in is
 * registered under each of the view network interfaces, so every lookup shares its maps; it
 * restores the saved maps when it is activated and is deactivated when the plug-in stops.
 */
public class Activator extends AbstractRACPlugin
{
    private static Activator plugin;

    /**
     * The view network service component, made from its class name as a declarative services
     * runtime makes a component (it sets up and tears down through activate and deactivate).
     */
    static final String VIEW_NETWORK_SERVICE_CLASS = "com.teamcenter.rac.vns.services.impl.BasicViewNetworkService";

    private Object m_viewNetworkService;

    private ServiceRegistration<?> m_registration;

    public Activator()
    {
        plugin = this;
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    @Override
    protected void setupServices(BundleContext context) throws Exception
    {
        try
        {
            m_viewNetworkService = Class.forName(VIEW_NETWORK_SERVICE_CLASS).getConstructor().newInstance();
        }
        catch (ClassNotFoundException e)
        {
            // the component is not installed: no view network, the views work on their own
            Logger.getLogger(Activator.class).warn("View network service not installed: " + VIEW_NETWORK_SERVICE_CLASS);
            return;
        }
        m_viewNetworkService.getClass().getMethod("activate").invoke(m_viewNetworkService);
        String[] names = { ICycleManagementService.class.getName(), IViewCompositeService.class.getName(),
                IViewDefinitionService.class.getName(), IViewKeyService.class.getName(),
                IViewLifeCycleService.class.getName(), IViewNetworkModelService.class.getName(),
                IViewOpenService.class.getName(), IViewPresentationService.class.getName(),
                IViewQueryService.class.getName(), IViewRelationService.class.getName(),
                IViewSelectionService.class.getName(), EventHandler.class.getName() };
        // the workbench events the service follows (handleEvent takes only these topics)
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put(EventConstants.EVENT_TOPIC, new String[] { "org/eclipse/ui/Selection/Changed",
                "org/eclipse/ui/Perspective/Changed/viewHide", "org/eclipse/ui/Part/Closed",
                "org/eclipse/ui/Part/Opened", "org/eclipse/ui/Workbench/PreShutdown" });
        m_registration = context.registerService(names, m_viewNetworkService, properties);
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        if (m_registration != null)
        {
            m_registration.unregister();
            m_registration = null;
        }
        if (m_viewNetworkService != null)
        {
            m_viewNetworkService.getClass().getMethod("deactivate").invoke(m_viewNetworkService);
            m_viewNetworkService = null;
        }
        plugin = null;
        super.stop(context);
    }

    /** The view network plug-in has no application aspect of its own. */
    @Override
    public IAspectService getLogicService()
    {
        return null;
    }

    /** The view network plug-in has no application aspect of its own. */
    @Override
    public IAspectUIService getUIService()
    {
        return null;
    }
}
