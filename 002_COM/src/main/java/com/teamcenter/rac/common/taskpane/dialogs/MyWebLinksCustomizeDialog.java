package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.taskpane.MyWeblinksSectionComponent;
import com.teamcenter.rac.common.taskpane.WeblinkObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.iTextField;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Edits the user's web links, which are saved to the "MyLinksEntries" preference as one "name:url"
 * string per entry. Adding, pasting and renaming save at once.
 */
public class MyWebLinksCustomizeDialog extends AbstractSectionDialog {

	private static final Logger logger = Logger.getLogger(MyWebLinksCustomizeDialog.class);

	private JButton addWeblinkButton = null;
	private Registry registry = null;
	protected JList weblinksList;

	public MyWebLinksCustomizeDialog() {
		this(Utilities.getCurrentFrame());
	}

	public MyWebLinksCustomizeDialog(Frame paramFrame) {
		super(paramFrame);
		registry = Registry.getRegistry(this);
	}

	/**
	 * Gets the header message for the dialog.
	 * 
	 * @return The header message for the dialog.
	 */
	public String getHeaderMessage() {
		return registry.getString("MyWebLinksCustomizeDialog.HEADER");
	}

	/**
	 * Gets the title for the dialog.
	 * 
	 * @return The title for the dialog.
	 */
	public String getTitle() {
		return registry.getString("MyWebLinksCustomizeDialog.TITLE");
	}

