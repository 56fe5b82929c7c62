/*
 * Lets the user build a chain of dependent attachment nodes for an LOV. The left tree lists the
 * properties of the root node's type or class. The right tree holds the LOVAttachmentNode
 * instances themselves. The lower panel shows the LOV hierarchy. The add buttons take the property
 * selected on the left and either append a node cloned from the root under the selected node
 * (value) or set the selected node's description property; the remove buttons delete the selected
 * node or clear its description. One shared selection listener recomputes button state and moves
 * the hierarchy panel to the selected node's level. Properties already attached anywhere in the
 * tree are filtered out of the type tree through getAllProperties.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TcTypesUITree;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

@Deprecated
public class LOVDependentPropertyAttachmentDialog extends AbstractAIFDialog {

    /**
     * Falls back to the default session when the caller passes null, so every later use of session
     * has a value.
     */
    private TCSession                           session;
    /**
     * Root of the dependent tree; ClassificationDialog also reads its LOV.
     */
    protected LOVAttachmentNode                 attachNode;
    private TcTypesUITree                       typeTree;
    private TCTree                              dependentTree;
    /**
     * Its depth caps how deep value nodes may be added, as checked in validateButtons.
     */
    private final LOVHierarchyPanel             hierarchyPanel;

    private Registry                            m_reg                 = Registry.getRegistry(this);

    private JButton                             addValueButton;
    private JButton                             removeValueButton;
    private JButton                             addDescButton;
    private JButton                             removeDescButton;

    /**
     * The passed node becomes the dependent tree's root and supplies the LOV for the hierarchy
     * panel. The constructor ends by queueing the hierarchy load on the session.
     */
    public LOVDependentPropertyAttachmentDialog(Dialog dialog, TCSession session, LOVAttachmentNode aNode, int mode) {
        super(dialog, true);
        this.session = session;
        if (this.session == null) {
            this.session = (TCSession) AIFUtility.getDefaultSession();
        }
        attachNode = aNode;
        JPanel panelMain = (JPanel) getContentPane();
        panelMain.setLayout(new VerticalLayout(0, 2, 2, 2, 2));
        SplitPane split = new SplitPane(0);

        if (aNode != null) {
            // The type tree is rooted at the node's type component, or at its class when it has no
            // type component.
            Object rootTypeComp = aNode.getTypeComponent(true);
            if (rootTypeComp == null) {
                rootTypeComp = aNode.getTCClass(true);
            }
            typeTree = new TcTypesUITree(this.session, rootTypeComp, -1) {
                @Override
                protected Object[] getDisplayableProperties(TCTreeNode node) {
                    Object[] property = super.getDisplayableProperties(node);
                    // The exclusion list is rebuilt on every call by walking the whole attachment
                    // tree, so the shown properties follow attachments added or removed since the
                    // last display.
                    if (property != null) {
                        // hide properties already attached somewhere in the dependent tree
                        property = (Object[]) Utilities.minusArrayOrCollection(property,
                                LOVDependentPropertyAttachmentDialog.this.getAllProperties(aNode));
                    }
                    return property;
                }
            };
            typeTree.setRoot(rootTypeComp);
        }

        // Single selection keeps getSelectedPropertyOrAttribute pointing at one item, which both
        // action listeners depend on.
        typeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Children come straight from each node's child nodes; a failure is logged and yields null
        // children instead of breaking the tree.
        dependentTree = new TCTree(this.session) {

            @Override
            protected Object[] getChildren(AIFTreeNode node) {
                Object[] result = null;
                if (node != null) {
                    try {
                        result = node.getChildNodes();
                    } catch (Exception e) {
                        Logger.getLogger(LOVDependentPropertyAttachmentDialog.class).error(e.getLocalizedMessage(), e);
                    }
                }
                return result;
            }

            @Override
            public AIFTreeNode createNode(Object object, Object treeObject) {
                AIFTreeNode node = null;
                // Attachment nodes are used as tree nodes directly, so edits to an attachment show
                // up in the tree without copying.
                if (object instanceof LOVAttachmentNode) {
                    node = ((LOVAttachmentNode) object);
                } else {
                    node = super.createNode(object, treeObject);
                }
                return node;
            }

        };
        dependentTree.setRoot(aNode);
        typeTree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                TreePath treePath = typeTree.getSelectionPath();
                // A path count above 1 means something below the type root was picked; if no
                // dependent node is selected yet, the first leaf under the dependent root is
                // selected so the add buttons have a target.
                if (treePath != null && treePath.getPathCount() > 1 && dependentTree.getSelectedNode() == null) {
                    dependentTree.setSelectedNode(dependentTree.getRootNode().getFirstLeaf());
                }

            }
        });
        JPanel panelAttr = new JPanel(new BorderLayout());

        JPanel panelButton = new JPanel(new VerticalLayout(1, 1, 1, 1, 1));

        addValueButton = UIUtilities.createButton(
                "",
                m_reg.getImageIcon("addValue.ICON"),
                m_reg.getString("addValue.TIP"), false);
        addValueButton.setMargin(new Insets(0, 0, 0, 0));
        addValueButton.setFocusPainted(false);
        addValueButton.setToolTipText(m_reg.getString("addValue.TIP"));

        removeValueButton = UIUtilities.createButton(
                "",
                m_reg.getImageIcon("removeValue.ICON"),
                m_reg.getString("removeValue.TIP"), false);

        addDescButton = UIUtilities.createButton(
                "",
                m_reg.getImageIcon("addDesc.ICON"),
                m_reg.getString("addDesc.TIP"), false);
        removeDescButton = UIUtilities.createButton(
                "",
                m_reg.getImageIcon("removeDesc.ICON"),
                m_reg.getString("removeDesc.TIP"), false);

        panelButton.add("top", addValueButton);
        panelButton.add("top", removeValueButton);
        panelButton.add("top", addDescButton);
        panelButton.add("top", removeDescButton);

        panelAttr.add("West", panelButton);
        panelAttr.add("Center", new JScrollPane(dependentTree));

        split.setLeftComponent(new JScrollPane(typeTree));
        split.setRightComponent(panelAttr);
        // Type tree and attachment panel share the top area half and half; below, the vertical
        // split gives the top 60 percent.
        split.setDividerLocation(0.5);

        SplitPane panelMain2 = new SplitPane(1);
        panelMain2.setDividerLocation(0.6);
        // Built on the root node's LOV with classification display on; getDepth later limits value
        // additions.
        hierarchyPanel = new LOVHierarchyPanel(this.session, aNode.getLOV(), true);
        hierarchyPanel.add(
                "top.bind.left",
                new JLabel(m_reg.getString("hierarchy")));
        hierarchyPanel.displayClassification(true);
        JButton hqButton = UIUtilities.createButton(
                "",
                m_reg.getImageIcon("classified.ICON"),
                m_reg.getString("defineClassification.TIP")

        );
        hqButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                // The classification dialog for attachNode's LOV runs as a Runnable on its own
                // thread.
                new Thread(new ClassificationDialog(true)).start();

            }
        });
        hqButton.setFocusPainted(false);
        JPanel hpanel = new JPanel(new HorizontalLayout());

        hpanel.add("unbound", hierarchyPanel);
        hpanel.add("right.nobind.center.top", hqButton);
        panelMain2.setTopComponent(split);
        panelMain2.setBottomComponent(hpanel);
        panelMain.add("unbound", panelMain2);
        panelMain.add("bottom.bind", new Separator());

        panelMain.add("bottom", getButtonPanel(true));

        setTitle(m_reg.getString("LOVDependentPropertyAttachment.TITLE"));

        // Shared by both trees: buttons are revalidated for any selection change, but the
        // hierarchy panel is synced only when the dependent tree's selection changed.
        TreeSelectionListener selectionListener = new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent e) {
                validateButtons();
                if (e.getSource() == dependentTree.getSelectionModel()) {
                    AIFTreeNode node = dependentTree.getSelectedNode();
                    if (node instanceof LOVAttachmentNode) {
                        LOVAttachmentNode attN = (LOVAttachmentNode) node;
                        String[] classes = null;
                        try {
                            classes = attN.getLOV().getClassificationNames();
                        } catch (Exception ex) {
                            Logger.getLogger(LOVDependentPropertyAttachmentDialog.class).error(ex.getLocalizedMessage(), ex);
                        }
                        // Level 0 is the root. With classification names, level N selects
                        // classes[N-1]. For example, with {"A","B"}, a level 2 node selects "B",
                        // while level 0 or level 3 changes nothing. Without names, the level is
                        // passed through as is.
                        int level = node.getLevel();
                        if (classes != null && classes.length >= 1) {
                            if (level >= 1 && level <= classes.length) {
                                hierarchyPanel.setClassificationSelection(classes[level - 1]);
                            }
                        } else {
                            hierarchyPanel.setSelectedLevel(level);
                        }
                    }
                }
            }
        };
        typeTree.getSelectionModel().addTreeSelectionListener(selectionListener);
        dependentTree.getSelectionModel().addTreeSelectionListener(selectionListener);
        ActionListener valueActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Object property = typeTree.getSelectedPropertyOrAttribute();
                if (property != null) {
                    final LOVAttachmentNode currentNode = (LOVAttachmentNode) dependentTree.getSelectedNode();
                    // Add value builds a fresh node cloned from the root and resets its
                    // description to null. Add description edits the currently selected node in
                    // place.
                    final LOVAttachmentNode node = (e.getSource() == addValueButton) ? aNode.cloneNode() : currentNode;
                    if (e.getSource() == addValueButton) {
                        node.setValueProperty(property);
                        node.setDescProperty(null);
                    } else if (e.getSource() == addDescButton) {
                        node.setDescProperty(property);
                    }

                    // The tree model change is deferred to the event thread, and the buttons are
                    // revalidated only after the tree has changed.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            DefaultTreeModel treeModel = (DefaultTreeModel) dependentTree.getModel();
                            // A new value node is appended as the last child of the selected node,
                            // and that branch is expanded; a description change only needs
                            // nodeChanged to repaint the node.
                            if (currentNode != null && node != currentNode) {
                                treeModel.insertNodeInto(node, currentNode, currentNode.getChildCount());
                                treeModel.nodeStructureChanged(currentNode);
                                dependentTree.expand(currentNode.getTreePath());
                            } else {
                                treeModel.nodeChanged(node);
                            }
                            Utilities.deletePaths(typeTree, null, null, true);

                            validateButtons();
                        }
                    });

                }

            }
        };
        addValueButton.addActionListener(valueActionListener);
        addDescButton.addActionListener(valueActionListener);

        ActionListener removeActionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Removing a value deletes the selected dependent paths; removing a description
                // clears it on the selected node, which is enabled only when one is set. The type
                // tree refresh then reapplies the property filter to the changed attachments.
                if (e.getSource() == removeValueButton) {
                    Utilities.deletePaths(dependentTree, null, null, true);
                } else if (e.getSource() == removeDescButton) {
                    LOVAttachmentNode node = (LOVAttachmentNode) dependentTree.getSelectedNode();
                    node.setDescProperty(null);
                }
                typeTree.refresh();
                validateButtons();
            }
        };
        removeValueButton.addActionListener(removeActionListener);
        removeDescButton.addActionListener(removeActionListener);
        panelMain.setPreferredSize(UIUtilities.getSizeRelatedToScreen(0.35, 0.35));

        // Sets the initial state: with nothing selected in the dependent tree, all four buttons
        // start disabled.
        validateButtons();

        // Loading every hierarchy node goes through the session's operation queue instead of
        // running inline in the constructor.
        AbstractAIFOperation loadOperation = new AbstractAIFOperation() {

            @Override
            public void executeOperation() throws Exception {
                hierarchyPanel.hierarchyTree.loadAllNodes(hierarchyPanel.hierarchyTree.getRootNode());

            }
        };
        this.session.queueOperation(loadOperation);
    }

    /**
     * Null gives an empty string, a negative level gives the "allLevel" label, and any other level
     * gives the "level" label plus the number. For example, 2 gives "<level> 2".
     */
    protected String getLevelDisplayingName(Integer level) {

        if (level != null) {
            int l = level.intValue();
            if (l >= 0) {

                return m_reg.getString("level") + " " + l;
            }
            return m_reg.getString("allLevel");
        }
        return "";
    }

    /**
     * After the base run, the first-child chain is followed to its deepest node, which is expanded
     * and selected on the event thread so the buttons and hierarchy panel start from the end of
     * the chain.
     */
    @Override
    public void run() {
        super.run();
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // walk down the first children to the deepest node and select it
                AIFTreeNode node = dependentTree.getRootNode();
                while (node != null && node.getChildCount() > 0) {
                    node = (AIFTreeNode) node.getChildAt(0);
                }
                if (node != null) {
                    TreePath selectionPath = node.getTreePath();
                    dependentTree.expandPath(selectionPath);
                    dependentTree.setSelectionPath(selectionPath);
                }
            }
        });
    }

    /**
     * Enables each button from the selected dependent node, the selected type-tree property, and
     * the hierarchy depth.
     */
    private void validateButtons() {
        LOVAttachmentNode node = null;
        AIFTreeNode selNode = dependentTree.getSelectedNode();
        if (selNode instanceof LOVAttachmentNode) {
            node = (LOVAttachmentNode) selNode;
        }
        Object property = typeTree.getSelectedPropertyOrAttribute();
        // Values may only be added under a leaf, which keeps each branch one node wide per level.
        // The leaf must also sit above the hierarchy depth. For example, with depth 3, a leaf at
        // level 2 may take a child, but one at level 3 may not.
        boolean canAddValue = node != null && node.isLeaf() && property != null;
        canAddValue = canAddValue && node.getLevel() < hierarchyPanel.getDepth();

        addValueButton.setEnabled(canAddValue);
        // A description can be set only once; it must be removed before another is added.
        addDescButton.setEnabled(node != null && property != null && node.getDescProperty() == null);
        // Level 0 is the root, so the root node can never be removed.
        removeValueButton.setEnabled(node != null && node.getLevel() > 0);
        removeDescButton.setEnabled(node != null && node.getDescProperty() != null);
    }

    /**
     * Walks the subtree in preorder and collects every non-null value and description property,
     * keeping duplicates. Returns null, not an empty array, for a null node or when nothing is
     * attached.
     */
    protected Object[] getAllProperties(LOVAttachmentNode attacNode) {
        if (attacNode == null) {
            return null;
        }
        Enumeration enumPro = attacNode.preorderEnumeration();
        ArrayList result = new ArrayList();
        while (enumPro.hasMoreElements()) {
            Object object = enumPro.nextElement();
            if (object instanceof LOVAttachmentNode) {
                LOVAttachmentNode node = (LOVAttachmentNode) object;
                Object property = node.getValueProperty();
                if (property != null) {
                    result.add(property);
                }
                property = node.getDescProperty();
                if (property != null) {
                    result.add(property);
                }
            }
        }
        if (!result.isEmpty()) {
            return result.toArray();
        }
        return null;
    }

    /**
     * Child dialog owned by this dialog that edits the classification of attachNode's LOV; its OK
     * action saves through the panel.
     */
    protected class ClassificationDialog extends AbstractAIFDialog {

        private LOVClassificationPanel classPanel;

        /**
         * The associate flag is handed straight to LOVClassificationPanel.
         */
        protected ClassificationDialog(boolean associate) {
            super(LOVDependentPropertyAttachmentDialog.this);
            JPanel panelMain = new JPanel(new VerticalLayout());
            getContentPane().add(panelMain);
            classPanel = new LOVClassificationPanel(
                    attachNode.getLOV(), associate);
            panelMain.add(
                    "top.nobind.left.center",
                    new JLabel(m_reg.getImageIcon("classified.ICON")));
            panelMain.add(
                    "top.bind",
                    new Separator());
            panelMain.add(
                    "unbound",
                    classPanel);
            panelMain.add(
                    "bottom.bind",
                    new Separator());
            panelMain.add(
                    "bottom",
                    getButtonPanel(false));

            setTitle(m_reg.getString("defineClassification.TITLE"));
        }

        @Override
        protected void okApplyAction() {
            // Persists whatever the classification panel holds when OK or Apply is used.
            classPanel.saveValues();
        }

    }

}
