/*
 * Presents the user's favorites as an editable tree beside a details panel, with toolbar actions
 * to create and rename folders and to move, remove and paste entries. Selecting a tree node calls
 * updateState, which enables the buttons that fit that node and refreshes the details panel. Each
 * action edits the tree and then calls persistFavorites when it succeeds, so nothing waits for a
 * confirm button. createPartControl registers the dialog as a workbench selection listener so the
 * paste button follows what is selected elsewhere, and dispose removes that listener again. Two
 * inner classes supply the new-folder prompt and the details panel.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.taskpane.FavoritesSection;
import com.teamcenter.rac.common.taskpane.favorites.Favorite;
import com.teamcenter.rac.common.taskpane.favorites.FavoritesSectionTree;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Section dialog for the favorites task pane; the base class supplies the toolbar, the rename,
 * remove and paste buttons, and the session and parent-section fields used here.
 */
public class OrganizeFavoritesDialog extends AbstractSectionDialog implements ISelectionListener {
	/**
	 * When set before createContentArea runs, the tree is built over this model; otherwise the
	 * tree builds its own model and allows discontiguous multi-selection (mode 4).
	 */
	private TreeModel model;
	private FavoritesSectionTree tree;
	private JButton moveToFolderButton;
	private JButton createFolderButton;
	private JScrollPane scrollerForTree;
	/**
	 * Resource lookup for every label, tooltip, icon and message text in this dialog and its inner
	 * classes.
	 */
	private Registry appReg = Registry.getRegistry(this);
	private FavoritesInfoPanel infoPanel;

	public OrganizeFavoritesDialog() {
		this(Utilities.getCurrentFrame());
	}

	public OrganizeFavoritesDialog(Frame owner) {
		super(owner);
	}

	@Override
	public String getHeaderMessage() {
		return this.appReg.getString("OrganizeFavoritesDialog.HEADER");
	}

	@Override
	public String getTitle() {
		return this.appReg.getString("organize.TITLE");
	}

