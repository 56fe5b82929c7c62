package com.teamcenter.rac.commands.newproxylink;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newobjectlink.NewObjectLinkCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.kernel.TCComponentWolfObjectType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.ai.AiService;

import java.awt.Frame;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * This class establishes a Teamcenter representation of a TC link with an
 * external authoring tool.
 * 
 */
public class NewProxyLinkOperation extends AbstractAIFOperation {
	
    // string constants used to identify the 
    // link creation action type.
    public static String DRAG_N_DROP_TYPE = "1";
    /**
     * The link types are sent to the remote application as LINKTYPE. Only DRAG_N_DROP_TYPE also
     * fetches remote properties in createProxies, and executeOperation always uses
     * DRAG_N_DROP_TYPE.
     */
    public static String PRJ_WKF_TYPE = "2";

    // property value used to identify when remote properties should be copied to proxy.
    public static boolean ASK_REMOTE_PROPERTIES = true;
    public static boolean DONT_ASK_REMOTE_PROPERTIES = false;

    // variable used to communicate link information to this operation.
    protected String appGuid;
    protected String[] objUids;
    protected InterfaceAIFComponent[] pasteTargets = null;
    protected Frame parentFrame = null;

    // flag field to indicate success or failure.
    protected boolean successFlag = true;

    // link object created as the proxy for the external object.
    public TCComponentWolfObject[] newProxies = null;

    /**
     * Holds one exception for each external object that failed in createProxies. It is replaced by
     * a fresh list on every createProxies call.
     */
    protected ArrayList exceptionList = null;

    protected boolean displayErrFlag = true;

    // This field contains the AppEntry objects for the external application
    // that contains the object used to create this proxy link
    public static Map<String, NewObjectLinkCommand.AppEntry> appEntries = NewObjectLinkCommand.appEntries;

    // registry object for this class.
    private static Registry reg = null;

    // This value identifies the system creating these links.
    public static String localAppGuid = null;

    // The time-out value used by the web service implementation.
    public static int clientTimeOut = -1;

    /** 
     * constructor for this operation.
     */	 
    public NewProxyLinkOperation( TCSession session, Frame dsktp, String _appGuid, String[] _objUids, InterfaceAIFComponent[] _targets) {
        super();
        this.parentFrame = dsktp;
        this.appGuid = _appGuid;
        this.objUids = _objUids;
        this.pasteTargets = _targets;
    }

    /** 
     * constructor for this operation, for a single external object.
     */	 
    public NewProxyLinkOperation( TCSession session, Frame dsktp, String _appGuid, String _objUid, InterfaceAIFComponent[] _targets) {
        super();

        parentFrame = dsktp;
        appGuid = _appGuid;
        // A single UID is wrapped in a one-element array so that createProxies handles both
        // constructors with the same loop.
        objUids = new String[1];
        objUids[0] = _objUid;
        pasteTargets = _targets;
    }

    /** 
     * Get the session object for this operation.
     * @return the session.
     */	 
    public TCSession getSession() {
        // Narrows the inherited return type so that callers get TCSession without a cast.
        return (TCSession) super.getSession();
    }

    /** 
     * Get the newly created TC link information in the polymorphic abstraction.
     * The caller must transform the generic components to the teamcenter types.
     * @return the created links.
     */	 
    public TCComponent[] getNewObjectLinks()  {
        // The array cast relies on Java array covariance. The result is null when no proxy was
        // created or after executeOperation caught a TCException.
        return (TCComponent[]) newProxies;
    }

    /** 
     * Get the success flag, which indicates success or failure.
     * @return success flag.
     */	 
    public boolean getSuccessFlag() {
        return (successFlag);
    }

    /** 
     * Identifies the if any messages should be raised as a popup.
     * @param	flag	flag
     */		 
    public void setDisplayErrorFlag(boolean displayErrorFlag) {
        displayErrFlag = displayErrorFlag;
        return;
    }

    /** 
     * Get the Error flag value, which indicates if any messages should be raised as a popup.
     * @return 		flag
     */	 
    public boolean getDisplayErrorFlag() {
        return displayErrFlag;
    }

