/*
 * Builds and maintains a Swing tree of the sign-off team for one workflow task, under three
 * category branches: profile slots, ad hoc users and resource pools, and address lists. Loading
 * and every edit run as operations queued on the session's operation queue. These operations
 * change the shared node objects directly, report each change to the DefaultTreeModel, and post
 * expansions to the Swing thread. Add, modify, remove and change-type actions first create, detach
 * or delete signoffs on the server and then rebuild the affected nodes. The optional userSignoffs
 * array narrows which signoffs are shown and picks the one selected after loading.
 */
package com.teamcenter.rac.workflow.commands.adhoc;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCAttachmentScope;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAliasList;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProfile;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentSignoffType;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSignoffOriginType;
import com.teamcenter.rac.kernel.TCTaskState;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.WildcardStringMatcher;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Root is the sign-off team node. The profile category is inserted at index 0 only when the task
 * has profiles with signoffs to show. The user and address-list categories are appended only when
 * the ad hoc preference is ON. Subclasses can override afterTreeChangeAction to react after add,
 * modify or type-change operations.
 */
public class SignoffTree extends JTree {

    /**
     * Preference name read through isPreferenceSettingTrue; the ad hoc user and address-list
     * branches are attached and filled only when its string value equals "ON", ignoring case.
     */
    public static final String Adhoc_Show_Key   = "EPM_adhoc_signoffs";
    public static final String Signoff_Changed  = "Signoff_Changed";

    /**
     * Owner frame for the MessageBox errors posted by the validation methods; it is null for every
     * constructor that takes no frame argument.
     */
    protected Frame            parent           = null;
    /**
     * Used to queue background operations, look up the Signoff type and read preferences; it stays
     * null until a task is known, and loadTree and loadAdhocSignoffOperation fill it lazily from
     * the task.
     */
    protected TCSession        session          = null;
    /**
     * Task whose sign-offs are shown; loadTree replaces it, and addSignoff and
     * isMemberSignoffExist read it directly instead of a node's own task.
     */
    protected TCComponentTask  task             = null;

    /**
     * Nodes are edited in place, so each insert or removal must be followed by the matching
     * nodesWereInserted, nodesWereRemoved or nodeStructureChanged call on this model, or the view
     * will not match the node structure.
     */
    protected DefaultTreeModel model;
    /**
     * The four icons come from the registry in initializeTree; getMemberIcon picks among them for
     * each component or signoff.
     */
    private ImageIcon          userIcon         = null;
    private ImageIcon          profileIcon      = null;
    private ImageIcon          addressListIcon  = null;
    private ImageIcon          resourcePoolIcon = null;
    private Registry           registry;

    /**
     * The category nodes are created once in initializeTree and reused on every reload;
     * loadSignoffsTree clears their children instead of replacing them, so other code may keep
     * references to them across reloads.
     */
    protected SignoffTreeNode  rootNode;
    protected SignoffTreeNode  profileNode      = null;
    protected SignoffTreeNode  userNode;
    protected SignoffTreeNode  addressListNode;
    /**
     * When true, profile entries without signoffs and empty user or address-list categories are
     * taken out of the tree rather than kept as empty targets.
     */
    protected boolean          bBrowseOnly      = false;

    /**
     * Optional filter applied by isUserSignoff; with two or more entries only those signoffs are
     * shown, and the first one is selected after the ad hoc load.
     */
    public TCComponentSignoff[] userSignoffs     = null;

    //
    // constructor
    //

    public SignoffTree() {
        // With no task, initializeTree builds empty category nodes and loadTree returns at once; a
        // task can be given later through loadTree.
        this(null, null);
    }


    /**
     * Accepts a null task; the session is then left null until a task arrives.
     */
    public SignoffTree(Frame frame, TCComponentTask task) {
        super();
        this.task = task;
        this.session = task != null ? task.getSession() : null;
        this.parent = frame;
        initializeTree();
    }


    public SignoffTree(Frame frame, TCComponentTask task, boolean bBrowseOnly) {
        super();
        this.task = task;
        // Unlike the two-argument constructor, this calls getSession on the task directly, so the
        // task must not be null here.
        this.session = task.getSession();
        this.parent = frame;
        this.bBrowseOnly = bBrowseOnly;
        initializeTree();
    }


    public SignoffTree(TCComponentTask task, boolean bBrowseOnly) {
        this(null, task, bBrowseOnly);
    }


    /**
     * Also needs a non-null task, because getSession is called on it directly.
     */
    public SignoffTree(TCComponentTask task, boolean bBrowseOnly, TCComponentSignoff[] signoffs) {
        super();
        this.task = task;
        this.session = task.getSession();
        this.parent = null;

        this.bBrowseOnly = bBrowseOnly;

        //need to copy the array
        userSignoffs = null;
        // Copied element by element so later changes to the caller's array do not change the
        // filter; the elements are the same signoff objects, which matters because isUserSignoff
        // compares by identity.
        if (signoffs != null) {
            userSignoffs = new TCComponentSignoff[signoffs.length];
            for (int i = 0; i < signoffs.length; i++) {
                userSignoffs[i] = signoffs[i];
            }
        }

        initializeTree();
    }


    public SignoffTree(TCComponentTask task) {
        this(null, task);
    }

    //
    // Initialize tree.
    //
    private void initializeTree() {
        // The registry supplies every label and icon below, so it must be set first; registering
        // with the ToolTipManager makes Swing call getToolTipText for this tree.
        registry = Registry.getRegistry(this);

        ToolTipManager.sharedInstance().registerComponent(this);

        userIcon = registry.getImageIcon("user.ICON");
        profileIcon = registry.getImageIcon("profile.ICON");
        addressListIcon = registry.getImageIcon("addressList.ICON");
        resourcePoolIcon = registry.getImageIcon("resourcePools.ICON");

        // Each category gets an origin type: PROFILE, ADHOC_USER and ADDRESSLIST;
        // getNodeSignoffType walks upward to the first node with a type, so nodes under a category
        // can inherit it.
        rootNode = new SignoffTreeNode(registry.getString("signoffTeam"), profileIcon);
        rootNode.setValidActions(true, false, true, false, true, false);

        // No setValidActions call is made for the profile category, unlike the other category
        // nodes.
        profileNode = new SignoffTreeNode(registry.getString("profile"), profileIcon);
        profileNode.setSignoffType(TCSignoffOriginType.PROFILE);

        userNode = new SignoffTreeNode(registry.getString("user"), userIcon);
        userNode.setSignoffType(TCSignoffOriginType.ADHOC_USER);
        userNode.setValidActions(true, true, false, false, false, false);

        addressListNode = new SignoffTreeNode(registry.getString("addressList"), addressListIcon);
        addressListNode.setSignoffType(TCSignoffOriginType.ADDRESSLIST);
        addressListNode.setValidActions(true, true, false, false, false, false);

        // The model must be installed before loadTree, because the load reports every insertion
        // through it.
        model = new DefaultTreeModel(rootNode);
        setModel(model);

        // Single selection lets getSelectedNode read just the last component of the one selected
        // path.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        this.setCellRenderer(new SignoffTreeCellRenderer());
        // Editing is on, with a SignoffTreeCellEditor given this tree.
        this.setEditable(true);
        this.setCellEditor(new SignoffTreeCellEditor(this));

        // loadTree only queues the work, so right after construction the tree may still be empty
        // until the session runs the operation.
        loadTree(task);
    }


    public void loadTree(TCComponentTask theTask) {

        // A null task returns without clearing what is already shown.
        if (theTask == null) {
            return;
        }

        this.task = theTask;
        // Fills in the session when the tree was built with no task.
        if ((session == null) && (task != null)) {
            session = task.getSession();
        }

        if (session != null) {
            //load signoff tree
            session.queueOperation(new AbstractAIFOperation(registry.getString("loadSignoffTree.MSG"), false) {
                public void executeOperation() throws Exception {
                    if (session != null) {
                        loadSignoffsTree();
                    }
                }

            });
        }
    }


