/*
 * Connects the rich client to a Global Services server over SOAP and offers audit-log queries,
 * transfer abort and resume, log download, and launches of monitoring views. One lazily built
 * instance reads server locations and login settings from session preferences. It then logs in to
 * the BOS service, using either an SSO application token or a stored user name and password, and
 * copies the resulting session cookie onto the invoke stub. The query, abort, resume and download
 * calls all go through that invoke stub, so they depend on the constructor having completed.
 * Failures are logged, and many are also shown in an asynchronous error dialog before being
 * rethrown.
 */
package com.teamcenter.rac.tcgsactions.common;

import com.teamcenter.globalservices.datastore._2007_06.AuditLogDownloadRequest;
import com.teamcenter.globalservices.datastore._2007_06.LogGroup;
import com.teamcenter.globalservices.monitoring._2007_06.Message;
import com.teamcenter.globalservices.process._2007_06.DataTransferAbortRequest;
import com.teamcenter.globalservices.process._2007_06.DataTransferResumeRequest;
import com.teamcenter.globalservices.process._2007_06.ProcessFault;
import com.teamcenter.globalservices.process._2007_06.QueryAuditLogRequest;
import com.teamcenter.globalservices.process.webservice._2007_06.InvokeBindingStub;
import com.teamcenter.globalservices.process.webservice._2007_06.InvokeServiceLocator;
import com.teamcenter.globalservices.security._2006_12.Credentials;
import com.teamcenter.globalservices.webservice._2006_12.LoginRequest;
import com.teamcenter.globalservices.webservice._2006_12.TcGSServiceServiceLocator;
import com.teamcenter.globalservices.webservice._2006_12.TcGSServiceSoapBindingStub;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.event.ClientEventDispatcher;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcgsactions.actions.Messages;
import com.teamcenter.rac.tcgsactions.actions.TcGSJobComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOLoginCancelledException;
import com.teamcenter.ss.client.SSOSession;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.rpc.ServiceException;

