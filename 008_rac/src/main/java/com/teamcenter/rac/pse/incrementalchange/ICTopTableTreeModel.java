/*
 * Shows a selected line's incremental changes as a tree-table: a root labelled with the line and
 * four child nodes for structure, occurrence attribute, attachment and predecessor changes, each
 * backed by a sortable table model. Construction first picks the property list and default columns
 * from the intents flag, then getHeader builds the root and getChanges resolves column definitions
 * from preferences, creates the child nodes and models, and queues the first load. Each refresh
 * runs all four loaders in one queued session operation. Each loader asks the incremental change
 * service for rows, places values by column position, and posts rows plus the matching change
 * elements to its model through invokeLater. Column widths and definitions go back to preferences
 * through tableCreated and saveTablePrefs.
 */
package com.teamcenter.rac.pse.incrementalchange;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.ic.IncrementalChangeSubPanel;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentIncrementalChangeElement;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeModel;
import com.teamcenter.rac.treetable.tabletree.JamSwingBasicTableTreeNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VectorHelper;
import com.teamcenter.services.internal.rac.structuremanagement.IncrementalChangeService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.IncrementalChange;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Node identity links each tab to its table: getTableData and tableCreated compare by reference
 * against the current node and model fields, which getChanges replaces whenever it runs.
 */
public class ICTopTableTreeModel extends JamSwingBasicTableTreeModel {
    /**
     * Records errors that are otherwise swallowed: type lookups failing at debug level and
     * preference saves failing at error level.
     */
    private static final Logger logger = Logger.getLogger(ICTopTableTreeModel.class);

    /** Resource bundle */
    protected final Registry reg = Registry.getRegistry(this);

    /** Session */
    protected TCSession session;

    /* component and context selected when user changed application selection */
    protected TCComponent rootLine;
    /**
     * Also read by handleAttachmentChanges, which takes its parent component and casts its context
     * object to a window uid string.
     */
    protected AIFComponentContext rootContext;

    /** Panel */
    protected IncrementalChangeSubPanel panel;

    /** Default column definitions */
    protected String[] bomChangeDefaultColDefs;
    /**
     * Each default list is picked by the intents flag and also sets the length a stored
     * column-definition preference must have to be accepted in getColDefs.
     */
    protected String[] attachChangeDefaultColDefs;
    protected String[] occAttrChangeDefaultColDefs;
    protected String[] predChangeDefaultColDefs;

    /** Keys for table column widths and defs */
    protected static final String bomChangeColWidthsKey  = "ICPanelBomChangeWidths";
    /**
     * Width preference keys are read in tableCreated and written in saveTablePrefs.
     */
    protected static final String attachChangeColWidthsKey  = "ICPanelAttachChangeWidths";
    protected static final String occAttrChangeColWidthsKey = "ICPanelOccAttrChangeWidths";
    protected static final String predChangeColWidthsKey = "ICPanelPredAttrChangeWidths";
    /**
     * Definition preference keys are read by getColDefs and written by saveTablePrefs.
     */
    protected static final String bomChangeColDefsKey    = "ICPanelBomChangeDefs";
    protected static final String attachChangeColDefsKey    = "ICPanelAttachChangeDefs";
    protected static final String predChangeColDefsKey   = "ICPanelPredChangeDefs";
    protected static final String occAttrChangeColDefsKey    = "ICPanelOccAttrChangeDefs";

    /**
     * Propagation positions handed to getICType to choose a label; this one is used for structure,
     * predecessor and attachment relation rows.
     */
    protected static final int AFFECTS_RELN = 0;

    /**
     * Used for attachment child-edit rows, giving the create and delete labels.
     */
    protected static final int AFFECTS_OBJ = 1;

    /**
     * Used for occurrence attribute rows, giving the override add and override remove labels.
     */
    protected static final int AFFECTS_OCC_ATTR = 2;


    /** Map for localized column heading to name */
    protected HashMap headingMap = new HashMap();

    /** Ordered names for each change table's columns */
    protected List<String> bomColumnOrder = new ArrayList<String> ();
    /**
     * getChanges replaces each list with the resolved definitions; row builders size rows from it
     * and place every value at indexOf(name), so row layout follows this order.
     */
    protected List<String> attachColumnOrder = new ArrayList<String> ();
    protected List<String> occAttrColumnOrder = new ArrayList<String> ();
    protected List<String> predColumnOrder = new ArrayList<String> ();

    /** Map used by attachment tab to keep track of which ICE belongs to which attachment line */
    protected HashMap attachmentIceMap = new HashMap();

    /** Map w/ key of ICE and value qualifying Bvr Rev */
    protected HashMap qualBvrIceMap = new HashMap();

    /** Properties read from each IC revision */
      protected String[] icProps;

    /** Root */
    JamSwingBasicTableTreeNode topRoot = null;

    /** BOM changes node */
    JamSwingBasicTableTreeNode bomChangeNode;

    /** Attachment changes node */
    JamSwingBasicTableTreeNode attachChangeNode;

    /** Occurrence Attribute changes node */
    JamSwingBasicTableTreeNode occAttrChangeNode;

    /** Predecessor changes node */
    JamSwingBasicTableTreeNode predChangeNode;

    /** Table model for BOM changes */
    SortableObjectDataTableModel bomChangeModel = new SortableObjectDataTableModel();

    /** Table model for Attachment changes */
    SortableObjectDataTableModel attachChangeModel = new SortableObjectDataTableModel();

    /** Table model for predecessor  changes */
    SortableObjectDataTableModel predChangeModel = new SortableObjectDataTableModel();

    /** Table model for Occurrence Attribute changes */
    SortableObjectDataTableModel occAttrChangeModel = new SortableObjectDataTableModel();

    /** Table for BOM changes */
    JTable bomChangeTable = null;

    /** Table for Attachment changes */
    JTable attachChangeTable = null;

    /** Table for Occurrence attribute changes */
    JTable occAttrChangeTable = null;

    /** Table for Predecessor changes */
    JTable predChangeTable = null;


    /**
     * Read once in the constructor; when true, icProps has a third entry and every default column
     * list holds icIntent, so builders read values[2] only then.
     */
    private boolean isIntentsEnabled;

    /** Table cell renderer */
    private static Border noFocusBorder;
    /**
     * Shared by every ICCellRenderer and drawn beside each icContext cell.
     */
    private static final ImageIcon icRevIcon = TCTypeRenderer.getTypeIcon("EngChange Revision", "BOMLine");

