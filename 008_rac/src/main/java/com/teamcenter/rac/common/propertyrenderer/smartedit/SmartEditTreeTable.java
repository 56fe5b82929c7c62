/*
 * Shows a set of components as rows of a tree table whose columns are their properties, and writes
 * the edited values back to the server. Rows are added through the model, and their properties are
 * cached up front. Edits stay in the component nodes until saveValues collects them, either
 * through overwrite detection or as a plain property set or BOM markups. The modified maps are
 * built lazily and reset by saveValues and getModifiedProperties(false). The header renderer, the
 * header and table mouse listeners and the key handler share the pressed-column and tree-column
 * state, and the custom list selection model keeps the tree selection in step with the selected
 * rows.
 */
package com.teamcenter.rac.common.propertyrenderer.smartedit;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.treetable.TreeTableTreeSelectionModel;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Tree table in which each row shows a component and each column one of its properties. Edited values are kept in
 * the nodes until {@link #saveValues()} writes them back.
 */
public class SmartEditTreeTable extends JTreeTable implements ExpansionCompleteListener
{

    /**
     * Model index given to the next column that addColumns creates. It grows by one per column and
     * is never reset here, so columns added in later calls get indexes that do not repeat earlier
     * ones.
     */
    private int nextModelIndex = 0;

    /**
     * Lazily built map from each modified component to its modified properties. Null means it must
     * be rebuilt from the node tree on the next request; saveValues and
     * getModifiedProperties(false) set it back to null.
     */
    private Map<TCComponent, TCProperty[]> modifiedCmpsAndProperties;

    /**
     * Ownership changes per component, built in the same pass as the property map and reset
     * together with it, so the two are either both null or both present.
     */
    private Map<TCComponent, TCComponentGroupMember> modifiedCmpsAndOwnership;

    /**
     * Single renderer shared by every header column; it also holds the pressed column that both
     * mouse listeners and clearHeaderSelection change.
     */
    private final ButtonHeaderRenderer renderer;

    public SmartEditTreeTable(TCSession tcsession)
    {
        this(tcsession, null);
    }

    public SmartEditTreeTable(TCSession tcsession, String[] propertyNames)
    {
        this(tcsession, propertyNames, null);
    }

    public SmartEditTreeTable(TCSession session, String[] propertyNames, String[] columnHeaders)
    {
        // Columns are created only by addColumns, so automatic creation from the model is turned
        // off before the model is set.
        super(session);
        setAutoCreateColumnsFromModel(false);
        SmartEditTreeTableModel model = createModel();
        setModel(model);
        setRootVisible(false);
        setColumnSelectionAllowed(true);

        // The filter comes from the user's "Selection Criteria" preference; addRows later caches
        // the filter's values as properties.
        model.setFilter(getFiltersSetByUser());
        renderer = new ButtonHeaderRenderer();
        addMouseListener(new SmartEditTreeTableMouseListener());
        addHeaderListener();
        // The table listens to its own model so each node is expanded once its children have
        // finished loading.
        model.addExpansionCompleteListener(this);

        // The tree's selection model forwards row selection to the custom list model, and the same
        // list model is installed on the table, so the tree and the table share one row selection.
        TreeTableTreeSelectionModel tableTreeSelectionModel = (TreeTableTreeSelectionModel) getTree()
                .getSelectionModel();
        SmartEditTreeTableListSelectionModel tableListSelectionModel = new SmartEditTreeTableListSelectionModel(this);
        tableTreeSelectionModel.setListSelectionModel(tableListSelectionModel);
        setSelectionModel(tableListSelectionModel);

        // Without property names the table starts with no columns; the shorter constructors pass
        // null names and headers.
        if (propertyNames != null)
            addColumns(propertyNames, columnHeaders, null);

        setTreeCellRenderer(new TreeTableTreeCellRenderer(this)
        {
            // Use the width of the current tree column instead of the first column.
            public Dimension getPreferredSize()
            {
                Dimension d = super.getPreferredSize();
                TableColumnModel columnModel = treeTable.getTableColumnModel();
                // The base renderer sizes itself from column 0, so that width is swapped for the
                // current tree column's width; for example 300 wide with column 0 at 100 and the
                // tree column at 150 gives 350.
                int realWidth = d.width - columnModel.getColumn(0).getWidth()
                        + columnModel.getColumn(getTreeTableModel().getTreeColumn()).getWidth();
                return new Dimension(realWidth, d.height);
            }
        });

    }

    public void addRow(TCComponent cmp)
    {
        if (cmp != null)
        {
            // Wraps the single component in a one-element array so it goes through the same
            // caching and insertion path as addRows.
            TCComponent[] cmps = new TCComponent[1];
            cmps[0] = cmp;
            addRows(cmps);
        }
    }

    public void addRows(final TCComponent[] cmps)
    {
        if (cmps != null && cmps.length > 0)
        {
            // The filter map's values are passed as property names and loaded for all the
            // components in one call before any row is built.
            Map filterMap = ((SmartEditTreeTableModel) getModel()).getFilter();
            String[] props = (String[]) filterMap.values().toArray(new String[filterMap.size()]);
            if (props != null && props.length > 0)
                TCComponentType.cacheTCPropertiesSet(cmps, props, false);

            // Nodes are inserted and expanded later on the Swing event thread, so the rows may not
            // exist yet when this method returns.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    SmartEditTreeTableModel model = (SmartEditTreeTableModel) getModel();

                    for (TCComponent cmp : cmps)
                    {
                        model.insertNode(cmp);
                        // Each node is looked up by its component right after insertion and then
                        // expanded.
                        expandNode(model.getNode(cmp));
                    }
                }
            });
        }
    }

    public void clearHeaderSelection()
    {
        if (renderer != null)
        {
            // Repaints the header only when a column was actually shown as pressed; -1 means none
            // is.
            if (renderer.getPressedColumn() != -1)
            {
                renderer.setPressedColumn(-1);
                tableHeader.repaint();
            }
        }
    }

    public void expansionComplete(TreeTableNode node)
    {
        // Called by the model once a node's children are loaded.
        expandNode(node);
    }

    public String getColumnName(int col)
    {
        // The header value is the displayed name.
        return getColumnModel().getColumn(col).getHeaderValue().toString();
    }

    /**
     * Returns null for rows whose node is not a ComponentNode.
     */
    public TCComponent getComponentForRow(int row)
    {
        TreeTableNode node = getNodeForRow(row);
        if (node instanceof ComponentNode)
            return ((ComponentNode) node).getComponent();

        else
            return null;
    }

    public TCComponent[] getModifiedComponents()
    {
        // Passing true resets the modified flag on every node that is collected.
        return getModifiedComponents(true);
    }

    /**
     * @param keepModified Tells whether to keep the changes internally.
     * @return the modified components, or null if there are none.
     */
    private TCComponent[] getModifiedComponents(boolean keepModified)
    {
        // Fills the maps only if they are null; otherwise the cached maps are reused as they are.
        getModifiedComponentsAndProperties(keepModified);
        Set set = modifiedCmpsAndProperties.keySet();
        if (set.size() > 0)
        {
            // Order follows the map's key set; getModifiedProperties reads the same cached map, so
            // its rows line up with this array.
            return (TCComponent[]) set.toArray(new TCComponent[set.size()]);
        }
        else
        {
            return null;
        }
    }

    public TCProperty[][] getModifiedProperties()
    {
        return getModifiedProperties(true);
    }

    public TCProperty[][] getModifiedProperties(boolean keepModified)
    {
        // With keepModified false the cached maps are dropped so the next call rebuilds them from
        // the nodes' current state.
        if (!keepModified && modifiedCmpsAndProperties != null)
        {
            modifiedCmpsAndProperties.clear();
            modifiedCmpsAndProperties = null;
            modifiedCmpsAndOwnership.clear();
            modifiedCmpsAndOwnership = null;
        }
        TCProperty[][] props = null;
        // Row i of the result holds the properties of cmps[i]; the result stays null when nothing
        // is modified.
        TCComponent[] cmps = getModifiedComponents(keepModified);
        if (cmps != null && cmps.length > 0)
        {
            props = new TCProperty[cmps.length][];
            for (int i = 0; i < cmps.length; i++)
                props[i] = modifiedCmpsAndProperties.get(cmps[i]);
        }
        return props;
    }

    /**
     * @return TCProperty[] To return the modified TCProperties of the given TCComponent. If the TCComponent is not
     *         modified, it may cause null TCProperty[].
     */
    public TCProperty[] getModifiedProperties(TCComponent cmp, boolean keepModified)
    {
        // Rebuilds or reuses the cached maps, then looks the component up; the result is null for
        // a component with no modified properties.
        getModifiedProperties(keepModified);
        if (modifiedCmpsAndProperties != null && modifiedCmpsAndProperties.size() >= 1)
            return modifiedCmpsAndProperties.get(cmp);
        return null;
    }

    /**
     * The node comes from the model's component-to-node map, so only components already inserted
     * are found.
     */
    public ComponentNode getNode(TCComponent cmp)
    {
        // firstly get the underlying treetablemodel.
        SmartEditTreeTableModel treeTableModel = (SmartEditTreeTableModel) getTreeTableModel();
        // then get the node stored in the map of this treetablemodel
        return treeTableModel.getNode(cmp);
    }

    public TreeTableNode getRootNode()
    {
        return (TreeTableNode) ((SmartEditTreeTableModel) getTreeTableModel()).getRoot();
    }

    /**
     * Returns the tree node for the row, not a component.
     */
    public Object getRow(int row)
    {
        return getNodeForRow(row);
    }

    public void updateTreeTable(AIFComponentContext[] contexts)
    {
        TreeTableNode root = getRootNode();
        TCComponent cmpInNode = null;
        // With no contexts, every ComponentNode one level below the root has its children removed;
        // the nodes themselves stay.
        if (contexts == null || contexts.length == 0)
        {
            Enumeration children = root.children();
            while (children.hasMoreElements())
            {
                TreeTableNode child = (TreeTableNode) children.nextElement();
                if (!child.isRoot() && child instanceof ComponentNode)
                {
                    if (child.getLevel() == 1)
                        ((ComponentNode) child).removeChildren();
                }
            }
        }

        else
        {
            // For each context, the first ComponentNode found breadth-first whose component is the
            // very object of the context's parent (== comparison) gets the child; contexts whose
            // parent is not in the tree are ignored.
            for (AIFComponentContext aifcontext : contexts)
            {
                InterfaceAIFComponent parent = aifcontext.getParentComponent();
                Enumeration breadthfirst = root.breadthFirstEnumeration();
                while (breadthfirst.hasMoreElements())
                {
                    TreeTableNode node = (TreeTableNode) breadthfirst.nextElement();
                    if (!node.isRoot() && node instanceof ComponentNode)
                    {
                        cmpInNode = ((ComponentNode) node).getComponent();
                        if (parent == cmpInNode)
                        {
                            ((ComponentNode) node).addChild(aifcontext.getComponent());
                            break;
                        }
                    }
                }
            }
            // Only the branch that adds children validates and repaints here.
            validate();
            repaint();
        }
    }

    /**
     * The properties are added the model, so the column data could be displayed. The headers are added to configure the
     * displayed name other than the default property internal name.
     * 
     * @param propertyNames identifier names
     * @param headerNames
     * @param columnWidths column widths in characters
     */
    private void addColumns(String[] propertyNames, String[] headerNames, String[] columnWidths)
    {
        // The identifiers are copied so the caller's array is not shared with the columns.
        String[] identifiers = propertyNames.clone();
        String[] headers = headerNames;

        // Fall back to the localized property names when no headers are given.
        if (headerNames == null || headerNames.length == 0)
        {
            // getColumnHeaders returns null on failure, and the loop then uses the property names
            // as headers.
            headers = getColumnHeaders(propertyNames);
        }

        int charWidth = getAverageCharWidth();

        for (int i = 0; i < propertyNames.length; i++)
        {
            // Using the running counter keeps each column's model index distinct from all earlier
            // columns.
            TableColumn temp = new TableColumn(nextModelIndex++);
            if (headers == null)
                temp.setHeaderValue(propertyNames[i]);
            else
                temp.setHeaderValue(headers[i]);
            temp.setIdentifier(identifiers[i]);
            temp.setHeaderRenderer(renderer);
            int width = 0;
            if (columnWidths == null || columnWidths.length == 0)
            {
                // Widths are counted in characters and turned into pixels below; 15 characters at
                // an average of 7 pixels gives 105.
                width = 15; // Default column width is 15 characters.
            }
            else
            {
                String widthText = columnWidths[i];
                if (widthText != null && i >= columnWidths.length)
                    widthText = columnWidths[columnWidths.length - 1];
                width = Integer.parseInt(widthText);
            }
            temp.setWidth(width * charWidth);
            temp.setPreferredWidth(width * charWidth);
            getColumnModel().addColumn(temp);
            // Registers the property name for the column's model index, which the model uses to
            // find the value for that column.
            if (getTreeTableModel() != null)
                ((SmartEditTreeTableModel) getTreeTableModel())
                        .setPropertyForIndex(temp.getIdentifier(), temp.getModelIndex());
        }
    }

    /**
     * @return SmartEditTreeTableModel
     */
    private SmartEditTreeTableModel createModel()
    {
        return new SmartEditTreeTableModel();
    }

    private String[] getColumnHeaders(String[] propertyNames)
    {

        try
        {
            // Looks up display names for all the property names in one call.
            return getSession().getTextService().getTextValues(propertyNames);
        }
        catch (TCException e)
        {
            return null;
        }
    }

    protected JTableHeader createDefaultTableHeader()
    {
        JTableHeader tableHeader = new JTableHeader(columnModel);
        // Reordering is turned off, so the view column indexes that the listeners pass to
        // setTreeColumn keep the order in which the columns were added.
        tableHeader.setReorderingAllowed(false);
        tableHeader.setTable(this);
        return tableHeader;
    }

    private void addHeaderListener()
    {
        JTableHeader tableHeader = getTableHeader();
        // Pressing a header button makes that column the tree column and selects all its rows.
        tableHeader.addMouseListener(new HeaderListener(tableHeader, renderer));
    }

    private Map<String, String> getFiltersSetByUser()
    {
        Map filterMap = new HashMap();
        // Each preference entry holds a key and a value joined by a run of spaces.
        String[] criteria = getSession().getPreferenceService().getStringArray(0, "Selection Criteria");
        if (criteria == null || criteria.length <= 0)
        {
            return filterMap;
        }
        else
        {
            // Spaces are to separate name and real id.
            String sep = "          ";
            int idx = -1;
            String realName = null;
            String menuName = null;
            for (String crit : criteria)
            {
                idx = crit.indexOf(sep);

                // Entries that lack the separator, or start with it, are skipped; "a" followed by
                // the separator and "B" stores a -> B.
                if (idx > 0)
                {
                    realName = crit.substring(0, idx);
                    menuName = crit.substring(idx + sep.length());
                    filterMap.put(realName, menuName);
                }
                realName = null;
                menuName = null;
            }
            return filterMap;

        }
    }

    /**
     * Writes the modified property values and ownership changes of all nodes back to the components. BOM lines in
     * markup mode get markups instead of direct property changes.
     */
    public void saveValues() throws TCException
    {

        // Drops the cached maps so the save works on the nodes' current edits rather than on an
        // earlier snapshot.
        if (modifiedCmpsAndProperties != null)
        {
            modifiedCmpsAndProperties.clear();
            modifiedCmpsAndProperties = null;
            modifiedCmpsAndOwnership.clear();
            modifiedCmpsAndOwnership = null;
        }

        // The overwrite-detection path is taken only if an enclosing container supports data
        // integrity and at least one modified object can be checked out implicitly; otherwise the
        // plain path below runs.
        if (isTreeTableSupportsDataIntegrity())
        {
            Map<TCComponent, List<PropertyDetectOverwriteModel>> modifiedCompsAndPropsMap = getModifiedComponentsAndPropertiesMap();

            if (isAnyObjImplicitelyCheckoutable(modifiedCompsAndPropsMap.keySet()))
            {
                try
                {
                    // Sets the values while checking for concurrent changes, then refreshes the
                    // components and clears the caches of the saved properties.
                    TCComponentType.setPropertiesAndDetectOverwrite(modifiedCompsAndPropsMap, true);
                    TCComponentType.refresh(new ArrayList<TCComponent>(modifiedCompsAndPropsMap.keySet()));
                    clearTCPropertiesAndUpdateUIForSavedProperties(modifiedCompsAndPropsMap, null);
                }
                catch (TCException e)
                {

                    // The exception carries a map from component to its conflicting property
                    // names; the properties that did save are still cleared before the exception
                    // is rethrown.
                    Map conflicted = (Map) e.getInformation("conflicted properties map");

                    clearTCPropertiesAndUpdateUIForSavedProperties(modifiedCompsAndPropsMap, conflicted);
                    throw e;
                }
                // Ownership changes are not applied on this path.
                return;
            }
        }

        // These two calls build the maps once and mark the collected nodes unmodified; both arrays
        // come from the same map, so row i of propSet belongs to cmps[i].
        TCComponent[] cmps = getModifiedComponents();
        TCProperty[][] propSet = getModifiedProperties();
        if (cmps != null)
        {
            AbstractAIFOperation op = null;
            TCComponentBOMLine bomLine = null;

            // Only the first component decides between markup and a plain property set, and the
            // choice applies to all of them.
            if (cmps[0] instanceof TCComponentBOMLine)
            {
                boolean isInMarkupMode = false;
                bomLine = (TCComponentBOMLine) cmps[0];
                if (BOMMarkupHelper.inMarkupMode(bomLine))
                {
                    isInMarkupMode = BOMMarkupHelper.checkError(AIFUtility.getActiveDesktop().getShell(), bomLine,
                            BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt());
                    // If the markup check fails, nothing is saved, and that includes ownership
                    // changes.
                    if (!isInMarkupMode)
                        return;
                }

                if (isInMarkupMode)
                {
                    // Counts the supported properties in all rows first so the parameter array has
                    // the exact size needed.
                    int propertyCount = 0;
                    for (int r = 0; r < propSet.length; r++)
                        for (int i = 0; i < propSet[r].length; i++)
                        {
                            String propName = propSet[r][i].getPropertyName();
                            if (BOMMarkupHelper.isSupportedProperty(propName))
                                propertyCount++;
                        }

                    // When no modified property supports markup, the method returns without saving
                    // the other properties or the ownership.
                    if (propertyCount == 0)
                        return;

                    final BOMMarkup.CreateBOMMarkupParam[] inputParamList = new BOMMarkup.CreateBOMMarkupParam[propertyCount];
                    final TCComponentBOMLine markupLine = bomLine;
                    // Index k moves only when a supported property is added, filling the array
                    // from 0 to propertyCount - 1.
                    for (int i = 0, k = 0; i < cmps.length; i++)
                    {
                        bomLine = (TCComponentBOMLine) cmps[i];

                        for (int j = 0; j < propSet[i].length; j++)
                        {
                            String propName = propSet[i][j].getPropertyName();
                            if (BOMMarkupHelper.isSupportedProperty(propName))
                            {
                                BOMMarkup.CreateBOMMarkupParam inputParams = new BOMMarkup.CreateBOMMarkupParam();

                                inputParams.bomLine = bomLine;
                                inputParams.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
                                inputParams.propertyName = propName;
                                // The displayable form of the value is sent as the markup value.
                                inputParams.propertyValue = propSet[i][j].getDisplayableValue();
                                inputParams.inputObject = null;
                                inputParams.context = null;
                                inputParams.note = null;
                                inputParamList[k++] = inputParams;
                            }
                        }
                    }

                    op = new AbstractAIFOperation()
                    {
                        public void executeOperation()
                        {
                            BOMMarkupService service = BOMMarkupService.getService(markupLine.getSession());
                            SoaUtil.handlePartialErrors(service.createBOMMarkup(inputParamList).serviceData, this);
                        }
                    };
                    // The service call is queued on the first line's session rather than run here,
                    // so the markups may be created after this method returns.
                    markupLine.getSession().queueOperation(op);
                }
                else
                {
                    TCComponentType.setPropertiesSet(cmps, propSet);
                }
            }
            else
            {
                TCComponentType.setPropertiesSet(cmps, propSet);
            }
            // After the set or the queued markup, the components are refreshed and every distinct
            // modified property name is collected.
            TCComponentType.refresh(Arrays.asList(cmps));
            ArrayList<String> names = new ArrayList<String>();
            for (int i = 0; i < propSet.length; i++)
            {
                TCProperty[] ps = propSet[i];
                for (int j = 0; j < ps.length; j++)
                {
                    if (!names.contains(ps[j].getPropertyName()))
                        names.add(ps[j].getPropertyName());
                }
            }
            String nameArray[] = names.toArray(new String[names.size()]);
            List<TCComponent> temp = new ArrayList<TCComponent>(cmps.length);

            for (TCComponent cmp : cmps)
            {
                temp.add(cmp);
            }

            // Reloads the changed properties for all the components, then fires a change event on
            // each so listeners see the new values.
            TCComponentType.getTCPropertiesSet(temp, nameArray);
            TCComponentType.getPropertiesSet(temp, nameArray);
            for (TCComponent theCmp : cmps)
            {
                theCmp.firePropertyChangeEvent(nameArray);
            }
        }
        // Ownership changes run after the property save; an entry with a null group member is
        // skipped.
        if (modifiedCmpsAndOwnership != null)
        {
            Set set = modifiedCmpsAndOwnership.keySet();
            if (!set.isEmpty())
            {
                TCComponent changedCmps[] = (TCComponent[]) set.toArray(new TCComponent[set.size()]);
                for (int i = 0; i < changedCmps.length; i++)
                {
                    TCComponentGroupMember tccomponentgroupmember = modifiedCmpsAndOwnership
                            .get(changedCmps[i]);
                    if (tccomponentgroupmember != null)
                    {
                        // Each changed component gets the user and group of its chosen group
                        // member.
                        changedCmps[i].changeOwner(tccomponentgroupmember.getUser(), tccomponentgroupmember.getGroup());
                    }
                }
            }
        }
    }

    /**
     * Returns true at the first implicitly checkoutable component; an empty set gives false, so
     * the plain save path is used.
     */
    private boolean isAnyObjImplicitelyCheckoutable(Set<TCComponent> modifiedComps)
    {
        for (TCComponent comp : modifiedComps)
        {
            ViewEditHelper helper = new ViewEditHelper(comp.getSession());
            if (ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(helper.getUnderlyingObjectState(comp)))
            {
                return true;
            }
        }

        return false;
    }

    private void getModifiedComponentsAndProperties(boolean keepModified)
    {
        // Runs only when the maps are null, so later calls return the same snapshot until
        // something resets them.
        if (modifiedCmpsAndProperties == null)
        {
            modifiedCmpsAndProperties = new HashMap<TCComponent, TCProperty[]>();
            modifiedCmpsAndOwnership = new HashMap<TCComponent, TCComponentGroupMember>();
            Enumeration enumeration = getRootNode().breadthFirstEnumeration();
            TreeTableNode node = null;
            while (enumeration.hasMoreElements())
            {
                node = (TreeTableNode) enumeration.nextElement();
                // The root is skipped because it holds no component.
                if (!node.isRoot()) // not root
                {
                    if (node instanceof ComponentNode)
                    {
                        if (((ComponentNode) node).propertiesModified())
                        {
                            if (((ComponentNode) node).getModifiedProperties() != null)
                            {
                                ((ComponentNode) node).saveModification();
                                modifiedCmpsAndProperties.put(((ComponentNode) node).getComponent(),
                                        ((ComponentNode) node).getModifiedProperties());
                            }
                            if (((ComponentNode) node).getChangedOwnership() != null)
                            {
                                modifiedCmpsAndOwnership.put(((ComponentNode) node).getComponent(),
                                        ((ComponentNode) node).getChangedOwnership());
                            }

                            // With keepModified true the node is marked unmodified once it has
                            // been collected.
                            if (keepModified)
                                ((ComponentNode) node).setModified(false);
                        }
                    }
                }
            }
        }
    }

    private Map<TCComponent, List<PropertyDetectOverwriteModel>> getModifiedComponentsAndPropertiesMap()
    {
        // Built fresh on each call and leaves the nodes' modified flags alone; saveValues clears
        // them only after the save succeeds.
        Map<TCComponent, List<PropertyDetectOverwriteModel>> modifiedCompsAndPropsMap = new HashMap<TCComponent, List<PropertyDetectOverwriteModel>>();

        Enumeration enumeration = getRootNode().breadthFirstEnumeration();
        TreeTableNode node = null;
        while (enumeration.hasMoreElements())
        {
            node = (TreeTableNode) enumeration.nextElement();
            if (!node.isRoot()) // not root
            {
                // Nodes are adapted to ComponentNode rather than type-checked, so any node that
                // adapts to one is included.
                ComponentNode compNode = AdapterUtil.getAdapter(node, ComponentNode.class);

                if (compNode != null && compNode.propertiesModified())
                {
                    modifiedCompsAndPropsMap.put(compNode.getComponent(), compNode.getModifiedPropertyList());
                }
            }
        }

        return modifiedCompsAndPropsMap;
    }

    /**
     * Ignores shift or control clicks on a column other than the selected columns.
     */
    protected void processMouseEvent(MouseEvent event)
    {
        int id = event.getID();

        // With shift or control held, a press or click is dropped unless every selected column is
        // the one under the mouse; for example, with column 2 selected a control-click in column 3
        // is ignored, which keeps multi-selection within one column.
        if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_CLICKED)
        {

            Point p = event.getPoint();
            // Get the column under mouse.
            int col = columnAtPoint(p);
            if (event.isShiftDown() || event.isControlDown())
            {
                int[] indexes = getSelectedColumns();
                for (int index : indexes)
                {
                    if (index != col)
                    {
                        event.consume();
                        return;
                    }
                }

            }

        }
        super.processMouseEvent(event);
    }

    /**
     * On release of the left, right or tab key, makes the selected column the tree column and selects the current
     * row.
     */
    protected void processKeyEvent(KeyEvent event)
    {
        int keyCode = event.getKeyCode();

        // Releases of the left, right or tab key are handled here and not passed to the
        // superclass; every other key event goes to the superclass.
        if (event.getID() == KeyEvent.KEY_RELEASED
                && (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_TAB))
        {

            int column = getSelectedColumn();
            int row = getSelectedRow();
            if (column != -1 && row != -1)
            {
                ListSelectionModel selectionModel = getSelectionModel();
                ((SmartEditTreeTableModel) getTreeTableModel()).setTreeColumn(column);
                changeSelection(row, column, false, false);
                selectionModel.setSelectionInterval(row, row);
                repaint();
            }

        }
        else
        {
            super.processKeyEvent(event);
        }
    }

    private boolean isTreeTableSupportsDataIntegrity()
    {
        // Check if parent component implements IDataIntegrityEditing interface.
        boolean isSupportsDataIntegrity = false;

        // Walks up the container chain; the first container that adapts to IDataIntegrityEditing
        // decides, and with none the result is false.
        Container parent = getParent();
        while (parent != null)
        {
            IDataIntegrityEditing editor = AdapterUtil.getAdapter(parent,
                    IDataIntegrityEditing.class);

            if (editor != null)
            {
                isSupportsDataIntegrity = editor.isDataIntegritySupported();
                break;
            }
            parent = parent.getParent();
        }

        return isSupportsDataIntegrity;
    }

    private void clearTCPropertiesAndUpdateUIForSavedProperties(
            Map<TCComponent, List<PropertyDetectOverwriteModel>> modifiedCompsAndPropsMap, Map conflicted)
            throws TCException
    {
        // A null conflict map means every modified property was saved.
        Set conflictedComponents = conflicted != null ? conflicted.keySet() : null;
        Set components = modifiedCompsAndPropsMap.keySet();
        Set<String> savedProperties = new HashSet<String>();
        for (Object element : components)
        {
            TCComponent comp = (TCComponent) element;
            ComponentNode node = getNode(comp);
            List propList = (List) modifiedCompsAndPropsMap.get(comp);
            String conflictedProps[] = conflicted != null ? (String[]) conflicted.get(comp) : null;
            List conflictedPropertiesList = conflictedProps != null ? Arrays.asList(conflictedProps) : null;
            List props = new ArrayList(propList.size());
            for (Object propList1 : propList)
            {
                PropertyDetectOverwriteModel detectOverwriteModel = (PropertyDetectOverwriteModel) propList1;
                String propName = detectOverwriteModel.getPropertyName();
                // Only properties that did not conflict are treated as saved and cleared from the
                // node's cache.
                if (conflictedPropertiesList == null || !conflictedPropertiesList.contains(propName))
                {
                    props.add(propName);
                    savedProperties.add(propName);
                    // Must clear cached object after successful set property
                    // operation for each property or otherwise the property
                    // value will get cached and must be explicitly cleared.
                    node.clearCachedProperty(propName);
                }
            }
            if (!props.isEmpty())
            {
                // Clear all cached props in tccomp together
                comp.clearCache((String[]) props.toArray(new String[props.size()]));
            }
            // A component listed in the conflict map stays modified, so its unsaved edits remain
            // in the node.
            if (conflictedComponents == null || !conflictedComponents.contains(comp))
            {
                // Set node to not modified after save is complete only if there is
                // no mod/write conflict for any property on this component.
                if (node != null)
                    node.setModified(false);
            }
        }
        // Reloads the saved properties for all the modified components, including those with
        // conflicts, so their saved values are current.
        TCComponentType.getTCPropertiesSet(
                new ArrayList(modifiedCompsAndPropsMap.keySet()),
                savedProperties.toArray(new String[savedProperties.size()]));
    }

    /**
     * One button is reused to paint every header cell; the cell whose column equals pushedColumn
     * is drawn pressed, with system colors.
     */
    private class ButtonHeaderRenderer extends JButton implements TableCellRenderer
    {

        private Color foregroundColor;
        private Color backgroundColor;
        private int pushedColumn = -1;

        public ButtonHeaderRenderer()
        {
            // The default foreground and background are captured at construction so cells that are
            // not pressed can be set back to them.
            setMargin(new Insets(0, 0, 0, 0));
            if (foregroundColor == null)
                foregroundColor = getForeground();
            if (backgroundColor == null)
                backgroundColor = getBackground();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col)
        {

            setText(value == null ? "" : value.toString()); //$NON-NLS-1$
            // A pushedColumn of -1 matches no column, so no header is drawn pressed.
            boolean isPressed = col == pushedColumn;
            getModel().setPressed(isPressed);
            getModel().setArmed(isPressed);

            if (isPressed)
            {
                setForeground(SystemColor.activeCaptionText);
                setBackground(SystemColor.controlShadow);
            }
            else
            {
                setForeground(foregroundColor);
                setBackground(backgroundColor);
            }
            return this;

        }

        public void setPressedColumn(int col)
        {
            pushedColumn = col;
        }

        public int getPressedColumn()
        {
            return pushedColumn;
        }

    }

    private class HeaderListener extends MouseAdapter
    {

        private JTableHeader header;
        private ButtonHeaderRenderer renderer;

        public HeaderListener(JTableHeader header, ButtonHeaderRenderer renderer)
        {
            this.header = header;
            this.renderer = renderer;
        }

        public void mousePressed(MouseEvent e)
        {
            // Only a plain left press with no other modifier counts. The pressed column becomes
            // the tree column, and the selection in that column is set from row 0 to the last
            // row.
            if (e.getModifiers() == InputEvent.BUTTON1_MASK)
            {
                int col = header.columnAtPoint(e.getPoint());
                renderer.setPressedColumn(col);
                header.repaint();

                // The index is taken from the column model at the press position and used as the
                // new tree column.
                int columnIndex = getColumnModel().getColumnIndexAtX(e.getX());
                ((SmartEditTreeTableModel) getTreeTableModel()).setTreeColumn(columnIndex);

                int row = getRowCount();

                ListSelectionModel selectionModel = getSelectionModel();

                changeSelection(0, columnIndex, false, false);
                // Selects rows 0 to the last row through the custom list model, which clears the
                // tree paths when the selected column is not 0.
                selectionModel.setSelectionInterval(0, row - 1);
            }
        }
    }

    // Keeps the tree selection in step with the row selection.
    private class SmartEditTreeTableListSelectionModel extends DefaultListSelectionModel
    {
        private TreeTableTreeSelectionModel tsm;

        private SmartEditTreeTable treeTable;

        public SmartEditTreeTableListSelectionModel(SmartEditTreeTable treeTable)
        {
            this.treeTable = treeTable;
            // Keeps the tree selection model so row selections can be mirrored into tree paths.
            tsm = treeTable.getTreeSelectionModel();
        }

        public void setSelectionInterval(int index0, int index1)
        {

            int[] sColumns = treeTable.getColumnModel().getSelectedColumns();
            // Does nothing when no column is selected; otherwise the first selected column
            // decides, and any column but 0 clears the tree paths before the rows are selected.
            if (sColumns != null && sColumns.length > 0)
            {
                int col = sColumns[0];
                if (col != 0)
                {
                    TreePath[] selectedPaths = tsm.getSelectionPaths();
                    tsm.removeSelectionPaths(selectedPaths);
                }
                super.setSelectionInterval(index0, index1);
            }

        }

        /**
         * Adds the paths at each index in the specified range.
         */
        public void addSelectionInterval(int index0, int index1)
        {
            // Adds the tree path of each row from index0 to index1 inclusive before the list
            // selection is extended.
            for (int counter = index0; counter <= index1; counter++)
            {
                TreePath selectedPath = treeTable.getPathForRow(counter);
                tsm.addSelectionPath(selectedPath);
            }
            super.addSelectionInterval(index0, index1);
        }

    }

    private class SmartEditTreeTableMouseListener extends MouseAdapter
    {

        /**
         * This does the re-rendering of the button to unhighlight the table header buttons when a click is registered
         * elsewhere
         */
        public void mousePressed(MouseEvent event)
        {
            // Any press in the table body removes the pressed look from the header.
            renderer.setPressedColumn(-1);
            tableHeader.repaint();
        }

        public void mouseClicked(MouseEvent event)
        {
            Point point = event.getPoint();
            int columnNumber = columnAtPoint(point);

            int rowNumber = rowAtPoint(point);
            if (event.getClickCount() == 1)
            {
                // A single click makes the clicked column the tree column.
                if (getTreeTableModel().getTreeColumn() != columnNumber)
                    ((SmartEditTreeTableModel) getTreeTableModel()).setTreeColumn(columnNumber);
                // Compares the modifier value against BUTTON1_MASK and excludes shift and control,
                // so a plain click narrows the selection to the clicked row and cell.
                if (event.getModifiers() >= InputEvent.BUTTON1_MASK && !event.isShiftDown() && !event.isControlDown())

                {
                    ListSelectionModel treeRowSelectionModel = getSelectionModel();
                    changeSelection(rowNumber, columnNumber, false, false);
                    treeRowSelectionModel.setSelectionInterval(rowNumber, rowNumber);

                }
            }
        }
    }

}
