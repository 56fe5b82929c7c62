/*
 * Shows a tree of a class's attributes for the query builder and turns the selection in it into
 * query clause strings. createTree builds the tree with a tooltip override and one handler that
 * reacts to selection changes and double clicks. The shared field selectedTreeNode is written by
 * that handler and by the hint-path methods, and read by many methods, including
 * getSelectedAttrClause and expandTypedReferenceClass. buildTree sets a root class and queues
 * specializeAttributeTree, which appends relation, Referenced By and extra attribute nodes.
 * getSelectedNode joins the names along the selected path into the attribute clause that double
 * clicks and getSelectedAttrClause pass on.
 */
package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.pomclassattributetree.POMAttributeTree;
import com.teamcenter.rac.common.pomclassattributetree.POMClassAttributeTreeNode;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * The panel on which the class attribute tree appears.
 */
public class TCAttributeTreePanel extends TCTreePanel {

    /** The class tree node selected by the user. */
    private POMClassAttributeTreeNode selectedTreeNode;

    /**
     * Reference to the panel contaning this class attribute tree panel in the
     * query builder application.
     */
    private final AbstractQueryBuilderApplicationPanel qAppPanel;

    /**
     * Constructor for Application Panel.
     *
     * @param app
     *            the application containing this application panel.
     * @param resulttable
     *            the object to display the query results in.
     */
    public TCAttributeTreePanel(AbstractAIFUIApplication app,
            JTable resulttable, AbstractQueryBuilderApplicationPanel pp) {
        // The application and result table go to TCTreePanel. The given panel is kept for the
        // clause panel and button checks.
        super(app, resulttable);
        // The selection and mouse handlers call qAppPanel without a null check, so a panel must be
        // passed here.
        this.qAppPanel = pp;
    }

    /**
     * Constructor for Dialog.
     *
     * @param session
     *            TCSession object.
     * @param table
     *            the object to display the query results in.
     * @param r
     *            Registry object.
     */
    public TCAttributeTreePanel(TCSession session, JTable table,
            AbstractQueryBuilderApplicationPanel qAppPanel, Registry r) {
        // The dialog variant passes the session and registry straight to the superclass instead of
        // an application.
        super(session, table, r);
        this.qAppPanel = qAppPanel;
    }

    /**
     * Creates and returns a <code>JTree</code> object.
     */
    @Override
    public JTree createTree(TCSession session) {

        // 132096: option flags for the attribute tree
        final JTree tree = new POMAttributeTree(session, 132096) {

            // A tooltip appears only when the pointer is over a row whose node is a
            // POMClassAttributeTreeNode. A null return makes Swing show no tooltip.
            @Override
            public String getToolTipText(MouseEvent e) {
                String toolTip = null;
                // getPathForLocation returns null when the pointer is over empty space below or
                // beside the rows, which the next check handles.
                TreePath path = getPathForLocation(e.getX(),
                        e.getY());
                if (path != null) {
                    Object objCmp = path.getLastPathComponent();
                    if (objCmp != null
                            && objCmp instanceof POMClassAttributeTreeNode) {
                        POMClassAttributeTreeNode selectedNode =
                                (POMClassAttributeTreeNode) objCmp;
                        toolTip = getTooTipText(this, selectedNode);
                    }
                }
                return (toolTip == null ? null : toolTip);
            }
        };

        // Register component with tool tip manager so tooltips will work.
        ToolTipManager.sharedInstance().registerComponent(tree);
        // Single selection is required because selectedTreeNode holds one node, and
        // getSelectionPath is read elsewhere as the only selected path.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);

        // A non-positive row height makes the tree ask the renderer for each row's height, so rows
        // can differ in height.
        tree.setRowHeight(-1);

        // One handler object serves as both selection listener and mouse listener. Its
        // mouseClicked reads the selectedTreeNode that its valueChanged set when the press
        // selected the row.
        AttributeTreeEventHandler handler = new AttributeTreeEventHandler();
        tree.addTreeSelectionListener(handler);
        tree.addMouseListener(handler);
        return tree;
    }

    /**
     * Select the path specified by the user.
     *
     * @param nodeNames
     *            The names of the class attributes for the hint path.
     */
    public void selectSpecifiedPath(String[] nodeNames) {

        // The cast assumes containerTree is the POMAttributeTree built by createTree.
        DefaultTreeModel treeModel = (DefaultTreeModel) ((POMAttributeTree) containerTree)
                .getModel();
        treeModel.reload(); // Reload so the tree is up to date
        // The name search runs inside the queued operation. The listener below turns its result
        // into a visible selection once the operation ends.
        selectSpecifiedPathOp op = new selectSpecifiedPathOp(nodeNames);
        op.addOperationListener(new InterfaceAIFOperationListener() {

            @Override
            public void startOperation(String operationDescription) {
            }

            @Override
            public void endOperation() {
                POMAttributeTree tree = (POMAttributeTree) containerTree;
                // Expanding selected paths makes setSelectionPath also open every ancestor of the
                // found node.
                tree.setExpandsSelectedPaths(true);
                tree.validate();
                tree.repaint();
                // Now select the found node
                if (selectedTreeNode != null) {
                    // getPath gives the nodes from the root down to the found node, which is the
                    // form a TreePath needs.
                    TreeNode[] nodes = selectedTreeNode.getPath();
                    TreePath path = new TreePath(nodes);
                    tree.expandPath(path);
                    tree.validate();
                    tree.repaint();
                    tree.setSelectionPath(path);
                    tree.validate();
                    tree.repaint();
                    tree.scrollPathToVisible(path);
                    tree.validate();
                    tree.repaint();
                    // The ready status is set only in the branch where a node is present.
                    session.setReadyStatus();
                }
            }
        });
        // endOperation runs when the queued operation finishes, after the search has moved
        // selectedTreeNode.
        session.queueOperation(op);
    }