import org.apache.axis.MessageContext;
import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class TcGSWebServiceClient {
    private TCPreferenceService preferenceService;
    private String url = null;
    private String bosServiceUrl = null;
    private String invokeURI = null;
    private String bosURI = null;
    private String actvityMonitorURI = null;
    private String directSearchURI = null;
    private String ssoVal = null;
    private String gsServerLocation = null;
    private String gsServerWebUILocation = null;
    private String gsUserID = null;
    private String gsPassWD = null;
    /**
     * Preference keys read once in the constructor; the values they yield fill the string fields
     * above.
     */
    private String invokeEndPointPref = new String("TC_gms_gs_server_url");
    private String BosEndPointPref = new String("TC_gms_gs_bos_service_url");
    private String actvityMonitorPref = new String("TC_gms_gs_activity_status_url");
    private String ssoPref = new String("TC_gms_sso_enabled");
    private String gsServerPref = new String("TC_gms_server");
    private String gsServerWebUIPref = new String("TC_gms_server_web_UI");
    /**
     * Unlike the other keys, this one is looked up in the application Registry rather than through
     * the preference service.
     */
    private String ssoServerURLPref = new String("TC_SSO_LOGIN_URL");
    private String ssoAppIDPref = new String("TC_SSO_GS_APP_ID");
    private String nonssoUserPref = new String("GS_USER_NAME");
    private String nonssoUserPasswdPref = new String("GS_USER_PASSWORD");
    private final String refrshIntervalPref = "TC_gms_query_interval_in_real_time_monitoring_gui_rac";
    private InvokeServiceLocator TcGSSrvcLocator = null;
    private TcGSServiceServiceLocator locator = null;
    private Credentials creds = null;
    /**
     * Set only from the BOS login result. The monitoring entry points return early while it is
     * false.
     */
    private boolean isValidUser = false;
    private boolean useDirectSearch = false;
    private SSOClient ssoClient = null;
    private SSOSession ssoSession = null;
    private SSOAppToken ssoToken = null;
    private String sessionCookie = null;
    /**
     * Defaults to 10000 when the preference is absent, and is handed unchanged to every job
     * component built in invokeMonitoring.
     */
    private int queryIntervalForRealTimeMonitor = 0;
    public final String ClientReqStr1 = "&amp;lt;ns1:client-message-id&amp;gt;";
    public final String ClientReqStr3 = "&amp;lt;/ns1:client-message-id&amp;gt;";
    private static final Logger logger = Logger.getLogger(TcGSWebServiceClient.class);
    private String ssoAPPIDVal = null;
    protected static final String TC_DEFAULT_SSO_APP_ID = "YOUR_SSO_APP_ID";
    /**
     * Shared instance built by getInstance. It stays null until a constructor call finishes
     * without throwing.
     */
    private static TcGSWebServiceClient GSService = null;

    private TcGSServiceSoapBindingStub bosService;
    private InvokeBindingStub invokeStub;

    /**
     * Runs the whole connect sequence in a fixed order: read preferences, build the BOS stub,
     * gather credentials, log in, capture the cookie, then build the invoke stub. Each later step
     * needs the previous one. The invoke stub can only carry the cookie after login has set it,
     * and any failure throws, so no half-built instance is published.
     */
    private TcGSWebServiceClient() throws Exception {
        TCSession session = (TCSession) AIFUtility.getActiveDesktop().getCurrentApplication().getSession();
        try {
            // With no session, every URL field stays null. The BOS step then fails in new URL and
            // reports the malformed-login-URL error.
            if (session != null) {
                preferenceService = session.getPreferenceService();
                invokeURI = preferenceService.getString(4, invokeEndPointPref);
                bosURI = preferenceService.getString(4, BosEndPointPref);
                actvityMonitorURI = preferenceService.getString(4,
                        actvityMonitorPref);

                ssoVal = preferenceService.getString(4, ssoPref);
                gsServerLocation = preferenceService.getString(4, gsServerPref);
                gsServerWebUILocation = preferenceService.getString(4,
                        gsServerWebUIPref);
                ssoAPPIDVal = preferenceService.getString(4, ssoAppIDPref);
                gsUserID = preferenceService.getString(4, nonssoUserPref);
                gsPassWD = preferenceService.getString(4, nonssoUserPasswdPref);

                queryIntervalForRealTimeMonitor = preferenceService.getInt(4,
                        refrshIntervalPref, 10000);
                // The BOS and invoke paths count as missing when they are blank after trimming.
                // The server location counts as missing only when it is empty.
                if ((bosURI.trim().length() == 0) || (invokeURI.trim().length() == 0)
                        || (gsServerLocation.length() == 0)) {
                    String errString = Messages.getString("GS.PrefNotFound");
                    DisplayMessageBox(Messages.getString("GS.Service"), errString);
                    throw new Exception(errString);
                }
                // Endpoints are formed as server location, slash, relative path. For example,
                // location S and path P give "S/P".
                if (bosURI.length() != 0)
                    bosServiceUrl = new StringBuilder(String.valueOf(gsServerLocation)).append("/").append(bosURI)
                            .toString();
                if (invokeURI.length() != 0)
                    url = new StringBuilder(String.valueOf(gsServerLocation)).append("/").append(invokeURI).toString();
            }
        } catch (TCException tce) {
            logger.error(tce.getClass().getName(), tce);
            logger.error(tce.getClass().getName(), tce);
            throw new Exception(tce.getError());
        }

        locator = new TcGSServiceServiceLocator();
        // Session maintenance has to be on so the Axis call keeps the cookie the server returns at
        // login. That cookie is read back after login is checked.
        locator.setMaintainSession(true);
        creds = new Credentials();

        String cookie = null;
        try {
            bosService = ((TcGSServiceSoapBindingStub) locator.getBOSService(new URL(bosServiceUrl)));
            bosService.setMaintainSession(true);
        } catch (MalformedURLException e) {
            logger.error(e.getClass().getName(), e);
            e.printStackTrace();
            logger.error(e.getClass().getName(), e);
            String error = Messages.getString("GS.MalFormedLoginURL");
            DisplayMessageBox(Messages.getString("GS.Service"), error);
            throw new Exception(error);
        } catch (ServiceException e) {
            logger.error(e.getClass().getName(), e);
            String error = Messages.getString("GS.MalFormedLoginURL");
            logger.error(e.getClass().getName(), e);
            DisplayMessageBox(Messages.getString("GS.Service"), error);
            throw new Exception(error);
        }

        // Only a case-insensitive "TRUE" selects SSO. Any other value, including an empty one,
        // takes the user name and password branch.
        if (ssoVal.compareToIgnoreCase("TRUE") == 0) {
            String ssoURLVal = Registry.getRegistry(AIFUtility.getActiveDesktop().getCurrentApplication())
                    .getString(ssoServerURLPref, null);

            if ((ssoURLVal == null) || (ssoURLVal.length() == 0)) {
                String ssoMalFormedURLPref = Messages.getString("SSO.URL");
                DisplayMessageBox(Messages.getString("SSO.Server"), ssoMalFormedURLPref);
                throw new Exception(ssoMalFormedURLPref);
            }

            try {
                ssoClient = new SSOClient(ssoURLVal);
            } catch (SSOConfigurationException e1) {
                logger.error(e1.getClass().getName(), e1);
                throw new Exception(e1);
            }
            try {
                // Passing true asks the SSO client for a session it may have to create. Every SSO
                // failure type is logged and rethrown wrapped in a plain Exception.
                ssoSession = ssoClient.getSSOSession(true);
            } catch (SSOLoginCancelledException e) {
                logger.error(e.getClass().getName(), e);
                throw new Exception(e);
            } catch (SSOLoginFailureException e) {
                logger.error(e.getClass().getName(), e);
                throw new Exception(e);
            } catch (SSOConfigurationException e) {
                logger.error(e.getClass().getName(), e);
                throw new Exception(e);
            } catch (SSOSystemException e) {
                logger.error(e.getClass().getName(), e);
                throw new Exception(e);
            } catch (SSOException e) {
                logger.error(e.getClass().getName(), e);
                throw new Exception(e);
            }

            // The application ID is checked only once an SSO session exists. It names the
            // application the token is generated for.
            if (ssoSession != null) {
                if ((ssoAPPIDVal == null) || (ssoAPPIDVal.length() == 0)) {
                    String ssoAPPIDPref = Messages.getString("SSO.AppID");
                    DisplayMessageBox(Messages.getString("SSO.Server"), Messages.getString("SSO.AppID"));
                    throw new Exception(ssoAPPIDPref);
                }
                try {
                    ssoToken = ssoSession.generateSSOAppToken(ssoAPPIDVal);
                } catch (SSOConfigurationException e) {
                    logger.error(e.getClass().getName(), e);
                    throw new Exception(e);
                } catch (SSOAuthorizationException e) {
                    logger.error(e.getClass().getName(), e);
                    throw new Exception(e);
                } catch (SSOSystemException e) {
                    logger.error(e.getClass().getName(), e);
                    throw new Exception(e);
                } catch (SSOException e) {
                    logger.error(e.getClass().getName(), e);
                    throw new Exception(e);
                }

                if (ssoToken != null) {
                    String appUserId = ssoToken.getAppUserId();
                    String ssoSessionKey = ssoToken.getSSOSessionKey();

                    // The credentials receive the SSO key and user ID together when at least one
                    // of them came back from the token.
                    if ((appUserId != null) || (ssoSessionKey != null)) {
                        creds.setSSOSessionKey(ssoSessionKey);
                        creds.setSSOUserID(appUserId);
                    }
                }
            }
        } else {
            // Both the user name and the password preferences must be non-empty before the
            // credentials are filled and flagged as admin.
            if ((gsUserID.length() == 0) || (gsPassWD.length() == 0)) {
                String nonssoUserPref = Messages.getString("GS.Info");
                DisplayMessageBox(Messages.getString("GS.User"), nonssoUserPref);
                throw new Exception(nonssoUserPref);
            }
            creds.setUserName(gsUserID);
            creds.setPassword(gsPassWD);
            creds.setAdmin(true);
        }
        try {
            // Both a remote failure and an unsuccessful result end construction with the same
            // authentication message shown to the user.
            isValidUser = bosService.login(new LoginRequest(creds)).isSuccessful();
        } catch (RemoteException e) {
            logger.error(e.getClass().getName(), e);
            String remoteAuth = Messages.getString("GS.Authentication");
            logger.error(e.getClass().getName(), e);
            DisplayMessageBox(Messages.getString("GS.InvalidUser"), remoteAuth);
            throw new Exception(e);
        }

        if (!isValidUser) {
            String inValidUserPref = Messages.getString("GS.Authentication");
            DisplayMessageBox(Messages.getString("GS.InvalidUser"), inValidUserPref);
            throw new Exception(inValidUserPref);
        }

        // The cookie comes from the message context of the login call just made, so it belongs to
        // that authenticated session.
        MessageContext mc = bosService._getCall().getMessageContext();

        if (mc != null) {
            sessionCookie = (cookie = (String) mc.getProperty("Cookie"));
        }

        TcGSSrvcLocator = new InvokeServiceLocator();
        TcGSSrvcLocator.setMaintainSession(locator.getMaintainSession());
        if ((url == null) || (url.length() == 0)) {
            String invokeMalFormedURLPref = Messages.getString("GS.MalFormedInvokeURL");
            DisplayMessageBox(Messages.getString("GS.Service"), invokeMalFormedURLPref);
            throw new Exception(invokeMalFormedURLPref);
        }
        try {
            // The invoke stub reuses the BOS session cookie, so audit queries and transfer
            // requests run under the same login without a second authentication.
            invokeStub = ((InvokeBindingStub) this.TcGSSrvcLocator.getinvoke(new URL(url)));
            invokeStub.setMaintainSession(true);
            invokeStub._setProperty("Cookie", cookie);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            logger.error(e.getClass().getName(), e);
            DisplayMessageBox(Messages.getString("GS.Service"), Messages.getString("GS.MalFormedInvokeURL"));
            throw new Exception(e);
        } catch (ServiceException e) {
            e.printStackTrace();
            logger.error(e.getClass().getName(), e);
            DisplayMessageBox(Messages.getString("GS.Service"), Messages.getString("GS.MalFormedInvokeURL"));

            throw new Exception(e);
        }
    }

    /**
     * The first call connects and logs in. Later calls return the same object. If construction
     * throws, the field stays null and the next call tries the whole sequence again.
     */
    public static TcGSWebServiceClient getInstance() throws Exception {
        if (GSService == null)
            GSService = new TcGSWebServiceClient();
        return GSService;
    }

    /**
     * Sends a synchronous, non-guaranteed audit-log query with the caller's where clause and
     * returns the message array. When no response arrives, it throws with the GS.Response text.
     */
    public Message[] queryData(String whereClause) throws Exception {

        Message[] message = null;
        try {
            QueryAuditLogRequest req = new QueryAuditLogRequest();
            req.setSynchronous("true");
            req.setGuaranteedDelivery("false");
            req.setWhereClause(whereClause);
            int minOccurs = 1;
            int wait = 100;
            int j = 0;
            // Tracing the loop with minOccurs 1: the query runs at j 0, 1 and 2. It sleeps 100 ms
            // and then 200 ms between tries, stopping at j 2 because j exceeds 1. That gives three
            // attempts and 300 ms of waiting before the null check throws.
            int timeout = wait;
            // retry a few times, waiting a little longer after each empty response
            do {
                message = invokeStub.queryAuditLog(req).getAuditLogData().getMessage();
                if ((message != null) || (j > minOccurs))
                    break;
                Util.sleep(timeout);
                timeout += wait;
                j++;
            } while (message == null);
            if (message == null) {
                throw new Exception(Messages.getString("GS.Response"));
            }
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            throw e;
        }
        return message;
    }

    /**
     * Requests a synchronous, guaranteed abort of the transfer with the given message ID and
     * returns the status text from the response. Failures are logged and rethrown as they are.
     */
    public String abortRequest(String requestID) throws Exception {
        String status = null;
        String messageId = null;
        messageId = requestID;
        try {
            DataTransferAbortRequest abortRequst = new DataTransferAbortRequest();
            abortRequst.setMessageId(messageId);
            abortRequst.setGuaranteedDelivery("true");
            abortRequst.setSynchronous("true");
            status = invokeStub.dataTransferAbort(abortRequst).getStatus();
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
            throw e;
        }
        return status;
    }

    /**
     * Unlike abort, the resume request is sent asynchronously but with guaranteed delivery and the
     * resume flag set. The method returns the response's details text.
     */
    public String resumeRequest(String requestID) throws Exception {
        String details = null;
        String messageId = null;
        messageId = requestID;
        try {
            DataTransferResumeRequest resumeRequest = new DataTransferResumeRequest();
            resumeRequest.setMessageId(messageId);
            resumeRequest.setSynchronous("FALSE");
            resumeRequest.setGuaranteedDelivery("TRUE");
            resumeRequest.setResume(true);
            details = invokeStub.dataTransferResume(resumeRequest).getDetails();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getClass().getName(), e);
            throw e;
        }
        return details;
    }

    /**
     * Queues the error dialog on the display thread through asyncExec, so any thread may call it.
     * The dialog therefore appears after the caller continues, for example after the constructor
     * has already thrown. Nothing is shown when the desktop has no window.
     */
    void DisplayMessageBox(final String title, final String msg) {
        final IWorkbenchWindow window = AIFUtility.getActiveDesktop().getDesktopWindow();
        if (window == null) {
            return;
        }
        Runnable run = new Runnable() {
            public void run() {
                MessageDialog.openError(AIFUtility.getActiveDesktop().getShell(), title, msg);
            }
        };
        window.getShell().getDisplay().asyncExec(run);
    }

    /**
     * Opens the Eclipse progress view where the scheduled monitoring jobs report. It uses the
     * desktop window, falling back to the workbench's active window. A view that fails to open is
     * only logged.
     */
    void DisplayProgessView() {
        AIFDesktop currentDesktop = AIFUtility.getActiveDesktop();
        final IWorkbenchWindow window;
        if (currentDesktop != null) {
            window = currentDesktop.getDesktopWindow();
        } else {
            window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        }
        if (window == null) {
            return;
        }
        Runnable run = new Runnable() {
            public void run() {
                try {
                    window.getActivePage().showView("org.eclipse.ui.views.ProgressView");
                } catch (PartInitException e) {
                    logger.error(e.getClass().getName(), e);
                }
            }
        };
        window.getShell().getDisplay().asyncExec(run);
    }

    /**
     * Finds the audit-log messages whose display name equals the request ID, polling until the
     * server answers. It then schedules one monitoring job per returned message. Errors go to a
     * dialog instead of being thrown to the caller.
     */
    public void invokeMonitoring(String messageId, boolean runNow, boolean isStandAlone) {
        if (!isValidUser)
            return;

        Message[] message = null;
        String requestState = null;

        DisplayProgessView();
        if (messageId != null) {
            // The ID is quoted through toQueryLiteral, so any quote inside it cannot end the
            // literal in the where clause.
            String whereClause = "DISPLAYNAME" + " = " + toQueryLiteral(messageId);

            try {
                QueryAuditLogRequest req = new QueryAuditLogRequest();
                req.setSynchronous("true");
                req.setGuaranteedDelivery("false");
                req.setWhereClause(whereClause);

                // With minOccurs 20 the query runs up to 22 times (j 0 to 21). Waits grow from 100
                // to 2100 ms, for 23100 ms in total before giving up.
                int minOccurs = 20;
                int timeOut = 100;
                int j = 0;
                int wait = timeOut;
                do {
                    message = invokeStub.queryAuditLog(req).getAuditLogData().getMessage();
                    if ((message != null) || (j > minOccurs))
                        break;
                    Util.sleep(wait);
                    wait += timeOut;
                    j++;
                } while (message == null);

                if (message == null) {
                    requestState = new StringBuilder("Response is null for request ID ").append(messageId).toString();
                    throw new Exception(requestState);
                }

                Hashtable<String, String> logFileIDTable = null;
                for (int i = 0; i < message.length; i++) {
                    requestState = null;
                    String displayName = null;

                    String status = message[i].getId();
                    displayName = message[i].getDisplayName();

                    // The table is never assigned in this method, so every returned message gets
                    // its own job component.
                    if (logFileIDTable == null) {
                        // The job is named after the message's ID when that is non-empty.
                        // Otherwise it falls back to the display name.
                        String name = (status != null) && (status.length() > 0) ? status : displayName;

                        TcGSJobComponent component = new TcGSJobComponent(name, runNow,
                                queryIntervalForRealTimeMonitor, isStandAlone);
                        component.setPropertiesAndScheduleJob(message[i], true);
                    }
                }
            } catch (Exception e) {
                // The dialog text is the GS.Response message, with the exception's own message
                // appended after a space when there is one.
                logger.error(e.getClass().getName(), e);
                String errorMsg = Messages.getString("GS.Response");
                String secondMsg = e.getMessage();
                if (secondMsg != null) {
                    errorMsg = new StringBuilder(String.valueOf(errorMsg)).append(" ").append(secondMsg).toString();
                }
                DisplayMessageBox(Messages.getString("GS.Request"), errorMsg);
            }
        } else {
            DisplayMessageBox(Messages.getString("GS.Request"), Messages.getString("GS.RequestError"));
        }
    }

    public boolean isAuthenticated() {
        return isValidUser;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it. For example, a'b becomes
     * 'a''b'.
     */
    private static String toQueryLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Downloads the audit log for one log group ID and returns one string per group returned.
     * Remote and process faults are logged and rethrown unchecked.
     */
    public Vector<String> getLogid(String logGroupIdId) {
        Vector<String> logMsg = new Vector<String>();
        AuditLogDownloadRequest auditLogDownloadRequest = new AuditLogDownloadRequest();
        auditLogDownloadRequest.setLogGroupId(new String[] { logGroupIdId });

        try {
            LogGroup[] logGroup = invokeStub.auditLogDownload(auditLogDownloadRequest).getLogGroup();
            for (int j = 0; j < logGroup.length; j++) {
                String[] logContent = logGroup[j].getLogContent();
                // Each group's text starts with a single space, and every line is followed by a
                // newline. Content lines a and b give " a\nb\n".
                String contentStr = " ";
                for (int k = 0; k < logContent.length; k++) {
                    contentStr = new StringBuilder(String.valueOf(contentStr)).append(logContent[k]).append("\n")
                            .toString();
                }
                logMsg.add(contentStr);
            }
        } catch (ProcessFault e) {
            logger.error(e.getClass().getName(), e);
            logger.error(e.getClass().getName(), e);
            throw new RuntimeException(e);
        } catch (RemoteException e) {
            logger.error(e.getClass().getName(), e);
            logger.error(e.getClass().getName(), e);
            throw new RuntimeException(e);
        }
        return logMsg;
    }

    /**
     * Builds the address of a web view for the request and asks the client to open it in its
     * browser. It returns that address, or null without firing any event when login did not
     * succeed.
     */
    public String invokeBrowserMonitoring(String reqId) {
        if (!isValidUser)
            return null;
        // The default activity-status page is used unless the activity monitor preference holds a
        // non-empty path.
        String uri = "controller/webclient?ActivityStatus";
        String pathInfo = null;

        if ((actvityMonitorURI != null) && (actvityMonitorURI.length() != 0))
            uri = actvityMonitorURI;
        String directsearchformat = "controller/search?Object=AuditActivity&Fields=11&FieldValue1=&SortValue1=1&isCriteria1=false&FieldName1=ResultID&FieldValue2=&SortValue2=3&isCriteria2=false&FieldName2=SequenceID&FieldValue3=&SortValue3=4&isCriteria3=false&FieldName3=ActivityID&FieldValue4=&SortValue4=&isCriteria4=false&FieldName4=Owner&FieldValue5=&SortValue5=2&isCriteria5=false&FieldName5=StartTime&FieldValue6=&SortValue6=&isCriteria6=false&FieldName6=FinishTime&FieldValue7=&SortValue7=&isCriteria7=false&FieldName7=Status&FieldValue8=&SortValue8=&isCriteria8=false&FieldName8=Details&FieldValue9=&SortValue9=&isCriteria9=false&FieldName9=SiteID&FieldValue10=&SortValue10=&isCriteria10=false&FieldName10=GUID&apply11=on&FieldValue11=%s&SortValue11=&isCriteria11=true&FieldName11=Additional&MaxObjects=50&SortOrder=descending";
        if ((directSearchURI != null) && (directSearchURI.length() != 0))
            directsearchformat = directSearchURI;
        String queryStr = null;
        if (useDirectSearch) {
            String normalizedAdditionalStr = null;
            // The ID is wrapped in percent wildcards and then URL-encoded, so ab c becomes
            // %25ab+c%25. The result is substituted for the single %s placeholder of the search
            // format.
            String input = "%" + reqId + "%";
            try {
                normalizedAdditionalStr = URLEncoder.encode(input, "UTF8");
            } catch (UnsupportedEncodingException e) {
                logger.error(e.getClass().getName(), e);
                e.printStackTrace();
                logger.error(e.getClass().getName(), e);
                String error = Messages.getString("GS.MalFormedLoginURL");
                DisplayMessageBox(Messages.getString("GS.Service"), error);
            }
            pathInfo = String.format(directsearchformat, new Object[] { normalizedAdditionalStr });
            queryStr = new StringBuilder(String.valueOf(gsServerWebUILocation)).append("/").append(pathInfo)
                    .toString();
        } else {
            queryStr = new StringBuilder(String.valueOf(gsServerWebUILocation)).append("/").append(uri).toString();
        }

        // The same address is both returned and sent through the client event dispatcher as the
        // URL to open, so callers can log or reuse it.
        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/browser/launchRequest",
                "com/teamcenter/rac/aifrcp/browser/urlToOpen", queryStr);

        return queryStr;
    }
}