    /**
     * do common initialization in this method. This method is invoked after a new Top/Root Line
     * selection is made.
     */
    protected void initialize() {
        // Determine root context and root line
        rootContext = panel.getRootComponentContext();
        // With no panel context, rootLine keeps the value it already had.
        if(rootContext != null)
        {
            rootLine = (TCComponent) rootContext.getComponent();
        }

        // Repeats the constructor's choice, using the intents flag stored at construction.
        if(isIntentsEnabled)
        {
            // Order matters: row builders read index 0 as release status, 1 as effectivity and 2
            // as intent.
            icProps = new String[]
            { "release_status_list", "effectivity_text", "intent_text"};

            // Load default column defs
            bomChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy" };

            attachChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy", "line", "relation", "absocc_rootline" };

            occAttrChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy", "attribute", "attr_value", "absocc_rootline"};

            predChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy", "predecessor", "predSeqNo" };
        }
        else
        {
            icProps = new String[]
            { "release_status_list", "effectivity_text" };

            bomChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy" };

            attachChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy", "line", "relation", "absocc_rootline" };

            occAttrChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy", "attribute", "attr_value", "absocc_rootline" };

            predChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy", "predecessor", "predSeqNo" };
        }

        // Create nodes
        getHeader();
        // getHeader must run first, because getChanges adds the four change nodes under the new
        // topRoot; together they replace the whole tree and all four models, then queue a load.
        getChanges();
    }

    /**
     * Constructor. The model is instantiated with the root node and its children - each of which
     * represent a tab - for subsequent population
     */
    public ICTopTableTreeModel(IncrementalChangeSubPanel panel) {
        this.panel = panel;
        // The session serves preferences, the type service, the service lookup and the operation
        // queue.
        this.session = panel.getApp().getSession();

        // The only place the flag is read from the application; later code reuses this stored
        // value.
        isIntentsEnabled = panel.getApp().isIntentsEnabled();
        // Determine root context and root line
        rootContext = this.panel.getRootComponentContext();
        // Without a context rootLine stays null, and every loader then returns at once, so the
        // tables stay empty.
        if(rootContext != null)
        {
            rootLine = (TCComponent) rootContext.getComponent();
        }

        if(isIntentsEnabled)
        {
            icProps = new String[]
            { "release_status_list", "effectivity_text", "intent_text"};

            // Load default column defs
            bomChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy" };

            attachChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy", "line", "relation", "absocc_rootline" };

            occAttrChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy", "attribute", "attr_value", "absocc_rootline"};

            predChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icIntent", "icConfiguredBy", "predecessor", "predSeqNo" };
        }
        else
        {
            // Without intents, icProps has only two entries; the isIntentsEnabled checks in every
            // row builder keep values[2] from being read.
            icProps = new String[]
            { "release_status_list", "effectivity_text" };

            bomChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy" };

            attachChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy", "line", "relation", "absocc_rootline" };

            occAttrChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy", "attribute", "attr_value", "absocc_rootline" };

            predChangeDefaultColDefs = new String[]
            { "type", "icContext", "icRelStat", "icEffectivity", "icConfiguredBy", "predecessor", "predSeqNo" };
        }

        // Create nodes
        getHeader();
        // Builds the root and change nodes, then queues the first load.
        getChanges();
    }

    /**
     * Reloads all change tables.
     */
    public void refresh() {
        // Passes false as the service flag to all four loaders.
        refreshChanges(false);
    }

    /**
     * Reloads all change tables, asking the service to fetch the changes again.
     */
    public void refreshAll() {
        // Passes true as the service flag to all four loaders.
        refreshChanges(true);
    }

    /**
     * This tree op is called after the table has been built and added to the node. it allows
     * applications to customize the table
     */
    public void tableCreated(JTable table, TableModel model) {
        String[] columnWidthPrefs;
        TCPreferenceService prefService = session.getPreferenceService();
        // Tables are matched to their models by reference; the matched table is kept so
        // saveTablePrefs can recognise it later and the getters can return it.
        if (model == bomChangeModel) {
            bomChangeTable = table;
            columnWidthPrefs = prefService.getStringArray(0,
                    bomChangeColWidthsKey);
            // The renderer goes on icContext found by name in the resolved order, since a stored
            // definition list may put that column anywhere.
            int colIdx = bomColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(colIdx).setCellRenderer(new ICCellRenderer(table));
        } else if (model == attachChangeModel) {
            attachChangeTable = table;
            columnWidthPrefs = prefService.getStringArray(0,
                    attachChangeColWidthsKey);
            int colIdx = attachColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(colIdx).setCellRenderer(new ICCellRenderer(table));
        } else if (model == occAttrChangeModel) {
            occAttrChangeTable = table;
            columnWidthPrefs = prefService.getStringArray(0,
                    occAttrChangeColWidthsKey);
            int colIdx = occAttrColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(colIdx).setCellRenderer(new ICCellRenderer(table));
        } else if (model == predChangeModel) {
            predChangeTable = table;
            columnWidthPrefs = prefService.getStringArray(0,
                    predChangeColWidthsKey);
            int colIdx = predColumnOrder.indexOf("icContext");
            table.getColumnModel().getColumn(colIdx).setCellRenderer(new ICCellRenderer(table));
        } else {
            // A table for any other model gets no widths applied.
            columnWidthPrefs = new String[0];
        }
        // Set each column's width; the preference may hold more or fewer widths than
        // the table has columns
        int tableColumnCnt = table.getColumnModel().getColumnCount();

        int arrayLen = columnWidthPrefs.length;
        // Applies min(columns, stored widths) values; e.g. 6 columns and 5 stored widths set
        // columns 0 to 4 and leave column 5 at its default.
        int loopCntr = (tableColumnCnt < arrayLen ? tableColumnCnt : arrayLen);

        for (int i = 0; i < loopCntr; i++) {
            // Each stored width must parse as an int, or Integer.parseInt throws
            // NumberFormatException.
            int width = Integer.parseInt(columnWidthPrefs[i]);
            table.getColumnModel().getColumn(i).setPreferredWidth(width);
        }
    }

    /**
     * Creates the root node, labelled with the root line's name.
     */
    private void getHeader() {
        String headerText = "";
        // With no selection the root shows the localized noSelection text.
        if (rootLine == null) {
            headerText = reg.getString("noSelection.TEXT");
        } else {
            try {
                // A TCException while reading bl_line_name leaves the header as an empty string.
                headerText = rootLine.getProperty("bl_line_name");
            } catch (TCException ex) {
                // header stays empty
            }
        }
        // The root has no parent; setRoot installs it, replacing any earlier tree.
        topRoot = createTreeNode(null, headerText);
        setRoot(topRoot);
    }