    protected void loadSignoffsTree() {
        // Work order: clear, preload task properties, build the profile branch, then queue the ad
        // hoc load; the ad hoc load is queued even when task is null, and
        // loadAdhocSignoffOperation returns at once in that case.
        if (task != null) {

            // Clearing the root also detaches profileNode, user and address-list categories;
            // nodeStructureChanged on the root makes the view drop them before they are rebuilt.
            rootNode.removeAllChildren();
            userNode.removeAllChildren();
            addressListNode.removeAllChildren();
            model.nodeStructureChanged(rootNode);

            // Loads these three task properties into the cache together before getSignoffProfiles
            // and the signoff reads that follow.
            String propNames[] = { "task_template", "valid_signoffs", "signoff_profiles" };
            TCComponentType.cacheTCPropertiesSet(new TCComponent[]
                    { task }, propNames, false);

            TCComponentProfile[] profiles = null;
            TCComponentSignoff[] sigNodes = null;
            // A failed profile read is logged and treated like having no profiles, so the profile
            // branch is left out.
            try {
                profiles = task.getSignoffProfiles();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (profiles != null && profiles.length > 0) {
                // Old profile entries are cleared only here, when profiles exist; profileNode is
                // then placed first under the just-cleared root, and new int[1] is {0}, matching
                // that index.
                profileNode.removeAllChildren();
                rootNode.insert(profileNode, 0);

                model.nodesWereInserted(rootNode, new int[1]);

                int len = profiles.length;
                for (int i = 0; i < len; i++) {
                    // Each profile gets its own entry node with the profile as its component,
                    // which getProfileNode later uses to find the profile for any node below it.
                    SignoffTreeNode pNode = new SignoffTreeNode(profiles[i], getMemberIcon(profiles[i]));
                    pNode.setValidActions(true, true, false, false, false, false);
                    pNode.setParentName(profileNode.toString());

                    try {
                        // A failed signoff read sets null, which is handled the same as a profile
                        // with no signoffs.
                        sigNodes = profiles[i].getSignoffs(task);
                    } catch (Exception e) {
                        sigNodes = null;
                    }
                    // addNodeWithSort returns the sorted insertion index, which the model needs to
                    // place the new row.
                    int inx = profileNode.addNodeWithSort(pNode);

                    model.nodesWereInserted(profileNode, new int[]
                    { inx });

                    if (sigNodes != null && sigNodes.length > 0) {
                        int alen = sigNodes.length;
                        for (int j = 0; j < alen; j++) {
                            // Only signoffs accepted by isUserSignoff get a node; profile signoffs
                            // are wrapped as TaskSignoff type 1.
                            if (isUserSignoff(sigNodes[j])) {
                                TaskSignoff tSignoff = new TaskSignoff(task, sigNodes[j], 1);
                                SignoffTreeNode signoffNode = new SignoffTreeNode(tSignoff, false, getMemberIcon(sigNodes[j]));
                                signoffNode.setValidActions(false, false, true, true, true, true);
                                signoffNode.setParentName(profileNode.toString());
                                inx = pNode.addNodeWithSort(signoffNode);
                                model.nodesWereInserted(pNode, new int[]
                                { inx });
                            }
                        }

                        // A profile whose signoffs were all filtered out loses its entry in any
                        // mode; a profile with no signoffs at all keeps its entry unless
                        // bBrowseOnly is set.
                        if (pNode.getChildCount() == 0) {
                            profileNode.remove(pNode);
                        }
                    }
                    else {
                        //if browse mode then remove empty nodes
                        if (bBrowseOnly)
                            profileNode.remove(pNode);
                    }

                }
                // Example: two profiles whose entries were both dropped leave profileNode empty,
                // so it is removed from index 0 (new int[1] is {0}); otherwise its whole subtree
                // is expanded, waiting for the Swing thread.
                if (profileNode.getChildCount() == 0) {
                    rootNode.remove(profileNode);
                    model.nodesWereRemoved(rootNode, new int[1], new Object[]
                    { profileNode });
                }
                else {
                    expandAllForNode(profileNode);
                }
            }
        }

        //load ad hoc signoff tree
        loadAdhocSignoffOperation(task, 1);

    }


    //
    // Populate ad-hoc signoff tree.
    //
    public void loadAdhocSignoffOperation(final TCComponentTask theTask, final int taskType) {
        // taskType is passed on to loadAdhocSignoffsTree: 3 reads the signoffs from local
        // attachments, any other value uses the task's valid signoffs, and the value is stored in
        // each TaskSignoff made there.
        if (theTask == null) {
            return;
        }

        if (session == null) {
            session = theTask.getSession();
        }

        // userNode.getParent() being null means the categories are not attached yet, so they are
        // added once, after any profile node, and expanded before the signoffs are queued for
        // loading.
        if (theTask != null && isPreferenceSettingTrue(Adhoc_Show_Key, "ON")) {
            if (userNode.getParent() == null) {
                rootNode.add(userNode);
                rootNode.add(addressListNode);
                model.nodeStructureChanged(rootNode);

                expandAllForNode(rootNode);
            }

        }

        if (session != null) {
            //load ad hoc signoffs
            session.queueOperation(new AbstractAIFOperation(registry.getString("loadAdhoc.MSG")) {
                public void executeOperation() throws Exception {
                    if (session != null) {
                        loadAdhocSignoffsTree(theTask, taskType);
                    }
                }

            });
        }
    }


    protected void loadAdhocSignoffsTree(final TCComponentTask task, int taskType) {
        // Checks the preference again when the operation runs, so nothing ad hoc is loaded unless
        // it is ON.
        if ((task == null) || !isPreferenceSettingTrue(Adhoc_Show_Key, "ON")) {
            return;
        }

        TCComponentSignoff[] sigNodes = null;
        try {
            // Only taskType 3 reads local attachments through getValidSignoffs(task); every other
            // type asks the task for its valid signoffs.
            if (taskType == 3) {
                sigNodes = getValidSignoffs(task);
            }
            else {
                sigNodes = task.getValidSignoffs();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // With no signoffs it returns before the browse-only cleanup below, so empty categories
        // stay in the tree.
        if (sigNodes == null || sigNodes.length <= 0) {
            return;
        }

        final int len = sigNodes.length;
        TCComponent tcc = null;

        //preload signoff properties so they are not fetched one by one
        String propNames[] = { "originated_from",
                               "origin",
                               "group_member",
                               "signoff_member",
                               "fnd0DecisionRequired" };

        // The signoffs are copied into a list only to hand them to cacheTCPropertiesSet as one
        // batch.
        List<TCComponent> sList = new ArrayList<TCComponent>();
        for (int i = 0; i < len; i++) {
            sList.add(sigNodes[i]);
        }
        TCComponentType.cacheTCPropertiesSet(sList.toArray(), propNames, false);

        // Gathers every resource pool that is either a signoff's member or its origin, then
        // fetches all_members for all of them in one call; a failure is logged and the tree is
        // still built.
        try {
            //preload all members of the referenced resource pools
            List<TCComponent> tObjs = new ArrayList<TCComponent>();
            for (int i = 0; i < len; i++) {
                tcc = sigNodes[i].getMember();
                if (tcc instanceof TCComponentResourcePool) {
                    tObjs.add(tcc);
                }
                else {
                    tcc = sigNodes[i].getRelatedComponent("origin");
                    if (tcc != null && tcc instanceof TCComponentResourcePool) {
                        tObjs.add(tcc);
                    }
                }
            }

            if (tObjs.size() > 0) {
                String strAttrs[] = { "all_members" };
                TCComponentType.getPropertiesSet(tObjs, strAttrs);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            TCSignoffOriginType oType = null;
            // Maps each origin component, address list or all-members pool, to its group node, so
            // several signoffs from one origin share one group node; both kinds use this one map,
            // keyed by the component.
            Hashtable<Object, SignoffTreeNode> ahNodes = new Hashtable<Object, SignoffTreeNode>();
            SignoffTreeNode theNode = null;
            for (int i = 0; i < len; i++) {
                oType = sigNodes[i].getOriginType();
                // Address-list signoffs are grouped: the first signoff from a list creates its
                // group under addressListNode, and later ones reuse it; signoffs without an origin
                // or rejected by the filter are skipped.
                if (oType == TCSignoffOriginType.ALIASLIST) {
                    tcc = sigNodes[i].getRelatedComponent("origin");
                    if (tcc == null || !isUserSignoff(sigNodes[i]))
                        continue;

                    theNode = ahNodes.get(tcc);
                    if (theNode == null) {
                        theNode = new SignoffTreeNode(tcc, addressListIcon);
                        theNode.setValidActions(false, false, true, true, true, true);
                        theNode.setParentName(addressListNode.toString());
                        int inx = addressListNode.addNodeWithSort(theNode);
                        model.nodesWereInserted(addressListNode, new int[]
                        { inx });

                        ahNodes.put(tcc, theNode);
                    }

                    TaskSignoff tSignoff = new TaskSignoff(task, sigNodes[i], taskType);
                    // Signoff nodes inside a group get the last two action flags false, unlike the
                    // group node itself.
                    SignoffTreeNode signoffNode = new SignoffTreeNode(tSignoff, false, getMemberIcon(sigNodes[i]));
                    signoffNode.setParentName(addressListNode.toString());
                    signoffNode.setValidActions(false, false, true, true, false, false);
                    int inx = theNode.addNodeWithSort(signoffNode);
                    model.nodesWereInserted(theNode, new int[]
                    { inx });
                }
                else if (oType == TCSignoffOriginType.ADHOC_ALL_RESOURCEPOOL) { //all members
                    tcc = sigNodes[i].getRelatedComponent("origin");
                    if (tcc == null || !isUserSignoff(sigNodes[i]))
                        continue;

                    theNode = ahNodes.get(tcc);
                    if (theNode == null) {
                        theNode = new SignoffTreeNode(tcc, resourcePoolIcon);
                        theNode.setValidActions(false, false, true, true, true, true);
                        theNode.setParentName(userNode.toString());
                        int inx = userNode.addNodeWithSort(theNode);
                        model.nodesWereInserted(userNode, new int[]
                        { inx });

                        ahNodes.put(tcc, theNode);
                    }

                    TaskSignoff tSignoff = new TaskSignoff(task, sigNodes[i], taskType);
                    SignoffTreeNode signoffNode = new SignoffTreeNode(tSignoff, false, getMemberIcon(sigNodes[i]));
                    signoffNode.setParentName(userNode.toString());
                    signoffNode.setValidActions(false, false, true, true, false, false);
                    int inx = theNode.addNodeWithSort(signoffNode);
                    model.nodesWereInserted(theNode, new int[]
                    { inx });

                }
                else if (oType == TCSignoffOriginType.ADHOC_USER || oType == TCSignoffOriginType.ADHOC_RESOURCEPOOL) {
                    if (isUserSignoff(sigNodes[i])) {
                        TaskSignoff tSignoff = new TaskSignoff(task, sigNodes[i], taskType);
                        SignoffTreeNode signoffNode = new SignoffTreeNode(tSignoff, false, getMemberIcon(sigNodes[i]));
                        signoffNode.setValidActions(false, false, true, true, true, true);
                        signoffNode.setParentName(userNode.toString());
                        int inx = userNode.addNodeWithSort(signoffNode);

                        model.nodesWereInserted(userNode, new int[]
                        { inx });
                    }
                }
            }

            // Browse mode drops empty categories, and the index is looked up first because a
            // profile node may come before them. Example: root [profile, user, address list] with
            // an empty address list removes index 2.
            if (bBrowseOnly) {
                if (addressListNode.getChildCount() == 0) {
                    int inx = rootNode.getIndex(addressListNode);
                    rootNode.remove(addressListNode);
                    model.nodesWereRemoved(rootNode, new int[]
                    { inx }, new Object[]
                    { addressListNode });
                }

                if (userNode.getChildCount() == 0) {
                    int inx = rootNode.getIndex(userNode);
                    rootNode.remove(userNode);
                    model.nodesWereRemoved(rootNode, new int[]
                    { inx }, new Object[]
                    { userNode });
                }
            }

            // profileNode is expanded only if the profile load left it attached.
            if (profileNode.getParent() == rootNode) {
                expandAllForNode(profileNode);
            }

            expandNode(userNode);

            // Expands each address-list group later on the Swing thread, after the group nodes
            // built above exist.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    int cCount = addressListNode.getChildCount();
                    SignoffTreeNode mNode = null;
                    TreePath tPath = null;
                    for (int i = 0; i < cCount; i++) {
                        mNode = (SignoffTreeNode) addressListNode.getChildAt(i);
                        tPath = getPathForNode(mNode);
                        if (isCollapsed(tPath)) {
                            expandPath(tPath);
                        }
                    }
                }
            });

            // Selection is made only when the filter has two or more entries, the same case in
            // which isUserSignoff filters at all.
            if ((userSignoffs != null) && (userSignoffs.length > 1)) {
                hiliteSelTreeNode(userSignoffs[0]);
            }

            // Both calls run on the operation thread after the model updates above.
            revalidate();
            repaint();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void expandNode(final SignoffTreeNode node) {
        // Posting the expansion to the Swing thread lets background operations call this; nothing
        // happens if the node is already expanded.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TreePath tPath = getPathForNode(node);
                if (isCollapsed(tPath)) {
                    expandPath(tPath);
                }
            }
        });
    }


