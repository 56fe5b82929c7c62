/*
 * Completes an external "wolf" link request by posting the first selected object back to the
 * requesting application's reply-to URL. Parameters come from the portal parameter map, with a
 * preference fallback for the application GUID. initialize must run first: it sets the session,
 * reply-to URL and redirect URL, and clears the session to stop the command when the local host
 * cannot be resolved. After a 2xx reply the link is made bidirectional if requested. In that case
 * the requester is looked up in an application registry, and a link back to its object is created
 * locally through NewObjectLinkOperation.
 */
package com.teamcenter.rac.commands.completelink;

import COM.dorrozo.services.integration.applicationRegistry.client.ApplicationRegistryClient;
import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFServer;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newobjectlink.NewObjectLinkCommand;
import com.teamcenter.rac.commands.newobjectlink.NewObjectLinkDialog;
import com.teamcenter.rac.commands.newobjectlink.NewObjectLinkOperation;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Map;

public class CompleteLinkCommand extends AbstractAIFCommand {

    /**
     * Desktop used to reach the current application's session and as the parent for link creation.
     */
    private final AIFDesktop m_desktop;

    /**
     * Selected components; only element 0 is sent, but the whole array becomes the targets of a
     * bidirectional link.
     */
    private final InterfaceAIFComponent m_targets[];

    /**
     * Set by initialize; null means the command must stop without contacting the remote side.
     */
    private TCSession m_session;

    /**
     * Base URL from the WOLF_REPLY_TO_URL portal parameter; the query string is appended directly
     * to it.
     */
    private String m_replyToUrl;

    private String m_redirectUrl;

    public CompleteLinkCommand(AIFDesktop desktop,
            InterfaceAIFComponent aifcomponent[]) {
        m_desktop = desktop;
        m_targets = aifcomponent;
    }

    /**
     * The frame is cast to AIFDesktop, so any other Frame type fails here with a
     * ClassCastException.
     */
    public CompleteLinkCommand(Frame frame,
            InterfaceAIFComponent aifcomponent[]) {
        m_desktop = (AIFDesktop) frame;
        m_targets = aifcomponent;
    }

