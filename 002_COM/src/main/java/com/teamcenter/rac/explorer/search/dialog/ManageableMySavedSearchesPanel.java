/*
 * Adds folder creation, paste, rename and delete to the saved-searches list. The actions are
 * reachable from a right-click popup and from a collapsible button strip at the bottom, and both
 * send their action commands to actionPerformed, which dispatches on the command string. Paste,
 * delete and rename run as operations queued on the session, and delete then reloads the list. A
 * selection listener enables rename and delete only while a search, not a folder, is selected. The
 * strip exists only after createSearchListPane has run, and valueChanged depends on it.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.common.taskpane.dialogs.RenameDialog;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.AbstractOptionPanel;
import com.teamcenter.rac.explorer.common.SavedSearchFolder;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ManageableMySavedSearchesPanel extends MySavedSearchesPanel
		implements ActionListener, ListSelectionListener {
	public ManageableMySavedSearchesPanel(TCSession session) {
		super(session);
	}

	/**
	 * Bottom button strip; it stays null until createSearchListPane creates it.
	 */
	private OptionPanel savedSearchesOptionPanel;

	@Override
	protected void createSearchListPane() {
		// The inherited list pane is built first, and the strip is then docked below it.
		super.createSearchListPane();
		savedSearchesOptionPanel = new OptionPanel();
		add(savedSearchesOptionPanel, BorderLayout.SOUTH);
		// Registering here keeps the strip's rename and delete buttons in step with each selection
		// change.
		addSelectionListener(this);
	}

	@Override
	protected void handleRightMouseClick(MouseEvent e) {
		// The popup is built fresh on each click, so its enabled states reflect the current
		// selection and whether the manager holds a copied search.
		JPopupMenu pop = new JPopupMenu();

		JMenuItem item = new JMenuItem(r.getString("NewFolders"));
		item.addActionListener(this);
		item.setActionCommand("NewFolder");
		pop.add(item);

		pop.addSeparator();

		item = new JMenuItem(r.getString("Paste"));
		item.addActionListener(this);
		pop.add(item);
		if (manager.getCopiedSearch() == null) {
			item.setEnabled(false);
		}
		item.setActionCommand(ChangeSearchDialog.PASTE_MY_SAVED_SEARCH);

		item = new JMenuItem(r.getString("Rename"));
		item.addActionListener(this);
		item.setActionCommand(ChangeSearchDialog.RENAME_MY_SAVED_SEARCH);
		pop.add(item);
		// Rename and delete apply only to a TCComponentSearch, so a selected folder or an empty
		// selection leaves both disabled.
		if ((getSelectedValue() == null) || (!(getSelectedValue() instanceof TCComponentSearch))) {
			item.setEnabled(false);
		}
		item = new JMenuItem(r.getString("Delete"));
		item.addActionListener(this);
		item.setActionCommand(ChangeSearchDialog.DELETE_MY_SAVED_SEARCH);
		pop.add(item);
		if ((getSelectedValue() == null) || (!(getSelectedValue() instanceof TCComponentSearch))) {
			item.setEnabled(false);
		}
		// Clearing the selection model means the menu opens with no item preselected.
		pop.getSelectionModel().clearSelection();
		pop.show(e.getComponent(), e.getX(), e.getY());
	}

	public void actionPerformed(ActionEvent e) {
		// "NewFolder" is shared by the popup item and the strip's new-folder button.
		if (e.getActionCommand().equals("NewFolder")) {
			try {
				JFrame newFrame = AbstractAIFDialog.getParentJFrame(this);
				NewSavedSearchFolderDialog d = new NewSavedSearchFolderDialog(newFrame, session);
				Object selectedValue = getSelectedValue();
				// A selected folder becomes the new folder's parent; otherwise the top My Saved
				// Searches folder from the search service is used.
				if ((selectedValue != null) && ((selectedValue instanceof SavedSearchFolder))) {
					d.setParentFolder((SavedSearchFolder) selectedValue);
				} else {
					d.setParentFolder(
							SearchServiceManager.getInstance(session).getMySavedSearchFolder(false, true));
				}
				d.showDialog();
			} catch (Exception ex) {
				// A failure to fetch the parent folder or to open the dialog is logged and shown
				// to the user.
				logger.error("Unable to expand My Saved Search Folder", ex);
				MessageBox.post(Utilities.getCurrentFrame(), ex);
			}
		} else if (e.getActionCommand().equals(ChangeSearchDialog.PASTE_MY_SAVED_SEARCH)) {
			// The selection is read when the queued operation runs, not when the menu item was
			// clicked.
			AbstractAIFOperation op = new AbstractAIFOperation(r.getString("PasteToMySavedSearches.MESSAGE")) {

				public void executeOperation() throws Exception {
					try {
						SavedSearchFolder targetFolder = null;
						Object selectedValue = getSelectedValue();
						// A selected folder is taken as the target folder;
						// otherwise the top My Saved Searches folder is used.
						if ((selectedValue != null) && ((selectedValue instanceof SavedSearchFolder))) {
							targetFolder = (SavedSearchFolder) selectedValue;
						} else {
							targetFolder = SearchServiceManager.getInstance(session).getMySavedSearchFolder(
									false, true);
						}
						ManageableMySavedSearchesPanel.this.manager.pasteSearch(targetFolder, ChangeSearchDialog.MY_SAVED_SEARCHES);
					} catch (Exception ex) {
						// The copied search is fetched only to name it in the log; if there is
						// none, the error is still shown in a message box.
						TCComponentSearch copiedSearch = ManageableMySavedSearchesPanel.this.manager.getCopiedSearch();
						if (copiedSearch != null) {
							logger.error("Unable to paste My Saved Search "
									+ copiedSearch.getSearchName(), ex);
						}
						MessageBox.post(Utilities.getCurrentFrame(), ex);
					}
				}
			};
			session.queueOperation(op);
		} else if (e.getActionCommand().equals(ChangeSearchDialog.RENAME_MY_SAVED_SEARCH)) {
			renameSearch();
		} else if (e.getActionCommand().equals(ChangeSearchDialog.DELETE_MY_SAVED_SEARCH)) {
			removeSearch();
		}
	}

	/**
	 * Nothing happens without a selected search. getSelectedSearch may query the service, and the
	 * name is captured beforehand so the error log can use it from the operation.
	 */
	public void removeSearch() {
		final TCComponentSearch value = getSelectedSearch();
		if (value != null) {
			final String searchName = value.getSearchName();
			AbstractAIFOperation op = new AbstractAIFOperation(r.getString("DeleteMySavedSearch")) {

				public void executeOperation() throws Exception {
					try {
						// Cursor type 3 is Cursor.WAIT_CURSOR. The cursor is reset to 0
						// (DEFAULT_CURSOR) on both the success path and the failure path.
						setCursor(Cursor.getPredefinedCursor(3));
						SearchServiceManager.getInstance(session).deleteObject(value.getMySavedSearch());
						// The deleted entry must leave the list, so the loaded flag is cleared and
						// a fresh tree fetch is queued.
						reLoadSearches();
						setCursor(Cursor.getPredefinedCursor(0));
					} catch (Exception ex) {
						setCursor(Cursor.getPredefinedCursor(0));
						ex.printStackTrace();
						logger.error("Unable to remove search: " + searchName, ex);
						MessageBox.post(Utilities.getCurrentFrame(), ex);
					}
				}
			};
			session.queueOperation(op);
		}
	}

	/**
	 * The rename dialog is prefilled with the current name, or with an empty string when no search
	 * is selected. The rename itself runs only when the dialog's performAction fires.
	 */
	public void renameSearch() {
		final TCComponentSearch value = getSelectedSearch();
		String title = r.getString("RenameSavedSearches.TITLE");
		String header = r.getString("RenameSavedSearches.HEADER");
		RenameDialog dialog = new RenameDialog(title, header,
				value == null ? "" : value.getSearchName()) {

			public void performAction() {
				// The new name is read when the user confirms the dialog, before the operation is
				// queued.
				final String newName = getText();
				AbstractAIFOperation op = new AbstractAIFOperation(
						ManageableMySavedSearchesPanel.this.r.getString("renamingSavedSearches.MESSAGE")) {

					public void executeOperation() {
						ManageableMySavedSearchesPanel.this.setCursor(Cursor.getPredefinedCursor(3));
						TCSession tmpSession = ManageableMySavedSearchesPanel.this.session;
						try {
							// A name rejected by validateSearchName is not applied. Instead, the
							// warning is posted through invokeLater so the message box is built on
							// the event-dispatch thread.
							if (!SearchServiceManager.getInstance(ManageableMySavedSearchesPanel.this.session)
									.validateSearchName(newName)) {
								SwingUtilities.invokeLater(new Runnable() {

									public void run() {
										MessageBox
												.post(Utilities.getCurrentFrame(),
														ManageableMySavedSearchesPanel.this.r.getString("duplicateName.MSG"),
														ManageableMySavedSearchesPanel.this.r.getString("invalidName.TITLE"), 4);
									}
								});
							} else {
								SearchServiceManager.getInstance(tmpSession).reNameObject(
										value.getMySavedSearch(), newName);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ManageableMySavedSearchesPanel.this.logger.error("Unable to rename the selected search", e);
							MessageBox.post(Utilities.getCurrentFrame(), e);
						}
						// This sits after the try/catch, so the wait cursor is cleared whether the
						// rename succeeded, was rejected or failed.
						ManageableMySavedSearchesPanel.this.setCursor(Cursor.getPredefinedCursor(0));
					}
				};
				ManageableMySavedSearchesPanel.this.session.queueOperation(op);
			}
		};
		dialog.setPreferredSize(new Dimension(300, 200));
		dialog.setVisible(true);
	}

	/**
	 * The buttons are enabled only for a TCComponentSearch; folders and an empty selection disable
	 * them, matching the popup's rules.
	 */
	public void valueChanged(ListSelectionEvent e) {
		if ((getSelectedValue() != null) && ((getSelectedValue() instanceof TCComponentSearch))) {
			savedSearchesOptionPanel.deleteButton.setEnabled(true);
			savedSearchesOptionPanel.renameButton.setEnabled(true);
		} else {
			savedSearchesOptionPanel.deleteButton.setEnabled(false);
			savedSearchesOptionPanel.renameButton.setEnabled(false);
		}
	}

	/**
	 * A horizontal strip holding a toggle button and its label on the left, with glue pushing the
	 * three action buttons to the right. The action buttons start hidden, and rename and delete
	 * also start disabled.
	 */
	class OptionPanel extends JPanel {

		JButton optionButton;
		JLabel buttonLabel;
		JButton newFolderButton;
		JButton renameButton;
		JButton deleteButton;
		private final String showOptions = r.getString("ShowOptions");
		private final String hideOptions = r.getString("HideOptions");

		OptionPanel() {
			// Axis 0 is BoxLayout.X_AXIS, so the children are laid out left to right.
			setLayout(new BoxLayout(this, 0));
			add(Box.createHorizontalStrut(2));
			optionButton = AbstractOptionPanel.createButton(r.getImageIcon("upButton.ICON"), null);
			optionButton.setMargin(new Insets(2, 2, 2, 2));
			add(optionButton);
			optionButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					updateOptionPanel();
				}
			});
			add(Box.createHorizontalStrut(2));
			buttonLabel = new JLabel(showOptions);
			add(buttonLabel);
			add(Box.createHorizontalGlue());
			newFolderButton = new JButton(r.getString("NewFolders"));
			newFolderButton.setActionCommand("NewFolder");
			newFolderButton.addActionListener(ManageableMySavedSearchesPanel.this);
			newFolderButton.setMargin(new Insets(2, 2, 2, 2));
			add(newFolderButton);
			renameButton = new JButton(r.getString("Rename"));
			renameButton.setMargin(new Insets(2, 2, 2, 2));
			renameButton.setActionCommand(ChangeSearchDialog.RENAME_MY_SAVED_SEARCH);
			renameButton.addActionListener(ManageableMySavedSearchesPanel.this);
			add(renameButton);
			deleteButton = new JButton(r.getString("Delete"));
			add(deleteButton);
			deleteButton.setActionCommand(ChangeSearchDialog.DELETE_MY_SAVED_SEARCH);
			deleteButton.addActionListener(ManageableMySavedSearchesPanel.this);
			deleteButton.setMargin(new Insets(2, 2, 2, 2));
			// The 2-pixel filler fixes its min, preferred and max height to the toggle's height
			// plus 4. For example, a 20-pixel-high toggle gives a 2x24 filler, which holds the
			// strip's height when the buttons are hidden.
			int height = optionButton.getPreferredSize().height + 4;
			Dimension min = new Dimension(2, height);
			Dimension pref = new Dimension(2, height);
			Dimension max = new Dimension(2, height);
			add(new Box.Filler(min, pref, max));
			// Initial collapsed state: the action buttons are hidden and the label reads
			// showOptions.
			renameButton.setVisible(false);
			deleteButton.setVisible(false);
			newFolderButton.setVisible(false);
			renameButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}

		void updateOptionPanel() {
			// The icons are compared with ==, so the expanded branch is taken only when the
			// registry returns the very ImageIcon object set on the button.
			if (optionButton.getIcon() == r.getImageIcon("upButton.ICON")) {
				optionButton.setIcon(r.getImageIcon("downButton.ICON"));
				buttonLabel.setText(hideOptions);
				newFolderButton.setVisible(true);
				renameButton.setVisible(true);
				deleteButton.setVisible(true);
			} else {
				optionButton.setIcon(r.getImageIcon("upButton.ICON"));
				buttonLabel.setText(showOptions);
				newFolderButton.setVisible(false);
				renameButton.setVisible(false);
				deleteButton.setVisible(false);
			}
		}
	}
}
