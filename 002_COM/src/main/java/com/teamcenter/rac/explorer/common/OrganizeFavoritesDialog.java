/*
 * Shows a modal dialog over a favorites tree rooted at a folder on disk, where entries can be
 * inspected and deleted. Selecting a node below the root enables the delete button and fills the
 * info panel with its name, type and modification time. A delete removes a File entry from disk
 * but only reports a component entry. It then notifies every registered
 * FavoritesNodeDeleteListener with the entry and its containing folder, and only after that takes
 * the node out of the tree.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

/**
 * A dialog for organizing Teamcenter favorites
 *
 */

public class OrganizeFavoritesDialog extends AbstractAIFDialog {
    /**
     * Built in initializeDialog, either on the supplied tree model or without one.
     */
    private FavoritesTree tree;
    private JButton closeButton;
    private JButton deleteButton;
    private JScrollPane scrollerForTree;
    private Registry appReg;
    private File favoritesRoot;
    private JPanel infoPanel;
    private JLabel name;
    private JLabel type;
    private JLabel modify;
    private JLabel time;
    /**
     * Holds the registered FavoritesNodeDeleteListener objects. The synchronized add and remove
     * methods keep it free of duplicates.
     */
    private Vector listeners = new Vector();
    private TreeModel treeModel;
    private TCSession session;
    private String entryKey;

    public OrganizeFavoritesDialog(Frame frame, TCSession session, File favoritesRoot, String entryKey, TreeModel treeModel) {
        super(frame, true);
        this.session = session;
        this.favoritesRoot = favoritesRoot;
        this.entryKey = entryKey;
        this.treeModel = treeModel;
        initializeDialog();
    }

    /**
     * Needs a selected node, which the delete button guarantees because it is enabled only when a
     * node below the root is selected. A node's user object is either a File or is treated as a
     * TCComponent.
     */
    public void deleteNode() {
        File folder = null;
        TCComponent object = null;

        // get node selected to delete
        AIFTreeNode node = (AIFTreeNode) tree.getLastSelectedPathComponent();

        // get the folder containing the selected node
        AIFTreeNode parent = (AIFTreeNode) node.getParent();

        // get the sibling of the selected node, to be selected after deletion
        AIFTreeNode sibling = node.getSibling();
        // Children of the hidden root are reported as living directly in favoritesRoot. Deeper
        // nodes report their parent's File.
        if (!parent.isRoot()) {
            folder = (File) parent.getUserObject();
        } else {
            folder = favoritesRoot;
        }

        if (node.getUserObject() instanceof File) {        	
            File f = (File) node.getUserObject();
            // An empty directory is deleted at once, and anything else is emptied bottom-up by
            // deleteFile. Delete failures are not thrown, so the exists check below decides
            // whether the delete succeeded.
            if(f.isDirectory()&&f.listFiles().length==0){
            	try{
                f.delete();
                }
                catch(Exception e){
                	e.printStackTrace();
                }
            }else
            	deleteFile(f);

            // The folder is still there when it could not be removed, so the tree stays as it is.
            if (f.exists()) {
                return;
            }

            // notify favorites delete event
            fireFavoritesDeleteEvent(new FavoritesNodeDeleteEvent(this, f, folder));

        }else {
            // The component itself is left alone. Only the listeners learn of the removal,
            // together with the folder it was listed under.
            object = (TCComponent) node.getUserObject();
            // notify favorites delete event
            fireFavoritesDeleteEvent(new FavoritesNodeDeleteEvent(this, object, folder));
        }

        // Removes the node only after the listeners have been told. The sibling's path, or null
        // when there is no sibling, is passed so the selection can move to it.
        Utilities.deletePaths(tree, null, (sibling == null) ? null : sibling.getTreePath(), true);
    }

    /**
     * The dialog is modal, so setVisible blocks the caller until the dialog is closed.
     */
    public void run() {
        setVisible(true);
    }

