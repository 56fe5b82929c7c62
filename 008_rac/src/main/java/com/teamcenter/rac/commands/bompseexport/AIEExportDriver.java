package com.teamcenter.rac.commands.bompseexport;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCAIEPersistentConnService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAppDataModelDefinition;
import com.teamcenter.rac.kernel.TCComponentAppDataModelDefinitionType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentConnection;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentEncapsulation;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTool;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.StringViewerDialog;

import java.awt.Frame;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/**
 * AIE export driver object: delegates to PSE services to retrieve data and
 * perform export. On The client side this class provides the driver with user
 * data that comes from Java GUI elements.
 */
public class AIEExportDriver {

    TCSession tcSession;

    TCUserService userService;

    private Registry registry;

    private Frame parentFrame;

    private AIECheckoutTreeNode[] rootNodes;

    private AIEExportDialog selectionDialog;

    private AIEDatasetName[] AIEMasterDatasetTypeNames;

    private String changeID;

    private String reason;

    private String datasetTypeName;

    private TCComponentDatasetDefinition[] datasetTypes;

    private TCComponentTool tool;

    private String[] AIEDatasetTypeNames;

    private HashMap nodeDataMap;

    private HashMap dsToolCombinations;

    private TCComponentBOMLine bomTopLine;

    private TCComponentBOMLine currBOMLine;

    private TCComponentItemRevision topItemRev;

    private TCComponentConnection selectedConn;

    private TCComponentBOMWindow window;

    private TCAIEPersistentConnService persistentConnService;

    public static final int USER_REQUEST_CHECKOUT = 0x0;

    public static final int USER_REQUEST_EXPORT = 0x1;

    public static final int USER_REQUEST_NONE = 0x2;

    /**
     * Construct the export driver prior to performing checkout and export
     * requests.
     *
     * @param parentFrame
     * @param tcSession
     */
    public AIEExportDriver(Frame parentFrame, TCSession tcSession) {
        this.tcSession = tcSession;

        userService = tcSession.getUserService();

        this.parentFrame = parentFrame;

        registry = Registry.getRegistry(this);
    }

    /**
     * Retrieve the master dataset types for the AIE package. They are read from
     * the preference settings <code>AIE_master_family_list</code> and
     * <code>AIE_<MASTER_FAMILY>_master_ds_types</code>; each master type is
     * kept only if it is among the dataset types registered to the server (as
     * returned by askRegisteredDatasettypes). The result is cached.
     *
     * @return Array of objects that will be selectable to the user, or null if
     *         none were found.
     */
    public AIEDatasetName[] getAIEMasterDatasetTypeNames() {

        // The result is cached only once it is non-null. If nothing matches, or an exception is
        // swallowed below, the next call repeats the whole lookup.
        if(AIEMasterDatasetTypeNames == null) {

            try {

                TCComponentAppDataModelDefinitionType appDataModelTypeDefinition
                        = (TCComponentAppDataModelDefinitionType) tcSession.getTypeComponent("AppDataModelDefinition");

                TCComponentAppDataModelDefinition registeredDatasets[]
                        = (TCComponentAppDataModelDefinition[]) appDataModelTypeDefinition.askRegisteredDatasettypes();

                // An empty registration list leaves the result null.
                if(registeredDatasets.length > 0) {

                    String[] availableDSTypes = null;

                    availableDSTypes = new String[registeredDatasets.length];

                    for(int n = 0; n < registeredDatasets.length; n++) {

                        availableDSTypes[n] = (registeredDatasets[n]).getStringProperty("dataset_type_name");
                    }

                    // Consult if AIE family for each master type is registered.
                    // If it is then put in the list.
                    String[] AIEMasterFamilyTypes = tcSession.getPreferenceService().getStringArray(0, "AIE_master_family_list");

                    String[] masterDatasetTypes;

                    Vector masters = new Vector();

                    for(String AIEMasterFamilyType: AIEMasterFamilyTypes) {

                        // Construct the preference key for this master family.
                        String settingKey = new String("AIE_" + AIEMasterFamilyType + "_master_ds_types");

                        // For a family "X" the key is "AIE_X_master_ds_types".
                        masterDatasetTypes = tcSession.getPreferenceService().getStringArray(0, settingKey);

                        for(String masterType: masterDatasetTypes) {

                            // Each entry carries a one-character prefix that is stripped off.
                            masterType = masterType.substring(1);

                            // Map short codes to their dataset type names
                            if(masterType.equals("SEPART"))
                                masterType = "SE Part";
                            if(masterType.equals("SEASSM"))
                                masterType = "SE Assembly";
                            if(masterType.equals("SEDRFT"))
                                masterType = "SE Draft";
                            if(masterType.equals("SESMTL"))
                                masterType = "SE SheetMetal";
                            if(masterType.equals("SEWELD"))
                                masterType = "SE Weldment";

                            // A type is kept only if the server has it registered. A type listed
                            // under two families is added twice.
                            for(String availableDSType: availableDSTypes) {

                                if(masterType.equals(availableDSType)) {

                                    // Found match for this master type, add to
                                    // list.
                                    masters.add(masterType);
                                    break;
                                }
                            }
                        }
                    }

                    if(masters.size() > 0) {

                        AIEMasterDatasetTypeNames = new AIEDatasetName[masters.size()];

                        for(int i = 0; i < masters.size(); i++) {

                            // The order follows the family list, then the entries within each
                            // family.
                            TCComponentType dsType = tcSession.getTypeComponent((String) masters.get(i));

                            AIEMasterDatasetTypeNames[i] = new AIEDatasetName((String) masters.get(i), dsType.getDisplayTypeName());
                        }

                    } else {

                        System.out.println("Configuration problem: no datasetypes defined");
                    }
                }

            } catch(Exception ex) {
            }
        }

        return AIEMasterDatasetTypeNames;
    }

