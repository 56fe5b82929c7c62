/*
 * Builds a delete dialog whose tree starts from the given contexts, expands item revisions through
 * filtered child relations, and stores a Boolean delete mark in each node's client data. A table
 * of type and relation rules drives those marks: a queued refresh expands the whole tree and runs
 * setSelected on every node, and select-all queues a similar pass. While revision nodes are
 * expanded, parent and child revision pairs are passed to bomDeleteRoot. getSelectedComponents
 * collects the marked nodes except the starting components and hands them to bomDeleteRoot for
 * ordering. A stop request sets abortRequest, which both the refresh pass and
 * getSelectedComponents check.
 */
package com.teamcenter.rac.pse.recursivedelete;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.explore.ExploreHelper;
import com.teamcenter.rac.common.explore.TypeRelationSetting;
import com.teamcenter.rac.common.recursivedelete.RecursiveDeleteDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

public class BOMRecursiveDeleteDialog extends RecursiveDeleteDialog{

    /**
     * Tree shown in the left pane; the Boolean in each node's client data is the delete mark that
     * setSelected, select-all and getSelectedComponents read and write.
     */
    protected BOMRecursiveDeleteTree bomDeleteTree;
    /**
     * Set in the constructor only when an input context holds an item revision and null otherwise,
     * which is why every use below checks for null first.
     */
    BOMRecursiveDelete bomDeleteRoot = null;

    /**
     * @param caller 
     * @param parent
     * @param session
     * @param aifComponentContextList
     */
    public BOMRecursiveDeleteDialog(AbstractProgressDialog caller, Frame parent, TCSession session,
            AIFComponentContext[] aifComponentContextList)
    {
        super(parent);
        this.parent = parent;
        this.session = session;
        this.caller = caller;
        // Item revisions are rewrapped so the revision is both parent and component under the
        // context "delete"; the loop after this one records originals by that context.
        aifComponentContext = new AIFComponentContext[aifComponentContextList.length];
        for(int z = 0; z < aifComponentContextList.length ; z++) {
            InterfaceAIFComponent itemRev = aifComponentContextList[z].getComponent();
            if(itemRev instanceof TCComponentItemRevision) {
                TCComponentItemRevision rev = (TCComponentItemRevision)itemRev;
                aifComponentContext[z] = new AIFComponentContext(rev, rev ,"delete");
                // Each item revision builds a new BOMRecursiveDelete for the field, so after the
                // loop it holds the one made for the last item revision in the input.
                bomDeleteRoot = new BOMRecursiveDelete(this.caller, rev);
            } else {
                aifComponentContext[z] = aifComponentContextList[z];
            }
        }

        // Only contexts named "delete" count as originals. setSelected marks them true, but
        // getSelectedComponents leaves them out of its result.
        originalCompList = new ArrayList<InterfaceAIFComponent>();
        for (int i = 0; i < aifComponentContext.length; ++i) {
            if (aifComponentContext[i] != null && aifComponentContext[i].getContext() != null &&
            	aifComponentContext[i].getContext().equals("delete")) {
                originalCompList.add(aifComponentContext[i].getParentComponent());
            }
        }
        // Runs after the fields above are set, because the tree's root children come from
        // aifComponentContext and the first refresh needs originalCompList.
        initializeDlg();
    }

    private void initializeDlg() {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("dialog.TITLE"));
        // The root is hidden, so the visible top rows are the input contexts that getChildren
        // returns for the root node.
        bomDeleteTree = new BOMRecursiveDeleteTree(registry.getString("root.TITLE"), session);
        bomDeleteTree.setRootVisible(false);

        JScrollPane treeScrollPane = new JScrollPane(bomDeleteTree);
        treeScrollPane.setPreferredSize(new Dimension(220, 200));

        JButton selectAllButton = new JButton(registry.getImageIcon("selectAll.ICON"));
        selectAllButton.setMargin(new Insets(0, 0, 0, 0));
        selectAllButton.setFocusPainted(false);
        selectAllButton.setToolTipText(registry.getString("selectAll.TIP"));

        // ---------------------------------------------------------------------------------------
        // Create selection panel
        JPanel selectionPanelButton = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        selectionPanelButton.add("right.nobind", selectAllButton);

        JPanel selectionPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        selectionPanel.add("unbound.bind.left.top", treeScrollPane);
        selectionPanel.add("bottom.right.nobind", selectionPanelButton);

        // ------------------------------------------------------------------
        // Create rule panel

        Vector ruleTableColumnName = new Vector();

