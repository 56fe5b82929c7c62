package com.teamcenter.rac.interop;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.InterfaceVVIGenerator;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentIssueReport;
import com.teamcenter.rac.kernel.TCComponentIssueReportRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentVisStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.services.internal.rac.visualization.DataManagementService;
import com.teamcenter.services.internal.rac.visualization.StructureManagementService;
import com.teamcenter.services.internal.rac.visualization._2008_06.DataManagement;
import com.teamcenter.services.internal.rac.visualization._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.CredentialManager;
import com.teamcenter.soa.exceptions.CanceledOperationException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class generates VVI file which will be consumed by the viewer when it is launched.
 * An important concept when consuming this class is to understand the VVI Info Stack.
 * When you push an object using addlaunchVisData, we do not write out
 * the ticket info until the actual createLaunchFile call has been made.
 * E.g. In the following code  you are pushing
 * 1 object (obj1) onto the Stack and writing out the VVI file with one object in it.  The VVI file
 * will have no reference to obj2, obj3, obj4, obj5 due to the fact that those objects
 * were put onto the stack AFTER createLaunchFile() was called. There would need the be a new
 * createLaunchFile() call to get those objects into the VVI file.
 *
 * <br>addlaunchVisData(obj1);
 * <br>createLaunchFile();
 * <br>addlaunchVisData(obj2);
 * <br>addlaunchVisData(obj3);
 * <br>addlaunchVisData(obj4);
 * <br>addlaunchVisData(obj5);
 */

public class VVIGenerator implements InterfaceVVIGenerator {

    private static final Logger logger = Logger.getLogger(VVIGenerator.class);

    /**
     * One queued launch entry: the object (a component, or a path String when isLocal), an
     * optional item or revision parent, the operation and extra key/value pairs.
     */
    private class LaunchVisData {

        boolean isLocal = false;
        Object launchObj = null;
        TCComponent parent = null;
        String operation = "";
        Map<String, String> additionalProperties;
    }

    private final Registry appReg;
    private TCSession session = null;
    private DataManagement.IdInfo[] idinfos = null;
    private DataManagement.SessionInfo session_Info = null;
    private DataManagement.ServerInfo server_Info = null;
    private DataManagement.UserAgentDataInfo userAgentData_Info = null;
    private Vector<LaunchVisData> launch_object_infos = null;
    private List<TCComponentBOMLine> bomLines = null;
    private Map<String, String> additionalinfoFor3DSnapshotData = null;
    private int totalVisViewSnapshots = 0;
    private boolean isViewerEmbedded = true; // default to true

    /**
     * The key under which a local file path is sent in place of a component id.
     */
    private static final String LOCAL_FILE_PATH = "Path";
    /**
     * Prefix put before the server IOR to form the discriminator of an embedded two tier viewer.
     */
    private static final String VIS_IOR_KEY = "IOR_SESSID_";
    private static final String VIS_VVI_TRANSIENT_DOC = "TransientDoc";
    private static final String VIEWER_SESSION_SHARING_ENABLED = "viewerShareSession";

    /**
     * Constructor required to initialize some stateful data, such as userApplication, userAppVersion and
     * additional information (current perspective and application ids) sent with each launch request.
     */

    public VVIGenerator(TCSession session) {
        appReg = Registry.getRegistry(this);
        String loglevel = appReg.getString("LOGLEVEL", "interop_warn");
        // Interop logging is started only when debug output is on.
        if (Debug.isOn()) {
            InteropSessionManager.startLogging(loglevel);
        }
        this.session = session;
        this.launch_object_infos = new Vector<LaunchVisData>();
        // userAgentData_Info and bomLines are created only when the session has a SOA connection.
        // The component based createLaunchFile overloads use bomLines, and launchFile refuses to
        // launch without userAgentData_Info.
        Connection con = session.getSoaConnection();
        if (con != null) {
            this.userAgentData_Info = new DataManagement.UserAgentDataInfo();
            Registry reg = Registry.getRegistry("com.teamcenter.rac.aif.aif");
            String version = reg.getString("InternalVersion");
            this.userAgentData_Info.userApplication = "RAC";
            this.userAgentData_Info.userAppVersion = version;
            String perspectiveId = PlatformHelper.getCurrentPerspective().getId();
            this.userAgentData_Info.userAdditionalInfo.put("RAC_Perspective_ID", perspectiveId);
            String applicationId = AIFUtility.getCurrentApplication().getApplicationId();
            this.userAgentData_Info.userAdditionalInfo.put("RAC_Application_ID", applicationId);
            this.bomLines = new ArrayList<TCComponentBOMLine>();
        }
    }

