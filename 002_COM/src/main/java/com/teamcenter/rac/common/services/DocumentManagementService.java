/*
 * Opens, views with markup, or digitally signs datasets. It asks the server for a launch
 * definition and hands the returned XML to AppLauncher. Each entry point fills a two-column array
 * of launch objects (component, control object) and builds server info for the current connection.
 * It then calls `callSoaGetLaunchDefinition` and passes the result to `startAppLauncher`. The
 * session comes from login and logout events in `handleEvent`, and every launch path reads it, so
 * a login event must come first. Viewing markup also merges the markup components that AppLauncher
 * reports back into the shared set held by `AppLauncherServiceHelper`.
 */
package com.teamcenter.rac.common.services;

import com.teamcenter.applauncher.common.AppLauncher;
import com.teamcenter.applauncher.util.AppLauncherError;
import com.teamcenter.applauncher.util.FileHandler;
import com.teamcenter.applauncher.util.RequestHandler;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.common.markup.MyMarkupComponent;
import com.teamcenter.rac.common.services.util.AppLauncherFileHandler;
import com.teamcenter.rac.common.services.util.AppLauncherRequestHandler;
import com.teamcenter.rac.common.services.util.AppLauncherServiceHelper;
import com.teamcenter.rac.kernel.InterfaceServerConnection;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TcServiceGatewayCorbaConnection;
import com.teamcenter.rac.kernel.TcServiceGatewayWebServiceConnection;
import com.teamcenter.rac.services.IDocumentManagementService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.documentmanagement.LaunchDefinitionService;
import com.teamcenter.services.rac.documentmanagement._2010_04.LaunchDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class DocumentManagementService implements IDocumentManagementService, EventHandler
{
    private final static Logger logger = Logger.getLogger(DocumentManagementService.class);
    private final static String VIEW_MARKUP_OPERATION = "ViewMarkup";
    private final static String OFFICEOPEN_OPERATION = "OfficeOpen";
    private final static String DIGITAL_SIGN_OPERATION = "DigitalSign";
    private final static String REQUEST_MODE_MARKUP = "MARKUP";
    private final static String REQUEST_MODE_SIGN = "SIGN";
    private final static String REQUEST_MODE_VIEW = "VIEW";
    private final static String REQUEST_MODE_EDIT = "EDIT";
    /**
     * Column indices into each row of the launch-object arrays: the dataset or component first,
     * then its optional control object.
     */
    private final static int COMPONENT_INDEX = 0;
    private final static int CONTROL_OBJECT_INDEX = 1;

    private TCSession m_session;

    @Override
    public void handleEvent(Event event) {
        String topic = event.getTopic();
        if ("com/teamcenter/rac/aifrcp/event/Session/Login/Pre".equals(topic))
        {
            this.m_session = (TCSession)event.getProperty(TCSession.class.getName());
        }
        else if ("com/teamcenter/rac/aifrcp/event/Session/Logout/Post".equals(topic))
        {
            this.m_session = null;
        }
        else{
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Sends one row with no control object under the OfficeOpen operation, in EDIT mode when
     * `isEdit` is true and VIEW mode otherwise. It returns true only when AppLauncher produces
     * non-null output. A null or empty launch definition skips the launch and returns false.
     */
    public boolean openWithAppLauncher(TCComponentDataset component, boolean isEdit)
    {
        boolean isSuccessOperation = false;
        String xmlLaunchDef = null;
        LaunchDefinition.ServerInfo serverInfo = getServerInfo();
        String requestMode = setRequestMode(isEdit);
        TCComponent[][] theLaunchObjects = new TCComponent[1][2];
        theLaunchObjects[0][COMPONENT_INDEX] = component;
        theLaunchObjects[0][CONTROL_OBJECT_INDEX] = null;
        String operation = OFFICEOPEN_OPERATION;
        xmlLaunchDef = callSoaGetLaunchDefinition(theLaunchObjects,serverInfo,requestMode,operation);
        if ((xmlLaunchDef != null) && (!xmlLaunchDef.isEmpty())) {
            String result = startAppLauncher(xmlLaunchDef, null, null , new AppLauncherError());
            if (result != null) {
                isSuccessOperation = true;
            }
        }
        else {
            logger.error("Cannot launch dataset due to incorrect launch definition.");
        }
        return isSuccessOperation;
    }

    /**
     * Creates an AppLauncher around the given file handler, which may be null, and launches the
     * definition. A null return means the launch failed. The caller's error object is only read
     * for logging, and its message stays available to the caller afterward.
     */
    public String startAppLauncher(String launchDefXML, FileHandler fileHandler, RequestHandler requestHandler, AppLauncherError error)
    {
        logger.debug("Calling AppLauncher.createAppLauncher()");

        AppLauncher iaf = AppLauncher.createAppLauncher(fileHandler);

        logger.debug("After calling AppLauncher.createAppLauncher()");

        String appLauncherOutput = iaf.launchApplication(launchDefXML, null, requestHandler, error);
        if (appLauncherOutput == null)
        {
            logger.warn("AppLauncher failed to launch Application");
        }
        if ((error != null) && (!error.errorMessage.isEmpty()))
        {
            logger.warn("AppLauncher return error: " + error.errorMessage);
        }
        return appLauncherOutput;
    }

    /**
     * Maps the edit flag to one of the two open modes, EDIT or VIEW.
     */
    private String setRequestMode(boolean isEdit)
    {
        String requestMode = null;
        if (isEdit) {
            requestMode = REQUEST_MODE_EDIT;
        }
        else {
            requestMode = REQUEST_MODE_VIEW;
        }
        return requestMode;
    }

    /**
     * When the registry's `portalCommunicationTransport` is "tccs" (any case), it sets the TCCS
     * flag and uses the connection's name as host path. That path casts the connection to the
     * web-service gateway type. Any other transport goes through the non-TCCS setup.
     */
    private LaunchDefinition.ServerInfo getServerInfo()
    {
        LaunchDefinition.ServerInfo serverInfo = new LaunchDefinition.ServerInfo();
        InterfaceServerConnection serverConnection = m_session.getServerConnection();
        String transport = m_session.getRegistry().getString("portalCommunicationTransport");
        if (transport.equalsIgnoreCase("tccs"))
        {
            serverInfo.useTccs = true;
            serverInfo.hostPath = ((TcServiceGatewayWebServiceConnection)serverConnection).getName();
        }
        else
        {
            getServerInfoForNonTccs(serverInfo, serverConnection);
        }
        return serverInfo;
    }

    /**
     * SSO details are filled in first. The host path then comes from the gateway connection's
     * host, or failing that from the `preferred4TierServerUrlForMSOfficeClient` registry entry,
     * which falls back to the `DEFAULT_SERVER.URI` value.
     */
    private void getServerInfoForNonTccs(LaunchDefinition.ServerInfo serverInfo, InterfaceServerConnection connection)
    {
        SetupSSO(serverInfo);
        String hostPath = null;
        if ((connection instanceof TcServiceGatewayWebServiceConnection)) {
            hostPath = ((TcServiceGatewayWebServiceConnection)connection).getHost();
        }
        else {
            String defaultLaunchSerevr = m_session.getRegistry().getString("DEFAULT_SERVER.URI");
            hostPath = m_session.getRegistry().getString("preferred4TierServerUrlForMSOfficeClient", defaultLaunchSerevr);
        }
        serverInfo.hostPath = hostPath;
    }

    /**
     * SSO is switched on only when the session has both a login URL and an app id; otherwise
     * `info` is left unchanged.
     */
    private void SetupSSO(LaunchDefinition.ServerInfo info)
    {
        String ssoLoginUrl = m_session.getSSOLoginURL();
        String AppId = m_session.getSSOAppID();
        if ((ssoLoginUrl != null) && (AppId != null))
        {
            LaunchDefinition.SsoInfo ssoInfo = new LaunchDefinition.SsoInfo();
            ssoInfo.appId = AppId;
            ssoInfo.loginServiceUrl = ssoLoginUrl;
            info.useSso = true;
            info.ssoInfo = ssoInfo;
        }
    }

    private boolean checkIfCorbaConnectionType() {
        return m_session.getServerConnection() instanceof TcServiceGatewayCorbaConnection;
    }

    /**
     * Rows whose component is null are skipped, so callers may size the array for every input and
     * leave unfilled rows empty. Session and user-agent info are sent empty.
     */
    public String callSoaGetLaunchDefinition(TCComponent[][] launchObjs, LaunchDefinition.ServerInfo info, String requestMode, String operation)
    {
        String xmlLaunchDef = null;
        List<LaunchDefinition.LDSelectedInputInfo> ldInfo = new ArrayList<>();
        for (TCComponent[] launchObj:launchObjs) {
            TCComponent component = launchObj[COMPONENT_INDEX];
            if (component != null)
            {
                LaunchDefinition.LDSelectedInputInfo inputInfo = new LaunchDefinition.LDSelectedInputInfo();
                inputInfo.id = component;
                inputInfo.requestMode = requestMode;
                inputInfo.controlObj = launchObj[CONTROL_OBJECT_INDEX];
                ldInfo.add(inputInfo);
            }
        }
        LaunchDefinition.SessionInfo sessionInfo = new LaunchDefinition.SessionInfo();
        LaunchDefinition.UserAgentDataInfo userAgentDataInfo = new LaunchDefinition.UserAgentDataInfo();
        logger.debug(" Start call SOA getLaunchDefinition() ");
        LaunchDefinition.LaunchDefinitionResponse response = LaunchDefinitionService.getService(m_session).getLaunchDefinition(operation, ldInfo.toArray(new LaunchDefinition.LDSelectedInputInfo[ldInfo.size()]), info, sessionInfo, userAgentDataInfo);
        xmlLaunchDef = response.xmlLaunchDef;
        // On partial errors the messages are shown in a dialog, but whatever XML the response
        // carries is still returned.
        if (response.svcData.sizeOfPartialErrors() == 0) {
            logger.debug("The launch Def XML is: " + xmlLaunchDef);
        }
        else {
            String err = SoaUtil.buildErrorMessage(response.svcData);
            MessageBox.post(null, Messages.getString("DocMgtService.UnableToGetLaunchDefinition"), err, Messages.getString("DocMgtService.GetLaunchDefinitionError"), 2, false);
        }
        return xmlLaunchDef;
    }

    /**
     * Returns null when the launch succeeds or when there is nothing to launch. It returns a
     * localized message when AppLauncher yields no output: its error text if there is one, or a
     * no-dataset message otherwise.
     */
    public String viewMarkupWithAppLauncher(Object[] datasetToLaunch) throws Exception
    {
        String assignedMarkupDatasets = null;
        logger.debug("Enter viewMarkupWithAppLauncher");
        try {
            // Empty input is only logged, and the method returns null without contacting the
            // server.
            if (datasetToLaunch.length <= 0) {
                logger.error("Error: myMarkupComp length is 0");
            }
            else {
                TCComponentManager manager = m_session.getComponentManager();
                TCComponent[][] theLaunchObjects = new TCComponent[datasetToLaunch.length][2];
                String operation = VIEW_MARKUP_OPERATION;
                String requestMode = REQUEST_MODE_MARKUP;
                String xmlLaunchDef = null;
                int index = 0;
                String appLauncherOutput = null;
                Set<MyMarkupComponent> markupComponentSet = null;
                // Markup entries are resolved by dataset UID and used only if the result is a
                // dataset, with their control object resolved by its own UID. Plain components go
                // in without a control object. Anything else is ignored, and its row stays null so
                // `callSoaGetLaunchDefinition` skips it.
                for (Object obj:datasetToLaunch) {
                    MyMarkupComponent markupComp;
                    if ((obj instanceof MyMarkupComponent)) {
                        markupComp = (MyMarkupComponent)obj;
                        TCComponent markupDataset = manager.getTCComponentGivenUid(markupComp.getDatasetUid(), TCComponent.NULLUID);
                        if ((markupDataset != null) && ((markupDataset instanceof TCComponentDataset))) {
                            theLaunchObjects[index][COMPONENT_INDEX] = markupDataset;
                            TCComponent controlObject = manager.getTCComponentGivenUid(markupComp.getControlObjectUID(), TCComponent.NULLUID);
                            theLaunchObjects[index][CONTROL_OBJECT_INDEX] = controlObject;
                            ++index;
                        }
                    }
                    else if (obj instanceof TCComponent) {
                        TCComponent component = (TCComponent)obj;
                        if (component != null) {
                            theLaunchObjects[index][COMPONENT_INDEX] = component;
                            theLaunchObjects[index][CONTROL_OBJECT_INDEX] = null;
                            ++index;
                        }
                    }
                }
                LaunchDefinition.ServerInfo serverInfo = new LaunchDefinition.ServerInfo();
                // For a CORBA connection the host path is the server IOR plus any SSO details.
                // Other connections use the same server info as opening a dataset.
                if (checkIfCorbaConnectionType()) {
                    serverInfo.hostPath = m_session.getTcServerIOR();
                    SetupSSO(serverInfo);
                }
                else {
                    serverInfo = getServerInfo();
                }
                xmlLaunchDef = callSoaGetLaunchDefinition(theLaunchObjects, serverInfo, requestMode, operation);
                if ((xmlLaunchDef != null) && (!xmlLaunchDef.isEmpty())) {
                    RequestHandler requestHandler = new AppLauncherRequestHandler();
                    FileHandler fileHandler = new AppLauncherFileHandler();
                    AppLauncherError error = new AppLauncherError();
                    appLauncherOutput = startAppLauncher(xmlLaunchDef, fileHandler, requestHandler, error);
                    if (appLauncherOutput == null) {
                        logger.warn("launchDefXML: " + xmlLaunchDef);
                        if ((error != null) && (!error.errorMessage.isEmpty())) {
                            return Messages.getString("DocMgtService.AppLauncherReturnError") + error.errorMessage;
                        }
                        else {
                            return Messages.getString("DocMgtService.NoDatasetToViewOrMarkup");
                        }
                    }
                    else {
                        // Parses the markup components from AppLauncher's output; the cached set
                        // is updated only when at least one is returned.
                        Set<MyMarkupComponent> existingMarkupComponents = AppLauncherRequestHandler.getMyMarkupComponents(appLauncherOutput);
                        if ((existingMarkupComponents != null) && (existingMarkupComponents.size() > 0)) {
                            // Replace the cached markup components with the ones returned by AppLauncher
                            markupComponentSet = AppLauncherServiceHelper.getInstance().getMarkupComponentSet();
                            // The markups sort by name (MyMarkupComponent is Comparable).
                            SortedSet<MyMarkupComponent> preservedDatasetObjects = new TreeSet<MyMarkupComponent>();
                            // Set `addAll` keeps existing equal elements, so the cached copies
                            // that equal returned ones are removed first and the returned
                            // instances then added. For example, cached {A,B} and returned {B',C},
                            // with B' equal to B, become {A,B',C}.
                            preservedDatasetObjects.addAll(markupComponentSet);
                            preservedDatasetObjects.retainAll(existingMarkupComponents);
                            markupComponentSet.removeAll(preservedDatasetObjects);
                            markupComponentSet.addAll(existingMarkupComponents);
                            preservedDatasetObjects.clear();
                            @SuppressWarnings("unchecked")
							SortedSet<MyMarkupComponent> tempSet = Collections.synchronizedSortedSet(new TreeSet<MyMarkupComponent>(markupComponentSet));
                            AppLauncherServiceHelper.getInstance().setMarkupComponentSet(tempSet);
                        }
                        else {
                            logger.error("AppLauncher return empty filtered dataset objects");
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
            throw ex;
        }
        logger.debug("Exit viewMarkupWithAppLauncher");
        return assignedMarkupDatasets;
    }

    /**
     * Follows the same steps as viewing markup, with three differences. Only `TCComponent` inputs
     * are used, and always without a control object. The request uses SIGN mode and the
     * DigitalSign operation. AppLauncher's output is not parsed. It returns null on success or
     * empty input, and a localized message when AppLauncher yields no output.
     */
    public String digitalSignWithAppLauncher(Object[] datasetObjects)
            throws Exception
    {
        String retValue = null;
        logger.debug("Enter digitalSignWithAppLauncher");
        try
        {
            if (datasetObjects.length <= 0) {
                logger.error("Error: argument length is 0");
            } else {
                TCComponent[][] theLaunchObjects = new TCComponent[datasetObjects.length][2];
                String operation = DIGITAL_SIGN_OPERATION;
                String requestMode = REQUEST_MODE_SIGN;
                String xmlLaunchDef = null;

                int index = 0;
                for (Object obj:datasetObjects) {
                    if ((obj instanceof TCComponent)) {
                        TCComponent component = (TCComponent)obj;
                        if (component != null) {
                            theLaunchObjects[index][COMPONENT_INDEX] = component;
                            theLaunchObjects[index][CONTROL_OBJECT_INDEX] = null;
                            index++;
                        }
                    }
                }
                LaunchDefinition.ServerInfo serverInfo = new LaunchDefinition.ServerInfo();
                // Server info is chosen the same way as for markup: the IOR plus SSO on CORBA, or
                // the general server info otherwise.
                if (checkIfCorbaConnectionType()) {
                    serverInfo.hostPath = m_session.getTcServerIOR();
                    SetupSSO(serverInfo);
                }
                else {
                    serverInfo = getServerInfo();
                }
                xmlLaunchDef = callSoaGetLaunchDefinition(theLaunchObjects, serverInfo, requestMode, operation);
                if ((xmlLaunchDef != null) && (!xmlLaunchDef.isEmpty())) {
                    RequestHandler requestHandler = new AppLauncherRequestHandler();
                    FileHandler fileHandler = new AppLauncherFileHandler();
                    AppLauncherError error = new AppLauncherError();
                    String appLauncherResp = startAppLauncher(xmlLaunchDef, fileHandler, requestHandler, error);
                    if (appLauncherResp == null) {
                        logger.warn("launchDefXML: " + xmlLaunchDef);
                        if ((error != null) && (!error.errorMessage.isEmpty())) {
                            return Messages.getString("DocMgtService.AppLauncherReturnError") + error.errorMessage;
                        }
                        else {
                            return Messages.getString("DocMgtService.NoDatasetToDigitalSign");
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            logger.error(ex.getLocalizedMessage(), ex);
            throw ex;
        }
        logger.debug("Exit digitalSignWithAppLauncher");
        return retValue;
    }
}