    /**
     * Applies the hint path in an operation and selects the found node.
     *
     * @param nodeNames
     *            The names of the class attributes for the hint path.
     * @param column2
     *            Referenced class for each node name, or null where no type
     *            is specified.
     * @param refByCodes
     *            Referenced By code for each node name, or an empty string.
     */
    public void setSpecifiedPath(String[] nodeNames, TCClass[] column2,
            String[] refByCodes) {
        // Unlike selectSpecifiedPathOp, this operation also retypes matched nodes, can rename
        // Referenced By nodes, and can rebuild the tree from currentClass.
        setSpecifiedPathOp op = new setSpecifiedPathOp(nodeNames, column2, refByCodes);

        op.addOperationListener(new InterfaceAIFOperationListener() {

            @Override
            public void startOperation(final String operationName) {
            }

            @Override
            public void endOperation() {
                POMAttributeTree tree = (POMAttributeTree) containerTree;
                tree.setExpandsSelectedPaths(true);
                DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                // The operation changed node classes and names directly on the nodes, so a reload
                // is needed before the tree draws them.
                treeModel.reload();
                tree.validate();
                tree.repaint();

                // Now setup the tree node selection.
                if (selectedTreeNode != null) {
                    final TreeNode[] nodes = selectedTreeNode.getPath();
                    TreePath path = new TreePath(nodes);
                    // The path is expanded only when it is collapsed, so an already open node is
                    // left as it is.
                    if (tree.isCollapsed(path)) {
                        tree.expandPath(path);
                        tree.validate();
                        tree.repaint();
                    }

                    // An existing selection is kept. The found node is selected only when nothing
                    // is selected yet.
                    if (tree.getSelectionCount() <= 0) {
                        tree.setSelectionPath(path);
                    }
                    tree.validate();
                    tree.repaint();
                    tree.scrollPathToVisible(path);
                    tree.repaint();
                }
                // The ready status is reset here whether or not a node was found.
                session.setReadyStatus();
            }
        });
        session.queueOperation(op);
    }