    /**
     * Adds the components to the launch data. The BOMLines among them are collected and packed
     * into a single Structure Context, which is added as a transient document.
     *
     * @param components the components to launch
     * @param label not used
     * @param operation the view operation
     * @return the VVI file handle
     *
     * @throws TCException if there are problems retrieving information from the server
     */
    @Override
    public File createLaunchFile(TCComponent[] components, String label, String operation) throws TCException {

        // Reset before collecting, so snapshot numbering and the structure context cover only this
        // call's components. The queued launch entries are not cleared here.
        additionalinfoFor3DSnapshotData = null;
        totalVisViewSnapshots = 0;
        bomLines.clear();

        for (int ndx = 0; ndx < components.length; ndx++) {
            createLaunchFileWorker(components[ndx], null, operation);
        }

        // BOM lines never become entries of their own. All of them go into one structure context,
        // which is queued after every other component. If the service returns no context, the BOM
        // lines are left out of the file.
        if (bomLines.size() > 0) {
            TCComponentVisStructureContext vsc = createVisStructureContext(bomLines.toArray(new TCComponentBOMLine[0]));
            if (vsc != null) {
                Map<String, String> additionalProperties = new Hashtable<String, String>();
                additionalProperties.put(VIS_VVI_TRANSIENT_DOC, "True");
                addlaunchVisData(vsc, null, operation, false, additionalProperties);
            }
        }

        return (createLaunchFile());
    }

    /**
     * Adds the components to the launch data. The BOMLines among them are collected and packed
     * into a single Structure Context, which is added as a transient document. includeChildNodes flag
     * determines if the child nodes of the bomlines are part of structure context model.
     *
     * @param components the components to launch
     * @param label not used
     * @param operation the view operation
     * @param includeChildNodes whether child nodes are included in the structure context
     * @return the VVI file handle
     *
     * @throws TCException if there are problems retrieving information from the server
     */
    @Override
    public File createLaunchFile(TCComponent[] components, String label, String operation, boolean includeChildNodes) throws TCException {

        additionalinfoFor3DSnapshotData = null;
        totalVisViewSnapshots = 0;
        bomLines.clear();

        for (int ndx = 0; ndx < components.length; ndx++) {
            createLaunchFileWorker(components[ndx], null, operation);
        }

        if (bomLines.size() > 0) {
            TCComponentVisStructureContext vsc = createVisStructureContext(bomLines.toArray(new TCComponentBOMLine[0]),
                    includeChildNodes);
            if (vsc != null) {
                Map<String, String> additionalProperties = new Hashtable<String, String>();
                additionalProperties.put(VIS_VVI_TRANSIENT_DOC, "True");
                addlaunchVisData(vsc, null, operation, false, additionalProperties);
            }
        }

        return (createLaunchFile());
    }

    /**
     * Adds the components of the contexts to the launch data. The BOMLines among them are collected and
     * packed into a single Structure Context, which is added as a transient document.
     *
     * @param componentContexts the component contexts to launch
     * @param label not used
     * @param operation the view operation
     * @return the VVI file handle
     *
     * @throws TCException if there are problems retrieving information from the server
     */
    @Override
    public File createLaunchFile(AIFComponentContext[] componentContexts, String label, String operation) throws TCException {

        additionalinfoFor3DSnapshotData = null;
        totalVisViewSnapshots = 0;
        bomLines.clear();

        for (int ndx = 0; ndx < componentContexts.length; ndx++) {
            createLaunchFileWorker(componentContexts[ndx], operation);
        }

        if (bomLines.size() > 0) {
            TCComponentVisStructureContext vsc = createVisStructureContext(bomLines.toArray(new TCComponentBOMLine[0]));
            if (vsc != null) {
                Map<String, String> additionalProperties = new Hashtable<String, String>();
                additionalProperties.put(VIS_VVI_TRANSIENT_DOC, "True");
                addlaunchVisData(vsc, null, operation, false, additionalProperties);
            }
        }

        return (createLaunchFile());
    }