    /**
     * Build the tree nodes used to display BOM lines and register a selection
     * for checkout. Node data is cached per object string of the BOM line and
     * created with initial values when not yet known.
     *
     * @param topLevelOnly
     *            if true build only the node for the current BOM line,
     *            otherwise build nodes for its children
     *
     * @return The array of tree nodes
     *
     * @throws TCException
     */
    public AIECheckoutTreeNode[] retrieveCheckoutData(boolean topLevelOnly) throws TCException {

        AIFComponentContext[] children = null;

        // The service is given the current line before its children are read. Children are read
        // only when the line has any and topLevelOnly is false.
        if(currBOMLine.hasChildren() && !topLevelOnly) {

            persistentConnService.setComponentInfo(selectedConn, bomTopLine, currBOMLine, datasetTypes);

            children = currBOMLine.getChildren();
        }

        int numberOfRootNodes = topLevelOnly ? 1 : currBOMLine.getChildrenCount();

        AIECheckoutTreeNode[] container = new AIECheckoutTreeNode[numberOfRootNodes];

        for(int i = 0; i < numberOfRootNodes; i++) {

            // currBOMLine is overwritten with each child in turn. After the loop it refers to the
            // last child; in top-level mode it is unchanged.
            currBOMLine = topLevelOnly ? currBOMLine : (TCComponentBOMLine) children[i].getComponent();

            String name = currBOMLine.toString();

            boolean hasChildren = currBOMLine.hasChildren();

            // Lines with the same object string share one node data entry, so data cached for the
            // first is reused for the rest.
            String key = currBOMLine.getObjectString();

            // Data for a newly created node starts with status 4 and an empty date.
            int status = 4;

            String date = "";

            TCComponentBOMLine line = currBOMLine;

            AIECheckoutNodeData nodeData = (AIECheckoutNodeData) nodeDataMap.get(key);

            if(nodeData == null) {

                nodeData = new AIECheckoutNodeData(name, hasChildren, key, status, date);

                nodeDataMap.put(key, nodeData);
            }

            container[i] = new AIECheckoutTreeNode(line, false, nodeData, this);
        }

        return container;
    }

