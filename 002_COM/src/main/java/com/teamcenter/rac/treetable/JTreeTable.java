/*
 * Shows a tree in one table column, with each node's property values in the other columns, and
 * adds the display rules for BOM lines. An inner JTree subclass (TreeColumnRenderer) holds the
 * expansion state and row layout. It stamps the tree column one row at a time, and it receives the
 * mouse presses that land in that column. Row selection lives in a tree selection model that wraps
 * the table's list selection model, so tree and table share one selection. Cell renderers read the
 * table's absocc flags, its context-specific state and the static drop-target row to choose
 * colours, icons, strike lines and redline text. setModel may run only once and builds the tree,
 * so the tree-delegating methods need a model first; close unregisters the clipboard event handler
 * added by the constructor.
 */
package com.teamcenter.rac.treetable;

import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFListSelecitonModel;
import com.teamcenter.rac.aif.common.AbstractAIFTable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.commands.print.IPrintableTable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Every tree-related call goes to m_tree, which stays null until setModel runs. The class also
 * handles OSGi events, receiving the clipboard topics it subscribes to in the constructor.
 */
public class JTreeTable  extends AbstractAIFTable implements IPrintableTable, IMultiLinesTable, EventHandler 
{
	/**
	 * Leaves the model unset; call setModel before any method that uses the tree.
	 */
	public JTreeTable(TCSession session)
	{
		this(session, null);
	}
    public JTreeTable(TCSession session, TreeTableModel model)
    {
        // -1 here means the average character width is not yet measured, and no tree-forwarded
        // mouse event is in progress.
        m_averageCharWidth = -1;
        m_treeMouseEventRow = -1;
        // Index 0 holds the foreground and index 1 the background. initAbsocc overwrites both
        // context colours from the registry, while the context-specific pair keeps these values.
        m_absoccContextColor = (new Color[] {
            Color.BLACK, Color.GREEN
        });
        m_absoccContextSpecificColor = (new Color[] {
            Color.BLACK, Color.YELLOW
        });
        m_absoccColorMode = true;
        m_absoccGrayoutMode = true;
        m_absoccPropertyIconOverrideMode = true;
        m_absoccPropertyTooltipMode = true;
        m_absoccPropertyOverrideTitle = "";
        swingRCPSelectionHelper = new SwingRCPSelectionHelper(this);
        paintInitialized = false;
        treeEditByMouseEnabled = false;
        m_nonScrollable = false;
        m_bomTreeTableFlag = true;
        m_dndEnabled = false;
        m_OrigValueForDnD = false;
        m_interceptedMouseEvent = false;
        m_processingMouseEvent = false;
        m_session = session;
        m_registry = Registry.getRegistry(this);
        // -2 is noCurrentDragTarget. The field is static, so this constructor resets the drop
        // highlight for every table in the process.
        m_currentDropTarget = -2;
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        // 0 is JTable.AUTO_RESIZE_OFF: columns keep their own widths and the table scrolls
        // sideways instead of squeezing them.
        setAutoResizeMode(0);
        // Loads the absocc flags and colours before a model is set, because the renderers
        // installed with the model read them.
        initAbsocc();
        if(model != null)
            setModel(model);
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent mouseevent)
            {
                // Button 3 is the right button. It selects the row under the pointer unless that
                // row is already selected, so a popup opened on a multi-selection keeps the whole
                // selection.
                if(mouseevent.getButton() == 3)
                {
                    Point point = mouseevent.getPoint();
                    int i = rowAtPoint(point);
                    TreeTableNode treetablenode = getNodeForRow(i);
                    TreePath treepath = null;
                    // A press below the last row has no node, so the selection is left alone.
                    if(treetablenode == null)
					{
						return;
					}
                    treepath = treetablenode.getTreePath();
                    TreeSelectionModel treeselectionmodel = getTreeSelectionModel();
                    if(!treeselectionmodel.isPathSelected(treepath))
                        treeselectionmodel.setSelectionPath(treepath);
                }
            }