    /**
     * Adds the components of the contexts to the launch data. The BOMLines among them are collected and
     * packed into a single Structure Context, which is added as a transient document. includeChildNodes is
     * flag to decide if child nodes of the BOMlines are part of stucture context model.
     *
     * @param componentContexts the component contexts to launch
     * @param label not used
     * @param operation the view operation
     * @param includeChildNodes whether child nodes are included in the structure context
     * @return the VVI file handle
     *
     * @throws TCException if there are problems retrieving information from the server
     */
    @Override
    public File createLaunchFile(AIFComponentContext[] componentContexts, String label, String operation, boolean includeChildNodes)
        throws TCException {

        additionalinfoFor3DSnapshotData = null;
        totalVisViewSnapshots = 0;
        bomLines.clear();

        for (int ndx = 0; ndx < componentContexts.length; ndx++) {
            createLaunchFileWorker(componentContexts[ndx], operation);
        }

        if (bomLines.size() > 0) {
            TCComponentVisStructureContext vsc = createVisStructureContext(bomLines.toArray(new TCComponentBOMLine[0]),
                    includeChildNodes);
            if (vsc != null) {
                Map<String, String> additionalProperties = new Hashtable<String, String>();
                additionalProperties.put(VIS_VVI_TRANSIENT_DOC, "True");
                addlaunchVisData(vsc, null, operation, false, additionalProperties);
            }
        }

        return (createLaunchFile());
    }

    @Override
    public File createLaunchFile() throws TCException {
        Debug.println("interop_debug", "createLaunchFile() --> ");
        // Every queued entry is sent once; the list is emptied after the entries have been built.
        int launched_objs_size = this.launch_object_infos.size();
        Debug.println("interop_debug", "createLaunchFile() --> launched_objs_size : " + launched_objs_size);
        Vector<DataManagement.IdInfo> vt_id_info = new Vector<DataManagement.IdInfo>();

        for (int index = 0; index < launched_objs_size; index++) {
            LaunchVisData lData = this.launch_object_infos.get(index);
            Object launchObject = lData.launchObj;
            //< check if object is null
            if (launchObject != null) {
                String operation = lData.operation;
                Map<String, String> additionalProperties = lData.additionalProperties;
                boolean isLocal = lData.isLocal;
                DataManagement.IdInfo id_info = new DataManagement.IdInfo();
                // check whether object is a local file path
                if (isLocal && (launchObject instanceof String)) {
                    id_info.id = null;
                    id_info.idAdditionalInfo.put(LOCAL_FILE_PATH, launchObject);
                } else if (launchObject instanceof TCComponent) {
                    id_info.id = (TCComponent) launchObject;
                }

                TCComponent parentObject = lData.parent;

                // At most one of item and itemRev is set. Parents of any other type are sent as
                // neither.
                if ((parentObject != null) && (parentObject instanceof TCComponentItem)) {
                    id_info.item = (TCComponentItem) parentObject;
                    id_info.itemRev = null;
                } else if ((parentObject != null) && (parentObject instanceof TCComponentItemRevision)) {
                    id_info.item = null;
                    id_info.itemRev = (TCComponentItemRevision) parentObject;
                } else {
                    id_info.item = null;
                    id_info.itemRev = null;
                }

                id_info.operation = operation;

                // To launch the viewer in TCCS mode, add TCCS_ENV_NAME value to additional properties
                Connection con = this.session.getSoaConnection();
                if (con != null) {
                    String tccs_env_name = con.getOption("TCCS_ENV_NAME");
                    if (tccs_env_name != null) {
                        // When the entry had a map, this puts the key into that stored map itself,
                        // so it is still there on later calls. A null map is replaced only for
                        // this request.
                        if (additionalProperties == null)
                            additionalProperties = new Hashtable<String, String>();

                        if (additionalProperties != null)
                            additionalProperties.put("TCCSEnvName", tccs_env_name);
                    }
                }

                int add_Info_size = 0;
                if (additionalProperties != null) {
                    add_Info_size = additionalProperties.size();
                }

                if (add_Info_size > 0) {
                    Set<Map.Entry<String, String>> mapset = additionalProperties.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = mapset.iterator();
                    // The loop is bounded by the size read above. Keys copied here override
                    // earlier idAdditionalInfo keys of the same name, including "Path".
                    for (int index_info = 0; index_info < add_Info_size; index_info++) {
                        Map.Entry<String, String> map = iterator.next();
                        String key = map.getKey();
                        String value = map.getValue();
                        id_info.idAdditionalInfo.put(key, value);
                    }
                }

                vt_id_info.add(id_info);
            }
        }
        Debug.println("interop_debug", "createLaunchFile() --> avaiable objects : " + vt_id_info.size());
        // Replaced on every call, so launchFile only sees the entries built in this pass.
        this.idinfos = new DataManagement.IdInfo[vt_id_info.size()];
        vt_id_info.toArray(this.idinfos);
        this.launch_object_infos.clear();

        return (launchFile());
    }