    protected void executeCommand() throws Exception {
        Registry registry = Registry
                .getRegistry("com.teamcenter.rac.commands.newobjectlink.newobjectlink");
        // Must precede the rest of the method because every later step reads the fields it sets.
        initialize(m_desktop, m_targets, registry);
        super.executeCommand();
        if (m_session == null) {
            return;
        }
        String objectId = null;
        String objectName = null;
        if (m_targets.length > 0) {
            // Only the first 14 characters of the component string form the object id, so a string
            // shorter than 14 throws StringIndexOutOfBoundsException; id and name are UTF-8
            // URL-encoded.
            objectId = URLEncoder.encode((m_session.componentToString(m_targets[0])).substring(0, 14), "UTF-8");
            objectName = URLEncoder.encode(m_targets[0].toString(), "UTF-8");
        }
        TCPreferenceService tcpreferenceservice = m_session
                .getPreferenceService();
        // The portal's EXT_APP_GUID wins; only when it is absent is the TC_external_local_app_guid
        // preference read with scope 4.
        String appGuid = getExtAppParam(AIFPortal.portalParameter, "EXT_APP_GUID");
        if (appGuid == null)
            appGuid = tcpreferenceservice.getString(4,
                    "TC_external_local_app_guid");
        String dateString = (new Date()).toString();
        // Date text and user name are joined with no separator, and the same value is reused as
        // the fallback description of a reverse link.
        String linkDescription = dateString + m_session.getUserName();
        // Only object id, name and description are encoded here; the GUID and redirect URL go into
        // the query as they are.
        String query = "?WOLF_GUID_PARAM=" + appGuid + "&WOLF_OBJECT_ID_PARAM=" + objectId
                + "&WOLF_OBJECT_NAME_PARAM=" + objectName
                + "&WOLF_LINK_DESCRIPTION_PARAM="
                + URLEncoder.encode(linkDescription, "UTF-8") + "&WOLF_REDIRECT_PARAM="
                + m_redirectUrl + "&WOLF_OBJECT_ICON_URI_PARAM=icons/chooser.gif";
        try {
            String requestUrl = m_replyToUrl + query;
            URL url = new URL(requestUrl);
            HttpURLConnection httpurlconnection = (HttpURLConnection) url
                    .openConnection();
            // The POST has no body; only the response code is read, and the connection is closed
            // in the finally block even if reading it fails.
            httpurlconnection.setRequestMethod("POST");
            int responseCode;
            try {
                responseCode = httpurlconnection.getResponseCode();
            } finally {
                httpurlconnection.disconnect();
            }
            // Accepts the 2xx range, 200 through 299; any other code reports a failed link.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                boolean success = true;

                String biDirectionalRequested = getExtAppParam(AIFPortal.portalParameter,
                        "WOLF_BI_DIRECTIONAL_REQUESTED_PARAM");
                // The reverse link is built only when the parameter is exactly "true"; otherwise
                // the one-way success message is shown.
                if ("true".equals(biDirectionalRequested)) {
                    String bidirGuid = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_GUID_PARAM");
                    // GUID, object id, name and icon URI arrive URL-encoded and are decoded; the
                    // description is used as received.
                    bidirGuid = URLDecoder.decode(bidirGuid, "UTF-8");
                    String bidirObjectId = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_ID_PARAM");
                    bidirObjectId = URLDecoder.decode(bidirObjectId, "UTF-8");
                    String bidirObjectName = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_NAME_PARAM");
                    bidirObjectName = URLDecoder.decode(bidirObjectName, "UTF-8");
                    String bidirObjectDesc = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_DESC_PARAM");
                    String bidirIconUri = getExtAppParam(
                            AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_ICON_URI_PARAM");
                    bidirIconUri = URLDecoder.decode(bidirIconUri, "UTF-8");
                    String appRegistryUrl = registry.getString("ExtLinkAppRegUrl");
                    ApplicationRegistryClient applicationregistryclient = null;
                    ContactInfo contactinfo = null;
                    String launcherUrl = null;
                    String objectUrl = null;
                    url = new URL(appRegistryUrl);
                    applicationregistryclient = new ApplicationRegistryClient(
                            url);
                    String webGuid = null;
                    // The registry knows the application under its Web GUID
                    if (bidirGuid.indexOf("/Portal") != -1)
                        webGuid = bidirGuid.replaceAll("/Portal", "/Web");
                    if (webGuid != null)
                        bidirGuid = webGuid;
                    contactinfo = applicationregistryclient
                            .lookupApplicationByGUID(bidirGuid);
                    launcherUrl = contactinfo.getExtAppLauncherURL();
                    // Icon URL is protocol + "://" + IP + ":" + port + base URI + decoded icon
                    // URI, with no separator added between base URI and icon URI.
                    String iconUrl = contactinfo.getExtAppProtocol() + "://"
                            + contactinfo.getExtAppIP() + ":"
                            + contactinfo.getExtAppPort()
                            + contactinfo.getExtAppBaseURI() + bidirIconUri;
                    String extAppName = contactinfo.getExtAppName();
                    String encodedObjectId = null;
                    try {

                        // The object id is re-encoded in ISO8859_1 for the launcher's
                        // wolf_objectid query; an encoding failure clears success and posts an
                        // error, but link creation still goes on.
                        String encoded = URLEncoder.encode(bidirObjectId,
                                "ISO8859_1");
                        encodedObjectId = encoded;
                    } catch (Exception exception) {
                        String failMessage = registry.getString("failToCreate");
                        success = false;
                        MessageBox.post(failMessage, exception.getMessage(),
                                registry.getString("error.TITLE"), 1);
                    }
                    objectUrl = launcherUrl + "?wolf_objectid=" + encodedObjectId;
                    // Stores the trimmed application name in NewObjectLinkCommand's static field,
                    // which the operation below is also given.
                    NewObjectLinkCommand.extAppName = extAppName;
                    if (NewObjectLinkCommand.extAppName != null)
                        NewObjectLinkCommand.extAppName = NewObjectLinkCommand.extAppName.trim();
                    if (bidirObjectDesc == null)
                        bidirObjectDesc = linkDescription;
                    NewObjectLinkOperation newobjectlinkoperation = new NewObjectLinkOperation(
                            m_desktop, bidirGuid, bidirObjectId, objectUrl, bidirObjectName, bidirObjectDesc,
                            iconUrl, NewObjectLinkCommand.extAppName, false, m_targets);
                    try {
                        // A failure creating the local link only clears success so that the
                        // summary message below reports it.
                        newobjectlinkoperation.executeOperation();
                    } catch (Exception ex) {
                        success = false;
                    }

                    // Clear the icon URL when the remote icon cannot be fetched
                    if (bidirIconUri != null
                            && bidirIconUri.length() != 0
                            && NewObjectLinkDialog.fetchRemoteObjIcon(
                                    iconUrl, bidirGuid, null) == null) {
                        TCComponentWolfObject wolfComponent = (TCComponentWolfObject) newobjectlinkoperation
                                .getNewObjectLink();
                        if (wolfComponent == null)
                            success = false;
                        else {
                            try {
                                wolfComponent.setProperty("ext_obj_icon_url", "");
                            } catch (TCException tcexception) {
                                MessageBox.post(m_desktop, tcexception, true);
                            }
                        }
                    }
                    if (success)
                        MessageBox.post(registry.getString("bidirectCreate"),
                                registry.getString("createLink.TITLE"), 2);
                    else
                        MessageBox.post(registry.getString("failedLink"),
                                registry.getString("createLink.TITLE"), 2);
                } else {
                    MessageBox.post(registry.getString("createdLink"),
                            registry.getString("createLink.TITLE"), 2);
                }
            } else {
                MessageBox.post(registry.getString("failedLink"),
                        registry.getString("error.TITLE"), 1);
            }
        } catch (MalformedURLException malformedurlexception) {
            malformedurlexception.printStackTrace();
            String detail = registry.getString("malFormedUrl");
            detail = detail + m_replyToUrl;
            MessageBox.post(registry.getString("noLinkCreatedMessage"),
                    detail, registry.getString("error.TITLE"), 1);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            String detail = registry.getString("commErr");
            detail = detail + m_replyToUrl;
            MessageBox.post(registry.getString("noLinkCreatedMessage"),
                    detail, registry.getString("error.TITLE"), 1);
        }
    }