    /**
     * This method will generate a trace report for the external object identified by the
     * application GUID and object UID values.
     *
     *  
     */
    public void doTraceReport() throws Exception {
        // Only the first UID, objUids[0], is reported, even when several were given.
        Registry registry = Registry.getRegistry(this);
        String webServiceUrl = null;

        FileWriter outputStream = null;

        try {
            // getRemoteAppUrl throws when the application has no entry or no web service URL. The
            // URL is only checked for format and shown in error text; the service call itself goes
            // through the session.
            webServiceUrl = getRemoteAppUrl(appGuid);

            try {
                new URL(webServiceUrl);
            } catch (MalformedURLException uex) {
                throw new Exception(registry.getString("appUrlInvalid") + "\n" + "URL=" + webServiceUrl);
            }

            getSession().getUser();

            // create the parameter string for the Web Service access to the
            // remote application.
            String params = "APPGUID=" + appGuid + ";" + "ORIGINALUID=" + objUids[0] + ";";

            getSession().setStatus(registry.getString("remoteTraceReportFailedRemotely"));

            AiService aiService = AiService.getService(getSession());
            String methodResultValue = aiService.invoke("GetRemoteTraceReport", params);
            // Any reply without the substring "Success" counts as a failure. A reply that contains
            // it is written to the report file unchanged.
            if (methodResultValue.contains("Success") == false) {
                throw new Exception(registry.getString("remoteTraceReportFailedRemotely")
                                    + "\n" + "URL=" + webServiceUrl + "\n");
            } else {
                // This is a relative name, so the file lands in the working directory. FileWriter
                // overwrites any earlier report.
                String fileName = "extTraceReport.html";
                outputStream = new FileWriter(fileName);
                outputStream.write(methodResultValue);
                outputStream.flush();
                Runtime rt;
                if (Platform.getOS().equals(Platform.OS_WIN32)) {
                    String cmdStr = "rundll32 url.dll,FileProtocolHandler " + fileName;
                        rt = Runtime.getRuntime();
                        rt.exec(cmdStr);
                } else {
                    String chmodCmdStr = "chmod 666 " + fileName;
                    rt = Runtime.getRuntime();
                    rt.exec(chmodCmdStr);
                    String cmdStr = "netscape " + fileName;
                    rt = Runtime.getRuntime();
                    rt.exec(cmdStr);
                }
            }
        } catch (Exception e) {
            // Every failure, including the remote one, is wrapped again, so the final message
            // carries both the outer text and the inner text.
            throw new Exception(registry.getString("remoteTraceReportFailed") + "\n" + e);
        }
        finally{
         // The close runs in finally, so the file is released on both success and failure.
         if (outputStream != null) {
             outputStream.close();
         }
        }
    }

    /** This method is used to inform the external application that the
     * proxy link exists.  It is intended to be called from a Web Service
     * and is passed the identification information from the framework.
     */

    public boolean objectReferenced(String strSessionID, 
                                    TCComponentWolfObject proxyObj,
                                    String appGuid,
                                    String origUid,
                                    String linkType) throws Exception {

        // This either returns true or throws; it never returns false.
        Registry registry = Registry.getRegistry(this);

        String objReferencedStr = "";
        String webServiceUrl = null;

        try {
            webServiceUrl = getRemoteAppUrl(appGuid);

            try {
                new URL(webServiceUrl);
            } catch (MalformedURLException uex) {
                throw new Exception(registry.getString("appUrlInvalid") + "\n" + "URL=" + webServiceUrl);
            }

            getSession().getUser();

            // create the parameter string for the Web Service access to the
            // remote application.
            String params = "APPGUID=" + appGuid + ";" + "ORIGINALUID=" + origUid + ";" + "LINKTYPE=" + linkType + ";";

            getSession().setStatus(registry.getString("createLink"));

            AiService aiService = AiService.getService(getSession());
            String methodResultValue = aiService.invoke("ObjectReferenced", params);
            if (methodResultValue.contains("Success") == false) {
                throw new Exception(registry.getString("objReferencedFailedRemotely") + 
                                    "\n" + "URL=" + webServiceUrl + "\n");
            }

            return true;

        } catch (Exception e) {
            throw new Exception(registry.getString("objReferencedFailed") + "\n" + e);
        }
    }

