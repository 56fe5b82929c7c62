/*
 * Lets the user choose which menu-bar commands appear in an IWantTo task pane section. A tree on
 * the left mirrors the active desktop's menu bar. A single-select table on the right starts with
 * the parent section's components. The add, remove, up and down buttons and the double-click
 * handlers change only that table. Nothing reaches the section until performAction turns each row
 * into an ISectionComponent, stores the list, fires a client event and asks the section to update
 * its preferences. Rows whose label matches a predefined entry cannot be removed or renamed.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractCustomizeSectionShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.common.taskpane.IWantToSection;
import com.teamcenter.rac.common.taskpane.IWantToSectionComponent;
import com.teamcenter.rac.providers.SimpleMenuLabelProvide;
import com.teamcenter.rac.providers.SimpleMenuTreeContentProvider;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.commands.IElementReference;
import org.eclipse.ui.menus.CommandContributionItem;

public class IWantToCustomizeShell extends AbstractCustomizeSectionShell {

	/**
	 * Resolves every title, tooltip, icon and message key used by this shell except the
	 * predefined-entry labels, which preSelectedCommand looks up through
	 * Registry.getRegistry(this).
	 */
	private Registry m_reg = Registry.getRegistry(IWantToCustomizeShell.class);
	
	/**
	 * Created disabled in buildContentPanel; the tree selection listener enables the add button,
	 * and validateButton enables the other three from the table selection.
	 */
	protected Button addCommandButton;
	protected Button removeCommandButton;
	protected Button moveUpButton;
	protected Button moveDownButton;

	/**
	 * Empty bordered holders made by buildContentPanel; loadTreeViewer and
	 * loadTaskPaneSectionComponents later give them a FillLayout and put the tree viewer and the
	 * table inside.
	 */
	private Composite treeviewerComp;
	private TreeViewer menuTreeViewer;
	private Composite selectedComp;
	private Table selectedCompTable;
	
	
	//--This will Store all default predefined task
	private ArrayList<String> preDefined_entries =  new ArrayList<String>(){{                 
		// These are registry keys, not labels; preSelectedCommand turns them into display text,
		// which is then compared with table row text.
		add("newItemAction.DISPLAY");
		add("newDatasetAction.DISPLAY");                                
		add("newProcessAction.DISPLAY");      
       }}; 
	
	
	@Override
	public String getHeaderMessage() {
		return m_reg.getString("iWantToCustomizeDialog.HEADER");
	}


	@Override
	public String getTitle() {
		return m_reg.getString("iWantToCustomizeDialog.TITLE");
	}


	@Override
	protected void createContentArea() {
		buildContentPanel();
		final Menu theMainMenu = AIFDesktop.getActiveDesktop().getShell().getMenuBar();
		loadTreeViewer(theMainMenu);
		loadTaskPaneSectionComponents();
	}

	protected void buildContentPanel() {
		// Lays out four columns: available-commands tree, add/remove buttons, selected-entries
		// table, up/down buttons. The two tree and table columns grab extra space, and the two
		// button columns are 25 pixels wide.
		Composite contentArea = this.getContentArea();
		final Shell shell = this.getShell();
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		contentArea.setLayout(gridLayout);
		contentArea.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// Available items panel
		Composite availableItemsComp = new Composite(contentArea, SWT.NULL);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		availableItemsComp.setLayoutData(gridData);

		gridLayout = new GridLayout();
		gridLayout.marginHeight = 2;
		gridLayout.marginWidth = 2;
		gridLayout.horizontalSpacing = 1;
		gridLayout.verticalSpacing = 0;
		availableItemsComp.setLayout(gridLayout);
		availableItemsComp.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		// Label panel
		gridData = new GridData();
		gridData.heightHint = 18;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalIndent = 2;
		Label availableItemsLabel = new Label(availableItemsComp, SWT.NONE);
		availableItemsLabel.setText(m_reg.getString("availableEntries.TITLE"));
		availableItemsLabel.setLayoutData(gridData);
		availableItemsLabel.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		// Tree Viewer panel
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		treeviewerComp = new Composite(availableItemsComp, SWT.BORDER);
		treeviewerComp.setLayoutData(gridData);

		// Add Remove Buttons Panel
		Composite addRemoveComp = new Composite(contentArea, SWT.NULL);
		gridData = new GridData();
		gridData.widthHint = 25;
		gridData.horizontalAlignment = GridData.CENTER;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		addRemoveComp.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		addRemoveComp.setLayout(gridLayout);
		addRemoveComp.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
        // Add button panel
        addCommandButton = new Button(addRemoveComp, SWT.PUSH);
        gridData = new GridData();
        gridData.widthHint = 20;
        gridData.heightHint = 20;
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.verticalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        addCommandButton.setLayoutData(gridData);
        // Every button starts disabled because nothing is selected yet; selection listeners turn
        // them on.
        addCommandButton.setEnabled(false);
        ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor(
        		m_reg.getImageIcon("addButton.ICON"));
        setButtonImage(addCommandButton, imageDescriptor);
        addCommandButton.setToolTipText(m_reg.getString("addButton.TIP"));
        // The button acts on SWT.Selection, so both mouse and keyboard activation work.
        addCommandButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event e) {
                addToSelectedCommands();
            }
        });
        
        // Remove button panel
        removeCommandButton = new Button(addRemoveComp, SWT.PUSH);
        gridData = new GridData();
        gridData.widthHint = 20;
        gridData.heightHint = 20;
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        removeCommandButton.setLayoutData(gridData);
        removeCommandButton.setEnabled(false);
        imageDescriptor = ImageUtilities.getImageDescriptor(
        		m_reg.getImageIcon("removeButton.ICON"));
        setButtonImage(removeCommandButton, imageDescriptor);
        removeCommandButton.setToolTipText(m_reg.getString("removeButton.TIP"));
        removeCommandButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event e) {
                removeElement();
            }
        });
        
		// Section Component Panel
        Composite sectionCompOuterComp = new Composite(contentArea, SWT.NULL);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        sectionCompOuterComp.setLayoutData(gridData);
        
        gridLayout = new GridLayout();
		gridLayout.marginHeight = 2;
		gridLayout.marginWidth = 2;
		gridLayout.horizontalSpacing = 1;
		gridLayout.verticalSpacing = 0;
		sectionCompOuterComp.setLayout(gridLayout);
		sectionCompOuterComp.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
		gridData = new GridData();
		gridData.heightHint = 18;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalIndent = 2;
		Label sectionCompLabel = new Label(sectionCompOuterComp, SWT.NONE);
		sectionCompLabel.setText(m_reg.getString("selectedEntries.TITLE"));
		sectionCompLabel.setLayoutData(gridData);
		sectionCompLabel.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
       
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        // The selected table's preferred width is a quarter of the shell width at build time, for
        // example 200 for an 800-pixel shell; it is not updated on resize.
        gridData.widthHint = shell.getSize().x/4;
        selectedComp = new Composite(sectionCompOuterComp, SWT.BORDER);
        selectedComp.setLayoutData(gridData);
        selectedComp.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// Up, Down Buttons panel
		Composite upDownButtonComp = new Composite(contentArea, SWT.NULL);
		gridData = new GridData();
		gridData.widthHint = 25;
		gridData.horizontalAlignment = GridData.CENTER;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		upDownButtonComp.setLayoutData(gridData);
		
		gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		upDownButtonComp.setLayout(gridLayout);
		upDownButtonComp.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        
        // Up Button panel
        moveUpButton = new Button(upDownButtonComp, SWT.PUSH);
        gridData = new GridData();
        gridData.widthHint = 20;
        gridData.heightHint = 20;
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.verticalAlignment = GridData.END;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        moveUpButton.setLayoutData(gridData);
        moveUpButton.setEnabled(false);
        imageDescriptor = ImageUtilities.getImageDescriptor(
        		m_reg.getImageIcon("up.ICON"));
        setButtonImage(moveUpButton, imageDescriptor);
        moveUpButton.setToolTipText(m_reg.getString("upButton.TIP"));
        moveUpButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event e) {
                moveUp();
            }
        });
        
        // Down button panel
        moveDownButton = new Button(upDownButtonComp, SWT.PUSH);
        gridData = new GridData();
        gridData.widthHint = 20;
        gridData.heightHint = 20;
        gridData.horizontalAlignment = GridData.CENTER;
        gridData.verticalAlignment = GridData.BEGINNING;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        moveDownButton.setLayoutData(gridData);
        moveDownButton.setEnabled(false);
        imageDescriptor = ImageUtilities.getImageDescriptor(
        		m_reg.getImageIcon("down.ICON"));
        setButtonImage(moveDownButton, imageDescriptor);
        moveDownButton.setToolTipText(m_reg.getString("downButton.TIP"));
        moveDownButton.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event e) {
                moveDown();
            }
        });
        
        // Forces the GridLayout to size the new children now, before the tree and table are
        // created inside the holder composites.
        contentArea.layout();
	}
	
	/*
	 * Tree View Methods
	 */

	private void loadTreeViewer(Menu menu) {

		// FillLayout lets the tree take the whole bordered holder.
		treeviewerComp.setLayout(new FillLayout());

		menuTreeViewer = new TreeViewer(treeviewerComp, SWT.H_SCROLL | SWT.V_SCROLL);

		// Set up the label provider to provide the text
		menuTreeViewer.setLabelProvider(new SimpleMenuLabelProvide());

		// Set up the Content provider to organize the tree data model
		menuTreeViewer.setContentProvider(new SimpleMenuTreeContentProvider());

		// Add is enabled for any non-empty structured selection; a leaf or a submenu node may be
		// chosen, and addToSelectedCommands decides what each selection contributes.
		menuTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				
				if(event.getSelection().isEmpty()) {
					addCommandButton.setEnabled(false);
					return;
				}
				
				if(event.getSelection() instanceof IStructuredSelection) {
					addCommandButton.setEnabled(true);
				}
			}
		});

		// Double-clicking a tree node adds it just like the add button, including every leaf under
		// a submenu node.
		menuTreeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				addToSelectedCommands();
			}
		});

		MenuItem[] menuItems = menu.getItems();
		// The input is the top-level menu bar items; the content provider walks submenus from
		// there, and expanding to level 1 shows only the top menus at first.
		menuTreeViewer.setInput(menuItems);
		menuTreeViewer.expandToLevel(1);
	}

	/*
	 * Section Components Panel Methods
	 */
	
	protected void loadTaskPaneSectionComponents() {

		// Seeds one row per current section component, keeping the component itself as row data so
		// performAction can pass it back unchanged.
		selectedComp.setLayout(new FillLayout());
		selectedCompTable = new Table(selectedComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		selectedCompTable.setLinesVisible(false);
		selectedCompTable.setHeaderVisible(false);

		// The table is SWT.SINGLE, so at most one row is selected, which removeElement, moveUp,
		// moveDown and renameItem rely on when they read element 0.
		List<ISectionComponent> secComps = getParent().getSectionComponents();
		for (ISectionComponent secComp : secComps) {
			TableItem item = new TableItem(selectedCompTable, SWT.NULL);
			item.setImage(secComp.getImage());
			item.setText(secComp.getTitle());
			item.setData(secComp);
		}
		packColumns();
		
		selectedCompTable.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				validateButton();
			}
		});

		// DefaultSelection fires on double-click or Enter in the table and starts the rename flow.
		selectedCompTable.addListener(SWT.DefaultSelection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				renameItem();
			}

		});
		
		selectedComp.layout();
	}
	
	/**
	 * The image is disposed when the button is, since SWT images hold system resources that
	 * garbage collection does not free.
	 */
	private void setButtonImage(final Button button, ImageDescriptor descriptor) {
		final Image image = descriptor.createImage();
		button.setImage(image);
		button.addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event e) {
				image.dispose();
			}
		});
	}
	
	/**
	 * Sizes each table column to its content; when the table has no TableColumn objects, the count
	 * is zero and nothing happens.
	 */
	void packColumns() {
		int colCount = selectedCompTable.getColumnCount();
		for (int i=0; i<colCount; i++) {
			selectedCompTable.getColumn(i).pack();
		}
	}
	
	/* DIALOG ACTION */
	
	@Override
	public void performAction() {

		// Only IWantToSection parents are updated; for any other parent type this method changes
		// nothing.
		ITaskPaneSection section = getParent();

		// updates section component table
		if (section instanceof IWantToSection) {
			
			TableItem[] items = selectedCompTable.getItems();
			// Stays null when the table is empty, and that null is what is passed to
			// setSectionComponents and to the event.
			List<ISectionComponent> components = null;
			if (items != null && items.length > 0) {
				components = new ArrayList<ISectionComponent>(items.length);
				for (TableItem item : items) {
					Object data = item.getData();
					// SectionComponent rows are kept as they are. Any other non-null data is
					// rebuilt from its toString() as a command id, and rows with null data are
					// dropped.
					if (data instanceof SectionComponent) {
						components.add((ISectionComponent)data);
					} else if (data != null) {
						ISectionComponent comp = makeSectionComponent(data.toString(), item);
						if (comp != null) {
							components.add(comp);
						}
					}
				}
			}
			// The section is updated first, then listeners are notified with the same list, then
			// preferences are written, so listeners and preferences see the new components.
			section.setSectionComponents(components);
			ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/lhn/TaskPaneSection",
					ITaskPaneSection.class, section, ISectionComponent[].class, components);
			
			IWantToSection iWantToSection = (IWantToSection) section;
			iWantToSection.updatePreferences();
			
		}
	}
	
	
	/**
	 * Builds a component for a command id. When getActionCommand finds an action key,
	 * SectionComponent.createSectionComponent builds it with the row text as title; otherwise the
	 * id and row are wrapped in an IWantToSectionComponent.
	 */
	private ISectionComponent makeSectionComponent(String commandId, TableItem item) {

		ISectionComponent comp = null;
		String actionKey = getActionCommand(commandId);
		// The component's registry defaults to this shell's registry and is replaced only when the
		// command maps to a non-empty registry name that actually loads; a
		// MissingResourceException falls back to m_reg.
		String registryStr = SectionComponent.getRegistryString(commandId);
		Registry reg = m_reg;
		if (registryStr != null && registryStr.length() > 0) {
			try {
				reg = Registry.getRegistry(registryStr);
			} catch (MissingResourceException ex) {
				reg = m_reg;
			}
		}
		if (actionKey != null) {
			comp = SectionComponent.createSectionComponent(actionKey, commandId,
					item.getText(), getParent(), reg, true);
			if(comp != null) {
				// Re-applies the row text so a title renamed in the table wins over any title the
				// factory derived.
				comp.setTitle(item.getText());
			}
		} else {
			comp = new IWantToSectionComponent(commandId, item);
		}
		return comp;
	}
	
	protected void addToSelectedCommands() {

		// Works in two passes: first it sorts every selected tree node's leaf commands into new
		// items and duplicates, then reports all duplicates in one message, and only then creates
		// table rows for the new ones.
		TreeSelection selection = (TreeSelection) this.menuTreeViewer.getSelection();
		TreePath[] paths = selection.getPaths();
		List<MenuItem> items = new ArrayList<MenuItem>();
		try {

			if (paths.length > 0) {

				Map<MenuItem, String> duplicateItemMap = new HashMap<MenuItem, String>();

				for (TreePath path : paths) {
					// A node with no submenu is a single command; separators are skipped, and a
					// command already in the table goes to the duplicate map along with the label
					// of the row it matches.
					MenuItem item = (MenuItem)path.getLastSegment();
					Menu menu = item.getMenu();
					if (menu == null) {
						// exists throws when the menu item has no command id and the table is not
						// empty. The catch below then shows a warning, and none of the gathered
						// items are added, because rows are created only after this loop finishes.
						TableItem selected = exists(item);
						if (selected == null && item.getStyle() != SWT.SEPARATOR) {
							items.add(item);
						} else if (selected != null){
							duplicateItemMap.put(item, selected.getText());
						}
					} else {
						// A submenu node contributes all of its non-separator leaves at any depth,
						// each checked for duplicates separately.
						List<MenuItem> subMenuItems = getCommandsForNode(menu, null);
						if(subMenuItems != null && subMenuItems.size() > 0) {
							for(MenuItem subMenuItem : subMenuItems) {
								TableItem selected = exists(subMenuItem);
								if (selected == null) {
									items.add(subMenuItem);
								} else {
									duplicateItemMap.put(subMenuItem, selected.getText());
								}
							}
						}
					}
				}

				if(duplicateItemMap.size() > 0) {
					Set<MenuItem> duplicates = duplicateItemMap.keySet();
					Collection<String> labels = duplicateItemMap.values();
					// postMessage pairs the two arrays by position, so each duplicate menu item is
					// shown next to the existing row label it collided with.
					postMessage(duplicates.toArray(new MenuItem[duplicates.size()]), 
							labels.toArray(new String[labels.size()]));
				}
				
				if (items.size() > 0) {
					for (MenuItem menuItem : items) {
						TableItem item = new TableItem(selectedCompTable, SWT.NULL);
						if (menuItem.getImage() != null) {
							item.setImage(menuItem.getImage());
						}
						String newStr = menuItem.getText();
						// Cleans the menu label: ampersand mnemonics are removed and any
						// accelerator after a tab is cut off, so "&Save\tCtrl+S" becomes "Save". A
						// tab at position 0 is left in place.
						if (newStr.indexOf("&") >= 0) {
							newStr = newStr.replaceAll("&", "");
						}
						int tab = newStr.indexOf("\t");
						if (tab > 0) {
							newStr = newStr.substring(0, tab);
						}
						item.setText(newStr);
						Object data = menuItem.getData();
						if (data instanceof CommandContributionItem) {
							// The contribution item is stored under a named key so a tooltip can
							// be found later without replacing the row's main data.
							item.setData("TOOLTIP_DATA", (CommandContributionItem) data);
						}
						
						// Rows for commands that have an id get a built component as data; rows
						// without an id keep the MenuItem, which performAction later converts
						// through its toString().
						String commandId = getCommandId(menuItem);
						if (commandId != null) {
							item.setData(makeSectionComponent(commandId, item));
						} else {
							item.setData(menuItem);
						}
					}
				}
			}
			selectedCompTable.layout();
		} catch (Exception ex) {
			notifyInvalidMenuItem(ex.getMessage());
		}
	}
	
	/**
	 * Returns the command id behind a menu item, or null when its data is neither contribution
	 * type. For a CommandContributionItem the id comes from its "elementRef" field, read by name
	 * through Utilities.getPrivateField; for an ActionContributionItem it is the action's
	 * definition id.
	 */
	private String getCommandId(final MenuItem menuItem) {
		String commandId = null;
		Object data = menuItem.getData();
		if (data instanceof CommandContributionItem) {
			CommandContributionItem cci = (CommandContributionItem) data;
			IElementReference ref = (IElementReference) Utilities.getPrivateField(cci,
					"elementRef");
			commandId = ref.getCommandId();
		} else if (data instanceof ActionContributionItem) {
			ActionContributionItem aci = (ActionContributionItem) data;
			IAction activeAction = aci.getAction();
			commandId = activeAction.getActionDefinitionId();
		}
		return commandId;
	}
	
	/**
	 * Maps a command id to an action key. It first searches the org.eclipse.ui.commands extensions
	 * for an element whose id matches and reads its defaultHandler. If that yields nothing, it
	 * searches org.eclipse.ui.handlers for a matching commandId and reads its class. Returns null
	 * when neither search finds a usable value.
	 */
	private String getActionCommand(String commandId) {

		String actionCmd = null;
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		
		IExtensionPoint extpoint = registry.getExtensionPoint("org.eclipse.ui.commands");
		IExtension[] extensions = extpoint.getExtensions();
		for (IExtension iex : extensions) {
			IConfigurationElement[] configurationElements = iex.getConfigurationElements();
			for (IConfigurationElement iCE : configurationElements) {
				
				String id = iCE.getAttribute("id");
				if (id == null) {
					continue;
				}
				// A match with no handler attribute ends the scan of that extension only; the
				// outer loop keeps going through later extensions.
				if (commandId.equals(id)) {
					String name = iCE.getAttribute("defaultHandler");
					if(name == null) {
						break;
					}
					// Takes the text between the first and the last colon: "p:q:r" gives start 1
					// and end 3, so "q". With one colon start equals end, and with none both are
					// -1. In both cases start + 1 exceeds end and the match is skipped.
					int start = name.indexOf(":");
					int end = name.lastIndexOf(":");
					if ((start + 1) <= end) {
						actionCmd = name.substring(start + 1, end);
						break;
					}
				}
			}
		}

		if (actionCmd == null) {
			extpoint = registry.getExtensionPoint("org.eclipse.ui.handlers");
			extensions = extpoint.getExtensions();
			for (IExtension iex : extensions) {
				IConfigurationElement[] configurationElements = iex.getConfigurationElements();
				for (IConfigurationElement iCE : configurationElements) {
					
					String id = iCE.getAttribute("commandId");
					if(id == null) {
						continue;
					}
					if (commandId.equals(id)) {
						String name = iCE.getAttribute("class");
						if(name == null) {
							break;
						}
						int start = name.indexOf(":");
						int end = name.lastIndexOf(":");
						if ((start + 1) <= end) {
							actionCmd = name.substring(start + 1, end);
							break;
						}
					}
				}
			}
		}
		
		return actionCmd;
	}
	
	private void removeElement() {
		TableItem[] selectedItems = selectedCompTable.getSelection();
		if (selectedItems != null && selectedItems.length > 0) {
			String selectedCmd = selectedItems[0].getText();
			// Rows whose text equals a predefined label cannot be removed; the user is told with
			// the rename-not-possible message instead.
			boolean flagCmd = preSelectedCommand().contains(selectedCmd);
			
			if(flagCmd) {
				Registry refRegistry = Registry.getRegistry(this);
				String msg = refRegistry.getString("renameNotPossible.MSG");
				String msgTitle = refRegistry.getString("renameNotPossible.TITLE");
				MessageBox.post(PlatformHelper.getCurrentShell(), msg, msgTitle, 4);
			}
			else{
					// After removal the selection moves to the row that took the removed one's
					// place. Removing index 2 of 5 leaves 4 rows and selects index 2. Removing the
					// last index 4 leaves 4 rows, so index equals the count and index 3 is
					// selected.
					int index = selectedCompTable.indexOf(selectedItems[0]);
					selectedCompTable.remove(index);
					if (index >= 0 && index <= selectedCompTable.getItemCount() - 1) {
						selectedCompTable.setSelection(index);
					} 
					else if (index > 0 && index == selectedCompTable.getItemCount()) {
						
						selectedCompTable.setSelection(index - 1);
					}
				selectedCompTable.layout();
				// Recomputes button states because the selection and row count have both changed.
				validateButton();
			}
		}
	}
	
	private void moveUp() {
		TableItem[] selectedItems = selectedCompTable.getSelection();
		if(selectedItems != null && selectedItems.length > 0) {
			TableItem moveItem =  selectedItems[0];
			int index = selectedCompTable.indexOf(moveItem);
			if(index <= 0) {
				return;
			}else {
				// Moves a row by copying it rather than reordering. For index 3, a copy is
				// inserted at 2, which pushes the original to 4, so remove(index + 1) deletes the
				// original. The first row, index 0, is left as it is.
				TableItem newItem = new TableItem(selectedCompTable, SWT.NULL, index - 1);
				newItem.setText(moveItem.getText());
				newItem.setImage(moveItem.getImage());
				newItem.setData(moveItem.getData());
				selectedCompTable.setSelection(newItem);
				selectedCompTable.remove(index + 1);
				selectedCompTable.layout();
			}
			validateButton();
		}
	}
	
	private void moveDown() {
		TableItem[] selectedItems = selectedCompTable.getSelection();
		if(selectedItems != null && selectedItems.length > 0) {
			TableItem moveItem =  selectedItems[0];
			int index = selectedCompTable.indexOf(moveItem);
			if(index == selectedCompTable.getItemCount() - 1) {
				return;
			}else {
				// For index 1, the copy is inserted at 3, right after the next row at 2, while the
				// original stays at 1, so remove(index) deletes it. The last row returns early.
				TableItem newItem = new TableItem(selectedCompTable, SWT.NULL, index + 2);
				newItem.setText(moveItem.getText());
				newItem.setImage(moveItem.getImage());
				newItem.setData(moveItem.getData());
				selectedCompTable.setSelection(newItem);
				selectedCompTable.remove(index);
				selectedCompTable.layout();
			}
			validateButton();
		}
	}

	/**
	 * Builds a fresh list of the predefined entries' display labels on each call, so any
	 * comparison uses the current registry text.
	 */
	private ArrayList<String> preSelectedCommand() {

		ArrayList<String> keep_entries = new ArrayList<String>();
		Registry cdPanelRegistry = Registry.getRegistry(this);

		for (int i = 0; i < preDefined_entries.size(); i++) {
			keep_entries.add(cdPanelRegistry.getString(preDefined_entries.get(i)));
		}
		return keep_entries;
	}
	
	/**
	 * Remove is enabled whenever a row is selected. Up and down depend on position: the first of
	 * several rows gets only down, a middle row gets both, and the last of several gets only up. A
	 * single row gets neither, and so does a first row whose label is predefined.
	 */
	private void validateButton() {
		TableItem[] selectedItems = selectedCompTable.getSelection();
		if(selectedItems != null && selectedItems.length > 0) {
			removeCommandButton.setEnabled(true);
			for (int i = 0; i < selectedItems.length; i++) {
				// The index always comes from the first selected row, which with the single-select
				// table is the only one.
				int index = selectedCompTable.getSelectionIndices()[0];

				if (index == 0 && selectedCompTable.getItemCount() > 1
						&& !(preSelectedCommand().contains(selectedItems[0].getText()))) {
					moveUpButton.setEnabled(false);
					moveDownButton.setEnabled(true);
				} else if (index > 0 && index < selectedCompTable.getItemCount() - 1) {
					moveUpButton.setEnabled(true);
					moveDownButton.setEnabled(true);
				} else if (index == selectedCompTable.getItemCount() - 1
						&& selectedCompTable.getItemCount() > 1) {
					moveUpButton.setEnabled(true);
					moveDownButton.setEnabled(false);
				} else {
					moveUpButton.setEnabled(false);
					moveDownButton.setEnabled(false);
				}
			}
		}else {
			removeCommandButton.setEnabled(false);
		}
		
	}
	
	//To Check the rename operation is possible or not
	
	public void renameItem() {
		// Predefined rows are refused with a message; any other row opens the rename dialog on the
		// Swing event thread through invokeLater.
		TableItem item[] = selectedCompTable.getSelection();
		TableItem editItem = item[0];
		
		String sel_cmd = editItem.getText();
		
		boolean flag_cmd;
		
		ArrayList<String> pre_defined_entries =  new ArrayList<String>();
		pre_defined_entries = preSelectedCommand();
		flag_cmd = pre_defined_entries.contains(sel_cmd);
		if(flag_cmd) {
				
			Registry refRegistry = Registry.getRegistry(this);
			String msg = refRegistry.getString("renameNotPossible.MSG");
			String msgTitle = refRegistry.getString("renameNotPossible.TITLE");
			MessageBox.post(PlatformHelper.getCurrentShell(), msg, msgTitle, 4);
			
		}else {
			SwingUtilities.invokeLater(new RenameIWantToDialog(editItem));
		}
	
	}
	
    /**
     * Returns the table row that already holds the given menu item's command, or null. String data
     * must equal the command id. SectionComponent data matches on its action key, or on its
     * command id when it has no key, against either this item's action command or its command id.
     */
    private TableItem exists(MenuItem menuItem) throws Exception {
        TableItem duplicateItem = null;
		TableItem[] selectedItems = selectedCompTable.getItems();
		if(selectedItems != null && selectedItems.length > 0) {
	    	String commandId = getCommandId(menuItem);
	        // Throws only when the table has rows; with an empty table nothing is compared and
	        // null is returned, even for an item without a command id.
	        if (commandId == null) {
	        	throw new Exception(m_reg.getString("IWantToCustomizeShell.INVALID_MENUITEM_MSG"));	
	        }
	        String actionCommand = getActionCommand(commandId);

			for (TableItem ti : selectedItems) {
				Object data = ti.getData();
				if (data instanceof String) {
					if (data.equals(commandId)) {
						return ti;
					}
				} else if (data instanceof SectionComponent) {
					SectionComponent sectionComponent = (SectionComponent) data;
					String actionKey = sectionComponent.getActionKey();
					if (actionKey == null) {
						actionKey = sectionComponent.getCommandId();
					}
					if (actionKey != null && (actionKey.equals(actionCommand) || actionKey.equals(commandId))) {
						duplicateItem = ti;
						break;
					}
				} 
			}
		}

		return duplicateItem;	
    }
	
	private void notifyInvalidMenuItem(String message) {
		MessageDialog.openWarning(getShell(), m_reg.getString("IWantToCustomizeShell.INVALID_MENUITEM_TITLE"), 
				message);
	}
	
	/**
	 * Shows one line per duplicate, formatted from the menu text and the matching row label, under
	 * a header naming the selected-entries list. It does nothing if either array is null.
	 */
	private void postMessage(MenuItem[] items, String[] labels) {
		if(items == null || labels == null) {
			return;
		}
		String mainMsg = MessageFormat.format(m_reg.getString("commandsPresent.MESSAGE"), 
				m_reg.getString("selectedEntries.TITLE"));
		StringBuffer duplicateMsgs = new StringBuffer();
		for(int i = 0; i < items.length; ++i) {
			duplicateMsgs.append(MessageFormat.format(
					m_reg.getString("commandsDetails.MESSAGE"), items[i].getText(), labels[i]));
			duplicateMsgs.append("\n");
		}
		MessageBox.post(mainMsg, duplicateMsgs.toString(), m_reg.getString("selectedEntriesPresent.TITLE"), 
				2);
	}
	
	/**
	 * Collects non-separator leaves depth first into one shared list, so a menu holding x, a
	 * separator, and a submenu with y yields [x, y]. A null list starts a new one.
	 */
	private List<MenuItem> getCommandsForNode(Menu menu, List<MenuItem> menuItems) {
		if(menuItems == null) {
			menuItems = new ArrayList<MenuItem>();
		}
		for(MenuItem item : menu.getItems()) {
			Menu itemMenu = item.getMenu();
			if(itemMenu == null) {
				if(item.getStyle() != SWT.SEPARATOR) {
					menuItems.add(item);
				}
			} else {
				menuItems = getCommandsForNode(itemMenu, menuItems);
			}
		}
		
		return menuItems;
	}
	
	/*
	 * rename IWantTo section dialog
	 */
	private class RenameIWantToDialog extends RenameDialog implements Runnable {
		
		/**
		 * Null when the row holds a MenuItem or other non-component data; only the row text is
		 * then renamed.
		 */
		private ISectionComponent sectionComponent;
		private TableItem tableItem;
		private String newName;

		RenameIWantToDialog(TableItem item) {
			super(m_reg.getString("renameIWantTo.TITLE"),
					m_reg.getString("renameIWantTo.HEADER"), item.getText());
			
			this.tableItem = item;
			this.sectionComponent = item.getData() instanceof ISectionComponent
					? (ISectionComponent) item.getData() : null;
		}

		@Override
		public void run() {
			// Runs on the Swing thread because renameItem schedules it with
			// SwingUtilities.invokeLater.
			setVisible(true);
		}

		@Override
		public void performAction() {
			// Empty or null names are ignored. The component and row are updated through
			// Display.asyncExec because SWT widgets may only be touched on the SWT UI thread, not
			// the Swing thread this runs on.
			newName = getText();
			if (newName != null && !newName.isEmpty()) {
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (sectionComponent != null) {
							sectionComponent.setTitle(newName);
						}
						tableItem.setText(newName);
					}
				});
			}
		}
	}
}