            // When the release lands inside column 0's cell of the row under the pointer, the row
            // selection is resynced from the tree selection model.
            public void mouseReleased(MouseEvent mouseevent)
            {
                Point point = new Point(mouseevent.getX(), mouseevent.getY());
                int i = rowAtPoint(point);
                Rectangle rectangle = getCellRect(i, 0, true);
                if(rectangle.contains(point))
                    getTreeSelectionModel().resetRowSelection();
            }
        });
        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent keyevent)
            {
                // Key code 27 is Escape. Escape turns off JTable.autoStartsEdit so that it does
                // not start an edit, and any other key turns it back on.
                if(keyevent.getKeyCode() == 27)
                    setClientProperty(Boolean.FALSE);
                else
                    setClientProperty(Boolean.TRUE);
            }

        });
        // Subscribes to the clipboard change and delete topics. The registration is kept so that
        // close can remove it.
        m_eventHandlerReg = ClientEventDispatcher.addEventHandler(this, new String[] {
            "com/teamcenter/rac/aif/Clipboard/Content/Change", "com/teamcenter/rac/aif/Clipboard/Content/Deleted"
        });
    }

    public void close(AbstractAIFUIApplication abstractaifuiapplication)
    {
        // The field is cleared after removal, so a second call does nothing.
        if(m_eventHandlerReg != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventHandlerReg);
            m_eventHandlerReg = null;
        }
    }

    // Resets the pending-cut flag of BOM lines that were dropped from the clipboard.
    public void handleEvent(Event event)
    {
        Object oldContent = event.getProperty("com/teamcenter/rac/aif/Clipboard/Content/Old");
        // Only a previous clipboard content of type AIFTransferable is examined; any other old
        // content, or none, ends the handler.
        if(oldContent instanceof AIFTransferable)
            try
            {
                Object newContent = event.getProperty("com/teamcenter/rac/aif/Clipboard/Content/New");
                ArrayList pendingCutLines = new ArrayList();
                InterfaceAIFComponent components[] = ((AIFTransferable)oldContent).getComponents().toArray(new InterfaceAIFComponent[0]);
                for(int i = 0; i < components.length; i++)
                {
                    InterfaceAIFComponent interfaceaifcomponent = components[i];
                    // A line is collected only when the event carries no new content, the line is
                    // still flagged pending-cut, and it has not been destroyed.
                    if(newContent == null && (interfaceaifcomponent instanceof TCComponentBOMLine) && ((TCComponentBOMLine)interfaceaifcomponent).getPendingCut() && !((TCComponentBOMLine)interfaceaifcomponent).isDestroyed())
                        pendingCutLines.add((TCComponentBOMLine)interfaceaifcomponent);
                }

                if(!pendingCutLines.isEmpty())
                {
                    ArrayList validLines = new ArrayList();
                    // getValidComponents fills validLines from pendingCutLines; only lines that
                    // survive this filter get their flag changed.
                    TCComponentType.getValidComponents(pendingCutLines, validLines);
                    // Uses the session of the first valid line to fetch the BOMLine type, then
                    // clears the pending-cut flag of all valid lines in one batch call.
                    if(!validLines.isEmpty())
                        ((TCComponentBOMLineType)((TCComponentBOMLine)validLines.get(0)).getSession().getTypeComponent("BOMLine")).setPendingCut((TCComponentBOMLine[])validLines.toArray(new TCComponentBOMLine[validLines.size()]), false);
                }
            }
            catch(TCException tcexception)
            {
                // A server error is shown to the user rather than propagated back to the event
                // dispatcher.
                MessageBox.post(tcexception);
            }
    }

    public TreeTableModel getTreeTableModel()
    {
        return m_model;
    }

    public boolean getAbsoccColorMode()
    {
        return m_absoccColorMode;
    }

    public Color[] getAbsoccContextColor()
    {
        return m_absoccContextColor;
    }

    public Color[] getAbsoccContextSpecificColor()
    {
        return m_absoccContextSpecificColor;
    }

    public boolean getAbsoccGrayoutMode()
    {
        return m_absoccGrayoutMode;
    }

    public boolean getAbsoccPropertyIconOverrideMode()
    {
        return m_absoccPropertyIconOverrideMode;
    }

    // Ctrl+A selects all rows.
    protected void processKeyEvent(KeyEvent keyevent)
    {
        super.processKeyEvent(keyevent);
        int modifiers = keyevent.getModifiers();
        // Key code 65 is 'A' and mask 2 is CTRL_MASK. The superclass handles the key first, and
        // selectAll then runs on top of it.
        if(keyevent.getKeyCode() == 65 && (modifiers & 2) != 0)
            selectAll();
    }

    /**
     * Sets JTable's "JTable.autoStartsEdit" client property, which decides whether typing on a
     * cell starts an edit.
     */
    public void setClientProperty(Boolean value)
    {
        putClientProperty("JTable.autoStartsEdit", value);
    }

    /**
     * Classifies a point by its offset from the start of the node's row bounds in the tree.
     * Example: bounds x=40, width=120. At point.x=30 the offset is -10, giving INDENT. At 100 the
     * offset is 60, which the renderer resolves into icon or label. At 170 the offset is 130, past
     * the width, giving ONRIGHT if the point is inside column 0's cell and NOTHING otherwise. The
     * point must lie over an existing row.
     */
    public HitResult hitTest(Point point)
    {
        int i = rowAtPoint(point);
        TreeTableNode treetablenode = getNodeForRow(i);
        Rectangle rectangle = m_tree.getRowBounds(i);
        int offset = (int)(point.x - rectangle.getMinX());
        HitResult.HIT hit;
        if(offset < 0)
            hit = HitResult.HIT.INDENT;
        else
        if(offset < rectangle.getWidth())
            hit = ((TreeTableTreeCellRenderer)m_tree.getCellRenderer()).hitTest(m_tree, treetablenode, offset);
        else
        if(getCellRect(i, 0, true).contains(point))
            hit = HitResult.HIT.ONRIGHT;
        else
            hit = HitResult.HIT.NOTHING;
        return new HitResult(hit, treetablenode);
    }

    public void setModel(TreeTableModel treetablemodel)
    {
        // setModel may run once per table; a second call fails this assertion.
        Assert.isTrue(m_model == null);
        m_model = treetablemodel;
        super.setModel(m_model);
        // TreeColumnRenderer builds itself from getTreeTableModel(), so m_model must be assigned
        // first. Its constructor also stores itself in m_tree.
        m_tree = new TreeColumnRenderer(this);
        // The model receives the tree and the column model. getColumnModel must therefore be a
        // SortingTableColumnModel, which createDefaultColumnModel provides.
        m_model.setTreeData(m_tree, (SortingTableColumnModel)getColumnModel());
        TreeTableTreeSelectionModel treetabletreeselectionmodel = (TreeTableTreeSelectionModel)m_tree.getSelectionModel();
        // The tree selection model wraps the list model made by createDefaultSelectionModel, and
        // the next line installs that same list model as the table's row selection. Tree and row
        // selection stay in step this way.
        treetabletreeselectionmodel.setListSelectionModel((DefaultListSelectionModel)createDefaultSelectionModel());
        setSelectionModel(treetabletreeselectionmodel.getListSelectionModel());
        m_tree.addTreeWillExpandListener(new TreeWillExpandListener() {

            public void treeWillCollapse(TreeExpansionEvent treeexpansionevent)
                throws ExpandVetoException
            {
                TreeTableNode treetablenode = (TreeTableNode)treeexpansionevent.getPath().getLastPathComponent();
                // An edit in progress is cancelled before the collapse, because the collapse
                // removes the rows beneath the collapsing node.
                if(isEditing())
                    getCellEditor().cancelCellEditing();
                treetablenode.willCollapse();
            }

            public void treeWillExpand(TreeExpansionEvent treeexpansionevent)
                throws ExpandVetoException
            {
                TreeTableNode treetablenode = (TreeTableNode)treeexpansionevent.getPath().getLastPathComponent();
                treetablenode.willExpand();
            }

        });
        // Non-scrollable tables do not register the tree as renderer for the tree column's class,
        // but the tree editor is registered in either case.
        if(!isNonScrollable())
            setDefaultRenderer(TreeTableModel.class, m_tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
        getSelectionModel().addListSelectionListener(new RowSelectionHandler());
        registerServiceListener();
        // The row height comes from the theme helper for the tree font. setRowHeight copies it to
        // the tree as well.
        int i = AppThemeHelper.getOptimalRowHeight(m_tree.getFont());
        setRowHeight(i);
        // Clears the context-specific absocc state when its nodes leave the model.
        m_model.addTreeModelListener(new ContextSpecificValidationHandler());
        invalidate();
    }

    public TreeTableTreeSelectionModel getTreeSelectionModel()
    {
        return (TreeTableTreeSelectionModel)m_tree.getSelectionModel();
    }

    public void updateUI()
    {
        super.updateUI();
        // JTable calls updateUI during its own construction, before m_tree exists, hence the null
        // check.
        if(m_tree != null)
            m_tree.updateUI();
        if(getTableHeader() != null)
            getTableHeader().updateUI();
        LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
        // The indent per tree level is left plus right child indent. With 7 and 13 each level
        // shifts by 20 pixels, and the tree cell renderer's preferred width shrinks by that amount
        // per level.
        m_childIndent = ((Integer)UIManager.get("Tree.leftChildIndent")).intValue();
        m_childIndent += ((Integer)UIManager.get("Tree.rightChildIndent")).intValue();
    }

    public int getEditingRow()
    {
        // Reports -1 while the editing column holds the tree, so the tree column never counts as a
        // row being edited.
        return getColumnClass(editingColumn) != TreeTableModel.class ? editingRow : -1;
    }

    public void setRowHeight(int i)
    {
        // The tree's setRowHeight calls back here. The inequality test stops the loop: after the
        // table sets 22 and pushes 22 to the tree, the tree finds the table already at 22 and does
        // not call back.
        super.setRowHeight(i);
        if(m_tree != null && m_tree.getRowHeight() != i)
            m_tree.setRowHeight(getRowHeight());
    }

    public void setTreeCellRenderer(TreeTableTreeCellRenderer treetabletreecellrenderer)
    {
        m_tree.setCellRenderer(treetabletreecellrenderer);
    }

    public void addTreeSelectionListener(TreeSelectionListener treeselectionlistener)
    {
        m_tree.addTreeSelectionListener(treeselectionlistener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener treeselectionlistener)
    {
        m_tree.removeTreeSelectionListener(treeselectionlistener);
    }

    public void addTreeExpansionListener(TreeExpansionListener treeexpansionlistener)
    {
        m_tree.addTreeExpansionListener(treeexpansionlistener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener treeexpansionlistener)
    {
        m_tree.removeTreeExpansionListener(treeexpansionlistener);
    }

    public void addTreeWillExpandListener(TreeWillExpandListener treewillexpandlistener)
    {
        m_tree.addTreeWillExpandListener(treewillexpandlistener);
    }

    /**
     * Returns null for rows that have no tree path, such as -1 or an index past the last row. It
     * also returns null when the path lookup throws a NullPointerException.
     */
    public TreeTableNode getNodeForRow(int i)
    {
        TreePath treepath = null;
        try
        {
            treepath = m_tree.getPathForRow(i);
        }
        catch(NullPointerException nullpointerexception) { }
        if(treepath == null)
            return null;
        else
            return (TreeTableNode)treepath.getLastPathComponent();
    }

    public TreePath getPathForRow(int i)
    {
        return m_tree.getPathForRow(i);
    }

    public int getRowForNode(TreeTableNode treetablenode)
    {
        // JTree answers -1 when the node is hidden under a collapsed ancestor.
        return m_tree.getRowForPath(treetablenode.getTreePath());
    }

    public int getRowForPath(TreePath treepath)
    {
        return m_tree.getRowForPath(treepath);
    }

    public void ensureRowIsVisible(int i)
    {
        Rectangle rectangle = getCellRect(i, 0, true);
        // Joins the first and last column cells, so the whole width of the row is scrolled into
        // view, not just the tree cell.
        rectangle.add(getCellRect(i, getColumnCount() - 1, true));
        scrollRectToVisible(rectangle);
    }

    public TreeTableNode ensureNodeIsVisible(TreeTableNode treetablenode)
    {
        // Only the parent is expanded explicitly. JTree.expandPath also expands that path's own
        // ancestors, which makes the node's row exist before its row index is looked up.
        if(treetablenode.getParent() != null)
            expandNode((TreeTableNode)treetablenode.getParent());
        int i = getRowForNode(treetablenode);
        if(i >= 0)
            ensureRowIsVisible(i);
        return treetablenode;
    }

    public void setSelectionPaths(TreePath paths[])
    {
        m_tree.setSelectionPaths(paths);
    }

    public void addSelectionPath(TreePath treepath)
    {
        m_tree.addSelectionPath(treepath);
    }

    public void addSelectionPaths(TreePath paths[])
    {
        m_tree.addSelectionPaths(paths);
    }

    public TreeTableNode[] getSelectedNodes()
    {
        // Entries may be null when a selected row has no tree path.
        int selectedRows[] = getSelectedRows();
        TreeTableNode nodes[] = new TreeTableNode[selectedRows.length];
        for(int i = selectedRows.length - 1; i >= 0; i--)
            nodes[i] = getNodeForRow(selectedRows[i]);

        return nodes;
    }

    public TreeTableNode[] getSelectedNodes(Class clazz)
    {
        int selectedRows[] = getSelectedRows();
        List list = new ArrayList();
        int rows[] = selectedRows;
        int i = rows.length;
        for(int j = 0; j < i; j++)
        {
            TreeTableNode treetablenode = getNodeForRow(rows[j]);
            if(clazz.isInstance(treetablenode))
                list.add(treetablenode);
        }

        // The array is created with clazz as its component type so callers can cast it to a
        // subtype array. clazz must therefore be TreeTableNode or a subtype of it. Nodes keep the
        // order of the selected rows.
        TreeTableNode nodes[] = (TreeTableNode[])list.toArray((TreeTableNode[])Array.newInstance(clazz, list.size()));
        return nodes;
    }

    public TreeTableNode[] getAllNodes(Class clazz)
    {
        return m_model.getAllNodes(clazz);
    }

    public void expandBelow(TreeTableNode treetablenode)
    {
        // Expands the node, then each child recursively, so the recursion depth equals the depth
        // of the subtree.
        m_tree.expandPath(treetablenode.getTreePath());
        for(int i = treetablenode.getChildCount() - 1; i >= 0; i--)
            expandBelow((TreeTableNode)treetablenode.getChildAt(i));

    }

    public void setRootVisible(boolean visible)
    {
        m_tree.setRootVisible(visible);
    }

    public void setShowsRootHandles(boolean show)
    {
        m_tree.setShowsRootHandles(show);
    }

    public void expandNode(TreeTableNode treetablenode)
    {
        // Hands the expansion to Utilities.invokeNow. An interruption, or an exception thrown
        // inside the runnable, is logged and not passed to the caller.
        try {
			Utilities.invokeNow(new Runnable() {
				
				@Override
				public void run() {
					 m_tree.expandPath(treetablenode.getTreePath());
				}
			});
		} catch (InterruptedException e) {
			Logger.getLogger(JTreeTable.class).error(e.getLocalizedMessage(), e);
		} catch (InvocationTargetException e) {
			Logger.getLogger(JTreeTable.class).error(e.getLocalizedMessage(), e);
		}
    }

    public void collapseNode(TreeTableNode treetablenode)
    {
        m_tree.collapsePath(treetablenode.getTreePath());
    }

    /**
     * Walks the whole subtree, including the given node, and records each non-leaf node that is
     * currently expanded. The result can be handed back to setExpansionState.
     */
    public Set<TreeTableNode> getExpansionState(TreeTableNode treetablenode)
    {
        Set set = new HashSet();
        Enumeration enumeration = treetablenode.depthFirstEnumeration();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            TreeTableNode treetablenode1 = (TreeTableNode)enumeration.nextElement();
            if(!treetablenode1.isLeaf() && isExpanded(treetablenode1))
                set.add(treetablenode1);
        } while(true);
        return set;
    }

    /**
     * First collapses every expanded non-leaf node in the subtree that is absent from the set.
     * Then it expands every node in the set, whether or not it lies under the given node.
     */
    public void setExpansionState(TreeTableNode treetablenode, Set<TreeTableNode> set)
    {
        Enumeration enumeration = treetablenode.depthFirstEnumeration();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            TreeTableNode treetablenode1 = (TreeTableNode)enumeration.nextElement();
            if(!treetablenode1.isLeaf() && isExpanded(treetablenode1) && !set.contains(treetablenode1))
                collapseNode(treetablenode1);
        } while(true);
        // The for loop has an empty body: its update step expands each saved node in the set's
        // iteration order.
        for(Iterator iterator = set.iterator(); iterator.hasNext(); expandNode((TreeTableNode)iterator.next()));
    }

    public String getToolTipText(MouseEvent mouseevent)
    {
        Point point = mouseevent.getPoint();
        int i = rowAtPoint(point);
        // The view column is converted to a model index, because the model maps properties by
        // model index.
        int j = convertColumnIndexToModel(columnAtPoint(point));
        String property = getTreeTableModel().getPropertyForIndex(j);
        TreeTableNode treetablenode = getNodeForRow(i);
        return getToolTipForProperty(treetablenode, property);
    }

    /**
     * An absocc override wins when tooltip mode is on: the tooltip is the registry title, a space,
     * and the override context name. A title "T" and context "C" give "T C". Otherwise an
     * ITreeTableNode's own tooltip is wrapped by Utilities.getToolTipHTML. A null or empty text,
     * or any other node type, gives null and so no tooltip.
     */
    public String getToolTipForProperty(TreeTableNode treetablenode, String propertyName)
    {
    	IBOMLineNode ibomlinenode;
        if(treetablenode instanceof IBOMLineNode) {
        	ibomlinenode = (IBOMLineNode)treetablenode;
            boolean overridden = ibomlinenode.isPropertyOverridden(propertyName);
            if(m_absoccPropertyTooltipMode && overridden)
                return (new StringBuilder(String.valueOf(m_absoccPropertyOverrideTitle))).append(" ").append(ibomlinenode.getPropertyOverrideContextName(propertyName)).toString();
        }
        if(treetablenode instanceof ITreeTableNode)
        {
            String tooltipText = ((ITreeTableNode)treetablenode).getTooltipText(propertyName);
            if(tooltipText != null && !tooltipText.isEmpty())
                return Utilities.getToolTipHTML(tooltipText, 3);
            else
                return null;
        } else
        {
            return null;
        }
    }

    protected TreeTableTreeSelectionModel createTreeSelectionModel()
    {
        // Factory called by TreeColumnRenderer.createSelectionModel; subclasses may return their
        // own selection model subtype.
        return new TreeTableTreeSelectionModel();
    }

    protected JTableHeader createDefaultTableHeader()
    {
        return new JTreeTableHeader(getColumnModel());
    }

    protected TableColumnModel createDefaultColumnModel()
    {
        // setModel casts the column model to SortingTableColumnModel, so an override must keep
        // returning that type.
        return new SortingTableColumnModel();
    }

    public void paint(Graphics g)
    {
        // initialPaint runs once, on the first paint of this table.
        if(!paintInitialized)
        {
            paintInitialized = true;
            initialPaint();
        }
        
        // Renderer row caches are reset on every paint, so a cached row never carries over from
        // one paint pass to the next.
        clearCachedData();
        super.paint(g);
    }

    protected void initialPaint()
    {    
    }

    protected void clearCachedData()
    {    	  
        int i = getColumnModel().getColumnCount();
        TableColumnModel tablecolumnmodel = getColumnModel();
        // Starts at view column 1 and skips column 0, which normally shows the tree. Only columns
        // whose renderer is a MultiLineTableCellRenderer are reset here.
        for(int j = 1; j < i; j ++)
        {
            javax.swing.table.TableCellRenderer tablecellrenderer = tablecolumnmodel.getColumn(j).getCellRenderer();
            if(tablecellrenderer instanceof MultiLineTableCellRenderer)
                ((MultiLineTableCellRenderer)tablecellrenderer).clearCachedData();
        }
        
        ((ColoredTableCellRenderer)getDefaultRenderer(java.lang.Object.class)).clearCachedData();    
    }

    /**
     * The drop target is static and shared by every JTreeTable. The renderers of each table
     * highlight the row whose index equals it, and -2 means none.
     */
    public static void setCurrentDropTarget(int i)
    {
        m_currentDropTarget = i;
    }

    public int getCurrentDropTarget()
    {
        return m_currentDropTarget;
    }
    protected static int getStaticCurrentDropTarget() {
        return m_currentDropTarget;
    }
    /**
     * A selected row always uses the selection foreground. Otherwise the node's own colour is
     * used, falling back to the table's. Unlike getBackground, this method needs a non-null node
     * when the row is not selected.
     */
    public Color getForeground(TreeTableNode treetablenode, boolean selected)
    {
        Object color = null;
        if(selected)
            color = getSelectionForeground();
        else
            color = treetablenode.getForeground();
        if(color == null)
            color = getForeground();
        return ((Color) (color));
    }

    /**
     * A null node is allowed here and falls through to the table background.
     */
    public Color getBackground(TreeTableNode treetablenode, boolean selected)
    {
        Object color = null;
        if(selected)
            color = getSelectionBackground();
        else
        if(treetablenode != null)
            color = treetablenode.getBackground();
        if(color == null)
            color = getBackground();
        return ((Color) (color));
    }

    protected void createDefaultRenderers()
    {
        super.createDefaultRenderers();
        // Every Object-class column then gets the absocc, redline and markup rendering.
        setDefaultRenderer(java.lang.Object.class, ((javax.swing.table.TableCellRenderer) (new ColoredTableCellRenderer())));
    }

    protected void createDefaultEditors()
    {
        super.createDefaultEditors();
        // Object-class cells are edited with ColoredTableCellEditor, which refuses cells that fail
        // the editability checks.
        setDefaultEditor(java.lang.Object.class, ((javax.swing.table.TableCellEditor) (new ColoredTableCellEditor())));
    }

    /**
     * The configured value is kept separately, because processMouseEvent switches drag-and-drop
     * off for presses on a state icon and restores it from this copy.
     */
    protected void setDnDEnabled(boolean enabled)
    {
        m_dndEnabled = enabled;
        m_OrigValueForDnD = enabled;
    }

    protected void processMouseMotionEvent(MouseEvent mouseevent)
    {
        if(!isEnabled())
            return;
        try
        {
            // Stores the event so that changeSelection can tell a drag apart from other selection
            // changes.
            m_mouseEvent = mouseevent;
            // ID 506 is MOUSE_DRAGGED. Drags reach the JTable only when drag-and-drop is on, and
            // motion with Ctrl held never reaches it.
            if(m_dndEnabled || mouseevent.getID() != 506)
                if(!mouseevent.isControlDown())
					super.processMouseMotionEvent(mouseevent);
            if(m_dndEnabled && mouseevent.getID() == 506)
            {
                Point point = new Point(mouseevent.getX(), mouseevent.getY());
                int i = rowAtPoint(point);
                Rectangle rectangle = getCellRect(i, 0, true);
                // When a drag passes over column 0 of a row that is not selected, the row
                // selection is resynced from the tree selection. Dragging over an already selected
                // row returns early.
                if(rectangle.contains(point))
                {
                    int selectedRows[] = getSelectedRows();
                    int rows[] = selectedRows;
                    int j = rows.length;
                    for(int k = 0; k < j; k++)
                    {
                        int l = rows[k];
                        if(l == i)
                            return;
                    }

                    getTreeSelectionModel().resetRowSelection();
                }
            }
        }
        finally
        {
            m_mouseEvent = null;
           }
    }

    protected void processMouseEvent(MouseEvent mouseevent)
    {
        // ID 500 is MOUSE_CLICKED; a click takes focus if the table does not have it.
        if(mouseevent.getID() == 500 && !isFocusOwner())
            requestFocusInWindow();
        // Stops re-entry: the dispatchEvent call below, or any nested event, returns here at once
        // while the outer call is running.
        if(m_processingMouseEvent)
            return;
        m_processingMouseEvent = true;
        try {
	        boolean leftButton = SwingUtilities.isLeftMouseButton(mouseevent);
	        // ID 501 is MOUSE_PRESSED. A left press inside column 0's cell ends any edit and is
	        // hit-tested with x made relative to the cell.
	        if(mouseevent.getID() == 501 && leftButton)
	        {
	            Point point = new Point(mouseevent.getX(), mouseevent.getY());
	            int i = rowAtPoint(point);
	            Rectangle rectangle = getCellRect(i, 0, true);
	            if(rectangle.contains(point))
	            {
	                if(isEditing())
	                    getCellEditor().stopCellEditing();
	                point.x -= rectangle.x;
	                HitResult hitresult = hitTest(point);
	                // A press on a state icon turns drag-and-drop off for this gesture, so the
	                // press toggles the state and does not start a drag.
	                if(hitresult.hit == HitResult.HIT.STATE_ICON)
	                    m_dndEnabled = false;
	                else
	                	m_dndEnabled = m_OrigValueForDnD;
	                processHitResult(hitresult, mouseevent, rectangle, i);
	            } else
	            {
	            	dispatchEvent(mouseevent);
	            }
	        }
	        boolean forward = true;
	        Point clickPoint = mouseevent.getPoint();
	        int row = rowAtPoint(clickPoint);
	        int column = convertColumnIndexToModel(columnAtPoint(clickPoint));
	        // A double click reaches the JTable only on cells that pass both editability checks,
	        // and a right click only on editable cells. Note that the context check may open an
	        // error dialog.
	        if(leftButton && mouseevent.getClickCount() > 1)
	        {
	            if(!isTableCellEditable(row, column) || !isTableCellContextEditable(row, column))
	                forward = false;
	        } else
	        if(SwingUtilities.isRightMouseButton(mouseevent) && !isTableCellEditable(row, column))
	            forward = false;
	        if(forward)
	        {
	            m_mouseEvent = mouseevent;
	            // If processHitResult set m_interceptedMouseEvent, isEnabled now reports false.
	            // Handlers that check it then skip the press the tree already handled.
	            super.processMouseEvent(mouseevent);
	        }
        }
        catch (RuntimeException e) {
        	Logger.getLogger(JTreeTable.class).error(e.getLocalizedMessage(), e);
        	throw e;
        } finally {
        	// The finally block clears the stored event and both flags, whatever path was taken,
        	// so the next event starts clean.
        	m_mouseEvent = null;
        	m_interceptedMouseEvent = false;
        	m_processingMouseEvent = false;
        }
    }

    /**
     * A state-icon hit calls the node's stateIconClicked and closes any open menu. A hit on
     * ONRIGHT, or on LABEL while editing by mouse is on, is left to the table. Every other hit is
     * copied with x relative to the cell and dispatched to the tree, which handles expansion and
     * tree selection. Each handled case marks the event as intercepted.
     */
    public void processHitResult(HitResult hitresult, MouseEvent mouseevent, Rectangle rectangle, int row)
    {
        if(hitresult.hit == HitResult.HIT.STATE_ICON)
        {
            if(isEnabled() || isNonScrollable())
                hitresult.node.stateIconClicked();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            m_interceptedMouseEvent = true;
        } else
        if(hitresult.hit != HitResult.HIT.ONRIGHT && (!treeEditByMouseEnabled || hitresult.hit != HitResult.HIT.LABEL))
        {
            // A non-scrollable, enabled table drops the event here and does not forward it to the
            // tree.
            if(isNonScrollable() && isEnabled())
                return;
            int j = mouseevent.getX() - rectangle.x;
            int k = mouseevent.getY();
            MouseEvent mouseevent1 = new MouseEvent(m_tree, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), j, k, mouseevent.getClickCount(), mouseevent.isPopupTrigger());
            MenuSelectionManager.defaultManager().clearSelectedPath();
            try
            {
                // The row is published for RowSelectionHandler during the dispatch and reset in
                // finally, even when the tree throws.
                m_treeMouseEventRow = row;
                m_tree.dispatchEvent(mouseevent1);
            }
            finally
            {
                m_treeMouseEventRow = -1;
            }
            m_interceptedMouseEvent = true;
        }
    }

    public void setTreeEditByMouseEnabled(boolean enabled)
    {
        treeEditByMouseEnabled = enabled;
    }

    public boolean isTreeEditByMouseEnabled()
    {
        return treeEditByMouseEnabled;
    }

    /**
     * Answers false while a mouse event is intercepted, so the JTable's own mouse handling ignores
     * that event.
     */
    public boolean isEnabled()
    {
        if(m_interceptedMouseEvent)  
            return false;
        else
            return super.isEnabled();
    }

    public void changeSelection(int i, int j, boolean toggle, boolean extend)
    {
        // During a drag-and-drop drag, selection extension is ignored, so dragging rows moves them
        // instead of growing the selection.
        if(extend && m_dndEnabled && m_mouseEvent != null && m_mouseEvent.getID() == 506)
            return;
        else
            super.changeSelection(i, j, toggle, extend);
    }

    /**
     * The model column shown in view position 0 becomes the tree column, so the tree is always
     * drawn in the leftmost column. Non-scrollable tables keep their tree column.
     */
    private void adjustTreeColumn()
    {
        if(!isNonScrollable())
        {
            int i = convertColumnIndexToModel(0);
            getTreeTableModel().setTreeColumn(i);
        }
    }

    public void columnMoved(TableColumnModelEvent tablecolumnmodelevent)
    {
        // The model is updated before JTable reacts to the move, so the repaint that follows
        // already uses the new tree column.
        adjustTreeColumn();
        super.columnMoved(tablecolumnmodelevent);
    }

    public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent)
    {
        adjustTreeColumn();
        super.columnRemoved(tablecolumnmodelevent);
    }

    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // Type 1 is TableModelEvent.INSERT. Example: first row 10, row height 20 and rowMargin 0
        // give j=20. The dirty area then starts at y=200 and runs (rowCount-10)*20 pixels.
        if(tablemodelevent != null && tablemodelevent.getType() == 1 && tablemodelevent.getFirstRow() != -1)
        {
            int i = tablemodelevent.getFirstRow();
            if(i < 0)
                i = 0;
            int j = getRowHeight() + rowMargin;
            Rectangle rectangle = new Rectangle(0, i * j, getColumnModel().getTotalColumnWidth(), (getRowCount() - i) * j);
            boolean visible = true;
            Container container = getParent();
            if(container instanceof JViewport)
            {
                JViewport jviewport = (JViewport)container;
                Point point = jviewport.getViewPosition();
                Rectangle rectangle1 = jviewport.getBounds();
                // If the viewport's bottom edge, view y plus viewport height, lies above the first
                // inserted row, the new rows are out of view and the revalidate is deferred.
                if(point.y + rectangle1.height < i * j)
                    visible = false;
            }
            if(visible)
            {
                revalidate();
                repaint(rectangle);
            } else
            {
                // Rows inserted below the viewport: revalidate once after a short delay.
                if(m_repaintTimer == null)
                {
                    ActionListener actionlistener = new ActionListener() {

                        public void actionPerformed(ActionEvent actionevent)
                        {
                            revalidate();
                        }

                    };
                    // Single-shot timer with a 500 ms delay. stop() followed by start() restarts
                    // it, so a burst of off-screen inserts causes only one revalidate, 500 ms
                    // after the last one.
                    m_repaintTimer = new Timer(500, actionlistener);
                    m_repaintTimer.setRepeats(false);
                }
                m_repaintTimer.stop();
                m_repaintTimer.start();
            }
        } else
        if(tablemodelevent != null && tablemodelevent.getType() == 0 && tablemodelevent.getFirstRow() == 0 && tablemodelevent.getLastRow() == Integer.MAX_VALUE)
            resizeAndRepaint();
        else
        if(tablemodelevent != null && tablemodelevent.getType() == 0 && tablemodelevent.getFirstRow() == -1 && tablemodelevent.getLastRow() == -1)
            resizeAndRepaint();
        else
            super.tableChanged(tablemodelevent);
    }

    public Iterator<TreeTableNode> displayedChildren(TreeTableNode treetablenode)
    {
        // traverseChildren answers true for nodes whose path is not collapsed in the tree, so the
        // walk follows the rows as shown.
        return new TreeTableNode.FilteredChildrenIterator(treetablenode) {

            public boolean traverseChildren(TreeTableNode treetablenode1)
            {
                return !m_tree.isCollapsed(treetablenode1.getTreePath());
            }

        };
    }

    public boolean isExpanded(TreeTableNode treetablenode)
    {
        return m_tree.isExpanded(treetablenode.getTreePath());
    }

    public boolean isCollapsed(TreeTableNode treetablenode)
    {
        return m_tree.isCollapsed(treetablenode.getTreePath());
    }

    public boolean isCollapsed(int i)
    {
        return m_tree.isCollapsed(i);
    }

    public boolean isVisible(TreeTableNode treetablenode)
    {
        return m_tree.isVisible(treetablenode.getTreePath());
    }

    public TreeTableNode getVisibleNode(TreeTableNode treetablenode)
    {
        return !isVisible(treetablenode) ? null : treetablenode;
    }

    /**
     * Average of the widths of 'W' and 'a' in the table font, using integer division: widths 11
     * and 7 give 9. The value is cached after the first positive result.
     */
    public int getAverageCharWidth()
    {
        if(m_averageCharWidth <= 0)
        {
            FontMetrics fontmetrics = getFontMetrics(getFont());
            m_averageCharWidth = (fontmetrics.charWidth('W') + fontmetrics.charWidth('a')) / 2;
        }
        return m_averageCharWidth;
    }

    /**
     * Returns one property name per view column, in view order, found through each column's model
     * index.
     */
    public String[] getColumnProperties()
    {
        DefaultTableColumnModel defaulttablecolumnmodel = (DefaultTableColumnModel)getColumnModel();
        TreeTableModel treetablemodel = getTreeTableModel();
        int i = defaulttablecolumnmodel.getColumnCount();
        String properties[] = new String[i];
        for(int j = 0; j < i; j++)
            properties[j] = treetablemodel.getPropertyForIndex(defaulttablecolumnmodel.getColumn(j).getModelIndex()).toString();

        return properties;
    }

    /**
     * Converts pixel widths to character counts by truncating division: 200 px at an average of 9
     * px gives 22.
     */
    public int[] getColumnWidths()
    {
        DefaultTableColumnModel defaulttablecolumnmodel = (DefaultTableColumnModel)getColumnModel();
        int i = defaulttablecolumnmodel.getColumnCount();
        int widths[] = new int[i];
        int j = getAverageCharWidth();
        for(int k = 0; k < i; k++)
            widths[k] = defaulttablecolumnmodel.getColumn(k).getWidth() / j;

        return widths;
    }

    /**
     * Renders the visible rows as text: a header line, then one line per row, with `columns`
     * holding view column indexes. A null separator becomes ",". A null column list means every
     * view column. With indent on, the first column gets six spaces per level below the top level.
     * With showExpansion on, it also gets a "- ", "+ " or two-space prefix for expanded, collapsed
     * and leaf nodes.
     */
    public StringBuilder getText(String separator, boolean pad, boolean showExpansion, boolean indent, int columns[])
    {
        if(separator == null)
        {
            separator = ",";
        }   
        String expandedPrefix = "";
        String collapsedPrefix = "";
        String leafPrefix = "";
        if(showExpansion)
        {
            expandedPrefix = "- ";
            collapsedPrefix = "+ ";
            leafPrefix = "  ";
        }
        int l = getColumnCount();
        if(columns == null)
        {
            columns = new int[l];
            for(int i1 = 0; i1 < l; i1++)
                columns[i1] = i1;

        }
        int j = columns.length;
        int k = getRowCount();
        StringBuilder stringbuilder = new StringBuilder();
        int levels[] = new int[k];
        // The row level is the node level minus one. Every row must have a node when indent is on.
        for(int i1 = 0; i1 < k; i1++)
            levels[i1] = indent ? getNodeForRow(i1).getLevel() - 1 : 0;

        int widths[] = new int[j];
        if(pad)
        {
            int indentWidth = "      ".length();
            // Widths are computed for every column except the last, which keeps width 0. padString
            // then appends only the separator to it and never truncates it.
            for(int k1 = 0; k1 < j - 1; k1++)
            {
                widths[k1] = getColumnName(columns[k1]).trim().length();
                for(int l1 = 0; l1 < k; l1++)
                {
                    Object value = getValueAt(l1, columns[k1]);
                    int width = 0;
                    if(k1 == 0)
                    {
                        // The width of the first column includes the prefix and the six-space
                        // indent per level. Other columns measure the untrimmed value, although
                        // the output trims it.
                        width = showExpansion ? expandedPrefix.length() : 0;
                        if(value != null)
                            width += value.toString().trim().length() + levels[l1] * indentWidth;
                    } else
                    {
                        width = value != null ? value.toString().length() : 0;
                    }
                    if(width > widths[k1])
                        widths[k1] = width;
                }

            }

        }
        for(int i2 = 0; i2 < j; i2++)
        {
            Object columnName = getColumnName(columns[i2]);
            // The header has no separator after its last column, while the data rows below get one
            // after every cell, the last included.
            stringbuilder.append(padString(columnName != null ? columnName.toString().trim() : "", widths[i2], i2 != j - 1 ? separator : ""));
        }

        for(int l2 = 0; l2 < k; l2++)
        {
            stringbuilder.append("\n");
            for(int k2 = 0; k2 < j; k2++)
            {
                Object value = getValueAt(l2, columns[k2]);
                if(k2 == 0)
                {
                    StringBuilder cell = new StringBuilder();
                    for(int j3 = 0; j3 < levels[l2]; j3++)
                        cell.append("      ");

                    if(showExpansion)
                    {
                        String prefix;
                        TreeTableNode treetablenode = getNodeForRow(l2);
                        if(treetablenode.isLeaf())
                            prefix = leafPrefix;
                        else
                        if(isExpanded(treetablenode))
                            prefix = expandedPrefix;
                        else
                            prefix = collapsedPrefix;
                        cell.append(prefix);
                    }
                    if(value != null)
                        cell.append(value.toString().trim());
                    stringbuilder.append(padString(cell.toString(), widths[k2], separator));
                } else
                {
                    stringbuilder.append(padString(value != null ? value.toString().trim() : "", widths[k2], separator));
                }
            }

        }

        return stringbuilder;
    }

    /**
     * Appends the separator and then pads with spaces up to the column width, or cuts longer text
     * to the width first. Example: "ab", width 5, "," gives "ab," plus three spaces. "abcdefg",
     * width 5, gives "abcde,". A width of 0 or less appends only the separator.
     */
    private static String padString(String text, int columnWidth, String separator)
    {
        StringBuilder stringbuilder = new StringBuilder(text);
        if(columnWidth <= 0)
            return stringbuilder.append(separator).toString();
        int length = stringbuilder.length();
        if(length <= columnWidth)
        {
            int padding = columnWidth - length;
            stringbuilder.append(separator);
            for(int i = 0; i < padding; i++)
                stringbuilder.append(' ');

        } else
        {
            stringbuilder.setLength(columnWidth);
            stringbuilder.append(separator);
        }
        return stringbuilder.toString();
    }

    /**
     * Sends the event straight to JTable's handling, bypassing this class's interception, hit
     * testing and forwarding.
     */
    protected void genericProcessMouseEvent(MouseEvent mouseevent)
    {
        super.processMouseEvent(mouseevent);
    }

    private void initAbsocc()
    {
        // Reads the colours and flags from a shared registry. The flags default to true and the
        // override title to empty when the keys are absent.
        m_regPSECommon = Registry.getRegistry("com.teamcenter.rac.pse.common.common");
        m_absoccContextColor[0] = m_regPSECommon.getColor("AbsoccCurrentContextForeground.COLOR");
        m_absoccContextColor[1] = m_regPSECommon.getColor("AbsoccCurrentContextBackground.COLOR");
        m_absoccColorMode = m_regPSECommon.getBoolean("enableAbsoccContextColorMode.FLAG", true);
        m_absoccGrayoutMode = m_regPSECommon.getBoolean("enableAbsoccOutofScopeGrayoutMode.FLAG", true);
        m_absoccPropertyIconOverrideMode = m_regPSECommon.getBoolean("enableAbsoccPropertyIconOverrideMode.FLAG", true);
        m_absoccPropertyOverrideTitle = m_regPSECommon.getString("absoccPropertyOverride.TITLE", "");
        m_absoccPropertyTooltipMode = m_regPSECommon.getBoolean("enableAbsoccPropertyTooltipMode.FLAG", true);
    }

    /**
     * Sets or clears the single context-specific node. The call is ignored when contextNode is a
     * TreeTableNode but the component or property is missing. A null contextNode passes that test
     * and clears the state. The new node is flagged and refreshed, and a different previous node
     * is unflagged and refreshed. updateUI then restyles the whole table.
     */
    public void setAbsoccContextSpecific(IBOMLineNode contextNode, IBOMLineNode componentNode, String property)
    {
        if((contextNode instanceof TreeTableNode) && (componentNode == null || property == null || property.length() == 0))
        {
            return;
        } else
        {
            if(contextNode != null)
            {
                contextNode.setAbsoccSpecificContext(true);
                contextNode.refresh();
                // The node must be a TreeTableNode for this cast.
                ensureRowIsVisible(getRowForNode((TreeTableNode)contextNode));
            }
            if(m_contextSpecific != null && m_contextSpecific != contextNode)
            {
                m_contextSpecific.setAbsoccSpecificContext(false);
                m_contextSpecific.refresh();
            }
            m_contextSpecific = contextNode;
            m_contextSpecificProperty = contextNode != null ? property : null;
            m_contextSpecificComponent = contextNode != null ? componentNode : null;
            updateUI();
            return;
        }
    }

    public boolean isAbsoccContextSpecificOn()
    {
        return m_contextSpecific != null;
    }

    public IBOMLineNode getAbsoccContextSpecificNode()
    {
        return m_contextSpecific;
    }

    public IBOMLineNode getAbsoccContextSpecificComponentNode()
    {
        return m_contextSpecificComponent;
    }

    public String getAbsoccContextSpecificProperty()
    {
        return m_contextSpecificProperty;
    }

    /**
     * True only for the exact stored component object and a property equal to the stored one
     * regardless of case, and only while the BOM line still reports that property as overridden.
     * Renderers call this while painting, and clearing calls updateUI, so the clear is queued on
     * the event thread and not run here.
     */
    public boolean doesAbsoccSpecificContextEqual(IBOMLineNode ibomlinenode, String property)
    {
        if(ibomlinenode != null && ibomlinenode == m_contextSpecificComponent && property != null && property.equalsIgnoreCase(m_contextSpecificProperty))
            if(ibomlinenode.getBOMLine().isPropertyOverridden(property))
                return true;
            else
                // The override is gone: clear the specific context later.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        setAbsoccContextSpecific(null, null, null);
                    }

                });
        return false;
    }

    /**
     * Refreshes the BOM line behind the row's node. Other node types, and nodes without a line,
     * are left alone, and a server error is only logged.
     */
    protected void refreshRowCache(int i)
    {
        try
        {
            TreeTableNode treetablenode = getNodeForRow(i);
            if(treetablenode instanceof IBOMLineNode)
            {
                TCComponentBOMLine tccomponentbomline = ((IBOMLineNode)treetablenode).getBOMLine();
                if(tccomponentbomline != null)
					tccomponentbomline.refresh();
                return;
            }
        }
        catch(TCException tcexception)
        {
        	Logger.getLogger(JTreeTable.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
    }

    /**
     * Any node that is not a BOM line is editable. For BOM lines, a missing line or a markup
     * removal locks the whole row. A redline pending removal, or an absocc-disabled node in a
     * window in absocc edit mode, locks every column except 0. A server error is logged and the
     * cell counts as editable.
     */
    public boolean isTableCellEditable(int i, int j)
    {
        try
        {
            TreeTableNode treetablenode = getNodeForRow(i);
            if(!(treetablenode instanceof IBOMLineNode))
				return true;
            if(j > 0 && RedlineHelper.doRedline(treetablenode) && RedlineHelper.isPendingRemove(treetablenode))
				return false;
            IBOMLineNode ibomlinenode = (IBOMLineNode)treetablenode;
            if(ibomlinenode.getBOMLine() == null)
                return false;
            TCComponentBOMLine tccomponentbomline = ibomlinenode.getBOMLine();
            TCComponentBOMWindow tccomponentbomwindow = tccomponentbomline.window();
            if(BOMMarkupHelper.hasMarkupChangeRemoveBOMLine(tccomponentbomline))
				return false;
            if(tccomponentbomwindow.getAbsoccEditMode() && ibomlinenode.isNodeAbsoccDisabled() && j > 0)
				return false;
            return true;
        }
        catch(TCException tcexception)
        {
        	Logger.getLogger(JTreeTable.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
        return true;
    }

    /**
     * Outside absocc edit mode, or when the property passes the edit-context rule, the cell is
     * editable. Otherwise the method shows an error message box and answers false. The check for a
     * visible dialog keeps repeated calls from stacking dialogs.
     */
    public boolean isTableCellContextEditable(int i, int j)
    {
        try
        {
            TreeTableNode treetablenode = getNodeForRow(i);
            if(!(treetablenode instanceof IBOMLineNode))
				return true;
            TCComponentBOMLine tccomponentbomline = ((IBOMLineNode)treetablenode).getBOMLine();
            // j is used as a model column index to look up the property.
            if(!tccomponentbomline.window().getAbsoccEditMode() || tccomponentbomline.propertyPassedAbsoccEditContextRule(getTreeTableModel().getPropertyForIndex(j)))
				return true;
            if(m_errorDialog == null || !m_errorDialog.isVisible())
            {
                String s = m_regPSECommon.getString("absoccPropertyAlreadyDefinedAtHigherLevel.MESSAGE");
                String s1 = m_regPSECommon.getString("absoccPropertyAlreadyDefinedAtHigherLevel.TITLE");
                m_errorDialog = new MessageBox(s, s1, 1);
                m_errorDialog.setVisible(true);
            }
            return false;
        }
        catch(TCException tcexception)
        {
        	Logger.getLogger(JTreeTable.class).error(tcexception.getLocalizedMessage(), tcexception);
        }
        return true;
    }

    public JTree getTree()
    {
        return m_tree;
    }

    public TCSession getSession()
    {
        return m_session;
    }

    protected Registry getRegistry()
    {
        return m_registry;
    }

    public void collapseBelow()
    {
        // Collapses the full subtree of each selected node, deepest nodes first.
        TreeTableNode selectedNodes[] = getSelectedNodes();
        TreeTableNode nodes[] = selectedNodes;
        int i = nodes.length;
        for(int j = 0; j < i; j++)
        {
            TreeTableNode treetablenode = nodes[j];
            collapseTreeTableNode(treetablenode);
        }

    }

    /**
     * A node that is already collapsed is skipped together with everything under it, so
     * descendants of a collapsed child keep their expansion state.
     */
    private void collapseTreeTableNode(TreeTableNode treetablenode)
    {
        if(!isExpanded(treetablenode))
        {
            return;
        } else
        {
            Iterator iterator = treetablenode.childIterator();
            do
            {
                if(!iterator.hasNext())
					break;
                TreeTableNode treetablenode1 = (TreeTableNode)iterator.next();
                collapseTreeTableNode(treetablenode1);
            } while(true);
            treetablenode.collapseNode();
            return;
        }
    }

    private void registerServiceListener()
    {
        // The selection helper hears every row selection change, and the shared legacy popup
        // listener receives this table's mouse events.
        getSelectionModel().addListSelectionListener(swingRCPSelectionHelper);
        addMouseListener(SWTLegacyPopupListener.getInstance());
    }

    protected ListSelectionModel createDefaultSelectionModel()
    {
        // Used by setModel to create the list model that the tree selection model wraps.
        return new AIFListSelecitonModel(this);
    }

    public void paste(TCComponent components[], TCComponent otherComponents[], String s)
    {
    }

    /**
     * Built from getSelectedNodes, which can include null entries for rows without a path.
     */
    public ISelection getSelection()
    {
        return SwingRCPSelectionHelper.createSelection(getSelectedNodes());
    }

    public void setSelection(ISelection iselection)
    {
    }

    public void removeSelectionChangedListener(ISelectionChangedListener iselectionchangedlistener)
    {
        swingRCPSelectionHelper.removeSelectionChangedListener(iselectionchangedlistener);
    }

    public void addSelectionChangedListener(ISelectionChangedListener iselectionchangedlistener)
    {
        swingRCPSelectionHelper.addSelectionChangedListener(iselectionchangedlistener);
    }

    public void postClose()
    {
    }

    /**
     * Must be set before setModel: setModel reads it once to decide whether the tree renderer is
     * registered.
     */
    public void setNonScrollable(boolean nonScrollable)
    {
        m_nonScrollable = nonScrollable;
    }

    public boolean isNonScrollable()
    {
        return m_nonScrollable;
    }

    public TableColumnModel getTableColumnModel()
    {
        return getColumnModel();
    }

    /**
     * When false, the Object-column editor returns no component, and a focused editable cell keeps
     * its normal colours.
     */
    public void setWhenClickedOnBOMTreeTable(boolean bomTreeTableFlag)
    {
        m_bomTreeTableFlag = bomTreeTableFlag;
    }

    public void setInterceptedMouseEventFlag(boolean intercepted)
    {
        // While true, isEnabled reports false. processMouseEvent clears the flag when it finishes.
        m_interceptedMouseEvent = intercepted;
    }

    public void setCellEditor(TableCellEditor tablecelleditor)
    {
        // JTable calls setCellEditor(null) when it removes an editor, so the text context follows
        // the start and end of each edit.
        super.setCellEditor(tablecelleditor);
        if(tablecelleditor != null)
            SwingTextContextActivator.instance().activateContext();
        else
            SwingTextContextActivator.instance().deactivateContext();
    }

    private final Color m_absoccContextColor[];
    private final Color m_absoccContextSpecificColor[];
    private TreeColumnRenderer m_tree;
    private TreeTableModel m_model;
    private int m_averageCharWidth;
    /**
     * Row whose mouse event is being forwarded to the tree, or -1; read by RowSelectionHandler.
     */
    protected int m_treeMouseEventRow;
    /**
     * Pixels per tree level, summed from UI defaults in updateUI.
     */
    private int m_childIndent;
    private final Registry m_registry;
    private final TCSession m_session;
    private Registry m_regPSECommon;
    private boolean m_absoccColorMode;
    private boolean m_absoccGrayoutMode;
    private boolean m_absoccPropertyIconOverrideMode;
    private boolean m_absoccPropertyTooltipMode;
    private String m_absoccPropertyOverrideTitle;
    /**
     * Context-specific state: the context node, the component node and the property name. All are
     * cleared together by setAbsoccContextSpecific(null, null, null).
     */
    private IBOMLineNode m_contextSpecific;
    private IBOMLineNode m_contextSpecificComponent;
    private String m_contextSpecificProperty;
    /**
     * Error dialog from the context check, kept so another one is not opened while it is visible.
     */
    private MessageBox m_errorDialog;
    private final SwingRCPSelectionHelper swingRCPSelectionHelper;
    /**
     * Shared by every JTreeTable and by all renderers; holds a row index, or -2 for none.
     */
    private static int m_currentDropTarget;
    public static final int noCurrentDragTarget = -2;
    private boolean paintInitialized;
    private boolean treeEditByMouseEnabled;
    private ServiceRegistration m_eventHandlerReg;
    private boolean m_nonScrollable;
    private boolean m_bomTreeTableFlag;
    private boolean m_dndEnabled;
    /**
     * The drag-and-drop setting configured through setDnDEnabled, restored after presses on state
     * icons.
     */
    private boolean m_OrigValueForDnD;
    protected boolean m_interceptedMouseEvent;
    /**
     * Mouse event being processed, or null; used by changeSelection to recognise drags.
     */
    protected MouseEvent m_mouseEvent;
    /**
     * Re-entry guard for processMouseEvent.
     */
    private boolean m_processingMouseEvent;
    private Timer m_repaintTimer;

    /**
     * Label that stamps one tree node: state icon, node icon and text, with colours from the
     * absocc, redline and drop-target rules.
     */
    public static class TreeTableTreeCellRenderer extends JLabel
        implements TreeCellRenderer, IAdaptable
    {

        public void updateUI()
        {
            super.updateUI();
            // Re-reads the selection border colour and the focus-around-icon flag when the look
            // and feel changes.
            borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
            Object drawsFocus = UIManager.get("Tree.drawsFocusBorderAroundIcon");
            drawsFocusBorderAroundIcon = drawsFocus != null && ((Boolean)drawsFocus).booleanValue();
        }

        /**
         * Colour order: absocc context colour when colour mode is on and the row is not selected.
         * Otherwise the context-specific colour, which also applies to a selected row when this
         * node is the context component for the tree property. A redline pending add then replaces
         * either one, and if still unset the table's colour for the node is used. The drop-target
         * row overrides everything with the selection colour.
         */
        protected Color getForegroundColor()
        {
            Object color = null;
            if(treeTable != null && node != null)
            {
                if(node instanceof IBOMLineNode)
                {
                    IBOMLineNode ibomlinenode = (IBOMLineNode)node;
                    if(treeTable.m_absoccColorMode && ibomlinenode.isAbsoccContext() && !selected)
                        color = treeTable.m_absoccContextColor[0];
                    else
					if(ibomlinenode.isAbsoccSpecificContext() && !selected || treeTable.doesAbsoccSpecificContextEqual((IBOMLineNode)node, "bl_indented_title"))
						color = treeTable.m_absoccContextSpecificColor[0];
                }
                if(RedlineHelper.doRedline(node) && RedlineHelper.isPendingAdd(node))
                    color = BOMMarkupHelper.getMarkupPrefForegroundColor(treeTable.getSession().getPreferenceService());
                if(color == null)
                    color = treeTable.getForeground(node, selected);
            }
            if(treeTable != null && treeTable.getRowForNode(node) == JTreeTable.m_currentDropTarget)
                color = treeTable.getSelectionForeground();
            if(color == null)
                color = getForeground();
            return ((Color) (color));
        }

        /**
         * Follows the same order as the foreground, except that there is no redline step. The
         * drop-target row again gets the selection background.
         */
        protected Color getBackgroundColor()
        {
            Object color = null;
            if(treeTable != null && node != null)
            {
                if(node instanceof IBOMLineNode)
                {
                    IBOMLineNode ibomlinenode = (IBOMLineNode)node;
                    if(treeTable.m_absoccColorMode && ibomlinenode.isAbsoccContext() && !selected)
                        color = treeTable.m_absoccContextColor[1];
                    else
					if(ibomlinenode.isAbsoccSpecificContext() && !selected)
						color = treeTable.m_absoccContextSpecificColor[1];
					else
					if(treeTable.doesAbsoccSpecificContextEqual((IBOMLineNode)node, "bl_indented_title"))
						color = treeTable.m_absoccContextSpecificColor[1];
                }
                if(color == null)
                    color = treeTable.getBackground(node, selected);
            }
            if(treeTable != null && treeTable.getRowForNode(node) == JTreeTable.m_currentDropTarget)
                color = treeTable.getSelectionBackground();
            if(color == null)
                color = getBackground();
            return ((Color) (color));
        }

        public void setFont(Font font)
        {
            // A font from the look and feel is replaced by null, so the label takes its parent's
            // font, not the UI default.
            if(font instanceof FontUIResource)
				font = null;
            super.setFont(font);
        }

        public TreeTableTreeCellRenderer(JTreeTable jtreetable)
        {
            borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
            Object drawsFocus = UIManager.get("Tree.drawsFocusBorderAroundIcon");
            drawsFocusBorderAroundIcon = drawsFocus != null && ((Boolean)drawsFocus).booleanValue();
            treeTable = jtreetable;
            // The table font at construction is the base font that paint restores before each row.
            defaultFont = jtreetable.getFont();
        }

        public void paint(Graphics g)
        {
            Color foreground = getForegroundColor();
            setForeground(foreground);
            Color background = getBackgroundColor();
            int i = -1;
            if(background != null)
            {
                i = getLabelStart();
                g.setColor(background);
                // Fills the background only from where the text starts to the right edge. The icon
                // area keeps the tree's background.
                g.fillRect(i, 0, getWidth() - 1 - i, getHeight());
            }
            // Each paint starts from the base font, so a redline or provider font from an earlier
            // row does not carry over.
            setFont(defaultFont);
            if(RedlineHelper.doRedline(node))
                setFont(RedlineHelper.getRedlineFont(node, defaultFont, g, this));
            // A markup removal or replacement strikes a line through the middle of the whole
            // label.
            if(BOMMarkupUtil.hasMarkupRemove(node) || BOMMarkupUtil.hasMarkupReplace(node))
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(treeTable.getSession().getPreferenceService()));
                Dimension dimension = getSize();
                g.drawLine(0, dimension.height / 2, dimension.width, dimension.height / 2);
            }
            if(node instanceof IFontProvider)
				setFont(((IFontProvider)node).getFont(treeTable));
            // With icons not framed, the focus rectangle starts where the text starts, computing
            // that offset if the background step did not.
            if(treeTable.m_tree.focussed)
            {
                if(drawsFocusBorderAroundIcon)
					i = 0;
                else
				if(i == -1)
					i = getLabelStart();
                if(borderSelectionColor != null)
                {
                    g.setColor(borderSelectionColor);
                    g.drawRect(i, 0, getWidth() - 1 - i, getHeight() - 1);
                }
            }
            super.paint(g);
            // The regular icon is painted after the state icon.
            if(icon != null && stateIcon != null)
            {
                // Example: state icon 16 wide, row height 22 and icon 16 tall place the icon at
                // x=18, y=11-8=3, centred in the table row.
                int j = stateIcon.getIconWidth();
                int k = treeTable.getRowHeight() / 2 - icon.getIconHeight() / 2;
                icon.paintIcon(this, g, j + 2, k);
            }
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            node = (TreeTableNode)value;
            TreeColumnRenderer treecolumnrenderer = (TreeColumnRenderer)tree;
            this.selected = selected;
            icon = node.getIcon();
            stateIcon = node.getStateIcon();
            // When both icons exist, the label shows only the state icon, and the text gap is
            // widened to hold the second icon that paint draws. A 16-pixel icon gives a gap of 22.
            if(icon != null && stateIcon != null)
				setIconTextGap(icon.getIconWidth() + 6);
            else
				setIconTextGap(4);
            setText(node.getProperty(treeTable.m_model.getTreeProperty()));
            Icon displayIcon = stateIcon == null ? icon : stateIcon;
            // The row is greyed out when the tree is disabled, or when the node is an
            // absocc-disabled BOM line and greyout mode is on. CompoundIcon instances are told the
            // disabled state as well.
            if(treecolumnrenderer.isEnabled() && (!(node instanceof IBOMLineNode) || !((IBOMLineNode)node).isNodeAbsoccDisabled() || !treeTable.m_absoccGrayoutMode))
            {
                setEnabled(true);
                setIcon(displayIcon);
                if(displayIcon instanceof CompoundIcon)
					((CompoundIcon)displayIcon).setDisabledIcon(false);
                if(displayIcon != icon && icon != null && (icon instanceof CompoundIcon))
					((CompoundIcon)icon).setDisabledIcon(false);
            } else
            {
                setEnabled(false);
                setDisabledIcon(displayIcon);
                if(displayIcon instanceof CompoundIcon)
					((CompoundIcon)displayIcon).setDisabledIcon(true);
                if(displayIcon != icon && icon != null && (icon instanceof CompoundIcon))
					((CompoundIcon)icon).setDisabledIcon(true);
            }
            return this;
        }

        /**
         * Returns the x where the label text begins: the width of the shown icon plus the gap
         * minus one. A 16-wide state icon with gap 22 gives 37. With no text or no icon it returns
         * 0.
         */
        private int getLabelStart()
        {
            if(getText() != null)
            {
                if(stateIcon != null)
					return stateIcon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
                if(icon != null)
					return icon.getIconWidth() + Math.max(0, getIconTextGap() - 1);
            }
            return 0;
        }

        /**
         * i is the offset from the node's start. Example with 16-wide state and node icons: 10
         * gives STATE_ICON; 18 gives 2 then -2 after the 4-pixel gap, NOTHING; 25 leaves 5, under
         * 16, ICON; 40 leaves 20, LABEL.
         */
        protected HitResult.HIT hitTest(JTree jtree, TreeTableNode treetablenode, int i)
        {
            Icon nodeIcon = treetablenode.getIcon();
            Icon nodeStateIcon = treetablenode.getStateIcon();
            if(nodeStateIcon != null)
            {
                i -= nodeStateIcon.getIconWidth();
                if(i < 0)
					return HitResult.HIT.STATE_ICON;
                if(nodeIcon != null)
                {
                    i -= 4;
                    if(i < 0)
						return HitResult.HIT.NOTHING;
                }
            }
            if(nodeIcon != null && i - nodeIcon.getIconWidth() < 0)
				return HitResult.HIT.ICON;
            else
				return HitResult.HIT.LABEL;
        }

        public Dimension getPreferredSize()
        {
            Dimension dimension = super.getPreferredSize();
            if(dimension != null && treeTable.getTableColumnModel().getColumnCount() != 0)
            {
                int i = node.getLevel() - 1;
                // Width is column 0's width minus one indent per level below the top. A 300-px
                // column, level 3 and an indent of 20 give 260, so the label fills the rest of the
                // column.
                int j = treeTable.getTableColumnModel().getColumn(0).getWidth() - i * treeTable.m_childIndent;
                dimension = new Dimension(j, dimension.height);
            }
            return dimension;
        }

        /**
         * Empty, as with Swing's own renderers: a stamped renderer does not need to schedule
         * repaints or layout of itself.
         */
        public void repaint()
        {
        }

        public void revalidate()
        {
        }

        protected final JTreeTable treeTable;
        private Color borderSelectionColor;
        private boolean drawsFocusBorderAroundIcon;
        private Icon stateIcon;
        protected Icon icon;
        protected TreeTableNode node;
        protected boolean selected;
        private Font defaultFont;

        public Object getAdapter(Class clazz)
        {
            // Adapts through the table, so the platform sees the table rather than the renderer.
            return AdapterUtil.getAdapter(treeTable, clazz);
        }
    }


    /**
     * Listens to the model only for removals.
     */
    protected class ContextSpecificValidationHandler
        implements TreeModelListener
    {

        public void treeNodesChanged(TreeModelEvent treemodelevent)
        {
        }

        public void treeNodesInserted(TreeModelEvent treemodelevent)
        {
        }

        public void treeNodesRemoved(TreeModelEvent treemodelevent)
        {
            // Only the children listed in the event are compared. Removing a subtree that merely
            // contains the context node is not detected here.
            if(m_contextSpecific == null || m_contextSpecificComponent == null)
				return;
            Object children[] = treemodelevent.getChildren();
            int i = children.length;
            for(int j = 0; j < i; j++)
                if((children[j] instanceof IBOMLineNode) && (children[j] == m_contextSpecific || children[j] == m_contextSpecificComponent))
                {
                    setAbsoccContextSpecific(null, null, null);
                    break;
                }

        }

        public void treeStructureChanged(TreeModelEvent treemodelevent)
        {
        }

        protected ContextSpecificValidationHandler()
        {
        }
    }


    /**
     * Checks BOM markup changes for a node. Nodes that are not BOM lines are passed on with a null
     * BOM line.
     */
    public static class BOMMarkupUtil
    {
    	private static TCComponentBOMLine getBOMLine(TreeTableNode node) {
            TCComponentBOMLine objBOMLine = null;
            if (node instanceof IBOMLineNode) {
            	objBOMLine = ((IBOMLineNode) node).getBOMLine();
            }
            return objBOMLine;
        }

        public static boolean hasMarkupRemove(TreeTableNode node) {
            return BOMMarkupHelper.hasMarkupChangeRemoveBOMLine(getBOMLine(node));
        }

        private static boolean hasMarkupReplace(TreeTableNode node) {
            return BOMMarkupHelper.hasMarkupChangeReplaceBOMLine(getBOMLine(node));
        }

        public static boolean hasPropertyMarkupToRedline(TreeTableNode node,
                String propName) {
            return BOMMarkupHelper.hasMarkupChangeAttrEdit(getBOMLine(node),
                    propName);
        }

        public static String getMarkupPropertyValue(TreeTableNode node,
                String propName) {
            return BOMMarkupHelper.getNewPropValue(getBOMLine(node), propName);
        }
    }

  
    /**
     * Text-field editor for Object columns. The same field is reused for every edit.
     */
    private static class ColoredTableCellEditor extends DefaultCellEditor
        implements TableCellEditor
    {

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            JTreeTable jtreetable = (JTreeTable)table;
            column = jtreetable.convertColumnIndexToModel(column);
            // Returns no component for cells failing either editability check, or when the
            // BOM-tree flag is off.
            if(!jtreetable.isTableCellEditable(row, column) || !jtreetable.isTableCellContextEditable(row, column) || !jtreetable.m_bomTreeTableFlag)
                return null;
            JTextField jtextfield = (JTextField)getComponent();
            // Non-string values start with an empty field.
            jtextfield.setText(value instanceof String ? (String)value : "");
            // Because the field is shared, the focus listener is attached only on the first edit.
            if(!focusListenerAdded)
            {
            focusListenerAdded = true;
            jtextfield.addFocusListener(new FocusListener() {

				@Override
				public void focusGained(FocusEvent focusevent) {
                    getComponent().requestFocusInWindow();				
				}

				@Override
				public void focusLost(FocusEvent focusevent) {
				}
               
            });
            }
            return jtextfield;
        }

        private boolean focusListenerAdded;

        public ColoredTableCellEditor()
        {
            super(new JTextField() {

                protected void processFocusEvent(FocusEvent focusevent)
                {
                    // ID 1004 is FOCUS_GAINED: the caret and the selection highlight are shown,
                    // and the text context is activated. ID 1005 is FOCUS_LOST, which only
                    // deactivates the context and is not passed on to super.
                    if(focusevent.getID() == 1004)
                    {
                        getCaret().setVisible(true);
                        getCaret().setSelectionVisible(true);
                        super.processFocusEvent(focusevent);
                        SwingTextContextActivator.instance().activateContext();
                    } else
					if(focusevent.getID() == 1005)
						SwingTextContextActivator.instance().deactivateContext();
                }      
            });        
            // A single click starts editing.
            setClickCountToStart(1);
        }

    }


    /**
     * Default renderer for Object columns. Colours, enabled state and font are recomputed only
     * when the row or selection state changes from the previous call.
     */
    private static class ColoredTableCellRenderer extends DefaultTableCellRenderer
        implements IAdaptable
    {

        void clearCachedData()
        {
            // -1 matches no row, so the next cell recomputes its base colours.
            lastRow = -1;
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            // A pending removal or a markup removal strikes through the whole cell.
            if(RedlineHelper.isPendingRemove(node) || BOMMarkupUtil.hasMarkupRemove(node))
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(treeTable.getSession().getPreferenceService()));
                Dimension dimension = getSize();
                g.drawLine(0, dimension.height / 2, dimension.width, dimension.height / 2);
            }
            if(addRedlinedOrigValue || redlineMarkup)
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(treeTable.getSession().getPreferenceService()));
                Dimension dimension1 = getSize();
                // The partial strike covers only the original-value segment that starts at
                // startOriginalValueAt.
                int i = getTextAdvance();
                int j = getOrigAdvance();
                g.drawLine(i, dimension1.height / 2, i + j, dimension1.height / 2);
            }
        }

    
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            String s = value != null ? value.toString() : null;
            treeTable = (JTreeTable)table;
            node = treeTable.getNodeForRow(row);
            int k = treeTable.convertColumnIndexToModel(column);
            String property = treeTable.getTreeTableModel().getPropertyForIndex(k);
            boolean context = false;
            boolean overridden = false;
            IBOMLineNode ibomlinenode = null;
            if(node instanceof IBOMLineNode)
            {
                ibomlinenode = (IBOMLineNode)node;
                overridden = ibomlinenode.isPropertyOverridden(property);
                context = ibomlinenode.isAbsoccContext() || ibomlinenode.isAbsoccSpecificContext();
            }
            redlineMarkup = BOMMarkupUtil.hasPropertyMarkupToRedline(node, property);
            addRedlinedOrigValue = false;
            if(RedlineHelper.doRedline(node) && RedlineHelper.isPendingAttr(node) && RedlineHelper.hasPendingAttrEdit(node, property) && RedlineHelper.notOverridden(node, property))
                addRedlinedOrigValue = true;
            boolean pendingRemove = RedlineHelper.doRedline(node) && RedlineHelper.isPendingRemove(node);
            // Plain empty cells share a single blank component.
            if(!isSelected && !hasFocus && (s != null && s.length() == 0 || s == null) && !context && !overridden && !addRedlinedOrigValue && !pendingRemove && !redlineMarkup && !BOMMarkupUtil.hasMarkupRemove(node) && JTreeTable.m_currentDropTarget == -2)
                return empty;
            if(row != lastRow || isSelected != lastSelected)
            {
                if(node instanceof IFontProvider)
                {
                    super.setForeground(((IFontProvider)node).getForeground(treeTable, isSelected));
                    super.setBackground(((IFontProvider)node).getBackground(treeTable, isSelected));
                } else
                if(isSelected)
                {
                    super.setForeground(treeTable.getSelectionForeground());
                    super.setBackground(treeTable.getSelectionBackground());
                } else
                {
                    super.setForeground(treeTable.getForeground());
                    super.setBackground(treeTable.getBackground());
                }
                if(ibomlinenode != null && treeTable.m_absoccGrayoutMode && ibomlinenode.isAbsoccModeOn() && ibomlinenode.isNodeAbsoccDisabled())
                    setEnabled(false);
                else
                if(!isEnabled())
                    setEnabled(true);
                setFont(table.getFont());
                lastRow = row;
                lastSelected = isSelected;
            }
            if(node instanceof IBOMLineNode)
                if(treeTable.doesAbsoccSpecificContextEqual((IBOMLineNode)node, property))
                {
                    super.setForeground(treeTable.m_absoccContextSpecificColor[0]);
                    super.setBackground(treeTable.m_absoccContextSpecificColor[1]);
                    // -1 makes the next cell recompute its base colours, because these colours
                    // belong to this cell only. The focus branch below does the same.
                    lastRow = -1;
                }
            if(hasFocus)
            {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                if(table.isCellEditable(row, column) && treeTable.m_bomTreeTableFlag)
                {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
                    lastRow = -1;
                }
            } else
            {
                setBorder(noFocusBorder);
            }
            if(row == JTreeTable.m_currentDropTarget)
            {
                super.setBackground(treeTable.getSelectionBackground());
                super.setForeground(treeTable.getSelectionForeground());
            }
            setText(s);
            if(ibomlinenode != null)
            {
                // An overridden property shows the override icon when icon-override mode is on. A
                // nonzero getPropertyIceTypes result with showPropertiesOverriddenByIc picks
                // getPropertyInIcContextIcon; otherwise the in-context icon is used.
                if(treeTable.m_absoccPropertyIconOverrideMode && property != null && overridden)
                {
                    int l = ibomlinenode.getPropertyIceTypes(property);
                    if(l != 0 && ibomlinenode.showPropertiesOverriddenByIc())
						super.setIcon(ibomlinenode.getPropertyInIcContextIcon(l));
                    else
						super.setIcon(ibomlinenode.getPropertyInContextIcon());
                } else
                {
                    Icon icon = ibomlinenode.getPropertyIcon(property);
                    if(icon != null)
						super.setIcon(icon);
                    else
						super.setIcon(null);
                }
            } else
            {
                super.setIcon(null);
            }
            if(addRedlinedOrigValue)
            {
                // The shown text is the current value, four spaces, then the original value, and
                // the original is struck through. Example: "5" and original "3" give "5    3" with
                // the strike starting after 5 characters. An empty original becomes one space so
                // the strike has width.
                originalValueString = RedlineHelper.origValue(node, property);
                if(originalValueString == null || originalValueString.isEmpty())
					originalValueString = " ";
                String prefix = (new StringBuilder(s != null ? s : "")).append("    ").toString();
                startOriginalValueAt = prefix.length();
                s = (new StringBuilder(String.valueOf(prefix))).append(originalValueString).toString();
                setText(s);
            }
            if(redlineMarkup)
            {
                originalValueString = s;
                String markupValue = BOMMarkupUtil.getMarkupPropertyValue(node, property);
                // For properties other than bl_all_notes, the markup strike is dropped when the
                // cell already shows the markup value. bl_all_notes keeps it even then.
                if(originalValueString != null && !property.equals("bl_all_notes"))
					redlineMarkup = !originalValueString.equals(markupValue);
                if(redlineMarkup)
                {
                    if(originalValueString == null || originalValueString.length() == 0)
						originalValueString = "    ";
                    // Shows the markup value first, then four spaces and the struck current value.
                    // An empty current value becomes four spaces.
                    setDisplayValue(originalValueString, markupValue);
                }
            }
            if(node instanceof IFontProvider)
				setFont(((IFontProvider)node).getFont(treeTable));
            return this;
        }

        private int getTextAdvance()
        {
            return treeTable.getFontMetrics(treeTable.getFont()).charsWidth(getText().toCharArray(), 0, startOriginalValueAt);
        }

        private int getOrigAdvance()
        {
            // charsWidth takes an offset and a length, so this measures the original-value segment
            // only.
            return treeTable.getFontMetrics(treeTable.getFont()).charsWidth(getText().toCharArray(), startOriginalValueAt, originalValueString.length());
        }


        private void setDisplayValue(String value, String markupValue)
        {
            markupValue = (new StringBuilder(String.valueOf(markupValue))).append("    ").toString();
            startOriginalValueAt = markupValue.length();
            setText((new StringBuilder(String.valueOf(markupValue))).append(value).toString());
        }

        public ColoredTableCellRenderer()
        {
            lastRow = -1;
            lastSelected = false;
            redlineMarkup = false;
            setOpaque(true);
            setBorder(noFocusBorder);
        }

        private JTreeTable treeTable;
        private TreeTableNode node;
        boolean addRedlinedOrigValue;
        protected static final Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        private static final JComponent empty = new DefaultTableCellRenderer();
        private int lastRow;
        private boolean lastSelected;
        private String originalValueString;
        private int startOriginalValueAt;
        private static final String padString = "    ";
        boolean redlineMarkup;

        public Object getAdapter(Class clazz)
        {
            return AdapterUtil.getAdapter(treeTable, clazz);
        }

    }


    /**
     * Wrapping text-area version of ColoredTableCellRenderer, with the same colour and redline
     * rules but without property icons. The table resets its cache each paint for every column
     * except view column 0.
     */
    public static class MultiLineTableCellRenderer
    	extends JTextArea
        implements TableCellRenderer, IAdaptable
    {

        public void clearCachedData()
        {
            lastRow = -1;
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            if(RedlineHelper.isPendingRemove(node) || BOMMarkupUtil.hasMarkupRemove(node))
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(treeTable.getSession().getPreferenceService()));
                Dimension dimension = getSize();
                g.drawLine(0, dimension.height / 2, dimension.width, dimension.height / 2);
            }
            if(addRedlinedOrigValue || redlineMarkup)
            {
                g.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(treeTable.getSession().getPreferenceService()));
                Dimension dimension1 = getSize();
                int i = getTextAdvance();
                int j = getOrigAdvance();
                g.drawLine(i, dimension1.height / 2, i + j, dimension1.height / 2);
            }
        }

 
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            String s = value != null ? value.toString() : null;
            treeTable = (JTreeTable)table;
            node = treeTable.getNodeForRow(row);
            int k = treeTable.convertColumnIndexToModel(column);
            String property = treeTable.getTreeTableModel().getPropertyForIndex(k);
            boolean context = false;
            boolean overridden = false;
            IBOMLineNode ibomlinenode = null;
            if(node instanceof IBOMLineNode)
            {
                ibomlinenode = (IBOMLineNode)node;
                overridden = ibomlinenode.isPropertyOverridden(property);
                context = ibomlinenode.isAbsoccContext() || ibomlinenode.isAbsoccSpecificContext();
            }
            redlineMarkup = BOMMarkupUtil.hasPropertyMarkupToRedline(node, property);
            addRedlinedOrigValue = false;
            if(RedlineHelper.doRedline(node) && RedlineHelper.isPendingAttr(node) && RedlineHelper.hasPendingAttrEdit(node, property) && RedlineHelper.notOverridden(node, property))
                addRedlinedOrigValue = true;
            boolean pendingRemove = RedlineHelper.doRedline(node) && RedlineHelper.isPendingRemove(node);
            if(!isSelected && !hasFocus && (s != null && s.length() == 0 || s == null) && !context && !overridden && !addRedlinedOrigValue && !pendingRemove && !redlineMarkup && !BOMMarkupUtil.hasMarkupRemove(node) && JTreeTable.m_currentDropTarget == -2)
                return empty;
            if(row != lastRow || isSelected != lastSelected)
            {
                if(node instanceof IFontProvider)
                {
                    super.setForeground(((IFontProvider)node).getForeground(treeTable, isSelected));
                    super.setBackground(((IFontProvider)node).getBackground(treeTable, isSelected));
                } else
                if(isSelected)
                {
                    super.setForeground(treeTable.getSelectionForeground());
                    super.setBackground(treeTable.getSelectionBackground());
                } else
                {
                    super.setForeground(treeTable.getForeground());
                    super.setBackground(treeTable.getBackground());
                }
                if(ibomlinenode != null && treeTable.m_absoccGrayoutMode && ibomlinenode.isAbsoccModeOn() && ibomlinenode.isNodeAbsoccDisabled())
                    setEnabled(false);
                else
                if(!isEnabled())
                    setEnabled(true);
                setFont(table.getFont());
                lastRow = row;
                lastSelected = isSelected;
            }
            if(node instanceof IBOMLineNode)
                if(treeTable.doesAbsoccSpecificContextEqual((IBOMLineNode)node, property))
                {
                    super.setForeground(treeTable.m_absoccContextSpecificColor[0]);
                    super.setBackground(treeTable.m_absoccContextSpecificColor[1]);
                    lastRow = -1;
                }
            if(hasFocus)
            {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                if(table.isCellEditable(row, column) && treeTable.m_bomTreeTableFlag)
                {
                    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
                    lastRow = -1;
                }
            } else
            {
                setBorder(noFocusBorder);
            }
            if(row == JTreeTable.m_currentDropTarget)
            {
                super.setBackground(treeTable.getSelectionBackground());
                super.setForeground(treeTable.getSelectionForeground());
            }
            setText(s);
            if(addRedlinedOrigValue)
            {
                originalValueString = RedlineHelper.origValue(node, property);
                if(originalValueString == null || originalValueString.isEmpty())
					originalValueString = " ";
                String prefix = (new StringBuilder(s != null ? s : "")).append("    ").toString();
                startOriginalValueAt = prefix.length();
                s = (new StringBuilder(String.valueOf(prefix))).append(originalValueString).toString();
                setText(s);
            }
            if(redlineMarkup)
            {
                originalValueString = s;
                String markupValue = BOMMarkupUtil.getMarkupPropertyValue(node, property);
                if(originalValueString != null && !property.equals("bl_all_notes"))
					redlineMarkup = !originalValueString.equals(markupValue);
                if(redlineMarkup)
                {
                    if(originalValueString == null || originalValueString.length() == 0)
						originalValueString = "    ";
                    setDisplayValue(originalValueString, markupValue);
                }
            }
            if(node instanceof IFontProvider)
				setFont(((IFontProvider)node).getFont(treeTable));
            return this;
        }

        private int getTextAdvance()
        {
            return treeTable.getFontMetrics(treeTable.getFont()).charsWidth(getText().toCharArray(), 0, startOriginalValueAt);
        }

        private int getOrigAdvance()
        {
            return treeTable.getFontMetrics(treeTable.getFont()).charsWidth(getText().toCharArray(), startOriginalValueAt, originalValueString.length());
        }


        private void setDisplayValue(String value, String markupValue)
        {
            markupValue = (new StringBuilder(String.valueOf(markupValue))).append("    ").toString();
            startOriginalValueAt = markupValue.length();
            setText((new StringBuilder(String.valueOf(markupValue))).append(value).toString());
        }

        public MultiLineTableCellRenderer()
        {
            lastRow = -1;
            lastSelected = false;
            redlineMarkup = false;
            setOpaque(true);
            // Wraps at word boundaries, so long values flow onto more lines within the cell.
            setLineWrap(true);
            setWrapStyleWord(true);
            setBorder(noFocusBorder);
        }

        private JTreeTable treeTable;
        private TreeTableNode node;
        boolean addRedlinedOrigValue;
        private static final Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
        private static final JComponent empty = new DefaultTableCellRenderer();
        private int lastRow;
        private boolean lastSelected;
        private String originalValueString;
        private int startOriginalValueAt;
        private final String padString = "    ";
        private boolean redlineMarkup;

        public Object getAdapter(Class clazz)
        {
            return AdapterUtil.getAdapter(treeTable, clazz);
        }
        
    }


    /**
     * Registered for the tree column: it forwards mouse events to the tree and never starts
     * editing.
     */
    public class TreeTableCellEditor extends com.teamcenter.rac.aif.common.AbstractCellEditor
        implements TableCellEditor
    {

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            // The tree itself would be the editor component; the JTable only installs it when
            // isCellEditable agrees.
            return m_tree;
        }

        // Forwards mouse events to the tree column and never starts editing.
        public boolean isCellEditable(EventObject eventobject)
        {
            if(eventobject instanceof MouseEvent)
            {
                // Finds the tree column by scanning view columns from the right, then shifts x by
                // that column's left edge so the tree receives cell-relative coordinates.
                for(int i = getColumnCount() - 1; i >= 0; i--)
                    if(getColumnClass(i) == TreeTableModel.class)
                    {
                        MouseEvent mouseevent = (MouseEvent)eventobject;
                        MouseEvent mouseevent1 = new MouseEvent(m_tree, mouseevent.getID(), mouseevent.getWhen(), mouseevent.getModifiers(), mouseevent.getX() - getCellRect(0, i, true).x, mouseevent.getY(), mouseevent.getClickCount(), mouseevent.isPopupTrigger());
                        m_tree.dispatchEvent(mouseevent1);
                        break;
                    }

            }
            return false;
        }

        public TreeTableCellEditor()
        {
        }
    }

  
    /**
     * The whole tree is laid out at table height, and one row at a time is stamped into the tree
     * column cell.
     */
    public class TreeColumnRenderer extends JTree
        implements TableCellRenderer, IAdaptable
    {

        public void updateUI()
        {
            super.updateUI();
            TreeCellRenderer treecellrenderer = getCellRenderer();
            if(treecellrenderer instanceof DefaultTreeCellRenderer)
            {
                DefaultTreeCellRenderer defaulttreecellrenderer = (DefaultTreeCellRenderer)treecellrenderer;
                // The default tree renderer's selection colours follow the table's defaults.
                defaulttreecellrenderer.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
                defaulttreecellrenderer.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
            }
        }

        public void setRowHeight(int i)
        {
            // Heights of zero or less are ignored, so the tree keeps the table's fixed row height.
            // Changes are pushed back to the table, and the table's own check ends the exchange.
            if(i > 0)
            {
                super.setRowHeight(i);
                if(JTreeTable.this != null && JTreeTable.this.getRowHeight() != i)
                    JTreeTable.this.setRowHeight(getRowHeight());
            }
        }

        public void setBounds(int x, int y, int width, int height)
        {
            // The tree always spans the table's full height from y=0, so every row has a place in
            // its layout and paint can select one by translating.
            super.setBounds(x, 0, width, JTreeTable.this.getHeight());
        }

        public void paint(Graphics g)
        {
            Rectangle rectangle = getBounds();
            int i = 0;
            TreeTableNode treetablenode = JTreeTable.this.getNodeForRow(visibleRow);
            g.setColor(JTreeTable.this.getBackground(treetablenode, selected));
            if(treetablenode != null)
            {
                Rectangle rectangle1 = getRowBounds(visibleRow);
                if(rectangle1 != null)
					i = rectangle1.x;
                Icon icon = treetablenode.getIcon();
                Icon stateIcon = treetablenode.getStateIcon();
                // The fill starts after the icons. Example: row x=40 and two 16-px icons give
                // 40+16+16+6=78. With no state icon, 4 is added instead of the state width and
                // gap.
                if(icon != null)
					i += icon.getIconWidth();
                if(stateIcon != null)
                {
                    i += stateIcon.getIconWidth();
                    if(icon != null)
						i += 6;
                } else
                {
                    i += 4;
                }
            }
            g.fillRect(i, 0, rectangle.width - i, rectangle.height);
            // Shift so that only the rendered row lands inside the cell.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            // Stores the focus, selection and row the next paint uses.
            focussed = hasFocus;
            selected = isSelected;
            visibleRow = row;
            return this;
        }

        protected TreeSelectionModel createSelectionModel()
        {
            // Built by the table's factory and bound to this tree before JTree uses it.
            TreeTableTreeSelectionModel treetabletreeselectionmodel = createTreeSelectionModel();
            treetabletreeselectionmodel.setTree(this);
            return treetabletreeselectionmodel;
        }

        /**
         * Focus requests go to the table, which keeps keyboard focus on the table.
         */
        public void requestFocus()
        {
            JTreeTable.this.requestFocus();
        }

        public boolean requestFocus(boolean temporary)
        {
            return JTreeTable.this.requestFocus(temporary);
        }

        public boolean requestFocusInWindow()
        {
            return JTreeTable.this.requestFocusInWindow();
        }

        protected boolean requestFocusInWindow(boolean temporary)
        {
            return JTreeTable.this.requestFocusInWindow(temporary);
        }

        public void repaint()
        {
        }

        public void revalidate()
        {
        }

        public Object getAdapter(Class clazz)
        {
            return AdapterUtil.getAdapter(JTreeTable.this, clazz);
        }

        private int visibleRow;
        private boolean selected;
        boolean focussed;


        public TreeColumnRenderer(JTreeTable treetable)
        {
            super(treetable.getTreeTableModel());
            focussed = false;
            // m_tree refers to this tree from here on, before setModel assigns it again.
            m_tree = this;
            setSelectionModel(createSelectionModel());
            setCellRenderer(new TreeTableTreeCellRenderer(treetable));
            setOpaque(false);
            // Large-model mode lets JTree lay rows out from the fixed row height, not by measuring
            // each row. Selecting a path does not expand its ancestors.
            setLargeModel(true);
            setExpandsSelectedPaths(false);
        }
    }

 
    protected class RowSelectionHandler
        implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent listselectionevent)
        {
            // After a tree-forwarded event selects its row, the column selection moves to column
            // 0, so the lead cell sits in the first column.
            if(m_treeMouseEventRow >= 0 && getSelectionModel().isSelectedIndex(m_treeMouseEventRow))
                getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
        }

        protected RowSelectionHandler()
        {
        }
    }

  
    /**
     * Answers redline questions for a node through its BOM line. Nodes that are not BOM lines pass
     * a null line to the pending-edit helper.
     */
    public static class RedlineHelper
    {

        private static TCComponentBOMLine getBOMLine(TreeTableNode node)
        {
            TCComponentBOMLine objBOMLine = null;
            if(node instanceof IBOMLineNode)
				objBOMLine = ((IBOMLineNode)node).getBOMLine();
            return objBOMLine;
        }

        public static boolean notOverridden(TreeTableNode node, String propName)
        {
            if(node instanceof IBOMLineNode)
				return !((IBOMLineNode)node).isPropertyOverridden(propName);
            else
				return true;
        }

        /**
         * True only when the node's BOM line has a window in redlining mode. Other node types, a
         * missing window, or a server error all give false.
         */
        public static boolean doRedline(TreeTableNode node)
        {
            TCComponentBOMLine objBOMLine = getBOMLine(node);
            if(objBOMLine != null)
                try
                {
                    TCComponentBOMWindow objBOMWindow = objBOMLine.window();
                    if(objBOMWindow == null)
						return false;
                    else
						return objBOMWindow.getRedliningMode();
                }
                catch(TCException tcexception)
                {
                	Logger.getLogger(JTreeTable.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
            return false;
        }

        public static boolean isPendingAdd(TreeTableNode node)
        {
            return PendingEditHelper.isPendingAdd(getBOMLine(node));
        }

        public static boolean isPendingRemove(TreeTableNode node)
        {
            return PendingEditHelper.isPendingRemove(getBOMLine(node));
        }

        public static boolean isPendingAttr(TreeTableNode node)
        {
            return PendingEditHelper.isPendingAttr(getBOMLine(node));
        }

        /**
         * The original value is looked up by the UID of the line's bl_occurrence reference. It is
         * null when no pending edit exists for the property, or when the lookup fails.
         */
        public static String origValue(TreeTableNode node, String propName)
        {
            String ov = null;
            TCComponentBOMLine objBOMLine = getBOMLine(node);
            if(objBOMLine != null)
                try
                {
                    String uid = objBOMLine.getTCProperty("bl_occurrence").getReferenceValue().getUid();
                    if(PendingEditHelper.hasPendedPropertyEdit(uid, propName))
                        ov = PendingEditHelper.getOccurrenceEdit(uid, propName);
                }
                catch(TCException tcexception)
                {
                	Logger.getLogger(JTreeTable.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
            return ov;
        }

        public static boolean hasPendingAttrEdit(TreeTableNode node, String propName)
        {
            TCComponentBOMLine objBOMLine = getBOMLine(node);
            if(objBOMLine != null)
                try
                {
                    return PendingEditHelper.hasPendedPropertyEdit(objBOMLine.getTCProperty("bl_occurrence").getReferenceValue().getUid(), propName);
                }
                catch(TCException tcexception)
                {
                	Logger.getLogger(JTreeTable.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
            return false;
        }

        public static Font getRedlineFont(TreeTableNode node,
				Font orgFont, Graphics graphics, JComponent objComp) {
			// A pending add adds the preferred markup style to the font style as an integer. For
			// example, PLAIN (0) plus a BOLD preference (1) gives 1.
			if (isPendingAdd(node)) {
				IBOMLineNode bomnode = AdapterUtil.getAdapter(node,
						IBOMLineNode.class);
				Assert.isNotNull(bomnode);
				return orgFont.deriveFont(orgFont.getStyle()
						+ BOMMarkupHelper
								.getMarkupPrefFontStyle(bomnode.getBOMLine()
										.getSession().getPreferenceService()));
			} else if (isPendingRemove(node)) {
				IBOMLineNode bomnode = AdapterUtil.getAdapter(node,
						IBOMLineNode.class);
				Assert.isNotNull(bomnode);
				// A pending removal draws the strike line onto the graphics here, as a side
				// effect, and returns the font unchanged.
				graphics.setColor(BOMMarkupHelper.getMarkupPrefStrikeColor(
						bomnode.getBOMLine().getSession()
								.getPreferenceService()));
				Dimension dimension = objComp.getSize();
				graphics.drawLine(0, dimension.height / 2, dimension.width,
						dimension.height / 2);
			}
			return orgFont;
		}

    }

    /**
     * Result of hitTest: the part of the row that was hit and the row's node. Only JTreeTable can
     * create it, because the constructor is private.
     */
    public static class HitResult
    {
        public enum HIT
        {
            NOTHING,
            ICON,
            STATE_ICON,
            LABEL,
            INDENT,
            ONRIGHT,
            HIDDEN_PARENT_ICON
        }


        public HIT getHit()
        {
            return hit;
        }

        public TreeTableNode getNode()
        {
            return node;
        }

        private final HIT hit;
        private final TreeTableNode node;

        private HitResult(HIT hit, TreeTableNode node)
        {
            this.hit = hit;
            this.node = node;
        }
    }

}
