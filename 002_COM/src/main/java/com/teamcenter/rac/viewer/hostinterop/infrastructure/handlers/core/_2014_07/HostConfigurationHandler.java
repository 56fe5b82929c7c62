package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.interop.BaseServiceDescriptor;
import com.siemens.splm.browserinterop.infrastructure.interop.IHostControlInstance;
import com.siemens.splm.browserinterop.infrastructure.services.Pair;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.HostConfigurationResponseMsg;
import com.siemens.splm.browserinterop.infrastructure.services.core._2014_07.IHostConfigurationHandler;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.IHostInterOpConstants;
import com.teamcenter.rac.vns.services.IViewDefinitionService;

import org.apache.log4j.Logger;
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

        // True when the client does not support the RequestHostAuth host
        // service.
        boolean hostAuthorizationRequired = !hostInstance
                .isServiceSupported(new BaseServiceDescriptor(
                        "splm.browserinterop.infrastructure.services.soa.RequestHostAuth.host", "_2014_02"));

        // Get the configuration settings
        final HostConfigurationResponseMsg hostConfigResponseMsg = new HostConfigurationResponseMsg();
        // The theme, session and full screen settings are on when the debug property is set or
        // when the client lacks RequestHostAuth support. Either condition alone is enough.
        boolean allowThemeChange = Boolean.getBoolean(IHostInterOpConstants.DEBUG_HOST_OVERRIDE_KEEP_ALL_CHROME);
        hostConfigResponseMsg.Settings.add(new Pair("AllowThemeChange", Boolean
                .toString(allowThemeChange | hostAuthorizationRequired)));
        hostConfigResponseMsg.Settings.add(new Pair("AllowUserSessionChange", Boolean
                .toString(allowThemeChange | hostAuthorizationRequired)));
        hostConfigResponseMsg.Settings.add(new Pair("HasFullScreenSupport", Boolean
                .toString(allowThemeChange | hostAuthorizationRequired)));
        hostConfigResponseMsg.Settings.add(new Pair("HostType", "RAC"));
        hostConfigResponseMsg.Settings.add(new Pair("ShowSiemensLogo", Boolean.FALSE.toString()));
        hostConfigResponseMsg.Settings.add(new Pair("Theme", "dark"));

        // Always advertise 2014_07 and 2015_10 SOA support
        hostConfigResponseMsg.Settings.add(new Pair("Use2014_07_SOA",Boolean.TRUE.toString()));
        // Both SOA levels are advertised to every client, whatever the client itself supports.
        hostConfigResponseMsg.Settings.add(new Pair("Use2015_10_SOA",Boolean.TRUE.toString()));
        
        // Revision rule change depends only on the RequestHostAuth check. The debug property has
        // no effect on it.
        hostConfigResponseMsg.Settings.add(new Pair("AllowUserRevisionRuleChange", Boolean
                .toString(hostAuthorizationRequired)));

        // Get perspective and primary/secondary view IDs for the potential
        // embedded browser.
        final IPerspectiveDescriptor perspective = PlatformHelper.getCurrentPerspective();
        if (perspective != null)
        {
            // Read the primary/secondary view IDs from the host instance.
            final Object viewIDObject = hostInstance.getProperty(IHostInterOpConstants.PARAM_VIEW_ID);
            final Object viewSecondaryIDObject = hostInstance.getProperty(IHostInterOpConstants.PARAM_VIEW_SECONDARY_ID);

            // Get final reference IDs
            String viewID = viewIDObject == null ? "" : viewIDObject.toString();
            // A missing primary ID becomes an empty string, but a missing secondary ID stays null
            // and is passed to isPrimaryView as null.
            String viewSecondaryID = viewSecondaryIDObject == null ? null : viewSecondaryIDObject.toString();

            // If the requested view is not this view, then go home enabled
            boolean isPrimaryView = viewDefinitionService
                    .isPrimaryView(perspective.getId(), viewID, viewSecondaryID);
            // AllowGoHome is false only when this browser is the perspective's primary view. Every
            // secondary view shows the button.
            hostConfigResponseMsg.Settings.add(new Pair("AllowGoHome", Boolean.toString(!isPrimaryView)));
        }
        else
        {
            // No perspective and no view, so always go home enabled
            hostConfigResponseMsg.Settings.add(new Pair("AllowGoHome", Boolean.toString(true)));
        }

        // Send to host configuration.
        hostConfigResponseMsg.Settings.add(new Pair("SendToCommandDisplayName", Messages.getString("SendToRAC.LABEL")));
        // This sends the name of a preference for the client to look up, not the list of types
        // itself.
        hostConfigResponseMsg.Settings.add(new Pair("SendToTypesPreference", "AWC_RAC_OpenSupportedTypes"));

        // Open new native Teamcenter view in host, if supported.
        hostConfigResponseMsg.Settings.add(new Pair("OpenNewViewCommandDisplayName", Messages.getString("OpenNewViewCommandDisplayName.LABEL")));

        // Multiple selection is always reported as supported.
        hostConfigResponseMsg.Settings.add(new Pair("HostSupportsMultipleSelection", Boolean.TRUE.toString()));

        // Get the host discriminator and send it in host configuration.
        final AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        // The discriminator is sent only for a logged-in TCSession. It is omitted when the session
        // is anything else, or when the value is null or empty.
        if ((session instanceof TCSession) && session.isLoggedIn())
        {
            // A failure here is logged and the response is still returned, just without
            // HOST_DISCRIMINATOR.
            try
            {
                final String hostDiscriminator = ((TCSession) session).getSoaConnection().getDiscriminator();
                if (hostDiscriminator != null && !hostDiscriminator.isEmpty())
                {
                    hostConfigResponseMsg.Settings.add(new Pair("HOST_DISCRIMINATOR", hostDiscriminator));
                }
            }
            catch (Exception e)
            {
                final Logger log = Logger.getLogger(HostConfigurationHandler.class);
                log.error(e.getLocalizedMessage(), e);
            }
        }

        return hostConfigResponseMsg;
    }
}
