/*
 * Builds a Swing tab that lists connection point definitions (CPDs) for a class and lets the user
 * map class attributes to mapped attributes between two tables. Every button, the two listening
 * tables, mode changes and class selections are wired to one CPDController through EventController
 * objects, each tagged with a command key. The constructor only creates the CPD controller and a
 * mode listener. The tables, buttons and class-selection listener are built lazily in
 * initialize(), which stateChanged runs the first time this panel becomes the selected tab.
 * invokeCommand turns administration commands into controller calls and hierarchy mode changes,
 * then reports whether editing is allowed.
 */
package com.teamcenter.rac.classification.icadmin.hierarchy.gcscpd;

import com.teamcenter.rac.classification.common.AbstractG4MPanel;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyContext;
import com.teamcenter.rac.classification.icadmin.hierarchy.ICAHierarchyDetails;
import com.teamcenter.rac.classification.icadmin.hierarchy.commands.ICAHierarchySaveCommand;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.GCSCPDException;
import com.teamcenter.rac.kernel.ics.GCSService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * GCS Connection Point Definition Tab UI.
 */
@SuppressWarnings("serial")
public class GCSCPDPanel extends AbstractG4MPanel implements ChangeListener {
	/**
	 * Static, so all panel instances share one service; getGCSService creates it from the first
	 * caller's session, and later panels reuse it even if their session differs.
	 */
	protected static GCSService m_GCSService;
	/**
	 * Static and shared; getCTController builds it from whatever m_GCSService holds at that
	 * moment, so getGCSService must run first or the controller receives null.
	 */
	protected static CTController m_CTController;
	/**
	 * Set only at the end of initialize(); stateChanged checks it so the display and the
	 * class-select listener are built once.
	 */
	protected boolean m_isInitialized = false;
	
	private JPanel m_ConnectionPointDefinitionsPanel;
	private JPanel m_ConnectionPointDefinitionsButtonPanel;
	private JPanel m_AttributeMappingPanel;
	private JPanel m_MappedAttributesPanel;
	private JPanel m_AttributeMappingButtonPanel;
	private JPanel m_ClassAttributesPanel;
	JButton m_AddConnectionPointDefinitionButton;
	JButton m_RemoveConnectionPointDefinitionButton;
	JButton m_updateCpsForCpdButton;
	JButton m_updateCpsForClassButton;
	JButton m_cpdReportForClassButton;
	JButton m_AddAttributeMappingButton;
	JButton m_AutomaticAttributeMappingButton;
	JButton m_RemoveAttributeMappingButton;
	private JTable m_MappedAttributesTable;
	private JTable m_ClassAttributesTable;
	private JTable m_ConnectionPointDefinitionsTable;
	/**
	 * Created lazily by getCPDController; the constructor creates it first because table models,
	 * event controllers and icon buttons all dereference it.
	 */
	private CPDController m_CPDController;
	protected PropertiesController m_PropertiesController;
	protected ICAHierarchyContext m_hierarchyContext;
	private ICAHierarchySaveCommand m_saveCommand;
	private static final Logger logger = Logger.getLogger(GCSCPDPanel.class);
	static {
		// Raises the logger to DEBUG when the "GCS" debug flag is on; it never lowers a level
		// already in effect.
		if (Debug.isOn("GCS")) {
			if (!logger.isDebugEnabled()) {
				logger.setLevel(Level.DEBUG);
			}
		}
	}

	/**
	 * Construct the panel.
	 * 
	 * @param context
	 *            G4M Context
	 */
	public GCSCPDPanel(ICAdminContext context) {
		super(context);		
		logger.debug("GCSCPDPanel.GCSCPDPanel( " + context + " )");
		// Must precede the EventController below, which would otherwise be given a null
		// controller.
		getCPDController();
		m_hierarchyContext = ((ICAdminContext) getG4MContext()).getHierarchyContext();
		// Registered in the constructor, unlike the class-select listener, so mode changes reach
		// the controller even before the tab has been shown.
		EventController ctr2 = new EventController(m_CPDController, m_hierarchyContext, "Mode.change");
		m_context.addG4MModeListener(ctr2);

	}

