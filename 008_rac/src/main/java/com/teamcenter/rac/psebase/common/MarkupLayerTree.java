/*
 * Shows the markup layers of one dataset as a Swing tree: a hidden root holds a single named top
 * node, and each layer file becomes a child row with a visibility checkbox. The layers are loaded
 * either from the dataset's "Markup" or "3DMarkup" files, chosen by tree type, or from files
 * handed in by the caller. nameMap maps layer names to nodes and is consulted when layers are
 * added or renamed, so those names stay unique. A left click toggles a layer, a right press opens
 * a popup, and "save as" renames through a dialog that reports back via a property change. Every
 * mutation ends in fireTreeUpdate, which reloads the model and re-expands the top node.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.commands.savelayer.SaveLayerDialog;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MarkupLayerTree extends JTree implements PropertyChangeListener, InterfaceSignalOnClose {
    private static final Logger logger;
    static {
        logger = Logger.getLogger(MarkupLayerTree.class);
        // Raises this class's logger to DEBUG when the "MarkupLayerTree" debug switch is on, but
        // only if debug output is not already enabled.
        if (!MarkupLayerTree.logger.isDebugEnabled() && Debug.isOn("MarkupLayerTree")) {
            MarkupLayerTree.logger.setLevel(Level.DEBUG);
        }
        // These statics are declared below the block, but assigning them here is legal; 1 marks a
        // 3D tree and 0 a 2D tree.
        TREE_3D_TYPE = 1;
        TREE_2D_TYPE = 0;
        MarkupLayerTree.defaultLayerName = "New_Markup_Layer";
    }
    public static int TREE_3D_TYPE;
    public static int TREE_2D_TYPE;
    protected static final int NO_LAYER = -1;
    protected static String defaultLayerName;
    /**
     * These two values are passed as literals (-2 and -1) to MarkupLayerTreeNode to mark the top
     * node and layer nodes.
     */
    protected static final int ROOT_NODE_TYPE = -2;
    protected static final int LEAF_NODE_TYPE = -1;
    protected ISubViewer viewer;
    protected TCComponentDataset mkDS;
    protected File[] mkFiles;
    protected int treeType;
    /**
     * The visible top node; it stays null when loading is skipped, and most public methods then
     * return without doing anything.
     */
    protected MarkupLayerTreeNode rootNode;
    /**
     * Invisible model root whose only child is rootNode; setRootVisible(false) hides it.
     */
    protected DefaultMutableTreeNode treeRoot;
    protected String treeName;
    protected DefaultTreeModel treeModel;
    protected MKLayerTreeModelListener treeModelListener;
    protected MarkupLayerTreeRenderer renderer;
    protected Icon rootIcon;
    protected Icon activeIcon;
    protected Registry reg;
    protected String mkFileWorkingDir;
    private String workingDir;
    private int newLayerCnt = 0;
    /**
     * Layer name to node; when several files share a name, only the first node is kept.
     */
    private HashMap nameMap;
    private SaveLayerDialog saveLayerDlg;
    private MarkupLayerTreeNode currentNode;

    /**
     * Loads the layer list from the dataset; the renderer does not exist yet, so the
     * fireTreeUpdate call made during loading skips the icon step.
     */
    public MarkupLayerTree(ISubViewer the_viewer, TCComponentDataset the_mkDS, String treename, final int the_type) {
        viewer = the_viewer;
        mkDS = the_mkDS;
        treeType = the_type;
        nameMap = new HashMap();
        reg = Registry.getRegistry(this);
        // The export directory plus a separator is the base from which the markup working
        // directory is created.
        workingDir = String.valueOf(FileUtility.getExportDir()) + File.separator;
        mkFileWorkingDir = JTViewer.creatMarkupFileWorkingDir(workingDir);
        treeName = treename;
        treeRoot = new DefaultMutableTreeNode();
        treeModel = new DefaultTreeModel(treeRoot);
        treeModelListener = new MKLayerTreeModelListener();
        treeModel.addTreeModelListener(treeModelListener);
        setModel(treeModel);
        // Returns early without a top node if the viewer or the dataset is null.
        createMarkupLayerTree(the_viewer, the_mkDS, treeName);
        setRootVisible(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
        putClientProperty("JTree.lineStyle", "Angled");
        renderer = new MarkupLayerTreeRenderer();
        // Keeps the default leaf icon before the leaf icon is cleared, so layer rows render
        // without an icon.
        activeIcon = renderer.getDefaultLeafIcon();
        renderer.setLeafIcon(null);
        setCellRenderer(renderer);
        // Folder icon used for the top node when it has no children and would otherwise be drawn
        // as a leaf.
        rootIcon = renderer.getDefaultClosedIcon();
        addMouseListener(new MarkupLayerTreeMouseListener(this));
    }

    /**
     * Uses the given files instead of reading the file names first; if the_files is null, the
     * files are fetched from the dataset during loading.
     */
    public MarkupLayerTree(ISubViewer the_viewer, TCComponentDataset the_mkDS, String treename, File[] the_files,
            final int the_type) {
        viewer = the_viewer;
        mkDS = the_mkDS;
        mkFiles = the_files;
        treeType = the_type;
        nameMap = new HashMap();
        reg = Registry.getRegistry(this);
        workingDir = String.valueOf(FileUtility.getExportDir()) + File.separator;
        mkFileWorkingDir = JTViewer.creatMarkupFileWorkingDir(workingDir);
        treeName = treename;
        treeRoot = new DefaultMutableTreeNode();
        treeModel = new DefaultTreeModel(treeRoot);
        treeModelListener = new MKLayerTreeModelListener();
        treeModel.addTreeModelListener(treeModelListener);
        setModel(treeModel);
        createMarkupLayerTree_AWT();
        setRootVisible(false);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setShowsRootHandles(true);
        putClientProperty("JTree.lineStyle", "Angled");
        renderer = new MarkupLayerTreeRenderer();
        activeIcon = renderer.getDefaultLeafIcon();
        renderer.setLeafIcon(null);
        setCellRenderer(renderer);
        rootIcon = renderer.getDefaultClosedIcon();
        addMouseListener(new MarkupLayerTreeMouseListener(this));
    }

    /**
     * Does nothing if no top node exists.
     */
    public void renameTreeName(final String theNewName) {
        if (rootNode == null) {
            return;
        }
        rootNode.setNodeName(theNewName);
        fireTreeUpdate(rootNode);
    }

    public String getMKTempDirectory() {
        return mkFileWorkingDir;
    }

    /**
     * Unlike createMarkupLayerTree, this does not null-check the viewer or dataset. It reuses
     * mkFiles when it is already set, and it loads each layer with loadMarkupLayer(true) rather
     * than only making it visible.
     */
    void createMarkupLayerTree_AWT() {
        mkFileWorkingDir = JTViewer.creatMarkupFileWorkingDir(workingDir);
        // On a later call the existing top node is renamed and its folder icon restored, and the
        // new layer nodes are appended to it.
        if (rootNode == null) {
            rootNode = new MarkupLayerTreeNode(viewer, mkDS, workingDir, treeName, null, -2, treeType);
            treeRoot.add(rootNode);
        } else {
            rootNode.setNodeName(treeName);
            renderer.setLeafIcon(rootIcon);
        }
        rootNode.setChecked(true);
        try {
            if (mkFiles == null) {
                // Every tree type other than 3D reads the 2D "Markup" files.
                if (treeType == MarkupLayerTree.TREE_3D_TYPE) {
                    mkFiles = mkDS.getFiles("3DMarkup", mkFileWorkingDir);
                } else {
                    mkFiles = mkDS.getFiles("Markup", mkFileWorkingDir);
                }
            }
            if (mkFiles != null && mkFiles.length > 0) {
                File[] files;
                for (int length = (files = mkFiles).length, i = 0; i < length; ++i) {
                    final File file = files[i];
                    final String fileNameOnly = JTViewer.getFileNameOnly(file.getName());
                    final MarkupLayerTreeNode node = new MarkupLayerTreeNode(viewer, mkDS, mkFileWorkingDir,
                            fileNameOnly, file, -1, treeType);
                    rootNode.add(node);
                    // The layer is loaded before its checkbox is ticked, so the two start in the
                    // same state.
                    node.loadMarkupLayer(true);
                    node.setChecked(true);
                    if (!nameMap.containsKey(fileNameOnly)) {
                        nameMap.put(fileNameOnly, node);
                    }
                }
            }
        } catch (final Exception e) {
            MarkupLayerTree.logger.debug(e.getLocalizedMessage(), e);
        }
        fireTreeUpdate(rootNode);
    }

    public void createMarkupLayerTree_AWT(final ISubViewer the_viewer, final TCComponentDataset the_mkDS,
            final String treename, final File[] the_files) {
        treeName = treename;
        viewer = the_viewer;
        mkDS = the_mkDS;
        mkFiles = the_files;
        createMarkupLayerTree_AWT();
    }

    /**
     * Fetches the file names first and only downloads the files when there is at least one name;
     * the files go into a local array, so the mkFiles field stays unchanged.
     */
    public void createMarkupLayerTree(final ISubViewer the_viewer, final TCComponentDataset the_mkDS,
            final String treename) {
        if (the_viewer == null || the_mkDS == null) {
            return;
        }
        treeName = treename;
        viewer = the_viewer;
        mkDS = the_mkDS;
        mkFileWorkingDir = JTViewer.creatMarkupFileWorkingDir(workingDir);
        if (rootNode == null) {
            rootNode = new MarkupLayerTreeNode(viewer, mkDS, workingDir, treeName, null, -2, treeType);
            treeRoot.add(rootNode);
        } else {
            rootNode.setNodeName(treeName);
            renderer.setLeafIcon(rootIcon);
        }
        rootNode.setChecked(true);
        try {
            String[] mkFileNames = null;
            // Only the two type constants choose a file kind; any other type leaves mkFileNames
            // null.
            if (treeType == MarkupLayerTree.TREE_3D_TYPE) {
                mkFileNames = mkDS.getFileNames("3DMarkup");
            } else if (treeType == MarkupLayerTree.TREE_2D_TYPE) {
                mkFileNames = mkDS.getFileNames("Markup");
            }
            if (mkFileNames.length > 0) {
                File[] mkFiles = null;
                if (treeType == MarkupLayerTree.TREE_3D_TYPE) {
                    mkFiles = mkDS.getFiles("3DMarkup", mkFileWorkingDir);
                } else if (treeType == MarkupLayerTree.TREE_2D_TYPE) {
                    mkFiles = mkDS.getFiles("Markup", mkFileWorkingDir);
                }
                File[] array;
                for (int length = (array = mkFiles).length, i = 0; i < length; ++i) {
                    final File file = array[i];
                    final String fileNameOnly = JTViewer.getFileNameOnly(file.getName());
                    final MarkupLayerTreeNode node = new MarkupLayerTreeNode(the_viewer, mkDS, mkFileWorkingDir,
                            fileNameOnly, file, -1, treeType);
                    rootNode.add(node);
                    // The checkbox is cleared, the layer is made visible, and then the checkbox is
                    // ticked, in that order.
                    node.setChecked(false);
                    node.setLayerVisible(true);
                    node.setChecked(true);
                    if (!nameMap.containsKey(fileNameOnly)) {
                        nameMap.put(fileNameOnly, node);
                    }
                }
            }
        } catch (final Exception e) {
            MarkupLayerTree.logger.debug(e.getLocalizedMessage(), e);
        }
        fireTreeUpdate(rootNode);
    }

    /**
     * Acts only on the direct children of the top node and reloads the model once per child and
     * once more at the end.
     */
    public void showAllMarkupLayers(final boolean show) {
        if (rootNode == null || viewer == null) {
            return;
        }
        final Enumeration childE = rootNode.children();
        while (childE.hasMoreElements()) {
            MarkupLayerTreeNode node = (MarkupLayerTreeNode) childE.nextElement();
            node.setLayerVisible(show);
            node.setChecked(show);
            fireTreeUpdate(node);
        }
        fireTreeUpdate(rootNode);
    }

    public void removeMarkupLayerTree() {
        if (rootNode == null || viewer == null) {
            return;
        }
        // The children are copied into a list first, because removeNodeFromParent changes the
        // child list during the loop.
        final Enumeration childE = Collections.enumeration(Collections.list(rootNode.children()));
        while (childE.hasMoreElements()) {
            final MarkupLayerTreeNode node = (MarkupLayerTreeNode) childE.nextElement();
            // Each layer is unloaded and unchecked before its node leaves the model; its file is
            // not deleted, unlike in removeNode.
            node.loadMarkupLayer(false);
            node.setChecked(false);
            treeModel.removeNodeFromParent(node);
            fireTreeUpdate(node);
        }
        nameMap.clear();
        // The top node is detached from the hidden root directly rather than through the model;
        // the reload in fireTreeUpdate that follows makes the view notice.
        treeRoot.remove(rootNode);
        fireTreeUpdate(rootNode);
        // With rootNode null, later calls to showAllMarkupLayers and renameTreeName return at
        // once.
        rootNode = null;
    }

    public TreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Unloads the layer, deletes its file, and removes its name from nameMap; the node is detached
     * only if it still has a parent.
     */
    public void removeNode(final MarkupLayerTreeNode node) {
        final String theLayerName = node.getLayerName();
        node.loadMarkupLayer(false);
        node.deleteLayerFile();
        if (nameMap.containsKey(theLayerName)) {
            nameMap.remove(theLayerName);
        }
        final DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent != null) {
            treeModel.removeNodeFromParent(node);
        }
        fireTreeUpdate(node);
    }

    public void unloadLayer(final MarkupLayerTreeNode node) {
        node.setLayerVisible(false);
        node.setChecked(false);
        fireTreeUpdate(node);
    }

    public void setNodeActive(final MarkupLayerTreeNode node) {
        if (node == null) {
            return;
        }
        node.setNodeActive(true);
        fireTreeUpdate(node);
    }

    /**
     * aNode and type are not read. The counter is the current child count. For example, with 3
     * layers the candidate is "New_Markup_Layer-3"; if that is taken it becomes
     * "New_Markup_Layer-3-3", then "-3-3-3", and so on.
     */
    public MarkupLayerTreeNode addNewLayer(final MarkupLayerTreeNode aNode, final int type) {
        MarkupLayerTreeNode newNode = null;
        if (rootNode != null) {
            newLayerCnt = rootNode.getChildCount();
        } else {
            ++newLayerCnt;
        }
        // Append the counter until the layer name is unique
        String newLayerName = String.valueOf(MarkupLayerTree.defaultLayerName) + "-" + newLayerCnt;
        while (nameMap.containsKey(newLayerName)) {
            newLayerName = String.valueOf(newLayerName) + "-" + newLayerCnt;
        }
        newNode = new MarkupLayerTreeNode(viewer, mkDS, mkFileWorkingDir, newLayerName, null, -1, treeType);
        int newLayerIndex = -1;
        // For 3D trees the layer is also created in the JT viewer, which supplies its index; 2D
        // layers keep -1, the same value as NO_LAYER.
        if (treeType == MarkupLayerTree.TREE_3D_TYPE) {
            JTViewer jtViewer = null;
            // For a 3D tree the viewer must be a BOMLineViewer or a JTViewer, or this cast fails.
            if (viewer instanceof BOMLineViewer) {
                jtViewer = ((BOMLineViewer) viewer).getJtViewer();
            } else {
                jtViewer = (JTViewer) viewer;
            }
            jtViewer.createNewLayer(newNode.getLayerName());
            newLayerIndex = jtViewer.getLayerIndex(newNode.getLayerName());
        }
        if (!nameMap.containsKey(newLayerName)) {
            nameMap.put(newLayerName, newNode);
        }
        newNode.setLayerIndex(newLayerIndex);
        newNode.setChecked(true);
        // The insert index equals the old child count, so the new layer is appended as the last
        // child.
        treeModel.insertNodeInto(newNode, rootNode, newLayerCnt);
        fireTreeUpdate(newNode);
        return newNode;
    }

    /**
     * Remembers the node in currentNode so that propertyChange can rename it once the dialog
     * reports OK.
     */
    public void saveLayerAs(final MarkupLayerTreeNode aNode) {
        if (aNode == null) {
            return;
        }
        currentNode = aNode;
        saveLayerDlg = new SaveLayerDialog(aNode.getLayerIndex(), aNode.getLayerName());
        saveLayerDlg.addPropertyChangeListener(this);
        saveLayerDlg.pack();
        saveLayerDlg.validate();
        saveLayerDlg.setVisible(true);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent _pce) {
        if (_pce.getPropertyName().equals("TC SAVE LAYER OK OPERATION")) {
            final String originalLayerName = saveLayerDlg.getOriginalLayerName();
            final String newLayerName = saveLayerDlg.getLayerName();
            if (nameMap.containsKey(newLayerName)) {
                if (originalLayerName.equals(newLayerName)) {
                    saveLayerDlg.disposeDialog();
                } else {
                    MessageBox.post(reg.getString("Name_is_taken_please_try_another_name"),
                            reg.getString("Warning"), 4);
                }
            } else {
                saveLayerDlg.disposeDialog();
                if (currentNode != null) {
                    // currentNode can be null only if the dialog fires without saveLayerAs having
                    // set it.
                    currentNode.renameLayerName(newLayerName);
                    if (nameMap.containsKey(originalLayerName)) {
                        nameMap.remove(originalLayerName);
                    }
                    nameMap.put(newLayerName, currentNode);
                    fireTreeUpdate(currentNode);
                }
            }
        }
    }

    /**
     * Saves the layer through its node and then refreshes the tree so a changed dirty marker is
     * redrawn.
     */
    public void saveLayer(final MarkupLayerTreeNode aNode) {
        aNode.saveLayer();
        fireTreeUpdate(aNode);
    }

    public ISubViewer getViewer() {
        return viewer;
    }

    public void setViewer(final ISubViewer aViewer) {
        viewer = aViewer;
    }

    public String getTreeName() {
        return treeName;
    }

    public DefaultMutableTreeNode getRoot() {
        return rootNode;
    }

    @Override
    public String toString() {
        return treeName;
    }

    @Override
    public void closeSignaled() {
    }

    /**
     * Flips the checkbox and applies the new state as the layer's visibility; for example, a
     * checked, visible layer becomes unchecked and hidden.
     */
    private void updateLayerVisibility(final DefaultMutableTreeNode aNode) {
        if (aNode instanceof MarkupLayerTreeNode) {
            final MarkupLayerTreeNode layerNode = (MarkupLayerTreeNode) aNode;
            final boolean isVisible = !layerNode.getChecked();
            layerNode.setChecked(isVisible);
            layerNode.setLayerVisible(isVisible);
            fireTreeUpdate(layerNode);
        }
    }

    /**
     * The argument is not read. reload() collapses the view, so the top node is expanded again
     * afterwards.
     */
    private void fireTreeUpdate(final MarkupLayerTreeNode aNode) {
        if (renderer != null) {
            // An empty top node would be drawn as a leaf, so it gets the folder icon; with
            // children present, leaf rows show no icon.
            if (rootNode.isLeaf()) {
                renderer.setLeafIcon(rootIcon);
            } else {
                renderer.setLeafIcon(null);
            }
        }
        treeModel.reload();
        if (rootNode != null) {
            expandPath(rootNode.getTreePath());
        }
    }

    /**
     * Only logs model events; it changes nothing.
     */
    public class MKLayerTreeModelListener implements TreeModelListener {
        @Override
        public void treeNodesChanged(final TreeModelEvent e) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getTreePath().getLastPathComponent();
            try {
                // The changed child is taken from the first child index; when indices are missing
                // or empty the exception is ignored and the parent node is logged instead.
                final int index = e.getChildIndices()[0];
                node = (DefaultMutableTreeNode) node.getChildAt(index);
            } catch (NullPointerException ex) {
            } catch (ArrayIndexOutOfBoundsException ex2) {
            }
            MarkupLayerTree.logger.debug(
                    "The user has finished editing the node.\nNew value: " + node.getUserObject());
        }

        @Override
        public void treeNodesInserted(final TreeModelEvent e) {
            MarkupLayerTree.logger.debug("The user has treeNodesInserted.");
        }

        @Override
        public void treeNodesRemoved(final TreeModelEvent e) {
            MarkupLayerTree.logger.debug("The user has treeNodesRemoved.");
        }

        @Override
        public void treeStructureChanged(final TreeModelEvent e) {
            MarkupLayerTree.logger.debug("The user has treeStructureChanged.");
        }
    }

    class MarkupLayerTreeMouseListener extends MouseAdapter {
        private MarkupLayerTree mTree;

        public MarkupLayerTreeMouseListener(final MarkupLayerTree aTree) {
            mTree = aTree;
        }

        @Override
        public void mouseClicked(final MouseEvent event) {
            // 16 is the left-button mask, and exact equality means no modifier key is held with
            // it.
            if (event.getModifiers() == 16) {
                final int x = event.getX();
                final int y = event.getY();
                final JTree tree = (JTree) event.getComponent();
                final TreePath path = tree.getPathForLocation(x, y);
                if (path != null) {
                    final MarkupLayerTreeNode node = (MarkupLayerTreeNode) path.getLastPathComponent();
                    // Only single clicks toggle visibility; a click on the top node is ignored.
                    if (event.getClickCount() == 1) {
                        if (!node.isRoot()) {
                            updateLayerVisibility(node);
                        }
                    }
                }
            }
        }

        @Override
        public void mousePressed(final MouseEvent event) {
            // 4 is the right-button mask, so a plain right press opens the popup for the node
            // under the cursor.
            if (event.getModifiers() == 4) {
                final int x = event.getX();
                final int y = event.getY();
                final JTree tree = (JTree) event.getComponent();
                final TreePath path = tree.getPathForLocation(x, y);
                if (path != null) {
                    final MarkupLayerTreeNode node = (MarkupLayerTreeNode) path.getLastPathComponent();
                    MarkupLayerTreePopup popup = null;
                    // The top node gets the root popup and any layer gets the leaf popup.
                    if (node.isRoot()) {
                        popup = new MarkupLayerTreePopup(mTree, node, MarkupLayerTreePopup.ROOT_TYPE);
                    } else {
                        popup = new MarkupLayerTreePopup(mTree, node, MarkupLayerTreePopup.LEAF_TYPE);
                    }
                    popup.show(node, event.getComponent(), x, y);
                }
            }
        }
    }

    /**
     * Draws each row as a panel holding a checkbox, a spacer, this label, a dirty marker, and an
     * active-layer marker; one instance is reused for every row.
     */
    class MarkupLayerTreeRenderer extends DefaultTreeCellRenderer {
        protected JCheckBox checkBox;
        protected JLabel activeLabel;
        protected JLabel dirtyLabel;
        private final JPanel panel;
        private MarkupLayerTreeNode node;

        public MarkupLayerTreeRenderer() {
            panel = new JPanel();
            panel.setBackground(UIManager.getColor("Tree.textBackground"));
            setOpaque(false);
            checkBox = new JCheckBox();
            activeLabel = new JLabel(" - <" + reg.getString("Active_Layer") + ">");
            dirtyLabel = new JLabel(" <*> ");
            checkBox.setOpaque(false);
            panel.setOpaque(false);
            activeLabel.setOpaque(true);
            dirtyLabel.setOpaque(true);
            // The negative vertical gap tightens the row height.
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, -3));
            final JLabel dummyLabel = new JLabel(reg.getString("New_Markup_Layer"));
            final FontMetrics fontMetrics = dummyLabel.getFontMetrics(dummyLabel.getFont());
            // A 5-pixel-wide spacer as tall as one line of label text keeps rows readable despite
            // the negative gap.
            final Component rigidArea2 = Box.createRigidArea(new Dimension(5, fontMetrics.getHeight()));
            panel.add(checkBox);
            panel.add(rigidArea2);
            // The renderer label itself goes into the panel, so the text and icon from the
            // superclass call appear beside the checkbox.
            panel.add(this);
            panel.add(dirtyLabel);
            panel.add(activeLabel);
        }

        @Override
        public Component getTreeCellRendererComponent(final JTree treeParam, final Object value, final boolean sel,
                final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
            // The superclass sets the text and selection colours on this label before the row
            // state is applied.
            super.getTreeCellRendererComponent(treeParam, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof MarkupLayerTreeNode) {
                node = (MarkupLayerTreeNode) value;
                checkBox.setSelected(node.getChecked());
                // The top node shows no checkbox; layer rows show their checked state, a "<*>"
                // marker when dirty, and the active-layer label when active.
                checkBox.setVisible(!node.isRoot());
                setVisible(true);
                dirtyLabel.setVisible(node.isNodeDirty());
                activeLabel.setVisible(node.isNodeActive());
            }
            // The whole panel is returned, not just the label.
            return panel;
        }
    }
}