    /**
     * Single procedure invokes request for user input, for associating an ID
     * and a reason with the checkout, initiates export, and posts final
     * messages to status dialog.
     */
    private void performOperation() {

        if(parentFrame != null && parentFrame instanceof AIFDesktop) {

            parentFrame.repaint();
        }

        try {

            // The node cache is emptied for each operation, so data from an earlier run is never
            // reused.
            if(nodeDataMap == null) {

                nodeDataMap = new HashMap(101);

            } else {

                nodeDataMap.clear();
            }

            rootNodes = retrieveCheckoutData(true);

            // The combination cache is rebuilt per operation, sized from the root count. With
            // topLevelOnly set there is one root, so the capacity is 5.
            dsToolCombinations = new HashMap(rootNodes.length * 5);

            selectionDialog = new AIEExportDialog(parentFrame, rootNodes, tcSession, this);

            selectionDialog.disposeDialog();

            // If user canceled dialog, return now.
            if(selectionDialog.wasCanceled()) {

                // Even on cancel, the finally block below still cancels the export and finishes
                // the RM operation.
                if(parentFrame != null && parentFrame instanceof AIFDesktop)
                    ((AIFDesktop) parentFrame).setIdleAndUnlock();

                return;
            }

            changeID = selectionDialog.getChangeId();

            reason = selectionDialog.getChangeReason();

            ((AIFDesktop) parentFrame).setBusyAndLock(registry.getString("performExport.TEXT") + " " + selectedConn.getStringProperty("name") + "...");

            String[] messages;

            // Get batch option from dialog box and info of whether to send an
            // email on completion or not
            boolean isBatch = selectionDialog.okToBatchExport();
            String batchDate = selectionDialog.getbatchDate();
            String batchTime = selectionDialog.getbatchTime();
            boolean emailNotify = selectionDialog.okToemailNotify();
            String domain = selectionDialog.getbatchServer();
            String user = selectionDialog.getbatchUser();
            String password = selectionDialog.getbatchPassword();
            boolean isArchiveReq = selectionDialog.isAchiveRequested();

            // A batch export also passes the schedule, notify flag, server and credentials. The
            // archive flag goes to both kinds of export.
            if(!isBatch)
                messages = persistentConnService.performExport(selectedConn, changeID, reason, isArchiveReq);
            else
                messages = persistentConnService.performBatchExport(selectedConn, changeID, reason, emailNotify, batchDate, batchTime, domain, user, password,
                        isArchiveReq);

            ((AIFDesktop) parentFrame).setIdleAndUnlock();

            // A null result shows no viewer.
            if(messages != null)
                (new StringViewerDialog(parentFrame, messages)).setVisible(true);

        } catch(Exception ex) {

            ((AIFDesktop) parentFrame).setIdleAndUnlock();

            MessageBox.post(parentFrame, ex);

        } finally {

            // Runs on every path, so the desktop is unlocked even after an earlier unlock. Errors
            // from cancelExport or finishRMOperation are swallowed.
            if(parentFrame != null) {

                ((AIFDesktop) parentFrame).setIdleAndUnlock();
            }

            try {

                if(selectedConn != null) {

                    persistentConnService.cancelExport(selectedConn);

                    persistentConnService.finishRMOperation(selectedConn);
                }
            } catch(Exception ex) {
            }
        }
    }

    /**
     * Start the checkout/export for the given top BOM line and window.
     *
     * @param topLine
     * @param window
     */
    public void doCheckOut(TCComponentBOMLine topLine, TCComponentBOMWindow window) {

        this.bomTopLine = topLine;

        this.window = window;

        currBOMLine = bomTopLine;

        performOperation();
    }

    /**
     * Note the BOMLine to perform checkout on.
     *
     * @param line
     *            currently selected line.
     */
    public void setCurrBOMLine(TCComponentBOMLine line) {

        this.currBOMLine = line;
    }

    /**
     * Return the BOMLine object to work with
     *
     * @return
     */
    public TCComponentBOMLine getCurrBOMLine() {

        return currBOMLine;
    }

    /**
     * Based on user input, determine which of the available datasettypes is
     * selected and construct related bulk objects internally for future
     * reference such as a single datasettype name list.
     *
     * @param userSelected
     *            datasettype named by user, "All" for all types
     *
     * @see #datasetTypes
     * @see #AIEDatasetTypeNames
     */
    public void setDatasetType(String userSelected) {

        // "all" is matched ignoring case. It selects every master type, and datasetTypeName
        // becomes the first of them.
        if(userSelected.equalsIgnoreCase("all")) {

            AIEDatasetName[] datasetTypes = getAIEMasterDatasetTypeNames();

            if(datasetTypes == null)
                return;

            AIEDatasetTypeNames = new String[datasetTypes.length];

            for(int i = 0; i < AIEDatasetTypeNames.length; i++) {

                AIEDatasetTypeNames[i] = datasetTypes[i].name;
            }

            this.datasetTypeName = AIEDatasetTypeNames[0];

            this.datasetTypes = new TCComponentDatasetDefinition[AIEDatasetTypeNames.length];

        } else {

            AIEDatasetTypeNames = new String[]{ userSelected };

            this.datasetTypeName = userSelected;

            this.datasetTypes = new TCComponentDatasetDefinition[1];
        }

        try {

            TCComponentDatasetDefinitionType relatedType = (TCComponentDatasetDefinitionType) tcSession.getTypeComponent("DatasetType");

            // On a TCException the error is posted, and entries not yet looked up stay null.
            for(int i = 0; i < AIEDatasetTypeNames.length; i++) {

                datasetTypes[i] = (TCComponentDatasetDefinition) relatedType.find(AIEDatasetTypeNames[i]);
            }
        } catch(TCException ex) {

            MessageBox.post(ex);
        }
    }

    /**
     * Based on user selection, and staring with datasetype, get AIE checkout
     * tool by iterating through datasetype registered tools.
     *
     * @param selectedTypes
     *
     * @see #datasetTypeName
     */
    public void getAIETool(TCComponentDatasetDefinition[] selectedTypes) {

        TCComponent[] tools = null;

        try {

            // Only the first selected type's tools are searched. The first tool registered with
            // datasetTypeName for mode 3 wins. If none matches, tool keeps its previous value.
            tools = selectedTypes[0].getTools();

            int n = 0;

            for(TCComponent t: tools) {

                if(isRegisteredCombination(datasetTypeName, tools[n].toString(), 3)) {

                    tool = (TCComponentTool) tools[n];

                    return;
                }

                n++;
            }
        } catch(TCException ex) {

            MessageBox.post(parentFrame, ex);
        }
    }

