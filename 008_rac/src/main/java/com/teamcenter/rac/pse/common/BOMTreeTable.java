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
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.psebase.common.AbstractBOMTreeViewPanel;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.LoadListener;
import com.teamcenter.rac.psebase.common.ReferenceContainerNode;
import com.teamcenter.rac.psebase.common.ReferenceJTNode;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.util.GetDoubleValue;
import java.awt.Point;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.WeakHashMap;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentFnd0BOMLineLite;
import com.teamcenter.rac.psebase.common.BOMLineLiteNode;
import com.teamcenter.rac.psebase.common.InterfaceJtLineProcessor;
import com.teamcenter.rac.psebase.common.JtLineLoader;
import com.teamcenter.rac.psebase.common.PropertyManager;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.rac.structuremanagement.StructureExpansionLiteService;
import com.teamcenter.services.internal.rac.structuremanagement._2013_12.StructureExpansionLite;
import com.teamcenter.services.rac.structuremanagement.StructureService;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import java.awt.Color;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.kernel.TCComponentAssemblyArrangement;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.kernel.TCComponentAppGroupBOPLine;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import java.awt.Graphics;
import org.eclipse.jface.viewers.ISelection;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.kernel.VariantCondition;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import java.awt.Cursor;
import javax.swing.table.TableColumnModel;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.commandsuppression.ICommandSuppressionService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.TypesLoader;
import com.teamcenter.rac.common.cme.CMEBOMCompare;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponentNoteTypeType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import java.awt.Component;
import java.util.EventObject;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeSelectionModel;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRuleType;
import com.teamcenter.rac.pse.operations.OpenSessionLoadViewables;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.util.log.Debug;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.services.RefreshNotifyService;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.util.UIUtilities;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.image.BufferedImage;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.log.Timing;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Array;
import org.eclipse.ui.IWorkbenchPart;
import com.teamcenter.rac.kernel.TCComponentGDELink;
import com.teamcenter.rac.kernel.TCComponentGDELinkLine;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.util.WeakHashSet;
import java.awt.event.MouseAdapter;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.rac.treetable.IBOMLineNode;
import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import com.teamcenter.rac.treetable.NodePropertyChangeEvent;
import com.teamcenter.rac.treetable.NodePropertyChangeListener;
import com.teamcenter.rac.util.combobox.iComboBox;
import java.text.MessageFormat;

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
     * A tree table whose columns are kept in the named preferences, falling back to the default
     * structure preferences for what they do not hold.
     */
    public BOMTreeTable(TCSession session, String namesPref, String widthsPref)
    {
        this(session, namesPref, null, widthsPref);
    }

    /**
     * As above, namesWithTypePref naming the preference of the columns qualified by their type.
     * Without a names preference the default structure preferences are used.
     */
    public BOMTreeTable(TCSession session, String namesPref, String namesWithTypePref, String widthsPref)
    {
        super(session);
        propertySupport = new OpenSessionPropertyChangeSupport(this);
        // Columns come from the tree preferences only, never from the model.
        setAutoCreateColumnsFromModel(false);
        setModel(createModel());
        setRootVisible(false);

        // Selection is linked both ways between the viewer and the tree.
        ViewerSelectionModel selModel = getViewerSelectionModel();
        selModel.addViewerSelectionListener((BOMTreeTableTreeSelectionModel) getTreeSelectionModel());
        addTreeSelectionListener(selModel);

        getTreeTableModel().addExpansionCompleteListener(this);
        addTreeSelectionListener(this);
        // the clicked column (the popup's absolute occurrence commands) and the in-place actions on a double click
        addMouseListener(new BOMMouseListener());

        setTreePreferences(namesPref != null && namesPref.length() > 0
                ? new TreeConfigurationPreferences(namesPref, namesWithTypePref, widthsPref, treePref) : treePref);
    }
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
    private ReferenceContainerNode referenceContainer;
    protected TCComponentBOMWindow bomWindow;

    private double assemblyUnits = 0.0;
    private boolean readyToSetUnitsInfo = false;

    /**
     * Static, so the legacy-units preference is read once and then shared by every table in the
     * process. A later preference change is not picked up.
     */
    private static double legacyUnitsPref;
    private static boolean legacyUnitsPrefChecked = false;

    private String rootNodeName;
    private String currentRevisionRule;

    public class ParentChidInfo {
        private ArrayList<TCComponentBOMLine> childBOMlines = new ArrayList<TCComponentBOMLine>();
        private TCComponentBOMLine parentBOMline = null;

        public void setParent(TCComponentBOMLine parent) {
            parentBOMline = parent;
        }

        public void addChild(TCComponentBOMLine line) {
            // Null and duplicate lines are ignored. The check is a linear scan.
            if (line != null && !childBOMlines.contains(line)) {
                childBOMlines.add(line);
            }
        }

        public TCComponentBOMLine getParent() {
            return parentBOMline;
        }

        /**
         * Returns the live list, so callers' changes affect this object.
         */
        public ArrayList<TCComponentBOMLine> getChildren() {
            return childBOMlines;
        }
    }

    /**
     * Builds the node for a line by walking visibleParent() upwards, unlike ensurePathExists,
     * which walks parent(). Each missing node is inserted as the first child of its parent and
     * shown, without loading the parent's other children. Returns null when no visible ancestor
     * chain reaches the tree.
     */
    private BOMLineNode ensureNodeExistsPartiallyExpanded(TCComponentBOMLine bomLine, boolean clearPackMasterCache)
            throws TCException {
        // path exists, return it
        BOMLineNode theNode = getNode(bomLine);
        if (theNode != null) {
            // In apply-product-view mode an existing node is returned without revealing it under
            // its ancestors.
            if (!isInApplyProductView) {
                expandNodeParentPartially(theNode);
            }
            return theNode;
        }

        // if we are an allHistory node or orphan node delegate to those specific overrides
        if (bomLine.isAllHistoryLine()) {
            return createAllHistoryLine(bomLine);
        }
        else if (bomLine.isOrphan()) {
            return createOrphanNode(bomLine);
        }

        // without a visible parent the line cannot be placed in the tree
        TCComponentBOMLine parent = bomLine.visibleParent();
        if (parent == null) {
            return null;
        }

        // get our parent's path
        final BOMLineNode theParentNode = ensureNodeExistsPartiallyExpanded(parent, clearPackMasterCache);
        if (theParentNode == null) {
            return null;
        }

        theNode = getNode(bomLine);
        // parts that have multiple packed occurances pose an interesting
        // problem......the above
        // 'if' checks if the path exists, with pack_master pseudo occurances it
        // is possible that
        // the "peer" above has been added to the path.....in that case we have
        // to get the packMaster
        // occ and find it
        if (theNode == null) {
            // Clearing the cached bl_pack_master value forces the pack master to be read again, so
            // a packing change made since the last fetch is seen.
            if (clearPackMasterCache) {
                bomLine.clearCache("bl_pack_master");
            }
            TCComponentBOMLine packMaster = bomLine.getPackMaster();
            if (packMaster != null) {
                theNode = getNode(packMaster);
            }
            // A pack master node already under the same parent is reused as-is. If it sits under
            // another parent, that existing node is the one inserted below at index 0, rather than
            // a new node being created.
            if (theNode != null) {
                if (theParentNode == theNode.getParent()) {
                    return theNode;
                }
            }
        }

        if (theNode == null) {
            theNode = ((BOMTreeTableModel) getTreeTableModel()).createNode(bomLine);
        }

        // got our parent node, now we will insert this node at the front of
        // the parent's children and show it
        try {
            final BOMLineNode theNode1 = theNode;
            // If the insert fails, the error is only logged and the node is still returned,
            // possibly without being attached to the tree.
            Utilities.invokeNow(new Runnable() {

                @Override
                public void run() {
                    theParentNode.insert(theNode1, 0);
                    theParentNode.show(theNode1, true);
                }
            });
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return theNode;
    }

    /**
     * Recursing before showing reveals the chain from the top down. A node is shown individually
     * only when its parent's children are not all loaded, so a partly loaded parent displays just
     * this child.
     */
    private void expandNodeParentPartially(BOMLineNode node) {
        AbstractViewableNode theParentNode = node.getNodeParent();
        if (theParentNode != null && theParentNode instanceof BOMLineNode) {
            final BOMLineNode theParentNode1 = (BOMLineNode) theParentNode;
            if (!this.isExpanded(theParentNode)) {
                expandNodeParentPartially(theParentNode1);
            }
            if (!theParentNode1.areChildrenLoaded()) {
                try {
                    final BOMLineNode theNode = node;
                    Utilities.invokeNow(new Runnable() {

                        @Override
                        public void run() {
                            theParentNode1.show(theNode, true);
                        }
                    });
                }
                catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Ensures that a node exists for the specified BOMLine, loading the children of all its ancestors on the way.
     *
     * @param bomLine
     * @return Returns the node, or null if an ancestor has no read access.
     */
    public BOMLineNode ensurePathExists(TCComponentBOMLine bomLine) throws TCException {
        // Recurses through parent() to the root and fully loads the children of every ancestor. A
        // parent with no read access, at any level, makes the whole call return null.
        TCComponentBOMLine parent = bomLine.parent();
        BOMLineNode parentNode = null;
        if (parent != null) {
            // this should only return a null if the parent doesn't have access
            parentNode = ensurePathExists(parent);
            if (parentNode == null || parentNode.loadState() == TCComponentBOMLine.LoadState.NO_READ_ACCESS) {
                return null;
            }
            // A remote parent is flagged for reload first, so loadChildren fetches its children
            // again rather than reusing what is held.
            if (parentNode.loadState() == TCComponentBOMLine.LoadState.REMOTE) {
                parentNode.setChildrenForReload();
            }
            parentNode.loadChildren();
        }

        // we have ensured our parent path, get our plain vanilla nodeOcc (if it
        // exists)
        BOMLineNode theNode = getNode(bomLine);

        // parts that have multiple packed occurances pose an interesting
        // problem......the above 'if' checks if the path exists,
        // with pack_master pseudo occurances it is possible that the "peer"
        // above has been added to the path.....in that case we have to get the
        // packMaster
        // occ and find it
        if (theNode == null) {
            if (parent == null) {
                // Only the root has no parent, so a root line with no node is not part of this
                // tree.
                throw new RuntimeException("Ask for path of component not in BOM");
            }

            TCComponentBOMLine packMaster = bomLine.getPackMaster();
            if (packMaster != null) {
                theNode = getNode(packMaster);
                // Unlike ensureNodeExistsPartiallyExpanded, the pack master node is returned
                // without checking which parent it is under.
                if (theNode != null) {
                    return theNode;
                }
            }
        }

        if (theNode == null) {
            // parent cannot be null here, because that case already threw above.
            throw new RuntimeException("(2) Failed to construct node" + " " + bomLine + "@" + bomLine.getUid()
                    + " as child of parent " + parent + "@" + parent.getUid());
        }

        return theNode;
    }

    public void setLoadListener(LoadListener loadListener) {
        // Eclipse Assert throws when the listener is null or not an AbstractBOMTreeViewPanel, so
        // only panels are accepted.
        Assert.isTrue(loadListener instanceof AbstractBOMTreeViewPanel);
        setViewer((AbstractBOMTreeViewPanel) loadListener);
        setAssemblyInfoOnLoadListener();
    }

    @Override
    public TCComponent getComponentForLocation(Point p) {
        TCComponent component = null;
        int row = rowAtPoint(p);
        if (row == -1) {
            return null;
        }
        int col = columnAtPoint(p);
        // A hit in the indent area of the first column (the expand handle) returns no component.
        // Any hit in another column does return one.
        if (col > 0 || hitTest(p).getHit() != JTreeTable.HitResult.HIT.INDENT) {
            TreeTableNode node = getNodeForRow(row);
            if (node instanceof BOMLineNode) {
                component = ((BOMLineNode) node).getComponent();
            }
        }
        return component;
    }

    public void archModsetDnDEnabled(boolean enabled) {
        setDnDEnabled(enabled);
    }

    /**
     * Created lazily and added to the model as an extra root beside the BOM root. The same is done
     * for the all-history container.
     */
    private ReferenceContainerNode getReferenceContainer() {
        if (referenceContainer == null) {
            referenceContainer = new ReferenceContainerNode();
            ((BOMTreeTableModel) getTreeTableModel()).addRoot(referenceContainer);
        }
        return referenceContainer;
    }

    protected void getAssemblyInformation() {
        try {
            if (bomWindow != null) {
                currentRevisionRule = bomWindow.getRevisionRule().toString();
            }
            TCComponentBOMLine bomline = getRoot();
            if (bomline != null) {
                rootNodeName = getBOMWriterRootName(bomline);
            }

        }
        catch (TCException tce) {
        }
        assemblyUnits = getAssyUnitsInformantion();
        if (!legacyUnitsPrefChecked) {
            TCComponentBOMLine bomline = getRoot();
            TCSession session = bomline.getSession();
            TCPreferenceService preferenceService = session.getPreferenceService();
            String byImpliedUnits = preferenceService.getStringValue("PS_assume_legacy_transform_units");
            if (byImpliedUnits.toUpperCase().equals("INCHES")) {
                // Factors are meters per unit: 0.0254 for inches, 0.001 for millimeters. Matching
                // ignores case, and any other value counts as meters.
                legacyUnitsPref = 0.0254;
            }
            else if (byImpliedUnits.toUpperCase().equals("MILLIMETERS")) {
                legacyUnitsPref = 0.001;
            }
            else {
                // any other value: meters
                legacyUnitsPref = 1.00;
            }
            legacyUnitsPrefChecked = true;
        }
        // setAssemblyInfoOnLoadListener pushes units and names only after this flag has been set
        // by a first call here.
        readyToSetUnitsInfo = true;
    }

    protected double getAssyUnitsInformantion() {
        double units = 0.0;
        try {
            TCComponentBOMLine bomline = getRoot();
            if (bomline != null) {
                Object assy_rev = bomline.getRelatedComponent("bl_bomview_rev");
                if (assy_rev != null) {
                    TCProperty tcProp = ((TCComponentBOMViewRevision) assy_rev).getTCProperty("assy_units");
                    String valueText = null;
                    if (tcProp != null) {
                        valueText = tcProp.getUIFValue();
                    }
                    if (valueText != null && valueText != "") {
                        units = GetDoubleValue.valueOf(valueText);
                    }
                }
            }
        }
        catch (TCException tce) {
        }
        // Zero means the assembly has no usable units, so the legacy preference factor is reported
        // instead.
        if (units == 0.0) {
            return legacyUnitsPref;
        }
        return units;
    }

    private String getBOMWriterRootName(TCComponentBOMLine rootLine) {
        String name = null;
        if (rootLine != null) {
            // return null for remote rootLine
            if ((Object) rootLine instanceof TCComponentRemoteBOMLine) {
                return null;
            }
            try {
                // fetch node's name,Item ID,Item name
                String[] props = { "bl_line_name", "bl_item_item_id", "bl_item_object_name", "bl_view_type",
                        "bl_bomview_rev" };

                // clear cache
                rootLine.clearCache(props);
                TCProperty[] nameProps = rootLine.getTCProperties(props);

                // Indices 0 to 3 follow the order of props above.
                if (nameProps != null && nameProps.length > 0) {
                    String line_name = nameProps[0].getStringValue();
                    String item_id = nameProps[1].getStringValue();
                    String item_name = nameProps[2].getStringValue();
                    // the root line is not item revision
                    boolean isNotItemRev = (item_id.equals(item_name));
                    if (isNotItemRev) {
                        TCComponentItemRevision topLevRev = rootLine.getItemRevision();
                        String itemRevId;
                        String view_type_name;
                        if (topLevRev != null) {
                            itemRevId = topLevRev.toString();
                            view_type_name = nameProps[3].getStringValue();
                            name = itemRevId + "-" + item_name + " (" + view_type_name + ")";
                        }
                        else
                            name = line_name;
                    }
                    else
                        name = line_name;
                }
            }
            catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
            catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return (name);
    }

    protected void setAssemblyInfoOnLoadListener() {
        if (getLoadListener() instanceof BOMLineViewer) {
            if (((BOMLineViewer) getLoadListener()).getJtViewer() != null) {
                // Before the first assembly-information read, nothing about units is sent to the
                // viewer. Once it has happened, each call reads the information again before
                // sending it.
                if (readyToSetUnitsInfo) {
                    getAssemblyInformation();
                    getLoadListener().setAssemblyUnits(assemblyUnits);
                    getLoadListener().setPreferenceUnits(legacyUnitsPref);
                    // A single-line tree does not send the root name and revision rule.
                    if (!isSingleLineTree()) {
                        getLoadListener().setNodeNameAndRevRule(rootNodeName, currentRevisionRule);
                    }
                }
            }
            ((BOMLineViewer) getLoadListener()).setPrintingDocumentName(rootNodeName);
        }
    }

    /**
     * 0.0 marks unknown assembly units. In that case the legacy preference factor is returned.
     */
    public double getAssemblyUnits() {
        if (assemblyUnits != 0.0) {
            return assemblyUnits;
        }
        return legacyUnitsPref;
    }

    protected AllHistoryContainerNode getAllHistoryContainer() {
        if (allHistoryContainer == null) {
            allHistoryContainer = new AllHistoryContainerNode();
            ((BOMTreeTableModel) getTreeTableModel()).addRoot(allHistoryContainer);
        }
        return allHistoryContainer;
    }

    private AllHistoryNode createAllHistoryLine(TCComponentBOMLine line) {
        AllHistoryNode allHistoryNode = new AllHistoryNode((BOMTreeTableModel) getTreeTableModel(), line);

        try {
            // Marks the line as shown in the tree. A failure is shown to the user, but the node is
            // still returned.
            line.setLogicalProperty("bl_is_shown_in_tree", true);
        }
        catch (Exception e) {
            MessageBox.post(e);
        }

        return allHistoryNode;
    }

    /**
     * * Adds a reference to the tree.
     * 
     * @param node
     */
    public void addReferenceNode(final TreeTableNode node) {
        try {
            // invokeLater returns before the reference is added. This catch sees only scheduling
            // failures, not errors inside run().
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getReferenceContainer().addChild(node);

                    // Expand the container node.
                    expandNode(getReferenceContainer());
                    if (node instanceof Viewable) {
                        getLoadListener().setVisible((Viewable) node, true);
                    }
                }
            });
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * * Removes a reference from the tree.
     * 
     * @param node
     */
    public void removeReferenceNode(final TreeTableNode node) {
        try {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getReferenceContainer().remove(node);
                    if (node instanceof Viewable) {
                        getLoadListener().load((Viewable) node, false, isSingleLineTree());
                    }
                }
            });
        }
        catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Adds a reference file to the tree.
     * 
     * @param s
     */
    public void addReferenceFile(String s) {
        addReferenceNode(new ReferenceJTNode(s, getSession()));
    }

    /**
     * Adds a reference component to the tree.
     * 
     * @param c
     */
    public void addReferenceComponent(TCComponent c) {
        addReferenceNode(new ReferenceComponentNode(c));
    }

    public TCComponentBOMLine getRoot() {
        BOMLineNode node = getRootBOMLineNode();
        return node == null ? null : node.getBOMLine();
    }

    @Override
    public TCComponentBOMLine getBOMRoot() {
        TCComponentBOMLine bomLine = null;
        boolean editMode = false;
        try {
            TCComponentBOMWindow bomWin = getBOMWindow();
            if (bomWin != null)
                editMode = bomWin.getDbAbsoccEditMode();
            // In absolute-occurrence edit mode the edit context line replaces the tree root.
            // Without a window, edit mode counts as off.
            if (editMode)
                bomLine = bomWin.getAbsoccContext();
            else
                bomLine = getRoot();
        }
        catch (TCException tce) {
            logger.error(tce.getLocalizedMessage(), tce);
        }
        return bomLine;
    }

    @Override
    public AbstractViewableNode getRootNode() {
        return getRootBOMLineNode();
    }

    @Override
    public BOMLineNode getRootBOMLineNode() {
        BOMTreeTableModel xTreeTableModel = (BOMTreeTableModel) getTreeTableModel();

        if (xTreeTableModel != null && ((TreeTableNode) xTreeTableModel.getRoot()).getChildCount() != 0) {

            int rootCount = ((TreeTableNode) xTreeTableModel.getRoot()).getChildCount();
            // Model roots can include the reference and all-history containers. The first
            // BOMLineNode is taken as the BOM root.
            for (int i = 0; i < rootCount; ++i) {
                TreeTableNode node = xTreeTableModel.getRoot(i);
                if (node instanceof BOMLineNode) {
                    return (BOMLineNode) node;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public TCComponentBOMWindow getBOMWindow() throws TCException {

        TCComponentBOMLine rootBOMLine = getRoot();

        // A destroyed root or a closed cached window yields null instead of calling window().
        if ((rootBOMLine == null) || (rootBOMLine.isDestroyed())) {
            return null;
        }

        TCComponentBOMWindow cachedWindow = rootBOMLine.getCachedWindow();

        if ((cachedWindow != null) && (cachedWindow.isWindowClosed())) {
            return null;
        }

        return rootBOMLine.window();
    }

    public TCComponentBOMLine[] getSelectedBOMLines() {
        return getSelectedBOMLines(true);
    }

    /**
     * Returns array of selected NodeOccs
     */
    public BOMLineNode[] getSelectedBOMLineNodes() {
        TreeTableNode[] selectedTreeNodes = this.getSelectedNodes(BOMLineNode.class);

        BOMLineNode[] bomLineNodes = new BOMLineNode[selectedTreeNodes.length];

        for (int i = 0; i < selectedTreeNodes.length; i++) {
            bomLineNodes[i] = (BOMLineNode) selectedTreeNodes[i];
        }

        return bomLineNodes;
    }

    @Override
    public AbstractViewableNode[] getSelectedViewable() {
        TreeTableNode[] selectedTreeNodes = this.getSelectedNodes(AbstractViewableNode.class);
        AbstractViewableNode[] viewableNodes = new AbstractViewableNode[selectedTreeNodes.length];

        for (int i = 0; i < selectedTreeNodes.length; i++) {
            viewableNodes[i] = (AbstractViewableNode) selectedTreeNodes[i];
        }

        return viewableNodes;
    }

    /**
     * Returns the selected BOMLines, either from the tree selection or from the viewer selection model.
     * 
     * @param fromTree
     * @return Returns selected BOMLines either from the tree, or from the viewer selection model
     */
    public TCComponentBOMLine[] getSelectedBOMLines(boolean fromTree) {
        if (fromTree) {
            TreeTableNode[] selectedTreeNodes = this.getSelectedNodes(BOMLineNode.class);

            TCComponentBOMLine[] bomLines = new TCComponentBOMLine[selectedTreeNodes.length];

            for (int i = 0; i < selectedTreeNodes.length; i++) {
                bomLines[i] = ((BOMLineNode) selectedTreeNodes[i]).getBOMLine();
            }
            return bomLines;
        }

        // Viewer selections that are not BOMLineNodes are dropped, so the array can be shorter
        // than the selection.
        List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
        Iterator<Viewable> iter = getViewerSelectionModel().iterator();
        while (iter.hasNext()) {
            Viewable node = iter.next();
            if (node instanceof BOMLineNode)
                lines.add(((BOMLineNode) node).getBOMLine());
        }
        return lines.toArray(new TCComponentBOMLine[lines.size()]);
    }

    public void setBOMWindow(TCComponentBOMWindow newBomWindow) {
        // A null window is ignored and the current root is kept.
        if (newBomWindow != null) {
            bomWindow = newBomWindow;
            try {
                setRoot(newBomWindow.getTopBOMLine());
                revalidate();
                notifyWindowChangeListeners();
            }
            catch (TCException e) {
                MessageBox.post(e);
            }
        }
    }

    public void setRoot(TCComponentBOMLine rootBOMLine) {
        final BOMTreeTableModel xTreeTableModel = (BOMTreeTableModel) getTreeTableModel();

        final BOMLineNode newRootNode = xTreeTableModel.createNode(rootBOMLine);

        try {
            // If the window cannot be read, the error is posted and bomWindow keeps its previous
            // value, while the root is still replaced.
            bomWindow = rootBOMLine.window();
        }
        catch (TCException e) {
            MessageBox.post(e);
        }

        // Order matters. The root is added before expansion, because the expand command reads the
        // window through getRoot(). Assembly information is read before it is pushed to the load
        // listener.
        xTreeTableModel.addRoot(newRootNode);
        this.expandRootNode(xTreeTableModel, newRootNode);
        getAssemblyInformation();
        setAssemblyInfoOnLoadListener();
        selectionModel.clearSelection();
    }

    @Override
    public void selectionFocusGained() {
        super.selectionFocusGained();
        AbstractRACUtilPlugin.refreshElements();
    }

    protected void expandRootNode(BOMTreeTableModel xTreeTableModel, final BOMLineNode rootBOMLine) {
        final TreeTableNode treeTableNode = (TreeTableNode) xTreeTableModel.getRoot();

        this.expandNode(treeTableNode);

        IStructuredSelection selection = new StructuredSelection(this);
        Event event = new Event();
        event.data = selection;
        IWorkbench workbench = PlatformUI.getWorkbench();

        final IHandlerService handlerService = workbench.getService(IHandlerService.class);

        try {

            TCComponentBOMWindow window = getBOMWindow();

            // A product configurator context selects the pca variant of the expand command. The
            // event carries this table as the selection.
            if (PCASupportHelper.hasProductConfiguratorContext(window))
                handlerService.executeCommand("com.teamcenter.rac.pse.pcaexpandOnOpen", event);
            else
                handlerService.executeCommand("com.teamcenter.rac.pse.expandOnOpen", event);
        }
        catch (Exception ex) {
            Logger.getLogger(BOMTreeTable.class).error(ex.getLocalizedMessage(), ex);
        }

    }

    public void expandOnOpen(BOMLineNode rootBOMLine) {
        // read preference for expand on open

        TCPreferenceService prefServ = super.getSession().getPreferenceService();

        Boolean autoExpand = prefServ.getLogicalValue("PSE_expand_on_open");

        // A missing preference counts as false.
        if (autoExpand != null && autoExpand) {
            this.expandNode(rootBOMLine);
        }

    }

    protected BOMTreeTableModel createModel() {
        return new BOMTreeTableModel();
    }

    /**
     * Strips the occurrence group decoration prefix and shortens decorated path segments.
     * 
     * @param occName
     * @return the cleaned name, or occName unchanged if it carries no group decoration
     */
    public String cleanupOccGroupDecoration(String occName) {
        if (occName != null && occName.startsWith("Group:/")) {
            StringBuilder strBuff = new StringBuilder();
            // The 7 skipped characters are exactly "Group:/". StringTokenizer drops empty
            // segments, so "a//b" gives "a/b/". Every kept segment gets a trailing '/', and a bare
            // "Group:/" yields an empty string.
            StringTokenizer tokens = new StringTokenizer(occName.substring(7), "/");
            while (tokens.hasMoreTokens()) {
                String tok = tokens.nextToken();
                // A segment longer than 14 characters whose 15th character from the end is '_' is
                // cut to its last 14 characters. For example, "abc_12345678901234" (18 characters,
                // '_' at index 3) becomes "12345678901234". Shorter segments are kept whole.
                if (tok.length() > 14 && tok.charAt(tok.length() - 15) == '_') {
                    strBuff.append(tok.substring(tok.length() - 14));
                }
                else {
                    strBuff.append(tok);
                }
                strBuff.append('/');
            }
            return strBuff.toString();
        }

        return occName;
    }

    public void displayAllChildren(AbstractViewableNode node) {
        new StateChangeOperation(node, STATE.LOADED).executeOperation();
    }

    protected void expandLoadOneLevel(List<BOMLineNode> expandLoadNodes) {
        // An empty list skips the load call. The overload below passes its list through unchecked.
        if (expandLoadNodes.size() > 0) {
            BOMLineNode.loadOneLevel(expandLoadNodes);
        }
    }

    protected void expandLoadOneLevel(List<BOMLineNode> expandLoadNodes, WeakHashMap<TCComponentBOMLine, ParentChidInfo> childLines) {
        BOMLineNode.loadOneLevel(expandLoadNodes, childLines);
    }
    private BOMTreeTableCellEditListener cellEditListener;

    public interface BOMTreeTableCellEditListener
    {
        public void cellEditPerformed(String propName);

    }

    private Map<Viewable, SubSolidTree> ssTMap;

    protected boolean m_haveFilteredTypes = false;

    private BOMLinePackUnpackUtility m_packUnpackUtility = new BOMLinePackUnpackUtility();

    ArrayList<TCComponent> packedBOMLines;

    class ShowEventDone implements InterfaceShowEventDoneListener
    {
        /**
         * This initial Vector is replaced by the constructor, which keeps the caller's Vector
         * rather than a copy.
         */
        private Vector<TCComponentBOMLine> m_bomLines = new Vector<TCComponentBOMLine>();

        ShowEventDone(Vector<TCComponentBOMLine> bomlines)
        {
            m_bomLines = bomlines;
        }

        @Override
        public void showEventDone(TCComponentBOMLine bomlineShown)
        {
            // Each shown line is struck off the list, and a line that is not on it is ignored. The
            // reload is queued only when the last expected line has been shown, so a line that is
            // never shown means the reload never runs.
            m_bomLines.remove(bomlineShown);
            if (m_bomLines.isEmpty())
            {
                // The listener removes itself before queuing the reload, so later show events
                // cannot queue a second load.
                removeShowEventDoneListener(this);
                AbstractAIFOperation loadOp = new AbstractAIFOperation() {
                    @Override
                    public void executeOperation() throws Exception
                    {
                        loadAllResults(m_packUnpackUtility.m_resultLines);
                    }
                };

                getSession().queueOperation(loadOp);
            }

        }

    };

    /**
     * Expands the given nodes one level through the lite expansion service and attaches the
     * returned children, including any delivered in later pages. An empty list does nothing.
     * Failures are logged rather than thrown.
     */
    public void expandUsingExpandLiteService(List<AbstractViewableNode> curNodes)
    {
        StructureExpansionLite.ExpansionResponse2 response = null;
        int errorCount = 0;
        boolean hasErrors = false;
        if (curNodes.size() > 0)
        {
            TCComponent[] parents = new TCComponent[curNodes.size()];
            for (int x = 0; x < curNodes.size(); x++)
            {
                parents[x] = curNodes.get(x).getComponent();
            }
            IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                    TcappsPlugin.getDefault(), IPropertyPolicyService.class);
            try
            {
                // The lite policy replaces the session's property policy only for the expansion
                // calls. The finally block restores it even if expansion throws.
                propertyPolicyService.setPropertyPolicy(getLitePropertyPolicy(propertyPolicyService, true));
                StructureExpansionLiteService service = StructureExpansionLiteService.getService(getSession());
                com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls controls = createExpandLiteControls();
                response = service.expandNext2(parents, controls);
                if (response != null)
                {
                    errorCount = response.serviceData.sizeOfPartialErrors();
                    if (errorCount > 0)
                    {
                        hasErrors = true;
                    }
                    createViewableNodes(curNodes, response);

                    // The server returns at most one page of lines per call; any parent whose
                    // remaining children were held back is listed in
                    // parentUndeliveredChildrenUids. This loop keeps fetching with the same
                    // controls until that map is empty or absent, and each page is merged against
                    // the same curNodes.
                    while (response.parentUndeliveredChildrenUids != null
                            && !response.parentUndeliveredChildrenUids.isEmpty())
                    {
                        List<String> utbChildren = new ArrayList<String>();
                        for (Object ele : response.parentUndeliveredChildrenUids.values())
                        {
                            if (ele instanceof String[])
                                utbChildren.addAll(Arrays.asList((String[]) ele));
                        }
                        response = service.getUndelivered2(utbChildren.toArray(new String[utbChildren.size()]), controls);
                        createViewableNodes(curNodes, response);
                    }
                }
                PropertyManager.getInstance().loadPendingProperties();
            }
            catch (Exception e)
            {
                logger.error("Call failed to expandOneLevelLite", e);
            }
            finally
            {
                propertyPolicyService.restorePropertyPolicy();
            }
            if (hasErrors && response != null)
            {
                // Only partial errors carrying this code produce a message for the user; all other
                // partial errors are not reported here. One box is posted for each matching code.
                int endItemNotSupportedCode = 139002;
                for (int idx = 0; idx < errorCount; idx++)
                {
                    // See if we have a special error message that we can
                    // show to the user
                    int codes[] = response.serviceData.getPartialError(idx).getCodes();
                    for (int code : codes)
                    {
                        if (code == endItemNotSupportedCode)
                        {
                            // The box is posted through invokeLater so the dialog is built on the
                            // Swing event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run()
                                {
                                    Registry reg = getRegistry();
                                    MessageBox.post(reg.getString("endItemNotSupportedWithArrangements.MESSAGE"),
                                            reg.getString("endItemNotSupportedWithArrangements.TITLE"),
                                            4);
                                }

                            });
                        }
                    }
                }
            }
        }
    }

    private static String litePropertyPolicyName;

    /**
     * Returns the name of the property policy used during lite expansion. The flag adds the
     * BOMLine-related types to the lite type.
     */
    private String getLitePropertyPolicy(IPropertyPolicyService propertyPolicyService, boolean cachePropertyPolicy)
    {
        // The policy name is cached in a static field. The policy is therefore built once, from
        // the first caller's flag and that table's column properties. Later calls get the same
        // policy whatever flag or table they use.
        if (litePropertyPolicyName == null)
        {
            List<PolicyType> allPolicies = new ArrayList<PolicyType>();
            allPolicies.addAll(Arrays.asList(createBOMLitePropertyPolicy()));
            if (cachePropertyPolicy)
            {
                allPolicies.addAll(Arrays.asList(createBOMLinePropertyPolicy()));
            }
            ObjectPropertyPolicy policies = new ObjectPropertyPolicy();
            for (PolicyType curPolicy : allPolicies)
            {
                policies.addType(curPolicy);
            }
            litePropertyPolicyName = propertyPolicyService.createPropertyPolicy(policies);
        }
        return litePropertyPolicyName;
    }

    private PolicyType[] createBOMLitePropertyPolicy()
    {
        String litePropNames[] = {
            "bl_jt_override_children",
            "bl_bomview_uid",
            "bl_occurrence_uid",
            "bl_clone_stable_occurrence_id",
            "bl_line_name",
            "bl_absocc_uid_in_topline_context",
            "bl_plmxml_occ_xform",
            "bl_has_children",
            "bl_property_overrides"
        };

        PolicyType fnd0ItemLineLitePolicy = new PolicyType("Fnd0ItemLineLite", litePropNames);
        fnd0ItemLineLitePolicy.setModifier("withProperties", false);
        PolicyType[] bomLitePropertyPolicy = {
            fnd0ItemLineLitePolicy
        };
        return bomLitePropertyPolicy;
    }

    private PolicyType[] createBOMLinePropertyPolicy()
    {
        String wsoPropNames[] = {
            "object_string",
            "object_name",
            "object_desc",
            "object_type"
        };
        PolicyType wsoPolicy = new PolicyType("WorkspaceObject", wsoPropNames);
        wsoPolicy.setModifier("withProperties", false);

        // A set is used because the column properties, the extra node properties and the JT
        // properties overlap. Each name is then sent only once.
        Set<String> propSet = new HashSet<String>();
        Collections.addAll(propSet, this.getTreeTableModel().getPropertyNames());
        // add special props not in the property names
        Collections.addAll(propSet, BOMLineNode.extraProperties);
        Collections.addAll(propSet, TCComponentBOMLine.propsToCache);
        Collections.addAll(propSet, BOMLineNode.extraTCProperties);
        // JT property names
        Collections.addAll(propSet, AbstractViewableNode.getJTPropNames());

        PolicyType bomLinePolicy = new PolicyType("BOMLine", propSet.toArray(new String[propSet.size()]));
        bomLinePolicy.setModifier("withProperties", true);

        String ifilePropNames[] = {
            "original_file_name"
        };

        PolicyType imanFilePolicy = new PolicyType("ImanFile", ifilePropNames);
        imanFilePolicy.setModifier("withProperties", true);

        String irProps[] = {
            "IMAN_Rendering"
        };

        PolicyType itemRevisionPolicy = new PolicyType("ItemRevision", irProps);
        itemRevisionPolicy.setModifier("withProperties", true);

        PolicyType[] bomLinePropertyPolicy = {
                wsoPolicy, bomLinePolicy, imanFilePolicy, itemRevisionPolicy
        };
        return bomLinePropertyPolicy;
    }

    private com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls createExpandLiteControls()
    {
        com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls controls = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.Controls();

        // Each call expands a single level. Pages are capped at 4000 lines, and anything beyond
        // that is fetched through getUndelivered2 above.
        controls.expansionPref.put("maxLevel", BigInteger.valueOf(1));
        controls.expansionPref.put("fetchRelatedObjects", BigInteger.valueOf(1));
        controls.expansionPref.put("outputPageSize", BigInteger.valueOf(4000));

        // Two kinds of attached dataset are requested. The first is the JTPART named reference of
        // DirectModel datasets under IMAN_Rendering, resolved by the PreferredJT handler. The
        // second is the ALSG reference of JtSimplification datasets under SimplifiedRendering.
        controls.relationCriteria = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.RelationTypesAndCriteria[2];
        controls.relationCriteria[0] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.RelationTypesAndCriteria();
        controls.relationCriteria[0].namedRefHandler = "PreferredJT";
        controls.relationCriteria[0].relationName = "IMAN_Rendering";
        controls.relationCriteria[0].datasetTypeAndNamedRefs = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs[1];
        controls.relationCriteria[0].datasetTypeAndNamedRefs[0] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs();
        controls.relationCriteria[0].datasetTypeAndNamedRefs[0].datasetTypeName = "DirectModel";
        controls.relationCriteria[0].datasetTypeAndNamedRefs[0].namedReferenceNames = new String[] {
            "JTPART"
        };

        controls.relationCriteria[1] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.RelationTypesAndCriteria();
        controls.relationCriteria[1].namedRefHandler = "DatasetTypeAndNamedRefs";
        controls.relationCriteria[1].relationName = "SimplifiedRendering";
        controls.relationCriteria[1].datasetTypeAndNamedRefs = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs[1];
        controls.relationCriteria[1].datasetTypeAndNamedRefs[0] = new com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.DatasetTypeAndNamedRefs();
        controls.relationCriteria[1].datasetTypeAndNamedRefs[0].datasetTypeName = "JtSimplification";
        controls.relationCriteria[1].datasetTypeAndNamedRefs[0].namedReferenceNames = new String[] {
            "ALSG"
        };

        return controls;
    }

    /**
     * Turns one response page into child nodes. Lite lines, and every child of an aligned parent,
     * become BOMLineLiteNodes carrying their dataset details. Full BOM lines reuse or create
     * BOMLineNodes.
     */
    private void createViewableNodes(
            List<AbstractViewableNode> curNodes,
            StructureExpansionLite.ExpansionResponse2 response)
            throws InvocationTargetException, InterruptedException
    {
        Map<TCComponent, com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo[]> parentChildInfo = response.parentChildInfo;
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        // This works on a copy because nested children append their nodes to this list while it is
        // being walked. The index loop then visits them in turn, and the caller's list is never
        // modified.
        List<AbstractViewableNode> parents = new ArrayList<AbstractViewableNode>(curNodes);
        for (int pIdx = 0; pIdx < parents.size(); pIdx++)
        {
            AbstractViewableNode parent = parents.get(pIdx);
            com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo children[] = parentChildInfo
                    .get(parent.getComponent());
            if (children != null)
            {
                List<AbstractViewableNode> childNodes = new ArrayList<AbstractViewableNode>();
                for (com.teamcenter.services.internal.rac.structuremanagement._2013_05.StructureExpansionLite.ChildLineInfo child : children)
                {
                    if (child.line instanceof TCComponentFnd0BOMLineLite || (parent != null && parent.isAlignedNode()))
                    {
                        // We have a BOMLineLite
                        BOMLineLiteNode liteNode = new BOMLineLiteNode(child.line);
                        if (child.indexToAttachedObjInfos != null)
                        {
                            for (int indexForDatasetInfo : child.indexToAttachedObjInfos)
                            {
                                // The indices point into datasetInfo of this same response.
                                // Datasets with no named references are skipped and add nothing to
                                // the node.
                                if (response.datasetInfo[indexForDatasetInfo].namedRefInfo != null)
                                {
                                    BOMLineLiteNode.DatasetInfo dsInfo = new BOMLineLiteNode.DatasetInfo();
                                    dsInfo.dataset = response.datasetInfo[indexForDatasetInfo].dataset;
                                    dsInfo.relationName = response.datasetInfo[indexForDatasetInfo].relationName;
                                    for (StructureExpansionLite.NamedRefInfo2 srcNamedRefInfo : response.datasetInfo[indexForDatasetInfo].namedRefInfo)
                                    {
                                        BOMLineLiteNode.NamedRefInfo nri = new BOMLineLiteNode.NamedRefInfo();
                                        nri.object = srcNamedRefInfo.object;
                                        nri.name = srcNamedRefInfo.name;
                                        nri.type = srcNamedRefInfo.type;
                                        nri.fileTicket = srcNamedRefInfo.fileTicket;
                                        nri.originalFileName = srcNamedRefInfo.originalFileName;
                                        dsInfo.namedRefInfos.add(nri);
                                    }
                                    liteNode.addDatasetInfo(dsInfo);
                                }
                            }
                            childNodes.add(liteNode);
                            // A child that also appears as a key in parentChildInfo came back with
                            // its own children in this response. Queuing it as a parent lets those
                            // children be attached in the same pass.
                            if (parentChildInfo.containsKey(child.line))
                            {
                                // this node had children that should now be
                                // handled as well
                                parents.add(liteNode);
                            }
                        }
                    }
                    else if (child.line instanceof TCComponentBOMLine)
                    {
                        TCComponentBOMLine bomLine = (TCComponentBOMLine) child.line;
                        // An existing child node is reused when the model already has one for this
                        // line. Re-expanding a parent therefore does not create a second node for
                        // the same line.
                        BOMLineNode curNode = model.getChildNode((BOMLineNode) parent, bomLine);
                        if (curNode == null)
                        {
                            curNode = model.createNode(bomLine);
                        }
                        childNodes.add(curNode);
                        if (parentChildInfo.containsKey(child.line))
                        {
                            // this node had children that should now be
                            // handled as well
                            parents.add(curNode);
                        }
                    }
                }
                // The parent is marked loaded before its children are inserted.
                parent.setChildrenLoaded();
                addNodesCreatedToViewable(parent, childNodes);
            }
        }
    }

    /**
     * Add nodes to viewable to notify renderer/GUI
     * 
     * @param parent
     * @param childNodes
     */
    private boolean addNodesCreatedToViewable(final AbstractViewableNode parent,
            final List<AbstractViewableNode> childNodes)
    {
        for (AbstractViewableNode cNode : childNodes)
        {
            // BOMLineNode parents take the children through superinsert at the current end.
            // Children are therefore appended in the order the server returned them.
            if (parent instanceof BOMLineNode)
            {
                ((BOMLineNode) parent).superinsert(cNode, parent.getChildCount());
            }
            else
            {
                parent.add(cNode);
            }
        }
        {
            TreeTableModel model = getTreeTableModel();
            // Listeners are notified only when at least one child was added.
            if (!childNodes.isEmpty() && model != null)
            {
                model.fireLoadedChildrenListener();
            }
        }
        return true;
    }

    /**
     * Loads the given {@link TCComponentBOMLine}s, changing the state of the
     * found nodes to {@link STATE#LOADED}, and selects them in the viewer
     * selection model. Packed lines are handled first; loading then resumes
     * once all of their lines have been shown.
     * 
     * @param bomlinesToLoad
     */

    public void loadAllResults(final TCComponentBOMLine[] bomlinesToLoad)
    {
        // A null array returns at once and changes nothing.
        if (bomlinesToLoad == null)
        {
            return;
        }

        // Weak keys keep this map from holding BOM lines alive after the load has finished with
        // them.
        final WeakHashMap<TCComponentBOMLine, ParentChidInfo> tmpMap = new WeakHashMap<TCComponentBOMLine, ParentChidInfo>();
        try
        {
            // Check whether packed lines must be handled before we can continue.
            packedBOMLines = new ArrayList<TCComponent>();
            for (int idx = 0; idx < bomlinesToLoad.length; ++idx)
            {
                // Record the parent and child relationships before the
                // packed lines are processed so we do not lose the data.
                createParentChildMap(bomlinesToLoad[idx], tmpMap, null);
            }

            // Packed lines must be unpacked before the results can be located. This path sends the
            // unpack request and returns; ShowEventDone calls loadAllResults again once every
            // unpacked line has been shown. The second pass only reaches the loading code below if
            // no packed lines are found again.
            if (!packedBOMLines.isEmpty())
            {
                ShowEventDone listener = null;
                Vector<TCComponentBOMLine> unpackedLines = new Vector<TCComponentBOMLine>();
                try
                {
                    for (TCComponent comp : packedBOMLines)
                    {
                        TCComponentBOMLine pack = (TCComponentBOMLine) comp;
                        TCComponentBOMLine links[] = pack.getPackedLines();
                        for (int lnk = 0; lnk < links.length; ++lnk)
                        {
                            unpackedLines.add(links[lnk]);
                        }
                    }

                    // The original request is stored before unpacking, because the reload
                    // triggered by ShowEventDone reads it from here.
                    m_packUnpackUtility.m_resultLines = bomlinesToLoad;
                    listener = new ShowEventDone(unpackedLines);
                    // The listener is registered before packOrUnpack is called, so show events
                    // raised during the call are not missed.
                    addShowEventDoneListener(listener);
                    TCComponentBOMLine packedBOMLinesArray[] = new TCComponentBOMLine[packedBOMLines.size()];
                    packedBOMLinesArray = packedBOMLines.toArray(packedBOMLinesArray);

                    SoaUtil.handlePartialErrors(StructureService.getService(BOMTreeTable.getTCSession()).packOrUnpack(
                            packedBOMLinesArray, 1), this); // Server Exception
                                                            // Message Handling

                    return;

                }
                catch (Exception ex)
                {
                    // If unpacking fails, the listener is dropped and the load is abandoned.
                    // Nothing is loaded or selected.
                    removeShowEventDoneListener(listener);
                    return;
                }
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }

        final NodeStateChange sc = new NodeStateChange() {
            @Override
            public void changeState(final TreeTableNode ttn)
            {
                BOMTreeTable.this.changeState(ttn, STATE.LOADED);
            }

            @Override
            public STATE getNewState()
            {
                return STATE.LOADED;
            }
        };
        final AbstractViewableNode rootNode = getRootNode();
        final BOMLineViewer tmpbv = (BOMLineViewer) getViewer();
        // The viewer state decides the strategy. When the JT viewer is showing, lines are matched
        // by clone-stable UID so the 3D scene can be loaded. Otherwise a plain LineProcessor is
        // used.
        final boolean isViewerUp = tmpbv != null && tmpbv.getJtViewer() != null && tmpbv.getJtViewer().isVisible();

        List<TreeTableNode> rootsToProcess = new ArrayList<TreeTableNode>();
        rootsToProcess.add(rootNode);
        InterfaceJtLineProcessor processor = null;
        if (isViewerUp)
        {
            String[] uids = null;
            try
            {
                uids = RDVUtilities.getInstance().getCloneStableUID(bomlinesToLoad);
            }
            catch (Exception ex)
            {
                Logger.getLogger(BOMTreeTable.class).error(ex.getLocalizedMessage(), ex);
                uids = null;
            }
            VisibleLineInfo vli = new VisibleLineInfo(VisibleLineInfo.UIDType.CloneStable, Arrays.asList(uids),
                    null);
            processor = new JTProcessorForSearchResults(rootsToProcess, sc, vli, tmpMap, bomlinesToLoad);
        }
        else
        {
            processor = new LineProcessor(bomlinesToLoad, tmpMap);
        }
        JtLineLoader loader = new JtLineLoader(getSession());
        loader.setForceEndItemExpansion(m_haveFilteredTypes);
        loader.processNodes(rootsToProcess, isViewerUp, null, processor);

        // Selection runs on the event thread after processNodes has returned. The
        // startGroup/endGroup pair brackets all the additions as one group.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                ViewerSelectionModel model = getViewerSelectionModel();
                model.startGroup();
                for (TCComponent comp : bomlinesToLoad)
                {
                    TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;
                    model.add(getNode(bomLine));
                }
                model.endGroup();
                // The viewer is checked again because this runs later, and fitAll is only called
                // when the JT viewer is still there.
                if (isViewerUp && tmpbv != null && tmpbv.getJtViewer() != null)
                {
                    tmpbv.getJtViewer().fitAll();
                }

            }
        });
    }

    public void breakdownNodeChangeState(BOMLineNode breakdownNode, boolean hasVisiblityFromCaller, boolean visible)
    {
        // This returns without any change unless the load listener is a BOMLineViewer and the node
        // has a SubSolidTree.
        if (!(getLoadListener() instanceof BOMLineViewer))
        { // sanity check
            return;
        }
        BOMLineViewer bv = (BOMLineViewer) getLoadListener();
        SubSolidTree sst = ssTMap.get(breakdownNode);
        if (sst == null)
        { // sanity check
            return;
        }
        int iBV = ((BOMLineViewer) getLoadListener()).getTableIndex();
        getLoadListener().startGroup(iBV);
        try
        {
            // A visibility passed by the caller wins. Otherwise a checked node shows only if it is
            // partially loaded, and an unchecked node shows.
            boolean isChecked = hasVisiblityFromCaller ? visible : (breakdownNode.getChecked() ? breakdownNode
                    .isBreakDownNodePartiallyLoaded() : true);
            breakdownNode.setBreakdownNodeVisible(bv, isChecked, sst);
        }
        finally
        {
            getLoadListener().endGroup(iBV);
        }
    }

    protected Iterator<TreeTableNode> createJtLineIterator(TreeTableNode treeTableNode, STATE initialState)
    {
        return new JtLineIterator(treeTableNode, initialState == STATE.LOADED);
    }

    private void setColumnEditor(TableColumn column)
    {
    }

    protected void setColumnCellRenderer(TableColumn col)
    {
        String propName = null;
        if (col != null)
        {
            propName = col.getIdentifier().toString();
        }
        // Only columns whose identifier is listed get the multi-line renderer; every other column
        // keeps its current renderer.
        if (multilineColumnProperties.contains(propName))
        {
            col.setCellRenderer(new JTreeTable.MultiLineTableCellRenderer());
        }
    }

    public void setBOMTreeTableCellEditListener(BOMTreeTableCellEditListener editlistener)
    {
        cellEditListener = editlistener;
    }
    public Map<String, Color> fgColours;
    public Map<String, Color> fgColoursWhenSelected;
    public Map<String, Color> bgColours;
    public Map<String, Color> bgColoursWhenSelected;
    public String fgColourPropName;
    public String fgColourWhenSelectedPropName;
    public String bgColourPropName;
    public String bgColourWhenSelectedPropName;
    /**
     * Hidden nodes whose BOM line has a pending edit, without duplicates. The list is emptied only
     * by clearConfiguredOutBOMLineNodes.
     */
    private List<TreeTableNode> configuredOutBOMLineNodes;
    /**
     * Nodes whose packed selection was switched on while a show event was being processed.
     */
    private final Set<TreeTableNode> toEnsureVisible;

    {
    	configuredOutBOMLineNodes = new ArrayList<TreeTableNode>( );
    	toEnsureVisible = new HashSet<TreeTableNode>();
    }

    /**
     * Returns the foreground colour mapped from the value of the line's colour property.
     */
    @Override
    public Color getForeground(TreeTableNode node, boolean isSelected) {
        // A selected row in a table without selection focus always uses the plain selection
        // colour, with no property lookup.
        if (isSelected && !hasSelectionFocus())
        {
            return getSelectionForeground();
        }

        Color result = null;
        if (node instanceof BOMLineNode)
        {
            try{
                BOMLineNode reNode = (BOMLineNode)node;
                // A node without a BOM line returns null here, not the default foreground.
                if(reNode.getBOMLine() == null)
                {
                    return result;
                }
                if (isSelected)
                {
                    if (fgColoursWhenSelected != null)
                    {
                        TCProperty prop = reNode.getBOMLine().getTCProperty(fgColourWhenSelectedPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = fgColoursWhenSelected.get(value);
                        }
                    }
                }
                else 
                {
                    if (fgColours != null)
                    {
                        TCProperty prop = reNode.getBOMLine().getTCProperty(fgColourPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = fgColours.get(value);
                        }
                    }
                }
                // A property value with no entry in the map falls back to the default colour.
                if (result != null)
                {
                    return result;
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return super.getForeground(node, isSelected);
    }

    /**
     * Returns the background colour mapped from the value of the line's colour property.
     */
    @Override
    public Color getBackground(TreeTableNode node, boolean isSelected) {
        // Same rule as the foreground: selected rows in an unfocused table use the plain selection
        // background.
        if (isSelected && !hasSelectionFocus())
        {
            return getSelectionBackground();
        }

        Color result = null;
        if (node instanceof BOMLineNode)
        {
            try{
                BOMLineNode reNode = (BOMLineNode)node;
                if (isSelected)
                {
                    if (bgColoursWhenSelected != null)
                    {
                        // As with the foreground, a node without a BOM line returns null here.
                        if(reNode.getBOMLine() == null)
                        {
                            return result;
                        }
                        TCProperty prop = reNode.getBOMLine().getTCProperty(bgColourWhenSelectedPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = bgColoursWhenSelected.get(value);
                        }	
                    }
                }
                else 
                {
                    if (bgColours != null)
                    {
                        if(reNode.getBOMLine() == null)
                        {
                            return result;
                        }
                        TCProperty prop = reNode.getBOMLine().getTCProperty(bgColourPropName);
                        if (prop != null)
                        {
                            String value = prop.getPropertyValue().toString();
                            result  = bgColours.get(value);
                        }
                        
                        // This is an identity comparison with the table's own background Color.
                        // Only a mapped colour that is that same instance is replaced, by the
                        // entry for key "16", "32" or "64". Substitutes are checked before
                        // precision, so a precise line with substitutes uses "16". A property with
                        // no mapping gives null, which matches only if the table background is
                        // also null.
                        if (result == getBackground())
                        {
                            if (reNode.getBOMLine().hasSubstitutes())
                            {
                                result = bgColours.get(Integer.toString(16));
                            }
                            else if (isPrecise(reNode.getBOMLine()))
                            {
                                result = bgColours.get(Integer.toString(32));
                            }
                            else
                            {
                                result = bgColours.get(Integer.toString(64));
                            }
                        }
                    }
                }
                if (result != null)
                {
                    return result;
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return super.getBackground(node, isSelected);
    }

	/**
	 * Reading the logical property bl_is_precise. A failed read counts as not precise.
	 */
	private boolean isPrecise(TCComponentBOMLine line)
    {
	    try
	    {
	        return line.getLogicalProperty("bl_is_precise");
	    } catch (TCException e)
	    {
	        return false;
	    }
    }

    /**
     * Sets the foreground colours, keyed by the value of the given property.
     * 
     * @param fgColourPropName
     * @param fgColours
     */
    public void setFgColourMap(String fgColourPropName, Map<String, Color> fgColours)
    {
        // A null name or a null map clears the map but keeps the previous property name. Lookups
        // check only the map, so this turns the colouring off.
        if (fgColourPropName == null || fgColours == null)
        {
            this.fgColours = null;
        }
        else
        {
            this.fgColours = fgColours;
            this.fgColourPropName = fgColourPropName;
        }
    }

    public void setFgColourWhenSelectedMap(String fgColourWhenSelectedPropName, Map<String, Color> fgColoursWhenSelected)
    {
        if (fgColourWhenSelectedPropName == null || fgColoursWhenSelected == null)
        {
            this.fgColoursWhenSelected = null;
        }
        else
        {
            this.fgColoursWhenSelected = fgColoursWhenSelected;
            this.fgColourWhenSelectedPropName = fgColourWhenSelectedPropName;
        }
    }

    public void setBgColourMap(String bgColourPropName, Map<String, Color> bgColours)
    {
        if (bgColourPropName == null || bgColours == null)
        {
            this.bgColours = null;
        }
        else
        {
            this.bgColours = bgColours;
            this.bgColourPropName = bgColourPropName;
        }
    }

    public void setBgColourWhenSelectedMap(String bgColourWhenSelectedPropName, Map<String, Color> bgColoursWhenSelected)
    {
        if (bgColourWhenSelectedPropName == null || bgColoursWhenSelected == null)
        {
            this.bgColoursWhenSelected = null;
        }
        else
        {
            this.bgColoursWhenSelected = bgColoursWhenSelected;
            this.bgColourWhenSelectedPropName = bgColourWhenSelectedPropName;
        }
    }
    
    protected void processShowEvent(BOMEvent.BOMShowEvent event, Set<TreeTableNode> changedNodes)
    {
        if (logger.isDebugEnabled())
            logger.debug("BOMTreeTable Event:  shown: " + event.getComponent() + " @" + event.getComponent().getUid() + 
                    " under: " + event.getParent() + " @" + ((event.getParent() == null) ? "0" : event.getParent().getUid()) +
                    " sibling: " + event.getSibling() + " @" + ((event.getSibling() == null) ? "0" : event.getSibling().getUid()));

        processShowEvent_internal(event.getParent(),(TCComponentBOMLine)event.getComponent(),event.getSibling(),changedNodes);
    }
    private void processShowEvent_internal(TCComponentBOMLine inParent, TCComponentBOMLine inChild, TCComponentBOMLine sibling, Set<TreeTableNode> changedNodes)
    {
        BOMTreeTableModel model = (BOMTreeTableModel)getTreeTableModel();
        // One BOM line can be displayed under several nodes, so the show is applied to each of
        // them.
        BOMLineNode[] parentNodes = model.getNodes(inParent);
        
        // no visible parent: still handle the line once, with a null parent
        if (parentNodes.length == 0)
            parentNodes = new BOMLineNode[] {null};
        
        for (BOMLineNode parent:parentNodes)
        {
            // Parents that are only partially expanded are skipped.
            if (parent == null || !parent.isPartiallyExpanded())
            {
                BOMLineNode child = model.getChildNode(parent, inChild);
                if (inChild.isAllHistoryLine())
                {
                    // An all-history line is added to the all-history container, and that
                    // container is expanded so the line becomes visible.
                    BOMLineNode unatNode = child;
                    logger.debug("BOMTreeTable: showing all history line");
                    getAllHistoryContainer().addChild(unatNode);
                    expandNode(getAllHistoryContainer());
                    if (getViewerSelectionModel().isSelected(unatNode))
                    {
                        int indexOf = getRowForNode(unatNode);
                        if (indexOf >= 0) {
                            addRowSelectionInterval(indexOf, indexOf);
                        }
                    }
                    if (unatNode != null)
                    {
                        super.updateAbsOccUIDMap(unatNode,true);
                        showPVVisibleLine(unatNode);
                    }
                    
                }
                else if (inChild.isOrphan())
                {
                    logger.debug("BOMTreeTable: showing orphan line");
                    BOMLineNode unatNode = child;
                    try
                    {
                        TCComponentBOMLine unatParent = inChild.parent();
                        OrphanageNode orphanedParent = getOrphanage(true);
                        // An orphan goes under its parent's node if that node exists, otherwise
                        // into the orphanage, which is created if needed.
                        TreeTableNode partialParent = model.getNode(unatParent);
                        
                        partialParent = partialParent == null ? orphanedParent : partialParent;
                        partialParent.add(unatNode);
                        if (partialParent instanceof BOMLineNode)
                        {
                            BOMLineNode partialParentNode = (BOMLineNode) partialParent;
                            partialParentNode.show(unatNode, true);
                        }
                        changedNodes.add(partialParent);
                        // The node just added to the orphanage is excluded from the scan, so it is
                        // never compared against itself. Dropping the last index relies on add
                        // having appended it at the end.
                        int orphanedChildCount = orphanedParent.getChildCount();
                        if(partialParent == orphanedParent)
                        {
                            orphanedChildCount--;
                        }
                        // move orphans that belong under the newly shown line
                        for(int i = orphanedChildCount - 1 ; i >= 0 ; i--)
                        {
                            BOMLineNode node = (BOMLineNode) orphanedParent.getChildAt(i);
                            TCComponentBOMLine childBOMLine = node.getBOMLine();
                            // This compares identity: only orphans whose parent line is this very
                            // BOM line object are moved.
                            if(childBOMLine.parent() == inChild)
                            {
                                // The expansion state is taken before the node is removed, so the
                                // moved subtree can be re-expanded later.
                                changedNodes.addAll( getExpansionState(node) );
                                orphanedParent.remove(node);
                                unatNode.add(node);
                                unatNode.show(node, true);
                                changedNodes.add(unatNode);
                            }
                        }
                        
                        if (getViewerSelectionModel().isSelected(unatNode))
                        {
                            int indexOf = getRowForNode(unatNode);
                            if (indexOf >= 0) {
                                addRowSelectionInterval(indexOf, indexOf);
                            }
                        }
                        if (unatNode != null)
                        {
                            super.updateAbsOccUIDMap(unatNode,true);
                            showPVVisibleLine(unatNode);
                        }
                    }
                    catch (TCException e1)
                    {
                        MessageBox.post(e1);
                    }
                }
                else if (child != null && parent  != null)
                {
                    BOMLineNode unatNode = child;
                    BOMLineNode inSibling = model.getChildNode(parent, sibling);
                    // The new position is just after the sibling, or first if there is no sibling.
                    // For example, a sibling at index 2 gives 3.
                    int prevIndex = inSibling == null ? 0 : parent.getIndex(inSibling) + 1;
                    // Returning here ends the whole method, not just this iteration, so any
                    // remaining entries in parentNodes are not processed.
                    if (unatNode.getParent() == parent && parent.getIndex(unatNode) == prevIndex)
                    {
                        if (!unatNode.isPackedSelectionEnabled())
                        {
                            unatNode.setPackedSelection(true);
                            toEnsureVisible.add(unatNode);
                        }
                        changedNodes.add(parent);
                        return;
                    }
                    else if (unatNode.getParent() == parent)
                    {
                        logger.error("Child " + unatNode + " being shown at different index was: " + parent.getIndex(unatNode) +
                                " is: " + prevIndex );
                        return;
                    }
                    unatNode.setChildrenForReload();
                    // Selection is read before the node is unpacked and inserted, because its row
                    // changes. The row is re-selected after insertion.
                    boolean wasSelected = getViewerSelectionModel().isSelected(unatNode);
                    BOMLineNode packedWith = (BOMLineNode)unatNode.getPackedWith();
                    // A node that was packed with another is unpacked first. The packed partner's
                    // row is deselected unless the partner, or one of the packed appearances of
                    // its visible appearance, is itself selected.
                    if (packedWith != null)
                    {
                        packedWith.unpackSibling(unatNode);
                        boolean packedWithSelected = false;
                        if (getViewerSelectionModel().isSelected(packedWith))
                        {
                            packedWithSelected = true;
                        }
                        else 
                        {
                            BOMLineNode appearance = getVisibleAppearance(packedWith);
                            if (appearance != null)
                            {
                                for (Iterator<? extends Viewable> it = appearance.packedAppearances(); it.hasNext();)
                                {
                                    if (getViewerSelectionModel().isSelected(it.next()))
                                    {
                                        packedWithSelected = true;
                                        break;
                                    }
                                }
                            }
                        }
                        
                        if (!packedWithSelected)
                        {
                            int indexOf = getRowForNode(packedWith);
                            if (indexOf >= 0) {
                                removeRowSelectionInterval(indexOf, indexOf);
                            }
                        }
                        
                        if (!packedWith.isPackedSelectionEnabled())
                        {
                            packedWith.setPackedSelection(true);
                        }
                    }
                    
                    parent.insert(unatNode, prevIndex);
                    parent.loadChildren();
                    super.updateAbsOccUIDMap(unatNode,true);
                    showPVVisibleLine(unatNode);
                    
                    if (wasSelected)
                    {
                        int indexOf = getRowForNode(unatNode);
                        if (indexOf >= 0) {
                            addRowSelectionInterval(indexOf, indexOf);
                        }
                    }
                    if (!unatNode.isPackedSelectionEnabled())
                    {
                        unatNode.setPackedSelection(true);
                        toEnsureVisible.add(unatNode);
                    }
                    changedNodes.add(parent);
                }
                else if (  parent != null)
                {
                    TreeTableNode unatNode = model.createNode(inChild);
                    
                    int prevIndex;
                    if(sibling == null)
                    {
                        prevIndex = 0;
                    }
                    else
                    {
                        BOMLineNode inSibling = model.getChildNode(parent, sibling);
                        // If the sibling is not found, the new node is appended after the current
                        // children.
                        if (inSibling == null) {
                            logger.error("BOMTreeTable: Asking to show after sibling that doesn't exist");
                            prevIndex = parent.getChildCount();
                            parent.loadChildren();
                        } else {
                            prevIndex = parent.getIndex(inSibling) + 1;
                        }
                    }
                    parent.insert(unatNode, prevIndex);
                    if (unatNode instanceof AbstractViewableNode)
                    {
                        super.updateAbsOccUIDMap((AbstractViewableNode)unatNode, true);
                        showPVVisibleLine((AbstractViewableNode)unatNode);
                    }
                    BOMLineNode castUnatNode = (BOMLineNode)unatNode;
                    // As above, a node found at the expected place ends the method and the
                    // remaining parent nodes are skipped.
                    if (castUnatNode.getParent() == parent && parent.getIndex(castUnatNode) == prevIndex)
                    {
                        if (!castUnatNode.isPackedSelectionEnabled())
                        {
                            castUnatNode.setPackedSelection(true);
                            toEnsureVisible.add(unatNode);
                        }
                        changedNodes.add(parent);
                        return;
                    }
                    else if (castUnatNode.getParent() == parent)
                    {
                        logger.error("Child " + castUnatNode + " being shown at different index was: " + parent.getIndex(castUnatNode) +
                                " is: " + prevIndex );
                        return;
                    }
                }
            }
        }
    }

    protected void processReorderEvent(BOMEvent.BOMReorderEvent event, Set<BOMLineNode> changedNodes)
    {
        if (logger.isDebugEnabled()) {
            try
			{
				logger.debug("BOMTreeTable Reorder Event: " + event.getComponent() + " " + event.getComponent().getUid());
			} catch (Exception e)
			{
			}
        }
        // Cancelling, rather than stopping, discards any value being typed before the children are
        // reordered.
        if (isEditing()) // stop cell editing first
        {
            getCellEditor().cancelCellEditing();
        }
        BOMLineNode[] nodes = ((BOMTreeTableModel)getTreeTableModel()).getNodes((TCComponentBOMLine)event.getComponent());
        for (BOMLineNode node:nodes)
        {
            // Only nodes whose children are already loaded are marked as changed.
            if (node.areChildrenLoaded())
            {
                changedNodes.add(node);
            }
        }
    }

    protected void processHideEvent(BOMEvent.BOMHideEvent event, boolean doTrack)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable Hide Event: " + event.getComponent() + " " + event.getComponent().getUid());
        }
        // Cancelling discards the edited value before the row disappears.
        if (isEditing()) // stop cell editing first
        {
            getCellEditor().cancelCellEditing();
        }
        BOMLineNode node = ((BOMTreeTableModel)getTreeTableModel()).getNode((TCComponentBOMLine)event.getComponent());
        if (node != null)
        {
            if(doTrack)
            {
                // keep the pending edit line for further processing
                if (PendingEditHelper.hasPendedEdit(node.getBOMLine())
                        && !configuredOutBOMLineNodes.contains(node))
                {
                    configuredOutBOMLineNodes.add( node);
                }
            }
            TreeTableNode parent = (TreeTableNode) node.getParent();
            // Unattached and all-history nodes are never removed from the tree by a hide.
            if (isNodeUnattached(node) || isNodeInAllHistory(node))
            {
                return;
            }
            if (parent != null)
            {
                try {
                    // Selection changes from the removal are grouped. endGroup runs in finally, so
                    // the group is closed even if removal throws.
                    getViewerSelectionModel().startGroup();
                    // The model mapping for the line is dropped only when the node is not packed
                    // with another. The node itself is always detached from its parent.
                    if (node.packedWith == null)
                    {
                        ((BOMTreeTableModel) getTreeTableModel()).removeNode(node.getBOMLine());
                    }
                    parent.remove(node);
                }
                finally
                {
                    getViewerSelectionModel().endGroup();
                }
            }
        }
    }

    protected void processAddEvent(AIFComponentAddChildEvent event,  Set<TreeTableNode> changedNodes)
    {
        if (logger.isDebugEnabled())
            logger.debug("BOMTreeTable Event:  added: " + event.getAddedChild() + " @" + event.getAddedChild().getUid() + 
                    " under: " + ((event.getComponent() == null) ? "0" : event.getComponent().toString()) + " @" + ((event.getComponent() == null) ? "0" : event.getComponent().getUid()) +
                    " sibling: " + event.getSibling() + " @" + ((event.getSibling() == null) ? "0" : event.getSibling().getUid()));
        BOMTreeTableModel model = (BOMTreeTableModel)getTreeTableModel();
        // The added child is handled under every displayed node of the parent line.
        for (BOMLineNode bomLineNode : model.getNodes((TCComponentBOMLine)event.getComponent())) {
            TCComponentBOMLine addedChild = (TCComponentBOMLine)event.getAddedChild();
            BOMLineNode node = model.getChildNode(bomLineNode, addedChild);
            if (node != null)
            {
                super.updateAbsOccUIDMap(node,true);
                showPVVisibleLine(node);
                TreeTableNode nodeParent = (TreeTableNode)node.getParent();
                if(logger.isDebugEnabled())
                {
                    logger.debug("BOMTreeTable: Child node already exists with " + ( (nodeParent == bomLineNode) ? "correct" : "incorrect") + " parent");
                }
                // This return leaves the method, so parent nodes after this one in the loop are
                // not updated.
                if (nodeParent == bomLineNode)
                {
                    return; // if my node was added to my parent, then I don't need to do anything
                }
                else if(nodeParent instanceof OrphanageNode) //node may be misplaced, reparent
                {
                    changedNodes.addAll( getExpansionState(node) );
                    nodeParent.remove( node );
                }
                else
                    logger.debug("BOMTreeTable: Node seems to be misplaced...");
            }
            else
            {
            	node = model.createNode(addedChild);
            }
            // The node is appended after the existing children.
            int childCount = bomLineNode.getChildCount(false);
            bomLineNode.insert(node, childCount);
            // clear the cached child lines of the parent line
            bomLineNode.getBOMLine().clearCache("bl_all_child_lines");
            // The root is marked changed only when it gains its first child and
            // shouldRootNodeBeExpanded allows it.
            if( (childCount == 0) && 
                (bomLineNode  == getRootBOMLineNode()) &&
                shouldRootNodeBeExpanded(bomLineNode) )
            {
                changedNodes.add(bomLineNode);
            }
        }
    }

    /**
     * Always true here. Subclasses can override it to stop the root being marked for expansion.
     */
    protected boolean shouldRootNodeBeExpanded(BOMLineNode node) {
		return true;
	}
    

	public TreeTableNode[] getConfiguredOutBOMLineNodes()
    {
        // The returned array is a new copy, so later changes to the list are not reflected in it.
        return configuredOutBOMLineNodes.toArray(new TreeTableNode[configuredOutBOMLineNodes.size()]);
    }

    public String getCurrentRevisionRuleString()
    {
        return currentRevisionRule;
    }

    public void clearConfiguredOutBOMLineNodes ()
    {
        if (configuredOutBOMLineNodes != null)
            configuredOutBOMLineNodes.clear();
    }
    private boolean m_processingBOMEvents = false;
    private boolean m_refreshingBOM = false;
    private final Set<BOMLineNode> toReload = new HashSet<BOMLineNode>();
    private final Set<Viewable> toTransform = new HashSet<Viewable>();
    private final Set<Viewable> toUnload = new HashSet<Viewable>();

    public void processComponentEvents(final AIFComponentEvent[] events)
    {
        // Skip events once the top line is gone or its window is closed.
        TCComponentBOMLine theTopLevel = this.getRoot();
        // A line with no cached window is not treated as closed.
        if (theTopLevel == null || theTopLevel.isDestroyed() || (theTopLevel.getCachedWindow() != null && theTopLevel.getCachedWindow().isWindowClosed()))
        {
            return;
        }

        // Events arriving while a product view is being created are dropped, not deferred.
        if (isInCreateProductView)
        {
            return;
        }

        // The checks above run on the calling thread. The work itself is queued on the Swing event
        // thread.
        Runnable r = new Runnable()
        {
            public void run()
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("BOMTreeTable.processComponentEvents: " + events.length);
                }

                try
                {
                    BOMTreeTable.this.m_processingBOMEvents = true;

                    // Every batch starts with empty pending sets. The sets are emptied again after
                    // the done event fires, so nothing carries into the next batch.
                    BOMTreeTable.this.toReload.clear();
                    BOMTreeTable.this.toTransform.clear();
                    BOMTreeTable.this.toUnload.clear();
                    BOMTreeTable.this.toEnsureVisible.clear();

                    BOMTreeTable.this.processComponentEvents_internal(events);

                    BOMTreeTable.this.loadProperties();
                }

                finally
                {
                    BOMTreeTable.this.m_processingBOMEvents = false;

                    // Only unloads count as changes here. A batch that only reloaded or
                    // transformed nodes still reports DONE_BOM_EVENT_WITHOUT_CHANGES.
                    if (BOMTreeTable.this.toUnload.isEmpty())
                    {
                        BOMTreeTable.this.firePropertyChangeEvent("DONE_BOM_EVENT_WITHOUT_CHANGES", new Object(), new Object());
                    }
                    else
                    {
                        BOMTreeTable.this.firePropertyChangeEvent("DONE_BOM_EVENT_WITH_CHANGES", new Object(), new Object());
                    }

                    BOMTreeTable.this.toReload.clear();
                    BOMTreeTable.this.toTransform.clear();
                    BOMTreeTable.this.toUnload.clear();
                    BOMTreeTable.this.toEnsureVisible.clear();
                }
            }
        };

        SwingUtilities.invokeLater(r);
    }

    /**
     * Leaf nodes are queued for expansion themselves. Expanded nodes contribute their current
     * expansion state instead.
     */
    protected void processBOMMarkupAddSpecialBOMLineEvent(BOMEvent.BOMMarkupAddSpecialBOMLineEvent event, Set<TreeTableNode> toExpand)
    {
        List<TCComponent> markupChanges = new ArrayList<TCComponent>();
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

        InterfaceAIFComponent component = event.getComponent();

        if (component instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
            BOMLineNode[] nodes = model.getNodes(bomLine);

            for (int i = 0, nCount = nodes.length; i < nCount; i++)
            {
                if (nodes[i].isLeaf())
                {
                    toExpand.add(nodes[i]);
                }
                else
                {
                    toExpand.addAll(getExpansionState(nodes[i]));
                }

                for (int j = 0, kCount = model.getChildCount(nodes[i]); j < kCount; j++)
                {
                    Object object = model.getChild(nodes[i], j);
                    if (object instanceof BOMLineMarkupNode)
                    {
                        markupChanges.add(((BOMLineMarkupNode) object).getMarkupChange());
                    }
                }
            }

            // The markup changes already shown under every node of this line are passed in,
            // together with the line itself.
            List<TCComponent> markupChangesToAdd = BOMMarkupHelper.getAddMarkupChangesToAdd(bomLine, markupChanges);

            if (markupChangesToAdd != null)
            {
                // Preload the markup properties in one call
                TCComponentType.cacheTCPropertiesSet(markupChangesToAdd.toArray(), new String[] { "fnd0markup_type", "fnd0input_object", "bl_quantity", "bl_sequence_no", "bl_pack_count", "bl_line_name" }, true);

                for (TCComponent markupToAdd : markupChangesToAdd)
                {
                    try
                    {
                        int markupType = markupToAdd.getIntProperty("fnd0markup_type");

                        // Only add-type markups whose input is an item revision get a node. A
                        // TCException skips that markup and the loop goes on.
                        if (markupType == BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt())
                        {
                            TCComponent inputObj = markupToAdd.getReferenceProperty("fnd0input_object");

                            if (inputObj instanceof TCComponentItemRevision)
                            {
                                BOMLineMarkupNode markupNode = new BOMLineMarkupNode(markupToAdd, (TCComponentItemRevision) inputObj);
                                // New markup nodes go under the single node the model returns for
                                // the line, even when the line has several nodes.
                                model.getNode(bomLine).add(markupNode);
                            }
                        }
                    }
                    catch (TCException e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }

                // One structure change is fired after all additions rather than one per markup.
                model.fireTreeStructureChanged(model, model.getNode(bomLine).getPath(), null, null);
            }
        }
    }

    protected void processBOMMarkupRemoveSpecialBOMLineEvent(BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent event)
    {
        InterfaceAIFComponent component = event.getComponent();

        if (component instanceof TCComponentBOMLine)
        {
            TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
            List<TCComponent> addMarkupChanges = new ArrayList<TCComponent>();
            List<BOMLineMarkupNode> addMarkupNodes = new ArrayList<BOMLineMarkupNode>();
            BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

            for (BOMLineNode bomLineNode : model.getNodes(bomLine))
            {
                for (int i = 0, nCount = model.getChildCount(bomLineNode); i < nCount; i++)
                {
                    Object object = model.getChild(bomLineNode, i);
                    if (object instanceof BOMLineMarkupNode)
                    {
                        addMarkupNodes.add((BOMLineMarkupNode) object);
                        addMarkupChanges.add(((BOMLineMarkupNode) object).getMarkupChange());
                    }
                }
            }

            List<TCComponent> markupChangesToRemove = BOMMarkupHelper.getAddMarkupChangesToRemove(bomLine, addMarkupChanges);

            if (markupChangesToRemove == null)
            {
                return;
            }

            for (TCComponent markupToRemove : markupChangesToRemove)
            {
                try
                {
                    int markupType = markupToRemove.getIntProperty("fnd0markup_type");

                    if (markupType == BOMMarkupHelper.MarkupType.PS_MARKUP_ADD.toInt())
                    {
                        String uid = markupToRemove.getUid();

                        for (BOMLineMarkupNode markupNode : addMarkupNodes)
                        {
                            // Matching is by UID, so every shown node of a removed markup change
                            // is detached.
                            if (markupNode.getMarkupChange().getUid().equals(uid))
                            {
                                markupNode.removeFromParent();
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }


        }
    }

    /**
     * Only a window-level rule change reacts. It fully expands every non-leaf BOM line node.
     */
    protected void processBOMRevisionRuleChangeEvent(BOMEvent.BOMRevisionRuleChangeEvent event)
    {
        if (event.getComponent() instanceof TCComponentBOMWindow)
        {
            TreeTableNode[] allNodes = getAllNodes(BOMLineNode.class);

            for (TreeTableNode allNode : allNodes)
            {
                if (!allNode.isLeaf())
                {
                    allNode.expandFully();
                }
            }
        }
    }

    protected void processBOMLineLiteLWBChildDeleteEvent(BOMEvent.BOMLineLiteLWBChildDeleteEvent event)
    {
        TCComponentBOMLine eventLine = AdapterUtil.getAdapter(event.getComponent(), TCComponentBOMLine.class);

        if (eventLine != null)
        {
            BOMEndItemStateUtil.BOMEndItemStateEnum endItemState = BOMEndItemStateUtil.getEndItemState(eventLine);

            // The structure is reloaded only for lines in the EndItem or NotAnEndItem state. The
            // align flag is cleared before the reload.
            if (endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem || endItemState == BOMEndItemStateUtil.BOMEndItemStateEnum.NotAnEndItem)
            {
                BOMLineNode bomRoot = getNode(eventLine);
                if (bomRoot != null)
                {
                    bomRoot.setAlignNode(false);
                    reloadEndItemStructureInViewer(bomRoot);
                }
            }
        }
    }

    protected void processBOMLineLiteLWBChildAddedEvent(BOMEvent.BOMLineLiteLWBChildAddedEvent event)
    {
        TCComponentBOMLine eventLine = AdapterUtil.getAdapter(event.getComponent(), TCComponentBOMLine.class);

        if (eventLine != null)
        {
            BOMLineNode rootNode = getNode(eventLine);

            if (rootNode != null)
            {
                rootNode.setAlignNode(true);
            }
        }
    }

    /**
     * The path is added to the current selection, not swapped in. The method does nothing if the
     * line has no node, there is no selection model, or the node has no path.
     */
    protected void processPartialExpandSelectionEvent(BOMEvent.BOMLineSubsetItemSelectBLEvent event)
    {
        TCComponentBOMLine selectedLine = (TCComponentBOMLine) event.getComponent();
        TreeTableNode node = getNode(selectedLine);
        if (node == null)
        {
            return;
        }

        BOMTreeTableTreeSelectionModel selectionModel = (BOMTreeTableTreeSelectionModel) getTreeSelectionModel();
        if (selectionModel == null)
        {
            return;
        }

        TreePath path = node.getTreePath();
        if (path == null)
        {
            return;
        }

        selectionModel.addSelectionPath(path);
    }

    protected void processDeleteEvent(AIFComponentDeleteEvent event, boolean nondestructiveChange, Set<BOMLineNode> aggregables, Set<TreeTableNode> toExpand)
    {
        if (!(event.getComponent() instanceof TCComponentBOMLine))
        {
            return;
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable: delete event: " + (event.getComponent() == null ? "0" : event.getComponent().toString()) + " @" + (event.getComponent() == null ? "0" : event.getComponent().getUid()));
        }

        // Any cell edit is cancelled before rows disappear.
        if (isEditing())
            getCellEditor().cancelCellEditing();

        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        BOMLineNode[] nodes = model.getNodes((TCComponentBOMLine) event.getComponent());

        for (BOMLineNode node : nodes)
        {
            // A line removed by a nondestructive change that has a pended edit is recorded once.
            // It is still taken out of the tree below.
            if (nondestructiveChange && PendingEditHelper.hasPendedEdit(node.getBOMLine()) && !configuredOutBOMLineNodes.contains(node))
            {
                configuredOutBOMLineNodes.add(node);
            }

            // The parent is captured before the node is detached.
            TreeTableNode parentNode = (TreeTableNode) node.getParent();

            // Drop the removed subtree from the model and from the pending sets.
            Iterator iterator = node.depthFirstIterator();
            while (iterator.hasNext())
            {
                TreeTableNode childNode = (TreeTableNode) iterator.next();
                if (childNode instanceof BOMLineNode)
                {
                    model.removeNode(((BOMLineNode) childNode).getBOMLine());
                    super.updateAbsOccUIDMap(node, false);
                }
                aggregables.remove(childNode);
                this.toReload.remove(childNode);
                this.toTransform.remove(childNode);
                toExpand.remove(childNode);
            }

            if (parentNode != null)
            {
                // The last-child check runs before the remove below, so a count of one here means
                // this node is the parent's only child. The parent is collapsed while it still
                // holds that child.
                if (parentNode.getChildCount() - 1 == 0)
                {
                    if (parentNode.isNodeExpanded())
                    {
                        boolean isRootLine = false;

                        try
                        {
                            TCComponentBOMWindow bomWindow = getBOMWindow();
                            isRootLine = (parentNode instanceof BOMLineNode) && (bomWindow != null) && (bomWindow.getTopBOMLine().equals(((BOMLineNode) parentNode).getBOMLine()));
                        }
                        catch (TCException e)
                        {
                            Logger.getLogger(BOMTreeTable.class).error(e.getLocalizedMessage(), e);
                        }

                        // Only the window's top line has its cached bl_all_child_lines cleared
                        // when it loses its last child.
                        if (isRootLine)
                        {
                            ((BOMLineNode) parentNode).getBOMLine().clearCache("bl_all_child_lines");
                        }
                        collapseNode(parentNode);
                    }

                    if (parentNode instanceof BOMLineNode)
                    {
                        // The emptied parent is queued for expansion, so it is expanded again once
                        // this batch is handled.
                        toExpand.add(parentNode);
                    }
                }

                parentNode.remove(node);
                // notify listeners when the parent has no children left
                if (parentNode.getChildCount() == 0 && parentNode instanceof BOMLineNode)
                {
                    BOMLineNode parentBOMLineNode = (BOMLineNode) parentNode;
                    if (parentBOMLineNode.isUnloadActionFiredOnNode() || parentBOMLineNode.IsSkippedNodeByClosureRuleHasProcessState())
                    {
                        model.fireTreeChildrenReordered(model, parentNode.getPath());
                    }
                }

            }

        }

    }

    /**
     * Returns true only for BOM line changes, even when the line has no node. Every other
     * component yields false.
     */
    protected boolean processPropertyChangeEvent(AIFComponentPropertyChangeEvent event, Set<TreeTableNode> aggregables)
    {
        InterfaceAIFComponent changed = event.getComponent();

        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable Change Event: " + (changed == null ? "0" : changed.toString()) + " @" + (changed == null ? "0" : changed.getUid()));
        }

        if (changed instanceof TCComponentBOMLine)
        {
            BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
            BOMLineNode[] nodes = model.getNodes((TCComponentBOMLine) changed);
            if (nodes.length == 0)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("BOMTreeTable Change Event:  on unknown node: " + changed.getUid());
                }

                // While the BOM is refreshing, a change on a line with no node yet is treated as a
                // show under its parent. Otherwise it is ignored.
                if (this.m_refreshingBOM)
                {
                    try
                    {
                        processShowEvent_internal(((TCComponentBOMLine) changed).parent(), (TCComponentBOMLine) changed, null, aggregables);
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }

            for (BOMLineNode bomLineNode : nodes)
            {
                // The row is negative for a node that is not shown. An edit is cancelled only when
                // it is on this node's row.
                int row = getRowForNode(bomLineNode);
                if ((row >= 0) && (getEditingRow() == row))
                {
                    getCellEditor().cancelCellEditing();
                }

                // A leaf under the root whose quick child count changed gets a structure change,
                // so the tree re-reads its children.
                if (event.getEventStrings2().contains("bl_quick_num_children") && (bomLineNode.isLeaf()) && (bomLineNode.isNodeAncestor(getRootBOMLineNode())))
                {

                    model.fireTreeStructureChanged(model, bomLineNode.getPath(), null, null);
                }
                if (row >= 0)
                {
                    model.fireTableRowsUpdated(row, row);
                }

                if (event.isChangedProperty("fnd0bl_is_mono_override"))
                {
                    Object fromValue = event.getFromValue("fnd0bl_is_mono_override");
                    Object toValue = event.getToValue("fnd0bl_is_mono_override");
                    // The viewer end item state is updated only when both values are known and
                    // they differ.
                    if ((fromValue != null) && (toValue != null) && (!fromValue.equals(toValue)))
                    {
                        BOMLineViewer viewer = (BOMLineViewer) getViewer();
                        if (viewer != null)
                        {
                            viewer.updateViewerEndItemState(bomLineNode);
                        }
                    }
                }

            }

            return true;
        }

        else if (changed instanceof TCComponentAppearanceGroup)
        {

            TCComponentAppearanceGroup group = (TCComponentAppearanceGroup) changed;
            Set linesToRefresh = ((BOMTreeTableModel) getTreeTableModel()).getLinesForAppGroup(group);
            // Appearance group changes that include fnd0IsPersistent are skipped. Only lines the
            // model maps to the group are refreshed.
            if ((linesToRefresh != null) && (event.isChangedProperty("fnd0IsPersistent") == false))
            {
                refreshAppGroupBOPLines(linesToRefresh);

            }
        }

        else if (changed instanceof TCComponentAssemblyArrangement) {
            try {
                ((TCComponentAssemblyArrangement) changed).refresh();
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }

        return false;
    }

    /**
     * Nodes from all events are merged into one set, so each is refreshed once. Returns true only
     * when the viewer is showing and its properties were refreshed too.
     */
    public boolean processPropertyChangeInBatch(List<AIFComponentPropertyChangeEvent> events)
    {
        Set<BOMLineNode> changedNodes = new HashSet<BOMLineNode>();
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

        if (events == null)
        {
            return false;
        }

        for (AIFComponentPropertyChangeEvent event : events)
        {
            BOMLineNode[] nodes = model.getNodes((TCComponentBOMLine) event.getComponent());
            if ((nodes != null) && (nodes.length > 0))
            {
                changedNodes.addAll(Arrays.asList(nodes));
            }
        }

        if (!changedNodes.isEmpty())
        {
            refreshBomlines(changedNodes, false);

            // the viewer properties are only refreshed while the viewer is visible
            if ((getViewer() != null) && getViewer().isShowing())
            {
                refreshViewerProperties(changedNodes);
                return true;
            }
        }

        return false;
    }

    protected void processReparentEvent(BOMEvent.BOMReparentEvent event, Set<TreeTableNode> aggregables)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BOMTreeTable Reparent Event: " + event.getComponent() + " " + event.getComponent().getUid() + " newParent: " + event.getNewParent() + " " + event.getNewParent().getUid());
        }

        // Detach the line from its current parent.
        TCComponentBOMLine bomLine = (TCComponentBOMLine) event.getComponent();
        // The line is detached before its orphans are moved under its nodes.
        bomLine.setParent(null);

        // Move the orphaned nodes of this line under each of its nodes.
        BOMLineNode[] nodes = ((BOMTreeTableModel) getTreeTableModel()).getNodes(bomLine);
        for (BOMLineNode node : nodes)
        {
            OrphanageNode orphanage = getOrphanage(false);
            if (orphanage != null)
            {
                Set stuff = orphanage.getChildren(bomLine);

                // A line with no orphan set ends the whole method, so any nodes after this one are
                // left unhandled.
                if (stuff == null)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("BOMTreeTable: reparent on packed line?: " + bomLine);
                    }
                    return;
                }

                // The loop runs over an array copy of the orphan set rather than the set itself.
                BOMLineNode[] bomLineNodes = (BOMLineNode[]) stuff.toArray(new BOMLineNode[stuff.size()]);
                ViewerSelectionModel selectionModel = getViewerSelectionModel();

                for (BOMLineNode orphan : bomLineNodes)
                {
                    // Keep the expansion state of the moved nodes.
                    aggregables.addAll(getExpansionState(orphan));

                    // Re-add the orphan under this node, keeping its selection.
                    boolean isSelected = selectionModel.isSelected(orphan);
                    // A selected orphan is taken out of the selection before the move and added
                    // back after, so it stays selected under its new parent.
                    if (isSelected)
                    {
                        selectionModel.remove(orphan);
                    }

                    node.add(orphan);

                    node.show(orphan, true);

                    if (isSelected)
                    {
                        selectionModel.add(orphan);
                    }
                    aggregables.add(node);
                }
            }
        }
    }

    protected void processIncrementalChangeEvent(AIFComponentIncrementalChangeEvent event)
    {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();

        for (BOMLineNode node : model.getNodes((TCComponentBOMLine) event.getComponent()))
        {
            // Other change types only fire a node update.
            int changeType = event.changeType();

            if (changeType == 1)
            {
                node.setAddIncrementalChangeStatus(true);
            }
            else if (changeType == 2)
            {
                node.setRemoveIncrementalChangeStatus(true);
            }
            else if (changeType == 5)
            {
                try
                {
                    int affectingICEs = node.getBOMLine().getIntProperty("bl_affecting_ice_types");

                    // Bit 0x1 marks an add and bit 0x2 marks a remove. For example, 3 sets both
                    // flags, and 2 sets remove while clearing add. Types 1 and 2 only ever set a
                    // flag to true.
                    boolean affectedByAdd = (affectingICEs & 0x1) != 0;
                    boolean affectedByRemove = (affectingICEs & 0x2) != 0;
                    node.setAddIncrementalChangeStatus(affectedByAdd);
                    node.setRemoveIncrementalChangeStatus(affectedByRemove);
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
            model.fireNodeUpdated(node);
        }
    }
    private boolean m_bomWindowFreed = false;

    /**
     * A missing node, selection model or tree path leaves the selection unchanged.
     */
    protected void processUnselectToplineEvent(BOMEvent.BOMLineSubsetItemUnselectToplineEvent event) {
        TreeTableNode node = getNode((TCComponentBOMLine) event.getComponent());
        if (node == null) {
            return;
        }
        BOMTreeTableTreeSelectionModel treeSelectionModel = (BOMTreeTableTreeSelectionModel) getTreeSelectionModel();
        if (treeSelectionModel == null) {
            return;
        }
        TreePath treePath = node.getTreePath();
        if (treePath == null) {
            return;
        }
        treeSelectionModel.removeSelectionPath(treePath);
    }

    /**
     * The part is unloaded from the viewer first, then its lite nodes are deleted synchronously on
     * the UI thread, then it is loaded again. A failure while deleting is logged and the reload
     * still happens.
     */
    private void reloadEndItemStructureInViewer(BOMLineNode node) {
        if (getLoadListener() instanceof BOMLineViewer) {
            ((BOMLineViewer) getLoadListener()).unloadPart(node);
        }
        BOMLineNode tempnode = node;
        try {
            Utilities.invokeNow(new Runnable() {
                @Override
                public void run() {
                    if (tempnode != null) {
                        tempnode.deleteLiteNodes();
                    }
                }
            });
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        loadPartsViaThreadLoader(new Viewable[]{node});
    }

    /**
     * Collects the root's children into one list so their properties load in a single batch, then
     * refreshes every icon in that batch.
     */
    public void loadProperties() {
        BOMLineNode rootBOMLineNode = getRootBOMLineNode();
        if (rootBOMLineNode == null) {
            return;
        }
        List list = new ArrayList();
        queryChildren(rootBOMLineNode, list);
        rootBOMLineNode.loadProperties(list, true);
        for (BOMLineNode nodeInBatch : (List<BOMLineNode>) list) {
            nodeInBatch.refreshIcon();
        }
    }

    /**
     * Applies a batch of component events to the tree, then reorders, unloads, transforms,
     * reloads, expands and moves the focus once for the whole batch. State that the events will
     * change (collapsed lines, the selected line's ancestors) is captured before any event is
     * applied.
     */
    protected void processComponentEvents_internal(AIFComponentEvent[] events) {
        boolean deleteOccurred = false;
        int needsRefresh = 0;
        Set<BOMLineNode> reorderParents = new HashSet();
        Set<TreeTableNode> changedNodes = new HashSet();
        // Taken before any event is applied, so the collapsed-line snapshot reflects the tree as
        // it was.
        TreeTableNode[] allNodes = getAllNodes(BOMLineNode.class);
        Set<TCComponentBOMLine> collapsedLines = new HashSet();
        List<TCComponentBOMLine> ancestorLines = new ArrayList();
        List<AIFComponentPropertyChangeEvent> propertyChangeEvents = new ArrayList();
        if (events.length > 0) {
            // Remember collapsed lines so that they are not expanded again afterwards
            for (TreeTableNode node : allNodes) {
                if (node instanceof BOMLineNode) {
                    if (node.getChildCount() > 0 && !node.isNodeExpanded()) {
                        collapsedLines.add(((BOMLineNode) node).getBOMLine());
                    }
                }
            }
            // The first selected line and its ancestors, used to choose the node that keeps the focus
            TCComponentBOMLine[] selectedBOMLines = getSelectedBOMLines();
            if (selectedBOMLines != null && selectedBOMLines.length > 0) {
                TCComponentBOMLine line = null;
                if (selectedBOMLines[0] != null) {
                    ancestorLines.add(selectedBOMLines[0]);
                    try {
                        line = selectedBOMLines[0].parent();
                    } catch (TCException e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
                while (line != null) {
                    ancestorLines.add(line);
                    try {
                        line = line.parent();
                    } catch (TCException e) {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
            // A missing root counts as not MRM.
            boolean isMrm = getRootNode() != null ? getRootNode().isMRMNode() : false;
            AIFComponentEvent[] eventArray = events;
            int eventCount = events.length;
            for (int index = 0; index < eventCount; index++) {
                AIFComponentEvent event = eventArray[index];
                try {
                    // Delete events are handled before the other-window check, so a delete is
                    // processed whatever window its line belongs to.
                    if ((event instanceof AIFComponentDeleteEvent)) {
                        boolean inRedlineVariant = false;
                        // Any failure while probing redlining mode or the variant flag is ignored
                        // and leaves inRedlineVariant false.
                        try {
                            InterfaceAIFComponent component = event.getComponent();
                            if (((component instanceof TCComponentBOMLine)) &&
                                    (!isMrm) &&
                                    ((TCComponentBOMLine) component).getCachedWindow().getRedliningMode() &&
                                    ((TCComponentBOMLine) component).isVariant()) {
                                inRedlineVariant = true;
                            }
                        } catch (Exception e) {
                        }
                        processDeleteEvent((AIFComponentDeleteEvent) event, inRedlineVariant, reorderParents, changedNodes);
                        deleteOccurred = true;
                        needsRefresh = 1;
                    } else if (((event.getComponent() instanceof TCComponentBOMLine)) &&
                            (!isMrm) &&
                            (!isMfgProcessPartition(event.getComponent())) &&
                            (((TCComponentBOMLine) event.getComponent()).window() != this.bomWindow)) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("BOMTreeTable: ignored event for different window: " + event);
                        }
                    } else if ((event instanceof BOMEvent.BOMShowEvent)) {
                        // fireShowEventDone is called on success and on failure, so anything
                        // waiting for the show to finish is always released; only success marks
                        // the batch for refresh.
                        try {
                            processShowEvent((BOMEvent.BOMShowEvent) event, changedNodes);
                            fireShowEventDone((TCComponentBOMLine) (event.getComponent()));
                            needsRefresh = 1;
                        } catch (Exception e) {
                            fireShowEventDone((TCComponentBOMLine) (event.getComponent()));
                        }
                    } else if ((event instanceof BOMEvent.BOMHideEvent)) {
                        // hideEffective can only become true for a line in a redlining window. The
                        // cached pending-edit status is used first, then the cached
                        // occurrence-effectivity flag, and only when neither is cached is the
                        // effectivity asked for.
                        boolean hideEffective = false;
                        if (((event.getComponent() instanceof TCComponentBOMLine)) &&
                                (((TCComponentBOMLine) event.getComponent()).window().getRedliningMode())) {
                            TCComponentBOMLine component = (TCComponentBOMLine) event.getComponent();
                            if (component.hasPropertyCached("bl_pending_edit_status")) {
                                hideEffective = PendingEditHelper.hasPendedEdit(component);
                            } else {
                                if (component.hasTCPropertyCached("bl_has_occ_effectivity")) {
                                    hideEffective = component.getTCProperty("bl_has_occ_effectivity").getLogicalValue();
                                } else if (component.askOccurrenceEffectivity() != null) {
                                    hideEffective = true;
                                }
                            }
                        }
                        processHideEvent((BOMEvent.BOMHideEvent) event, hideEffective);

                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMReorderEvent)) {
                        processReorderEvent((BOMEvent.BOMReorderEvent) event, reorderParents);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMReparentEvent)) {
                        processReparentEvent((BOMEvent.BOMReparentEvent) event, changedNodes);
                        needsRefresh = 1;
                    } else if (((event instanceof AIFComponentAddChildEvent)) &&
                            ((event.getComponent() instanceof TCComponentBOMLine))) {
                        processAddEvent((AIFComponentAddChildEvent) event, changedNodes);
                        needsRefresh = 1;
                    } else if ((event instanceof AIFComponentPropertyChangeEvent)) {
                        if (processPropertyChangeEvent((AIFComponentPropertyChangeEvent) event, changedNodes)) {
                            propertyChangeEvents.add((AIFComponentPropertyChangeEvent) event);
                        }
                        needsRefresh = 1;
                    } else if ((event instanceof AIFComponentIncrementalChangeEvent)) {
                        if ((event.getComponent() instanceof TCComponentBOMLine)) {
                            processIncrementalChangeEvent((AIFComponentIncrementalChangeEvent) event);
                            needsRefresh = 1;
                        }
                    } else if ((event instanceof BOMEvent.BOMMarkupAddSpecialBOMLineEvent)) {
                        processBOMMarkupAddSpecialBOMLineEvent((BOMEvent.BOMMarkupAddSpecialBOMLineEvent) event, changedNodes);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent)) {
                        processBOMMarkupRemoveSpecialBOMLineEvent((BOMEvent.BOMMarkupRemoveSpecialBOMLineEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMRevisionRuleChangeEvent)) {
                        processBOMRevisionRuleChangeEvent((BOMEvent.BOMRevisionRuleChangeEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMLineLiteLWBChildDeleteEvent)) {
                        processBOMLineLiteLWBChildDeleteEvent((BOMEvent.BOMLineLiteLWBChildDeleteEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMLineLiteLWBChildAddedEvent)) {
                        processBOMLineLiteLWBChildAddedEvent((BOMEvent.BOMLineLiteLWBChildAddedEvent) event);
                        needsRefresh = 1;
                    } else if ((event instanceof BOMEvent.BOMNotifyConflictConfiguratorCtxtEvent)) {
                        // Only a conflict on this table's own window is reported. The box is
                        // non-modal so it does not block event handling.
                        TCComponentBOMWindow component = (TCComponentBOMWindow) event.getComponent();
                        if (component != null) {
                            if (component == this.bomWindow) {
                                String contextText = component.getTopBOMLine().getConfiguratorContext().toString();
                                Registry registry = getRegistry();
                                String message =
                                        registry.getString("notifyConflictInConfiguratorCntx.MESSAGE") + " " + contextText + ".";

                                MessageBox box = new MessageBox(message, registry.getString(
                                        "notifyConflictInConfiguratorCntx.TITLE"), 4);

                                box.setModal(false);
                                box.setVisible(true);
                                needsRefresh = 1;
                            }
                        }
                    } else if ((event instanceof BOMEvent.BOMLineSubsetItemSelectBLEvent)) {
                        processPartialExpandSelectionEvent((BOMEvent.BOMLineSubsetItemSelectBLEvent) event);
                    } else if ((event instanceof BOMEvent.BOMLineSubsetItemUnselectToplineEvent)) {
                        processUnselectToplineEvent((BOMEvent.BOMLineSubsetItemUnselectToplineEvent) event);
                    } else {
                        if (logger.isDebugEnabled()) {
                            logger.debug("BOMTreeTable: ignored event: " + event);
                        }
                    }
                } catch (TCException e) {
                    // A TCException whose message equals the registry's property-load error text
                    // is swallowed; any other message, including a null one, is posted to the
                    // user. Catching per event lets the remaining events still run.
                    String string = Registry.getRegistry(this).getString("bomlinePropertyLoadError");
                    if ((e.getMessage() != null) && (!e.getMessage().equals(string))) {
                        MessageBox.post(e);
                    } else if (e.getMessage() == null) {
                        MessageBox.post(e);
                    }
                } catch (Exception e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
        // No handled event was seen (or the array was empty), so none of the follow-up work below
        // runs.
        if (needsRefresh == 0) {
            return;
        }
        // Property changes that asked for batching are applied together after the loop.
        if (!propertyChangeEvents.isEmpty()) {
            processPropertyChangeInBatch(propertyChangeEvents);
        }
        // The load listener is told of the rule only when its text differs from the last one seen.
        if (this.bomWindow != null) {
            try {
                String ruleText = this.bomWindow.getRevisionRule().toString();
                if (!ruleText.equals(this.currentRevisionRule)) {
                    this.currentRevisionRule = ruleText;
                    if (getLoadListener() != null) {
                        getLoadListener().setNodeNameAndRevRule(this.rootNodeName, this.currentRevisionRule);
                    }
                }
            } catch (TCException e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        // Reorders run after the loop over a set, so a parent named by several reorder events is
        // reordered only once.
        for (BOMLineNode node : reorderParents) {
            node.reorderChildren();
        }
        // endGroup sits in finally so the group opened by startGroup is always closed, even if a
        // load or transform throws partway.
        boolean groupStarted = false;
        try {
            if ((!this.toUnload.isEmpty()) || (!this.toTransform.isEmpty())) {
                this.viewerSelectionModel.startGroup();
                groupStarted = true;
                for (Viewable nodeName : this.toUnload) {
                    getLoadListener().load(nodeName, false, (isSingleLineTree()));
                }
                for (Viewable node : this.toTransform) {
                    getLoadListener().transform(node);
                }
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
        } finally {
            if (groupStarted) {
                this.viewerSelectionModel.endGroup();
            }
        }
        // Reloads are queued on the session rather than run here, so they finish after this method
        // returns.
        for (BOMLineNode node : this.toReload) {
            getSession().queueOperation(new StateChangeOperation(node, AbstractViewableTreeTable.STATE.LOADED));
        }
        TreeTableNode node = null;
        // A changed node is expanded only if its line was not collapsed before the batch, no
        // unload was fired on it and it has children. The last changed non-root node that is
        // expanded or has a row becomes the focus candidate.
        for (TreeTableNode root : changedNodes) {
            if ((!collapsedLines.contains((TCComponentBOMLine) AdapterUtil.getAdapter(root, TCComponentBOMLine.class))) &&
                    (!((BOMLineNode) root).isUnloadActionFiredOnNode()) &&
                    (root.getChildCount() > 0)) {
                expandNode(root);
                if (root.getParent() != null) {
                    node = root;
                }
            } else if ((getRowForNode(root) > -1) && (root.getParent() != null)) {
                node = root;
            }
        }
        for (TreeTableNode node1 : this.toEnsureVisible) {
            ensureNodeIsVisible(node1);
        }
        // The first selected line, or failing that its nearest ancestor, that still has a row
        // overrides the candidate. A row of -1 means the node is not shown.
        for (int i = 0; i < ancestorLines.size(); i++) {
            BOMLineNode newNode = getNode(ancestorLines.get(i));
            if ((newNode != null) && (getRowForNode(newNode) > -1)) {
                node = newNode;
                break;
            }
        }
        processFocusChangeForDeleteChild(deleteOccurred, changedNodes, node);
        this.m_refreshingBOM = false;
    }

    /**
     * Returning false means every line event from another window is dropped unless the tree is
     * MRM; an override returning true exempts that component.
     */
    protected boolean isMfgProcessPartition(InterfaceAIFComponent component) {
        return false;
    }

    /**
     * Moves the focus only when a delete happened and some node changed, falling back to the root
     * when no candidate was found. The viewer selection is cleared before the line is shown, and
     * the new selection is then broadcast as a workbench selection-changed event.
     */
    protected void processFocusChangeForDeleteChild(boolean deleteOccurred, Set<TreeTableNode> changedNodes,
                                                    TreeTableNode node) {
        if ((deleteOccurred) && (changedNodes.size() > 0)) {
            if (node == null) {
                node = getRootNode();
            }
            if ((node instanceof BOMLineNode)) {
                TCComponentBOMLine[] lines = new TCComponentBOMLine[1];
                lines[0] = ((BOMLineNode) node).getBOMLine();

                ViewerSelectionModel viewerSelectionModel = getViewerSelectionModel();
                if (viewerSelectionModel != null) {
                    viewerSelectionModel.clearSelection();
                }
                showNodesForLines(lines, null, true, true);

                StructuredSelection selection = new StructuredSelection(lines);
                ClientEventDispatcher.fireEventNow(null, "org/eclipse/ui/Selection/Changed",
                        new Object[]{JTreeTable.class, this, ISelection.class, selection});
            }
        }
    }

    /**
     * The flag chooses between a full refresh and one that leaves viewer properties alone; both
     * run later as a queued session operation.
     */
    private void refreshBomlines(Set<BOMLineNode> bomlines, boolean refreshViewerProperties) {
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {
                for (BOMLineNode bomLineTTNode : bomlines) {
                    if (refreshViewerProperties) {
                        bomLineTTNode.refresh();
                    } else {
                        bomLineTTNode.refreshExcludeViewerProperties();
                    }
                }
            }
        };
        getSession().queueOperation(operation);
    }

    /**
     * Only properties already cached on the lines are refired. JT dataset and PMI changes fire
     * whenever a viewer exists, and the transform fires only when an old transform is present.
     * Geometry and reference-set changes fire only for parts currently loaded in the viewer.
     */
    private void refreshViewerProperties(Set<BOMLineNode> bomlines) {
        final BOMTreeTableModel model = (BOMTreeTableModel) this.getTreeTableModel();
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {

                for (Map.Entry entry : AbstractViewableNode.cachedInBOMLineJTProperties(new ArrayList<>(bomlines), true)
                        .entrySet()) {
                    AbstractViewableNode key = (AbstractViewableNode) entry.getKey();
                    Set<String> jtProps = (Set<String>) entry.getValue();

                    // The viewer is read per entry; with no viewer, every entry is skipped.
                    BOMLineViewer viewer = (BOMLineViewer) BOMTreeTable.this.getViewer();
                    if (viewer == null) {
                        continue;
                    }
                    if (jtProps.contains("bl_jt_dataset_tag")) {
                        model.fireNodePropertyChange(key, "bl_jt_dataset_tag");
                    }
                    if (jtProps.contains("pmi0bl_pmi_jt_tags")) {
                        model.fireNodePropertyChange(key, "pmi0bl_pmi_jt_tags");
                    }
                    if ((jtProps.contains("bl_plmxml_abs_xform")) &&
                            (key.getOldXForm() != null)) {
                        model.fireNodePropertyChange(key, "bl_plmxml_abs_xform");
                    }

                    if (viewer.isLoadedInViewer(key)) {
                        if (jtProps.contains("UG GEOMETRY")) {
                            model.fireNodePropertyChange(key, "UG GEOMETRY");
                        }
                        if (jtProps.contains("bl_jt_refsetname")) {
                            model.fireNodePropertyChange(key, "bl_jt_refsetname");
                        }
                        if (jtProps.contains("UG REF SET")) {
                            model.fireNodePropertyChange(key, "UG REF SET");
                        }
                    }
                }
            }
        };
        getSession().queueOperation(operation);
    }

    /**
     * Each line is refreshed before an update is fired for every tree node that shows it.
     */
    private void refreshAppGroupBOPLines(Set<TCComponentAppGroupBOPLine> appGrpLines) {
        AbstractAIFOperation operation = new AbstractAIFOperation() {
            @Override
            public void executeOperation() throws Exception {
                for (TCComponentAppGroupBOPLine bl : appGrpLines) {
                    bl.refresh();
                    BOMTreeTableModel treeTableModel = (BOMTreeTableModel) BOMTreeTable.this.getTreeTableModel();
                    BOMLineNode[] nodes = treeTableModel.getNodes(bl);
                    for (BOMLineNode bomLineTTNode : nodes) {
                        treeTableModel.fireNodeUpdated(bomLineTTNode);
                    }
                }
            }
        };
        getSession().queueOperation(operation);
    }

    /**
     * Nothing is painted once the window is freed or closed, so rows of a dead window are never
     * drawn. Painting is also held off while BOM events are being processed.
     */
    @Override
    public void paint(Graphics graphics) {
        if ((this.m_bomWindowFreed) ||
                ((this.bomWindow != null) && (this.bomWindow.isWindowClosed()))) {
            return;
        }
        if (!this.m_processingBOMEvents) {
            super.paint(graphics);
        }
    }

    public BOMLineNode getVisibleAppearance(BOMLineNode node) {
        return getVisibleAppearance(node, false);
    }

    /**
     * Non-BOM nodes are returned only when visible, otherwise null.
     */
    @Override
    public TreeTableNode getVisibleNode(TreeTableNode node) {
        if ((node instanceof BOMLineNode)) {
            return getVisibleAppearance((BOMLineNode) node);
        }
        return isVisible(node) ? node : null;
    }
    /**
     * Both column fields stay -1 until set.
     */
    private int editInPlaceColumn = -1;
    private int clickedColumn = -1;
    private static volatile Map<String, String> propertyPolicies;

    /**
     * Returns the node that actually shows this BOM line in the tree, or null if there is none.
     * When flag is true, a collapsed parent is expanded to reveal it; when false, a line under a
     * collapsed parent gives null.
     */
    public BOMLineNode getVisibleAppearance(BOMLineNode bomlinenode,
            boolean flag) {
        if (bomlinenode.getBOMLine() == getRoot()) {
            return bomlinenode;
        }
        // A parent that is null or a BOMLineNode is replaced by the visible appearance of the BOM
        // parent, found recursively up to the root. Any other kind of tree parent is used as it
        // is.
        TreeTableNode treetablenode = (TreeTableNode) bomlinenode.getParent();
        if (treetablenode == null || (treetablenode instanceof BOMLineNode)) {
            BOMLineNode bomlinenode1 = bomlinenode.getBOMParent();
            if (bomlinenode1 == null) {
                return null;
            }
            treetablenode = getVisibleAppearance(bomlinenode1, flag);
        }
        if (treetablenode == null) {
            return null;
        }
        boolean flag1 = false;
        if (isCollapsed(treetablenode)) {
            if (!flag) {
                return null;
            }
            flag1 = true;
        }
        BOMLineNode bomlinenode2 = bomlinenode;
        // The line is not a direct child of the visible parent, so its appearance is searched for
        // by occurrence tag. This covers both the children themselves and each child's packed
        // siblings.
        if (bomlinenode.getParent() != treetablenode) {
            Iterator iterator = treetablenode.childIterator();
            int i = bomlinenode.getOccurrenceTag();
            bomlinenode2 = null;
            do {
                if (!iterator.hasNext() || bomlinenode2 != null) {
                    break;
                }
                Object obj = iterator.next();
                if (obj instanceof BOMLineNode) {
                    BOMLineNode bomlinenode3 = (BOMLineNode) obj;
                    if (bomlinenode3.getOccurrenceTag() == i) {
                        bomlinenode2 = bomlinenode3;
                        break;
                    }
                    Iterator iterator1 = bomlinenode3.getPackedSiblings();
                    do {
                        if (!iterator1.hasNext()) {
                            break;
                        }
                        BOMLineNode bomlinenode4 = (BOMLineNode) iterator1
                                .next();
                        if (bomlinenode4.getOccurrenceTag() == i) {
                            // A match inside a packed group yields the group's visible child, not
                            // the hidden sibling. The outer loop then stops because bomlinenode2
                            // is no longer null.
                            bomlinenode2 = bomlinenode3;
                            break;
                        }
                    } while (true);
                }
            } while (true);
        }
        if (bomlinenode2 != null) {
            if (treetablenode instanceof BOMLineNode) {
                ((BOMLineNode) treetablenode).show(bomlinenode2, false);
            }
            // Expansion happens only after a match is found. A missing line therefore leaves a
            // collapsed parent collapsed.
            if (flag1) {
                expandNode(treetablenode);
            }
        }
        return bomlinenode2;
    }
    
    @Override
    public void expansionComplete(TreeTableNode node) {
        expandNode(node);
    }
    
    public void expandToSelected() {
        for (Viewable viewable : getViewerSelectionModel()) {
            if (viewable instanceof TreeTableNode) {
                TreeTableNode treeTableNode = (TreeTableNode) viewable;
                ensureNodeIsVisible(treeTableNode);
            }
        }
    }
    
    @Override
    public TreeTableNode ensureNodeIsVisible(TreeTableNode node) {
        TreeTableNode node2 = node;
        if (node2 instanceof BOMLineNode) {
            node2 = getVisibleAppearance((BOMLineNode) node2, true);
        }
        if (node2 == null) {
            if (BOMTreeTable.logger.isDebugEnabled()) {
                BOMTreeTable.logger
                        .debug("BOMTreeTable: ensureNodeIsVisible: could not find node for: "
                                + node);
            }
            return node2;
        }
        return super.ensureNodeIsVisible(node2);
    }

    @Override
    public void paste(TCComponent[] source, TCComponent[] target,
            String attribute) {
        // Only a single copied source is accepted. Anything else posts an error and pastes
        // nothing.
        if (source.length != 1) {
            MessageBox.post(getRegistry().getString("multipleClip"),
                    getRegistry().getString("clipError"), 1);
            return;
        } else {
            // Every attribute except the three condition attributes is copied as a property onto
            // each target. A failure on one target is reported, and the loop goes on with the
            // rest.
            if (!attribute.equals("bl_variant_condition")
                    && !attribute.equals("bl_condition_tag")
                    && !attribute.equals("bl_formula")) {
                TCComponent atccomponent1[] = target;
                int k1 = atccomponent1.length;
                String attrToPaste = attribute;
                // Occurrence effectivity is read and written through bl_has_date_effectivity
                // rather than under its own name.
                if(attrToPaste.equals("bl_occ_effectivity")){
                    attrToPaste = "bl_has_date_effectivity";
                }
                for (int l1 = 0; l1 < k1; l1++) {
                    TCComponent tccomponent = atccomponent1[l1];
                    try {
                        TCProperty tcproperty = source[0]
                                .getTCProperty(attrToPaste);
                        tccomponent.setTCProperty(tcproperty);
                    } catch (TCException tcexception) {
                        MessageBox.post(tcexception);
                    }
                }

                return;
            }
            // Condition attributes are pasted only onto the first target.
            try {
                TCComponentBOMLine newBomline = (TCComponentBOMLine) source[0];
                TCComponentBOMLine pasteBomline = (TCComponentBOMLine) target[0];
                boolean pcaApp = false;
                if(AIFUtility.getCurrentApplication() instanceof AbstractBOMLineViewerApplication){
                    pcaApp=PCASupportHelper.hasProductConfiguratorContext(getBOMWindow());
                }
                
                // In a product configurator context only bl_formula is pasted, and a null formula
                // leaves the target unchanged. The other two condition attributes do nothing here.
                if(pcaApp){
                    if(attribute.equals("bl_formula")){
                        String formula= newBomline.getFormula();
                        if(formula!=null){
                            pasteBomline.setFormula(formula);
                        }
                    }
                }else{
                    TCComponent conditionComponent = newBomline.getReferenceProperty("bl_condition_tag");
                    // A source without a condition object has its textual bl_variant_condition
                    // applied as an MVL condition. Otherwise the condition is rebuilt from the
                    // source's window and set on the target.
                    if (conditionComponent == null) {
                        String condition = newBomline
                                .getProperty("bl_variant_condition");
                        pasteBomline.getSession().getVariantService()
                                .setLineMvlCondition(pasteBomline, condition);
                    }else {
                        VariantCondition varcondition=VariantCondition.create(conditionComponent,newBomline.window());
                        pasteBomline.setReferenceProperty(
                                        "bl_condition_tag", varcondition.toCondition());
                        
                    }
                }
                
                

            } catch (TCException e) {
                MessageBox.post(e);
            }
        }
    }

    protected void handleBOMMouseListnerMousePressed() {
    }

    public int getEditInPlaceCol() {
        return editInPlaceColumn;
    }
    
    public int getClickedColumn() {
        return clickedColumn;
    }
    
    @Override
    public void insertColumnAction(int i, String[] s) {
        selectedProps = new String[s.length];
        System.arraycopy(s, 0, selectedProps, 0, s.length);
        int k = getColumnModel().getColumnCount();
        addColumns(s, null);
        if (i > -1) {
            int i1 = i;
            // New columns are appended at the end and then moved one at a time into place from
            // view index i. For example, with 5 columns, inserting 2 at index 1 moves column 5 to
            // 1 and then column 6 to 2. An i of -1 leaves them at the end.
            while (i1 < i + s.length) {
                getColumnModel().moveColumn(k, i1);
                i1++;
                k++;
            }

        }
        saveTreeConfigurationToPreferences();
    }

    public void replaceColumnAction(String[] news, String[] olds) {
        // A null or empty list of new names leaves the columns as they are.
        if (news == null || news.length == 0) {
            return;
        }
        this.selectedProps = new String[news.length];
        System.arraycopy(news, 0, this.selectedProps, 0, news.length);
        int i = getColumnModel().getColumnCount();
        TableColumnModel temp = getTableHeader().getColumnModel();
        // Old names are passed on only when they pair one-to-one with the new names.
        boolean flag = olds != null && olds.length == news.length;
        String[] oldnames = flag ? olds : null;
        String[] newnames = news;
        addColumns(newnames, oldnames);
        // Only the columns that existed before the call are removed, from the highest index down,
        // so earlier indices do not shift. With 3 old and 2 new columns, indices 2, 1 and 0 are
        // removed and the new pair remains.
        for (int j = i - 1; j > -1; j--) {
            temp.removeColumn(temp.getColumn(j));
        }

        handleReplaceColumnAction(temp);
        saveTreeConfigurationToPreferences();
    }

    protected void handleReplaceColumnAction(TableColumnModel tablecolumnmodel) {
        // Hook for subclasses.
    }

    public void removeColumnAction(int i) {
        TableColumnModel tablecolumnmodel = getTableHeader()
                .getColumnModel();
        tablecolumnmodel.removeColumn(tablecolumnmodel.getColumn(i));
        saveTreeConfigurationToPreferences();
    }

    public FindingList getSearchableComponents() {
        // 3 is Cursor.WAIT_CURSOR. The default cursor is restored once the list is built.
        setCursor(new Cursor(3));
        FindingList findinglist = new FindingList();
        HashSet<BOMLineNode> set = new HashSet<BOMLineNode>();
        BOMLineNode bomlinenode = getRootBOMLineNode();
        if (bomlinenode != null) {
            // The traversal is depth-first, so a parent is visited before its children. A node
            // whose parent is in the set is itself added and skipped, which carries an exclusion
            // through the whole subtree.
            for (Iterator iterator = bomlinenode.depthFirstIterator(); iterator
                    .hasNext();) {
                TreeTableNode treetablenode = (TreeTableNode) iterator.next();
                if (treetablenode instanceof BOMLineNode) {
                    if (!shouldIncludeSearchableComponent((BOMLineNode)treetablenode)) {
                        set.add((BOMLineNode) treetablenode);
                    }
                    if (set.contains(treetablenode.getParent())) {
                        set.add((BOMLineNode) treetablenode);
                        continue;
                    }
                    TCComponentBOMLine tccomponentbomline = ((BOMLineNode) treetablenode)
                            .getBOMLine();
                    findinglist.add(tccomponentbomline);
                    // Lines hidden inside a packed line are searchable as well. If reading them
                    // fails, the error is only logged and the packed line alone stays in the list.
                    if (tccomponentbomline.isPacked()) {
                        try {
                            for (TCComponentBOMLine tccomponentbomline1 : tccomponentbomline
                                    .getPackedLines())
                                findinglist.add(tccomponentbomline1);

                        } catch (TCException tcexception) {
                            logger.error(
                                    tcexception.getLocalizedMessage(),
                                    tcexception);
                        }
                    }
                }
            }

        }
        setCursor(Cursor.getDefaultCursor());
        return findinglist;
    }
    
    protected boolean shouldIncludeSearchableComponent(BOMLineNode node) {
        return true;
    }

    /**
     * Returns null when the table has no columns.
     */
    public AIFIdentifier[] getSearchableProperties() {
        int i = getColumnCount();
        AIFIdentifier[] aaifidentifier = (AIFIdentifier[]) null;
        if (i > 0) {
            aaifidentifier = handleGetSearchableProperties(
                    (BOMTreeTableModel) getTreeTableModel(), i);
        }
        return aaifidentifier;
    }

    protected AIFIdentifier[] handleGetSearchableProperties(
            BOMTreeTableModel bomtreetablemodel, int i) {
        AIFIdentifier aaifidentifier[] = new AIFIdentifier[i];
        for (int j = 0; j < i; j++) {
            // The header text comes from the view column j, while the property comes from the
            // model column it maps to, so reordered columns still pair correctly.
            int k = convertColumnIndexToModel(j);
            aaifidentifier[j] = new AIFIdentifier(getColumnModel().getColumn(j)
                    .getHeaderValue().toString(), bomtreetablemodel
                    .getPropertyForIndex(k), null);
        }

        return aaifidentifier;
    }

    /**
     * A null array clears the selection. Otherwise only BOM lines that have a node in the model
     * are selected.
     */
    public void setSearchedComponents(Object aobj[]) {
        if (aobj != null) {
            List<TreePath> treepaths = new ArrayList<TreePath>();
            BOMTreeTableModel bomtreetablemodel = (BOMTreeTableModel) getTreeTableModel();
            Object aobj1[] = aobj;
            int i = aobj1.length;
            for (int j = 0; j < i; j++) {
                Object obj = aobj1[j];
                if (obj instanceof TCComponentBOMLine) {
                    TCComponentBOMLine tccomponentbomline = (TCComponentBOMLine) obj;
                    TCComponentBOMLine tccomponentbomline1 = null;
                    // For a line not reported as packed, the node of its pack master is selected
                    // when there is one. If getPackMaster fails, the line's own node is used.
                    if (!tccomponentbomline.isPacked()) {
                        try {
                            tccomponentbomline1 = tccomponentbomline
                                    .getPackMaster();
                        } catch (TCException tcexception) {
                            logger.error(
                                    tcexception.getLocalizedMessage(),
                                    tcexception);
                        }
                    }
                    BOMLineNode bomlinenode = bomtreetablemodel
                            .getNode(tccomponentbomline);
                    if (tccomponentbomline1 != null) {
                        bomlinenode = bomtreetablemodel
                                .getNode(tccomponentbomline1);
                    }
                    if (bomlinenode != null) {
                        treepaths.add(bomlinenode.getTreePath());
                    }
                }
            }

            setSelectionPaths(treepaths
                    .toArray(new TreePath[treepaths.size()]));
            // Only the first selected path is scrolled into view.
            if (!treepaths.isEmpty()) {
                ensureNodeIsVisible((TreeTableNode) treepaths.get(0)
                        .getLastPathComponent());
            }
        } else {
            clearSelection();
        }
    }

    public String getColumnIdentify(int columnIndex) {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        String property = model.getPropertyForIndex(getModelIndex(columnIndex));

        // For example, "a.b.c" is tried as "b.c" and then as "c". A name with no dot, or whose
        // suffixes are not valid, is returned unchanged.
        int index = property.indexOf(".");
        if (index > -1) {
            TCComponentType type = getBOMRoot().getTypeComponent();
            // Use the part after the first dot if it names a valid property
            if (type.isValidPropertyName(property.substring(index + 1)))
                property = property.substring(index + 1);
            else {
                // Otherwise try the part after the last dot
                if (index != property.lastIndexOf(".")
                        && type.isValidPropertyName(property
                                .substring(property.lastIndexOf(".") + 1)))
                    property = property.substring(property.lastIndexOf(".") + 1);
            }
        }
        return property;
    }
    
    public int getModelIndex(int columnIndex) {
        return convertColumnIndexToModel(columnIndex);
    }
    
    /**
     * Reads a BOM line property together with its modifiability by switching to a property policy
     * that includes isModifiable. It returns null if the read fails.
     */
    private TCProperty getTCPropertyWithModifiability(
			TCComponentBOMLine bomLine, TCComponent component, String columnId) {
		TCProperty tccproperty = null;
		if (propertyPolicies == null) {
			propertyPolicies = new HashMap<String, String>();
		}
		IPropertyPolicyService policyService = OSGIUtil
				.getService(TcappsPlugin.getDefault(),
						IPropertyPolicyService.class);

		try {
			String policyId = null;

			// One policy is created per column id and reused on later calls.
			if (propertyPolicies.containsKey(columnId) == false) {
				ObjectPropertyPolicy policy = new ObjectPropertyPolicy();

				policy.addType(new PolicyType("BOMLine",
						new String[] { columnId },
						new String[] { "includeIsModifiable" }));
				policyId = policyService.createPropertyPolicy(policy);
				propertyPolicies.put(columnId, policyId);
			}
			// The cached value is cleared so the property is fetched again under the new policy.
			bomLine.clearCache(columnId);
			policyService.setPropertyPolicy(propertyPolicies.get(columnId));
			TCComponentType.getTCPropertiesViaSOA(component.getSession(),
					component, new String[] { columnId }, false);
			tccproperty = bomLine.getTCProperty(columnId);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			// The previous policy is restored even when the read fails.
			policyService.restorePropertyPolicy();
		}
		return tccproperty;
	}
    /**
     * Guards rowToMakeVisible, which is written from selection events and read by the runnable
     * queued on the EDT.
     */
    private final Object makeVisibleLock = new Object();
    /**
     * -1 means no scroll is queued. Any other value is the row the queued runnable will scroll to.
     */
    private int rowToMakeVisible = -1;

    /** getOverwriteDetected
     * @return true if a change overwrite has been detected
     */
    protected boolean getOverwriteDetected(){
        // Always false here. When it returns true, editable properties skip the extra
        // modifiability check against the server.
        return false;
    }

    /** class for cell editors running some operation
     */
    private class MyTableCellEditor extends Component implements TableCellEditor
    {
        private String actionName;

        public MyTableCellEditor(String actionName)
        {
            this.actionName = actionName;
        }

        public String getActionName()
        {
            return actionName;
        }

        public void addCellEditorListener(CellEditorListener l)
        {
        }

        public void cancelCellEditing()
        {
        }

        public Object getCellEditorValue()
        {
            return null;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            return this;
        }

        public boolean isCellEditable(EventObject anEvent)
        {
            return false;
        }

        public void removeCellEditorListener(CellEditorListener l)
        {
        }

        public boolean shouldSelectCell(EventObject anEvent)
        {
            return true;
        }

        public boolean stopCellEditing()
        {
            return true;
        }

    }
	
	@Override
    public boolean isCellEditable(int row, int column)
    {
        boolean editable = false;
        TCComponent component = getComponentForRow(row);
    	String propName = getColumnIdentify(column);
        if (component != null)
        {
            try
            {
                // getComponentForRow returns components of BOMLineNode rows only, so this cast
                // matches every non-null component.
                TCComponentBOMLine bomline = (TCComponentBOMLine)component;
                if(bomline != null && bomline.isSubstitute()){
                	// Substitute lines never edit occurrence ("bl_occ" prefixed) properties.
                	if(propName.startsWith("bl_occ"))
                		return false;
                	
                    TCPropertyDescriptor pd = (bomline.getTypeComponent()).getPropertyDescriptor(propName);
                    
                    // Substitutes also refuse properties with no based-on source or one sourced
                    // from PSOccurrence.
                    if(pd.getBasedOn() == null || pd.getBasedOn().getSourceType().equals("PSOccurrence"))
                		return false;
                }

                TCProperty tcprop = null;
                boolean alreadyChecked = false;
                
                // Reads the property only if it is already cached. An uncached property is left
                // null and resolved through the modifiability call below.
                if (bomline.hasTCPropertiesCached(new String[]{propName}))
                	tcprop = component.getTCProperty(propName);
                
                if(tcprop != null)
                	editable = tcprop.isEnabled() && tcprop.isModifiable();
                boolean overwriteDetected = getOverwriteDetected();
                // Re-check with the server when the property is uncached, or when it looks
                // editable and its modifiability is not instance based. alreadyChecked stops the
                // absocc branch from fetching it a second time.
                if(tcprop == null || 
               		(editable && !tcprop.isModifiabilityInstanceBased() && !overwriteDetected)){   
                   //that Component doesn't have this Property - or - Not Modifiable, need more info from TC
                	tcprop = getTCPropertyWithModifiability((TCComponentBOMLine)component, component, propName);
                	alreadyChecked = true;   
                }
                if(tcprop != null){
                	editable =  tcprop.isEnabled() && tcprop.isModifiable();
                    // From here propName may differ from the column identifier. Note-type
                    // properties collapse to bl_one_note, so the registry lookup and name checks
                    // below see the standard name.
                    propName = tcprop.getPropertyName();
                    //replace note type property with standard
                    try {
                    	TCComponentNoteTypeType type = (TCComponentNoteTypeType)getSession().getTypeComponent("NoteType");
                    	if(type!= null && type.find(propName) != null)
                    		propName = "bl_one_note";
                    } catch (TCException e) {}
                }else{
                    // With no property object, editability falls back to the type's descriptor.
                    if((bomline.getTypeComponent()).isValidPropertyName(propName))
                    	editable = (bomline.getTypeComponent()).getPropertyDescriptor(propName).isModifiable();
                }               

                // tcprop is non-null whenever alreadyChecked is false, because a null property
                // always goes through the fetch above.
                if(alreadyChecked == false && bomline.isPropertySupportedByAbsocc(tcprop.getPropertyName()) &&  
                		tcprop.isEnabled() && tcprop.isModifiabilityInstanceBased() && bomWindow.getAbsoccEditMode()){
                    TCComponentBOMViewRevision absCtxBvr = bomWindow.getAbsoccContext().getBOMViewRevision();                   
                    // In absolute occurrence edit mode, lines outside the context's scope are
                    // never editable.
                    if(bomline.isBomlineInScopeForAbsoccContext()  == false){
                    	editable = false;
                    }
                    else{
                    	boolean checkedOut = absCtxBvr.okToModify();
                    	
                        // Re-fetch when the context BVR's checkout state disagrees with the cached
                        // modifiability. Example: checked out but cached as not modifiable.
                        if( (checkedOut == true && tcprop.isModifiable() == false) || (tcprop.isModifiable() == true && checkedOut == false && overwriteDetected == false) ){
                        	tcprop = getTCPropertyWithModifiability(bomline,component,tcprop.getPropertyName());
                        	editable = tcprop.isModifiable();
                        }
                    }
                }
                // In markup mode, a non-root line that is otherwise read-only may still edit
                // properties that markup supports, if a property markup change is allowed.
                if(bomline.window().getMarkupMode() && !editable && bomline.parent()!=null){
                	editable = BOMMarkupHelper.isSupportedProperty(propName) && 
                        BOMMarkupHelper.isMarkupChangeAllowed(bomline, BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt());
                }
                
                TableColumn col = getBOMTreeColumn(column);
                // Key is propName plus "_editInPlaceAction", for example
                // "bl_formula_editInPlaceAction". Null means no action editor.
                String action = getRegistry().getString(propName + "_editInPlaceAction", null);
                
                AbstractAIFUIApplication app =  AIFUtility.getCurrentApplication();
                // With a product configurator context, formulas use the expression action and
                // variant conditions become read-only.
                if ((PCASupportHelper.isApplicationSupportsProductConfigurator(app)) && (propName != null) &&
                        ((propName.equals("bl_formula")) || (propName.equals("bl_variant_condition"))) &&
                        (PCASupportHelper.hasProductConfiguratorContext(getBOMWindow()))) {
                	if(propName.equals("bl_formula")) {
                		action = "VariantFormulaExpressionAction";
                	} else {
                		action = null;
                		editable = false;
                	}
                }   
                
                // allow edit quantity only if BOM line has a defined unit of measure
                if ((propName != null) && (propName.equals("bl_quantity")))
                {
                	if (app instanceof AbstractPSEApplication)
                	{
	                    if ( BOMLineEditQuantityHelper.isEditQuantityEnabled() )
	                    {
	                        // Without a unit of measure, any editor already on the column is
	                        // removed so quantity cannot be edited through it.
	                        if(!BOMLineEditQuantityHelper.CheckForUOMOnBOMLine(component)){
	                            action=null;
	                        	if(col.getCellEditor()!=null)
	                        		col.setCellEditor(null);
	                        }
	                    }
	                    else
	                    {
	                        action = null;
	                    }
                	}
                	else
                	{
                        action = null;
                	}
                }
                
                if(action != null)
                {
                    // The editor belongs to the whole column, so one installed for an earlier row
                    // stays for later rows. Only the LOV branch replaces it on every call.
                    if(col.getCellEditor() == null)
                    {
                        // A suppressed variant condition command makes the cell read-only instead
                        // of getting an action editor.
                        if(propName.equals("bl_variant_condition") && 
                          ((ICommandSuppressionService)OSGIUtil.getService(Activator.getDefault(), ICommandSuppressionService.class.getName())).isCommandSuppressed("com.teamcenter.rac.varCondition"))
                          return false;
                        else
                        col.setCellEditor(new MyTableCellEditor(action));
                    }
                }
                else if(editable && tcprop != null && tcprop.getPropertyDescriptor().hasLOVAttached())
                {
                	// array LOV properties are read-only
                	if (tcprop.getPropertyDescriptor().isArray())
                		editable = false;
                	else
                		col.setCellEditor(new LOVTableCellEditor(tcprop));
                }
                else if(editable && propName.equals("bl_occ_type") && (col.getCellEditor()) == null)
                {
                    DisplayTypeInfo typeArray[] = TypesLoader.loadOccurrenceTypes(getSession(), null);
                    Icon icons[] = TypesLoader.loadOccurrenceTypesIconsArray(typeArray, null);
                    col.setCellEditor(new PSOccurrenceTypeListTableCellEditor(typeArray, icons));
                }else if(editable && multilineColumnProperties.contains(propName) && (col.getCellEditor() == null)){
                    col.setCellEditor(new MultiLineTableCellEditor());
                }
                // Packed lines showing the packed placeholder name or type cannot be edited. The
                // placeholders come from the session text service.
                if(editable && propName.equals("bl_occurrence_name") && bomline.isPacked()
                    && (bomline.getProperty("bl_occurrence_name")).equals(getSession().getTextService().getTextValue("k_bomline_prop_packed_occname")))
                    	return false;
                    if(editable && propName.equals("bl_occ_type") && bomline.isPacked()
                    && (bomline.getProperty("bl_occ_type")).equals(getSession().getTextService().getTextValue("k_bomline_prop_packed_occtype")))
                    	return false;
            }
            catch (TCException tce)
            {
                // Returns whatever editable held when the exception was thrown.
                logger.error(tce.getLocalizedMessage(), tce);
            }
        }else
        {
            // Rows without a BOM line: markup nodes allow only quantity, pack count and sequence
            // number.
            if(propName != null &&
               ((propName.equals("bl_quantity") || propName.equals("bl_pack_count") ||propName.equals("bl_sequence_no"))) && 
               getNodeForRow(row) instanceof BOMLineMarkupNode)
                editable = true;
        }
        return editable;
    }

    protected TableColumn getBOMTreeColumn(int column){
    	return  getColumnModel().getColumn(column);
    }
    
    /** Handler for Tree selection changes
     * @param e - the incoming Event
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath[] selectionPaths = e.getPaths();
        TreeSelectionModel selModel = getTreeSelectionModel();
        // Integer.MAX_VALUE means no path in the event is currently selected, for example when the
        // event only removed selections.
        int topRow = Integer.MAX_VALUE;
        boolean parentHasOrphanNode = false;
        boolean parentIsOrphanage = false;
        for (TreePath selectionPath : selectionPaths)
        {        
            // getPaths also holds paths that were just deselected. Only paths still selected
            // count.
            if(selModel.isPathSelected(selectionPath))
            {
                int row = getRowForPath(selectionPath);
                if(row < topRow)
                    topRow = row; 
                TreeTableNode node = getNodeForRow(row);
                if(node != null && !node.toString().equals(""))
                {
                    if(node instanceof BOMLineNode)
                    {
                        TCComponentBOMLine comp = ((BOMLineNode)node).getComponent();
                        // Each BOMLineNode overwrites this flag, so it follows the last such node
                        // iterated.
                        parentHasOrphanNode = comp.isOrphan();
                    }
                    else if (node instanceof OrphanageNode){
                        parentIsOrphanage = true;
                    }
                    
                }
            }
        }
        checkAndUpdateToggleProperty("SHOW_UNATTACH_MENU_ITEMS", parentHasOrphanNode);
        checkAndUpdateToggleProperty("SHOW_CLEARALL_MENU_ITEMS", parentIsOrphanage);
        
        if(topRow != Integer.MAX_VALUE)
        {
	        final Runnable makeRowVisible = new Runnable()
	        {
	            public void run()
	            {
	                // Always overwritten under the lock before use.
	                int rowToMakeVisibleFinal = -999;
	                synchronized (makeVisibleLock)
	                {
	                    rowToMakeVisibleFinal = rowToMakeVisible;
	                    
	                    // Reset so the next selection change queues a new runnable.
	                    rowToMakeVisible = -1;
	                }
	                
	                // Scrolls outside the lock so selection events are not blocked during the
	                // scroll.
	                ensureRowIsVisible(rowToMakeVisibleFinal);
	            }
	        };
	
	        synchronized (makeVisibleLock)
	        {
	        	/* 
	        	 *  Queue the update on the EDT only once; until it runs, later
	        	 *  selection changes only replace the row to make visible.
	        	 */	            
	            if (rowToMakeVisible == -1)
	            {
	            	SwingUtilities.invokeLater(makeRowVisible);
	            }
	            rowToMakeVisible = topRow;
	        }
	    }
    }

    /**
     * Sets the toggle only when it differs from the stored value, or when no Boolean is stored
     * yet.
     */
    protected void checkAndUpdateToggleProperty(String toggleCommand, boolean hasOrphanNode)
    {
        Object orphanState = Activator.getDefault().getToggleProperty(toggleCommand);
        if(orphanState instanceof Boolean)
        {
            if(((Boolean)orphanState).booleanValue() != hasOrphanNode)
            {
                Activator.getDefault().setToggleProperty(toggleCommand, hasOrphanNode, this);
            }
        }
        else
        {
            //Ensure Commands are setup correctly
            Activator.getDefault().setToggleProperty(toggleCommand, hasOrphanNode, this);
        }
    }

    public TCComponent getComponentForRow(int row) {
        TCComponent component = null;
        TreeTableNode node = getNodeForRow(row);
        if (node instanceof BOMLineNode) {
        		component = ((BOMLineNode)node).getComponent();
        }
        return component;
    }
    
    
    /** removeRootNode
     * remove a root node and all of its descendants from the tree table.
     * @param line - the BOM line to be removed
     */
    public void removeRootNode(TCComponentBOMLine line) {
        BOMTreeTableModel mod = ((BOMTreeTableModel)getTreeTableModel());
        TreeTableNode rootNode = (TreeTableNode)mod.getRoot();
        TreeTableNode nodeToRemove = mod.getNode(line);
        if(nodeToRemove != null) {
            int index = rootNode.getIndex(nodeToRemove);
                // Only direct children of the root are removed. Any other node leaves the tree
                // unchanged.
                if(index >= 0) {
                    ListSelectionModel sel = getSelectionModel();
                    if(sel != null) {
                        try {
                        	// Cleared first so no selected row points into the removed subtree. A
                        	// failure is logged and removal continues.
                        	sel.clearSelection();
                        } catch(Exception ex) {
                        	logger.info(ex.getLocalizedMessage(), ex);
                        }
                    }
                    // Unregisters every BOM line in the subtree, including its top, so the model
                    // no longer finds them by line.
                    Iterator it = nodeToRemove.depthFirstIterator();
                    while(it.hasNext()) {
                        TreeTableNode node = (TreeTableNode)it.next();
                        if(node instanceof BOMLineNode)
                                mod.removeNode(((BOMLineNode)node).getBOMLine());
                    }
                    rootNode.remove(index);
                     
                    // Fired after removal with the child's former index, as tree model listeners
                    // expect.
                    mod.fireTreeNodesRemoved(mod, rootNode.getPath(), new int[] { index }, new Object[] { nodeToRemove });
                }
        }
    }
    
    
    
    /** getColumnHeaders
     * returns the column headers in the local language
     * @param names
     * @return the headers
     */
    protected String[] getColumnHeaders(String names[])
    {
        String localNames[] = null;
        try
        {
            localNames = TCUtilities.getLocalizedValues(names);
        }
        catch(Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        // Null if localization fails.
        return localNames;
    }
    
    /** showAncestors
     * adds the ancestors of node to the tree display.  If one level up is true then show only
     * one level up, otherwise show lines all the way to the root
     * @param node - starting node
     * @param oneLevelUp - flag to show only one level up
     */
    public void showAncestors(final BOMLineNode node, final boolean oneLevelUp) {
    	// Runs later as a queued session operation, not on the caller's thread.
    	getSession().queueOperation( new AbstractAIFOperation() {
        	public void executeOperation() {
        		// The parent is already shown, so there is nothing to load.
        		if(oneLevelUp == true && node.getParent() instanceof BOMLineNode)
        			return;     		    		    		
		    		
		    	TCComponentBOMLine bomline = node.getBOMLine();
		    	if(logger.isDebugEnabled()){
		    		if(oneLevelUp){
				    	logger.debug("BOMTreeTable: showing Parent of: " + bomline);
		    		}else{
		    			logger.debug("BOMTreeTable: showing all ancestors of: " + bomline);
		    		}
		    	}
		        try {
		        	BOMLineNode newNode;
		        	if(oneLevelUp){
			        	bomline.loadAncestors(true);
			        	bomline.parent().setLogicalProperty("bl_is_item_configured", true);
			        	newNode = ensureNodeExists(bomline.parent());
			        	ensureNodeIsVisible(newNode);
			        	return;
		        	}
		        	else{
		        		BOMLineNode newNodeWithAllAncestors = node;
				        // Climbs to the topmost BOMLineNode. Ancestors load only if that node
				        // hangs under the orphanage. Otherwise nothing changes.
				        while(newNodeWithAllAncestors.getParent() instanceof BOMLineNode){
				        	newNodeWithAllAncestors = (BOMLineNode)newNodeWithAllAncestors.getParent();
				        }
				        if(newNodeWithAllAncestors.getParent() instanceof OrphanageNode) {
				        	final BOMLineNode lineToAttach = newNodeWithAllAncestors;
				        	bomline = lineToAttach.getBOMLine();
				            // Captured before the path is rebuilt. It is restored in a later
				            // queued operation, after the node is attached under its ancestors.
				            final Set expandedSet = getExpansionState(lineToAttach);
				            bomline.loadAncestors(false);
				            newNodeWithAllAncestors = ensurePathExists(bomline);
				            ensureNodeIsVisible(newNodeWithAllAncestors);
				            //restore the expansion state of all children of the node
				            getSession().queueOperation(new AbstractAIFOperation(){
				                public void executeOperation() {
				                	setExpansionState(lineToAttach, expandedSet);
				                }
				            });
				        }
		        	}
		        } catch (TCException e) {
		        	MessageBox.post(getCurrentDesktop(), e);
		        }
        	}
        });
    }   
    
    /**
     * Returns the number of matching lines, not nodes added. matchedNodes may be null. A
     * TCException yields 0.
     */
    public int findMatchedLinesAndNodesInTreeTable(TCComponent modelItem, String currentId, List matchedLines, 
    		List matchedNodes, boolean doExpand)
    {
    	TCComponentBOMLine matches[] = null;
    	int count = 0;

    	try {
    		boolean retreiveRevisionRule = CMEBOMCompare.getSettings().getSearchesAllContexts();
    		TCComponent context = modelItem;
    		// With no model item, the search is scoped to the BOM root.
    		if (modelItem == null) {
    			context = getBOMRoot();
    		}
    		 matches = bomWindow.findConfigedBOMLinesForAbsOccID(currentId, retreiveRevisionRule, context);
    	} catch (TCException e) {
    		matches = null;
    	}
    	if(matches != null && matches.length != 0)    		
    	{
    		count = matches.length;
    		List linesAdded = showNodesForLines(matches, matchedLines, doExpand, true);
    		if(matchedNodes != null)
    		{
    			for(int i = 0; i < linesAdded.size(); i++) 
    				matchedNodes.add( linesAdded.get(i) );
    		}
    	}
    	return count;
                    
    }// end of findMatchedLinesAndNodesInTreeTable method

    /**
     * Returns the size of linesToFind, however many nodes were actually found.
     */
    public int findMatchedNodesInTreeTable(List<TCComponentBOMLine> linesToFind, List matchedNodes, boolean doExpand)
    {
    	int count = linesToFind.size();
		List linesAdded = findNodesForLines(linesToFind);
		if(matchedNodes != null)
		{
			for(int i = 0; i < linesAdded.size(); i++) 
				matchedNodes.add( linesAdded.get(i) );
		}
		return count;
    }
    
	public int findMatchedLinesAndNodesInTreeTable(TCComponent modelItem, List target, List matchedNodes, boolean doExpand)
    {
		TCComponentBOMLine matches[] = null;
		int count = 0;

		try {
			boolean retreiveRevisionRule		= CMEBOMCompare.getSettings().getSearchesAllContexts(); 
			boolean findAPNs                      = CMEBOMCompare.getSettings().getSearchByIdOnly();
			TCComponent context  = askAbsOccContext();
			matches = bomWindow.findConfigedBOMLinesForAbsOccOrAPN(modelItem, findAPNs, retreiveRevisionRule, context);
		} catch (TCException e) {
			matches = null;
		}
		if(matches != null && matches.length != 0)    		
		{
			count = matches.length;
			List linesAdded = showNodesForLines(matches, target, doExpand, true);
			if(matchedNodes != null)
			{
				for(int i = 0; i < linesAdded.size(); i++) 
					matchedNodes.add( linesAdded.get(i) );
			}
		}
		return count;

    }// end of findMatchedLinesAndNodesInTreeTable method

    public int findAppearanceInTreeTable(TCComponent appearance, List <TCComponent> matchedNodes, boolean expandOccurrence)
    {
    	return findMatchedLinesAndNodesInTreeTable(appearance, matchedNodes, null, expandOccurrence);
    }// end of findAppearanceInTreeTable method
    
    public int findAppearanceInTreeTable(String appearanceID, List matchedLines, boolean expandOccurrence){
		TCComponentBOMLine matches[] = null;
		int count = 0;
		// use the map first
    	if(AO2VN_Map != null && AO2VN_Map.containsKey(appearanceID)){
    		AbstractViewableNode avn = AO2VN_Map.get(appearanceID);
			if(matchedLines != null){
				matchedLines.add(avn);
			}
			return 1;
		}   	    
    	try {   
    		matches = bomWindow.findAppearance(appearanceID);
		} catch (TCException e) {
			matches = null;
		}
		if(matches != null && matches.length != 0)    		
		{
			count = matches.length;
			List linesAdded = showNodesForLines(matches, new ArrayList(), expandOccurrence, true);
			if(matchedLines != null && linesAdded != null) {
				matchedLines.addAll(linesAdded);
				// When a list is given, the count is the number of nodes shown rather than lines
				// matched.
				count = linesAdded.size();
			}
		}
    	return count;
    }// end of findAppearanceInTreeTable method
    
    public int findAbsOccInTreeTable(String absOccID, List<TCComponent> matchedLines, boolean expandOccurrence)
    {
		TCComponentBOMLine matches[] = null;
		int count = 0;
		// A null or empty ID returns 0 without searching.
		if(absOccID == null || absOccID.length() == 0)
			return count;
		
		try {
			boolean retreiveRevisionRule		= CMEBOMCompare.getSettings().getSearchesAllContexts(); 
			
			TCComponent context  = askAbsOccContext();			
			matches = bomWindow.findConfigedBOMLinesForAbsOccID(absOccID, retreiveRevisionRule, context);
		} catch (TCException e) {
			matches = null;
		}
		if(matches != null && matches.length != 0)    		
		{
			count = matches.length;
			showNodesForLines(matches, matchedLines, expandOccurrence, true);
		}
    	return count;
    }
    
	/** expandOutNodesForLines
	 * Shows the nodes for the specified lines in the Tree Table.
	 * @param lines - the lines to find.  Must be of type TCComponentBOMLine
	 * @throws TCException if the list is null or a line is not of type TCComponentBOMLine
	 */
	protected void expandOutNodesForLines(List<TCComponent> lines) throws TCException
	{
        // Only null is rejected. An empty list passes and shows nothing.
        if(lines == null)
        	throw new TCException("empty list of lines passed to BOMTreeTable.expandOutNodesForLines()");
        
        TCComponentBOMLine bomLineList[] = new TCComponentBOMLine[lines.size()];
        for(int i = 0; i < lines.size(); i++)
        {
        	TCComponent comp = lines.get(i);
        	// A non-BOM-line entry aborts the call before any node is shown.
        	if(comp instanceof TCComponentBOMLine)
        		bomLineList[i] = (TCComponentBOMLine)comp;
        	else
        		throw new TCException("Wrong type of lines passed to BOMTreeTable.expandOutNodesForLines()");

        }
        showNodesForLines(bomLineList, null, false, true);		
       
	}
    
	private ViewerFileImportListener viewerFileImportListener;

    
    
    /**
     * If a subSolid tree is loaded the table fires the event to indicate that. 
     */    
    public static String LOADED_SUBSOLID_TREE;
    
    /**
     * Property change support that is used to notify listeners about subSolid tree loading.
     */
    private final OpenSessionPropertyChangeSupport propertySupport;
    
    /**
     * Custom implementation of property change support. The tree table uses this class to
     * associate a piece of data with a listener.
     *
     */
    public class OpenSessionPropertyChangeSupport extends PropertyChangeSupport 
    {
        /**
         * A mapping of listeners to their associated data (String). 
         */
        private Map<PropertyChangeListener, String> listenerToData;

        /**
         * Constructs a <code>OpenSessionPropertyChangeSupport</code> object.
         *
         * @param sourceBean
         *            The bean to be given as the source for any events.
         */
        OpenSessionPropertyChangeSupport(BOMTreeTable sourceBean) 
        {
            super(sourceBean);
        }

        /**
         * Set data to our specific support, which will have clients associate
         * data with listener.
         * 
         * @param data
         *            A String to use.
         * @param theListener
         *            The listener to use as the key to the data.
         */
        public void setData(final String data, final PropertyChangeListener theListener) 
        {
            // The map is created on first use, and getData returns null until some data has been
            // set.
            if (listenerToData == null) 
            {
                listenerToData = new HashMap<PropertyChangeListener, String>();
            }
            if (Debug.isOn("OpenSession")) 
            {
                logger.info("Put in Data :: " + data);

            }
            // Keyed by listener, so each listener has at most one data string.
            listenerToData.put(theListener, data);
        }

        /**
         * Get the data for a listener of this property change support.
         * 
         * @return The related data to the listener or NULL if a listener was
         *         not set.
         */
        public String getData(final PropertyChangeListener theListener) 
        {
            if (listenerToData == null) 
            {
                return null;
            }
            if (Debug.isOn("OpenSession")) 
            {
                logger.info("Got out Data :: " + listenerToData.get(theListener));

            }
            return listenerToData.get(theListener);
        }

        /**
         * Remove our data relationship to a listener.
         */
        public void removeData(final PropertyChangeListener theListener) 
        {
            if (listenerToData != null) 
            {
                listenerToData.remove(theListener);
            }
        }
    }
    
	
	/**
	 * Creates <code>BOMLineNode</code>s in the table for each line.
	 * If the flag is true these nodes will have their entire structure created below them.
	 * 
	 * If a list is specified the operation runs directly, the lines (and any master components) are added
	 * to the list and the resulting nodes are returned. Otherwise the operation is queued on the session.
	 * 
	 * @param lines the lines for which the <code>BOMLineNode</code>s need to created in the table
	 * @param outComponents out parameter to hold the lines and their master components, or null to queue the operation
	 * @param fullExpand flag if the entire structure should be created (if true) or if only the current level should be created (if false)
	 * @param showErrors boolean that controls if errors are to be shown to the user
	 * @return List of <code>TreeTableNode</code>s corresponding to the lines passed added
	 */
	public List<TreeTableNode> showNodesForLines(TCComponentBOMLine lines[], List<TCComponent> outComponents, boolean fullExpand, boolean showErrors)
	{
		// Errors are posted only when showErrors is true; otherwise they are dropped silently.
		List<TreeTableNode> theList = new ArrayList<TreeTableNode>();
		try
		{
		    final LoadBOMLineToTreeTableOperation addLinesOperation = new LoadBOMLineToTreeTableOperation(lines, fullExpand, showErrors);

		    // With a null list, the operation is only queued on the session and an empty list is
		    // returned at once.
		    if(outComponents != null)
		    {
			addLinesOperation.executeOperation();
		    	
			//Clear the pack master cache of the lines and their parents and collect them for property caching.
	        List<TCComponentBOMLine> linesToCache = new ArrayList<TCComponentBOMLine>();
	        for(TCComponentBOMLine line : lines)
	        {
	        	line.clearCache("bl_pack_master");
                linesToCache.add(line);
                TCComponentBOMLine parent = line.parent();
                // Stop climbing once a parent is already collected, because its ancestors were
                // collected with it. For lines A/B/C and A/B/D, C adds C, B and A, while D adds
                // only D.
                while (parent != null && !linesToCache.contains(parent))
                {
                    parent.clearCache("bl_pack_master");
                    linesToCache.add(parent);
                    parent = parent.parent();
                }

	        }
	        
	        //This code is needed to ensure that all the properties that are visible are in the cache.
	        //The following code gets a list of all of the properties that could be displayed for this call and them stuffs the cache for all of the lines
	        Set<String> theProps = new HashSet<String>();
	        if(lines.length > 0)
	        {
	        	BOMLineNode theFirstLine = getNode(lines[0]);
	        	
	            int startIndex = 0;
	            while (theFirstLine == null && startIndex < lines.length - 1)
	            {
	            	theFirstLine = getNode(lines[startIndex++]);
	            }
	        	
	        	// If no line has a node yet, only the extra properties are requested.
	        	if(theFirstLine != null)
	        	{
	        	    Collections.addAll(theProps, theFirstLine.getModel().getPropertyNames());
	        	    if(BOMMarkupHelper.inMarkupMode(theFirstLine.getBOMLine()))
	        	    {
	        	    	Collections.addAll(theProps, BOMLineNode.bomMarkupProperties);
	        	    }
	        	}
	            Collections.addAll(theProps, BOMLineNode.extraProperties);	        	
	        }
	        
	        // A single batch call caches every collected property for the lines and all of their
	        // ancestors.
	        TCComponentType.getTCPropertiesSet(linesToCache, theProps.toArray(new String[theProps.size()]));

		    
		    // The returned nodes are indexed in step with lines, so theResultNodes[i] belongs to
		    // lines[i].
		    TreeTableNode theResultNodes[] = addLinesOperation.returnNodes();
		    
		    for(int i = 0; i < lines.length; i++)
		    {
		       TCComponentBOMLine origLine =  lines[i];
		       outComponents.add(origLine);
		       
		       if(theResultNodes[i] instanceof AbstractViewableNode)
		       {
		    	   TCComponent bvr = ((AbstractViewableNode)theResultNodes[i]).getComponent();
		           // The node's component differs from the line when the node stands for a master
		           // line. The master is added to outComponents as well, and the original line is
		           // unpacked so that it has a node of its own.
		           if(origLine != bvr)
		           {
		               if(bvr == null)
		               {
		            	   // This exception is caught below, so processing stops at this line.
		            	   // outComponents and theList keep what was added before it, and the
		            	   // partial list is returned.
		            	   throw new TCException("Error finding master line.");
		               }
		           outComponents.add(bvr);
		           theList.add(unpackAndEnsureNodeExists(origLine));
		           }
		           else
		           {
		        	  theList.add(theResultNodes[i]);
		           }
		       }
		       else
		       {
		    	   // A line whose node cannot be ensured is skipped, so the returned list can be
		    	   // shorter than lines.
		    	   BOMLineNode theNode = ensureNodeExistsPartiallyExpanded(origLine, false);
		    	   if(theNode != null)
		    	   {
		    	     theList.add(theNode);
		    	   }	   
		       }
		    }
		    }
		    else
		    {
		      getSession().queueOperation(addLinesOperation);	
		    }
		}
		catch (Exception e)
		{
			if (showErrors)
			{
				MessageBox.post(e);
			}
		}
		return theList;
	}
	
    public List<BOMLineNode> findNodesForLines(List<TCComponentBOMLine> theInLines)
    {
        List<BOMLineNode> outList = new ArrayList<BOMLineNode>();
        
        getOrCreateBOMLineNode(theInLines, outList);
        
        return outList;
    }
	
	/**
	 * Finds the existing node for each line or creates a new one, then inserts the
	 * newly created nodes under their parents' nodes.
	 */
	void getOrCreateBOMLineNode(List<TCComponentBOMLine> theInLines, List<BOMLineNode> theOutLines)
	{
		List<TCComponent> theToBeCached = new ArrayList<TCComponent>();
	    Map<TCComponentBOMLine, BOMLineNode> theParentChild = new HashMap<TCComponentBOMLine, BOMLineNode>();
		
	    final BOMTreeTableModel theModel = (BOMTreeTableModel) getTreeTableModel();
	    // Every input line gives exactly one output node, in input order. Only lines without an
	    // existing node are batch cached and inserted.
	    for(TCComponentBOMLine theLine : theInLines)
	    {
	        BOMLineNode theExistingNode = getNode(theLine);
	        theParentChild.put(theLine, theExistingNode);
	        
	        if(theExistingNode == null)
	        {
	        	theExistingNode = theModel.createNode(theLine);
	            theOutLines.add(theExistingNode);
	        	theParentChild.put(theLine, theExistingNode);
	        	theToBeCached.add(theLine);
	        }
	        else
	        {
	        	theOutLines.add(theExistingNode);
	        }
	    }
	    
	    try
	    {
	    	if(theToBeCached.size() > 0)
	    	{
	    		TCComponentBOMLine.batchCacheInternalCache(getSession(), theToBeCached);
	    	}
	    }
	    catch(TCException theException)
	    {
	    	// A caching failure is only printed, and the new nodes are still inserted.
	    	theException.printStackTrace();
	    }
	    
	    for(TCComponent theToBeDone : theToBeCached)
	    {
    		try
    		{
    			// This check always passes, because theToBeCached only ever receives BOM lines.
    			if(theToBeDone instanceof TCComponentBOMLine)
    			{
	                TCComponentBOMLine theLine = (TCComponentBOMLine) theToBeDone;
	                TCComponentBOMLine theParent = theLine.parent();
	                try
	                {
	                	// The parent node is looked up only in this call's map, so a new node is
	                	// attached only when its parent line is also in theInLines.
	                	final BOMLineNode theParentNode = theParentChild.get(theParent);
	                	final BOMLineNode theNode = theParentChild.get(theLine);
		    		   	Utilities.invokeNow(new Runnable()
		    		   	{
		    		   		@Override
							public void run()
		    		   		{
	                	        // Each new node is inserted at index 0 under its parent, so new
	                	        // siblings end up in reverse order: if B and then C are new
	                	        // children of A, A shows C before B.
	                	        theParentNode.insert(theNode, 0);
		    		   		}
		    		   	});
					}
	                catch(Exception e1)
	                {
	                    logger.error(e1.getLocalizedMessage(), e1);
					}
    			}
    		}
    		catch(TCException theException)
    		{
    			theException.printStackTrace();
    		}
	    	
	    }
	}
    
	/**
	 * The viewer counts as visible only when a viewer panel exists and is showing.
	 */
	public void updateViewerVisibility()
	{
	    boolean visible = false;
	    
	    final AbstractBOMTreeViewPanel viewer = getViewer();
	    
	    if(viewer != null)
	    {
	        visible = viewer.isShowing();
	    }
	    
	    final BOMTreeTableModel theModel = (BOMTreeTableModel) this.getTreeTableModel();
	    if(theModel != null)
	      theModel.setViewerVisible(visible);
	}

    /**
     * loadSubSolidTree displays a line for each solid of the viewable.
     * 
     * @param viewer the viewer showing the viewable, may be null
     * @param viewable the node whose solids are loaded
     * @param subTree the sub solid tree of the viewable
     * @param fromPV true if the tree is being loaded from the context menu of PV
     */
    public void loadSubSolidTree(final BOMLineViewer viewer,
    							 final Viewable viewable, final SubSolidTree subTree,
            final boolean fromPV)
    {
        try
        {
            // The work runs later on the event dispatch thread. This catch covers only the
            // scheduling, not exceptions thrown inside run().
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // A null viewable returns before any event is fired. A viewable that is not an
                    // AbstractViewableNode skips the tree work but still fires the event.
                    if (viewable == null)
                    {
                        return;
                    }
                    
                    if (viewable instanceof AbstractViewableNode)
                    {
                        AbstractViewableNode rootNode = (AbstractViewableNode)viewable;
                        
                        SubSolidLineNode root = subTree.getRootNode();
                        if (root != null)
                        {
                            // insert nodes into view's nodes
                            
                           internalLoadSubSolidTree(rootNode, root, subTree);
                            
                            // Outside PV the node is always expanded. From PV it is expanded only
                            // when the tree has a single line.
                            if (!fromPV || (fromPV && isSingleLineTree()))
                            {
                                expandNode(rootNode);
                            }                        
                        }
                        
                        // Solids are loaded into the viewer only while that viewer shows the node,
                        // and the argument is true only when the load did not come from PV.
                        if(viewer != null && viewer.isVisible(rootNode))
                        {
                        	subTree.loadAllSubSolids(!fromPV);
                        	viewer.getJtViewer().refresh();
                        }
                        
                        rootNode.setSolidBreakDown(true);
                        rootNode.JTDatasetState = AbstractViewableNode.DatasetState.DOES_NOT_HAVE_DATASET;
                        rootNode.updateVisibility();
                        
                        if(viewer != null)
                        {
                        	// removeSolidLines reads this map, so it is filled only by a load that
                        	// had a viewer.
                        	ssTMap = viewer.getSolidTreeMap();
                        }
                        
                        
                    }
                    
                    // The event is built only when a listener exists. It carries the viewable as
                    // the old value and the sub tree as the new value.
                    if(propertySupport.getPropertyChangeListeners().length > 0)
                    {
                    	fireLoadTreeEvent(LOADED_SUBSOLID_TREE,  viewable, subTree);	
                    }
                }
            });
        }
        catch (Exception e) 
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }
    
    /**
     * Gets the property change support that is used to notify listeners about the data related to subSolid tree loading.
     * @return OpenSessionPropertyChangeSupport Returns the property change support.
     */
    public OpenSessionPropertyChangeSupport getPropertySupport() 
    {
        return propertySupport;
    }
    
	/**
	 * Fires the load tree event with the supplied data.
	 * 
	 * @param s the name of the property that changed
	 * @param obj1 the old value
	 * @param obj2 the new value
	 */
	private void fireLoadTreeEvent(final String s, final Object obj1,
			final Object obj2) 
	{
		PropertyChangeEvent propertychangeevent = new PropertyChangeEvent(
				this, s, obj1, obj2);
		if (Debug.isOn("OpenSession")) 
		{
			logger.info("Fire load sub solid tree done event");
		}
		propertySupport.firePropertyChange(propertychangeevent);
	}
    
    
    /**
     * Add the property change listener to listen when subSolid tree is loaded. Attaches the data to the listener into the property support.
     * @param data String data to associate with our listener
     * @param theListener the property change listener to be added.
     */
    public void addLoadTreeListener(final String data, final PropertyChangeListener theListener)
    {
    	if (propertySupport != null) 
        {
            // PropertyChangeSupport registers the same listener again on a repeated add, but the
            // data map keeps one entry per listener, and the latest data replaces the earlier one.
            propertySupport.addPropertyChangeListener(theListener);
            propertySupport.setData(data, theListener);
        }
    }
    
    /**
     * Removes the property change listener and remove it's attached data.
     *
     * @param theListener
     *            The property change listener to be removed.
     */
    public void removeLoadTreeListener(PropertyChangeListener theListener) 
    {
        if (propertySupport != null) 
        {
            // Removing takes out one registration of the listener, while removeData drops its data
            // completely.
            propertySupport.removePropertyChangeListener(theListener);
            propertySupport.removeData(theListener);
        }
    }
    
    /**
     * Helper method to recursively load subSolid trees
     * 
     * @param parent parent node of the nodes to be loaded
     * @param root the top-most node used to find the children of parent
     * @param subTree the subSolidTree used to find children of root
     */
    private void internalLoadSubSolidTree(final AbstractViewableNode parent, 
            final SubSolidLineNode root, final SubSolidTree subTree)
    {
    	SubSolidLineNode subTreeRoot = subTree.getRootNode();
    	// A single-solid root is inserted as the only solid node under parent, and no children are
    	// walked. This check uses the sub tree's root on every recursive call.
    	if (subTreeRoot.isSingleSolidNode())
        {
            parent.insert(subTreeRoot, 0);
            
            return;
        }
        SubSolidLineNode children[] = subTree.getChildren(root);              
        if (children == null)
        {
            return;
        }        
                
        for(int i = 0; i < children.length; i++)
        {
        	// Ids are compared through intValue(), so equal values match even when the id objects
        	// are different instances. Direct children of the sub tree root keep their index i,
        	// and deeper nodes are appended.
        	if (children[i].getParentId().intValue() == subTreeRoot.getNodeId().intValue())
        	{
        	    parent.insert(children[i], i);
        	}
        	else
        	{
        	    parent.add(children[i]);
        	}
        	
            // Non-leaf children recurse with the child serving as both the insertion parent and
            // the lookup root.
            if (children[i].getNodeType() != SubSolidLineNode.NodeType.TYPE_LEAF)
            {    
                internalLoadSubSolidTree(children[i], children[i], subTree);
            }
        }
    }
	
	public void addViewerImportFileListener(final AbstractBOMTreeViewPanel viewerPanel)
	{
		if(getLoadListener() instanceof BOMLineViewer)
		{  
			if(viewerFileImportListener == null)
			{
				viewerFileImportListener = new ViewerFileImportListener();
			}
			
			if(viewerPanel.equals(getLoadListener()))
			{
                ((BOMLineViewer)getLoadListener()).addPropertyChangeListener(viewerFileImportListener);
        		logger.debug("addViewerImportFileListener");
			}
			else
			{
        		logger.debug("Pass Wrong viewer");
			}
		}
		else
		{
    		logger.debug("No Viewer available!");
		}
	}
	
    /**
     * This method is called when to remove the solid lines from the tree table.
     * This method will be invoked by the action in the context menu of PV.
     * @param viewable
     */
	public void removeSolidLines(final Viewable viewable)
	{
		// A call off the event dispatch thread is only logged, and the removal still proceeds.
		if(!SwingUtilities.isEventDispatchThread())
		{
			logger.error("Called on wrong thread?", new Throwable("Stack trace"));
		}
		
		if (viewable instanceof AbstractViewableNode)
        {			
	    	AbstractViewableNode node = (AbstractViewableNode) viewable;
	    	// ssTMap must have been set by an earlier sub solid load with a viewer.
	    	SubSolidTree subTree = ssTMap.get(viewable);
	    	if (subTree != null)
	    	{	    	
		    	SubSolidLineNode root = subTree.getRootNode();
		    	if (!root.isSingleSolidNode())
		    	{	    	
			        List<?> nodes = node.getChildrenInTree();
			        for (int j = 0; j < nodes.size(); j++)
			        {
		                if (nodes.get(j) instanceof SubSolidLineNode)
		                {                
		                    SubSolidLineNode solidNode = (SubSolidLineNode)nodes.get(j);
		                    {
		                        if(solidNode.hasChildren())
		                        {
		                            solidNode.removeAllChildren();
		                        }
		                        node.remove(solidNode);		                      
		                    }
		                }
	            	}
	    		}	
		    	else
		    	{
		    		node.remove(root);
		    	}
	    		// The entry is removed only when a sub tree was found, so a repeated call for the
	    		// same viewable does nothing.
	    		ssTMap.remove(viewable);
	    	}	    	
        }
	}
	
    /**
     * Called when the session is resumed; tells the window change listeners
     * to clean up their invalid windows.
     */
    protected void sessionResumed()
    {
        logger.debug("Enter BOMTreeTable::sessionResumed!");
        try
        {
            // The listeners are iterated over a copy so they can add or remove listeners while
            // being called. The first exception ends the loop, so later listeners are not cleaned
            // up.
            List<InterfaceBOMTreeTableWindowChangeListener> tempList = new ArrayList<InterfaceBOMTreeTableWindowChangeListener>(windowListenerList);
            
            for(InterfaceBOMTreeTableWindowChangeListener listener : tempList)
            {
            	if (listener != null) listener.cleanupInvalidWindow();
            }

        }
        catch(Exception e)
        {
            logger.debug("Caught exception while trying to restore BOMWindow", e);
            MessageBox.post(e);
            e.printStackTrace();
        }
    }       
    
    /** The set of listeners to be notified when the new window is created. */
    private final Set<InterfaceBOMTreeTableWindowChangeListener>    windowListenerList      = new HashSet<InterfaceBOMTreeTableWindowChangeListener>();
    
    protected void addBOMWindowChangeListener(final InterfaceBOMTreeTableWindowChangeListener theListener)
    {
    	// A null listener is ignored.
    	if(theListener != null)
    	{
           windowListenerList.add(theListener);
    	}
    }
    
    protected void removeBOMWindowChangeListener(final InterfaceBOMTreeTableWindowChangeListener theListener)
    {
        windowListenerList.remove(theListener);
    }
    
    /**
     * Notifies the listeners that the BOMWindow was changed.
     */
    private void notifyWindowChangeListeners()
    {
    	List<InterfaceBOMTreeTableWindowChangeListener> tempList = new ArrayList<InterfaceBOMTreeTableWindowChangeListener>(windowListenerList);
    	
    	for(InterfaceBOMTreeTableWindowChangeListener listener : tempList)
    	{
    	    // Each listener has its own try block, so a TCException from one does not stop the
    	    // others.
    	    try
            {
                listener.bomWindowChanged(this.getBOMWindow());
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
    	    
    	}
    	
    	TCComponentBOMLine topLine = getRoot();
    	if(topLine != null)
    	{
    	  // The event carries the top line when there is one, and otherwise an empty payload.
    	  ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/bom/BOMWindowCreationCompleted", new Object [] { TCComponent.class, topLine });
    	}
    	else
    	{
          ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/bom/BOMWindowCreationCompleted", new Object [] {  });
    	}
    }
    
    @Override
    protected boolean bomCompareSetStopLines(List<AbstractViewableNode> stopLines)
    {
    	boolean success = true;
    	TCComponentBOMLine rootLine = this.getRoot();
    	try
        {
    		TCComponentBOMLine[] theStopLines = null;
    		if(stopLines != null && !stopLines.isEmpty())
    		{
    			theStopLines = new TCComponentBOMLine[stopLines.size()];
    			
    			for(int i = 0; i < stopLines.size(); i++)
    			{
    				// Every stop line must be a BOMLineNode, because the cast is not guarded.
    				theStopLines[i] = ((BOMLineNode) stopLines.get(i)).getBOMLine();
    			}
    		}
    		else
    		{
    			// A null or empty list is passed on as an empty array, never as null.
    			theStopLines = new TCComponentBOMLine[0];
    		}
    		
			rootLine.bomCompareSetStopLines(theStopLines);
         }
        catch (TCException e)
        {
        	// Only a TCException turns the result false; other exceptions propagate.
        	success = false;
             MessageBox.post(e);
         }
    	
         return success;
    }

    /**
     * Clear the pending cuts for this BOM window
     */
    public void clearPendingCuts()
    {
    	TreeTableNode[] nodes = getAllNodes(BOMLineNode.class);
    	try 
    	{
    		List<TCComponentBOMLine> lines = new ArrayList<TCComponentBOMLine>();
    		for (TreeTableNode node : nodes) 
    		{
    			if (node instanceof BOMLineNode) 
    			{	
    				if (((BOMLineNode) node).getBOMLine().getPendingCut()) 
    				{
    					lines.add(((BOMLineNode) node).getBOMLine());
    				}
    			}
    		}
    		// All pending cuts are cleared with one batch call, which is skipped when there are
    		// none.
    		if (!lines.isEmpty())
    			((TCComponentBOMLineType) getSession().getTypeComponent("BOMLine")).setPendingCut(lines.toArray(new TCComponentBOMLine[lines.size()]), false);
    	} catch (TCException e) 
    	{
    		MessageBox.post(e);
    	}
    }
    
    /**
     * Checks the lines of the BOM window, including packed lines, for pending edits.
     *
     * @return has pending edit line or not 
     */
    public boolean hasAnyPendingEditLine()
    {
        //If BOM window is not in redlining mode, return false
        if(bomWindow != null && bomWindow.getRedliningMode())
        {
            // Only redlining mode can have pending edits. Unpacked nodes are checked first, and
            // packed lines are collected for a second pass.
            TreeTableNode[] nodes = this.getAllNodes(BOMLineNode.class);        
            TreeTableNode[] outLineNodes = getConfiguredOutBOMLineNodes();
            if(nodes.length <= 0 && outLineNodes.length <= 0)
            {
                return false;
            }
            List<TCComponentBOMLine> packedLines = new ArrayList<TCComponentBOMLine>();
            for(TreeTableNode node: nodes)
            {
                TCComponentBOMLine line = ((BOMLineNode)node).getBOMLine();
                if(PendingEditHelper.hasPendedEdit(line))
                {
                    return true;
                }
                //Store packed lines to be checked later 
                if(line.isPacked())
                {
                    packedLines.add(line);
                }
            }
            
            //Load the packed line sets
            if(!packedLines.isEmpty())
            {
                // The packed line sets are loaded in one call before getPackedLines is read per
                // line.
                TCComponentBOMLine.listPackedLineSet(packedLines);
            }
            
            //Check the every packed lines' edit info
            for(TCComponentBOMLine packLine: packedLines)
            {
                // A failure on one packed line is logged, and the remaining packed lines are still
                // checked.
                try
                {
                    TCComponentBOMLine[] distributes = packLine.getPackedLines();
                    
                    for(TCComponentBOMLine distribute: distributes)
                    {
                        if(PendingEditHelper.hasPendedEdit(distribute))
                        {
                            return true;
                        }
                    }
                }
                catch(TCException e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
    
        
        }
        return false;
    }

    /**
     * Apply given snapshot file parameters to BOM line
     * 
     * @param fileLocation
     *            String, the file to be restored
     * @param openDefaultRule
     *            boolean, true to apply the revision and variant rules stored in the snapshot
     */
    public void applySnapshot(final String fileLocation, boolean openDefaultRule)
    {
        BOMLineViewer viewer = (BOMLineViewer) getViewer();
        if (viewer == null)
        {
            return;
        }

        // The viewer is reset and blanked before the file is parsed, so it stays blanked if
        // parsing or rule lookup throws.
        viewer.resetViewerPosition();
        try
        {
            viewer.blankAll();

            SessionsXMLSAXParser fileHandler = new SessionsXMLSAXParser();
            fileHandler.parseURI(fileLocation);
            TCComponentBOMWindow tcWindow = getBOMWindow();

            if (openDefaultRule)
            {
                // The revision rule from the snapshot is applied before the variant rule is looked
                // up.
                String revRuleStr = fileHandler.getRevRuleXML(fileLocation);
                TCComponentRevisionRule revRule = getSession().getPVViewerService().getRevisionRuleFromXML(
                        new StringBuilder(revRuleStr));
                tcWindow.setRevisionRule(revRule);

                TCComponentBOMLine bomLine = getRoot();
                String ruleName = fileHandler.getVariantRule();
                if ((bomLine != null) && (ruleName != null))
                {
                    TCComponentItemRevision itemRev = bomLine.getItemRevision();
                    TCComponentVariantRule variantRule = tcWindow.askVariantRule();
                    TCComponentVariantRuleType varRuleType = (TCComponentVariantRuleType) variantRule
                            .getTypeComponent();
                    TCComponent[] varRuleObj = varRuleType.listVRules(itemRev);
                    TCComponent variantRuleToApply = null;
                    // The first rule whose object_name matches is used. With no match, the
                    // window's variant rule is left as it was.
                    for (TCComponent rule : varRuleObj)
                    {
                        if (ruleName.equals(rule.getProperty("object_name")))
                        {
                            variantRuleToApply = rule;
                            break;
                        }
                    }
                    if (variantRuleToApply != null)
                    {
                        // The stored rule is first loaded into the window's variant rule, which is
                        // then applied to the window.
                        variantRule.applyFullVRule(variantRuleToApply);
                        variantRule.apply(tcWindow);
                    }
                }
            }

            if (fileHandler.hasViewerInformation())
            {
                OpenSessionLoadViewables openSession = new OpenSessionLoadViewables(this, true, fileHandler);
                try
                {
                    getSession().performOperation(openSession);
                }
                catch (Exception e)
                {
                    // failures while loading the viewables are ignored
                }
            }
        }
        catch (TCException e)
        {            
            MessageBox.post(e);
        }
    }

    /**
     * the method to save session
     * @param theURI
     * @param theDesc
     */
    public void saveSession(String theURI, String theDesc)
    {
        try
        {
            // These stay empty when the window has no revision rule or no variant rule.
            String revisionRule = "";
            String varRuleString = "";
            TCComponentRevisionRule revisionRuleObj = null;
            TCComponentVariantRule varRule = null;
            TCComponentBOMWindow tcWindow = getBOMWindow();
            BOMLineViewer viewer = (BOMLineViewer) getViewer();
            if (viewer == null)
            {
                return;
            }
            TCComponentBOMLine topLine = tcWindow.getTopBOMLine();
            // For item id 000123 and revision A, this gives "@DB/000123/A".
            String configuredTopLine = "@DB/" + topLine.getProperty("bl_item_item_id") + "/"
                    + topLine.getProperty("bl_rev_item_revision_id");
            Viewable viewable[] = viewer.getLoadedParts();
            if (viewable != null)
            {
                List<Viewable> visibleLoadedParts = new ArrayList<Viewable>();
                for (Viewable part : viewable)
                {
                    if (viewer.isVisible(part))
                    {
                        visibleLoadedParts.add(part);
                    }
                }
                // Only visible loaded parts are saved. When none are visible, null is passed
                // instead of an empty array.
                viewable = visibleLoadedParts.isEmpty() ? null : visibleLoadedParts.toArray(new Viewable[visibleLoadedParts.size()]);
            }
            varRule = tcWindow.askVariantRule();
            
            revisionRuleObj = (TCComponentRevisionRule) tcWindow.getReferenceProperty("revision_rule");
            if (revisionRuleObj != null)
                revisionRule = revisionRuleObj.toString();
            if (varRule != null)
                varRuleString = varRule.getProperty("object_name");
            
            
            BookmarkGenerator bkg = new BookmarkGenerator(viewable, theURI, configuredTopLine, theDesc, 1, 3,
            		revisionRule, revisionRuleObj, varRuleString, viewer, getSession());
            bkg.generateBookmarkFile();
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }
    private boolean includeSubClassProperties = false;
    protected List<String> exclusionList = new ArrayList<String>();

    /**
     *  Returns the absolute occurrence context of the BOM window when it is
     *  in absolute occurrence edit mode, otherwise null.
     *
     * @return the absolute occurrence context line or null
     */
    @Override
    public TCComponent askAbsOccContext()
    {
        // Null is returned when there is no window, when edit mode is off, or when reading the
        // window fails.
        TCComponentBOMLine absOccCtxt = null;
        try
        {
            TCComponentBOMWindow win = getBOMWindow();
            if ((win != null) && win.getAbsoccEditMode())
            {
                absOccCtxt = win.getAbsoccContext();
            }
        }
        catch (TCException tce)
        {
            logger.error(tce.getLocalizedMessage(), tce);
            absOccCtxt = null;
        }
        return absOccCtxt;
    }

    @Override
    public void refreshLineBgColors()
    {
        // Each loaded line drops its cached value of the colour property before the superclass
        // recomputes colours, otherwise the stale cached value would be shown again. Process lines
        // also drop their cached accessibility check results.
        Iterator<?> lineIter = ((BOMTreeTableModel) getTreeTableModel()).loadedLinesIterator();
        while (lineIter.hasNext())
        {
            Object anObject = lineIter.next();
            if (anObject instanceof TCComponentBOMLine)
            {
                ((TCComponentBOMLine) anObject).clearCache(bgColourPropName);
                if (anObject instanceof TCComponentBOPLine) {
                    ((TCComponentBOPLine) anObject).clearCache("bl_ebop_acc_check_results");
                }
            }
        }
        super.refreshLineBgColors();
    }
    /**
     * Process notify AIFComponentEvent objects: refreshes the rows of lines whose
     * item or underlying component changed, and handles deletions affecting the
     * absolute occurrence context.
     * @param notifyEvents
     */
    public void processNotifyEvents(AIFComponentEvent[] notifyEvents)
    {
        // After closeSignaled the window is null and events are ignored.
        if (bomWindow == null)
        {
            return;
        }

        RefreshNotifyService refreshNotifySvc = OSGIUtil.getService(TcappsPlugin.getDefault(), RefreshNotifyService.class);
        // The setting only gates collection of change events; delete events below are handled
        // whether or not refresh notification is enabled.
        boolean isNotifySupported = refreshNotifySvc.isRefreshNotifyEnabled(true);
        List<TCComponent> allComponents = new ArrayList<TCComponent>();
        for (AIFComponentEvent notifyEvent : notifyEvents)
        {
            // Null entries in the event array are skipped.
            if (notifyEvent == null)
            {
                continue;
            }
            if(isNotifySupported)
            {
                TCComponent comp = (TCComponent) notifyEvent.getComponent();
                if (logger.isDebugEnabled())
                {
                    logger.debug(new StringBuilder("BOMTreeTable.processNotifyEvents= ").append(notifyEvent.toString()).toString()); //$NON-NLS-1$
                }
                if (notifyEvent instanceof AIFComponentChangeEvent)
                {
                    try
                    {
                        // Only components that can carry a structure are collected; a failure
                        // while checking one event is logged and the rest are still processed.
                        if (TCComponentType.canHaveStructure(comp))
                        {
                            logger.debug("BOMTreeTable.processNotifyEvents: processing item (item rev) event...");
                            allComponents.add(comp);
                        }
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }

            if(notifyEvent instanceof AIFComponentDeleteEvent)
            {
                processDeleteEventForAbsocc((AIFComponentDeleteEvent)notifyEvent);
            }


        }
        if (!allComponents.isEmpty())
        {
            TCComponent[] components = allComponents.toArray(new TCComponent[allComponents.size()]);
            BOMTreeTableModel btm = (BOMTreeTableModel) getTreeTableModel();
            BOMLineNode root = getRootBOMLineNode();
            if(root != null)
            {
                Iterator<?> iter = root.depthFirstIterator();
                while (iter.hasNext())
                {
                    TreeTableNode thisNode = (TreeTableNode) iter.next();
                    if (thisNode instanceof BOMLineNode)
                    {
                        TCComponentBOMLine line = ((BOMLineNode) thisNode).getBOMLine();
                        // A failure on one line is logged and the walk moves on to the next node,
                        // so one bad line does not stop the other rows from refreshing.
                        try
                        {
                            for (TCComponent component2 : components)
                            {
                                // Matching is by identity, not equality: a line is refreshed only
                                // when the event carries the very object cached as its underlying
                                // component or its item. A line matching several components gets
                                // its cache cleared and its row updated once per match.
                                if (component2 != null && line != null && (component2 == line.getUnderlyingComponent() || component2 == line.getItem()))
                                {
                                    line.clearCache();
                                    int idx = getRowForNode(thisNode);
                                    if (logger.isDebugEnabled())
                                    {
                                        logger.debug(new StringBuilder("BOMTreeTable.processNotifyEvents: refreshing ").append(line.toString()).append(" on row=").append(Integer.toString(idx)).toString()); //$NON-NLS-1$
                                    }
                                    btm.fireTableRowsUpdated(idx, idx);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the absolute occurrence context of this window when the deleted
     * line was that context or made it invalid, and tells the user.
     *
     * @param dEvent
     */
    private void processDeleteEventForAbsocc(AIFComponentDeleteEvent dEvent)
    {
        try
        {
            final InterfaceAIFComponent component = dEvent.getComponent();
            if(component instanceof TCComponentBOMLine)
            {
                final TCComponentBOMLine aLine = (TCComponentBOMLine)component;
                final TCComponentBOMWindow aWin = aLine.getCachedWindow();
                // Only lines whose cached window is this table's window matter here; deletions in
                // other windows leave this context untouched.
                if(bomWindow == aWin)
                {
                    boolean editMode = aWin.getAbsoccEditMode();
                    final TCComponentBOMLine context = aWin.getAbsoccContext();
                    // The context is reset both when it is the deleted line itself and when the
                    // deletion left it unusable as a context, but only while absolute occurrence
                    // edit mode is on.
                    if(editMode && (context != null) && (((context == aLine)) || (!context.isValidForAbsOccCtxt())))
                    {
                        // The window state is reset right away, while the message is queued for
                        // the event dispatch thread; the captured context is used only for its
                        // display text.
                        aWin.resetAbsoccPorperties();
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                String msg = Messages.getString("absOccContextNoLongerActive.MSG");
                                MessageBox.post(Utilities.getParentFrame(BOMTreeTable.this),
                                                msg,
                                                context.toString() + "  " + Messages.getString("absOccContextNoLongerActive.Title"),
                                                2);
                            }
                        });

                    }
                }

            }
        }
        catch (Exception x)
        {
        }
    }

    /**
     * Returns the item ids of the given components, null where it cannot be read.
     *
     * @param components
     * @return
     */
    private String[] getPropertyValuesToCompare(TCComponent[] components)
    {
        // The result has one entry per input component; an entry is null when its item id cannot
        // be read, including for a null component.
        int listSize = components.length;
        String[] properties = new String[listSize];
        for (int i = 0; i < components.length; i++)
        {
            try
            {
                properties[i] = components[i].getStringProperty("item_id"); //$NON-NLS-1$
            }
            catch (Exception ex)
            {
                properties[i] = null;
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }
        return properties;
    }

    /**
     * Refresh the row of the specified bomline, refreshing its node first
     * when requested.
     *
     * @param newBomLine
     * @param needHandleStructureChange
     */
    public void refreshBOMLine(TCComponentBOMLine newBomLine, boolean needHandleStructureChange) {
        BOMTreeTableModel treeModel = (BOMTreeTableModel) getTreeTableModel();

        BOMLineNode nodeToReplace = treeModel.getNode(newBomLine);
        if (logger.isDebugEnabled())
        {
            logger.debug(new StringBuilder("refreshBOMLine: ").append(newBomLine.toString()).append(" [").append(newBomLine.getUid()).append("], refresh = ").append(needHandleStructureChange).toString()); //$NON-NLS-1$
        }
        // A line with no node in the model is ignored.
        if (nodeToReplace != null) {
            try {
                if(needHandleStructureChange)
                    {
                        // The node is refreshed before its row is looked up, since a structure
                        // refresh may change the rows.
                        nodeToReplace.refresh();
                    }

                int idx = getRowForNode(nodeToReplace);
                // A negative row means the node has no row, and no update is fired.
                if(idx >= 0)
                {
            treeModel.fireTableRowsUpdated(idx, idx);
        }
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return;
    }

    public static void queryChildren(TreeNode node, List<BOMLineNode> l)
    {
        if (node instanceof BOMLineNode)
        {
            BOMLineNode bomNode = (BOMLineNode) node;
            l.add(bomNode);
        }
        // Children are visited from last to first, so each parent precedes its subtree but
        // siblings end up in reverse order. No duplicate check is made here.
        for(int i = node.getChildCount()-1; i >= 0; i--)
        {
            final TreeNode child = node.getChildAt(i);
            if(child != null)
            {
            queryChildren(child, l);
        }
            else
        {
                logger.info(new StringBuilder("null child for ").append(node).toString());
        }
    }
    }

    /*
     * Collects the node, or its packed appearances when packed and loaded,
     * together with their BOMLineNode descendants.
     */
    public static void queryBOMLineNodeChildren(BOMLineNode node, List<BOMLineNode> l)
    {
        if (node == null)
            return;
    	// A packed and loaded node is replaced in the list by its packed appearances and their
    	// subtrees; the node itself is added only when not packed or not loaded. The contains
    	// checks keep each node in the list at most once, at a cost linear in the list size per
    	// add.
    	if ((node.isPacked()) && (node.getLoaded()))
        {
            Iterator<?> iter = node.packedAppearances();
            // The appearance iterator may be null, which is treated as no appearances.
            while ((iter != null) && (iter.hasNext()))
            {
                BOMLineNode bomNode = (BOMLineNode) iter.next();
                if (!l.contains(bomNode))
                {
                    l.add(bomNode);
                }


                for(int i = bomNode.getChildCount()-1; i >= 0; i--)
                {
                    final TreeNode child = bomNode.getChildAt(i);
                    if((child != null) && (child instanceof BOMLineNode))
                    {
                        queryBOMLineNodeChildren((BOMLineNode)child, l);
                    }
                }
            }

            return;
        }
        if (!l.contains(node))
        {
            l.add(node);
        }

        for(int i = node.getChildCount()-1; i >= 0; i--)
        {
            final TreeNode child = node.getChildAt(i);
            // Children that are not BOMLineNode are skipped the same way as null ones, and both
            // are logged as null.
            if((child != null) && (child instanceof BOMLineNode))
            {
                queryBOMLineNodeChildren((BOMLineNode)child, l);
            }
            else
            {
                logger.info(new StringBuilder("null child for ").append(node).toString());
            }
        }

    }

    // highlights the drag target row
    public void dragEnter(java.awt.dnd.DropTargetDragEvent event) {
        event.acceptDrag(DnDConstants.ACTION_COPY);
        JTreeTable.setCurrentDropTarget(rowAtPoint(event.getLocation()));
        this.repaint();
    }

    public void dragOver(DropTargetDragEvent event) {
        // Set the cursor
        event.acceptDrag(DnDConstants.ACTION_COPY);
        int targetRow = this.rowAtPoint(event.getLocation());
        // The view hook runs on every drag-over event, even when the target row has not changed.
        handleDragOver(event);
        // While the row stays the same, only copy is accepted; copy or move is accepted only on
        // the event where the target row changes, which also triggers the repaint.
        if (targetRow == getCurrentDropTarget()) {
            return; // no handling necessary
        }
        event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        JTreeTable.setCurrentDropTarget(targetRow);
        this.repaint();
    }

    /**
     * Dummy that is supposed to be overridden, to apply additional processing
     * for a particular view.
     *
     * @param event
     */
    protected void handleDragOver(DropTargetDragEvent event)
    {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        // not used
    }

    /**
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent dte) {
        // Clear the drop target
        JTreeTable.setCurrentDropTarget(-2);
        this.repaint();
    }

    public void drop(DropTargetDropEvent event) {
        // Clear the drop target
        JTreeTable.setCurrentDropTarget(-2);
        // to process changing of background colors of lines
        refreshLineBgColors();
    }

    public Image getDragImage(Point point) {
        int row = rowAtPoint(point);
        TreeCellRenderer renderer = getTree().getCellRenderer();
        Object node = getNodeForRow(row);
        // The row is rendered as not selected, collapsed, non-leaf and without focus. When the
        // renderer gives no component, no image is returned.
        Component c = renderer.getTreeCellRendererComponent(getTree(), node, false,
                false, false, row, false);
        BufferedImage image = null;
        if (c != null) {
            image = UIUtilities.createImage(c);
        }
        return image;
    }

    public Point getDragImageOffset(Point point) {
        int row = this.rowAtPoint(point);
        // The point must lie over a row, since row bounds are needed. Example: point (120, 45)
        // over a row whose bounds start at (20, 40) gives offset (100, 5).
        Rectangle rowRect = getTree().getRowBounds(row);
        Point offset = new Point();
        offset.x = point.x - rowRect.x;
        offset.y = point.y - rowRect.y;
        return offset;
    }

    public BOMLineNode[] getAllUnattachedBOMlines(){
        // Returns null when there is no orphanage and an empty array when it has no children;
        // every child is expected to be a BOMLineNode.
        OrphanageNode orphanage = getOrphanage(false);
        BOMLineNode[] result = null;
        if (orphanage != null){
            int qty = orphanage.getChildCount();
            result = new BOMLineNode[qty];
            for ( int i = 0; i < qty; i++ ){
                result[i] = (BOMLineNode)orphanage.getChildAt(i);
            }
            return result;
        }
        return result;
    }

    /**
     * Use the root node type name for our column header.
     */
    protected String getColumnHeader(){
        // Used when the table has no root.
        String columnHeader = "BOMLine";

        if (getRoot() != null){
            columnHeader = getRoot().getTypeComponent().getTypeName();
        }

        return columnHeader;
    }

    /**
     * Loads the properties used by the tree for the given components.
     */
    public void cachePropertiesFor(List<TCComponent> pseudoModel) throws TCException
    {
        //cache some properties on all TC components we're using here
        Set<String> cache = new HashSet<String>();
        Collections.addAll(cache, TCComponentBOMLine.propsToCache);
        cache.add("bl_revision");
        // First pass loads the common line properties plus bl_revision; the second pass loads
        // everything else. bl_item, bl_revision, bl_parent and bl_visible_parent are removed so
        // the second pass never requests them.
        TCComponentType.getTCPropertiesSet(pseudoModel, cache.toArray(new String[0]));

        cache.clear();
        Collections.addAll(cache, getPropertyNamesToCache());
        cache.remove("bl_item");
        cache.remove("bl_revision");
        cache.remove("bl_parent");
        cache.remove("bl_visible_parent");
        TCComponentType.getPropertiesSet(pseudoModel, cache.toArray(new String[0]));

    }

    private String[] getPropertyNamesToCache()
    {
        // A set, so names listed by several sources are requested once; the order of the returned
        // array is unspecified.
        Set<String> props = new HashSet<String>();
        Collections.addAll(props, TCComponentBOMLine.propsToCache);
        Collections.addAll(props, TCComponentBOMLine.corePropsToCache);
        Collections.addAll(props, ((BOMTreeTableModel)getTreeTableModel()).getPropertyNames());
        Collections.addAll(props, BOMLineNode.extraProperties);
        Collections.addAll(props, new String[]
          {
              "bl_quick_num_children", //$NON-NLS-1$
                "bl_revision", //$NON-NLS-1$
              "bl_parent", //$NON-NLS-1$
                "bl_visible_parent", //$NON-NLS-1$
                "bl_occ_type",
                "bl_bg_colour_int_as_str", //$NON-NLS-1$
                "bl_is_precise", //$NON-NLS-1$
                "bl_rev_checked_out", //$NON-NLS-1$
                "bl_fg_colour_int_as_str", //$NON-NLS-1$
                "bl_pending_edit_status", //$NON-NLS-1$
                "bl_pack_master", //$NON-NLS-1$
                "bl_line_object", //$NON-NLS-1$
                "bl_rev_is_vi", //$NON-NLS-1$
                "bl_has_module",
                "bl_window",
                "bl_is_classified" });
        return props.toArray(new String[props.size()]);
    }

    /**
     *
     * @param nodes
     *            : An array of TCComponentBOMLine objects
     * @throws TCException
     */
    public List<TreeTableNode> ensureNodesExistsPartiallyExpanded(TCComponent[] nodes) throws TCException
    {
        ArrayList<TCComponent> psuedoModel = new ArrayList<TCComponent>();
        Collections.addAll(psuedoModel, nodes);
        // Properties for all lines are fetched in one batch before any node is built, rather than
        // line by line during expansion.
        cachePropertiesFor(psuedoModel);
        List<TreeTableNode> result = new ArrayList<TreeTableNode>(nodes.length);
        for (TCComponent p : nodes)
        {
            // Every element must be a TCComponentBOMLine or the cast fails. Lines for which no
            // node results are left out of the returned list.
            BOMLineNode node = ensureNodeExistsPartiallyExpanded((TCComponentBOMLine) p, false);
            if (node != null)
            {
                result.add(node);
                if (isScrollToNodeRequired())
                {
                    ensureNodeIsVisible(node);
                }
            }
        }
        // When per-node scrolling is off, only the last node found is scrolled to, once.
        if (result != null && !result.isEmpty() && !isScrollToNodeRequired())
        {
            ensureNodeIsVisible(result.get(result.size() - 1));
        }
        return result;
    }

    /**
     * Ensures a set of nodes exists, is loaded, and is **selected**
     * @param nodes
     * @throws TCException
     */
    public void ensureNodesExistsPartiallyExpandedAndSelected(TCComponent[] nodes) throws TCException
    {
        List<TreeTableNode> alreadyVisibleBOMLineNodes = ensureNodesExistsPartiallyExpanded(nodes);
        if (alreadyVisibleBOMLineNodes != null && !alreadyVisibleBOMLineNodes.isEmpty())
        {
            TreePath[] childPaths = new TreePath[alreadyVisibleBOMLineNodes.size()];
            List<TreePath> path = new ArrayList<TreePath>(alreadyVisibleBOMLineNodes.size());
            for(TreeTableNode curr: alreadyVisibleBOMLineNodes)
            {
                path.add(curr.getTreePath());
            }
            // Replaces the current selection with the found nodes; when none are found the
            // selection is left as it was.
            setSelectionPaths(path.toArray(childPaths));
        }
    }

    public boolean isIncludeSubClassProperties()
    {
        return includeSubClassProperties;
    }

    public void setIncludeSubClassProperties(boolean includeSubClassProperties)
    {
        this.includeSubClassProperties = includeSubClassProperties;
    }


    @Override
    public void closeSignaled()
    {
            // With bomWindow null, processNotifyEvents returns at once for any later events.
            this.bomWindow = null;
            this.m_bomWindowFreed = true;
            this.configuredOutBOMLineNodes = null;
            this.exclusionList = null;
            this.bgColours = null;
            this.bgColoursWhenSelected = null;
            this.fgColours = null;
            this.fgColoursWhenSelected = null;
            this.ssTMap = null;
            this.toReload.clear();
            this.toTransform.clear();
            this.toUnload.clear();
            this.windowListenerList.clear();
            if(this.viewerSelectionModel != null)
            {
                this.viewerSelectionModel.clearSelection();
                this.viewerSelectionModel = null;
            }
            this.toEnsureVisible.clear();
            if(this.AO2VN_Map != null)
            {
                this.AO2VN_Map.clear();
                this.AO2VN_Map = null;
            }
            if(this.PSOCC2VN_Map != null)
            {
                this.PSOCC2VN_Map.clear();
                this.PSOCC2VN_Map = null;
            }
            if(this.getTreeTableModel() != null)
            {
                this.getTreeTableModel().clearAll();
            }
            this.viewerFileImportListener = null;
            if(this.packedBOMLines != null)
            {
                this.packedBOMLines.clear();
                this.packedBOMLines = null;
            }
            this.m_processingBOMEvents = true;
            this.cellEditListener = null;
            if (this.m_propertyPolicyRegistration != null)
            {
                // Disposed once and then nulled, so a second close does not dispose the
                // registration again.
                this.m_propertyPolicyRegistration.dispose();
                this.m_propertyPolicyRegistration = null;
            }
        }

    /**
     *  Loads the given viewable nodes through a JT line loader, marking them as loaded.
     */
    public void loadPartsViaThreadLoader(Viewable[] lines)
    {
        // Null or empty input returns before a load group is started, so no startGroup or endGroup
        // call is made.
        if (lines == null || lines.length == 0)
            return;
        int groupId = 0;
        // The group id is 0 unless the load listener is a BOMLineViewer, in which case its table
        // index is used.
        if (getLoadListener() instanceof BOMLineViewer)
        {
            groupId = ((BOMLineViewer) getLoadListener()).getTableIndex();
        }
        try
        {
            getLoadListener().startGroup(groupId);
            List<TreeTableNode> l = new ArrayList<TreeTableNode>();
            for (Viewable aLine : lines)
            {
                // Viewables that are not tree table nodes are dropped and never loaded.
                if (aLine instanceof TreeTableNode)
                    l.add((TreeTableNode) aLine);
            }

            final NodeStateChange callback = new NodeStateChange()
            {
                @Override
                public void changeState(TreeTableNode node)
                {
                    // Each node the processor handles is moved to the LOADED state through this
                    // table.
                    BOMTreeTable.this.changeState(node, STATE.LOADED);
                }

                @Override
                public STATE getNewState()
                {
                    return STATE.LOADED;
                }
            };
            JTLineProcessor jtLineProcessor = new JTLineProcessor(l, callback);

            JtLineLoader loader = new JtLineLoader(getSession());
            loader.setForceEndItemExpansion(m_haveFilteredTypes);
            loader.processNodes(l, true, null, jtLineProcessor);
            BOMLineViewer bomViewer = (BOMLineViewer) getLoadListener();
            if (bomViewer != null)
            {
                bomViewer.markSuppressedEndItems();
            }

        }
        finally
        {
            // endGroup runs even if loading throws, so each started group is closed.
            getLoadListener().endGroup(groupId);
        }

    }
    private boolean validateBOMTypeForTreePreference = true;
    private boolean m_pasting = false;
    private boolean scrollToNodeRequired = true;
    private ISelection m_lastViewerSelection;
    private boolean m_allowNGCExpandFlag = true;

    @Override
    public boolean loadVisibleLines_AWT(VisibleLineInfo visibleLineInfo) {

        // A null info still loads, with no preload info. An empty info, or one the viewer already
        // shows, counts as done.
        if (getViewer().hasViewableLoaded(visibleLineInfo) || (visibleLineInfo != null && visibleLineInfo.isEmpty())) {
            return true;
        }

        BOMLineNode rootNode = getRootBOMLineNode();

        logger.debug("--------> Processing loadVisibleLines for ProductView ---> ");
        long t0b = Timing.start("graphics");
        int index = 0;
        // The group index comes from the viewer's table index, or 0 when the listener is not a
        // BOMLineViewer.
        if (getLoadListener() instanceof BOMLineViewer) {
            index = ((BOMLineViewer) getLoadListener()).getTableIndex();
        }

        NodeStateChange newStatus = new NodeStateChange() {
            @Override
            public void changeState(TreeTableNode node) {
                BOMTreeTable.this.changeState(node, STATE.LOADED);
            }

            @Override
            public AbstractViewableTreeTable.STATE getNewState() {
                return STATE.LOADED;
            }
        };
        getLoadListener().startGroup(index);
        int nodesProcessed = 0;
        try {
            List<TreeTableNode> loadedNodesList = new ArrayList<TreeTableNode>();
            loadedNodesList.add(rootNode);
            JTLineProcessor processor = new JTLineProcessor(loadedNodesList, newStatus, visibleLineInfo);
            JtLineLoader loader = new JtLineLoader(getSession());
            // End items are forced to expand when filtered types are present, so filtered-out
            // levels don't hide lines.
            loader.setForceEndItemExpansion(m_haveFilteredTypes);
            nodesProcessed = loader.processNodesWithPreload(loadedNodesList, true, null, processor,
                    (visibleLineInfo != null) ? visibleLineInfo.getPreloadInfo() : null);
            Timing.report(t0b, "graphics", "loading " + nodesProcessed + " objects");
        } finally {
            // The group is closed in finally, so a failed load never leaves startGroup unmatched.
            getLoadListener().endGroup(index);
        }
        return true;
    }

    protected void showPVVisibleLine(AbstractViewableNode node) {

        // The visible line list is refreshed before the guard, even when no product view is being
        // applied.
        if (visibleLineInfo != null) {
            pvVisibleLines = visibleLineInfo.getVisibleLineList();
        }

        if (!isInApplyProductView || node == null || pvVisibleLines == null || visibleLineInfo == null
				|| getViewer() == null) {
            return;
        }
        AbstractBOMTreeViewPanel v = getViewer();
        String uid = null;
        // The UID type picks clone-stable or absolute occurrence IDs. Any other type gives null
        // and nothing is loaded.
        if (visibleLineInfo.getUIDType() == VisibleLineInfo.UIDType.CloneStable) {
            uid = getUIDChainForNode(node, true);
        } else if (visibleLineInfo.getUIDType() == VisibleLineInfo.UIDType.AbsOcc) {
            uid = getUIDChainForNode(node, false);
        }
        if (uid == null) {
            return;
        }
        boolean found = false;
        for (Iterator iterator = pvVisibleLines.iterator(); iterator.hasNext(); ) {
            String nUid = (String) iterator.next();
            if (uid.equals(nUid)) {
                found = true;
                break;
            }
        }
        if (!found)
            return;
        // Only an unchecked node is toggled and loaded, so repeated calls don't load it twice.
        if (!node.getChecked()) {

            node.stateIconClicked();
            v.load(node, true, isSingleLineTree());
            node.setChecked(true);
        }
    }

    private String getUIDChainForNode(TreeTableNode node, boolean useCloneStable) {
        if (!(node instanceof AbstractViewableNode)) {
            return null;
        }
        AbstractViewableNode aNode = (AbstractViewableNode) node;
        if (useCloneStable) {
            return aNode.getCloneStableID();
        }
        return aNode.getAOUIDString();

    }

    /**
     * Builds missing nodes for the line and every visible ancestor, attaching each to its parent
     * node only if it is not attached yet. Recursion stops at a line with no visible parent. A
     * TCException is shown to the user and halts the walk.
     */
    public void createNodes(TCComponentBOMLine line) {
        try {
            BOMLineNode node = getNode(line);

            if (node == null) {
                node = ((BOMTreeTableModel) getModel()).createNode(line);
            }

            TCComponentBOMLine parent = null;
            BOMLineNode parentNode = null;

            parent = line.visibleParent();
            if (parent != null) {
                parentNode = getNode(parent);
                if (parentNode == null) {
                    parentNode = ((BOMTreeTableModel) getModel()).createNode(parent);
                }

                if (node.getParent() != parentNode) {
                    parentNode.add(node);
                }
                createNodes(parent);
            }
        } catch (TCException tce) {
            MessageBox.post(tce);
        }
    }


    public void pasteColumnProperty(InterfaceAIFComponent[] selComps) {
        Transferable clipboardData = AIFPortal.getClipboard().getContents(this);

        TCComponent[] sourceComponents = null;
        TCComponent[] targetComponents = null;

        // get source components from clipboard
        if (clipboardData != null) {
            List fromClipboardList = null;
            try {
                // Only the "AIF Vector" flavor is read. Any failure shows a modal message and
                // aborts the paste.
                DataFlavor aifDataFlavor = new DataFlavor(Vector.class, "AIF Vector");
                fromClipboardList = (List) clipboardData.getTransferData(aifDataFlavor);
            } catch (Exception e) {
                MessageBox messagebox = new MessageBox(e);
                messagebox.setModal(true);
                messagebox.setVisible(true);
                return;
            }

            List<TCComponent> comps = new ArrayList<TCComponent>();
            for (Object object : fromClipboardList) {
                if (object instanceof TCComponent) {
                    comps.add((TCComponent) object);
                }
            }

            if (!comps.isEmpty()) {
                sourceComponents = comps.toArray(new TCComponent[comps.size()]);
            }
        }

        // Non-TCComponent entries are dropped on both sides. If either side ends up empty, the
        // paste does nothing.
        if (sourceComponents == null || sourceComponents.length <= 0)
            return;

        // get target components
        List<TCComponent> comps = new ArrayList<TCComponent>();
        for (InterfaceAIFComponent comp : selComps) {
            if (comp instanceof TCComponent) {
                comps.add((TCComponent) comp);
            }
        }

        if (!comps.isEmpty()) {
            targetComponents = comps.toArray(new TCComponent[comps.size()]);
        }

        if (targetComponents == null || targetComponents.length <= 0)
            return;
        // The clicked column is a view index and must be converted, or a reordered column would
        // paste the wrong property.
        int colIndex = handleGetModelColumnIndex(getClickedColumn());
        String propName = getTreeTableModel().getPropertyForIndex(colIndex);
        if (propName == null)
            return;
        paste(sourceComponents, targetComponents, propName);
    }

    /**
     * Hook for subclasses whose view-to-model column mapping differs.
     */
    protected int handleGetModelColumnIndex(int i) {
        return convertColumnIndexToModel(i);
    }
    
    
    public boolean validateBOMTypeForTreePreference() {
        return validateBOMTypeForTreePreference;
    }

    public void setValidateBOMTypeForTreePreference(boolean validateBOMTypeForTreePreference) {
        this.validateBOMTypeForTreePreference = validateBOMTypeForTreePreference;
    }

    private boolean isScrollToNodeRequired() {
        return scrollToNodeRequired;
    }

    public void setScrollToNodeRequired(boolean scrollToNodeRequired) {
        this.scrollToNodeRequired = scrollToNodeRequired;
    }

    /**
     * Each call builds a new menu.
     */
    protected TableColumnCustomizationPopupMenu getPopupMenu() {
        return new TableColumnCustomizationPopupMenu(getSession(), getColumnHeader(), true, false);
    }

    private BOMLineNode getDuplicatedLoadedOnViewer(BOMLineNode bomLineNode) {
        if (getLoadListener() instanceof BOMLineViewer) {
             return ((BOMLineViewer) getLoadListener()).getDuplicateViewableNode(bomLineNode);
        }
        return null;
    }

    private boolean isDuplicaNode(BOMLineNode child) {
        if (getLoadListener() instanceof BOMLineViewer) {
             return ((BOMLineViewer) getLoadListener()).isDuplicaNode(child);
        }
       return false;
    }

    private void addToViewerAPN2NodeMaps(BOMLineNode bomLineNode) {
        BOMLineViewer bomLV = getBOMLineViewer();
        if (bomLV != null) {
             bomLV.addToAPN2NodeMaps(bomLineNode);
        }
    }

    protected BOMLineViewer getBOMLineViewer() {
        if (getLoadListener() instanceof BOMLineViewer) {
            return ((BOMLineViewer) getLoadListener());
        }
        return null;
    }

    private boolean isLoadedInViewer(BOMLineNode bomLineNode) {
        BOMLineViewer bomLV = getBOMLineViewer();
        if (bomLV != null) {
           return bomLV.isPartOrAssyLoaded(bomLineNode);
        }
        return false;
    }

    /**
     * True only when the root BOM line is an appearance group BOP line.
     */
    private boolean isApprGroupTreeTable() {
        BOMLineNode rootNode = getRootBOMLineNode();
        if ((rootNode != null) && (rootNode.getBOMLine() instanceof TCComponentAppGroupBOPLine)) {
            return true;
        }
        return false;
    }

    @Override
    public ISelection getSelection() {
        if (checkForSelectionFromViewer()) {
            final ISelection t_selection = super.getSelection();
            // The viewer selection is computed later on the UI queue. This call therefore returns
            // the result stored by an earlier call, or the plain table selection when none is
            // stored yet.
            Utilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    m_lastViewerSelection = updateWithViewerSelection(t_selection);
                }
            });
            // A stored viewer selection wins over the current table selection until a later queued
            // run replaces it.
            if (m_lastViewerSelection != null) {
                return m_lastViewerSelection;
            }
            return t_selection;

        } else {
            return super.getSelection();
        }
    }

    /**
     * Returns the viewer selection, and announces it as the new selection, when it
     * belongs to the same packed tree as the given table selection.
     *
     * @param selection
     *            -- the table selection
     * @return the viewer selection if it applies, otherwise the given selection
     */
    protected ISelection updateWithViewerSelection(ISelection selection) {
        final ISelection v_selection = getSelectionFromViewer();

        if (!isPackedTreeSelection(selection, v_selection)) {
            return selection;
        } else {
            // The selection-changed event is fired asynchronously so listeners hear of the viewer
            // selection after this method has returned it.
            SWTUIUtilities.asyncExec(new Runnable() {
                public void run() {
                    ClientEventDispatcher
                            .fireEventNow(null, "org/eclipse/ui/Selection/Changed",
                                    new Object[]{IWorkbenchPart.class, this, ISelection.class, v_selection});
                }
            });
            return v_selection;
        }
    }

    /**
     * This methods checks if the table selection lies within the packed tree of the viewer selection
     *
     * @param clickedSelection
     *            -- the table selection
     * @param fromViewer
     *            -- the viewer selection
     * @return true -- If the viewer selection shall be used
     */
    public boolean isPackedTreeSelection(ISelection clickedSelection, ISelection fromViewer) {

        if (!(clickedSelection instanceof StructuredSelection) || !(fromViewer instanceof StructuredSelection)) {
            return false;
        }

        List viewerList = ((StructuredSelection) fromViewer).toList();
        if (viewerList == null || viewerList.isEmpty()) {
            return false;
        }

        List clickedList = ((StructuredSelection) clickedSelection).toList();
        if (clickedList.isEmpty()) {
            return false;
        }
        // don't process for assy nodes
        if (isAnyAssemblyNodeTreeSelection(clickedList)) {
            return false;
        } else {
            // A table pick larger than the viewer pick can't lie inside it. When sizes are equal
            // the packed relation alone decides. When the table pick is smaller, containment in
            // the viewer pick also suffices.
            if (clickedList.size() > viewerList.size()) {
                return false;
            }
        }
        boolean isRelatedSelection = isPackedTreeViewerRelation(viewerList, clickedList);
        if (clickedList.size() == viewerList.size()) {

            return isRelatedSelection;

        } else {
            if (!viewerList.containsAll(clickedList) && !isRelatedSelection) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true on the first pair where a table node is, or is packed under, the packed
     * ancestor of a viewer node. Viewer nodes with no packed ancestor are skipped.
     */
    protected boolean isPackedTreeViewerRelation(List viewerList, List clickedList) {
        for (Object clicked : viewerList) {
            if (!(clicked instanceof BOMLineNode)) {
                return false;
            }
            BOMLineNode clickedNode = getPackedAncestor((BOMLineNode) clicked);
            if (clickedNode == null) {
                continue;
            }
            for (Object object : clickedList) {
                // Any entry that is not a BOMLineNode, in either list, ends the search with false.
                if (object instanceof BOMLineNode) {
                    boolean isClickedRelation = checkForPackedAncestor(clickedNode, (BOMLineNode) object);
                    if (isClickedRelation) {
                        return true;
                    } else {
                        continue;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Lookup order matters: the node's pack master, then the node itself if packed, then the same
     * test up the parent chain. Returns null when nothing up to the top is packed. Recursion depth
     * equals the tree depth.
     */
    protected BOMLineNode getPackedAncestor(BOMLineNode bomLineNode) {
        if (bomLineNode.packedWith != null) {
            return bomLineNode.packedWith;
        }
        if (bomLineNode.isPacked()) {
            return bomLineNode;
        }
        BOMLineNode parent = bomLineNode.getBOMParent();
        if (parent == null) {
            return null;
        }
        return getPackedAncestor(bomLineNode.getBOMParent());
    }

    protected boolean checkForPackedAncestor(BOMLineNode clicked, BOMLineNode viewer) {
        if (viewer == clicked) {
            return true;
        }

        BOMLineNode ancestor = getPackedAncestor(viewer);
        if (ancestor == null) {
            return false;
        }
        if (ancestor == clicked) {
            return true;
        }
        return false;

    }

    protected boolean isAnyAssemblyNodeTreeSelection(List viewerList) {

        for (Object object : viewerList) {
            if (object instanceof BOMLineNode) {
                BOMLineNode viewerNode = (BOMLineNode) object;
                if (viewerNode.isLeaf()
                        || viewerNode.isALGNodeWithEmptyChildren()) {
                    continue;
                } else {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Viewer selection applies only when the viewer is a visible BOMLineViewer that is not
     * unpacking lines and has its selection flag set.
     */
    public boolean checkForSelectionFromViewer() {
        AbstractBOMTreeViewPanel viewer = getViewer();
        if (viewer instanceof BOMLineViewer && viewer.isVisible()) {
            if (((BOMLineViewer) viewer).isUnpackingSelectedLines()) {
                return false;
            }
            return ((BOMLineViewer) viewer).getSelectionFromViewerFlag();

        } else {
            return false;
        }
    }

    /**
     * Falls back to the table selection when no BOMLineNode is picked.
     */
    public ISelection getSelectionFromViewer() {
        TreeTableNode[] selectedNodes = getSelectedNodes(BOMLineNode.class);
        if ( selectedNodes != null && (selectedNodes.length >= 1)) {
            return SwingRCPSelectionHelper.createSelection(selectedNodes);
        } else {
            return super.getSelection();
        }
    }

    protected TreeTableNode[] getSelectedBOMLineNodesFromViewer() {
        List<BOMLineNode> selections = new ArrayList<BOMLineNode>();
        AbstractBOMTreeViewPanel viewer = getViewer();
        if (viewer instanceof BOMLineViewer) {

            Viewable[] viewables = ((BOMLineViewer) viewer).getSelected();
            for (Viewable viewable : viewables) {
                if (viewable instanceof BOMLineNode) {
                    selections.add((BOMLineNode) viewable);
                }
            }
            filterOutPackedSiblings(selections);
            return selections.toArray(new BOMLineNode[selections.size()]);
        }
        return null;
    }

    /**
     * Drops a node whose pack master is also selected, so a packed group counts once. Removal
     * happens after the loop to avoid modifying the list while iterating it.
     */
    private void filterOutPackedSiblings(List<BOMLineNode> selectedNodes) {
        List<BOMLineNode> removeList = new ArrayList<BOMLineNode>();
        for (BOMLineNode node : selectedNodes){
            if(node.packedWith != null && selectedNodes.contains(node.packedWith)){
                removeList.add(node);
            }
        }
        selectedNodes.removeAll(removeList);
    }

    @Override
    public TreeTableNode[] getSelectedNodes(Class pClass) {
        // The result joins the viewer pick, filtered to pClass, with table-picked nodes the viewer
        // has not loaded. Those unloaded nodes can't be picked in the viewer. Duplicates are
        // skipped.
        if (checkForSelectionFromViewer()) {
            TreeTableNode[] selected = getSelectedBOMLineNodesFromViewer();
            if (selected != null && selected.length >= 1) {
                ArrayList<TreeTableNode> sameClassNodes = new ArrayList<TreeTableNode>();
                for (TreeTableNode treeTableNode : selected) {
                    if (pClass.isAssignableFrom((treeTableNode).getClass())) {
                        sameClassNodes.add(treeTableNode);
                    }
                }

                TreeTableNode[] sNodes = super.getSelectedNodes(pClass);
                if (getViewer() != null) {
                    for (TreeTableNode treeTableNode : sNodes) {
                        if (treeTableNode instanceof BOMLineNode) {
                            if (!getViewer().isLoaded((BOMLineNode) treeTableNode)) {
                                if (!sameClassNodes.contains(treeTableNode)) {
                                    sameClassNodes.add(treeTableNode);
                                }
                            }
                        }
                    }
                }
                // The array is created with pClass as its component type, so callers may cast it
                // to that type's array.
                return sameClassNodes.toArray((TreeTableNode[]) Array.newInstance(pClass, sameClassNodes.size()));
            }
        }
        return super.getSelectedNodes(pClass);
    }

    /**
     * Packed lines show only their master in the table. This maps a hidden line to the visible
     * sibling that carries its occurrence tag, either directly or among that sibling's packed
     * siblings.
     */
    public BOMLineNode getVisibleAppearanceForPackedAncestor(BOMLineNode sourceNode, boolean showIfHidden) {
        // A node with a row index of zero or more is already visible and is returned as is.
        if (sourceNode.getBOMLine() == getRoot() || getRowForNode(sourceNode) >= 0) {
            return sourceNode;
        }

        BOMLineNode parent = sourceNode.getBOMParent();

        if (parent == null) {
            return null;
        }
        BOMLineNode packedAncestor = (BOMLineNode) parent.getPackedWith();
        if (packedAncestor == null) {
            packedAncestor = getVisibleAppearanceForPackedAncestor(parent, showIfHidden);
        }
        if (packedAncestor == null) {
            return null;
        }
        boolean expanded = true;
        // With showIfHidden false, a collapsed ancestor gives null. Otherwise the ancestor is
        // expanded after the match is shown.
        if (isCollapsed(packedAncestor)) {
            if (!showIfHidden) {
                return null;
            }
            expanded = false;
        }
        Iterator<?> siblings = packedAncestor.childIterator();
        int testTag = sourceNode.getOccurrenceTag();
        BOMLineNode ancestor = null;
        while (siblings.hasNext() && ancestor == null) {
            BOMLineNode sibling = (BOMLineNode) siblings.next();
            if (sibling.getOccurrenceTag() == testTag) {
                ancestor = sibling;
            } else {
                Iterator<?> packedSiblings = sibling.getPackedSiblings();
                while (packedSiblings.hasNext()) {
                    BOMLineNode packedSibling = (BOMLineNode) packedSiblings.next();
                    if (packedSibling.getOccurrenceTag() == testTag) {
                        ancestor = sibling;
                        break;
                    }
                }
            }
        }
        if (ancestor != null) {
            packedAncestor.show(ancestor, false);
            if (!expanded) {
                expandNode(packedAncestor);
            }
        }
        return ancestor;
    }

    /**
     * This method creates a map of list of children under a parent, walking up
     * through all ancestors of the given line and collecting packed lines on the way.
     * @param parent : current parent
     * @param parentChildMap : refernce to the map to be filled in
     * @param child : child, who is childBOMlines of the current parent
     */

	public void createParentChildMap(TCComponentBOMLine parent, WeakHashMap<TCComponentBOMLine, ParentChidInfo>parentChildMap, TCComponentBOMLine child) {
        try {

        	if (parent == null) {
        		return;
        	}
        	TCComponentBOMLine pM = parent.getPackMaster();
        	// Packed lines are collected only when the list has been created. The pack master is
        	// preferred; a packed line with no master is added itself. Both checks prevent
        	// duplicates.
        	if (packedBOMLines != null) {
            	if (pM != null && !packedBOMLines.contains(pM)) {
            		packedBOMLines.add(pM);
            	}
            	else if(parent.isPacked()){
            		if (!packedBOMLines.contains(parent)) {
                		packedBOMLines.add(parent);
            		}
            	}
        	}
        	TCComponentBOMLine p = (TCComponentBOMLine) parent.getRelatedComponent("bl_parent");
        	if (!parentChildMap.containsKey(parent)) {
        		ParentChidInfo parentChidInfo = new ParentChidInfo();
	        	parentChidInfo.setParent(p);
	        	// On the first call the child may be null, and addChild ignores it.
	        	parentChidInfo.addChild(child);
	        	parentChildMap.put(parent, parentChidInfo);
	        }
        	else {
        		ParentChidInfo parentChidInfo = parentChildMap.get(parent);
	        	parentChidInfo.addChild(child);
        	}

        	createParentChildMap(p, parentChildMap, parent);
		} catch (TCException e) {
		    logger.error(e.getLocalizedMessage(), e);
		}


	}

    public void loadPropertiesAll() {

        BOMLineNode root = getRootBOMLineNode();
        if (root == null) {
            return;
        }
        TreeTableNode[] allNodes = getAllNodes(BOMLineNode.class);
        List<BOMLineNode> lines = new ArrayList<BOMLineNode>();

        for (int x = 0; x < allNodes.length; ++x) {
            lines.add((BOMLineNode) allNodes[x]);
        }
        root.loadProperties(lines, true);
        BOMLineNode node;
        for (Iterator<BOMLineNode> iterator = lines.iterator(); iterator.hasNext(); ) {
            node = iterator.next();
            node.refreshIcon();
        }
    }

    /**
     * The no-argument form only sets the flag. Use the boolean form to clear it.
     */
    public void setRefreshingBOM() {
        m_refreshingBOM = true;
    }

    public void setRefreshingBOM(boolean flag) {
        m_refreshingBOM = flag;
    }

    public void setPasting(boolean flag) {
        m_pasting = flag;
    }

    public boolean isPasting() {
        return m_pasting;
    }

    public boolean getAllowNGCExpandFlag() {
        return m_allowNGCExpandFlag;
    }
    private boolean m_enableNGCFeatureFlag = true;

    private boolean m_isRightClickedOnFrozenColumn = false;

    private boolean m_selectionFromSearchResults = false;

    public boolean isDisplaySearchResultBOMLines()
    {
        return m_selectionFromSearchResults;
    }

    public void setDisplaySearchResultBOMLines(boolean isDisplaySearchResultBOMLines)
    {
        m_selectionFromSearchResults = isDisplaySearchResultBOMLines;
    }

    public boolean getIsRightClickedOnFrozenColumnFlag()
    {
        return m_isRightClickedOnFrozenColumn;
    }

    public void setIsRightClickedOnFrozenColumnFlag(boolean status)
    {
        m_isRightClickedOnFrozenColumn = status;
    }

    class BOMLinePackUnpackUtility
    {
        public TCComponentBOMLine[] m_resultLines;
        public Vector<InterfaceShowEventDoneListener> m_showEventListners;
        
        public BOMLinePackUnpackUtility()
        {
            m_showEventListners = new Vector<InterfaceShowEventDoneListener>();
        }
    }

    private class BOMMouseListener extends MouseAdapter
    {
        public BOMMouseListener()
        {
        }


        public void mouseClicked(MouseEvent mouseevent)
        {
            Point point = mouseevent.getPoint();
            int i = rowAtPoint(point);
            TreeTableNode treetablenode = BOMTreeTable.this.getNodeForRow(i);
            if (treetablenode instanceof BOMLineNode)
            {
                try
                {
                    TCComponentBOMWindow bmwin = ((BOMLineNode) treetablenode).getBOMLine().window();
                    if (bmwin != null)
                    {
                        if (bmwin.askClosureRule() != null)
                        {
                            JTreeTable.HitResult hr = hitTest(point);
                            // A left click on the indent area of a line that the closure rule
                            // skipped explains why the line does not expand. This check runs on
                            // every click count, before the double-click test.
                            if (hr.getHit() == JTreeTable.HitResult.HIT.INDENT && SwingUtilities.isLeftMouseButton(mouseevent))
                            {
                                if (((BOMLineNode) treetablenode).IsSkippedNodeByClosureRuleHasProcessState())
                                    MessageBox.post(BOMTreeTable.this.getRegistry().getString("nodeSkippedByClosureRule.MSG"), BOMTreeTable.this.getRegistry().getString("nodeSkippedByClosureRule.TITLE"), 2);
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    BOMTreeTable.logger.error(e.getLocalizedMessage(),e);
                }
            }

            if (mouseevent.getClickCount() != 2)
                return;

            int col = columnAtPoint(point);
            editInPlaceColumn = col;
            TableCellEditor tableCellEditor = getCellEditor(i, col);
            TCComponentBOMLine line = AdapterUtil.getAdapter(treetablenode, TCComponentBOMLine.class);
            if (tableCellEditor instanceof MyTableCellEditor)
            {
                String action = ((MyTableCellEditor) tableCellEditor).getActionName();
                // Substitute lines never trigger the in-place action.
                if (line != null && line.isSubstitute())
                    return;
                if (cellEditListener != null && action != null)
                    cellEditListener.cellEditPerformed(action);
            }
        }

        public void mousePressed(MouseEvent e)
        {
            Point point = e.getPoint();
            int i = rowAtPoint(point);
            int col = columnAtPoint(point);

            if (SwingUtilities.isRightMouseButton(e))
            {
                // A right click on a row outside the current selection selects only that row. A
                // right click inside the selection keeps the whole multi-selection for the popup
                // menu.
                if (!getSelectionModel().isSelectedIndex(i))
                {
                    getSelectionModel().setSelectionInterval(i, i);
                }
            }
            setWhenClickedOnBOMTreeTable(true);

            clickedColumn = col;

            handleBOMMouseListnerMousePressed();

        }

        public void mouseReleased(MouseEvent mouseevent)
        {
            // Both create-relations toggles are reset to true on every release. They are cleared
            // only in redlining mode, when the clipboard lines or the selected lines contain a
            // pending remove.
            Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU1", true, this);
            Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU2", true, this);
            TCComponentBOMLine aselectedTopBomlines[] = getSelectedBOMLines();
            if (aselectedTopBomlines == null || aselectedTopBomlines.length <= 0)
                return;
            setIsRightClickedOnFrozenColumnFlag(false);
            try
            {
                TCComponentBOMWindow bmwin = aselectedTopBomlines[0].window();
                if (bmwin != null)
                {
                    boolean isRedlineModeOn = bmwin.getRedliningMode();
                    if (isRedlineModeOn)
                    {
                        List clip = AIFPortal.getClipboard().toVector();
                        List<TCComponentBOMLine> bvrArrayBomLines = new ArrayList<TCComponentBOMLine>();
                        if (clip != null)
                        {
                            for (TCComponent tcComp : (List<TCComponent>) clip)
                            {
                                if (tcComp instanceof TCComponentBOMLine)
                                {
                                    bvrArrayBomLines.add((TCComponentBOMLine) tcComp);
                                }
                            }
                            TCComponentBOMLine bomLines[] = new TCComponentBOMLine[bvrArrayBomLines.size()];
                            if (bvrArrayBomLines != null && bvrArrayBomLines.size() > 0)
                            {
                                for (int i = 0; i < bvrArrayBomLines.size(); i++)
                                {
                                    bomLines[i] = bvrArrayBomLines.get(i);
                                }
                                if (PendingEditHelper.containsPendingRemove(bomLines))
                                {
                                    Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU2", false, this);
                                }
                            }
                        }
                        if (PendingEditHelper.containsPendingRemove(aselectedTopBomlines))
                        {
                            Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU1", false, this);
                        }
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(),e);
            }
             
            // The connection toggles start false and are turned on below only when a selected line
            // refers to a PSConnection or GDELink.
            Activator.getDefault().setToggleProperty("SHOW_CONNECT", false, this);
            Activator.getDefault().setToggleProperty("SHOW_DISCONNECT", false, this);
            Activator.getDefault().setToggleProperty("SHOW_CONNECTED_LINES", false, this);
            boolean flag1;
            TCComponentBOMLine treeTableNodes[] = getSelectedBOMLines();
            if (treeTableNodes == null)
                return;
            boolean substitutesFlag = false;
            // Setting a preferred substitute is offered only for a single selected line that has
            // substitutes.
            if (treeTableNodes.length == 1)
                substitutesFlag = treeTableNodes[0].hasSubstitutes();

            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMTreeTable.SET_PREFERRED_SUBSTITUTE", substitutesFlag, this);

            flag1 = false;
            int j = 0;
            // Unloading children is enabled as soon as any selected line has children.
            do
            {
                if (j >= treeTableNodes.length)
                    break;
                if (treeTableNodes[j].hasChildren())
                {
                    flag1 = true;
                    break;
                }
                j++;
            }
            while (true);
            Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.common.BOMTreeTable.UNLOAD_CHILDREN", flag1, this);
            for (int k = 0; k < treeTableNodes.length; k++)
            {

                TCComponent com = null;
                try
                {
                    // A GDE link line contributes its GDE. Other lines contribute their item only
                    // when they are not remote, and lookup failures are logged and the line is
                    // skipped.
                    if ((Object) treeTableNodes[k] instanceof TCComponentGDELinkLine)
                        com = ((TCComponentGDELinkLine) (Object) treeTableNodes[k]).getGDE();
                    else if (treeTableNodes[k] != null && !treeTableNodes[k].isRemote(null))
                        com = treeTableNodes[k].getItem();
                }

                catch (TCException e)
                {
                    logger.error(e.getLocalizedMessage(),e);
                }
                if (com == null || !((Object) com instanceof TCComponentPSConnection) && !((Object) com instanceof TCComponentGDELink))
                    continue;
                // One matching line with a single selection shows connected lines, and one with a
                // multiple selection shows connect. Disconnect is shown in both cases, and the
                // loop stops at the first match.
                if (treeTableNodes.length == 1)
                {
                    Activator.getDefault().setToggleProperty("SHOW_CONNECTED_LINES", true, this);
                }
                else if (treeTableNodes.length > 1)
                {
                    Activator.getDefault().setToggleProperty("SHOW_CONNECT", true, this);
                }
                Activator.getDefault().setToggleProperty("SHOW_DISCONNECT", true, this);
                break;
            }

            return;
        }

    }

    protected class JTLineProcessor implements InterfaceJtLineProcessor  {
        private AbstractViewableTreeTable.NodeStateChange nodeStateChange;
        private List<TreeTableNode> rootNodes;
        private boolean hasCloneStableIDs = false;
        private Set<String> visibleLineUIDInfo = null;
        private BOMLineNode lastCheckedNode = null;
        private boolean lastResult = false;
        private Set<BOMLineNode> visibleBOMLineNodes = new WeakHashSet(); 


        public JTLineProcessor(List<TreeTableNode> rootNodes, AbstractViewableTreeTable.NodeStateChange nodeStateChange) {            
            this.rootNodes = rootNodes;
            this.nodeStateChange = nodeStateChange;
            
            // The null check comes after the fields are assigned, but the constructor still
            // throws, so no processor is created without a nodeStateChange.
            if ( nodeStateChange == null ) {
                throw new NullPointerException("Null nodeStateChange parameter");
            }
        }
        
        public JTLineProcessor(List<TreeTableNode> rootNodes, AbstractViewableTreeTable.NodeStateChange nodeStateChange,
         		AbstractViewableTreeTable.VisibleLineInfo visLineInfo) {       
             this.rootNodes = rootNodes;
             this.nodeStateChange = nodeStateChange;
             
             if ( nodeStateChange == null ) {
                 throw new NullPointerException("Null nodeStateChange parameter");
             }

             // Without visible-line info, visibleLineUIDInfo stays null, and the UID checks in
             // selectJtLine and hasChildreninVisibleLineList then filter nothing.
             if ( visLineInfo != null )
                 buildVisibleInfo(visLineInfo);
        }
        
        private void buildVisibleInfo(AbstractViewableTreeTable.VisibleLineInfo visLineInfo) {
        	
        	// Non-clone-stable entries keep only the text after the last '/', so "x/y/z" becomes
        	// "z". Clone-stable entries starting with "Group:/" go through
        	// cleanupOccGroupDecoration, and any other clone-stable entry gets a trailing '/', so
        	// "x/y" becomes "x/y/". Empty entries are dropped.
        	hasCloneStableIDs = visLineInfo.getUIDType() == AbstractViewableTreeTable.VisibleLineInfo.UIDType.CloneStable;
        	
        	visibleLineUIDInfo = new HashSet<>();
        	for ( String uid : visLineInfo.getVisibleLineList()) {         		
        		if ( uid.length() > 0 ) {
        			if ( !hasCloneStableIDs ) {
        				uid = uid.substring(uid.lastIndexOf('/')+1);
        			} else if ( uid.startsWith("Group:/")) {
        				uid = cleanupOccGroupDecoration(uid);
        			} else if ( !uid.endsWith("/") )
        				uid = uid.concat("/");
        			
        			visibleLineUIDInfo.add(uid);
        		}        		
        	}
        }

        /*
          @return true if the children of the node are to be traversed
         */
        @Override
        public boolean traverseJtLine(TreeTableNode treeNode) {               
            if ( treeNode instanceof BOMLineNode ) {
                final BOMLineNode tempnode;
                AbstractViewableNode absNode = (AbstractViewableNode) treeNode;
                
                // If the node was not in the visible line list return false
                BOMLineNode bomLineNode = (BOMLineNode) absNode;
                // visibleBOMLineNodes is filled only by selectJtLine, so a node is descended into
                // only after selectJtLine has accepted it; a node that selectJtLine never saw
                // stops traversal here.
                if ( visibleBOMLineNodes.contains(bomLineNode) == false || dontAutodisplay(bomLineNode) == true) {
                    return false;
                }
                
                // With the NGC feature on and NGC expansion turned off, only UG geometry nodes are
                // traversed.
                if ( m_enableNGCFeatureFlag == true && m_allowNGCExpandFlag == false &&
                        ((BOMLineNode)absNode).isUGGeometryNode() == false)
                    return false;
                
                // An end item whose descendants appear in the visible list has its lite nodes
                // deleted through Utilities.invokeNow, so the listed children are loaded instead.
                // tempnode is final because the anonymous Runnable captures it. A failure is
                // logged and traversal continues.
                if (BOMEndItemStateUtil.getEndItemState(bomLineNode.getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem &&
                		hasChildreninVisibleLineList(bomLineNode) ) {               	
                    tempnode = bomLineNode;
                    try {
                        Utilities.invokeNow(new Runnable()
                    {
                        public void run()
                        {
                            tempnode.deleteLiteNodes();
                        }

                    });
                    } catch (Exception exception) {
                        logger.error(exception.getLocalizedMessage(),exception);
                    }
                }
                // A non-root branch with no descendant in the visible list is marked as an orphan;
                // selectJtLine then accepts its children through
                // isChildOfOrphanNodeInStructureFile even when their UIDs are not listed.
                if (absNode.getNodeParent() != null && !absNode.isLeaf() && !hasChildreninVisibleLineList(bomLineNode)) {
                	((BOMLineNode) absNode).setNodeAsOrphanInStructureFile();
                }
                
                // With duplicate checking on, a node is not traversed when another loaded node
                // duplicates it and this node is not itself loaded. A node with no loaded
                // duplicate is registered in the viewer maps, and its children are skipped if it
                // is a duplicate.
                if (BOMLineViewer.checkForDuplica && !isApprGroupTreeTable())
                {
                    BOMLineNode duplicatedLoaded = getDuplicatedLoadedOnViewer((BOMLineNode) absNode);
                    if (duplicatedLoaded != null && duplicatedLoaded!= absNode && !isLoadedInViewer((BOMLineNode) absNode))
                        return false;

                    if (duplicatedLoaded == null) {
                        addToViewerAPN2NodeMaps((BOMLineNode) absNode);
                        if (isDuplicaNode((BOMLineNode) absNode))
                            return false;
                    }
                }
                // Children are traversed unless the node has a rendering that overrides its
                // children.
                return !absNode.hasRendering() || !absNode.overrideChildren();
            } else if ( treeNode instanceof Viewable) {
                return true;
            } else {
                return false;
            }
        }
        
        /*
        @return true if the node is to be expanded using BOMLite
         */
        public boolean IsLineToBeExpandedUsingBOMLite(final TreeTableNode treeNode, List<TreeTableNode> list)
        {
            
            // If the endItem has no visible children and no filters are set then use BOMLite to expand 
                if ( BOMEndItemStateUtil.getEndItemState(((AbstractViewableNode)treeNode).getBOMLine()) == BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem
                		&& hasChildreninVisibleLineList(treeNode) == false ) {
                	// Any filtered types turn off lite expansion, so filtered structures always
                	// expand through expandLoadOneLevel.
                	if ( m_haveFilteredTypes == false ) {
                          return true;
                	}
                }
                
            return false;
        }

        public boolean selectJtLine(TreeTableNode treeNode) {           
            if ( treeNode instanceof BOMLineNode ) {
                BOMLineViewer viewer = (BOMLineViewer) getViewer();
                // When rows turn invisible, non-root nodes the viewer has not loaded are skipped;
                // roots always go on to the UID checks.
                if ( viewer != null && nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.INVISIBLE) {
                    // When the row becomes invisible, skip non-root nodes that are not loaded in the viewer
                    if ( !rootNodes.contains(treeNode) && viewer.isLoaded((Viewable) treeNode) == false) {
                        return false;
                    }
                }

                BOMLineNode bomLineNode = (BOMLineNode)treeNode;
                String uid = getUIDChainForNode(bomLineNode, hasCloneStableIDs);
                AbstractViewableNode endItemAncestor = null;
                // With no UID chain, the node is rejected only when it is not a root, a non-empty
                // visible list exists and it is not a TCComponentAppGroupBOPLine; in every other
                // case it is accepted.
                if ( uid == null || uid.isEmpty() ) {
                    if ( !rootNodes.contains(treeNode) &&  visibleLineUIDInfo != null && !visibleLineUIDInfo.isEmpty()
                    				&& !(((BOMLineNode) treeNode).getComponent() instanceof TCComponentAppGroupBOPLine))
                        return false;
                } else {

                if ( viewer != null)
                    endItemAncestor = viewer.getEndItemAncestor(bomLineNode);
                // A listed UID, a listed descendant, an end-item ancestor or an orphan parent each
                // keep the node. A null visible list never rejects here.
                if ( visibleLineUIDInfo != null && isUIDInVisibleList(uid, visibleLineUIDInfo) == false &&
                        endItemAncestor == null && !((BOMLineNode) treeNode).isChildOfOrphanNodeInStructureFile()) {

                        return false;
                    }
                }
                
                // The node is recorded before the rendering check, so a line without its own
                // rendering returns false below but can still be traversed by traverseJtLine.
                visibleBOMLineNodes.add(bomLineNode);
                
                if (bomLineNode.hasRendering() && dontAutodisplay(bomLineNode) == false )
                    return true;
                
                return false;
            } else if ( treeNode instanceof Viewable){
                return true;
            }
            return false;
        }

       private boolean isUIDInVisibleList( String uid, Set<String> visibleInfo) {
            if ( uid == null || visibleInfo == null ) {
                return false;
            }

            if ( visibleInfo.contains(uid) ) {
                return true;
            }

            // If the UID itself is not listed, check whether another visible entry starts with it.
            // If found, the node lies on the path to a visible node and should be processed,
            // so return true
            for ( String vis : visibleInfo) {
                if ( vis != null ) {
                    if ( vis.startsWith(uid)) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean loadChildren(List<TreeTableNode> list) {
            
            // A null or empty list returns false and loads nothing. BOMLineLiteNode entries always
            // go to the lite service, and BOMLineNode entries are split by
            // IsLineToBeExpandedUsingBOMLite.
            if (list != null && !list.isEmpty()) {
            	
                List<AbstractViewableNode> BOMLineListToBeExpandedUsingBOMLite = new ArrayList<>();
                List<BOMLineNode> BOMLineListToBeLoadedWithOnlyViewables = new ArrayList<>();
                
                for (TreeTableNode tn:list )
                {
                	if ( tn instanceof BOMLineNode )
                	{
                		boolean expandingUsingBOMLite = IsLineToBeExpandedUsingBOMLite(tn,list);
                		if (expandingUsingBOMLite)
                		{
                			BOMLineListToBeExpandedUsingBOMLite.add((AbstractViewableNode)tn);
                		}
                		else
                			BOMLineListToBeLoadedWithOnlyViewables.add((BOMLineNode)tn);
                	}
                	else if ( tn instanceof BOMLineLiteNode)
                		BOMLineListToBeExpandedUsingBOMLite.add((AbstractViewableNode)tn);
                }
                
            	expandLoadOneLevel(BOMLineListToBeLoadedWithOnlyViewables);
            	expandUsingExpandLiteService(BOMLineListToBeExpandedUsingBOMLite);
            
                return true;
            }

            return false;
        }

		protected boolean hasChildreninVisibleLineList(TreeTableNode treeNode) {
        	if ( visibleLineUIDInfo == null || visibleLineUIDInfo.isEmpty() || !(treeNode instanceof BOMLineNode) )
        		return false;
        	
        	BOMLineNode node = (BOMLineNode)treeNode;
        	
        	String uid = getUIDChainForNode(node, hasCloneStableIDs);
        		
        	if ( uid == null || uid.isEmpty() )
        		return false;
                
        	for ( String vis : visibleLineUIDInfo) {
        		if ( vis != null ) {
        			// Only a strictly longer entry that starts with this chain counts, so the
        			// node's own entry is not a descendant; with uid "a/", the entry "a/b/"
        			// returns true while "a/" alone returns false.
        			if ( vis.startsWith(uid) && vis.compareTo(uid) > 0 ) {
        				return true;
        			}
        		}
        	}

        	return false;
        }

        @Override
        public boolean processJtLine(TreeTableNode node, int column) {
            boolean flag = false;
            // Solid breakdown lines skip changeState. The flag is true only when the new state is
            // LOADED.
            if (node instanceof BOMLineNode && ((BOMLineNode) node).getSolidBreakDown()) {

                flag = nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.LOADED;
                breakdownNodeChangeState((BOMLineNode) node, true, flag);

            } else {

                nodeStateChange.changeState(node);
                if (getViewer() != null && getViewer() instanceof BOMLineViewer &&
                        ((BOMLineViewer) getViewer()).getJtViewer().viewerErrState) {
                    ((BOMLineViewer) getViewer()).getJtViewer().viewerErrState = false;
                    return false;
                }
            }

            if (node instanceof BOMLineNode && ((BOMLineNode) node).isValidProxyShapeData(((BOMLineNode) node).proxyShapeDataFlag)) {
                boolean skipUnloadPublishedPartAsm = false;
                TCPreferenceService tcPrefServ = getSession().getPreferenceService();
                Boolean unloadProxyChild = tcPrefServ.getLogicalValue("PSM_Skip_Unload_PublishedPartAssembly_OnViewer");
                skipUnloadPublishedPartAsm = ((unloadProxyChild == null) ? false : unloadProxyChild.booleanValue());
                // The preference only matters when hiding. When loading, proxy children are always
                // handled below.
                skipUnloadPublishedPartAsm = skipUnloadPublishedPartAsm && (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.INVISIBLE);
                // The proxy nodes are hidden and unloaded, and the set is dropped, so a later
                // LOADED state rebuilds it through loadProxyJTComponents.
                if (((BOMLineNode) node).proxyJTNodeSet != null &&
                        (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.INVISIBLE) && !skipUnloadPublishedPartAsm) {
                    Iterator iter = ((BOMLineNode) node).proxyJTNodeSet.iterator();

                    if (iter != null) {
                        while (iter.hasNext()) {
                            ProxyJTComponentNode proxyNode = (ProxyJTComponentNode) iter.next();
                            nodeStateChange.changeState(proxyNode);

                            if (getViewer() != null && getViewer() instanceof BOMLineViewer)
                                ((BOMLineViewer) getViewer()).unloadPart(proxyNode);
                        }
                    }
                    ((BOMLineViewer) getViewer()).unloadPartFromMapOnly((Viewable) node);
                    ((BOMLineNode) node).proxyJTNodeSet.clear();
                    ((BOMLineNode) node).proxyJTNodeSet = null;
                }
                if (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.LOADED) {
                    Iterator iter = ((BOMLineNode) node).loadProxyJTComponents();

                    if (iter != null) {
                        // The proxy components replace the usual processing of this node's
                        // subtree, hence the early return.
                        while (iter.hasNext()) {
                            nodeStateChange.changeState((TreeTableNode) iter.next());
                        }
                        // no need to continue as sub-child nodes have been loaded for that proxy node.
                        return true;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean processJTProperties(List<AbstractViewableNode> childrenNodes) {
            if (childrenNodes == null)
                return false;
            try {
                List<TCComponent> comps = new ArrayList<TCComponent>();

                for (AbstractViewableNode n : childrenNodes) {
                    TCComponent c = n.getLineComponent();
                    if (c != null)
                        comps.add(c);
                }

                // False when no child carries a line component, because there is nothing to cache.
                if (comps.size() == 0)
                    return false;

                // All line properties are fetched in one batch before the nodes read their JT
                // properties one by one.
                TCComponentBOMLine.batchCacheInternalCache(getSession(), comps);
                AbstractViewableNode.cachedInBOMLineJTProperties(childrenNodes, false);
            } catch (Exception e) {
                logger.error("Failed to process JT Properties", e);
                return false;
            }
            return true;
        }

        /**
         * True when a line being loaded sits under a parent whose view type is listed in
         * specialViewTypes and the line has no occurrence transform.
         */
        private boolean dontAutodisplay(BOMLineNode node) {
            if (nodeStateChange.getNewState() == AbstractViewableTreeTable.STATE.LOADED && specialViewTypes != null &&
                    specialViewTypes.size() != 0) {

                // One-entry memo: a repeated check of the same node returns the stored result
                // without asking the server again. Only the most recent node is remembered.
                if (lastCheckedNode == node) {
                    return lastResult;
                }

                boolean result = false;
                // A null root list means every node is checked. Otherwise only nodes in that list
                // can be suppressed.
                if (rootNodes == null || rootNodes.contains(node)) {
                    try {
                        TCComponentBOMLine line = node.getBOMLine();
                        TCComponentBOMLine parent = line.parent();
                        if (parent != null) {
                            String parentViewType = parent.getProperty("bl_view_type");

                            if (specialViewTypes.contains(parentViewType)) {
                                TCProperty occXformProp = null;
                                try {
                                    occXformProp = line.getTCProperty("bl_plmxml_occ_xform");
                                } catch (TCException e) {
                                    if (e.getErrorCode() == 43010) {
                                        // this error is not reported; the property is treated as unset
                                        occXformProp = null;
                                    } else {
                                        MessageBox.post(e);
                                    }
                                } finally {
                                    // This runs even after an error has been posted, so a missing
                                    // transform, an empty one or any failure to read it all
                                    // suppress auto-display of the line.
                                    if (occXformProp == null || occXformProp.getStringValue().length() == 0) {
                                        result = true;
                                    }

                                }
                            }
                        }
                    } catch (TCException e) {
                        MessageBox.post(e);
                    }
                }
                lastCheckedNode = node;
                lastResult = result;
                return result;
            }
            return false;
        }
    }

    /**
     * Like JTLineProcessor, but selection is limited to the given search result lines, and
     * children expand one level through the parent-child map.
     */
    class JTProcessorForSearchResults extends JTLineProcessor {

        private WeakHashMap<TCComponentBOMLine, ParentChidInfo> parentChildMap;
        private ArrayList<TCComponentBOMLine> resultBOMLines = new ArrayList<TCComponentBOMLine>();

        public JTProcessorForSearchResults(List<TreeTableNode> nodes, NodeStateChange nsc, VisibleLineInfo vli,
                WeakHashMap<TCComponentBOMLine, ParentChidInfo> parentchild, TCComponentBOMLine[] searchResultLines) {
            super(nodes, nsc, vli);

            this.parentChildMap = parentchild;
            if (searchResultLines != null && searchResultLines.length > 0) {
                Collections.addAll(resultBOMLines, searchResultLines);
            }
        }

        @Override
        public boolean loadChildren(List<TreeTableNode> childNodes) {
            if (childNodes != null && !childNodes.isEmpty()) {
                List<BOMLineNode> nodesToLoad = new ArrayList<BOMLineNode>(childNodes.size());

                for (TreeTableNode childNode : childNodes) {
                    if (childNode instanceof BOMLineNode)
                        nodesToLoad.add((BOMLineNode) childNode);
                }
                expandLoadOneLevel(nodesToLoad, this.parentChildMap);
                return true;
            } else
                return false;
        }

        @Override
        public boolean selectJtLine(TreeTableNode node) {
            BOMLineNode bomLineNode = (BOMLineNode) node;
            // A line is selected only if the base class accepts it and it is one of the search
            // results.
            if (super.selectJtLine(node)) {
                if (resultBOMLines.contains(bomLineNode.getAdapter(TCComponentBOMLine.class))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Walks the JT lines under root. While loading, it skips subtrees that must not be
     * auto-displayed.
     */
    protected static class JtLineIterator extends AbstractViewableTreeTable.JtLineIterator {

        private final TreeTableNode root;
        private TreeTableNode lastCheckedNode;
        private boolean lastResult;

        protected JtLineIterator(TreeTableNode root, boolean forLoad) {
            super(root, forLoad);
            this.root = root;
        }

        private boolean dontAutodisplay(BOMLineNode node) {

            if (!forLoad || specialViewTypes == null || specialViewTypes.size() == 0)
                return false;

            // One-entry memo: traverseChildren and returnThis often check the same node one after
            // the other, and the second check reuses the stored result.
            if (lastCheckedNode == node)
                return lastResult;
            boolean result = false;
            // The iterator root is never suppressed, only its descendants.
            if (!result && node != root) {
                try {
                    TCComponentBOMLine line = node.getBOMLine();
                    TCComponentBOMLine parent = line.parent();
                    if (parent != null) {
                        String parentViewType = parent.getProperty("bl_view_type");

                        if (specialViewTypes.contains(parentViewType)) {
                            TCProperty occXformProp = null;
                            try {
                                occXformProp = line.getTCProperty("bl_plmxml_occ_xform");
                            } catch (TCException e) {
                                if (e.getErrorCode() == 43010) {
                                    // this error is not reported; the property is treated as unset
                                    occXformProp = null;
                                } else {
                                    MessageBox.post(e);
                                }
                            } finally {
                                // This runs even after an error has been posted, so a missing
                                // transform, an empty one or any failure to read it all suppress
                                // auto-display of the line.
                                if (occXformProp == null || occXformProp.getStringValue().length() == 0) {
                                    result = true;
                                }
                            }
                        }
                    }
                } catch (TCException e) {
                    MessageBox.post(e);
                }
            }
            lastCheckedNode = node;
            lastResult = result;
            return result;

        }

        @Override
        protected boolean traverseChildren(TreeTableNode node) {
            if (node instanceof BOMLineNode) {
                BOMLineNode bomLineNode = (BOMLineNode) node;

                if (dontAutodisplay((BOMLineNode) node)) {
                    return false;
                }
                bomLineNode.loadChildren();
                // A line whose own JT dataset overrides its children is rendered alone, and its
                // subtree is not visited.
                if (bomLineNode.hasJTDataset() && bomLineNode.overrideChildren()) {
                    return false;
                }
                // Children's JT properties are prefetched in one batch before they are visited.
                if (AbstractViewableNode.enableBatchLoad && bomLineNode.hasChildren()) {
                    bomLineNode.cacheInChildrenJTProperties();
                }
                return true;
            }

            // Non-BOM nodes are traversed only if they are viewable.
            return node instanceof Viewable;
        }

        @Override
        protected boolean returnThis(TreeTableNode node) {
            if (node instanceof BOMLineNode) {
                if (((BOMLineNode) node).hasRendering() && !dontAutodisplay((BOMLineNode) node)) {
                    return true;
                } else {
                    return false;
                }
            }
            return node instanceof Viewable;
        }

        /**
         * Packed siblings of a non-root BOM line are visited as well. Null means there are no
         * extra siblings.
         */
        protected Iterator addExtraSiblings(TreeTableNode greatRoot) {
            if (greatRoot instanceof BOMLineNode && greatRoot != root) {
                return ((BOMLineNode) greatRoot).getPackedSiblings();
            }

            return null;
        }

    }

    /**
     * Drives loading of search result lines: it selects them, traverses the expanded path and
     * expands children one level at a time.
     */
    private class LineProcessor implements InterfaceJtLineProcessor {

        private Set<BOMLineNode> visibleBOMLineNodes = new WeakHashSet();
        private WeakHashMap<TCComponentBOMLine, ParentChidInfo> parentChildMap;
        ArrayList<TCComponentBOMLine> bomlinesToLoad = new ArrayList<TCComponentBOMLine>();

        public LineProcessor(TCComponentBOMLine[] searchResultLines, WeakHashMap<TCComponentBOMLine, ParentChidInfo> xpendedlines) {

            if (searchResultLines != null && searchResultLines.length > 0) {
                Collections.addAll(bomlinesToLoad, searchResultLines);
            }

            parentChildMap = xpendedlines;
        }

        @Override
        public boolean traverseJtLine(TreeTableNode paramTreeTableNode) {
            if (paramTreeTableNode instanceof BOMLineNode) {
                BOMLineNode localBOMLineNode = (BOMLineNode) paramTreeTableNode;
                // Only lines marked visible by selectJtLine are descended into, that is, lines
                // that are keys of the expanded-lines map.
                if (!visibleBOMLineNodes.contains(localBOMLineNode)) {
                    return false;
                }
                return true;
            }
            return paramTreeTableNode instanceof Viewable;
        }

        @Override
        public boolean selectJtLine(TreeTableNode paramTreeTableNode) {

            if (paramTreeTableNode instanceof BOMLineNode) {
                BOMLineNode bomLineNode = (BOMLineNode) paramTreeTableNode;

                if (parentChildMap.containsKey(bomLineNode.getBOMLine())) {
                    visibleBOMLineNodes.add(bomLineNode);
                }
                // Whether a line is on the expanded path and whether it is selected are decided
                // separately. Only search results are selected.
                return bomlinesToLoad.contains(bomLineNode.getAdapter(TCComponentBOMLine.class));

            }
            return false;
        }

        @Override
        public boolean loadChildren(List<TreeTableNode> childNodes) {
            if (childNodes != null && !childNodes.isEmpty()) {
                List<BOMLineNode> nodesToLoad = new ArrayList<BOMLineNode>(childNodes.size());

                List<TCComponentBOMLine> bomLineChildren = new ArrayList<TCComponentBOMLine>(childNodes.size());

                for (TreeTableNode childNode : childNodes) {
                    if (childNode instanceof BOMLineNode)
                        nodesToLoad.add((BOMLineNode) childNode);
                    IBOMLineNode childNodeBLN = (IBOMLineNode) childNode;
                    if (childNodeBLN.getBOMLine() != null) {
                        bomLineChildren.add(childNodeBLN.getBOMLine());
                    }

                }
                expandLoadOneLevel(nodesToLoad, this.parentChildMap);
                return true;
            } else
                return false;
        }

        @Override
        public boolean processJtLine(TreeTableNode node, int column) {
            // With no search results, no line is processed.
            if (bomlinesToLoad != null && bomlinesToLoad.size() > 0) {
                return bomlinesToLoad.contains(((BOMLineNode) node).getBOMLine());
            }
            return false;
        }

        @Override
        public boolean processJTProperties(List<AbstractViewableNode> childrenNodes) {
            // No JT property caching is done for this processor. It always reports success.
            return true;
        }
    }

    /**
     * Finds or expands the tree nodes for the given BOM lines, then highlights them or makes them
     * visible.
     */
    public class LoadBOMLineToTreeTableOperation extends AbstractAIFOperation {

        private TreeTableNode[] retNodes;
        private TCComponentBOMLine[] theLines;
        private boolean highlight = true;
        private boolean showException = true;

        public LoadBOMLineToTreeTableOperation(TCComponentBOMLine[] bl, boolean isHighlight, boolean showEx) {
            theLines = bl;
            highlight = isHighlight;
            // One slot per input line. A slot stays null when no node could be found for its line
            // or when loading stopped on an exception. bl must not be null.
            retNodes = new TreeTableNode[theLines.length];
            showException = showEx;
        }

        public TreeTableNode[] returnNodes() {
            return retNodes;
        }

        void loadBOMLineNodeToTreeTable() {
            try {

                List<TCComponent> comps = new ArrayList<TCComponent>();
                for (TCComponentBOMLine l : theLines) {
                    l.clearCache("bl_pack_master");
                    comps.add(l);
                    TCComponentBOMLine p = l.parent();

                    // The walk stops at the first ancestor already collected, so shared ancestors
                    // are gathered once. For example, two lines under parent P under root R give
                    // comps = [l1, P, R, l2].
                    while (p != null && !comps.contains(p)) {
                        p.clearCache("bl_pack_master");
                        comps.add(p);
                        p = p.parent();
                    }

                }
                // One batched fetch covers every selected line and all its ancestors, after their
                // cached pack master values were cleared above.
                TCComponentType.getTCPropertiesSet(comps, new String[] {
                        "bl_pack_master", "bl_quick_num_children" });

                for (int i = 0; i < theLines.length; i++) {
                    BOMLineNode theNode = null;
                    theNode = getNode(theLines[i]);

                    // Packed lines are also re-resolved through a partial expansion, so the node
                    // returned is the one currently shown in the tree.
                    if (theNode == null || theNode.isPackedSelectionEnabled()) {
                        theNode = ensureNodeExistsPartiallyExpanded(theLines[i], false);
                    }

                    if (theNode != null) {
                        // With highlight, packed nodes are made visible and every node is added to
                        // the viewer selection. Without highlight, nodes are only made visible.
                        if (highlight) {
                            if (theNode.isPackedSelectionEnabled()) {
                                retNodes[i] = ensureNodeIsVisible(theNode);
                            } else {
                                retNodes[i] = theNode;
                            }
                            getViewerSelectionModel().add(theNode);
                        } else {
                            retNodes[i] = ensureNodeIsVisible(theNode);
                        }
                    }
                }
                return;
            } catch (TCException e) {
                if (showException) {
                    MessageBox.post(e);
                }
            }
        }

        @Override
        public void executeOperation() {
            try {
                Utilities.invokeNow(new Runnable() {

                    @Override
                    public void run() {
                        loadBOMLineNodeToTreeTable();
                    }
                });
            } catch (Exception localException) {
                // Failures are logged and not rethrown, so callers see only null entries in
                // returnNodes().
                logger.error(localException.getLocalizedMessage(), localException);
            }

        }
    } // End of LoadBOMLineToTreeTableOperation inner class

    private class MultiLineTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private JTextArea cellEditor;
        private JScrollPane scrollPane;
        private BOMTreeTable treeTable;

        public MultiLineTableCellEditor() {
            cellEditor = new JTextArea();
            cellEditor.setWrapStyleWord(true);
            cellEditor.setLineWrap(true);
            cellEditor.setOpaque(true);
            cellEditor.setRows(1);
            scrollPane = new JScrollPane(cellEditor);
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.getVerticalScrollBar().setFocusable(false);
            scrollPane.getHorizontalScrollBar().setFocusable(false);
        }

        @Override
        public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean flag, int row, int column) {

            treeTable = (BOMTreeTable) jtable;
            // The model index is used for the editability checks, while the width below uses the
            // view column.
            int column1 = treeTable.convertColumnIndexToModel(column);

            if (!treeTable.isTableCellEditable(row, column1) ||
                    !treeTable.isTableCellContextEditable(row, column1)) {
                // A null editor component means the cell cannot be edited here.
                return null;
            }

            // Values that are not strings start from empty text.
            String text = "";
            if (obj instanceof String) {
                text = (String) obj;
            }
            cellEditor.setText(text);
            // The height starts at 0. The text area wraps by word, and the scroll pane supplies a
            // vertical bar when needed.
            scrollPane.setBounds(0, 0, jtable.getColumnModel().getColumn(column).getWidth(), 0);
            return scrollPane;
        }

        @Override
        public Object getCellEditorValue() {
            return cellEditor.getText();
        }

    } // End of MultiLineTableCellEditor Table inner Class

    private class ModelHandler implements TreeModelListener, BOMTreeTableModel.Listener {

        @Override
        public void treeStructureChanged(TreeModelEvent treemodelevent) {
            // nothing to do here
        }

        @Override
        public void treeNodesInserted(TreeModelEvent treemodelevent) {
            // nothing to do here
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent treemodelevent) {
            Object[] children;
            int length;
            int i;
            // Cached container references are dropped when their node leaves the tree, so they
            // never point at detached nodes.
            for (children = treemodelevent.getChildren(), length = children.length, i = 0; i < length; ++i) {
                Object obj = children[i];
                if (obj == allHistoryContainer) {
                    allHistoryContainer = null;
                }
                if (obj == referenceContainer)
                    referenceContainer = null;
            }

        }

        @Override
        public void treeNodesChanged(TreeModelEvent treemodelevent) {
            // nothing to do here
        }

        @Override
        public void nodeRemoved(TreeTableNode node) {
            if (node instanceof Viewable) {
                Viewable v = (Viewable) node;
                getViewerSelectionModel().remove(v);

                if (getLoadListener() != null) {
                    // Removed viewables are collected in toUnload instead of being unloaded
                    // immediately.
                    if (toUnload != null) {
                        toUnload.add(v);
                    } else {
                        getLoadListener().load(v, false, isSingleLineTree());
                    }
                }
            }
            if (node instanceof AbstractViewableNode) {
                TCComponentBOMLine bomLn = ((AbstractViewableNode) node).getBOMLine();
                // Packed siblings leave together with this line. The cached check avoids a server
                // fetch for lines whose packed list was never loaded.
                if (bomLn != null && bomLn.isPacked() && bomLn.hasTCPropertyCached("bl_packed_lines")) {
                    // packed siblings are removed together with this node
                    Iterator iter = ((AbstractViewableNode) node).getPackedSiblings();
                    if (iter != null) {
                        while (iter.hasNext()) {
                            Object obj = iter.next();
                            if (obj instanceof TreeTableNode) {
                                nodeRemoved((TreeTableNode) obj);
                            }
                        }
                    }
                }
            }
        }
    }

    private class NodePropertyChangeHandler implements NodePropertyChangeListener {
        @SuppressWarnings("unchecked")
        public void propertyChanged(final NodePropertyChangeEvent event) {

            // Without a load listener, every node property change is ignored.
            if (getLoadListener() != null) {
                // JT representation changed: reload the part now, or queue it to be unloaded
                // and reloaded later while BOM events are being processed
                if (event.getProperty().equals("bl_jt_dataset_tag") || event.getProperty().equals("pmi0bl_pmi_jt_tags"))
                {
                    TreeTableNode dbgNode = event.getNode();
                    if (dbgNode instanceof BOMLineNode) {
                        final BOMLineNode bn = (BOMLineNode) dbgNode;

                        // While BOM events are being processed the reload is deferred: a visible
                        // node is remembered in toReload, and an unload is queued for it whether
                        // or not it is visible.
                        if (m_processingBOMEvents) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("BOMTreeTable: " + bn + " JT file has changed, reload later: " + bn.isVisible());
                            }

                            if (bn.isVisible()) {
                                toReload.add(bn);
                            }

                            getSession().queueOperation(new StateChangeOperation(bn, STATE.UNLOADED));
                        } else {
                            if (logger.isDebugEnabled()) {
                                logger.debug("BOMTreeTable: " + bn + " JT file has changed, reload now: " + bn.isVisible());
                            }

                            // An immediate reload happens only for a visible node and only when
                            // the load listener is a BOMLineViewer. The part is unloaded before it
                            // is loaded again so the old JT data is not kept alongside the new.
                            if (bn.isVisible() && getLoadListener() instanceof BOMLineViewer) {
                                final BOMLineViewer loadListener = (BOMLineViewer) getLoadListener();
                                loadListener.unloadPartOnly(bn);
                                loadListener.loadPart(bn);

                            }

                        }
                    }
                }
                // Absolute transform changed: update the viewer now or later
                if (event.getProperty().equals("bl_plmxml_abs_xform")) {
                    final TreeTableNode targetNode = event.getNode();
                    if (targetNode instanceof Viewable) {
                        final Viewable component = (Viewable) targetNode;
                        if (logger.isDebugEnabled()) {
                            logger.debug("BOMTreeTable: " + component + " transform has changed, update now: "
                                    + !m_processingBOMEvents);
                        }

                        // During BOM event processing the transform is deferred into toTransform.
                        // Otherwise it is applied to the viewer at once.
                        if (m_processingBOMEvents) {
                            toTransform.add(component);
                        } else {
                            getLoadListener().transform(component);
                        }

                        // The node is recorded as moved whether the transform was applied now or
                        // deferred.
                        if (getLoadListener() instanceof BOMLineViewer) {
                            ((BOMLineViewer) getLoadListener()).addMovedNode(component);
                        }
                    }
                }

                else if (event.getProperty().equals("UG REF SET")) {
                    final TreeTableNode targetNode = event.getNode();
                    if (targetNode instanceof BOMLineNode && getLoadListener() instanceof BOMLineViewer) {
                        final BOMLineNode component = (BOMLineNode) targetNode;
                        final BOMLineViewer tempLoadListener = (BOMLineViewer) getLoadListener();
                        // update viewer ref set
                        if (tempLoadListener.isLastSavedRefsetNameAtTop) {
                            tempLoadListener.loadJTFileRefset(component, component.getUgRefSet());
                        }
                    }
                }

                // Reference set name changed: load the JT file with the new reference set
                if (event.getProperty().equals("bl_jt_refsetname")) {
                    final TreeTableNode dbgNode = event.getNode();
                    if (dbgNode instanceof BOMLineNode) {
                        final BOMLineNode bn = (BOMLineNode) dbgNode;
                        // The name is read again from the BOM line rather than taken from the
                        // event. If the line is null or the read throws TCException, no reload is
                        // done.
                        String rSetName = null;

                        final TCComponentBOMLine tmpLine = bn.getBOMLine();
                        if (tmpLine != null) {
                            try {
                                // Get the most recent name
                                rSetName = tmpLine.getProperty("bl_jt_refsetname");
                            } catch (final TCException e1) {
                                rSetName = null;
                            }
                        }
                        if (getLoadListener() instanceof BOMLineViewer && rSetName != null) {
                            final BOMLineViewer tempLoadListener = (BOMLineViewer) getLoadListener();
                            tempLoadListener.loadJTFileRefset(bn, rSetName);
                        }
                    }
                } else if (event.getProperty().equals("UG GEOMETRY")) {
                    final TreeTableNode dbgNode = event.getNode();
                    if (dbgNode instanceof BOMLineNode) {
                        final BOMLineNode bn = (BOMLineNode) dbgNode;
                        // The geometry flag is cleared for every UG GEOMETRY event, before
                        // deciding whether to unload.
                        bn.setUGGeomtryFlagState(false);

                        if (m_processingBOMEvents) {
                            // A node is unloaded only when the NGC feature is enabled, NGC
                            // expansion is not allowed, and the node is not a UG geometry node.
                            // During BOM event processing it is only collected in toUnload.
                            if (m_enableNGCFeatureFlag && !m_allowNGCExpandFlag && !bn.isUGGeometryNode()) {
                                toUnload.add(bn);
                            }
                        } else {
                            if (m_enableNGCFeatureFlag && !m_allowNGCExpandFlag && !bn.isUGGeometryNode()) {
                                // Loaded children are collected before the parent's unload is
                                // queued, so each of them can get its own unload. A leaf has no
                                // children to collect.
                                List children = null;
                                if (getLoadListener() instanceof BOMLineViewer && !bn.isLeaf()) {
                                    children = ((BOMLineViewer) getLoadListener()).getAllLoadedChildren(bn);
                                }

                                queueStateChangeOperation(new StateChangeOperation(bn, STATE.UNLOADED));

                                if (children != null) {
                                    final Iterator itr = children.iterator();
                                    while (itr.hasNext()) {
                                        queueStateChangeOperation(new StateChangeOperation((AbstractViewableNode) itr.next(), STATE.UNLOADED));
                                    }
                                }

                                // Collapsing touches the Swing tree, so it is posted to the event
                                // dispatch thread.
                                SwingUtilities.invokeLater(new Runnable() {

                                    public void run() {
                                        bn.collapseNode();
                                    }
                                });
                            }
                        }

                        // The repaint is posted for every UG GEOMETRY event on a BOMLineNode,
                        // whether or not anything was unloaded.
                        SwingUtilities.invokeLater(new Runnable() {

                            @SuppressWarnings("synthetic-access")
                            public void run() {
                                repaint();
                            }
                        });

                    }
                }
            }

        }
    }

    /**
     * The combo box shows display type names, while the edited value is the internal type name.
     */
    private class PSOccurrenceTypeListTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        private final iComboBox m_comboBox;
        private final DisplayTypeInfo[] info;

        public PSOccurrenceTypeListTableCellEditor(final DisplayTypeInfo[] theInfo, final Icon[] icons) {
            final String[] names = new String[theInfo.length];
            for (int i = 0; i < theInfo.length; i++) {
                names[i] = theInfo[i].getDisplayTypeName();
            }
            m_comboBox = new iComboBox(names, icons);
            info = theInfo;
            init();
        }

        private void init() {
            m_comboBox.setMultipleSelect(false);
            m_comboBox.setEditable(false);
        }

        @Override
        public Component getTableCellEditorComponent(final JTable table, final Object obj, final boolean selected, final int row,
                final int col) {
            m_comboBox.setEditable(true);

            if (obj != null) {
                m_comboBox.setSelectedItem(obj);
            }
            return m_comboBox;
        }

        public Object getCellEditorValue() {
            Object obj = (m_comboBox.getSelectedItem()).toString();
            final String selObj = (String) obj;
            // If the selected text matches no display name, that text itself is returned as the
            // value.
            for (int i = 0; i < info.length; i++) {
                if (selObj.equals(info[i].getDisplayTypeName())) {
                    obj = info[i].getTypeName();
                    break;
                }
            }
            return obj;
        }
    }

    /**
     * Changes the state of a node through the load listener. Packed appearances, JT sub-lines and
     * proxy components are all handled within one listener group.
     */
    protected class StateChangeOperation extends AbstractViewableTreeTable.AbstractStateChangeOperation implements
            AbstractViewableTreeTable.NodeStateChange {
        private boolean useThreadedLoad = false;
        private boolean downloadFiles = true;

        /**
         * Defines an operation to change the state of the given node and all its children.
         *
         * @param node the given node.
         * @param newState the new state.
         */
        public StateChangeOperation(final TreeTableNode node, final STATE newState) {
            super(node, newState);
            if (logger.isDebugEnabled()) {
                logger.debug("--------> Processing Node ---> " + node.toString());
            }

            // A missing RAC_Use_Threaded_Load preference turns threaded loading on. Only an
            // explicit false selects the sequential path.
            final Boolean useThreadedLoadFlag = BOMTreeTable.this.getSession().getPreferenceService().getLogicalValue("RAC_Use_Threaded_Load");
            useThreadedLoad = (useThreadedLoadFlag == null) || useThreadedLoadFlag.booleanValue();
        }

        public StateChangeOperation(final TreeTableNode node, final STATE newState, final boolean autoQueueChildren) {
            super(node, newState, autoQueueChildren);
            if (logger.isDebugEnabled()) {
                logger.debug("--------> BOMTreeTable: Processing Node ---> " + node.toString());
            }

            final Boolean useThreadedLoadFlag = BOMTreeTable.this.getSession().getPreferenceService().getLogicalValue("RAC_Use_Threaded_Load");
            useThreadedLoad = (useThreadedLoadFlag == null) || useThreadedLoadFlag.booleanValue();
        }

        /**
         * Delegates to the table with this operation's target state.
         */
        public void changeState(final TreeTableNode targetNode) {
            BOMTreeTable.this.changeState(targetNode, newState);
        }

        public void executeOperation() {
            if (node instanceof BOMLineNode) {
                final BOMLineNode bn = (BOMLineNode) node;

                // First check to see if this part is breakdown
                // If it is, do the breakdown appropriately
                if (bn.getSolidBreakDown()) {
                    breakdownNodeChangeState(bn, false, true);
                }

                final long between = Timing.start("graphics");

                int tableIndex = 0;

                // The group index is 0 unless the listener is a BOMLineViewer.
                if (getLoadListener() instanceof BOMLineViewer) {
                    tableIndex = ((BOMLineViewer) getLoadListener()).getTableIndex();
                }
                // Every startGroup is matched by endGroup in the finally block, so the group
                // closes even when loading throws or is aborted.
                getLoadListener().startGroup(tableIndex);
                try {
                    final Iterator currentElements = bn.packedAppearances();

                    int appearances = 0;

                    // Only LOADED and INVISIBLE walk each appearance's JT lines. Any other state
                    // changes just the packed appearances themselves.
                    if ((newState == STATE.LOADED) || (newState == STATE.INVISIBLE)) {
                        if (!useThreadedLoad) {
                            while (currentElements.hasNext()) {
                                final BOMLineNode firstNode = (BOMLineNode) currentElements.next();
                                final Iterator elements = createJtLineIterator(firstNode, newState);
                                // Abort is checked per element, so a cancelled load stops partway
                                // through and still closes the group.
                                while (elements.hasNext() && !isAbortRequested()) {
                                    final TreeTableNode curElement = (TreeTableNode) elements.next();
                                    boolean tmpBOde = false;
                                    if (curElement instanceof BOMLineNode) {
                                        tmpBOde = ((BOMLineNode) curElement).getSolidBreakDown();
                                    }
                                    // Breakdown sub-elements bypass the normal state change. The
                                    // last argument is true only when the target is LOADED.
                                    if (!tmpBOde) {
                                        changeState(curElement);

                                        if (curElement instanceof BOMLineNode) {
                                            // When the node carries valid proxy shape data, its
                                            // proxy JT components get the same state as the node.
                                            if (((BOMLineNode) curElement).isValidProxyShapeData(((BOMLineNode) curElement).proxyShapeDataFlag)) {
                                                final Iterator iter = ((BOMLineNode) curElement).loadProxyJTComponents();

                                                if (iter != null) {
                                                    int prLen = 0;
                                                    while (iter.hasNext()) {
                                                        changeState((TreeTableNode) iter.next());
                                                        prLen++;
                                                        Timing.report(between, "graphics", ("loading " + prLen) + " objects");
                                                    }
                                                }
                                            }
                                        }

                                        // Counts JT elements only. Proxy components are reported
                                        // separately by prLen.
                                        appearances++;

                                        Timing.report(between, "graphics", ("loading " + appearances) + " objects");
                                    } else {
                                        final BOMLineNode tmpNode = (BOMLineNode) curElement;
                                        final boolean todestory = newState == STATE.LOADED;
                                        breakdownNodeChangeState(tmpNode, true, todestory);
                                    }

                                }
                            }
                        } else {
                            // use threaded loader
                            final List inputs = new ArrayList();
                            while (currentElements.hasNext()) {
                                inputs.add(currentElements.next());
                            }

                            final JTLineProcessor processor = new JTLineProcessor(inputs, this);

                            final JtLineLoader loader = new JtLineLoader((TCSession) getSession());

                            loader.setForceEndItemExpansion(m_haveFilteredTypes);

                            final int appCount = loader.processNodes(inputs, downloadFiles, this, processor);
                            Timing.report(between, "graphics", ("loading " + appCount) + " objects");
                        }
                    } else
                    {
                        while (currentElements.hasNext() && !isAbortRequested()) {
                            changeState((TreeTableNode) currentElements.next());
                        }
                    }
                } finally {
                    getLoadListener().endGroup(tableIndex);
                }
            } else if (node instanceof SubSolidLineNode) {
                // Toggle the visibility of the sub-solid and, for a parent, of all its children
                if (getLoadListener() instanceof BOMLineViewer) {
                    final int tableIndex = ((BOMLineViewer) getLoadListener()).getTableIndex();

                    getLoadListener().startGroup(tableIndex);

                    try {
                        SwingUtilities.invokeLater(new Runnable() {
                            @SuppressWarnings("synthetic-access")
                            public void run() {
                                final SubSolidLineNode subLeaf = (SubSolidLineNode) node;
                                // The sub-solid tree is used only for parent nodes.
                                final SubSolidTree ssTree = ssTMap.get(subLeaf.getBOMLineNode());

                                // This is the current visibility. A parent pushes its inverse to
                                // all its children, so for example a visible parent hides every
                                // child.
                                final boolean newState = subLeaf.isVisible();
                                if (subLeaf.getNodeType() == SubSolidLineNode.NodeType.TYPE_LEAF) {
                                    subLeaf.setNodeVisible(!newState);
                                } else if (subLeaf.getNodeType() == SubSolidLineNode.NodeType.TYPE_PARENT) {
                                    subLeaf.setNodeVisible(!newState);

                                    final SubSolidLineNode[] sRoots = ssTree.getAllChildren(subLeaf);

                                    for (int i = 0; i < sRoots.length; i++) {
                                        sRoots[i].setVisible(!newState);
                                    }
                                }

                                // The node's own visibility is flipped here, after the node type
                                // handling above.
                                subLeaf.setVisible(!subLeaf.isVisible());
                            }
                        });

                    } finally {
                        getLoadListener().endGroup(tableIndex);
                    }
                }
            } else {
                int tableIndex = 0;

                if (getLoadListener() instanceof BOMLineViewer) {
                    tableIndex = ((BOMLineViewer) getLoadListener()).getTableIndex();
                }
                getLoadListener().startGroup(tableIndex);
                try {
                    if (!useThreadedLoad) {
                        final Iterator elements = createJtLineIterator(node, newState);

                        while (elements.hasNext() && !isAbortRequested()) {

                            final TreeTableNode element = (TreeTableNode) elements.next();

                            changeState(element);
                        }
                    } else {
                        // use threaded loader
                        final List inputs = new ArrayList();
                        inputs.add(node);

                        final JTLineProcessor processor = new JTLineProcessor(inputs, this);

                        final JtLineLoader loader = new JtLineLoader((TCSession) getSession());
                        loader.setForceEndItemExpansion(m_haveFilteredTypes);

                        loader.processNodes(inputs, downloadFiles, this, processor);
                    }

                } finally {
                    getLoadListener().endGroup(tableIndex);
                }
            }
        }

        public STATE getNewState() {
            return newState;
        }
    }
    
    public static class TreeConfiguration
    {
        public String[] columnNames;
        public String[] columnWidths;
        public String[] columnTypeNames;
        
        public TreeConfiguration()
        {
        }
        
        /**
         * Arrays are cloned so edits to the copy leave the source unchanged; null fields stay
         * null.
         */
        public TreeConfiguration(TreeConfiguration tc)
        {
            if(tc.columnNames != null)
                columnNames = tc.columnNames.clone();
            if(tc.columnWidths != null)
                columnWidths = tc.columnWidths.clone();
            if(tc.columnTypeNames != null)
                columnTypeNames = tc.columnTypeNames.clone();
        }
        
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode(columnNames);
            result = prime * result + Arrays.hashCode(columnWidths);
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof TreeConfiguration)
            {
                TreeConfiguration other = (TreeConfiguration) obj;
                return  (columnNames == null) == (other.columnNames == null) &&
                        (columnWidths == null) == (other.columnWidths == null) &&
                        (columnNames == null || columnNames == other.columnNames) &&
                        (columnWidths == null || columnWidths == other.columnWidths);
                        
            }
            return false;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            sb.append("[");
            if(columnNames != null)
            {
                for(String s : columnNames)
                {
                    if(first)
                        first = false;
                    else
                        sb.append(",");
                    sb.append(s);
                }
            }
            sb.append("], [");
            if(columnWidths != null)
            {
                first = true;
                for(String s : columnWidths)
                {
                    if(first)
                        first = false;
                    else
                        sb.append(",");
                    sb.append(s);
                }
            }
            sb.append("]");
            return sb.toString();
        }
        

        /**
         * Loads from the {@link TCPreferenceService} the tree configuration.
         * 
         * If the names or widths preference key is {@code null} then this method returns
         * {@code false}. If one of the loaded preferences is empty then the configuration
         * is reset to what it was when calling this method and this method returns {@code false}.
         * 
         * @param preferenceService
         * @param namesPreferenceKey
         * @param typeNamesPreferenceKey
         * @param widthPreferenceKey
         * @return {@code true} if the configuration was successfully loaded (i.e
         * none of the preferences are empty), {@code false} otherwise
         */
        public boolean loadFromPreferences(TCPreferenceService preferenceService,
                String namesPreferenceKey, String typeNamesPreferenceKey, String widthPreferenceKey)
        {   
            if(namesPreferenceKey == null || widthPreferenceKey == null)
                return false;
            boolean successful = false;
            // The previous arrays are kept so the finally block can put them back after any early
            // return, or after getStringValues throws; the exception itself still propagates.
            String[] oldNames = columnNames, oldWidths = columnWidths, oldTypeNames = columnTypeNames;
            try
            {
                columnNames = preferenceService.getStringValues(namesPreferenceKey);
                if(columnNames == null || columnNames.length == 0)
                    return false;
                
                columnWidths = preferenceService.getStringValues(widthPreferenceKey);
                if(columnWidths == null || columnWidths.length == 0)
                    return false;
                
                columnTypeNames = preferenceService.getStringValues(typeNamesPreferenceKey);
                if(columnTypeNames == null || columnTypeNames.length == 0)
                    return false;
                
                successful = true;
            }
            finally
            {
                if(!successful)
                {
                    columnNames = oldNames;
                    columnWidths = oldWidths;   
                    columnTypeNames = oldTypeNames;
                }
            }
            return successful;
        }
        
        public boolean validatePreferences(BOMTreeTable treeTable)
        {
            String typeName;
            // Each column name must pair with exactly one type-qualified entry.
            if(columnNames.length != columnTypeNames.length)
                return false;
            
            try
            {
                String[] treeColumnTypeNamesPreferenceValues = new String[columnTypeNames.length];
                    
                for(int i = 0; i < columnTypeNames.length; i++)
                {
                    // Entries must look like "Type.property". Only the text before the first dot
                    // is kept, so "BOMLine.some_prop" gives "BOMLine" and "A.b.c" gives "A". One
                    // entry without a dot rejects the whole configuration.
                    int sepIndex = columnTypeNames[i].indexOf (".");
                    if(sepIndex > -1)
                        treeColumnTypeNamesPreferenceValues[i] = columnTypeNames[i].substring(0, sepIndex);
                    else
                    {
                        return false;
                    }
                }
                // All entries are parsed before any type lookup, so a malformed entry is rejected
                // without querying the session.
                for(int i = 0; i < columnTypeNames.length; i++)
                {
                     typeName = treeColumnTypeNamesPreferenceValues[i];
                     TCComponentType   tctype             = treeTable.getSession().getTypeComponent (typeName);
                     if(tctype == null)
                        return false;
                     boolean isBOMLineType = false;
                     // A type counts as a BOM line type either by its class or by having
                     // "RemoteBOMLine" in its type name hierarchy.
                     if(tctype instanceof TCComponentBOMLineType)
                     {
                         isBOMLineType = true;
                     }
                     else
                     {
                         for (String anc: tctype.getTypeNameHierarchy())
                         {
                             if (anc.equals("RemoteBOMLine") )
                             {
                                 isBOMLineType = true;
                                 break;
                             }
                         }
                     } 
                     // When this check is off, a column type only has to exist in the session.
                     if(treeTable.validateBOMTypeForTreePreference() && !isBOMLineType)
                     {
                         return false;
                     }
                }
            }
            catch (TCException e)
            {
                // A TCException is logged and the method still returns true.
                logger.error(e.getLocalizedMessage(), e);
            }
          
            return true;
        }
        
        /**
         * Saves this tree configuration; the widths are stored without their fractional part.
         * @param preferenceService
         * @param namesPreferenceKey
         * @param typeNamesPreferenceKey
         * @param widthPreferenceKey
         * @throws TCException 
         */
        public void saveToPreferences(TCPreferenceService preferenceService, 
                String namesPreferenceKey, String typeNamesPreferenceKey, String widthPreferenceKey) throws TCException
        {   
            preferenceService.setStringValues(namesPreferenceKey, columnNames);
            // The names and widths keys are always written; the type names only when a type key is
            // given.
            if(typeNamesPreferenceKey != null)
                preferenceService.setStringValues(typeNamesPreferenceKey, columnTypeNames);
            // Widths are cut at the first '.': "120.5" is stored as "120" and "80" is stored
            // unchanged.
            String[] namesWithoutWidths = new String[columnWidths.length];
            
            for(int i = 0; i < columnWidths.length; i++)
            {
                int sepIndex = columnWidths[i].indexOf ('.');
                if(sepIndex < 0)
                    namesWithoutWidths[i] = columnWidths[i];
                else
                    namesWithoutWidths[i] = columnWidths[i].substring ( 0, sepIndex);
            }
            preferenceService.setStringValues(widthPreferenceKey, namesWithoutWidths);
        }
        
    }

    /**
     * A set of preferences names and shared data in which tree configurations
     * are saved.
     *
     */
    public static class TreeConfigurationPreferences
    {
        protected String columnNamesPrefKey;
        protected String columnWidthsPrefKey;
        protected String columnNamesWithTypePrefKey;
        protected TreeConfigurationPreferences basePreferences;
        
        /**
         * Associations between preferences and the trees using it (either as a
         * defined preference for itself, or in the base preferences).
         * 
         * This map associates preferences to weak maps of trees that reference
         * the preference. A weak map is used instead of a {@link HashSet}
         * because we don't want to prevent the GC from cleaning trees.
         */
        private static HashMap<String, WeakHashMap<BOMTreeTable, Void>> preferenceToTreeMap =
                new HashMap<String, WeakHashMap<BOMTreeTable,Void>>();
        
        /**
         * Associations between all the trees and the preferences they are using
         * (either as a defined preference for itself, or in the base preferences).
         *
         * There is no issue with using {@link HashSet}, since the
         * keys will automatically be discarded from the map once the BOMTreeTable
         * is collected by the GC and then {@link WeakHashMap} will discard the set
         * upon removal of the key. 
         */
        private static WeakHashMap<BOMTreeTable, HashSet<String>> treeToPreferenceMap =
                new WeakHashMap<BOMTreeTable, HashSet<String>>();
        
        /**
         * 
         * @param namesPref
         * @param widthsPref
         * @param basePreferences
         */
        public TreeConfigurationPreferences(String namesPref, String widthsPref,
                TreeConfigurationPreferences basePreferences)
        {
            columnNamesPrefKey = namesPref;
            columnWidthsPrefKey = widthsPref;
            this.basePreferences = basePreferences;
        }
        
        /**
         * 
         * @param namesPref
         * @param widthsPref
         */
        public TreeConfigurationPreferences(String namesPref, String widthsPref)
        {
            // Levels built this way fall back to treePref as their base.
            this(namesPref, widthsPref, treePref);
        }
        
        /**
         * 
         * @param namesPref
         * @param columnNGPrefKey
         * @param widthsPref
         * @param basePreferences
         */
        public TreeConfigurationPreferences(String namesPref, String columnNGPrefKey, String widthsPref, 
                TreeConfigurationPreferences basePreferences)
        {
            columnNamesPrefKey = namesPref;
            columnWidthsPrefKey = widthsPref;
            columnNamesWithTypePrefKey = columnNGPrefKey;
            this.basePreferences = basePreferences;
        }
        
        /**
         * 
         * @param namesPref
         * @param columnNGPrefKey
         * @param widthsPref
        */
       public TreeConfigurationPreferences(String namesPref, String columnNGPrefKey, String widthsPref)
       {
           // No base, so the fallback chain ends at this level.
           this(namesPref, columnNGPrefKey, widthsPref, null);
           
       }	
        /**
         * @param prefPrefix the string used to build the preferences' name. For
         * example, if &quot;Structure&quot; is used, then the names preference
         * is &quot;StructureColumnsShownPref&quot; and the widths preference is 
         * &quot;StructureShownColumnWidthsPref&quot;
         * @param basePreferences
         */
        public TreeConfigurationPreferences(String prefPrefix, TreeConfigurationPreferences basePreferences)
        {
            // With prefix "Structure" the keys are "StructureColumnsShownPref",
            // "StructureDisplayNameColumnsShownPref" for the types, and
            // "StructureShownColumnWidthsPref".
            this(prefPrefix  + "ColumnsShownPref", prefPrefix + "DisplayNameColumnsShownPref", 
                    prefPrefix + "ShownColumnWidthsPref", basePreferences);
            
        }
        
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            toString(sb);
            return sb.toString();
        }
        
        /**
         * Follows the base chain recursively, for example "(A,B) => (C,D)". The type key is not
         * printed.
         */
        private void toString(StringBuilder sb)
        {
            sb.append("(");
            sb.append(columnNamesPrefKey != null ? columnNamesPrefKey : "<null>");
            sb.append(",");
            sb.append(columnWidthsPrefKey != null ? columnWidthsPrefKey : "<null>");
            sb.append(")");
            if(basePreferences != null)
            {
                sb.append(" => ");
                basePreferences.toString(sb);
            }
            
        }
        
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + (columnNamesPrefKey == null ? 0 : columnNamesPrefKey.hashCode());
            result = prime * result
                    + (columnWidthsPrefKey == null ? 0 : columnWidthsPrefKey.hashCode());
            return result;
        }

        /**
         * Identity rests only on the names and widths keys; the type key and the base are ignored,
         * matching hashCode.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof TreeConfigurationPreferences)
            {
                TreeConfigurationPreferences other = (TreeConfigurationPreferences) obj;
                return  (columnNamesPrefKey == null) == (other.columnNamesPrefKey == null) &&
                        (columnWidthsPrefKey == null) == (other.columnWidthsPrefKey == null) &&
                        (columnNamesPrefKey == null || columnNamesPrefKey.equals(other.columnNamesPrefKey)) &&
                        (columnWidthsPrefKey == null || columnWidthsPrefKey.equals(other.columnWidthsPrefKey));
            }
            return false;
        }

        /**
         * Loads from the {@link TCPreferenceService} the tree configuration for the given tree.
         * 
         * The loading will go from the stored preferences to the base preferences (if any) until
         * it finds a valid configuration. If none is valid, the type names preference of the
         * last preferences is corrected and the user is informed.
         * 
         * @param tcpref
         * @param treeTable
         * @return the configuration that was found or corrected
         */
        public TreeConfiguration loadConfigurationForTree(TCPreferenceService tcpref, BOMTreeTable treeTable)
        {
            TreeConfiguration result = new TreeConfiguration();
            TreeConfigurationPreferences curPrefs = this;
            TreeConfigurationPreferences lastPreferences = curPrefs;
            // Registrations from an earlier load are dropped first, so afterwards the tree is
            // registered only with the keys of the levels visited this time.
            removeListenerForTree(treeTable);
            while(curPrefs != null)
            {
                // Every visited level registers the tree, even one that fails, so a change to any
                // key in the chain notifies this tree. A level lacking any of its three keys
                // registers nothing.
                curPrefs.addListenerForTree(treeTable);
                // The same result object is reused at each level. A failed load restores what the
                // previous level left, so a level that loaded but failed validation keeps its
                // arrays for the correction below.
                if(result.loadFromPreferences(tcpref, curPrefs.columnNamesPrefKey, 
                            curPrefs.columnNamesWithTypePrefKey, curPrefs.columnWidthsPrefKey) 
                    && result.validatePreferences(treeTable))
                {
                    treeTable.effectivePrefs = curPrefs;
                    return result;
                }
                lastPreferences = curPrefs; 
                curPrefs = curPrefs.basePreferences;
            }
           
            // Reached only when no level both loaded and validated. The type names are rebuilt
            // from the names of the last level that loaded, and written under the type key of the
            // last level in the chain. If no level ever loaded names, the correction throws, the
            // exception is logged, and a configuration with null arrays is returned.
            try
            {
                 String[] typeNames = correctTypePreference(result); 
                 tcpref.setStringValues(lastPreferences.columnNamesWithTypePrefKey, typeNames);
                 result.columnTypeNames = typeNames;
                 Registry reg = treeTable.getRegistry();
                 // The message is formatted with the type key first, then the names key.
                 String errorMsg = MessageFormat.format(reg.getString("correctionPrefError.MSG"), lastPreferences.columnNamesWithTypePrefKey, 
                         lastPreferences.columnNamesPrefKey);
                 // The message box is non-modal, so the tree finishes loading while it is shown.
                 MessageBox msgBox = new MessageBox(errorMsg, reg.getString("correctionPrefError.TITLE"), 1);
                 msgBox.setModal(false);
                 msgBox.setVisible(true);
                 treeTable.effectivePrefs = curPrefs;
                 return result;
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        	return result;
        }
        /**
         * Qualifies each column name as "Type.name". BOMLine is used when it has the property or
         * when there are no subtypes. Otherwise the first subtype that has it is used, and if none
         * does, BOMLine again with an info log. The output always has one entry per column name,
         * so the length check in validatePreferences passes.
         */
        private String[] correctTypePreference (TreeConfiguration config)
        {
        	TCComponentType bomLineType = null;
        	try
        	{
        		bomLineType = getSession().getTypeComponent("BOMLine");
        	}
        	catch (TCException e)
        	{
        		logger.error(e.getLocalizedMessage(), e);
        	}
        	TCComponentType[] bomSubTypes = getSubTypes(bomLineType);
        	String[] correctedTypePreference = new String[config.columnNames.length];     
        	for (int i = 0; i < config.columnNames.length; i++)
        	{
        		boolean propertyFound = false;
        		// BOMLine is tested before its subtypes, so a property found on both is qualified
        		// with "BOMLine".
        		if(bomLineType.isValidPropertyName(config.columnNames[i]) ||
        				bomSubTypes == null || bomSubTypes.length == 0)
        		{
        			correctedTypePreference [i] = "BOMLine" + "." + config.columnNames[i];
        		}
        		else
        		{
        			for(TCComponentType bomType : bomSubTypes)
        			{
        				if (bomType.isValidPropertyName(config.columnNames [i]))
        				{
        					correctedTypePreference[i] = bomType.getClassName() + "." + config.columnNames[i];
        					propertyFound = true;
        					break;
        				}   	 
        			}
        			if (!propertyFound)
        			{
        				correctedTypePreference[i] = "BOMLine" + "." + config.columnNames[i];
        				logger.info(" BOMTreeTable : correctTypePreference " + config.columnNames [i] + " property was not found on BOMLine or its subtype.");
        			}
        		}
        	}    
        	return correctedTypePreference;
        }

        /**
		 * @param type
		 * @param classes
		 * @return the displayable type names extending the given type
		 */
		private List<String> getSubTypes(String type, List<String> classes)
		{
			Map<String, List<String>> extendingClasses = new HashMap<String, List<String>> ();
			extendingClasses.put(type, classes );
            return  TCUtilities.getDisplayableTypeNames(getSession() , extendingClasses);

		}

		/**
		 * Returns the displayable types extending the given type, passing "ImanItemBOPLine" as the
		 * class list. On TCException the empty array is returned, which makes
		 * correctTypePreference fall back to "BOMLine" for every column.
		 */
		protected TCComponentType[] getSubTypes(TCComponentType type) {
			List<String> requiredTC = new ArrayList<String> ();
			requiredTC.add("ImanItemBOPLine");
			List<String> dtyp = getSubTypes(type.toString(), requiredTC);
			TCComponentType[] subTypes = new TCComponentType[0];
			try {
				subTypes = getSession().getTypeService().getTypeComponents( dtyp.toArray(new String[dtyp.size()]));
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
			
			return subTypes;
		}
        
        /**
         * Saves the given tree configuration into the tree's columns
         * preference key as its value, and removes listeners for all
         * other preferences associated with it.
         * 
         * @param tcpref
         * @param treeTable
         * @param config
         * @throws TCException 
         */
        public void saveConfigurationForTree(TCPreferenceService tcpref, BOMTreeTable treeTable, 
                TreeConfiguration config) throws TCException
        {
            // A level without a names or widths key hands the save to its base. With no base left,
            // it fails with InternalError.
            if(columnNamesPrefKey == null || columnWidthsPrefKey == null)
            {
                if(basePreferences != null)
                    basePreferences.saveConfigurationForTree(tcpref, treeTable, config);
                else
                    throw new InternalError("The tree's preference keys are undefined");
            }
            else
            {
                // The tree is re-registered with this level's keys only, dropping the keys of
                // other levels in the chain. If this level has no type key, addListenerForTree
                // returns early and the tree ends up registered with no key.
                removeListenerForTree(treeTable);
                addListenerForTree(treeTable);
                // This is set before writing, so it already points here if the write throws.
                treeTable.effectivePrefs = this;
                config.saveToPreferences(tcpref, columnNamesPrefKey, columnNamesWithTypePrefKey, columnWidthsPrefKey);
            }
        }
        
        protected void addListenerForTree(BOMTreeTable treeTable)
        {
            // All three keys are required for any registration, so the null checks below always
            // pass.
            if(columnNamesPrefKey == null || columnWidthsPrefKey == null || columnNamesWithTypePrefKey == null)
                return;
            
            // The two maps are kept symmetric: a key is in a tree's set exactly when the tree is
            // in that key's weak map.
            HashSet<String> preferences = treeToPreferenceMap.get(treeTable);
            if(preferences == null)
            {
                preferences = new HashSet<String>();
                treeToPreferenceMap.put(treeTable, preferences);
            }
            
            if(columnNamesPrefKey != null && !preferences.contains(columnNamesPrefKey))
            {
                preferences.add(columnNamesPrefKey);
                WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(columnNamesPrefKey);
                if(trees == null)
                {
                    trees = new WeakHashMap<BOMTreeTable, Void>();
                    preferenceToTreeMap.put(columnNamesPrefKey, trees);
                }
                trees.put(treeTable, null);
            }
            if(columnNamesWithTypePrefKey != null && !preferences.contains(columnNamesWithTypePrefKey))
            {
                preferences.add(columnNamesWithTypePrefKey);
                WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(columnNamesWithTypePrefKey);
                if(trees == null)
                {
                    trees = new WeakHashMap<BOMTreeTable, Void>();
                    preferenceToTreeMap.put(columnNamesWithTypePrefKey, trees);
                }
                trees.put(treeTable, null);
            }
            if(columnWidthsPrefKey != null && !preferences.contains(columnWidthsPrefKey))
            {
                preferences.add(columnWidthsPrefKey);
                WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(columnWidthsPrefKey);
                if(trees == null)
                {
                    trees = new WeakHashMap<BOMTreeTable, Void>();
                    preferenceToTreeMap.put(columnWidthsPrefKey, trees);
                }
                trees.put(treeTable, null);
            }
        }

        /**
         * Unregisters the tree from every key it held. The emptied set stays in the map for the
         * next registration.
         */
        protected static void removeListenerForTree(BOMTreeTable treeTable)
        {
            HashSet<String> preferences = treeToPreferenceMap.get(treeTable);
            if(preferences != null)
            {
                for(String key : preferences)
                {
                    WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(key);
                    if(trees != null)
                        trees.remove(treeTable);
                }
                preferences.clear();
            }
        }

        /**
         * Calls the {@link BOMTreeTable#onTreeConfigurationChanged(com.teamcenter.rac.pse.common.BOMTreeTable.TreeConfiguration, com.teamcenter.rac.pse.common.BOMTreeTable.TreeConfigurationPreferences)} method
         * of all other trees which use one of the keys used by the given tree.
         *  
         * @param treeTable
         * @param config
         * @param errorPref
         */
        public void fireOnTreeConfigurationChanged(BOMTreeTable treeTable,
                TreeConfiguration config, TreeConfigurationPreferences errorPref)
        {
            // A tree that never registered notifies nobody and is not repainted.
            HashSet<String> preferences = treeToPreferenceMap.get(treeTable);
            if(preferences == null)
                return;
            
            // Collected into a set so that a tree sharing several keys is notified only once; the
            // calling tree is excluded.
            HashSet<BOMTreeTable> trees = new HashSet<BOMTreeTable>();
            for(String key : preferences)
            {
                WeakHashMap<BOMTreeTable, Void> trees2 = preferenceToTreeMap.get(key);
                if(trees2 != null)
                    for(BOMTreeTable t : trees2.keySet())
                        if(t != null && t != treeTable)
                            trees.add(t);
            }
            for(BOMTreeTable t : trees)
            {
                t.onTreeConfigurationChanged(config, errorPref);
            }
            // The calling tree repaints only after all the other trees have been notified.
            treeTable.getTableHeader().repaint();
            treeTable.repaint();
        }

        /**
         * @return the columnNamesPrefKey
         */
        public String getColumnNamesPrefKey()
        {
            return columnNamesPrefKey;
        }

        /**
         * @return the columnWidthsPrefKey
         */
        public String getColumnWidthsPrefKey()
        {
            return columnWidthsPrefKey;
        }
        public TCSession getSession()
        {
            return	(TCSession) AIFUtility.getDefaultSession();
        }
        
    }
    
    /**
     * Default tree configuration preferences
     */
    private static final TreeConfigurationPreferences treePref;

    /**
     * The default structure columns are kept in the PortalPSE column preferences.
     */
    static
    {
        treePref = new TreeConfigurationPreferences("PortalPSE", (TreeConfigurationPreferences) null); //$NON-NLS-1$
        multilineColumnProperties = new ArrayList<String>();
    }
    
    private class ViewerFileImportListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent pce)
        {
            // Only IMPORT_FILE_OK is handled. The source, old value and new value are cast to
            // viewer, viewable and sub-solid tree.
            if (pce.getPropertyName().equals("IMPORT_FILE_OK"))
            {
                BOMLineViewer bv = (BOMLineViewer)pce.getSource();
                Viewable vb = (Viewable)pce.getOldValue();
                SubSolidTree stree = (SubSolidTree)pce.getNewValue();
                // This call comes before the null check on bv, so it can receive a null viewer.
                loadSubSolidTree( bv, vb, stree, false );
                if(bv != null)
                {
                    // After the load, the map is replaced by the viewer's current solid tree map.
                    ssTMap = bv.getSolidTreeMap();
                }
                // The listener detaches itself only from the current load listener. Any other
                // viewer keeps it attached and logs instead.
                if(bv!=null && bv.equals(getLoadListener()))
                {
                    ((BOMLineViewer)getLoadListener()).removePropertyChangeListener(viewerFileImportListener);
                    logger.debug("removePropertyChangeListener");
                }
                else
                {
                    logger.debug("Can not remove listener- wrong viewer");
                }
            
            }
        }       
    }

    /**
     * Model index of the next column added; indexes are never reused.
     */
    private int nextModelIndex = 0;

    /**
     * Appends a column for each property (a "Type.property" entry or a BOM line property). The second array gives the widths in characters; an
     * entry that is not a number names a column whose width the new column takes (as when a
     * column replaces another). Without an entry a column is 15 characters wide.
     */
    protected void addColumns(String[] propertyNames, String[] widthsOrNames)
    {
        if (propertyNames == null)
            return;
        String[] qualified = new String[propertyNames.length];
        for (int i = 0; i < propertyNames.length; i++)
            qualified[i] = propertyNames[i].indexOf('.') >= 0 ? propertyNames[i] : "BOMLine." + propertyNames[i]; //$NON-NLS-1$
        String[] headers = getColumnHeaders(qualified);
        int averageCharWidth = getAverageCharWidth();
        for (int i = 0; i < propertyNames.length; i++)
        {
            // a column shows the line property its "Type.property" entry names
            String property = qualified[i].substring(qualified[i].indexOf('.') + 1);
            TableColumn column = new TableColumn(nextModelIndex++);
            column.setHeaderValue(headers != null && i < headers.length && headers[i] != null ? headers[i] : property);
            column.setIdentifier(property);
            int width = 15 * averageCharWidth;
            String entry = widthsOrNames != null && i < widthsOrNames.length ? widthsOrNames[i] : null;
            if (entry != null)
            {
                try
                {
                    width = Integer.parseInt(entry.trim()) * averageCharWidth;
                }
                catch (NumberFormatException e)
                {
                    for (int c = 0; c < getColumnModel().getColumnCount(); c++)
                    {
                        if (entry.equals(getColumnModel().getColumn(c).getIdentifier()))
                            width = getColumnModel().getColumn(c).getWidth();
                    }
                }
            }
            column.setWidth(width);
            column.setPreferredWidth(width);
            getColumnModel().addColumn(column);
            if (getTreeTableModel() != null)
                getTreeTableModel().setPropertyForIndex(column.getIdentifier(), column.getModelIndex());
        }
    }

    /**
     * Registers a listener told when a line requested to be shown has been shown.
     */
    public void addShowEventDoneListener(InterfaceShowEventDoneListener listener)
    {
        m_packUnpackUtility.m_showEventListners.add(listener);
    }

    public void removeShowEventDoneListener(InterfaceShowEventDoneListener listener)
    {
        m_packUnpackUtility.m_showEventListners.remove(listener);
    }

    /**
     * Tells the show listeners that the line has been shown. The list is copied first, since a
     * listener may remove itself.
     */
    protected void fireShowEventDone(TCComponentBOMLine line)
    {
        for (InterfaceShowEventDoneListener listener : new ArrayList<InterfaceShowEventDoneListener>(m_packUnpackUtility.m_showEventListners))
            listener.showEventDone(line);
    }

    /**
     * Runs the state change on the session's operation queue.
     */
    protected void queueStateChangeOperation(AbstractStateChangeOperation operation)
    {
        getSession().queueOperation(operation);
    }
}
