/*
 * Saves the current query and its criteria as a named saved search in a folder picked from the
 * user's saved-search tree. The constructor queues a background operation that loads the folder
 * tree into rootNode. When that operation ends, the Swing thread seeds the folder combo box,
 * builds the hidden folder-tree panel and enables OK only if a root was loaded. Selecting a folder
 * in the tree rebuilds the combo box model so the combo box shows that folder. OK queues a name
 * check, then the save, then closes the dialog. The dialog stays registered for saved-search
 * structure changes until dispose.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SaveToMySavedSearchesDialog extends AbstractAIFDialog implements TreeSelectionListener, MySavedSearchesChangeListener
{
    /**
     * Set to true as soon as OK is pressed, before the name check runs; isValid reports it.
     */
    private boolean bOk = false;
    private JTextField inputField = null;
    private JCheckBox sharedBtn = null;

        /**
         * Starting text of the name field; it falls back to the query's own string when no name is
         * passed in.
         */
        private String m_searchName ;

    private TCComponentQuery m_queryComp;
    /**
     * The three criteria arrays are kept as given and passed unchanged to the service when saving.
     */
    private String[] m_criteriaNames;
    private String[] m_criteriaRealValues;
    private String[] m_criteriaDisplayValues;
    private Registry registry;
    private static final Logger logger = Logger.getLogger(SaveToMySavedSearchesDialog.class);

    private OptionPanel buttonPanel;
    private HyperLink optionButton;
    private JComboBox folderComboBox;
    private FolderComboBoxModel folderComboBoxModel;
    private ActionListener folderComboBoxAction = new FolderComboBoxAction();
    private JPanel contentPanel;
    private JPanel foldersPanel;
    private JButton newFolderButton,deleteFolderButton;
    /**
     * Stays null until the background load finishes, and stays null if that load throws; the combo
     * model, tree and OK button all depend on it.
     */
    private DefaultMutableTreeNode rootNode = null;
    private TCSession session;
    /**
     * Created only in createFolderTree, after the folder tree has loaded.
     */
    private JTree m_tree;

    public SaveToMySavedSearchesDialog(Frame frame,
                                        String searchName,
                                          TCComponentQuery queryComp,
                                          String[] criteriaNames,
                                          String[] criteriaDisplayValues,
                                          String[] criteriaRealValues,
                                          boolean showFolders)

    {
        // The true argument makes the dialog modal over the given frame.
        super(frame, true);
        registry = Registry.getRegistry(this);
        if(searchName == null)
       {
           m_searchName = queryComp.toString();
       }
       else m_searchName = searchName;

       m_queryComp = queryComp;
       // Every service call and queued operation in the dialog uses this session, so queryComp
       // must not be null.
       session = m_queryComp.getSession();
       m_criteriaNames = criteriaNames;
       m_criteriaRealValues = criteriaRealValues;
       m_criteriaDisplayValues = criteriaDisplayValues;

       // The folder tree is loaded as an operation on the session queue; anything that needs
       // rootNode is built only in the endOperation callback below.
       AbstractAIFOperation operation = new AbstractAIFOperation(registry.getString("SaveSearchDialog.TITLE")) {
            public void executeOperation()
            {
                try {
                    rootNode = SearchServiceManager.getInstance(session).getSavedSearchFolderTree2007(false);
                }
                catch(Exception e)
                {
                    // After a failure rootNode is left null, so the endOperation callback keeps OK
                    // disabled.
                    logger.error("Fail to load my saved search tree.", e);
                    MessageBox.post(Utilities.getCurrentFrame(),e);
                }
            }
        };
        operation.addOperationListener(new InterfaceAIFOperationListener(){
            public void startOperation(String arg0){}
            public void endOperation()
            {
                // Swing components may only be changed on the event thread, so the UI updates that
                // follow the load are posted there.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        ((FolderComboBoxModel) folderComboBox.getModel()).addItem(rootNode);
                        // The tree panel is added to the content area but starts hidden; the
                        // More/Less link in OptionPanel shows or hides it.
                        foldersPanel = createFolderTree();
                        contentPanel.add("unbound.bind.center.center", foldersPanel);
                        foldersPanel.setVisible(false);
                        // OK is usable only when the load produced a root, because saving reads a
                        // folder node from the combo box.
                        buttonPanel.okButton.setEnabled(rootNode != null);
                    }
                });
            }
        });
        // init runs after the load is queued and creates folderComboBox, contentPanel and
        // buttonPanel, which the deferred Runnable above relies on.
        session.queueOperation(operation);
        setTitle(registry.getString("SaveSearchDialog.TITLE"));
        init();

    }

    /**
     * Registers the dialog for saved-search changes and lays out the name field, shared check box,
     * folder combo box and button panel.
     */
    private void init()
	{
	    // dispose removes this registration.
	    SearchServiceManager.getInstance(session).addSavedSearchChangeListener(this);
		String headerText = registry.getString("addToSavedSearches.HEADER");
		JPanel panel = new JPanel(new VerticalLayout(0, 0, 0, 0, 2));
		getContentPane().add(panel);
        inputField = new iTextField(m_searchName, 15);
        String formatMsg = registry.getString("SearchNameFormat.MESSAGE");
        inputField.setToolTipText(formatMsg);
        sharedBtn = new JCheckBox();         
        createFolderComboBox();
        buttonPanel = new OptionPanel();

        // Three label and field rows: name, shared flag and target folder.
        JPanel folderSelectPanel = new JPanel(new PropertyLayout(2, 2, 0, 0, 0, 0));
        folderSelectPanel.add("1.1.left.center.preferred.preferred", new JLabel(registry.getString("name")));
        folderSelectPanel.add("1.2.left.center.resizable.preferred", inputField);
        folderSelectPanel.add("2.1.left.center.preferred.preferred", new JLabel(registry.getString("shared")));
        folderSelectPanel.add("2.2.left.center.resizable.preferred", sharedBtn);
        folderSelectPanel.add("3.1.left.center.preferred.preferred", new JLabel(registry.getString("createdInButton")));
        folderSelectPanel.add("3.2.left.center.resizable.preferred", folderComboBox);

		contentPanel= new JPanel(new VerticalLayout(2, 5, 5, 5, 5));
		contentPanel.add("top.bind.left.center", folderSelectPanel);
		contentPanel.add("top", Box.createRigidArea(new Dimension(20, 10)));

		panel.add("top.bind", UIUtilities.createGradientHeader(headerText));
		panel.add("unbound.bind", contentPanel);
		panel.add("bottom.bind", buttonPanel);
		panel.add("bottom.bind", new JPopupMenu.Separator());

        // Pressing Enter in the name field goes through the OK button, so it runs the same name
        // check; while OK is disabled, doClick fires no action.
        inputField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                buttonPanel.clickOKButton();
            }
        });
        pack();
        centerToScreen(1.0D, 0.80000000000000004D, 0.59999999999999998D, 0.80000000000000004D);
        inputField.requestFocus();
        // If the folder load has not finished yet, foldersPanel is still null and OK starts
        // disabled until the endOperation callback enables it.
        if(foldersPanel==null)
            buttonPanel.okButton.setEnabled(false);
        inputField.setText(m_searchName);
    }

    /**
     * Returns bOk, which means only that OK was pressed, not that the name check or the save
     * succeeded.
     */
    public boolean isValid()
    {
        return bOk;
    }

    /**
     * Surrounding spaces are dropped, and the trimmed name is used for both the check and the
     * save.
     */
    public String getInput()
    {
        return inputField.getText().trim();
    }

    /**
     * Queues the save as a separate operation. The shared flag, the selected folder node and the
     * name are read when saveTo is called, not when the operation runs.
     */
    protected void saveTo()
    {
        AbstractAIFOperation saveOperation = new AbstractAIFOperation(registry.getString("savingToSavedSearches.MESSAGE"))
        {
            final boolean isShared = sharedBtn.isSelected();
            // The combo selection must be a node whose user object is a SavedSearchFolder, or the
            // cast on the next line fails.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)folderComboBox.getSelectedItem();
            String newSearch = getInput();
            SavedSearchFolder folder = (SavedSearchFolder)node.getUserObject();
            public void executeOperation()
            {
                try
                {
                    // Both the real and the display values are sent, together with the backing
                    // folder component of the chosen SavedSearchFolder.
                    SearchServiceManager.getInstance(session).createSavedSearchFromDisplayNames(newSearch, m_queryComp, m_criteriaNames, m_criteriaRealValues, m_criteriaDisplayValues, isShared, folder.getFolder());
                }
                catch(Exception e)
                {
                    logger.debug("Unable to add query to saved searches", e);
                    MessageBox.post(Utilities.getCurrentFrame(), e);
                    return;
                }
            }
        };
        session.queueOperation(saveOperation);
    }

    /**
     * Builds the panel with a lazily expanding tree over rootNode plus New Folder and Delete
     * buttons.
     */
    private JPanel createFolderTree()
    {
        JPanel panel = new JPanel(new VerticalLayout(5, 5, 5, 5, 5));
        m_tree = new JTree(rootNode)
        {
            // A node that does not allow children is a saved search and gets its text from its
            // TCComponentSearch. A folder node uses its own toString. A null value or a null text
            // gives an empty label.
            public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
            {
                if(value != null)
                {
                    String strValue = null;
                    if(!((DefaultMutableTreeNode)value).getAllowsChildren())
                        strValue = ((TCComponentSearch)((DefaultMutableTreeNode)value).getUserObject()).toString();
                    else
                        strValue = value.toString();
                    if(strValue != null)
                        return strValue;
                }
                return "";
            }
            // Plain nodes and folders whose contents are already loaded expand at once. Otherwise
            // the load is queued and expandPath is called again afterwards, and that second call
            // takes the isExpanded branch.
            public void expandPath(TreePath path)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                if(!(node.getUserObject() instanceof SavedSearchFolder))
                {
                    super.expandPath(path);
                    return;
                }
                final SavedSearchFolder sFolder = (SavedSearchFolder)node.getUserObject();
                if(sFolder.isExpanded())
                {
                    super.expandPath(path);
                    return;
                }
                // Folder contents are loaded lazily; expand once the server has delivered them
                AbstractAIFOperation expandOperation = new AbstractAIFOperation(registry.getString("ExpandMySavedSearchFolder"))
                {
                    public synchronized void executeOperation()
                        throws Exception
                    {
                        try
                        {
                            SearchServiceManager.getInstance(session).expandFolderNode(sFolder);
                        }
                        catch(Exception e)
                        {
                            logger.debug("Unable to expand the folder", e);
                            MessageBox.post(Utilities.getCurrentFrame(), e);
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                // If the load failed and the folder is still not marked expanded,
                                // the path stays collapsed and no new load is queued.
                                if(sFolder.isExpanded())
                                    m_tree.expandPath(path);
                            }
                        });
                    }
                };
                session.queueOperation(expandOperation);
            }
        };
        m_tree.setCellRenderer(new MyCellRenderer());
        // The value 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one node is
        // selected, which both button handlers rely on.
        m_tree.getSelectionModel().setSelectionMode(1);
        m_tree.addTreeSelectionListener(this);
        // The values 22 and 31 are ScrollPaneConstants for an always-visible vertical scroll bar
        // and no horizontal scroll bar.
        JScrollPane scrollPane = new JScrollPane(m_tree, 22, 31);
        panel.add("top.bind.center.center", scrollPane);
        JPanel buttons = new JPanel(new ButtonLayout(1, 3, 10));
        newFolderButton = new JButton(registry.getString("newFolderButton"));
        newFolderButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The new-folder dialog is owned by this dialog and gets the same session.
                NewSavedSearchFolderDialog newFolderDialog = new NewSavedSearchFolderDialog(SaveToMySavedSearchesDialog.this, session);
                try
                {
                    // With nothing selected, the new folder goes under the top-level My Saved
                    // Searches folder. Otherwise it goes under the selected folder, or under the
                    // folder holding a selected saved search.
                    if(m_tree.isSelectionEmpty())
                        newFolderDialog.setParentFolder(SearchServiceManager.getInstance(session).getMySavedSearchFolder(false, true));
                    else
                    {
                        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)m_tree.getSelectionPath().getLastPathComponent();
                        if(!selNode.getAllowsChildren())
                            selNode = (DefaultMutableTreeNode)selNode.getParent();
                        newFolderDialog.setParentFolder((SavedSearchFolder)selNode.getUserObject());
                    }
                    newFolderDialog.showDialog();
                }
                catch(Exception e)
                {
                    logger.debug("Unable to expand the folder", e);
                    MessageBox.post(Utilities.getCurrentFrame(), e);
                }
            }
        });
        buttons.add(newFolderButton);
        deleteFolderButton = new JButton(registry.getString("deleteFolderButton"));
        deleteFolderButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                if(m_tree.isSelectionEmpty())
                {
                    // The value 0 is JOptionPane.ERROR_MESSAGE.
                    JOptionPane.showMessageDialog(SaveToMySavedSearchesDialog.this, "No folder is selected to delete", "Error", 0);
                    return;
                }
                // The Delete button is enabled only for modifiable non-root folders (see
                // valueChanged), so this node's user object is a SavedSearchFolder.
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_tree.getSelectionPath().getLastPathComponent();
                // Only a confirmed "Yes" proceeds with the deletion
                if(node.children().hasMoreElements())
                {
                    // A folder with children gets a separate reminder text.
                    int iRet = JOptionPane.showConfirmDialog(SaveToMySavedSearchesDialog.this, registry.getString("DeletingFolderWithContentsReminder"), "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if(iRet != JOptionPane.YES_OPTION)
                        return;
                } else
                if(JOptionPane.showConfirmDialog(SaveToMySavedSearchesDialog.this, registry.getString("DeletingFolderWithOutContentsReminder"), "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
                    return;
                AbstractAIFOperation deleteOperation = new AbstractAIFOperation(registry.getString("DeleteMySavedSearchFolder"))
                {
                    public void executeOperation()
                        throws Exception
                    {
                        try
                        {
                            SavedSearchFolder savedSearchFolder = (SavedSearchFolder)node.getUserObject();
                            // The folder is removed through the service by its backing component;
                            // this handler does not change the tree itself.
                            SearchServiceManager.getInstance(session).removeSavedSearchFolder2007(savedSearchFolder.getFolder());
                        }
                        catch(Exception e)
                        {
                            logger.debug("Unable to delete the folder", e);
                            MessageBox.post(Utilities.getCurrentFrame(), e);
                            return;
                        }
                    }
                };
                session.queueOperation(deleteOperation);
            }
        });
        // The button starts disabled until a tree selection passes the checks in valueChanged.
        deleteFolderButton.setEnabled(false);
        buttons.add(deleteFolderButton);
        panel.add("bottom.nobind.right.center", buttons);
        scrollPane.setPreferredSize(new Dimension(200, 120));
        // The panel height follows the button height, so 25-pixel buttons give 140 + 25 = 165.
        panel.setPreferredSize(new Dimension(250, 140 + newFolderButton.getPreferredSize().height));
        return panel;
    }

    /**
     * When a folder is selected, a new combo model is built around it, which lists the folder and
     * its ancestors and selects it. Selecting a saved search leaves the combo box as it was.
     */
    public void valueChanged(TreeSelectionEvent arg0)
    {
        TreePath selectionPath = arg0.getPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPath.getLastPathComponent();
        if(node.getAllowsChildren())
        {
            folderComboBoxModel = new FolderComboBoxModel(node);
            folderComboBox.setModel(folderComboBoxModel);
        }
        try
        {
            // Delete is enabled only below the root (path count above 1) on a folder the service
            // reports as modifiable. Selecting the root gives a path count of 1, so the button is
            // disabled.
            if(selectionPath.getPathCount() > 1 && node.getAllowsChildren() && ((SavedSearchFolder)node.getUserObject()).getModifiable())
                deleteFolderButton.setEnabled(true);
            else
                deleteFolderButton.setEnabled(false);
        }
        catch(Exception e)
        {
            // If getModifiable throws, the error is shown and the button keeps its previous state.
            logger.debug("Unable to determine the is_modifiable status of folder", e);
            MessageBox.post(Utilities.getCurrentFrame(), e);
        }
    }

    public void propertyChange(PropertyChangeEvent arg0)
    {
    }

    /**
     * The combo box reports fixed widths (60 minimum, 150 preferred) and keeps the heights its
     * superclass computes.
     */
    private void createFolderComboBox()
    {
        folderComboBox = new JComboBox()
        {
            public Dimension getMinimumSize()
            {
                Dimension minimumSize = super.getMinimumSize();
                minimumSize.width = 60;
                return minimumSize;
            }

            public Dimension getPreferredSize()
            {
                Dimension preferredSize = super.getPreferredSize();
                preferredSize.width = 150;
                return preferredSize;
            }

        };
        folderComboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
        // rootNode is usually still null here, which gives an empty model until the deferred
        // Runnable in the constructor calls addItem.
        folderComboBoxModel = new FolderComboBoxModel(rootNode);
        folderComboBox.setModel(folderComboBoxModel);
        folderComboBox.addActionListener(folderComboBoxAction);
        folderComboBox.setRenderer(new FolderComboBoxRenderer());
        folderComboBox.setAlignmentX(0.0F);
        folderComboBox.setAlignmentY(0.5F);
        folderComboBox.setMaximumRowCount(8);
    }

    /**
     * Applied on the event thread. The whole tree model is reloaded first, then the response
     * depends on the event type.
     */
    public void savedSearchesChanged(final MySavedSearchStructureChangeEvent evt)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                ((DefaultTreeModel) m_tree.getModel()).reload();
                // For type 2 the combo box is reset to a fresh model built from rootNode.
                if(evt.getEventType() == 2)
                {
                    folderComboBoxModel = new FolderComboBoxModel(rootNode);
                    folderComboBox.setModel(folderComboBoxModel);
                } else
                if((evt.getEventType() == 1) || (evt.getEventType() == 6))
                {
                    try
                    {
                        // The first affected node's last child is revealed and selected.
                        // getLastChild throws when that node has no children, and that error, like
                        // an empty array, is caught below.
                        DefaultMutableTreeNode aff[] = evt.getAffectedNodes();
                        TreePath childPath = new TreePath(((DefaultMutableTreeNode)aff[0].getLastChild()).getPath());
                        if(aff[0].getChildCount() > 0)
                            m_tree.expandPath(childPath);
                        m_tree.scrollPathToVisible(childPath);
                        // Selecting the path triggers valueChanged, so the combo box and the
                        // Delete button follow the new selection.
                        m_tree.setSelectionPath(childPath);

                    }
                    catch(Exception e)
                    {
                        logger.debug("Unable to expaned My Saved Search Folder Tree", e);
                        MessageBox.post(Utilities.getCurrentFrame(), e);
                    }
                    return;
                }
            }
        });
    }

    /**
     * Unregisters the listener and asks the service to drop its tree nodes before the window is
     * released.
     */
    public void dispose(){
        SearchServiceManager.getInstance(session).removeSavedSearchChangeListener(this);
        SearchServiceManager.getInstance(session).removeAllTreeNodes();
        super.dispose();
    }
    /**
     * Flat combo list: the root, the root's direct child folders, and the chain of folders leading
     * to one chosen node spliced in after its nearest listed ancestor. getDepth gives the indent
     * level of each entry.
     */
    protected static class FolderComboBoxModel extends AbstractListModel
        implements ComboBoxModel
    {

        Vector folders;
        int depths[];
        DefaultMutableTreeNode selectedFolder;

        public FolderComboBoxModel(DefaultMutableTreeNode inputNode)
        {
            folders = new Vector();
            depths = null;
            selectedFolder = null;
            DefaultMutableTreeNode root = inputNode;
            if(root != null)
                addItem(root);
        }

        public void addItem(DefaultMutableTreeNode insertedNode)
        {
            // Each non-null call rebuilds the list from scratch, and a null node leaves the model
            // unchanged.
            if(insertedNode == null)
                return;
            folders.clear();
            // The list is rebuilt from the root of the inserted node's own tree.
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)insertedNode.getRoot();
            folders.add(root);
            DefaultMutableTreeNode node = null;
            for(Enumeration enumer = root.children(); enumer.hasMoreElements(); )
            {
                // Only children that allow children (folders) are listed; saved searches under the
                // root are skipped.
                if((node = (DefaultMutableTreeNode)enumer.nextElement()).getAllowsChildren())
                    folders.add(node);
            }

            // Insert the ancestors of the node below the first ancestor already listed
            TreeNode temp = insertedNode;
            // v holds the chain from the inserted node up to the root, starting with the inserted
            // node itself.
            Vector v = new Vector(10);
            do
                v.addElement(temp);
            while((temp = temp.getParent()) != null);
            int len = v.size();
            for(int i = 0; i < len; i++)
            {
                TreeNode tn = (TreeNode)v.get(i);
                if(!folders.contains(tn))
                    continue;
                int index = folders.indexOf(tn);
                // For a root R with folders A and B, B holding C and C holding D, inserting D
                // gives folders [R, A, B] and v [D, C, B, R]. B is found at i=2 and index 2, so C
                // goes to 3 and D to 4, giving [R, A, B, C, D].
                for(int newindex = i - 1; newindex >= 0; newindex--)
                    folders.insertElementAt(v.get(newindex), index + i - newindex);

                break;
            }

            // If the inserted node is the root or one of its direct folders, it is found at i=0
            // and only the selection changes.
            setSelectedItem(insertedNode);
        }

        /**
         * Returns the node's tree level (0 for the root). An index out of range, such as the -1
         * the combo box uses for its closed display, returns 0.
         */
        public int getDepth(int index)
        {
            if(folders != null && index >= 0 && index < folders.size())
                return ((DefaultMutableTreeNode)folders.get(index)).getLevel();
            else
                return 0;
        }

        public void setSelectedItem(Object anItem)
        {
            selectedFolder = (DefaultMutableTreeNode)anItem;
            // A change event with indexes -1, -1 tells the combo box that the selection changed.
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem()
        {
            return selectedFolder;
        }

        public int getSize()
        {
            return folders.size();
        }

        public Object getElementAt(int i)
        {
            return folders.elementAt(i);
        }

    }

    /**
     * An inner class so that it can read the dialog's current folderComboBoxModel when it works
     * out the indent.
     */
    class FolderComboBoxRenderer extends DefaultListCellRenderer
    {

        IndentIcon indentIcon;

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The superclass call sets colors and selection state before the text and icon are
            // replaced.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if(value == null)
            {
                setText("");
                return this;
            }
            setText(((TreeNode)value).toString());
            ImageIcon folderIcon = Registry.getRegistry(this).getImageIcon("folder.ICON");
            indentIcon.setIcon(folderIcon);
            // The depth comes from the model installed at paint time, so the entry at depth 2 is
            // indented two levels.
            indentIcon.setDepth(folderComboBoxModel.getDepth(index));
            setIcon(indentIcon);
            return this;
        }

        FolderComboBoxRenderer()
        {
            indentIcon = new IndentIcon();
        }
    }
    /**
     * Chooses tree icons: folder icons for nodes that allow children, and a saved-search icon
     * based on ownership and sharing for the other leaves.
     */
    static class MyCellRenderer extends DefaultTreeCellRenderer
    {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            Registry registry = Registry.getRegistry(this);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            // A disabled tree keeps the default renderer icons.
            if(tree.isEnabled())
                if(node.getAllowsChildren())
                {
                    setClosedIcon(registry.getImageIcon("Folder.ICON"));
                    // An expanded folder shows the open-folder icon; a collapsed one uses the
                    // closed icon set just above.
                    if(expanded)
                        setIcon(registry.getImageIcon("Folder.Open.ICON"));
                } else
                if(leaf)
                    setIcon(getSavedSearchIcon((TCComponentSearch)node.getUserObject()));
            return this;
        }

        /**
         * Starts from the generic query icon and swaps in one of three ownership and sharing
         * icons. Any other display type, or an exception while reading it, keeps the generic icon.
         */
        private ImageIcon getSavedSearchIcon(TCComponentSearch queryComp)
        {
            ImageIcon iconShared = null;
            ImageIcon iconSearch = Registry.getRegistry(this).getImageIcon("TcQuery.ICON");
            try
            {
                int displayType = queryComp.getMySavedSearchDisplayProperty();
                if(displayType == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED)
                    iconShared = Registry.getRegistry(this).getImageIcon("SavedSearchOwnedByCurrUserNotShared.ICON");
                else
                if(displayType == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED)
                    iconShared = Registry.getRegistry(this).getImageIcon("SavedSearchOwnedByCurrUserShared.ICON");
                else
                if(displayType == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED)
                    iconShared = Registry.getRegistry(this).getImageIcon("SavedSearchNotOwnedByCurrUserShared.ICON");
                if(iconShared != null)
                    iconSearch = iconShared;
            }
            catch(Exception e) { }
            return iconSearch;
        }

        MyCellRenderer()
        {
        }
    }

    /**
     * Bottom bar with the More/Less Folders link and the OK and Cancel buttons; its constructor
     * also sets the dialog's optionButton field.
     */
    class OptionPanel extends JPanel
    {
        private JButton okButton;
        private JButton cancelButton;
        private final String MoreFolders;
        private final String LessFolders;

        /**
         * Toggles by comparing the link text with MoreFolders. It does nothing until the folder
         * panel exists, and it repacks so the dialog grows or shrinks around the panel.
         */
        void updateOptionPanel()
        {
            if(foldersPanel == null)
                return;
            if(optionButton.getText().equals(MoreFolders))
            {
                optionButton.setText(LessFolders);
                foldersPanel.setVisible(true);
                SaveToMySavedSearchesDialog.this.pack();
                contentPanel.validate();
            } else
            {
                optionButton.setText(MoreFolders);
                foldersPanel.setVisible(false);
                SaveToMySavedSearchesDialog.this.pack();
                contentPanel.validate();
            }
        }

        void clickOKButton()
        {
            okButton.doClick();
        }

        void enableOkButton(boolean should)
        {
            okButton.setEnabled(should);
        }

        OptionPanel()
        {
            MoreFolders = registry.getString("MoreFolders");
            LessFolders = registry.getString("LessFolders");
            setLayout(new HorizontalLayout(50, 5, 5, 5, 5));
            optionButton = new HyperLink(MoreFolders, null, 2);
            optionButton.setEnabled(true);
            optionButton.setUnderLine(true);
            optionButton.setToolTipText("Switch");
            add("left", optionButton);
            optionButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    updateOptionPanel();
                }
            });
            JPanel buttonBox = new JPanel(new ButtonLayout());
            okButton = new JButton(registry.getString("ok"));
            // The mnemonic is the first character of the registry string, so that string must not
            // be empty.
            okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));
            okButton.setEnabled(true);
            okButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    bOk = true;
                    // The name is read on the event thread before the check is queued, so later
                    // edits to the field do not affect this save.
                    final String newSearch = getInput();
                    AbstractAIFOperation validateOperation = new AbstractAIFOperation(registry.getString("ValidatingSearchName"))
                    {
                        public void executeOperation()
                            throws Exception
                        {
                            try
                            {
                                // A name the service rejects shows an error and leaves the dialog
                                // open so another name can be tried.
                                boolean valid = SearchServiceManager.getInstance(session).validateSearchName(newSearch);

                                if(!valid)
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run()
                                        {
                                            MessageBox.post(SaveToMySavedSearchesDialog.this, registry.getString("duplicateName.MSG"), registry.getString("invalidName.TITLE"), 4);
                                        }
                                    });
                                else
                            {
                                // saveTo reads the shared flag and the folder selection here, then
                                // queues the save as its own operation; the dialog is closed
                                // afterwards on the event thread.
                                saveTo();
                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run()
                                        {
                                            disposeDialog();
                                        }
                                    });

                            }

                            }
                            catch(final Exception e)
                            {
                                logger.debug("Unable to validate saved searches name", e);
                                MessageBox.post(Utilities.getCurrentFrame(), e);
                            }
                        }
                    };
                    session.queueOperation(validateOperation);
                }

            });
            cancelButton = new JButton(registry.getString("cancel"));
            cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
            // Cancel closes the dialog through the base dialog's dispose listener, which also runs
            // this class's dispose cleanup.
            cancelButton.addActionListener(SaveToMySavedSearchesDialog.this.new IC_DisposeActionListener());
            buttonBox.add(okButton);
            buttonBox.add(cancelButton);
            add("right", buttonBox);
        }
    }

    /**
     * Selecting a folder in the combo box does no work here; saveTo reads the selection only when
     * saving.
     */
    protected static class FolderComboBoxAction
        implements ActionListener, Serializable
    {

        public void actionPerformed(ActionEvent e)
        {
        }

    }
}
