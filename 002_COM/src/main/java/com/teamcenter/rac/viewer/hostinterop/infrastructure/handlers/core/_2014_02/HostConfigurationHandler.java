package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_02;

import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.HostConfigurationResponseMsg;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.IHostConfigurationHandler;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpConstants;
import com.teamcenter.rac.vns.services.IViewDefinitionService;

import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Core Host Configuration handler. This implementation provides simple
 * information for the client needed to initialize the embedded application.
 */
public class HostConfigurationHandler implements IHostConfigurationHandler
{

    /**
     * Return information needed by the embedded client for initializing itself
     * in embedded mode in the host application. The key piece of information
     * here beyond standard information is whether the 'go home' button should
     * be shown in the target embedded application - this is set 'false' if the
     * view being requested is the 'primary view' for the perspective so that
     * this option is not shown in the sub-browser - this ensures whenever the
     * primary perspective is brought up, the primary browser view in the
     * perspective will already be showing.
     * 
     * @param hostInstance
     *            host control instance
     * 
     * @return host configuration for use by embedded client query
     */
    @Override
    public HostConfigurationResponseMsg handleHostConfigurationRequest(IHostControlInstance hostInstance)
    {
        // Find the view definition service (needed in order to figure out
        // whether
        // the specific view being displayed is 'primary' or 'secondary').
        final IViewDefinitionService viewDefinitionService = OSGIUtil.getService(Activator.getDefault(),
                IViewDefinitionService.class);

        // Get the configuration settings
        final HostConfigurationResponseMsg hostConfigResponseMsg = new HostConfigurationResponseMsg();
        // Boolean.getBoolean reads a JVM system property, not a Teamcenter preference. Unless it
        // is set to "true", theme change, user session change and full screen support are all
        // reported false.
        boolean allowThemeChange = Boolean.getBoolean(IHostInterOpConstants.DEBUG_HOST_OVERRIDE_KEEP_ALL_CHROME);
        hostConfigResponseMsg.AllowThemeChange = Boolean.toString(allowThemeChange);
        hostConfigResponseMsg.AllowUserSessionChange = Boolean.toString(allowThemeChange);
        hostConfigResponseMsg.HasFullScreenSupport = Boolean.toString(allowThemeChange);
        hostConfigResponseMsg.HostType = "RAC";
        hostConfigResponseMsg.ShowSiemensLogo = Boolean.FALSE.toString();
        hostConfigResponseMsg.Theme = "dark";

        // Get perspective and primary/secondary view IDs for the potential
        // embedded browser.
        final IPerspectiveDescriptor perspective = PlatformHelper.getCurrentPerspective();
        // With no current perspective there is no primary view to compare against, so AllowGoHome
        // is always true.
        if (perspective != null)
        {
            // Read the primary/secondary view IDs from the host instance.
            final Object viewIDObject = hostInstance.getProperty(IHostInterOpConstants.PARAM_VIEW_ID);
            // These properties are read from the host instance, so each embedded browser reports
            // against its own view IDs.
            final Object viewSecondaryIDObject = hostInstance.getProperty(IHostInterOpConstants.PARAM_VIEW_SECONDARY_ID);

            // Get final reference IDs
            String viewID = viewIDObject == null ? "" : viewIDObject.toString();
            // A missing primary ID becomes an empty string, but a missing secondary ID stays null
            // and is passed to isPrimaryView as null.
            String viewSecondaryID = viewSecondaryIDObject == null ? null : viewSecondaryIDObject.toString();

            // If the requested view is not this view, then go home enabled
            hostConfigResponseMsg.AllowGoHome = Boolean.valueOf(!viewDefinitionService.isPrimaryView(perspective.getId(), viewID, viewSecondaryID)).toString();
        }
        else
        {
            // No perspective and no view, so always go home enabled
            hostConfigResponseMsg.AllowGoHome = Boolean.TRUE.toString();
        }

        return hostConfigResponseMsg;
    }
}