    private void createLaunchFileWorker(AIFComponentContext componentContext, String operation) throws TCException {

        TCComponent companion = (TCComponent) componentContext.getComponent();
        TCComponent parent = (TCComponent) componentContext.getParentComponent();

        // Model view objects keep their context parent and bypass the type handling of the other
        // worker. A non-empty context string is sent as RelationContextProperty.
        if (companion.isTypeOf(new String[] { "Fnd0ModelViewProxy", "Fnd0ModelViewPalette", "Fnd0DisclosedModelViewData" })) {
            Map<String, String> additionalInformation = new Hashtable<String, String>();

            // This assumes the context is a String; only a non-empty one is passed along.
            if (!((String) componentContext.getContext()).isEmpty()) {
                additionalInformation.put("RelationContextProperty", (String) componentContext.getContext());
            }
            addlaunchVisData(companion, parent, operation, false, additionalInformation);
        } else {
            createLaunchFileWorker(companion, parent, operation);
        }
    }

    private void createLaunchFileWorker(TCComponent component, TCComponent pseudoFolder, String operation) throws TCException {
        TCComponent owningComponent = null;
        TCComponent parent = null;
        Map<String, String> additionalInformation = null;
        String objType = "";

        // First get the parent of either the pseudo folder or the parent or null
        if ((pseudoFolder != null) && (pseudoFolder instanceof TCComponentPseudoFolder)) {
            owningComponent = ((TCComponentPseudoFolder) pseudoFolder).getOwningComponent();
            if (owningComponent instanceof TCComponentIssueReportRevision) {
                parent = owningComponent;
            }
        } else if ((pseudoFolder != null) && (pseudoFolder instanceof TCComponentIssueReportRevision)) {
            parent = pseudoFolder;
        }

        if (component instanceof TCComponentBOMLine) {
            bomLines.add((TCComponentBOMLine) component);
        } else if (component != null) {
            // determine the type so it can decide if it is a snapshot or not
            objType = component.getType();

            if (objType.equals("Vis_Snapshot_2D_View_Data")) {
                additionalInformation = attachBaseDocUID(component);

                if ((parent != null) && (parent instanceof TCComponentIssueReportRevision)) {
                    // put the Issue Revision uid the snapshot belongs to
                    additionalInformation.put("IssueRevision_UID", parent.getUid());
                }

                addlaunchVisData(component, parent, operation, false, additionalInformation);
            } else if (objType.equals("SnapShotViewData")) {
                // 3D snapshots: the first one sets up the baseDoc info, each further snapshot appends
                // its uid to the same additional info.

                if (additionalinfoFor3DSnapshotData == null || (additionalinfoFor3DSnapshotData.size() == 0)) {
                    additionalinfoFor3DSnapshotData = attachBaseDocUID(component);
                    totalVisViewSnapshots = 1;

                    if ((parent != null) && (parent instanceof TCComponentIssueReportRevision)) {
                        // put the Issue Revision uid the snapshot belongs to
                        additionalinfoFor3DSnapshotData.put("IssueRevision_UID", parent.getUid());
                    }
                    // Now that we added any basedoc information and any Issue Revision uid if needed, pass it along
                    addlaunchVisData(component, parent, operation, false, additionalinfoFor3DSnapshotData);
                } else {
                    // there is already a snapshot - number this one using totalVisViewSnapshots.
                    String baseDocSkeleton = new String("VisDoc_UID");
                    totalVisViewSnapshots++;
                    baseDocSkeleton += "_" + totalVisViewSnapshots;

                    additionalinfoFor3DSnapshotData.put(baseDocSkeleton, component.getUid());
                    additionalinfoFor3DSnapshotData.put("NumSnapshots", Integer.toString(totalVisViewSnapshots));

                    I_SnapshotAttachmentService attach = (I_SnapshotAttachmentService) OSGIUtil.getService(Activator.getDefault(),
                            I_SnapshotAttachmentService.class.getName());
                    // The gallery selection of a merged snapshot is cleared once its uid is part
                    // of the shared map.
                    attach.clearSnapshotGallerySelection(component);
                }
            } else if (objType.equals("Vis_Session")) {
                // This replaces the shared 3D snapshot map. A later 3D snapshot in the same call
                // then sees a non-empty map and appends its uid to this session's entry instead of
                // starting a new one.
                additionalinfoFor3DSnapshotData = attachBaseDocUID(component);
                if (additionalinfoFor3DSnapshotData != null && additionalinfoFor3DSnapshotData.size() > 0) {
                    addlaunchVisData(component, parent, operation, false, additionalinfoFor3DSnapshotData);
                } else {
                    addlaunchVisData(component, parent, operation, false, null);
                }
            } else {
                if ((objType.equals("IssueReport"))) {
                    // the issue is only added if it has a latest revision, whose uid is passed along
                    TCComponentItemRevision itemRev = ((TCComponentIssueReport) component).getLatestItemRevision();
                    if (itemRev != null) {
                        additionalInformation = new HashMap<String, String>();
                        additionalInformation.put("IssueRevision_UID", itemRev.getUid());
                        addlaunchVisData(component, parent, operation, false, additionalInformation);
                    }
                } else if ((objType.equals("IssueReportRevision"))) {
                    additionalInformation = new HashMap<String, String>();
                    additionalInformation.put("IssueRevision_UID", component.getUid());
                    addlaunchVisData(component, parent, operation, false, additionalInformation);
                } else {
                    if ((parent != null) && (parent instanceof TCComponentIssueReportRevision)) {
                        // component attached to an Issue Revision - pass the Issue Revision uid
                        additionalInformation = new HashMap<String, String>();
                        additionalInformation.put("IssueRevision_UID", parent.getUid());
                        addlaunchVisData(component, parent, operation, false, additionalInformation);
                    } else
                        addlaunchVisData(component, parent, operation, false, null);
                }
            }
        }
    }