	/**
	 * Initializes services, controllers and the display on first use.
	 */
	protected void initialize() {
		logger.debug("GCSCPDPanel.initialize()");
		// The GCS service is created before the CT controller because getCTController passes the
		// static service field directly.
		getGCSService();
		getCTController();
		getPropertiesController();
		// A failure while building the display is shown and logged, but initialization carries on,
		// so the listener is still added and the flag still set; the display is not rebuilt on
		// later selections.
		try {
			initializeDisplay();
		} catch (Exception e) {
			MessageBox.post(e);
			logger.error(e.getClass().getName(), e);
		}
		m_hierarchyContext = ((ICAdminContext) getG4MContext()).getHierarchyContext();
		// Event listener for class selection in hierarchy tree:
		EventController ctr1 = new EventController(m_CPDController, m_hierarchyContext, "Class.select");
		// Only this call adds the class-select listener, and m_isInitialized keeps it from being
		// added twice.
		m_hierarchyContext.addG4MViewListener(ctr1);
		m_isInitialized = true;
	}


	/**
	 * Getter for the CPDs table.
	 * 
	 * @return CPD table
	 */
	public JTable getConnectionPointDefinitionsTable() {
		logger.debug("GCSCPDPanel.getConnectionPointDefinitionsTable()");
		return m_ConnectionPointDefinitionsTable;
	}


	/**
	 * Getter for the mapped attributes table.
	 * 
	 * @return Mapped attribute table
	 */
	public JTable getMappedAttributesTable() {
		logger.debug("GCSCPDPanel.getMappedAttributesTable()");
		return m_MappedAttributesTable;
	}


	/**
	 * Getter for the class attributes table (all attributes of the class).
	 * 
	 * @return Attribute table
	 */
	public JTable getClassAttributesTable() {
		logger.debug("GCSCPDPanel.getClassAttributesTable()");
		return m_ClassAttributesTable;
	}

	/**
	 * Create panel, all sub-components and set layout.
	 */
	protected void initializeDisplay() throws Exception {
		logger.debug("GCSCPDPanel.initializeDisplay()");
		// Two-pixel gap between the CPD panel and the attribute-mapping panel.
		int strutDim = 2;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		createConnectionPointDefinitionsPanel();
		createAttributeMappingPanel();
		// Glue above and below lets spare vertical space collect outside the two framed panels
		// instead of between them.
		add(Box.createVerticalGlue());
		add(m_ConnectionPointDefinitionsPanel);
		add(Box.createVerticalStrut(strutDim));
		add(m_AttributeMappingPanel);
		add(Box.createVerticalGlue());
		// Called after all tables and buttons exist, so the controller can act on the current mode
		// with every widget it refers to in place.
		m_CPDController.modeChanged();
	}


	/**
	 * Create the CPD panel and all its content.
	 */
	void createConnectionPointDefinitionsPanel() {
		logger.debug("GCSCPDPanel.createConnectionPointDefinitionsPanel()");
		m_ConnectionPointDefinitionsPanel = createFramedPanel("ConnectionPointDefinitions");
		// The table and buttons must be created before the scroll pane is built and before
		// listeners are attached, since those fields are still null until then.
		createConnectionPointDefinitionsTable();
		createConnectionPointDefinitionsButtonPanel();
		JScrollPane scrollPane = new JScrollPane(getConnectionPointDefinitionsTable());
		m_ConnectionPointDefinitionsPanel.add(scrollPane, BorderLayout.CENTER);
		m_ConnectionPointDefinitionsPanel.add(m_ConnectionPointDefinitionsButtonPanel, BorderLayout.SOUTH);
		// Event handling:
		ListSelectionModel lsm = getConnectionPointDefinitionsTable().getSelectionModel();
		EventController ctr0;
		// Each EventController holds the controller, the source component and a command key; the
		// key names the action for the controller.
		ctr0 = new EventController(m_CPDController, getConnectionPointDefinitionsTable(), "CPD.select");
		lsm.addListSelectionListener(ctr0);

		EventController ctr1;
		ctr1 = new EventController(m_CPDController, m_AddConnectionPointDefinitionButton, "CPD.add");
		m_AddConnectionPointDefinitionButton.addActionListener(ctr1);

		EventController ctr2;
		ctr2 = new EventController(m_CPDController, m_RemoveConnectionPointDefinitionButton, "CPD.remove");
		m_RemoveConnectionPointDefinitionButton.addActionListener(ctr2);

		EventController ctr3;
		ctr3 = new EventController(m_CPDController, m_updateCpsForCpdButton, "CPD.updateCpsForCpd");
		m_updateCpsForCpdButton.addActionListener(ctr3);

		EventController ctr4;
		ctr4 = new EventController(m_CPDController, m_updateCpsForClassButton, "CPD.updateCpsForClass");
		m_updateCpsForClassButton.addActionListener(ctr4);

		EventController ctr5;
		ctr5 = new EventController(m_CPDController, m_cpdReportForClassButton, "CPD.cpdReportForClass");
		m_cpdReportForClassButton.addActionListener(ctr5);

	}