        ruleTableColumnName.add(registry.getString("type"));
        ruleTableColumnName.add(registry.getString("relation"));
        // The table starts with zero rows. Each row is a type and relation pair that ExploreHelper
        // reads back during a refresh.
        ruleTableModel = new DefaultTableModel(ruleTableColumnName, 0);
        ruleTable = new JTable(ruleTableModel);
        JScrollPane ruleTableScrollPane = new JScrollPane(ruleTable);
        ruleTableScrollPane.setPreferredSize(new Dimension(100, 200));
        ruleTableScrollPane.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("ruleTitle")));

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

        JPanel buttonPanelRight = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        buttonPanelRight.add("left.nobind.left.top", refreshTreeButton);
        buttonPanelRight.add("right.nobind.left.top", removeRuleButton);
        buttonPanelRight.add("right.nobind.left.top", addRuleButton);

        rightPanel = new JPanel(new VerticalLayout());
        rightPanel.add("unbound.bind.left.top", ruleTableScrollPane);
        rightPanel.add("bottom.bind.right.top", buttonPanelRight);

        SplitPane middlePanel = new SplitPane(0);
        middlePanel.setRightComponent(rightPanel);
        middlePanel.setLeftComponent(selectionPanel);
        // The tree pane on the left gets 60 percent of the width and the rule table the rest.
        middlePanel.setDividerLocation(0.6);

        // ------------------------------------------------------------------
        // Create button panel
        okButton = new JButton(registry.getString("ok"));
        cancelButton = new JButton(registry.getString("cancel"));
        stopButton = new JButton(registry.getString("stop"));
        stopButton.setVisible(false);

        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(stopButton);

        // ------------------------------------------------------------------
        // Create main panel
        JPanel mainPanel = new JPanel(new VerticalLayout());
        mainPanel.add("top.nobind.left", new JLabel(registry.getImageIcon("delete.ICON")));
        mainPanel.add("top", new Separator());
        mainPanel.add("unbound.bind", middlePanel);
        mainPanel.add("bottom", buttonPanel);
        mainPanel.add("bottom", new Separator());

        getContentPane().add(mainPanel);
        pack();
        centerToScreen(1.3, 1.0, 0.4);

        typeComboBox = new JComboBox();
        relationComboBox = new JComboBox();
        TableColumn column = null;
        
        // Column 0 edits through the type combo and column 1 through the relation combo. Editing
        // starts on a double click, so a single click only selects the row that the remove button
        // acts on.
        for (int i=0; i<2; i++)
        {
            column = ruleTable.getColumnModel().getColumn(i);
            
            DefaultCellEditor cellEditor = null;
            
            if (i == 0)
            {
                cellEditor = new DefaultCellEditor(typeComboBox);
            }
            else
            {
                cellEditor = new DefaultCellEditor(relationComboBox);
            }
            
            cellEditor.setClickCountToStart(2);
            column.setCellEditor(cellEditor);
        }
        
        // =======================================================================================
        // add event listeners

        // add listener for click on ok
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                okPressed();
            }
        });

        // add listener for click on cancel
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener(this));
        // add listener for click on stop
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                //queue stop
                abortRequest = true;
                // The root is hidden, so each top-level node is a row. Collapsing row 0 first
                // leaves the second top-level node at row 1, and so on. With three top-level
                // nodes, the loop collapses each of them in turn.
                int rowCount = bomDeleteTree.getRootNode().getChildCount();
                for (int row = 0; row < rowCount; row++) {
                    bomDeleteTree.collapseRow(row);
                }
            }
        });
        
        // add listener for click on selectAll
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                selectAllPressed();
            }
        });
        
        // add listener for click on addRuleButton
        addRuleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                Vector ruleVector = new Vector();
                ruleVector.add("");
                ruleVector.add("");
                // Both cells start as empty strings until the user picks values in the combo
                // editors.
                ruleTableModel.addRow(ruleVector);
                // select the added row
                int row = ruleTable.getRowCount() - 1;
                setSelectedRow(row);
            }
        });

        // add listener for click on removeRuleButton
        removeRuleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                TableCellEditor tce = ruleTable.getCellEditor();
                if (tce != null) {
                    // Commits any open edit first, so the editor's value goes into its own row
                    // before removals shift the row indices.
                    tce.stopCellEditing();
                }

                int[] selectedRows = ruleTable.getSelectedRows();
                if (selectedRows == null || selectedRows.length == 0) {
                    return;
                }
                // remove from the last row so the remaining indices stay valid
                for (int i = selectedRows.length - 1; i >= 0; i--) {
                    // With rows 1 and 3 selected, row 3 is removed first and then row 1. Going
                    // upward instead would move row 3 to index 2 after the first removal.
                    ruleTableModel.removeRow(selectedRows[i]);
                }
                ruleTable.validate();
                ruleTable.repaint();
            }
        });

        refreshTreeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                refreshTreePressed();
            }
        });

        // The first refresh is queued only after the table, editors and listeners exist, so the
        // initial marks come from the rules the table holds at that point.
        loadTypeRelations();
        refreshTreePressed();
    }

    protected void refreshTreePressed()
    {
    	BOMRefreshTreeOperation refreshTreeOperation = new BOMRefreshTreeOperation(Registry.getRegistry(this)
    	        .getString("updatingTree"));
    	refreshTreeOperation.addOperationListener(this);
    	// The pass runs as a session operation instead of inside this listener, and the dialog
    	// registers as its operation listener.
    	session.queueOperation(refreshTreeOperation);

    }

    protected void selectAllPressed() {
        // Queued through the session in the same way as a refresh. It only sets marks to true and
        // never clears them.
        BOMSelectionAllOperation selectionAllOperation = new BOMSelectionAllOperation(Registry.getRegistry(this)
                .getString("selectingAll"));
    	selectionAllOperation.addOperationListener(this);
    	session.queueOperation(selectionAllOperation);
    }

    /**
     * get all selected components, exclude original components which were before adding rule.
     * 
     * @return AIFComponentContext[] the component's context should be "delete".
     */
    public AIFComponentContext[] getSelectedComponents() {
        // Runs before the expansion and before the abort check, so it runs even when this method
        // returns null.
        if (bomDeleteRoot != null) bomDeleteRoot.delete();
        // Expands every level so getAllTreeNodes below walks the whole structure, not only the
        // rows the user opened.
        expandAllRecursiveDeleteTree();
        if (abortRequest) {
            if(Debug.isOn("delete"))System.out.println("Selected Comps: abort requested, return null");
            // Null rather than an empty array tells the caller the user stopped the operation.
            return null;
        }
        AIFTreeNode rootNode = bomDeleteTree.getRootNode();
        List<AIFTreeNode> allNodes = new ArrayList<AIFTreeNode>();
        getAllTreeNodes(rootNode, allNodes);
        List<AIFComponentContext> selectedComps = new ArrayList<AIFComponentContext>();
        for (int i = 0, n = allNodes.size(); i < n; i++) {
            AIFTreeNode node = allNodes.get(i);
            // Client data is the Boolean set by setSelected or select-all. It is null for nodes
            // that were never marked, and those are skipped.
            Boolean td = (Boolean) node.getClientData();
            if (td != null && td.booleanValue() && node.getComponent() instanceof TCComponent) {
                // The starting components are marked true so they show as checked, but they are
                // removed here so only the structure found below them is returned.
                if (!originalCompList.contains(node.getComponent())) {
                    selectedComps.add(node.getContextComponent());
                }
            }
        }
        if(Debug.isOn("delete"))DebugUtilities.printCollection("Selected Comps: ", selectedComps, false);
        // Hands over the selected contexts so deleteItemRev can order them, using the parent and
        // child revision pairs recorded during expansion.
        if (bomDeleteRoot != null) bomDeleteRoot.deleteItemRev.setDeleteOrder(selectedComps);
        return selectedComps.toArray(new AIFComponentContext[selectedComps.size()]);
    }

    /**
     * Decides one node's mark in a fixed order. Non-TCComponent nodes are left untouched,
     * originals become true, and items, rendering datasets or a missing rule list become false.
     * After that the rules decide. For example, with the single rule (Any, IMAN_specification), a
     * dataset under relation IMAN_specification becomes true. The node is always returned.
     */
    protected AIFTreeNode setSelected(AIFTreeNode parent, List<TypeRelationSetting> typeRelations) {
        InterfaceAIFComponent parentComp = parent.getComponent();
        if (parentComp == null || !(parentComp instanceof TCComponent)) {
            return parent;
        }

        if (originalCompList.contains(parentComp)) {
            parent.setClientData(true);
            return parent;
        }
        if (parentComp instanceof TCComponentItem) {
            parent.setClientData(false);
            return parent;
        }
        // Datasets under the IMAN_Rendering relation are never marked, whatever the rules say.
        if (parentComp instanceof TCComponentDataset && parent.getContextComponent().getContext().equals("IMAN_Rendering")) {
            parent.setClientData(false);
            return parent;
        }

        if (typeRelations == null) {
            parent.setClientData(false);
            return parent;
        }

        // The node's context name is the relation it was reached through, and it is matched
        // against the relation column.
        String relationName = parent.getContextComponent().getContext().toString();
        String typeName = ((TCComponent) parentComp).getType();
        // test if Any specified
        if (ExploreHelper.typeRelationSettingsContainTypeName(typeRelations, "Any")) {
            // test if Any Any specified
            if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(typeRelations, "Any", "Any")) {
                parent.setClientData(true);
                return parent;
            }
            // An Any type rule marks the node when its relation is Any or equals this node's
            // relation.
            if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(typeRelations, "Any", relationName)) {
                parent.setClientData(true);
                return parent;
            }
        }
        // Once a rule names this type, a relation of Any or one equal to relationName marks the
        // node true. For example, the rule (X, Any) marks a type X node under any relation.
        if (ExploreHelper.typeRelationSettingsContainTypeName(typeRelations, typeName)) {
            if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(typeRelations, typeName, "Any")) {
                parent.setClientData(true);
            } else if (ExploreHelper.typeRelationSettingsContainTypeAndRelationName(typeRelations, typeName,relationName)) {
                parent.setClientData(true);
            } else {
                parent.setClientData(false);
                return parent;
            }
        } else {
            // This branch is reached when the type appears in no rule, including when only Any
            // type rules exist for other relations.
            parent.setClientData(false);
        }

        return parent;
    }

    /**
     * Collects the paths of the top-level nodes and expands everything below each of them, under a
     * wait cursor.
     */
    protected void expandAllRecursiveDeleteTree() {
        if(Debug.isOn("delete"))System.out.println("expandAllRecursiveDeleteTree::begin");
        bomDeleteTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        AIFTreeNode rootNode = bomDeleteTree.getRootNode();
        int n = rootNode.getChildCount();
        TreePath[] treePaths = new TreePath[n];
        for (int i = 0; i < n; i++) {
            AIFTreeNode parent = (AIFTreeNode) rootNode.getChildAt(i);
            treePaths[i] = parent.getTreePath();
        }
        bomDeleteTree.expandBelow(treePaths);
        bomDeleteTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if(Debug.isOn("delete"))System.out.println("expandAllRecursiveDeleteTree::end");
    }

    /**
     * Keeps only the related contexts whose name is listed in the preference
     * "<type>_DefaultChildProperties" for the parent's type, plus "ps_children". For a parent of
     * type X with the preference listing IMAN_specification, a ps_children child and an
     * IMAN_specification child both pass.
     */
    protected AIFComponentContext[] getChildrenComponents(TCComponent parent) {
        Collection aifComponentContextList = new ArrayList();
        try {
            AIFComponentContext[] aifComponents = parent.getRelated();
            if (aifComponents == null || aifComponents.length == 0) {
                // Returns null when nothing is related or when the TCException is caught, but an
                // empty array when related contexts exist and none match.
                return null;
            }
            Vector defaultChildProp = Utilities.convertArrayToVector(session.getPreferenceService()
                    .getStringValues(parent.getType() + "_DefaultChildProperties"));
            // ps_children is always allowed, so BOM children are kept even when the preference is
            // empty.
            defaultChildProp.add("ps_children"); //$NON-NLS-1$
            for (int i = 0; i < aifComponents.length; i++) {
                if (defaultChildProp.contains(aifComponents[i].getContext().toString()))
                    aifComponentContextList.add(aifComponents[i]);
            }
            return (AIFComponentContext[]) aifComponentContextList
                    .toArray(new AIFComponentContext[aifComponentContextList.size()]);

        } catch (TCException e) {
            if(Debug.isOn("delete")) e.printStackTrace();
            return null;
        }
    }

    /**
     * Tree whose revision nodes expand through getChildrenComponents and report parent and child
     * revisions to bomDeleteRoot along the way.
     */
    protected class BOMRecursiveDeleteTree extends RecursiveDeleteTree {

        private MyLocalTreeCheckRenderer render;

        public BOMRecursiveDeleteTree(Object aRootName, TCSession aSession) {
            super(aRootName, aSession);
        }

        @Override
        protected Object[] getChildren(AIFTreeNode aifTreeNode)
        {           
            if( aifTreeNode == null )
            {                   
                return null;
            }
            else if( aifTreeNode.isRoot() )
            {
                // The root's children are the rewrapped input contexts built in the constructor.
                return aifComponentContext;
            }

            if (aifTreeNode.getComponent() instanceof TCComponentItemRevision )
            {
                // Called each time a revision node's children are fetched, before its child
                // relations are filtered.
                updateRuleTable(aifTreeNode);
                AIFComponentContext[] childrens = getChildrenComponents((TCComponent)aifTreeNode.getComponent());
                // The filtered contexts are passed through ExploreHelper's pseudo-folder list, and
                // that list, not the raw contexts, becomes the node's children.
                List children = ExploreHelper.getPseudoFolderDisplayTypeInfoList(childrens);
                
                if (bomDeleteRoot != null) {
                    if (childrens != null && childrens.length != 0) {                          
                        TCComponentItemRevision itemRev = null;
                        TCComponentItemRevision childItemRev = null;
                        itemRev = (TCComponentItemRevision)aifTreeNode.getComponent();
                        for (AIFComponentContext aifc : childrens) {
                            if (aifc.getComponent() instanceof TCComponentItemRevision) {
                                childItemRev = (TCComponentItemRevision)aifc.getComponent();
                                // Records each child revision under its parent revision;
                                // deleteItemRev uses these pairs when setDeleteOrder runs.
                                bomDeleteRoot.deleteItemRev.add(itemRev, childItemRev);
                            }
                        }
                    }
                }
                return children.toArray();
            }                

            // Nodes that are not item revisions expand the way the base tree does.
            return super.getChildren(aifTreeNode);
        }

        /**
         * Takes only the first context for each distinct context name and keeps it if its
         * component is an item revision. For contexts ps_children:A, ps_children:B and
         * IMAN_specification:D, the result is [A]. B's name was already seen, and D's name is new
         * but D is not a revision.
         */
        private List<TCComponentItemRevision> getItems(Object[] objects) {
            List<TCComponentItemRevision> itemRevComps = new ArrayList<TCComponentItemRevision>(0);
            if (objects != null && objects.length > 0) {
                List<String> contextNames = new ArrayList<String>(0);
                for (Object ob : objects) {
                    if (ob instanceof AIFComponentContext) {
                        AIFComponentContext aic = (AIFComponentContext)ob;  
                        String name = aic.getContext().toString();
                        if (!contextNames.contains(name)) {
                            if (aic.getComponent() instanceof TCComponentItemRevision) {
                                itemRevComps.add((TCComponentItemRevision)aic.getComponent());
                            }
                            contextNames.add(name);
                        }
                    }
                }                    
            }
            return itemRevComps;
        }
    }

    /**
     * Refresh pass that expands the whole tree, reads the current rules from the table and runs
     * setSelected on every node it finds.
     */
    protected class BOMRefreshTreeOperation extends RefreshTreeOperation {

        public BOMRefreshTreeOperation(String opName) {
            super(opName);           
        }

        public void executeOperation()
        {
        	BOMRecursiveDeleteDialog.this.expandAllRecursiveDeleteTree();
        	// The rules are read once per pass, so edits made while the pass runs count only in
        	// the next refresh.
        	List typeRelations = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
        	List allNodes = new ArrayList();

        	Object object = bomDeleteTree.getRootNode();
        	getAllTreeNodes((AIFTreeNode)object, allNodes);
        	for ( int i = 0; i < allNodes.size(); i++ )
        	{
        		object = allNodes.get(i);
        		if (!(object instanceof AIFTreeNode))
        			continue;
        		setSelected((AIFTreeNode)object, typeRelations);
        		// Checked after each node, so a stop leaves earlier nodes updated and later ones
        		// unchanged, and skips the repaint.
        		if (abortRequest) return;
        	}
        	bomDeleteTree.repaint();
        }
    }

    /**
     * Select-all pass that marks eligible nodes true after a full expansion.
     */
    protected class BOMSelectionAllOperation extends SelectionAllOperation {

        public BOMSelectionAllOperation(String opName) {
            super(opName);
        }

        public void executeOperation() {
        	expandAllRecursiveDeleteTree();
        	List allNodes = new ArrayList();

            AIFTreeNode rootNode = bomDeleteTree.getRootNode();
            getAllTreeNodes(rootNode, allNodes);
            for (int i = 0, n = allNodes.size(); i < n; i++) {
                AIFTreeNode node = (AIFTreeNode) allNodes.get(i);
                if (node.isRoot()) {
                    continue;
                }
                InterfaceAIFComponent comp = node.getComponent();
                if (comp != null && (comp instanceof TCComponent)) {
                    // Item revisions, plain-string nodes and DisplayTypeInfo nodes are skipped, so
                    // they keep their current mark. Every other TCComponent node is set to true.
                    if (!(comp instanceof TCComponentItemRevision) && !(node.getUserObject() instanceof String) && 
                           !(node.getUserObject() instanceof DisplayTypeInfo)) {
                        if(Debug.isOn("delete")) System.out.println("SelectAll: select node "+node.toString());
                        node.setClientData(true);
                    }
                }
            }
            bomDeleteTree.repaint();
        }
    }
}