    /**
     * This method is used to retrieve remote properties for the 
     * proxy link identified.  It is intended to be called from a Web Service.
     * This method is passed the identification information from the framework.
     * 
     * @param proxyObj Proxy object to get the remotes properties for.
     */
    public void getRemoteProperties(String strSessionID, 
                                    TCComponentWolfObject proxyObj,
                                    String appGuid,
                                    String origUid) throws Exception {

        Registry registry = Registry.getRegistry(this);

        String remotePropsStr = "";
        String webServiceUrl = null;

        try {
            webServiceUrl = getRemoteAppUrl(appGuid);

            try {
                new URL(webServiceUrl);
            } catch (MalformedURLException uex) {
                throw new TCException(registry.getString("appURLInvalid") + "\n" + "URL=" + webServiceUrl);
            }

            getSession().getUser();

            // create the parameter string for the Web Service access to the
            // remote application.
            String params = "APPGUID=" + appGuid + ";" + "ORIGINALUID=" + origUid + ";" + "ARRAYSIZE=" + 0 + ";";

            getSession().setStatus(registry.getString("getRemoteProperties"));

            String methodResultValue = null;

            AiService aiService = AiService.getService(getSession());
            methodResultValue = aiService.invoke("GetRemoteProperties", params);
            if (methodResultValue.contains("Success") == false) {
                throw new Exception(registry.getString("getRemotePropsFailedRemotely") + "\n" + "URL=" + webServiceUrl + "\n");
            } else {
                if (Debug.isOn("proxylink"))
                    Debug.println("Done updating new proxy.");
            }

        } catch (Exception e) {
            // Unlike the other remote calls, every failure here surfaces as a TCException.
            throw new TCException(registry.getString("getRemotePropsFailed") + "\n" + e);
        }
    }

    public void executeOperation() throws Exception {

        Registry registry = Registry.getRegistry(this);

        getSession().setStatus(registry.getString("createLink"));

        // Proxies are pasted only when at least one was created, because pasteProxies reads
        // newProxies[0].
        try {
            createProxies(DRAG_N_DROP_TYPE);
            if (newProxies != null) {
                pasteProxies();
            }
        } catch (TCException e) {

            // A TCException from creation or paste discards all results, reports the error and
            // ends the run.
            newProxies = null;
            String errMsg = registry.getString("failToCreate") + "\n" + e.toString();
            MessageBox.post(parentFrame, errMsg, e, registry.getString("error.TITLE"), 1, true);
            getSession().setReadyStatus();

            return;
        }
        // Per-object failures are reported after the successful proxies have already been pasted,
        // so a partial result stays in place.
        if (exceptionList != null && !exceptionList.isEmpty()) {
            StringBuffer errorMessage =
                new StringBuffer(registry.getString("failToCreate")).append(": \n");
            // The message reads "<failToCreate>: " followed by one exception per line.
            for (int index = 0, max = exceptionList.size(); index < max; index++) {
                errorMessage.append(exceptionList.get(index).toString()).append("  \n");
            }
            // With popups turned off, the errors are thrown to the caller instead of shown.
            if (displayErrFlag == false) {
                throw new TCException(errorMessage.toString());
            } else {
                MessageBox.post(parentFrame, errorMessage.toString(), registry.getString("error.TITLE"), 1, true);
            }
        }
        getSession().setReadyStatus();
    }

