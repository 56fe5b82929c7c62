/*
 * Shows the components of a session as a Swing tree that loads lazily: a node's children are
 * fetched only when its branch is first expanded or loaded, and the nodes are kept in step with
 * component events. Loading goes through processLoadChildren or loadNode. Each marks the node
 * loaded, fetches its children through the overridable getChildren and createNode hooks, can sort
 * them, and hands the model changes to the event thread. Selection changes reach externally added
 * listeners only after a 500 ms quiet period, driven by a timer and a pair of inner listeners,
 * while a SwingRCPSelectionHelper serves the ISelectionProvider side. Searching, background level
 * expansion, display ordering and a find panel all walk the same node model.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceCondition;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.TextPrinter;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.WildcardStringMatcher;
import com.teamcenter.rac.util.selection.ISelectionFocusListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Listeners added through addTreeSelectionListener go into a private list and get only the delayed
 * events. The internal listeners are registered through the superclass method, so they see every
 * change at once.
 */
public class AIFTree extends JTree implements InterfaceAIFComponentEventListener, InterfaceFinding, InterfaceSignalOnClose, PropertyChangeListener,
        ISelectionProvider, IAdaptable, ISelectionFocusListener
{
    private static final Logger logger = Logger.getLogger(AIFTree.class);

    /**
     * Session used for component events. It is taken from the root object's component when the
     * constructor or setRoot gets none.
     */
    private AbstractAIFSession m_session;
    private Icon m_treeIcon;
    /**
     * Maps each find panel's text field to the result list of its last search, so the arrow and
     * page keys step through that field's hits. It is created on first use and shared by every
     * panel of this tree.
     */
    private Map<JTextField, FindingList> m_findInDisplayTable;
    /**
     * Listeners registered by callers. They receive selection events only through
     * fireSelectionEvent, after the delay.
     */
    private final List<TreeSelectionListener> m_treeSelectionListeners = new ArrayList<TreeSelectionListener>();
    /**
     * Copy of the caller list taken at each selection change. fireSelectionEvent iterates this
     * copy, so later add or remove calls do not touch it.
     */
    private List<TreeSelectionListener> m_firingTreeSelectionListener;
    private final List<InterfaceAIFOperationListener> m_operationListener = new ArrayList<InterfaceAIFOperationListener>();
    /**
     * Quiet time in milliseconds that a selection must stay unchanged before the delayed listeners
     * are told.
     */
    protected final static long selectionDelay = 500;
    /**
     * Null means no ordering, true means ascending and false means descending. Sorting applies
     * only while m_sortable is also set.
     */
    private Boolean m_displayingOrder;
    protected final Registry r = Registry.getRegistry(this);
    private boolean m_sortable = false;
    /**
     * Becomes a direct selection listener once the constructor's deferred task runs, and holds the
     * platform listeners added through ISelectionProvider.
     */
    private final SwingRCPSelectionHelper m_swingRCPSelectionHelper = new SwingRCPSelectionHelper(this);
    /**
     * Selection colors saved when selection focus is lost, so they can be put back when it is
     * gained.
     */
    private Color m_previousFgColor, m_previousBgColor;
    /**
     * Becomes true at the first focus loss. Until then there are no saved colors to restore.
     */
    private boolean m_colorsGrabbed = false;
    private boolean m_selectionFocus;

    public AIFTree()
    {
        this("Loading ... ", (AbstractAIFSession) null);
    }

    public AIFTree(AbstractAIFSession session)
    {
        this("Loading ... ", session);
    }

    public AIFTree(Object rootObject)
    {
        this(rootObject, (AbstractAIFSession) null);
    }

    public AIFTree(Object rootObject, AbstractAIFSession session)
    {
        // The superclass needs a model before anything else, so a placeholder node is built
        // directly. The next line swaps in one made by createNode, so a subclass's node type is
        // used from the start.
        super(new DefaultTreeModel(new AIFTreeNode("Loading ... ")));

        setModel(new DefaultTreeModel(createNode("Loading ... ")));
        // Instantiating a ToolTipManager for this JTree
        ToolTipManager.sharedInstance().registerComponent(this);

        m_session = session;

        // Without a session, the tree takes one from the root object when it is a component
        // context, a component, or a tree node holding a component. Any other object leaves the
        // session null.
        if (m_session == null)
        {
            InterfaceAIFComponent rootComp = null;
            if (rootObject instanceof AIFComponentContext)
            {
                rootComp = ((AIFComponentContext) rootObject).getComponent();
            }
            else if (rootObject instanceof InterfaceAIFComponent)
            {
                rootComp = (InterfaceAIFComponent) rootObject;
            }
            else if (rootObject instanceof AIFTreeNode)
            {
                rootComp = ((AIFTreeNode) rootObject).getComponent();
            }

            if (rootComp != null)
            {
                m_session = rootComp.getSession();
            }
        }

        // The renderer supplies the node text that string searches, getNodeName and getNodeIcon
        // read back.
        setCellRenderer(new AIFTreeCellRenderer());

        // Lets users pick several unrelated nodes, which the multi-selection getters and the find
        // panel's select-all rely on.
        getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Expanding an unloaded node queues a background load of its children through
        // loadChildren. Collapsing needs no work.
        addTreeWillExpandListener(new TreeWillExpandListener()
        {
            @Override
            public void treeWillExpand(TreeExpansionEvent e)
            {
                loadChildren(e.getPath());
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent e)
            {
            }
        });

        // Registered on the superclass so it sees every raw selection change and drives the
        // delayed notification.
        super.addTreeSelectionListener(new IC_DelayedSelectionListener());

        // The root is set, and the selection helper and popup listener are attached, later on the
        // event thread. Right after construction the model still holds the placeholder root.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (rootObject != null)
                {
                    setRoot(rootObject);
                }

                registerServiceListener();
            }
        });
    }

    protected void setSession(AbstractAIFSession session)
    {
        m_session = session;
    }

    /**
     * Called only from the constructor's deferred task. Another call would register the helper and
     * popup listener a second time.
     */
    private void registerServiceListener()
    {
        super.addTreeSelectionListener(m_swingRCPSelectionHelper);
        addMouseListener(SWTLegacyPopupListener.getInstance());
    }

    /**
     * Default child lookup. It resolves a component from either a component or a context and
     * returns that component's child contexts; the parent argument is not consulted here. Any
     * exception is logged and gives null, which callers treat like having no children.
     */
    protected Object[] getChildren(Object node, Object parentUserObject)
    {
        AIFComponentContext[] results = null;
        InterfaceAIFComponent comp = null;

        if (node != null)
        {
            if (node instanceof InterfaceAIFComponent)
            {
                comp = (InterfaceAIFComponent) node;
            }
            else if (node instanceof AIFComponentContext)
            {
                comp = ((AIFComponentContext) node).getComponent();
            }

            if (comp != null)
            {
                try
                {
                    results = comp.getChildren();
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }

        return results;
    }

    /**
     * Hook run on each batch of new child objects before nodes are built, and on the user objects
     * touched by change events. It does nothing here, so subclasses can prefetch data.
     */
    protected void cacheProperties(Object[] objs)
    {
        return;
    }

    /**
     * Passes the node's user object and its parent tree node to the two-argument lookup, which
     * subclasses may override.
     */
    protected Object[] getChildren(AIFTreeNode parent)
    {
        return getChildren(parent.getUserObject(), parent.getParent());
    }

    /**
     * Factory used for every node this tree creates. Overriding it changes the node type
     * everywhere, including the placeholder root.
     */
    public AIFTreeNode createNode(Object o, Object po)
    {
        return new AIFTreeNode(o, po);
    }

    public AIFTreeNode createNode(Object o)
    {
        return createNode(o, null);
    }

    /**
     * Pairs each object with a parent taken from pos at the same index. When pos is shorter, the
     * last value is carried forward, so three objects with a one-element pos all get pos[0]. A
     * null pos gives null parents, and a null objects array returns null.
     */
    public AIFTreeNode[] createNodes(Object[] objects, Object[] pos)
    {
        if (objects == null)
            return null;

        AIFTreeNode[] treeNode = new AIFTreeNode[objects.length];

        // parent is next to objects element.
        Object parent = null;

        for (int i = 0; i < objects.length; i++)
        {
            if (pos != null && i < pos.length)
                parent = pos[i];

            treeNode[i] = createNode(objects[i], parent);
        }

        return treeNode;
    }

    public AIFTreeNode[] createNodes(Object[] objects)
    {
        return createNodes(objects, null);
    }

    public AIFTreeNode setRoot(Object obj)
    {
        return setRoot(obj, true);
    }

    /**
     * Accepts an existing node or wraps any other object in a new one, then replaces the model
     * root. When asked, it loads the first level right away through processLoadChildren, not
     * through a queued operation. A null object leaves the tree unchanged and returns null.
     */
    public AIFTreeNode setRoot(Object obj, boolean bLoadChildren)
    {
        AIFTreeNode treeNode = null;
        if (obj == null)
            return null;
        else if (obj instanceof AIFTreeNode)
            treeNode = (AIFTreeNode) obj;
        else
            treeNode = createNode(obj);

        ((DefaultTreeModel) getModel()).setRoot(treeNode);

        // The session is taken from the new root only if none is known yet; an existing session is
        // kept.
        if (m_session == null)
        {
            InterfaceAIFComponent comp = treeNode.getComponent();
            if (comp != null)
                m_session = comp.getSession();
        }

        if (bLoadChildren)
        {
            processLoadChildren(treeNode, false);
        }

        return treeNode;
    }

    /**
     * Returns null when the model root is some other kind of node.
     */
    public AIFTreeNode getRootNode()
    {
        Object obj = ((DefaultTreeModel) getModel()).getRoot();
        if (obj instanceof AIFTreeNode)
            return (AIFTreeNode) obj;
        else
            return null;
    }

    @Override
    public void clearSelection()
    {
        getSelectionModel().clearSelection();
    }

    /**
     * Collects the user objects of selected DefaultMutableTreeNode paths in a HashSet, so
     * duplicates collapse and selection order is lost. Returns null rather than an empty array
     * when nothing qualifies.
     */
    public Object[] getSelectedUserObjects()
    {
        int nCount = getSelectionCount();
        HashSet vector = new HashSet();
        if (nCount > 0)
        {
            TreePath[] paths = getSelectionPaths();
            for (int i = 0; i < nCount; ++i)
            {
                Object obj = paths[i].getLastPathComponent();
                if (obj instanceof DefaultMutableTreeNode)
                    vector.add(((DefaultMutableTreeNode) obj).getUserObject());
            }
        }

        if (vector.isEmpty())
            return null;
        else
            return vector.toArray();
    }

    /**
     * Keeps selection order and skips paths that end in other node types. Returns null when none
     * remain.
     */
    public AIFTreeNode[] getSelectedNodes()
    {
        int nCount = getSelectionCount();
        List vector = new ArrayList();
        if (nCount > 0)
        {
            TreePath[] paths = getSelectionPaths();
            for (int i = 0; i < nCount; ++i)
            {
                if (paths[i].getLastPathComponent() instanceof AIFTreeNode)
                    vector.add((AIFTreeNode) paths[i].getLastPathComponent());
            }
        }

        if (vector.isEmpty())
            return null;
        else
            return (AIFTreeNode[]) vector.toArray(new AIFTreeNode[vector.size()]);
    }

    /**
     * Takes the last element of getSelectionPath, which is the first selected path, and casts it
     * to AIFTreeNode.
     */
    public AIFTreeNode getSelectedNode()
    {
        AIFTreeNode selectedNode = null;

        TreePath selectionPath = getSelectionPath();
        if (selectionPath != null)
            selectedNode = (AIFTreeNode) selectionPath.getLastPathComponent();

        return selectedNode;
    }

    /**
     * Replaces the selection with every loaded node whose depth equals level, where the root is
     * level 0. Nodes are visited children before parents.
     */
    public void setSelectionForLeve(int level)
    {
        final Enumeration e = getRootNode().postorderEnumeration();
        getSelectionModel().clearSelection();
        while (e != null && e.hasMoreElements())
        {
            final AIFTreeNode node = (AIFTreeNode) e.nextElement();
            if (node != null && node.getLevel() == level)
            {
                addSelectionPath(node.getTreePath());
            }
        }
    }

    /**
     * Gives the deepest level among the nodes now in the model, so unloaded branches do not count.
     * A root with only direct children gives 1.
     */
    public int getTreeDepth()
    {
        final Enumeration e = getRootNode().preorderEnumeration();
        int ret = 0;
        int level = 0;
        while (e.hasMoreElements())
        {
            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node != null)
            {
                level = node.getLevel();
                if (ret < level)
                    ret = level;
            }
        }
        return ret;
    }

    /**
     * A tree node is selected by its path to the root. Any other non-null object is looked up by
     * its toString text, matched case-sensitively against node toString rather than rendered text,
     * and the first match wins. Nothing changes when no path is found.
     */
    public void setSelectedNode(Object objNode)
    {
        TreePath selectedTreePath = null;

        if (objNode instanceof TreeNode)
        {
            TreeNode[] nodesPath = ((DefaultTreeModel) getModel()).getPathToRoot((TreeNode) objNode);
            selectedTreePath = new TreePath(nodesPath);
        }
        else if (objNode != null)
        {
            TreeNode[] nodes = findNodes(null, objNode.toString(), true, false);

            if (nodes != null && nodes.length > 0)
            {
                AIFTreeNode treeNode = (AIFTreeNode) nodes[0];

                if (treeNode != null)
                    selectedTreePath = treeNode.getTreePath();
            }
        }

        if (selectedTreePath != null)
        {
            // The overridden scrollPathToVisible calls makeVisible, so ancestors are expanded
            // before the path is selected.
            scrollPathToVisible(selectedTreePath);
            setSelectionPath(selectedTreePath);
        }
    }

    /**
     * A null array leaves the selection as it is. Otherwise the old selection is dropped before
     * the new nodes are added.
     */
    public void setSelectedNode(TreeNode[] treeNodes)
    {
        if (treeNodes != null)
        {
            getSelectionModel().clearSelection();

            addSelectedNodes(treeNodes);
        }
    }

    /**
     * Each node's parent path is expanded before the node's path is added, so hidden nodes become
     * visible. Null entries are skipped, and only the last added path is scrolled to.
     */
    public void addSelectedNodes(TreeNode[] treeNodes)
    {
        TreePath treePath = null;
        if (treeNodes != null)
        {
            DefaultTreeModel dtm = (DefaultTreeModel) getModel();

            for (TreeNode treeNode : treeNodes)
            {
                if (treeNode != null)
                {
                    TreeNode parent = treeNode.getParent();
                    if (parent != null)
                    {

                        TreePath parentPath = new TreePath(dtm.getPathToRoot(parent));

                        if (!isExpanded(parentPath))
                        {
                            expandPath(parentPath);
                        }
                    }
                    treePath = new TreePath(dtm.getPathToRoot(treeNode));

                    addSelectionPath(treePath);
                }
            }

            // scroll to the last added path
            if (treePath != null)
            {
                scrollPathToVisible(treePath);
            }
        }
    }

    @Deprecated
    public void setAutoExpandOnCreate(boolean expand)
    {
    }

    public AIFComponentContext getSelectedContext()
    {
        AIFComponentContext context = null;
        AIFTreeNode treeNode = getSelectedNode();
        if (treeNode == null)
            context = null;
        else
            context = treeNode.getContextComponent();
        return context;
    }

    /**
     * The result has one slot per selected path, so index i matches getSelectionPaths()[i]. A slot
     * whose node has no context gets a context with null parts and empty text instead of null.
     * Returns null when nothing is selected.
     */
    public AIFComponentContext[] getSelectedContexts()
    {
        int nCount = getSelectionCount();
        AIFComponentContext[] results = null;
        if (nCount > 0)
        {
            TreePath[] paths = getSelectionPaths();
            results = new AIFComponentContext[nCount];
            for (int i = 0; i < nCount; ++i)
            {
                if (paths[i].getLastPathComponent() instanceof AIFTreeNode)
                {
                    AIFComponentContext context = ((AIFTreeNode) paths[i].getLastPathComponent()).getContextComponent();
                    if (context != null)
                        results[i] = context;
                    else
                        results[i] = new AIFComponentContext(null, (InterfaceAIFComponent) null, "");
                }
                else
                    results[i] = new AIFComponentContext(null, (InterfaceAIFComponent) null, "");
            }
        }

        return results;
    }

    /**
     * Unlike getSelectedContexts, nodes without a context are dropped, so indexes no longer line
     * up with the selection. Returns null when none remain.
     */
    public AIFComponentContext[] getValidSelectedContexts()
    {
        int nCount = getSelectionCount();
        List results = new ArrayList();
        if (nCount > 0)
        {
            TreePath[] paths = getSelectionPaths();
            for (int i = 0; i < nCount; ++i)
            {
                if (paths[i].getLastPathComponent() instanceof AIFTreeNode)
                {
                    AIFComponentContext context = ((AIFTreeNode) paths[i].getLastPathComponent()).getContextComponent();
                    if (context != null)
                        results.add(context);
                }
            }
        }

        if (results.isEmpty())
            return null;
        else
            return (AIFComponentContext[]) results.toArray(new AIFComponentContext[results.size()]);
    }

    public InterfaceAIFComponent getSelectedComponent()
    {
        InterfaceAIFComponent comp = null;
        AIFTreeNode treeNode = getSelectedNode();
        if (treeNode == null)
            comp = null;
        else
            comp = treeNode.getComponent();
        return comp;
    }

    /**
     * Skips nodes without a component. Returns null instead of an empty array, so a non-null
     * result always has at least one element.
     */
    public InterfaceAIFComponent[] getSelectedComponents()
    {
        int nCount = getSelectionCount();
        ArrayList<InterfaceAIFComponent> results = new ArrayList();
        if (nCount > 0)
        {
            TreePath[] paths = getSelectionPaths();
            for (int i = 0; i < nCount; ++i)
            {
                if (paths[i].getLastPathComponent() instanceof AIFTreeNode)
                {
                    InterfaceAIFComponent comp = ((AIFTreeNode) paths[i].getLastPathComponent()).getComponent();
                    if (comp != null)
                        results.add(comp);
                }
            }
        }

        if (results.isEmpty())
            return null;
        else
            return results.toArray(new InterfaceAIFComponent[results.size()]);
    }

    /**
     * obj may be an array, a Collection or a single object. Each node's user object is compared to
     * each input by identity and, when bComparaEqual is set, also by equals. Matches go into a
     * HashSet, so a node matched by several inputs appears once and order is not kept. Null input
     * or no match gives null.
     */
    public AIFTreeNode[] findObjectNodes(Object obj, boolean bComparaEqual)
    {
        Object[] objs = null;

        if (obj instanceof Object[])
            objs = (Object[]) obj;
        else if (obj instanceof Collection)
            objs = ((Collection) obj).toArray();
        else if (obj != null)
            objs = new Object[] { obj };
        if (objs == null)
            return null;

        Object nodeObj;
        final Enumeration e = getRootNode().preorderEnumeration();
        Set<AIFTreeNode> results = new HashSet();

        while (e.hasMoreElements())
        {
            // Find the node from root and walk each subtree node.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            nodeObj = node.getUserObject();

            // If the context object is equal to the parameter object.
            for (Object obj_i : objs)
            {
                if (nodeObj == obj_i)
                    results.add((AIFTreeNode) node);
                else if (bComparaEqual)
                {
                    if (nodeObj != null && nodeObj.equals(obj_i))
                        results.add((AIFTreeNode) node);
                }
            }
        }

        if (!results.isEmpty())
        {
            return results.toArray(new AIFTreeNode[results.size()]);
        }

        return null;
    }

    public AIFTreeNode findNode(InterfaceAIFComponent tc)
    {
        return findNode(getRootNode(), tc);
    }

    /**
     * Returns the first match in pre-order from startnode, which can be startnode itself.
     */
    public AIFTreeNode findNode(TreeNode startnode, InterfaceAIFComponent tc)
    {
        AIFTreeNode results = null;

        if (startnode == null || tc == null)
            return null;

        TreeNode[] nodes = findNodes(startnode, tc);

        if (nodes != null && nodes.length > 0)
        {
            results = (AIFTreeNode) nodes[0];
        }

        return results;
    }

    public TreeNode findNode(String strData)
    {
        return findNode(getRootNode(), strData);
    }

    /**
     * Matches by text the renderer shows, case-insensitively, and returns the first hit.
     */
    public TreeNode findNode(TreeNode startnode, String strData)
    {
        TreeNode results = null;

        if (startnode == null || strData == null)
            return null;

        TreeNode[] nodes = findNodes(startnode, strData);
        if (nodes != null && nodes.length > 0)
        {
            results = nodes[0];
        }

        return results;
    }

    public AIFTreeNode[] findNodes(Object obj)
    {
        return findNodes(getRootNode(), obj);
    }

    public TreeNode[] findNodes(String str)
    {
        return findNodes(getRootNode(), str);
    }

    /**
     * What is compared depends on obj. A component is matched against each node's component, a
     * context against the node's context, and anything else against the user object, with equals
     * always called on the node side. Only loaded nodes at and below startnode are searched.
     */
    public AIFTreeNode[] findNodes(TreeNode startnode, Object obj)
    {
        AIFTreeNode[] result = null;

        if (obj == null || startnode == null)
            return null;

        List<TreeNode> nodes = new ArrayList();

        List<TreeNode> results = new ArrayList();

        getAllTreeNodes(startnode, nodes);

        AIFTreeNode curNode = null;

        for (int i = 0; i < nodes.size(); i++)
        {

            Object node = nodes.get(i);

            if (!(node instanceof AIFTreeNode))
                continue;

            curNode = (AIFTreeNode) node;

            Object result_object = null;
            if (obj instanceof InterfaceAIFComponent)
                result_object = curNode.getComponent();
            else if (obj instanceof AIFComponentContext)
                result_object = curNode.getContextComponent();
            else
                result_object = curNode.getUserObject();

            if (result_object != null && result_object.equals(obj))
            {
                results.add(curNode);
            }
        }

        if (!results.isEmpty())
        {
            result = results.toArray(new AIFTreeNode[results.size()]);
        }

        return result;
    }

    /**
     * Defaults to case-insensitive matching against the text the renderer shows.
     */
    public TreeNode[] findNodes(TreeNode startnode, String strData)
    {
        return findNodes(startnode, strData, false, true);
    }

    /**
     * The level is counted from the model root, which is level 0.
     */
    public TreeNode[] findNodesByLevel(final int level)
    {
        InterfaceCondition condition = new InterfaceCondition()
        {
            @Override
            public boolean checkCondition(Object obj)
            {
                if (obj instanceof DefaultMutableTreeNode)
                {
                    int nodelevel = ((DefaultMutableTreeNode) obj).getLevel();

                    if (nodelevel == level)
                        return true;
                    else
                        return false;
                }
                else
                {
                    return false;
                }
            }
        };

        return findNodesByCondition(condition);
    }

    /**
     * Every element of the pre-order walk goes to the condition, and each accepted one is cast to
     * AIFTreeNode. Returns null rather than an empty array.
     */
    public AIFTreeNode[] findNodesByCondition(InterfaceCondition condition)
    {
        Object obj = null;
        List<AIFTreeNode> resultNodes = new ArrayList<AIFTreeNode>();
        final Enumeration e = getRootNode().preorderEnumeration();

        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            if (condition.checkCondition(obj))
            {
                resultNodes.add((AIFTreeNode) obj);
            }
        }

        if (!resultNodes.isEmpty())
        {
            return resultNodes.toArray(new AIFTreeNode[resultNodes.size()]);
        }

        return null;
    }

    /**
     * Stops at the first accepted node in pre-order.
     */
    public AIFTreeNode findNodeByCondition(InterfaceCondition condition)
    {
        Object obj = null;
        final Enumeration e = getRootNode().preorderEnumeration();

        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            if (condition.checkCondition(obj))
            {
                return (AIFTreeNode) obj;
            }
        }

        return null;
    }

    public TreeNode[] findNodes(TreeNode startnode, String strData, boolean bcaseSensitiv)
    {
        return findNodes(startnode, strData, bcaseSensitiv, true);
    }

    /**
     * The pattern is trimmed and, when not case-sensitive, lower-cased once. Each node's text,
     * taken from toString or from the label the renderer produces, is lower-cased the same way
     * before the wildcard match. A null startnode searches from the root.
     */
    public TreeNode[] findNodes(TreeNode startnode, String strData, boolean bcaseSensitiv, boolean fromRenderer)
    {
        List<TreeNode> nodes = new ArrayList();
        List<TreeNode> results = new ArrayList();
        TreeNode[] result = null;

        if (startnode == null)
            startnode = getRootNode();
        getAllTreeNodes(startnode, nodes);
        AIFTreeNode curNode = null;
        String objString = strData.trim();

        if (!bcaseSensitiv)
        {
            objString = objString.toLowerCase();
        }

        WildcardStringMatcher matcher = new WildcardStringMatcher(objString);
        TreeCellRenderer rend = getCellRenderer();
        for (int i = 0; i < nodes.size(); i++)
        {
            Object nodeObj = nodes.get(i);
            if (!(nodeObj instanceof AIFTreeNode))
                continue;

            curNode = (AIFTreeNode) nodeObj;
            String nodeString = curNode.toString().trim();

            // Use cell renderer to render node object because override<code>toString</code>
            // may return valided string.
            if (fromRenderer)
            {
                // Renders the node as unselected, collapsed, non-leaf, row 0 and without focus,
                // only to read the label text.
                Component c = rend.getTreeCellRendererComponent(this, curNode, false, false, false, 0, false);
                if (c instanceof JLabel)
                    nodeString = ((JLabel) c).getText();
            }

            if (!bcaseSensitiv)
            {
                nodeString = nodeString.toLowerCase();
            }

            if (nodeString != null && matcher.match(nodeString))
            {
                results.add(curNode);
            }
        }

        if (!results.isEmpty())
        {
            result = results.toArray(new AIFTreeNode[results.size()]);
        }

        return result;
    }

    /**
     * Returns null when no node matches the whole path.
     */
    public AIFTreeNode[] findNodesByPathObjects(Object pathObj)
    {
        List<AIFTreeNode> result = new ArrayList<AIFTreeNode>();

        findNodesByPathObjects(getRootNode(), pathObj, result);

        if (!result.isEmpty())
        {
            return result.toArray(new AIFTreeNode[result.size()]);
        }

        return null;
    }

    /**
     * pathObj gives a chain of objects from ancestor to descendant. Nodes matching the first entry
     * are searched at and under startnode, then the rest of the chain is searched under each hit.
     * For [A, B], every loaded node equal to A is found, then the nodes equal to B at or below
     * each of those. Results are appended to result.
     */
    public void findNodesByPathObjects(AIFTreeNode startnode, Object pathObj, List<AIFTreeNode> result)
    {
        if (pathObj == null)
            return;

        Object[] objs = null;
        AIFTreeNode[] nodes = null;

        if (pathObj instanceof Object[])
            objs = (Object[]) pathObj;
        else if (pathObj instanceof Collection)
            objs = ((Collection) pathObj).toArray();
        else
            objs = new Object[] { pathObj };

        // Loads only this node's own children, not the whole branch, before searching it.
        if (startnode != null && !startnode.isLoaded())
        {
            loadNode(startnode, false, -1);
        }

        nodes = findNodes(startnode != null ? startnode : getRootNode(), objs[0]);

        // The recursion ends at the last chain entry or at a step with no hits, and addElements
        // then receives the hits, which may be null.
        if (objs.length == 1 || nodes == null || nodes.length < 1)
        {
            Utilities.addElements(result, nodes);
            return;
        }

        Object[] temp = new Object[objs.length - 1];
        System.arraycopy(objs, 1, temp, 0, temp.length);

        for (AIFTreeNode node : nodes)
        {
            findNodesByPathObjects(node, temp, result);
        }
    }

    /**
     * May be called from any thread. The work is handed to the event thread because it edits the
     * model.
     */
    @Override
    public void processComponentEvents(final AIFComponentEvent[] events)
    {
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                processComponentEventsInSwingThread(events);
            }
        });
    }

    /**
     * Events are first sorted in place by their own ordering. Each is then applied to every node
     * showing its component, and events for components not in the tree are skipped.
     */
    protected void processComponentEventsInSwingThread(AIFComponentEvent[] events)
    {
        Arrays.sort(events);

        for (AIFComponentEvent evt : events)
        {
            AIFTreeNode[] nodes = findNodes(evt.getComponent());

            if (nodes == null)
                continue;

            // Property and general change events first let cacheProperties refresh data for the
            // affected user objects, before the nodes are repainted or refreshed.
            if ((evt instanceof AIFComponentPropertyChangeEvent || evt instanceof AIFComponentChangeEvent) && nodes.length > 0)
            {
                final Object[] targetObjects = new Object[nodes.length];
                for (int i = 0; i < nodes.length; ++i)
                    targetObjects[i] = nodes[i].getUserObject();

                cacheProperties(targetObjects);
            }

            // A deleted component loses every node showing it. A failure on one node is ignored,
            // so the remaining nodes are still removed.
            if (evt instanceof AIFComponentDeleteEvent)
            {
                for (AIFTreeNode node : nodes)
                {
                    try
                    {
                        if (node != null && node.getParent() != null)
                        {
                            ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
                        }
                    }
                    catch (Exception ee)
                    {
                    }
                }
            }
            else if (evt instanceof AIFComponentPropertyChangeEvent)
            {

                // A property change only repaints the node's label; children are not fetched
                // again.
                for (AIFTreeNode node : nodes)
                {
                    ((DefaultTreeModel) getModel()).nodeChanged(node);

                }
            }
            else if (evt instanceof AIFComponentChildCountChangeEvent)
            {

                for (AIFTreeNode node : nodes)
                {
                    refreshNode(node, false);
                }

            }
            else if (evt instanceof AIFComponentChangeEvent)
            {
                // A general change refreshes the parent first. The node itself is then refreshed
                // only if a child with the same text is still under the parent, compared by
                // toString text, not identity.
                for (AIFTreeNode node : nodes)
                {
                    AIFTreeNode parentNode = (AIFTreeNode) node.getParent();
                    String nodeText = node.toString();
                    boolean isNodePresent = false;

                    if (parentNode != null)
                    {
                        refreshNode(parentNode, false);
                        Object[] childs = parentNode.getChildNodes();
                        isNodePresent = checkChildExistence(childs, nodeText);
                    }

                    if (isNodePresent)
                        refreshNode(node, false);
                }
            }
        } // end for (AIFComponentEvent evt : events)

    }// end func

    /**
     * Returns true when any child's toString equals the given text. A null array gives false.
     */
    protected boolean checkChildExistence(Object[] childs, String parentNodeText)
    {
        if (childs != null)
        {
            for (Object child : childs)
            {
                if (parentNodeText.equals(child.toString()))
                {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    public AIFTreeNode[] processLoadChildren(AIFTreeNode parentNode, boolean bEnsureVisible)
    {
        return processLoadChildren(parentNode, bEnsureVisible, false);
    }

    /**
     * The loaded flag is set before the fetch, so a second call for the same node returns null at
     * once, and a node whose fetch yields nothing stays marked loaded. The returned array holds
     * the new nodes before they are attached, because the model is updated later on the event
     * thread.
     */
    public AIFTreeNode[] processLoadChildren(final AIFTreeNode parentNode, final boolean bEnsureVisible, final boolean immediate)
    {
        AIFTreeNode[] nodes = null;

        if (parentNode == null || parentNode.isLoaded())
            return null;

        parentNode.bLoaded = true;
        Object[] children = getChildren(parentNode);

        // cache the properties of children for loading the explorer.
        cacheProperties(children);

        if (children != null && children.length > 0)
        {
            final DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
            final AIFTreeNode node = parentNode;
            nodes = createNodes(children);

            // Sorting needs all three conditions: the tree is sortable, an order is chosen, and
            // the parent node allows it.
            if (isSortable() && m_displayingOrder != null && parentNode.isSortable())
            {
                ArraySorter.sort(nodes, m_displayingOrder);
            }

            final AIFTreeNode[] ns = nodes;

            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // Normal mode inserts each child with its own insert event and then expands
                    // the parent. Immediate mode attaches all children directly. Both end with a
                    // structure-changed event so views rebuild.
                    if (!immediate)
                    {
                        for (int i = 0; i < ns.length; i++)
                        {
                            treeModel.insertNodeInto(ns[i], node, i);
                        }

                        expandPath(node.getTreePath());

                        // Scrolling to the last child and then back to the parent shows as many
                        // new children as fit while keeping the parent on screen.
                        if (bEnsureVisible && ns.length > 1)
                        {
                            scrollPathToVisible(ns[ns.length - 1].getTreePath());
                            scrollPathToVisible(node.getTreePath());
                        }

                    }
                    else
                    {
                        node.addChildren(ns);
                    }

                    treeModel.nodeStructureChanged(node);
                }
            });
        }

        return nodes;
    }

    /**
     * Brings a loaded node's children in line with a fresh fetch. It repaints the node, drops
     * children whose user object is gone, moves children whose position changed, and inserts new
     * ones, selecting them when setNewSelection is set.
     */
    public void refreshNode(final AIFTreeNode inNode, boolean setNewSelection)
    {
        final DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        final AIFTreeNode node = inNode;

        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (node != null)
                        treeModel.nodeChanged(node);
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
                catch (Error e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        });

        // A detached node other than the root, or a leaf with no children, is only repainted.
        if ((node.getParent() == null) && (node != getRootNode()) || ((node.isLeaf()) && node.getChildCount() == 0))
            return;

        // An unloaded node gets its children fetched on first expansion anyway, so there is
        // nothing to compare yet.
        if (!node.isLoaded())
        {
            return;
        }

        Object[] children = getChildren(node);
        // A node with neither a context nor children has nothing to compare against.
        if (node.getContextComponent() == null && children == null)
        {
            return;
        }

        // Fetched children are sorted the same way as at load time, so their positions compare
        // against the displayed order.
        if (isSortable() && m_displayingOrder != null && node.isSortable())
        {
            ArraySorter.sort(children, m_displayingOrder);
        }

        // Children are walked from the end, so the removal list holds them last to first. A child
        // stays if its user object is found in the new array.
        int childLen = node.getChildCount();
        final List removingList = new ArrayList();

        // remove the child node whice is not in children;
        for (int i = childLen - 1; i >= 0; --i)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);

            if (!Utilities.contains(child.getUserObject(), children))
            {
                removingList.add(child);
            }
        }

        // remove the node in remove list.
        if (!removingList.isEmpty())
        {
            try
            {
                // The removed paths are taken out of the selection before the nodes go, and a
                // parent that was expanded is expanded again afterwards.
                Utilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int removedChildCount = removingList.size();
                        TreePath[] removedTreePaths = new TreePath[removedChildCount];

                        for (int j = 0; j < removedChildCount; j++)
                        {
                            AIFTreeNode removedChildNode = (AIFTreeNode) removingList.get(j);
                            removedTreePaths[j] = removedChildNode.getTreePath();
                        }
                        removeSelectionPaths(removedTreePaths);

                        for (int j = 0; j < removedChildCount; j++)
                        {
                            AIFTreeNode removedChildNode = (AIFTreeNode) removingList.get(j);
                            if (removedChildNode != null && removedChildNode.getParent() != null)
                            {
                                treeModel.removeNodeFromParent(removedChildNode);
                            }
                        }

                        TreePath treePath = node.getTreePath();
                        if (treePath != null && isExpanded(treePath))
                        {
                            expandPath(node.getTreePath());
                        }
                    }
                });
            }
            catch (Exception ee)
            {
                logger.error(ee.getLocalizedMessage(), ee);
            }
        }

        childLen = children == null ? 0 : children.length;
        AIFTreeNode[] selectedNodes = getSelectedNodes();
        // Collect the selection on the node.
        List<TreePath> selectionPathList = new ArrayList<TreePath>();

        // Check the selected nodes is need to reselect.
        if (selectedNodes != null)
        {
            // Selected children of this node are checked as a group: each must move down by the
            // same offset of at least two places, and -10000 marks that no offset has been seen
            // yet. Example: a selected child moving from index 1 to index 4 gives offset 3. If 4
            // is the last index of the new children, the group is passed to Utilities.move with
            // step 1.
            boolean needToSelect = false;
            int selectionFromOldIdx = -10000;
            for (AIFTreeNode selectedNode : selectedNodes)
            {
                if (selectedNode.getParent() == node)
                {
                    selectionPathList.add(selectedNode.getTreePath());
                    int oldNodeIdx = node.getIndex(selectedNode);
                    int newNodeIdx = Utilities.getIndex(children, selectedNode.getUserObject());
                    if (selectionFromOldIdx == -10000)
                        selectionFromOldIdx = newNodeIdx - oldNodeIdx;

                    // Any selected child with a smaller move or a different offset cancels the
                    // reselection for the whole group.
                    if (newNodeIdx - oldNodeIdx < 2 || newNodeIdx - oldNodeIdx != selectionFromOldIdx)
                    {
                        // One of the selected node is not move at least two nodes or the selected nodes
                        // has not the same distance.
                        // Not need to select/Re-select the nodes.
                        needToSelect = false;
                        break;
                    }

                    if (newNodeIdx > 0 && newNodeIdx == childLen - 1)
                        needToSelect = true;
                }
            }

            // If need to select the nodes.
            if (needToSelect && !selectionPathList.isEmpty())
            {
                final TreePath[] treePaths = selectionPathList.toArray(new TreePath[selectionPathList.size()]);
                try
                {
                    Utilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Utilities.move(AIFTree.this, treePaths, 1, false);
                        }
                    });
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }

        final AIFTreeNode parentN = node;
        // Each fetched child is matched to its old position by user object, and index i is where
        // it belongs now.
        for (int i = 0; i < childLen; i++)
        {
            int oldIndex;
            final int newIndex;
            // Waring: A new added node or a moved node(moving down).
            oldIndex = parentN.getUserObjectIndex(children[i]);
            // Index may be "i" when adding new node.
            newIndex = i;

            boolean needNewNode = false;

            if (oldIndex >= 0)
            {
                // The child existed before but its new index is past the current child count, so a
                // new node is made at i.
                if (newIndex >= parentN.getChildCount())
                {
                    // More child node in new children array than in tree.
                    needNewNode = true;
                }
                else if (oldIndex != i)
                {
                    // The old node and new node has different position.
                    if (((AIFTreeNode) parentN.getChildAt(i)).equals(children[i]))
                    {
                        // Already moving so ignor it.
                        continue;
                    }
                    else
                    {
                        // Moves are handed to Utilities.invokeLater and use the oldIndex and
                        // newIndex captured in this iteration.
                        Runnable o = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Utilities.moveNode(AIFTree.this, parentN, oldIndex, newIndex);
                            }
                        };

                        try
                        {
                            Utilities.invokeLater(o);
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            }

            // Insertion runs at once on the event thread, or otherwise blocks until the event
            // thread has run it. This way later iterations see the updated child count.
            if (oldIndex < 0 || needNewNode)
            {
                final AIFTreeNode newNode = createNode(children[i]);
                try
                {
                    Runnable runnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            parentN.insert(newNode, newIndex);
                            treeModel.nodesWereInserted(parentN, new int[] { newIndex });

                            if (setNewSelection)
                                addSelectionPath(newNode.getTreePath());
                        }
                    };

                    if (SwingUtilities.isEventDispatchThread())
                        runnable.run();
                    else
                        SwingUtilities.invokeAndWait(runnable);
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Only a node with no children triggers a load. Expansion then follows from
     * processLoadChildren once the children arrive.
     */
    public void expand(TreePath tp)
    {
        if (tp == null)
            return;

        TreeNode tn = (TreeNode) tp.getLastPathComponent();
        if (tn != null)
        {
            if (tn.getChildCount() == 0)
            {
                loadChildren(tp);
            }
        }
    }

    /**
     * The queued operation only forwards the expansion to the event thread. Each expandPath fires
     * treeWillExpand, which queues a child load for unloaded nodes.
     */
    public void expand(final TreePath[] nodeTreePaths)
    {
        if (nodeTreePaths == null)
        {
            return;
        }

        // Expand the node in background.
        OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class)
                .queueOperation(new AbstractAIFOperation("Expanding...", false)
                {
                    @Override
                    public void executeOperation() throws Exception
                    {
                        getMonitor().beginTask("Expanding...", IProgressMonitor.UNKNOWN);

                        Utilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                for (TreePath aTp : nodeTreePaths)
                                {
                                    if (!isExpanded(aTp))
                                    {
                                        expandPath(aTp);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Level -1 sets no depth limit, so each node's whole branch is loaded and expanded in its own
     * background operation.
     */
    public void expandBelow(TreePath[] nodeTreePaths)
    {
        if (nodeTreePaths == null)
            return;

        final Registry r = Registry.getRegistry(AIFTree.class);
        for (TreePath aTp : nodeTreePaths)
        {
            Object obj = aTp.getLastPathComponent();
            if (obj instanceof AIFTreeNode)
            {
                final AIFTreeNode node = (AIFTreeNode) obj;
                String message = r.getString("expansionBelowString") + " " + node.toString();
                ExpandToLevelOperation op = new ExpandToLevelOperation(message, -1, node);
                op.addJobChangeListener(new IC_OPListener());
                OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).queueOperation(op, false);
            }
        }
    }

    public void expandToLevel(int newlevel)
    {
        expandToLevel(null, newlevel);
    }

    /**
     * newlevel counts levels below the start node. From a root at level 0 with newlevel 2, the
     * root and its children are loaded and expanded, so the grandchildren become visible. Zero or
     * a negative value sets no limit, and a null node means the root.
     */
    public void expandToLevel(AIFTreeNode node, int newlevel)
    {
        final AIFTreeNode aNode = node == null ? getRootNode() : node;

        if (aNode == null)
            return;

        final Registry r = Registry.getRegistry(AIFTree.class);
        String operationName = r.getString("expandToLevel.MESSAGE") + " " + newlevel;
        ExpandToLevelOperation op = new ExpandToLevelOperation(operationName, newlevel, aNode);
        op.addJobChangeListener(new IC_OPListener());
        OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).queueOperation(op, false);
    }

    /**
     * Does nothing for a null node or one without children. The removal and its event happen on
     * the event thread.
     */
    public void removeAllChildren(AIFTreeNode parent)
    {
        if (parent == null || parent.getChildCount() <= 0)
            return;
        final DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        final AIFTreeNode node = parent;
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                node.removeAllChildren();
                treeModel.nodeStructureChanged(node);
            }
        });
    }

    public void removeNode(final AIFTreeNode node)
    {
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (node != null && node.getParent() != null)
                    ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
            }
        });
    }

    /**
     * An index outside 0 through the child count is replaced by the parent's sorted position for
     * the new child; with three children, index 5 becomes getNodeSortedIndex(newChild, true).
     * Insertion and optional selection run later on the event thread.
     */
    public void insertNode(final AIFTreeNode newChild, final AIFTreeNode parent, int childIndex, boolean bSetSelection)
    {
        if (parent == null || newChild == null)
            return;
        int count = parent.getChildCount();
        if (childIndex < 0 || childIndex > count)
            childIndex = parent.getNodeSortedIndex(newChild, true);
        final int insertIndex = childIndex;

        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                ((DefaultTreeModel) getModel()).insertNodeInto(newChild, parent, insertIndex);
                if (bSetSelection)
                    setSelectedNode(newChild);
            }
        });
    }

    /**
     * Returns true when the component of the last node also appears on an ancestor in the path,
     * and level expansion stops at such nodes. Nodes without a component are skipped.
     */
    public boolean isReferencedByItself(TreePath parentPath)
    {
        final int depth = parentPath.getPathCount();
        final DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) parentPath.getPathComponent(depth - 1);
        InterfaceAIFComponent contextComp = null, pathComp = null;

        if (curNode instanceof AIFTreeNode)
            contextComp = ((AIFTreeNode) (curNode)).getComponent();
        if (contextComp == null)
            return false;

        for (int i = 0; i < depth - 1; i++)
        {
            DefaultMutableTreeNode pathNode = (DefaultMutableTreeNode) parentPath.getPathComponent(i);
            if (pathNode instanceof AIFTreeNode)
                pathComp = ((AIFTreeNode) (pathNode)).getComponent();
            if (pathComp == null)
                continue;
            if (contextComp.equals(pathComp))
                return true;
        }

        return false;
    }

    /**
     * Appends nodes in pre-order. The start node is added only when the list is empty, so callers
     * pass a fresh list. Recursive calls, whose list is never empty, add just the children.
     */
    protected void getAllTreeNodes(TreeNode node, List<TreeNode> allnodes)
    {
        if (node == null)
        {
            return;
        }

        // Add the start node itself.
        if (allnodes.isEmpty())
            allnodes.add(node);

        int count = node.getChildCount();

        for (int i = 0; i < count; i++)
        {
            TreeNode curNode = node.getChildAt(i);
            allnodes.add(curNode);
            int nodeCount = curNode.getChildCount();

            if (nodeCount > 0)
            {
                getAllTreeNodes(curNode, allnodes);
            }
        }
    }

    /**
     * Queues a background operation that loads the children. Already loaded nodes and nodes of
     * other types are ignored.
     */
    protected void loadChildren(final TreePath tp)
    {
        Object obj = tp.getLastPathComponent();

        if (obj instanceof AIFTreeNode)
        {
            final AIFTreeNode node = (AIFTreeNode) obj;

            if (!node.isLoaded())
            {
                AbstractAIFOperation operation = new AbstractAIFOperation(r.getString("expansionString") + " ... " + node.toString(), false)
                {
                    @Override
                    public void executeOperation() throws Exception
                    {
                        // The cursor is switched around the fetch in processLoadChildren; the
                        // model changes themselves still reach the event thread later.
                        setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                        processLoadChildren(node, true);
                        setCursor(Cursor.getDefaultCursor());
                    }
                };

                // The listener reports the start and end of the load to the registered operation
                // listeners.
                operation.addJobChangeListener(new IC_OPListener());
                OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).queueOperation(operation);
            }
        }
    }

    public void loadAllNodes(AIFTreeNode userNode)
    {
        loadNode(userNode, true, -1);
    }

    public void loadAllNodes(AIFTreeNode userNode, final int maxDepth)
    {
        loadNode(userNode, true, maxDepth);
    }

    /**
     * Loads the children of the node, and of its descendants when recursive, down to the given depth.
     */
    public void loadNode(AIFTreeNode userNode, boolean recursive, final int maxDepth)
    {
        // maxDepth is compared with the absolute level from the model root. With maxDepth 2, nodes
        // at levels 0 and 1 load their children and level-2 nodes stop; a negative maxDepth sets
        // no limit. Loading runs on the calling thread and posts the structure-changed event
        // directly.
        if (userNode == null || userNode.isLeaf())
            return;

        if (maxDepth >= 0 && userNode.getLevel() >= maxDepth)
        {
            // User required the depth of node.
            return;
        }

        // An already loaded node skips the fetch but is still walked when recursive, so its
        // unloaded descendants get loaded.
        if (!userNode.bLoaded)
        {
            userNode.bLoaded = true;
            Object[] children = getChildren(userNode);
            // An empty fetch returns early and leaves the node marked loaded.
            if (children == null || children.length <= 0)
                return;

            // cache the properties of children for loading the explorer.
            cacheProperties(children);

            AIFTreeNode[] nodes = createNodes(children);

            if (isSortable() && m_displayingOrder != null && userNode.isSortable())
            {
                ArraySorter.sort(nodes, m_displayingOrder);
            }

            userNode.addChildren(nodes);

            ((DefaultTreeModel) getModel()).nodeStructureChanged(userNode);
        }
        if (recursive)
        {
            int count = userNode.getChildCount();

            for (int i = 0; i < count; i++)
            {
                AIFTreeNode curNode = (AIFTreeNode) userNode.getChildAt(i);
                loadNode(curNode, recursive, maxDepth);
            }
        }
    }

    /**
     * Runs in a background operation. It records the selected and expanded paths, refreshes every
     * node children-first, then restores expansion and selection on the event thread.
     */
    public void refresh()
    {
        AbstractAIFOperation op = new AbstractAIFOperation(r.getString("refresh") + " ...", false)
        {
            @Override
            public void executeOperation() throws Exception
            {
                AIFTreeNode rootNode = getRootNode();
                TreePath[] selectionPaths = getSelectionPaths();
                TreePath[] expandedPaths = Utilities.getExpandedPaths(AIFTree.this, rootNode);

                if (rootNode == null)
                    return;

                // Post-order visits children before their parent.
                Enumeration e = rootNode.postorderEnumeration();
                while (e.hasMoreElements())
                {
                    AIFTreeNode node = (AIFTreeNode) e.nextElement();
                    refreshNode(node, false);
                }
                final TreePath[] selPath = selectionPaths;
                final TreePath[] expandPath = expandedPaths;
                Utilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        expand(expandPath);
                        setSelectionPaths(selPath);
                    }
                });
            }
        };

        OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).queueOperation(op);
    }

    public void printStructure(AIFTreeNode node, boolean oneLevel)
    {
        if (node == null)
            return;

        // The title names the node's component and notes when only one level is printed.
        String title = r.getString("printTreeStructureTitle") + " " + node.getComponent() + (oneLevel ? "(1 Level)" : "");
        StringBuilder structure = new StringBuilder();

        getNodeStructure(node, "", structure, oneLevel, false);

        TextPrinter.print(structure.toString(), title);
    }

    public void printStructure(InterfaceAIFComponent rootComp, boolean oneLevel)
    {
        if (rootComp == null)
            return;

        printStructure(findNode(rootComp), oneLevel);
    }

    /**
     * Appends the component of the node at the given indent, then each child indented six more
     * spaces. The top call passes recurse false and children get recurse set to oneLevel. With
     * oneLevel, children are therefore printed without their own children; otherwise the whole
     * loaded branch is printed.
     */
    private void getNodeStructure(AIFTreeNode node, String indent, StringBuilder results, boolean oneLevel, boolean recurse)
    {
        if (node == null)
            return;

        results.append(indent + node.getComponent() + "\n");

        if (!recurse)
        {
            Enumeration e = node.children();
            while (e != null && e.hasMoreElements())
            {
                AIFTreeNode childNode = (AIFTreeNode) e.nextElement();
                getNodeStructure(childNode, indent + "      ", results, oneLevel, oneLevel);
            }
        }
    }

    public AIFTreeNode getNodeForLocation(int x, int y)
    {
        TreePath path = getPathForLocation(x, y);
        if (path == null)
            return null;
        return (AIFTreeNode) path.getLastPathComponent();
    }

    /**
     * Formats the text from getToolTipForNode with Utilities.getToolTipHTML. Returns null when the
     * result is missing or blank, so no tooltip appears.
     */
    @Override
    public String getToolTipText(MouseEvent e)
    {
        String tipText = null;

        AIFTreeNode node = getNodeForLocation(e.getX(), e.getY());

        if (node != null)
        {
            String toolTip = getToolTipForNode(node);
            tipText = Utilities.getToolTipHTML(toolTip, 2);
        }

        if (tipText != null && tipText.trim().length() >= 1)
        {
            return tipText;
        }
        else
        {
            return null;
        }
    }

    /**
     * Hook that returns no tooltip text; subclasses supply per-node text.
     */
    protected String getToolTipForNode(AIFTreeNode aNode)
    {
        return null;
    }

    /**
     * Width is the preferred width. Height is visibleRowCount rows, using the fixed row height,
     * the first row's height, or 16 pixels per row when the UI reports no rows; for example, 20
     * rows give 320.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension d = new Dimension(getPreferredSize());

        int visibleRowCount = getVisibleRowCount();
        if (isFixedRowHeight())
        {
            d.height = visibleRowCount * getRowHeight();
        }
        else if (getUI() != null && getUI().getRowCount(this) > 0)
        {
            if (getRowBounds(0) != null)
            {
                d.height = visibleRowCount * getRowBounds(0).height;
            }
            else
            {
                d.height = visibleRowCount * getRowHeight();
            }

        }
        else
        {
            d.height = visibleRowCount * 16;
        }
        return d;
    }

    /**
     * Calls each listener in the snapshot taken at the last selection change. An exception from
     * one listener is logged and the rest still run.
     */
    protected void fireSelectionEvent(TreeSelectionEvent selEvent)
    {
        if (m_firingTreeSelectionListener == null || m_firingTreeSelectionListener.isEmpty())
        {
            return;
        }

        int count = m_firingTreeSelectionListener.size();

        for (int i = 0; i < count; i++)
        {
            Object listener = m_firingTreeSelectionListener.get(i);
            if (listener instanceof TreeSelectionListener)
            {
                try
                {
                    ((TreeSelectionListener) listener).valueChanged(selEvent);
                }
                catch (Exception ex)
                {
                    logger.error("Error Tree Selection Listeners", ex);
                }
            }
        }
    }

    /**
     * Stored only in the private list, so the listener hears about selection after the delay,
     * never directly from the selection model. Duplicates and null are ignored.
     */
    @Override
    public void addTreeSelectionListener(final TreeSelectionListener tcsl)
    {
        if (tcsl != null && !m_treeSelectionListeners.contains(tcsl))
        {
            m_treeSelectionListeners.add(tcsl);
        }
    }

    /**
     * Removes only from the private list; internal listeners registered on the superclass are
     * unaffected.
     */
    @Override
    public void removeTreeSelectionListener(final TreeSelectionListener tcsl)
    {
        if (tcsl != null)
        {
            m_treeSelectionListeners.remove(tcsl);
        }
    }

    /**
     * Operation listeners are told when loads and expansions carrying IC_OPListener start and end.
     * Duplicates and null are ignored.
     */
    public void addOperationListener(InterfaceAIFOperationListener listener)
    {
        if (listener != null && !m_operationListener.contains(listener))
        {
            m_operationListener.add(listener);
        }
    }

    public void removeOpeartionListener(InterfaceAIFOperationListener listener)
    {
        if (listener != null)
        {
            m_operationListener.remove(listener);
        }
    }

    /**
     * Relays job state to the tree's operation listeners: the start message when the job runs, and
     * an end call when it is done. The job is cast to AbstractAIFOperation, which holds for every
     * job this tree attaches it to.
     */
    private class IC_OPListener extends JobChangeAdapter
    {
        @Override
        public void running(IJobChangeEvent event)
        {
            if (m_operationListener.isEmpty())
                return;

            AbstractAIFOperation op = (AbstractAIFOperation) event.getJob();

            String startMessage = op.getStartMessage();

            for (InterfaceAIFOperationListener listener : m_operationListener)
            {
                listener.startOperation(startMessage);
            }
        }

        @Override
        public void done(IJobChangeEvent event)
        {
            for (InterfaceAIFOperationListener listener : m_operationListener)
            {
                listener.endOperation();
            }
        }
    }

    /**
     * Timer tick handler. Once no new selection change has arrived for more than selectionDelay,
     * it fires the pending event and stops the timer.
     */
    private final class IC_DelayedActionListener implements ActionListener
    {
        private IC_DelayedSelectionListener treeListener;

        private TreeSelectionEvent previousSelectionEvent;

        private int previousNodesSelected;

        public IC_DelayedActionListener(IC_DelayedSelectionListener listener)
        {
            this.treeListener = listener;
        }

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // eventTimeStamp is reset to -1 after firing, so the comparison with 1000 separates a
            // real clock reading from the reset state.
            if (this.treeListener.currentSelectionEvent != null && this.treeListener.eventTimeStamp > 1000)
            {
                // Example: with the last change at time t and ticks every 100 ms, a tick at t+500
                // still waits, and the first tick after that fires.
                if (System.currentTimeMillis() - this.treeListener.eventTimeStamp <= selectionDelay)
                {
                    return;
                }
                TreePath[] previousPaths = previousSelectionEvent == null ? null : previousSelectionEvent.getPaths();

                TreePath[] currentPaths = this.treeListener.currentSelectionEvent.getPaths();
                InterfaceAIFComponent[] selectedComps = getSelectedComponents();
                int nodeSelectedCount = 0;
                // Ends up as the current selection count when anything is selected, otherwise 0.
                if ((selectedComps != null && selectedComps.length > 0) || (selectedComps == null && getSelectionCount() > 0))
                {
                    nodeSelectedCount = getSelectionCount();
                }

                // Fires when the selected paths differ from the last fired event, or when they
                // match but the selection count changed.
                if (!Utilities.isEqual(previousPaths, currentPaths) || (Utilities.isEqual(previousPaths, currentPaths) && nodeSelectedCount != previousNodesSelected))
                {
                    fireSelectionEvent(this.treeListener.currentSelectionEvent);
                    previousSelectionEvent = this.treeListener.currentSelectionEvent;
                    previousNodesSelected = nodeSelectedCount;
                }

                // Reset timer
                this.treeListener.eventTimeStamp = -1;
                this.treeListener.currentSelectionEvent = null;

                if (treeListener.listenerTimer != null)
                {
                    this.treeListener.listenerTimer.stop();
                }
            }
        }
    }

    /**
     * Raw selection listener. It records the latest event, its time and a copy of the caller
     * listeners, and starts a 100 ms timer that the action listener stops once it has fired.
     */
    private final class IC_DelayedSelectionListener implements TreeSelectionListener
    {
        public Timer listenerTimer;

        public long eventTimeStamp;

        public TreeSelectionEvent currentSelectionEvent;

        public IC_DelayedSelectionListener()
        {
        }

        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
            if (listenerTimer == null)
            {
                IC_DelayedActionListener listeners = new IC_DelayedActionListener(this);
                // A javax.swing.Timer repeats by default, so ticks continue until the action
                // listener stops it.
                listenerTimer = new javax.swing.Timer(100, listeners);
            }

            currentSelectionEvent = e;
            // Each change takes a new snapshot, so listeners added after this change but before
            // the fire are not called for it.
            m_firingTreeSelectionListener = new ArrayList(m_treeSelectionListeners);
            eventTimeStamp = System.currentTimeMillis();

            // Start timer
            if (!listenerTimer.isRunning())
            {
                listenerTimer.start();
            }
        }

    }

    /**
     * Detaches this tree from the session's component events when its container closes. With no
     * session, nothing is done.
     */
    @Override
    public void closeSignaled()
    {
        if (m_session != null)
            m_session.removeAIFComponentEventListener(this);
    }

    /**
     * Returns the closest row only when the point lies inside that row's bounds, so points beside
     * or below a row give null.
     */
    @Override
    public TreePath getPathForLocation(int x, int y)
    {
        final TreePath closestPath = getClosestPathForLocation(x, y);

        if (closestPath != null)
        {
            final Rectangle pathBounds = getPathBounds(closestPath);
            if (pathBounds != null && x >= pathBounds.x && x < pathBounds.x + pathBounds.width && y >= pathBounds.y && y < pathBounds.y + pathBounds.height)
            {
                return closestPath;
            }
        }

        return null;
    }

    public Boolean getDisplayingOrder()
    {
        return m_displayingOrder;
    }

    /**
     * For a sortable node, a null order puts the children back in fetched order through
     * reArrangeChildren, and any other order sorts them; a structure event follows. With visit
     * set, every loaded descendant is handled the same way.
     */
    private void reOrderNode(AIFTreeNode node, Boolean order, boolean visit)
    {
        if (node == null)
            return;
        int count = node.getChildCount();
        if (count <= 0)
            return;

        if (node.isSortable())
        {
            if (order == null) /* No order is required. */
                node.reArrangeChildren(this, getChildren(node), false);
            else
                node.sortingChildren(order);
            ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
        }

        if (visit)
        {
            for (int i = 0; i < count; i++)
            {
                AIFTreeNode c_node = (AIFTreeNode) node.getChildAt(i);
                reOrderNode(c_node, order, visit);
            }
        }
    }

    /**
     * "ascending" maps to true, "descending" to false, and any other text or null to no order.
     */
    public void setDisplayingOrder(String displayingOrder)
    {
        Boolean dispOrder = null;

        if (displayingOrder != null)
        {
            if (displayingOrder.toString().equals("ascending"))
                dispOrder = true;
            else if (displayingOrder.toString().equals("descending"))
                dispOrder = false;
        }

        setDisplayingOrder(dispOrder);
    }

    /**
     * Does nothing when the order is unchanged. Otherwise it records the expanded and selected
     * paths and reorders the whole loaded tree. It then reapplies those paths on the event thread,
     * since structure-changed events can drop expansion and selection state.
     */
    public void setDisplayingOrder(Boolean displayingOrder)
    {
        if ((getDisplayingOrder() == null && displayingOrder == null) || (getDisplayingOrder() != null && displayingOrder != null && getDisplayingOrder().equals(displayingOrder)))
            return;
        m_displayingOrder = displayingOrder;

        AIFTreeNode root = getRootNode();

        final TreePath[] expandingPaths = Utilities.getExpandedPaths(this, root);
        final TreePath[] selectionPaths = getSelectionPaths();

        reOrderNode(getRootNode(), m_displayingOrder, true);

        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (expandingPaths != null)
                {
                    for (TreePath exp_tp : expandingPaths)
                    {
                        expandPath(exp_tp);
                    }
                }

                if (selectionPaths != null)
                {
                    setSelectionPaths(selectionPaths);
                    if (selectionPaths.length > 0)
                        scrollPathToVisible(selectionPaths[selectionPaths.length - 1]);
                }
            }
        });
    }

    public boolean isSortable()
    {
        return m_sortable;
    }

    /**
     * Returns true only when the flag actually changed. It does not reorder existing nodes.
     */
    public boolean setSortable(boolean sortable)
    {
        if (m_sortable != sortable)
        {
            m_sortable = sortable;
            return true;
        }
        return false;
    }

    /**
     * Reacts only while sortable, and only to the "treeDisplayOrder" property. A null new value
     * becomes an empty string, which clears the order.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (!isSortable())
            return;

        if (evt.getPropertyName().equals("treeDisplayOrder"))
        {
            Object contextValue = evt.getNewValue();
            String propValue = contextValue == null ? "" : contextValue.toString();
            setDisplayingOrder(propValue);
        }
    }

    public FindInDisplayPanel getFindInDisplayPanel(boolean statusVisible, boolean containTree)
    {
        return new FindInDisplayPanel(statusVisible, containTree);
    }

    /**
     * Searches from the root by rendered text, case-insensitively. Null text or no hits give null.
     */
    @Override
    public FindingList finding(String object)
    {
        if (object == null)
            return null;
        TreeNode[] nodes = findNodes(getRootNode(), object);

        if (nodes != null && nodes.length > 0)
        {
            return new FindingList(nodes);
        }

        return null;
    }

    /**
     * Only tree nodes are selected; other objects are ignored.
     */
    @Override
    public void objectFound(Object foundPath)
    {
        if (foundPath instanceof AIFTreeNode)
        {
            setSelectedNode(foundPath);
        }
    }

    /**
     * Search bar for this tree with a text field, find and clear buttons and a status label,
     * optionally wrapping the tree in a scroll pane. Find runs in a background operation and
     * stores the hits, and the keys then step through them.
     */
    public class FindInDisplayPanel extends JPanel
    {
        private Registry r = Registry.getRegistry(this);

        private JButton findInDisplayButton = new JButton(r.getImageIcon("find.ICON"));

        private String readyString = r.getString("ready");

        private JLabel statusField = new JLabel(readyString);

        /**
         * When the status label is hidden, its text is put in front of the field's tooltip unless
         * it is the ready string, so the hit count stays visible.
         */
        private JTextField findInDisplayText = new JTextField(10)
        {
            @Override
            public String getToolTipText(MouseEvent event)
            {
                String tip = super.getToolTipText();
                String status = statusField.getText();

                if (!statusField.isVisible() && status != null && status.length() > 0 && !status.equals(readyString))
                    tip = status + "\n" + tip;

                return Utilities.getToolTipHTML(tip, 2);
            }
        };

        private JButton clearButton;

        private FindInDisplayPanel(boolean statusVisible, boolean containTree)
        {
            super(new VerticalLayout());

            statusField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

            clearButton = new JButton(r.getImageIcon("clear.ICON"));
            clearButton.setMargin(new Insets(0, 0, 0, 0));
            // Clearing empties the field, forgets its stored hits, returns focus to the field and
            // resets the status.
            clearButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent actionevent)
                {
                    findInDisplayText.setText("");
                    if (m_findInDisplayTable != null)
                    {
                        m_findInDisplayTable.remove(findInDisplayText);
                    }

                    findInDisplayText.requestFocusInWindow();
                    statusField.setText(readyString);
                }
            });

            final String found = r.getString("found");

            findInDisplayText.setToolTipText(r.getString("findInDisplayField.TIP"));
            findInDisplayButton.setToolTipText(Utilities.getToolTipHTML(r.getString("findInDisplayButton.TIP"), 2));
            clearButton.setToolTipText(Utilities.getToolTipHTML(r.getString("clearButton.TIP"), 2));

            // Keys move through the stored hits: F3, Down and Page Down go to the next; Up and
            // Page Up to the previous; Home to the first; End to the last. At either end, the
            // current hit is reselected if it lost selection and a beep sounds. Keys do nothing
            // until a search has stored a list for this field.
            findInDisplayText.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    int keyCode = e.getKeyCode();

                    if (m_findInDisplayTable == null)
                    {
                        m_findInDisplayTable = new HashMap();
                    }

                    FindingList findingList = m_findInDisplayTable.get(findInDisplayText);

                    if (findingList == null)
                        return;

                    if (keyCode == KeyEvent.VK_F3 || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_PAGE_DOWN)
                    {
                        if (findingList.hasNext())
                            setSelectedNode(findingList.next());
                        else
                        {
                            AIFTreeNode currNode = (AIFTreeNode) findingList.current();

                            if (currNode != null && !isPathSelected(currNode.getTreePath()))
                                setSelectedNode(currNode);

                            Toolkit.getDefaultToolkit().beep();
                        }
                    }
                    else if (keyCode == KeyEvent.VK_PAGE_UP || keyCode == KeyEvent.VK_UP)
                    {
                        if (findingList.hasPrevious())
                            setSelectedNode(findingList.previous());
                        else
                        {
                            AIFTreeNode currNode = (AIFTreeNode) findingList.current();

                            if (currNode != null && !isPathSelected(currNode.getTreePath()))
                                setSelectedNode(currNode);

                            Toolkit.getDefaultToolkit().beep();
                        }
                    }
                    else if (keyCode == KeyEvent.VK_HOME)
                    {
                        if (findingList.hasPrevious())
                            setSelectedNode(findingList.first());
                        else
                        {
                            AIFTreeNode currNode = (AIFTreeNode) findingList.current();

                            if (currNode != null && !isPathSelected(currNode.getTreePath()))
                                setSelectedNode(currNode);

                            Toolkit.getDefaultToolkit().beep();
                        }
                    }
                    else if (keyCode == KeyEvent.VK_END)
                    {
                        if (findingList.hasNext())
                            setSelectedNode(findingList.last());
                        else
                        {
                            AIFTreeNode currNode = (AIFTreeNode) findingList.current();

                            if (currNode != null && !isPathSelected(currNode.getTreePath()))
                                setSelectedNode(currNode);

                            Toolkit.getDefaultToolkit().beep();
                        }
                    }

                    // The status shows the one-based position followed by the found text, for
                    // example "2/5" for the second of five hits. An empty list shows 0.
                    int index = findingList.getCurrentIndex() + 1;
                    String status = index + "/" + findingList.size();

                    if (findingList.size() <= 0)
                        status = "0";

                    status = status + " " + found;

                    statusField.setText(status);
                }
            });

            // Enter in the field acts like pressing the find button.
            findInDisplayText.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    findInDisplayButton.doClick();
                }
            });

            findInDisplayButton.setMargin(new Insets(0, 0, 0, 0));
            findInDisplayButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    // The search runs in a queued operation. An empty list is stored when nothing
                    // matches, so the key handler finds an entry after any search, and all hits
                    // are selected at once.
                    OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation(false)
                    {
                        @Override
                        public void executeOperation() throws Exception
                        {
                            if (m_findInDisplayTable == null)
                            {
                                m_findInDisplayTable = new HashMap();
                            }

                            FindingList findingList = finding(findInDisplayText.getText());

                            // set for status no matter there is a result returned from find methods.
                            if (findingList == null)
                                findingList = new FindingList(); // To ensure that the findingList != null for
                                                                 // m_findInDisplayTable
                            m_findInDisplayTable.put(findInDisplayText, findingList);

                            // The status starts at the first hit, for example "1/3" for three
                            // hits.
                            String status = "1/" + findingList.size();

                            if (findingList.isEmpty())
                                status = "0";

                            status = status + " " + found;

                            statusField.setText(status);

                            if (!findingList.isEmpty())
                            {
                                TreeNode[] nodes = (TreeNode[]) findingList.toArray(new TreeNode[findingList.size()]);
                                setSelectedNode(nodes);
                            }
                            else
                                postNotFoundMsgBox();

                            findInDisplayText.requestFocusInWindow();
                        }
                    });
                }
            });

            // Focus requests on the bar are passed to the text field.
            JPanel topBar = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0))
            {
                @Override
                @Deprecated
                public void requestFocus()
                {
                    requestFocusInWindow();
                }

                @Override
                public boolean requestFocusInWindow()
                {
                    return findInDisplayText.requestFocusInWindow();
                }
            };

            topBar.add("right.nobind", clearButton);
            topBar.add("right.nobind", findInDisplayButton);
            topBar.add("unbound.nobind", findInDisplayText);

            statusField.setVisible(statusVisible);

            // Without the tree, only the search bar is added. With it, the tree goes in a scroll
            // pane in the middle and the status label at the bottom.
            if (!containTree)
                add("top", topBar);
            else
            {
                add("top", topBar);
                add("unbound", new JScrollPane(AIFTree.this));
                add("bottom.bind", statusField);
            }
        }

        /**
         * Focus requests on the panel go to the text field.
         */
        @Override
        public void requestFocus()
        {
            requestFocusInWindow();
        }

        @Override
        public boolean requestFocusInWindow()
        {
            return findInDisplayText.requestFocusInWindow();
        }

        public JButton getClearButton()
        {
            return clearButton;
        }

        public JButton getFindButton()
        {
            return findInDisplayButton;
        }

        public JTextField getFindingTextField()
        {
            return findInDisplayText;
        }

        public JLabel getStatus()
        {
            return statusField;
        }
    }

    public Icon getTreeIcon()
    {
        return m_treeIcon;
    }

    public void setTreeIcon(Icon newIcon)
    {
        m_treeIcon = newIcon;
    }

    /**
     * This method has been overridden here to prevent the default <code>scrollRectToVisible</code> action from being performed when it is
     * triggered by a mouse press handled by the tree UI.
     */
    @Override
    public void scrollRectToVisible(java.awt.Rectangle aRect)
    {
        // The current call stack is captured as text and searched for the tree UI's mouse-press
        // handler frame. Only when that frame is absent does the normal scroll happen.
        Exception e = new Exception();
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        if (w.getBuffer().toString().indexOf("BasicTreeUI$MouseHandler.mousePressed") < 0)
        {
            super.scrollRectToVisible(aRect);
        }
    }

    /**
     * This method gets the root object for the tree node passed. If no root is found, it's going to return null.
     * 
     * @param node
     * @return root object
     */
    public static Object getRootObject(TreeNode node)
    {
        // Follows parent links until there is no parent. A null node gives null, as does a root
        // that is not a DefaultMutableTreeNode.
        TreeNode root = null;
        while (node != null)
        {
            if (node.getParent() == null)
            {
                root = node;
            }
            node = node.getParent();
        }

        if (root instanceof DefaultMutableTreeNode)
        {
            return ((DefaultMutableTreeNode) root).getUserObject();
        }
        return null;
    }

    /**
     * This method returns the icon of the node passed. If the node argument is <code>null</code> it returns <code>null</code> value.
     * <BR>
     * @param node
     *            Node whose icon is required.
     * @return Node's icon. {@code ImageIcon}.
     */
    public ImageIcon getNodeIcon(AIFTreeNode node)
    {

        if (node != null)
        {
            // The node is rendered unselected, collapsed, as a leaf, at row 0 and without focus,
            // and the icon is read from the resulting label. Icons that are not an ImageIcon give
            // null.
            JLabel label = (JLabel) (((DefaultTreeCellRenderer) this.getCellRenderer()).getTreeCellRendererComponent(this, node, false, false, true, 0, false));
            if (label.getIcon() instanceof ImageIcon)
            {
                return (ImageIcon) label.getIcon();
            }
        }
        return null;
    }

    /**
     * Reads the label text the renderer produces for the node, with the same render settings as
     * getNodeIcon. Returns null for a null node.
     */
    public String getNodeName(AIFTreeNode node)
    {
        if (node != null)
            return ((JLabel) ((DefaultTreeCellRenderer) this.getCellRenderer()).getTreeCellRendererComponent(this, node, false, false, true, 0, false)).getText();

        return null;
    }

    /**
     * Sends a node-changed event for the node and every loaded descendant, children first. Labels
     * are repainted without rebuilding the structure.
     */
    public void fireSubTreeChange(AIFTreeNode parentNode)
    {
        if (parentNode != null)
        {
            final DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
            Enumeration e = parentNode.postorderEnumeration();
            while (e.hasMoreElements())
            {
                final TreeNode treeNode = (TreeNode) e.nextElement();
                treeModel.nodeChanged(treeNode);
            }
        }
    }

    /**
     * Expands ancestors, then widens the path bounds to include the current horizontal scroll
     * position, so scrolling mostly moves vertically. The bounds are computed again after the
     * first scroll and scrolled once more. Accessibility listeners are then told that the visible
     * data changed.
     */
    @Override
    public void scrollPathToVisible(final TreePath path)
    {
        if (path != null)
        {
            makeVisible(path);
            Rectangle bounds = getPathBounds(path);
            if (bounds != null)
            {
                Container parent = SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
                if (parent instanceof JScrollPane)
                {
                    JScrollPane scrollPane = (JScrollPane) parent;
                    bounds.add(scrollPane.getHorizontalScrollBar().getValue(), bounds.y);
                    scrollRectToVisible(bounds);

                    bounds = getPathBounds(path);
                    bounds.add(scrollPane.getHorizontalScrollBar().getValue(), bounds.y);
                }
                scrollRectToVisible(bounds);

                if (accessibleContext != null)
                {
                    ((JTree.AccessibleJTree) accessibleContext).fireVisibleDataPropertyChange();
                }
            }
        }
    }

    /**
     * A negative level returns every loaded node in pre-order; otherwise only the nodes at that
     * level from the root. Returns null when none match.
     */
    public AIFTreeNode[] getLevelNodes(int iLevel)
    {
        final Enumeration e = getRootNode().preorderEnumeration();
        ArrayList<AIFTreeNode> result = new ArrayList<AIFTreeNode>();

        Object obj;

        while (e.hasMoreElements())
        {
            obj = e.nextElement();
            if (obj instanceof AIFTreeNode && (iLevel < 0 || ((AIFTreeNode) obj).getLevel() == iLevel))
            {
                result.add((AIFTreeNode) obj);
            }
        }

        if (!result.isEmpty())
        {
            return result.toArray(new AIFTreeNode[result.size()]);
        }

        return null;
    }

    public AbstractAIFSession getSession()
    {
        return m_session;
    }

    /**
     * Gives the selected components or the selected valid contexts for those two array types. Any
     * other type, or an empty selection, gives null.
     */
    @Override
    public Object getAdapter(Class adapter)
    {
        if (adapter == InterfaceAIFComponent[].class)
        {
            InterfaceAIFComponent[] selectedComps = this.getSelectedComponents();

            if (selectedComps != null && selectedComps.length > 0)
            {
                return selectedComps;
            }
        }
        else if (adapter == AIFComponentContext[].class)
        {
            AIFComponentContext[] selectedContexts = this.getValidSelectedContexts();

            if (selectedContexts != null && selectedContexts.length > 0)
            {
                return selectedContexts;
            }
        }
        return null;
    }

    /**
     * Background operation that loads and expands a branch down to a number of levels below its
     * start node. The walk itself runs in a second queued operation, which passes its own progress
     * monitor to expandLevelNode.
     */
    private class ExpandToLevelOperation extends AbstractAIFOperation
    {
        /**
         * Levels to expand below the start node; zero or less means no limit.
         */
        private int level;

        private AIFTreeNode root;

        /**
         * Level of the start node, recorded when the operation runs and used as the base for the
         * relative level count.
         */
        private int currentLevel;

        private String originalMsg = "";

        public ExpandToLevelOperation(String inStartMessage, int inLevel, AIFTreeNode inRoot)
        {
            super(inStartMessage);
            this.level = inLevel;
            this.root = inRoot;

            if (inStartMessage != null)
                this.originalMsg = inStartMessage;
        }

        @Override
        public void executeOperation() throws Exception
        {
            this.currentLevel = root.getLevel();
            OSGIUtil.getService(AifrcpPlugin.getDefault(), IOperationService.class).queueOperation(new AbstractAIFOperation("Expanding...", false)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    try
                    {
                        expandLevelNode(getMonitor(), root);
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            });
        }

        /**
         * Checks for cancellation on entry, skips nodes whose component repeats an ancestor's,
         * updates the start message with the relative depth, and stops at the level limit. An
         * unloaded node is loaded, which also expands it; a loaded node is expanded on the event
         * thread. Children are then handled depth-first, and the first non-OK child status is
         * returned at once, so a cancel ends the walk.
         */
        private IStatus expandLevelNode(IProgressMonitor monitor, final AIFTreeNode node) throws Exception
        {
            if (isAbortRequested() || monitor.isCanceled())
            {
                return Status.CANCEL_STATUS;
            }

            if (node == null || isReferencedByItself(node.getTreePath()))
            {
                return Status.OK_STATUS;
            }

            int nodeLevel = node.getLevel();

            // Example: with the start node at level 1 and the current node at level 3, the message
            // shows "( 2 )".
            String msg = originalMsg + " " + node + " --- ( " + (nodeLevel - currentLevel) + " ).";
            setStartMessage(msg);

            if (level > 0 && nodeLevel >= currentLevel + level)
            {
                return Status.OK_STATUS;
            }

            // The loop below reads the child count, so it depends on the children that
            // processLoadChildren hands to the event thread having been attached.
            if (!node.isLoaded())
            {
                processLoadChildren(node, false);

                try
                {
                    // Wait until the queued tree updates have run.
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
            else
            {
                Utilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        expandPath(node.getTreePath());
                    }
                });
            }

            int child_count = node.getChildCount();
            for (int i = 0; i < child_count; i++)
            {
                IStatus childStatus = expandLevelNode(monitor, (AIFTreeNode) node.getChildAt(i));
                if (childStatus == null || !childStatus.equals(Status.OK_STATUS))
                {
                    return childStatus;
                }
            }

            return Status.OK_STATUS;
        }
    }

    /**
     * Shows a message box, with text from this tree's registry, when a find has no hits.
     */
    protected void postNotFoundMsgBox()
    {
        Registry rr = Registry.getRegistry(this);
        String title = rr.getString("findInDisplay.NodeNotFound.TITLE");
        MessageBox.post(rr.getString("findInDisplay.NodeNotFound.MESSAGE"), title, 2);
    }

    /**
     * Wraps the selected nodes, or null when none are selected, through the helper's
     * createSelection.
     */
    @Override
    public ISelection getSelection()
    {
        return SwingRCPSelectionHelper.createSelection(getSelectedNodes());
    }

    @Override
    public void setSelection(ISelection selection)
    {

    }

    /**
     * Platform listeners are held by the selection helper, which the constructor's deferred task
     * makes the raw selection listener.
     */
    @Override
    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_swingRCPSelectionHelper.addSelectionChangedListener(listener);
    }

    @Override
    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_swingRCPSelectionHelper.removeSelectionChangedListener(listener);
    }

    /**
     * Restores the colors saved at focus loss. Before the first loss, nothing changes.
     */
    @Override
    public void selectionFocusGained()
    {
        m_selectionFocus = true;

        if (m_colorsGrabbed)
        {
            DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer) getCellRenderer();
            cellRenderer.setBackgroundSelectionColor(m_previousBgColor);
            cellRenderer.setTextSelectionColor(m_previousFgColor);
            cellRenderer.repaint();
            repaint();
        }
    }

    /**
     * Saves the current selection colors unless they already are the inactive ones, so repeated
     * losses keep the true originals. It then switches to SystemColor.control and
     * SystemColor.inactiveCaption. With any other renderer type, only the flag is cleared.
     */
    @Override
    public void selectionFocusLost()
    {
        m_selectionFocus = false;
        TreeCellRenderer r = getCellRenderer();
        if (r instanceof DefaultTreeCellRenderer)
        {
            DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer) r;
            Color c = cellRenderer.getBackgroundSelectionColor();

            if (!SystemColor.control.equals(c))
                m_previousBgColor = c;

            cellRenderer.setBackgroundSelectionColor(SystemColor.control);

            c = cellRenderer.getTextSelectionColor();
            if (!SystemColor.inactiveCaption.equals(c))
                m_previousFgColor = c;

            cellRenderer.setTextSelectionColor(SystemColor.inactiveCaption);
            m_colorsGrabbed = true;
            cellRenderer.repaint();
            repaint();
        }
    }

    @Override
    public boolean hasSelectionFocus()
    {
        return m_selectionFocus;
    }

}
