/*
 * Builds a Swing panel that edits one property across many selected components at once: a tree
 * table lists the components with one column per property, and choosing a column fills an editor
 * area with a text field, an LOV displayer or a property renderer for that property. Submitting
 * copies the edited value into the table model for every selected row, then refreshes dependent
 * and multi-column LOV linked columns, while setPropertyValues saves the table values on a queued
 * session operation. For BOM lines a second tab holds their item revisions, and switching tabs
 * swaps seTreeTable and rebuilds the descriptor map, so the editing methods act on whichever table
 * is active. The constructor registers for two OSGi event topics, and closeSignaled unregisters
 * them and closes the cached LOV displayers.
 */
package com.teamcenter.rac.common.propertyrenderer.smartedit;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.editproperties.IPropertyEditable;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.lov.MultiColumnLOVPopupButton;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.view.ILOVFormIdentifier;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.propertyrenderer.PropertyRendererComponent;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.treetable.JTreeTable;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.iTextField;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;

public class SmartEditPropertyPanel extends JPanel implements org.osgi.service.event.EventHandler,
		PropertyChangeListener, IPropertyEditable, InterfaceSignalOnClose, IDataIntegrityEditing, ILOVFormIdentifier
{
	/**
	 * Components handed to the constructor; element 0 supplies the session and decides
	 * bomLinesSelected, so the array must hold at least one component.
	 */
	protected final TCComponent							componentArray[];
	/**
	 * Parallel to displayPropertyNames and to the descriptors last given to
	 * initializeClassMembers, which rebuilds both when the active tab changes.
	 */
	protected String									actualPropertyNames[];
	protected String									displayPropertyNames[];
	/**
	 * Set by validateFields when a known column is chosen; updateProperties returns early while
	 * this is still null.
	 */
	protected String									selectedPropertyName											= null;
	protected String									selectedPropertyDisplayName										= null;
	protected int										selectedPropertyType;
	protected final boolean								bomLinesSelected;
	/**
	 * Keyed by each descriptor's internal name, which is also the column identifier, so
	 * validateFields and getSelectedPropertyDescriptor can look up a column's descriptor directly.
	 */
	protected Hashtable<String, TCPropertyDescriptor>	m_displayNamePropDescMap;
	/**
	 * Cache of LOV editors keyed by the string built in getLOVDisplayer, so reselecting a column
	 * reuses the same displayer and its listener; every entry is closed in closeSignaled.
	 */
	private Map<String, LOVDisplayer>					m_propertyLOVDisplayerMap										= new HashMap<String, LOVDisplayer>(
																														0);
	protected final TCSession							session;
	protected JTabbedPane								tabPane;
	/**
	 * seTreeTable always points at the table being edited, which is componentsTreeTable unless the
	 * item revisions tab is selected.
	 */
	protected SmartEditTreeTable						seTreeTable, componentsTreeTable, itemRevisionsTreeTable;
	/**
	 * Stays null when the selection holds no BOM lines or none of them yields an item or revision.
	 */
	protected TCComponent								itemRevisions[];
	protected TCPropertyDescriptor						itemRevPropDescs[];
	protected final TCPropertyDescriptor				compPropDescs[];
	protected Registry									registry;
	protected JButton									equalsButton, submitChangesButton, cancelChangesButton;
	protected JPanel									propertyRendererPanel;
	protected iTextField								propertyValueTextField;
	private JScrollPane									treeTableScrollPane, itemRevTreeTableScrollPane;
	private JLabel										propertyLabel;
	/**
	 * Baseline captured when an editor is shown; the cancel button writes it back into the editor.
	 */
	private Object										valueBeforeSubmit;
	private final Frame									parentFrame;
	private EventHandler								eventHandler;
	private final PropertyPanelRenderer					panelRenderer;
	/**
	 * Non-null only while the editor is a generic property renderer; submitChanges reads it before
	 * any other source, so validateFields resets it on every column change.
	 */
	private PropertyRendererComponent					propRendererCmp;
	/**
	 * Pending values for properties driven by a dynamic LOV, filled by handleEvent and emptied by
	 * updateDependentProperties after they are applied.
	 */
	private Map<String, LOVPropertyValue>				m_depPropValues													= new HashMap<String, LOVPropertyValue>(
																														0);

	// this flag is used to check whether the component is editable or not.
	private boolean										m_bEditable														= false;

	/**
	 * Joins array values for display and splits a displayed array back into parts, so "a,b" and
	 * ["a","b"] are treated as the same multiple selection.
	 */
	private static final String							MULTIPLE_SELECTION_DELIMITER									= ",";

	/**
	 * Separates the two hash codes in the LOV displayer cache key.
	 */
	private static final String							PROPERTY_KEY_DELIMITER											= "@";

	/**
	 * Handle from ClientEventDispatcher; closeSignaled uses it to unregister and then sets it to
	 * null.
	 */
	private ServiceRegistration							m_serviceReg;

	/**
	 * Order matters here: initializeClassMembers must run before initializePanel because
	 * buildTreeTable reads actualPropertyNames, and parentFrame must be set before it because
	 * getItemRevisionsFromBOMLines posts its dialogs there.
	 */
	public SmartEditPropertyPanel(PropertyPanelRenderer panelRenderer, TCComponent componentArray[],
			TCPropertyDescriptor compPropDescs[], boolean selectionHasBeenPasted)
	{
		this.componentArray = componentArray;
		this.session = componentArray[0].getSession();
		this.compPropDescs = compPropDescs;
		this.panelRenderer = panelRenderer;
		bomLinesSelected = componentArray[0] instanceof TCComponentBOMLine;
		initializeClassMembers(compPropDescs);
		this.parentFrame = Utilities.getCurrentFrame();
		initializePanel();
		// The panel listens to itself: a property change whose name equals getClass().toString()
		// submits the current edit.
		addPropertyChangeListener(this);

		// Since dynamic LOV is available, we register this object to listen the dynamic LOV event, so that the
		// properties depends on the change can be updated.
		m_serviceReg = ClientEventDispatcher.addEventHandler(this,
				new String[] { "com/teamcenter/rac/common/dynamiclov/valueChanged",
						"com/teamcenter/rac/PropertyRender/PropertyUpdate" });
	}

	/**
	 * Makes two passes over the BOM lines: the first collects distinct revisions so their
	 * release_status_list can be fetched together, and the second decides for each line what goes
	 * into the result. Example: lines with revisions A (no status), B and C (both released) post
	 * the dialog once at B; if it returns 2, B and C are replaced by their items and the result is
	 * {A, itemB, itemC}, otherwise it is {A}. The HashSet keeps a revision reached by several
	 * lines only once, and null is returned when nothing remains or a TCException was shown.
	 */
	public TCComponent[] getItemRevisionsFromBOMLines()
	{
		try
		{
			HashSet<TCComponent> itemRevisions = new HashSet<TCComponent>();
			for (TCComponent comp : componentArray)
			{
				// GDE lines are BOM lines too but are left out of both passes.
				if (comp instanceof TCComponentBOMLine && !(comp instanceof TCComponentGDELine))
				{
					TCComponentBOMLine bomLine = ((TCComponentBOMLine) comp);
					TCComponentItemRevision rev = bomLine.getItemRevision();

					if (rev != null)
					{
						itemRevisions.add(rev);
					}
				}
			}

			String releaseStatusList = "release_status_list";
			// Loads the release status of every collected revision in one call before the second
			// loop reads it line by line.
			TCComponentType.cachePropertiesSet(itemRevisions.toArray(), new String[]
			{ releaseStatusList }, false);

			// released revisions are replaced by their items if the user agrees, otherwise they are skipped
			itemRevisions.clear();
			boolean wsoInquired = false;
			boolean updateWSO = false;
			for (TCComponent comp : componentArray)
			{
				if (comp instanceof TCComponentBOMLine && !(comp instanceof TCComponentGDELine))
				{
					TCComponentBOMLine bomLine = ((TCComponentBOMLine) comp);
					TCComponent rev = bomLine.getItemRevision();
					String status = rev != null ? rev.getProperty(releaseStatusList) : null;

					if (status != null && !status.isEmpty())
					{
						// The first released revision triggers the only question; its answer,
						// stored in updateWSO, applies to every later released revision in this
						// call.
						if (wsoInquired == false)
						{
							int option = ConfirmationDialog.post(parentFrame, registry.getString("includeItems.TITLE"),
									registry.getString("includeItems.MESSAGE"));
							wsoInquired = true;
							if (option == 2)
							{
								updateWSO = true;
							}
						}

						if (updateWSO == true)
						{
							rev = bomLine.getItem();
						}
						else
						{
							rev = null;
						}
					}

					if (rev != null)
					{
						itemRevisions.add(rev);
					}
				}
			}

			if (!itemRevisions.isEmpty())
				return itemRevisions.toArray(new TCComponent[itemRevisions.size()]);
			return null;
		}
		catch (TCException e)
		{
			MessageBox.post(parentFrame, e);
		}

		return null;
	}

	/**
	 * Builds a new renderer component on each call; getUIComponent keeps the result in
	 * propRendererCmp so submitChanges and the cancel button can read and reset it.
	 */
	public PropertyRendererComponent getPropertyRendererComponent(TCProperty property)
	{
		return new PropertyRendererComponent(property, false, true);
	}

	/**
	 * Looks up or creates the LOV editor for one property of one component. The key joins both
	 * hash codes, for example "1234@5678", so the same property name on different components gets
	 * separate displayers. A new displayer submits the edit whenever it fires a change named after
	 * its property, which is why updatePanel hides the submit and cancel buttons for LOV editors.
	 */
	private LOVDisplayer getLOVDisplayer(final TCProperty prop, final TCPropertyDescriptor propertyDescriptor)
	{
		LOVDisplayer lovComponent = null;
		String propHashKey = prop.hashCode() + PROPERTY_KEY_DELIMITER + prop.getTCComponent().hashCode();
		if (m_propertyLOVDisplayerMap.containsKey(propHashKey))
		{
			lovComponent = m_propertyLOVDisplayerMap.get(propHashKey);
		}
		else
		{
			// array properties use the area style
			int lovStyle = 0;
			if (propertyDescriptor.isArray())
			{
				lovStyle = 2;
			}
			lovComponent = new LOVDisplayer(prop.getTCComponent(), propertyDescriptor, this, lovStyle);
			lovComponent.addPropertyChangeListener(prop.getPropertyName(), new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent lovEvent)
				{
					submitChanges();
				}
			});

			m_propertyLOVDisplayerMap.put(propHashKey, lovComponent);
		}
		return lovComponent;
	}

	public Registry getRegistry()
	{
		return this.registry;
	}

	public InterfaceAIFComponent[] getSelectedComponents()
	{
		return seTreeTable.getSelectedComponents();
	}

	public String getSelectedPropertyDisplayName()
	{
		return selectedPropertyDisplayName;
	}

	public InterfaceAIFComponent[] getOriginalComponents()
	{
		return componentArray;
	}

	public String getSelectedPropertyName()
	{
		return selectedPropertyName;
	}

	public int getSelectedPropertyType()
	{
		return selectedPropertyType;
	}

	/**
	 * Returns null when no column of the active table is selected or when the column's identifier
	 * has no descriptor in the current map.
	 */
	public TCPropertyDescriptor getSelectedPropertyDescriptor()
	{
		TCPropertyDescriptor propDescriptor = null;
		int selectedCol = seTreeTable.getSelectedColumn();
		if (selectedCol >= 0)
		{
			TableColumn selCol = seTreeTable.getColumnModel().getColumn(selectedCol);
			propDescriptor = m_displayNamePropDescMap.get(selCol.getIdentifier());
		}

		return propDescriptor;
	}

	public TCSession getSession()
	{
		return session;
	}

	public JTreeTable getTreeTable()
	{
		return seTreeTable;
	}

	/**
	 * AbstractButton.doClick fires no action on a disabled button, so this submits only when the
	 * submit button is currently enabled.
	 */
	public void clickSubmitButton()
	{
		submitChangesButton.doClick();
	}

	/**
	 * Runs on the session's operation queue. With BOM lines both tables are saved regardless of
	 * which tab is active, so edits made on either tab are written; otherwise only the single
	 * table is saved. A TCException is reported in a non-modal SmartEditFailureDialog.
	 */
	public void setPropertyValues()
	{
		session.queueOperation(new AbstractAIFOperation()
		{
			@Override
			public void executeOperation()
			{
				try
				{
					if (bomLinesSelected)
					{
						if (componentsTreeTable != null)
							componentsTreeTable.saveValues();
						if (itemRevisionsTreeTable != null)
							itemRevisionsTreeTable.saveValues();
					}
					else
					{
						seTreeTable.saveValues();
					}
				}
				catch (TCException e)
				{
					SmartEditFailureDialog dialog = new SmartEditFailureDialog(parentFrame, e);
					dialog.setModal(false);
					dialog.setVisible(true);
				}
			}
		});
	}

	/**
	 * Creates a table whose mouse clicks, F2 key and header presses all route the chosen column
	 * through validateFields. The table is returned empty; its rows arrive later from a queued
	 * operation that first loads all requested properties of comps in one call and then adds the
	 * rows, so nothing is loaded for a null or empty array.
	 */
	private SmartEditTreeTable buildTreeTable(final String propertyNamesToQuery[], String displayNames[],
			final TCComponent comps[])
	{
		final SmartEditTreeTable seLocalTreeTable = new SmartEditTreeTable(session, propertyNamesToQuery, displayNames);

		seLocalTreeTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent event)
			{
				int xCoord = event.getX();
				TableColumnModel columnModel = seLocalTreeTable.getColumnModel();
				int columnIndex = columnModel.getColumnIndexAtX(xCoord);
				TableColumn selCol = columnModel.getColumn(columnIndex);
				validateFields(selCol);
			}
		});

		seLocalTreeTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent event)
			{
				if (event.getKeyCode() == KeyEvent.VK_F2)
				{
					int selCol = seLocalTreeTable.getSelectedColumn();
					TableColumn currentColumn = seLocalTreeTable.getColumnModel().getColumn(selCol);
					validateFields(currentColumn);
				}
			}
		});

		seLocalTreeTable.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{
				// The exact comparison means only a plain left press, with no other modifier bits
				// set, selects a column from the header.
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK)
				{
					TableColumnModel columnModel = seLocalTreeTable.getColumnModel();
					int columnIndex = columnModel.getColumnIndexAtX(event.getX());
					TableColumn currentColumn = seLocalTreeTable.getColumnModel().getColumn(columnIndex);
					validateFields(currentColumn);
					// After the editor is rebuilt, focus moves to it so typing goes straight into
					// the new editor.
					if (propertyRendererPanel.getComponentCount() > 0)
					{
						Component component = propertyRendererPanel.getComponent(0);
						if (component != null)
						{
							component.requestFocus();
						}
					}
				}
			}
		});

		session.queueOperation(new AbstractAIFOperation(registry.getString("loadingProperty"), false)
		{
			@Override
			public void executeOperation()
			{
				try
				{
					if (comps != null && comps.length > 0)
					{
						TCComponentType.getTCPropertiesSet(Arrays.asList(comps), propertyNamesToQuery);
						seLocalTreeTable.addRows(comps);

					}
				}
				catch (Exception e)
				{
					MessageBox.post(parentFrame, e);
				}
			}
		});

		return seLocalTreeTable;
	}

	/**
	 * Rebuilds the name arrays and the descriptor map from scratch; the tab listener calls it on
	 * every switch so column lookups match the table that just became active.
	 */
	private void initializeClassMembers(TCPropertyDescriptor descriptors[])
	{
		m_displayNamePropDescMap = new Hashtable<String, TCPropertyDescriptor>(descriptors.length);
		actualPropertyNames = new String[descriptors.length];
		displayPropertyNames = new String[descriptors.length];
		int i = 0;
		for (TCPropertyDescriptor descriptor : descriptors)
		{
			actualPropertyNames[i] = descriptor.getName();
			displayPropertyNames[i] = descriptor.getDisplayName();
			i++;
			m_displayNamePropDescMap.put(descriptor.getName(), descriptor);
		}
	}

	/**
	 * Lays out a header row of cancel, submit, property label and equals button, followed by the
	 * editor area, which starts with the disabled shared text field. The registry must be loaded
	 * first because every label, tooltip and icon below comes from it.
	 */
	private void initializePanel()
	{
		registry = Registry.getRegistry(this);
		{
			HorizontalLayout layout = new HorizontalLayout(2, 0, 0, 0, 0);
			setLayout(new VerticalLayout(2, 0, 0, 0, 0));
			JPanel panel = new JPanel(layout);

			propertyLabel = new JLabel(registry.getString("propertyName.LABEL"));
			Font f = propertyLabel.getFont();
			propertyLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
			eventHandler = new EventHandler();
			propertyRendererPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
			propertyValueTextField = new iTextField(25);
			propertyValueTextField.addActionListener(eventHandler);
			propertyValueTextField.addFocusListener(eventHandler);
			propertyValueTextField.addKeyListener(eventHandler);
			propertyValueTextField.setEnabled(false);
			propertyRendererPanel.add("unbound.bind", propertyValueTextField);
			equalsButton = new JButton(registry.getImageIcon("equals.ICON"));
			equalsButton.setEnabled(false);
			equalsButton.setMargin(new Insets(0, 0, 0, 0));
			equalsButton.setToolTipText(registry.getString("equalsButton.TIP"));
			equalsButton.setBorderPainted(false);
			equalsButton.setOpaque(true);
			equalsButton.setRolloverIcon(registry.getImageIcon("equalsRollOver.ICON"));
			// Opens the additional options dialog only for a descriptor of type 8 or an owning
			// user or group property, and never for an item id column while more than one row is
			// selected.
			equalsButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					TCPropertyDescriptor selectedPropDescriptor = getSelectedPropertyDescriptor();
					if (selectedPropDescriptor != null
							&& (selectedPropDescriptor.getType() == 8 // if String
																			// type
																			// property
																			// OR
							|| isOwningUserGroupProperty(selectedPropDescriptor)) // If
																								// owining
																								// user
																								// or
																								// group
					)
					{
						if (isItemIDProperty((selectedPropDescriptor)) && seTreeTable.getSelectedRowCount() > 1)
						{
							// Do nothing
						}
						else
						{
							SmartEditAdditionalOptionsDialog additionalOptionDialog = new SmartEditAdditionalOptionsDialog(
									SmartEditPropertyPanel.this);
							additionalOptionDialog.setVisible(true);
						}
					}
				}
			});
			submitChangesButton = new JButton(registry.getImageIcon("submitChanges.ICON"));
			submitChangesButton.setEnabled(false);
			submitChangesButton.setMargin(new Insets(0, 0, 0, 0));
			submitChangesButton.setToolTipText(registry.getString("submitChangesButton.TIP"));
			submitChangesButton.setBorderPainted(false);
			submitChangesButton.setOpaque(true);
			submitChangesButton.setRolloverIcon(registry.getImageIcon("submitChangesRollOver.ICON"));
			submitChangesButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					submitChanges();
				}
			});
			cancelChangesButton = new JButton(registry.getImageIcon("cancelChanges.ICON"));
			cancelChangesButton.setEnabled(false);
			cancelChangesButton.setMargin(new Insets(0, 0, 0, 0));
			cancelChangesButton.setToolTipText(registry.getString("cancelChangesButton.TIP"));
			cancelChangesButton.setBorderPainted(false);
			cancelChangesButton.setOpaque(true);
			cancelChangesButton.setRolloverIcon(registry.getImageIcon("cancelChangesRollOver.ICON"));
			cancelChangesButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					// Restores the baseline through whichever editor is showing; with no baseline
					// the editor is left as it is. Both buttons are disabled either way.
					if (valueBeforeSubmit != null)
					{
						Component comp = propertyRendererPanel.getComponent(0);
						if (comp instanceof JTextField)
							((JTextField) comp).setText(valueBeforeSubmit.toString());
						else if (comp instanceof AbstractPopupButton)
							propRendererCmp.setUIFValue(valueBeforeSubmit);
						else if (comp instanceof LOVDisplayer)
							((LOVDisplayer) comp).setSelectedValue(valueBeforeSubmit);
					}
					submitChangesButton.setEnabled(false);
					cancelChangesButton.setEnabled(false);
				}
			});
			JPanel panel2 = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
			panel2.add("left.bind", cancelChangesButton);
			panel2.add("left.bind", submitChangesButton);
			panel2.add("left.bind", propertyLabel);
			panel2.add("left.bind", equalsButton);
			panel.add("left.bind", panel2);
			panel.add("unbound.bind", propertyRendererPanel);

			// The components table is always built, and seTreeTable starts out pointing at it.
			componentsTreeTable = buildTreeTable(actualPropertyNames, displayPropertyNames, componentArray);
			seTreeTable = componentsTreeTable;
			treeTableScrollPane = new JScrollPane();
			treeTableScrollPane.getViewport().add(seTreeTable);

			if (bomLinesSelected)
			{
				tabPane = new JTabbedPane();
				// On each tab switch the active table and descriptor map are swapped, the editor
				// is reset by validateFields(null), and the other table's row and header selection
				// is cleared so no stale selection remains there.
				tabPane.addChangeListener(new ChangeListener()
				{
					@Override
					public void stateChanged(ChangeEvent event)
					{
						if (tabPane.getSelectedIndex() == 0) // Components
																// tab
																// selected
						{
							seTreeTable = componentsTreeTable;
							initializeClassMembers(compPropDescs);
							validateFields(null);
							if (itemRevisionsTreeTable != null)
							{
								itemRevisionsTreeTable.clearSelection();
								itemRevisionsTreeTable.clearHeaderSelection();
							}
						}
						else if (tabPane.getSelectedIndex() == 1) // Item
																				// Revisions
																				// tab
																				// selected
						{
							seTreeTable = itemRevisionsTreeTable;
							initializeClassMembers(itemRevPropDescs);
							validateFields(null);
							componentsTreeTable.clearSelection();
							componentsTreeTable.clearHeaderSelection();
						}
					}
				});
				try
				{
					tabPane.addTab(registry.getString("bomLinesTab.TITLE"), treeTableScrollPane);

					// The second tab is added only when at least one item or revision was found;
					// an exception anywhere in this block leaves just the first tab.
					itemRevisions = getItemRevisionsFromBOMLines();
					if (itemRevisions != null && itemRevisions.length > 0)
					{
						// Property names come from the panel renderer and their descriptors from
						// the common type of the collected revisions, so the display names stay in
						// the same order as the names.
						String itemRevPropertyNames[] = panelRenderer.buildPropertiesStringArray(itemRevisions);
						itemRevPropDescs = new TCPropertyDescriptor[itemRevPropertyNames.length];
						itemRevPropDescs = TCUtilities.askCommonType(itemRevisions).getPropertyDescriptors(
								itemRevPropertyNames);
						String itemRevDisplayNames[] = new String[itemRevPropDescs.length];
						for (int k = 0; k < itemRevPropertyNames.length; k++)
						{
							itemRevDisplayNames[k] = itemRevPropDescs[k].getDisplayName();
						}
						itemRevisionsTreeTable = buildTreeTable(itemRevPropertyNames, itemRevDisplayNames,
								itemRevisions);

						itemRevTreeTableScrollPane = new JScrollPane();
						itemRevTreeTableScrollPane.getViewport().add(itemRevisionsTreeTable);
						tabPane.addTab(registry.getString("itemRevisionsTab.TITLE"), itemRevTreeTableScrollPane);
					}
				}
				catch (Exception ex)
				{

				}
				// Leaves the components tab as the active one once both tabs are in place.
				tabPane.setSelectedIndex(0);
				add("top.bind", panel);
				add("top.bind", new Separator());
				add("unbound.bind", tabPane);
			}
			else
			{
				// Without BOM lines there is no tab pane; the single table goes straight into the
				// panel.
				add("unbound.bind", treeTableScrollPane);
				add("top.bind", panel);
			}
		}
	}

	/**
	 * Uses the value itself as its display text, for callers that have no separate display form.
	 */
	public void updateProperties(Object value)
	{
		updateProperties(value, value);
	}

	/*
	 * Update the selected property of the selected rows in the tree table
	 */
	public void updateProperties(Object value, Object displayValue)
	{
		// Writes the value into the selected column of every selected ComponentNode; a group
		// member also fills the paired owner column. Example: with owning_group selected, the
		// owning_user column index differs, so both columns get the member; with owning_user
		// selected, the first lookup equals modelIdx, so owning_group is used instead. For a
		// selected column that is neither owning_user nor owning_group, the rev_owning_user and
		// rev_owning_group pair is used in the same way.
		if (getSelectedPropertyName() == null)
			return;

		// JTable.getColumn throws IllegalArgumentException when the active table has no column
		// with this identifier.
		int modelIdx = seTreeTable.getColumn(getSelectedPropertyName()).getModelIndex();
		ComponentNode selectedNodes[] = (ComponentNode[]) seTreeTable.getSelectedNodes(ComponentNode.class);
		int ownerModelIdx = -1;
		if (value instanceof TCComponentGroupMember)
		{
			// A group member sets both the owning user and the owning group, so the other column of the pair is
			// updated too
			if (!getSelectedPropertyName().equals("owning_user") && !getSelectedPropertyName().equals("owning_group"))
			{
				ownerModelIdx = seTreeTable.getColumn("rev_owning_user").getModelIndex();
				if (ownerModelIdx == modelIdx)
				{
					ownerModelIdx = seTreeTable.getColumn("rev_owning_group").getModelIndex();
				}
			}
			else
			{
				ownerModelIdx = seTreeTable.getColumn("owning_user").getModelIndex();
				if (ownerModelIdx == modelIdx)
				{
					ownerModelIdx = seTreeTable.getColumn("owning_group").getModelIndex();
				}
			}
		}

		SmartEditTreeTableModel model = (SmartEditTreeTableModel) seTreeTable.getModel();
		// Each node is updated in its own try block, so a failure on one node does not stop the
		// remaining nodes.
		for (ComponentNode node : selectedNodes)
		{
			try
			{
				model.setValueAt(value, displayValue, node, modelIdx);
				if (value instanceof TCComponentGroupMember)
				{
					model.setValueAt(value, displayValue, node, ownerModelIdx);
				}
			}
			catch (Exception ex)
			{

			}
		}
	}

	/**
	 * UPdate properties which depends, this is required for LOV attached and dynamic LOV attached properties which
	 * drives values for other properties.
	 */
	public void updateDependentProperties()
	{

		// Applies every pending dependent value to each selected node. A value is written only
		// where the node shows a non-null display value that differs from the new one; for
		// example, a node showing "Steel" is left alone when the pending value also displays
		// "Steel". The pending map is cleared afterwards, so each batch from handleEvent is
		// applied once.
		ComponentNode selectedNodes[] = (ComponentNode[]) seTreeTable.getSelectedNodes(ComponentNode.class);
		SmartEditTreeTableModel model = (SmartEditTreeTableModel) seTreeTable.getModel();
		String propertyName;
		LOVPropertyValue propertyValueObj;

		for (int j = 0; selectedNodes != null && j < selectedNodes.length; j++)
		{
			for (Map.Entry<String, LOVPropertyValue> propEntry : m_depPropValues.entrySet())
			{
				propertyName = propEntry.getKey();
				propertyValueObj = propEntry.getValue();
				int modelIdx = 0;
				if (propertyName != null)
				{
					try
					{
						modelIdx = seTreeTable.getColumn(propertyName).getModelIndex();
					}
					catch (IllegalArgumentException ex)
					{
						// A dependent property without a column in the active table is skipped.
						modelIdx = -1;
					}
					if (modelIdx >= 0)
					{
						String propDispValue = selectedNodes[j].getProperty(propertyName);
						if (propDispValue != null && !propDispValue.equals(propertyValueObj.getDisplayableValue()))
						{
							model.setValueAt(propertyValueObj.getValue(), propertyValueObj.getDisplayableValue(),
									selectedNodes[j], modelIdx);
						}
					}
				}
			}
		}

		m_depPropValues.clear();
	}

	/**
	 * This method updates the value of the properties which are interlinked for MultiColumnLOV attachements. The
	 * interdependent property names are retrieved using the LOV_ATTACHED_PROPERTIES property of the LOV.
	 * 
	 * @param propRendererCmp
	 *            The PropertyRendererComponent
	 * @param value
	 *            updated value
	 */
	public void updateInterdependentProperties(PropertyRendererComponent propRendererCmp, Object value)
	{
		// Uses the submitted value as its display text as well.
		updateInterdependentProperties(propRendererCmp, value, value);
	}

	/**
	 * This method updates the value of the properties which are interlinked for MultiColumnLOV attachements. The
	 * interdependent property names are retrieved using the LOV_ATTACHED_PROPERTIES property of the LOV.
	 * 
	 * @param propRendererCmp
	 *            The PropertyRendererComponent
	 * @param value
	 *            updated value
	 * @param displayValue
	 *            Display Value
	 */
	public void updateInterdependentProperties(PropertyRendererComponent propRendererCmp, Object value,
			Object displayValue)
	{
		// Works only for a multi-column LOV. When the popup button has no value pairs, the current
		// values of the LOV's attached properties are read from the first selected node and
		// written to all selected nodes. Otherwise the list is built from the edited value and the
		// pairs. Example: editing A to "x" with pairs {A:"a1", B:"b1"} and attached properties [A,
		// C, B] gives names [C, A, B] and values ["x", "a1", "b1"].
		try
		{
			final TCComponentListOfValues lovValues = propRendererCmp.getTCProperty().getLOV();
			final ComponentNode[] selectedNodes = (ComponentNode[]) seTreeTable.getSelectedNodes(ComponentNode.class);
			ArrayList<String> interDepPropertyNames = null;
			ArrayList<Object> interDepPropertyValueList = null;
			ArrayList<Object> interDepPropertyDispValueList = null;
			if (lovValues != null && propRendererCmp.representsMultiColumnLOV(lovValues))
			{
				String currentPopUpPropertyName = getSelectedPropertyName();
				interDepPropertyNames = new ArrayList<String>();
				interDepPropertyValueList = new ArrayList<Object>();
				interDepPropertyDispValueList = new ArrayList<Object>();
				final MultiColumnLOVPopupButton mcLOVButton = (MultiColumnLOVPopupButton) (Object) propRendererCmp
						.getPropertyRenderer();
				final Map<String, String> propToValuePairs = mcLOVButton.getPropValues();
				if (propToValuePairs == null)
				{
					try
					{
						final TCProperty property = lovValues.getTCProperty("lov_attached_properties");
						final String[] Props = property.getStringValueArray();

						for (int i = 0; Props != null && i < Props.length; i++)
						{
							// The first selected node supplies the values that are then copied to
							// every selected node.
							final String propValue = selectedNodes[0].getProperty(Props[i]);
							interDepPropertyNames.add(Props[i]);
							interDepPropertyDispValueList.add(propValue);
							interDepPropertyValueList.add(selectedNodes[0].getPropertyRealValue(Props[i]));
						}
					}
					catch (Exception tce)
					{
						MessageBox.post(tce);
					}
				}
				else
				{
					// The edited property comes first, with the value just submitted. When an
					// attached property is put in front of it below, that one takes the submitted
					// value and the edited property its own value from the pairs.
					interDepPropertyNames.add(currentPopUpPropertyName);
					interDepPropertyValueList.add(value);
					interDepPropertyDispValueList.add(displayValue);
					final Set<String> propertySet = propToValuePairs.keySet();
					if (propertySet.contains(currentPopUpPropertyName))
					{
						try
						{
							final TCProperty property = lovValues.getTCProperty("lov_attached_properties");
							final String[] Props = property.getStringValueArray();

							for (int i = 0; Props != null && i < Props.length; i++)
							{
								if (!propertySet.contains(Props[i]))
								{
									interDepPropertyNames.add(0, Props[i]);
									interDepPropertyValueList.add(propToValuePairs.get(currentPopUpPropertyName));
									interDepPropertyDispValueList.add(propToValuePairs.get(currentPopUpPropertyName));
									// Only the first attached property missing from the pairs is
									// placed in front.
									break;
								}
							}
						}
						catch (TCException tce)
						{
							MessageBox.post(tce);
							return;
						}
					}

					// The pairs are read as two arrays, and the i-th key is matched with the i-th
					// value.
					final Object keyArray[] = propertySet.toArray();
					final Collection<String> values = propToValuePairs.values();
					final Object valueArray[] = values.toArray();

					if (keyArray != null && valueArray != null)
					{
						for (int i = 0; i < keyArray.length; i++)
						{
							// Pair names already in the list are not added twice.
							if (!interDepPropertyNames.contains(keyArray[i].toString()))
							{
								interDepPropertyNames.add(keyArray[i].toString());
								interDepPropertyValueList.add(valueArray[i].toString());
								interDepPropertyDispValueList.add(valueArray[i].toString());
							}
						}
					}

				}
			}

			if (interDepPropertyNames != null && interDepPropertyNames.size() > 0)
			{
				// The lists are copied into arrays, and each display value is turned into its
				// string form for the model.
				String propertyNames[] = interDepPropertyNames.toArray(new String[interDepPropertyNames.size()]);
				Object propertyValues[] = interDepPropertyValueList.toArray(new Object[interDepPropertyValueList.size()]);
				String propDispValues[] = new String[interDepPropertyDispValueList.size()];
				for (int i = 0; i < interDepPropertyNames.size(); i++)
				{
					propertyNames[i] = interDepPropertyNames.get(i).toString();
					propertyValues[i] = interDepPropertyValueList.get(i);
					propDispValues[i] = interDepPropertyDispValueList.get(i).toString();
				}

				SmartEditTreeTableModel model = (SmartEditTreeTableModel) seTreeTable.getModel();
				// Every selected node gets every linked value; a property that is not a column of
				// the active table is skipped.
				for (int j = 0; selectedNodes != null && j < selectedNodes.length; j++)
				{
					for (int i = 0; i < propertyNames.length; i++)
					{
						int modelIdx;
						try
						{
							modelIdx = seTreeTable.getColumn(propertyNames[i]).getModelIndex();
						}
						catch (IllegalArgumentException ex)
						{
							// A linked property without a column in the active table is skipped.
							modelIdx = -1;
						}
						if (modelIdx >= 0)
						{
							model.setValueAt(propertyValues[i], propDispValues[i], selectedNodes[j], modelIdx);
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			MessageBox.post(parentFrame, ex);
		}
	}

	/*
	 * Get notified of column selection
	 */
	private void validateFields(TableColumn selectedColumn)
	{
		// Clearing the renderer first keeps submitChanges from reading a renderer left over from
		// the previous column. A null column or an empty row selection resets the editor to the
		// disabled, blank shared text field and disables all three buttons.
		Object headerValue;
		TCPropertyDescriptor propDescriptor;
		propRendererCmp = null;

		final int componentSelectedCnt = seTreeTable.getSelectedRowCount();
		if (selectedColumn == null || componentSelectedCnt <= 0)
		{
			submitChangesButton.setEnabled(false);
			cancelChangesButton.setEnabled(false);
			equalsButton.setEnabled(false);
			propertyLabel.setText(registry.getString("propertyName.LABEL"));
			propertyValueTextField.setEnabled(false);
			propertyValueTextField.setText("");
			propertyRendererPanel.removeAll();
			propertyRendererPanel.add("unbound.bind", propertyValueTextField);
			return;
		}

		String headerToDisplay = null;
		// The header may be a plain string or a button, and the label shows the text of either.
		headerValue = selectedColumn.getHeaderValue();
		if (headerValue instanceof String)
		{
			headerToDisplay = (String) headerValue;
		}
		else if (headerValue instanceof JButton)
		{
			headerToDisplay = ((JButton) headerValue).getText();
		}

		propDescriptor = m_displayNamePropDescMap.get(selectedColumn.getIdentifier());
		// A column with no descriptor in the current map returns here, leaving the previous editor
		// and selection fields unchanged.
		if (propDescriptor == null)
			return;

		selectedPropertyDisplayName = headerToDisplay;
		selectedPropertyName = propDescriptor.getName();
		selectedPropertyType = propDescriptor.getType();

		propertyLabel.setText(headerToDisplay);
		propertyRendererPanel.removeAll();
		updatePanel(selectedColumn, propDescriptor);
		propertyRendererPanel.validate();
		propertyRendererPanel.repaint();
	}

	/**
	 * True for exactly four names: owning_user, owning_group, rev_owning_user and
	 * rev_owning_group; a null descriptor gives false.
	 */
	public boolean isOwningUserGroupProperty(TCPropertyDescriptor propDescriptor)
	{
		boolean ownergroupUserProerty = false;
		if (propDescriptor != null)
		{
			String propName = propDescriptor.getName();
			if (propName.equals("owning_user") || propName.equals("owning_group") || propName.equals("rev_owning_user")
					|| propName.equals("rev_owning_group"))
				ownergroupUserProerty = true;
		}
		return ownergroupUserProerty;
	}

	/**
	 * True only for item_id and bl_item_item_id; a null descriptor gives false.
	 */
	public boolean isItemIDProperty(TCPropertyDescriptor propDescriptor)
	{
		boolean isItemIDProperty = false;
		if (propDescriptor != null)
		{
			String propName = propDescriptor.getName();
			if (propName.equals("item_id") || propName.equals("bl_item_item_id"))
				isItemIDProperty = true;
		}
		return isItemIDProperty;
	}

	protected JButton getSubmitChangesButton()
	{
		return submitChangesButton;
	}

	protected JButton getCancelChangesButton()
	{
		return cancelChangesButton;
	}

	/**
	 * Picks the editor for the first selected component and sets the edit flag from the
	 * descriptor. Owner properties use the shared text field, LOV-attached properties their cached
	 * LOVDisplayer, and the rest a fresh renderer. A JLabel renderer yields null, meaning no
	 * editor is shown.
	 */
	protected JComponent getUIComponent(final TCPropertyDescriptor propertyDescriptor)
	{
		JComponent propertyComponent = null;
		final TCComponent component = (TCComponent) getSelectedComponents()[0];

		setEditFlag(propertyDescriptor.isEnabled());

		try
		{
			final TCProperty property = component.getTCProperty(propertyDescriptor.getName());

			if (isOwningUserGroupProperty(propertyDescriptor))
			{
				propertyComponent = propertyValueTextField;
			}
			else if (propertyDescriptor.hasLOVAttached())
			{
				propertyComponent = getLOVDisplayer(property, propertyDescriptor);
			}
			else
			{
				propRendererCmp = getPropertyRendererComponent(property);
				JComponent renderer = propRendererCmp.getPropertyRenderer();
				if (!(renderer instanceof JLabel))
				{
					propertyComponent = renderer;
					// A text renderer for a type 8 property is swapped for the shared text field
					// and propRendererCmp is cleared, so submitChanges reads the text from that
					// field.
					if (propertyDescriptor.getType() == 8
							&& (propertyComponent instanceof JTextField || propertyComponent instanceof JTextArea))
					{
						propertyComponent = propertyValueTextField;
						propRendererCmp = null;
					}
				}
			}
		}
		catch (final TCException exception)
		{
			// A failure to read the property is logged, and the editor area stays empty.
			propertyComponent = null;
			Logger.getLogger(SmartEditPropertyPanel.class).error(exception.getLocalizedMessage(), exception);
		}

		return propertyComponent;
	}

	/**
	 * 
	 * @param col
	 *            -- TableColumn
	 * @param propertyDescriptor
	 *            -- TCPropertyDescriptor
	 */
	private void updatePanel(TableColumn col, final TCPropertyDescriptor propertyDescriptor)
	{
		// Fills the editor with the first selected row's value: the display value seeds the editor
		// and the real value becomes the LOV baseline. validateFields has already checked that at
		// least one row is selected, so selectedRows[0] exists. When no editor was found, the
		// panel stays empty after validateFields cleared it.
		JComponent propertyComponent = getUIComponent(propertyDescriptor);

		int selectedRows[] = seTreeTable.getSelectedRows();
		final int selectionCount = seTreeTable.getSelectedRowCount();

		int colIdx = col.getModelIndex();
		TableModel model = seTreeTable.getModel();

		Object destinationValue = model.getValueAt(selectedRows[0], colIdx);
		Object appliedObject = null;
		if (model instanceof TreeTableModel)
		{
			appliedObject = ((TreeTableModel) model).getRealValueAt(selectedRows[0], colIdx);
		}
		if (propertyDescriptor.isEnabled())
		{

			equalsButton.setEnabled(true);
		}
		else
		{

			equalsButton.setEnabled(false);
		}

		if (propertyComponent != null)
		{
			if (propertyDescriptor.getType() == 8)
			{
				if (propertyComponent instanceof JTextField)
				{
					String text = null;

					propertyComponent.setEnabled(true);
					// One item id cannot be given to several rows, so with more than one row
					// selected the field shows a message and is disabled.
					if (isItemIDProperty(propertyDescriptor) && selectionCount > 1)
					{
						text = registry.getString("itemID.MESSAGE");
						propertyComponent.setToolTipText(text);
						propertyComponent.setEnabled(false);
					}
					else
					{
						propertyComponent.setEnabled(true);
						text = (String) destinationValue;
					}

					((JTextField) propertyComponent).setText(text);
					// The baseline is recorded only for an enabled field, so cancel never writes
					// the message text back.
					if (propertyComponent.isEnabled())

					{
						valueBeforeSubmit = ((JTextField) propertyComponent).getText();
					}
					propertyRendererPanel.add("unbound.bind", propertyComponent);
				}
				else
				{
					addPropertyRendererComponent(propertyComponent, destinationValue, appliedObject, propertyDescriptor);
				}
			}
			else
			{
				if (isOwningUserGroupProperty(propertyDescriptor)) // Editing
																						// owner,
																						// group
																						// property
				{
					propertyRendererPanel.add("unbound.bind", propertyComponent);
					propertyComponent.setEnabled(false);
					String text = null;
					// Owner columns are shown read-only here; their actual value is changed
					// through the equals button dialog.
					if (selectionCount == 1)
					{
						text = (String) seTreeTable.getModel().getValueAt(selectedRows[0], colIdx);

					}
					else
					{
						text = registry.getString("owningUserGroup.MESSAGE");
						propertyComponent.setToolTipText(text);
					}

					((JTextField) propertyComponent).setText(text);
				}
				else
				{
					addPropertyRendererComponent(propertyComponent, destinationValue, appliedObject, propertyDescriptor);
					// Other property types get no equals dialog.
					equalsButton.setEnabled(false);
				}
			}

			// LOV editors submit through their own change listener, so the buttons are hidden for
			// them; other editors show the buttons only when the property is editable.
			final boolean visible = propertyComponent instanceof LOVDisplayer ? false : m_bEditable;

			submitChangesButton.setVisible(visible);
			cancelChangesButton.setVisible(visible);
			propertyComponent.requestFocus();
		}
	}

	/**
	 * Enables the submit/cancel buttons if the current editor component is enabled.
	 */
	public void updateSubmitCancelButtonVisibility()
	{
		// Called later on the event thread when a PropertyUpdate event arrives; it follows the
		// enabled state of the editor currently at index 0, and with no editor both buttons are
		// disabled.
		final int componentCount = propertyRendererPanel.getComponentCount();
		boolean enabled = false;
		if (componentCount > 0)
		{
			enabled = propertyRendererPanel.getComponent(0).isEnabled();
		}
		submitChangesButton.setEnabled(enabled);
		cancelChangesButton.setEnabled(enabled);
	}

	private void addPropertyRendererComponent(JComponent renderer, Object firstValue, Object actual,
			TCPropertyDescriptor propDescriptor)
	{
		// For an LOV the baseline is the real value; when that is an array, the display text is
		// split so "red,blue" becomes ["red", "blue"]. Array LOVs get the unbound constraint to
		// take the full width of the row. For a renderer, the baseline is read before setUIFValue,
		// so it holds the value the renderer had before the table's value was shown.
		String constraint = "left.bind.left.center";
		if (renderer instanceof LOVDisplayer)
		{
			LOVDisplayer lov = (LOVDisplayer) renderer;
			valueBeforeSubmit = actual;
			if (valueBeforeSubmit instanceof Object[] && firstValue != null)
			{
				firstValue = firstValue.toString().split(MULTIPLE_SELECTION_DELIMITER);
			}
			lov.setSelectedValue(valueBeforeSubmit, firstValue);
			if (propDescriptor.isArray())
			{
				constraint = "unbound.bind";
			}
		}
		else
		{
			valueBeforeSubmit = propRendererCmp.getEditableValue(false);
			propRendererCmp.setUIFValue(firstValue);
		}
		// The shared handler enables the buttons once the editor gains focus.
		renderer.addFocusListener(eventHandler);
		renderer.setEnabled(m_bEditable);
		propertyRendererPanel.add(constraint, renderer);
	}

	/**
	 * Reads the new value from the renderer if there is one, else from the shared text field, else
	 * from an LOV displayer, which also gives the display value. Without a display value, an array
	 * is joined with commas and anything else is used as is. The value goes to the selected rows
	 * first, then to pending dependent and multi-column LOV properties, and finally both buttons
	 * are disabled. Nothing happens when the editor area is empty.
	 */
	private void submitChanges()
	{
		if (propertyRendererPanel.getComponentCount() > 0)
		{
			Component comp = propertyRendererPanel.getComponent(0);

			Object newValue = null;
			Object displayValue = null;
			if (propRendererCmp != null)
			{
				newValue = propRendererCmp.getEditableValue(false);
			}
			else if (comp instanceof JTextField)
			{
				// A text field reaches this branch only when propRendererCmp is null, which in
				// getUIComponent happens only for the shared field.
				newValue = propertyValueTextField.getText();
			}
			else if (comp instanceof LOVDisplayer)
			{
				newValue = ((LOVDisplayer) comp).getSelectedValue();
				displayValue = ((LOVDisplayer) comp).getSelectedDisplayValue();
			}

			if (displayValue == null && newValue != null)
			{
				if (newValue instanceof Object[])
				{
					displayValue = Utilities.getStringForArray(Utilities.getArray(newValue), MULTIPLE_SELECTION_DELIMITER);
				}
				else
				{
					displayValue = newValue;
				}
			}

			updateProperties(newValue, displayValue);

			// Update the dependent values after the update properties is done.
			if (!m_depPropValues.isEmpty())
			{
				updateDependentProperties();
			}

			if (propRendererCmp != null
					&& (Object) propRendererCmp.getPropertyRenderer() instanceof MultiColumnLOVPopupButton)
			{
				updateInterdependentProperties(propRendererCmp, newValue);
			}
			submitChangesButton.setEnabled(false);
			cancelChangesButton.setEnabled(false);
		}
	}

	/**
	 * Only a change named after this object's runtime class, for example "class
	 * ...SmartEditPropertyPanel", submits the edit; all other property changes are ignored.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		String eventClassName = event.getPropertyName();
		if (eventClassName.equals(getClass().toString()))
		{
			submitChanges();
		}
	}

	/**
	 * One shared instance listens on the shared text field and on every editor added by
	 * addPropertyRendererComponent. Typing, Enter and focus all bring the submit and cancel
	 * buttons in line with whether the editor can be edited.
	 */
	private class EventHandler extends KeyAdapter implements ActionListener, FocusListener
	{
		public EventHandler()
		{
		}

		@Override
		public void focusGained(FocusEvent fe)
		{
			boolean enableButton = false;
			if (propertyRendererPanel.getComponentCount() > 0)
			{
				final Component comp = propertyRendererPanel.getComponent(0);
				// A read-only property shown in a text field gets the not-checked-out message and
				// stays disabled, which keeps both buttons disabled.
				if (comp instanceof JTextField && !m_bEditable)
				{
					comp.setEnabled(m_bEditable);
					((JTextField) comp).setText(registry.getString("notCheckedout.MESSAGE"));
					propertyRendererPanel.add("unbound.bind", comp);
				}
				enableButton = comp.isEnabled();
			}

			submitChangesButton.setEnabled(enableButton);
			cancelChangesButton.setEnabled(enableButton);
		}

		@Override
		public void focusLost(FocusEvent fe)
		{
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			boolean enableButton = false;
			// This checks the shared text field rather than the event source.
			if (propertyValueTextField.isEnabled())
			{
				enableButton = true;
			}
			submitChangesButton.setEnabled(enableButton);
			cancelChangesButton.setEnabled(enableButton);
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Enter submits, but only if the submit button is enabled, and then hands focus
				// back to the table.
				submitChangesButton.doClick();
				seTreeTable.requestFocus();
			}
			else
			{
				boolean enableButton = false;
				if (propertyValueTextField.isEnabled())
				{
					enableButton = true;
				}
				submitChangesButton.setEnabled(enableButton);
				cancelChangesButton.setEnabled(enableButton);
			}
		}
	}

	/**
	 * Sets the edit flag. This will indicate the property panel whether to enable the component or not. Usually the
	 * flag is set to true if the component can be edited.
	 * 
	 * @param editEnable
	 *            the m_bEditable to set
	 */
	public void setEditFlag(Boolean editEnable)
	{
		// editEnable is unboxed here, so a null argument throws NullPointerException.
		this.m_bEditable = editEnable;
	}

	/**
	 * If event is triggered from the LOV Displayer then update/set the depend property values
	 * 
	 * @param event
	 *            The Eclipse Event which is passed.
	 */
	@Override
	public void handleEvent(Event event)
	{
		/*
		 * Registering to this event helps us to listen the change in values for depend property from dynamic LOV.
		 */
		if ("com/teamcenter/rac/common/dynamiclov/valueChanged".equals(event.getTopic()))
		{
			// Handles only the two topics registered in the constructor. A dynamic LOV change is
			// applied only when its formIdentifier is this panel, which was passed to every
			// LOVDisplayer it creates; the changed values are merged into the pending map and
			// applied right away to the selected rows.
			Object formIdentifier = event.getProperty("formIdentifier");
			if (equals(formIdentifier))
			{
				Map<String, LOVPropertyValue> lovPropValueMap = (Map<String, LOVPropertyValue>) event.getProperty("modifiedPropertyValueMap");

				for (Map.Entry<String, LOVPropertyValue> propLOVValue : lovPropValueMap.entrySet())
				{
					m_depPropValues.put(propLOVValue.getKey(), propLOVValue.getValue());
				}
				updateDependentProperties();
			}
		}
		/*
		 * Registering to this event helps us to listen the LOV Selection change for dropdown LOV.
		 */
		else if ("com/teamcenter/rac/PropertyRender/PropertyUpdate".equals(event.getTopic()))
		{
			// The button update is queued on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					updateSubmitCancelButtonVisibility();
				}
			});
		}
		else
		{
			// Any other topic is rejected, since only the two topics above are registered.
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}
	}

	/**
	 * Unregisters the event handler once; nulling the handle makes a second call skip it. Every
	 * cached LOV displayer is then closed.
	 */
	@Override
	public void closeSignaled()
	{
		if (m_serviceReg != null)
		{
			ClientEventDispatcher.removeEventHandler(m_serviceReg);
			m_serviceReg = null;
		}

		for (Map.Entry<String, LOVDisplayer> propLOVDispEntry : m_propertyLOVDisplayerMap.entrySet())
		{
			propLOVDispEntry.getValue().closeSignaled();
		}

	}

	/**
	 * Asks the perspective service whether the current perspective supports data integrity, and
	 * returns false when no such service is available.
	 */
	@Override
	public boolean isDataIntegritySupported()
	{
		IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
				Activator.getDefault(), IPerspectiveDefService.class);
		if (perspectiveDefService != null)
		{
			String perspectiveDefId = PlatformHelper.getCurrentPerspective().getId();
			return perspectiveDefService.isDataIntegritySupportedByPerspective(perspectiveDefId);
		}
		return false;
	}

	/**
	 * Returns null when the active table has no selected nodes and an empty map when the first
	 * selected row has no modified properties. Otherwise each modified property of that row is
	 * marshalled to strings by its descriptor's type and array flag, and properties that give no
	 * strings are left out.
	 */
	public HashMap<String, String[]> getPropertiesMap(TCComponentType compType)
	{
		HashMap<String, String[]> modifiedPropertiesMap = new HashMap<String, String[]>();
		if (seTreeTable != null)
		{
			TreeTableNode[] selectedNodes = seTreeTable.getSelectedNodes();
			if (selectedNodes == null || selectedNodes.length <= 0)
				return null;

			int nRow = seTreeTable.getSelectedRow();
			TCComponent tcComp = seTreeTable.getComponentForRow(nRow);
			TCProperty[] modifiedProperties = seTreeTable.getModifiedProperties(tcComp, false);
			if (modifiedProperties == null || modifiedProperties.length <= 0)
				return modifiedPropertiesMap;

			for (TCProperty prop : modifiedProperties)
			{
				TCPropertyDescriptor descriptor = prop.getDescriptor();
				String[] propValue = SoaUtil.marshalValues(descriptor.getType(), descriptor.isArray(),
						prop.getPropertyValue());
				if (propValue != null && propValue.length > 0)
					modifiedPropertiesMap.put(descriptor.getName(), propValue);
			}
		}

		return modifiedPropertiesMap;
	}

}