	/**
	 * Create attribute mapping panel and all its content.
	 */
	void createAttributeMappingPanel() {
		logger.debug("GCSCPDPanel.createAttributeMappingPanel()");
		int strutDim = 2;
		// Created in one order but added left to right as class attributes, buttons, then mapped
		// attributes, with 2-pixel struts between them.
		m_AttributeMappingPanel = createHorizontalBoxPanel("AttributeMapping");
		createMappedAttributesPanel();
		createAttributeMappingButtonPanel();
		createClassAttributesPanel();
		// Horizontal glue on both ends centers the three columns when the frame is wider than
		// their preferred widths.
		m_AttributeMappingPanel.add(Box.createHorizontalGlue());
		m_AttributeMappingPanel.add(m_ClassAttributesPanel);
		m_AttributeMappingPanel.add(Box.createHorizontalStrut(strutDim));
		m_AttributeMappingPanel.add(m_AttributeMappingButtonPanel);
		m_AttributeMappingPanel.add(Box.createHorizontalStrut(strutDim));
		m_AttributeMappingPanel.add(m_MappedAttributesPanel);
		m_AttributeMappingPanel.add(Box.createHorizontalGlue());
	}

	/**
	 * Create Connection Point Definition table.
	 */
	void createConnectionPointDefinitionsTable() {
		logger.debug("GCSCPDPanel.createConnectionPointDefinitionsTable()");
		m_ConnectionPointDefinitionsTable = new CPDTable(m_CPDController);
	}


	/**
	 * Create button panel for the buttons below the CPD table
	 */
	void createConnectionPointDefinitionsButtonPanel() {
		logger.debug("GCSCPDPanel.createConnectionPointDefinitionsButtonPanel()");
		// LEADING alignment packs the five buttons from the start edge, wrapping as the panel
		// narrows.
		m_ConnectionPointDefinitionsButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		m_AddConnectionPointDefinitionButton = new JButton(getPropertiesController().getTitle("AddConnectionPointDefinition"));
		m_AddConnectionPointDefinitionButton.setToolTipText(getPropertiesController().getTip("AddConnectionPointDefinition"));
		m_RemoveConnectionPointDefinitionButton = new JButton(getPropertiesController().getTitle("RemoveConnectionPointDefinition"));
		m_RemoveConnectionPointDefinitionButton.setToolTipText(getPropertiesController().getTip("RemoveConnectionPointDefinition"));
		// The three update and report buttons show only an icon; their label survives only as a
		// tooltip.
		m_updateCpsForCpdButton = createIconButton("UpdateCpsForCpd");
		m_updateCpsForClassButton = createIconButton("UpdateCpsForClass");
		m_cpdReportForClassButton = createIconButton("CpdReportForClass");

		m_ConnectionPointDefinitionsButtonPanel.add(m_AddConnectionPointDefinitionButton);
		m_ConnectionPointDefinitionsButtonPanel.add(m_RemoveConnectionPointDefinitionButton);
		m_ConnectionPointDefinitionsButtonPanel.add(m_updateCpsForCpdButton);
		m_ConnectionPointDefinitionsButtonPanel.add(m_updateCpsForClassButton);
		m_ConnectionPointDefinitionsButtonPanel.add(m_cpdReportForClassButton);

	}