	@Override
	protected void addToolBarButtons() {
		this.moveToFolderButton = new JButton(this.appReg.getImageIcon("move.ICON"));
		this.moveToFolderButton.setOpaque(false);
		this.moveToFolderButton.setToolTipText(this.appReg.getString("moveFavoriteFolder.TIP"));
		this.moveToFolderButton.setMargin(new Insets(0, 0, 0, 0));
		// Move stays disabled until setButtonsState sees a selected node.
		this.moveToFolderButton.setEnabled(false);

		this.moveToFolderButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				OrganizeFavoritesDialog.this.moveAction();
			}
		});
		this.createFolderButton = new JButton(this.appReg.getImageIcon("favorite.ICON", 16, 16));
		this.createFolderButton.setOpaque(false);
		this.createFolderButton.setToolTipText(this.appReg.getString("createFavoriteFolder.TIP"));
		this.createFolderButton.setMargin(new Insets(0, 0, 0, 0));
		this.createFolderButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				OrganizeFavoritesDialog.this.createNewFavoritesFolder();
			}
		});
		this.pasteButton.setToolTipText(this.appReg.getString("addFavoriteFolder.TIP"));

		// Toolbar buttons appear in the order they are added here.
		this.toolbar.add(this.createFolderButton);
		this.toolbar.add(this.renameButton);
		this.toolbar.add(this.moveToFolderButton);
		this.toolbar.add(this.removeButton);
		this.toolbar.add(this.pasteButton);
	}

	@Override
	protected JPanel createButtonPanel() {
		JPanel panel = super.createButtonPanel();

		// Edits are persisted as each action runs, so only the cancel button is kept, relabelled
		// as close.
		this.okButton.setVisible(false);
		this.applyButton.setVisible(false);

		this.cancelButton.setText(this.appReg.getString("closeButton"));

		return panel;
	}

	@Override
	protected void createContentArea() {
		// The session comes from the active perspective; moveAction later casts it to TCSession.
		this.session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
		if (this.model != null)
			this.tree = new FavoritesSectionTree(this.session, this.model);
		else {
			this.tree = new FavoritesSectionTree(this.session);
			this.tree.getSelectionModel().setSelectionMode(4);
		}
		this.tree.setRootVisible(true);
		// Every tree selection change flows through updateState, which keeps button states and the
		// details panel in step with the selected node.
		this.tree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				AIFTreeNode node = OrganizeFavoritesDialog.this.tree.getSelectedNode();
				OrganizeFavoritesDialog.this.updateState(node);
			}
		});
		this.scrollerForTree = new JScrollPane();
		this.scrollerForTree.setOpaque(false);
		this.scrollerForTree.getViewport().setOpaque(false);
		this.scrollerForTree.getViewport().add(this.tree);
		this.scrollerForTree.setPreferredSize(new Dimension(225, 200));

		this.infoPanel = new FavoritesInfoPanel();

		this.contentArea.setLayout(new HorizontalLayout(5, 5, 5, 0, 5));
		// The details panel is bound to the right and the tree's scroll pane takes the remaining
		// width.
		this.contentArea.add("right.bind", this.infoPanel);
		this.contentArea.add("unbound.bind", this.scrollerForTree);
	}

	/**
	 * Asks MoveFavoritesDialog for a destination favorite; a null result ends the action with no
	 * change. The destination's first matching tree node receives the selected node, and favorites
	 * are persisted only after that move.
	 */
	public void moveAction() {
		TreePath path = this.tree.getSelectionPath();
		if (path != null) {
			Favorite favorite = MoveFavoritesDialog.post((TCSession)this.session, path);
			if (favorite != null) {
				AIFTreeNode[] mNode = this.tree.findNodes(favorite);
				if ((mNode != null) && (mNode.length > 0)) {
					this.tree.move(this.tree.getSelectedNode(), mNode[0]);
					this.tree.persistFavorites();
				}
			}
		}
	}

	@Override
	public void removeAction() {
		AIFTreeNode[] nodes = this.tree.getSelectedNodes();
		this.tree.removeFavoriteNodes(nodes, true);
		this.tree.persistFavorites();
	}

	@Override
	public void renameAction() {
		final AIFTreeNode currentNode = (AIFTreeNode)this.tree.getLastSelectedPathComponent();
		if (currentNode == null) {
			return;
		}
		final AIFTreeNode parentNode = (AIFTreeNode)currentNode.getParent();

		Favorite currentFavorite = getFavorite(currentNode);
		Favorite parentFavorite = getFavorite(parentNode);
		if ((parentFavorite == null) || (currentFavorite == null)) {
			return;
		}
		final Favorite favoriteToRename = currentFavorite;
		if (!favoriteToRename.isFavoriteFolder()) {
			return;
		}
		String oldName = favoriteToRename.getDisplayName();
		String title = this.appReg.getString("renameFavoritesFolder.TITLE");
		String header = this.appReg.getString("renameFavoritesFolder.HEADER");
		RenameDialog renameDialog = new RenameDialog(title, header, oldName == null ? "" : oldName.toString())
				{
					@Override
					public void performAction() {
						String newName = getText();
						// The duplicate check runs against all siblings, including the folder
						// being renamed, so keeping the old name reports an error and nothing
						// changes. The new name is used untrimmed, unlike in the new-folder
						// prompt.
						Object[] folders = parentNode.getChildNodes();
						if (OrganizeFavoritesDialog.this.exists(newName, folders)) {
							MessageBox.post(OrganizeFavoritesDialog.this,
									OrganizeFavoritesDialog.this.appReg.getString("renameFavoritesFolder.ERROR"),
									OrganizeFavoritesDialog.this.appReg.getString("renameFavoritesFolderError.TITLE"),
									1);
						} else {
							favoriteToRename.setDisplayName(newName);
							OrganizeFavoritesDialog.this.tree.persistFavorites();
						}
					}
				};
		renameDialog.setVisible(true);
	}

	@Override
	public void pasteAction(InterfaceAIFComponent[] transferables) {
		AIFTreeNode targetNode = this.tree.getSelectedNode();
		if (targetNode == null)
			targetNode = this.tree.getRootNode();
		if ((transferables == null) || (transferables.length <= 0) || (targetNode == null))
			return;
		boolean duplicate = false;
		List pastables = new ArrayList(0);

		Object[] children = targetNode.getChildNodes();
		// Pseudo folders are skipped, and a TCComponent is replaced by its underlying component
		// before the duplicate check. A TCException is logged and only that item is dropped, so
		// the rest of the paste continues.
		for (InterfaceAIFComponent obj : transferables)
			try {
				if (!(obj instanceof TCComponentPseudoFolder)) {
					Object toAdd = obj;
					if ((toAdd instanceof TCComponent)) {
						TCComponent narrow = (TCComponent)toAdd;
						toAdd = narrow.getUnderlyingComponent();
					}
					if (exists(toAdd, children))
						duplicate = true;
					else
						pastables.add(toAdd);
				}
			} catch (TCException e) {
				Logger.getLogger(OrganizeFavoritesDialog.class).error(e.getMessage(), e);
			}
		// A single message covers all duplicates while the non-duplicates are still added; for
		// example, pasting A and B into a folder already holding A shows the message and adds only
		// B.
		if (duplicate) {
			String errorText = this.appReg.getString("pasteComponentExists.ERROR");

			MessageBox.post(this, MessageFormat.format(errorText, new Object[] { targetNode.getUserObject().toString() }),
					this.appReg.getString("favoriteObjectExists.TITLE"), 1);
		}
		if (pastables.size() > 0) {
			this.tree.addComponentNodes(
					(InterfaceAIFComponent[])pastables.toArray(new InterfaceAIFComponent[pastables.size()]),
					this.tree.getSelectedNode());

			this.tree.persistFavorites();
		}
	}

	protected void createNewFavoritesFolder() {
		NewFavoritesFolderDialog dialog = new NewFavoritesFolderDialog();
		dialog.setVisible(true);
	}

	@Override
	public void run() {
		setVisible(true);
	}

	/**
	 * A String matches a folder child by display name, and a component matches a non-folder child
	 * through Favorite.equals. Children that hold no Favorite never match, and null or empty
	 * children give false.
	 */
	private boolean exists(Object obj, Object[] objects) {
		if ((objects == null) || (objects.length <= 0)) {
			return false;
		}
		boolean exists = false;
		for (Object object : objects) {
			if ((object instanceof AIFTreeNode)) {
				AIFTreeNode targetNode = (AIFTreeNode)object;
				Favorite targetFavorite = getFavorite(targetNode);
				if (targetFavorite != null)
					if (((obj instanceof String)) && (targetFavorite.isFavoriteFolder())) {
						if (targetFavorite.getDisplayName().equals(obj.toString())) {
							exists = true;
							break;
						}
					} else if (((obj instanceof InterfaceAIFComponent)) && (!targetFavorite.isFavoriteFolder())
							&& (targetFavorite.equals(obj))) {
						exists = true;
						break;
					}
			}
		}
		return exists;
	}

	/**
	 * Returns null for a null node or for a node whose user object is not a Favorite; callers use
	 * this to tell favorites from other nodes.
	 */
	private Favorite getFavorite(AIFTreeNode node) {
		if ((node != null) && ((node.getUserObject() instanceof Favorite))) {
			return (Favorite)node.getUserObject();
		}
		return null;
	}

	private void updateState(AIFTreeNode node) {
		setButtonsState(node);
		this.infoPanel.setDetails(node);
	}

	/**
	 * Builds the enablement from the node: create is always on, paste depends on the base class
	 * finding target components, and move and remove need any node. Rename needs the same
	 * folder-with-favorite-parent rule that renameAction checks.
	 */
	private void setButtonsState(AIFTreeNode node) {
		this.createFolderButton.setEnabled(true);
		this.pasteButton.setEnabled(getTargetComponents() != null);
		boolean enabled = node != null;
		boolean renameEnabled = false;
		if (node != null) {
			AIFTreeNode parentNode = (AIFTreeNode)node.getParent();
			Favorite currentFavorite = getFavorite(node);
			Favorite parentFavorite = getFavorite(parentNode);
			if ((parentFavorite != null) && (currentFavorite != null) && (currentFavorite.isFavoriteFolder())) {
				renameEnabled = true;
			}
		}
		this.renameButton.setEnabled(renameEnabled);
		this.moveToFolderButton.setEnabled(enabled);

		this.removeButton.setEnabled(enabled);
		// A node that adapts to a TCComponent is an object entry, not a folder, so it cannot be
		// renamed, cannot hold a new folder and cannot receive a paste.
		if ((node != null) && ((node.getUserObject() instanceof IAdaptable))) {
			TCComponent tc = ((IAdaptable)node.getUserObject()).getAdapter(TCComponent.class);
			if (tc != null) {
				this.renameButton.setEnabled(false);
				this.createFolderButton.setEnabled(false);
				this.pasteButton.setEnabled(false);
			}
		}
		validate();
		repaint();
	}

	@Override
	public void createPartControl(ITaskPaneSection section) {
		// Registers for workbench selection changes; dispose must run to remove this listener from
		// the current workbench window.
		super.createPartControl(section);
		PlatformHelper.getCurrentWorkbenchWindow().getSelectionService().addSelectionListener(this);
	}

	@Override
	public void selectionChanged(IWorkbenchPart sourcePart, ISelection selection) {
		InterfaceAIFComponent[] transferables = getTargetComponents();
		boolean enabled = validateTargetComponents(transferables);
		this.pasteButton.setEnabled(enabled);
	}

	@Override
	public void dispose() {
		PlatformHelper.getCurrentWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		super.dispose();
	}

	/**
	 * Prompts for a folder name and adds the folder under the selected node, or under the root
	 * when nothing is selected. It reads its texts from a registry keyed on the outer class.
	 */
	private class NewFavoritesFolderDialog extends AbstractAIFDialog {
		private iTextField inputField = null;
		private final Registry r = Registry.getRegistry(OrganizeFavoritesDialog.class);

		private NewFavoritesFolderDialog() {
			super(true);

			setTitle(this.r.getString("createFavoriteFolder.TITLE"));
			final JButton okButton = new JButton(this.r.getString("ok"));
			// OK starts disabled and is enabled by the key listener only while the trimmed name is
			// non-empty.
			okButton.setEnabled(false);
			// The mnemonic resource must be a non-empty string, or charAt(0) throws.
			okButton.setMnemonic(this.r.getString("ok.MNEMONIC").charAt(0));
			okButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					AIFTreeNode node = OrganizeFavoritesDialog.this.tree.getSelectedNode();
					if (node == null) {
						node = OrganizeFavoritesDialog.this.tree.getRootNode();
					}
					// The name is trimmed here, matching the key listener's check, so names with
					// only surrounding spaces compare equal to existing folders.
					String name = OrganizeFavoritesDialog.NewFavoritesFolderDialog.this.inputField.getText().trim();
					if (OrganizeFavoritesDialog.this.exists(name, node.getChildNodes())) {
						String errorText = OrganizeFavoritesDialog.this.appReg
								.getString("favoriteFolderExists.ERROR");
						errorText = MessageFormat.format(errorText,
								new Object[] { name, node.getUserObject().toString() });
						MessageBox.post(OrganizeFavoritesDialog.this, errorText,
								OrganizeFavoritesDialog.this.appReg.getString("favoriteObjectExists.TITLE"), 1);
					} else {
						OrganizeFavoritesDialog.this.tree.addFolderNode(name, node);
						OrganizeFavoritesDialog.this.tree.persistFavorites();
						// After a folder is added, a FavoritesSection parent reloads its section
						// components, and the change is announced later through the client event
						// dispatcher.
						if ((OrganizeFavoritesDialog.this.parent instanceof FavoritesSection)) {
							List sectionComponents = ((FavoritesSection)OrganizeFavoritesDialog.this.parent)
									.getSectionComponents();

							OrganizeFavoritesDialog.this.parent.setSectionComponents(sectionComponents);

							ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection",
									ITaskPaneSection.class, OrganizeFavoritesDialog.this.parent,
									ISectionComponent[].class, sectionComponents);
						}
					}
					// The prompt closes whether the folder was added or rejected as a duplicate.
					OrganizeFavoritesDialog.NewFavoritesFolderDialog.this.disposeDialog();
				}
			});
			JButton cancelButton = new JButton(this.r.getString("cancel"));
			cancelButton.setMnemonic(this.r.getString("cancel.MNEMONIC").charAt(0));
			cancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					OrganizeFavoritesDialog.NewFavoritesFolderDialog.this.disposeDialog();
				}
			});
			JPanel buttonPanel = new JPanel(new ButtonLayout(1, 3, 5));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			this.inputField = new iTextField(32, true);
			this.inputField.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Enter in the field clicks OK, which does nothing while OK is still disabled.
					okButton.doClick();
				}
			});
			this.inputField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					String name = OrganizeFavoritesDialog.NewFavoritesFolderDialog.this.inputField.getText().trim();
					boolean enabled = name.length() > 0;
					okButton.setEnabled(enabled);
				}
			});
			JPanel inputPanel = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));
			inputPanel.add("left.bind", new JLabel(this.r.getString("newFavoriteFolder.NAME")));
			inputPanel.add("unbound.bind.center.center", this.inputField);

			getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));
			getContentPane().add("bottom.bind", buttonPanel);
			getContentPane().add("bottom.bind", new Separator());
			getContentPane().add("top.bind",
					UIUtilities.createGradientHeader(this.r.getString("createFavoriteFolder.HEADER")));
			getContentPane().add("unbound.bind", inputPanel);

			pack();
			centerToScreen();
			this.inputField.requestFocus();
		}
	}

	/**
	 * Shows details for the selected tree node beside the tree and fills them again on every
	 * selection change.
	 */
	private class FavoritesInfoPanel extends JPanel {
		private JLabel nameLabel;
		private JLabel typeLabel;
		private JLabel modifyLabel;
		private JLabel timeLabel;

		public FavoritesInfoPanel() {
			initPanel();
		}

		private void initPanel() {
			setLayout(new VerticalLayout(2, 5, 5, 2, 2));

			setOpaque(false);
			setPreferredSize(new Dimension(225, 200));
			setBorder(BorderFactory.createEtchedBorder());
			this.nameLabel = new JLabel(" ");
			Font currentFont = this.nameLabel.getFont();
			// Style 1 is bold, shared by the name and modified labels.
			Font newFont = new Font(currentFont.getName(), 1, currentFont.getSize());
			this.nameLabel.setFont(newFont);
			this.typeLabel = new JLabel(" ");
			this.modifyLabel = new JLabel(OrganizeFavoritesDialog.this.appReg.getString("modified"));
			this.modifyLabel.setFont(newFont);
			this.timeLabel = new JLabel(" ");

			add("top.nobind.left.top", this.nameLabel);
			add("top.nobind.left.top", this.typeLabel);
			// An empty label acts as a spacer between the name block and the modified block.
			add("top.nobind", new JLabel());
			add("top.nobind.left.top", this.modifyLabel);
			add("top.nobind.left.top", this.timeLabel);
			setDetails(null);
		}

		/**
		 * A node that adapts to a TCComponent shows the component's name, display type and last
		 * modification date, and a failed date read leaves that line blank. Any other node is
		 * shown as a folder using its text, and a null node clears every line. Blanks are a single
		 * space so the labels keep their line height.
		 */
		public void setDetails(AIFTreeNode node) {
			this.modifyLabel.setVisible(false);
			if (node != null) {
				TCComponent comp = AdapterUtil.getAdapter(node, TCComponent.class);
				if (comp != null) {
					this.modifyLabel.setVisible(true);

					this.nameLabel.setText(comp.toString());
					this.typeLabel.setText(comp.getDisplayType());
					try {
						this.timeLabel.setText(comp.getProperty("last_mod_date"));
					} catch (TCException localTCException) {
						this.timeLabel.setText(" ");
					}
				} else {
					this.nameLabel.setText(node.toString());
					this.typeLabel.setText(OrganizeFavoritesDialog.this.appReg.getString("folderType"));
					this.timeLabel.setText(" ");
				}
			} else {
				this.nameLabel.setText(" ");
				this.typeLabel.setText(" ");
				this.timeLabel.setText(" ");
			}
			validate();
			repaint();
		}
	}
}
