/*
 * Shows an access-rule tree from a session as a Swing JTree, fills it in a queued operation, and
 * keeps it in step with session component events. Construction puts in a placeholder root with a
 * text label. LoadTreeOperation then swaps in the real root, adds child nodes recursively and
 * reopens nodes whose expanded state was saved in a cookie shared by every instance. Session
 * events are moved to the Swing event thread, where deletes, property changes and child changes
 * remove, refresh or re-sync nodes while the selection is kept. An optional InterfaceAMRuleTree
 * delegate can supply the root, the root label and a node filter, and decides whether expansion is
 * saved. The selection is offered to Eclipse through ISelectionProvider and IAdaptable.
 */
package com.teamcenter.rac.common.amrule;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentAddChildEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.SWTLegacyPopupListener;
import com.teamcenter.rac.aifrcp.SwingRCPSelectionHelper;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;

public class AMRuleTree extends JTree
        implements
        InterfaceAIFComponentEventListener,
        InterfaceSignalOnClose, ISelectionProvider, IAdaptable {

    // Cookie to save tree expanding status
    protected static Cookie cookie = Cookie.getCookie("AccessManager", true);

    /**
     * Caller-supplied listener that initializeTree registers; it stays null with the one-argument
     * constructor.
     */
    private TreeSelectionListener selectionListener;

    /**
     * Optional delegate. When null, the root comes from the session's access-control service, the
     * registry's loading text labels the placeholder, every child node is shown and expansion is
     * always saved.
     */
    private InterfaceAMRuleTree interfaceObject;

    /**
     * Forwards Swing selection changes to the Eclipse listeners added through
     * addSelectionChangedListener; registerServiceListener hooks it into the tree.
     */
    private SwingRCPSelectionHelper m_selectionHelper = new SwingRCPSelectionHelper(this);

    protected TCSession session;

    /**
     * Set in initialize and read by initializeTree and loadTree, so it must exist before either
     * runs.
     */
    protected Registry appReg;

    /**
     * The selection helper and popup listener are registered on the Swing event thread, deferred
     * when needed; the tree is then built with no selection listener and no delegate.
     */
    public AMRuleTree(TCSession PSE) {
        session = PSE;

        if (SwingUtilities.isEventDispatchThread())
            registerServiceListener();
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    registerServiceListener();
                }
            });
        }

        addMouseListener();
        addMouseListener(SWTLegacyPopupListener.getInstance());

        // Initialize the tree.
        initialize();
    }

    /**
     * Same as the one-argument form but also registers the given selection listener; here the
     * legacy popup listener is added only through registerServiceListener.
     */
    public AMRuleTree(TCSession PSE, TreeSelectionListener treeSelectionListener) {
        session = PSE;

        if (SwingUtilities.isEventDispatchThread())
            registerServiceListener();
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    registerServiceListener();
                }
            });
        }

        selectionListener = treeSelectionListener;

        addMouseListener();
        // Initialize the tree.
        initialize();
    }

    public AMRuleTree(TCSession PSE,
            TreeSelectionListener treeSelectionListener,
            InterfaceAMRuleTree rootChangeListener) {
        session = PSE;

        if (SwingUtilities.isEventDispatchThread())
            registerServiceListener();
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    registerServiceListener();
                }
            });
        }

        // Both fields must be set before initialize: initializeTree reads the delegate for the
        // root label and registers the listener, and the queued load reads the delegate for the
        // root.
        selectionListener = treeSelectionListener;
        interfaceObject = rootChangeListener;
        addMouseListener();


        // Initialize the tree.
        initialize();
    }

    public InterfaceAMRuleTree getInterfaceObject() {
        return interfaceObject;
    }

    /**
     * Hook for subclasses. The base version ignores the tree node and asks the component for its
     * children; addRuleNodes builds nodes from the result.
     */
    protected TCComponentAMTree[] getChildrenNodes(TCComponentAMTree rootTreeObject,
            AMRuleTreeNode node)
            throws TCException {
        return rootTreeObject.getChildrenNodes();
    }

    /**
     * With no delegate the root comes from the session's access-control service; otherwise the
     * delegate supplies it. A null root makes LoadTreeOperation skip building, so the placeholder
     * stays.
     */
    protected TCComponentAMTree getAMTree()
            throws TCException {
        // AM Data Manager
        if (interfaceObject == null) {
            TCComponentAMTree amTree = session.getTCAccessControlService()
                    .getAMTree();
            return amTree;
        }

        TCComponentAMTree tree = interfaceObject.getAMRuleTreeRootObject();
        return tree;
    }

    /**
     * Gate for all expansion persistence: true without a delegate, otherwise the delegate's
     * answer. saveExpandingStatus, restoreExpandingStatus and addExpansionStatusListener return
     * early when it is false.
     */
    private boolean saveExpansionInfo() {
        if (interfaceObject != null) {
            if (!interfaceObject.saveAMRuleTreeExpansionInfo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs before any model exists; the root row is kept visible so the placeholder label, and
     * later the rule root, show as a row.
     */
    protected void initializeAppearance() {
        setCellRenderer(new AMRuleTreeCellRenderer());
        setRootVisible(true);
    }

    protected void addMouseListener() {
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evnt) {
                // The equality test needs button 3 with no Shift, Ctrl, Alt or other modifier bit
                // set, so a modified right click leaves the selection alone.
                int mods = evnt.getModifiers();

                // only a plain right-button press selects the row under the cursor
                if (mods == InputEvent.BUTTON3_MASK) {
                    AMRuleTree tr = (AMRuleTree) evnt.getSource();
                    int selRow = tr.getRowForLocation(evnt.getX(),
                            evnt.getY());

                    // A single right click on a row replaces the selection with that row, so popup
                    // actions act on it. A right click on empty space clears the selection, and a
                    // repeated click on a row changes nothing.
                    if (selRow != -1) {
                        if (evnt.getClickCount() == 1) {
                            tr.clearSelection();
                            tr.addSelectionRow(selRow);
                        }
                    } else {
                        tr.clearSelection();
                    }
                }
            }
        });
    }

    /**
     * Walks every descendant path under the node that has been toggled and stores "y" for those
     * that are expanded now. Collapsed ones are skipped, so after the cookie is cleared they have
     * no key.
     */
    private void saveExpandingStatus(DefaultMutableTreeNode node) {
        if (node == null)
            return;

        Enumeration nodes;

        TreePath path = new TreePath(node.getPath());
        nodes = getDescendantToggledPaths(path);

        while (nodes.hasMoreElements()) {
            path = (TreePath) nodes.nextElement();

            if (!isExpanded(path))
                continue;

            DefaultMutableTreeNode child;
            child = (DefaultMutableTreeNode) path.getLastPathComponent();
            saveNodeToCookie(child, null, "y");
        }
    }

    /**
     * Rewrites the cookie from scratch. Clearing first drops the keys of nodes that were collapsed
     * or deleted, then the walk from the root records each expanded node; errors from closing the
     * cookie are ignored.
     */
    public void saveExpandingStatus() {
        // Do nothing
        if (!saveExpansionInfo())
            return;

        cookie.clear();

        // Get root node
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)
                treeModel.getRoot();

        saveExpandingStatus(root);

        try {
            cookie.close();
        } catch (Exception exception) {
        }
    }

    /**
     * The key is the session's string form of the node's component, plus "." and the appendix when
     * one is given. A non-empty value is stored, and a null or empty value removes the key. Nodes
     * whose user object is not a rule-tree component, such as the placeholder root, are skipped,
     * and any failure is swallowed.
     */
    protected void saveNodeToCookie(
            DefaultMutableTreeNode node,
            String cookieKeyAppendix, String value) {
        if (node == null)
            return;

        Object obj = node.getUserObject();
        if (!(obj instanceof TCComponentAMTree))
            return;

        TCComponentAMTree tcObj = (TCComponentAMTree) obj;
        TCSession tcSession = tcObj.getSession();

        try {
            String key = tcSession.componentToString(tcObj);

            if (cookieKeyAppendix != null && cookieKeyAppendix.length() >= 0) {
                key = key + "." + cookieKeyAppendix;
            }

            if (key != null) {
                if (value != null && value.length() > 0) {
                    cookie.setString(key, value);
                } else {
                    cookie.removeKey(key);
                }
            }

            cookie.close();
        } catch (Exception exception) {
        }
    }

    /**
     * Adds the selection helper as a tree selection listener, which is how Eclipse listeners learn
     * of Swing selection changes, plus the shared legacy popup listener.
     */
    private void registerServiceListener() {
        // register listener so we get various selection events
        super.addTreeSelectionListener(m_selectionHelper);
        addMouseListener(SWTLegacyPopupListener.getInstance());
    }

    /**
     * Reads back what saveNodeToCookie stored under the same key rule. Returns null for a null
     * node, a placeholder object, a missing key or any failure.
     */
    protected String getNodeFromCookie(AMRuleTreeNode node,
            String cookieKeyAppendix) {
        if (node == null)
            return null;

        Object obj = node.getUserObject();
        if (!(obj instanceof TCComponentAMTree))
            return null;

        TCComponentAMTree tcObj = (TCComponentAMTree) obj;
        TCSession tcSession = tcObj.getSession();

        String value = null;

        try {
            String key = tcSession.componentToString(tcObj);
            if (cookieKeyAppendix != null && cookieKeyAppendix.length() >= 0) {
                key = key + "." + cookieKeyAppendix;
            }

            if (key != null) {
                value = cookie.getString(key);
            }
        } catch (Exception exception) {
        }

        return value;
    }

    /**
     * Expands each direct child whose cookie value is "y". When the expansion listener is
     * installed, each expandPath fires treeExpanded, which calls this method again on that child,
     * so a saved chain such as root, A, A1 reopens level by level from one call.
     */
    protected void restoreChildrenExpandingStatus(AMRuleTreeNode parentNode) {
        int n = parentNode.getChildCount();

        String isExpanded;

        for (int i = 0; i < n; i++) {
            AMRuleTreeNode node = (AMRuleTreeNode) parentNode.getChildAt(i);
            isExpanded = getNodeFromCookie(node, null);

            if (isExpanded != null && isExpanded.equals("y")) {
                TreePath path = new TreePath(node.getPath());
                expandPath(path); // this will cause "treeExpanded()" callback
            }
        }
    }

    /**
     * Order matters: the registry must be loaded before initializeTree reads the loading text, and
     * the renderer is set before the model. The tree then receives session component events until
     * closeSignaled.
     */
    protected void initialize() {
        appReg = Registry.getRegistry(this);
        initializeAppearance();
        initializeTree();
        session.addAIFComponentEventListener(this);
    }

    /**
     * Stops session component events from reaching this tree; without it the session keeps calling
     * processComponentEvents after the view is gone.
     */
    public void closeSignaled() {
        session.removeAIFComponentEventListener(this);
    }

    /**
     * This will expand all nodes beneath the selected nodes
     */
    public void expandBelow() {
        // The cursor is switched while expansions are queued and switched back before those queued
        // expansions have run. With no selection, a registry message is posted instead.
        TreePath paths[] = getSelectionPaths();
        setCursor(Cursor.getPredefinedCursor(3));

        if (paths != null) {
            for (TreePath path : paths) {
                expandTreePath(path);
            }
        } else {
            Registry reg = Registry.getRegistry(this);
            MessageBox.post(reg.getString("noSelection.MESSAGE"), reg
                    .getString("noSelection.TITLE"), 4);
        }

        setCursor(Cursor.getPredefinedCursor(0));
    }

    /**
     * Carries one path to the Swing event thread so that expandPath runs there.
     */
    private class ExpandPath implements Runnable {

        final TreePath path;

        public ExpandPath(TreePath path) {
            this.path = path;
        }

        public void run() {
            expandPath(path);
        }
    }

    /**
     * Queues the expansion of this path, then recurses over the node's current children, so every
     * descendant gets its own queued expansion. invokeLater runs tasks in order, so a parent opens
     * before its children. Children added after this walk are not covered.
     */
    private void expandTreePath(TreePath path) {

        try {
            SwingUtilities.invokeLater(new ExpandPath(path));
        } catch (Exception exception) {
        }

        AMRuleTreeNode node = (AMRuleTreeNode) path.getLastPathComponent();
        AMRuleTreeNode child;
        int count = node.getChildCount();

        for (int ii = 0; ii < count; ii++) {
            child = (AMRuleTreeNode) node.getChildAt(ii);
            expandTreePath(new TreePath(child.getPath()));
        }
    }

    /**
     * Returns the last component of each selection path, in selection-path order, or null rather
     * than an empty array when nothing is selected.
     */
    public AMRuleTreeNode[] getSelectedNodes() {
        int count = getSelectionCount();
        if (count > 0) {
            AMRuleTreeNode[] nodes = new AMRuleTreeNode[count];
            TreePath paths[] = getSelectionPaths();

            for (int ii = 0; ii < count; ii++)
                nodes[ii] = (AMRuleTreeNode) paths[ii].getLastPathComponent();

            return nodes;
        }
        return null;
    }

    /**
     * Builds one context per selected node, pairing its component with that component's parent
     * node and the relation "child". Returns null when nothing is selected.
     */
    public AIFComponentContext[] getSelectedContexts() {
        AIFComponentContext components[] = null;
        AMRuleTreeNode selectedNodes[] = getSelectedNodes();
        int count = 0;

        if (selectedNodes != null) {
            count = selectedNodes.length;
        }

        if (count > 0) {
            components = new AIFComponentContext[count];

            for (int ii = 0; ii < count; ii++) {
                TCComponentAMTree selectedComponent =
                        (TCComponentAMTree) selectedNodes[ii].getUserObject();

                TCComponentAMTree parent;

                // the parent may not be available; fall back to no parent
                try {
                    parent = selectedComponent.getParentNode();
                } catch (Exception exception) {
                    parent = null;
                }

                components[ii] =
                        new AIFComponentContext(parent, selectedComponent,
                                "child");
            }

            return components;
        }

        return components;
    }

    /**
     * Replaces the model with a placeholder root that holds only a text label: the delegate's root
     * name or the registry's loading message. The real root comes later from the queued load, so
     * until then findNode returns null and getRootAMTreeComponent cannot be used.
     */
    protected void initializeTree() {
        String localizedRootName = "";
        // AM Data Manager
        if (interfaceObject == null)
            localizedRootName = appReg.getString("loadingRuleTree.MESSAGE");
        else
            localizedRootName =
                    interfaceObject.defaultAMRuleTreeRootNodeName();

        DefaultMutableTreeNode root = new DefaultMutableTreeNode(
                localizedRootName);

        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        setModel(treeModel);

        addTreeSelectionListener(selectionListener);

        // do the actual loading of the tree in a queued operation
        loadTree(null);
    }

    /**
     * Locate a node that matches the component
     */
    public AMRuleTreeNode findNode(TCComponentAMTree comp) {

        // Collects the whole loaded tree and matches by reference identity, not equals, so the
        // caller must pass the same instance the node holds. The first match ends the loop, and
        // every call walks the full tree.
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        AMRuleTreeNode foundNode = null;
        AMRuleTreeNode curNode = null;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)
                treeModel.getRoot();

        if (root instanceof AMRuleTreeNode) {
            AMRuleTreeNode rootNode = (AMRuleTreeNode) root;
            List<AMRuleTreeNode> nodeList = new ArrayList<AMRuleTreeNode>();

            loadAllTreeNodes(rootNode, nodeList);
            for (int i = 0; i < nodeList.size(); i++) {
                curNode = nodeList.get(i);
                if (curNode.getUserObject() == comp) {
                    foundNode = curNode;
                    i = nodeList.size();
                }
            }
        } else {
            return null;
        }

        return foundNode;
    }

    /**
     * This is the listener which is registered with the session
     */
    final public void processComponentEvents(
            final AIFComponentEvent events[]) {
        // Hands the events to the Swing event thread, so every model change below happens there
        // whatever thread the session uses.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                processComponentEvents_InSwingThread(events);
            }
        });
    }

    protected void processComponentEvents_InSwingThread(
            final AIFComponentEvent events[]) {
        // Each event is matched to a node by component identity; events whose source is not a
        // rule-tree component are ignored.
        AMRuleTreeNode node = null;
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        for (AIFComponentEvent event : events) {
            InterfaceAIFComponent source = event.getComponent();
            if (source instanceof TCComponentAMTree) {
                TCComponentAMTree component = (TCComponentAMTree) source;
                node = findNode(component);
                if (event instanceof AIFComponentDeleteEvent) {

                    try {
                        // A found non-root node is simply detached. When the node is the root or
                        // cannot be found, the expansion state is saved and the tree is rebuilt,
                        // which queues a fresh load of the whole tree.
                        if (node != null && !node.isRoot()) {
                            treeModel.removeNodeFromParent(node);
                        } else {
                            saveExpandingStatus();
                            initializeTree();
                        }
                    } catch (Exception ex) {
                    }

                } else if (event instanceof AIFComponentPropertyChangeEvent) {
                    // code to update tree elements when property changes
                    if (node != null) {
                        treeModel.nodeChanged(node); // inform Tree Model about
                                                     // the change
                    }

                } else if (event instanceof AIFComponentAddChildEvent
                        && node != null) {
                    // An added child first re-syncs the node's children, then opens the node if it
                    // is collapsed so the new child shows; this expansion also fires the expansion
                    // listener.
                    processChangeEvent(node, component);
                    TreePath tp = new TreePath(node.getPath());
                    if (isCollapsed(tp)) {
                        expandPath(tp);
                    }
                } else if (event instanceof AIFComponentChangeEvent
                        && node != null) {
                    // Other change events re-sync the children without touching expansion.
                    processChangeEvent(node, component);
                }
            }
        }

        // always do this after such events
        validate();
        repaint();
    }

    private void processChangeEvent(AMRuleTreeNode node,
            TCComponentAMTree component) {
        // Re-syncs a node's children with the component's current children in three passes: remove
        // nodes whose component is gone, insert nodes with full subtrees for new components, then
        // move nodes so their order matches the component order. The selection captured here is
        // reapplied at the end, minus nodes removed in the first pass.
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        // Save all selected nodes. Entries of nodes removed by this method
        // are set to null.
        AMRuleTreeNode oldSelection[] = getSelectedNodes();

        TCComponentAMTree compNew[] = null;
        try {
            treeModel.nodeChanged(node); // inform Tree Model about the change

            TCComponentAMTree tmpComp[] = component.getChildrenNodes();

            // AM Data Manager
            int k = 0;
            // Filters in place by moving accepted children to the front. With children A, B, C and
            // B rejected by the delegate, the array becomes A, C, C and k is 2, so compNew is A,
            // C.
            for (int j = 0; j < tmpComp.length; j++) {
                if (interfaceObject == null
                        || interfaceObject.showAMRuleTreeNode(component,
                                tmpComp[j])) {
                    tmpComp[k] = tmpComp[j];
                    k++;
                }
            }

            compNew = new TCComponentAMTree[k];

            for (int i = 0; i < k; i++) {
                compNew[i] = tmpComp[i];
            }

        } catch (Exception e) {
        }

        Enumeration nodes = node.children();

        List<AMRuleTreeNode> oldNode = new ArrayList<AMRuleTreeNode>();

        if (nodes != null) {
            while (nodes.hasMoreElements()) {
                oldNode.add((AMRuleTreeNode) nodes.nextElement());
            }
        }

        // compNew is null only when fetching or filtering threw, and then every existing child
        // node is dropped. An empty but successful result drops them through the first pass
        // instead.
        if (compNew != null) {
            AMRuleTreeNode newNode = null;

            // Remove the child nodes whose components are no longer children
            for (int i = 0; i < oldNode.size(); i++) {

                try {
                    AMRuleTreeNode tmpNode = oldNode.get(i);
                    TCComponentAMTree tmpUserObj = (TCComponentAMTree)
                            tmpNode.getUserObject();
                    boolean add = false;

                    // Membership is tested by reference identity, as in findNode.
                    for (TCComponentAMTree element : compNew) {
                        if (tmpUserObj == element) {
                            add = true;
                        }
                    }

                    // Drop the node from the saved selection and remove it
                    if (oldSelection != null && !add) {
                        // Nulling the saved entry stops setSelectedNodes from reselecting a node
                        // that has been detached.
                        boolean found = false;
                        int j = 0;

                        for (j = 0; j < oldSelection.length && !found; j++) {
                            if (oldSelection[j] == tmpNode) {
                                oldSelection[j] = null;
                                found = true;
                            }
                        }

                        treeModel.removeNodeFromParent(tmpNode);
                    }
                } catch (Exception exception) {
                }
            }

            // Each new component gets a node built with its whole subtree through addRuleNodes,
            // inserted at the component's index in compNew; a child test on the node skips
            // components that already have one.
            for (int i = 0; i < compNew.length; i++) { // Add new nodes
                try {
                    // Cases to check before adding a node
                    if (node.isChild(compNew[i])) {
                        // Node is already in the tree
                    } else {
                        newNode = new AMRuleTreeNode(compNew[i]);
                        addRuleNodes(compNew[i], newNode);
                        treeModel.insertNodeInto(newNode, node, i);
                    }
                } catch (Exception ex) {
                }
            }

            // Now reorganize nodes (if any)
            // First rebuild the list of children
            nodes = node.children();

            oldNode = new ArrayList<AMRuleTreeNode>();

            if (nodes != null) {
                while (nodes.hasMoreElements()) {
                    oldNode.add((AMRuleTreeNode) nodes.nextElement());
                }
            }

            // Compares the child at each position with compNew[i] by identity. When they differ,
            // the node for compNew[i] is found tree-wide and moved to index i. For children A, C
            // and compNew C, A: at i=0 A differs, so C moves to 0, giving C, A.
            for (int i = 0; i < compNew.length; i++) {// Reorder nodes. Checks
                                                      // array of children
                try {
                    TCComponentAMTree compAux = (TCComponentAMTree)
                            oldNode.get(i).getUserObject();
                    if (compNew[i] != compAux) { // If they are different then
                        // we have a
                        // "reorder"
                        AMRuleTreeNode reNode = findNode(compNew[i]);
                        if (reNode != null) {
                            treeModel.removeNodeFromParent(reNode);
                            treeModel.insertNodeInto(reNode, node, i);
                        }
                    }
                } catch (Exception ex) {
                }
            }

            // newNode is the last node inserted in this call, so only that one is scrolled into
            // view.
            if (newNode != null) {
                // scroll and show the newly created node
                scrollPathToVisible(new TreePath(newNode.getPath()));
                validate();
                repaint();
            }
        } else {
            for (int i = 0; i < oldNode.size(); i++) {
                treeModel.removeNodeFromParent(oldNode.get(i));
            }
        }

        // restore previous selection
        setSelectedNodes(oldSelection);
    }

    // Reselects the given nodes, skipping null entries
    private void setSelectedNodes(AMRuleTreeNode[] nodes) {
        // Paths are added to the existing selection rather than replacing it, and a null array
        // does nothing.
        for (int i = 0; nodes != null && i < nodes.length; i++) {
            if (nodes[i] != null) {
                try {
                    addSelectionPath(new TreePath(nodes[i].getPath()));
                } catch (Exception exception) {
                }
            }
        }
    }

    // load all nodes into list
    private void loadAllTreeNodes(AMRuleTreeNode rootNode,
            List<AMRuleTreeNode> childList) {
        // Depth-first collection starting with the given node; findNode relies on it reaching
        // every loaded node.
        int childCount = rootNode.getChildCount();
        childList.add(rootNode);
        for (int ii = 0; ii < childCount; ii++) {
            AMRuleTreeNode childNode =
                    (AMRuleTreeNode) rootNode.getChildAt(ii);
            childList.add(childNode);
            if (childNode.getChildCount() > 0) {
                loadAllTreeNodes(childNode, childList);
            }
        }

    }

    /**
     * Loads the tree, it will first get the root node (given or created) and
     * then add rule nodes recursively.
     */
    public void loadTree(TCComponentAMTree rootPass) {
        // Wraps the load in an operation labelled with the registry's loading text and queues it
        // on the session; the tree fills when the queue runs it. A null root makes the operation
        // call getAMTree.
        LoadTreeOperation top = new LoadTreeOperation(rootPass, appReg
                .getString("loadingRuleTree.MESSAGE"));
        session.queueOperation(top);
    }

    protected void addRuleNodes(final TCComponentAMTree tcpd,
            final AMRuleTreeNode pd)
            throws Exception {
        // Builds the subtree depth first: each child that passes the delegate filter gets a node,
        // which is appended to the parent and recursed into. Off the Swing thread the appends are
        // queued, and invokeLater keeps their order, so each parent's insert runs before its
        // children's and pd.getChildCount() is read when each task runs.
        TCComponentAMTree[] comp = getChildrenNodes(tcpd, pd);

        final DefaultTreeModel treeModel = (DefaultTreeModel) getModel();

        if (comp != null) {
            for (int ii = 0; ii < comp.length; ii++) {

                // AM Data Manager
                if (interfaceObject == null
                        || interfaceObject.showAMRuleTreeNode(tcpd, comp[ii])) {
                    final AMRuleTreeNode node = new AMRuleTreeNode(comp[ii]);

                    if (SwingUtilities.isEventDispatchThread()) {
                        treeModel.insertNodeInto(node, pd, pd.getChildCount());
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                try {
                                    treeModel.insertNodeInto(node,
                                            pd, pd.getChildCount());
                                } catch (Exception exception) {
                                }
                            }
                        });
                    }

                    // A null child still gets a node, but nothing is added beneath it.
                    if (comp[ii] != null)
                        addRuleNodes(comp[ii], node);
                }

            }

            // Marks the tree for a new layout and repaints the enclosing container rather than
            // only the tree.
            invalidate();

            Component c = getParent();

            if (c != null) {
                c.repaint();
            }
        }
    }

    /**
     * Recurses only through expanded nodes: for each one it reopens the children saved as
     * expanded, then descends. A collapsed node, including one the cookie left closed, ends that
     * branch of the walk.
     */
    protected void restoreExpandingStatus(AMRuleTreeNode parentNode) {
        // Do nothing
        if (!saveExpansionInfo()) {
            return;
        }

        if (parentNode == null)
            return;

        TreePath path = new TreePath(parentNode.getPath());

        if (!isExpanded(path))
            return;

        restoreChildrenExpandingStatus(parentNode);

        int n = parentNode.getChildCount();

        for (int i = 0; i < n; i++) {
            AMRuleTreeNode node = (AMRuleTreeNode)
                    parentNode.getChildAt(i);

            restoreExpandingStatus(node);
        }
    }

    /**
     * Installed on each load, before nodes are added. Expanding a node writes "y" for it and
     * reopens its saved children; collapsing removes its key. Nothing is installed when the gate
     * says expansion is not saved.
     */
    protected void addExpansionStatusListener() {
        // Do nothing
        if (!saveExpansionInfo()) {
            return;
        }

        addTreeExpansionListener(new TreeExpansionListener() {

            public void treeExpanded(TreeExpansionEvent treeexpansionevent) {
                TreePath treepath = treeexpansionevent.getPath();

                if (treepath == null)
                    return;

                AMRuleTreeNode node = (AMRuleTreeNode)
                        treepath.getLastPathComponent();

                saveNodeToCookie(node, null, "y");

                // This call is what makes restoration cascade down the tree whenever any node
                // opens.
                restoreChildrenExpandingStatus(node);
            }

            public void treeCollapsed(
                    TreeExpansionEvent treeexpansionevent) {
                TreePath treepath = treeexpansionevent.getPath();

                if (treepath == null)
                    return;

                AMRuleTreeNode node = (AMRuleTreeNode)
                        treepath.getLastPathComponent();

                saveNodeToCookie(node, null, null);
            }
        });
    }

    /**
     * This operation actually loads the tree
     */
    protected class LoadTreeOperation extends AbstractAIFOperation {
        /**
         * Root passed to loadTree; null means it is resolved through getAMTree when the operation
         * runs.
         */
        private final TCComponentAMTree rootTree;

        public LoadTreeOperation(TCComponentAMTree rootTree, String s) {
            super(s);
            this.rootTree = rootTree;
        }

        public LoadTreeOperation(String s) {
            this(null, s);
        }

        /**
         * Order: set the real root, install the expansion listener, add all nodes, wait for the
         * queued inserts, then expand the root, restore saved expansion and select row 0. Any
         * exception, for example from getAMTree, is shown in a message box, and the cursor is
         * still reset.
         */
        public void executeOperation() {
            setCursor(Cursor.getPredefinedCursor(3));
            try {
                TCComponentAMTree ruleRoot = rootTree;

                ruleRoot = rootTree == null ? getAMTree() : ruleRoot;

                if (ruleRoot != null) {
                    final AMRuleTreeNode root = new AMRuleTreeNode(ruleRoot);

                    ((DefaultTreeModel) getModel()).setRoot(root);

                    // Add expansion status listener before tree is loaded
                    addExpansionStatusListener();

                    // Add rule
                    addRuleNodes(ruleRoot, root);

                    // make sure that the tree has been drawn
                    if (!SwingUtilities.isEventDispatchThread()) {
                        // The empty task runs only after every insert that addRuleNodes queued,
                        // since the event queue is ordered, so the steps below see the complete
                        // tree. The thread check avoids calling invokeAndWait on the event thread,
                        // where it throws.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                            }
                        });
                    }

                    // auto expand root node only
                    expandPath(new TreePath(root.getPath()));

                    // Restore all expansion status
                    restoreExpandingStatus(root);

                    // selected root node
                    setSelectionRow(0);
                }
            } catch (Exception iae) {
                MessageBox.post(iae);
            }
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Expects the loaded root, because the model root is cast to AMRuleTreeNode; the placeholder
     * root cannot be cast. Returns null when the root node holds some other object.
     */
    public TCComponentAMTree getRootAMTreeComponent() {
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        TCComponentAMTree rootComp = null;

        AMRuleTreeNode rootNode = (AMRuleTreeNode)
                treeModel.getRoot();

        Object obj = rootNode.getUserObject();

        if (obj instanceof TCComponentAMTree) {
            rootComp = (TCComponentAMTree) obj;
        }

        return rootComp;
    }

    /**
     * Requests for a component or context array return the current selection. An empty selection,
     * or any other adapter type, yields null.
     */
    public Object getAdapter(Class adapter) {
        if (adapter == InterfaceAIFComponent[].class) {
            InterfaceAIFComponent components[] = getSelectedComponents();
            if (components != null && components.length > 0)
                return components;
        } else if (adapter == AIFComponentContext[].class) {
            AIFComponentContext components[] = getValidSelectedContexts();
            if (components != null && components.length > 0)
                return components;
        }
        return null;
    }

    // Components of the selected nodes, or null when there are none
    public InterfaceAIFComponent[] getSelectedComponents() {
        // Nodes holding a null component are skipped, so the result can be shorter than the
        // selection count.
        AMRuleTreeNode selectedNodes[] = getSelectedNodes();

        int count = 0;

        if (selectedNodes != null) {
            count = selectedNodes.length;
        }

        List<InterfaceAIFComponent> list = new ArrayList<InterfaceAIFComponent>();
        if (count > 0) {

            for (int ii = 0; ii < count; ii++) {
                TCComponentAMTree selectedComponent =
                        (TCComponentAMTree) selectedNodes[ii].getUserObject();
                if (selectedComponent != null) {
                    list.add(selectedComponent);
                }

            }

        }

        if (list.isEmpty()) {
            return null;
        } else {
            return list
                    .toArray(new InterfaceAIFComponent[list.size()]);
        }

    }

    // Return the AIFComponentContext[] of the selected components.
    public AIFComponentContext[] getValidSelectedContexts() {
        return getSelectedContexts();
    }

    public ISelection getSelection() {
        // Wraps the selected nodes, which may be null, in an Eclipse selection through the helper.
        return SwingRCPSelectionHelper.createSelection(getSelectedNodes());
    }

    /**
     * Ignores the request; the selection changes only through the Swing tree.
     */
    public void setSelection(ISelection pselection) {
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        // The helper keeps the listeners and is fed Swing selection changes once
        // registerServiceListener has run; before that deferred registration, they get no events.
        m_selectionHelper.addSelectionChangedListener(listener);
    }

    public void removeSelectionChangedListener(
            ISelectionChangedListener listener) {
        m_selectionHelper.removeSelectionChangedListener(listener);
    }

}