	/**
	 * Create the panel containing the mapped attributes table. Construct the table in the side effect.
	 */
	void createMappedAttributesPanel() {
		logger.debug("GCSCPDPanel.createMappedAttributesPanel()");
		m_MappedAttributesPanel = createBorderLayoutPanel();
		JLabel mappedAttributesLabel = new JLabel(getPropertiesController().getTitle("MappedAttributes"));
		createMappedAttributesTable();
		JScrollPane mappedAttributesTablePane = new JScrollPane(m_MappedAttributesTable);
		m_MappedAttributesPanel.add(mappedAttributesLabel, BorderLayout.NORTH);
		m_MappedAttributesPanel.add(mappedAttributesTablePane, BorderLayout.CENTER);

	}


	/**
	 * Create the button panel between the class attributes table and the mapped attributes table.
	 */
	void createAttributeMappingButtonPanel() {
		logger.debug("GCSCPDPanel.createAttributeMappingButtonPanel()");
		m_AttributeMappingButtonPanel = new JPanel();
		m_AttributeMappingButtonPanel.setLayout(new BoxLayout(m_AttributeMappingButtonPanel, BoxLayout.Y_AXIS));

		m_AddAttributeMappingButton = new JButton(getPropertiesController().getTitle("AddAttributeMappingButton"));
		m_AddAttributeMappingButton.setToolTipText(getPropertiesController().getTip("AddAttributeMappingButton"));
		m_AutomaticAttributeMappingButton = new JButton(getPropertiesController().getTitle("AutomaticAttributeMappingButton"));
		m_AutomaticAttributeMappingButton.setToolTipText(getPropertiesController().getTip("AutomaticAttributeMappingButton"));
		m_RemoveAttributeMappingButton = new JButton(getPropertiesController().getTitle("RemoveAttributeMappingButton"));
		m_RemoveAttributeMappingButton.setToolTipText(getPropertiesController().getTip("RemoveAttributeMappingButton"));
		m_AddAttributeMappingButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_AutomaticAttributeMappingButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		m_RemoveAttributeMappingButton.setAlignmentX(Component.CENTER_ALIGNMENT);

		// Event handling:
		EventController ctr1;
		ctr1 = new EventController(m_CPDController, m_AddAttributeMappingButton, "Mapping.add");
		m_AddAttributeMappingButton.addActionListener(ctr1);

		EventController ctr2;
		ctr2 = new EventController(m_CPDController, m_AutomaticAttributeMappingButton, "Mapping.auto");
		m_AutomaticAttributeMappingButton.addActionListener(ctr2);

		EventController ctr3;
		ctr3 = new EventController(m_CPDController, m_RemoveAttributeMappingButton, "Mapping.remove");
		m_RemoveAttributeMappingButton.addActionListener(ctr3);
		// Widths are equalized only after all three buttons have text, so their preferred sizes
		// include the labels.
		JComponent[] jcarr = { m_AddAttributeMappingButton, m_AutomaticAttributeMappingButton, m_RemoveAttributeMappingButton };
		makeSameWidth(jcarr);
		int strutDim = 2;
		// Glue above and below keeps the button stack vertically centered between the two tables.
		m_AttributeMappingButtonPanel.add(Box.createVerticalGlue());
		m_AttributeMappingButtonPanel.add(m_AddAttributeMappingButton);
		m_AttributeMappingButtonPanel.add(Box.createVerticalStrut(strutDim));
		m_AttributeMappingButtonPanel.add(m_AutomaticAttributeMappingButton);
		m_AttributeMappingButtonPanel.add(Box.createVerticalStrut(strutDim));
		m_AttributeMappingButtonPanel.add(m_RemoveAttributeMappingButton);
		m_AttributeMappingButtonPanel.add(Box.createVerticalGlue());

	}


