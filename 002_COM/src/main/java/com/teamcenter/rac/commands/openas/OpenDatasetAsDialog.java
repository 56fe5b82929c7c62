/*
 * Modal dialog that lets the user pick a dataset version and a tool, optionally one of that tool's
 * files, and then opens the dataset with that choice. Construction builds the UI and queues
 * LoadDataOperation, which fills the version combo and caches the tools in toolList. Choosing a
 * version queues LoadNewVersionOperation, which rebuilds the tree as root (dataset type), then
 * tool nodes, then file nodes. OK and Apply turn the selection into a tool and filename and run
 * OpenDatasetAsOperation on its own thread. The dialog registers as that operation's listener, so
 * startOperation and endOperation lock and unlock the controls.
 */
package com.teamcenter.rac.commands.openas;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class OpenDatasetAsDialog extends AbstractAIFDialog
    implements InterfaceAIFOperationListener
{

    private JComboBox datasetVersions;
    private TCTree tree;
    private TCTreeNode rootNode;
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;
    private final TCComponentDataset component;
    private final Frame parent;
    /**
     * Cleared when the dataset type or version list can't be read; run() shows the dialog only
     * while it is still true.
     */
    private boolean showDlgFlag;
    private static final short OK_BUTTON_CLICKED = 0;
    private static final short APPLY_BUTTON_CLICKED = 1;
    /**
     * 0 means OK and 1 means Apply, matching the two constants above; the open thread disposes the
     * dialog only for 0.
     */
    private short okOrApplyClicked;
    /**
     * Tools of the dataset's definition, filled by LoadDataOperation; tree nodes are mapped back
     * to these by their toString name.
     */
    private TCComponent toolList[];
    /**
     * Every version of the dataset, as returned by getAllVersions, used to fill the version combo.
     */
    private TCComponentDataset verList[];
    /**
     * The dataset_type property, used as the tree root's label; empty until initializeDialog reads
     * it.
     */
    private String typeProp;
    private JScrollPane scrollerForTree;
    /**
     * Static so the static renderer class can reach them; each new dialog reloads them from its
     * registry.
     */
    protected static ImageIcon typeIcon;
    protected static ImageIcon toolIcon;
    protected static ImageIcon fileIcon;

    public OpenDatasetAsDialog(Frame parent, TCComponentDataset component)
    {
        super(parent, true);
        showDlgFlag = true;
        okOrApplyClicked = 0;
        typeProp = "";
        // parent and component are set before initializeDialog because it uses parent for error
        // boxes and queues LoadDataOperation, which reads component.
        this.parent = parent;
        this.component = component;
        initializeDialog(component);
    }

    public OpenDatasetAsDialog(TCComponentDataset dataset)
    {
        this(null, dataset);
    }

    /**
     * If the dataset_type read fails, it shows the error, clears showDlgFlag and returns before
     * any control is built, so run() never shows an empty dialog.
     */
    private void initializeDialog(TCComponentDataset dataset)
    {
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("command.TITLE"));
        typeIcon = registry.getImageIcon("type.ICON");
        toolIcon = registry.getImageIcon("tool.ICON");
        fileIcon = registry.getImageIcon("file.ICON");
        try
        {
            typeProp = dataset.getProperty("dataset_type");
        }
        catch(TCException e)
        {
            MessageBox box = new MessageBox(parent, e);
            box.setModal(true);
            box.setVisible(true);
            showDlgFlag = false;
            return;
        }
        JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        JPanel versionPanel = new JPanel(new HorizontalLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JLabel versionLabel = new JLabel(registry.getString("version"));
        datasetVersions = new JComboBox();
        versionPanel.add("left.nobind.left.center", versionLabel);
        versionPanel.add("left.bind.left.center", datasetVersions);
        // Must run before the scroll pane is made, since the pane wraps the tree field that
        // constructTree assigns.
        constructTree();
        scrollerForTree = new JScrollPane(tree);
        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
        // OK and Apply stay disabled until a tool or file node is pressed in the tree's mouse
        // listener.
        okButton.setEnabled(false);
        applyButton = new JButton(registry.getString("apply"));
        applyButton.setMnemonic(registry.getString("apply.MNEMONIC").charAt(0));
        applyButton.setEnabled(false);
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        mainPanel.add("top.nobind.left", new JLabel(registry.getImageIcon("openDataset.ICON"), SwingConstants.CENTER));
        mainPanel.add("top.bind", new Separator());
        mainPanel.add("top.bind", versionPanel);
        mainPanel.add("top.nobind.left", new JLabel(registry.getString("select")));
        mainPanel.add("bottom.nobind.center.top", buttonPanel);
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("unbound.bind.center.top", scrollerForTree);
        pack();
        centerToScreen(1.5D, 1.0D, 0.4D);
        datasetVersions.requestFocusInWindow();
        datasetVersions.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event)
            {
                // 1 is ItemEvent.SELECTED, so the deselect event for the old item is ignored and
                // each change rebuilds the tree only once.
                if(event.getStateChange() == 1)
                {
                    TCComponentDataset selectedVersion = (TCComponentDataset)event.getItem();
                    // Adding the first version to the empty combo selects it, so this also fills
                    // the tree for the initial version.
                    LoadNewVersionOperation operation = new LoadNewVersionOperation(selectedVersion);
                    OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class).queueOperation(operation);
                }
            }

        }
);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                okOrApplyClicked = 0;
                startOpenAsOperation();
            }

        }
);
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                okOrApplyClicked = 1;
                startOpenAsOperation();
            }

        }
);
        cancelButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
        // Queued last, after the combo listener is attached, so adding the loaded versions
        // triggers the tree build.
        LoadDataOperation operation = new LoadDataOperation();
        OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class).queueOperation(operation);
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until it is closed.
     */
    public void run()
    {
        setVisible(showDlgFlag);
    }

    /**
     * Listener callback for the running open: disables every input and shows a wait cursor on the
     * tree.
     */
    public void startOperation(String s)
    {
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        datasetVersions.setEnabled(false);
        tree.setEnabled(false);
        tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        validate();
    }

    /**
     * Re-enables every control, including OK and Apply, once the open finishes.
     */
    public void endOperation()
    {
        okButton.setEnabled(true);
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        datasetVersions.setEnabled(true);
        tree.setEnabled(true);
        tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        datasetVersions.requestFocusInWindow();
        validate();
    }

    public TCComponentDataset getDatasetVersion()
    {
        return (TCComponentDataset)datasetVersions.getSelectedItem();
    }

    /**
     * A selected file node (depth 3) yields its parent tool, and a selected tool node (depth 2)
     * yields itself; any other selection yields null. The name lookup returns the first toolList
     * entry with that text, so two tools with the same display name resolve to the first.
     */
    public TCComponent getToolUsed()
    {
        TCComponent tool = null;
        TCTreeNode fileNode = getSelectedFileNode();
        if(fileNode != null)
        {
            TCTreeNode parentToolNode = (TCTreeNode)fileNode.getParent();
            String toolName = parentToolNode.toString();
            tool = getToolComponent(toolName);
        } else
        {
            TCTreeNode toolNode = getSelectedToolNode();
            if(toolNode != null)
            {
                String toolName = toolNode.toString();
                tool = getToolComponent(toolName);
            }
        }
        return tool;
    }

    public String getSelectedFilename()
    {
        TCTreeNode fileNode = getSelectedFileNode();
        if(fileNode != null)
            return fileNode.toString();
        else
            return null;
    }

    /**
     * With only a tool selected, it expands that tool and picks the file itself. No child gives a
     * null filename, and exactly one child uses that file. With several children it returns
     * without opening, so the user can choose from the expanded list. Example: a tool with two
     * files does nothing on OK except expand.
     */
    private void startOpenAsOperation()
    {
        TCComponent tool = getToolUsed();
        if(tool == null)
            return;
        TCComponentDataset datasetVersion = getDatasetVersion();
        String filename = getSelectedFilename();
        if(filename == null)
        {
            TCTreeNode toolNode = getSelectedToolNode();
            if(toolNode != null)
            {
                tree.expandPath(toolNode.getTreePath());
                int childCount = toolNode.getChildCount();
                if(childCount == 0)
                    filename = null;
                else
                if(childCount == 1)
                {
                    filename = toolNode.getChildAt(0).toString();
                } else
                {
                    return;
                }
            }
        }
        performDatasetOpenViewWithOperation(datasetVersion, tool, filename);
    }

    /**
     * Title and message are registry keys resolved in this dialog's registry; the
     * ConfirmationDialog result is returned unchanged.
     */
    public int getConfirmation(JFrame frame, String titleKey, String messageKey, boolean confirmFlag)
    {
        Registry registry = Registry.getRegistry(this);
        return ConfirmationDialog.post(frame, registry.getString(titleKey), registry.getString(messageKey), confirmFlag);
    }

    /**
     * Runs on a new thread so the event thread isn't blocked while the operation service performs
     * the open.
     */
    public void performDatasetOpenViewWithOperation(TCComponentDataset dataset, TCComponent tool, String filename)
    {
        (new OpenDatasetAsOperationThread(dataset, tool, filename)).start();
    }

    /**
     * Linear search by display name; returns null when toolList hasn't loaded or no tool matches.
     */
    private TCComponent getToolComponent(String toolName)
    {
        if(toolList != null)
        {
            TCComponent tools[] = toolList;
            int count = tools.length;
            for(int i = 0; i < count; i++)
            {
                TCComponent tool = tools[i];
                if(toolName.equals(tool.toString()))
                    return tool;
            }

            return null;
        } else
        {
            return null;
        }
    }

    /**
     * Each file name is inserted at its own index i, so the tree keeps the order
     * getPrimaryFileNames returns. A null or empty result adds nothing. On an exception the error
     * is shown and the remaining files are skipped, but nodes already inserted stay.
     */
    private void addFilesForToolNode(TCComponentDataset dataset, TCComponent tool, TCTreeNode toolNode)
    {
        try
        {
            String fileNames[] = dataset.getPrimaryFileNames(tool, 3);
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            if(fileNames == null || fileNames.length <= 0)
                return;
            for(int i = 0; i < fileNames.length; i++)
            {
                String fileName = fileNames[i];
                TCTreeNode fileNode = new TCTreeNode(fileName);
                model.insertNodeInto(fileNode, toolNode, i);
            }

        }
        catch(Exception e)
        {
            MessageBox box = new MessageBox(parent, e);
            box.setModal(true);
            box.setVisible(true);
            return;
        }
    }

    /**
     * Path count 2 means root plus one child, which is a tool node in this tree.
     */
    private TCTreeNode getSelectedToolNode()
    {
        TreePath selectionPath = tree.getSelectionPath();
        if(selectionPath == null)
            return null;
        if(selectionPath.getPathCount() != 2)
            return null;
        else
            return (TCTreeNode)selectionPath.getLastPathComponent();
    }

    /**
     * Path count 3 means root, tool and file, so only a file node qualifies.
     */
    private TCTreeNode getSelectedFileNode()
    {
        TreePath selectionPath = tree.getSelectionPath();
        if(selectionPath == null)
            return null;
        if(selectionPath.getPathCount() != 3)
            return null;
        else
            return (TCTreeNode)selectionPath.getLastPathComponent();
    }

    /**
     * Makes a fresh tree holding only the root; called at startup and on each version change. It
     * replaces the tree field, so the mouse listener and renderer are attached to every new tree.
     */
    private void constructTree()
    {
        rootNode = new TCTreeNode(typeProp);
        tree = new TCTree();
        tree.setCellRenderer(new OpenAsTreeCellRenderer());
        tree.setRoot(rootNode);
        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        // 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one node is selected and
        // getSelectionPath is unambiguous.
        selectionModel.setSelectionMode(1);
        tree.setSelectionModel(selectionModel);
        tree.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent event)
            {
                TreePath selectionPath = tree.getSelectionPath();
                if(selectionPath == null)
                    return;
                // depth 2 is a tool node, depth 3 a file node
                if(selectionPath.getPathCount() == 3 || selectionPath.getPathCount() == 2)
                {
                    okButton.setEnabled(true);
                    applyButton.setEnabled(true);
                    // A double-click on a file node acts as OK, opening with that file and closing
                    // the dialog.
                    if(selectionPath.getPathCount() == 3 && event.getClickCount() >= 2)
                        okButton.doClick();
                } else
                {
                    // Pressing with the root selected disables OK and Apply again.
                    okButton.setEnabled(false);
                    applyButton.setEnabled(false);
                    return;
                }
            }

        }
);
    }

    /**
     * Reads the tools from the dataset's definition; a TCException goes to the caller, which keeps
     * toolList null.
     */
    protected TCComponent[] getToolsToLoad(TCComponentDataset dataset)
        throws TCException
    {
        TCComponent tools[] = null;
        try
        {
            tools = dataset.getDatasetDefinitionComponent().getTools();
        }
        catch(TCException e)
        {
            throw e;
        }
        return tools;
    }

    private class OpenDatasetAsOperationThread extends Thread
    {

        private final OpenDatasetAsOperation operation;

        public void run()
        {
            // Added before performOperation so startOperation and endOperation reach the dialog.
            // It is removed on both the success and failure paths.
            operation.addOperationListener(OpenDatasetAsDialog.this);
            try
            {
                OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class).performOperation(operation);
                operation.removeOperationListener(OpenDatasetAsDialog.this);
                // Apply leaves the dialog open for another open; OK closes it only after the open
                // has returned without an exception.
                if(okOrApplyClicked == 0)
                    disposeDialog();
            }
            catch(Exception e)
            {
                MessageBox box = new MessageBox(parent, e);
                box.setModal(true);
                box.setVisible(true);
                operation.removeOperationListener(OpenDatasetAsDialog.this);
            }
        }

        public OpenDatasetAsOperationThread(TCComponentDataset dataset, TCComponent tool, String filename)
        {
            // viewMode is false, so the operation still asks before opening a dataset that can't
            // be modified.
            operation = new OpenDatasetAsOperation(dataset, tool, null, filename, parent, false);
        }
    }

    private static class OpenAsTreeCellRenderer extends DefaultTreeCellRenderer
    {

        /**
         * Chooses the icon by node depth: level 0 is the type root, level 1 a tool, and anything
         * deeper a file.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            int level = node.getLevel();
            if(level == 0)
                setIcon(OpenDatasetAsDialog.typeIcon);
            else
            if(level == 1)
                setIcon(OpenDatasetAsDialog.toolIcon);
            else
                setIcon(OpenDatasetAsDialog.fileIcon);
            return this;
        }

        private OpenAsTreeCellRenderer()
        {
        }

    }

    /**
     * Rebuilds the tree for one version, using the cached toolList. If toolList is null or empty,
     * only the root is shown.
     */
    private class LoadNewVersionOperation extends AbstractAIFOperation
    {

        private final TCComponentDataset m_dataset;

        public void executeOperation()
        {
            scrollerForTree.remove(tree);
            // The rebuilt tree has no selection, so OK and Apply are disabled until a new node is
            // pressed.
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
            constructTree();
            scrollerForTree.getViewport().add(tree);
            scrollerForTree.validate();
            scrollerForTree.repaint();
            DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if(toolList != null && toolList.length > 0)
            {
                for(int i = 0; i < toolList.length; i++)
                {
                    TCComponent tool = toolList[i];
                    TCTreeNode toolNode = new TCTreeNode(tool.toString());
                    model.insertNodeInto(toolNode, rootNode, i);
                    // A null version still gets a tool node per tool, but no file nodes.
                    if(m_dataset != null)
                        addFilesForToolNode(m_dataset, tool, toolNode);
                }

            }
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            tree.validate();
            tree.repaint();
        }

        public LoadNewVersionOperation(TCComponentDataset dataset)
        {
            super(Registry.getRegistry(com.teamcenter.rac.commands.openas.OpenDatasetAsDialog.class).getString("loadingFiles"));
            m_dataset = dataset;
        }
    }

    /**
     * Runs in the operation service. It loads the versions, hands them to the combo, then loads
     * the tools into toolList.
     */
    private class LoadDataOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            Registry registry = Registry.getRegistry(this);
            datasetVersions.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                verList = component.getAllVersions();
            }
            catch(TCException e)
            {
                MessageBox box = new MessageBox(parent, e);
                box.setModal(true);
                box.setVisible(true);
                // A version load failure also skips the tool load below, leaving toolList null.
                showDlgFlag = false;
                datasetVersions.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // The combo is filled on the event thread because this method runs in the operation
            // service.
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    if(verList != null && verList.length > 0)
                    {
                        TCComponentDataset versions[] = verList;
                        int count = versions.length;
                        for(int i = 0; i < count; i++)
                        {
                            TCComponentDataset version = versions[i];
                            datasetVersions.addItem(version);
                        }

                    }
                    datasetVersions.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

            }
);
            setStatus(registry.getString("loadingTools"));
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
                // On failure toolList stays null, so later tree rebuilds show no tool nodes.
                toolList = getToolsToLoad(component);
            }
            catch(TCException e)
            {
                MessageBox box = new MessageBox(parent, e);
                box.setModal(true);
                box.setVisible(true);
                tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        public LoadDataOperation()
        {
            super(Registry.getRegistry(com.teamcenter.rac.commands.openas.OpenDatasetAsDialog.class).getString("loadingVersions"));
        }
    }


}
