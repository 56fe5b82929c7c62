/*
 * Builds a Swing panel with two source revision trees stacked on the left and a target revision
 * tree on the right. Beside each source tree is a column of per-row buttons that pick a copy
 * option for that row. The constructor lays everything out on the event dispatch thread through
 * InitPanelRunnable and loadfromTree, and the target tree is added later by loadToTree. When a
 * source tree reports its first expansion, deepCopyTreeExpanded adds that tree's buttons and from
 * then on vetoes every expand and collapse, so the buttons, keyed by row index, stay lined up with
 * the rows. Choosing an option in a popup sets it on the source node, copies it to the matching
 * target node, and can reset rows in the other source tree that share a recorded GRM constraint.
 */
package com.teamcenter.rac.common.deepcopy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcGrm;
import com.teamcenter.rac.kernel.TCComponentTcGrmType;
import com.teamcenter.rac.kernel.TCComponentTcRelationType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.RowLayout;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Registers itself as a listener on its own trees. A selection moves focus to the selected row's
 * button, will-expand and will-collapse events are always vetoed, and DeepCopyTree expansion
 * callbacks trigger button creation.
 */
public class SplittedDeepCopyPanel extends JPanel implements
        TreeSelectionListener, TreeWillExpandListener,
        DeepCopyTreeExpansionListener {
    protected JPanel leftPanel;
    protected JPanel rightPanel;
    protected JPanel rightTreePanel;
    /**
     * Holds the top tree and its button column side by side; kept hidden while the top loading
     * panel is visible.
     */
    private JPanel leftTreePanelTop;
    private JPanel leftTreePanelBottom;

    protected DeepCopyTree fromTreeTop;
    protected DeepCopyTree fromTreeBottom;

    protected DeepCopyTree toTree;
    /**
     * Root model of the bottom source tree, built only when operation is 2. loadToTree also hands
     * it to the target tree, so for other operations the target tree receives null here.
     */
    protected DeepCopyTreeNodeModel fromTreeRootBottomModel;

    protected JSplitPane splitPane;

    /**
     * Splits the left side into the top (generic) and bottom (variant) source trees; the outer
     * splitPane puts this left side next to the target side.
     */
    protected JSplitPane splitPane_V;
    protected JPanel copyOptionsFromTop;
    protected JPanel copyOptionsFromBottom;

    /**
     * Column layout for the top buttons: each button is added under the string key row+1, and the
     * row height is copied from the tree's row bounds so buttons line up with tree rows.
     */
    protected RowLayout rLayoutTop;
    protected RowLayout rLayoutBottom;

    protected boolean isfromTreeLoaded = false;
    /**
     * Guards loadToTree so the target tree is built only once until setIstoTreeLoaded(false)
     * clears it.
     */
    protected boolean istoTreeLoaded = false;
    protected TCComponentItemRevision itemRevVi = null; //destination
    protected TCComponentItemRevision itemRevGeneric = null; //source
    /**
     * Paste mode passed in by the caller: any non-zero value makes the constructor pick up source
     * and destination revisions, and only 2 makes loadfromTree build root models for the source
     * trees.
     */
    protected int operation = 0;

    /**
     * Rows last selected. Because the bottom tree's check runs after the top one, this ends up
     * holding the bottom tree's selection, or null when the bottom tree has none.
     */
    protected int[] selectedRows = null;
    protected TCSession session = null;
    protected InterfaceAIFComponent[] pasteTargets = null;
    protected AIFDesktop desktop = null;
    protected Frame parent = null;
    protected Registry appReg;

    private JPanel leftLoadingPanelTop;
    private JPanel leftLoadingPanelBottom;
    private JPanel rightLoadingPanel;

    protected boolean viReviseUpdateContext = false;

    /**
     * Contexts of top-tree rows that have a matching GRM constraint. Created lazily the first time
     * one is found, so null means no constrained row has been seen; resetCopyButtons checks it
     * before linking the two trees.
     */
    private Vector constraintContexts = null;

    /**
     * Revision shown at the root of the target tree; replaced on every loadToTree call and
     * refreshed from the server each time.
     */
    private TCComponentItemRevision newRevVi = null;

    /**
     * Tags for which source tree a popup belongs to. The popup compares them with ==, which holds
     * only because callers pass these same constants.
     */
    private static final String TOP ="TOP";
    private static final String BOTTOM ="BOTTOM";

    public SplittedDeepCopyPanel(Frame parentFrame, InterfaceAIFComponent[] targets, InterfaceAIFComponent[] sources,
            int pasteOperation){
        this.appReg = Registry.getRegistry(this);
        this.operation = pasteOperation;
        // Takes the session from the first target, so targets must contain at least one element.
        this.session = (TCSession) targets[0].getSession();
        this.pasteTargets = targets;
        this.parent = parentFrame;
        if(parent instanceof AIFDesktop) {
            this.desktop = (AIFDesktop) parent;
        }
        // Source and destination revisions stay null unless operation is non-zero and the first
        // source and first target are both item revisions; later tree building works with whatever
        // is set here.
        if(operation != 0) {
            TCComponent destNode = (TCComponent)targets[0];
            TCComponent sourceNode = (TCComponent)sources[0];
            if ( (destNode instanceof TCComponentItemRevision) &&
                    (sourceNode instanceof TCComponentItemRevision) ) {
                this.itemRevVi = (TCComponentItemRevision)destNode;
                this.itemRevGeneric = (TCComponentItemRevision)sourceNode;
            }
        }
        Runnable uiRunnable = new InitPanelRunnable();
        boolean onUIThread = SwingUtilities.isEventDispatchThread();

        // The panel's children must be created on the event dispatch thread, because loadfromTree
        // throws on any other thread. On that thread the layout is built at once; otherwise it is
        // queued and the panel stays empty until the queued runnable runs.
        if (onUIThread) {
            uiRunnable.run();
        } else {
            SwingUtilities.invokeLater(uiRunnable);
        }
    }

    /**
     * Builds both source trees, their button columns, titles and loading panels, and puts them
     * into the split panes created by InitPanelRunnable. That runnable must have created
     * splitPane, splitPane_V, leftPanel and rightPanel first. Each tree starts hidden behind its
     * loading panel until deepCopyTreeExpanded reveals it.
     */
    protected void loadfromTree() {
        boolean onUIThread = SwingUtilities.isEventDispatchThread();
        if (!onUIThread) {
            throw new RuntimeException("Illegal thread access: Must call from UI thread.");
        }

        DeepCopyTreeNodeModel itemRevRootNodeTop = null;
        // For any operation other than 2 both root models stay null, and the trees are built from
        // the revisions alone.
        if (operation == 2) {
            itemRevRootNodeTop = new DeepCopyTreeNodeModel(itemRevGeneric);
            fromTreeRootBottomModel = new DeepCopyTreeNodeModel(itemRevVi);
        }
        this.fromTreeTop = new DeepCopyTree(session, itemRevRootNodeTop, itemRevGeneric,
                false, operation);
        this.isfromTreeLoaded = true;
        this.fromTreeTop.setEditable(true);
        this.fromTreeTop.addTreeSelectionListener(this);
        leftTreePanelTop = new JPanel( new HorizontalLayout(0, 0, 0, 0, 0));
        this.rLayoutTop = new RowLayout();
        this.copyOptionsFromTop = new JPanel(rLayoutTop);
        copyOptionsFromTop.setOpaque(true);
        copyOptionsFromTop.setBackground(Color.white);
        // The tree fills the centre and the button column is bound to the right, so each button
        // sits beside its row.
        leftTreePanelTop.add("unbound.bind.center.unbound", fromTreeTop);
        leftTreePanelTop.setOpaque(true);
        leftTreePanelTop.add("right.bind.center.right", copyOptionsFromTop);
        this.fromTreeTop.addDeepCopyTreeExpansionListener(this);
        JPanel jLabelPanelTop = new JPanel(new HorizontalLayout());
        JLabel jLabelTop = new JLabel(appReg.getString("sourceGeneric"));
        Font f = jLabelTop.getFont();
        jLabelTop.setFont(new Font(f.getName(), Font.PLAIN, f.getSize() + 2));
        jLabelPanelTop.add("unbound.bind.left.center", jLabelTop);
        jLabelPanelTop.setOpaque(true);
        jLabelPanelTop.setBackground(Color.white);


        JPanel topPanel = new JPanel(new VerticalLayout());

        topPanel.add("top.nobind.left.top", jLabelPanelTop);
        topPanel.add("top.bind", new Separator());
        // The loading panel is created and added only once; if it already exists this call reuses
        // it and does not add it to the new top panel.
        if(leftLoadingPanelTop == null) {
            leftLoadingPanelTop = getLoadingPanel();
            topPanel.add("top.bind.left.top", leftLoadingPanelTop);
        }
        // Shows "loading" and hides the tree panel; showLoadingPanelLeftTop needs both
        // leftLoadingPanelTop and leftTreePanelTop to be non-null by now.
        this.showLoadingPanelLeftTop(true);
        topPanel.setOpaque(true);
        topPanel.setBackground(Color.white);
        topPanel.add("top.bind.right.top", leftTreePanelTop);


        // The bottom tree is built from the destination revision (itemRevVi), the same revision
        // used as the paste target.
        this.fromTreeBottom = new DeepCopyTree(session, fromTreeRootBottomModel, itemRevVi,
                false,  operation);
        this.isfromTreeLoaded = true;
        this.fromTreeBottom.setEditable(true);
        this.fromTreeBottom.addTreeSelectionListener(this);
        leftTreePanelBottom = new JPanel( new HorizontalLayout(0, 0, 0, 0, 0));
        this.rLayoutBottom = new RowLayout();
        this.copyOptionsFromBottom = new JPanel(rLayoutBottom);
        copyOptionsFromBottom.setOpaque(true);
        copyOptionsFromBottom.setBackground(Color.white);
        leftTreePanelBottom.add("unbound.bind.center.unbound", fromTreeBottom);
        leftTreePanelBottom.setOpaque(true);
        leftTreePanelBottom.add("right.bind.center.right", copyOptionsFromBottom);
        this.fromTreeBottom.addDeepCopyTreeExpansionListener(this);
        JPanel bottomPanel = new JPanel(new VerticalLayout());
        JPanel jLabelPanelBottom = new JPanel(new HorizontalLayout());
        JLabel jLabelBottom = new JLabel(appReg.getString("sourceVariant"));
        Font fb = jLabelBottom.getFont();
        jLabelBottom.setFont(new Font(fb.getName(), Font.PLAIN, fb.getSize() + 2));
        jLabelPanelBottom.add("unbound.bind.left.center", jLabelBottom);
        jLabelPanelBottom.setOpaque(true);
        jLabelPanelBottom.setBackground(Color.white);
        bottomPanel.add("top.nobind.left.top", jLabelPanelBottom);
        bottomPanel.add("top.bind", new Separator());
        if(leftLoadingPanelBottom == null) {
            leftLoadingPanelBottom = getLoadingPanel();
            bottomPanel.add("top.bind.left.top", leftLoadingPanelBottom);
        }
        this.showLoadingPanelLeftBottom(true);
        bottomPanel.setOpaque(true);
        bottomPanel.setBackground(Color.white);
        bottomPanel.add("top.bind.right.top", leftTreePanelBottom);

        JPanel jLabelPanelRightup = new JPanel(new HorizontalLayout());
        JLabel jLabelRightup = new JLabel(appReg.getString("toTree"));
        Font rf = jLabelPanelRightup.getFont();
        jLabelRightup.setFont(new Font(rf.getName(), Font.PLAIN, rf.getSize() + 2));
        jLabelPanelRightup.add("unbound.bind.left.center", jLabelRightup);
        jLabelPanelRightup.setOpaque(true);
        jLabelPanelRightup.setBackground(Color.white);

        // Only the title and separator go into the right panel here; loadToTree later adds the
        // loading panel and the target tree below them.
        this.rightPanel.add("top.nobind.left.top", jLabelPanelRightup);
        this.rightPanel.add("top.bind", new Separator());


        splitPane_V.setOpaque(true);
        splitPane_V.setTopComponent(topPanel);
        splitPane_V.setBottomComponent(bottomPanel);
        splitPane_V.revalidate();
        splitPane_V.repaint();
        // Centres both dividers after the components are in place; proportional locations take
        // effect only once the panes have a size.
        splitPane_V.setDividerLocation(.5d);
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(rightPanel);
        splitPane.revalidate();
        splitPane.repaint();
        splitPane.setDividerLocation(.5d);
    }

    /**
     * Shows newRev as the target tree and returns it. The first call, or the first call after
     * setIstoTreeLoaded(false), builds the tree. Later calls still refresh the revision but keep
     * the existing tree and only revalidate. Must run on the event dispatch thread.
     */
    public DeepCopyTree loadToTree(TCComponent newRev) {

        boolean onUIThread = SwingUtilities.isEventDispatchThread();
        if (!onUIThread) {
            throw new RuntimeException("Illegal thread access: Must call from UI thread.");
        }

        // Created and added once, so repeated calls keep a single loading message above the tree
        // panel.
        if(this.rightLoadingPanel == null) {
            this.rightLoadingPanel = getLoadingPanel();
            this.rightPanel.add("top.bind.left.top", rightLoadingPanel);
        }
        // Throws ClassCastException if newRev is not an item revision.
        this.newRevVi = (TCComponentItemRevision) newRev;
        try{
            // A failed refresh is only printed; the tree is still built from the revision's
            // current client-side state.
            this.newRevVi.refresh();

        }catch (TCException e) {
            e.printStackTrace();
        }
        if(!istoTreeLoaded) {
            DeepCopyTreeNodeModel itemRevRootNodeBottom = null;
            itemRevRootNodeBottom = new DeepCopyTreeNodeModel(newRevVi);
            // The target tree gets the bottom source tree's root model alongside its own root,
            // which is null unless operation is 2.
            this.toTree = new DeepCopyTree(session, itemRevRootNodeBottom, fromTreeRootBottomModel,
                    newRevVi, true, operation);
            // Reuses the existing tree panel after setIstoTreeLoaded(false) has emptied it, so the
            // right panel never holds two tree panels.
            if (rightTreePanel == null) {
                this.rightTreePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
                rightTreePanel.add("unbound.bind.center.center", toTree);

                this.rightPanel.add("top.bind.left.top", rightTreePanel);

                this.rightPanel.setOpaque(true);
                this.rightPanel.setBackground(Color.white);
            } else {
                rightTreePanel.add("unbound.bind.center.center", toTree);
            }
            // Hides the new tree behind the loading message until deepCopyTreeExpanded is called
            // with toTree as the source.
            this.showLoadingPanelRight(true);
            this.istoTreeLoaded = true;
            this.toTree.addTreeSelectionListener(this);
            this.toTree.addDeepCopyTreeExpansionListener(this);
        }
        this.toTree.revalidate();
        this.rightPanel.revalidate();
        this.splitPane.revalidate();
        this.splitPane.repaint();
        this.splitPane.setDividerLocation(.5d);
        return toTree;
    }

    /**
     * Setting the same value again does nothing. Any change empties the right tree panel, which on
     * false makes the next loadToTree build a fresh target tree into the same panel.
     */
    public void setIstoTreeLoaded(boolean toTreeLoaded){
        if (this.istoTreeLoaded == toTreeLoaded)
            return;
        else {
            this.istoTreeLoaded = toTreeLoaded;
            if (rightTreePanel != null) {
                this.rightTreePanel.removeAll();
            }

        }

    }
    /**
     * Builds the outer and left split panes and the right panel, then calls loadfromTree between a
     * wait cursor and the default cursor. It runs on the event dispatch thread, which loadfromTree
     * requires.
     */
    private class InitPanelRunnable implements Runnable {
        @Override
        public void run() {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setOpaque(false);
            splitPane.setDividerSize(5);
            splitPane.setDividerLocation(.5d);
            // The outer split pane sits inside a scroll pane, so the scroll pane, not the split
            // pane, is what gets added to this panel.
            JScrollPane spane = new JScrollPane(splitPane);
            spane.setSize(1, 1);

            leftPanel = new JPanel(new VerticalLayout());
            splitPane_V = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitPane_V.setOpaque(false);
            splitPane_V.setDividerSize(5);
            splitPane_V.setDividerLocation(.5d);
            JScrollPane spane_V = new JScrollPane(splitPane_V);
            spane_V.setSize(1, 1);
            leftPanel.add("unbound.bind.center.center", spane_V);
            splitPane_V.setDividerLocation(.5d);
            leftPanel.revalidate();
            leftPanel.repaint();

            // rightPanel must exist before loadfromTree, which adds the target title to it.
            rightPanel = new JPanel(new VerticalLayout());
            // loadfromTree runs synchronously, so the wait cursor covers the whole tree
            // construction.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            loadfromTree();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            // The panel's layout is set and its content added only after both trees exist, so the
            // panel is never shown half built.
            setLayout(new VerticalLayout());
            add("unbound.bind.center.center", spane);
            revalidate();
            repaint();
        }
    }

    /**
     * Adds one copy-option button for each visible top-tree row from row 2 onward whose node has a
     * non-empty copy type. Each button is keyed i+1 in rLayoutTop, and a row with an empty type
     * gets no button. Called from deepCopyTreeExpanded. Any exception is printed and ends the loop
     * early, leaving only the buttons added so far.
     */
    public void addFromTopCopyOptions() {
        DeepCopyTreeNode node = null;
        try {

            int rowCount = fromTreeTop.getRowCount();
            for (int i = 2; i < rowCount; i++) {
                // The shared row height comes from the next row; for the last row getRowBounds
                // returns null and the previous height stays.
                Rectangle rect = fromTreeTop.getRowBounds(i + 1);
                if (rect != null) {
                    int height = (int) rect.getHeight();
                    rLayoutTop.setRowHeight(height);
                }
                TreePath treePath = fromTreeTop.getPathForRow(i);
                if (treePath != null) {
                    Object pathComponent = treePath.getLastPathComponent();
                    if (pathComponent instanceof DeepCopyTreeNode) {
                        node = (DeepCopyTreeNode)pathComponent;
                        // The node's current copy type picks the registry icon and tooltip keys,
                        // for example "copy_as_object" gives "copy_as_object.ICON" and
                        // "copy_as_object.TIP".
                        if (!node.getCopyType().equals("")) {
                            String copyOption = node.getCopyType();
                            Icon copyIcon = appReg
                                    .getImageIcon(copyOption + ".ICON");
                            JButton copyButton = new JButton(copyIcon);
                            copyButton.setMargin(new Insets(1, 1, 1, 1));
                            copyButton.setToolTipText(appReg
                                    .getString(copyOption + ".TIP"));
                            copyOptionsFromTop.add(Integer.toString(i + 1),
                                    copyButton);

                            /**
                             * Find out whether a GRM constraint is defined for the row. Such contexts are
                             * stored in a Vector so that later it can be checked whether values were already
                             * assigned to the corresponding object in the other tree.
                             */
                            boolean  hasConstraint = false;
                            // Rows under these four relations, and rows whose node is not
                            // editable, get a disabled button and are never recorded as
                            // constrained.
                            String rowcontext = node.getContext().getContext().toString();
                            if(rowcontext.equals("IMAN_master_form") || rowcontext.equals("IMAN_master_form_rev") ||
                                    rowcontext.equals("bom_view_tags") || rowcontext.equals("structure_revisions") ) {
                                copyButton.setEnabled(false);
                                hasConstraint = false;
                            }else if(!node.nodeEditable){
                                copyButton.setEnabled(false);
                                hasConstraint = false;
                            }
                            else{
                                // Looks for a constraint between the root revision's type, the row
                                // object's type and the relation type, passing -1 as scope. A
                                // returned constraint marks this row's context for cross-tree
                                // resets.
                                TCComponentTcGrm grmConstraint = getTheGRMConstraintsForFromTopTree(
                                        ((TCComponentItemRevision)((DeepCopyTreeNode)node.getRoot()).getComponent()).getTypeComponent(),
                                        session.getTypeService().getTypeComponent(node.getContext().getComponent().getType()),
                                        session.getTypeService().getTypeComponent(rowcontext), -1);
                                if(grmConstraint != null){
                                    hasConstraint = true;
                                }
                            }
                            if(hasConstraint){
                                if(constraintContexts == null)
                                    constraintContexts = new Vector();
                                constraintContexts.add(node.getContext());
                            }
                            final DeepCopyTreeNode rowNode = node;
                            final JButton copyButton3 = copyButton;
                            // Clicking shows a popup for this row just below the button, offset by
                            // the current row height.
                            copyButton3.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent event) {
                                    new ButtonPopupMenu(rowNode, copyButton3, TOP).post(
                                            (Component) event.getSource(), 0, rLayoutTop
                                            .getRowHeight());
                                }
                            });
                        }
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds bottom-tree buttons the same way as the top tree but without the constraint lookup.
     * Each button then resets its node to "no_copy" and copies that to the target tree, so every
     * bottom row starts as no copy whatever the tree first proposed.
     */
    public void addFromBottomCopyOptions() {

        DeepCopyTreeNode node = null;
        try {
            int rowCount = fromTreeBottom.getRowCount();
            for (int i = 2; i < rowCount; i++) {
                Rectangle rect = fromTreeBottom.getRowBounds(i + 1);
                if (rect != null) {
                    int height = (int) rect.getHeight();
                    rLayoutBottom.setRowHeight(height);
                }
                TreePath treePath = fromTreeBottom.getPathForRow(i);
                if (treePath != null) {
                    Object pathComponent = treePath.getLastPathComponent();
                    if (pathComponent instanceof DeepCopyTreeNode) {
                        node = (DeepCopyTreeNode)pathComponent;
                        // The tooltip is set from the node's original type, while the icon is
                        // replaced with the no_copy icon a few lines below.
                        if (!node.getCopyType().equals("")) {
                        	String copyOption = node.getCopyType();
                            Icon copyIcon = appReg
                                    .getImageIcon(copyOption + ".ICON");
                            JButton copyButton = new JButton(copyIcon);
                            copyButton.setMargin(new Insets(1, 1, 1, 1));
                            copyButton.setToolTipText(appReg
                                    .getString(copyOption + ".TIP"));
                            copyOptionsFromBottom.add(Integer.toString(i + 1),
                                    copyButton);

                            String rowcontext = node.getContext().getContext().toString();

                            // Same four relations as the top tree get a disabled button, as do
                            // non-editable nodes.
                            if(rowcontext.equals("IMAN_master_form") || rowcontext.equals("IMAN_master_form_rev") ||
                                    rowcontext.equals("bom_view_tags") || rowcontext.equals("structure_revisions") )
                            {
                                copyButton.setEnabled(false);
                            }else if(!node.nodeEditable){
                                copyButton.setEnabled(false);

                            }

                            final DeepCopyTreeNode rowNode = node;
                            final JButton copyButton2 = copyButton;
                            copyButton2.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent event) {
                                    new ButtonPopupMenu(rowNode, copyButton2, BOTTOM).post(
                                            (Component) event.getSource(), 0, rLayoutBottom
                                            .getRowHeight());
                                }
                            });
                            /**
                             * all the copy options default to be no copy.
                             */
                            String copyOptionDefault = "no_copy";
                            // Applied after the listener is wired, so the button's first popup
                            // already sees the node's no_copy type.
                            node.setCopyType(copyOptionDefault);
                            Icon copyIcon1 = appReg
                                    .getImageIcon(copyOptionDefault + ".ICON");
                            copyButton.setIcon(copyIcon1);
                            // Does nothing to the target tree if loadToTree has not run yet, since
                            // setFromBottomCopyOption checks toTree for null.
                            setFromBottomCopyOption(node,copyOptionDefault);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Moves keyboard focus to the enabled button of each selected row, looking buttons up under
     * key row+1, the same key used when they were added. Both source trees are checked on every
     * selection event, whichever tree fired it.
     */
    public void valueChanged(TreeSelectionEvent tse) {
        Component register;
        if (fromTreeTop.getSelectionCount() > 0) {
            this.selectedRows = fromTreeTop.getSelectionRows();
            for (int i = 0; i < fromTreeTop.getSelectionCount(); i++) {
                // The cast assumes every component in the column is a JButton, which holds because
                // the add methods only add buttons.
                register = rLayoutTop.getComponent(selectedRows[i] + 1);
                if (register != null) {
                    JButton copyInfoButton = (JButton) register;
                    if (copyInfoButton.isEnabled()) {
                        copyInfoButton.requestFocus();
                    }
                }
            }
        } else {
            this.selectedRows = null;
        }
        if (fromTreeBottom.getSelectionCount() > 0) {
            this.selectedRows = fromTreeBottom.getSelectionRows();
            for (int i = 0; i < fromTreeBottom.getSelectionCount(); i++) {
                register = rLayoutBottom.getComponent(selectedRows[i] + 1);
                if (register != null) {
                    JButton copyInfoButton = (JButton) register;
                    if (copyInfoButton.isEnabled()) {
                        copyInfoButton.requestFocus();
                    }
                }
            }
        } else {
            this.selectedRows = null;
        }

    }

    /**
     * Every branch throws, so once this listener is installed on a tree no node can collapse. Row
     * indices therefore stay fixed, and the buttons keyed by row keep matching their rows.
     */
    public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent)
            throws ExpandVetoException {
        Object source = treeExpansionEvent.getSource();
        if (source.equals(fromTreeTop)) {
            throw new ExpandVetoException(treeExpansionEvent);
        } else if (source.equals(fromTreeBottom)) {
            throw new ExpandVetoException(treeExpansionEvent);
        } else {
            throw new ExpandVetoException(treeExpansionEvent);
        }
    }

    /**
     * Vetoes every expansion for the same reason as treeWillCollapse. deepCopyTreeExpanded
     * installs this listener only after the tree's initial expansion has finished.
     */
    public void treeWillExpand(TreeExpansionEvent treeExpansionEvent)
            throws ExpandVetoException {
        Object source = treeExpansionEvent.getSource();
        if (source.equals(fromTreeTop)) {
            throw new ExpandVetoException(treeExpansionEvent);
        } else if (source.equals(fromTreeBottom)) {

            throw new ExpandVetoException(treeExpansionEvent);
        } else {
            throw new ExpandVetoException(treeExpansionEvent);
        }
    }

    /**
     * Popup for one row's button, with a header and four copy options. Each option sets the node's
     * copy type, updates the button's icon and tooltip, copies the choice to the target tree, and
     * may reset linked rows in the other source tree.
     */
    protected class ButtonPopupMenu extends JPopupMenu {

        protected JMenuItem copyobj;
        protected JMenuItem copyref;
        protected JMenuItem NoCopyOrReferenceNewCopy;

        protected JMenuItem nocopy;
        JButton iconButton = null;
        DeepCopyTreeNode node = null;

        /**
         * treePosition says which source tree the row belongs to; it selects both the tree whose
         * rows get reset, always the opposite one, and the setFrom...CopyOption method used for
         * the target tree.
         */
        public ButtonPopupMenu(final DeepCopyTreeNode node, JButton icon, final String treePosition) {

            this.node = node;
            this.iconButton = icon;
            // Falls back to a registry for the popup if the panel's registry is missing, so
            // registry lookups below have something to read from.
            if (appReg == null) {
                appReg = Registry.getRegistry(this);
            }


            // make a  header
            addPopupHeader(appReg.getString("copy_as_object.POPUP_TITLE"));

            //  add the commands
            nocopy = addMenuItem("no_copy");
            // The target tree and the button are updated only when iconButton is non-null, but the
            // node's type and the cross-tree reset happen either way.
            nocopy.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if (ButtonPopupMenu.this.node != null) {
                        ButtonPopupMenu.this.node
                                .setCopyType("no_copy");
                        // For no_copy and copy_as_object the reset is skipped when no constrained
                        // context was recorded; the other two options call resetCopyButtons
                        // directly, which makes the same check inside its loop.
                        if(constraintContexts != null) {
                            if(treePosition == TOP) {
                                resetCopyButtons(ButtonPopupMenu.this.node, BOTTOM);
                            }else {
                                resetCopyButtons(ButtonPopupMenu.this.node, TOP);
                            }
                        }
                        if (iconButton != null) {
                            iconButton
                                    .setIcon(appReg
                                            .getImageIcon("no_copy.ICON"));
                            iconButton
                                    .setToolTipText(appReg
                                            .getString("no_copy.TIP"));
                            iconButton.setFocusPainted(true);
                            // Top rows are copied to the target tree through setFromTopCopyOption,
                            // which also revalidates the left split pane; bottom rows through
                            // setFromBottomCopyOption, which returns early if toTree is still
                            // null.
                            if(treePosition == TOP){
                                setFromTopCopyOption(node,"no_copy");
                            }else {
                                setFromBottomCopyOption(node, "no_copy");
                            }
                        }
                        repaint();
                    }

                }
            });

            addSeparator();

            // Disabled below when the node reports it cannot be copied as an object.
            copyobj = addMenuItem("copy_as_object");
            copyobj.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if (node != null) {
                        node.setCopyType("copy_as_object");
                        if(constraintContexts != null) {
                            if(treePosition == TOP) {
                                resetCopyButtons(node, BOTTOM);
                            }else {
                                resetCopyButtons(node, TOP);
                            }
                        }
                        if (iconButton != null) {
                            iconButton
                                    .setIcon(appReg
                                            .getImageIcon("copy_as_object.ICON"));
                            iconButton
                                    .setToolTipText(appReg
                                            .getString("copy_as_object.TIP"));
                            iconButton.setFocusPainted(true);
                            if(treePosition == TOP) {
                                setFromTopCopyOption(node, "copy_as_object");
                            }else {
                                setFromBottomCopyOption(node, "copy_as_object");
                            }
                        }
                        repaint();
                    }
                }
            });
            addSeparator();
            // Copy as reference always runs resetCopyButtons, so a constrained row with the same
            // relation and type in the other tree drops to no_copy.
            copyref = addMenuItem("copy_as_reference");
            copyref.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if (node != null) {
                        node
                                .setCopyType("copy_as_reference");
                        if(treePosition == TOP) {
                            resetCopyButtons(node, BOTTOM);
                        }else {
                            resetCopyButtons(node, TOP);
                        }
                        if (iconButton != null) {
                            iconButton
                                    .setIcon(appReg
                                            .getImageIcon("copy_as_reference.ICON"));
                            iconButton
                                    .setToolTipText(appReg
                                            .getString("copy_as_reference.TIP"));
                            iconButton.setFocusPainted(true);
                            if(treePosition == TOP) {
                                setFromTopCopyOption(node, "copy_as_reference");
                            }else{
                                setFromBottomCopyOption(node, "copy_as_reference");
                            }
                        }
                        repaint();
                    }

                }
            });
            addSeparator();
            // Menu text, icon and tooltip come from registry keys built on
            // "copy_as_NoCopyOrReferenceNewCopy".
            NoCopyOrReferenceNewCopy = addMenuItem("copy_as_NoCopyOrReferenceNewCopy");
            NoCopyOrReferenceNewCopy
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent event) {
                            if (node != null) {
                                node.setCopyType("copy_as_NoCopyOrReferenceNewCopy");
                                if(treePosition == TOP) {
                                    resetCopyButtons(node, BOTTOM);
                                }else {
                                    resetCopyButtons(node, TOP);
                                }
                                if (iconButton != null) {
                                    iconButton
                                            .setIcon(appReg
                                                    .getImageIcon("copy_as_NoCopyOrReferenceNewCopy.ICON"));
                                    iconButton
                                            .setToolTipText(appReg
                                                    .getString("copy_as_NoCopyOrReferenceNewCopy.TIP"));
                                    iconButton.setFocusPainted(true);
                                    if(treePosition == TOP) {
                                        setFromTopCopyOption(node, "copy_as_NoCopyOrReferenceNewCopy");
                                    }else{
                                        setFromBottomCopyOption(node,"copy_as_NoCopyOrReferenceNewCopy");
                                    }
                                }
                                repaint();
                            }
                        }
                    });

            // Only the copy-as-object item is greyed by the node; the other options stay enabled.
            greyCopyObject(this.node.canBeCopiedAsObj());
            // A fresh popup is built on every click, so opening the popup for a bottom row resets
            // that node to no_copy before any item is picked, even if the popup is then dismissed.
            if(BOTTOM.equals(treePosition)){
                node.setCopyType("no_copy");
            }
        }


        /**
         * Builds a menu item from the registry keys operation+".NAME" and operation+".ICON" and
         * appends it, so item order follows the order of calls.
         */
        public JMenuItem addMenuItem(String operation) {
            JMenuItem item = new JMenuItem();
            item.setText(appReg.getString(operation + ".NAME"));
            item.setIcon(appReg.getImageIcon(operation
                    + ".ICON"));
            add(item);
            return item;
        }

        /**
         * Appends a styled title item followed by two separators, so the option items start after
         * the header block.
         */
        public void addPopupHeader(String header) {
            JMenuItem head = new JMenuItem(header);
            Font font = FontHelper.getItalicFont(head.getFont(), -1);
            head.setFont(font);
            head.setForeground(SystemColor.activeCaptionText);
            head.setBackground(SystemColor.controlShadow);
            add(head);
            addSeparator();
            addSeparator();

        }

        /**
         * Enables or disables the copy-as-object item; must be called after copyobj has been
         * created in the constructor.
         */
        public void greyCopyObject(boolean val) {
            copyobj.setEnabled(val);
        }

        public void greyCopyReference(boolean val) {
            copyref.setEnabled(val);
        }

        public void greyNoCopy(boolean val) {
            nocopy.setEnabled(val);
        }

        /**
         * Shows the popup at (x, y) relative to comp; the caller passes the button and the row
         * height to place it just below.
         */
        public void post(Component comp, int x, int y) {
            show(comp, x, y);
        }

    }

    /**
     * Finds the target-tree node for the same context as the given source node, sets its copy type
     * and redraws it. Expects toTree to be loaded and to return a path for the context; if the
     * path is not a DeepCopyTreeNode nothing changes.
     */
    public void setFromTopCopyOption(DeepCopyTreeNode node, String copyType){
        AIFComponentContext context = node.getContext();
        Object pathComponent = toTree.getPathBasedOnTheContext(context).getLastPathComponent();
        DeepCopyTreeNode treeNode = null;
        if(pathComponent instanceof DeepCopyTreeNode){
            treeNode = (DeepCopyTreeNode) pathComponent;
            treeNode.setCopyType(copyType);
            // updateNode refreshes the node itself, and nodeChanged makes the tree model repaint
            // that row with the new copy type.
            treeNode.updateNode();
            DefaultTreeModel model = (DefaultTreeModel) toTree.getModel();
            model.nodeChanged(treeNode);
            toTree.revalidate();
            splitPane_V.revalidate();
            splitPane_V.repaint();
        }
    }

	/**
	 * Same as setFromTopCopyOption but returns without effect while toTree is null, which lets
	 * addFromBottomCopyOptions run before loadToTree.
	 */
	public void setFromBottomCopyOption(DeepCopyTreeNode node, String copyType){
        AIFComponentContext context = node.getContext();
        if(toTree != null) {
            Object obj = toTree.getPathBasedOnTheContext(context).getLastPathComponent();
            DeepCopyTreeNode treeNode = null;
            if (obj instanceof DeepCopyTreeNode) {
                treeNode = (DeepCopyTreeNode) obj;
                treeNode.setCopyType(copyType);
                treeNode.updateNode();
                DefaultTreeModel model = (DefaultTreeModel) toTree.getModel();
                model.nodeChanged(treeNode);
                toTree.revalidate();
            }
        }
    }
    /**
     * Re-initializes the copy options of the top tree and updates the enabled
     * buttons and the matching nodes of the target tree.
     */
    public void refreshFromTopCopyOption() {
        // Does nothing until the target tree exists. initializeCopyOptions recomputes the top
        // tree's options from the generic revision and the operation, and each row with an enabled
        // button then takes its option, icon and tooltip and pushes it to the target tree.
        if(toTree == null)
            return;
        DeepCopyTreeNode node = null;
        try{
            JButton copyInfoButton = null;
            Component register;
            int rowCount = fromTreeTop.getRowCount();
            fromTreeTop.initializeCopyOptions(itemRevGeneric,operation);
            for (int i = 0; i < rowCount ; i++)
            {
                TreePath treePath = fromTreeTop.getPathForRow(i);
                copyInfoButton = null;
                // Rows with no button registered under i+1, such as rows 0 and 1, yield null and
                // are skipped; disabled buttons keep their current option.
                register = rLayoutTop.getComponent(i + 1);
                if (register != null) {
                    copyInfoButton = (JButton) register;
                }
                if (treePath != null) {
                    Object treeNodeObj = treePath.getLastPathComponent();
                    if( treeNodeObj instanceof DeepCopyTreeNode) {
                        node = (DeepCopyTreeNode) treeNodeObj;
                    }
                }
                // When a row has no tree path, node still holds the previous row's node.
                if (!node.getCopyType().equals("")) {
                    if ((copyInfoButton != null) && copyInfoButton.isEnabled()) {
                        String copyOption = fromTreeTop.getCopyOption(node.getContext());
                        node.setCopyType(copyOption);
                        Icon copyIcon = appReg
                                .getImageIcon(copyOption + ".ICON");
                        copyInfoButton.setIcon(copyIcon);
                        copyInfoButton
                                .setToolTipText(appReg
                                        .getString(copyOption + ".TIP"));
                        setFromTopCopyOption(node, copyOption);
                    }
                }
            }
        }catch(Exception ex){
            MessageBox.post(parent, ex);
        }
    }
    //re-initializes the copy options of the bottom tree and updates the enabled buttons
    public void refreshFromBottomCopyOption() {
        DeepCopyTreeNode node = null;
        try{
            JButton copyInfoButton = null;
            Component register;
            int rowCount = fromTreeBottom.getRowCount();
            // Recomputes the bottom tree's options from the destination revision. Unlike the top
            // refresh this runs even before the target tree exists, because
            // setFromBottomCopyOption tolerates a null toTree.
            fromTreeBottom.initializeCopyOptions(itemRevVi,operation);
            for (int i = 0; i < rowCount ; i++)
            {
                TreePath treePath = fromTreeBottom.getPathForRow(i);
                copyInfoButton = null;
                register = rLayoutBottom.getComponent(i + 1);
                if (register != null) {
                    copyInfoButton = (JButton) register;
                }
                if (treePath != null) {
                    Object treeNodeObj = treePath.getLastPathComponent();
                    if( treeNodeObj instanceof DeepCopyTreeNode) {
                        node = (DeepCopyTreeNode) treeNodeObj;
                    }

                }
                if (!node.getCopyType().equals("")) {
                    if ((copyInfoButton != null) && copyInfoButton.isEnabled()) {
                        String copyOption = fromTreeBottom.getCopyOption(node.getContext());
                        node.setCopyType(copyOption);
                        Icon copyIcon = appReg
                                .getImageIcon(copyOption + ".ICON");
                        copyInfoButton.setIcon(copyIcon);
                        copyInfoButton
                                .setToolTipText(appReg
                                        .getString(copyOption + ".TIP"));
                        setFromBottomCopyOption(node, copyOption);
                    }
                }
            }
        }catch(Exception ex){
            MessageBox.post(parent, ex);
        }
    }

    /**
     * Walks the rows of the tree named by treePosition, the tree opposite the one the user
     * changed. Any row whose relation name and object type match both a recorded constraint
     * context and currentNode is set to no_copy. For example, changing a top row under a
     * constrained relation resets the same relation and type in the bottom tree.
     */
    public void resetCopyButtons(DeepCopyTreeNode currentNode , String treePosition){
        DeepCopyTreeNode node = null;
        JButton copyInfoButton = null;
        Component register;
        try {
            DefaultTreeModel model ;
            int rowCount ;
            // The model and the row count are taken from the chosen tree once, before the loop,
            // since trees cannot expand or collapse after their buttons are added.
            if(TOP.equals(treePosition)){
                model = (DefaultTreeModel) fromTreeTop.getModel();
                rowCount = fromTreeTop.getRowCount();
            } else {
                model = (DefaultTreeModel) fromTreeBottom.getModel();
                rowCount = fromTreeBottom.getRowCount();
            }


            for (int i = 0; i < rowCount ; i++){
                TreePath treePath = null;
                if(TOP.equals(treePosition)) {
                     treePath = fromTreeTop.getPathForRow(i);
                } else {
                     treePath = fromTreeBottom.getPathForRow(i);
                }
                register = null;
                copyInfoButton = null;
                if(TOP.equals(treePosition)) {
                    register = rLayoutTop.getComponent(i + 1);
                    if (register != null) {
                        copyInfoButton = (JButton) register;
                    }
                } else {
                    register = rLayoutBottom.getComponent(i + 1);
                    if (register != null) {
                        copyInfoButton = (JButton) register;
                    }
                }
                if (treePath != null) {
                    Object treeNodeObj = treePath.getLastPathComponent();
                    if( treeNodeObj instanceof DeepCopyTreeNode) {
                        node = (DeepCopyTreeNode) treeNodeObj;
                    }
                }
                // Rows without a button, either disabled-free gaps or rows 0 and 1, are skipped;
                // the match also requires a non-empty copy type on the row.
                if ( (!node.getCopyType().equals("")) && (copyInfoButton != null) ){
                    if (constraintContexts != null) {
                        for (int cons = 0; cons < constraintContexts.size(); cons++) {
                            AIFComponentContext context = (AIFComponentContext) constraintContexts.elementAt(cons);
                            // Relation names are compared against the context's toString, and
                            // object types with equals, for both the changed node and the row
                            // being checked.
                            if ((currentNode.getContext().getContext().equals(context.getContext().toString())) &&
                                    (currentNode.getComponent().getType().equals(context.getComponent().getType())) &&
                                    (node.getContext().getContext().equals(context.getContext().toString())) &&
                                    (node.getComponent().getType().equals(context.getComponent().getType()))) {
                                //match found
                                node.setCopyType("no_copy");
                                node.updateNode();
                                copyInfoButton.setIcon(appReg.getImageIcon("no_copy.ICON"));
                                model.nodeChanged(node);
                                // Both branches copy the changed node's type and the reset row's
                                // no_copy to the target tree through setFromTopCopyOption.
                                if (TOP.equals(treePosition)) {
                                    fromTreeTop.revalidate();
                                    setFromTopCopyOption(currentNode, currentNode.getCopyType());
                                    setFromTopCopyOption(node, "no_copy");

                                } else {
                                    fromTreeBottom.revalidate();
                                    setFromTopCopyOption(currentNode, currentNode.getCopyType());
                                    setFromTopCopyOption(node, "no_copy");

                                }
                            }
                        }
                    }
                }
            }
        }catch(Exception ex){
            MessageBox.post(parent, ex);
        }
    }

    /**
     * Redraws every row of the target tree that has a copy type. Setting the type to itself and
     * calling updateNode and nodeChanged makes each row repaint with its current type; errors are
     * shown in a message box.
     */
    public void refreshToTreeCopyOption() {
        DeepCopyTreeNode node = null;
        try{
            int rowCount = toTree.getRowCount();
            DefaultTreeModel model = (DefaultTreeModel) toTree.getModel();
            for (int i = 0; i < rowCount ; i++)
            {
                TreePath treePath = toTree.getPathForRow(i);
                if (treePath != null) {
                    Object treeNodeObj = treePath.getLastPathComponent();
                    if( treeNodeObj instanceof DeepCopyTreeNode) {
                        node = (DeepCopyTreeNode) treeNodeObj;
                    }
                }
                if (!node.getCopyType().equals("")) {
                        // Re-sets the same value so the node's display is rebuilt from its current
                        // copy type.
                        node.setCopyType(node.getCopyType());
                        node.updateNode();
                        model.nodeChanged(node);
                        toTree.revalidate();
                }
            }
        }catch(Exception ex){
            MessageBox.post(parent, ex);
        }
    }
    /**
     * Returns the matched GRM constraint only when its integer property read through SECO_CAR_NAME
     * equals 1, otherwise null. TCException from the lookup propagates to the caller.
     */
    TCComponentTcGrm getTheGRMConstraintsForFromTopTree(TCComponentType primaryType, TCComponentType secondaryType, TCComponentType relationType, int scope)
            throws TCException {
        TCComponentTcGrmType grmComponent = null;
        // The type component is fetched fresh on each call, since the local starts as null.
        if ( grmComponent == null )
            grmComponent = (TCComponentTcGrmType)session.getTypeService().getTypeComponent("ImanGRM");
        // A null match means no constraint, and the caller then treats the row as unconstrained.
        TCComponentTcGrm grmConstraint = grmComponent.matchConstraint(primaryType,
                secondaryType, (TCComponentTcRelationType)relationType, scope);
        if (grmConstraint == null) {
            return null;
        }
        int secondariesDeleteAction = grmConstraint.getIntProperty(TCComponentTcGrmType.SECO_CAR_NAME);

        if (secondariesDeleteAction == 1) {
            return grmConstraint;
        }
        return null;
    }
    /**
     * Called by a DeepCopyTree once it has expanded. For a source tree it adds that tree's
     * buttons, installs the vetoing will-expand listener and reveals the tree. For the target tree
     * it only installs the listener and reveals the tree. Buttons are placed by row index, so they
     * must be added only after expansion is complete.
     */
    public void deepCopyTreeExpanded(TreeExpansionEvent expansionEvent)
    {
        Object obj = expansionEvent.getSource();
        if (obj.equals(fromTreeTop))
        {
            this.addFromTopCopyOptions();
            // Installed after the buttons, so the rows they were placed against can no longer
            // change.
            this.fromTreeTop.addTreeWillExpandListener(this);
            showLoadingPanelLeftTop(false);

        }
        if (obj.equals(fromTreeBottom))
        {
            this.addFromBottomCopyOptions();
            this.fromTreeBottom.addTreeWillExpandListener(this);
            showLoadingPanelLeftBottom(false);
        }

        if(obj.equals(toTree)){
            toTree.addTreeWillExpandListener(this);
            this.showLoadingPanelRight(false);
        }
    }
   /**
    * Creates the "loading" message panel shown in place of a tree until its expansion callback
    * arrives.
    */
   private JPanel getLoadingPanel(){
       VerticalLayout vl = new VerticalLayout();
       vl.setLeftMargin(5);
       final JPanel panel = new JPanel(vl);
       panel.add("top.bind.left.top", new JLabel(appReg.getString("loadingTree.MSG")));
       panel.setOpaque(false);
       return panel;
   }

   /**
    * Shows exactly one of the loading message and the top tree panel; true means still loading.
    */
   private void showLoadingPanelLeftTop(boolean val){
       this.leftLoadingPanelTop.setVisible(val);
       this.leftTreePanelTop.setVisible(!val);
   }

    /**
     * Same toggle for the bottom tree; both panels must already exist.
     */
    private void showLoadingPanelLeftBottom(boolean val){
        this.leftLoadingPanelBottom.setVisible(val);
        this.leftTreePanelBottom.setVisible(!val);
    }

   /**
    * Same toggle for the target side; rightTreePanel must exist, which loadToTree ensures before
    * calling this.
    */
   private void showLoadingPanelRight(boolean val){
       this.rightLoadingPanel.setVisible(val);
       this.rightTreePanel.setVisible(!val);
   }
}