    /** 
     * Creates a Teamcenter link to specific external objects.
     * @param linkType Type of link to create.
     * @throws TCException    
     */	 
    public void createProxies(String linkType) throws TCException {
        if (Debug.isOn("proxylink")) {
            Debug.println("\n==================================================");
            Debug.println("Create Proxy : the following values were accepted:");
            Debug.println("==================================================");
            Debug.println("App.Guid - " + appGuid);
            for (int i = 0; i < objUids.length; ++i)
                Debug.println("Proxy " + (i + 1) + "  - " + objUids[i]);
        }

        // The type component is looked up once and reused for every UID.
        TCComponentWolfObjectType type =
            (TCComponentWolfObjectType) (getSession().getTypeService()
                                         .getTypeComponent("WolfObject"));

        ArrayList resultsList = new ArrayList();
        exceptionList = new ArrayList();

        for (String objUid: objUids) {
            TCComponentWolfObject newProxy = null;
            String sessionId = "UNUSED";

            try {
                // get the application type
                String appTypeStr = getAppTypeStr(appGuid);
                // A null here means the application name does not start with "Teamcenter". A
                // missing entry makes getAppTypeStr throw instead.
                if (appTypeStr == null) {
                    throw new TCException("Could identify application type");
                }
                
                // The proxy exists before the remote application is told about it. Any later
                // failure for this UID goes to the catch, which may delete it.
                newProxy = type.create(appGuid,
                                                               objUid, appTypeStr);

                NewObjectLinkCommand.AppEntry appEntry = appEntries.get(appGuid);
                if (appEntry != null && appEntry.launcher != null) {
                    // Set loader URL (navigation launcher)
                    String launcherUrl = appEntry.launcher + "?wolf_objectid=" +
                        objUid;
                    newProxy.setProperty("ext_obj_url", launcherUrl);
                } else {
                    throw new TCException(
                        "No launcher was found for the application " + appGuid);
                }

                if (objectReferenced(sessionId, newProxy, appGuid, objUid,
                                linkType) == true) {

                    if (linkType.equals(DRAG_N_DROP_TYPE)) {
                        getRemoteProperties(sessionId, newProxy, appGuid,
                                            objUid);
                    }
                    resultsList.add(newProxy);
                }
            } catch (Exception teE) {
                // A failed proxy is deleted only if nothing references it yet. A referenced one is
                // kept but left out of the results. An exception thrown by this cleanup leaves the
                // loop and reaches the caller.
                if (newProxy != null && 
                    (newProxy.getWhereReferencedCount() == 0)) {
                    newProxy.delete();
                }
                exceptionList.add(teE);
            }
        }
        // An empty result becomes null rather than an empty array; executeOperation uses the null
        // to skip pasting.
        if (resultsList.isEmpty()) {
            newProxies = null;
        } else {
            newProxies =
                    (TCComponentWolfObject[]) resultsList.toArray(new TCComponentWolfObject[resultsList.size()]);
        } // if we have results
        return;
    } // createProxies

    /**
     * Get the application type string from the local application cache.
     * @param _appGuid
     * @return  returnStr
     * @throws Exception
     */	 
    private String getAppTypeStr( String _appGuid ) throws Exception {
        String returnStr = null;

        Registry registry = Registry.getRegistry(this);

        // lookup the application entry information for the App GUID passed in
        NewObjectLinkCommand.AppEntry appEntry = appEntries.get(_appGuid);
        if (appEntry == null) {
            throw new Exception( registry.getString("appUrlNotFound") +
                    "\n" + "AppGuid=" + _appGuid);
        }
        
        // the more specific prefix has to be tested first
        if (appEntry.appName.startsWith("Teamcenter Requirements")) {
            returnStr = "Requirements";
        } else if (appEntry.appName.startsWith("Teamcenter")) {
            returnStr = "Engineering";
        }
        
        return returnStr;
    }
	
    
    /** 
     * Pastes the link objects in their proper locations.
     * @throws TCException    
     */	 
    public void pasteProxies()  throws TCException {
        // When targets are null nothing is pasted. Otherwise newProxies must be non-empty.
        if (pasteTargets != null) {
            for (InterfaceAIFComponent comp: pasteTargets) {
                // Each target must be a TCComponent, or the cast throws ClassCastException.
                TCComponent target = (TCComponent)comp;
                // The relation is chosen from the first proxy only and then used for all proxies
                // on this target.
                String rel_type = target.getPreferredPasteRelation(newProxies[0]);
                target.add(rel_type,(TCComponent[])newProxies);
            }
        }
    }
	
    /** 
     * Provide local access to the proxy object identifier.
     * @param _objUid identifier of the external object.
     */	 
    public void setObjUid(String _objUid) {
        // Replaces the whole UID list with this single UID.
        objUids = new String[1];
        objUids[0] = _objUid;
    }
	
    /** 
     * Lookup the URL to send a Web Service request to.  The AppGuid value
     * is used to indicate which application.
     * 
     * @param	_appGuid	Application GUID
     * @return 				The URL
     * @throws 	Exception
     */
    public static String getRemoteAppUrl(String _appGuid) throws Exception {
        // The static registry is loaded on first use and shared by all instances. It is needed
        // only for the error text.
        if (reg == null) {
            reg = Registry.getRegistry(NewProxyLinkOperation.class);
        }

        NewObjectLinkCommand.AppEntry appEntry = appEntries.get(_appGuid);
        // An entry without a web service URL is treated the same as a missing entry.
        if (appEntry != null && appEntry.webServiceUrl != null) {
            return appEntry.webServiceUrl;
        }
        throw new Exception( reg.getString("appUrlNotFound") +
                    "\n" + "AppGuid=" + _appGuid);
    }
}
