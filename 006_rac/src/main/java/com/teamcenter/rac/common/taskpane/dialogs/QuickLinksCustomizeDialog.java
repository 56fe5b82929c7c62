/*
 * Lets the user edit the list of section components held by the dialog's parent task pane section.
 * The parent's current components are loaded into a single-selection list, and the toolbar lets
 * the user add folders, remove, rename and reorder entries. performAction writes the list back to
 * the parent only when it differs. Between createContentArea and dispose the dialog listens to
 * session component events, so folders created and names changed meanwhile show up in the list.
 * Button states are recomputed on each selection change.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.taskpane.QuickLinksSection;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class QuickLinksCustomizeDialog extends AbstractSectionDialog implements InterfaceAIFComponentEventListener {

	private static final Logger						logger	= Logger.getLogger(QuickLinksCustomizeDialog.class);
	protected JButton								addButton;
	protected JList									quickLinksList;
	private Registry								r;
	/**
	 * Section IDs whose entries may not be renamed or removed; isTheoraticalComponent compares the
	 * selected entry's getID against each of them.
	 */
	private String[]								defaultTheoraticalComponents;

	public QuickLinksCustomizeDialog() {
		this(Utilities.getCurrentFrame());
	}

	public QuickLinksCustomizeDialog(Frame frame) {
		super(frame);
		defaultTheoraticalComponents = new String[] { "HomeSectionComponent", "InboxSectionComponent", "MyWeblinksSectionComponent",
				"MySavedSearchesSectionComponent" };
		// The registry is resolved from this instance and supplies every string and icon the
		// dialog reads.
		r = Registry.getRegistry(this);
	}

	public String getHeaderMessage() {
		return r.getString("QuickLinksCustomizeDialog.HEADER");
	}

	public String getTitle() {
		return r.getString("QuickLinksCustomizeDialog.TITLE");
	}

	protected void addToolBarButtons() {
		addButton = new JButton(r.getImageIcon("Folder.ICON"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.setOpaque(false);
		addButton.setToolTipText(r.getString("addButton.TIP"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button does nothing unless the session is a TCSession.
				if ((session instanceof TCSession) == true) {
					AbstractAIFUIApplication app;
					try {
						app = AIFUtility.getCurrentApplication();
						// The command is built reflectively from the registry key
						// "newFolderCommand", with the current frame and application as
						// constructor arguments. A null result is skipped, and any exception is
						// logged and shown to the user rather than propagated.
						AbstractAIFCommand command = (AbstractAIFCommand) r.newInstanceFor("newFolderCommand", new Object[] { Utilities.getCurrentFrame(),
								app });
						if (command != null) {
							command.executeModal();
						}
					}
					catch (Exception ex) {
						logger.error("Exception while instantiating the dialog for newFolderCommand", ex);
						MessageBox.post(Utilities.getCurrentFrame(), ex);
					}
				}
			}
		});
		// pasteButton, removeButton, renameButton, upButton and downButton are inherited. They are
		// added to the toolbar in the order listed here.
		pasteButton.setToolTipText(r.getString("pasteQuickLinks.TIP", ""));
		toolbar.add(addButton);
		toolbar.add(pasteButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(upButton);
		toolbar.add(downButton);
	}

	protected void createContentArea() {
		// A DefaultListModel is required, because performAction and processComponentEvents cast
		// the model to that type.
		quickLinksList = new JList(new DefaultListModel());
		quickLinksList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		quickLinksList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent arg0) {
				// Validate the buttons on selection change
				validateButtons();
			}
		});
		quickLinksList.setCellRenderer(new SectionListCellRenderer());
		JScrollPane configureScrollPane = new JScrollPane();
		configureScrollPane.setPreferredSize(new Dimension(350, 200));
		configureScrollPane.setOpaque(false);
		configureScrollPane.getViewport().setOpaque(false);
		configureScrollPane.getViewport().add(quickLinksList);
		// Load the Quick Links, if any
		loadQuickLinks();
		// Add configurable section to dialog
		contentArea.add("unbound.bind", configureScrollPane);
		// The listener is registered after the list is filled. It is removed only in dispose, so
		// the dialog keeps receiving session events until it is disposed.
		session.addAIFComponentEventListener(this);
	}

	public void moveAction(int direction) {
		// Single selection means at most one index is moved.
		Utilities.move(quickLinksList, quickLinksList.getSelectedIndices(), direction, true);
	}

	public void removeAction() {
		Utilities.removeElements(quickLinksList, quickLinksList.getSelectedValuesList().toArray(), true);
	}

	@SuppressWarnings("serial")
	public void renameAction() {
		// Assumes an entry is selected; validateButtons enables the rename button only when there
		// is a selection.
		final ISectionComponent value = (ISectionComponent) quickLinksList.getSelectedValue();
		// Create dialog to get the name
		String renameTitle = r.getString("renameQuickLinks.TITLE");
		String renameHeader = r.getString("renameQuickLinks.HEADER");
		String currentName = value.getTitle();
		RenameDialog dialog = new RenameDialog(renameTitle, renameHeader, currentName) {

			public void performAction() {
				String newName = getText();
				// Only SectionComponent entries with a non-empty new name are renamed; in every
				// other case the dialog just revalidates and repaints.
				if ((value instanceof SectionComponent) && (newName != null) && (newName.length() > 0)) {
					SectionComponent component = (SectionComponent) value;
					TCComponent tcComp = (TCComponent) component.getTCComponent();
					try {
						String dispToStrProp = tcComp.getToStringProperty();
						// When the display property is not object_name, its cached value is
						// cleared so that toString below is computed afresh after the rename.
						if (!"object_name".equals(dispToStrProp)) {
							tcComp.clearCache(dispToStrProp);
						}
						tcComp.setProperty("object_name", newName);
						// The title comes from the component's toString rather than from newName,
						// so it follows the component's to-string property.
						component.setTitle(tcComp.toString());
					}
					catch (TCException e) {
						if (Debug.isOn("navigationpane")) {
							e.printStackTrace();
						}
						MessageBox.post(Utilities.getCurrentWindow(), e);
					}
				}
				// Both the quick links list and the rename dialog are revalidated and repainted.
				quickLinksList.validate();
				quickLinksList.repaint();
				validate();
				repaint();
			}
		};
		dialog.setVisible(true);
	}

	public void performAction() {
		DefaultListModel model = (DefaultListModel) quickLinksList.getModel();
		List<ISectionComponent> cList = new ArrayList<ISectionComponent>();
		// Collects the ISectionComponent entries in display order and skips anything else.
		for (int i = 0; i < model.getSize(); i++) {
			Object element = (Object) model.elementAt(i);
			if (element instanceof ISectionComponent) {
				cList.add((ISectionComponent) element);
			}
		}
		// If the collected list is empty, nothing is saved, so removing every entry leaves the
		// parent unchanged.
		if ((cList != null) && !cList.isEmpty()) {
			List<ISectionComponent> list = parent.getSectionComponents();
			boolean update = false;
			// An update is needed when the parent list is null, empty or a different size.
			// Otherwise the lists are compared in order, so a pure reorder counts: parent [A,B]
			// against dialog [B,A] differs at i=0.
			if ((list == null) || (list.isEmpty() == true) || list.size() != cList.size()) {
				update = true;
			}
			else {
				for (int i = 0; i < list.size(); ++i) {
					ISectionComponent comp = cList.get(i);
					if (!comp.equals(list.get(i))) {
						update = true;
						break;
					}
				}
			}
			if (update == true) {
				// The configuration is saved, then the parent is given the new list, and then the
				// task pane section event is queued with the parent and the list.
				parent.saveSectionComponentsConfiguration(cList);
				parent.setSectionComponents(cList);
				ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection", new Object[] { ITaskPaneSection.class,
						parent, ISectionComponent[].class, cList });
			}
		}
	}

	public void pasteAction(InterfaceAIFComponent[] components) {
		// Pasted components follow the same folder-only path as components added from events.
		addTCContainer(components);
	}

	public void dispose() {
		// Unregisters before the superclass disposes, so no component events reach a disposed
		// dialog.
		session.removeAIFComponentEventListener(this);
		super.dispose();
	}

	public void processComponentEvents(AIFComponentEvent[] events) {
		// Handle the changes based on events coming from listeners
		if ((events != null) && (events.length > 0)) {
			for (AIFComponentEvent event : events) {
				InterfaceAIFComponent component = event.getComponent();
				if (event instanceof AIFComponentCreateEvent) {
					// Only folder creations are added, so other created objects never trigger
					// addTCContainer's error message.
					if ((component instanceof TCComponentFolder) == true) {
						addTCContainer(new InterfaceAIFComponent[] { component });
					}
				}
				else if (event instanceof AIFComponentPropertyChangeEvent) {
					DefaultListModel model = (DefaultListModel) quickLinksList.getModel();
					for (int i = 0; i < model.getSize(); i++) {
						Object element = (Object) model.elementAt(i);
						if (element instanceof ISectionComponent) {
							ISectionComponent section = (ISectionComponent) element;
							InterfaceAIFComponent tcComponent = section.getTCComponent();
							// Entries are matched by reference identity, not equals, so only the
							// same component object has its title refreshed.
							if (tcComponent == component) {
								// Update the rendering title
								section.setTitle(tcComponent.toString());
							}
						}
					}
				}
			}
			// The list is repainted once per event batch rather than once per event.
			quickLinksList.validate();
			quickLinksList.repaint();
		}
	}

	/**
	 * Load existing Quick Links, if any
	 */
	protected void loadQuickLinks() {
		// When the parent is not a QuickLinksSection, the list starts empty and only the button
		// states are set.
		if ((parent instanceof QuickLinksSection) == true) {
			QuickLinksSection quickLinksSection = (QuickLinksSection) parent;
			List<ISectionComponent> list = quickLinksSection.getSectionComponents();
			for (ISectionComponent component : list) {
				Utilities.addElements(quickLinksList, new Object[] { component }, false, false);
			}
		}
		// Validate the Buttons
		validateButtons();
	}

	/**
	 * Adds the given folders to the Quick Links list; reports an error if any
	 * component is not a folder
	 */
	protected void addTCContainer(InterfaceAIFComponent[] components) {
		boolean error = false;
		// A null array is treated as empty.
		for (int i = 0; (components != null) && (i < components.length); i++) {
			if ((components[i] instanceof TCComponentFolder) == true) {
				// When createSectionComponent returns null, the folder is skipped silently without
				// setting the error flag.
				ISectionComponent sComponent = SectionComponent.createSectionComponent(components[i], parent);
				if (sComponent != null) {
					sComponent.setImage(TCTypeRenderer.getImage(components[i]));
					sComponent.setSecondaryActionClass("com.teamcenter.rac.common.taskpane.TCSecondaryPopupShell");
					Utilities.addElements(quickLinksList, new Object[] { sComponent }, false, true);
				}
			}
			else {
				// A non-folder sets the flag, but the folders in the same batch are still added. A
				// single message is shown after the loop.
				error = true;
			}
		}
		if (error == true) {
			MessageBox.post(Utilities.getCurrentWindow(), r.getString("pasteQuickLinks.MESSAGE", ""),
					r.getString("invalidComponentsSelected.TITLE", ""), 1);
		}
	}

	private void setButtonState(boolean state) {
		renameButton.setEnabled(state);
		removeButton.setEnabled(state);
		upButton.setEnabled(state);
		downButton.setEnabled(state);
	}

	private void validateButtons() {
		// Disable buttons
		setButtonState(false);
		// All four buttons were just disabled, so an empty list or no selection leaves them all
		// off.
		int size = quickLinksList.getModel().getSize();
		int selected = quickLinksList.getSelectedValuesList().size();
		if ((selected > 0) && (size > 0)) {
			int index = quickLinksList.getSelectedIndex();
			// Enable all the buttons for now
			setButtonState(true);
			// If the last item is chosen down key should not be enabled
			if (index == (size - 1)) {
				downButton.setEnabled(false);
			}
			if (index == 0) {
				upButton.setEnabled(false);
			}
			// Now handle 'Remove' and 'Rename' buttons
			renameButton.setEnabled(!isTheoraticalComponent());
			removeButton.setEnabled(!isTheoraticalComponent());
		}
	}

	private boolean isTheoraticalComponent() {
		boolean theoraticalComp = false;
		// Called only from validateButtons when an entry is selected.
		ISectionComponent component = (ISectionComponent) quickLinksList.getSelectedValue();
		for (String id : defaultTheoraticalComponents) {
			if (id.equals(component.getID()) == true) {
				theoraticalComp = true;
				break;
			}
		}
		if (theoraticalComp == false) {
			// If section component does not have a configuration object
			if (((component instanceof SectionComponent) == true) && (((SectionComponent) component).getTCComponent() == null)) {
				theoraticalComp = true;
			}
		}
		return theoraticalComp;
	}

}
