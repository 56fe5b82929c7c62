/*
 * Shows the starting components and the objects reachable from them as a lazily loaded checkbox
 * tree, and on OK hands back the checked objects as component contexts. A table of type/relation
 * rules, loaded from and saved to user preferences, sets the initial check state of every node as
 * it loads or when the tree is refreshed. Refresh, select-all and OK run as operations queued on
 * the session, with this dialog as their listener, so Stop replaces OK and Cancel while one runs.
 * The shared abortRequest flag lets Stop cut tree expansion and refresh short. Each node's check
 * state is a Boolean in its client data. When deleteRoot exists, expansion records item
 * parent/child pairs in deleteRoot.deleteItem, and the final selection is passed to it as the
 * delete order.
 */
package com.teamcenter.rac.common.recursivedelete;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCheckRenderer;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.explore.ExploreHelper;
import com.teamcenter.rac.common.explore.TypeRelationSetting;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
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

import java.awt.Component;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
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
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RecursiveDeleteDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{

    /**
     * Progress dialog handed to every RecursiveDelete created by the constructor.
     */
    protected AbstractProgressDialog caller = null;
    protected Frame parent = null;
    protected TCSession session = null;
    protected RecursiveDeleteTree deleteTree;
    protected JTable ruleTable;
    protected JPanel rightPanel;
    protected DefaultTableModel ruleTableModel;
    protected JButton addRuleButton;
    protected JButton removeRuleButton;
    protected JButton refreshTreeButton;
    protected JComboBox typeComboBox;
    protected JComboBox relationComboBox;
    protected JButton okButton;
    protected JButton cancelButton;
    protected JButton stopButton;
    /**
     * One normalized context per input context, in input order. The tree's invisible root returns
     * this array as its children.
     */
    protected AIFComponentContext aifComponentContext[];
    /**
     * Components the user started from. setSelected always checks their nodes, the renderer keeps
     * their boxes disabled, and getSelectedComponents leaves them out of the result.
     */
    protected List originalCompList;
    /**
     * Set by the Stop button and cleared by startOperation and endOperation. The expand loops and
     * RefreshTreeOperation poll it so they can return early.
     */
    protected boolean abortRequest;
    /**
     * Stays null unless the constructor meets a qualifying item. When several inputs qualify, each
     * one replaces the previous value, so the last one is kept.
     */
    RecursiveDelete deleteRoot = null;
    /**
     * Type names saved with the rule table by setPreferences.
     */
    private String alwaysSet[] = {
        "Item"
    };
    public static final String SPACES_FOR_USER_PREFERENCES = "          ";

    /**
     * Sets up only the modal frame. The session, the contexts and the whole UI stay unset, because
     * initializeDlg is not called here.
     */
    public RecursiveDeleteDialog(Frame frame)
    {
        super(frame, true);
        caller = null;
        abortRequest = false;
    }

    /**
     * Normalizes every input context before the UI is built. A BOM line that is not a GDE line,
     * and an item revision, both become a context with the revision as component, its item as
     * parent and the context "delete", and each creates a RecursiveDelete on that item. Any other
     * context is copied as is. An item whose parent is a folder, pseudo-folder, BOM window or none
     * also creates a RecursiveDelete.
     */
    public RecursiveDeleteDialog(AbstractProgressDialog dialog, Frame frame, TCSession tcsession, AIFComponentContext contexts[])
    {
        super(frame, true);
        caller = null;
        parent = null;
        session = null;
        abortRequest = false;
        deleteRoot = null;
        parent = frame;
        session = tcsession;
        caller = dialog;
        // Slots are filled in input order. If an exception interrupts the loop, the later slots
        // stay null until the catch block fills them.
        aifComponentContext = new AIFComponentContext[contexts.length];
        try
        {
            for(int i = 0; i < contexts.length; i++)
            {
                InterfaceAIFComponent interfaceaifcomponent = contexts[i].getComponent();
                if((interfaceaifcomponent instanceof TCComponentBOMLine) && !(interfaceaifcomponent instanceof TCComponentGDELine))
                {
                    TCComponentBOMLine tccomponentbomline = (TCComponentBOMLine)interfaceaifcomponent;
                    aifComponentContext[i] = new AIFComponentContext(tccomponentbomline.getItemRevision(), tccomponentbomline.getItem(),
                            "delete");
                    deleteRoot = new RecursiveDelete(caller, tccomponentbomline.getItem());
                } else
                if(interfaceaifcomponent instanceof TCComponentItemRevision)
                {
                    TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision)interfaceaifcomponent;
                    aifComponentContext[i] = new AIFComponentContext(tccomponentitemrevision, tccomponentitemrevision.getItem(), "delete");
                    deleteRoot = new RecursiveDelete(caller, tccomponentitemrevision.getItem());
                } else
                {
                    aifComponentContext[i] = contexts[i];
                    if((contexts[i].getComponent() instanceof TCComponentItem) && ((contexts[i].getParentComponent() instanceof TCComponentFolder) || (contexts[i].getParentComponent() instanceof TCComponentPseudoFolder) || (contexts[i].getParentComponent() instanceof TCComponentBOMWindow) || (contexts[i].getParentComponent() == null)))
                        deleteRoot = new RecursiveDelete(caller, aifComponentContext[i]);
                }
            }
        }
        catch(TCException tcexception)
        {
            // After reporting the error, every slot still null gets the unconverted input context.
            // The loop below calls getContext on every slot, so a null slot would fail there.
            MessageBox.post(parent, tcexception);
            for(int k = 0; k < contexts.length; k++)
                if(aifComponentContext[k] == null)
                    aifComponentContext[k] = contexts[k];
            if(Debug.isOn("delete"))
                tcexception.printStackTrace();
        }
        // A "delete" context records its parent, the item, and any other context records its
        // component. Example: a BOM line for a revision of item X records X. The X node is then
        // checked, locked and excluded from the result.
        originalCompList = new ArrayList();
        for(int j = 0; j < aifComponentContext.length; j++)
            if(aifComponentContext[j].getContext() != null && aifComponentContext[j].getContext().equals("delete"))
                originalCompList.add(aifComponentContext[j].getParentComponent());
            else
                originalCompList.add(aifComponentContext[j].getComponent());

        // Must run last. The operations it queues read the session, the contexts and
        // originalCompList.
        initializeDlg();
    }

    /**
     * Builds the left pane (the tree and a select-all button) and the right pane (the rule table
     * with refresh, remove and add buttons). It joins them in a split pane above OK, Cancel and
     * Stop, wires the listeners, then queues type/relation loading followed by a tree refresh.
     */
    private void initializeDlg()
    {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("dialog.TITLE"));
        deleteTree = new RecursiveDeleteTree(registry.getString("root.TITLE"), session);
        // The root is only a holder. Its children are the normalized contexts, so hiding it shows
        // them as the top level.
        deleteTree.setRootVisible(false);
        JScrollPane jscrollpane = new JScrollPane(deleteTree);
        jscrollpane.setPreferredSize(new Dimension(220, 200));
        JButton jbutton = new JButton(registry.getImageIcon("selectAll.ICON"));
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.setFocusPainted(false);
        jbutton.setToolTipText(registry.getString("selectAll.TIP"));
        JPanel jpanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        jpanel.add("right.nobind", jbutton);
        JPanel jpanel2 = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        jpanel2.add("unbound.bind.left.top", jscrollpane);
        jpanel2.add("bottom.right.nobind", jpanel);
        String columnNames[] = {
            registry.getString("type"), registry.getString("relation")
        };
        // Two columns (type, relation) and no rows. Rows come from readPreference, the add button,
        // updateRuleTable and in-place edits.
        ruleTableModel = new DefaultTableModel(columnNames, 0);
        ruleTable = new JTable(ruleTableModel);
        JScrollPane jscrollpane1 = new JScrollPane(ruleTable);
        jscrollpane1.setPreferredSize(new Dimension(100, 200));
        jscrollpane1.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("ruleTitle")));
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
        JPanel jpanel1 = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        jpanel1.add("left.nobind.left.top", refreshTreeButton);
        jpanel1.add("right.nobind.left.top", removeRuleButton);
        jpanel1.add("right.nobind.left.top", addRuleButton);
        rightPanel = new JPanel(new VerticalLayout());
        rightPanel.add("unbound.bind.left.top", jscrollpane1);
        rightPanel.add("bottom.bind.right.top", jpanel1);
        SplitPane splitpane = new SplitPane(0);
        splitpane.setRightComponent(rightPanel);
        splitpane.setLeftComponent(jpanel2);
        // The left pane, with the tree, gets 60 percent of the width.
        splitpane.setDividerLocation(0.59999999999999998D);
        okButton = new JButton(registry.getString("ok"));
        cancelButton = new JButton(registry.getString("cancel"));
        stopButton = new JButton(registry.getString("stop"));
        // Hidden until startOperation shows it in place of OK and Cancel.
        stopButton.setVisible(false);
        JPanel jpanel3 = new JPanel(new ButtonLayout());
        jpanel3.add(okButton);
        jpanel3.add(cancelButton);
        jpanel3.add(stopButton);
        JPanel jpanel4 = new JPanel(new VerticalLayout());
        jpanel4.add("top.nobind.left", new JLabel(registry.getImageIcon("delete.ICON")));
        jpanel4.add("top", new Separator());
        jpanel4.add("unbound.bind", splitpane);
        jpanel4.add("bottom", jpanel3);
        jpanel4.add("bottom", new Separator());
        getContentPane().add(jpanel4);
        pack();
        centerToScreen(1.3D, 1D, 0.40000000000000002D);
        // Used as the cell editors for the two rule columns. loadTypeRelations fills them
        // asynchronously, so they may be empty at first.
        typeComboBox = new JComboBox();
        relationComboBox = new JComboBox();
        Object unused = null;
        // Column 0 edits with the type box and column 1 with the relation box. A double click
        // starts editing, so a single click only selects the row and removing rows still works.
        for(int i = 0; i < 2; i++)
        {
            TableColumn tablecolumn = ruleTable.getColumnModel().getColumn(i);
            DefaultCellEditor editor;
            if(i == 0)
                editor = new DefaultCellEditor(typeComboBox);
            else
                editor = new DefaultCellEditor(relationComboBox);
            editor.setClickCountToStart(2);
            tablecolumn.setCellEditor(editor);
        }

        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                okPressed();
            }

        });
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        // Besides setting the abort flag, collapses the top-level nodes. The root is hidden and
        // each earlier row is collapsed first, so when row k is collapsed it is the k-th top-level
        // node.
        stopButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                abortRequest = true;
                int j = deleteTree.getRootNode().getChildCount();
                for(int k = 0; k < j; k++)
                    deleteTree.collapseRow(k);

            }

        });
        jbutton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                selectAllPressed();
            }

        });
        addRuleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Appends an empty type/relation row and selects it, ready to be filled by
                // double-clicking its cells.
                Vector vector = new Vector();
                vector.add("");
                vector.add("");
                ruleTableModel.addRow(vector);
                int j = ruleTable.getRowCount() - 1;
                setSelectedRow(j);
            }

        });
        removeRuleButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                // Finishing any edit first commits it while the row indices are still valid.
                // Otherwise the editor could write into a row that has already been removed.
                TableCellEditor tablecelleditor = ruleTable.getCellEditor();
                if(tablecelleditor != null)
                    tablecelleditor.stopCellEditing();
                int selectedRows[] = ruleTable.getSelectedRows();
                if(selectedRows == null || selectedRows.length == 0)
                    return;
                // remove from the last row so the remaining indices stay valid
                for(int j = selectedRows.length - 1; j >= 0; j--)
                    ruleTableModel.removeRow(selectedRows[j]);

                ruleTable.validate();
                ruleTable.repaint();
            }

        });
        refreshTreeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent)
            {
                refreshTreePressed();
            }

        });
        // Both are queued on the session in this order. The refresh reads whatever the rule table
        // holds when it runs.
        loadTypeRelations();
        refreshTreePressed();
    }

    /**
     * Listener callback for every queued operation. It clears a Stop left over from an earlier
     * run, so the new operation is not aborted at once, and swaps OK and Cancel for Stop.
     */
    public void startOperation(String s)
    {
        abortRequest = false;
        okButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
    }

    /**
     * Restores OK and Cancel and clears the abort flag, so the next operation starts clean.
     */
    public void endOperation()
    {
        abortRequest = false;
        okButton.setVisible(true);
        cancelButton.setVisible(true);
        stopButton.setVisible(false);
    }

    /**
     * The work runs off the UI thread as an OkOperation: save the rules, publish the selection,
     * close the dialog.
     */
    public void okPressed()
    {
        OkOperation okoperation = new OkOperation(Registry.getRegistry(this).getString("gettingSelection"));
        okoperation.addOperationListener(this);
        session.queueOperation(okoperation);
    }

    /**
     * Calls deleteRoot.delete() first, then expands the whole tree. Expansion loads every node,
     * applies the rules to it and registers item pairs with deleteRoot. The checked nodes are
     * collected and their contexts returned.
     */
    public AIFComponentContext[] getSelectedComponents()
    {
        if(deleteRoot != null)
            deleteRoot.delete();
        expandAllRecursiveDeleteTree();
        // Only a Stop during expansion gets here. OkOperation then fires its property change with
        // null as the new value.
        if(abortRequest)
        {
            if(Debug.isOn("delete"))
                System.out.println("Selected Comps: abort requested, return null");
            return null;
        }
        AIFTreeNode aiftreenode = deleteTree.getRootNode();
        List list = new ArrayList();
        getAllTreeNodes(aiftreenode, list);
        List list1 = new ArrayList();
        for(int i = 0; i < list.size(); i++)
        {
            AIFTreeNode aiftreenode1 = (AIFTreeNode)list.get(i);
            Boolean boolean1 = (Boolean)aiftreenode1.getClientData();
            // A node counts only if its client data is TRUE and its component is a TCComponent. A
            // node with no Boolean set counts as unchecked. Original components are dropped even
            // though they are always checked.
            if(boolean1 != null && boolean1.booleanValue() && (aiftreenode1.getComponent() instanceof TCComponent) && !originalCompList.contains(aiftreenode1.getComponent()))
                list1.add(aiftreenode1.getContextComponent());
        }

        if(Debug.isOn("delete"))
            DebugUtilities.printCollection("Selected Comps: ", list1, false);
        if(deleteRoot != null)
            deleteRoot.deleteItem.setDeleteOrder(list1);
        return (AIFComponentContext[])list1.toArray(new AIFComponentContext[list1.size()]);
    }

    /**
     * Out-of-range indices are ignored, so an empty table or a stale index does nothing. A valid
     * row becomes the only selection and is scrolled into view.
     */
    protected void setSelectedRow(int i)
    {
        int j = ruleTable.getRowCount();
        if(i < 0 || i >= j)
            return;
        ruleTable.setRowSelectionInterval(i, i);
        Rectangle rectangle = ruleTable.getCellRect(i, 0, true);
        ruleTable.scrollRectToVisible(rectangle);
        ruleTable.validate();
        ruleTable.repaint();
    }

    /**
     * Queues an operation that fetches all types and relations from ExploreHelper, adds them to
     * the two editor combo boxes on the event thread, then reads the saved rules into the table.
     */
    protected void loadTypeRelations()
    {
        Registry registry = Registry.getRegistry(this);
        session.queueOperation(new AbstractAIFOperation(registry.getString("loadTypeRelation")) {

            public void executeOperation()
            {
                if(Debug.isOn("delete"))
                    System.out.println("loadTypeRelations::begin");
                typeComboBox.setEnabled(false);
                relationComboBox.setEnabled(false);
                rightPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                final List types = new ArrayList(0);
                final List relations = new ArrayList(0);
                try
                {
                    // The helper fills the two lists passed in. They are declared final so that
                    // the Runnables below can read them after this call returns.
                    ExploreHelper.getAllTypesAndRelations(RecursiveDeleteDialog.this.session, types, relations, true);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            if(types == null || types.isEmpty())
                                return;
                            for(int i = 0; i < types.size(); i++)
                                typeComboBox.addItem(types.get(i));

                        }

                    });
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            if(relations == null || relations.isEmpty())
                                return;
                            for(int i = 0; i < relations.size(); i++)
                                relationComboBox.addItem(relations.get(i));

                        }

                    });
                }
                catch(final Exception ex)
                {
                    if(Debug.isOn("delete"))
                        ex.printStackTrace();
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            MessageBox.post(parent, ex);
                        }

                    });
                    return;
                }
                finally
                {
                    rightPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    typeComboBox.setEnabled(true);
                    relationComboBox.setEnabled(true);
                }
                if(Debug.isOn("delete"))
                    System.out.println("loadTypeRelations::end");
                RecursiveDeleteDialog.this.session.setStatus(registry.getString("loadRules"));
                // Runs on the operation's thread after the combo boxes are filled, so the saved
                // rows are added only when loading succeeded.
                readPreference();
            }

        });
    }

    /**
     * Writes the node's check state into its client data and returns the same node. Tests in
     * order: a non-TC component is left alone; an original is checked; a revision is unchecked; a
     * rendering dataset is unchecked; with no rule list, unchecked. Otherwise the rules decide on
     * type and relation, with "Any" matching either.
     */
    protected AIFTreeNode setSelected(AIFTreeNode aiftreenode, List<TypeRelationSetting> list)
    {
        InterfaceAIFComponent interfaceaifcomponent = aiftreenode.getComponent();
        if(interfaceaifcomponent == null || !(interfaceaifcomponent instanceof TCComponent))
            return aiftreenode;
        if(originalCompList.contains(interfaceaifcomponent))
        {
            aiftreenode.setClientData(Boolean.valueOf(true));
            return aiftreenode;
        }
        if(interfaceaifcomponent instanceof TCComponentItemRevision)
        {
            aiftreenode.setClientData(Boolean.valueOf(false));
            return aiftreenode;
        }
        // Rendering datasets start unchecked whatever the rules say. The renderer still lets the
        // user check most of them.
        if((interfaceaifcomponent instanceof TCComponentDataset) && aiftreenode.getContextComponent().getContext().equals("IMAN_Rendering"))
        {
            aiftreenode.setClientData(Boolean.valueOf(false));
            return aiftreenode;
        }
        if(list == null)
        {
            aiftreenode.setClientData(Boolean.valueOf(false));
            return aiftreenode;
        }
        String relation = aiftreenode.getContextComponent().getContext().toString();
        String typeName = ((TCComponent)interfaceaifcomponent).getType();
        // Wildcard rules are tested first. (Any, Any) checks every node, and (Any, R) checks every
        // node reached through relation R, whatever its type.
        if(ExploreHelper.typeRelationSettingsContainTypeName(list, "Any"))
        {
            if(ExploreHelper.typeRelationSettingsContainTypeAndRelationName(list, "Any", "Any"))
            {
                aiftreenode.setClientData(Boolean.valueOf(true));
                return aiftreenode;
            }
            if(ExploreHelper.typeRelationSettingsContainTypeAndRelationName(list, "Any", relation))
            {
                aiftreenode.setClientData(Boolean.valueOf(true));
                return aiftreenode;
            }
        }
        // Example: rules (T, Any) and (U, R2). A node of type T reached by R1 has no Any-type
        // rule, finds type T, matches (T, Any) and is checked. A node of type U reached by R1
        // finds type U, but neither (U, Any) nor (U, R1) is present, so it is unchecked.
        if(ExploreHelper.typeRelationSettingsContainTypeName(list, typeName))
        {
            if(ExploreHelper.typeRelationSettingsContainTypeAndRelationName(list, typeName, "Any"))
                aiftreenode.setClientData(Boolean.valueOf(true));
            else
            if(ExploreHelper.typeRelationSettingsContainTypeAndRelationName(list, typeName, relation))
                aiftreenode.setClientData(Boolean.valueOf(true));
            else
                aiftreenode.setClientData(Boolean.valueOf(false));
            return aiftreenode;
        } else
        {
            aiftreenode.setClientData(Boolean.valueOf(false));
            return aiftreenode;
        }
    }

    /**
     * Queued rather than run directly, because expanding and reapplying the rules may load many
     * objects.
     */
    protected void refreshTreePressed()
    {
        RefreshTreeOperation refreshtreeoperation = new RefreshTreeOperation(Registry.getRegistry(this).getString("updatingTree"));
        refreshtreeoperation.addOperationListener(this);
        session.queueOperation(refreshtreeoperation);
    }

    /**
     * Adds a rule row for the node's type and relation unless the table already has that pair.
     * Nodes without a TC component or a context, and pairs without display info, add nothing.
     * Expanding an item and checking a box both call this, so the rule table grows to cover what
     * the user has seen and chosen.
     */
    protected void updateRuleTable(AIFTreeNode aiftreenode)
    {
        InterfaceAIFComponent interfaceaifcomponent = aiftreenode.getComponent();
        if(interfaceaifcomponent == null || !(interfaceaifcomponent instanceof TCComponent))
            return;
        if(aiftreenode.getContextComponent().getContext() == null)
            return;
        AIFComponentContext aifcomponentcontext = aiftreenode.getContextComponent();
        String typeName = ((TCComponent)interfaceaifcomponent).getType();
        String relation = aifcomponentcontext.getContext().toString();
        List list = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
        boolean missing = !ExploreHelper.typeRelationSettingsContainTypeAndRelationName(list, typeName, relation);
        if(missing)
        {
            DisplayTypeInfo displaytypeinfo = ExploreHelper.getDisplayTypeInfoForObject(aifcomponentcontext);
            DisplayTypeInfo displaytypeinfo1 = ExploreHelper.getRelationDisplayTypeInfoForObject(aifcomponentcontext);
            if(displaytypeinfo == null || displaytypeinfo1 == null)
                return;
            Vector vector = new Vector(2);
            vector.addElement(displaytypeinfo);
            vector.addElement(displaytypeinfo1);
            ruleTableModel.addRow(vector);
            ruleTable.revalidate();
        }
    }

    /**
     * Queued like refresh, because it expands the whole tree before checking nodes.
     */
    protected void selectAllPressed()
    {
        SelectionAllOperation selectionalloperation = new SelectionAllOperation(Registry.getRegistry(this).getString("selectingAll"));
        selectionalloperation.addOperationListener(this);
        session.queueOperation(selectionalloperation);
    }

    /**
     * Saves the current table rows together with alwaysSet. A TCException is shown on the event
     * thread and otherwise ignored, so OK still goes on to collect and publish the selection.
     */
    protected void setPreferences()
    {
        List list = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
        try
        {
            ExploreHelper.setExplorePreferenceData(session, list, Arrays.asList(alwaysSet));
        }
        catch(final TCException ex)
        {
            if(Debug.isOn("delete"))
                ex.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    MessageBox.post(parent, ex);
                }

            });
            return;
        }
    }

    /**
     * Appends one row per saved setting that has both type and relation display info, and skips
     * the others. Rows are added to whatever the table already holds. An empty or null preference
     * leaves the table unchanged.
     */
    protected void readPreference()
    {
        try
        {
            List list = ExploreHelper.getExplorePreferenceData(session);
            if(list == null || list.isEmpty())
                return;
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                TypeRelationSetting typerelationsetting = (TypeRelationSetting)iterator.next();
                DisplayTypeInfo displaytypeinfo = typerelationsetting.getTypeDisplayTypeInfo();
                DisplayTypeInfo displaytypeinfo1 = typerelationsetting.getRelationDisplayTypeInfo();
                if(displaytypeinfo == null || displaytypeinfo1 == null)
                    continue;
                Vector vector = new Vector(2);
                vector.addElement(displaytypeinfo);
                vector.addElement(displaytypeinfo1);
                ruleTableModel.addRow(vector);
            }

            ruleTable.revalidate();
            return;
        }
        catch(final TCException ex)
        {
            if(Debug.isOn("delete"))
                ex.printStackTrace();
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    MessageBox.post(parent, ex);
                }

            });
            return;
        }
    }

    /**
     * Depth-first pre-order walk that adds the given node, then each child subtree in order.
     * Callers expand the tree first so that the walk reaches the loaded descendants.
     */
    protected void getAllTreeNodes(TreeNode treenode, List list)
    {
        if(treenode == null)
            return;
        list.add(treenode);
        int i = treenode.getChildCount();
        for(int j = 0; j < i; j++)
            getAllTreeNodes(treenode.getChildAt(j), list);

    }

    /**
     * Expands every subtree below each top-level node, with a wait cursor shown meanwhile.
     * expandBelow checks abortRequest and may stop partway, and the cursor is reset either way.
     */
    protected void expandAllRecursiveDeleteTree()
    {
        if(Debug.isOn("delete"))
            System.out.println("expandAllRecursiveDeleteTree::begin");
        deleteTree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        AIFTreeNode aiftreenode = deleteTree.getRootNode();
        int i = aiftreenode.getChildCount();
        TreePath paths[] = new TreePath[i];
        for(int j = 0; j < i; j++)
        {
            AIFTreeNode aiftreenode1 = (AIFTreeNode)aiftreenode.getChildAt(j);
            paths[j] = aiftreenode1.getTreePath();
        }

        deleteTree.expandBelow(paths);
        deleteTree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if(Debug.isOn("delete"))
            System.out.println("expandAllRecursiveDeleteTree::end");
    }

    /**
     * Keeps only the related objects whose relation is listed in the preference for the
     * component's type. Example: type T reads T_DefaultChildProperties. If that preference is
     * empty, it falls back to the Item or ItemRevision default. Returns null when nothing is
     * related or on a TCException, and an empty array when nothing matches.
     */
    protected AIFComponentContext[] getChildrenComponents(TCComponent tccomponent)
    {
        Collection collection = new ArrayList();
        try
        {
            AIFComponentContext related[] = tccomponent.getRelated();
            if(related == null || related.length == 0)
                return null;
            TCPreferenceService tcpreferenceservice = session.getPreferenceService();
            String preferenceName = String.valueOf(tccomponent.getType()) + "_DefaultChildProperties";
            String childProperties[] = tcpreferenceservice.getStringValues(preferenceName);
            if(childProperties == null || childProperties.length == 0)
            {
                if(tccomponent instanceof TCComponentItem)
                    preferenceName = "Item_DefaultChildProperties";
                else
                    preferenceName = "ItemRevision_DefaultChildProperties";
                childProperties = tcpreferenceservice.getStringValues(preferenceName);
            }
            List list = Utilities.convertArrayToVector(childProperties);
            for(int i = 0; i < related.length; i++)
                if(list.contains(related[i].getContext().toString()))
                    collection.add(related[i]);

            return (AIFComponentContext[])collection.toArray(new AIFComponentContext[collection.size()]);
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("delete"))
                tcexception.printStackTrace();
        }
        return null;
    }

    /**
     * Saves the rules, builds the selection (a full tree expansion), fires
     * "RecursiveDeleteDialogSelectionChanged" with it and disposes the dialog. The dialog is
     * disposed even when the selection is null after a Stop.
     */
    protected class OkOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            setPreferences();
            RecursiveDeleteDialog.this.firePropertyChange("RecursiveDeleteDialogSelectionChanged", null, getSelectedComponents());
            disposeDialog();
        }

        public OkOperation(String startMessage)
        {
            super(startMessage);
        }
    }


    /**
     * Expands the whole tree, then recomputes every node's check state from the current rule
     * table. Manual checks are overwritten. A Stop returns before the repaint, leaving only some
     * nodes updated.
     */
    public class RefreshTreeOperation extends AbstractAIFOperation {

        public void executeOperation()
        {
            expandAllRecursiveDeleteTree();
            List list = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
            List list1 = new ArrayList();
            getAllTreeNodes(deleteTree.getRootNode(), list1);
            for(int i = 0; i < list1.size(); i++)
            {
                Object element = list1.get(i);
                if(element instanceof AIFTreeNode)
                {
                    AIFTreeNode aiftreenode = (AIFTreeNode)element;
                    setSelected(aiftreenode, list);
                    if(abortRequest)
                        return;
                }
            }

            deleteTree.repaint();
        }

        public RefreshTreeOperation(String startMessage)
        {
            super(startMessage);
        }
    }


    /**
     * Checks every loaded node except the root, pseudo-folder nodes, item revisions and nodes
     * without a TC component. Any earlier unchecked state is overwritten with TRUE.
     */
    public class SelectionAllOperation extends AbstractAIFOperation {

        public void executeOperation()
        {
            expandAllRecursiveDeleteTree();
            List list = new ArrayList();
            getAllTreeNodes(deleteTree.getRootNode(), list);
            for(int i = 0; i < list.size(); i++)
            {
                AIFTreeNode aiftreenode = (AIFTreeNode)list.get(i);
                if(aiftreenode.isRoot())
                    continue;
                InterfaceAIFComponent interfaceaifcomponent = aiftreenode.getComponent();
                if(interfaceaifcomponent == null || !(interfaceaifcomponent instanceof TCComponent) || (interfaceaifcomponent instanceof TCComponentItemRevision))
                    continue;
                if((aiftreenode.getUserObject() instanceof String) || (aiftreenode.getUserObject() instanceof DisplayTypeInfo))
                    continue;
                if(Debug.isOn("delete"))
                    System.out.println((new StringBuilder("SelectAll: select node ")).append(aiftreenode.toString()).toString());
                aiftreenode.setClientData(Boolean.valueOf(true));
            }

            deleteTree.repaint();
        }

        public SelectionAllOperation(String startMessage)
        {
            super(startMessage);
        }
    }


    /**
     * TCTree whose getChildren decides what each node shows. processLoadChildren applies the rules
     * to newly loaded nodes, the expand methods walk the tree recursively while honoring
     * abortRequest, and the renderer and mouse listener limit which boxes the user can toggle.
     */
    public class RecursiveDeleteTree extends TCTree
    {

        /**
         * Returns children by node kind. The root gets the normalized contexts. An item or
         * revision gets pseudo-folder entries for its filtered relations. A pseudo-folder gets the
         * objects related through its relation. Anything else falls back to the superclass.
         */
        protected Object[] getChildren(AIFTreeNode aiftreenode)
        {
            if(aiftreenode == null)
                return null;
            if(aiftreenode.isRoot())
                return aifComponentContext;
            if(aiftreenode.getComponent() instanceof TCComponentItem)
            {
                // Learning the item's type/relation here means items the user expands appear as
                // rules, even if they are never checked.
                updateRuleTable(aiftreenode);
                if(deleteRoot != null)
                    try
                    {
                        TCComponentItem tccomponentitem = null;
                        // The parent item stays null unless the node sits under a revision, so a
                        // top-level item is registered without a parent.
                        if(aiftreenode.getComponentParent() instanceof TCComponentItemRevision)
                            tccomponentitem = ((TCComponentItemRevision)aiftreenode.getComponentParent()).getItem();
                        deleteRoot.deleteItem.add(tccomponentitem, (TCComponentItem)aiftreenode.getComponent());
                    }
                    catch(TCException tcexception)
                    {
                        MessageBox.post(tcexception);
                    }
                AIFComponentContext children[] = getChildrenComponents((TCComponent)aiftreenode.getComponent());
                List list = ExploreHelper.getPseudoFolderDisplayTypeInfoList(children);
                return list.toArray();
            }
            if(aiftreenode.getComponent() instanceof TCComponentItemRevision)
            {
                AIFComponentContext revisionChildren[] = getChildrenComponents((TCComponent)aiftreenode.getComponent());
                List list1 = ExploreHelper.getPseudoFolderDisplayTypeInfoList(revisionChildren);
                if(deleteRoot != null)
                {
                    // getItems takes at most one item per relation name, so only an item listed
                    // first under its relation is registered with the revision's item as parent.
                    List items = getItems(revisionChildren);
                    if(items != null && !items.isEmpty())
                    {
                        Object unused = null;
                        try
                        {
                            TCComponentItem tccomponentitem1 = ((TCComponentItemRevision)aiftreenode.getComponent()).getItem();
                            // The registration happens in the loop's update clause, once for each
                            // item in the list.
                            for(Iterator iterator1 = items.iterator(); iterator1.hasNext(); deleteRoot.deleteItem.add(tccomponentitem1, (TCComponentItem)iterator1.next()));
                        }
                        catch(TCException e)
                        {
                            MessageBox.post(e);
                        }
                    }
                }
                return list1.toArray();
            }
            // A pseudo-folder node holds either a plain relation name or a DisplayTypeInfo. Either
            // way, its children are the parent's related objects for that relation. A TCException
            // is reported here, and the call falls back to super.getChildren.
            if((aiftreenode.getUserObject() instanceof String) || (aiftreenode.getUserObject() instanceof DisplayTypeInfo))
            {
                Object userObject = aiftreenode.getUserObject();
                String relationName = userObject instanceof String ? aiftreenode.toString() : ((DisplayTypeInfo)userObject).getTypeName();
                if(((AIFTreeNode)aiftreenode.getParent()).getComponent() instanceof TCComponentItem)
                {
                    TCComponentItem tccomponentitem2 = (TCComponentItem)((AIFTreeNode)aiftreenode.getParent()).getComponent();
                    try
                    {
                        return tccomponentitem2.getRelated(relationName);
                    }
                    catch(TCException e) { MessageBox.post(e); }
                } else
                if(((AIFTreeNode)aiftreenode.getParent()).getComponent() instanceof TCComponentItemRevision)
                {
                    TCComponentItemRevision tccomponentitemrevision = (TCComponentItemRevision)((AIFTreeNode)aiftreenode.getParent()).getComponent();
                    try
                    {
                        AIFComponentContext related[] = tccomponentitemrevision.getRelated(relationName);
                        // The LinkedHashSet drops contexts that compare equal and keeps first-seen
                        // order. A null result becomes an empty array, which falls through to
                        // super.getChildren.
                        Collection collection = related == null ? Collections.EMPTY_SET : new LinkedHashSet(Arrays.asList(related));
                        AIFComponentContext relatedContexts[] = (AIFComponentContext[])collection.toArray(new AIFComponentContext[collection.size()]);
                        if(relatedContexts != null && relatedContexts.length > 0)
                        {
                            // related revisions are shown as their items under the first parent revision
                            for(int i = 0; i < relatedContexts.length; i++)
                                if(relatedContexts[i].getComponent() instanceof TCComponentItemRevision)
                                    if((relatedContexts[i].getParentComponent() instanceof TCComponentItemRevision) && deleteRoot != null)
                                        try
                                        {
                                            // Each revision context is rewritten in place to show
                                            // its item. The item is registered under the item of
                                            // that context's own parent revision.
                                            TCComponentItem item = ((TCComponentItemRevision)relatedContexts[i].getComponent()).getItem();
                                            TCComponentItemRevision parentRevision = (TCComponentItemRevision)relatedContexts[0].getParentComponent();
                                            TCComponentItem parentItem = ((TCComponentItemRevision)relatedContexts[i].getParentComponent()).getItem();
                                            deleteRoot.deleteItem.add(parentItem, item);
                                            String revisionList = "revision_list";
                                            relatedContexts[i].setComponent(item);
                                            relatedContexts[i].setParentComponent(parentRevision);
                                            if(Debug.isOn("delete"))
                                                System.out.println((new StringBuilder("### adding ")).append(item).append(" to folder...").toString());
                                        }
                                        catch(TCException e)
                                        {
                                            MessageBox.post(e);
                                        }
                            // Returned whether or not any context was rewritten. A failing
                            // revision is reported, and its context keeps the revision.
                            return relatedContexts;
                        }
                    }
                    catch(TCException e) { MessageBox.post(e); }
                }
            }
            // Also reached when a related lookup above threw, or returned nothing for a revision.
            return super.getChildren(aiftreenode);
        }

        /**
         * Walks the contexts and remembers each relation name the first time it appears. The
         * component of that first context is kept only if it is an item, so later items under the
         * same relation are ignored. Returns an empty list for null or empty input.
         */
        private List<TCComponentItem> getItems(Object objects[])
        {
            List list = new ArrayList(0);
            if(objects == null || objects.length <= 0)
                return list;
            List list1 = new ArrayList(0);
            Object array[] = objects;
            int i = array.length;
            for(int j = 0; j < i; j++)
            {
                Object element = array[j];
                if(element instanceof AIFComponentContext)
                {
                    AIFComponentContext aifcomponentcontext = (AIFComponentContext)element;
                    String relation = aifcomponentcontext.getContext().toString();
                    if(!list1.contains(relation))
                    {
                        if(aifcomponentcontext.getComponent() instanceof TCComponentItem)
                            list.add((TCComponentItem)aifcomponentcontext.getComponent());
                        list1.add(relation);
                    }
                }
            }

            return list;
        }

        /**
         * Loads the children through TCTree, then sets each new node's check state from the rule
         * table as it is now. setSelected returns its argument, so the returned array holds the
         * same nodes. Synchronized so that concurrent loads do not interleave this pass.
         */
        public synchronized AIFTreeNode[] processLoadChildren(AIFTreeNode aiftreenode, boolean loadFlag)
        {
            AIFTreeNode loadedNodes[];
            final AIFTreeNode selectedNodes[];
            loadedNodes = super.processLoadChildren(aiftreenode, loadFlag);
            if(loadedNodes == null || loadedNodes.length == 0)
                return loadedNodes;
            java.util.List list = ExploreHelper.getTypeRelationSettingsFromExploreTable(ruleTableModel);
            selectedNodes = new AIFTreeNode[loadedNodes.length];
            for(int i = 0; i < loadedNodes.length; i++)
                selectedNodes[i] = setSelected(loadedNodes[i], list);

            final Runnable uiUpdater = new Runnable() {
                public void run()
                {
                    repaint();
                }
            };
            // Repaints directly when already on the event thread, and otherwise posts the repaint
            // there.
            if(SwingUtilities.isEventDispatchThread())
                uiUpdater.run();
            else
                SwingUtilities.invokeLater(uiUpdater);
            return selectedNodes;
        }

        /**
         * Expands each path's last node fully. A Stop before any path ends the walk, and paths
         * that do not end in an AIFTreeNode are skipped.
         */
        public void expandBelow(TreePath paths[])
        {
            if(paths == null)
                return;
            for(int i = 0; i < paths.length; i++)
            {
                if(abortRequest)
                    return;
                Object lastPathComponent = paths[i].getLastPathComponent();
                if(lastPathComponent instanceof AIFTreeNode)
                    expandLevelNode((AIFTreeNode)lastPathComponent);
            }

        }

        /**
         * Depth-first expansion. It skips self-referencing paths and the relations blocked by
         * maybeExpandPath, loads unloaded nodes or expands loaded ones, then recurses into each
         * child. abortRequest is checked before each step.
         */
        private void expandLevelNode(AIFTreeNode aiftreenode)
        {
            if(abortRequest)
                return;
            if(aiftreenode == null)
                return;
            TreePath treepath = aiftreenode.getTreePath();
            if(isReferencedByItself(treepath))
                return;
            if(!maybeExpandPath(aiftreenode))
                return;
            if(!aiftreenode.isLoaded())
            {
                processLoadChildren(aiftreenode, false);
                try
                {
                    // The empty Runnable makes invokeAndWait return only after the event thread
                    // has handled everything queued before it, including the repaint posted by
                    // processLoadChildren, before the walk goes deeper.
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run()
                        {
                        }

                    });
                }
                catch(Exception exception) { }
            } else
            {
                expandPath(aiftreenode.getTreePath());
            }
            int childCount = aiftreenode.getChildCount();
            for(int j = 0; j < childCount; j++)
            {
                if(abortRequest)
                    return;
                AIFTreeNode aiftreenode1 = (AIFTreeNode)aiftreenode.getChildAt(j);
                expandLevelNode(aiftreenode1);
            }

        }

        /**
         * Finds the relation behind a node. A plain name uses its text, display info uses its type
         * name, and an object node uses its context. A node with no relation may expand. Master
         * forms, master form revisions, BOM views and structure revisions are never walked, so
         * expand-all never loads their children.
         */
        private boolean maybeExpandPath(AIFTreeNode aiftreenode)
        {
            String s = null;
            if(aiftreenode.getUserObject() instanceof String)
                s = aiftreenode.toString();
            else
            if(aiftreenode.getUserObject() instanceof DisplayTypeInfo)
                s = ((DisplayTypeInfo)aiftreenode.getUserObject()).getTypeName();
            else
                s = (String)aiftreenode.getContextComponent().getContext();
            if(s == null)
                return true;
            if(s.equals("IMAN_master_form") || s.equals("IMAN_master_form_rev") || s.equals("bom_view_tags") || s.equals("structure_revisions"))
                return false;
            else
                return true;
        }

        public RecursiveDeleteTree(Object obj, TCSession tcsession)
        {
            super(obj, tcsession);
            // Decides which nodes get a toggleable box. Root and pseudo-folder nodes, nodes
            // without a component, and forms, BOM views, revisions and items are disabled.
            // Rendering datasets are enabled unless their type is DirectModel. Any other node is
            // enabled unless it is one of the original components.
            render = new MyLocalTreeCheckRenderer() {

                public boolean getEnabled(Object value)
                {
                    AIFTreeNode aiftreenode = (AIFTreeNode)value;
                    if(aiftreenode.isRoot())
                        return false;
                    if((aiftreenode.getUserObject() instanceof String) || (aiftreenode.getUserObject() instanceof DisplayTypeInfo))
                        return false;
                    if(aiftreenode.getComponent() == null)
                        return false;
                    if((aiftreenode.getComponent() instanceof TCComponentForm) || (aiftreenode.getComponent() instanceof TCComponentBOMView) || (aiftreenode.getComponent() instanceof TCComponentBOMViewRevision) || (aiftreenode.getComponent() instanceof TCComponentItemRevision) || (aiftreenode.getComponent() instanceof TCComponentItem))
                        return false;
                    // This branch returns before the original-component test. Example: a rendering
                    // dataset of type DirectModel gives false, and one of any other type gives
                    // true.
                    if((aiftreenode.getComponent() instanceof TCComponentDataset) && aiftreenode.getContextComponent().getContext().equals("IMAN_Rendering"))
                        if(((TCComponent)aiftreenode.getComponent()).getType().equals("DirectModel"))
                            return false;
                        else
                            return true;
                    return !originalCompList.contains(aiftreenode.getComponent());
                }

            };
            setCellRenderer(render);
            // Toggles a node's check state only when the click falls inside the checkbox area at
            // the left edge of an enabled row. Clicks on the label leave the state alone.
            addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent mouseevent)
                {
                    int i = mouseevent.getX();
                    int j = mouseevent.getY();
                    TreePath treepath = getPathForLocation(i, j);
                    if(treepath == null)
                        return;
                    AIFTreeNode aiftreenode = (AIFTreeNode)treepath.getLastPathComponent();
                    Rectangle rectangle = getPathBounds(treepath);
                    if(rectangle == null || aiftreenode == null)
                        return;
                    if(!render.getEnabled(aiftreenode))
                        return;
                    Dimension dimension = render.getCheckBoxPreferredSize();
                    // The checkbox area is the row's top-left corner with the renderer's preferred
                    // checkbox size, so only that rectangle counts as a hit and is repainted.
                    final Rectangle rec2 = new Rectangle(rectangle.getLocation(), dimension);
                    if(!rec2.contains(i, j))
                        return;
                    Boolean boolean1 = (Boolean)aiftreenode.getClientData();
                    Boolean boolean2;
                    if(boolean1 != null && boolean1.booleanValue())
                        boolean2 = Boolean.FALSE;
                    else
                        boolean2 = Boolean.TRUE;
                    if(boolean2.equals(boolean1))
                        return;
                    aiftreenode.setClientData(boolean2);
                    // Checking a box adds a rule for that node's type and relation. The next
                    // refresh then checks every node with the same pair, while unchecking never
                    // removes a rule.
                    if(boolean2.booleanValue())
                        updateRuleTable(aiftreenode);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run()
                        {
                            repaint(rec2);
                        }

                    });
                }

            });
        }

        /**
         * Renders through TCTreeCheckRenderer and returns itself as the cell component. The
         * constructor's anonymous subclass supplies the getEnabled rules.
         */
        public class MyLocalTreeCheckRenderer extends TCTreeCheckRenderer
        {

            public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(jtree, value, selected, expanded, leaf, row, hasFocus);
                return this;
            }

        }

        /**
         * Assigned once in the constructor. The mouse listener shares it to apply the same enabled
         * test and checkbox size the renderer uses.
         */
        private MyLocalTreeCheckRenderer render;

    }

}
