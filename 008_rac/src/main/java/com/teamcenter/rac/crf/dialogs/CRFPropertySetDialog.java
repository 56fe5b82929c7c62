/*
 * Runs a dialog for managing property sets. The left tree lists the sets returned by
 * PLMXMLAdminService, sorted by name. Selecting a node loads that set into a CRFPropertySetPanel
 * on the right. The create, modify, delete and clear buttons each queue a session operation that
 * calls the matching panel method. The tree selection and the panel are the state these steps
 * share. The constructor must obtain the registry and the service before building the widgets,
 * because the tree asks the service for its children.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements the operation-listener callbacks as empty methods, so starting or ending an operation
 * changes nothing in the dialog.
 */
public class CRFPropertySetDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener {

    static final int DOUBLE_CLICK = 2;

    public JLabel searchClassLabel;

    public JLabel dialogIcon;

    protected TCSession session = null;

    protected AIFDesktop desktop = null;

    protected Frame parent = null;

    protected JTree containerTree;

    protected TCTree propertySetTree;

    protected AIFTreeNode propertysetNode;

    protected AIFTreeNode node;

    protected SplitPane baseSplitPane;

    protected CRFPropertySetPanel propertySetPanel;

    protected Object currentClass = null;

    protected JPanel buttonPanel;

    protected JButton createButton;

    protected JButton modifyButton;

    protected JButton deleteButton;

    protected JButton clearButton;

    private Registry appReg;

    /**
     * Fetched once per session in the constructor and read each time the tree asks for the root's
     * children.
     */
    public PLMXMLAdminService pieService = null;

    public CRFPropertySetDialog(Frame parentWindow, TCSession session) {
        super(parentWindow, true);

        this.parent = parentWindow;
        this.session = session;
        // Both assignments must come before createDialog, which reads appReg directly and builds a
        // tree whose child lookup calls pieService.
        appReg = Registry.getRegistry(this);
        pieService = PLMXMLAdminService.getInstance(this.session);

        createDialog();
    }

    private void createDialog() {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("crfPropertySetDialog.TITLE"));
        dialogIcon = new JLabel(registry.getImageIcon("PropertySet.ICON"));

        // Left: property set tree
        JPanel leftPanel = new JPanel(new BorderLayout());

        // The cell renderer below captures this single icon, so every row shows it whatever its
        // user object is.
        ImageIcon propertyset = appReg.getImageIcon("PropertySet.ICON");