	/**
	 * Create panel containing class attributes table.
	 */
	void createClassAttributesPanel() {
		logger.debug("GCSCPDPanel.createClassAttributesPanel()");
		m_ClassAttributesPanel = createBorderLayoutPanel();
		JLabel classAttributesLabel = new JLabel(getPropertiesController().getTitle("ClassAttributes"));
		createClassAttributesTable();
		JScrollPane classAttributesTablePane = new JScrollPane(getClassAttributesTable());
		m_ClassAttributesPanel.add(classAttributesLabel, BorderLayout.NORTH);
		m_ClassAttributesPanel.add(classAttributesTablePane, BorderLayout.CENTER);

	}


	/**
	 * Create table displaying mapped attributes.
	 */
	void createMappedAttributesTable() {
		logger.debug("GCSCPDPanel.createMappedAttributesTable()");
		// The model receives the controller to draw its rows; unlike the class attributes table,
		// this table also reports selection changes as "Mapping.select".
		m_MappedAttributesTable = new JTable(new MappedAttributesTableModel(getCPDController()));
		getMappedAttributesTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With auto-resize off, columns keep their own widths and a wider table scrolls
		// horizontally inside the 300 by 150 viewport.
		getMappedAttributesTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getMappedAttributesTable().setPreferredScrollableViewportSize(new Dimension(300, 150));
		EventController ctr0;
		ctr0 = new EventController(m_CPDController, m_MappedAttributesTable, "Mapping.select");
		getMappedAttributesTable().getSelectionModel().addListSelectionListener(ctr0);
	}

	/**
	 * Create the table displaying all class attributes.
	 */
	void createClassAttributesTable() {
		logger.debug("GCSCPDPanel.createClassAttributesTable()");
		m_ClassAttributesTable = new JTable(new ClassAttributesTableModel(getCPDController()));
		getClassAttributesTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getClassAttributesTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		getClassAttributesTable().setPreferredScrollableViewportSize(new Dimension(300, 150));
	}


	/**
	 * Create panel with border layout manager.
	 * 
	 * @return Empty panel
	 */
	JPanel createBorderLayoutPanel() {
		logger.debug("GCSCPDPanel.createBorderLayoutPanel()");
		JPanel pnl = new JPanel(new BorderLayout());
		return pnl;
	}