	/**
	 * Adds the Weblinks-related buttons to the toolbar.
	 */
	protected void addToolBarButtons() {
		addWeblinkButton = new JButton(registry.getImageIcon("url.ICON"));
		addWeblinkButton.setMargin(new Insets(0, 0, 0, 0));
		addWeblinkButton.setOpaque(false);
		addWeblinkButton.setToolTipText(registry.getString("addURL.TIP", ""));
		addWeblinkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent paramActionEvent) {
				WeblinkObject weblinkObject = null;
				if (session instanceof TCSession) {
					// Links are only added with a TCSession. A null result from the dialog adds
					// nothing.
					weblinkObject = NewWeblinkObjectDialog.post(MyWebLinksCustomizeDialog.this, ((TCSession) session));
					if (weblinkObject != null) {
						addWebLink(weblinkObject);
					}
				}
			}
		});

		// Change tooltips
		pasteButton.setToolTipText(registry.getString("pasteWebLinks.TIP", ""));
		renameButton.setToolTipText(registry.getString("editValue.TIP", ""));

		// Add the buttons
		toolbar.add(addWeblinkButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(upButton);
		toolbar.add(downButton);
		toolbar.add(pasteButton);
	}

	/**
	 * Creates the content area of the dialog.
	 */
	protected void createContentArea() {
		// Replaces the session before loading, because loading and every save use this field.
		session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
		weblinksList = new JList<>(new DefaultListModel());
		// Single selection: validateButtons and renameAction read only one selected index or
		// value.
		weblinksList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		weblinksList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				validateButtons();
			}
		});
		weblinksList.setCellRenderer(new SectionListCellRenderer());
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(350, 200));
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().add(weblinksList);

		/* Now load the existing weblinks */
		loadWebLinks();

		// The links are filled in by a queued operation, so the list can still be empty when it is
		// shown.
		this.contentArea.add("unbound.bind", scrollPane);
	}

	/**
	 * Performs the action requested by the user.
	 */
	public void performAction() {
		// Saves the whole list in a queued operation; failures are logged and shown. Without a
		// TCSession nothing is saved.
		if (session instanceof TCSession) {
			AbstractAIFOperation op = new AbstractAIFOperation(registry.getString("savingWebLinks.MESSAGE")) {
				public void executeOperation() {
					try {
						saveWebLinks_server((TCSession) MyWebLinksCustomizeDialog.this.session);
					} catch (Exception exp) {
						MyWebLinksCustomizeDialog.logger.error("Problem while saving weblinks for MyLinksEntries", exp);
						MessageBox.post(MyWebLinksCustomizeDialog.this, exp);
					}
				}
			};
			session.queueOperation(op);
		}
	}

	/**
	 * Performs the 'Move' action based on the supplied offset.
	 * 
	 * @param offset
	 *            Offset by which to move the selected weblinks
	 */
	public void moveAction(int offset) {
		Utilities.move(weblinksList, weblinksList.getSelectedIndices(), offset, true);
	}

	/**
	 * Performs the 'Remove' action based on the selection.
	 */
	public void removeAction() {
		// This method only changes the list and does not save it.
		Utilities.removeElements(weblinksList, weblinksList.getSelectedValues(), true);
	}

	/**
	 * Performs the 'Rename' action. Called when the rename button is clicked.
	 * This will throw up a dialog box to get the new name from the user.
	 */
	public void renameAction() {
		// Needs a selection; with none, the rename dialog constructor fails on the null object.
		// validateButtons enables rename only while something is selected.
		WeblinkObject selectedObject = (WeblinkObject) weblinksList.getSelectedValue();
		String renameTitle = registry.getString("renameWebLinks.TITLE");
		String renameMessage = registry.getString("renameWebLinks.HEADER");

		WeblinkRenameDialog renameDialog = new WeblinkRenameDialog(renameTitle, renameMessage, selectedObject);
		renameDialog.setVisible(true);
	}

	/**
	 * Performs the 'Paste' action for the supplied components. Called whenever
	 * the paste button is clicked.
	 * 
	 * @param components
	 *            Components to paste
	 */
	public void pasteAction(InterfaceAIFComponent[] components) {
		if (components != null && components.length > 0) {
			boolean invalidComponentsThere = false;
			final List<TCComponent> validWeblinkComponents = new ArrayList<>(0);
			for (InterfaceAIFComponent component : components) {
				// Only TCComponents of type "Web Link" are accepted. If some are rejected, a
				// warning is shown and the valid ones are still pasted.
				if ((component instanceof TCComponent) && component.getType().equals("Web Link")) {
					validWeblinkComponents.add((TCComponent) component);
				} else {
					invalidComponentsThere = true;
				}
			}
			if (invalidComponentsThere) {
				MessageBox.post(this, registry.getString("pasteWebLinks.MESSAGE", ""),
						registry.getString("invalidComponentsSelected.TITLE", ""), 2);
			}

			/* Now add weblinks to the section */
			if (validWeblinkComponents.size() > 0) {
				if (session instanceof TCSession) {
					AbstractAIFOperation op = new AbstractAIFOperation(registry.getString("savingWebLinks.MESSAGE")) {
						public void executeOperation() {
							try {
								pasteWebLinks_server(validWeblinkComponents);
							} catch (Exception exp) {
								MessageBox.post(MyWebLinksCustomizeDialog.this, exp);
							}
						}
					};
					session.queueOperation(op);
				}
			}
		}
	}

	/**
	 * This method will load weblinks.
	 */
	protected void loadWebLinks() {
		if (session instanceof TCSession) {
			AbstractAIFOperation op = new AbstractAIFOperation(registry.getString("loadingWebLinks.MESSAGE")) {
				public void executeOperation() {
					// A null or empty result leaves the list unchanged. Buttons are revalidated
					// either way.
					List<WeblinkObject> weblinks = MyWeblinksSectionComponent.loadWebLinks_server((TCSession) MyWebLinksCustomizeDialog.this.session);
					if (weblinks != null && weblinks.size() > 0) {
						Utilities.addElements(weblinksList, weblinks.toArray(), false, true);
					}
					validateButtons();
				}
			};
			session.queueOperation(op);
		}
	}

	protected void addWebLink(WeblinkObject weblinkObj) {
		List<WeblinkObject> weblinkList = Arrays.asList(weblinkObj);
		addWebLinks(weblinkList);
	}

	/**
	 * This method will add the weblinks not yet in the list and save them.
	 * 
	 * @param newWeblinkObjects
	 *            List of new weblinks
	 */
	protected void addWebLinks(final List<WeblinkObject> newWeblinkObjects) {
		if (newWeblinkObjects != null && newWeblinkObjects.size() > 0) {
			final List<WeblinkObject> allWeblinks = new ArrayList<>(0);
			for (WeblinkObject weblinkObject : newWeblinkObjects) {
				// Skips a link only if an entry already in the list matches both name and URL,
				// case-sensitively. New links are not checked against each other, so the same link
				// twice in one paste is added twice.
				if (!exists(weblinkObject)) {
					allWeblinks.add(weblinkObject);
				}
			}
			if (allWeblinks != null && allWeblinks.size() > 0) {
				Utilities.addElements(weblinksList, allWeblinks.toArray(), false, true);
				// Saves immediately; if every link was a duplicate, nothing is added or saved.
				performAction();
			}
		}
	}

	/**
	 * Method to set button state
	 * 
	 * @param flag
	 *            to enable or disable button
	 */
	private void setButtonState(boolean flag) {
		renameButton.setEnabled(flag);
		removeButton.setEnabled(flag);
		upButton.setEnabled(flag);
		downButton.setEnabled(flag);
	}

	/**
	 * Enables all buttons when something is selected, then turns off Down at the last index and Up
	 * at index 0. With 3 items, index 2 loses Down; a single item loses both.
	 */
	private void validateButtons() {
		if (weblinksList.getSelectedValues().length > 0) {
			int currentSelectedIndx = weblinksList.getSelectedIndex();
			/* Enable the rename/delete buttons */
			setButtonState(true);
			if (currentSelectedIndx == (weblinksList.getModel().getSize()) - 1) {
				downButton.setEnabled(false);
			}
			if (currentSelectedIndx == 0) {
				upButton.setEnabled(false);
			}
		} else {
			setButtonState(false);
		}
	}

	private boolean exists(WeblinkObject weblinkObject) {
		boolean exists = false;
		String weblinkObjName = weblinkObject.getName();
		String weblinkObjURL = weblinkObject.getUrl();
		for (int index = 0, size = weblinksList.getModel().getSize(); index < size; index++) {
			WeblinkObject existingWeblinkObject = (WeblinkObject) weblinksList.getModel().getElementAt(index);
			String existingObjName = existingWeblinkObject.getName();
			String existingObjURL = existingWeblinkObject.getUrl();
			// Every list entry must have a non-null name and URL, or equals throws.
			if (existingObjName.equals(weblinkObjName) && existingObjURL.equals(weblinkObjURL)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	protected void saveWebLinks_server(TCSession tcSession) throws TCException {
		TCPreferenceService prefService = tcSession.getPreferenceService();
		DefaultListModel listModel = ((DefaultListModel) weblinksList.getModel());
		String[] entries = null;
		int size = listModel.getSize();
		if (size > 0) {
			// With an empty list, entries stays null.
			entries = new String[size];
			for (int index = 0; index < size; index++) {
				WeblinkObject tempWeblinkObj = (WeblinkObject) listModel.getElementAt(index);
				entries[index] = tempWeblinkObj.getName() + ":" + tempWeblinkObj.getUrl();
			}
		}
		prefService.setStringArray(1, "MyLinksEntries", entries);
	}

	protected void pasteWebLinks_server(List<TCComponent> validWeblinkComponents) throws Exception {
		if (validWeblinkComponents != null && validWeblinkComponents.size() > 0) {
			List<WeblinkObject> newWeblinkObjects = new ArrayList<>(validWeblinkComponents.size());
			String[] attributes = { "object_name", "url" };
			// Fetches both properties for all components in one call before the per-component
			// getProperty reads.
			TCComponentType.getPropertiesSet(validWeblinkComponents, attributes);
			for (InterfaceAIFComponent component : validWeblinkComponents) {
				String objName = component.getProperty("object_name");
				String objURL = component.getProperty("url");
				WeblinkObject weblinkObject = new WeblinkObject(objName, objURL);
				newWeblinkObjects.add(weblinkObject);
			}
			addWebLinks(newWeblinkObjects);
		}
	}

	/**
	 * This class is for renaming the 'Weblink' objects. In effect, it is not
	 * just a filter for illegal characters, but also accepts the URL of the
	 * weblink.
	 * 
	 */
	private class WeblinkRenameDialog extends RenameDialog {
		private iTextField newURLTextField;
		private String urlInitialValue = null;
		private WeblinkObject weblinkObj;

		public WeblinkRenameDialog(String title, String header, WeblinkObject _weblinkObj) {
			super(title, header, _weblinkObj.getName());
			this.weblinkObj = _weblinkObj;
			// newURLTextField is assigned in getRenamePanel during the super constructor. It must
			// keep no field initializer, because that would run after super() and reset it to
			// null.
			newURLTextField.setText(this.weblinkObj.getUrl());
			urlInitialValue = newURLTextField.getText();
		}

		@Override
		protected JPanel getRenamePanel() {
			JPanel myPanel = super.getRenamePanel();

			/* ":" separates name and URL in the stored entry, so it is not allowed in the name. */
			inputField.getFilterDocument().setUnacceptedChars(":");

			JLabel newURLLabel = new JLabel(MyWebLinksCustomizeDialog.this.registry.getString("newURL.LABEL"));
			FilterDocument document = new FilterDocument(-1);
			newURLTextField = new iTextField(document, "", 32);
			newURLTextField.addActionListener(new ActionListener() {
				/**
				 * Clicks the OK button when Enter is pressed on the TextField.
				 * 
				 * @param evt
				 *            ActionEvent object
				 */
				public void actionPerformed(ActionEvent evt) {
					inputField.postActionEvent();
				}
			});
			myPanel.add("2.1.left.center.preferred.preferred", newURLLabel);
			myPanel.add("2.2.left.center.resizable.resizable", newURLTextField);
			return myPanel;
		}

		@Override
		public void performAction() {
			String weblinkName = getText();
			String newURL = newURLTextField.getText();
			// Changes the list element in place, then saves the whole list through the outer
			// dialog and repaints.
			weblinkObj.setName(weblinkName);
			weblinkObj.setUrl(newURL);
			// Resets the baseline, so the dialog is not performable again until the URL changes.
			urlInitialValue = newURL;
			MyWebLinksCustomizeDialog.this.performAction();
			weblinksList.validate();
			weblinksList.repaint();
			validate();
			repaint();
		}

		@Override
		protected boolean isPerformable() {

			boolean returnVal = super.isPerformable();
			if (!returnVal) {
				String tempURL = newURLTextField.getText();
				/*
				 * If a valid 'URL' is entered and URL entered is different from
				 * existing one, return true
				 */
				if (tempURL != null && tempURL.length() > 0) {
					if (!(tempURL.equalsIgnoreCase("http://"))) {
						if (!(tempURL.equals(urlInitialValue))) {
							returnVal = true;
						}
					}
				}
			}
			return returnVal;
		}
	}
}