        propertySetTree = new TCTree(session) {
            // Only the root at level 0 gets its children from the service, called with the
            // argument 0. Deeper nodes use the default TCTree lookup.
            public Object[] getChildren(AIFTreeNode inNode) {
                Object[] temp1;

                if (inNode.getLevel() == 0) {
                    TCComponentPropertySet[] psets = pieService.getPropertySets(0);
                    // Sorting is skipped for zero or one set. For names "beta" and "Alpha" the
                    // result is "Alpha", "beta", because the comparison ignores case.
                    if (psets.length > 1)
                        sortPropertySetObjects(psets);

                    // Copies the sets into a Vector so that toArray gives the Object[] this method
                    // has to return.
                    Vector<TCComponentPropertySet> v = new Vector<TCComponentPropertySet>();
                    for (int i = 0; psets != null && i < psets.length; i++) {
                        v.add(psets[i]);
                    }

                    temp1 = v.toArray();

                } else {
                    temp1 = super.getChildren(inNode);
                }
                return temp1;
            }

        };
        // The root is a plain registry string and stays hidden, so the property sets appear as the
        // top-level rows.
        propertySetTree.setRoot(appReg.getString("propertySets"));
        session.addAIFComponentEventListener(propertySetTree);
        propertySetTree.setRootVisible(false);
        propertySetTree.setCellRenderer(new TCTreeCellRenderer() {
            // Shows a property set's getName(). For any other node, or if getName throws, it falls
            // back to the node's toString. A null node gives null.
            protected String getNodeText(TreeNode node) {
                String sValue = null;
                Object value = null;

                if (node != null) {
                    if (node instanceof TCTreeNode) {
                        TCTreeNode tcNode = (TCTreeNode) node;
                        value = tcNode.getUserObject();
                    }

                    try {
                        if (value != null && value instanceof TCComponentPropertySet) {
                            TCComponentPropertySet pSetComp = ((TCComponentPropertySet) value);
                            sValue = pSetComp.getName();
                        } else {
                            sValue = node.toString();
                        }
                    } catch (Exception ex) {
                        sValue = node.toString();
                    }
                }
                return sValue;
            }

            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                    int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                setIcon(propertyset);
                return this;
            }
        });

        propertySetTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(final TreeSelectionEvent p1) {
                // Clearing the selection yields no selected node, so the null check stops the
                // panel from being reloaded in that case.
                TCTreeNode baseNode = (TCTreeNode) propertySetTree.getSelectedNode();
                if (baseNode != null)
                    populatePropertySetPanel(baseNode);
            }
        });

        // In Swing a row height of zero or less lets the renderer size each row on its own.
        propertySetTree.setRowHeight(-1);
        JScrollPane classPane = new JScrollPane(propertySetTree);

        leftPanel.setMinimumSize(new Dimension(0, 0));
        leftPanel.add(classPane, "Center");

        // Stacks, from top to bottom, a separator, the panel stretching to fill the space, the
        // button row and a closing separator.
        JPanel outerRightPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        outerRightPanel.setMinimumSize(new Dimension(0, 0));

        /* Right Panel */
        propertySetPanel = new CRFPropertySetPanel(session);

        buttonPanel = new JPanel(new ButtonLayout());

        // Each button reads its label, icon, tooltip and mnemonic from registry keys that share a
        // prefix. The mnemonic is the first character, so each MNEMONIC entry must be non-empty or
        // charAt(0) throws.
        createButton = new JButton(appReg.getString("createType"), appReg.getImageIcon("createType.ICON"));
        createButton.setToolTipText(appReg.getString("createType.TIP"));
        createButton.setMnemonic(appReg.getString("createType.MNEMONIC").charAt(0));
        createButton.setMargin(new Insets(0, 0, 0, 0));
        createButton.setEnabled(true);

        modifyButton = new JButton(appReg.getString("modifyType"), appReg.getImageIcon("modifyType.ICON"));
        modifyButton.setToolTipText(appReg.getString("modifyType.TIP"));
        modifyButton.setMnemonic(appReg.getString("modifyType.MNEMONIC").charAt(0));
        modifyButton.setMargin(new Insets(0, 0, 0, 0));
        modifyButton.setEnabled(true);

        deleteButton = new JButton(appReg.getString("deleteType"), appReg.getImageIcon("deleteType.ICON"));
        deleteButton.setToolTipText(appReg.getString("deleteType.TIP"));
        deleteButton.setMnemonic(appReg.getString("deleteType.MNEMONIC").charAt(0));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.setEnabled(true);

        clearButton = new JButton(appReg.getString("clearType"), appReg.getImageIcon("clearType.ICON"));
        clearButton.setToolTipText(appReg.getString("clearType.TIP"));
        clearButton.setMnemonic(appReg.getString("clearType.MNEMONIC").charAt(0));
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setEnabled(true);

        buttonPanel.add(createButton);
        buttonPanel.add(modifyButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(clearButton);

        outerRightPanel.add("top.bind.center.center", new Separator());
        outerRightPanel.add("unbound.bind.center.center", propertySetPanel);
        outerRightPanel.add("bottom.bind.center.center", buttonPanel);
        outerRightPanel.add("bottom.bind.center.center", new Separator());

        /* End of Right Panel */
        baseSplitPane = new SplitPane(0);
        baseSplitPane.setDividerLocation(0.20d);
        baseSplitPane.setLeftComponent(leftPanel);
        baseSplitPane.setRightComponent(outerRightPanel);

        this.getContentPane().add(baseSplitPane);

        // Each button only delegates to a start method, which queues the actual work on the
        // session.
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startCreateOperation();
            }
        });
        modifyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startModifyOperation();
            }
        });
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startDeleteOperation();
            }
        });
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                startClearOperation();
            }
        });

        this.pack();
        this.centerToScreen(1.0, 0.75);

    }

    /**
     * Left empty, together with the next two methods.
     */
    public void startOperation(String commandId) {

    }

    public void endOperation() {
    }

    public void startCommandOperation() {

    }

    /**
     * Only property-set user objects reach the panel. Selecting any other node leaves the panel
     * showing what it held before.
     */
    protected void populatePropertySetPanel(TCTreeNode node) {
        Object userObject = node.getUserObject();

        if (userObject instanceof TCComponentPropertySet) {
            propertySetPanel.loadData(userObject);
        }
    }

    /**
     * The panel builds the new set from its current fields. The tree refresh is called in this
     * same handler right after the operation is queued.
     */
    private void startCreateOperation() {
        session.queueOperation(new AbstractAIFOperation() {
            public void executeOperation() {
                CRFPropertySetDialog.this.propertySetPanel.createPropertySet();
            }
        });
        propertySetTree.refresh();
    }

    /**
     * Returns silently when nothing is selected. The user object is held in a final local so the
     * queued operation can pass it to savePropertySet, and its type is not checked.
     */
    private void startModifyOperation() {
        Object userObj = null;
        TreePath treepath1 = propertySetTree.getSelectionPath();
        if (treepath1 == null) {
            return;
        }
        TCTreeNode lastSelectedRuleNode = (TCTreeNode) treepath1.getLastPathComponent();
        final Object ruleObject = lastSelectedRuleNode.getUserObject();
        session.queueOperation(new AbstractAIFOperation() {
            public void executeOperation() {
                CRFPropertySetDialog.this.propertySetPanel.savePropertySet(ruleObject);
            }
        });
    }

    /**
     * Needs a selected node. The prompt is the registry message, a space, the object's toString
     * and a question mark.
     */
    private void startDeleteOperation() {
        Object userObj = null;
        TreePath ptreepath = propertySetTree.getSelectionPath();
        if (ptreepath != null) {
            TCTreeNode lastSelectedRuleNode = (TCTreeNode) ptreepath.getLastPathComponent();
            if (lastSelectedRuleNode != null) {
                final Object ruleObject = lastSelectedRuleNode.getUserObject();
                int result = ConfirmationDialog
                        .post(appReg.getString("confirmDelete.TITLE"), appReg.getString("confirmDelete.MESSAGE") + " "
                                + ruleObject.toString() + "?");
                // A confirmation result of 1 returns before anything is queued.
                if (result == 1) {
                    return;
                }

                // The operation's title is the registry text followed directly by the object's
                // name. After queueing, the tree is refreshed and a clear operation is queued, so
                // the panel and selection are reset.
                session.queueOperation(new AbstractAIFOperation(appReg.getString("deletingPIERule") + ruleObject.toString()) {
                    public void executeOperation() {
                        CRFPropertySetDialog.this.propertySetPanel.deletePropertySet(ruleObject);
                    }
                });
                propertySetTree.refresh();
                startClearOperation();
            }
        }
    }

    /**
     * The panel is emptied and the tree selection dropped inside one queued operation, so both
     * happen together in that operation.
     */
    private void startClearOperation() {
        session.queueOperation(new AbstractAIFOperation() {
            public void executeOperation() {
                CRFPropertySetDialog.this.propertySetPanel.clearPropertySetPanel();
                CRFPropertySetDialog.this.propertySetTree.clearSelection();
            }
        });
    }

    /**
     * Sorts the array in place by lowercased name. Every element must be a TCComponentPropertySet,
     * or the cast throws ClassCastException. Arrays.sort on objects is stable, so "B", "a", "b"
     * becomes "a", "B", "b", with the equal names keeping their input order.
     */
    public static void sortPropertySetObjects(Object propertySetObjects[]) {
        Comparator c = new Comparator() {
            public int compare(Object first, Object second) {
                return ((TCComponentPropertySet) first).getName().toLowerCase()
                        .compareTo(((TCComponentPropertySet) second).getName().toLowerCase());
            }
        };
        Arrays.sort(propertySetObjects, c);
    }

}
