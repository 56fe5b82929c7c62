/*
 * Builds a modal dialog where the user picks a table's columns from the properties of a type and
 * sets their order. A type is chosen in a category tree on the left, or is fixed when showOthers
 * is false and a type name is given. Its property descriptors are collected in a queued session
 * operation and handed back to the Swing thread to fill the available list. Entries move between
 * the available and displayed lists by buttons, double clicks and prefix search, and
 * validateButtons keeps the buttons in step with both lists. The displayed list can be seeded from
 * column preferences at start, written back by Apply (which then fires a property change) or
 * passed to a separate save dialog.
 */
package com.teamcenter.rac.common.table;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCCellRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.usertypetree.UserTypesTree;
import com.teamcenter.rac.common.usertypetree.UserTypesTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCPropertyService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.DebugUtilities;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Both column lists hold TCPropertyDescriptor values plus the plain string Relation. Every method
 * that turns an entry into a column name handles both kinds: a descriptor becomes
 * typeName.propertyName and the string becomes lowercase relation.
 */
public class InsertColumnDialog extends AbstractAIFDialog
{
	/**
	 * Owner of the dialog, of every error message box posted here and of the save dialog opened by
	 * saveConfiguration.
	 */
	protected final Frame parentFrame;
	private final TCSession session;
	/**
	 * Type whose properties are loaded at start; when null or empty, loadConfiguration and
	 * applyConfiguration fall back to Folder.
	 */
	protected String typeName;
	/**
	 * Explicit column preference key; when non-empty it is used instead of
	 * configurationName_ColumnPreferences for both loading and applying.
	 */
	protected String prefName;
	/**
	 * Width key set through setWidthPrefName; when null or empty, applyConfiguration uses
	 * configurationName_ColumnWidthPreferences.
	 */
	private String widthPrefName;
	/**
	 * When false and a type name is set, initializePanel builds only the right panel, so leftPanel
	 * and typeTree stay null.
	 */
	protected boolean showOthers = true;
	/**
	 * Prefix of the derived preference keys; applyConfiguration fills it with typeName, or Folder,
	 * if it is still null or empty.
	 */
	protected String configurationName;
	protected final int mode;
	/**
	 * Extra conditions that validateButtons ANDs with a non-empty displayed list before enabling
	 * Apply and Save; set through the two setters further down.
	 */
	protected boolean applyButtonValidate = true;
	protected boolean saveButtonValidate = true;
    protected MultiLineWrappedTextLabel headerLabel;
	protected JSplitPane splitPane;
	protected JPanel leftPanel;
	protected JPanel rightPanel;
	protected JPanel innerLeftPanel;
	protected JPanel innerRightPanel;
	protected JLabel categoryLabel;
	protected UserTypesTree typeTree;
	protected JLabel typeLabel;
	protected JLabel availableColLabel;
	protected JLabel displayedColLabel;
	protected iTextField availableColSearchTextField;
	protected iTextField displayedColSearchTextField;
	protected JList availableListBox;
	protected JList displayedListBox;
	protected JButton saveButton;
	protected JButton applyButton;
	protected JButton cancelButton;
	protected JButton addButton;
	protected JButton removeButton;
	protected JButton upButton;
	protected JButton downButton;
	protected DefaultListModel availableListModel;
	protected DefaultListModel displayedListModel;
	protected JCheckBox showInternalPropertyNameCheckBox;
	/**
	 * Created on the first add; each listener is attached to every save dialog that
	 * saveConfiguration opens.
	 */
	private List<PropertyChangeListener> saveColConfigDlgListeners;
	protected JPanel buttonPanel; 
	/**
	 * Constructors without a mode argument store 0, the same value as INSERT_MODE.
	 */
	public static final int INSERT_MODE = 0;
	public static final int REPLACE_MODE = 1;
	/**
	 * When true, getSubTypes also gathers properties from the displayable subtypes of the chosen
	 * type, passing exclusionList to that lookup.
	 */
	private boolean isIncludeSubClassProperties=false;
	private List<String> exclusionList;
	
	public InsertColumnDialog(Frame frame, TCSession session)
	{
		this(frame, session, null);
	}

	
	public InsertColumnDialog(Frame frame, TCSession session, String typeName)
	{
		this(frame, session, typeName, null);
	}

	
	/**
	 * Delegates with no configuration name and mode 0; a null showOthers is treated as true by the
	 * full constructor.
	 */
	public InsertColumnDialog(Frame frame, TCSession session, String typeName, Boolean showOthers)
	{
		this(frame, session, null, Integer.valueOf(0), typeName, showOthers);
	}

	
	/**
	 * Stores every setting before initializePanel runs, because building the panels and loading a
	 * configuration read typeName, showOthers and configurationName. prefName is not set here, so
	 * a configuration is loaded only when configurationName is non-empty.
	 */
	public InsertColumnDialog(Frame parentFrame, TCSession session, String configurationName, Integer mode, String typeName, Boolean showOthers)
	{
		super(parentFrame, true);
		this.parentFrame = parentFrame;
		this.session = session;
		this.configurationName = configurationName;
		this.mode = mode.intValue();
		this.typeName = typeName;
		this.showOthers = (showOthers == null ? true : showOthers.booleanValue());
		initializePanel();
	}
	
	public InsertColumnDialog(Frame frame, TCSession session, String typeName, String prefName, Boolean showOthers)
	{
		this(frame, session, typeName, prefName, showOthers, false, null);
	}
	