    /**
     * Applies the hint path directly: each found node gets its referenced
     * class and optional Referenced By code and is expanded.
     *
     * @param nodeNames
     *            The names of the class attributes for the hint path.
     * @param classes
     *            Referenced class for each node name, or null where no type
     *            is specified.
     * @param refByCodes
     *            Referenced By code for each node name, or an empty string.
     */
    public void setSpecifiedPath2(String[] nodeNames, TCClass[] classes,
            String[] refByCodes) {
        // Runs the same search as setSpecifiedPathOp on the caller's thread instead of in a queued
        // operation. Exceptions thrown while reading a node's name are caught and treated as no
        // match.
        POMAttributeTree tree = (POMAttributeTree) containerTree;
        selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                .getRoot();

        // Pass 0 searches the current tree. If any step fails, pass 1 rebuilds the root from
        // currentClass and searches again. For example, with names {"a","b"}, "a" is looked for
        // among the root's children and "b" among a's children; a missing "b" makes the step null,
        // and the second pass restarts from the new root.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < nodeNames.length; i++) {
                POMClassAttributeTreeNode theNode = null;
                // The model is read again at each step because expandSingleNode and
                // specializeAttributeTree change the children of matched nodes.
                DefaultTreeModel treeModel = (DefaultTreeModel) containerTree
                        .getModel();
                // At step i the children searched are those of the node matched at step i-1. Step
                // 0 searches the root's children.
                int childrenCount = treeModel.getChildCount(selectedTreeNode);

                for (int j = 0; j < childrenCount; j++) {
                    theNode = (POMClassAttributeTreeNode) treeModel.getChild(
                            selectedTreeNode, j);
                    TCAttribute attr = theNode.getTCAttribute();
                    TCClass tcClass = theNode.getTCClass();
                    try {
                        // Because && binds tighter than ||, a node matches when its attribute name
                        // or its class name equals the path name, ignoring case.
                        if (attr != null
                                && attr.getAttributeName().compareToIgnoreCase(nodeNames[i]) == 0
                                || tcClass != null
                                && tcClass.getClassName().compareToIgnoreCase(nodeNames[i]) == 0) {
                            // break keeps theNode at the match. Every other iteration ends by
                            // nulling it, so a scan without a match leaves null.
                            break;
                        }
                    } catch (Exception ex) {
                        // A node that cannot be read does not match
                    }
                    theNode = null;
                }
                // A matched node whose classes entry is null is neither retyped nor expanded, but
                // it still becomes the parent for the next step.
                if (theNode != null && classes[i] != null) {
                    theNode.setReferencedClass(classes[i]);
                    TCAttribute attr = theNode.getTCAttribute();
                    // refByCodes[i] must not be null when classes[i] is set. An empty code keeps
                    // the attribute's name. Any other code replaces both the name and the display
                    // name, and getSelectedNode then uses the new name.
                    if (refByCodes[i].length() > 0) {
                        attr.setAttributeName(refByCodes[i]);
                        attr.setAttributeDisplayName(refByCodes[i]);
                    }
                    // The node is expanded under the current modes, and specializeAttributeTree
                    // then appends relation and Referenced By nodes for its new referenced class.
                    tree.expandSingleNode(theNode, getClassAttributeMode(),
                            getAttributeNameMode());
                    specializeAttributeTree(theNode, theNode.getReferencedClass());
                }
                // A null here means the path broke at step i. The loop stops and the outer loop
                // decides whether to retry.
                selectedTreeNode = theNode;
                if (selectedTreeNode == null) {
                    break;
                }
            }
            // A non-null node after the inner loop means every name matched, so no second pass is
            // made.
            if (selectedTreeNode != null) {
                break;
            }
            // The rebuild happens only after the first pass. A failed second pass falls through to
            // the root fallback below.
            if (pass == 0) {
                // Nothing found: retry with the current class as root
                setClassAttributeModeNoOp(true);
                // The cast assumes currentClass holds a TCClass. Class attribute mode is switched
                // on without running its operation, so the rebuild uses the new mode.
                tree.setRootDirectly((TCClass) currentClass,
                        getClassAttributeMode(), getAttributeNameMode());
                selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel().getRoot();
                // The new root is specialized before pass 1 searches it, so relation and
                // Referenced By children can also match names.
                specializeAttributeTree(selectedTreeNode, (TCClass) currentClass);
            }
        }
        // None found, reset to root
        if (selectedTreeNode == null) {
            // When no full path was found, the root becomes the node the later selection code
            // uses.
            selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                    .getRoot();
        }
        // The reload after this picks up the children that expansion and specialization added
        // directly to the nodes.
        tree.setExpandsSelectedPaths(true);
        ((DefaultTreeModel) tree.getModel()).reload();
        tree.validate();
        tree.repaint();
    }

    /**
     * Select the path specified by the user.
     *
     * @param nodeNames
     *            The names of the class attributes for the hint path.
     * @param classes
     *            Referenced class for each node name, or null where no type
     *            is specified.
     */
    public void selectSpecifiedPath2(String[] nodeNames, TCClass[] classes) {
        // Walks the tree by name like setSpecifiedPath2, but makes no second pass, changes no
        // nodes, and can also require a matching referenced class.
        POMAttributeTree tree = (POMAttributeTree) containerTree;
        selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                .getRoot();

        for (int i = 0; i < nodeNames.length; i++) {
            POMClassAttributeTreeNode theNode = null;
            DefaultTreeModel treeModel = (DefaultTreeModel) containerTree.getModel();
            int childrenCount = treeModel.getChildCount(selectedTreeNode);

            for (int j = 0; j < childrenCount; j++) {
                theNode = (POMClassAttributeTreeNode) treeModel.getChild(selectedTreeNode, j);
                TCAttribute attr = theNode.getTCAttribute();
                TCClass tcClass = theNode.getTCClass();
                try {
                    // A node whose attribute name matches is accepted unless a class was given and
                    // the node's referenced class compares unequal. Any other node matches only by
                    // class name. For example, with classes[i] set, a same-named sibling with
                    // another referenced class is skipped and the scan goes on to later siblings.
                    boolean mismatch;
                    if (attr != null
                            && attr.getAttributeName().compareToIgnoreCase(nodeNames[i]) == 0) {
                        // Same attribute name: a given referenced class must match too
                        mismatch = classes[i] != null
                                && theNode.getReferencedClass().compareTo(classes[i]) != 0;
                    } else {
                        mismatch = tcClass == null
                                || tcClass.getClassName().compareToIgnoreCase(nodeNames[i]) != 0;
                    }
                    if (!mismatch) {
                        break;
                    }
                } catch (Exception ex) {
                    // A node that cannot be compared does not match
                }
                theNode = null;
            }
            selectedTreeNode = theNode;
            if (selectedTreeNode == null) {
                break;
            }
        }
        // None found, reset to root
        if (selectedTreeNode == null) {
            selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                    .getRoot();
        }
        // Selection itself is deferred to the queued operation below. Here the tree is only set to
        // expand selected paths and is redrawn.
        tree.setExpandsSelectedPaths(true);
        tree.validate();
        tree.repaint();
        if (selectedTreeNode != null) {
            // Queuing places the selection after operations already queued on the session.
            // invokeLater then moves the tree changes onto the Swing event thread, whichever
            // thread runs the operation.
            session.queueOperation(new AbstractAIFOperation() {
                @Override
                public void executeOperation() throws Exception {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            POMAttributeTree tree = (POMAttributeTree) containerTree;
                            // selectedTreeNode is read when the runnable runs, not when it was
                            // queued, so a selection change in between changes the node that gets
                            // selected.
                            TreePath path = new TreePath(selectedTreeNode.getPath());
                            tree.setSelectionPath(path);
                            tree.scrollPathToVisible(path);
                            session.setReadyStatus();
                        }
                    });
                }
            });
        }
    }

    /**
     * Called for a typed reference class attribute node.
     *
     * @param refClass
     *            TCClass object.
     */
    @Override
    public void setReferencedClass(TCClass refClass) {
        // A selection is required. getSelectionPath returns null when nothing is selected, and
        // reading its last component would then throw.
        POMAttributeTree tree = (POMAttributeTree) containerTree;
        TreePath path = tree.getSelectionPath();
        selectedTreeNode = (POMClassAttributeTreeNode) path.getLastPathComponent();
        // The chosen class is stored on the node first. The queued operation reads it back through
        // getReferencedClass to specialize the subtree.
        selectedTreeNode.setReferencedClass(refClass);

        tree.expandUntypedReferencedNode(selectedTreeNode,
                getClassAttributeMode(), getAttributeNameMode());

        // The operation text is the registry's build message followed by the class's string form.
        AbstractAIFOperation op = new AbstractAIFOperation(appReg.getString(
                "builTree.MESSAGE") + refClass.toString()) {
            @Override
            public void executeOperation() throws Exception {

                // The node is read from the shared field when the operation runs, so it is
                // whatever node is selected at that time.
                specializeAttributeTree(selectedTreeNode, selectedTreeNode.getReferencedClass());
                session.setReadyStatus();
            }
        };
        session.queueOperation(op);

        op.addOperationListener(new InterfaceAIFOperationListener() {

            @Override
            public void startOperation(final String operationName) {
            }

            @Override
            public void endOperation() {
                POMAttributeTree tree = (POMAttributeTree) containerTree;
                final DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                // Reloading shows the relation and Referenced By nodes that
                // specializeAttributeTree added under the node.
                treeModel.reload();
                // Now setup the tree node selection.
                TreeNode[] nodes = selectedTreeNode.getPath();
                // The path is rebuilt from the node's ancestors because a reload can clear the
                // tree's expanded state.
                TreePath path = new TreePath(nodes);
                if (tree.isCollapsed(path)) {
                    tree.expandPath(path);
                }

                // As in setSpecifiedPath, a selection that is already present is left in place.
                if (tree.getSelectionCount() <= 0) {
                    tree.setSelectionPath(path);
                }
                tree.validate();
                tree.repaint();
                session.setReadyStatus();
            }
        });
    }

    /**
     * Called for a untyped reference class attribute node.
     *
     * @param refClass
     *            TCClass object.
     * @param refAttribute
     *            TCAttribute object.
     */
    public void setReferencedByAttribute(TCClass refClass,
            TCAttribute refAttribute) {
        // Assumes a node is selected and that its user object is a TCAttribute.
        selectedTreeNode = (POMClassAttributeTreeNode) ((POMAttributeTree) this.containerTree).getSelectionPath().getLastPathComponent();
        TCAttribute attribute = (TCAttribute) selectedTreeNode.getUserObject();
        // Renaming the node's own attribute changes its label and the name getSelectedNode writes
        // into the clause.
        attribute.setAttributeDisplayName(refAttribute.getAttributeDisplayName());
        attribute.setAttributeName(refAttribute.getAttributeName());
        // After the rename, the node is typed, expanded and specialized exactly as a typed
        // reference would be.
        this.setReferencedClass(refClass);
    }

    /**
     * Specialize the attribute tree node with refrenced class.
     *
     * @param rootNode
     *            POMClassAttributeTreeNode object.
     * @param currentClass
     *            TCClass object.
     */
    public void specializeAttributeTree(POMClassAttributeTreeNode rootNode,
            TCClass currentClass) {
        // Only a TCException is caught and shown in a message box. Other runtime exceptions reach
        // the caller.
        try {
            DefaultTreeModel treeModel = (DefaultTreeModel) containerTree.getModel();
            // The count is taken before any nodes are added, so the reset loop touches only the
            // children that already existed.
            int toplevelChildren = treeModel.getChildCount(rootNode);

            // Reset each child's referenced class to the logical referenced
            // class of its attribute.
            for (int i = 0; i < toplevelChildren; i++) {
                POMClassAttributeTreeNode topLevelNode = (POMClassAttributeTreeNode) treeModel
                        .getChild(rootNode, i);
                // Each existing child's referenced class goes back to its attribute's logical
                // referenced class, which drops a class chosen earlier through setReferencedClass.
                // Every child must carry a TCAttribute.
                topLevelNode.setReferencedClass(topLevelNode.getTCAttribute().getAttributeLogicalReferencedClass());
            }
            // ICS classes only get the reset. No relation, Referenced By or extra nodes are added
            // for them.
            if (!(currentClass instanceof TCICSClass)) {

                String primaryType = null;
                // If the primary type lookup fails, the error is logged and the class name is used
                // as the type name.
                try {
                    primaryType = session.getTypeService()
                            .findPrimaryTypeByClass(currentClass.getClassName())
                            .getTypeName();
                } catch (Exception ee) {
                    Logger logger = Logger.getLogger(TCAttributeTreePanel.class);
                    logger.error(ee.getLocalizedMessage(), ee);
                }
                if (primaryType == null) primaryType = currentClass.getClassName();

                // Add primary type relation types to the newly specialized node

                TCComponentType tcComponentType = session.getTypeService()
                        .getTypeComponent(primaryType);
                // Each relation type of the primary type becomes a child node of attribute type
                // 2015. These nodes are appended after the existing children and never replace
                // them.
                TCComponentType[] relationTypes = tcComponentType
                        .getRelationTypes();
                TCTextService textService = session.getTextService();

                for (int i = 0; i < relationTypes.length; i++) {
                    // The text service is asked for the display name of the final relation name,
                    // including the renamed form.
                    String relName = relationTypes[i].getTypeName();
                    //when master object is item revision, the relation name is item_master_rev
                    if (relName.equals("IMAN_master_form") && isChildOfItemRevision(currentClass)) {
                        // When currentClass is ItemRevision or one of its subclasses, the
                        // IMAN_master_form relation is shown under the name IMAN_master_form_rev.
                        relName = "IMAN_master_form_rev";
                    }
                    // The display name comes from the text service for relName. The numbers after
                    // it are passed to TCAttribute as they stand.
                    TCAttribute relationship = new TCAttribute(currentClass, relName, 
                            textService.getTextValue(relName),
                            2015, 0, null, null, -1,0);
                    DefaultMutableTreeNode relNode = new POMClassAttributeTreeNode(relationship);
                    // With real names off, a relation node switches to display names only when it
                    // has a non-empty display name. Otherwise it keeps the node's default mode.
                    if(!realNameFlag) { 
                        String disname  = relationship.getAttributeDisplayName();
                        if(disname != null && disname.length() > 0) { 
                            ((POMClassAttributeTreeNode)relNode).setRealNameMode(false);
                        }
                    }
                    rootNode.add(relNode);
                }

                // The puid node appears only when the puid_in debug flag is on.
                if (Debug.isOn("puid_in")) {
                    TCAttribute puidAttr = new TCAttribute(currentClass, "puid",
                            textService.getTextValue("puid"),
                            2005, 0, null, null,
                            1, 0);
                    DefaultMutableTreeNode puidNode = new POMClassAttributeTreeNode(puidAttr);
                    rootNode.add(puidNode);
                }

                // Add Referenced By node
                String REFB_STR = appReg.getString("referencedByNode.NAME",
                        "Referenced By");

                // Every non-ICS specialization gets a Referenced By node of type 32767.
                // getSelectedNode, getTooTipText and both event handlers test for this type.
                TCAttribute referenced_by = new TCAttribute(currentClass,
                        "referenced_by", REFB_STR, 32767, 0,
                        null, null, 1, 0);
                POMClassAttributeTreeNode refByNode = new POMClassAttributeTreeNode(
                        referenced_by);
                // Unlike the other added nodes, this one follows realNameFlag in both directions.
                refByNode.setRealNameMode(realNameFlag);
                rootNode.add(refByNode);

                // Add the full-text keyword node for workspace objects
                if (rootNode.isRoot() && session.getClassService().find("WorkspaceObject").isDescendant(currentClass)) {
                    // This node is added only on the tree root, and only when the class service's
                    // WorkspaceObject class reports currentClass through isDescendant.
                    TCAttribute keywordsAttr = new TCAttribute(currentClass,
                            "tc_fts_keyword",
                            textService.getTextValue("tc_fts_keyword"),
                            2008, 0, null, null,
                            1, 0);
                    POMClassAttributeTreeNode keywordsNode = new POMClassAttributeTreeNode(keywordsAttr);
                    if(!realNameFlag) keywordsNode.setRealNameMode(false);
                    rootNode.add(keywordsNode);
                }
                // Add the extra item revision attributes
                if (rootNode.isRoot() && session.getClassService().find("ItemRevision").isDescendant(currentClass)) {
                    // Under the same root-only condition for ItemRevision, three type 2008 nodes
                    // are added, followed by seven type 2003 nodes.
                    String[] charNames = { "target_item_id",
                            "vis_structure_context_name", "find_parts" };
                    for (int i = 0; i < charNames.length; i++) {
                        TCAttribute charAttr = new TCAttribute(currentClass,
                                charNames[i],
                                textService.getTextValue(charNames[i]),
                                2008, 0, null, null,
                                1, 0);
                        POMClassAttributeTreeNode charNode = new POMClassAttributeTreeNode(charAttr);
                        if(!realNameFlag) charNode.setRealNameMode(false);
                        rootNode.add(charNode);
                    }

                    String[] intNames = { "proximity_dist", "x_min", "y_min", "z_min",
                            "x_max", "y_max", "z_max" };
                    for (int i = 0; i < intNames.length; i++) {
                        TCAttribute intAttr = new TCAttribute(currentClass,
                                intNames[i],
                                textService.getTextValue(intNames[i]),
                                2003, 0, null, null,
                                1, 0);
                        POMClassAttributeTreeNode intNode = new POMClassAttributeTreeNode(intAttr);
                        if(!realNameFlag) intNode.setRealNameMode(false);
                        rootNode.add(intNode);
                    }
                }
            }
            // One reload after all the additions makes the tree pick up the structure changes that
            // were made directly on the nodes.
            treeModel.reload();
            containerTree.validate();
            containerTree.repaint();
        } catch (TCException exception) {
            MessageBox.post(exception);
        }
    }

    /**
     * Returns true when the class, or any class reached through getSuperClass up to null, is named
     * ItemRevision. A TCException is printed, and the method then returns false.
     */
    private boolean isChildOfItemRevision(TCClass tcClass) {
        boolean foundFlag = false;
        try {
            if (tcClass != null) {
                if (tcClass.getClassName().equals("ItemRevision")) {
                    return true;
                }
            }
        } catch (TCException ex) {
            ex.printStackTrace();
        }
        if (!foundFlag) {
            try {
                TCClass superClass = tcClass.getSuperClass();
                if (superClass == null) return foundFlag;
                while (superClass != null) {
                    if (superClass.getClassName().equals("ItemRevision")) return true;
                    superClass = superClass.getSuperClass();
                }
            } catch (TCException ex) {
                ex.printStackTrace();
            }
        }
        return foundFlag;
    }

    /**
     * Build tree with specified class is root, then reference class
     *
     * @param rootObject
     *            TCClass object.
     */
    @Override
    void buildTree(Object rootObject) {

        // A null root leaves a tree with one node labelled by an empty string.
        if (rootObject == null) {
            POMClassAttributeTreeNode rootNode = new POMClassAttributeTreeNode("");
            containerTree.setModel(new DefaultTreeModel(rootNode));

        } else {

            // Make a root node for the tree
            final TCClass tcClass = (TCClass) rootObject;
            
            ((POMAttributeTree)containerTree).setRoot(tcClass, allAttrsFlag, realNameFlag);

            // The root is read after setRoot because setRoot replaces the model.
            final POMClassAttributeTreeNode rootNode = (POMClassAttributeTreeNode)
                    ((DefaultTreeModel)containerTree.getModel()).getRoot();

            // Specialization is queued, so the plain attribute nodes show at once and the relation
            // and Referenced By nodes appear when the operation runs.
            AbstractAIFOperation op = new AbstractAIFOperation(
                    appReg.getString("builTree.MESSAGE") + tcClass.toString()) {
                @Override
                public void executeOperation() throws Exception {
                    specializeAttributeTree(rootNode,
                            tcClass);
                    session.setReadyStatus();
                }
            };
            session.queueOperation(op);
            
        }

    }

    /**
     * Return an attribute clause built by the path from root node to given tree
     * node.
     *
     * @return An array of Strings containing the expressions used in the query.
     */
    @SuppressWarnings("null")
    public Object[] getSelectedAttrClause() {
        // Returns null when nothing or only the root is selected. getSelectedNode has already
        // shown the message in that case.
        Object[] clause = null;
        String attrClause = getSelectedNode();
        if (attrClause == null) {
            return null;
        }
        // selectedTreeNode is assumed to match the current selection, which the selection handler
        // keeps in step, and to hold a TCAttribute.
        TCAttribute treeNodeAttr = (TCAttribute) selectedTreeNode
                .getUserObject();
        int selectedAttrType = treeNodeAttr.getAttributeType();
        final String treeNodeDisplayName = treeNodeAttr.getAttributeDisplayName();
        final TCClass attrclass = treeNodeAttr.getAttributeClass();
        String displayName = treeNodeDisplayName;
        // Attributes of ICS classes get the class's string form in front of their display name.
        if (attrclass instanceof TCICSClass) {
        	TCICSClass icsclass = (TCICSClass) attrclass;
        	displayName = icsclass.toString() + " " + treeNodeDisplayName;
        }
        // The clause has six entries: connector, path clause, attribute name, display name,
        // operator and an empty value. The types listed get an IS_NULL test with empty name and
        // display name. All other types get an equality test on the attribute.
        switch (selectedAttrType) {
        case 2009:
        case 2010:
        case 2011:
        case 2014:
        case 2015:
        case 32767:
            clause = new Object[] {"AND", attrClause, "",
                    "", "IS_NULL", "" };
            break;
        default:
            clause = new Object[] {"AND", attrClause,
                    treeNodeAttr.getAttributeName(), displayName, "=", ""};
            break;
        }
        return clause;
    }

    /**
     * Expands one typed reference node.
     */
    private void expandTypedReferenceClass() {
        // Runs as a session operation. When the logical referenced class has subclasses, the user
        // picks one in a dialog. Otherwise the node is expanded in place and specialized.
        session.queueOperation(new AbstractAIFOperation(appReg
                .getString("expandTypeRefMsg")) {
            @Override
            public void executeOperation() throws Exception {
                TCAttribute nodeAttribute = (TCAttribute) selectedTreeNode
                        .getUserObject();
                final TCClass typedClass = nodeAttribute.getAttributeLogicalReferencedClass();
                // A null or empty subclass array both lead to direct expansion.
                TCClass[] subClasses = typedClass.getSubClasses();
                if ((subClasses != null) && (subClasses.length > 0)) {
                    showClassTreeDialog(nodeAttribute);
                } else {
                    POMAttributeTree tree = (POMAttributeTree) containerTree;

                    // This expansion passes the allAttrsFlag and realNameFlag fields, where other
                    // callers pass getClassAttributeMode() and getAttributeNameMode().
                    tree.expandUntypedReferencedNode(selectedTreeNode,
                            allAttrsFlag, realNameFlag);
                    AbstractAIFOperation reltypeop = new AbstractAIFOperation(
                            appReg.getString("builTree.MESSAGE")
                            + typedClass.toString()) {

                        @Override
                        public void executeOperation() throws Exception {
                            specializeAttributeTree(selectedTreeNode,
                                    typedClass);
                            session.setReadyStatus();

                        }

                    };
                    // The specialization is queued from inside the running operation. The listener
                    // added next handles selection after it ends.
                    session.queueOperation(reltypeop);

                    reltypeop.addOperationListener(new InterfaceAIFOperationListener() {

                        @Override
                        public void startOperation(final String operationName) {
                        }
                        @Override
                        public void endOperation() {
                            POMAttributeTree tree = (POMAttributeTree) containerTree;
                            final DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
                            treeModel.reload();
                            // Now setup the tree node selection.
                            TreeNode[] nodes = selectedTreeNode.getPath();
                            TreePath path = new TreePath(nodes);
                            // Here the node is selected before it is expanded, and only when
                            // nothing is selected.
                            if (tree.getSelectionCount() <= 0) {
                                tree.setSelectionPath(path);
                            }
                            if (tree.isCollapsed(path)) {
                                tree.expandPath(path);
                            }
                            tree.validate();
                            tree.repaint();
                            session.setReadyStatus();

                        }
                    });
                    session.setReadyStatus();
                }

            }
        });

    }

    @Override
    public String getSelectedNode() {
        // No selection and a selection of the root alone both post the same message and return
        // null.
        if (containerTree.getSelectionCount() <= 0) {
            MessageBox.post(appReg.getString("nothingSelected.MESSAGE"), appReg
                    .getString("nothingSelected.MESSAGE.TITLE"), MessageBox.INFORMATION);
            return null;
        }
        TreePath selectionPath = containerTree.getSelectionPath();
        Object[] treePathArray = selectionPath.getPath();
        // Check whether the root node is selected
        if (treePathArray.length <= 1) {
            MessageBox.post(appReg.getString("nothingSelected.MESSAGE"), appReg
                    .getString("nothingSelected.MESSAGE.TITLE"), MessageBox.INFORMATION);
            return null;

        } else {
            TCClass tcClass = null;
            String attributeClause = "";
            POMClassAttributeTreeNode treeNode = null;
            TCAttribute treeNodeAttr = null;
            // Index 0, the root, adds nothing. Index 1 adds its name with no leading dot, and each
            // deeper node adds a dot first. For example, root > a > b gives "a.b".
            for (int index = 0; index < treePathArray.length; index++) {
                // No "." for the first layer
                if (index != 0) {
                    if (index != 1) { // Avoid root name
                        attributeClause += ".";
                    }
                    treeNode = (POMClassAttributeTreeNode) treePathArray[index];
                    treeNodeAttr = treeNode.getTCAttribute();
                    int attrbuteType = treeNodeAttr.getAttributeType();
                    switch (attrbuteType) {
					case 2009:
					case 2010:
					case 2011:
					case 2014:
					case 2015:
					case 32767:
						// The reference types shown take a class prefix only in some cases. Types
						// 2014, 2015 and 32767 always take it. Types 2010 and 2011 take it when
						// not the last node. Type 2009 takes it when not last and its referenced
						// class object is not the logical one. A type 2010 node "ref" with a class
						// printing "C" followed by "x" gives "C:ref.x", but "ref" alone when it is
						// last.
						tcClass = treeNode.getReferencedClass();
						String className = null;						
						if (tcClass != null) {
							if (attrbuteType == 2014
									|| attrbuteType == 2015
									|| attrbuteType == 32767
									|| ((attrbuteType == 2010 
											|| attrbuteType == 2011)
											&& index + 1 < treePathArray.length)
									|| (attrbuteType == 2009 
											&& tcClass != treeNodeAttr.getAttributeLogicalReferencedClass() 
											&& index + 1 < treePathArray.length)) {
								// ICS classes use their class name in angle brackets, for example
								// "<K>:ref". A lookup failure shows a message, and the bracketed
								// text then holds null.
								className = tcClass.toString();
								if(tcClass instanceof TCICSClass){
										try {
											className = tcClass.getClassName();
										} catch (TCException ex) {
											 MessageBox.post(ex);
										}
										className = "<" + className + ">";	
								}
								// A Referenced By node joins class and name with "<-", for example
								// "C<-referenced_by". The other types use ":".
								if (attrbuteType != 32767) {
									attributeClause += className + ":" + treeNodeAttr.getAttributeName();
								} else {
									attributeClause += className + "<-" + treeNodeAttr.getAttributeName();
								}
							} else {
								attributeClause += treeNodeAttr.getAttributeName();
							}
						} else {
							// A reference node without a referenced class adds only its name.
							attributeClause += treeNodeAttr.getAttributeName();
						}
						break;
					default:
						attributeClause += treeNodeAttr.getAttributeName();
						break;
					}
                }
            }
            return attributeClause;
        }
    }

    @Override
    public void displaySettingsChanged() {
        // not implemented
    }

    /**
     * Method getTooTipText() builds a tool tip for the passed in selected node.
     *
     * @param tree
     *            JTree object.
     * @param selectedNode
     *            DefaultMutableTreeNode object.
     */
    protected String getTooTipText(JTree tree,
            DefaultMutableTreeNode selectedNode) {
        // The root's tip is its own text followed by the expand or collapse text, chosen by
        // whether the root is collapsed. Non-root nodes whose user object is not a TCAttribute get
        // no tip.
        String toolTipText = null;
        TreePath path = new TreePath(selectedNode.getPath());
        // The root node gets an expand/collapse tip; other nodes get a tip
        // based on their attribute type.
        int currentNodeLevel = selectedNode.getLevel();
        if (currentNodeLevel == 0) {
            toolTipText = selectedNode
                    + " "
                    + appReg.getString((tree.isCollapsed(path) ? "rootExpand.TIP"
                            : "rootCollapse.TIP"));

        } else if (selectedNode.getUserObject() instanceof TCAttribute) {
            TCAttribute user_object = (TCAttribute) selectedNode.getUserObject();
            int user_object_type = user_object.getAttributeType();
            // set the tip message according to node type
            // Expand/collapse,
            switch (user_object_type) {
            // Type 2009 nodes toggle between the expand and collapse tips, matching the expansion
            // that double click triggers for them.
            case 2009:
                if (tree.isCollapsed(path)) {
                    toolTipText = appReg.getString("expand.TIP");
                } else {
                    toolTipText = appReg.getString("collapse.TIP");
                }
                break;
            // Display Class Tree Dialog
            case 2010:
            // These types open a class tree dialog on double click, and 32767 a Referenced By
            // dialog, so their tips come from separate registry keys.
            case 2011:
            case 2014:
            case 2015:
                toolTipText = appReg.getString("untypeRef.TIP");
                break;
            case 32767:
                toolTipText = appReg.getString("refBy.TIP");
                break;
            // All other leaf nodes, just add a clause
            default:
                toolTipText = appReg.getString("addClause.TIP");
                break;
            }
        }
        return (toolTipText == null ? null : toolTipText);
    }

    /**
     * Show a type tree dialog in Supported Types.
     *
     * @param treeNodeAttr
     *            TCAttribute object if this is a node attribute.
     * @exception IllegalArgumentException
     *                if the input TCAttribute is null.
     */
    private void showClassTreeDialog(final TCAttribute treeNodeAttr)
            throws IllegalArgumentException {
        // The argument is checked before any of its fields are read.
        if (treeNodeAttr == null) {
            throw new IllegalArgumentException("TCAttribute argument in "
                    + "showClassTreeDialog() cannot be null.");
        }

        // The values are read now and captured as finals, so the deferred runnable works on them
        // and not on later node changes.
        final String attributeName = treeNodeAttr.getAttributeName();
        final int attrType = treeNodeAttr.getAttributeType();
        final TCClass logicalRef = treeNodeAttr
                .getAttributeLogicalReferencedClass();
        final TCClass attributeClass = treeNodeAttr.getAttributeClass();

        // The dialog is built on the Swing event thread. expandTypedReferenceClass calls this
        // method from inside a session operation.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JDialog dlg = null;
                // The IMAN_classification name check comes first, so it wins over the type checks.
                // Type 2009 also passes its logical referenced class. Type 32767 gets an attribute
                // tree dialog for the attribute's own class. Every other type passes only the
                // attribute.
                if (attributeName.compareTo("IMAN_classification") == 0) {
                    dlg = new TCClassTreeDialog(session, AIFDesktop
                            .getActiveDesktop(), appReg,
                            TCAttributeTreePanel.this, treeNodeAttr);
                } else if (attrType == 2009) {
                    dlg = new TCClassTreeDialog(session, AIFDesktop
                            .getActiveDesktop(), appReg,
                            TCAttributeTreePanel.this, logicalRef,
                            treeNodeAttr);
                } else if (attrType == 32767) {
                    dlg = new TCClassAttributeTreeDialog(session, appReg,
                            TCAttributeTreePanel.this, attributeClass);
                } else {
                    dlg = new TCClassTreeDialog(session, AIFDesktop
                            .getActiveDesktop(), appReg,
                            TCAttributeTreePanel.this, treeNodeAttr);
                }
                
                if (dlg != null) {
                 // restore modality when using SWT modal dialog
        		    UIUtilities.enableSwingDialogForSWTModality(dlg);
        		    // The dialog is shown only after SWT modality has been enabled for it.
        		    dlg.setVisible(true);                
                }

            }
        });
    }

    /**
     * Tree selection and mouse event handler for this class.
     */
    private class AttributeTreeEventHandler extends MouseAdapter implements
            TreeSelectionListener {

        /**
         * Holds the path from the latest selection event. It is written here but not read by the
         * handler.
         */
        private TreePath currentPath;

        /**
         * The valueChanged method is invoked when the selected node is changed.
         *
         * @param event
         *            TreeSelectionEvent when a node is selected.
         */
        public void valueChanged(TreeSelectionEvent event) {

            currentPath = event.getPath();
            // This shared field is what mouseClicked, getSelectedAttrClause and
            // expandTypedReferenceClass read.
            selectedTreeNode = (POMClassAttributeTreeNode) currentPath
                    .getLastPathComponent();
            // Enable Criteria Add button in the builder panel for
            // certain nodes that have TCAttributes as their user objects.

            QueryClausePanel panel = qAppPanel.getQueryClausePanel();
            // Without a clause panel the selection is still recorded, but no buttons change.
            if (panel != null) {
                // Both Add buttons are turned off for the root, for a null node and for nodes
                // whose user object is not a TCAttribute.
                if ((POMClassAttributeTreeNode) ((DefaultTreeModel) containerTree
                        .getModel()).getRoot() == selectedTreeNode
                        || selectedTreeNode == null
                        || (!(selectedTreeNode.getUserObject() instanceof TCAttribute))) {
                    panel.enableCriteriaAddButton(false);
                    panel.enableSortAddButton(false);
                } else {
                    // A Referenced By node needs a referenced class before
                    // a clause can be added.
                    if (((TCAttribute) selectedTreeNode.getUserObject()).getAttributeType() == 32767
                            && selectedTreeNode.getReferencedClass() == null) {
                        // A Referenced By node keeps both buttons off until a referenced class has
                        // been set on it, for example through setReferencedClass.
                        panel
                                .enableCriteriaAddButton(false);
                        panel.enableSortAddButton(false);
                    } else {
                        panel
                                .enableCriteriaAddButton(true);
                        panel.enableSortAddButton(true);
                    }
                }
            }
        }

        /**
         * Method mouseClicked This mouse events handles mouse clicks and adds a
         * clause to the criteria table. This is part of the tree selection
         * process.
         *
         * @param event
         *            MouseEvent producing method call.
         */
        @Override
        public void mouseClicked(MouseEvent event) {
            // Single clicks are ignored. Only a click count of two or more acts.
            if (event.getClickCount() < 2) {
                return;
            }

            // A double click on empty space with no selection does nothing.
            if (containerTree.getSelectionPath() == null) {
                return;
            }

            DefaultTreeModel treeModel = (DefaultTreeModel) containerTree.getModel();

            // Check whether root node is selected
            if ((POMClassAttributeTreeNode) treeModel.getRoot() == selectedTreeNode) {
                // The root carries no attribute to act on.
                return;
            }
            // Non-root nodes are assumed to hold a TCAttribute as their user object.
            TCAttribute treeNodeAttr = (TCAttribute) selectedTreeNode.getUserObject();
            int selectedAttrType = treeNodeAttr.getAttributeType();
            switch (selectedAttrType) {

            // Type 2009 expands in place or opens a subclass dialog, as decided in
            // expandTypedReferenceClass.
            case 2009:
                expandTypedReferenceClass();
                break;
            case 2010:
            case 2011:
            case 2014:
            case 2015:
            case 32767:
                // Any exception from opening the dialog, including the null-argument check, is
                // logged and not shown to the user.
                try {
                    showClassTreeDialog(treeNodeAttr);
                } catch (Exception exception) {
                    Logger logger = Logger.getLogger(TCAttributeTreePanel.class);
                    logger.error(exception.getLocalizedMessage(), exception);
                }
                break;
            default:
                // Plain attributes add a clause only when a clause panel exists.
                if (qAppPanel.getQueryClausePanel() == null) {
                    break;
                }

                // The path clause is rebuilt from the tree's current selection path and not from
                // selectedTreeNode.
                String attributeClause = getSelectedNode();
                if (attributeClause == null) {
                    return;
                } else {
                    String displayName = treeNodeAttr.getAttributeDisplayName();
                    final TCClass attrclass = treeNodeAttr.getAttributeClass();
                    if (attrclass instanceof TCICSClass) {
						TCICSClass icsclass = (TCICSClass) attrclass;
						displayName = icsclass.toString() + " " + displayName ;
					}
                    // Built like the default case of getSelectedAttrClause: connector, path
                    // clause, name, display name, "=" and an empty value.
                    Object[] attrClause = new Object[] { "AND",
                            attributeClause, treeNodeAttr.getAttributeName(),
                            displayName, "=", "" };
                    qAppPanel.getQueryClausePanel().insertClauseToCurrentTab(
                            attrClause);
                    // The application panel checks its buttons again after the new clause is
                    // inserted.
                    qAppPanel.validateButtons();
                }
                break;
            }
        }
    }

    /**
     * This inner class implements an operation object to apply the hint node
     * tree path on proper leaf.
     */
    class selectSpecifiedPathOp extends AbstractAIFOperation {

        /**
         * The attribute or class names to match, one tree level per entry, starting under the
         * root.
         */
        private String[] nodeNames = null;

        /**
         * Constructor for Check Operation.
         *
         * @param names
         *            Array of attribute names.
         */
        selectSpecifiedPathOp(String[] names) {
            nodeNames = names;
        }

        /**
         * Executes this operation and sets the progress window.
         *
         * @throws java.lang.Exception
         *             the exception
         */
        @Override
        public void executeOperation() throws Exception {
            // The status is set by key before the search starts.
            session.setStatus("buildingHintTree");

            POMAttributeTree tree = (POMAttributeTree) containerTree;

            // The same walk as selectSpecifiedPath2 without the class check. Exceptions from
            // reading names are not caught here and leave executeOperation.
            selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                    .getRoot();
            for (int i = 0; i < nodeNames.length; i++) {
                DefaultMutableTreeNode theNode = null;
                DefaultTreeModel treeModel = (DefaultTreeModel) containerTree.getModel();
                int childrenCount = treeModel
                        .getChildCount(selectedTreeNode);

                // Each step keeps the first child whose attribute name or class name equals the
                // path name, ignoring case.
                for (int j = 0; j < childrenCount; j++) {
                    theNode = (DefaultMutableTreeNode) treeModel.getChild(selectedTreeNode, j);
                    TCAttribute attr = ((POMClassAttributeTreeNode) theNode)
                            .getTCAttribute();
                    TCClass tcClass = ((POMClassAttributeTreeNode) theNode)
                            .getTCClass();

                    if (attr != null
                            && attr.getAttributeName().compareToIgnoreCase(nodeNames[i]) == 0
                            || tcClass != null
                            && tcClass.getClassName().compareToIgnoreCase(nodeNames[i]) == 0) {
                        break;
                    }
                    theNode = null;
                }
                // A null after the scan ends the walk at the first name that has no matching
                // child.
                selectedTreeNode = (POMClassAttributeTreeNode) theNode;
                if (selectedTreeNode == null) {
                    break;
                }
            }
            // None found, reset to root
            if (selectedTreeNode == null) {
                // If any name failed, the root becomes the node that the listener in
                // selectSpecifiedPath selects.
                selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                        .getRoot();

            }
        }
    }

    /**
     * This inner class implements an operation object to apply the hint node
     * tree path on proper leaf.
     */
    class setSpecifiedPathOp extends AbstractAIFOperation {

        /**
         * One name per tree level. classes and refByCodes are read by the same index, so both must
         * be at least as long as this array.
         */
        private String[] nodeNames = null;

        /**
         * A null entry means that level is matched by name only and is neither retyped nor
         * expanded.
         */
        private TCClass[] classes = null;

        /**
         * A non-empty entry renames the matched node's attribute when its class entry is set.
         */
        private String[] refByCodes = null;

        /**
         * Constructor for Check Operation.
         *
         * @param names
         *            Array of attribute names.
         * @param reftypes
         *            Array of referenced classes, same size as names (null if
         *            no type specified)
         */
        setSpecifiedPathOp(String[] names, TCClass[] reftypes, String[] code) {
            // The arrays are stored as given, not copied, so later changes to them by the caller
            // reach the operation.
            nodeNames = names;
            classes = reftypes;
            refByCodes = code;
        }

        /**
         * Executes this operation and sets the progress window.
         * @throws Exception
         *             the exception
         */
        @Override
        public void executeOperation() throws Exception {
            // The status is set by key before the search starts, as in selectSpecifiedPathOp.
            session.setStatus("buildingHintTree");

            POMAttributeTree tree = (POMAttributeTree) containerTree;
            selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                    .getRoot();
            // Starting at pass 1 skips the rebuild retry. With class attribute mode already on,
            // the search runs once on the current tree.
            int start_pass = 0;
            if (getClassAttributeMode()) // already in class attribute mode:
                // no retry from the current class
                start_pass = 1;

            // With start_pass 0, a broken path on pass 0 triggers a rebuild from currentClass and
            // a second search. With start_pass 1, failure goes straight to the root fallback.
            for (int pass = start_pass; pass < 2; pass++) { // start from root
                // node
                for (int i = 0; i < nodeNames.length; i++) {
                    DefaultMutableTreeNode theNode = null;
                    DefaultTreeModel treeModel = (DefaultTreeModel) containerTree
                            .getModel();
                    int childrenCount = treeModel
                            .getChildCount(selectedTreeNode);

                    for (int j = 0; j < childrenCount; j++) {
                        theNode = (DefaultMutableTreeNode) treeModel.getChild(
                                selectedTreeNode, j);
                        TCAttribute attr = ((POMClassAttributeTreeNode) theNode)
                                .getTCAttribute();
                        TCClass tcClass = ((POMClassAttributeTreeNode) theNode)
                                .getTCClass();
                        if (attr != null
                                && attr.getAttributeName().compareToIgnoreCase(nodeNames[i]) == 0
                                || tcClass != null
                                && tcClass.getClassName().compareToIgnoreCase(nodeNames[i]) == 0) {
                            break;
                        }
                        theNode = null;
                    }
                    // A missing match leaves null, which ends this pass. A match with no class
                    // becomes the next parent unchanged.
                    if (theNode == null || classes[i] == null) {
                        selectedTreeNode = (POMClassAttributeTreeNode) theNode;
                    } else {
                        selectedTreeNode = (POMClassAttributeTreeNode) theNode;
                        selectedTreeNode.setReferencedClass(classes[i]);
                        TCAttribute attr = selectedTreeNode
                                .getTCAttribute();

                        // refByCodes[i] must not be null here. An empty code keeps the attribute's
                        // current name.
                        if (refByCodes[i].length() > 0) {
                            attr.setAttributeName(refByCodes[i]);
                            attr.setAttributeDisplayName(refByCodes[i]);
                        }
                        // Expansion and then specialization give the retyped node children for the
                        // next name to match.
                        tree.expandSingleNode(selectedTreeNode,
                                getClassAttributeMode(), getAttributeNameMode());
                        specializeAttributeTree(selectedTreeNode,
                                selectedTreeNode.getReferencedClass());
                    }
                    if (selectedTreeNode == null) {
                        break;
                    }

                }
                // A full match stops the loop so the root is not rebuilt.
                if (selectedTreeNode != null) {
                    break; // dont't redo root if all is found in the specified tree node
                } else if (pass == 0) // first pass found nothing,
                // time to redo with current class
                {
                    // The mode flag changes without its operation, so setRootDirectly below builds
                    // the root in class attribute mode.
                    setClassAttributeModeNoOp(true); // change the option menu
                    // setting without running the operation
                    tree.setRootDirectly((TCClass) currentClass,
                            getClassAttributeMode(), getAttributeNameMode());
                    // The rebuilt root is specialized so that pass 1 can also match relation and
                    // Referenced By nodes.
                    selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel().getRoot();
                    specializeAttributeTree(selectedTreeNode,
                            (TCClass) currentClass);
                }

            }
            // None found, reset to root
            if (selectedTreeNode == null) {
                // If both passes failed, the root becomes the node that the listener in
                // setSpecifiedPath expands and selects.
                selectedTreeNode = (POMClassAttributeTreeNode) tree.getModel()
                        .getRoot();
            }
        }
    }

}