    private File launchFile() throws TCException {
        Debug.println("interop_debug", "launchFile() --> ");
        DataManagement.VVITicketsResponse rd = null;
        String errorMessage;

        ///< ensure that session and server info is already initialized
        if ((this.session_Info == null) && (this.server_Info == null)) {
            setConnectionInfo();
        }
        TCException ex_th = null;
        // No entries, or no connection info, ends in the generic launch error before any service
        // call.
        if ((this.idinfos.length > 0) && (this.server_Info != null) && (this.userAgentData_Info != null)
                && (this.session_Info != null)) {
            Debug.println("interop_debug", "Invoke the createLaunchFile SOA service:");
            DataManagementService dmService = DataManagementService.getService(this.session);
            rd = dmService.createLaunchFile(this.idinfos, this.server_Info, this.userAgentData_Info, this.session_Info);

            String launch_file_ticket = rd.ticket;
            ///< check for partial errors
            ex_th = SoaUtil.checkPartialErrorsNoThrow(rd.serviceData);

            // When a ticket comes back, partial errors are only logged and the file is still
            // downloaded. Without a ticket, a partial error is thrown in preference to the generic
            // message.
            if ((launch_file_ticket != null) && launch_file_ticket.length() != 0) {
                Debug.println("interop_debug", "vvi file ticket not empty.");
                if (ex_th != null) {
                    Debug.println("interop_warn", ex_th.getDetailsMessage());
                }
                File vvi_file = downloadFileFromTranscientVolume(launch_file_ticket);
                ///< throw exception
                if (vvi_file == null) {
                    Debug.println("interop_debug", "vvi file not downloaded successfully.");
                    errorMessage = appReg.getString("INTEROP_LAUNCH_ERROR");
                    TCException tcEx = new TCException(errorMessage);
                    throw (tcEx);
                }
                if (vvi_file != null) {
                    // The downloaded file is kept until the JVM exits.
                    vvi_file.deleteOnExit();
                }

                return (vvi_file);
            } else {
                if (ex_th != null) {
                    throw ex_th;
                } else {
                    Debug.println("interop_debug", "readticket empty.");
                    errorMessage = appReg.getString("INTEROP_LAUNCH_ERROR");
                    TCException tcEx = new TCException(errorMessage);
                    throw (tcEx);
                }
            }
        } else {
            Debug.println("interop_debug", "input parameters are not valid.");
            errorMessage = appReg.getString("INTEROP_LAUNCH_ERROR");
            TCException tcEx = new TCException(errorMessage);
            throw (tcEx);
        }
    }