    /**
     * Adding a listener that is already registered has no effect, so each listener is called once
     * per delete.
     */
    public synchronized void addFavoritesNodeDeleteListener(FavoritesNodeDeleteListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public synchronized void removeFavoritesNodeDeleteListener(FavoritesNodeDeleteListener listener) {
        if (listeners.contains(listener)) {
            listeners.removeElement(listener);
        }
    }

    /**
     * Lays out the buttons and info panel on the left and the scrolling tree on the right. It ends
     * with delete disabled because nothing is selected yet.
     */
    private void initializeDialog() {
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("organize.TITLE"));
        final JPanel topPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));

        // put into main container
        getContentPane().add(topPanel);

        final JPanel contentPanel = new JPanel(new HorizontalLayout(10, 10, 10, 10, 10));

        if (treeModel != null) {
            tree = new FavoritesTree(session,entryKey, favoritesRoot, true,treeModel);
        } else {
            tree = new FavoritesTree(session,entryKey, favoritesRoot, true);
        }

        // The root is hidden, so its direct children appear as the top-level entries.
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                if (tree.getSelectionCount() > 0) {
                    AIFTreeNode selectedNode = tree.getSelectedNodes()[0];
                    // Level 0 is the root. When the root or nothing is selected, delete is
                    // disabled and the info panel falls back to the root's details.
                    boolean enabled = (selectedNode == null) ? false : (selectedNode.getLevel() == 0) ? false
                            : true;
                    deleteButton.setEnabled(enabled);

                    if (enabled) {
                        setInfoPanel(tree.getSelectedNodes()[0]);
                    } else {
                        setInfoPanel(null);
                    }
                } else {
                    deleteButton.setEnabled(false);
                    setInfoPanel(null);
                }
            }
        });

        scrollerForTree = new JScrollPane(tree);

        final JPanel buttonPanel = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));

        deleteButton = new JButton(appReg.getString("deleteButton"));
        deleteButton.setFocusPainted(false);
        deleteButton.setMargin(new Insets(2, 16, 2, 16));
        // The mnemonic is the first character of the registry string, so that string must not be
        // empty.
        deleteButton.setMnemonic(appReg.getString("delete.MNEMONIC").charAt(0));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteNode();
            }
        });

        closeButton = new JButton(appReg.getString("closeButton"));
        closeButton.setMnemonic(appReg.getString("close.MNEMONIC").charAt(0));
        closeButton.setMargin(new Insets(2, 16, 2, 16));
        closeButton.addActionListener(new IC_DisposeActionListener());

        buttonPanel.add("left.bind.center.center", deleteButton);
        buttonPanel.add("left.bind.center.center", closeButton);

        // create the panel for information display
        infoPanel = new JPanel(new VerticalLayout(2, 5, 5, 5, 2));
        infoPanel.setBorder(BorderFactory.createEtchedBorder());

        // Each label starts as a single space so it keeps a line of height before its real text is
        // set.
        name = new JLabel(" ");
        Font f = name.getFont();
        Font bold = new Font(f.getName(), f.BOLD, f.getSize());
        name.setFont(bold);
        type = new JLabel(" ");

        modify = new JLabel(appReg.getString("modified"));
        modify.setFont(bold);
        time = new JLabel(" ");

        infoPanel.add("top.nobind.left.top", name);
        infoPanel.add("top.nobind.left.top", type);
        infoPanel.add("top.nobind", new JLabel()); // placeholder
        infoPanel.add("top.nobind.left.top", modify);
        infoPanel.add("top.nobind.left.top", time);
        // Filling the labels here lets pack below size the info panel with real text.
        setInfoPanel(null); // display root information

        // put together all small panels
        final JPanel leftPanel = new JPanel(new VerticalLayout(10, 10, 10, 10, 10));
        leftPanel.add("top.bind", buttonPanel);
        leftPanel.add("unbound.bind", infoPanel);

        // put together leftPanel and scrollerForTree
        contentPanel.add("unbound.bind.center.center", leftPanel);
        contentPanel.add("unbound.bind.center.center", scrollerForTree);

        // add to topPanel
        topPanel.add("unbound.bind", contentPanel);

        // display
        pack();
        centerToScreen(1.2, 1.0, 0.4, 0.4);
        deleteButton.setEnabled(false);
    }

    /**
     * Deletes depth-first: plain files and empty directories at once, non-empty directories by
     * recursion, and rootFile last. Example: for A holding file x and directory B with file y, it
     * deletes x and, by recursion, y then B, and finally A. Errors are swallowed, so callers check
     * exists afterwards.
     */
    private void deleteFile(File rootFile) {
        File[] files = rootFile.listFiles();

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()||files[i].listFiles().length==0) {
            	try{
                	files[i].delete();
                }
                catch(Exception e){
                }
            } else {
                deleteFile(files[i]);
            }
        }

        if (rootFile.exists()) {
        	try{
         	rootFile.delete();
         }
         catch(Exception e){
         }
        }
    }

    private void fireFavoritesDeleteEvent(FavoritesNodeDeleteEvent event) {
        FavoritesNodeDeleteListener l = null;
        Vector listenerVector = null;

        // iterate over a copy of the listener list
        listenerVector = (Vector) listeners.clone();

        for (int i = 0; i < listenerVector.size(); i++) {
            l = (FavoritesNodeDeleteListener) listenerVector.elementAt(i);
            l.processFavoritesDeleteEvent(event);
        }
    }

    /**
     * A null node shows the favorites root. A File node shows its name with the folder type label.
     * A TCComponent node shows its type and its last_mod_date property, or a blank when reading
     * the property fails. Any other user object leaves the labels unchanged.
     */
    private void setInfoPanel(AIFTreeNode node) {
        if (node == null) {
            name.setText(appReg.getString("banner.TITLE"));
            type.setText(appReg.getString("folderType"));
            time.setText(getDateString(favoritesRoot.lastModified()));
        } else if (node.getUserObject() instanceof File) {
            name.setText(node.toString());
            type.setText(appReg.getString("folderType"));
            time.setText(getDateString(((File) node.getUserObject()).lastModified()));
        } else if (node.getUserObject() instanceof TCComponent) {
            TCComponent tc = (TCComponent) node.getUserObject();
            name.setText(tc.toString());
            type.setText(tc.getType());

            try {
                time.setText(tc.getProperty("last_mod_date"));
            } catch (TCException e) {
                time.setText(" ");
            }
        }

        // Lays out and redraws the panel again so the changed label widths take effect.
        infoPanel.revalidate();
        infoPanel.repaint();
    }

    /**
     * Formats a millisecond timestamp with the registry pattern "displayFormat". File.lastModified
     * returns 0 for a missing file, which formats as the start of the epoch.
     */
    private String getDateString(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(appReg.getString("displayFormat"));
        return formatter.format(date);
    }
}