    /**
     * Reads the session from the desktop's current application and the reply-to URL from the
     * portal parameters, then derives the redirect URL from the local host's address.
     */
    private void initialize(AIFDesktop aifdesktop,
            InterfaceAIFComponent aifcomponent[], Registry registry) {
        AbstractAIFUIApplication abstractaifuiapplication = aifdesktop
                .getCurrentApplication();
        m_session = (TCSession) abstractaifuiapplication.getSession();
        m_replyToUrl = getExtAppParam(AIFPortal.portalParameter,
                "WOLF_REPLY_TO_URL");
        try {
            m_redirectUrl = "http://"
                    + InetAddress.getLocalHost().getHostAddress() + ":"
                    + AIFServer.getPort();
        } catch (UnknownHostException unknownhostexception) {
            String noLinkMessage = registry.getString("noLinkCreatedMessage");
            String message = registry.getString("noHostName") + noLinkMessage;
            MessageBox.post(message,
                    registry.getString("error.TITLE"), 1);
            // A null session tells executeCommand to return right after initialization.
            m_session = null;
            return;
        }
    }

    /**
     * Returns null for a null map or a missing key; a present value is cast to String.
     */
    public String getExtAppParam(Map map, String paramName) {
        String param = null;
        if (map != null)
            param = (String) map.get(paramName);
        return param;
    }

}