	/**
	 * This variant is keyed by an explicit preference name and leaves configurationName null.
	 * Loading therefore reads prefName, and applyConfiguration later derives configurationName
	 * only to build the width key.
	 */
	public InsertColumnDialog(Frame parentFrame, TCSession session, String typeName, String prefName, Boolean showOthers, boolean isIncludeSubClassProperties, List exclusionList)
	{
		super(parentFrame, true);
		this.parentFrame = parentFrame;
		this.session = session;
		this.typeName = typeName;
		this.prefName = prefName;
		this.showOthers = (showOthers == null ? true : showOthers.booleanValue());
		this.isIncludeSubClassProperties=isIncludeSubClassProperties;
		this.exclusionList=exclusionList;
		this.mode = 0;
		initializePanel();
	}

	
	/**
	 * Builds the whole dialog. With showOthers false and a type name, only the property lists
	 * appear under a header; otherwise the tree and the lists share a split pane. Save and Apply
	 * start disabled and are switched on later by validateButtons.
	 */
	public void initializePanel()
	{
		setPersistentDisplay(true);
		Registry registry = Registry.getRegistry(InsertColumnDialog.class);
		setTitle(registry.getString("changeColumnDialog.TITLE")); //$NON-NLS-1$
		getContentPane().setLayout(new VerticalLayout(0, 0, 0, 0, 0));
		getContentPane().setBackground(AppThemeHelper.getTreeBackgroundAsAWT());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOpaque(false);
		splitPane.setDividerSize(4);
		// A proportional divider location has no effect until the split pane has a size, so it is
		// deferred until after pack and centering have laid the dialog out.
		SwingUtilities.invokeLater(new Runnable() {

			public void run(){
				splitPane.setDividerLocation(0.3);
			}
		});
		rightPanel = new JPanel(new VerticalLayout(5, 2, 2, 0, 0));
		rightPanel.setOpaque(false);
		if ((!this.showOthers) && (this.typeName != null) && (!this.typeName.isEmpty())) {
			// With no tree, the right panel fills the dialog, and the fixed type is loaded at the
			// end of constructRightPanel.
			constructRightPanel();
			 JPanel headerPanel = UIUtilities.createGradientHeader(registry.getString("generalInstruction2"));
			 getContentPane().add("top.bind", headerPanel);
			getContentPane().add("unbound.bind", rightPanel);
		} else {
			leftPanel = new JPanel(new VerticalLayout(5, 2, 2, 0, 0));
			leftPanel.setOpaque(false);
			constructLeftPanel();
			constructRightPanel();
			splitPane.setLeftComponent(this.leftPanel);
			splitPane.setRightComponent(this.rightPanel);
			JPanel headerPanel =  UIUtilities.createGradientHeader(registry.getString("generalInstruction1") 
					+ " " 
					+ registry.getString("generalInstruction2")
					+ "\n"
					+ registry.getString("generalInstruction3"));
			getContentPane().add("top.bind", headerPanel);
			getContentPane().add("unbound.bind", splitPane);
		}
		this.saveButton = new JButton(registry.getString("saveColumnConfig")); //$NON-NLS-1$
	    this.saveButton.setToolTipText(registry.getString("saveColumnConfig.TIP")); //$NON-NLS-1$
		this.saveButton.setEnabled(false);
		this.saveButton.setOpaque(false);
		this.cancelButton = new JButton(registry.getString("close"));
		this.cancelButton.setOpaque(false);
		this.applyButton = new JButton(registry.getString("applyColumnConfig"));
      this.applyButton.setToolTipText(registry.getString("applyCurrentSelections.TIP"));
		this.applyButton.setEnabled(false);
		this.applyButton.setOpaque(false);
		this.buttonPanel = new JPanel(new HorizontalLayout(5, 5, 5, 5, 5));
		buttonPanel.setOpaque(false);
		this.buttonPanel.add("right.nobind.center.center", this.cancelButton);
		this.buttonPanel.add("right.nobind.center.center", this.applyButton);
		this.buttonPanel.add("right.nobind.center.center", this.saveButton);
		getContentPane().add("bottom.nobind.right.center", this.buttonPanel);
		getContentPane().add("bottom.bind", new Separator());
		this.saveButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				saveConfiguration();
			}
		});
		this.applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				applyConfiguration();
			}
		});
		// Close only disposes the dialog; list changes that were not applied or saved are not
		// written anywhere.
		this.cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
		pack();
		centerToScreen(1.0D, 1.0D, 0.9D, 0.6D);
		// Loads saved columns only when a configuration or preference name was supplied; with
		// configurationName null, loadConfiguration falls back to prefName as the key.
		if (((this.configurationName != null) && (!this.configurationName.isEmpty())) || ((this.prefName != null) && (!this.prefName.isEmpty()))) {
			loadConfiguration(this.configurationName);
		}
	}

	
	/**
	 * Builds the category and type tree, which lists all types unless a type name is set and
	 * showOthers is false. That condition is exactly the one that keeps initializePanel from
	 * calling this method, so from there showAllTypes is always true.
	 */
	protected void constructLeftPanel()
	{
		Registry registry = Registry.getRegistry(InsertColumnDialog.class);
		this.categoryLabel = new JLabel(registry.getString("categoryAndType")); //$NON-NLS-1$
		String[] defaultTypes = registry.getStringArray("DefaultTypeList"); //$NON-NLS-1$
		boolean showAllTypes = false;
		if (this.showOthers || this.typeName == null || this.typeName.isEmpty())
			showAllTypes = true;
		this.typeTree = new UserTypesTree(this.session, defaultTypes, showAllTypes, true);
		this.typeTree.setRootVisible(false);
		// The tree is detached from the session's component event listeners, so it does not
		// receive those events while the dialog is open.
		this.session.removeAIFComponentEventListener(this.typeTree);
		this.typeTree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent event) {
				// Only the new lead path is used; a cleared selection gives null and leaves both
				// lists as they are.
				TreePath leadPath = event.getNewLeadSelectionPath();
				if (leadPath != null)
					updateRightPanel(leadPath.getLastPathComponent());
			}
		});
		JScrollPane treeScrollPane = new JScrollPane(this.typeTree);
		treeScrollPane.setOpaque(false);
		treeScrollPane.getViewport().setOpaque(false);
		treeScrollPane.setPreferredSize(new Dimension(50, 250));
		JPanel treePanel = new JPanel(new VerticalLayout(5, 2, 2, 5, 2));
		treePanel.setOpaque(false);
		
		treePanel.add("top.nobind.left.center", this.categoryLabel); //$NON-NLS-1$
		treePanel.add("unbound.bind.left.top", treeScrollPane); //$NON-NLS-1$
		this.leftPanel.add("unbound.bind", treePanel); //$NON-NLS-1$
	}

	
	/**
	 * Builds the two lists with their search fields, the add, remove, up and down buttons, and the
	 * name-mode checkbox, then wires all their listeners. The search fields, the checkbox and all
	 * four buttons start disabled; updateRightPanel and validateButtons enable them. When a type
	 * name is set, loading of its properties starts at the end.
	 */
	protected void constructRightPanel()
	{
		Registry registry = Registry.getRegistry(InsertColumnDialog.class);
		String displayType = this.typeName;
		// If the lookup throws, the label keeps the raw type name.
		try {
			displayType = this.session.getTypeComponent(this.typeName).getDisplayType();
		} catch (TCException e) {
			Logger.getLogger(InsertColumnDialog.class).error(e.getLocalizedMessage(), e);
		}
		this.typeLabel = new JLabel(displayType);
		JPanel availableRowPanel = new JPanel(new HorizontalLayout(5, 0, 0, 0, 0));
		availableRowPanel.setOpaque(false);
		JPanel displayedRowPanel = new JPanel(new HorizontalLayout(5, 0, 0, 0, 0));
		displayedRowPanel.setOpaque(false);
		JPanel availablePanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
		availablePanel.setOpaque(false);
		this.availableColLabel = new JLabel(registry.getString("availableColumns")); //$NON-NLS-1$
		this.availableColSearchTextField = new iTextField();
		this.availableColSearchTextField.setPreferredSize(new Dimension(300, 20));
		this.availableColSearchTextField.setEnabled(false);
		this.availableListModel = new DefaultListModel();
		this.availableListBox = new JList(this.availableListModel);
		// Picks each entry's text from the checkbox state. When checked, a descriptor shows as
		// typeName.propertyName, for example Item.object_name, and the Relation string shows as
		// relation; otherwise the descriptor's display name and Relation are shown. The checkbox
		// is created further down in this method, and entries reach the lists only through later
		// loading or user actions, so it always exists when this runs.
		this.availableListBox.setCellRenderer(new TCCellRenderer() {

			protected String getCellText(Object value) {
				String text = value.toString();
				if (InsertColumnDialog.this.showInternalPropertyNameCheckBox.isSelected()) {
					if ((value instanceof TCPropertyDescriptor)) {
						TCPropertyDescriptor descriptor = (TCPropertyDescriptor) value;
						text = descriptor.getTypeComponent().getTypeName() + "." + descriptor.getName(); //$NON-NLS-1$
					}
                    else if (text.equalsIgnoreCase("Relation"))
                      text = "relation";
				} else if ((value instanceof TCPropertyDescriptor))
					text = ((TCPropertyDescriptor) value).getDisplayName();
                else if (text.equalsIgnoreCase("Relation"))
                  text = "Relation";
				return text;
			}
		});
		JScrollPane availableScrollPane = new JScrollPane(this.availableListBox);
		availableScrollPane.setOpaque(false);
		availableScrollPane.getViewport().setOpaque(false);
		availableScrollPane.setPreferredSize(new Dimension(300, 250));
		availablePanel.add("top.nobind.left.top", this.availableColLabel);
		availablePanel.add("top.bind.left.top", this.availableColSearchTextField);
		availablePanel.add("unbound.bind.left.top", availableScrollPane);
		JPanel displayedPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
		displayedPanel.setOpaque(false);
		this.displayedColLabel = new JLabel(registry.getString("displayedColumns")); //$NON-NLS-1$
		this.displayedColSearchTextField = new iTextField();
		this.displayedColSearchTextField.setPreferredSize(new Dimension(300, 20));
		this.displayedColSearchTextField.setEnabled(false);
		this.displayedListModel = new DefaultListModel();
		this.displayedListBox = new JList(this.displayedListModel);
		// Same text rules as the available list, so an entry is named the same way in both lists
		// in either mode.
		this.displayedListBox.setCellRenderer(new TCCellRenderer() {

			protected String getCellText(Object value) {
				String text = value.toString();
				if (InsertColumnDialog.this.showInternalPropertyNameCheckBox.isSelected()) {
					if ((value instanceof TCPropertyDescriptor)) {
						TCPropertyDescriptor descriptor = (TCPropertyDescriptor) value;
						text = descriptor.getTypeComponent().getTypeName() + "." + descriptor.getName(); //$NON-NLS-1$
					}
                    else if (text.equalsIgnoreCase("Relation"))
                      text = "relation";
				} else if ((value instanceof TCPropertyDescriptor))
					text = ((TCPropertyDescriptor) value).getDisplayName();
                else if (text.equalsIgnoreCase("Relation"))
                  text = "Relation";
				return text;
			}
		});
		JScrollPane displayedScrollPane = new JScrollPane(this.displayedListBox);
		displayedScrollPane.setOpaque(false);
		displayedScrollPane.getViewport().setOpaque(false);
		displayedScrollPane.setPreferredSize(new Dimension(300, 250));
		displayedPanel.add("top.nobind.left.top", this.displayedColLabel);
		displayedPanel.add("top.bind.left.top", this.displayedColSearchTextField);
		displayedPanel.add("unbound.bind.left.top", displayedScrollPane);
		JPanel addRemovePanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
		addRemovePanel.setOpaque(false);
		this.addButton = new JButton(registry.getImageIcon("addButton.ICON")); //$NON-NLS-1$
	    this.addButton.setToolTipText(registry.getString("addColumns.TIP")); //$NON-NLS-1$
		this.addButton.setEnabled(false);
		this.addButton.setOpaque(false);
		this.addButton.setMargin(new Insets(0, 0, 0, 0));
		this.removeButton = new JButton(registry.getImageIcon("removeButton.ICON")); //$NON-NLS-1$
	    this.removeButton.setToolTipText(registry.getString("removeColumns.TIP")); //$NON-NLS-1$
		this.removeButton.setEnabled(false);
		this.removeButton.setOpaque(false);
		this.removeButton.setMargin(new Insets(0, 0, 0, 0));
		addRemovePanel.add("top.nobind.center.center", this.addButton);
		addRemovePanel.add("top.nobind.center.center", this.removeButton);
		JPanel upDownPanel = new JPanel(new VerticalLayout(5, 0, 0, 0, 0));
		upDownPanel.setOpaque(false);
		this.upButton = new JButton(registry.getImageIcon("upButton.ICON")); //$NON-NLS-1$
		this.upButton.setToolTipText(registry.getString("moveColumnsUp.TIP")); //$NON-NLS-1$
		this.upButton.setEnabled(false);
		this.upButton.setOpaque(false);
		this.upButton.setMargin(new Insets(0, 0, 0, 0));
		this.downButton = new JButton(registry.getImageIcon("downButton.ICON")); //$NON-NLS-1$
		this.downButton.setToolTipText(registry.getString("moveColumnsDown.TIP")); //$NON-NLS-1$
		this.downButton.setEnabled(false);
		this.downButton.setOpaque(false);
		this.downButton.setMargin(new Insets(0, 0, 0, 0));
		
		upDownPanel.add("top.bind.center.center", this.upButton);
		upDownPanel.add("top.bind.center.center", this.downButton);
        this.showInternalPropertyNameCheckBox = new JCheckBox(registry.getString("displayName")); //$NON-NLS-1$
        this.showInternalPropertyNameCheckBox.setOpaque(false);
        this.showInternalPropertyNameCheckBox.setEnabled(false);
        


        JPanel listsPanel = new JPanel(new HorizontalLayout(3, 5, 5, 5, 5));
        listsPanel.setOpaque(false);
        availableRowPanel.add("unbound.bind.right.top", availablePanel);
		availableRowPanel.add("right.nobind.center.center", addRemovePanel);
		displayedRowPanel.add("unbound.bind.left.top", displayedPanel);
		displayedRowPanel.add("right.nobind.center.center", upDownPanel);
        listsPanel.add("unbound.bind.left.top", availableRowPanel);
        listsPanel.add("unbound.bind.left.top", displayedRowPanel);
		if (this.typeLabel != null)
			this.rightPanel.add("top.nobind.left.top", this.typeLabel);
		this.rightPanel.add("unbound.bind.center.center", listsPanel);
		this.rightPanel.add("bottom.nobind.left.top", this.showInternalPropertyNameCheckBox);
        // Rebuilds the models so the new naming is rendered. The available list is re-sorted by
        // the names of the chosen mode, while the displayed list keeps the user's order.
        this.showInternalPropertyNameCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				boolean selected = InsertColumnDialog.this.showInternalPropertyNameCheckBox.isSelected();
				if (InsertColumnDialog.this.availableListBox.isVisible())
					InsertColumnDialog.this.reloadList(InsertColumnDialog.this.availableListBox, InsertColumnDialog.this.availableListModel, selected, true);
				InsertColumnDialog.this.reloadList(InsertColumnDialog.this.displayedListBox, InsertColumnDialog.this.displayedListModel, selected, false);
				InsertColumnDialog.this.availableColSearchTextField.grabFocus();
			}
		});
		// A double click adds the selection only when at least one selected row is not yet
		// displayed; if every selected row is already shown, nothing is added.
		this.availableListBox.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() != 2)
					return;
				List unmatchedRows = new ArrayList();
				ArrayList matchedRows = new ArrayList();
				InsertColumnDialog.this.determineMatchedAvalableRows(unmatchedRows, matchedRows);
				if (!unmatchedRows.isEmpty()) {
					InsertColumnDialog.this.addToSelectedList(InsertColumnDialog.this.availableListBox, InsertColumnDialog.this.displayedListBox, InsertColumnDialog.this.displayedListModel);
				}
				InsertColumnDialog.this.validateButtons();
			}
		});
		// Add is enabled whenever any available row is selected. The selection is also mirrored:
		// rows already shown get selected in the displayed list and the first is scrolled into
		// view; otherwise the displayed selection is cleared.
		this.availableListBox.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent event) {
				List unmatchedRows = new ArrayList();
				List matchedRows = new ArrayList();
				InsertColumnDialog.this.determineMatchedAvalableRows(unmatchedRows, matchedRows);
				InsertColumnDialog.this.addButton.setEnabled((!unmatchedRows.isEmpty()) || (!matchedRows.isEmpty()));
				if (!matchedRows.isEmpty()) {
					int[] indices = new int[matchedRows.size()];
					for (int i = 0; i < indices.length; i++) {
						indices[i] = ((Integer) matchedRows.get(i)).intValue();
					}
					InsertColumnDialog.this.displayedListBox.setSelectedIndices(indices);
					InsertColumnDialog.this.displayedListBox.ensureIndexIsVisible(indices[0]);
				} else {
					InsertColumnDialog.this.displayedListBox.clearSelection();
				}
			}
		});
		// A double click removes the selected displayed entries, the same as the Remove button.
		this.displayedListBox.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2) {
					Utilities.removeElements(InsertColumnDialog.this.displayedListBox, null, true);
					InsertColumnDialog.this.validateButtons();
				}
			}
		});
		// Up and Down use Utilities.canMove with the codes -2 and -1, the same ones their buttons
		// pass to moveValue; Remove needs a non-empty selection.
		this.displayedListBox.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent event) {
				int size = InsertColumnDialog.this.displayedListModel.size();
				boolean canMove = Utilities.canMove(size, InsertColumnDialog.this.displayedListBox.getSelectedIndices(), -2);
				InsertColumnDialog.this.upButton.setEnabled(canMove);
				canMove = Utilities.canMove(size, InsertColumnDialog.this.displayedListBox.getSelectedIndices(), -1);
				InsertColumnDialog.this.downButton.setEnabled(canMove);
				InsertColumnDialog.this.removeButton.setEnabled(!InsertColumnDialog.this.displayedListBox.isSelectionEmpty());
			}
		});
		this.addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				InsertColumnDialog.this.addToSelectedList(InsertColumnDialog.this.availableListBox, InsertColumnDialog.this.displayedListBox, InsertColumnDialog.this.displayedListModel);
				InsertColumnDialog.this.validateButtons();
			}
		});
		this.removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				Utilities.removeElements(InsertColumnDialog.this.displayedListBox, null, true);
				InsertColumnDialog.this.validateButtons();
			}
		});
		this.upButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				InsertColumnDialog.this.moveValue(-2);
			}
		});
		this.downButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				InsertColumnDialog.this.moveValue(-1);
			}
		});
		// Search reruns on every key release with the whole field text and selects the first
		// matching entry.
		this.availableColSearchTextField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent event) {
				InsertColumnDialog.this.search(InsertColumnDialog.this.availableListBox, InsertColumnDialog.this.availableListModel, InsertColumnDialog.this.availableColSearchTextField.getText());
			}
		});
		this.displayedColSearchTextField.addKeyListener(new KeyAdapter() {

			public void keyReleased(KeyEvent event) {
				InsertColumnDialog.this.search(InsertColumnDialog.this.displayedListBox, InsertColumnDialog.this.displayedListModel, InsertColumnDialog.this.displayedColSearchTextField.getText());
			}
		});
		// With a preset type, properties load at once with the type name used as the category, so
		// the Relation entry is offered only when that name is Folder, Item or ItemRevision.
		if ((this.typeName != null) && (!this.typeName.isEmpty())) {
			TCComponentType typeComponent = null;
			try {
				typeComponent = this.session.getTypeComponent(this.typeName);
				updateRightPanel(typeComponent, this.typeName);
			} catch (TCException e) {
				MessageBox.post(this.parentFrame, e);
			}
		}
	}

	
	/**
	 * Rebuilds a model in place so the rendered text refreshes, optionally sorting it and
	 * restoring the selection. With sort set, each entry is keyed by its internal name (or
	 * relation) when showInternalNames is true, otherwise by display name (or Relation), and
	 * ArraySorter.sortByIndex reorders the values by those keys. An empty model returns at once.
	 */
	protected void reloadList(JList list, DefaultListModel model, boolean showInternalNames, boolean sort)
	{
		if (model.isEmpty()) {
			return;
		}
		Object[] values = model.toArray();
		if ((values == null) || (values.length == 0)){
			return;
		}
		// Captured before the model is cleared, because removeAllElements drops the list's
		// selection; entries are reselected afterwards by equality lookup.
		List selectedValues = list.getSelectedValuesList();
		model.removeAllElements();
		int count = values.length;
		if (sort) {
			String[] names = new String[count];
			for (int j = 0; j < count; j++) {
				if (showInternalNames) {
					if ((values[j] instanceof TCPropertyDescriptor))
						names[j] = ((TCPropertyDescriptor) values[j]).getName();
					else
						names[j] = "relation";
				} else if ((values[j] instanceof TCPropertyDescriptor))
				{
					names[j] = ((TCPropertyDescriptor) values[j]).getDisplayName();
				}
                else
                  names[j] = "Relation";
			}
			List sortedValues = new ArrayList();
			ArraySorter.sortByIndex(values, names, true, sortedValues);
			for (int k = 0; k < count; k++) {
				model.addElement(sortedValues.get(k));
			}
		} else {
			for (int j = 0; j < count; j++) {
				model.addElement(values[j]);
			}
		}
		if ((selectedValues != null) && (!selectedValues.isEmpty())) {
			for (Object selectedValue : selectedValues) {
				int index = model.indexOf(selectedValue);
				if (index >= 0) {
					list.addSelectionInterval(index, index);
					list.ensureIndexIsVisible(index);
				}
			}
		}
		list.revalidate();
	}

	
	/**
	 * Moves the selected displayed entries through Utilities.move; -2 comes from the Up button and
	 * -1 from the Down button.
	 */
	protected void moveValue(int direction)
	{
		if (this.displayedListBox.isSelectionEmpty())
			return;
		int[] selectedIndices = this.displayedListBox.getSelectedIndices();
		Utilities.move(this.displayedListBox, selectedIndices, direction, true);
	}

	
	/**
	 * Resolves a tree selection to a type. Non-tree objects and category nodes are ignored, and a
	 * node without a TCComponentType component is looked up by its text. A failed lookup posts the
	 * error and leaves component null, which the overload below ignores.
	 */
	protected void updateRightPanel(Object selected)
	{
		if (selected == null)
			return;
		if (!(selected instanceof UserTypesTreeNode))
			return;
		UserTypesTreeNode node = (UserTypesTreeNode) selected;
		if (node.isCategory())
			return;
		TCComponent component = node.getComponent();
		if (!(component instanceof TCComponentType))
			component = null;
		if (component == null) {
			try {
				component = this.session.getTypeComponent(node.toString());
			} catch (TCException e) {
				MessageBox.post(this.parentFrame, e);
			}
		}
		// The category comes from the parent node; a parent that is not a UserTypesTreeNode gives
		// an empty category, so no Relation entry is offered.
		TreeNode parent = node.getParent();
		String category = "";
		if ((parent instanceof UserTypesTreeNode))
			category = ((UserTypesTreeNode) parent).getCategory();
		updateRightPanel((TCComponentType) component, category);
	}

	
	/**
	 * Hook for subclasses to narrow the descriptors; the loader still drops any that are not
	 * displayable or have an empty display name.
	 */
	protected TCPropertyDescriptor[] getDescriptorsOfDisplayableProps(TCComponentType type) {
		return type.getPropertyDescriptors();
	}

	
	/**
	 * Clears the available list at once, then queues a session operation that collects descriptors
	 * of the type, or of its subtypes too, and hands the sorted result to the Swing thread. The
	 * displayed list is not touched, so columns chosen for earlier types remain.
	 */
	protected void updateRightPanel(final TCComponentType type, String categoryName)
	{
		if (type == null)
			return;
		if (this.typeLabel != null)
			this.typeLabel.setText(type.getDisplayTypeName());
		// A null category becomes empty so the equals checks below can run on it.
		final String category = categoryName == null ? "" : categoryName;

		this.availableListModel.removeAllElements();
		Registry registry = Registry.getRegistry(InsertColumnDialog.class);
		this.session.queueOperation(new AbstractAIFOperation("" + registry.getString("loadingProperty") + " " + type) {  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			public void executeOperation() {
				// Predefined cursor 3 is Cursor.WAIT_CURSOR; both the empty-result return and the
				// final Swing task set the default cursor again.
				InsertColumnDialog.this.setCursor(Cursor.getPredefinedCursor(3));
				TCComponentType[] subTypes = InsertColumnDialog.this.getSubTypes(type);
				final ArrayList propVector = new ArrayList();
				TCComponentType[] types = subTypes;
				int typeCount = types.length;
				for (int j = 0; j < typeCount; j++) {
					TCComponentType subType = types[j];
					if (subType == null) continue;
					TCPropertyDescriptor[] displayableDescriptors = InsertColumnDialog.this.getDescriptorsOfDisplayableProps(subType);
					TCPropertyDescriptor[] descriptors = displayableDescriptors;
					int descriptorCount = descriptors.length;
					for (int m = 0; m < descriptorCount; m++) {
						TCPropertyDescriptor descriptor = descriptors[m];
						// An entry equal to one already collected is skipped, so a repeat across
						// subtypes is listed once.
						if ((!descriptor.isDisplayable()) || (descriptor.getDisplayName().isEmpty()) || 
								(propVector.contains(descriptor)))
							continue;
						propVector.add(descriptor);
					}
				}
				// With no usable properties the available list stays empty, and the search fields
				// and checkbox keep their previous enabled state.
				if (propVector.isEmpty()) {
					InsertColumnDialog.this.setCursor(Cursor.getDefaultCursor());
					return;
				}
				// Relation is added only when some properties exist, the category is Folder, Item
				// or ItemRevision, and showRelationColumn allows it.
				if (((category.equals("Folder")) || (category.equals("Item")) || (category.equals("ItemRevision"))) && (InsertColumnDialog.this.showRelationColumn()))
				{

					propVector.add("Relation");
				}
				// Sorted by each entry's toString with case-sensitive String.compareTo, so the
				// Relation string is placed among the descriptors by the same ordering.
				Collections.sort(propVector, new Comparator<Object>() {

					public int compare(Object first, Object second) {
						return first.toString().compareTo(second.toString());
					}
				});
				// The model backs a visible JList, so it is filled on the Swing thread; this task
				// also enables the search fields and the checkbox.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						for (Object property : propVector) {
							InsertColumnDialog.this.availableListModel.addElement(property);
						}
						InsertColumnDialog.this.displayedColSearchTextField.setEnabled(true);
						InsertColumnDialog.this.showInternalPropertyNameCheckBox.setEnabled(true);
						InsertColumnDialog.this.availableColSearchTextField.setEnabled(true);
						InsertColumnDialog.this.availableColSearchTextField.requestFocusInWindow();
						InsertColumnDialog.this.availableColSearchTextField.grabFocus();
						InsertColumnDialog.this.setCursor(Cursor.getDefaultCursor());
					}
				});
			}
		});
	}

	
	/**
	 * Subclasses return false to keep the Relation entry out of the available list.
	 */
	protected boolean showRelationColumn()
	{
		return true;
	}

	
	/**
	 * Returns the types whose properties get listed: the type alone, or, with subclass properties
	 * on, the displayable subtype names with the type itself put first if absent. A failed type
	 * lookup is logged and yields an empty array, so the available list stays empty.
	 */
	protected TCComponentType[] getSubTypes(TCComponentType type)
	{
		List subTypeNames;
		if (this.isIncludeSubClassProperties){
			subTypeNames = getSubTypes(type.toString(),this.exclusionList);
			if(!subTypeNames.contains(type.toString()))
			{
				subTypeNames.add(0, type.toString());
			}		
		}else{
		subTypeNames = new ArrayList();
		subTypeNames.add(type.toString());
		}
		TCComponentType[] types = new TCComponentType[0];
		try {
			types = this.session.getTypeService().getTypeComponents((String[]) subTypeNames.toArray(new String[subTypeNames.size()]));
		} catch (TCException e) {
			Logger.getLogger(InsertColumnDialog.class).error(e.getLocalizedMessage(), e);
		}

		return types;
	}

	
	/**
	 * Fills the displayed list from saved column preferences. The key is
	 * configName_ColumnPreferences, or prefName when configName is null. If that key has no value,
	 * it tries typeName_ColumnPreferences (Folder when typeName is empty), then the upper-cased
	 * type name plus _object_columns_shown, and finally an empty list with a logged error. For
	 * example, typeName Item tries Item_ColumnPreferences, then ITEM_object_columns_shown.
	 */
	protected void loadConfiguration(String configName) {
		TCPreferenceService preferenceService = this.session.getPreferenceService();
		String[] prefValues = null;
		String prefKey;
		if (configName != null)
			prefKey = new StringBuilder().append(configName).append("_ColumnPreferences").toString();
		else
			prefKey = this.prefName;
		prefValues = preferenceService.getStringValues(prefKey);
		if (prefValues == null) {
			String prefTypeName = ((this.typeName != null) && (!this.typeName.isEmpty())) ? this.typeName : "Folder";
			StringBuilder builder = new StringBuilder(prefTypeName);
			builder.append("_").append("ColumnPreferences");
			String typePrefKey = builder.toString();
			// Skips a second read of the same key, as when configName equals the fallback type
			// name.
			if (!typePrefKey.equals(prefKey)) {
				prefValues = preferenceService.getStringValues(typePrefKey);
			}
			if (prefValues == null) {
				builder = new StringBuilder(prefTypeName.toUpperCase());
				builder.append("_object_columns_shown");
				prefValues = preferenceService.getStringValues(builder.toString());
				if (prefValues == null) {
					prefValues = new String[0];
					Registry registry = Registry.getRegistry(InsertColumnDialog.class);
					Logger.getLogger(InsertColumnDialog.class).error(registry.getString("noValueForPreference") + prefKey);
				}
			}
		}
		// Saved entries may carry a type prefix; only the part after the first dot is matched
		// against descriptor names.
		final String[] colNames = new String[prefValues.length];
		for (int i = 0; i < prefValues.length; i++) {
			colNames[i] = removeConfigurationName(prefValues[i]);
		}
		try {
			final TCPropertyService propertyService = OSGIUtil.getService(Activator.getDefault(), TCPropertyService.class);
			String lookupType = null;
			if ((this.typeName != null) && (!this.typeName.isEmpty()))
				lookupType = this.typeName;
			else {
				lookupType = "Folder";
			}
			// Descriptors are resolved against typeName or Folder only, so a saved column whose
			// name matches no descriptor of that type is dropped.
			final TCComponentType typeComponent = getSession().getTypeComponent(lookupType);
			if ((colNames != null) && (colNames.length > 0)) {
				// Lookup and filling run later on the Swing thread. Columns are appended in
				// preference order, and a name that matches several descriptors adds each of them.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						TCPropertyDescriptor[] allDescriptors=null;
						try {
							allDescriptors = propertyService.getAllPropertyDescriptions(typeComponent);
						} catch (Exception e) {
							Logger.getLogger(InsertColumnDialog.class).error(e.getLocalizedMessage(), e);
							return;
						}
						for (int j = 0; j < colNames.length; j++) {
							String colName = colNames[j];
							for (TCPropertyDescriptor descriptor : allDescriptors)
								if (descriptor.getName().equals(colName))
									InsertColumnDialog.this.displayedListModel.addElement(descriptor);
						}
						InsertColumnDialog.this.validateButtons();
					}
				});
			}
		} catch (Exception e) {
			Logger.getLogger(InsertColumnDialog.class).error(e.getLocalizedMessage(), e);
		}
	}

	
	/**
	 * Copies each selected source value into the target unless its column name
	 * (typeName.propertyName or relation) is already there. With a target selection, each value
	 * goes right after the last selected target entry. That entry stays the same, so adding A then
	 * B after X yields X, B, A. Without a selection, values are appended.
	 */
	protected void addToSelectedList(JList sourceList, JList targetList, DefaultListModel targetModel)
	{
		List selectedValues = sourceList.getSelectedValuesList();
		if ((selectedValues == null) || (selectedValues.isEmpty()))
			return;
		// The existing names are read once before the loop, so values added during this call are
		// not checked against one another.
		String[] displayedColumns = getDisplayedColumns(targetModel);
		for (Object value : selectedValues) {
			String columnName = null;
			if ((value instanceof TCPropertyDescriptor)) {
				TCPropertyDescriptor descriptor = (TCPropertyDescriptor) value;
				columnName = descriptor.getTypeComponent().getTypeName() + "." + descriptor.getName(); //$NON-NLS-1$
			}
            else if (value.toString().equalsIgnoreCase("relation"))
              columnName = "relation";
			else
				columnName = value.toString();
			if (!Utilities.contains(columnName, displayedColumns)) {
				List targetSelection = targetList.getSelectedValuesList();
				if ((targetSelection != null) && (!targetSelection.isEmpty())) {
					// insert after the last selected entry of the target list
					int index = targetModel.indexOf(targetSelection.get(targetSelection.size() - 1));
					if (index >= 0) {
						targetModel.add(++index, value);
					}
				} else {
					targetModel.addElement(value);
				}
			}
		}
		targetList.validate();
	}

	
	/**
	 * Column names of a model in list order: typeName.propertyName for descriptors, relation for
	 * the Relation string, toString otherwise. Returns null for an empty model; the debug flag
	 * insertcolumn prints the names.
	 */
	private String[] getDisplayedColumns(DefaultListModel model)
	{
		if (model.isEmpty()) {
			return null;
		}
		int size = model.size();
		String[] columns = new String[size];
		for (int j = 0; j < size; j++) {
			if ((model.elementAt(j) instanceof TCPropertyDescriptor)) {
				TCPropertyDescriptor descriptor = (TCPropertyDescriptor) model.elementAt(j);
				columns[j] = (descriptor.getTypeComponent().getTypeName() + "." + descriptor.getName());
			}
            else if (model.elementAt(j).toString().equalsIgnoreCase("relation"))
                columns[j] = "relation";
			else
				columns[j] = model.elementAt(j).toString();
		}
		if (Debug.isOn("insertcolumn"))
			DebugUtilities.printArray("Insert Columns:", columns, false);
		return columns;
	}

	
	/**
	 * Recomputes button states after the displayed list changes. Remove is forced off when the
	 * list is empty, Add follows the available selection, and Save and Apply need a non-empty list
	 * plus their validation flags. Up and Down are left to the displayed list's selection
	 * listener.
	 */
	protected void validateButtons()
	{
		boolean empty = this.displayedListModel.isEmpty();
		if (empty){
			this.removeButton.setEnabled(false);
		}
		List unmatchedRows = new ArrayList();
		List matchedRows = new ArrayList();
		determineMatchedAvalableRows(unmatchedRows, matchedRows);
		this.addButton.setEnabled((!unmatchedRows.isEmpty()) || (!matchedRows.isEmpty()));
		this.saveButton.setEnabled(!empty && this.saveButtonValidate);
		this.applyButton.setEnabled(!empty && this.applyButtonValidate);
	}

	
	/**
	 * Selects the first entry whose toString starts with the prefix, ignoring case, and scrolls to
	 * it; an empty prefix matches the first entry, and no match clears the selection. The test
	 * uses toString rather than the rendered text, so for descriptors it depends on what their
	 * toString returns.
	 */
	protected void search(final JList listBox, DefaultListModel model, String prefix)
	{
		
		if (model.isEmpty()) {
			return;
		}
		for (int i = 0; i < model.size(); i++) {
			String text = model.elementAt(i).toString();
			if (text.toLowerCase().startsWith(prefix.toLowerCase())){
				final int index = i;
				// Selection and scrolling are posted to the Swing queue and run after the current
				// key event has been handled.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						listBox.setSelectedIndex(index);
						listBox.scrollRectToVisible(listBox.getCellBounds(index, index));
					}
				});
				return;
			}
		}
  
		listBox.clearSelection();
	}

	
	/**
	 * Public form of the column list read by Save and Apply, in displayed order, using the same
	 * naming as the private overload; returns null when nothing is displayed.
	 */
	public String[] getDisplayedColumns()
	{
		if (this.displayedListModel.isEmpty()) {
			return null;
		}
		int size = this.displayedListModel.size();
		String[] columns = new String[size];
		for (int j = 0; j < size; j++) {
			if ((this.displayedListModel.elementAt(j) instanceof TCPropertyDescriptor)) {
				TCPropertyDescriptor descriptor = (TCPropertyDescriptor) this.displayedListModel.elementAt(j);
				columns[j] = (descriptor.getTypeComponent().getTypeName() + "." + descriptor.getName());
			}
            else if (this.displayedListModel.elementAt(j).toString().equalsIgnoreCase("relation"))
                columns[j] = "relation";
			else
				columns[j] = this.displayedListModel.elementAt(j).toString();
		}
		if (Debug.isOn("insertcolumn"))
			DebugUtilities.printArray("Insert Columns:", columns, false);
		return columns;
	}

	
	public TCSession getSession()
	{
		return this.session;
	}

	
	/**
	 * Lets a caller keep Apply disabled; the flag takes effect at the next validateButtons call,
	 * and setSaveButtonValidation does the same for Save.
	 */
	public void setApplyButtonValidation(boolean applyButtonValidate)
	{
		this.applyButtonValidate = applyButtonValidate;
	}

	
	public void setSaveButtonValidation(boolean saveButtonValidate)
	{
		this.saveButtonValidate = saveButtonValidate;
	}

	
	/**
	 * Reports new columns as the property change ColumnShownSelectionChanged, with the widths in
	 * the old-value slot and the columns in the new-value slot; listeners must read each from its
	 * slot.
	 */
	public void fireChange(String[] columns, String[] widths)
	{
		firePropertyChange("ColumnShownSelectionChanged", widths, columns);
	}

	
	/**
	 * The dialog does not notify these listeners itself; saveConfiguration attaches them to each
	 * save dialog it creates.
	 */
	public void addSaveColConfigDlgListeners(PropertyChangeListener listener) {
		if (this.saveColConfigDlgListeners == null)
			this.saveColConfigDlgListeners = new ArrayList();
		this.saveColConfigDlgListeners.add(listener);
	}

	
	public void removeSaveColConfigDlgListeners(PropertyChangeListener listener) {
		if (this.saveColConfigDlgListeners != null)
			this.saveColConfigDlgListeners.remove(listener);
	}

	
	/**
	 * Opens the save dialog with the current column names and no widths, plus typeName and
	 * showOthers, after attaching every registered listener to it.
	 */
	public void saveConfiguration() {
		String[] displayedColumns = getDisplayedColumns();
		SaveColumnConfigurationDialog dialog = new SaveColumnConfigurationDialog(this.parentFrame, this.session, displayedColumns, (String[]) null, this.typeName, Boolean.valueOf(this.showOthers));
		if ((this.saveColConfigDlgListeners != null) && (this.saveColConfigDlgListeners.size() > 0)){
			for (int i = 0; i < this.saveColConfigDlgListeners.size(); i++){
				dialog.addPropertyChangeListener(this.saveColConfigDlgListeners.get(i));
			}
		}
		dialog.setVisible(true);
	}

	
	/**
	 * Writes the displayed columns and matching widths to preferences and fires a change, but only
	 * when the column names, compared without type prefixes, differ from the saved ones. Duplicate
	 * names after prefix removal trigger a warning, and only the first occurrence of each is kept.
	 * Widths keep their saved positions and are padded with 15 or cut to the new column count.
	 */
	public void applyConfiguration() {
		String[] displayedColumns = getDisplayedColumns();
		Object unused = null;

		int i = 1;
		boolean hasDuplicate = false;
		// configurationName is filled here and kept for later calls; it forms the column key when
		// prefName is empty and the width key when widthPrefName is empty.
		if ((this.configurationName == null) || (this.configurationName.isEmpty())) {
			if ((this.typeName != null) && (!this.typeName.isEmpty()))
				this.configurationName = this.typeName;
			else
				this.configurationName = "Folder";
		}
		try {
			TCPreferenceService preferenceService = this.session.getPreferenceService();
			unused = null;
			String columnPrefName;
			if ((this.prefName != null) && (!this.prefName.isEmpty()))
				columnPrefName = this.prefName;
			else {
				columnPrefName = new StringBuilder().append(this.configurationName).append("_ColumnPreferences").toString();
			}
			String[] prefValues = preferenceService.getStringValues(columnPrefName);
			if (prefValues == null) {
				prefValues = new String[0];
				Registry registry = Registry.getRegistry(InsertColumnDialog.class);
				Logger.getLogger(InsertColumnDialog.class).error(registry.getString("noValueForPreference") + columnPrefName);
			}

			// Both sides are compared without prefixes, so Item.object_name and
			// ItemRevision.object_name count as the same column.
			String[] savedNames = new String[prefValues.length];
			for (int j = 0; j < prefValues.length; j++) {
				savedNames[j] = removeConfigurationName(prefValues[j]);
			}
			String[] shownNames = new String[displayedColumns.length];
			for (int k = 0; k < displayedColumns.length; k++) {
				shownNames[k] = removeConfigurationName(displayedColumns[k]);
			}
			// Nothing is written and no change is fired when Utilities.isEqual finds the stripped
			// lists equal.
			if (!Utilities.isEqual(savedNames, shownNames)){
				ArrayList newColumns = new ArrayList();

				for (int m = 0; m < displayedColumns.length; m++) {
					String shownName = removeConfigurationName(displayedColumns[m]);
					if (!Utilities.contains(shownName, savedNames))
						newColumns.add(displayedColumns[m]);
					if (hasDuplicate) continue;
					// Searches for the same stripped name from position m + 1 onward; once one
					// duplicate is found, the check is skipped for the remaining columns.
					if (Utilities.getIndex(shownNames, shownName, m + 1) > 0) {
						hasDuplicate = true;
					}

				}

				List shownNameList = new ArrayList(Arrays.asList(shownNames));
				List columnList = new ArrayList(Arrays.asList(displayedColumns));
				if (hasDuplicate) {
					Registry registry = Registry.getRegistry(InsertColumnDialog.class);
					MessageBox.post(this.parentFrame, registry.getString("duplicateColumnWarn.MSG"), registry.getString("duplicateColumnWarn.TITLE"), MessageBox.WARNING);
					// Keeps the first occurrence of each stripped name. Both lists are trimmed at
					// the same index so they stay aligned, and n steps back to recheck the element
					// that shifted into its place. For example, A.x, B.y, C.x becomes A.x, B.y.
					for (int i1 = 0; i1 < columnList.size() - 1; i1++) {
						for (int n = i1 + 1; n < columnList.size(); n++) {
							if (((String) shownNameList.get(i1)).equals(shownNameList.get(n))) {
								shownNameList.remove(n);
								columnList.remove(n);
								n--;
							}
						}
					}

				}

				String[] newColumnPrefs = new String[columnList.size()];
				columnList.toArray(newColumnPrefs);
				String widthPrefKey;
				if ((this.widthPrefName != null) && (!this.widthPrefName.isEmpty()))
					widthPrefKey = this.widthPrefName;
				else {
					widthPrefKey = new StringBuilder().append(this.configurationName).append("_ColumnWidthPreferences").toString();
				}
				// Widths come from the saved preference and are fitted to the deduplicated column
				// count before both preferences are written.
				String[] widths = preferenceService.getStringValues(widthPrefKey);
				widths = updateColumnWidthsArrayWithNewChosenColumns(widths, newColumnPrefs);

				// Columns are stored with their type prefixes; only the comparison above strips
				// them.
				preferenceService.setStringValues(columnPrefName, newColumnPrefs);
				preferenceService.setStringValues(widthPrefKey, widths);
				fireChange(newColumnPrefs, widths);
			}
		}
		catch (TCException e) {
			MessageBox.post(this.parentFrame, e);
		}
	}

	
	/**
	 * Aligns widths with columns by position: null gives 15 for each column, a shorter array is
	 * padded with 15, and a longer one is cut. For example, widths 20, 30 with three columns give
	 * 20, 30, 15, and with one column give 20. Widths are not reordered when columns move.
	 */
	private String[] updateColumnWidthsArrayWithNewChosenColumns(String[] widths, String[] columns) {
		if (widths == null) {
			String[] newWidths = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				newWidths[i] = "15";
			}
			return newWidths;
		}
		if (widths.length != columns.length) {
			String[] newWidths = new String[columns.length];
			for (int i = 0; i < columns.length; i++) {
				if (i < widths.length) {
					newWidths[i] = widths[i];
				} else
					newWidths[i] = "15";
			}
			widths = newWidths;
		}
		return widths;
	}

	
	/**
	 * Drops everything up to and including the first dot, so Item.object_name becomes object_name
	 * and a.b.c becomes b.c; a name without a dot is returned unchanged. The name must not be
	 * null.
	 */
	protected String removeConfigurationName(String columnName) {
		String name = columnName;
		int i = name.indexOf(".");
		if (i > -1) {
			name = name.substring(i + 1);
		}
		return name;
	}
	
	/**
	 * Wraps the lookup in a one-entry map from the type name to its exclusion list, the form
	 * TCUtilities.getDisplayableTypeNames takes.
	 */
	protected List<String> getSubTypes(String typeName,List<String> exclusions)
	{
		Map<String,List<String>> map= new HashMap<String,List<String>>();		
		map.put(typeName, exclusions);		
		return TCUtilities.getDisplayableTypeNames(session, map);		
	}

	public boolean isIncludeSubClassProperties() {
		return isIncludeSubClassProperties;
	}

	public List<String> getExclusionList() {
		return exclusionList;
	}

	/**
	 * Overrides the width key used by applyConfiguration; null or empty brings back the
	 * configurationName_ColumnWidthPreferences key.
	 */
	public void setWidthPrefName(String widthPrefName) {
		this.widthPrefName = widthPrefName;
	}

	// Splits the selected available rows into those not yet displayed (available indices)
	// and those already displayed (displayed indices).
	private void determineMatchedAvalableRows(List<Integer> unmatchedRows, List<Integer> matchedRows){
		
		// Matching uses equals on the model objects, not the column names that addToSelectedList
		// compares, and stops at the first equal displayed entry, so each selected row adds at
		// most one index.
		int[] indices=this.availableListBox.getSelectedIndices();
		for(int i=0;i<indices.length;i++){
			int j=indices[i];
			Object value=this.availableListModel.getElementAt(j);
			boolean existsInDisplay=false;
			for(int m=0;m<this.displayedListModel.getSize();m++){
				Object temp=this.displayedListModel.getElementAt(m);
				if(value.equals(temp)){
					existsInDisplay=true;
					matchedRows.add(m);
					break;
				}
			}
			if(existsInDisplay==false){
				unmatchedRows.add(j);
			}
			
		}
	}
}
