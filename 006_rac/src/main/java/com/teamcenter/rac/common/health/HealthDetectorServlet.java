/*
 * Serves an HTML status page, built from a template, that reports server communication and UI
 * responsiveness. Each GET or POST first makes sure the server and UI health detector services are
 * available, caching them in static fields, and writes an error page if either is missing.
 * Otherwise displayStatus loads the template (read once and cached statically) and fills its
 * <%...%> placeholders with localized labels. It then asks the detectors for current state and
 * fills in icons, tooltip texts, yes/no answers and HEALTHY/SICK style classes. The per-instance
 * icon and tooltip fields are rewritten on every status request, and displayStatus is synchronized
 * so calls on one instance run one at a time.
 */
package com.teamcenter.rac.common.health;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.health.IServerHealthDetector;
import com.teamcenter.rac.aifrcp.health.IUIHealthDetector;
import com.teamcenter.rac.aifrcp.health.ServerHealthStatus;
import com.teamcenter.rac.aifrcp.health.UIHealthStatus;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class HealthDetectorServlet extends HttpServlet {

    private static final long serialVersionUID            = -2904928854673171449L;

    private static final String SERVER_BUSY_TOOLTIP       = Messages.getString("SERVER_BUSY_TOOLTIP");
    private static final String SERVER_IDLE_TOOLTIP       = Messages.getString("SERVER_IDLE_TOOLTIP");
    private static final String SERVER_DISCONNECTED_TOOLTIP = Messages.getString("SERVER_DISCONNECTED_TOOLTIP");
    private static final String SERVER_BUSY_ICON          = "/icons/server_busystate_16.png";
    private static final String SERVER_IDLE_ICON          = "/icons/server_ready_16.png";
    private static final String SERVER_DISCONNECTED_ICON  = "/icons/server_disconnected_16.png";
    /**
     * Server icon and tooltip start as idle and are overwritten by setServerStatusDisplay on each
     * status request.
     */
    private String              m_tooltipServer           = SERVER_IDLE_TOOLTIP;
    private String              m_iconPathServer          = SERVER_IDLE_ICON;

    private static final String UI_ACTIVE_TOOLTIP         = Messages.getString("UI_RESPONSIVE");
    private static final String UI_HUNG_TOOLTIP           = Messages.getString("UI_NOT_RESPONSIVE");
    private static final String UI_ACTIVE_ICON            = "/icons/ui_active_16.png";
    private static final String UI_HUNG_ICON              = "/icons/ui_inactive_16.png";
    /**
     * UI icon and tooltip start as active and are overwritten by setUIStatusDisplay on each status
     * request.
     */
    private String              m_tooltipUI               = UI_ACTIVE_TOOLTIP;
    private String              m_iconPathUI              = UI_ACTIVE_ICON;

    /**
     * Path inside the common plugin, appended to the platform:/plugin URL in
     * readStatusFileAsString.
     */
    private static final String m_statusTemplatePath      = Messages.getString("HealthHtmlTemplatePath");

    private static final String CommunicationWithServer_Status_label = Messages.getString("CommunicationWithServer_Status_label");
    private static final String UI_Status_label           = Messages.getString("UI_Status_label");
    private static final String RACStatusDetails_label    = Messages.getString("RACStatusDetails_label");
    private static final String isSwingStillResponding_label = Messages.getString("isSwingStillResponding_label");
    private static final String isSwtStillResponding_label = Messages.getString("isSwtStillResponding_label");
    private static final String isOperationQueueEmpty_label = Messages.getString("isOperationQueueEmpty_label");
    private static final String yes_label                 = Messages.getString("yes_label");
    private static final String no_label                  = Messages.getString("no_label");
    private static final String timeSinceSwtWasResponding_label = Messages.getString("timeSinceSwtWasResponding_label");
    private static final String timeSinceSwingWasResponding_label = Messages.getString("timeSinceSwingWasResponding_label");
    private static final String seconds_label             = Messages.getString("seconds_label");
    private static final String healthStatusNotObtained_label = Messages.getString("healthStatusNotObtained_label");
    private static final String serverDetectorNotObtained_label = Messages.getString("serverDetectorNotObtained_label");
    private static final String uiDetectorNotObtained_label = Messages.getString("uiDetectorNotObtained_label");
    private static final String refreshNotes_label        = Messages.getString("RefreshNotes_label");
    private static final Logger logger                    = Logger.getLogger(HealthDetectorServlet.class);

    /**
     * Shared across instances, so the template is read from the plugin only once for the class.
     */
    private static String        m_templateString         = null; //do caching of statusTemplate string
    /**
     * Filled lazily by checkDetectorExistence. A detector once found stays cached, and only one
     * still null is looked up again on a later request.
     */
    private static IServerHealthDetector m_healthDetectorServer; //cached detector service
    private static IUIHealthDetector m_healthDetectorUI;         //cached detector service

    /**
     * DISCONNECTED and BUSY each get their own icon and tooltip, while IDLE and any other status
     * fall back to the idle pair. Needs a non-null server detector, which checkDetectorExistence
     * guarantees before displayStatus runs.
     */
    private void setServerStatusDisplay() {
        switch (m_healthDetectorServer.getStatus()) {
            case DISCONNECTED:
                m_iconPathServer = SERVER_DISCONNECTED_ICON;
                m_tooltipServer = SERVER_DISCONNECTED_TOOLTIP;
                break;
            case BUSY:
                m_iconPathServer = SERVER_BUSY_ICON;
                m_tooltipServer = SERVER_BUSY_TOOLTIP;
                break;
            case IDLE:
                m_iconPathServer = SERVER_IDLE_ICON;
                m_tooltipServer = SERVER_IDLE_TOOLTIP;
                break;
            default:
                m_iconPathServer = SERVER_IDLE_ICON;
                m_tooltipServer = SERVER_IDLE_TOOLTIP;
                break;
        }
    }

    /**
     * Only NOT_RESPONDING shows the hung icon and tooltip; RESPONDING and any other status show
     * the active pair.
     */
    private void setUIStatusDisplay() {
        switch (m_healthDetectorUI.getStatus()) {
            case RESPONDING:
                m_iconPathUI = UI_ACTIVE_ICON;
                m_tooltipUI = UI_ACTIVE_TOOLTIP;
                break;
            case NOT_RESPONDING:
                m_iconPathUI = UI_HUNG_ICON;
                m_tooltipUI = UI_HUNG_TOOLTIP;
                break;
            default:
                m_iconPathUI = UI_ACTIVE_ICON;
                m_tooltipUI = UI_ACTIVE_TOOLTIP;
                break;
        }
    }

    /**
     * Reads the template through a platform:/plugin URL using the platform default charset,
     * joining lines without their line breaks. The result is cached, so later calls skip the read.
     * An IOException reaches the caller and leaves the cache null, so the next request tries
     * again.
     */
    private static String readStatusFileAsString() throws IOException {
        if (m_templateString != null) {
            return m_templateString;
        }
        StringBuilder content = new StringBuilder();

        try {
            URL url = new URL(new StringBuilder("platform:/plugin/com.teamcenter.rac.common")
                    .append(m_statusTemplatePath).toString());
            URLConnection urlConnection = url.openConnection();

            InputStream factStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(factStream));
            String line = null;

            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
        } catch (IOException e) {
            throw e;
        }

        String template = content.toString();
        // Only the refresh-notes label is baked into the cached copy; every other placeholder is
        // filled per request in displayStatus.
        m_templateString = template.replaceAll("<%RefreshNotes_label%>", refreshNotes_label);

        return m_templateString;
    }

    /**
     * Returns true when both detectors are available, looking up from the AifrcpPlugin bundle only
     * those not already cached. When a lookup fails, the missing-detector labels are joined in
     * order (server, then UI), logged at debug level and written as a small HTML page. The caller
     * must then not write the status page. The request is not read.
     */
    private boolean checkDetectorExistence(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String failedDetectors = ""; //$NON-NLS-1$
        boolean allDetectorsFound = true;

        if (m_healthDetectorServer == null) {
            m_healthDetectorServer = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IServerHealthDetector.class);

            if (m_healthDetectorServer == null) {
                failedDetectors = serverDetectorNotObtained_label;
                allDetectorsFound = false;
            }
        }
        if (m_healthDetectorUI == null) {
            m_healthDetectorUI = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IUIHealthDetector.class);

            if (m_healthDetectorUI == null) {
                failedDetectors = new StringBuilder(String.valueOf(failedDetectors))
                        .append(uiDetectorNotObtained_label).toString();
                allDetectorsFound = false;
            }
        }

        if (!allDetectorsFound) {
            logger.debug(failedDetectors);
            response.getWriter().println(new StringBuilder("<html><body><p>").append(healthStatusNotObtained_label)
                    .append("</p><p>").append(failedDetectors).append("</p>").append("</body></html>").toString());
        }

        return allDetectorsFound;
    }

    /**
     * Must run only after checkDetectorExistence returned true, because both detectors are used
     * without null checks. Label placeholders are filled first, then the display fields are
     * refreshed from the detectors, then the state placeholders are filled.
     */
    private synchronized void displayStatus(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String templateString = readStatusFileAsString();

        templateString = templateString.replaceAll("<%RunningStatus_label%>", HealthBrowser.getStatusBrowserTitle())
                .replaceAll("<%CommunicationWithServer_Status_label%>", CommunicationWithServer_Status_label)
                .replaceAll("<%UI_Status_label%>", UI_Status_label)
                .replaceAll("<%RACStatusDetails_label%>", RACStatusDetails_label)
                .replaceAll("<%isSwingStillResponding_label%>", isSwingStillResponding_label)
                .replaceAll("<%isSwtStillResponding_label%>", isSwtStillResponding_label)
                .replaceAll("<%isOperationQueueEmpty_label%>", isOperationQueueEmpty_label);

        setServerStatusDisplay();
        setUIStatusDisplay();

        // Read once here so the yes/no text, the style class and the later elapsed-time check all
        // agree within this response.
        boolean isSwingResponding = m_healthDetectorUI.getSwingStillResponding();
        boolean isSwtResponding = m_healthDetectorUI.getSwtStillResponding();

        // The server class is SICK only for DISCONNECTED, so a BUSY server still shows HEALTHY,
        // while the UI class is HEALTHY only for RESPONDING. For example, Swing responding and SWT
        // not gives the Swing row yes_label with HEALTHY and the SWT row no_label with SICK.
        String updatedTemplateValues = templateString
                .replaceAll("<%CommunicationWithServer_Status_text%>", m_tooltipServer)
                .replaceAll("<%Server_Status_icon%>", m_iconPathServer)
                .replaceAll("<%Server_Healthy_Class%>",
                        m_healthDetectorServer.getStatus() == ServerHealthStatus.DISCONNECTED ? "SICK" : "HEALTHY")

                .replaceAll("<%UI_Status_text%>", m_tooltipUI).replaceAll("<%UI_Status_icon%>", m_iconPathUI)
                .replaceAll("<%UI_Healthy_Class%>",
                        m_healthDetectorUI.getStatus() == UIHealthStatus.RESPONDING ? "HEALTHY" : "SICK")

                .replaceAll("<%isSwingStillResponding_text%>", isSwingResponding ? yes_label : no_label)
                .replaceAll("<%Swing_Healthy_Class%>", isSwingResponding ? "HEALTHY" : "SICK")

                .replaceAll("<%isSwtStillResponding_text%>", isSwtResponding ? yes_label : no_label)
                .replaceAll("<%Swt_Healthy_Class%>", isSwtResponding ? "HEALTHY" : "SICK")

                .replaceAll("<%isOperationQueueEmpty_text%>", true ? yes_label : no_label);

        // Elapsed-time labels and values are filled only when at least one toolkit is not
        // responding; when both respond, these placeholders are left in the output as they are.
        // Each label gets a trailing colon, so label L becomes "L:".
        if (!isSwingResponding || !isSwtResponding) {
            updatedTemplateValues = updatedTemplateValues
                    .replaceAll("<%timeSinceSwingWasResponding_label%>",
                            new StringBuilder(String.valueOf(timeSinceSwingWasResponding_label)).append(":").toString())
                    .replaceAll("<%timeSinceSwtWasResponding_label%>",
                            new StringBuilder(String.valueOf(timeSinceSwtWasResponding_label)).append(":").toString())
                    .replaceAll("<%seconds_label%>", seconds_label)

                    .replaceAll("<%timeSinceSwingWasResponding_text%>",
                            Long.toString(m_healthDetectorUI.getTimeSinceLastSWINGTime()))
                    .replaceAll("<%timeSinceSwtWasResponding_text%>",
                            Long.toString(m_healthDetectorUI.getTimeSinceLastSWTTime()));
        }

        // Set only on this path; the error page written by checkDetectorExistence is sent without
        // an explicit content type.
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().println(updatedTemplateValues);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // On failure the detector check has already written its own error page, so the status page
        // is produced only on success.
        if (checkDetectorExistence(request, response)) {
            displayStatus(request, response);
        }
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST is handled exactly like GET.
        doGet(request, response);
    }

    /**
     * Looks up the session service from the common plugin and asks it for the session registered
     * under TCSession's class name. Any exception is logged at debug level and yields null,
     * including one from calling a null service, so callers must handle a null session.
     */
    protected TCSession getTCSession() {
        @SuppressWarnings("unchecked")
        ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(),
                ISessionService.class);
        TCSession session = null;
        try {
            session = (TCSession) sessionService.getSession(TCSession.class.getName());
        } catch (Exception ex) {
            Logger.getLogger(this.getClass()).debug(ex.getClass().getName(), ex);
        }
        return session;
    }

}
