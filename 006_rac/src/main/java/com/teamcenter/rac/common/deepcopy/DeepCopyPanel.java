/*
 * Builds a two-pane deep-copy panel: the left tree shows the source structure of an item
 * (operation 1) or an item revision (operation 2), with a column of per-row copy-option buttons,
 * and the right tree shows the destination with names generated from a new id, revision and name.
 * The constructor reads separators and the owning item, then InitPanelRunnable builds the split
 * pane on the event thread and loads the left tree. A caller then supplies the new values through
 * loadtoTree. Each tree reports its first full expansion to deepCopyTreeExpanded, which adds
 * buttons or destination names and then freezes expansion. Popup choices are mirrored to the
 * right-hand row with the same index.
 */
package com.teamcenter.rac.common.deepcopy;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FontHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.RowLayout;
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

import org.eclipse.core.runtime.Assert;

/**
 * Registers itself as the selection, will-expand and deep-copy expansion listener of both trees,
 * so one set of fields serves both panes.
 */
public class DeepCopyPanel extends JPanel implements TreeSelectionListener, TreeWillExpandListener,
        DeepCopyTreeExpansionListener {
    /**
     * These hold the same preference names that the constructor reads literally. When that read
     * fails, "/" and "-" stay as the separators.
     */
    protected static final String IDREV_SEPARATOR_PREF = "FLColumnCatIVFSeparatorPref";
    protected static final String REVNAME_SEPARATOR_PREF = "FLColumnCatObjSeparatorPref";
    protected TCPreferenceService prefService;
    protected JPanel leftPanel;
    protected JPanel rightPanel;
    protected JPanel leftTreePanel;
    protected JPanel rightTreePanel;
    protected DeepCopyTree fromTree;
    protected DeepCopyTree toTree;
    protected JSplitPane splitPane;
    protected JPanel copyOptions;
    protected RowLayout rLayout;
    /**
     * istoTreeLoaded decides whether loadtoTree builds a new right tree or only refreshes the
     * existing one.
     */
    protected boolean isfromTreeLoaded;
    protected boolean istoTreeLoaded;
    protected TCComponentItemRevision itemRev;
    /**
     * 1 roots both trees at the owning item and 2 roots them at the revision. 0 skips the revision
     * and item lookups in the constructor.
     */
    protected int operation;
    /**
     * Id, rev and name are the destination values stored by loadtoTree and passed into every
     * generated destination name.
     */
    protected String Id;
    protected String rev;
    protected String name;
    protected String idRevSep;
    protected String revNameSep;
    /**
     * Row indexes of the current left-tree selection, or null when nothing is selected.
     */
    protected int[] selectedRows;
    protected TCComponentItem owning_item;
    protected TCSession session;
    protected InterfaceAIFComponent[] pasteTargets;
    protected AIFDesktop desktop;
    protected Frame parent;
    protected Registry appReg;
    private JPanel leftLoadingPanel;
    private JPanel rightLoadingPanel;

    /**
     * targetcomp must hold at least one component, because the session is always taken from its
     * first element.
     */
    public DeepCopyPanel(Frame mfe, InterfaceAIFComponent[] targetcomp, int op) {
        idRevSep = "/";
        revNameSep = "-";
        appReg = Registry.getRegistry(this);
        isfromTreeLoaded = false;
        istoTreeLoaded = false;
        operation = 0;
        operation = op;
        session = (TCSession) targetcomp[0].getSession();
        pasteTargets = targetcomp;
        parent = mfe;
        if (mfe instanceof AIFDesktop) {
            desktop = (AIFDesktop) mfe;
        }
        if (operation != 0) {
            // For a non-zero operation, the first target is used as the source revision. itemRev
            // stays null when that target is not a revision.
            TCComponent targetItemRev = (TCComponent) targetcomp[0];
            if (targetItemRev instanceof TCComponentItemRevision) {
                itemRev = (TCComponentItemRevision) targetItemRev;
            }
        }
        // A failed preference read is posted and construction carries on with whatever values
        // were already set. A failed item lookup is posted and the panel is not built.
        try {
            prefService = session.getPreferenceService();
            idRevSep = prefService.getString(0, "FLColumnCatIVFSeparatorPref");
            revNameSep = prefService.getString(0, "FLColumnCatObjSeparatorPref");
        } catch (Exception ex) {
            MessageBox.post(ex);
        }
        if (operation != 0) {
            try {
                owning_item = itemRev.getItem();
            } catch (Exception ex) {
                MessageBox.post(ex);
                return;
            }
        }
        // Runs at once on the event thread, otherwise it is queued. A panel constructed off that
        // thread is therefore still empty when the constructor returns, and fromTree is only set
        // later.
        InitPanelRunnable runnable = new InitPanelRunnable();
        if (SwingUtilities.isEventDispatchThread()) runnable.run();
        else SwingUtilities.invokeLater(runnable);
    }

    /**
     * Builds the source tree and both pane headers. It relies on splitPane, leftPanel and
     * rightPanel having already been created by InitPanelRunnable.
     */
    protected void loadfromTree() {
        if (!SwingUtilities.isEventDispatchThread()) throw new RuntimeException("Illegal thread access: Must call from UI thread.");
        DeepCopyTreeNodeModel rootnodeModel = null;
        if (operation == 1) {
            rootnodeModel = new DeepCopyTreeNodeModel(owning_item);
        } else if (operation == 2) {
            rootnodeModel = new DeepCopyTreeNodeModel(itemRev);
        }
        // The false flag here, against true in loadtoTree, is what separates the source tree from
        // the destination tree when each DeepCopyTree is built.
        fromTree = new DeepCopyTree(session, rootnodeModel, itemRev, false, operation);
        isfromTreeLoaded = true;
        fromTree.setEditable(true);
        fromTree.addTreeSelectionListener(this);
        // The tree and the copy-option column share one horizontal row. rLayout later receives a
        // row height, so each button lines up with its tree row.
        leftTreePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        rLayout = new RowLayout();
        copyOptions = new JPanel(rLayout);
        copyOptions.setOpaque(true);
        copyOptions.setBackground(Color.white);
        leftTreePanel.add("unbound.bind.center.unbound", fromTree);
        leftTreePanel.setOpaque(true);
        leftTreePanel.add("right.bind.center.right", copyOptions);
        fromTree.addDeepCopyTreeExpansionListener(this);
        JPanel fromTreePanel = new JPanel(new HorizontalLayout());
        JLabel fromText = new JLabel(appReg.getString("fromTree"));
        Font f1 = fromText.getFont();
        // Both pane labels use the default label font enlarged by two points.
        fromText.setFont(new Font(f1.getName(), Font.PLAIN, f1.getSize() + 2));
        fromTreePanel.add("unbound.bind.left.center", fromText);
        JPanel toTreePanel = new JPanel(new HorizontalLayout());
        JLabel toText = new JLabel(appReg.getString("toTree"));
        Font f2 = toText.getFont();
        toText.setFont(new Font(f2.getName(), Font.PLAIN, f2.getSize() + 2));
        toTreePanel.add("unbound.bind.left.center", toText);
        fromTreePanel.setOpaque(true);
        fromTreePanel.setBackground(Color.white);
        leftPanel.add("top.nobind.left.top", fromTreePanel);
        leftPanel.add("top.bind", new com.teamcenter.rac.util.Separator());
        // The loading label is added only once, above leftTreePanel. showLoadingPanelLeft(true)
        // keeps the tree hidden until deepCopyTreeExpanded reports that the tree has expanded.
        if (leftLoadingPanel == null) {
            leftLoadingPanel = getLoadingPanel();
            leftPanel.add("top.bind.left.top", leftLoadingPanel);
        }
        showLoadingPanelLeft(true);
        leftPanel.setOpaque(true);
        leftPanel.setBackground(Color.white);
        leftPanel.add("top.bind.right.top", leftTreePanel);
        toTreePanel.setOpaque(true);
        toTreePanel.setBackground(Color.white);
        // The right pane gets only its header and separator here. Its tree is added later by
        // loadtoTree.
        rightPanel.add("top.nobind.left.top", toTreePanel);
        rightPanel.add("top.bind", new com.teamcenter.rac.util.Separator());
        splitPane.setOpaque(true);
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(rightPanel);
        splitPane.revalidate();
        splitPane.repaint();
        splitPane.setDividerLocation(0.5D);
    }

    /**
     * Must run on the event thread. Returns the destination tree, which is built only when
     * istoTreeLoaded is false.
     */
    public DeepCopyTree loadtoTree(String Id, String name, String rev) {
        if (!SwingUtilities.isEventDispatchThread()) throw new RuntimeException("Illegal thread access: Must call from UI thread.");
        if (rightLoadingPanel == null) {
            rightLoadingPanel = getLoadingPanel();
            rightPanel.add("top.bind.left.top", rightLoadingPanel);
        }
        this.Id = Id;
        this.name = name;
        this.rev = rev;
        String displayname = null;
        if (operation == 1) {
            // For operation 1 the root name is Id, separator, name. For example, Id "000123" with
            // name "Bracket" and separator "-" gives "000123-Bracket". Operation 2 inserts the
            // revision after idRevSep, which gives "000123/A-Bracket".
            displayname = (new StringBuilder(String.valueOf(this.Id))).append(revNameSep).append(this.name).toString();
        } else if (operation == 2) {
            displayname = (new StringBuilder(String.valueOf(this.Id))).append(idRevSep).append(this.rev).append(revNameSep).append(this.name).toString();
        }
        // When a tree is already loaded, only the new Id, name and rev are stored. The root keeps
        // its old display name, but later names from getDisplayName use the new values.
        if (!istoTreeLoaded) {
            DeepCopyTreeNodeModel rootnodeModel = null;
            if (operation == 1) {
                rootnodeModel = new DeepCopyTreeNodeModel(owning_item);
            } else if (operation == 2) {
                rootnodeModel = new DeepCopyTreeNodeModel(itemRev);
            }
            // Fails for any operation other than 1 or 2, because rootnodeModel is then still null.
            Assert.isNotNull(rootnodeModel);
            rootnodeModel.setDisplayName(displayname);
            toTree = new DeepCopyTree(session, rootnodeModel, itemRev, true, operation);
            // The first call creates rightTreePanel. After setIstoTreeLoaded has cleared that
            // panel, a rebuilt tree is placed into the same panel.
            if (rightTreePanel == null) {
                rightTreePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
                rightTreePanel.add("unbound.bind.center.center", toTree);
                rightPanel.add("top.bind.left.top", rightTreePanel);
                rightPanel.setOpaque(true);
                rightPanel.setBackground(Color.white);
            } else {
                rightTreePanel.add("unbound.bind.center.center", toTree);
            }
            // The new tree stays hidden behind the loading label until its expansion is reported
            // to deepCopyTreeExpanded.
            showLoadingPanelRight(true);
            istoTreeLoaded = true;
            toTree.addDeepCopyTreeExpansionListener(this);
        }
        toTree.revalidate();
        splitPane.revalidate();
        splitPane.repaint();
        splitPane.setDividerLocation(0.5D);
        return toTree;
    }

    /**
     * Does nothing when the flag is unchanged. On any change it empties rightTreePanel, so the
     * next loadtoTree call with the flag false builds a fresh tree.
     */
    public void setIstoTreeLoaded(boolean isTreeLoaded) {
        if (istoTreeLoaded == isTreeLoaded) return;
        istoTreeLoaded = isTreeLoaded;
        if (rightTreePanel != null) rightTreePanel.removeAll();
    }

    /**
     * Needs the left tree fully expanded, because it walks the visible rows. Any failure is only
     * printed, which leaves whatever buttons were already added.
     */
    public void addCopyOptions() {
        try {
            int nrows = fromTree.getRowCount();
            // Starts at row 2, so the first two rows never get a button.
            for (int i = 2; i < nrows; i++) {
                // Takes its height from the following row. On the last row getRowBounds returns
                // null, and the previous height is kept.
                Rectangle rect = fromTree.getRowBounds(i + 1);
                if (rect != null) rLayout.setRowHeight((int) rect.getHeight());
                TreePath path = fromTree.getPathForRow(i);
                if (path == null) continue;
                Object selObj = path.getLastPathComponent();
                if (!(selObj instanceof DeepCopyTreeNode)) continue;
                final DeepCopyTreeNode node = (DeepCopyTreeNode) selObj;
                // Nodes with an empty copy type get no button, which leaves a gap in that row.
                if (node.getCopyType().equals("")) continue;
                final JButton button = new JButton(appReg.getImageIcon((new StringBuilder(String.valueOf(node.getCopyType()))).append(".ICON").toString()));
                button.setMargin(new Insets(1, 1, 1, 1));
                button.setToolTipText(appReg.getString((new StringBuilder(String.valueOf(node.getCopyType()))).append(".TIP").toString()));
                // Buttons are keyed by row index plus one. valueChanged and refreshCopyOption read
                // them back with the same offset.
                copyOptions.add(Integer.toString(i + 1), button);
                String fromContextType = node.getContext().getContext().toString();
                // Master forms, BOM views, structure revisions and non-editable nodes show their
                // option but cannot be changed.
                if (fromContextType.equals("IMAN_master_form") || fromContextType.equals("IMAN_master_form_rev") || fromContextType.equals("bom_view_tags") || fromContextType.equals("structure_revisions") || !node.nodeEditable) button.setEnabled(false);
                button.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        ButtonPopupMenu btnMenu = new ButtonPopupMenu(node, button);
                        // Opens the popup at x 0 and y equal to the row height, which places it
                        // just below the button.
                        btnMenu.post((Component) ae.getSource(), 0, rLayout.getRowHeight());
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent event) {
        JButton comp = null;
        if (fromTree.getSelectionCount() > 0) {
            selectedRows = fromTree.getSelectionRows();
            for (int i = 0; i < fromTree.getSelectionCount(); i++) {
                comp = (JButton) rLayout.getComponent(selectedRows[i] + 1);
                if (comp != null && comp.isEnabled()) comp.requestFocus();
            }
        } else {
            selectedRows = null;
        }
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent treeexpansionevent) throws ExpandVetoException {
        throw new ExpandVetoException(treeexpansionevent);
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent treeexpansionevent) throws ExpandVetoException {
        throw new ExpandVetoException(treeexpansionevent);
    }

    /**
     * Mirrors a copy type onto the destination node that sits at the same row index as fromNode.
     * It does nothing before a destination tree exists.
     */
    public void setCopyOption(DeepCopyTreeNode fromNode, String newCopyType) {
        TreePath fromPath = fromNode.getTreePath();
        int fromRow = fromTree.getRowForPath(fromPath);
        if (toTree == null) return;
        TreePath toPath = toTree.getPathForRow(fromRow);
        Object toObj = toPath.getLastPathComponent();
        if (toObj instanceof DeepCopyTreeNode) {
            DeepCopyTreeNode toNode = (DeepCopyTreeNode) toObj;
            toNode.setCopyType(newCopyType);
            toNode.updateNode();
            // Only copy_as_object renames the destination node, using itemRev as the source
            // component. Other types keep their current name.
            if (toNode.copyType.equalsIgnoreCase("copy_as_object")) toNode.setDisplayName(getDisplayName(toNode, itemRev));
            ((DefaultTreeModel) toTree.getModel()).nodeChanged(toNode);
            toTree.revalidate();
        }
    }

    /**
     * Resets every editable row to its default copy option and mirrors each reset to the
     * destination tree. It does nothing while there is no destination tree.
     */
    public void refreshCopyOption() {
        if (toTree == null) return;
        DeepCopyTreeNode fromNode = null;
        try {
            int nrows = fromTree.getRowCount();
            // Recomputes the defaults inside the left tree before the rows are read back. nrows is
            // taken beforehand, which is safe because expansion is vetoed.
            fromTree.initializeCopyOptions(itemRev, operation);
            for (int i = 0; i < nrows; i++) {
                JButton button = null;
                TreePath path = fromTree.getPathForRow(i);
                Component comp = rLayout.getComponent(i + 1);
                if (comp != null) button = (JButton) comp;
                if (path != null) {
                    Object selObj = path.getLastPathComponent();
                    if (selObj instanceof DeepCopyTreeNode) {
                        fromNode = (DeepCopyTreeNode) selObj;
                    }
                }
                // Rows without a button and disabled buttons keep their current copy type.
                if (!fromNode.getCopyType().equals("") && button != null && button.isEnabled()) {
                    // The default is looked up by the node's context. For example, a node whose
                    // context gives copy_as_reference gets that icon, that tooltip and that type
                    // on the matching destination row.
                    String newCopyType = fromTree.getCopyOption(fromNode.getContext());
                    fromNode.setCopyType(newCopyType);
                    button.setIcon(appReg.getImageIcon((new StringBuilder(String.valueOf(newCopyType))).append(".ICON").toString()));
                    button.setToolTipText(appReg.getString((new StringBuilder(String.valueOf(newCopyType))).append(".TIP").toString()));
                    setCopyOption(fromNode, newCopyType);
                }
            }
        } catch (Exception exception) {
            MessageBox.post(parent, exception);
        }
    }

    /**
     * The argument is not used. Renaming always starts from the root of toTree, and the root
     * itself keeps the name set by loadtoTree.
     */
    public void setDestinationNames(DeepCopyTree tree) {
        try {
            setDestinationNames((DeepCopyTreeNode) toTree.getModel().getRoot());
        } catch (Exception exception) {
            MessageBox.post(exception);
        }
    }

    /**
     * Renames the children of node recursively. Master-form contexts take Id as their name.
     * Revisions with no copy type and copy_as_object nodes get generated names.
     */
    public void setDestinationNames(DeepCopyTreeNode node) {
        try {
            int child_count = node.getChildCount();
            for (int i = 0; i < child_count; i++) {
                DeepCopyTreeNode toNode = (DeepCopyTreeNode) node.getChildAt(i);
                if (toNode != null) {
                    TCComponent loopComp = null;
                    loopComp = toNode.getComponent();
                    // Nodes without a component are not renamed, but their subtree still is.
                    if (loopComp == null) {
                        if (toNode.getChildCount() > 0) setDestinationNames(toNode);
                        continue;
                    }
                    boolean isThisItemRevision = false;
                    if (loopComp != null && toNode != null) {
                        if (!loopComp.isTypeOf("PseudoFolder") && loopComp.isTypeOf("ItemRevision")) isThisItemRevision = true;
                        // Pseudo folders without a copy type keep their name but their children are still renamed
                        if (!loopComp.isTypeOf("PseudoFolder") || !toNode.copyType.equalsIgnoreCase("")) {
                            if (toNode.getContext().getContext().toString().equals("IMAN_master_form")) {
                                toNode.setDisplayName(Id);
                            } else if (isThisItemRevision && toNode.copyType.equalsIgnoreCase("")) {
                                toNode.setDisplayName(getDisplayName(toNode, itemRev));
                            } else if (toNode.copyType.equalsIgnoreCase("copy_as_object")) {
                                toNode.setDisplayName(getDisplayName(toNode, itemRev));
                            } else {
                                // Any other copy type leaves the node's name alone, and the loop
                                // moves on without descending into its children.
                                continue;
                            }
                        }
                        if (toNode.getChildCount() > 0) setDestinationNames(toNode);
                    }
                }
            }
        } catch (Exception exception) {
            MessageBox.post(exception);
        }
    }

    /**
     * Asks the component to build its destination name from the new Id, rev and name, both
     * separators and the node's context type. Returns null when the node has no component or when
     * generation fails, in which case the failure is posted.
     */
    public String getDisplayName(DeepCopyTreeNode node, TCComponent fromComp) {
        TCComponent loopComp = node.getComponent();
        String contextType = node.getContext().getContext().toString();
        if (loopComp != null) try {
            return loopComp.generateName(loopComp, fromComp, Id, rev, name, idRevSep, revNameSep, contextType);
        } catch (TCException e) {
            MessageBox.post(e);
            return null;
        }
        return null;
    }

    @Override
    public void deepCopyTreeExpanded(TreeExpansionEvent treeexpansionevent) {
        Object source = treeexpansionevent.getSource();
        boolean result = source.equals(fromTree);
        if (result) {
            addCopyOptions();
            // The veto listener is registered only after the buttons are built, so the tree's own
            // initial expansion is never vetoed.
            fromTree.addTreeWillExpandListener(this);
            showLoadingPanelLeft(false);
        }
        boolean result1 = source.equals(toTree);
        if (result1) {
            toTree.addTreeWillExpandListener(this);
            setDestinationNames(toTree);
            showLoadingPanelRight(false);
        }
    }

    /**
     * Returns a new transparent panel showing the loading message. Each pane keeps its own
     * instance.
     */
    private JPanel getLoadingPanel() {
        JPanel loadingPanel;
        VerticalLayout panel1Layout = new VerticalLayout();
        panel1Layout.setLeftMargin(5);
        loadingPanel = new JPanel(panel1Layout);
        JLabel loadingMsg = new JLabel(appReg.getString("loadingTree.MSG"));
        loadingPanel.add("top.bind.left.top", loadingMsg);
        loadingPanel.setOpaque(false);
        return loadingPanel;
    }

    /**
     * The loading label and the tree are shown alternately, never together. The right-hand version
     * relies on loadtoTree having created both right panels first.
     */
    private void showLoadingPanelLeft(boolean show) {
        leftLoadingPanel.setVisible(show);
        leftTreePanel.setVisible(!show);
    }

    private void showLoadingPanelRight(boolean show) {
        rightLoadingPanel.setVisible(show);
        rightTreePanel.setVisible(!show);
    }

    /**
     * Popup for one source node and its button. Each of the six entries sets that copy type on the
     * node, updates the button's icon and tooltip, and mirrors the type to the destination tree.
     */
    protected class ButtonPopupMenu extends JPopupMenu {
        protected JMenuItem copyobj;
        protected JMenuItem copyref;
        protected JMenuItem NoCopyOrReferenceNewCopy;
        protected JMenuItem relateToLatest;
        protected JMenuItem reviseRelateToLatest;
        protected JMenuItem nocopy;
        DeepCopyTreeNode node;
        JButton iconButton;
        {
            node = null;
            iconButton = null;
        }

        /**
         * The instance initializer clears node and iconButton before this body assigns them.
         */
        public ButtonPopupMenu(DeepCopyTreeNode button, JButton button1) {
            super();
            this.node = button;
            iconButton = button1;
            // Falls back to a registry lookup by this popup when the panel has none.
            if (appReg == null) appReg = Registry.getRegistry(this);
            addPopupHeader(appReg.getString("copy_as_object.POPUP_TITLE"));
            nocopy = addMenuItem("no_copy");
            nocopy.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    if (node != null) {
                        node.setCopyType("no_copy");
                        if (iconButton != null) {
                            iconButton.setIcon(appReg.getImageIcon("no_copy.ICON"));
                            iconButton.setToolTipText(appReg.getString("no_copy.TIP"));
                            iconButton.setFocusPainted(true);
                            // The destination tree is updated only when a button is attached.
                            // Without one, only the source node changes.
                            setCopyOption(node, "no_copy");
                        }
                        repaint();
                    }
                }
            });
            addSeparator();
            copyobj = addMenuItem("copy_as_object");
            copyobj.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    if (node != null) {
                        node.setCopyType("copy_as_object");
                        if (iconButton != null) {
                            iconButton.setIcon(appReg.getImageIcon("copy_as_object.ICON"));
                            iconButton.setToolTipText(appReg.getString("copy_as_object.TIP"));
                            iconButton.setFocusPainted(true);
                            setCopyOption(node, "copy_as_object");
                        }
                        repaint();
                    }
                }
            });
            addSeparator();
            copyref = addMenuItem("copy_as_reference");
            copyref.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    if (node != null) {
                        node.setCopyType("copy_as_reference");
                        if (iconButton != null) {
                            iconButton.setIcon(appReg.getImageIcon("copy_as_reference.ICON"));
                            iconButton.setToolTipText(appReg.getString("copy_as_reference.TIP"));
                            iconButton.setFocusPainted(true);
                            setCopyOption(node, "copy_as_reference");
                        }
                        repaint();
                    }
                }
            });
            addSeparator();
            NoCopyOrReferenceNewCopy = addMenuItem("copy_as_NoCopyOrReferenceNewCopy");
            NoCopyOrReferenceNewCopy.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    if (node != null) {
                        node.setCopyType("copy_as_NoCopyOrReferenceNewCopy");
                        if (iconButton != null) {
                            iconButton.setIcon(appReg.getImageIcon("copy_as_NoCopyOrReferenceNewCopy.ICON"));
                            iconButton.setToolTipText(appReg.getString("copy_as_NoCopyOrReferenceNewCopy.TIP"));
                            iconButton.setFocusPainted(true);
                            setCopyOption(node, "copy_as_NoCopyOrReferenceNewCopy");
                        }
                        repaint();
                    }
                }
            });
            addSeparator();
            relateToLatest = addMenuItem("relate_to_latest");
            relateToLatest.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    if (node != null) {
                        node.setCopyType("relate_to_latest");
                        if (iconButton != null) {
                            iconButton.setIcon(appReg.getImageIcon("relate_to_latest.ICON"));
                            iconButton.setToolTipText(appReg.getString("relate_to_latest.TIP"));
                            iconButton.setFocusPainted(true);
                            setCopyOption(node, "relate_to_latest");
                        }
                        repaint();
                    }
                }
            });
            addSeparator();
            reviseRelateToLatest = addMenuItem("revise_and_relate_to_latest");
            reviseRelateToLatest.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionevent) {
                    if (node != null) {
                        node.setCopyType("revise_and_relate_to_latest");
                        if (iconButton != null) {
                            iconButton.setIcon(appReg.getImageIcon("revise_and_relate_to_latest.ICON"));
                            iconButton.setToolTipText(appReg.getString("revise_and_relate_to_latest.TIP"));
                            iconButton.setFocusPainted(true);
                            setCopyOption(node, "revise_and_relate_to_latest");
                        }
                        repaint();
                    }
                }
            });
            // Both relate-to-latest entries are enabled only when operation is 2 and the node's
            // component is a revision.
            boolean isLatestRev = (node.getComponent() instanceof TCComponentItemRevision) && operation == 2;
            relateToLatest.setEnabled(isLatestRev);
            reviseRelateToLatest.setEnabled(isLatestRev);
            // Enables copy_as_object only when the node says it can be copied as an object.
            greyCopyObject(node.canBeCopiedAsObj());
        }

        /**
         * Reads the text from key plus ".NAME" and the icon from key plus ".ICON". The item is
         * appended after the entries already in the popup.
         */
        public JMenuItem addMenuItem(String key) {
            JMenuItem copyByReference = new JMenuItem();
            copyByReference.setText(appReg.getString((new StringBuilder(String.valueOf(key))).append(".NAME").toString()));
            copyByReference.setIcon(appReg.getImageIcon((new StringBuilder(String.valueOf(key))).append(".ICON").toString()));
            add(copyByReference);
            return copyByReference;
        }

        /**
         * The argument is used directly as the header text, shown in italics on the shadow color
         * and followed by two separators.
         */
        public void addPopupHeader(String key) {
            JMenuItem popupheader = new JMenuItem(key);
            popupheader.setFont(FontHelper.getItalicFont(popupheader.getFont(), -1));
            popupheader.setForeground(SystemColor.activeCaptionText);
            popupheader.setBackground(SystemColor.controlShadow);
            add(popupheader);
            addSeparator();
            addSeparator();
        }

        public void greyCopyObject(boolean itemEnabled) {
            copyobj.setEnabled(itemEnabled);
        }

        public void greyCopyReference(boolean itemEnabled) {
            copyref.setEnabled(itemEnabled);
        }

        public void greyNoCopyOrReferenceNewCopy(boolean itemEnabled) {
            NoCopyOrReferenceNewCopy.setEnabled(itemEnabled);
        }

        public void greyNoCopy(boolean itemEnabled) {
            nocopy.setEnabled(itemEnabled);
        }

        /**
         * Shows the popup at offset (i, j) relative to component.
         */
        public void post(Component component, int i, int j) {
            show(component, i, j);
        }
    }

    /**
     * Builds the split pane inside a scroll pane, fills the left pane, and then adds the result to
     * this panel. splitPane and both side panels must exist before loadfromTree runs.
     */
    private class InitPanelRunnable implements Runnable {

        public void run() {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setOpaque(false);
            splitPane.setDividerSize(5);
            splitPane.setDividerLocation(0.5D);
            final JScrollPane scrSplitPane = new JScrollPane(splitPane);
            scrSplitPane.setSize(1, 1);
            leftPanel = new JPanel(new VerticalLayout());
            rightPanel = new JPanel(new VerticalLayout());
            // The wait cursor covers only the synchronous part of loadfromTree. The loading label
            // stays up until the tree reports its expansion.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            loadfromTree();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            setLayout(new VerticalLayout());
            add("unbound.bind.center.center", scrSplitPane);
            splitPane.setDividerLocation(0.5D);
            revalidate();
            repaint();
        }

        public InitPanelRunnable() {
            super();
        }
    }
}
