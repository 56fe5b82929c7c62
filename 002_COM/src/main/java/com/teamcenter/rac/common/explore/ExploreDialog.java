/*
 * A modal dialog for choosing objects related to a set of starting components, through a checkbox
 * tree and a table of type/relation rules. The constructor rewrites bill-of-materials lines and
 * revisions into item contexts tagged "explore", records the starting components, builds the UI
 * and queues loadTypeRelations, which fills the rule editors and then the saved rules. Each tree
 * node keeps a Boolean check flag in its client data: setSelected derives it from the rules when
 * children load or on refresh, and clicking a checkbox sets it and adds a matching rule.
 * Select-all, refresh and OK run as session-queued operations that report to this dialog, which
 * shows a Stop button setting abortRequest while they run. OK saves the rules and fires
 * "ExploreDialogSelectionChanged" with the checked non-starting components.
 */
package com.teamcenter.rac.common.explore;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCheckRenderer;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ExploreDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener {
    /**
     * Tree with a fixed level layout from getChildren, checkbox rendering and click-to-check
     * handling; all of its state lives in the enclosing dialog.
     */
    private class ExploreTree extends TCTree {
        /**
         * Its getEnabled answer decides both whether a checkbox is drawn as enabled and whether a
         * click on it toggles the node.
         */
        private TCTreeCheckRenderer render;

        @Override
        public void expandBelow(TreePath apath[]) {
            if (apath == null)
                return;
            for (int i = 0; i < apath.length; i++) {
                if (abortRequest)
                    return;
                Object pathComponent = apath[i].getLastPathComponent();
                // Path ends that are not AIFTreeNode are skipped without expanding.
                if (pathComponent instanceof AIFTreeNode)
                    expandLevelNode((AIFTreeNode) pathComponent);
            }
        }

        /**
         * Loads this node's children if needed, expands it, then recurses into each child, so one
         * call on a top-level node loads its whole reachable subtree.
         */
        private void expandLevelNode(AIFTreeNode node) {
            if (abortRequest)
                return;
            // Nodes whose tree path isReferencedByItself accepts are neither expanded nor
            // descended into.
            if (node == null || isReferencedByItself(node.getTreePath()))
                return;
            if (!node.isLoaded()) {
                // Loading goes through the overridden processLoadChildren, so every newly loaded
                // child gets its check flag from the current rules.
                processLoadChildren(node, false);
                try {
                    // wait until the event queue has processed the loaded children
                    SwingUtilities.invokeAndWait(new Runnable() {

                        @Override
                        public void run() {
                        }

                    });
                } catch (Exception _ex) {
                }
            }
            expandPath(node.getTreePath());
            // The count is read after loading, so it includes the children added just above.
            int count = node.getChildCount();
            for (int i = 0; i < count; i++) {
                if (abortRequest)
                    return;
                AIFTreeNode child = (AIFTreeNode) node.getChildAt(i);
                expandLevelNode(child);
            }

        }

        @Override
        public synchronized AIFTreeNode[] processLoadChildren(AIFTreeNode node, boolean ensureVisible) {
            // An empty or null result is returned as is, with no rule lookup or repaint.
            AIFTreeNode children[] = super.processLoadChildren(node, ensureVisible, !node.isLoaded());
            if (children == null || children.length == 0) {
                return children;
            } else {
                // The rules are read from the table once per load and used for every child.
                List typeRelationList = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
                // setSelected returns the node it was given, so the new array holds the same nodes
                // in the same order.
                AIFTreeNode newChildren[] = new AIFTreeNode[children.length];
                for (int i = 0; i < children.length; i++)
                    newChildren[i] = setSelected(children[i], typeRelationList);

                Runnable runnable = new Runnable() {
                    public void run() {
                        repaint();
                    }

                };
                // Repaint runs at once on the event thread and is otherwise queued to it, so a
                // load started from a queued operation never paints off that thread.
                if (SwingUtilities.isEventDispatchThread())
                    runnable.run();
                else
                    SwingUtilities.invokeLater(runnable);
                return newChildren;
            }
        }

        @Override
        protected Object[] getChildren(AIFTreeNode node) {
            if (node == null)
                return null;
            if (node.isRoot()) {
                if (Debug.isOn("explore"))
                    System.out.println("This is a root");
                // The root's children are the normalized contexts array built by the constructor.
                return aifComponentContext;
            }
            if (node.getComponent() instanceof TCComponentFolder) {
                // Only top-level folders are opened; nested folders show as leaves.
                if (node.getLevel() == 1) {
                    if (Debug.isOn("explore"))
                        System.out.println("Level = 1, and it's a folder.");
                    return super.getChildren(node);
                } else {
                    if (Debug.isOn("explore"))
                        System.out.println("Level > 1, and it's a folder.");
                    return null;
                }
            } else if (node.getComponent() instanceof TCComponentItem) {
                if (node.getLevel() == 1) {
                    // For contexts tagged "explore", the constructor stored the starting revision
                    // as the parent component and the item as the component.
                    if (node.getContextComponent() != null && "explore".equals(node.getContextComponent().getContext())) {
                        if (Debug.isOn("explore"))
                            System.out.println("Level = 1, it's an item, special case");
                        // Such an item shows node.getComponentParent() as its single child instead
                        // of pseudo folders.
                        return new Object[] { node.getComponentParent() };
                    }
                    if (Debug.isOn("explore"))
                        System.out.println("Level = 1, it's an item, get pseduo folder");
                    TCComponent comp = (TCComponent) node.getComponent();
                    // Pseudo folders come only from relations that getChildrenComponents keeps, so
                    // preference and type filters decide which folders appear.
                    return ExploreHelper.getPseudoFolderDisplayTypeInfoList(getChildrenComponents(comp)).toArray();
                } else {
                    if (Debug.isOn("explore"))
                        System.out.println("Level > 1, it's an item");
                    return null;
                }
            } else if (node.getComponent() instanceof TCComponentItemRevision) {
                if (node.getLevel() == 2 || node.getLevel() == 3) {
                    AIFTreeNode parNode = (AIFTreeNode) node.getParent();
                    // A revision shown directly inside a folder is a leaf.
                    if (parNode.getComponent() instanceof TCComponentFolder) {
                        if (Debug.isOn("explore"))
                            System.out.println("Level = 2 or 3, it's an item rev, under folder, return null");
                        return null;
                    }
                    if (Debug.isOn("explore"))
                        System.out.println("Level = 2 or 3, it's an item rev, get pseduo folders");
                    TCComponent comp = (TCComponent) node.getComponent();
                    // A revision under an item or a pseudo folder at level 2 or 3 gets its own
                    // pseudo folders at the next level.
                    return ExploreHelper.getPseudoFolderDisplayTypeInfoList(getChildrenComponents(comp)).toArray();
                } else {
                    if (Debug.isOn("explore"))
                        System.out.println("Level != 2, it's an item rev");
                    return null;
                }
            }
            Object theObject = node.getUserObject();
            // Nodes whose user object is a String or DisplayTypeInfo are pseudo folders. At level
            // 2 their parent is the item, and the folder name is used as the relation name to
            // fetch that item's related objects.
            if (node.getLevel() == 2 && (theObject instanceof String || theObject instanceof DisplayTypeInfo)) {
                String elmtName = "";
                // A String node uses its display text as the relation name; a DisplayTypeInfo node
                // uses its type name.
                if (theObject instanceof String)
                    elmtName = node.toString();
                else
                    elmtName = ((DisplayTypeInfo) theObject).getTypeName();
                if (Debug.isOn("explore"))
                    System.out.println("Level = 2, it's item's pseduo folder: " + elmtName);
                AIFTreeNode parNode = (AIFTreeNode) node.getParent();
                // The cast assumes a level-2 pseudo folder always sits under an item, which the
                // level-1 item branch above ensures.
                TCComponentItem theComp = (TCComponentItem) parNode.getComponent();
                try {
                    return theComp.getRelated(elmtName);
                } catch (TCException tce) {
                }
            }
            // Pseudo folders at level 3 or 4 sit under a revision and list that revision's related
            // objects through the named relation.
            if ((node.getLevel() == 4 || node.getLevel() == 3) && (theObject instanceof String || theObject instanceof DisplayTypeInfo)) {
                String elmtName = "";
                if (theObject instanceof String)
                    elmtName = node.toString();
                else
                    elmtName = ((DisplayTypeInfo) theObject).getTypeName();
                if (Debug.isOn("explore"))
                    System.out.println("Level = 3 or 4, it's item rev's pseduo folder: " + elmtName);
                AIFTreeNode parNode = (AIFTreeNode) node.getParent();
                TCComponentItemRevision theComp = (TCComponentItemRevision) parNode.getComponent();
                try {
                    AIFComponentContext array[] = theComp.getRelated(elmtName);
                    // The HashSet drops repeated contexts and does not keep their order; a null
                    // result becomes an empty array.
                    Set set = new HashSet(array == null ? Collections.EMPTY_SET : Arrays.asList(array));
                    return set.toArray();
                } catch (TCException tce) {
                }
            }
            // Anything not matched above, including a pseudo folder whose fetch threw, uses the
            // base tree's children.
            return super.getChildren(node);
        }

        /**
         * Installs the checkbox renderer and the mouse handler that toggles check flags.
         */
        public ExploreTree(Object obj, TCSession tcsession) {
            super(obj, tcsession);
            render = new TCTreeCheckRenderer() {
                @Override
                public boolean getEnabled(Object obj1) {
                    AIFTreeNode node = (AIFTreeNode) obj1;
                    if (node.isRoot())
                        return false;
                    if (node.getUserObject() instanceof String || node.getUserObject() instanceof DisplayTypeInfo)
                        return false;
                    else if (node.getComponent() == null)
                        return false;
                    else if (originalCompList.contains(node.getComponent()))
                        return false;
                    else
                        return true;
                }

            };
            setCellRenderer(render);
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent event) {
                    int x = event.getX();
                    int y = event.getY();
                    final TreePath currentPath = getPathForLocation(x, y);
                    if (currentPath == null)
                        return;
                    final AIFTreeNode treeNode = (AIFTreeNode) currentPath.getLastPathComponent();
                    Rectangle pathBounds = getPathBounds(currentPath);
                    if (pathBounds != null && treeNode != null && render.getEnabled(treeNode)) {
                        Dimension size = render.getCheckBoxPreferredSize();
                        final Rectangle rec2 = new Rectangle(pathBounds.getLocation(), size);
                        if (!rec2.contains(x, y))
                            return;
                        Boolean bool = (Boolean) treeNode.getClientData();
                        Boolean checked;
                        // A null or FALSE flag becomes TRUE, and TRUE becomes FALSE.
                        if (bool != null && bool.booleanValue())
                            checked = Boolean.FALSE;
                        else
                            checked = Boolean.TRUE;
                        boolean unchanged = checked.equals(bool);
                        if (!unchanged) {
                            treeNode.setClientData(checked);
                            // Checking a node also adds a rule for its type and relation through
                            // updateRuleTable; unchecking leaves the table as it is.
                            if (checked.booleanValue()) {
                                updateRuleTable(treeNode);
                            }
                            // Only the checkbox rectangle is repainted, on the event thread.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    repaint(rec2);
                                }
                            });
                        }
                    }
                }

            });
        }

    }

    /**
     * Re-applies the current rule table to every node after loading the whole tree. Flags set by
     * hand on nodes covered by no rule are reset to FALSE, and starting components are set back to
     * TRUE.
     */
    private class RefreshTreeOperation extends AbstractAIFOperation {
        @Override
        public void executeOperation() {
            expandAllExploreTree();
            List relList = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
            List list = new ArrayList();
            // getAllTreeNodes lists nodes in pre-order, starting with the root.
            getAllTreeNodes(exploreTree.getRootNode(), list);
            for (int i = 0; i < list.size(); i++) {
                Object entry = list.get(i);
                if (entry instanceof AIFTreeNode) {
                    AIFTreeNode node = (AIFTreeNode) entry;
                    setSelected(node, relList);
                    // After Stop the loop ends at once and the tree is not repainted, so nodes
                    // past that point keep their old flags.
                    if (abortRequest)
                        return;
                }
            }
            exploreTree.repaint();
        }

        public RefreshTreeOperation(String s) {
            super(s);
        }
    }

    /**
     * Checks every loaded node that has a component, is not a pseudo folder and whose type is not
     * in invalidTypeList. Stop can cut the expansion short, but the loop still runs over the nodes
     * already loaded.
     */
    private class SelectionAllOperation extends AbstractAIFOperation {
        @Override
        public void executeOperation() {
            expandAllExploreTree();
            List list = new ArrayList();
            getAllTreeNodes(exploreTree.getRootNode(), list);
            for (int i = 0; i < list.size(); i++) {
                AIFTreeNode node = (AIFTreeNode) list.get(i);
                if (!node.isRoot()) {
                    InterfaceAIFComponent comp = node.getComponent();
                    // A null invalidTypeList excludes no type; otherwise the component's type name
                    // must not equal any entry.
                    if (comp != null && (invalidTypeList == null || !invalidTypeList.contains(comp.getType()))) {
                        // When a starting revision sits under an item node, that item is
                        // unchecked. Pre-order visits the item first, so the item ends FALSE even
                        // though it was set TRUE just before.
                        if (comp instanceof TCComponentItemRevision && originalCompList.contains(comp)) {
                            AIFTreeNode parNode = (AIFTreeNode) node.getParent();
                            if (parNode != null && parNode.getComponent() instanceof TCComponentItem)
                                parNode.setClientData(Boolean.FALSE);
                        }
                        if (!(node.getUserObject() instanceof String) && !(node.getUserObject() instanceof DisplayTypeInfo)) {
                            if (Debug.isOn("explore"))
                                System.out.println("SelectAll: select node " + node.toString());
                            node.setClientData(Boolean.TRUE);
                        }
                    }
                }
            }

            exploreTree.repaint();
        }

        public SelectionAllOperation(String s) {
            super(s);
        }
    }

    /**
     * Runs in this order: save the rules as preferences, hide the dialog, fire the selection and
     * dispose. Computing the selection may load the whole tree first.
     */
    private class OkOperation extends AbstractAIFOperation {
        @Override
        public void executeOperation() {
            setPreferences();
            ExploreDialog.this.setVisible(false);
            // The new value is null when Stop interrupted the expansion inside
            // getSelectedComponents.
            ExploreDialog.this.firePropertyChange("ExploreDialogSelectionChanged", null, getSelectedComponents());
            disposeDialog();
        }

        public OkOperation(String s) {
            super(s);
        }
    }

    /**
     * theComponentContext must not be null. Bill-of-materials lines that are not GDE lines, and
     * item revisions, become contexts tagged "explore" with the revision as parent component and
     * its item as component; anything else is kept as given.
     */
    public ExploreDialog(Frame parent, TCSession theSession, AIFComponentContext[] theComponentContext) {
        super(parent, true);
        abortRequest = false;
        this.parent = parent;
        session = theSession;
        aifComponentContext = new AIFComponentContext[theComponentContext.length];
        for (int i = 0; i < theComponentContext.length; i++) {
            try {
                InterfaceAIFComponent targetComp = theComponentContext[i].getComponent();
                if ((targetComp instanceof TCComponentBOMLine) && !(targetComp instanceof TCComponentGDELine)) {
                    TCComponentBOMLine revBomLine = (TCComponentBOMLine) targetComp;
                    aifComponentContext[i] = new AIFComponentContext(revBomLine.getItemRevision(), revBomLine.getItem(), "explore");
                } else if (targetComp instanceof TCComponentItemRevision) {
                    TCComponentItemRevision revComp = (TCComponentItemRevision) targetComp;
                    aifComponentContext[i] = new AIFComponentContext(revComp, revComp.getItem(), "explore");
                } else {
                    aifComponentContext[i] = theComponentContext[i];
                }
            } catch (TCException e) {
                // If resolving the item or revision fails, the given context is kept unchanged and
                // the error is shown to the user.
                aifComponentContext[i] = theComponentContext[i];
                MessageBox.post(this.parent, e);
                if (Debug.isOn("explore"))
                    e.printStackTrace();
            }
        }
        // For "explore" contexts the starting component is the revision stored as parent;
        // otherwise it is the context's component.
        originalCompList = new ArrayList();
        for (int i = 0; i < aifComponentContext.length; i++)
            if (aifComponentContext[i].getContext() != null && (aifComponentContext[i].getContext()).equals("explore"))
                originalCompList.add(aifComponentContext[i].getParentComponent());
            else
                originalCompList.add(aifComponentContext[i].getComponent());

        // This runs before the second constructor assigns componentTypeNames.
        initializeDlg();
    }

    /**
     * componentTypeNames limits the related objects shown under items and revisions to those that
     * are of one of these types.
     */
    public ExploreDialog(Frame parent, TCSession theSession, AIFComponentContext[] theComponentContext,
            String componentTypeNames[]) {
        this(parent, theSession, theComponentContext);
        this.componentTypeNames = componentTypeNames;
    }

    /**
     * Builds the split layout, with the tree and select-all button on the left and the rule table
     * with refresh, remove and add buttons on the right. It then wires the buttons and queues the
     * type and relation load.
     */
    private void initializeDlg() {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("dialog.TITLE"));
        exploreTree = new ExploreTree(registry.getString("root.TITLE"), session);
        // The hidden root makes each top-level node occupy one row, which the Stop handler depends
        // on.
        exploreTree.setRootVisible(false);
        JScrollPane scrollPane = new JScrollPane(exploreTree);
        scrollPane.setPreferredSize(new Dimension(220, 200));
        JButton selectedAllButton = new JButton(registry.getImageIcon("selectAll.ICON"));
        selectedAllButton.setMargin(new Insets(0, 0, 0, 0));
        selectedAllButton.setFocusPainted(false);
        selectedAllButton.setToolTipText(registry.getString("selectAll.TIP"));
        JPanel buttonPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        buttonPanel.add("right.nobind", selectedAllButton);
        JPanel treePanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        treePanel.add("unbound.bind.left.top", scrollPane);
        treePanel.add("bottom.right.nobind", buttonPanel);
        String title[] = { registry.getString("type"), registry.getString("relation") };
        ruleTableModel = new DefaultTableModel(title, 0);
        ruleTable = new JTable(ruleTableModel);
        JScrollPane ruleScroll = new JScrollPane(ruleTable);
        ruleScroll.setPreferredSize(new Dimension(100, 200));
        ruleScroll.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("ruleTitle")));
        addRuleButton = new JButton(registry.getImageIcon("add.ICON"));
        addRuleButton.setMargin(new Insets(0, 0, 0, 0));
        addRuleButton.setFocusPainted(false);
        addRuleButton.setToolTipText(registry.getString("addRule.TIP"));
        removeRuleButton = new JButton(registry.getImageIcon("remove.ICON"));
        removeRuleButton.setMargin(new Insets(0, 0, 0, 0));
        removeRuleButton.setFocusPainted(false);
        removeRuleButton.setToolTipText(registry.getString("removeRule.TIP"));
        refreshTreeButton = new JButton(registry.getImageIcon("refresh.ICON"));
        refreshTreeButton.setMargin(new Insets(0, 0, 0, 0));
        refreshTreeButton.setFocusPainted(false);
        refreshTreeButton.setToolTipText(registry.getString("refreshTree.TIP"));
        JPanel ruleButtonPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        ruleButtonPanel.add("left.nobind.left.top", refreshTreeButton);
        ruleButtonPanel.add("right.nobind.left.top", removeRuleButton);
        ruleButtonPanel.add("right.nobind.left.top", addRuleButton);
        rightPanel = new JPanel(new VerticalLayout());
        rightPanel.add("unbound.bind.left.top", ruleScroll);
        rightPanel.add("bottom.bind.right.top", ruleButtonPanel);
        SplitPane contentPane = new SplitPane(0);
        contentPane.setRightComponent(rightPanel);
        contentPane.setLeftComponent(treePanel);
        contentPane.setDividerLocation(0.59999999999999998D);
        okButton = new JButton(registry.getString("ok"));
        cancelButton = new JButton(registry.getString("cancel"));
        stopButton = new JButton(registry.getString("stop"));
        // Stop stays hidden until startOperation shows it in place of OK and Cancel.
        stopButton.setVisible(false);
        JPanel buttonGroupPanel = new JPanel(new ButtonLayout());
        buttonGroupPanel.add(okButton);
        buttonGroupPanel.add(cancelButton);
        buttonGroupPanel.add(stopButton);
        JPanel dlgContentPanel = new JPanel(new VerticalLayout());
        dlgContentPanel.add("top.nobind.left", new JLabel(registry.getImageIcon("explore.ICON")));
        dlgContentPanel.add("top", new Separator());
        dlgContentPanel.add("unbound.bind", contentPane);
        dlgContentPanel.add("bottom", buttonGroupPanel);
        dlgContentPanel.add("bottom", new Separator());
        getContentPane().add(dlgContentPanel);
        pack();
        centerToScreen(1.3D, 1.0D, 0.40000000000000002D);
        typeComboBox = new JComboBox();
        relationComboBox = new JComboBox();
        DefaultCellEditor theCellEditor = null;
        // Column 0 edits with the type combo box and column 1 with the relation combo box; both
        // start editing on a double click.
        for (int i = 0; i < 2; i++) {
            TableColumn column = ruleTable.getColumnModel().getColumn(i);
            if (i == 0)
                theCellEditor = new DefaultCellEditor(typeComboBox);
            else
                theCellEditor = new DefaultCellEditor(relationComboBox);
            theCellEditor.setClickCountToStart(2);
            column.setCellEditor(theCellEditor);
        }

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                okPressed();
            }

        });
        // Cancel disposes the dialog without saving rules or firing a selection.
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Sets the flag the expansion loops poll, then collapses the top-level rows. With
                // two top-level nodes, collapsing row 0 hides its subtree, so the second node
                // moves to row 1, which the loop collapses next.
                abortRequest = true;
                AIFTreeNode rootNode = exploreTree.getRootNode();
                int count = rootNode.getChildCount();
                for (int i = 0; i < count; i++) {
                    exploreTree.collapseRow(i);
                }
            }

        });
        selectedAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                selectAllPressed();
            }

        });
        addRuleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The new row starts with two empty strings and is selected and scrolled into view
                // for editing.
                Vector rowData = new Vector();
                rowData.add("");
                rowData.add("");
                ruleTableModel.addRow(rowData);
                int row = ruleTable.getRowCount() - 1;
                setSelectedRow(row);
            }

        });
        removeRuleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                // Any edit in progress is ended first, so a pending value is committed and the
                // editor does not stay on a row that gets removed.
                TableCellEditor editor = ruleTable.getCellEditor();
                if (editor != null) {
                    editor.stopCellEditing();
                }
                int rows[] = ruleTable.getSelectedRows();
                if (rows == null || rows.length == 0) {
                    return;
                } else {
                    // remove from the bottom so the remaining indices stay valid
                    for (int i = rows.length - 1; i >= 0; i--)
                        ruleTableModel.removeRow(rows[i]);

                    ruleTable.validate();
                    ruleTable.repaint();
                    return;
                }
            }

        });
        refreshTreeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                refreshTreePressed();
            }

        });
        // Queued last, once the combo boxes it fills exist.
        loadTypeRelations();
    }

    /**
     * A null or empty array clears the filter. The list is read only by the select-all operation.
     */
    public void setInvalidTypes(String as[]) {
        if (as == null || as.length == 0) {
            invalidTypeList = null;
        } else {
            invalidTypeList = new ArrayList();
            for (int i = 0; i < as.length; i++)
                invalidTypeList.add(as[i]);

        }
    }

    @Override
    public void startOperation(String s) {
        abortRequest = false;
        okButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
    }

    @Override
    public void endOperation() {
        abortRequest = false;
        okButton.setVisible(true);
        cancelButton.setVisible(true);
        stopButton.setVisible(false);
    }

    /**
     * The dialog closes only once the queued OkOperation runs.
     */
    public void okPressed() {
        Registry registry = Registry.getRegistry(this);
        AbstractAIFOperation op = new OkOperation(registry.getString("gettingSelection"));
        op.addOperationListener(this);
        session.queueOperation(op);
    }

    /**
     * Loads the whole tree so every node that could be checked exists, then returns the contexts
     * of checked TCComponent nodes, leaving out the starting components. Returns null if Stop
     * interrupted the loading.
     */
    public AIFComponentContext[] getSelectedComponents() {
        expandAllExploreTree();
        if (abortRequest) {
            if (Debug.isOn("explore"))
                System.out.println("Selected Comps: abort requested, return null");
            return null;
        }
        AIFTreeNode root = exploreTree.getRootNode();
        List list = new ArrayList();
        getAllTreeNodes(root, list);
        Set selected = new HashSet();
        for (int i = 0; i < list.size(); i++) {
            AIFTreeNode node = (AIFTreeNode) list.get(i);
            Boolean clientData = (Boolean) node.getClientData();
            if (clientData != null && clientData.booleanValue()) {
                // A component reached through several paths is added once, with the context of its
                // first node in pre-order; the HashSet result has no set order.
                if (node.getComponent() instanceof TCComponent && !originalCompList.contains(node.getComponent()) && !isComponentInSelectedComps(selected, node.getComponent()))
                    selected.add(node.getContextComponent());
            }
        }

        if (Debug.isOn("explore"))
            DebugUtilities.printCollection("Selected Comps: ", selected, false);
        return (AIFComponentContext[]) selected.toArray(new AIFComponentContext[selected.size()]);
    }

    /**
     * Linear scan: true as soon as a stored context's component equals comp, false for an empty
     * set.
     */
    private boolean isComponentInSelectedComps(Set set, InterfaceAIFComponent comp) {
        boolean inTable = false;
        Iterator it = set.iterator();
        do {
            if (!it.hasNext())
                break;
            AIFComponentContext context = (AIFComponentContext) it.next();
            if (comp.equals(context.getComponent())) {
                inTable = true;
                break;
            }
        } while (true);
        return inTable;
    }

    /**
     * Row indices outside the table are ignored.
     */
    private void setSelectedRow(int row) {
        int rowCount = ruleTable.getRowCount();
        if (row >= 0 && row < rowCount) {
            ruleTable.setRowSelectionInterval(row, row);
            Rectangle rect = ruleTable.getCellRect(row, 0, true);
            ruleTable.scrollRectToVisible(rect);
            ruleTable.validate();
            ruleTable.repaint();
        }
    }

    /**
     * Queues an operation that disables both combo boxes and shows the wait cursor on the rule
     * panel, loads every type and relation, and adds them to the combo boxes on the event thread.
     * It then loads the saved rules into the table. It has no operation listener, so the OK,
     * Cancel and Stop buttons do not change while it runs.
     */
    private void loadTypeRelations() {
        Registry registry = Registry.getRegistry(this);
        AbstractAIFOperation op = new AbstractAIFOperation(registry.getString("loadTypeRelation")) {
            @Override
            public void executeOperation() {
                if (Debug.isOn("explore"))
                    System.out.println("loadTypeRelations::begin");
                typeComboBox.setEnabled(false);
                relationComboBox.setEnabled(false);
                rightPanel.setCursor(Cursor.getPredefinedCursor(3));
                final List types = new ArrayList(0);
                final List relations = new ArrayList(0);
                try {
                    // The helper fills the two lists passed in, which the runnables below read
                    // later.
                    ExploreHelper.getAllTypesAndRelations(session, types, relations, true);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; types != null && i < types.size(); i++)
                                typeComboBox.addItem(types.get(i));

                        }

                    };
                    SwingUtilities.invokeLater(runnable);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; relations != null && i < relations.size(); i++)
                                relationComboBox.addItem(relations.get(i));

                        }

                    };
                    SwingUtilities.invokeLater(runnable);
                } catch (final Exception ex) {
                    if (Debug.isOn("explore")) {
                        ex.printStackTrace();
                    }

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            MessageBox.post(ExploreDialog.this.parent, ex);
                        }

                    };
                    SwingUtilities.invokeLater(runnable);
                    // On failure the saved rules are not loaded; the finally block still restores
                    // the cursor and re-enables the combo boxes.
                    return;
                } finally {
                    rightPanel.setCursor(Cursor.getPredefinedCursor(0));
                    typeComboBox.setEnabled(true);
                    relationComboBox.setEnabled(true);
                }
                if (Debug.isOn("explore"))
                    System.out.println("loadTypeRelations::end");
                session.setStatus(registry.getString("loadRules"));
                readPreference();
            }
        };
        session.queueOperation(op);
    }

    /**
     * Sets and returns the node's check flag. Non-TCComponent nodes are left as they are, starting
     * components are always TRUE, and a null rule list gives FALSE. Otherwise the node is TRUE
     * when a rule matches (Any, Any), (Any, its relation), (its type, Any) or (its type, its
     * relation). Example: with the single rule (Any, R1), a node reached through R1 is checked and
     * one reached through R2 is not.
     */
    private AIFTreeNode setSelected(AIFTreeNode node, List<TypeRelationSetting> relList) {
        InterfaceAIFComponent comp = node.getComponent();
        if (comp == null || !(comp instanceof TCComponent))
            return node;
        if (originalCompList.contains(comp)) {
            node.setClientData(Boolean.TRUE);
            return node;
        }
        if (relList == null) {
            node.setClientData(Boolean.FALSE);
            return node;
        }
        // The relation name is the context string of the node's context component, that is, the
        // relation through which it was reached.
        String relationName = node.getContextComponent().getContext().toString();
        String type = ((TCComponent) comp).getType();
        if (ExploreHelper.typeRelationSettingsContainTypeName(relList, "Any")) {
            if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(relList, "Any", "Any")) {
                node.setClientData(Boolean.TRUE);
                return node;
            }
            if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(relList, "Any", relationName)) {
                node.setClientData(Boolean.TRUE);
                return node;
            }
        }
        // Without a rule for this exact type name, the node is unchecked.
        if (ExploreHelper.typeRelationSettingsContainTypeName(relList, type))
            if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(relList, type, "Any"))
                node.setClientData(Boolean.TRUE);
            else if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(relList, type, relationName))
                node.setClientData(Boolean.TRUE);
            else
                node.setClientData(Boolean.FALSE);
        else
            node.setClientData(Boolean.FALSE);
        return node;
    }

    /**
     * Queues the refresh with this dialog as listener, so Stop is available while it runs.
     */
    private void refreshTreePressed() {
        Registry registry = Registry.getRegistry(this);
        AbstractAIFOperation op = new RefreshTreeOperation(registry.getString("updatingTree"));
        op.addOperationListener(this);
        session.queueOperation(op);
    }

    /**
     * Adds a (type, relation) row for a newly checked node unless a rule with exactly that type
     * and relation name is already there. "Any" rules do not count as a match, so a row may be
     * added even when an "Any" rule already covers the node.
     */
    private void updateRuleTable(AIFTreeNode node) {
        InterfaceAIFComponent comp = node.getComponent();
        if (comp == null || !(comp instanceof TCComponent))
            return;
        // Nodes without a relation context add no rule.
        if (node.getContextComponent().getContext() == null)
            return;
        String type = ((TCComponent) comp).getType();
        AIFComponentContext context = node.getContextComponent();
        String relationName = context.getContext().toString();
        List ruleList = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
        boolean containRel = ExploreHelper.typeRelationSettingsContainTypeAndRelationName(ruleList, type, relationName);
        boolean noRelation = !containRel;
        if (noRelation) {
            DisplayTypeInfo rxdti = ExploreHelper.getDisplayTypeInfoForObject(context);
            DisplayTypeInfo rldti = ExploreHelper.getRelationDisplayTypeInfoForObject(context);
            // No row is added when either display info cannot be resolved for this context.
            if (rxdti == null || rldti == null)
                return;
            Vector vector = new Vector(2);
            vector.addElement(rxdti);
            vector.addElement(rldti);
            ruleTableModel.addRow(vector);
            ruleTable.revalidate();
        }
    }

    /**
     * Queues select-all with this dialog as listener, so Stop is available while it runs.
     */
    private void selectAllPressed() {
        Registry registry = Registry.getRegistry(this);
        AbstractAIFOperation op = new SelectionAllOperation(registry.getString("selectingAll"));
        op.addOperationListener(this);
        session.queueOperation(op);
    }

    /**
     * Saves the current table rules as the explore preference. A failure is shown on the event
     * thread and does not stop the OK sequence.
     */
    private void setPreferences() {
        List ruleList = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
        try {
            ExploreHelper.setExplorePreferenceData(session, ruleList, null);
        } catch (final TCException ex) {
            if (Debug.isOn("explore")) {
                ex.printStackTrace();
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MessageBox.post(parent, ex);
                }

            };
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Appends the saved rules to the table, skipping entries that lack a type or relation display
     * info. An empty or missing preference leaves the table unchanged.
     */
    private void readPreference() {
        try {
            List ruleList = ExploreHelper.getExplorePreferenceData(session);
            if (ruleList == null || ruleList.isEmpty())
                return;
            DisplayTypeInfo dti = null;
            DisplayTypeInfo rdti = null;
            for (Iterator i = ruleList.iterator(); i.hasNext();) {
                TypeRelationSetting theRelation = (TypeRelationSetting) i.next();
                dti = theRelation.getTypeDisplayTypeInfo();
                rdti = theRelation.getRelationDisplayTypeInfo();
                if (dti == null || rdti == null)
                    continue;
                Vector vector = new Vector(2);
                vector.addElement(dti);
                vector.addElement(rdti);
                ruleTableModel.addRow(vector);
            }

            ruleTable.revalidate();
        } catch (final TCException ex) {
            if (Debug.isOn("explore")) {
                ex.printStackTrace();
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MessageBox.post(parent, ex);
                }

            };
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Adds node and its descendants to list in pre-order. Only children already loaded into the
     * tree are visited.
     */
    private void getAllTreeNodes(TreeNode node, List list) {
        if (node == null)
            return;
        list.add(node);
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            TreeNode child = node.getChildAt(i);
            getAllTreeNodes(child, list);
        }

    }

    /**
     * Builds a path to each top-level node and expands below all of them, with a wait cursor on
     * the tree meanwhile. With no top-level nodes the path array is empty and nothing expands.
     */
    private void expandAllExploreTree() {
        if (Debug.isOn("explore"))
            System.out.println("expandAllExploreTree::begin");
        exploreTree.setCursor(Cursor.getPredefinedCursor(3));
        AIFTreeNode rootNode = exploreTree.getRootNode();
        int count = rootNode.getChildCount();
        TreePath paths[] = new TreePath[count];
        for (int i = 0; i < count; i++) {
            paths[i] = ((AIFTreeNode) rootNode.getChildAt(i)).getTreePath();
        }

        exploreTree.expandBelow(paths);
        exploreTree.setCursor(Cursor.getPredefinedCursor(0));
        if (Debug.isOn("explore"))
            System.out.println("expandAllExploreTree::end");
    }

    /**
     * Returns comp's related contexts whose relation name appears in the
     * "<type>_DefaultChildProperties" preference. Example: for type T the key is
     * "T_DefaultChildProperties"; if that is empty, the item or item revision default key is read
     * instead. When componentTypeNames is set, the related component must also be of one of those
     * types. Returns null when comp has no related objects or a server error occurs, and an empty
     * array when none pass.
     */
    private AIFComponentContext[] getChildrenComponents(TCComponent comp) {
        List compVec = new ArrayList();
        try {
            AIFComponentContext relObjects[] = comp.getRelated();
            if (relObjects == null || relObjects.length == 0) {
                return null;
            } else {
                String prefStrVal = null;
                TCPreferenceService theService = session.getPreferenceService();
                prefStrVal = comp.getType() + "_DefaultChildProperties";
                String propTypes[] = theService.getStringArray(0, prefStrVal);
                if (propTypes == null || propTypes.length == 0) {
                    // Every component that is not an item, folders included, falls back to the
                    // item revision key.
                    if (comp instanceof TCComponentItem)
                        prefStrVal = "Item_DefaultChildProperties";
                    else
                        prefStrVal = "ItemRevision_DefaultChildProperties";
                    propTypes = theService.getStringArray(0, prefStrVal);
                }
                List propVec = Utilities.convertArrayToVector(propTypes);
                for (int i = 0; i < relObjects.length; i++) {
                    if (propVec.contains(relObjects[i].getContext().toString())) {
                        boolean inList = false;
                        TCComponent comp2 = (TCComponent) relObjects[i].getComponent();
                        // A null componentTypeNames lets every related component through.
                        if (componentTypeNames != null) {
                            for (int j = 0; j < componentTypeNames.length; j++)
                                if (comp2.isTypeOf(componentTypeNames[j])) {
                                    inList = true;
                                    break;
                                }

                        } else {
                            inList = true;
                        }
                        if (inList)
                            compVec.add(relObjects[i]);
                    }
                }

                AIFComponentContext rets[] = (AIFComponentContext[]) compVec.toArray(new AIFComponentContext[compVec.size()]);
                return rets;
            }
        } catch (TCException ex) {
            if (Debug.isOn("explore"))
                ex.printStackTrace();
        }
        return null;
    }

    private Frame parent;
    private TCSession session;
    /**
     * Set by Stop and polled by the expansion, refresh and selection loops; startOperation and
     * endOperation reset it.
     */
    private boolean abortRequest;
    private ExploreTree exploreTree;
    private JTable ruleTable;
    private JPanel rightPanel;
    private DefaultTableModel ruleTableModel;
    private JButton addRuleButton;
    private JButton removeRuleButton;
    private JButton refreshTreeButton;
    private JComboBox typeComboBox;
    private JComboBox relationComboBox;
    private JButton okButton;
    private JButton cancelButton;
    private JButton stopButton;
    /**
     * The normalized starting contexts; they are the root's children.
     */
    private AIFComponentContext aifComponentContext[];
    /**
     * Components shown checked and disabled, and left out of the returned selection.
     */
    private List originalCompList;
    /**
     * When non-null, only related objects of one of these types appear under items and revisions.
     */
    private String componentTypeNames[];
    /**
     * Type names that select-all skips; null means none.
     */
    private List invalidTypeList;
    public static final String SPACES_FOR_USER_PREFERENCES = "          ";

}