    public interface I_SnapshotAttachmentService {
        // Received via OSGIUtil; used to look up the baseDoc of a snapshot and to clear the
        // current Gallery selection once a snapshot has been added to the VVI ticket

        InterfaceAIFComponent[] getSelectedSnapshotInGallery();

        void clearSnapshotGallerySelection(InterfaceAIFComponent clearThisGallerySnapshot);

        TCComponent getBaseDoc(TCComponent referencedSnapshotView);

        void addSnapshotBaseDocPair(InterfaceAIFComponent view, TCComponent baseDoc);

    }

    /**
     * Builds the additional information holding the baseDoc uid of a snapshot.
     *
     * @param component the snapshot
     * @return the additional information, empty if the snapshot has no baseDoc
     */
    private Map<String, String> attachBaseDocUID(TCComponent component) {
        // The result is never null; it is empty when the snapshot has no baseDoc.
        Map<String, String> additionalInformation = new HashMap<String, String>();
        I_SnapshotAttachmentService attach = OSGIUtil.getService(Activator.getDefault(),
                I_SnapshotAttachmentService.class);
        TCComponent baseDoc = attach.getBaseDoc(component);

        if (baseDoc != null) {
            // 2D need basedoc uid,3D need structureContext uid
            if (component.getType().equals("Vis_Snapshot_2D_View_Data")) {
                additionalInformation.put("BaseDoc_UID", baseDoc.getUid());
            } else {
                TCComponentVisStructureContext chunk = null;

                try {
                    TCComponentBOMLine[] lines = new TCComponentBOMLine[] { (TCComponentBOMLine) baseDoc };
                    chunk = createVisStructureContext(lines);
                } catch (TCException e) {
                    logger.error(e.getClass().getName(), e);
                }

                if (chunk != null) {
                    additionalInformation.put("BaseDoc_UID", chunk.getUid());
                    additionalInformation.put("BaseDocTransient", "TRUE");
                }
            }
        }

        return additionalInformation;
    }

    private File downloadFileFromTranscientVolume(String ticket) throws TCException {
        String vvi_file_kind = "IMD";
        // The name is made from the export directory and the current milliseconds. At 12345 ms
        // with a ticket ending in "vvi" it is ".../some_12345.vvi". Two downloads in the same
        // millisecond get the same name.
        String transient_file_name = FileUtility.getExportDir() + "/some_" + String.valueOf(System.currentTimeMillis());
        String dsType = null;
        String extension = ".vfz";

        // Any ticket not ending in "vvi" is saved with the .vfz extension.
        if(ticket.endsWith("vvi")){
            extension = ".vvi";
        }

        ticket = FmsFileCacheProxy.RegisterTicket(ticket);
        transient_file_name = transient_file_name+extension;
        File vvi_file = FmsFileCacheProxy.DownLoadTransientFile(vvi_file_kind, null, dsType, ticket, transient_file_name);

        return vvi_file;

    }

