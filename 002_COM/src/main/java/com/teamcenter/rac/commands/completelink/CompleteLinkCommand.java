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

    private final AIFDesktop m_desktop;

    private final InterfaceAIFComponent m_targets[];

    private TCSession m_session;

    private String m_replyToUrl;

    private String m_redirectUrl;

    public CompleteLinkCommand(AIFDesktop desktop,
            InterfaceAIFComponent aifcomponent[]) {
        m_desktop = desktop;
        m_targets = aifcomponent;
    }

    public CompleteLinkCommand(Frame frame,
            InterfaceAIFComponent aifcomponent[]) {
        m_desktop = (AIFDesktop) frame;
        m_targets = aifcomponent;
    }

    protected void executeCommand() throws Exception {
        Registry registry = Registry
                .getRegistry("com.teamcenter.rac.commands.newobjectlink.newobjectlink");
        initialize(m_desktop, m_targets, registry);
        super.executeCommand();
        if (m_session == null) {
            return;
        }
        String s = null;
        String s1 = null;
        if (m_targets.length > 0) {
            s = URLEncoder.encode((m_session.componentToString(m_targets[0])).substring(0, 14), "UTF-8");
            s1 = URLEncoder.encode(m_targets[0].toString(), "UTF-8");
        }
        TCPreferenceService tcpreferenceservice = m_session
                .getPreferenceService();
        String s2 = getExtAppParam(AIFPortal.portalParameter, "EXT_APP_GUID");
        if (s2 == null)
            s2 = tcpreferenceservice.getString(4,
                    "TC_external_local_app_guid");
        String s3 = (new Date()).toString();
        String s4 = s3 + m_session.getUserName();
        String s5 = "?WOLF_GUID_PARAM=" + s2 + "&WOLF_OBJECT_ID_PARAM=" + s
                + "&WOLF_OBJECT_NAME_PARAM=" + s1
                + "&WOLF_LINK_DESCRIPTION_PARAM="
                + URLEncoder.encode(s4, "UTF-8") + "&WOLF_REDIRECT_PARAM="
                + m_redirectUrl + "&WOLF_OBJECT_ICON_URI_PARAM=icons/chooser.gif";
        try {
            String s6 = m_replyToUrl + s5;
            URL url = new URL(s6);
            HttpURLConnection httpurlconnection = (HttpURLConnection) url
                    .openConnection();
            httpurlconnection.setRequestMethod("POST");
            int i;
            try {
                i = httpurlconnection.getResponseCode();
            } finally {
                httpurlconnection.disconnect();
            }
            if (i >= HttpURLConnection.HTTP_OK && i < HttpURLConnection.HTTP_MULT_CHOICE) {
                boolean success = true;

                String s10 = getExtAppParam(AIFPortal.portalParameter,
                        "WOLF_BI_DIRECTIONAL_REQUESTED_PARAM");
                if ("true".equals(s10)) {
                    String s11 = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_GUID_PARAM");
                    s11 = URLDecoder.decode(s11, "UTF-8");
                    String s12 = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_ID_PARAM");
                    s12 = URLDecoder.decode(s12, "UTF-8");
                    String s13 = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_NAME_PARAM");
                    s13 = URLDecoder.decode(s13, "UTF-8");
                    String s14 = getExtAppParam(AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_DESC_PARAM");
                    String s15 = getExtAppParam(
                            AIFPortal.portalParameter,
                            "WOLF_BIDIR_OBJECT_ICON_URI_PARAM");
                    s15 = URLDecoder.decode(s15, "UTF-8");
                    String s16 = registry.getString("ExtLinkAppRegUrl");
                    ApplicationRegistryClient applicationregistryclient = null;
                    ContactInfo contactinfo = null;
                    String s17 = null;
                    String s18 = null;
                    url = new URL(s16);
                    applicationregistryclient = new ApplicationRegistryClient(
                            url);
                    String s20 = null;
                    // The registry knows the application under its Web GUID
                    if (s11.indexOf("/Portal") != -1)
                        s20 = s11.replaceAll("/Portal", "/Web");
                    if (s20 != null)
                        s11 = s20;
                    contactinfo = applicationregistryclient
                            .lookupApplicationByGUID(s11);
                    s17 = contactinfo.getExtAppLauncherURL();
                    String s21 = contactinfo.getExtAppProtocol() + "://"
                            + contactinfo.getExtAppIP() + ":"
                            + contactinfo.getExtAppPort()
                            + contactinfo.getExtAppBaseURI() + s15;
                    String extAppName = contactinfo.getExtAppName();
                    String s22 = null;
                    try {

                        String s23 = URLEncoder.encode(s12,
                                "ISO8859_1");
                        s22 = s23;
                    } catch (Exception exception) {
                        String failMessage = registry.getString("failToCreate");
                        success = false;
                        MessageBox.post(failMessage, exception.getMessage(),
                                registry.getString("error.TITLE"), 1);
                    }
                    s18 = s17 + "?wolf_objectid=" + s22;
                    NewObjectLinkCommand.extAppName = extAppName;
                    if (NewObjectLinkCommand.extAppName != null)
                        NewObjectLinkCommand.extAppName = NewObjectLinkCommand.extAppName.trim();
                    if (s14 == null)
                        s14 = s4;
                    NewObjectLinkOperation newobjectlinkoperation = new NewObjectLinkOperation(
                            m_desktop, s11, s12, s18, s13, s14,
                            s21, NewObjectLinkCommand.extAppName, false, m_targets);
                    try {
                        newobjectlinkoperation.executeOperation();
                    } catch (Exception ex) {
                        success = false;
                    }

                    // Clear the icon URL when the remote icon cannot be fetched
                    if (s15 != null
                            && s15.length() != 0
                            && NewObjectLinkDialog.fetchRemoteObjIcon(
                                    s21, s11, null) == null) {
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
            String s7 = registry.getString("malFormedUrl");
            s7 = s7 + m_replyToUrl;
            MessageBox.post(registry.getString("noLinkCreatedMessage"),
                    s7, registry.getString("error.TITLE"), 1);
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            String s8 = registry.getString("commErr");
            s8 = s8 + m_replyToUrl;
            MessageBox.post(registry.getString("noLinkCreatedMessage"),
                    s8, registry.getString("error.TITLE"), 1);
        }
    }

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
            String s = registry.getString("noLinkCreatedMessage");
            String s1 = registry.getString("noHostName") + s;
            MessageBox.post(s1,
                    registry.getString("error.TITLE"), 1);
            m_session = null;
            return;
        }
    }

    public String getExtAppParam(Map map, String s) {
        String param = null;
        if (map != null)
            param = (String) map.get(s);
        return param;
    }

}
