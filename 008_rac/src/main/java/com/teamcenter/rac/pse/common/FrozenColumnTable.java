/*
 * Keeps the leading columns of a BOMTreeTable fixed while the rest of its columns scroll. This
 * table is installed as the scroll pane's row header and shares the main table's model and
 * selection model. It takes TableColumn objects out of the main table's column model into its own,
 * and column 0 is drawn by the main table's tree, so the hierarchy stays visible in the frozen
 * part. Mouse presses, motion, tooltips and editability are largely forwarded to or resolved
 * through the main table, and drag-and-drop state is coordinated through two origin flags and a
 * shared drop-target row. Its own renderer and editor add context colours, icons and redline or
 * markup strike-throughs to frozen property cells.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.TCDnDAdapter;
import com.teamcenter.rac.common.lov.LOVTableCellEditor;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.treetable.HiddenSiblingNode;
import com.teamcenter.rac.treetable.IBOMLineNode;
import com.teamcenter.rac.treetable.IFontProvider;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.JTreeTableHeader;
import com.teamcenter.rac.treetable.SortingTableColumnModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;

/**
 * Listens for property changes on itself and on the main table, and acts as drag source and drop
 * target through InterfaceTCDnD.
 */
public class FrozenColumnTable extends JTable implements PropertyChangeListener, TableModelListener, InterfaceTCDnD
{