    ///
    /// This method returns a TCComponentVisStructureContext by invoking the
    /// StructureManagementService service.
    ///
    /// @param occurrencesList
    ///            BomLines to be packed into a Structure Context
    /// @return
    ///         A TCComponentVisStructureContext
    /// @throws TCException
    ///             subclass of TCException
    private TCComponentVisStructureContext createVisStructureContext(TCComponentBOMLine[] occurrencesList) throws TCException {
        TCComponentVisStructureContext returnStructureContext = null;

        // One input is sent, and only the first output's structure recipe is used. Partial errors
        // are checked before the output is read. A null response or empty output gives null.
        StructureManagement.CreateVisSCsFromBOMsInfo[] inputs = new StructureManagement.CreateVisSCsFromBOMsInfo[1];

        inputs[0] = new StructureManagement.CreateVisSCsFromBOMsInfo();
        inputs[0].clientId = "BOMLines";
        inputs[0].occurrencesList = occurrencesList;
        inputs[0].staticStructureFile = null;

        StructureManagementService vmService = StructureManagementService.getService(session);

        StructureManagement.CreateVisSCsFromBOMsResponse response = vmService.createVisSCsFromBOMs(inputs);

        if (null != response) {
            SoaUtil.checkPartialErrors(response.serviceData);
            if ((null != response.output) && (response.output.length > 0)) {
                returnStructureContext = response.output[0].structureRecipe;
            }
        }

        return returnStructureContext;
    }

    /**
     * This method returns a TCComponentVisStructureContext by invoking the
     * StructureManagementService service.
     *
     * @param occurrencesList
     *            BomLines to be packed into a Structure Context
     * @param includeChildNodes
     *            whether child nodes are included in the Structure Context
     * @return
     *         A TCComponentVisStructureContext
     * @throws TCException
     *             subclass of TCException
     */
    private TCComponentVisStructureContext createVisStructureContext(TCComponentBOMLine[] occurrencesList, boolean includeChildNodes)
        throws TCException {
        TCComponentVisStructureContext returnStructureContext = null;

        com.teamcenter.services.rac.visualization._2013_12.StructureManagement.CreateVisSCsFromBOMsInfo[] inputs = new com.teamcenter.services.rac.visualization._2013_12.StructureManagement.CreateVisSCsFromBOMsInfo[1];

        inputs[0] = new com.teamcenter.services.rac.visualization._2013_12.StructureManagement.CreateVisSCsFromBOMsInfo();
        inputs[0].clientId = "BOMLines";
        inputs[0].occurrencesList = occurrencesList;
        inputs[0].staticStructureFile = null;
        // The flag is sent as a one-element string array, "true" or "false", under
        // IncludeChildNodes. The SOA context map is sent empty.
        inputs[0].createVisSCOptions = new HashMap<String, String[]>();
        String childnodestring = "false";
        if (includeChildNodes) {
            childnodestring = "true";
        }
        inputs[0].createVisSCOptions.put("IncludeChildNodes", new String[] { childnodestring });

        HashMap<String, String> soaContextMap = new HashMap<String, String>();

        com.teamcenter.services.rac.visualization._2013_12.StructureManagement vmService = com.teamcenter.services.rac.visualization.StructureManagementService.getService(session);

        com.teamcenter.services.rac.visualization._2011_02.StructureManagement.CreateVisSCsFromBOMsResponse response = vmService
                .createVisSCsFromBOMsWithOptions(inputs, soaContextMap);

        if (null != response) {
            SoaUtil.checkPartialErrors(response.serviceData);
            if ((null != response.output) && (response.output.length > 0)) {
                returnStructureContext = response.output[0].structureRecipe;
            }
        }

        return returnStructureContext;
    }

    /**
     * This only has an effect before the first launch, because the connection info that depends on
     * it is built once.
     */
    @Override
    ///
    /// Check for embedded viewer
    ///
    /// @param boolean value: if true setup session Discriminator, default is true
    ///
    public void setEmbeddedMode(boolean embedded) {
        isViewerEmbedded = embedded;
    }