    /**
     * @param prefName
     *            name of column pref definition
     * @param defaultColDefs
     *            THe default col defs
     * @return
     */
    protected String[] getColDefs (String prefName,  String[] defaultColDefs)
    {
        // Stored definitions are kept only when present and as long as the defaults; e.g. a stored
        // 5-entry list is dropped for the 6-entry intents default. The names inside are not
        // compared to the defaults.
        String[] colDefs = session.getPreferenceService().getStringArray(0, prefName);
        if ((colDefs == null) || (colDefs.length == 0)) {
            colDefs = defaultColDefs;
        } else {
            // check to ensure number of defs matches number of default columns
            if (colDefs.length != defaultColDefs.length) {
                colDefs = defaultColDefs;
            }
        }
        return colDefs;
    }

    /**
      * Creates the change nodes and their table models, then loads the changes.
      */
     protected void getChanges() {
         // Each of the four tables resolves its columns on its own, so one bad preference only
         // resets that table.
         String[] bomColDefs = getColDefs(bomChangeColDefsKey, bomChangeDefaultColDefs);
         String[] attrColDefs = getColDefs(occAttrChangeColDefsKey, occAttrChangeDefaultColDefs);
         String[] attachColDefs = getColDefs(attachChangeColDefsKey, attachChangeDefaultColDefs);
         String[] predColDefs = getColDefs(predChangeColDefsKey, predChangeDefaultColDefs);
         // Keep track of properties to be loaded and their position in the array
         bomColumnOrder = VectorHelper.toVector(bomColDefs);
         // These lists must be set before any load is queued, since every row builder sizes and
         // indexes rows from them.
         occAttrColumnOrder = VectorHelper.toVector(attrColDefs);
         attachColumnOrder = VectorHelper.toVector(attachColDefs);
         predColumnOrder = VectorHelper.toVector(predColDefs);


         // Create nodes
         bomChangeNode = createTreeNode(topRoot, reg.getString("bomChanges.TEXT"));
         // Children appear under topRoot in creation order: BOM, occurrence attribute, attachment,
         // predecessor.
         occAttrChangeNode = createTreeNode(topRoot, reg.getString("occAttrChanges.TEXT"));
         attachChangeNode = createTreeNode(topRoot, reg.getString("attachChanges.TEXT"));
         predChangeNode = createTreeNode(topRoot, reg.getString("predChanges.TEXT"));

         // Localize the loaded column defs
         bomChangeModel = new SortableObjectDataTableModel(localizeColumnNames(bomColDefs));
         // The new models replace the ones made at field initialization; tableCreated and
         // getTableData compare against these new instances.
         occAttrChangeModel = new SortableObjectDataTableModel(localizeColumnNames(attrColDefs));
         attachChangeModel = new SortableObjectDataTableModel(localizeColumnNames(attachColDefs));
         predChangeModel = new SortableObjectDataTableModel(localizeColumnNames(predColDefs));

         // Queues the first load; rows reach the models later, through invokeLater.
         refreshChanges(false);
     }

     /**
      * Convert the array of native column names to an array of localized names for the table
      * column header display
      *
      * @param nonLocalizedColNames
      */
     protected String[] localizeColumnNames(String[] nonLocalizedColNames) {
         String[] localizedNames = new String[nonLocalizedColNames.length];
         for (int i = 0; i < nonLocalizedColNames.length; i++) {
             // Each heading comes from the "<def>.TEXT" key; e.g. "icContext" looks up
             // "icContext.TEXT".
             localizedNames[i] = reg.getString(nonLocalizedColNames[i] + ".TEXT");
             // The first definition to give a heading keeps it; saveTablePrefs uses this map to
             // turn a visible heading back into its definition, so two definitions with the same
             // text both map to the first.
             if (!headingMap.containsKey(localizedNames[i])) {
                 headingMap.put(localizedNames[i], nonLocalizedColNames[i]);
             }
         }

         return localizedNames;
     }

     /**
      * @param isSOACallRequired
      */
     protected void refreshChanges(final boolean isSOACallRequired) {
         // these calls should be run as operations
         session.queueOperation(new AbstractAIFOperation() {
             // The service calls run inside this queued operation, one after another in this
             // order; each loader posts its own table update through invokeLater.
             @Override
             public void executeOperation() {
                 refreshBOMChanges(isSOACallRequired);
                 refreshAttachmentChanges(isSOACallRequired);
                 refreshOccAttrChanges(isSOACallRequired);
                 refreshPredChanges(isSOACallRequired);
             }
         });
     }

     /**
      * @param isDynConSOACallRequired
      */
     protected void refreshBOMChanges(boolean isDynConSOACallRequired) {
         // No selected line: nothing is fetched and the table keeps its rows.
         if (rootLine == null) {
             return;
         }

         final Vector rowVector = new Vector();
         Object[][] rows = null;
         TCComponent[] tccomponents = null;

         IncrementalChangeService incSvc = IncrementalChangeService.getService(session);
         IncrementalChange.StructureChangeResponse structResp = null;
         // Only a BOM line goes to the structure service; any other root line loads its changes
         // through handleAttachmentChanges.
         if(rootLine instanceof TCComponentBOMLine) //Other lines are handled by handleAttachmentChanges
         {
             TCComponentBOMLine[] rootLines = new TCComponentBOMLine[1];
             rootLines[0] = (TCComponentBOMLine) rootLine;
             // A single root line is sent, so only response[0] is read.
             structResp = incSvc.getStructureChanges(rootLines, isDynConSOACallRequired);
             IncrementalChange.BaseICEInfo[] baseInfoArr = structResp.response[0].baseInfo;
             ServiceData svcData = structResp.serviceData;

             // Null or empty baseInfo leaves rows and components null, and the table is then set
             // with that null data.
             if (baseInfoArr != null && baseInfoArr.length > 0) {
                 try {
                     // Component i is the change element behind row i; the two arrays are handed
                     // to setData together.
                     tccomponents = new TCComponent[baseInfoArr.length];
                     for (int i = 0; i < baseInfoArr.length; i++) {
                         IncrementalChange.BaseICEInfo baseInfo = baseInfoArr[i];
                         TCComponent icRev = baseInfo.icRev;

                         tccomponents[i] = baseInfo.ice;
                         // Row length equals the column count, and each value lands at its
                         // column's index, so any stored column order is honoured.
                         Object[] builtRow = new Object[bomColumnOrder.size()];
                         builtRow[bomColumnOrder.indexOf("type")] = getICType(baseInfo.typeOfIce, AFFECTS_RELN);
                         // The IC revision object itself fills icContext; ICCellRenderer shows its
                         // toString with the revision icon.
                         builtRow[bomColumnOrder.indexOf("icContext")] = icRev;

                         // Drop the cached effectivity so the current value is read
                         icRev.clearCache(new String[] {"effectivity_text"});

                         // Get rel/stat, effectivity and intent
                         String[] propValues = icRev.getProperties(icProps);

                         // propValues follows icProps: [0] release status, [1] effectivity, [2]
                         // intent when intents are on.
                         builtRow[bomColumnOrder.indexOf("icRelStat")] = propValues[0];
                         builtRow[bomColumnOrder.indexOf("icEffectivity")] = propValues[1];
                         if(isIntentsEnabled)
                         {
                             builtRow[bomColumnOrder.indexOf("icIntent")] = propValues[2];
                         }
                         // An empty howConfigured string is shown as the localized not-configured
                         // text.
                         if(baseInfo.howConfigured.equals("")){
                             builtRow[bomColumnOrder.indexOf("icConfiguredBy")] = reg.getString("ic_not_configured");
                         }else{
                             builtRow[bomColumnOrder.indexOf("icConfiguredBy")] = baseInfo.howConfigured;
                         }

                         rowVector.add(builtRow);
                     }
                     // rows is built only after the loop ends; on a TCException the message is
                     // posted and rows stays null.
                     rows = new Object[rowVector.size()][];
                     rowVector.copyInto(rows);
                 } catch (TCException tce) {
                     MessageBox.post(tce);
                 }


                 // Partial errors are reported after the rows, whether or not the loop threw.
                 SoaUtil.handlePartialErrors(svcData, this);
             }
             // Copied into finals so the Runnable can read them on the event dispatch thread.
             final TCComponent[] f_tccomponents = tccomponents;
             final Object[][] f_rows = rows;

             // Update the table on the event dispatch thread
             SwingUtilities.invokeLater(new Runnable() {
                 @Override
                 public void run() {
                     // Load the changes
                     bomChangeModel.setData(f_rows, f_tccomponents);
                     // Signals that the BOM node changed, after the model holds the new rows.
                     nodeStructureChanged(bomChangeNode);
                 }
             });

         } else {
             try {

                 // Fills the BOM table for a root that is not a BOM line; any TCException is
                 // posted.
                 handleAttachmentChanges(); //Handler for acting upon attachment root context
             } catch (TCException e) {
                 MessageBox.post(e);
             }
         }
     }

