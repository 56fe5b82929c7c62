/*
 * Registers one ProjectService under the project logic, UI and aspect UI interfaces and hooks an
 * AMRuleActivator to event topics; stop undoes the hook before the superclass stops the bundle.
 * The static plugin field holds the live instance from construction until stop, and the two
 * getters look the services up through OSGi.
 */
package com.teamcenter.rac.project.plugin;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.project.ProjectService;
import com.teamcenter.rac.project.services.AMRuleActivator;
import com.teamcenter.rac.project.services.IProjectLogicService;
import com.teamcenter.rac.project.services.IProjectUIService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Bundle activator of the project administration plug-in: registers the project service as the
 * plug-in's logic and UI service (for the project perspective) and the handler that shows the
 * project access manager view to privileged users.
 */
public class Activator extends AbstractRACPlugin
{
    public static final String PERSPECTIVE_ID = "com.teamcenter.rac.project.ProjectPerspective";

    private static Activator plugin;
    /**
     * Set by setupServices; null before that and after stop removes the handler.
     */
    private ServiceRegistration amRuleHandlerRegistration;

    public Activator()
    {
        plugin = this;
    }

    public static Activator getDefault()
    {
        return plugin;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        // The guard covers a stop without a prior setupServices, and the reset keeps a repeated
        // stop from removing the handler again.
        if (amRuleHandlerRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(amRuleHandlerRegistration);
            amRuleHandlerRegistration = null;
        }
        super.stop(context);
        plugin = null;
    }

    @Override
    protected void setupServices(BundleContext context) throws Exception
    {
        // One object backs every registration, so all three lookups reach the same instance.
        ProjectService service = new ProjectService();
        context.registerService(IProjectLogicService.class.getName(), service, null);
        context.registerService(IProjectUIService.class.getName(), service, null);
        Hashtable<String, String> properties = new Hashtable<String, String>();
        // Only the aspect UI registration carries the perspective id property.
        properties.put("perspectiveId", PERSPECTIVE_ID);
        context.registerService(IAspectUIService.class.getName(), service, properties);

        amRuleHandlerRegistration = ClientEventDispatcher.addEventHandler(new AMRuleActivator(), new String[] {
                "com/teamcenter/rac/aifrcp/event/Session/Changed", "org/eclipse/ui/Workbench/PostStartup",
                "org/eclipse/ui/Perspective/Activated" });
    }

    @Override
    public IProjectLogicService getLogicService()
    {
        // Looks the service up on each call instead of keeping the object made in setupServices.
        return OSGIUtil.getService(this, IProjectLogicService.class);
    }

    @Override
    public IProjectUIService getUIService()
    {
        return OSGIUtil.getService(this, IProjectUIService.class);
    }
}