    private void setConnectionInfo() {
        Connection con = session.getSoaConnection();
        if (con != null) {
            ///< set the session info
            this.session_Info = new DataManagement.SessionInfo();
            this.server_Info = new DataManagement.ServerInfo();

            // check for four tier
            if (isFourTier()) {
                this.server_Info.hostpath = con.getHostPath();
                this.session_Info.sessionDescriminator = "";

                // default is to set up a unique session - see if we want to allow sharing
                try {
                    CredentialManager cm = con.getCredentialManager();
                    String[] credentials = cm.getCredentials((InvalidUserException) null);

                    // see if we want to allow sharing of the session or not.  Defaults to true.
                    boolean shareSession = appReg.getBoolean(VIEWER_SESSION_SHARING_ENABLED, true);
                    if ((isViewerEmbedded) || shareSession)
                        this.session_Info.sessionDescriminator = credentials[4];
                } catch (CanceledOperationException e) {
                    // credentials not available - keep the empty session discriminator
                }
                this.server_Info.protocol = "http";
                this.server_Info.servermode = 4;
            } else {
                // Retrieve the IOR
                String iorString = null;
                try {
                    Debug.println("interop_debug", "Retrieve TcServerIOR.");
                    iorString = session.getTcServerIOR();
                } catch (Exception e) {
                    iorString = null;
                }

                // If the IOR cannot be read or is empty, the session id is used instead. With an
                // IOR and a viewer that is not embedded, the discriminator is left unset.
                if (iorString == null || iorString.length() == 0) {
                    Debug.println("interop_debug", "IOR string is empty.");
                    this.session_Info.sessionDescriminator = session.getSessionID();
                } else {
                    Debug.println("interop_debug", "IOR string is not empty.");

                    if (isViewerEmbedded)
                        this.session_Info.sessionDescriminator = VIS_IOR_KEY + iorString;
                }

                // For two tier server compatability
                String hostpath = (con.getHostPath() != null ? con.getHostPath() : "");

                boolean tccsEnabled = TCSession.isTccs();
                boolean isFourTierTCCS = session.isTccs4Tier();

                if (tccsEnabled && !isFourTierTCCS && hostpath.isEmpty()) {
                    Debug.println("interop_debug", "Construct hostpath for 2tier TCCS.");
                    hostpath = con.getProtocol() + "://" + con.getOption("TCCS_ENV_NAME");
                }

                this.server_Info.protocol = con.getProtocol();
                this.server_Info.hostpath = hostpath;
                this.server_Info.servermode = 2;
            }

            ///< set session addition info
            String locale = session.getCredentials().getLocaleIdentifier();
            this.session_Info.sessionAdditionalInfo.put("SessionLocale", locale);
        }
    }

    ///
    /// Checks for 4-Tier mode
    ///
    private boolean isFourTier() {
        boolean isFourTier = false;

        // Under TCCS, only the session's TCCS four tier flag decides; the global four tier flag is
        // consulted only without TCCS.
        boolean isTcccsEnabled = TCSession.isTccs();

        if (isTcccsEnabled) {
            if (session.isTccs4Tier()) {
                Debug.println("interop_debug", "VVIGenerator->isFourTier().");
                isFourTier = true;
            }
        } else if (TCSession.isFourTier()) {
            Debug.println("interop_debug", "VVIGenerator->isFourTier().");
            isFourTier = true;
        }
        return isFourTier;
    }

    @Override
    public void addlaunchVisData(Object obj, TCComponent parent, String operation, boolean isLocal,
            Map<String, String> additionalInformation) {
        // The map is stored as given, not copied. Changes the caller or this class makes to it
        // later appear in the entry when createLaunchFile() runs.
        LaunchVisData lVisData = new LaunchVisData();
        lVisData.isLocal = isLocal;
        lVisData.launchObj = obj;
        lVisData.parent = parent;
        lVisData.operation = operation;
        lVisData.additionalProperties = additionalInformation;
        // Entries only queue up here; nothing is written until createLaunchFile() is called.
        launch_object_infos.add(lVisData);
    }
}
