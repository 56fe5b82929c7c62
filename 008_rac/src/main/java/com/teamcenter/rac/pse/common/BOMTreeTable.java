package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.lov.LOVTableCellEditor;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTableHeader;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.swing.DefaultCellEditor;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{

    static final private Logger logger = Logger.getLogger(BOMTreeTable.class);

    private IPropertyPolicyService.IPropertyPolicyRegistration m_propertyPolicyRegistration = null;

    private AllHistoryContainerNode allHistoryContainer;

    /**
     * Shared by all tables and filled from the LoadWithXFormOnly.VIEW_TYPE preference.
     */
    private static volatile Set<String> specialViewTypes;

    /**
     * Used by getTreeConfiguration(false) to supply column type names that the preference does not
     * provide.
     */
    public String[] selectedProps = null;
    
    /* This may have to change. We can get it from the Preferences. */
    private static List<String> multilineColumnProperties;
   

    /* Saving the original prefs. */
    protected TreeConfigurationPreferences prefs;

    /* Possibly overridden copy (per view) of the original prefs. */
    protected TreeConfigurationPreferences effectivePrefs;

    /* Configuration last loaded or saved. */
    protected TreeConfiguration storedConfiguration;
    /**
     * Set the globally-available preferences. If this is the first time being called, it initializes all
     * configurations according to the stored preferences and/or default preferences as appropriate.
     * 
     * @param prefs
     *            The preference configuration that holds all configuration information, including the
     *            prefKeyBase, if any.
     */
    public void setTreePreferences(TreeConfigurationPreferences prefs)
    {
        this.prefs = prefs;
        try
        {
            /* Get the current number of columns currently defined. */
            int initialColumnCount = columnModel.getColumnCount();
         
            TCPreferenceService pref = getSession().getPreferenceService();

            /* Load the initial configuration from the preferences. */
            storedConfiguration = prefs.loadConfigurationForTree(pref, this);
            addColumns(storedConfiguration.columnTypeNames, storedConfiguration.columnWidths);

            /* Remove the columns that existed initially. */
            for (int i = initialColumnCount - 1; i >= 0; i--)
            {
                columnModel.removeColumn(columnModel.getColumn(i));
            }
            // The set is shared by every table and is replaced as a whole rather than filled in
            // place, so readers of the volatile field never see a partly built set. If the
            // preference yields nothing, the set stays empty and is read again on the next call.
            if ((specialViewTypes == null) || specialViewTypes.isEmpty())
            {                
                String[] psValues = pref.getStringValues("LoadWithXFormOnly.VIEW_TYPE");
                if (psValues != null)
                {
                    Set<String> svt = new HashSet<String>();
                    svt.addAll(Arrays.asList(psValues));
                    specialViewTypes = svt;
                }
                else
                {
                    specialViewTypes = new HashSet<String>();
                }
            }           
            String[] multilineProperties = pref.getStringValues("MultilineColumnProperties");
            if(multilineProperties != null && multilineProperties.length > 0)
            {
                multilineColumnProperties.addAll(Arrays.asList(multilineProperties));
            }
        }
        catch (Exception e)
        {
            // Any failure is only logged, and the columns stay as they were at the point of
            // failure.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Thas method returns the globally-available preferences.
     * 
     * @return The preference configuration that holds all configuration information, including the
     *         prefKeyBase, if any.
     */
    public TreeConfigurationPreferences getTreePreferences()
    {
        return prefs;
    }

    /**
     * This method returns the tree preferences after the last save or load operation was complete. It is
     * possible that the Tree has a custom TreeConfigurationPreferences set into the tree, but the effective
     * preferences saved in the file may be, e.g., the global preferences.
     * 
     * @return The actual preference key chain used in the most recently performed load or save operation.
     */
    public TreeConfigurationPreferences getEffectiveTreePreferences()
    {
        return effectivePrefs;
    }

    /**
     * Off the event dispatch thread, this re-posts itself and returns at once, so the
     * configuration is not yet applied when the call returns.
     */
    public void loadTreeConfiguration(final TreeConfiguration configuration, final TreeConfigurationPreferences preferences)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    loadTreeConfiguration(configuration, preferences);
                }
            });
        }
        else
        {
            try
            {
                // remove and add listener in case setTreePreference has called
                TreeConfigurationPreferences.removeListenerForTree(this);
                TreeConfigurationPreferences pref = prefs;
                while (pref != null)
                {
                    pref.addListenerForTree(this);
                    if (pref.equals(preferences))
                    {
                        break;
                    }
                    pref = pref.basePreferences;
                }
                int initialColumnCount = columnModel.getColumnCount();
                // A copy is stored, so later changes to the caller's object do not reach this
                // table.
                storedConfiguration = new TreeConfiguration(configuration);
                addColumns(storedConfiguration.columnTypeNames, storedConfiguration.columnWidths);
                // Same swap as in setTreePreferences: the new columns are added first, then the
                // old ones are removed from the top index down.
                for (int i = initialColumnCount - 1; i >= 0; i--)
                {
                    columnModel.removeColumn(columnModel.getColumn(i));
                }
                // The hook runs only after the column swap has succeeded.
                handleOverrideForloadTreeConfiguration();
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    protected void handleOverrideForloadTreeConfiguration()
    {
    }

    protected void onTreeConfigurationChanged(TreeConfiguration config, TreeConfigurationPreferences prefs)
    {
        loadTreeConfiguration(config, prefs);
    }

    public TreeConfiguration getTreeConfiguration()
    {
        return getTreeConfiguration(true);
    }

    /**
     * With true, this returns the stored configuration object itself, not the live columns. With
     * false, it builds a new configuration from the current column model.
     */
    protected TreeConfiguration getTreeConfiguration(boolean saveAllColumns)
    {
        if (!saveAllColumns)
        {
            TreeConfiguration configuration = new TreeConfiguration();
            HashMap<String, String> columnNameWithTypeMap = new HashMap<String, String>();
            DefaultTableColumnModel model = (DefaultTableColumnModel) getColumnModel();
            TreeTableModel ttm = getTreeTableModel();
            int num = model.getColumnCount();
            configuration.columnNames = new String[num];
            configuration.columnWidths = new String[num];
            configuration.columnTypeNames = new String[num];
            int charWidth = getAverageCharWidth();
            for (int i = 0; i < num; i++)
            {
                TableColumn column = model.getColumn(i);
                int mc = column.getModelIndex();
                configuration.columnNames[i] = ttm.getPropertyForIndex(mc).toString();
                // Widths are stored in average-character units with three decimals. For example,
                // 150 px at a char width of 7 gives "21.429". A null Locale means no localization,
                // so the decimal separator is always '.'.
                double dNewWidth = (double) column.getWidth() / charWidth;
                configuration.columnWidths[i] = String.format((Locale) null, "%.3f", dNewWidth);
            }
            // columnTypeNames stays all null unless this key is set and some column is matched
            // below.
            if (prefs.columnNamesWithTypePrefKey != null && prefs.columnNamesWithTypePrefKey.length() != 0 )
            {
                TCPreferenceService pref = getSession().getPreferenceService();
                
                int i = 0;
                String [] prop_values = null;
                TreeConfigurationPreferences currentPrefs = prefs;
                // Uses the first preference in the base chain whose value list is non-empty; i
                // serves only as the found flag.
                while ((currentPrefs != null) && (i == 0))
                {
                    prop_values = pref.getStringValues(currentPrefs.columnNamesWithTypePrefKey);
                    if (prop_values != null && prop_values.length > 0)
                    {
                        i = 1;
                    }
                    currentPrefs = currentPrefs.basePreferences;
                }  
                if (prop_values != null)
                {
                
                String[] obj_typ = new String[prop_values.length];
                
                for (int j = 0; j < prop_values.length; j++)
                {
                    // Entries without '.' are skipped. The key is the text after the first '.' and
                    // the value is the whole entry, so "T.p" maps "p" to "T.p". A later entry with
                    // the same suffix replaces an earlier one.
                    if(prop_values[j].indexOf('.') >= 0 ) {
                        obj_typ[j] = prop_values[j].substring(prop_values[j].indexOf('.') + 1);
                        columnNameWithTypeMap.put(obj_typ[j], prop_values[j]);   
                    }                    
                }
            
            for (i = 0; i < configuration.columnNames.length; i++)
            {
                if (columnNameWithTypeMap.containsKey(configuration.columnNames[i]))
                {
                    configuration.columnTypeNames[i] = columnNameWithTypeMap.get(configuration.columnNames[i]);
                }
                else if(selectedProps !=null && selectedProps.length >0)
                {
                    for (int j = 0; j < selectedProps.length; j++)
                    {
                        // An entry without '.' is compared whole, since indexOf gives -1 and the
                        // substring starts at 0. There is no break, so the last matching entry
                        // wins.
                        if(configuration.columnNames[i].equals(selectedProps[j].substring(selectedProps[j].indexOf('.')+1)))
                        {
                            configuration.columnTypeNames[i] = selectedProps[j];
                        }
                    }
                }
            }
                }
            }
                
            return configuration;

        }
        else
        {
            return storedConfiguration;
        }
    }

    /**
     * Collects the current column header properties as well as the current columns and the current sort, it
     * saves it to the appropriate preferences if appropriate.
     */
    public void saveTreeConfigurationToPreferences()
    {

        getSession().queueOperation(
            new AbstractAIFOperation(getRegistry().getString("saveTreeTablePreference"), false)
            {
                @Override
                public void executeOperation()
                {
                    TreeConfiguration configuration = getTreeConfiguration(false);
                    TCPreferenceService pref = ((TCSession) getSession()).getPreferenceService();
                    // Preferences are written only on a real change, but the subclass hook runs
                    // every time.
                    boolean changed = !configuration.equals(storedConfiguration);

                    handleSaveTreeConfigurationToPreferences(configuration);
                    try
                    {
                        if (changed)
                        {
                            // Order matters: persist, then record the stored copy, then update the
                            // property policy, then notify the listeners. Listeners, including
                            // this tree, reload from the new configuration.
                            prefs.saveConfigurationForTree(pref, BOMTreeTable.this, configuration);
                            storedConfiguration = configuration;
                            // When this preference has no column key, the base preference's key is
                            // used.
                            m_propertyPolicyRegistration =
                                    TCComponentBOMLine.setupPropertyPolicy(
                                        m_propertyPolicyRegistration,
                                        ((prefs.columnNamesPrefKey == null) ? prefs.basePreferences.columnNamesPrefKey
                                                : prefs.columnNamesPrefKey));                           
                            prefs.fireOnTreeConfigurationChanged(BOMTreeTable.this, configuration, prefs);
                        }
                    }
                    catch (Exception e)
                    {
                        String msg = BOMTreeTable.this.getRegistry().getString("errorSavingPSEPropTablePrefs.TITLE");
                        MessageBox.post(Utilities.getParentFrame(BOMTreeTable.this), e, msg);
                    }
                    // The icon refresh is posted to the event dispatch thread and runs even when
                    // nothing changed or the save failed.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateTreeColumnIconsBasedOnColumnChanges();
                        }
                    });
                }
            });
    }

    protected void handleSaveTreeConfigurationToPreferences(TreeConfiguration configuration)
    {
        // Extend me for individual columns toggles
    }

    private void updateTreeColumnIconsBasedOnColumnChanges()
    {
        // Off unless the registry flag is true; the default is false.
        boolean filterModeSetPref =
                getRegistry().getBoolean("enableAbsoccBomlineIconOverrideVisibilityFilterMode.FLAG", false);
        if (!filterModeSetPref)
        {

            return;
        }
        int rows = getRowCount();
        for (int row = 0; row < rows; row++)
        {
            TCComponent component = getComponentForRow(row);
            if (component instanceof TCComponentBOMLine)
            {
                BOMLineNode[] nodes = getNodes((TCComponentBOMLine) component);
                for (BOMLineNode bomLineNode : nodes)
                {
                    bomLineNode.refreshIcon();

                }
            }

        }
        revalidate();
        repaint();
    }

    /**
     * A multi-line value from a plain editor on a BOM line comes back with each newline turned
     * into a space, so "A\nB" returns as "A B". When the edited text equals that flattened form,
     * nothing is written, and the stored newlines are kept.
     */
    @Override
    public void editingStopped(final ChangeEvent cevt)
    {
        TableCellEditor editor = getCellEditor();
        if (editor != null)
        {
            Object value = editor.getCellEditorValue();
            boolean needsSet = true;

            TCComponent component = getComponentForRow(editingRow);
            String property =
                    ((BOMTreeTableModel) getTreeTableModel()).getPropertyForIndex(convertColumnIndexToModel(editingColumn));

            if (editor instanceof DefaultCellEditor)
            {
                if (component instanceof TCComponentBOMLine)
                {
                    TCComponentBOMLine bomLine = (TCComponentBOMLine) component;

                    try
                    {
                        String alternateID = bomLine.getProperty(property);
                        if ((alternateID != null) && (alternateID.indexOf('\n') >= 0))
                        {
                            StringBuilder sb = new StringBuilder(alternateID);
                            int len = sb.length();
                            for (int i = 0; i < len; i++)
                            {
                                if (sb.charAt(i) == '\n')
                                {
                                    sb.setCharAt(i, ' ');
                                }
                            }
                            if (sb.toString().equals(value))
                            {
                                needsSet = false;
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(e);
                    }
                }
            }
            else if (editor instanceof LOVTableCellEditor)
            {
                if (((LOVTableCellEditor) editor).isValueChanged() && component instanceof TCComponentBOMLine)
                {
					// For the unit-of-measure properties the editor's displayed value is written
					// in place of its raw value. needsSet is cleared so the value is never written
					// a second time.
					if ("bl_uom".equals(property) || "bl_item_uom_tag".equals(property))
					{
						setValueAt(((LOVTableCellEditor) editor).getDisplayedValue(), editingRow, editingColumn);
					}
					else
					{
						setValueAt(value, editingRow, editingColumn);
					}
                }
                needsSet = false;
            }
            if (needsSet)
            {
                setValueAt(value, editingRow, editingColumn);
            }
            // The editor is removed whether or not a value was written.
            removeEditor();
        }
    }

    @Override
    protected ListSelectionModel createDefaultSelectionModel()
    {
        return new BOMListSelectionModel(this);
    }

    protected TreeTableTreeSelectionModel createTreeSelectionModel()
    {
        return new BOMTreeTableTreeSelectionModel(this, getViewerSelectionModel());
    }

    protected List<TableColumnCustomizationListener> getTableColumnCustomizationListeners()
    {
        List<TableColumnCustomizationListener> listeners = new ArrayList<TableColumnCustomizationListener>();
        listeners.add(this);
        return listeners;
    }

    @Override
    protected JTableHeader createDefaultTableHeader()
    {
        return new JTreeTableHeader(columnModel)
        {
            protected void postCustomizationMenu(int x, int y, int whichColumn)
            {
                BOMTreeTableFrozen.createPopupMenu((BOMTreeTable) getTable(), this, x, y, whichColumn);
            }

            // Every finished column move saves the configuration.
            protected void moveFinished()
            {
                saveTreeConfigurationToPreferences();
            }

            // Right-button drags on the header are consumed, so right-clicking for the
            // customization menu does not move or resize columns.
            @Override
            protected void processMouseMotionEvent(MouseEvent event)
            {
                if (SwingUtilities.isRightMouseButton(event)
                    && (event.getID() == MouseEvent.MOUSE_DRAGGED))
                {
                    event.consume();
                }
                else
                {
                    super.processMouseMotionEvent(event);
                }
            }

        };
    }

    /**
     * Uses the currently-selected line to find all connected components which it then presents with their
     * parentage.
     * 
     * @param source
     *            A component of which all connected nodes are to be shown.
     */
    public void findConnectedTo(InterfaceAIFComponent source)
    {
        // source must be a TCComponentBOMLine, or the cast throws. If listing the ports fails, the
        // error is shown and the not-found message follows as well, since connectedLines stays
        // null.
        TCComponentBOMLine bomLine = (TCComponentBOMLine) source;
        TCComponentBOMLine[] connectedLines = null;
        try
        {
            connectedLines = bomLine.listConnectedPorts();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }

        if ((connectedLines == null) || (connectedLines.length == 0))
        {
            Registry reg = getRegistry();
            MessageBox
                .post(AIFUtility.getCurrentApplication().getDesktop(),
                    reg.getString("findConnectedToFailed.MSG"),
                    reg.getString("findConnectedTo.TITLE"), 4);
        }
        else
        {
            showNodesForLines(connectedLines, null, true, true);
        }
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
    }

    @Override
    public ViewerSelectionModel getViewerSelectionModel()
    {
        if (viewerSelectionModel == null)
        {
            viewerSelectionModel = new ViewerSelectionModel(this);
        }
        return viewerSelectionModel;
    }

    /**
     * Walks up through the BOMLineNode ancestors only, loading the children of any that are not
     * partially expanded, so the selected path can be shown.
     */
    private void ensurePathIsExpandable(BOMLineNode node)
    {
        TreeTableNode current = (TreeTableNode) node.getParent();
        while (current instanceof BOMLineNode)
        {
            BOMLineNode bln = (BOMLineNode) current;
            if (!bln.isPartiallyExpanded())
            {
                bln.loadChildren();
            }
            current = (TreeTableNode) bln.getParent();
        }
    }

    public void addSelectedBOMLine(final TCComponentBOMLine bomLine)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        BOMLineNode[] nodes = model.getNodes(bomLine);

        for (BOMLineNode node : nodes)
        {
            TreePath selectedPath = node.getTreePath();
            ensurePathIsExpandable(node);
            addSelectionPath(selectedPath);
        }
    }

    /**
     * All paths are collected first and then selected in one call. If no node is found, the
     * selection is left unchanged.
     */
    public void addSelectedBOMLines(TCComponentBOMLine[] newlySelectedLines)
    {
        List<TreePath> paths = new ArrayList<TreePath>(newlySelectedLines.length);
        for (int i = newlySelectedLines.length - 1; i >= 0; i--)
        {
            BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
            BOMLineNode[] nodes = model.getNodes(newlySelectedLines[i]);
            for (BOMLineNode node : nodes)
            {
                TreePath selectedPath = node.getTreePath();
                ensurePathIsExpandable(node);
                paths.add(selectedPath);
            }
        }
        if (!paths.isEmpty())
        {
            addSelectionPaths(paths.toArray(new TreePath[paths.size()]));
        }
    }

    public BOMLineNode getNode(TCComponentBOMLine bomLine)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        return model.getNode(bomLine);

    }

    public BOMLineNode[] getNodes(TCComponentBOMLine bomLine)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        return model.getNodes(bomLine);

    }

    public BOMLineNode getNodeBasedOnUID(String id)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        return model.getNodeBasedOnUID(id);
    }

    /**
     * Determines if the node passed in is part of the 'Unattached' branch.
     * 
     * @param node
     * @return
     */
    public boolean isNodeUnattached(TreeTableNode node)
    {
        // Passing false means this check never creates the orphanage.
        OrphanageNode parent = getOrphanage(false);
        if ((parent != null) && parent.isNodeDescendant(node))
        {
            return true;
        }
        return false;
    }

    /**
     * Determines if the node passed in is part of the 'All History' branch.
     * 
     * @param node
     * @return true if in the all history branch, false otherwise.
     */
    public boolean isNodeInAllHistory(TreeTableNode node)
    {
        // Returns false when no all-history container exists.
        return (allHistoryContainer != null) && allHistoryContainer.isNodeDescendant(node);
    }

    /**
     * Checks to see if any nodes are in the Unattached branch.
     * 
     * @return true if any are included, false otherwise.
     */
    public boolean hasUnattachedNodes()
    {
        boolean hasChildren = false;
        try
        {
            OrphanageNode parent = getOrphanage(false);
            hasChildren = ((parent != null) && (parent.getChildCount() > 0));
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return hasChildren;
    }

    /**
     * Checks to see if any nodes are in the All History branch.
     * 
     * @return true if any are included, false otherwise.
     */
    public boolean hasAllHistoryNodes()
    {
        return (allHistoryContainer != null) && (allHistoryContainer.getChildCount() > 0);
    }

    /**
     * The orphanage is recognised only as the root's first child. With create set, a new one is
     * inserted at index 0 synchronously on the event dispatch thread. Without a root, null is
     * returned even when create is true.
     */
    protected OrphanageNode getOrphanage(boolean create)
    {
        OrphanageNode result = null;
        final BOMLineNode root = getRootBOMLineNode();
        if (root != null)
        {
            if ((root.getChildCount() > 0) && root.getChildAt(0) instanceof OrphanageNode)
            {
                result = (OrphanageNode) root.getChildAt(0);
            }
            else if (create)
            {
                result = new OrphanageNode();
                final OrphanageNode orphanage = result;
                try
                {
                    Utilities.invokeNow(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            root.insert(orphanage, 0);
                        }
                    });
                }
                catch (Exception e)
                {
                    MessageBox.post(e);
                }
            }
        }
        return result;
    }

    private BOMLineNode createOrphanNode(TCComponentBOMLine orphan)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        BOMLineNode orphanNode = model.createNode(orphan);
        try
        {
            orphan.setLogicalProperty("bl_is_shown_in_tree", true);
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return orphanNode;
    }

    /**
     * A packed line has no node of its own until the siblings packed under its master are loaded.
     * Returns null if neither the line nor its master has a node.
     */
    public BOMLineNode unpackAndEnsureNodeExists(TCComponentBOMLine bomLine) throws TCException
    {
        BOMLineNode node = getNode(bomLine);
        if (node == null)
        {
            TCComponentBOMLine master = bomLine.getPackMaster();
            node = getNode(master);
            if (node != null)
            {
                // Unpack it
                node.loadPackedSiblings();
                node = getNode(bomLine);
            }
        }
        return node;
    }

    /**
     * Builds the missing nodes from the nearest existing ancestor downwards by recursing on the
     * visible parent. It returns null when there is no visible parent, the parent cannot be built,
     * or the parent has no read access.
     */
    public BOMLineNode ensureNodeExists(TCComponentBOMLine bomLine) throws TCException
    {
        BOMLineNode result = getNode(bomLine);
        if (result != null)
        {
            return result;
        }

        if (bomLine.isAllHistoryLine())
        {
            return createAllHistoryLine(bomLine);
        }
        else if (bomLine.isOrphan())
        {
            return createOrphanNode(bomLine);
        }
        else
        {
            TCComponentBOMLine parentLine = bomLine.visibleParent();

            if (parentLine == null)
            {
                return null;
            }

            BOMLineNode parentNode = ensureNodeExists(parentLine);
            if (parentNode == null)
            {
                return null;
            }
            TCComponentBOMLine.LoadState loadState = parentNode.loadState();
            if (loadState == TCComponentBOMLine.LoadState.NO_READ_ACCESS)
            {
                return null;
            }
            else if (loadState == TCComponentBOMLine.LoadState.REMOTE)
            {
                // Children of a remote parent are reset first, so the loadChildren call below
                // reads them again.
                parentNode.setChildrenForReload();
            }

            parentNode.loadChildren();

            BOMLineNode node = getNode(bomLine);

            // After loading, a line can still lack a node when it is packed under a master. The
            // cached pack master is cleared so it is fetched again, and the master's node is
            // returned in place of the line's own node. If there is no master node either, this
            // throws.
            if (node == null)
            {
                // Invalid cache
                bomLine.clearCache("bl_pack_master");
                TCComponentBOMLine master = bomLine.getPackMaster();
                if (master != null)
                {
                    BOMLineNode masterNode = getNode(master);
                    if (masterNode != null)
                    {
                        return masterNode;
                    }
                }

                throw new RuntimeException("(1) Failed to construct node " + bomLine + "@" + bomLine.getUid()
                        + " as child of parent " + parentLine + "@" + parentLine.getUid());
            }

            return node;
        }
    }

    /**
     * Ensures that only enough nodes exist such that the node is in the parent's child table.
     * 
     * @param bomLine
     * @return
     * @throws TCException
     */
    public BOMLineNode ensureNodeExistsPartiallyExpanded(TCComponentBOMLine bomLine) throws TCException
    {
        // Same as the two-argument form with true.
        return ensureNodeExistsPartiallyExpanded(bomLine, true);
    }
}