    /**
     * Set the export
     *
     * @param connection
     *            The current export connection to where export will occur.
     * @param transientMode
     *            The mode value for this export
     *
     * @return true if the export was initialized, false otherwise
     */
    public boolean initializeExport(TCComponentConnection connection, int transientMode) {

        // Stored before validation, so the connection stays set even when false is returned.
        selectedConn = connection;

        // Check that the connection directory exists.
        try {

            // The connection directory must exist before the service is touched.
            String path = selectedConn.getConnectionDir();

            File f = new File(path);

            if(!f.exists()) {

                ((AIFDesktop) parentFrame).setIdleAndUnlock();

                MessageBox.post(registry.getString("directoryDoesNotExist"), "Error", 1);

                return false;
            }
        } catch(TCException ex) {

            MessageBox.post(ex);

            return false;
        }

        try {

            persistentConnService = tcSession.getTCAIEPersistentConnService();

            // startRMOperation comes before initializeExport. The matching finishRMOperation
            // happens in performOperation's finally block.
            persistentConnService.startRMOperation(selectedConn);

            persistentConnService.initializeExport(selectedConn, transientMode);

            return true;

        } catch(TCException ex) {

            ((AIFDesktop) parentFrame).setIdleAndUnlock();

            MessageBox.post(ex);

            return false;
        }
    }

    /**
     * Get the item revision of the top BOM line, look up the AIE tool for the
     * selected dataset types and analyze the PSE root with them.
     *
     * @throws TCException
     */
    public void getTopBOMLineRev(AIECheckoutTreeNode treeNode) throws TCException {

        topItemRev = bomTopLine.getItemRevision();

        // Must come before analyzePSERoot, which reads the found tool's object_name. Mode 5 is
        // passed there.
        getAIETool(datasetTypes);

        if(tool == null)
            return;

        persistentConnService.analyzePSERoot(selectedConn, window, bomTopLine, topItemRev, datasetTypes, tool.getProperty("object_name"),
                5);
    }

    /**
     * Get top-level BOMLine.
     *
     * @return
     */
    public TCComponentBOMLine getTopBOMLine() {

        return bomTopLine;
    }

    /**
     * Check whether the datasettype/tool name and export mode combination is
     * registered as an encapsulation. Results are cached per combination.
     *
     * @param DSname
     * @param toolName
     * @param mode
     *
     * @return
     *
     * @throws TCException
     */
    public boolean isRegisteredCombination(String DSname, String toolName, int mode) throws TCException {

        // The key is plain concatenation: "SE Part", tool "T", mode 3 gives "SE PartT3".
        String query = DSname + toolName + mode;

        Object o;

        boolean result;

        // The cache is created in performOperation, so this must be called after that point.
        if((o = dsToolCombinations.get(query)) != null) {

            result = ((Boolean) o).booleanValue();

        } else {

            result = TCComponentEncapsulation.isRegistered(tcSession, DSname, toolName, mode);

            dsToolCombinations.put(query, new Boolean(result));
        }

        return result;
    }
    
    /**
     * Checkout sets all four flags, and export sets only the AIE and cell flags. Any other node
     * type, USER_REQUEST_NONE included, sends all four as false.
     */
    public void setNodeInfo(TCComponentBOMLine bomLine, int nodeType) throws TCException{
        
        boolean isAIE = false;
        boolean isCell = false;
        boolean isBatch_start = false;
        boolean isBatch_stop = false;
        
        if(nodeType == USER_REQUEST_CHECKOUT)
        {
            isAIE = true;
            isCell = true;
            isBatch_start = true;
            isBatch_stop = true;            
        }
        else if(nodeType == USER_REQUEST_EXPORT)
        {
            isAIE = true;
            isCell = true;
            isBatch_start = false;
            isBatch_stop = false;
            
        }
        persistentConnService.setExportInfo(selectedConn, bomTopLine, bomLine, isAIE, isCell, isBatch_start, isBatch_stop);
    }

    public static class AIEDatasetName {

        public String name;

        public String displayName;

        public AIEDatasetName(String name, String displayName) {

            this.name = name;

            this.displayName = displayName;
        }

        public String toString() {

            // for display in export mode, return the displayName only
            // if one is specified. Otherwise, return the dataset
            // type name. Use the displayName for i18n support.

            if(displayName == null || displayName.length() == 0) {

                return name;
            }

            return displayName;
        }
    }

}