    //
    // Expands the node and all its descendants on the Swing thread and waits for it.
    //
    public void expandAllForNode(final TreeNode expandingNode) {

        try {
            // invokeAndWait makes the caller wait until the whole subtree is expanded; any
            // exception is swallowed.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {

                    SignoffTreeNode anode = null;
                    TreePath alpath = null;

                    // vec is used as a queue, taking the first element and appending children, so
                    // expansion goes breadth-first from expandingNode; each node in it must be a
                    // SignoffTreeNode for the cast.
                    Vector<TreeNode> vec = new Vector<TreeNode>();
                    vec.add(expandingNode);

                    while (!vec.isEmpty()) {
                        anode = (SignoffTreeNode) vec.firstElement();

                        if (anode != null && (alpath = getPathForNode(anode)) != null) {
                            if (isCollapsed(alpath))
                                expandPath(alpath);
                        }
                        // Removes by object, which is the element just taken from the front.
                        vec.remove(anode);

                        int cCount = anode.getChildCount();
                        for (int i = 0; i < cCount; i++) {
                            vec.add(anode.getChildAt(i));
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    public TreePath getPathForNode(SignoffTreeNode sNode) {
        // The path runs from the node's topmost ancestor, so for a node not attached to this tree
        // it does not start at rootNode.
        if (sNode == null)
            return null;

        return new TreePath(sNode.getPath());
    }


    public TCSignoffOriginType getNodeSignoffType(SignoffTreeNode sNode) {
        // Returns the first non-null type from the node upward. Example: when neither the node nor
        // its parent has a type, the type set on the category in initializeTree is returned; it is
        // null if no ancestor has a type.
        TCSignoffOriginType sType = null;
        SignoffTreeNode theNode = sNode;
        while (theNode != null) {
            sType = theNode.getSignoffType();
            if (sType != null) {
                break;
            }
            else {
                theNode = (SignoffTreeNode) theNode.getParent();
            }
        }

        return sType;
    }


    /**
     * Return a node's profile, if it is a child of a profile.
     * Return null if it is not a child of a profile.
     */
    public TCComponentProfile getNodeProfile(SignoffTreeNode node) {
        // Delegates to getProfileNode and reads the profile stored on the entry found.
        TCComponentProfile nodeProfile = null;
        SignoffTreeNode pNode = getProfileNode(node);
        if (pNode != null) {
            nodeProfile = pNode.getProfile();
        }
        return nodeProfile;
    }


    /**
     * Return node's profile node, if it is a child of a profile.
     * Return null if it is not a child of a profile.
     */
    public SignoffTreeNode getProfileNode(SignoffTreeNode node) {

        // Walks from the node itself upward and stops at the first node whose component is a
        // TCComponentProfile, as made for profile entries in loadSignoffsTree.
        SignoffTreeNode retNode = null;
        TCComponent theTarget = null;

        while (node != null) {
            // get container object
            theTarget = node.getTCComponent();
            if (theTarget != null) {
                if (theTarget instanceof TCComponentProfile) {
                    retNode = node;
                    break;
                }
            }

            node = (SignoffTreeNode) node.getParent();
        }

        return retNode;
    }


    public void removeTreeNode(SignoffTreeNode node) {
        // Does nothing for a node without a parent. The index is read before removal because
        // nodesWereRemoved needs it; the parent is then selected.
        SignoffTreeNode aNode = (SignoffTreeNode) node.getParent();
        if (aNode != null) {
            int inx = aNode.getIndex(node);
            aNode.remove(node);
            model.nodesWereRemoved(aNode, new int[]
            { inx }, new Object[]
            { node });

            TreePath ppath = new TreePath(aNode.getPath());
            setSelectionPath(ppath);
        }
    }


    public void addTreeNode(SignoffTreeNode node, SignoffTreeNode newNode) {
        // node is the child and newNode the parent it is sorted into; a null parent is ignored,
        // and the parent is expanded so the new child is visible.
        if (newNode != null) {
            int inx = newNode.addNodeWithSort(node);
            model.nodesWereInserted(newNode, new int[]
            { inx });

            TreePath ppath = getPathForNode(newNode);
            if (isCollapsed(ppath))
                expandPath(ppath);
        }
    }


    public SignoffTreeNode getSelectedNode() {
        // Returns null when nothing is selected.
        TreePath tPath = getSelectionPath();
        SignoffTreeNode selNode = null;
        if (tPath != null) {
            selNode = (SignoffTreeNode) tPath.getLastPathComponent();
        }

        return selNode;
    }


    public TCComponentSignoff getSelectedSignoff() {
        // Returns the selected node's signoff, or null when nothing is selected.
        SignoffTreeNode theNode = getSelectedNode();
        if (theNode != null) {
            return theNode.getSignoff();
        }

        return null;
    }


    public void performAddSignoff(final SignoffTreeNode parentNode,
                                  final TCComponent newComp, final boolean decision_required) {
        // A null component returns before any operation is queued.
        if (newComp == null) {
            return;
        }

        //add member to selected node
        session.queueOperation(new AbstractAIFOperation(registry.getString("adding") + " " + newComp + " ...") {
            public void executeOperation() throws Exception {

                //validate before any change to data model
                if (isValidateAddAction(parentNode, newComp)) {

                    boolean bAdd = true;

                    // When parentNode sits directly under a PROFILE-typed node,
                    // isMemberSignoffExist is called a second time, and any hit skips the add.
                    SignoffTreeNode pNode = (SignoffTreeNode) parentNode.getParent();
                    if (pNode != null) { //only allow merge with profile
                        if (pNode.getSignoffType() == TCSignoffOriginType.PROFILE) {
                            if (userNode != null) {
                                if (isMemberSignoffExist(userNode, newComp)) {
                                    bAdd = false;
                                }
                            }
                        }
                    }

                    // afterTreeChangeAction runs on the operation thread only when the add went
                    // ahead.
                    if (bAdd) {
                        addSignoff(parentNode, newComp, decision_required);
                        afterTreeChangeAction();
                    }
                }
            }

        });
    }


    private TCComponentSignoff[] createSignoffs(TCComponentTask theTask,
                                                SignoffTreeNode parentNode,
                                                TCComponent newComp,
                                                boolean decision_required) {
        // Null result means no signoffs were made; addSignoff then leaves the tree as it is.
        TCComponentSignoff[] newSignoffs = null;

        if (parentNode == null) {
            return newSignoffs;
        }

        // The origin type comes from parentNode or its nearest ancestor with a type. Under the
        // user category a pool is refined: an all-members pool gives ADHOC_ALL_RESOURCEPOOL, any
        // other pool ADHOC_RESOURCEPOOL, and a group member stays ADHOC_USER.
        TCSignoffOriginType parentSigType = getNodeSignoffType(parentNode);
        TCComponentProfile profile = null;

        if (parentSigType == TCSignoffOriginType.ADHOC_USER) {
            if (newComp instanceof TCComponentResourcePool) {
                boolean bIsAllMembers = false;
                try {
                    // If the all-members check fails it is logged and the pool is treated as an
                    // ordinary pool.
                    bIsAllMembers = ((TCComponentResourcePool) newComp).isAllMemberResPool();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bIsAllMembers) {
                    parentSigType = TCSignoffOriginType.ADHOC_ALL_RESOURCEPOOL;
                }
                else {
                    parentSigType = TCSignoffOriginType.ADHOC_RESOURCEPOOL;
                }
            }
        }

        try {
            // The Signoff type component is looked up from the session on each call.
            TCComponentSignoffType theSignoffType = (TCComponentSignoffType) (session
                    .getTypeComponent("Signoff"));

            // Under a profile, signoffs are created only for group members and pools and only when
            // a profile ancestor is found; any other component gives null. Other types pass a null
            // profile.
            if (parentSigType == TCSignoffOriginType.PROFILE) {
                profile = getNodeProfile(parentNode);
                if (profile != null) {
                    if (newComp instanceof TCComponentGroupMember
                            || newComp instanceof TCComponentResourcePool) {
                        newSignoffs = theSignoffType.createSignoff(theTask, newComp, parentSigType,
                                                                   profile, decision_required);
                    }
                }
            }
            else {
                newSignoffs = theSignoffType.createSignoff(theTask, newComp, parentSigType,
                                                           profile, decision_required);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return newSignoffs;
    }


    private void addSignoff(SignoffTreeNode parentNode, final TCComponent newComp, final boolean decision_required) {
        // Signoffs are created on the task held in the task field, not on the parent node's task.
        final TCComponentSignoff[] newSignoffs = createSignoffs(task, parentNode, newComp, decision_required);

        if (newSignoffs != null) {
            int length = newSignoffs.length;

            try {
                boolean isAList = false;
                boolean isAll = false;
                boolean isMerged = false;
                boolean isGrouped = false;
                SignoffTreeNode theNode = parentNode;
                // Three shapes: an address list becomes a group node, an all-members pool becomes
                // a pool group node, and anything else adds signoff nodes straight under
                // parentNode. isMerged marks an all-members pool dropped on a profile entry.
                if (newComp instanceof TCComponentAliasList) {
                    isAList = true;
                }
                else if (newComp instanceof TCComponentResourcePool) {
                    isAll = ((TCComponentResourcePool) newComp).isAllMemberResPool();
                    if (isAll && parentNode.getProfile() != null) {
                        isMerged = true;
                    }
                }

                // For a list, which children of parentNode were expanded is saved first, and after
                // the new group node is inserted those children are expanded again through
                // expandNode.
                if (isAList) { //address list
                    isGrouped = true;

                    Hashtable<SignoffTreeNode, Boolean> ahashtable = new Hashtable<SignoffTreeNode, Boolean>();
                    int tCount = parentNode.getChildCount();
                    SignoffTreeNode ttnode = null;
                    for (int i = 0; i < tCount; i++) {
                        ttnode = (SignoffTreeNode) parentNode.getChildAt(i);
                        ahashtable.put(ttnode, isExpanded(new TreePath(ttnode.getPath())) ? true : false);
                    }

                    // The new group node takes parentNode's parent name, so its signoffs end up
                    // under it, not under parentNode.
                    theNode = new SignoffTreeNode(newComp, addressListIcon);
                    theNode.setValidActions(false, false, true, true, true, true);
                    theNode.setParentName(parentNode.getParentName());

                    addTreeNode(theNode, parentNode);

                    int tCount2 = parentNode.getChildCount();
                    for (int i = 0; i < tCount2; i++) {
                        ttnode = (SignoffTreeNode) parentNode.getChildAt(i);
                        Boolean abl = ahashtable.get(ttnode);
                        if (abl != null && abl.booleanValue()) {
                            expandNode(ttnode);
                        }
                    }
                }

                if (isAll) { //all members resource pool
                    isGrouped = true;

                    Hashtable<SignoffTreeNode, Boolean> ahashtable = new Hashtable<SignoffTreeNode, Boolean>();
                    int tCount = parentNode.getChildCount();
                    SignoffTreeNode ttnode = null;
                    for (int i = 0; i < tCount; i++) {
                        ttnode = (SignoffTreeNode) parentNode.getChildAt(i);
                        ahashtable.put(ttnode, isExpanded(new TreePath(ttnode.getPath())) ? true : false);
                    }

                    boolean isAdded = false;
                    // For a merged pool, signoffs returned with PROFILE origin go under the
                    // profile entry itself, since theNode is still parentNode. Any node for the
                    // same signoff elsewhere is removed, and the array slot is nulled so the final
                    // loop skips it.
                    if (isMerged) {
                        ImageIcon memberIcon = null;
                        TaskSignoff tSignoff = null;
                        SignoffTreeNode signoffNode = null;

                        for (int j = 0; j < length; j++) {
                            if (newSignoffs[j].getOriginType() == TCSignoffOriginType.PROFILE) {
                                isAdded = true;
                                memberIcon = getMemberIcon(newSignoffs[j]);

                                tSignoff = new TaskSignoff(task, newSignoffs[j], 1);
                                signoffNode = new SignoffTreeNode(tSignoff, isGrouped, memberIcon);
                                signoffNode.setValidActions(false, false, true, true, !isGrouped, !isGrouped);
                                signoffNode.setParentName(theNode.getParentName());

                                addTreeNode(signoffNode, theNode);

                                removeSignoffFromOtherNodes(newSignoffs[j]);

                                newSignoffs[j] = null;
                            }
                        }

                        // Refreshes both ad hoc categories, because removeSignoffFromOtherNodes
                        // may have removed nodes from either one.
                        if (isAdded) {
                            model.nodeStructureChanged(userNode);
                            model.nodeStructureChanged(addressListNode);
                        }

                        // the pool node with the remaining signoffs goes under the ad hoc user node
                        parentNode = userNode;
                    }

                    // The pool group node goes under parentNode, which is userNode after a merge;
                    // the remaining non-null signoffs are placed under it by the loop below.
                    theNode = new SignoffTreeNode(newComp, resourcePoolIcon);
                    theNode.setValidActions(false, false, true, true, true, true);
                    theNode.setParentName(parentNode.getParentName());

                    addTreeNode(theNode, parentNode);

                    int tCount2 = parentNode.getChildCount();
                    for (int i = 0; i < tCount2; i++) {
                        ttnode = (SignoffTreeNode) parentNode.getChildAt(i);
                        Boolean abl = ahashtable.get(ttnode);
                        if (abl != null && abl.booleanValue()) {
                            expandNode(ttnode);
                        }
                    }
                }

                // Every remaining signoff is added under theNode as TaskSignoff type 1. Example: a
                // single group member added to the user category has theNode equal to parentNode
                // and isGrouped false, so its last two action flags are true.
                ImageIcon memberIcon = null;
                TaskSignoff tSignoff = null;
                SignoffTreeNode signoffNode = null;
                for (int j = 0; j < length; j++) {
                    if (newSignoffs[j] != null) {
                        memberIcon = getMemberIcon(newSignoffs[j]);

                        tSignoff = new TaskSignoff(task, newSignoffs[j], 1);
                        signoffNode = new SignoffTreeNode(tSignoff, isGrouped, memberIcon);
                        signoffNode.setValidActions(false, false, true, true, !isGrouped, !isGrouped);
                        signoffNode.setParentName(theNode.getParentName());

                        addTreeNode(signoffNode, theNode);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void performRemoveSignoff(final SignoffTreeNode removingNode) {

        // Runs as one queued operation; exceptions from the server calls leave executeOperation.
        session.queueOperation(new AbstractAIFOperation(registry.getString("removing") + " "
                + removingNode + " ...") {

            public void executeOperation() throws Exception {

                // A node without a signoff is a category or group node and is handled by the first
                // branch.
                TCComponentSignoff aSignoff = removingNode != null ? removingNode.getSignoff() : null;
                if (aSignoff == null) { //it is a parent node
                    // Saves which siblings of the removed node were expanded, so they can be
                    // expanded again after the structure change.
                    Hashtable<SignoffTreeNode, Boolean> ahash = new Hashtable<SignoffTreeNode, Boolean>();
                    SignoffTreeNode pn = (SignoffTreeNode) removingNode.getParent();
                    int tCount = pn.getChildCount();
                    SignoffTreeNode ttnode = null;
                    for (int i = 0; i < tCount; i++) {
                        ttnode = (SignoffTreeNode) pn.getChildAt(i);
                        ahash.put(ttnode, isExpanded(new TreePath(ttnode.getPath())) ? true : false);
                    }

                    Object aObj = removingNode.getUserObject();
                    if (aObj instanceof TCComponentResourcePool) {
                        // For an all-members pool group or an address list group, the child
                        // signoffs are detached and deleted first; if any child was kept because
                        // its detach failed, the group node stays and the operation ends.
                        if (((TCComponentResourcePool) aObj).isAllMemberResPool()) {
                            removeResourcePoolSignoff(removingNode);
                            if (removingNode.getChildCount() > 0) {
                                return;
                            }
                        }
                    }
                    else if (aObj instanceof TCComponentAliasList) {
                        removeAddressListSignoff(removingNode);
                        if (removingNode.getChildCount() > 0) {
                            return;
                        }
                    }

                    // Reached for other parent nodes and for groups that emptied fully; the node
                    // is removed and its parent selected.
                    removeTreeNode(removingNode);

                    int tCount2 = pn.getChildCount();
                    for (int i = 0; i < tCount2; i++) {
                        ttnode = (SignoffTreeNode) pn.getChildAt(i);
                        Boolean abl = ahash.get(ttnode);
                        if (abl != null && abl.booleanValue()) {
                            expandNode(ttnode);
                        }
                    }

                    return;
                }

                // A signoff node is only detached from its task's signoff_attachments here, not
                // deleted, and its node is removed.
                TCComponentTask theTask = removingNode.getTask();
                if (theTask != null) {
                    SignoffTreeNode pn = (SignoffTreeNode) removingNode.getParent();
                    theTask.remove("signoff_attachments", aSignoff);
                    removeTreeNode(removingNode);
                    // When that leaves an address-list or all-members pool group empty, a second
                    // operation is queued to remove the group node too.
                    if (pn.getChildCount() == 0) {
                        Object aObj = pn.getUserObject();
                        if (aObj != null) {
                            if (aObj instanceof TCComponentAliasList ||
                                    (aObj instanceof TCComponentResourcePool &&
                                            ((TCComponentResourcePool) aObj).isAllMemberResPool())) {
                                performRemoveSignoff(pn);
                            }

                        }
                    }
                }
            }
        });
    }


    public void performChangeSignoffType(final SignoffTreeNode changingNode,
                                         final TCComponentTask newTask, final int newType) {
        // A null target task returns before anything is queued.
        if (newTask == null) {
            return;
        }

        //move the signoff to the new task
        session.queueOperation(new AbstractAIFOperation(registry.getString("changeType.MSG") + " "
                + changingNode) {

            public void executeOperation() throws Exception {

                TaskSignoff tSignoff = changingNode != null ? changingNode.getTaskSignoff() : null;
                if (tSignoff != null) {
                    // Nothing happens when the type is unchanged. Otherwise the same signoff is
                    // moved from the old task's signoff_attachments to the new task's and
                    // rewrapped with newType.
                    if (tSignoff.getType() != newType) {
                        TCComponentTask oldTask = changingNode.getTask();
                        TCComponentSignoff theSignoff = tSignoff.getSignoff();
                        if (oldTask != null) {
                            oldTask.remove("signoff_attachments", theSignoff);
                            newTask.add("signoff_attachments", theSignoff);

                            TaskSignoff nSignoff = new TaskSignoff(newTask, theSignoff, newType);
                            changingNode.setUserObject(nSignoff);
                            // Only the node's row is repainted, since the tree structure does not
                            // change.
                            repaint(getPathBounds(getPathForNode(changingNode)));

                            afterTreeChangeAction();
                        }

                    }
                }
            }
        });
    }


    private void removeAddressListSignoff(SignoffTreeNode anode) {
        // For each child holding a signoff, the signoff is detached from its task and then
        // deleted. A child is kept only if the detach failed; if the delete fails after the
        // detach, the node is still dropped.
        Object aObj = anode.getUserObject();
        Vector<SignoffTreeNode> kept = new Vector<SignoffTreeNode>();
        if (aObj instanceof TCComponentAliasList) {
            int tCount = anode.getChildCount();
            SignoffTreeNode ttnode = null;
            TCComponentSignoff aSignoff = null;
            TCComponentTask aTask = null;
            for (int i = 0; i < tCount; i++) {
                ttnode = (SignoffTreeNode) anode.getChildAt(i);
                aSignoff = ttnode != null ? ttnode.getSignoff() : null;
                if (aSignoff != null) {
                    aTask = ttnode.getTask();
                    boolean detached = false;
                    //detach the signoff from its task and delete it
                    try {
                        aTask.remove("signoff_attachments", aSignoff);
                        detached = true;
                        aSignoff.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!detached) {
                            kept.add(ttnode);
                        }
                    }
                }
            }
        }

        // Children are removed even when the node is not an address list; then only the kept ones
        // are added back. Example: three children where the second detach fails leaves one child,
        // so performRemoveSignoff keeps the group node.
        anode.removeAllChildren();
        for (SignoffTreeNode k : kept) {
            anode.add(k);
        }
        model.nodeStructureChanged(anode);
    }


    private void removeResourcePoolSignoff(SignoffTreeNode anode) {
        // Same steps as removeAddressListSignoff, for pool group nodes.
        Object aObj = anode.getUserObject();
        Vector<SignoffTreeNode> kept = new Vector<SignoffTreeNode>();
        if (aObj instanceof TCComponentResourcePool) {
            int tCount = anode.getChildCount();
            SignoffTreeNode ttnode = null;
            TCComponentSignoff aSignoff = null;
            TCComponentTask aTask = null;
            for (int i = 0; i < tCount; i++) {
                ttnode = (SignoffTreeNode) anode.getChildAt(i);
                aSignoff = ttnode != null ? ttnode.getSignoff() : null;
                if (aSignoff != null) {
                    aTask = ttnode.getTask();
                    boolean detached = false;
                    //detach the signoff from its task and delete it
                    try {
                        aTask.remove("signoff_attachments", aSignoff);
                        detached = true;
                        aSignoff.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!detached) {
                            kept.add(ttnode);
                        }
                    }
                }
            }
        }

        anode.removeAllChildren();
        for (SignoffTreeNode k : kept) {
            anode.add(k);
        }
        model.nodeStructureChanged(anode);
    }


    private void removeSignoffFromOtherNodes(TCComponentSignoff aSignoff) {
        //remove from adhoc->user node
        if (userNode.getChildCount() > 0) {
            Enumeration<?> childNodes = userNode.depthFirstEnumeration();
            SignoffTreeNode aSignoffNode = null;
            TCComponentSignoff tcSignoff = null;
            while (childNodes.hasMoreElements()) {
                aSignoffNode = (SignoffTreeNode) childNodes.nextElement();
                if (aSignoffNode != null && aSignoffNode.isLeaf()) {
                    tcSignoff = aSignoffNode.getSignoff();
                    if (tcSignoff != null) {
                        if (aSignoff.toString().compareTo(tcSignoff.toString()) == 0) {
                            removeTreeNode(aSignoffNode);
                            return;
                        }
                    }
                }
            }
        }

        //remove from address list node
        if (addressListNode.getChildCount() > 0) {
            Enumeration<?> childNodes = addressListNode.depthFirstEnumeration();
            SignoffTreeNode aSignoffNode = null;
            TCComponentSignoff tcSignoff = null;
            while (childNodes.hasMoreElements()) {
                aSignoffNode = (SignoffTreeNode) childNodes.nextElement();
                if (aSignoffNode != null && aSignoffNode.isLeaf()) {
                    tcSignoff = aSignoffNode.getSignoff();
                    if (tcSignoff != null) {
                        if (aSignoff.toString().compareTo(tcSignoff.toString()) == 0) {
                            removeTreeNode(aSignoffNode);
                            return;
                        }
                    }
                }
            }
        }
        else {
            return;
        }
    }


    public void performModifySignoff(final SignoffTreeNode modifyNode,
                                     final TCComponent newComp, final boolean decision_required) {
        // A null replacement returns before anything is queued.
        if (newComp == null)
            return;

        //replace the member of the selected node
        session.queueOperation(new AbstractAIFOperation(registry.getString("modifying") + " "
                + modifyNode + " ...") {

            // Validation happens inside modifySignoff, and afterTreeChangeAction runs afterwards
            // even when that validation rejected the change.
            public void executeOperation() throws Exception {
                modifySignoff(modifyNode, newComp, decision_required);
                afterTreeChangeAction();
            }
        });
    }


    /**
     * Modify a signoff node or an address list node.
     */
    private void modifySignoff(SignoffTreeNode modifyNode,
                               TCComponent targetObj,
                               boolean decision_required) {
        // Steps: validate, choose the node's task or else this tree's task, detach the old signoff
        // or clear an address-list group, create new signoffs typed by the parent, then update the
        // node in place.
        boolean isRequired = false;

        TCComponentSignoff aSignoff = modifyNode != null ? modifyNode.getSignoff() : null;

        Object newObj = targetObj;

        // validate before changing anything
        if (isValidateModifyAction(modifyNode, targetObj)) {
            TCComponentTask theTask = modifyNode.getTask() == null ? task : modifyNode.getTask();

            if (aSignoff != null) {
                try {
                    // The unmodifiable decision flag is read before the detach so it can be put on
                    // the replacement at the end; a failure here stops before anything changes.
                    if (aSignoff.isDecisionRequiredUnModifiable()) {
                        isRequired = true;
                    }
                    //detach the old signoff from the task
                    theTask.remove("signoff_attachments", aSignoff);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            else {
                // A node without a signoff is treated as an address-list group, so its member
                // signoffs are deleted.
                removeAddressListSignoff(modifyNode);
            }

            // The origin type comes from the node's parent, so a profile slot stays a profile
            // signoff and a user entry stays ad hoc.
            TCComponentSignoff[] newSigs = createSignoffs(theTask, (SignoffTreeNode) modifyNode.getParent(), targetObj, decision_required);

            // By this point the old signoff is already detached, so when nothing was created the
            // node is removed rather than left showing it.
            if (newSigs == null) {
                removeTreeNode(modifyNode);
                return;
            }

            int len = newSigs.length;
            // A new address list gets its member signoffs as children of the modified node, and
            // the node's user object becomes the list itself.
            if (targetObj instanceof TCComponentAliasList) {
                ImageIcon memberIcon = null;
                TaskSignoff tSignoff = null;
                SignoffTreeNode signoffNode = null;
                for (int j = 0; j < len; j++) {
                    memberIcon = getMemberIcon(newSigs[j]);

                    tSignoff = new TaskSignoff(theTask, newSigs[j], 1);
                    signoffNode = new SignoffTreeNode(tSignoff, false, memberIcon);
                    signoffNode.setValidActions(false, false, true, true, false, false);
                    signoffNode.setParentName(modifyNode.getParentName());

                    addTreeNode(signoffNode, modifyNode);
                }
            }
            else {
                // For any other target only newSigs[0] is used, wrapped with the node's existing
                // type and given the icon of the new target.
                newObj = new TaskSignoff(theTask, newSigs[0], modifyNode.getType());
                modifyNode.setIcon(getMemberIcon(targetObj));
            }

            modifyNode.setUserObject(newObj);
            model.nodeChanged(modifyNode);

            // Reselecting after clearSelection makes selection listeners see the changed node
            // again.
            TreePath path = getPathForNode(modifyNode);
            if (isCollapsed(path))
                expandPath(path);
            clearSelection();
            setSelectionPath(path);

            // Puts the unmodifiable decision flag back on the replacement signoff when the old one
            // had it.
            if (isRequired) {
                try {
                    modifyNode.getSignoff().setDecisionRequiredUnmodifiable();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

    }


    private ImageIcon getMemberIcon(TCComponent theTarget) {
        // A signoff is shown by its member's kind; a failed member read is ignored, and unknown
        // kinds give a null icon.
        ImageIcon icon = null;
        if (theTarget instanceof TCComponentGroupMember) {
            icon = userIcon;
        }
        else if (theTarget instanceof TCComponentResourcePool) {
            icon = resourcePoolIcon;
        }
        else if (theTarget instanceof TCComponentProfile) {
            icon = profileIcon;
        }
        else if (theTarget instanceof TCComponentAliasList) {
            icon = addressListIcon;
        }
        else if (theTarget instanceof TCComponentSignoff) {
            try {
                TCComponent cmp = ((TCComponentSignoff) theTarget).getMember();
                if (cmp instanceof TCComponentGroupMember) {
                    icon = userIcon;
                }
                else if (cmp instanceof TCComponentResourcePool) {
                    icon = resourcePoolIcon;
                }
            } catch (Exception e) {
            }
        }

        return icon;

    }


    public boolean isPreferenceSettingTrue(String pref, String value) {
        // Compares case-insensitively, so "on" matches "ON"; it is false when there is no session
        // or either string is null.
        boolean retBool = false;
        if (session != null) {
            String prefVal = session.getPreferenceService().getStringValue(pref);
            retBool = (prefVal != null && value != null && prefVal.equalsIgnoreCase(value));
        }
        return retBool;
    }


    public static boolean isAccessableSignoff(TCComponentSignoff theSignoff) {
        // Reads the logical user_access property; false for a null signoff or a failed read.
        boolean status = false;

        try {
            if (theSignoff != null) {
                status = theSignoff.getTCProperty("user_access").getLogicalValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }


    public boolean isAllProfilesDone() {
        // Counts a profile as incomplete when it needs more signoffs than its entry has children.
        // Example: 3 required with 2 children gives false; an entry with more children than
        // required still counts as done.
        boolean complete = true;

        int pCount = profileNode.getChildCount();
        SignoffTreeNode pnode = null;
        TCComponentProfile profile = null;
        try {
            for (int i = 0; i < pCount; i++) {
                pnode = (SignoffTreeNode) profileNode.getChildAt(i);
                profile = pnode.getProfile();
                if (profile != null) {
                    if (profile.getNumberToSignoff() > pnode.getChildCount()) {
                        complete = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return complete;
    }


    public static boolean isTaskStarted(TCComponentTask theTask) {
        // Any failure reading the state gives false.
        boolean blDone = false;

        try {
            blDone = theTask.getState() == TCTaskState.STARTED;
        } catch (Exception e) {
        }

        return blDone;
    }


    /**
     * Hook called on the operation thread after add, modify and type change, but not after remove;
     * empty here.
     */
    protected void afterTreeChangeAction() {

    }


    public boolean isValidateAddAction(SignoffTreeNode parentNode, TCComponent newComponent) {
        // Checks run in order: duplicate member, then profile capacity, then profile membership.
        // Each check posts its own error. Example: a profile needing 2 with 2 children already
        // posts canNotAddMore; an exception keeps the result reached so far.
        boolean success = true;

        success = !isMemberSignoffExist(parentNode, newComponent);

        //if merge to profile then check valid profile member
        try {
            if (success) {
                TCComponentProfile profile = parentNode.getProfile();
                if (profile != null && profile.getNumberToSignoff() <= parentNode.getChildCount()) {
                    MessageBox.post(parent, registry.getString("canNotAddMore"),
                                    registry.getString("error.TITLE"), 1);
                    success = false;
                }
                else if (profile != null) {
                    success = isValidProfileMember(profile, newComponent);
                }
            }
        } catch (Exception e) {

        }

        return success;
    }


    /**
     * Checks whether the member already has a signoff on the task and
     * reports an error if so.
     */
    private boolean isMemberSignoffExist(SignoffTreeNode parentNode, TCComponent member) {
        // Pools are never treated as duplicates, and only group members are compared, by
        // reference, to the members of every valid signoff on the task field; other components
        // give false. The error is posted here, so callers do not post it again.
        boolean exist = false;
        if (member instanceof TCComponentResourcePool) {
            return false;
        }

        TCComponent tcc = null;
        try {
            TCComponentSignoff[] sigNodes = task.getValidSignoffs();

            for (TCComponentSignoff aSig : sigNodes) {
                tcc = aSig.getMember();

                if (member instanceof TCComponentGroupMember) {
                    if (tcc == member) {
                        exist = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }

        if (exist) {
            MessageBox.post(parent, registry.getString("memberExisting"),
                            registry.getString("error.TITLE"), 1);
        }

        return exist;
    }


    private boolean isProfileNodeComplete(SignoffTreeNode node) {
        // Needs an exact count. Example: 2 required and 3 children gives false here, while
        // isAllProfilesDone counts the same entry as done.
        SignoffTreeNode pNode = getProfileNode(node);
        TCComponentProfile nodeProfile = pNode == null ? null : pNode.getProfile();
        boolean blFinished = false;

        try {
            blFinished = nodeProfile != null ?
                    nodeProfile.getNumberToSignoff() == pNode.getChildCount() : false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return blFinished;
    }


    public boolean isProfilesComplete() {
        // True when profileNode is missing or not attached; otherwise each profile entry must be
        // complete, and the && stops calling isProfileNodeComplete after the first false.
        boolean blFinished = profileNode == null ? true : profileNode.getParent() == null;

        if (!blFinished) {
            int pCount = profileNode.getChildCount();
            blFinished = true;
            for (int i = 0; i < pCount; i++) {
                blFinished = blFinished && isProfileNodeComplete((SignoffTreeNode) profileNode.getChildAt(i));
            }
        }

        return blFinished;
    }


    private boolean isValidProfileMember(TCComponentProfile theProfile, TCComponent targetObj) {
        // A null profile or target posts the error and fails.
        boolean success = true;

        if (theProfile == null || targetObj == null) {
            MessageBox.post(parent, registry.getString("notValidProfileMember"),
                            registry.getString("error.TITLE"), 1);
            return false;
        }

        try {
            TCComponentGroup profileGroup = theProfile.getGroup();
            TCComponentRole profileRole = theProfile.getRole();
            TCComponentGroup[] profileSubgroups = null;

            // The allowed groups are the profile group plus its direct subgroups when subgroups
            // are allowed.
            Vector<TCComponent> groups = new Vector<TCComponent>();

            if (profileGroup != null) {
                groups.add(profileGroup);
                if (theProfile.isSubgroupAllowed()) {
                    profileSubgroups = profileGroup.getGroups();
                }
            }

            if (profileSubgroups != null) {
                for (int i = 0; i < profileSubgroups.length; i++)
                    groups.add(profileSubgroups[i]);
            }

            TCComponentGroup memberGroup = null;
            TCComponentRole memberRole = null;
            if (targetObj instanceof TCComponentGroupMember) {
                TCComponentGroupMember member = (TCComponentGroupMember) targetObj;
                memberGroup = member.getGroup();
                memberRole = member.getRole();

                // A null group or role on either side matches anything; otherwise the group must
                // be in the allowed set and the role must be the same object.
                success = (memberGroup == null || profileGroup == null || groups.contains(memberGroup))
                        && (memberRole == null || profileRole == null || profileRole == memberRole);

                //also accept members of nested subgroups
                if (profileGroup != null && theProfile.isSubgroupAllowed()) {
                    if (!success) {
                        success = memberGroup.getFullName().endsWith(profileGroup.getFullName());
                    }
                }
            }
            else if (targetObj instanceof TCComponentResourcePool) {
                TCComponentResourcePool rpool = (TCComponentResourcePool) targetObj;
                memberGroup = rpool.getGroup();
                memberRole = rpool.getRole();

                success = (memberGroup == null || profileGroup == null || groups.contains(memberGroup))
                        && (memberRole == null || profileRole == null || profileRole == memberRole);

                //also accept pools of nested subgroups
                if (profileGroup != null && memberGroup != null && theProfile.isSubgroupAllowed()) {
                    if (!success) {
                        success = memberGroup.getFullName().endsWith(profileGroup.getFullName());
                    }
                }
            }
            else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One error dialog covers every failed case reached here.
        if (!success) {
            MessageBox.post(parent, registry.getString("notValidProfileMember"),
                            registry.getString("error.TITLE"), 1);
        }

        return success;
    }


    public boolean isValidateModifyAction(SignoffTreeNode parentNode, TCComponent newComponent) {
        boolean success = true;

        // The duplicate check uses the node's parent; the profile membership check runs only when
        // the current signoff came from a profile, using the profile ancestor of the node.
        success = !isMemberSignoffExist((SignoffTreeNode) parentNode.getParent(), newComponent);

        //if merge to profile then check valid profile member
        if (success) {
            try {
                TCComponentSignoff aSignoff = parentNode.getSignoff();
                if (aSignoff != null && aSignoff.getOriginType() == TCSignoffOriginType.PROFILE) {
                    success = isValidProfileMember(getNodeProfile(parentNode), newComponent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }


    public String getToolTipText(MouseEvent event) {
        String str = null;

        TreeCellRenderer rdr = getCellRenderer();
        // Renderers of the RouteTaskTreeCellRender kind supply the tooltip themselves.
        if (rdr instanceof RouteTaskTreeCellRender) {
            str = ((RouteTaskTreeCellRender) rdr).getToolTipText(this, event);
        }
        else {
            Point p = event.getPoint();
            Rectangle bounds = getNodeBoundForPoint(p);
            SignoffTreeNode selectedNode = getNodeForPoint(p);

            if ((bounds != null) && (selectedNode != null)) {
                Font theFont = getFont();
                FontMetrics fm = getFontMetrics(theFont);

                // show the text as tool tip when it does not fit in the row
                if (bounds.width <= fm.stringWidth(selectedNode.toString()) + 16 + 4)
                {
                    str = selectedNode.toString();
                }
            }

        }

        return str;
    }


    public SignoffTreeNode getNodeForPoint(Point p) {
        //find tree node path at the point
        TreePath path = getPathForLocation(p.x, p.y);
        SignoffTreeNode selectedNode = null;
        if (path != null) {
            selectedNode = (SignoffTreeNode) path.getLastPathComponent();
        }
        return selectedNode;
    }


    public Rectangle getNodeBoundForPoint(Point p) {
        //find tree row at the point
        int row = getRowForLocation(p.x, p.y);
        Rectangle bounds = null;
        if (row >= 0) {
            bounds = getRowBounds(row);
        }

        return bounds;
    }


    private TCComponentSignoff[] getValidSignoffs(TCComponentTask aTask) {
        TCComponentSignoff[] validSignoffs = null;
        try {
            // Reads local-scope attachments of the kind passed as 4 and casts each one to a
            // signoff; an empty list or any failure gives null, which loadAdhocSignoffsTree treats
            // as nothing to show.
            TCComponent[] attchs = aTask.getAttachments(TCAttachmentScope.LOCAL, 4);
            int inxLen = attchs.length;
            if (inxLen > 0) {
                validSignoffs = new TCComponentSignoff[inxLen];
                for (int i = 0; i < inxLen; i++) {
                    validSignoffs[i] = (TCComponentSignoff) attchs[i];
                }
                return validSignoffs;
            }
        } catch (Exception e1) {
        }

        return validSignoffs;
    }


    public void hiliteSelTreeNode(TCComponentSignoff theSignoff) {
        // The signoff is looked up by its toString text through findNode, so a text match is
        // enough; the parent is expanded first so the path can be scrolled to and selected.
        if (theSignoff == null) {
            return;
        }

        SignoffTreeNode foundNode = findNode(theSignoff.toString());

        if (foundNode != null) {
            DefaultTreeModel model = (DefaultTreeModel) getModel();

            //need to expand parent
            SignoffTreeNode parentNode = (SignoffTreeNode) foundNode.getParent();
            if (parentNode != null) {
                TreePath path = getPathForNode(parentNode);
                if (isCollapsed(path))
                    expandPath(path);
            }

            TreeNode[] nodes = model.getPathToRoot(foundNode);
            TreePath path = new TreePath(nodes);
            scrollPathToVisible(path);

            setSelectionPath(path);

        }
    }


    public SignoffTreeNode findNode(String strNode) {
        // Searches from rootNode across all branches.
        return findNode(rootNode, strNode);
    }


    public SignoffTreeNode findNode(SignoffTreeNode parentNode, String nodeToFind) {
        SignoffTreeNode foundNode = null;

        Vector<SignoffTreeNode> allNodes = new Vector<SignoffTreeNode>();
        Vector<SignoffTreeNode> foundNodes = new Vector<SignoffTreeNode>();

        // A null start node or search string gives null.
        if (parentNode == null || nodeToFind == null)
            return null;

        getAllTreeNodes(parentNode, allNodes);

        // The search text is lowercased, trimmed and used as a wildcard pattern against each
        // node's lowercased text; among the matches, the first in preorder that holds a signoff
        // wins, so category and group nodes with matching text are skipped.
        WildcardStringMatcher atcMatcher = new WildcardStringMatcher(nodeToFind.toLowerCase().trim());
        for (int i = 0; i < allNodes.size(); i++) {
            Object oNode = allNodes.elementAt(i);
            if (oNode instanceof SignoffTreeNode) {
                SignoffTreeNode rtTreeNode = (SignoffTreeNode) oNode;
                String strNode = rtTreeNode.toString().toLowerCase().trim();
                if (strNode != null && atcMatcher.match(strNode)) {
                    foundNodes.addElement(rtTreeNode);
                }
            }
        }

        if (foundNodes.size() > 0) {
            SignoffTreeNode aNode = null;
            for (int i = 0; i < foundNodes.size(); i++) {
                aNode = foundNodes.elementAt(i);
                if (aNode != null && aNode.getSignoff() != null) {
                    foundNode = aNode;
                    break;
                }
            }
        }
        else {
            foundNode = null;
        }

        return foundNode;
    }


    protected void getAllTreeNodes(SignoffTreeNode theNode, Vector list) {
        if (theNode == null) {
            return;
        }

        // The start node is added only when the list is empty on entry, so recursive calls do not
        // add their own start node twice; nodes come out in preorder.
        if (list.size() == 0) {
            list.addElement(theNode);
        }

        int childCount = theNode.getChildCount();

        for (int i = 0; i < childCount; i++) {
            SignoffTreeNode atcNode = (SignoffTreeNode) theNode.getChildAt(i);
            list.addElement(atcNode);

            if (atcNode.getChildCount() > 0) {
                getAllTreeNodes(atcNode, list);
            }
        }
    }


    protected boolean isUserSignoff(TCComponentSignoff aSignoff) {
        // With no filter, or a filter of just one entry, every signoff is accepted; with two or
        // more, only those in the array, compared by identity. Example: a filter of [A, B] rejects
        // C even if C has the same text as A.
        int len = userSignoffs == null ? 0 : userSignoffs.length;

        boolean bl = true;

        if (userSignoffs != null && len > 1) {
            bl = false;
            for (int i = 0; i < len; i++) {
                if (userSignoffs[i] == aSignoff) {
                    return true;
                }
            }
        }

        return bl;
    }


    public SignoffTreeNode getRootNode() {
        // The root is created once and kept for the life of the tree; reloads change only its
        // children.
        return rootNode;
    }

}