     /**
      * @param isDynConSOACallRequired
      */
     private void refreshPredChanges(boolean isDynConSOACallRequired) {
         // No selected line: nothing is fetched and the table keeps its rows.
         if (rootLine == null) {
             return;
         }
         TCComponent[] tccomponents = null;
         Object[][] rows = null;

         final Vector rowVector = new Vector();
         IncrementalChange.PredecessorChangeResponse changeResp;
         try {
             // Predecessor changes are fetched only for a BOM line; for any other root, rows and
             // components stay null and the table is set with null data.
             if(rootLine instanceof TCComponentBOMLine)
             {
                 TCComponentBOMLine [] rootLines = new TCComponentBOMLine[1];
                 rootLines[0] = (TCComponentBOMLine) rootLine;
                 changeResp = IncrementalChangeService.getService(session).getPredecessorChanges(rootLines, isDynConSOACallRequired);
  
                 for (int i = 0; i < changeResp.response.length; i++) {
                     IncrementalChange.PredecessorChangeInfo predecessorChangeInfo = changeResp.response[i];
                     tccomponents = new TCComponent[predecessorChangeInfo.listOfPredecessors.length];
                     // baseICEInfo and listOfPredecessors are read at the same index j, so the
                     // service must return them as parallel arrays of equal length.
                     for (int j = 0; j < predecessorChangeInfo.listOfPredecessors.length; j++) {
                         IncrementalChange.BaseICEInfo baseInfo = predecessorChangeInfo.baseICEInfo[j];
                         IncrementalChange.PredecessorICEInfo predInfo = predecessorChangeInfo.listOfPredecessors[j];
                         TCComponent icRev = baseInfo.icRev;
                         tccomponents[j] = baseInfo.ice;
                         Object[] builtRow = new Object[predColumnOrder.size()];
  
                         builtRow[predColumnOrder.indexOf("type")] = getICType(baseInfo.typeOfIce, AFFECTS_RELN);
                         builtRow[predColumnOrder.indexOf("icContext")] = icRev;
  
                         // Get rel/stat, effectivity and intent
                         String[] propValues = icRev.getProperties(icProps);

                         builtRow[predColumnOrder.indexOf("icRelStat")] = propValues[0];
                         builtRow[predColumnOrder.indexOf("icEffectivity")] = propValues[1];
                         if(isIntentsEnabled)
                         {
                             builtRow[predColumnOrder.indexOf("icIntent")] = propValues[2];
                         }
                         if(baseInfo.howConfigured.equals("")){
                             builtRow[predColumnOrder.indexOf("icConfiguredBy")] = reg.getString("ic_not_configured");
                         }else{
                             builtRow[predColumnOrder.indexOf("icConfiguredBy")] = baseInfo.howConfigured;
                         }
                         // Name and sequence number fill the two columns only this table has.
                         builtRow[predColumnOrder.indexOf("predecessor")] = predInfo.predecessorName;
                         builtRow[predColumnOrder.indexOf("predSeqNo")] = predInfo.sequenceNumber;
                         rowVector.add(builtRow);
                     }
                 }
                 rows = new Object[rowVector.size()][];
                 rowVector.copyInto(rows);
    
                 // Partial errors are reported only when the service call and row building
                 // finished without a TCException.
                 SoaUtil.handlePartialErrors( changeResp.serviceData, this);
             }
         } catch (TCException e) {
             MessageBox.post(e);
         }

         final TCComponent[] f_tccomponents = tccomponents;
         final Object[][] f_rows = rows;
         // Runs even after a TCException, setting the table with whatever rows and components were
         // built before it.
         SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {

                 // Load the changes
                 predChangeModel.setData(f_rows, f_tccomponents);
                 nodeStructureChanged(predChangeNode);
             }
         });
     }

     /**
      * Loads the attachment table from the panel's attachment root line and records in
      * attachmentIceMap the attachment line each change element belongs to.
      */
     public void refreshAttachmentChanges(boolean isDynConSOACallRequired)
     {
         // No selected line: nothing is fetched and the table keeps its rows.
         if (rootLine == null) {
             return;
         }
         //Skip when the BOM window is not open
         if(rootLine instanceof TCComponentBOMLine)
         {
             // For a BOM root whose cached window is missing or closed, the load is skipped and
             // the table left as it was.
             TCComponentBOMWindow win = ((TCComponentBOMLine)rootLine).getCachedWindow();
             if(win == null || win.isWindowClosed())
             {
                 return;
             }
         }

         TCComponent[] tccomponents = null;
         Object[][] rows = null;
         // The attachment root comes from the panel, not from rootLine.
         TCComponentCfgAttachmentLine rootCfgLine = panel.getAttachmentRootComponent();

         // Positions matter: [0] fills the line column, [1] the relation column and is tested for
         // pseudo_folder, [2] the absolute occurrence root line column.
         String [] commonProps = new String []
               {
                 "me_cl_display_string",
                 "al_context",
                 "al_absocc_rootline_string"
               };

         // Cleared before the early returns, so a load with no attachment line leaves the map
         // empty.
         attachmentIceMap.clear();
         //Scenario 1: No attachment line for attachment
         if (rootCfgLine == null)
         {
             // No attachment line: the table is set with empty arrays, without a
             // nodeStructureChanged call.
             SwingUtilities.invokeLater(new Runnable()
                 {
                     public void run()
                     {
                         // Load the changes
                         attachChangeModel.setData(new Object[0][], new Object[0]);
                     }
                 });
             return;
         }

         //Scenario 2: Handle attachment line
         TCComponentCfgAttachmentLine [] attachmentLines = new TCComponentCfgAttachmentLine[] {rootCfgLine};
         // A single attachment line is sent, so only response[0] is read below.
         IncrementalChange.AttachmentChangeResponse response = IncrementalChangeService.getService(session).
             getAttachmentChanges (attachmentLines, isDynConSOACallRequired);

         Vector rowVector = new Vector();
         Vector icVector = new Vector();
         
         // No response entries: return without touching the table.
         if(response.response.length == 0)
         {
             return ;
         }
         
         // lines starts with one entry per attachment in response[0] and may grow when a folder's
         // children are appended.
         TCComponent [] lines = new TCComponent[response.response[0].listOfAttachments.length];
         for (int i = 0; i < response.response[0].listOfAttachments.length; i++)
         {
             lines[i] = response.response[0].listOfAttachments[i].line;
         }
         //Get properties common to all service calls
         try
         {
             IncrementalChange.AttachmentInfo changeInfo = response.response[0];
             for (int j = 0; j < changeInfo.listOfAttachments.length; j++)
             {
                 IncrementalChange.AttachmentICEInfo iceInfo = changeInfo.listOfAttachments[j];
                 // Line-level values read once per attachment and shared by each of its change
                 // rows.
                 String [] propValues = lines[j].getProperties (commonProps);
                 String propDispName;
                 //Replace the context with the display name of its type
                 for (int k=0; k < commonProps.length; k++)
                 {
                     // Starts from the fetched value, so a failed lookup leaves it in place.
                     propDispName = propValues[k];
                     try
                     {
                         // Only al_context is transformed: its raw value is treated as a type name
                         // and, unless it is pseudo_folder or structure_revisions, replaced by
                         // that type's display name when the type exists.
                         if (commonProps[k].equals("al_context") )
                         {
                             propDispName = lines[j].getStringProperty("al_context");
                             //Folders and structure revisions keep their value
                             boolean isFolder = (propDispName.equals("pseudo_folder") ||
                                     propDispName.equals("structure_revisions") ? true : false);
                             if ( !isFolder)
                             {
                                 TCComponentType revType = session.getTypeService().
                                     getTypeComponent(propDispName);
                                 if ( revType != null)
                                 {
                                     propValues[k] = revType.getDisplayTypeName ();
                                 }
                             }
                         }
                     }
                     catch (TCException e)
                     {
                         // A failed lookup is logged at debug level and the value kept.
                         logger.debug (e.getClass().getName(), e);
                         propValues[k] = propDispName;
                     }
                 }
                 //If it is a folder, handle its attachments
                 if (propValues[1].equals ("pseudo_folder"))
                 {
                     // A folder's child lines are appended after all current lines; e.g. 3 lines
                     // and 2 children give 5 entries, the children at 3 and 4.
                     TCComponent[] children = lines[j].getRelatedComponents("me_cl_child_lines");
                     TCComponent[] tmpLines = new TCComponent[children.length+lines.length];
                     System.arraycopy(lines, 0, tmpLines, 0, lines.length);
                     System.arraycopy(children, 0, tmpLines, lines.length, children.length);
                     lines = new TCComponent[tmpLines.length];
                     System.arraycopy(tmpLines, 0, lines, 0, tmpLines.length);
                 }

                 final String[] dynProps = new String[]
                 {
                   "al_ices_of_child_edits", //Affects Object
                   "al_ices_of_reln" //Affects Reln
                 };
                 // Drops the line's cached change-element lists so later reads of those properties
                 // fetch current values.
                 lines[j].clearCache(dynProps);
                 // Child-edit elements are labelled as affecting the object, giving create or
                 // delete.
                 for (int k = 0 ; k < iceInfo.childEditIces.length; k++)
                 {
                     IncrementalChange.BaseICEInfo baseICEInfo = iceInfo.childEditIces[k];
                     TCComponentIncrementalChangeElement ice = baseICEInfo.ice;
                     //Used to map each IC to its respective attachment line for row selection
                     attachmentIceMap.put(ice, lines[j]);
                     // The change element was mapped above to this attachment line for row
                     // selection.
                     TCComponent icRev = baseICEInfo.icRev;

                     // icVector and rowVector grow together, so component k is the element behind
                     // row k.
                     icVector.add(ice);
                     Object [] builtRow = new Object[attachColumnOrder.size()];
                     builtRow[attachColumnOrder.indexOf("type")] = getICType(baseICEInfo.typeOfIce, AFFECTS_OBJ);
                     builtRow[attachColumnOrder.indexOf("icContext")] = icRev;

                     // Get rel/stat, effectivity and intent
                     String[] values = icRev.getProperties(icProps);

                     builtRow[attachColumnOrder.indexOf("icRelStat")] = values[0];
                     builtRow[attachColumnOrder.indexOf("icEffectivity")] = values[1];
                     if(isIntentsEnabled)
                     {
                         builtRow[attachColumnOrder.indexOf("icIntent")] = values[2];
                     }
                     if(baseICEInfo.howConfigured.equals("")){
                         builtRow[attachColumnOrder.indexOf("icConfiguredBy")] = reg.getString("ic_not_configured");
                     }else{
                         builtRow[attachColumnOrder.indexOf("icConfiguredBy")] = baseICEInfo.howConfigured;
                     }

                     // The same line, relation and root-line values are written into every row of
                     // this attachment.
                     builtRow[attachColumnOrder.indexOf("line")] = propValues [0];
                     builtRow[attachColumnOrder.indexOf("relation")] = propValues [1];
                     builtRow[attachColumnOrder.indexOf("absocc_rootline")] = propValues [2];
                     rowVector.add (builtRow);
                 }
                 // Relation elements get the add or remove labels; otherwise each row is built the
                 // same way as a child-edit row.
                 for (int k = 0 ; k < iceInfo.relationIces.length; k++)
                 {
                     IncrementalChange.BaseICEInfo baseICEInfo = iceInfo.relationIces[k];
                     TCComponentIncrementalChangeElement ice = baseICEInfo.ice;
                     // Relation elements map to their attachment line too.
                     attachmentIceMap.put(ice, lines[j]);

                     TCComponent icRev = baseICEInfo.icRev;

                     icVector.add(ice);
                     Object [] builtRow = new Object[attachColumnOrder.size()];
                     builtRow[attachColumnOrder.indexOf("type")] = getICType(baseICEInfo.typeOfIce, AFFECTS_RELN);
                     builtRow[attachColumnOrder.indexOf("icContext")] = icRev;

                     // Get rel/stat, effectivity and intent
                     String[] values = icRev.getProperties(icProps);

                     builtRow[attachColumnOrder.indexOf("icRelStat")] = values[0];
                     builtRow[attachColumnOrder.indexOf("icEffectivity")] = values[1];
                     if(isIntentsEnabled)
                     {
                         builtRow[attachColumnOrder.indexOf("icIntent")] = values[2];
                     }
                     if(baseICEInfo.howConfigured.equals("")){
                         builtRow[attachColumnOrder.indexOf("icConfiguredBy")] = reg.getString("ic_not_configured");
                     }else{
                         builtRow[attachColumnOrder.indexOf("icConfiguredBy")] = baseICEInfo.howConfigured;
                     }

                     builtRow[attachColumnOrder.indexOf("line")] = propValues [0];
                     builtRow[attachColumnOrder.indexOf("relation")] = propValues [1];
                     builtRow[attachColumnOrder.indexOf("absocc_rootline")] = propValues [2];
                     rowVector.add (builtRow);
                 }
             }
             // Both arrays have the same length, one entry per change element row.
             rows = new Object[rowVector.size()][];
             tccomponents = new TCComponent[icVector.size()];
             rowVector.copyInto(rows);
             icVector.copyInto(tccomponents);


             // Partial errors are reported only when every attachment was handled without a
             // TCException.
             SoaUtil.handlePartialErrors( response.serviceData, this);
         }
         catch (TCException e)
         {
             // On failure the table is not updated and keeps its previous rows.
             MessageBox.post(e);
             return;
         }

         final TCComponent[] f_tccomponents = tccomponents;
         final Object[][] f_rows = rows;
         // Swaps in the new rows and signals that the attachment node changed.
         SwingUtilities.invokeLater(new Runnable()
         {
               public void run()
               {
                   // Load the changes
                   attachChangeModel.setData(f_rows, f_tccomponents);
                   nodeStructureChanged(attachChangeNode);
               }
           });
     }

     /**
      * @param isDynConSOACallRequired
      */
     protected void refreshOccAttrChanges(boolean isDynConSOACallRequired) {
         // No selected line: nothing is fetched and the table keeps its rows.
         if (rootLine == null) {
             return;
         }
         // Occurrence attribute changes are fetched only for a BOM line; for other roots the table
         // is left as it was.
         if(!(rootLine instanceof TCComponentBOMLine))
         {
             return ;
         }

         Object[][] rows = null;
         TCComponent[] tccomponents = null;

         // Cleared on every BOM-line load so the map holds only the elements of the rows built
         // below.
         qualBvrIceMap.clear();
         Vector rowVector = new Vector();
         Vector icVector = new Vector();
         try
         {
             TCComponentBOMLine [] rootLines = new TCComponentBOMLine[1];
             rootLines[0] = (TCComponentBOMLine) rootLine;
             // A single root line is sent, so only response[0] is read.
             IncrementalChange.AttributeChangeResponse response = IncrementalChangeService.getService(session).
                                            getAttributeChanges (rootLines, isDynConSOACallRequired);
             if (response.response.length > 0)
             {
                         IncrementalChange.AttributeInfoOutput info = response.response[0];
                         for (int j = 0; j < info.attributeInfo.length; j++)
                         {
                             IncrementalChange.AttributeICEInfo iceInfo = info.attributeInfo[j];

                             // An entry with no IC revision, or one whose uid is the null uid,
                             // gets neither a row nor a map entry.
                             if(iceInfo.baseICEInfo.icRev == null || TCComponent.NULLUID.equals(iceInfo.baseICEInfo.icRev.getUid()))
                             {
                                 continue;
                             }


                             // Keyed by ICE; the value is the qualifying BOM view revision
                             // from the attribute info.
                             qualBvrIceMap.put(iceInfo.baseICEInfo.ice, iceInfo.attributes.bomViewRevision);

                             // Looked up later through getQualBvrForIce, using the change element
                             // as the key.
                             TCComponent icRev = iceInfo.baseICEInfo.icRev;

                             // Added alongside each row, so component k is the element behind row
                             // k.
                             icVector.add(iceInfo.baseICEInfo.ice);
                             Object[] builtRow = new Object[occAttrColumnOrder.size()];
                             // Labels use the override add and override remove texts.
                             builtRow[occAttrColumnOrder.indexOf("type")] = getICType(iceInfo.baseICEInfo.typeOfIce, AFFECTS_OCC_ATTR);
                             builtRow[occAttrColumnOrder.indexOf("icContext")] = icRev;

                             // Drop the cached effectivity so the current value is read
                             icRev.clearCache(new String[] {"effectivity_text"});

                             // Get rel/stat, effectivity and intent
                             String[] values = icRev.getProperties(icProps);

                             builtRow[occAttrColumnOrder.indexOf("icRelStat")] = values[0];
                             // values follows icProps: [0] release status, [1] effectivity, [2]
                             // intent when intents are on.
                             builtRow[occAttrColumnOrder.indexOf("icEffectivity")] = values[1];
                             if(isIntentsEnabled)
                             {
                                 builtRow[occAttrColumnOrder.indexOf("icIntent")] = values[2];
                             }
                             if(iceInfo.baseICEInfo.howConfigured.equals("")){
                                 builtRow[occAttrColumnOrder.indexOf("icConfiguredBy")] = reg.getString("ic_not_configured");
                             }else{
                                 builtRow[occAttrColumnOrder.indexOf("icConfiguredBy")] = iceInfo.baseICEInfo.howConfigured;
                             }

                             // Name, value and root line come from the attribute info, not from
                             // the IC revision.
                             builtRow[occAttrColumnOrder.indexOf("attribute")] = iceInfo.attributes.attributeName;
                             builtRow[occAttrColumnOrder.indexOf("attr_value")] = iceInfo.attributes.attributeValue;
                             builtRow[occAttrColumnOrder.indexOf("absocc_rootline")] = iceInfo.attributes.absOccRootLine;
                             rowVector.add(builtRow);
                         }
             }


             // Built even for an empty response, giving zero-length arrays rather than null.
             rows = new Object[rowVector.size()][];
             tccomponents = new TCComponent [icVector.size()];
             rowVector.copyInto(rows);
             icVector.copyInto(tccomponents);
             // Partial errors are reported only when the response had entries.
             if (response.response.length > 0)
             {
                 SoaUtil.handlePartialErrors( response.serviceData, this);
             }
         } catch (TCException e) {
             MessageBox.post(e);
         }

         //Add values into table
         final Object[][] f_rows = rows;
         final TCComponent[] f_tccomponents = tccomponents;
         // Runs even after a TCException, when rows and components are still null.
         SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                 // Load the changes
                 occAttrChangeModel.setData(f_rows, f_tccomponents);
                 nodeStructureChanged(occAttrChangeNode);
             }
         });
     }

     /**
      * Retrieve the incremental changes of a root line that is not a BOM line, using its
      * parent and context
      */
     private void handleAttachmentChanges() throws TCException {
         // Rows are sized and indexed by bomColumnOrder, because the result fills the BOM table.
         Vector rowV = new Vector();

         Object[][] rows = null;
         TCComponent[] components = null;

         // Needs the context's parent; with none, rows and components stay null and the BOM table
         // is set with null data.
         TCComponent parent = (TCComponent) rootContext.getParentComponent();

         if (parent != null) {
             // The context object must be a String, since it is cast and passed as the window uid.
             String windowUid = (String) rootContext.getContext();

             TCComponentIncrementalChangeElement[] ices = rootLine.getIncrementalChanges(parent,
                     windowUid);
             int iceLen = ices.length;

             // No change elements: the BOM table is set with null data and the method returns
             // early.
             if (iceLen == 0) {
                 final Object[][] f_emptyRows = rows;
                 final TCComponent[] f_emptyComponents = components;
                 SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                         bomChangeModel.setData(f_emptyRows, f_emptyComponents);
                         nodeStructureChanged(bomChangeNode);
                     }
                 });
                 return;
             }

             IncrementalChange.BaseICEInfo[] inputICEsInfo = new IncrementalChange.BaseICEInfo[iceLen];
             components = new TCComponent[iceLen];
             for (int i = 0; i < iceLen; i++) {
                 // Builds the same kind of BaseICEInfo the structure service returns, so these
                 // rows match the BOM table's layout.
                 inputICEsInfo[i] = new IncrementalChange.BaseICEInfo();
                 // incr_change_rev gives the IC revision and change_type gives the add or remove
                 // code.
                 inputICEsInfo[i].icRev = (TCComponentItemRevision) ices[i]
                         .getReferenceProperty("incr_change_rev");
                 inputICEsInfo[i].ice = ices[i];
                 inputICEsInfo[i].typeOfIce = ices[i].getIntProperty("change_type");

                 // rootLine must be a TCComponentMECfgLine here; its window's revision rule
                 // chooses which revision of the IC revision's item is configured.
                 TCComponentRevisionRule.RevRuleConfiguration howCfd = ((TCComponentMECfgLine) rootLine).window().getBomWindow().getRevisionRule().configuredRevision (inputICEsInfo[i].icRev.getItem());
                 // Reference comparison: if the rule configures a different revision, the row
                 // shows not-configured, otherwise the rule's howConfigured text.
                 if (howCfd.rev != inputICEsInfo[i].icRev)
                 {
                     inputICEsInfo[i].howConfigured = reg.getString("ic_not_configured");
                 }
                 else
                 {
                     inputICEsInfo[i].howConfigured = howCfd.howConfigured;
                 }
                 TCComponent icRev = inputICEsInfo[i].icRev;

                 components[i] = inputICEsInfo[i].ice;
                 // One slot per BOM column, each value placed at its column's index.
                 Object[] builtRow = new Object[bomColumnOrder.size()]; //Sized for number of props in table
                 builtRow[bomColumnOrder.indexOf("type")] = getICType(inputICEsInfo[i].typeOfIce, AFFECTS_RELN);
                 builtRow[bomColumnOrder.indexOf("icContext")] = icRev;

                 // Get rel/stat, effectivity and intent
                 String[] propValues = icRev.getProperties(icProps);

                 builtRow[bomColumnOrder.indexOf("icRelStat")] = propValues[0];
                 builtRow[bomColumnOrder.indexOf("icEffectivity")] = propValues[1];
                 if(isIntentsEnabled)
                 {
                     builtRow[bomColumnOrder.indexOf("icIntent")] = propValues[2];
                 }
                 if(inputICEsInfo[i].howConfigured.equals("")){
                     builtRow[bomColumnOrder.indexOf("icConfiguredBy")] = reg.getString("ic_not_configured");
                 }else{
                     builtRow[bomColumnOrder.indexOf("icConfiguredBy")] = inputICEsInfo[i].howConfigured;
                 }

                 rowV.add (builtRow);
             }
             // Reached only when every element was read, because any TCException leaves the
             // method.
             rows = new Object[rowV.size()][];
             rowV.copyInto(rows);
         }
         final Object[][] f_rows = rows;
         final TCComponent[] f_components = components;
         SwingUtilities.invokeLater(new Runnable() {
             @Override
             public void run() {
                 // Load the changes
                 bomChangeModel.setData(f_rows, f_components);
                 nodeStructureChanged(bomChangeNode);
             }
         });
    }

    /**
     * Reads change_type from the element and passes it to the int overload; on a TCException the
     * error is posted and an empty label returned.
     */
    protected String getICType(TCComponentIncrementalChangeElement ice, int propagationPos) {
        String ret = "";
        try {
            TCProperty tmp = ice.getTCProperty("change_type");
            int changeType = tmp.getIntValue();
            ret = getICType(changeType, propagationPos);
        } catch (TCException ex) {
            MessageBox.post(ex);
        }
        return ret;
    }

    /**
     * Return the localized label for a change type (1 = add, 2 = remove) and what it affects.
     */
    protected String getICType(int typeOfIce, int propagationPos)
    {
        // Any other change type or position gives an empty string.
        String ret = "";
        // E.g. typeOfIce 2 with AFFECTS_OBJ returns the icDelete text, and 1 with AFFECTS_OCC_ATTR
        // returns icOverrideAdd.
        if(typeOfIce == 1)
        {
            switch(propagationPos)
            {
                case AFFECTS_RELN:ret = reg.getString("icAdd");break;
                case AFFECTS_OBJ:ret = reg.getString("icCreate");break;
                case AFFECTS_OCC_ATTR:ret = reg.getString("icOverrideAdd");break;
            }
        }
        else if(typeOfIce == 2)
        {
            switch(propagationPos)
            {
                case AFFECTS_RELN:ret = reg.getString("icRemove");break;
                case AFFECTS_OBJ:ret = reg.getString("icDelete");break;
                case AFFECTS_OCC_ATTR:ret = reg.getString("icOverrideRemove");break;
            }
        }
        return ret;
    }

    /**
     * Return whether the node has table data
     */
    public boolean hasTableData(Object node) {
        // True only for the four change nodes; the root and any other node have no table.
        if (getTableData(node) != null) {
            return true;
        }
        return false;
    }

    /**
     * get table model for the node. If no table is registered the method must return null.
     */
    public TableModel getTableData(Object node) {
        TableModel model = null;
        // Compared by reference against the current node fields, which getChanges replaces.
        if (node == bomChangeNode) {
            model = bomChangeModel;
        } else if (node == attachChangeNode) {
            model = attachChangeModel;
        } else if (node == occAttrChangeNode) {
            model = occAttrChangeModel;
        } else if (node == predChangeNode) {
            model = predChangeModel;
        }

        return model;
    }

    /**
     * Save the prefs for this table. This is called by the main panel.
     */
    public void saveTablePrefs(JTable table) {
        String colWidthsKey = null;
        String colDefsKey = null;

        // Only the four tables kept by tableCreated are saved; any other table is ignored.
        if (table == bomChangeTable) {
            colWidthsKey = bomChangeColWidthsKey;
            colDefsKey = bomChangeColDefsKey;
        } else if (table == attachChangeTable) {
            colWidthsKey = attachChangeColWidthsKey;
            colDefsKey = attachChangeColDefsKey;
        } else if (table == occAttrChangeTable) {
            colWidthsKey = occAttrChangeColWidthsKey;
            colDefsKey = occAttrChangeColDefsKey;
        } else if (table == predChangeTable) {
            colWidthsKey = predChangeColWidthsKey;
            colDefsKey = predChangeColDefsKey;
        } else {
            return; // check that this is a valid table
        }

        // The table's column model must be a DefaultTableColumnModel for this cast.
        DefaultTableColumnModel colModel = (DefaultTableColumnModel) table.getColumnModel();
        int cols = colModel.getColumnCount();
        String[] colWidths = new String[cols];
        String[] colDefs = new String[cols];

        for (int i = 0; i < cols; i++) {
            // Widths and headings are read in view order, so a user's column moves are saved; e.g.
            // dragging icContext before type stores ["icContext", "type", ...].
            colWidths[i] = Integer.toString(colModel.getColumn(i).getWidth());
            // headingMap turns the visible heading back into its definition name, so getColDefs
            // can reload the order.
            colDefs[i] = (String) headingMap.get(table.getColumnName(i));
        }

        try {
            TCPreferenceService prefService = session.getPreferenceService();
            // Both arrays hold one entry per column, so on reload getColDefs accepts the
            // definitions only if that count equals the default list's length.
            prefService.setStringArray(0, colDefsKey,
                    colDefs);
            prefService.setStringArray(0, colWidthsKey,
                    colWidths);
        } catch (TCException e) {
            // A failed save is logged and the old preferences remain.
            logger.error(e.getClass().getName(), e);
        }
    }

    /**
     * Creates a node labelled with the text and, when a parent is given, appends it as that
     * parent's last child; no model event is fired here.
     */
    protected JamSwingBasicTableTreeNode createTreeNode(JamSwingBasicTableTreeNode parent, String headerText) {
        JamSwingBasicTableTreeNode node = new JamSwingBasicTableTreeNode(headerText);
        if (parent != null) {
            parent.add(node);
        }
        return node;
    }

    /**
     * Switches to a new root without rebuilding nodes or models: the root label becomes the line's
     * toString and all four tables reload. The context must be non-null, since its component is
     * read directly.
     */
    public void updateRootComponentContext(AIFComponentContext rootContext) {
        this.rootContext = rootContext;
        rootLine = (TCComponent) rootContext.getComponent();
        topRoot.setDisplayName(rootLine.toString());
        refreshChanges(false);
    }

    /**
     * Null until tableCreated has run for the BOM model.
     */
    public JTable getBOMChangeTable() {
        return bomChangeTable;
    }

    /**
     * Null until tableCreated has run for the attachment model.
     */
    public JTable getAttachChangeTable() {
        return attachChangeTable;
    }

    /**
     * Null until tableCreated has run for the occurrence attribute model.
     */
    public JTable getOccAttrChangeTable() {
        return occAttrChangeTable;
    }

    /**
     * Null until tableCreated has run for the predecessor model.
     */
    public JTable getPredChangeTable() {
        return predChangeTable;
    }

    /**
     * Returns the attachment line recorded for the element by the last attachment load, or null if
     * none was recorded.
     */
    public TCComponentCfgAttachmentLine getAttachmentLineForIce(TCComponentIncrementalChangeElement  ice) {
        return (TCComponentCfgAttachmentLine) attachmentIceMap.get(ice);
    }

    /**
     * Returns the qualifying BOM view revision recorded by the last occurrence attribute load, or
     * null if none was recorded.
     */
    public TCComponent getQualBvrForIce(TCComponentIncrementalChangeElement ice) {
        return (TCComponent) qualBvrIceMap.get(ice);
    }

    /**
     * Draws icContext cells as the value's text with the IC revision icon, following the table's
     * selection colours and focus border.
     */
    private class ICCellRenderer extends JLabel implements TableCellRenderer {

        /** Constructor */
        public ICCellRenderer(JTable table) {
            // Starting colours come from the table; getTableCellRendererComponent resets them for
            // every cell.
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            // Assigns the shared static border; every renderer built sets it to an equal empty
            // border with 1, 2, 1, 2 insets.
            noFocusBorder = BorderFactory.createEmptyBorder(1, 2, 1, 2);
            setBorder(noFocusBorder);
            setOpaque(true);

        }

        /**
         * Return a component that will be used for a TCTableCellRendering
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Selected cells take the table's selection colours, others its normal colours.
            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            } // end if(isSelected)

            // A focused cell gets the look-and-feel focus border, others the empty border.
            if (hasFocus)
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            else
                setBorder(noFocusBorder);

            // The value must be non-null; in the icContext column it is the IC revision placed
            // there by the loaders.
            setText(value.toString());
            setIcon(icRevIcon);

            // The same label is returned for every cell it draws, reconfigured on each call.
            return this;
        } // end getTableCellRendererComponent

    } // end class ICCellRenderer

}
