/*
 * Shows components as a tree table whose first column is the tree and whose other columns are
 * component properties, with the column layout read from and written back to two session
 * preferences. Construction either wraps a given model or builds an empty-rooted model from those
 * preferences, then installs the tree renderer, header and mouse listeners, and drag-and-drop
 * listeners. Children are loaded on demand: setRoot and tree expansion call processExpand, and
 * processComponentEvents inserts, removes, refreshes or flags the lines that match each event.
 * Column insert, replace and remove requests rebuild the whole column set on the event thread
 * through setNewColumns, which also saves the new layout. The session, both preference keys and
 * the BOM window held here are shared by these paths.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeLine;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.common.AIFTreeTable;
import com.teamcenter.rac.aif.common.AIFTreeTableModel;
import com.teamcenter.rac.aif.common.AIFTreeTableModelAdapter;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentIncrementalChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.commands.print.StructurePrintDialog;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.table.TableColumnCustomizationPopupMenu;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.core.runtime.Assert;

public class TCTreeTable extends AIFTreeTable implements TableColumnCustomizationListener, InterfaceTCDnD,
        InterfaceAIFComponentEventListener {
    /**
     * Gates saveChangesToPrefs: when false, column moves and resizes are never written back to
     * preferences.
     */
    private boolean bStored = true;
    /**
     * Preference keys for the visible column ids and for their widths in characters; a null key
     * means that half of the layout is neither shown in the header popup as savable nor written.
     */
    private String prefNameKey;
    private String prefWidthKey;
    private DefaultTableCellRenderer defaultCellRender;
    /**
     * LoadPartListener instances notified when a check box is toggled; addLoadPartListener keeps
     * the list free of duplicates.
     */
    private final List<LoadPartListener> listeners = new ArrayList<LoadPartListener>();
    /**
     * Passed to every TCTreeLine made by createTreeLine, so it must be set before lines are
     * created to reach them.
     */
    private TCComponentBOMWindow bomWindow;
    /**
     * May be set here, in setRoot, in loadColumnPreferenceValue or by setSession; saving
     * preferences and column actions do nothing while it is null.
     */
    private TCSession m_session;

    public TCTreeTable(AIFTreeTableModel model)
    {
        super(model);
        // The session is taken from the root's component when the root is a line wrapping a
        // TCComponent; otherwise m_session stays null and preference saving is skipped until a
        // session is set.
        Object root = model.getRoot();
        if (root instanceof AIFTreeLine)
        {
            InterfaceAIFComponent comp = ((AIFTreeLine) root).getComponent();
            if ((m_session == null) && (comp instanceof TCComponent)) {
                m_session = ((TCSession) comp.getSession());
            }

        }

        addEventListeners();
        // These anonymous overrides take colors only for AIFTreeLine values and return null for
        // other nodes, narrowing the AIFTreeNode test in CheckRenderer.
        setTreeCellRenderer(new CheckRenderer()
        {
            public Color getNodeBackgroundColor(Object val, boolean select)
            {
                Color color = null;
                if (val instanceof AIFTreeLine)
                {
                    color = TCTreeTable.this.getBackgroundColorForComponent(((AIFTreeLine) val).getComponent(), select);
                }
                return color;
            }

            public Color getNodeForegroundColor(Object val, boolean select)
            {
                Color color = null;
                if (val instanceof AIFTreeLine)
                {
                    color = TCTreeTable.this.getForegroundColorForComponent(((AIFTreeLine) val).getComponent(), select);
                }
                return color;
            }
        });
        // Renderers must follow the model setup because setColumnRenderers reads the column count
        // and the name of column 0.
        setColumnRenderers();
        setColumnEditors();
        addMouseListerner();
        // The check boxes start hidden, so mousePressed ignores clicks until
        // setCheckRendererEnabled(true) is called.
        setCheckRendererEnabled(false);
        TCDnDAdapter.addDragListener(this);
        TCDnDAdapter.addDropListener(this);
    }

    public TCTreeTable(TCSession session, String prefNameKey, String prefWidthKey)
    {
        // Builds the model from the stored column preferences first; the renderer and listener
        // setup below depends on the columns it creates.
        loadColumnPreferenceValue(session, prefNameKey, prefWidthKey);
        addEventListeners();
        setTreeCellRenderer(new CheckRenderer()
        {
            public Color getNodeBackgroundColor(Object val, boolean select)
            {
                Color color = null;
                if (val instanceof AIFTreeLine)
                {
                    color = TCTreeTable.this.getBackgroundColorForComponent(((AIFTreeLine) val).getComponent(), select);
                }
                return color;
            }

            public Color getNodeForegroundColor(Object val, boolean select)
            {
                Color color = null;
                if (val instanceof AIFTreeLine)
                {
                    color = TCTreeTable.this.getForegroundColorForComponent(((AIFTreeLine) val).getComponent(), select);
                }
                return color;
            }
        });
        setColumnRenderers();
        setColumnEditors();
        addMouseListerner();
        setCheckRendererEnabled(false);
        TCDnDAdapter.addDragListener(this);
        TCDnDAdapter.addDropListener(this);
    }

    public TCTreeTable(TCSession session)
    {
        // Uses the same two default preference keys that loadColumnPreferenceValue substitutes for
        // null keys.
        this(session, "PortalPSEColumnsShownPref", "PortalPSEShownColumnWidthsPref");
    }

    public void setRoot(TCTreeLine root)
    {
        AIFTreeTableModelAdapter adap = (AIFTreeTableModelAdapter) getModel();
        // A null root is ignored and the current root kept.
        if (root != null) {
            adap.setRoot(root);
            if (root != null)
            {
                AIFTreeLine rootNode = (AIFTreeLine) root;
                InterfaceAIFComponent comp = rootNode.getComponent();
                if ((m_session == null) && (comp instanceof TCComponent)) {
                    m_session = ((TCSession) comp.getSession());
                }

                // The root's children are loaded immediately; lines below it load later when
                // expanded.
                if (comp != null)
                {
                    processExpand(rootNode);
                }
            }
        }
    }

    public void setColumnRenderers()
    {
        // The table is unregistered and registered again around the renderer change, so tooltips
        // pick up the renderers installed below.
        ToolTipManager.sharedInstance().unregisterComponent(this);
        int n = getColumnCount();
        if (defaultCellRender == null)
        {
            // One renderer instance is created lazily and shared by all non-tree columns across
            // repeated calls, such as after setNewColumns.
            defaultCellRender = new DefaultTableCellRenderer() {

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column)
                {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    super.setForeground(getForegroundColorForRow(row, isSelected));
                    super.setBackground(getBackgroundColorForRow(row, isSelected));

                    FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
                    // A tooltip with the full text appears only when the text is wider than the
                    // cell minus 4 pixels; for example, text 120 pixels wide in a 100-pixel cell
                    // exceeds the 96-pixel limit and gets a tooltip.
                    int widthInPixel = fontMetrics.stringWidth(value.toString());
                    int columnWidthInPixel = table.getCellRect(row, column, false).width - 4;
                    if (widthInPixel > columnWidthInPixel)
                    {
                        this.setToolTipText(value.toString());
                    }
                    else
                    {
                        this.setToolTipText(null);
                    }

                    return this;
                }
            };
        }
        // Starts at 1 because column 0 is rendered by the tree itself.
        for (int i = 1; i < n; ++i)
        {
            TableColumn tc = this.getColumn(this.getColumnName(i));
            tc.setCellRenderer(defaultCellRender);
        }
        TableColumn tc = this.getColumn(getColumnName(0));
        tc.setCellRenderer(tree);
        // The tree renderer is told which property the first column shows, so it follows column 0
        // after any rebuild.
        setTreeRendererPropertyName(getColumnIdentify(0));
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public void setColumnEditors()
    {
    }

    public void addLoadPartListener(LoadPartListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeLoadPartListener(LoadPartListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    public ImageIcon getIconForComponent(InterfaceAIFComponent comp)
    {
        return null;
    }

    public void setStored(boolean bStored)
    {
        this.bStored = bStored;
    }

    public void setColumnPreferenceKeys(String prefNameKey, String prefWidthKey)
    {
        this.prefNameKey = prefNameKey;
        this.prefWidthKey = prefWidthKey;
    }

    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // For an incremental change on a BOM line, the node is looked up by the line's item
        // revision instead of the line itself; a failure there is printed and leaves node null,
        // which skips the event.
        for (AIFComponentEvent event : events)
        {
            TCComponent component = (TCComponent) event.getComponent();
            AIFTreeLine node = null;
            if ((event instanceof AIFComponentIncrementalChangeEvent)
                    && (component instanceof TCComponentBOMLine)) {
                try {
                    node = findNode(((TCComponentBOMLine) component).getItemRevision());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                node = findNode(component);
            }
            if ((component != null) && (node != null))
            {
                // The branches are tested in this order, so an event matching an earlier class
                // never reaches a later branch.
                if (event instanceof AIFComponentDeleteEvent)
                {
                    removeNode(node);
                }
                else if (event instanceof AIFComponentAddChildEvent)
                {
                    // Selection is captured before the insert so it can be reapplied after the
                    // tree structure changes.
                    AIFTreeLine[] selectedNodes = getSelectedLines();
                    AIFComponentAddChildEvent addedEvent = (AIFComponentAddChildEvent) event;

                    TCComponent newChild = (TCComponent) addedEvent.getAddedChild();
                    TCComponent sibling = (TCComponent) addedEvent.getSibling();
                    int newChildIndex = 0;
                    int i = 0;
                    TCTreeLine nodeChild;
                    boolean childFound = false;
                    // Scans existing children: the new child goes just after the sibling, and the
                    // scan stops if the child is already present. With children A, S, B and
                    // sibling S at position 1, newChildIndex becomes 2; if the sibling is not
                    // found the child goes first.
                    for (Enumeration children = node.children(); children.hasMoreElements();)
                    {
                        nodeChild = (TCTreeLine) children.nextElement();
                        if (nodeChild.getComponent() == sibling) {
                            newChildIndex = i + 1;
                        }
                        if (nodeChild.getComponent() == newChild)
                        {
                            childFound = true;
                            break;
                        }
                        i++;
                    }
                    if (!childFound)
                    {
                        insertNode(node, createTreeLine(new AIFComponentContext(node.getComponent(), newChild, ""), getColumnIdentifiers()), newChildIndex);
                        if ((selectedNodes != null) && (selectedNodes.length > 0))
                        {
                            // Selection is reapplied a second time after pending events, once the
                            // insert has been processed on the event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    setSelected(selectedNodes);
                                }
                            });
                        }
                    }
                    if ((selectedNodes != null) && (selectedNodes.length > 0)) {
                        setSelected(selectedNodes);
                    }
                }

                else if (event instanceof AIFComponentPropertyChangeEvent)
                {
                    node.refreshPropertyCache();
                }
                else if (event instanceof AIFComponentChangeEvent)
                {
                    reorderChildren(node);
                }
                else if (event instanceof AIFComponentIncrementalChangeEvent) {
                    int changeType = ((AIFComponentIncrementalChangeEvent) event).changeType();
                    TCComponent parentComponent = (TCComponent) ((AIFComponentIncrementalChangeEvent) event).getParentComponent();
                    String context = ((AIFComponentIncrementalChangeEvent) event).getContext();
                    AIFTreeLine[] nodes = null;

                    if ((component instanceof TCComponentBOMLine)) {
                        try {
                            nodes = findNodes(((TCComponentBOMLine) component).getItemRevision());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        nodes = findNodes(component);
                    }
                    // Every line showing the component (or its item revision) is flagged, not only
                    // the one found above; Assert.isNotNull throws if the lookup left nodes null.
                    Assert.isNotNull(nodes);
                    for (AIFTreeLine nodeList : nodes) {
                        AIFComponentContext cont = nodeList.getContextComponent();
                        TCComponent compParent = (TCComponent) cont.getParentComponent();
                        String compContext = (String) cont.getContext();
                        // Types 1 and 2 set the add or remove flag only for non-BOM-line
                        // components whose line has the same parent component and context string
                        // as the event; types 3 and 4 flag every found line; type 5 clears all
                        // four flags.
                        if ((changeType == 1)
                                && (!(component instanceof TCComponentBOMLine))
                                && (compParent == parentComponent)
                                && (compContext.equals(context))) {
                            ((TCTreeLine) nodeList).setIncrementalChangeAdd(true);
                        } else
                            if ((changeType == 2)
                                    && (!(component instanceof TCComponentBOMLine))
                                    && (compParent == parentComponent)
                                    && (compContext.equals(context))) {
                                ((TCTreeLine) nodeList).setIncrementalChangeRemove(true);
                            } else if (changeType == 3)
                                ((TCTreeLine) nodeList).setIncrementalChangeCreate(true);
                            else if (changeType == 4)
                                ((TCTreeLine) nodeList).setIncrementalChangeDelete(true);
                            else if (changeType == 5) {
                                ((TCTreeLine) nodeList).setIncrementalChangeAdd(false);
                                ((TCTreeLine) nodeList).setIncrementalChangeRemove(false);
                                ((TCTreeLine) nodeList).setIncrementalChangeCreate(false);
                                ((TCTreeLine) nodeList).setIncrementalChangeDelete(false);
                            }
                        // Each found line is refreshed whether or not a flag changed.
                        refreshNode(nodeList);
                    }


                }

                // Runs only when both the component and its node were found.
                validate();
                repaint();
            }
        }
    }

    /**
     * Returns ids in view order, mapping each view column to its model column so moved columns are
     * saved where the user placed them; returns null when there are no columns.
     */
    public String[] getColumnOtherIds()
    {
        String[] ids = null;
        int columnCount;

        if ((columnCount = getColumnCount()) > 0)
        {
            ids = new String[columnCount];
            for (int i = 0; i < columnCount; i++)
            {
                ids[i] = modelAdapter.getColumnOtherID(convertColumnIndexToModel(i));
            }
            return ids;
        }
        return ids;
    }

    /**
     * The actual write is queued as a session operation, so this method returns before preferences
     * change.
     */
    public synchronized void saveChangesToPrefs()
    {
        if ((!bStored) || (m_session == null)) {
            return;
        }

        m_session.queueOperation(new AbstractAIFOperation(this.m_reg.getString("saveTreeTablePreference"))
        {
            public void executeOperation() {
                // Nothing is saved when neither key is set, such as after the model-based
                // constructor.
                if ((prefNameKey == null) && (prefWidthKey == null))
                {
                    return;
                }
                DefaultTableColumnModel currTableColumnModel
                = (DefaultTableColumnModel) TCTreeTable.this.getColumnModel();
                int cc = currTableColumnModel.getColumnCount();
                String[] columns = new String[cc];
                String[] widths = new String[cc];
                boolean columnChanged = false, widthChanged = false;

                // columnNames and columnWidths are inherited caches of the last known layout; they
                // are created here on first use and compared against on each save so unchanged
                // layouts are not written.
                if (columnNames == null) {
                    columnNames = new String[cc];
                }
                if (columnWidths == null) {
                    columnWidths = new int[cc];
                }

                for (int i = 0; i < cc; i++)
                {
                    int w = currTableColumnModel.getColumn(i).getWidth();
                    // charWidth is computed once, as the average pixel width of 'w' and 'a', and
                    // reused for later saves.
                    if (charWidth == 0) {
                        FontMetrics fm = TCTreeTable.this.getFontMetrics(TCTreeTable.this.getFont());
                        charWidth = (fm.charWidth('w') + fm.charWidth('a')) / 2;
                    }
                    // Widths are stored in characters, not pixels: a 150-pixel column with
                    // charWidth 7 is saved as 21.
                    int numberOfChar = w / charWidth;

                    if (columnWidths[i] != numberOfChar)
                    {
                        columnWidths[i] = numberOfChar;
                        widthChanged = true;
                    }
                    widths[i] = numberOfChar + "";

                    columns[i] = TCTreeTable.this.getColumnName(i);
                    if ((columnNames[i] == null) || (columnNames[i].equals(columns[i]) == false))
                    {
                        columnNames[i] = columns[i];
                        columnChanged = true;
                    }
                }

                try
                {
                    if ((columnChanged) || (widthChanged))
                    {
                        TCPreferenceService ps = ((TCSession) getSession()).getPreferenceService();
                        if (prefNameKey != null)
                        {
                            // The name preference receives column ids from getColumnOtherIds even
                            // though change detection compares display names.
                            String[] ids = TCTreeTable.this.getColumnOtherIds();
                            ps.setStringArray(0, prefNameKey, ids);
                        }
                        if (prefWidthKey != null)
                        {
                            ps.setStringArray(0, prefWidthKey, widths);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void columnMoved(TableColumnModelEvent tableColumnModelEvent)
    {
        // After a move, reorderTreeColumn puts the tree column back first.
        super.columnMoved(tableColumnModelEvent);
        reorderTreeColumn();
    }

    public void setCheckRendererEnabled(boolean enable)
    {
        // Has effect only when the tree's renderer is a TCTreeCheckRenderer; with any other
        // renderer the call is ignored.
        TreeCellRenderer rend = tree.getCellRenderer();
        if (rend instanceof TCTreeCheckRenderer)
        {
            ((TCTreeCheckRenderer) rend).setCheckEnabled(enable);
        }
    }

    public boolean isCellEditable(int i, int j)
    {
        // Column 0 follows the tree table's own rule; every other column reports editable, and
        // setValueAt decides whether an edit is kept.
        if (j == 0)
        {
            return super.isCellEditable(i, j);
        }
        else
        {
            return true;
        }
    }

    public void setPartChecked(InterfaceAIFComponent component, boolean status)
    {
        if (component == null)
        {
            return;
        }
        // Only lines that are TCTreeLine instances can carry a check status; other lines and
        // missing components are ignored.
        AIFTreeLine node = findNode(component);
        if ((node != null) && (node instanceof TCTreeLine))
        {
            TCTreeLine tl = (TCTreeLine) node;
            // true maps to select status 1 and false to 0.
            int emStatus = 0;
            if (status)
            {
                emStatus = 1;
            }
            tl.setSelectStatus(emStatus);
            validate();
            repaint();
        }
    }

    public void setPartChecked(InterfaceAIFComponent[] components, boolean status)
    {
        // A null or empty array is ignored; each element is then handled as a single component, so
        // null elements are skipped.
        if ((components == null) || (components.length <= 0))
        {
            return;
        }

        for (InterfaceAIFComponent comp : components)
        {
            setPartChecked(comp, status);
        }

    }


    public void setValueAt(Object aValue, int row, int column)
    {
        InterfaceAIFComponent component = getComponentForRow(row);
        if ((component != null) && (component instanceof TCComponent))
        {
            String columnKey = getColumnIdentify(column);
            String newValue = aValue.toString();
            // The value reaches the model only when setComponentProperty reports success; as
            // defined here it returns false, so a subclass must override it for edits to be kept.
            if (setComponentProperty((TCComponent) component, columnKey, newValue))
            {
                super.setValueAt(aValue, row, column);
            }
        }
    }

    public void paste(TCComponent[] srcComps, TCComponent[] targetComps, String action)
    {
    }

    /**
     * Hook for subclasses to write a property; returning true lets setValueAt store the value in
     * the table.
     */
    protected boolean setComponentProperty(TCComponent comp, String key, String value)
    {
        return false;
    }

    /**
     * Hook called on double click with the cell's column key and value.
     */
    protected boolean editInPlace(InterfaceAIFComponent comp, String key, Object value)
    {
        return true;
    }

    protected void addMouseListerner()
    {
        // The handler below and the shared popup listener are both attached, so each mouse event
        // reaches both.
        this.addMouseListener(new MouseEventHandler());
        this.addMouseListener(SWTLegacyPopupListener.getInstance());
    }

    private class MouseEventHandler extends MouseAdapter
    {
        public MouseEventHandler()
        {
        }

        public void mouseClicked(MouseEvent e)
        {
            int rowIndex = rowAtPoint(e.getPoint());
            int columnIndex = columnAtPoint(e.getPoint());
            // Only a double click inside the bounds of a real row and column triggers in-place
            // editing.
            if ((e.getClickCount() == 2) && (rowIndex >= 0) && (rowIndex < getRowCount()) && (columnIndex >= 0)
                    && (columnIndex < getColumnCount()))
            {
                String key = getColumnIdentify(columnIndex);
                Object value = getValueAt(rowIndex, columnIndex);
                InterfaceAIFComponent nodeComponent = getComponentForRow(rowIndex);
                editInPlace(nodeComponent, key, value);
            }
        }

        public void mousePressed(MouseEvent e)
        {
            // The modifier test is an exact match, so a left press combined with Shift or Ctrl
            // does not toggle a check box.
            if (e.getModifiers() == InputEvent.BUTTON1_MASK)
            {
                int x = e.getX();
                int y = e.getY();
                int row = tree.getRowForLocation(x, y);
                TreeCellRenderer cellrender = tree.getCellRenderer();
                if (!(cellrender instanceof TCTreeCheckRenderer)) {
                    return;
                }
                TCTreeCheckRenderer renderer = (TCTreeCheckRenderer) cellrender;

                if (!renderer.isCheckEnabled()) {
                    return;
                }

                // The hit area is the row bounds shrunk to the check box's preferred size, keeping
                // its top-left corner.
                Dimension size = renderer.getCheckBoxPreferredSize();
                TreePath path = tree.getPathForRow(row);
                if (path != null)
                {
                    TCTreeLine node = (TCTreeLine) path.getLastPathComponent();

                    Rectangle rect = tree.getRowBounds(row);
                    if (rect == null)
                    {
                        return;
                    }

                    // only clicks inside the check box area toggle the status
                    rect.setSize(size);
                    if (!rect.contains(x, y))
                    {
                        return;
                    }

                    if (node != null)
                    {
                        // The status is incremented rather than set; listeners are told the part
                        // is loaded when the new status equals 1.
                        int status = node.getSelectedStatus();
                        status++;
                        node.setSelectStatus(status);

                        if (node.getComponent() != null) {
                            fireLoadPart(new LoadPartEvent(node.getComponent(), (node.getSelectedStatus() == 1)));
                        }
                        validate();
                        repaint();
                    }
                }
            }
        }

    }

    public TCSession getSession()
    {
        return this.m_session;
    }

    protected void setSession(TCSession currSession)
    {
        m_session = currSession;
    }

    public void printNodeStructure(TCTreeLine node)
    {
        // Opens the print dialog for the given node using this table's tree.
        new StructurePrintDialog(node, getTree()).setVisible(true);
    }

    public TCTreeLine createTreeLine(String userObject)
    {
        // Each line gets the BOM window held at the time of the call.
        return new TCTreeLine(userObject, bomWindow);
    }

    public TCTreeLine createTreeLine(AIFComponentContext compContext, String[] columnIdentifiers)
    {

        return new TCTreeLine(compContext, columnIdentifiers, bomWindow);
    }

    protected void addEventListeners()
    {
        tree.addTreeWillExpandListener(new TreeWillExpandListener()
        {

            public void treeWillCollapse(TreeExpansionEvent treeExpansionevent)
            {
            }

            // Children are loaded only when the node has none yet, so a node expanded before keeps
            // its lines; selection is saved and restored because loading changes the rows.
            public void treeWillExpand(TreeExpansionEvent treeExpansionevent)
            {
                TreePath p = treeExpansionevent.getPath();
                if (p == null) {
                    return;
                }
                Object o = p.getLastPathComponent();
                if ((o == null) || (!(o instanceof AIFTreeLine))) {
                    return;
                }
                AIFTreeLine l = (AIFTreeLine) o;
                if (l.getChildCount() == 0)
                {
                    AIFTreeLine[] selNodes = getSelectedLines();
                    processExpand(l);

                    setSelected(selNodes);
                }
            }
        });

        MouseAdapter mouseAdapter = new MouseAdapter()
        {
            // A left click with no rows returns early and otherwise does nothing else here.
            public void mouseClicked(MouseEvent e)
            {
                if ((e.getModifiers() == InputEvent.BUTTON1_MASK) && (getRowCount() <= 0))
                {
                    return;
                }
            }

            // Releasing the left button on the header, as after a drag that moves or resizes
            // columns, saves the layout.
            public void mouseReleased(MouseEvent e)
            {
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    saveChangesToPrefs();
                }
            }

            // A right press on the header opens the column customization menu for the column under
            // the pointer; the last argument tells the menu whether a column preference key is
            // set.
            public void mousePressed(MouseEvent e)
            {
                if (e.getModifiers() == InputEvent.BUTTON3_MASK)
                {
                    int columnIndex = getColumnModel().getColumnIndexAtX(e.getX());
                    TableColumnCustomizationPopupMenu menu = new TableColumnCustomizationPopupMenu(m_session, null,
                            prefNameKey != null);
                    menu.addTableColumnCustomizationListener(TCTreeTable.this);

                    menu.show((Component) e.getSource(), columnIndex, getColumnCount(), e.getX(), e.getY());
                }
            }
        };
        this.getTableHeader().addMouseListener(mouseAdapter);
    }

    private void reorderTreeColumn()
    {
        // Uses the cached name of the first column from the last save; with no cache nothing
        // moves.
        TableColumnModel currTableColumnModel = getColumnModel();
        int idx = -1;
        if (columnNames != null)
        {
            idx = currTableColumnModel.getColumnIndex(columnNames[0]);
        }
        // idx 0 means the tree column is already first; only a positive index is moved back.
        if (idx > 0) {
            currTableColumnModel.moveColumn(idx, 0);
        }
    }

    protected void loadColumnPreferenceValue(TCSession session, String prefNameKey, String prefWidthKey)
    {
        // Null keys fall back to the same defaults used by the single-argument constructor.
        m_session = session;
        this.prefNameKey = prefNameKey;
        if (this.prefNameKey == null)
        {
            this.prefNameKey = "PortalPSEColumnsShownPref";
        }
        this.prefWidthKey = prefWidthKey;
        if (this.prefWidthKey == null)
        {
            this.prefWidthKey = "PortalPSEShownColumnWidthsPref";
        }

        TCPreferenceService prefService = null;
        String[] columnsOtherIds = null;
        String[] displayWidth = null;
        try
        {
            prefService = session.getPreferenceService();
            columnsOtherIds = prefService.getStringArray(0, this.prefNameKey);

            displayWidth = prefService.getStringArray(0, this.prefWidthKey);
            // Stored ids become rows of display name, property and full id for the model.
            String[][] identity = getDisplayableHeaderValue(session, columnsOtherIds);
            // The model starts with an empty placeholder root; the real root is supplied later
            // through setRoot.
            TCTreeLine nullNode = createTreeLine("");
            AIFTreeTableModel tm = new AIFTreeTableModel(nullNode, identity);
            initializeTreeTable(tm);


            // The tree renderer shows the property of the first stored column.
            setTreeRendererPropertyName(identity[0][1]);

            setColumnWidths(displayWidth);
        }
        catch (Exception e)
        {
            // Any failure while reading preferences or building the model is printed and
            // construction continues.
            e.printStackTrace();
        }
    }

    /**
     * Returns one row per id with display name, property name and full id; the caller's array is
     * changed in place.
     */
    private String[][] getDisplayableHeaderValue(TCSession session, String[] columnIds)
    {
        int size = columnIds.length;
        for (int i = 0; i < size; i++)
        {
            // An id without a dot is prefixed with "BOMLine.", so "quantity" becomes
            // "BOMLine.quantity".
            if (columnIds[i].indexOf(".") < 0) {
                columnIds[i] = new StringBuilder().append("BOMLine.").append(columnIds[i]).toString();
            }

        }

        String[] properties = new String[size];
        for (int i = 0, index = 0; i < size; i++)
        {
            index = columnIds[i].indexOf(".");
            // The property is the text after the first dot: "Item.object_name" gives
            // "object_name".
            properties[i] = columnIds[i].substring(index + 1);
        }

        String[] localizedColumnHeaders = TCUtilities.getLocalizedValues(columnIds);

        String[][] columnArray = new String[size][3];

        for (int i = 0; i < size; i++)
        {
            // The display name falls back to the property name when localization returns null or
            // an empty string.
            if ((localizedColumnHeaders[i] != null) && (localizedColumnHeaders[i].length() > 0)) {
                columnArray[i][0] = localizedColumnHeaders[i];
            } else {
                columnArray[i][0] = properties[i];
            }
            columnArray[i][1] = properties[i];
            columnArray[i][2] = columnIds[i];
        }
        return columnArray;
    }

    private void fireLoadPart(LoadPartEvent event)
    {
        // Listeners are called on a copy, so a listener may add or remove listeners during
        // dispatch.
        List<LoadPartListener> newListeners = new ArrayList<LoadPartListener>(listeners);
        for (Iterator iter = newListeners.iterator(); iter.hasNext();)
        {
            LoadPartListener l = (LoadPartListener) iter.next();
            l.loadPartRequested(event);
        }

    }

    protected void dumpTree()
    {
        // Runs only when the "bomevents" debug flag is on.
        if (!Debug.isOn("bomevents"))
        {
            return;
        }

        AIFTreeLine line = getRoot();
        Debug.println(line.toString());
        StringBuilder buf = dumpNode(line, 1);
        Debug.println(buf.toString());
    }

    /**
     * Returns one line per descendant, indented two spaces per level and prefixed with "+-"; a
     * child of the root at level 1 prints as "  +-A".
     */
    private StringBuilder dumpNode(TreeNode node, int level)
    {
        StringBuilder indent = new StringBuilder();
        StringBuilder buffer = new StringBuilder();
        Enumeration children = node.children();

        for (int i = 0; i < level; i++)
        {
            indent = indent.append("  ");
        }
        for (; children.hasMoreElements();)
        {
            TreeNode child = (TreeNode) children.nextElement();

            buffer.append(indent).append("+-").append(child.toString()).append('\n');
            if (child.getChildCount() > 0)
            {
                buffer.append(dumpNode(child, level + 1));
            }
        }
        return buffer;
    }

    public void insertColumnAction(int columnIndex, String[] columnIdentifiers)
    {
        // Needs a session and a column preference key; otherwise the request is ignored.
        if ((m_session == null) || (prefNameKey == null)) {
            return;
        }

        int columns = getColumnCount();
        // An index outside 0 to the column count appends the new columns at the end.
        if ((columnIndex < 0) || (columnIndex > columns))
        {
            columnIndex = columns;
        }

        int addArrLen = (columnIdentifiers == null) ? 0 : columnIdentifiers.length;
        // Fails the assertion when no identifiers are given, before any column is built.
        Assert.isNotNull(columnIdentifiers);

        String[][] addArr = getDisplayableHeaderValue(m_session, columnIdentifiers);

        String[][] allData = new String[columns + addArrLen][3];
        String[] arrayWidths = new String[columns + addArrLen];

        // Current widths are keyed by display name so existing columns keep their width; a name
        // not found gets "15".
        Hashtable ht = new Hashtable();
        int count = getColumnCount();
        for (int i = 0; i < count; i++) {
            ht.put(getColumnName(i), getColumnWidth(i));
        }

        // The result is the old columns before columnIndex, then the new ones, then the rest:
        // inserting one column at 1 into N, R, Q gives N, new, R, Q.
        int idx = 0;
        for (int i = 0; i < columnIndex; i++, idx++)
        {
            {
                allData[idx][0] = getColumnName(i);
                allData[idx][1] = getColumnIdentify(i);
                allData[idx][2] = modelAdapter.getColumnOtherID(convertColumnIndexToModel(i));
                arrayWidths[idx] = ((String) ht.get(allData[idx][0]));
                if (arrayWidths[idx] == null) {
                    arrayWidths[idx] = "15";
                }
            }
        }
        for (int i = 0; i < addArrLen; i++, idx++)
        {
            {
                allData[idx][0] = addArr[i][0];
                allData[idx][1] = addArr[i][1];
                allData[idx][2] = addArr[i][2];
                arrayWidths[idx] = ((String) ht.get(allData[idx][0]));
                if (arrayWidths[idx] == null) {
                    arrayWidths[idx] = "15";
                }
            }
        }
        for (int i = columnIndex; i < columns; i++, idx++)
        {
            {
                allData[idx][0] = getColumnName(i);
                allData[idx][1] = getColumnIdentify(i);
                allData[idx][2] = modelAdapter.getColumnOtherID(convertColumnIndexToModel(i));
                arrayWidths[idx] = ((String) ht.get(allData[idx][0]));
                if (arrayWidths[idx] == null) {
                    arrayWidths[idx] = "15";
                }
            }
        }

        setNewColumns(allData, arrayWidths);
    }

    public void replaceColumnAction(String[] propKeysToBeReplaced, String[] newPropKeys)
    {
        // Needs a session and a column preference key; otherwise the request is ignored.
        if ((m_session == null) || (prefNameKey == null)) {
            return;
        }

        // The new column set has exactly one entry per key in propKeysToBeReplaced, built from
        // those keys.
        int counts = propKeysToBeReplaced.length;

        String[][] newArr = getDisplayableHeaderValue(m_session, propKeysToBeReplaced);

        String[][] allData = new String[counts][3];
        String[] arrayWidths = new String[counts];

        Map map = new HashMap();
        for (int i = 0; i < counts; i++) {
            map.put(propKeysToBeReplaced[i], newPropKeys[i]);
        }

        int idx = 0;
        for (int i = 0; i < counts; i++, idx++)
        {
            allData[idx][0] = newArr[i][0];
            allData[idx][1] = newArr[i][1];
            allData[idx][2] = newArr[i][2];

            arrayWidths[idx] = ((String) map.get(allData[idx][0]));
            // Where the map lookup finds nothing, the width falls back to "15".
            if (arrayWidths[idx] == null) {
                arrayWidths[idx] = "15";
            }
        }

        setNewColumns(allData, arrayWidths);
    }

    public void removeColumnAction(int columnIndex)
    {

        int columns = getColumnCount();
        // An index outside the current columns is ignored.
        if ((columnIndex < 0) || (columnIndex >= columns)) {
            return;
        }
        String[][] allData = new String[columns - 1][3];
        String[] arrayWidths = new String[columns - 1];

        int idx = 0;
        // Copies every column except the removed one, keeping names, ids and current widths.
        for (int i = 0; i < columns; i++)
        {
            if (i != columnIndex)
            {
                allData[idx][0] = getColumnName(i);
                allData[idx][1] = getColumnIdentify(i);
                allData[idx][2] = modelAdapter.getColumnOtherID(convertColumnIndexToModel(i));
                arrayWidths[idx] = getColumnWidth(i);

                idx++;
            }
        }

        setNewColumns(allData, arrayWidths);
    }

    protected void setNewColumns(String[][] newColumns, String[] arrayWidths)
    {
        final String[][] newData = newColumns;
        final String[] newWidths = arrayWidths;
        // The rebuild runs later on the event thread, so callers return before the columns change.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AIFTreeLine[] selectNodes = TCTreeTable.this.getSelectedLines();
                // Order matters: identifiers are replaced and a structure change fired before
                // renderers and widths are reapplied to the new columns, and selection is restored
                // last.
                TCTreeTable.this.modelAdapter.getTreeTableModel().setColumnIdentifiers(newData);
                TCTreeTable.this.modelAdapter.processTableStructureChange();

                TCTreeTable.this.setColumnRenderers();
                TCTreeTable.this.setColumnEditors();

                TCTreeTable.this.setColumnWidths(newWidths);

                TCTreeTable.this.setSelected(selectNodes);

                // The new layout is saved directly here, not through saveChangesToPrefs, so it is
                // written even when bStored is false.
                if (TCTreeTable.this.m_session != null)
                {
                    try
                    {
                        if ((TCTreeTable.this.prefNameKey != null) || (TCTreeTable.this.prefWidthKey != null))
                        {
                            TCPreferenceService ps = TCTreeTable.this.m_session.getPreferenceService();
                            if (TCTreeTable.this.prefNameKey != null)
                            {
                                String[] ar = TCTreeTable.this.getColumnOtherIds();
                                ps.setStringArray(0, TCTreeTable.this.prefNameKey, ar);
                            }
                            if (TCTreeTable.this.prefWidthKey != null)
                            {
                                // Widths are saved as given by the caller, in whatever unit the
                                // action built them in.
                                ps.setStringArray(0, TCTreeTable.this.prefWidthKey, newWidths);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                    }
                }
            }
        });
    }

    public Image getDragImage(Point startPoint)
    {
        return null;
    }

    public Point getDragImageOffset(Point startPoint)
    {
        return null;
    }

    public TCComponent getComponentForLocation(Point location)
    {
        // Maps a point to the component of the row under it.
        int selectedRow = this.rowAtPoint(location);
        TCComponent selectedComp = (TCComponent) getComponentForRow(selectedRow);
        return selectedComp;
    }

    public void dragEnter(DropTargetDragEvent DropTargetDragEvent)
    {
    }

    public void dragExit(DropTargetEvent dropTargetevent)
    {
    }

    public void dragOver(DropTargetDragEvent DropTargetDragEvent)
    {
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    public void drop(DropTargetDropEvent dropTargetDropEvent)
    {
    }

    /**
     * Prints the note, the element count, then each element numbered from 1 to standard output; a
     * null note uses a default heading.
     */
    public void printArray(String note, String[] arr)
    {
        if (note == null) {
            note = "Array value are: ";
        }
        System.out.println(note);
        int tabLen = arr.length;
        System.out.println("Element value are: " + tabLen);
        for (int i = 0; i < tabLen; i++) {
            System.out.println(new StringBuilder().append(i + 1).append("'s element is: ").append(arr[i]).toString());
        }
    }

    public void setBOMWindow(TCComponentBOMWindow aWin)
    {
        bomWindow = aWin;
    }

    public TCComponentBOMWindow getBOMWindow()
    {
        return bomWindow;
    }

    /**
     * Check-box tree renderer that takes colors and icons from the table's per-component hooks and
     * reports a line's check state.
     */
    private class CheckRenderer extends TCTreeCheckRenderer
    {
        public CheckRenderer()
        {
            // The default icon comes from the inherited resource registry.
            super(TCTreeTable.this.m_reg.getImageIcon("occurrence.ICON"));
        }

        public Color getNodeBackgroundColor(Object val, boolean select)
        {
            Color color = null;
            if ((val instanceof AIFTreeNode))
            {
                InterfaceAIFComponent comp = ((AIFTreeNode) val).getComponent();
                color = TCTreeTable.this.getBackgroundColorForComponent(comp, select);
            }

            return color;
        }

        public Color getNodeForegroundColor(Object val, boolean select)
        {
            Color color = null;
            if ((val instanceof AIFTreeNode))
            {
                InterfaceAIFComponent comp = ((AIFTreeNode) val).getComponent();
                color = TCTreeTable.this.getForegroundColorForComponent(comp, select);
            }

            return color;
        }

        public ImageIcon getRendererIcon(Object Value)
        {
            ImageIcon icon = null;
            // The table's icon for the component is used first; the default renderer icon is used
            // when that returns null, as it always does in this class.
            if ((Value != null) && ((Value instanceof AIFTreeNode)))
            {
                InterfaceAIFComponent comp = ((AIFTreeNode) Value).getComponent();
                icon = TCTreeTable.this.getIconForComponent(comp);
            }
            if (icon == null)
            {
                icon = super.getRendererIcon(Value);
            }
            return icon;
        }

        public boolean getStatus(Object value)
        {
            boolean st = false;
            // Only TCTreeLine values can be reported as checked; any other value reads as
            // unchecked.
            if ((value instanceof TCTreeLine))
            {
                st = ((TCTreeLine) value).isSelected();
            }

            return st;
        }

    }

}