	/**
	 * Create panel with border layout and an outer etched frame.
	 * 
	 * @param key
	 *            Key for title and tool tips
	 * @return Framed panel
	 */
	JPanel createFramedPanel(String key) {
		logger.debug("GCSCPDPanel.createFramedPanel( " + key + " )");
		JPanel pnl = createBorderLayoutPanel();
		// The frame title is looked up by key through the properties controller, which this call
		// creates if needed.
		pnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), getPropertiesController().getTitle(key)));
		return pnl;
	}


	/**
	 * Create panel with horizontal BoxLayout and an outer etched frame.
	 * 
	 * @param key
	 *            Key for title and tool tips
	 * @return Framed panel
	 */
	JPanel createHorizontalBoxPanel(String key) {
		logger.debug("GCSCPDPanel.createFramedPanel( " + key + " )");
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));
		pnl.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), getPropertiesController().getTitle(key)));
		return pnl;
	}


	/**
	 * Create a button with an icon. Use the key to get an icon from the controller. Use the key to get a tool tip.
	 * 
	 * @param key
	 *            For the icon and the tool tip
	 * @return Button with icon and tool tip
	 */
	JButton createIconButton(String key) {
		logger.debug("GCSCPDPanel.createIconButton( " + key + " )");
		// The title is set, then cleared at the end, so the finished button shows only the icon
		// and the tooltip still gives its label.
		JButton b = new JButton(getPropertiesController().getTitle(key));
		// Reads the field directly, so m_CPDController must already exist, which the constructor
		// ensures.
		b.setIcon(m_CPDController.getIcon(key));
		b.setToolTipText(getPropertiesController().getTip(key));
		b.setText(null);
		return b;
	}


	/**
	 * All components get the (maximum) preferred width of all of them. Used for buttons
	 * 
	 * @param jcomps
	 *            Array of comps that shall have the same maximum preferred width.
	 */
	public void makeSameWidth(JComponent[] jcomps) {
		logger.debug("GCSCPDPanel.makeSameWidth");
		// Two passes: the first finds the widest preferred width, the second gives each component
		// that width with its own height. Example: widths 80, 120 and 95 all become 120.
		int h = 0;
		int w = 0;
		int w0 = 0;
		for (int i = 0; i < jcomps.length; i++) {
			w0 = jcomps[i].getPreferredSize().width;
			if (w0 > w) {
				w = w0;
			}
		}
		Dimension is = null;
		for (int i = 0; i < jcomps.length; i++) {
			h = jcomps[i].getPreferredSize().height;
			is = new Dimension(w, h);
			// Minimum, preferred and maximum are all set to the same size so BoxLayout neither
			// stretches nor shrinks the buttons. For an empty array, w stays 0 and nothing
			// changes.
			jcomps[i].setMinimumSize(is);
			jcomps[i].setPreferredSize(is);
			jcomps[i].setMaximumSize(is);
		}

	}


	/**
	 * Tabbed pane listener's method.
	 */
	public void stateChanged(ChangeEvent changeEvent) {
		logger.debug("GCSCPDPanel.stateChanged( " + changeEvent + " )");
		// The cast assumes the listener is attached only to a JTabbedPane; any other event source
		// would throw ClassCastException.
		JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
		Component selectedComponent = sourceTabbedPane.getSelectedComponent();
		// Events for other tabs are ignored; the lazy build and the refresh run only when this
		// panel is the one selected.
		if (selectedComponent != this) {
			return;
		}
		if (!m_isInitialized) {
			initialize();
		}
		// Runs on every selection of this tab, not only the first, so the controller reloads for
		// the class chosen while the tab was hidden.
		m_CPDController.classChanged();
	}


	/**
	 * Execute commands if this panel is active:
	 * 
	 * @param cmd
	 *            Command string
	 * @param id
	 *            Optional parameter for Classification Administration Popup menu
	 * @return true if edit or create mode is active
	 */
	public boolean invokeCommand(String cmd, String id) {
		logger.debug("GCSCPDPanel.invokeCommand( " + cmd + ", " + id + " )");
		// A missing command is logged but not rejected. Null then skips every branch, while an
		// empty string falls through to the unknown-command branch and is logged again.
		if (cmd == null || cmd.length() == 0) {
			logger.error("invokeCommand()" + getPropertiesController().getMessage("ErrorMissingCommandName") + getPropertiesController().getTitle("Panel"));
		}
		// Captured before the command runs, so the branches act on the mode as it was; the return
		// statements query it again after the change.
		boolean isEditOrCreate = m_CPDController.isEditAllowed();
		logger.debug("Mode: " + m_context.getMode());
		try {
			if (cmd != null) {
				if (cmd.equals("Save")) {
					// Mode 4: edit
					if (getG4MContext().getMode() == 4) {
						Registry reg = getG4MContext().getRegistry();
						// The confirm text and title come from the registry, with the given
						// strings as defaults. Anything but YES leaves data and mode unchanged.
						if (JOptionPane.showConfirmDialog(null,
								reg.getString("icsGCSSaveCPDConfirm.NAME", "!!!Do you really want to save the GCS connection point definitions for the selected class?\n"
										+ "This operation creates items and GCS connection points for all instances in the selected class.\n"
										+ "It may take longer depending on the amount of data to be created/updated."),
								reg.getString("icsGCSSaveConfirm.TITLE", "!!!Save Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							// Mapped attributes, then CPDs, are saved, then removals are applied.
							// An exception in any step skips the remaining steps and the switch to
							// mode 2, and is handled by the catch below.
							m_CPDController.saveMappedAttributes();
							m_CPDController.saveCPDs();
							m_CPDController.removeCPDs();
							m_hierarchyContext.setMode(2);
						}
					// Mode 8: create
					} else if (getG4MContext().getMode() == 8) {
						// One save command is created lazily and reused for every later
						// create-mode save from this panel.
						if (m_saveCommand == null) {
							m_saveCommand = new ICAHierarchySaveCommand(m_hierarchyContext);
						}
						// Deferred with invokeLater so the modal save runs after the current
						// event; its exceptions are posted there and never reach this method's
						// catch block.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								try {
									m_saveCommand.executeModal();
								} catch (Exception ee) {
									MessageBox.post(ee);
								}
							}
						});
					}
				} else if (cmd.equals("Remove")) {
					// Only acts in edit or create mode; removes all CPDs at once and then sets
					// mode 2.
					if (isEditOrCreate) {
						m_CPDController.removeAllCPDs();
						m_hierarchyContext.setMode(2);
					}
				} else if (cmd.equals("Edit")) {
					if (!isEditOrCreate) {
						m_hierarchyContext.setMode(4);
					}
				} else if (cmd.equals("Create")) {
					if (!isEditOrCreate) {
						m_hierarchyContext.setMode(8);
					}
				} else if (cmd.equals("Cancel")) {
					if (isEditOrCreate) {
						// Reloads the CPDs and sets mode 2, then clears the pending-removal list
						// so discarded removals are not applied by a later save.
						m_CPDController.loadCPDs();
						m_hierarchyContext.setMode(2);
						m_CPDController.clearRemovedCPDs();
					}
				} else if (cmd.equals("SaveAs") || cmd.equals("AddGroup") || cmd.equals("AddClass") || cmd.equals("AddAttribute") || cmd.equals("AddSubclass") || cmd.equals("AddView")
						|| cmd.equals("AddImage") || cmd.equals("AddIcon") || cmd.equals("CopyAndPaste") || cmd.equals("CutAndPaste") || cmd.equals("RemoveIcon") || cmd.equals("RemoveImage")) {
					// Do nothing...
					logger.debug("commandName: " + cmd + " Do nothing...");
				} else if (cmd.equals("Prepare2Save")) {
					// Only in create mode, the active details UI copies its state into the context
					// before saving; a null UI is skipped.
					if (getG4MContext().getMode() == 8) {
						ICAHierarchyDetails details = m_hierarchyContext.getActiveUI();
						if (details != null) {
							details.updateContext();
						}
					}
				} else {
					// Any other command is logged as unknown, and the method still returns the
					// current edit state.
					logger.error("invokeCommand()" + getPropertiesController().getMessage("ErrorUnknownCommandName") + " " + cmd + getPropertiesController().getTitle("Panel"));
				}
			}
		} catch (Exception e) {
			String errorText = e.getMessage();
			// A GCSCPDException, or any exception whose message starts with that name, returns
			// without a message box. Any other exception is posted and logged before the final
			// return.
			if ((e instanceof GCSCPDException)) {
				return m_CPDController.isEditAllowed();
			} else {
				if (errorText != null && errorText.startsWith("GCSCPDException")) {
					return m_CPDController.isEditAllowed();
				} else {
					MessageBox.post(e);
					logger.error(e.getClass().getName(), e);
				}
			}
		}
		return m_CPDController.isEditAllowed();
	}


	/**
	 * Get or create link to GCS.
	 * 
	 * @return The GCS server
	 */
	public GCSService getGCSService() {
		logger.debug("GCSCPDPanel.getGCSService()");
		// Created once with the "ICA" name and the context session, then cached in the static
		// field for every instance.
		if (m_GCSService == null) {
			TCSession session = getG4MContext().getSession();
			m_GCSService = new GCSService("ICA", session);
		}
		return m_GCSService;
	}


	public CTController getCTController() {
		logger.debug("GCSCPDPanel.getCTController()");
		if (m_CTController == null) {
			// Built with the static field as it stands, not through getGCSService, so the result
			// depends on initialize() calling getGCSService first.
			m_CTController = new CTController(m_GCSService);
		}
		return m_CTController;
	}


	public CPDController getCPDController() {
		logger.debug("GCSCPDPanel.getCPDController()");
		if (m_CPDController == null) {
			// The controller receives this panel, so it can call back into the panel's getters,
			// such as the table accessors.
			m_CPDController = new CPDController(this);
		}
		return m_CPDController;
	}


	public PropertiesController getPropertiesController() {
		logger.debug("GCSCPDPanel.getPropertiesController()");
		if (m_PropertiesController == null) {
			// Created on first use by any builder or message lookup, so it exists before the first
			// title or tooltip is read.
			m_PropertiesController = new PropertiesController(this);
		}
		return m_PropertiesController;
	}
}