    /**
     * The scroll pane's viewport view must already be a BOMTreeTable, since it is cast without a
     * check; fixedColumns is the requested number of frozen columns and is capped in
     * prepareFrozenTable.
     */
    public FrozenColumnTable(int fixedColumns, JScrollPane scrollPane)
    {
        m_fixedColumns = 0;
        m_clickedColumn = -1;
        m_isOrginFromBOMTable = false;
        m_isDragOriginFromFrozenTable = false;
        m_fixedColumns = fixedColumns;
        m_bomTable = (BOMTreeTable)scrollPane.getViewport().getView();
        // Both tables turn off column auto-creation, so a model structure change does not rebuild
        // the column models whose columns are split between them.
        m_bomTable.setAutoCreateColumnsFromModel(false);
        m_columnModel = (DefaultTableColumnModel)m_bomTable.getColumnModel();
        addDnDListener();
        setDragEnabled(true);
        setUI(new BasicTableUI());
        setShowGrid(false);
        setAutoCreateColumnsFromModel(false);
        setFocusable(true);
        getTableHeader().setResizingAllowed(true);
        setAutoResizeMode(AUTO_RESIZE_OFF);
        setIntercellSpacing(new Dimension(0, 0));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Sharing the model and the selection model keeps rows aligned: selecting a row in either
        // table selects it in both, and both show the same rows.
        setModel(m_bomTable.getModel());
        setSelectionModel(m_bomTable.getSelectionModel());
        // The row height is computed from the main table's font, not this table's.
        setRowHeight(AppThemeHelper.getOptimalRowHeight(m_bomTable.getFont()));
        // Registered on both tables; propertyChange only acts on events whose old value is an
        // AIFTransferable.
        m_bomTable.addPropertyChangeListener(this);
        addPropertyChangeListener(this);
        // While a header column is resized, the preferred viewport width is recomputed so the row
        // header follows it. Once the drag position reaches the tree's preferred width, the
        // lower-left corner is cleared before the scroll pane is validated again.
        getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent mouseevent)
            {
                int x = mouseevent.getX();
                setPreferredScrollableViewportSize(getPreferredSize());
                if(m_bomTable.getTree().getPreferredSize().width <= x)
                    scrollPane.setCorner("LOWER_LEFT_CORNER", null);
                scrollPane.validate();
            }

        }
);
        // Presses in the frozen columns are routed to the main table, which does hit testing, tree
        // handling and selection for them.
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent mouseevent)
            {
                Point point = new Point(mouseevent.getX(), mouseevent.getY());
                int row = rowAtPoint(point);
                int column = columnAtPoint(point);
                // Read back through getClickedColumn; reset to -1 on release, or after a double
                // click has been dispatched.
                m_clickedColumn = column;
                // Any right press sets the flag on the main table. A right press on an unselected
                // row makes it the only selected row, while a right press on an already selected
                // row keeps the current multi-selection.
                if(SwingUtilities.isRightMouseButton(mouseevent))
                    m_bomTable.setIsRightClickedOnFrozenColumnFlag(true);
                if(SwingUtilities.isRightMouseButton(mouseevent) && !getSelectionModel().isSelectedIndex(row))
                {
                    resetClickedColumnOfFrozenTable();
                    getSelectionModel().setSelectionInterval(row, row);
                }
                // An edit still open in the main table is committed before the press is acted on.
                if(m_bomTable.isEditing())
                    m_bomTable.getCellEditor().stopCellEditing();
                Rectangle rowBounds = m_bomTable.getTree().getRowBounds(row);
                // Horizontal position relative to the tree row's bounds: a press at x 10 on a row
                // that starts at x 30 gives -20, so the press lies left of the node, and that
                // case, like any double click, goes straight to processHitResult.
                int offsetX = (int)((double)point.x - rowBounds.getMinX());
                JTreeTable.HitResult hitresult = m_bomTable.hitTest(point);
                // The intercepted flag on the main table is true only while this handler forwards
                // the press, and the clicked-on-main-table flag is set to false.
                m_bomTable.setInterceptedMouseEventFlag(true);
                m_bomTable.setWhenClickedOnBOMTreeTable(false);
                // Bounds of the pressed row's cell in column 0, which holds the tree, handed to
                // processHitResult.
                Rectangle cellRect = getCellRect(row, 0, true);
                if(offsetX < 0 || mouseevent.getClickCount() == 2)
                {
                    m_bomTable.processHitResult(hitresult, mouseevent, cellRect, row);
                } else
                {
                    // With Ctrl or Shift held only the state icon is handled here
                    if((mouseevent.getModifiers() & 2) > 0 || (mouseevent.getModifiers() & 1) > 0)
                    {
                        if(hitresult.getHit() == JTreeTable.HitResult.HIT.STATE_ICON)
                            m_bomTable.processHitResult(hitresult, mouseevent, cellRect, row);
                    } else
                    {
                        // A plain press is passed unchanged to the main table through
                        // dispatchEvent.
                        m_bomTable.dispatchEvent(mouseevent);
                    }
                }
                m_bomTable.setInterceptedMouseEventFlag(false);
            }

            // A double click is replayed on the main table. The reset of the clicked column is
            // deferred with invokeLater, so getClickedColumn still reports the column until
            // already queued events have run.
            public void mouseClicked(MouseEvent mouseevent)
            {
                if(mouseevent.getClickCount() == 2)
                {
                    m_bomTable.dispatchEvent(mouseevent);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            resetClickedColumnOfFrozenTable();
                        }

                    }
);
                }
            }

            // Double clicks are left to mouseClicked, which resets the column itself.
            public void mouseReleased(MouseEvent mouseevent)
            {
                if(mouseevent.getClickCount() != 2)
                    resetClickedColumnOfFrozenTable();
            }

        }
);
        // Takes the first columns from the main table before this table becomes the row header and
        // its header goes in the upper-left corner.
        prepareFrozenTable(m_columnModel, false);
        scrollPane.setRowHeaderView(this);
        scrollPane.setCorner("UPPER_LEFT_CORNER", getTableHeader());
        scrollPane.getRowHeader().setBackground(m_bomTable.getTree().getBackground());
        addMouseListener(SWTLegacyPopupListener.getInstance());
        ((SortingTableColumnModel)getColumnModel()).addSortOrderListener((BOMTreeTableModel)getModel());
    }

    /**
     * Moves the first columns of the given model into this table. When removeExisting is true, the
     * columns already here are first removed from back to front and are not put back into any
     * model.
     */
    public void prepareFrozenTable(DefaultTableColumnModel defaulttablecolumnmodel, boolean removeExisting)
    {
        if(removeExisting && getColumnModel() != null && getColumnCount() > 0)
        {
            for(int i = getColumnModel().getColumnCount() - 1; i >= 0; i--)
            {
                TableColumn tablecolumn = getColumnModel().getColumn(i);
                tablecolumn.setHeaderValue(getColumnModel().getColumn(i).getHeaderValue());
                getColumnModel().removeColumn(tablecolumn);
            }

        }
        int frozenCount;
        // At least one column is left to scroll: with m_fixedColumns 5 and a model of 3 columns,
        // frozenCount becomes 2.
        if(m_fixedColumns >= defaulttablecolumnmodel.getColumnCount())
            frozenCount = defaulttablecolumnmodel.getColumnCount() - 1;
        else
            frozenCount = m_fixedColumns;
        // The same TableColumn objects are added here, so width and header changes belong to
        // whichever table holds them.
        for(int k = 0; k < frozenCount; k++)
        {
            TableColumn tablecolumn1 = defaulttablecolumnmodel.getColumn(k);
            tablecolumn1.setHeaderValue(defaulttablecolumnmodel.getColumn(k).getHeaderValue());
            getColumnModel().addColumn(tablecolumn1);
            tablecolumn1.setResizable(true);
        }

        // Removes frozenCount columns from the front of the main table's column model, which is
        // not necessarily the model passed in.
        removeColumns(frozenCount);
        // The row header viewport takes its width from the preferred size of the frozen columns.
        setPreferredScrollableViewportSize(getPreferredSize());
        // addRenderer reads column 0, so at least one frozen column must exist at this point.
        addRenderer();
    }

    /**
     * The column now first in view becomes the tree column: its model index goes to the tree-table
     * model, and the main table's tree becomes its renderer.
     */
    private void addRenderer()
    {
        int treeColumn = convertColumnIndexToModel(0);
        m_bomTable.getTreeTableModel().setTreeColumn(treeColumn);
        getColumnModel().getColumn(0).setCellRenderer((TableCellRenderer)m_bomTable.getTree());
    }

    /**
     * Removes the leftmost column of the main table count times; a count of 0 or less removes
     * nothing.
     */
    private void removeColumns(int count)
    {
        DefaultTableColumnModel defaulttablecolumnmodel = (DefaultTableColumnModel)m_bomTable.getColumnModel();
        for(int j = 0; j < count; j++)
            defaulttablecolumnmodel.removeColumn(defaulttablecolumnmodel.getColumn(0));

    }

    /**
     * When a transfer is cleared (old value an AIFTransferable, new value null), each BOM line in
     * it still marked as pending cut is unmarked. Other components are skipped, and a TCException
     * on one line is logged while the loop goes on.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        Object oldValue = propertychangeevent.getOldValue();
        if(oldValue != null && (oldValue instanceof AIFTransferable))
        {
            List list = ((AIFTransferable)oldValue).getComponents();
            for(int i = 0; i < list.size(); i++)
            {
                Object component = list.get(i);
                if(!(component instanceof TCComponentBOMLine))
                    continue;
                try
                {
                    if(propertychangeevent.getNewValue() == null && ((TCComponentBOMLine)component).getPendingCut())
                        ((TCComponentBOMLine)component).setPendingCut(false);
                }
                catch(TCException tcexception)
                {
                    Logger.getLogger(BOMPanel.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
            }

        }
    }

    /**
     * Returns the BOM line under the point, or null when the row has no tree path. When the row's
     * node is not a BOMLineNode it returns the row number as an Integer, and Integer -1 when no
     * row is under the point.
     */
    public Object getComponentForLocation(Point point)
    {
        int row = rowAtPoint(point);
        if(row != -1)
        {
            TreePath treepath = m_bomTable.getTree().getPathForRow(row);
            if(treepath == null)
                return null;
            TreeTableNode treetablenode = (TreeTableNode)treepath.getLastPathComponent();
            if(treetablenode instanceof BOMLineNode)
                return ((BOMLineNode)treetablenode).getComponent();
        }
        return Integer.valueOf(row);
    }

    /**
     * Returns the main table's selected BOM lines, or null rather than an empty array when none
     * are selected.
     */
    public InterfaceAIFComponent[] getSelectedComponents()
    {
        if(m_bomTable != null)
        {
            TCComponentBOMLine selectedLines[] = m_bomTable.getSelectedBOMLines();
            if(selectedLines.length > 0)
                return selectedLines;
        }
        return null;
    }

    /**
     * Registration happens only when drag and drop is enabled globally; otherwise this table is
     * neither drag source nor drop target through TCDnDAdapter.
     */
    protected void addDnDListener()
    {
        if(TCDnDAdapter.isDragDropEnabled())
        {
            TCDnDAdapter.addDragListener(this);
            TCDnDAdapter.addDropListener(this);
        }
    }

    /**
     * Entering this table marks the drag as coming from the frozen table, accepts it with action 1
     * (copy in DnDConstants) and highlights the row under the cursor.
     */
    public void dragEnter(DropTargetDragEvent droptargetdragevent)
    {
        m_isDragOriginFromFrozenTable = true;
        droptargetdragevent.acceptDrag(1);
        int row = rowAtPoint(droptargetdragevent.getLocation());
        setCurrentDropTarget(row);
        repaint();
    }

    /**
     * Paints the tree cell renderer for the row under the point into an image for drag feedback;
     * returns null when the renderer yields no component.
     */
    public Image getDragImage(Point point)
    {
        int row = rowAtPoint(point);
        Component component = m_bomTable.getTree().getCellRenderer().getTreeCellRendererComponent(m_bomTable.getTree(), m_bomTable.getNodeForRow(row), false, false, false, row, false);
        BufferedImage bufferedimage = null;
        if(component != null)
            bufferedimage = UIUtilities.createImage(component);
        return bufferedimage;
    }

    /**
     * Offset of the point from the top-left of the tree row bounds: a point (50, 65) on a row at
     * (20, 60) gives (30, 5).
     */
    public Point getDragImageOffset(Point point)
    {
        int row = rowAtPoint(point);
        Rectangle rectangle = m_bomTable.getTree().getRowBounds(row);
        Point point1 = new Point();
        point1.x = point.x - rectangle.x;
        point1.y = point.y - rectangle.y;
        return point1;
    }

    /**
     * Unless the drag is flagged as coming from the main table, handling is delegated to the main
     * table. A flagged drag is handled here once. Both flags are cleared so later calls delegate,
     * and the drag is accepted as copy. If the row under the cursor differs from the current drop
     * target, the drag is accepted with action 3 (copy or move) and that row becomes the target.
     */
    public void dragOver(DropTargetDragEvent droptargetdragevent)
    {
        if(!m_isOrginFromBOMTable)
        {
            m_bomTable.dragOver(droptargetdragevent);
        } else
        {
            m_isOrginFromBOMTable = false;
            m_isDragOriginFromFrozenTable = false;
            droptargetdragevent.acceptDrag(1);
            int row = rowAtPoint(droptargetdragevent.getLocation());
            if(row == m_bomTable.getCurrentDropTarget())
                return;
            droptargetdragevent.acceptDrag(3);
            setCurrentDropTarget(row);
            repaint();
        }
    }

    public void dropActionChanged(DropTargetDragEvent droptargetdragevent)
    {
    }

    /**
     * Leaving the table clears both origin flags and the highlighted row.
     */
    public void dragExit(DropTargetEvent droptargetevent)
    {
        m_isOrginFromBOMTable = false;
        m_isDragOriginFromFrozenTable = false;
        // -2 clears the current drop target
        setCurrentDropTarget(-2);
        repaint();
    }

    /**
     * The drop is not accepted or completed here; only the highlight is cleared.
     */
    public void drop(DropTargetDropEvent droptargetdropevent)
    {
        setCurrentDropTarget(-2);
        repaint();
    }

    /**
     * Static call on JTreeTable; the renderer and dragOver read the target back through
     * m_bomTable.getCurrentDropTarget, and -2 means no target.
     */
    public void setCurrentDropTarget(int row)
    {
        JTreeTable.setCurrentDropTarget(row);
    }

    public void setDragOriginFromBOMTable(boolean fromBOMTable)
    {
        m_isOrginFromBOMTable = fromBOMTable;
    }

    public boolean getDragOriginFromBOMTable()
    {
        return m_isOrginFromBOMTable;
    }

    public boolean isDragOriginFromFrozen()
    {
        return m_isDragOriginFromFrozenTable;
    }

    public void setDragOriginFromFrozen(boolean fromFrozen)
    {
        m_isDragOriginFromFrozenTable = fromFrozen;
    }

    /**
     * The header saves the configuration after a column drag ends and shows the main table's
     * column popup for this header.
     */
    protected JTableHeader createDefaultTableHeader()
    {
        return new JTreeTableHeader(getColumnModel()) {

            protected void moveFinished()
            {
                FrozenColumnTable.this.saveConfigurationForFrozenTable();
            }

            protected void postCustomizationMenu(int column, int x, int y)
            {
                BOMTreeTableFrozen.createPopupMenu(FrozenColumnTable.this.m_bomTable, this, column, x, y);
            }

        }
;
    }

    /**
     * Resolves the hovered column's property through its model index and lets the main table build
     * the tooltip for that node and property.
     */
    public String getToolTipText(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        int row = rowAtPoint(point);
        int viewColumn = columnAtPoint(point);
        int modelColumn = convertColumnIndexToModel(viewColumn);
        String propertyName = m_bomTable.getTreeTableModel().getPropertyForIndex(modelColumn);
        TreeTableNode treetablenode = m_bomTable.getNodeForRow(row);
        return m_bomTable.getToolTipForProperty(treetablenode, propertyName);
    }

    /**
     * The constructor casts the column model to SortingTableColumnModel to register the model as a
     * sort-order listener, so this must keep returning that type.
     */
    protected TableColumnModel createDefaultColumnModel()
    {
        return new SortingTableColumnModel();
    }

    /**
     * After a header move another column may sit at view position 0. Preferences are saved first,
     * then the renderers of all frozen columns are cleared and the tree renderer is reapplied to
     * the first column.
     */
    private void saveConfigurationForFrozenTable()
    {
        if(m_bomTable != null)
            m_bomTable.saveTreeConfigurationToPreferences();
        for(int i = 0; i < getColumnModel().getColumnCount(); i++)
            getColumnModel().getColumn(i).setCellRenderer(null);

        addRenderer();
    }

    public int getClickedColumn()
    {
        return m_clickedColumn;
    }

    /**
     * Uses the column's own editor and falls back to the default editor for the column class,
     * which for Object is InternalFrozenColoredTableCellEditor.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
        TableCellEditor tablecelleditor = getColumnModel().getColumn(column).getCellEditor();
        if(tablecelleditor == null)
            tablecelleditor = getDefaultEditor(getColumnClass(column));
        return tablecelleditor;
    }

    public void resetClickedColumnOfFrozenTable()
    {
        m_clickedColumn = -1;
    }

    /**
     * Also records the column as the clicked column. Column 0 holds the tree and is never editable
     * here; for other columns the main table is asked with the same row and view column indices.
     */
    public boolean isCellEditable(int row, int column)
    {
        m_clickedColumn = column;
        if(column != 0)
            return m_bomTable.isCellEditable(row, column);
        else
            return false;
    }

    /**
     * JTable's constructor calls this, so the frozen editor is installed before the body of this
     * class's constructor runs.
     */
    protected void createDefaultEditors()
    {
        super.createDefaultEditors();
        setDefaultEditor(Object.class, new InternalFrozenColoredTableCellEditor());
    }

    protected void createDefaultRenderers()
    {
        super.createDefaultRenderers();
        setDefaultRenderer(Object.class, new InternalFrozenColoredTableCellRenderer());
    }

    /**
     * Makes the renderer recompute its colours on the next cell; the unchecked cast expects the
     * default Object renderer to still be the internal one.
     */
    protected void clearCachedData()
    {
        InternalFrozenColoredTableCellRenderer internalfrozencoloredtablecellrenderer = (InternalFrozenColoredTableCellRenderer)getDefaultRenderer(Object.class);
        internalfrozencoloredtablecellrenderer.clearCachedData();
    }

    /**
     * Inserts (type 1) repaint only from the first inserted row down, and are skipped when that
     * row starts below the visible area. Full updates (type 0, rows 0 to Integer.MAX_VALUE) and
     * header-row updates (type 0, rows -1 to -1) only resize and repaint, without JTable's
     * handling. Any other event, and null, goes to JTable.
     */
    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // Example with row height 20 and no row margin (intercell spacing is 0): inserted row 10
        // starts at y 200, and a viewport at y 0 with height 150 ends at 150, so nothing is
        // repainted.
        if(tablemodelevent != null && tablemodelevent.getType() == 1 && tablemodelevent.getFirstRow() != -1)
        {
            int firstRow = tablemodelevent.getFirstRow();
            if(firstRow < 0)
                firstRow = 0;
            int rowStride = getRowHeight() + rowMargin;
            Rectangle rectangle = new Rectangle(0, firstRow * rowStride, getColumnModel().getTotalColumnWidth(), (getRowCount() - firstRow) * rowStride);
            Container parent = getParent();
            boolean visible = true;
            if(parent instanceof JViewport)
            {
                JViewport jviewport = (JViewport)parent;
                Point viewPosition = jviewport.getViewPosition();
                Rectangle viewBounds = jviewport.getBounds();
                if(viewPosition.y + viewBounds.height < firstRow * rowStride)
                    visible = false;
            }
            if(visible)
            {
                revalidate();
                repaint(rectangle);
            }
        } else
        if(tablemodelevent != null && tablemodelevent.getType() == 0 && tablemodelevent.getFirstRow() == 0 && tablemodelevent.getLastRow() == 0x7fffffff)
            resizeAndRepaint();
        else
        if(tablemodelevent != null && tablemodelevent.getType() == 0 && tablemodelevent.getFirstRow() == -1 && tablemodelevent.getLastRow() == -1)
            resizeAndRepaint();
        else
            super.tableChanged(tablemodelevent);
    }

    /**
     * Every motion event, drags included, goes to the main table, and this table's own motion
     * listeners are not called.
     */
    protected void processMouseMotionEvent(MouseEvent mouseevent)
    {
        m_bomTable.dispatchEvent(mouseevent);
    }

    /**
     * A single press (id 501, MOUSE_PRESSED) on a hidden-sibling node goes to the main table alone
     * and skips this table's listeners, including the press handler set up in the constructor.
     */
    protected void processMouseEvent(MouseEvent mouseevent)
    {
        if(mouseevent.getID() == 501 && mouseevent.getClickCount() == 1)
        {
            Point point = new Point(mouseevent.getX(), mouseevent.getY());
            JTreeTable.HitResult hitresult = m_bomTable.hitTest(point);
            if((Object)hitresult.getNode() instanceof HiddenSiblingNode)
            {
                m_bomTable.dispatchEvent(mouseevent);
                return;
            }
        }
        super.processMouseEvent(mouseevent);
    }

    /**
     * Commits a frozen-table edit through setValueAt unless one of the checks below finds it
     * unchanged or already written; removeEditor then runs whenever an editor exists.
     */
    public void editingStopped(ChangeEvent changeevent)
    {
        TableCellEditor tablecelleditor = getCellEditor();
        if(tablecelleditor != null)
        {
            // bomLine stays null when the editing row has no tree path or its node is not a
            // BOMLineNode, and then the comparisons below are skipped.
            Object editorValue = tablecelleditor.getCellEditorValue();
            boolean storeValue = true;
            TCComponentBOMLine bomLine = null;
            TreePath treepath = m_bomTable.getTree().getPathForRow(editingRow);
            if(treepath != null)
            {
                TreeTableNode treetablenode = (TreeTableNode)treepath.getLastPathComponent();
                if(treetablenode instanceof BOMLineNode)
                    bomLine = ((BOMLineNode)treetablenode).getComponent();
            }
            String propertyName = ((BOMTreeTableModel)getModel()).getPropertyForIndex(convertColumnIndexToModel(editingColumn));
            if(tablecelleditor instanceof DefaultCellEditor)
            {
                if(bomLine instanceof TCComponentBOMLine)
                {
                    TCComponentBOMLine line = bomLine;
                    try
                    {
                        // Multi-line values are shown with spaces; skip the update if nothing else changed
                        String currentValue = line.getProperty(propertyName);
                        // Example: a stored "a\nb" becomes "a b", so an editor value of "a b"
                        // leaves storeValue false, while any other text is stored.
                        if(currentValue != null && currentValue.indexOf('\n') >= 0)
                        {
                            StringBuilder stringbuilder = new StringBuilder(currentValue);
                            int length = stringbuilder.length();
                            for(int j = 0; j < length; j++)
                                if(stringbuilder.charAt(j) == '\n')
                                    stringbuilder.setCharAt(j, ' ');

                            if(stringbuilder.toString().equals(editorValue))
                                storeValue = false;
                        }
                    }
                    catch(TCException tcexception)
                    {
                        // A failed property read is shown to the user and storeValue stays true.
                        MessageBox.post(tcexception);
                    }
                }
            } else
            if(tablecelleditor instanceof LOVTableCellEditor)
            {
                // LOV edits are written here only when the editor reports a change and the row is
                // a BOM line. For the two unit-of-measure properties the displayed value is
                // written instead of the editor value. The generic store below is skipped for all
                // LOV edits.
                if(((LOVTableCellEditor)tablecelleditor).isValueChanged() && (bomLine instanceof TCComponentBOMLine))
                    if("bl_uom".equals(propertyName) || "bl_item_uom_tag".equals(propertyName))
                    {
                        LOVTableCellEditor lovtablecelleditor = (LOVTableCellEditor)tablecelleditor;
                        setValueAt(lovtablecelleditor.getDisplayedValue(), editingRow, editingColumn);
                    } else
                    {
                        setValueAt(editorValue, editingRow, editingColumn);
                    }
                storeValue = false;
            }
            if(storeValue)
                setValueAt(editorValue, editingRow, editingColumn);
            removeEditor();
        }
    }

    /**
     * Changes the frozen count to fixedColumns by moving columns between this table and the given
     * scrolling model while keeping their combined order.
     */
    public void prepareFrozenColumns(int fixedColumns, DefaultTableColumnModel defaulttablecolumnmodel)
    {
        m_fixedColumns = fixedColumns;
        int frozenCount = getColumnModel().getColumnCount();
        int scrollCount = defaulttablecolumnmodel.getColumnCount();
        // Freezing more: with 2 frozen and fixedColumns 4, missing is 2, so the first two columns
        // of the given model are appended here and two columns are removed from the front of the
        // main table's model.
        int missing = fixedColumns - frozenCount;
        if(missing > 0)
        {
            for(int i1 = 0; i1 < missing; i1++)
            {
                TableColumn tablecolumn = defaulttablecolumnmodel.getColumn(i1);
                tablecolumn.setHeaderValue(defaulttablecolumnmodel.getColumn(i1).getHeaderValue());
                getColumnModel().addColumn(tablecolumn);
                tablecolumn.setResizable(true);
            }

            removeColumns(missing);
        } else
        {
            // Freezing fewer: surplus columns are taken from the right end here and appended to
            // the given model, then each appended column is moved to the front. Frozen [A,B,C,D],
            // fixedColumns 2 and scrolling [X,Y] give [X,Y,D,C]; moving index 2 then index 3 to
            // the front gives [D,X,Y,C], then [C,D,X,Y].
            for(int j1 = frozenCount - 1; j1 >= fixedColumns; j1--)
            {
                TableColumn tablecolumn1 = getColumnModel().getColumn(j1);
                tablecolumn1.setHeaderValue(getColumnModel().getColumn(j1).getHeaderValue());
                getColumnModel().removeColumn(tablecolumn1);
                defaulttablecolumnmodel.addColumn(tablecolumn1);
                tablecolumn1.setResizable(true);
            }

            for(int k1 = scrollCount; k1 < defaulttablecolumnmodel.getColumnCount(); k1++)
                defaulttablecolumnmodel.moveColumn(k1, 0);

        }
        // Unlike prepareFrozenTable, this does not reassign the tree renderer.
        setPreferredScrollableViewportSize(getPreferredSize());
    }

    /**
     * Removes the frozen column at columnIndex and appends the first scrolling column, so the
     * frozen count stays the same; the removed column goes into neither model. With frozen [A,B,C]
     * and scrolling [X,Y], removing B leaves [A,C,X] and [Y].
     */
    public void removeColumnAction(int columnIndex)
    {
        TableColumnModel tablecolumnmodel = getTableHeader().getColumnModel();
        tablecolumnmodel.removeColumn(tablecolumnmodel.getColumn(columnIndex));
        tablecolumnmodel.addColumn(m_bomTable.getColumnModel().getColumn(0));
        m_bomTable.getColumnModel().removeColumn(m_bomTable.getColumnModel().getColumn(0));
        // Called with this table's own model and its current count, so missing is 0 and no column
        // moves; only the count and the viewport size are updated.
        prepareFrozenColumns(tablecolumnmodel.getColumnCount(), (DefaultTableColumnModel)tablecolumnmodel);
        // Also reapplies the tree renderer, which matters when the removed column was column 0.
        saveConfigurationForFrozenTable();
    }

    public BOMTreeTable getBOMTreeTable()
    {
        return m_bomTable;
    }

    public int getFixedColumn()
    {
        return m_fixedColumns;
    }

    /**
     * Requested frozen count; the number of columns actually frozen can be smaller.
     */
    private int m_fixedColumns;
    private BOMTreeTable m_bomTable;
    private DefaultTableColumnModel m_columnModel;
    /**
     * View column of the last press or editability check, or -1 when none.
     */
    private int m_clickedColumn;
    /**
     * Set through setDragOriginFromBOMTable; dragOver handles such a drag locally once and clears
     * the flag.
     */
    private boolean m_isOrginFromBOMTable;
    /**
     * Set on dragEnter, and cleared by dragExit or by a dragOver handled locally.
     */
    private boolean m_isDragOriginFromFrozenTable;

    /**
     * Text editor for frozen cells that only opens when the main table allows editing the cell.
     */
    private class InternalFrozenColoredTableCellEditor extends DefaultCellEditor
        implements TableCellEditor
    {

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, final int row, int column)
        {
            int modelColumn = convertColumnIndexToModel(column);
            // Both checks use the model column; returning null makes JTable abandon the edit.
            if(m_bomTable.isTableCellEditable(row, modelColumn) && m_bomTable.isTableCellContextEditable(row, modelColumn))
            {
                JTextField jtextfield = (JTextField)getComponent();
                // Values that are not strings start with an empty field.
                jtextfield.setText(value instanceof String ? (String)value : "");
                return jtextfield;
            } else
            {
                return null;
            }
        }

        public InternalFrozenColoredTableCellEditor()
        {
            super(new JTextField() {

                // Only focus-gained events are handled
                protected void processFocusEvent(FocusEvent focusevent)
                {
                    // Id 1004 is FOCUS_GAINED: the caret and the selection highlight are made
                    // visible before normal processing, and every other focus event is dropped
                    // unprocessed.
                    if(focusevent.getID() == 1004)
                    {
                        getCaret().setVisible(true);
                        getCaret().setSelectionVisible(true);
                        super.processFocusEvent(focusevent);
                        return;
                    } else
                    {
                        return;
                    }
                }

            }
);
            // A single click starts editing.
            setClickCountToStart(1);
            ((JTextField)getComponent()).addFocusListener(new FocusAdapter() {

                public void focusLost(FocusEvent focusevent)
                {
                    stopCellEditing();
                }

            }
);
        }
    }

    /**
     * Renderer for frozen property cells that adds context colours, property icons and redline
     * strike-throughs. paint reads node, propertyName, redlineMarkup and addRedlinedOrigValue as
     * left by the last getTableCellRendererComponent call, so that call must come first for each
     * cell.
     */
    private class InternalFrozenColoredTableCellRenderer extends DefaultTableCellRenderer
        implements IAdaptable
    {


        public Object getAdapter(Class adapterType)
        {
            return AdapterUtil.getAdapter(this, adapterType);
        }

        /**
         * With lastRow at -1, the next call recomputes foreground and background.
         */
        void clearCachedData()
        {
            lastRow = -1;
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            // Pending removals and markup removals strike through the whole cell at half its
            // height.
            if(JTreeTable.RedlineHelper.isPendingRemove(node) || JTreeTable.BOMMarkupUtil.hasMarkupRemove(node))
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(m_bomTable.getSession().getPreferenceService()));
                Dimension dimension = getSize();
                g.drawLine(0, dimension.height / 2, dimension.width, dimension.height / 2);
            }
            // Redlined values strike through only the original value that follows the padding.
            if(addRedlinedOrigValue || redlineMarkup)
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(m_bomTable.getSession().getPreferenceService()));
                Dimension dimension1 = getSize();
                int textAdvance = getTextAdvance();
                int origAdvance = getOrigAdvance();
                // The line starts at the pixel width of the text before startOriginalValueAt and
                // is as long as the original value is wide.
                g.drawLine(textAdvance, dimension1.height / 2, textAdvance + origAdvance, dimension1.height / 2);
            }
        }

        private int getTextAdvance()
        {
            JTreeTable jtreetable = (JTreeTable)m_bomTable;
            FontMetrics fontmetrics = jtreetable.getFontMetrics(jtreetable.getFont());
            char chars[] = getText().toCharArray();
            // Width of the first startOriginalValueAt characters; for "10    8" with start 6 that
            // is the width of "10    ".
            return fontmetrics.charsWidth(chars, 0, startOriginalValueAt);
        }

        private int getOrigAdvance()
        {
            JTreeTable jtreetable = (JTreeTable)m_bomTable;
            FontMetrics fontmetrics = jtreetable.getFontMetrics(jtreetable.getFont());
            char chars[] = getText().toCharArray();
            // charsWidth takes an offset and a length, so this measures
            // originalValueString.length() characters from startOriginalValueAt, and the text must
            // be at least that long.
            return fontmetrics.charsWidth(chars, startOriginalValueAt, originalValueString.length());
        }

        /**
         * Puts the markup value first, then four spaces, then the original value: display "10" and
         * original "8" give "10    8" with startOriginalValueAt 6.
         */
        private void setDisplayValue(String originalValue, String displayValue)
        {
            String padded = displayValue + "    ";
            startOriginalValueAt = padded.length();
            setText(padded + originalValue);
        }

        /**
         * Works out the cell's state, then sets colours, enabled state, font, border, text, icons
         * and redline text in that order; the fields it sets are read by paint.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            boolean contextOverride = false;
            boolean pendingRemove = false;
            boolean overridden = false;
            String cellText = value == null ? null : value.toString();
            // node and propertyName are kept in fields for paint; propertyName keeps its previous
            // value when the column has no model index.
            node = ((JTreeTable)m_bomTable).getNodeForRow(row);
            int modelColumn = convertColumnIndexToModel(column);
            if(modelColumn != -1)
                propertyName = m_bomTable.getTreeTableModel().getPropertyForIndex(modelColumn);
            IBOMLineNode ibomlinenode = null;
            // Absolute-occurrence context lines and overridden properties count as decorated,
            // which keeps them off the blank-renderer shortcut.
            if(node instanceof IBOMLineNode)
            {
                ibomlinenode = (IBOMLineNode)node;
                overridden = ibomlinenode.isPropertyOverridden(propertyName);
                if(ibomlinenode.isAbsoccContext() || ibomlinenode.isAbsoccSpecificContext())
                    contextOverride = true;
            }
            redlineMarkup = JTreeTable.BOMMarkupUtil.hasPropertyMarkupToRedline(node, propertyName);
            addRedlinedOrigValue = false;
            // An original value is appended only when redlining applies to the node, the node has
            // pending attribute changes, and this property has a pending edit and is not
            // overridden.
            if(JTreeTable.RedlineHelper.doRedline(node) && JTreeTable.RedlineHelper.isPendingAttr(node) && JTreeTable.RedlineHelper.hasPendingAttrEdit(node, propertyName) && JTreeTable.RedlineHelper.notOverridden(node, propertyName))
                addRedlinedOrigValue = true;
            if(JTreeTable.RedlineHelper.doRedline(node) && JTreeTable.RedlineHelper.isPendingRemove(node))
                pendingRemove = true;
            // Plain empty cells share a blank renderer
            if(!isSelected && !hasFocus && (cellText != null && cellText.length() == 0 || cellText == null) && !contextOverride && !overridden && !addRedlinedOrigValue && !pendingRemove && !redlineMarkup && !JTreeTable.BOMMarkupUtil.hasMarkupRemove(node) && ((JTreeTable)m_bomTable).getCurrentDropTarget() == -2)
                return empty;
            // Colours are reused while calls stay on the same row with the same selection state,
            // and lastRow is forced to -1 below when a cell gets one-off colours. Selected rows
            // take selection colours; BOM lines otherwise take context colours, then
            // context-specific colours, then font-provider colours, then table colours.
            if(row != lastRow || isSelected != lastSelected)
                if(isSelected)
                {
                    super.setForeground(m_bomTable.getSelectionForeground());
                    super.setBackground(m_bomTable.getSelectionBackground());
                } else
                if(ibomlinenode != null)
                    if(ibomlinenode.isAbsoccContext() && ((JTreeTable)m_bomTable).getAbsoccColorMode())
                    {
                        super.setForeground(((JTreeTable)m_bomTable).getAbsoccContextColor()[0]);
                        super.setBackground(((JTreeTable)m_bomTable).getAbsoccContextColor()[1]);
                    } else
                    if((node instanceof IBOMLineNode) && ibomlinenode.isAbsoccSpecificContext())
                    {
                        super.setForeground(((JTreeTable)m_bomTable).getAbsoccContextSpecificColor()[0]);
                        super.setBackground(((JTreeTable)m_bomTable).getAbsoccContextSpecificColor()[1]);
                    } else
                    if(node instanceof IFontProvider)
                    {
                        super.setForeground(((IFontProvider)node).getForeground());
                        super.setBackground(((JTreeTable)m_bomTable).getBackground());
                    } else
                    {
                        super.setForeground(((JTreeTable)m_bomTable).getForeground());
                        super.setBackground(((JTreeTable)m_bomTable).getBackground());
                    }
                else
                {
                    super.setForeground(m_bomTable.getForeground());
                    super.setBackground(m_bomTable.getBackground());
                }
            // A cell is greyed out only in grayout mode for a node in absocc mode that is
            // disabled; otherwise it is enabled again, because the same component is reused across
            // cells.
            if(ibomlinenode != null)
                if(((JTreeTable)m_bomTable).getAbsoccGrayoutMode() && ibomlinenode.isAbsoccModeOn() && ibomlinenode.isNodeAbsoccDisabled())
                    setEnabled(false);
                else
                if(!isEnabled())
                    setEnabled(true);
            setFont(table.getFont());
            lastRow = row;
            lastSelected = isSelected;
            // A property matching the context-specific rule gets those colours for this cell only,
            // and the colour cache is invalidated.
            if((node instanceof IBOMLineNode) && ((JTreeTable)m_bomTable).doesAbsoccSpecificContextEqual((IBOMLineNode)node, propertyName))
            {
                super.setForeground(((JTreeTable)m_bomTable).getAbsoccContextSpecificColor()[0]);
                super.setBackground(((JTreeTable)m_bomTable).getAbsoccContextSpecificColor()[1]);
                lastRow = -1;
            }
            // A focused editable cell takes the look-and-feel focus colours and also invalidates
            // the colour cache.
            if(hasFocus)
            {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                if(m_bomTable.isCellEditable(row, column))
                {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
                    lastRow = -1;
                }
            } else
            {
                setBorder(noFocusBorder);
            }
            // The drop-target row is painted with selection colours whether or not it is selected.
            if(row == m_bomTable.getCurrentDropTarget())
            {
                super.setBackground(m_bomTable.getSelectionBackground());
                super.setForeground(m_bomTable.getSelectionForeground());
            }
            setText(cellText);
            // Every BOM-line cell gets an icon or null, so a reused renderer does not keep an
            // earlier cell's icon. In override mode an overridden property shows the IC icon when
            // it has IC types and IC display is on, otherwise the in-context icon.
            if(ibomlinenode != null)
                if(m_bomTable.getAbsoccPropertyIconOverrideMode() && propertyName != null && overridden)
                {
                    int iceTypes = ibomlinenode.getPropertyIceTypes(propertyName);
                    if(iceTypes != 0 && ibomlinenode.showPropertiesOverriddenByIc())
                        super.setIcon(ibomlinenode.getPropertyInIcContextIcon(iceTypes));
                    else
                        super.setIcon(ibomlinenode.getPropertyInContextIcon());
                } else
                {
                    Icon icon = ibomlinenode.getPropertyIcon(propertyName);
                    if(icon != null)
                        super.setIcon(icon);
                    else
                        super.setIcon(null);
                }
            if(addRedlinedOrigValue)
            {
                originalValueString = JTreeTable.RedlineHelper.origValue(node, propertyName);
                // An empty original value becomes one space, so the strike has a width. Example:
                // cell "4" with original "2" gives "4    2" and startOriginalValueAt 5.
                if(originalValueString == null || originalValueString.length() == 0)
                    originalValueString = " ";
                String paddedValue = cellText + "    ";
                startOriginalValueAt = paddedValue.length();
                cellText = paddedValue + originalValueString;
                setText(cellText);
            }
            if(redlineMarkup)
            {
                originalValueString = cellText;
                String markupValue = JTreeTable.BOMMarkupUtil.getMarkupPropertyValue(node, propertyName);
                // For properties other than bl_all_notes, markup is drawn only when the markup
                // value differs from the cell text, with two nulls counted as equal; bl_all_notes
                // keeps the flag as computed.
                if(!propertyName.equals("bl_all_notes"))
                    redlineMarkup = !(originalValueString == null ? markupValue == null : originalValueString.equals(markupValue));
                if(redlineMarkup)
                {
                    // An empty cell text is replaced by four spaces, which gives the strike a
                    // visible width.
                    if(originalValueString == null || originalValueString.length() == 0)
                        originalValueString = "    ";
                    setDisplayValue(originalValueString, markupValue);
                }
            }
            // The markup font style from preferences is added to the base style, so the style bits
            // combine: plain plus bold gives bold.
            if(node instanceof IFontProvider)
            {
                Font font = ((JTreeTable)m_bomTable).getFont();
                setFont(font.deriveFont(font.getStyle() + BOMMarkupHelper.getMarkupPrefFontStyle(((JTreeTable)m_bomTable).getSession().getPreferenceService())));
            }
            return this;
        }

        /**
         * Border used when the cell does not have focus.
         */
        protected Border noFocusBorder;
        /**
         * Shared blank renderer returned for empty, undecorated, unselected cells while there is
         * no drop target.
         */
        private JComponent empty;
        /**
         * Row of the previous call, or -1 to force the colours to be recomputed.
         */
        public int lastRow;
        private boolean lastSelected;
        private String originalValueString;
        /**
         * Index in the displayed text where the struck original value starts.
         */
        private int startOriginalValueAt;
        private final String padString = "    ";
        private boolean redlineMarkup;
        TreeTableNode node;
        boolean addRedlinedOrigValue;
        String propertyName;

        public InternalFrozenColoredTableCellRenderer()
        {
            // Opaque, so the background worked out for each cell is painted.
            noFocusBorder = new EmptyBorder(1, 2, 1, 2);
            empty = new DefaultTableCellRenderer();
            lastRow = -1;
            lastSelected = false;
            redlineMarkup = false;
            setOpaque(true);
            setBorder(noFocusBorder);
        }
    }

}
