/*
 * Builds a three-tab preferences page for batch meshing and moves values between the preference
 * service and Swing widgets. readPreferences reads each preference at the scope chosen in
 * setPropertyPanel, splits its "::"-joined strings into fields and table rows, and records a
 * {name, value, location} baseline in initialPreferences. savePreferences works the other way: it
 * joins rows back into strings and queues in vectorToSave only the entries that
 * AbstractPreferencesPanel.validateSavePreferences accepts. All tabs come from one TabPanelFactory
 * that creates each panel once, so TabHolder, the outer class and the helper PanelHolder all reach
 * the same GeneralPanel, ToolsInputPanel and ToolsOutputPanel. Tool names entered on the general
 * tab feed the tool combo boxes, and removing a tool there deletes its rows from all five tables.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.CAEListViewComponent;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.pomclasstree.POMClassSelectionButton;
import com.teamcenter.rac.common.pomclasstree.POMTree;
import com.teamcenter.rac.common.search.CAESearchDialogPanel;
import com.teamcenter.rac.common.search.CAESearchDlgSelection;
import com.teamcenter.rac.kernel.AvailableRelationInfo;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponentCAEModelRevisionType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCICSClass;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.DirectoryChooser;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Relies on members it does not declare: initialPreferences, vectorToSave, the registry r,
 * getPreferenceService, isUserSystemAdmin and linkComponentToPref are used throughout without
 * being defined in this class.
 */
public class BatchMeshPanel extends AbstractPreferencesPanel
{
	/**
	 * Preference names handled by this page. The field CAE_batch_meshing_output_dir holds the
	 * value CAE_batch_meshing_root_dir. The read and save methods pass these names as string
	 * literals, so renaming a preference means changing both the constant and those literals.
	 */
	protected static final String CAE_batch_meshing_output_dir = "CAE_batch_meshing_root_dir";
	protected static final String CAE_batch_meshing_tools = "CAE_batch_meshing_tools";
	protected static final String CAE_default_batch_meshing_tool = "CAE_default_batch_meshing_tool";
	protected static final String CAE_startup_scripts = "CAE_startup_scripts";
	protected static final String CAE_meshing_params_criteria_source = "CAE_meshing_params_criteria_source";
	protected static final String CAE_batch_meshing_import_file_extensions = "CAE_batch_meshing_import_file_extensions";
	protected static final String CAE_input_geometry = "CAE_input_geometry";
	protected static final String CAE_execute_server = "CAE_execute_server";
	protected static final String CAE_always_remesh = "CAE_always_remesh";
	protected static final String CAE_batch_meshing_always_create_new = "CAE_batch_meshing_always_create_new";
	protected static final String CAE_batch_meshing_attribute = "CAE_batch_meshing_attribute";
	/**
	 * Snapshot of initialPreferences, taken at the end of each savePreferences call. On the next
	 * save or tab switch, its entries are overwritten with the values queued in vectorToSave, so
	 * the baseline reflects what was last saved. addAll copies references, so the snapshot holds
	 * the same Object[] arrays as initialPreferences and updating one updates both.
	 */
	protected ArrayList<Object[]> cacheinitialPreferences = new ArrayList<>();
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	protected JTabbedPane tabbedPane;
	public static final String TCCOMPONENT_DATASET = "Dataset";
	public static final String DATASET_TYPE = "DatasetType";
	public static final String OBJECT_NAME_PROPERTY_NAME = "object_name";
	/**
	 * Per-tool rows for the script/server table, rebuilt on each readPreferences. Each entry is a
	 * String[6] with the tool name at index 0, the server at index 1 and the startup script at
	 * index 2; the remaining slots stay null.
	 */
	protected ArrayList toolInfolist;
	/**
	 * Resource registry used for the column headings below, for some messages, and to create the
	 * search command in ToolsInputPanel.invokeSearch.
	 */
	public static Registry reg = Registry.getRegistry("com.teamcenter.rac.commands.userpreferences.userpreferences");
	private static final Logger logger = Logger.getLogger(BatchMeshPanel.class);
	/**
	 * Localized table column headings, read once from the registry when the class is loaded and
	 * shared by every table model built in the panels.
	 */
	public static final String L10N_TOOL_NAME = reg.getString("toolName.NAME");
	public static final String L10N_SERVER = reg.getString("server.NAME");
	public static final String L10N_STARTUP_SCRIPT = reg.getString("startupScript.NAME");
	public static final String L10N_DATASET_TYPE = reg.getString("datasetType.NAME");
	public static final String L10N_REFERENCE_TYPE = reg.getString("referenceType.NAME");
	public static final String L10N_RELATION_TYPE = reg.getString("relationType.NAME");
	public static final String L10N_EXTENSION = reg.getString("extension.NAME");
	public static final String L10N_ATTRIBUTE = reg.getString("attribute.NAME");
	public static final String L10N_VALUE = reg.getString("value.NAME");
	public static final String L10N_PARAM_ITEM_ID = reg.getString("paramItemID.NAME");
	public static final String L10N_PARAM_DATASET = reg.getString("paramDataset.NAME");
	public static final String L10N_CRIT_ITEM_ID = reg.getString("criteriaItemID.NAME");
	public static final String L10N_CRIT_DATASET = reg.getString("criteriaDataset.NAME");
	public static final String L10N_DATASET = reg.getString("dataset.NAME");
	/**
	 * Stored form of the all-tools entry in the attribute preference. The tables show the
	 * localized allToolsMsg.LABEL instead, and savePreferenceTable maps that label back to this
	 * value before saving.
	 */
	public static final String TOOLS_ALL = "All";
	protected TabHolder tabHolder;
	protected PanelHolder generalPanel;
	protected PanelHolder toolInputPanel;
	protected PanelHolder toolOutputPanel;
	/**
	 * A bare PanelHolder on the shared factory. It is not added to the layout here and serves only
	 * to call the combo-loading helpers while readPreferences fills the tables.
	 */
	protected PanelHolder pnlHolder;
	/**
	 * Legacy preference scope used for most reads and writes, set in setPropertyPanel. It is
	 * turned into a location object with convertLocationFromLegacy each time a baseline or a new
	 * value is recorded.
	 */
	protected int scope;
	/**
	 * Collects the names of tables whose rows were dropped or flagged during savePreferences, so
	 * they can be reported in one warning at the end of the save.
	 */
	private String msg;
	/**
	 * Collects the names of tables whose stored rows held blank cells during readPreferences,
	 * reported in one warning after all preferences are loaded.
	 */
	private String info;
	public static final String OPEN_SEARCH_COMMAND = "openSearchCommand";
	public static final String SEARCH_TARGET_RELATION = "_Target";
	public static final String ITEM_REVISION = "ItemRevision";
	public static final String ITEM_ID = "item_id";
	public static final String ITEM_REV_ID = "item_revision_id";
	public static final String CAE_MODEL_REVISION = "CAEModelRevision";

	/**
	 * Builds the tabs before reading preferences, because every read method writes straight into
	 * the panels' fields and tables. Any exception is printed and shown in a message box, which
	 * leaves the page holding whatever was loaded before the failure.
	 */
	public BatchMeshPanel(TCSession session)
	{
		super(session);
		try
		{
			setPropertyPanel();
			readPreferences();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			MessageBox.post(e);
		}
	}

	/**
	 * Copies new values into baseline entries by matching the preference name at index 0 and
	 * overwriting the value at index 1. When changes holds the same name twice, the later one
	 * wins; entries without a match keep their value. The list is changed in place and returned.
	 * Example: baseline {X, a, loc} with change {X, b, loc} becomes {X, b, loc}.
	 */
	public List updatePreferences(List<Object[]> preferences, List<Object[]> changes)
	{
		for (Object[] preference : preferences)
		{
			for (Object[] change : changes)
			{
				if (preference[0].equals(change[0]))
				{
					preference[1] = change[1];
				}
			}
		}
		return preferences;
	}

	/**
	 * Creates the tab pane, then asks its factory for the three panels. The factory caches each
	 * panel by title, so these fields point to the same panel objects that are shown in the tabs.
	 */
	protected void setPropertyPanel()
	{
		setLayout(new BorderLayout());
		tabHolder = new TabHolder();
		// The helper shares the factory so that its loadToolName and similar calls read the
		// general tab's tool list.
		pnlHolder = new PanelHolder(tabHolder.panelsManager);
		generalPanel = tabHolder.panelsManager.getPanel(r.getString("batchMesh.TAB1.TITLE"));
		toolInputPanel = tabHolder.panelsManager.getPanel(r.getString("batchMesh.TAB2.TITLE"));
		toolOutputPanel = tabHolder.panelsManager.getPanel(r.getString("batchMesh.TAB3.TITLE"));

		// site scope for administrators, user scope otherwise
		scope = 4;
		if (!isUserSystemAdmin())
		{
			scope = 1;
		}
		add(tabHolder, "Center");
	}

	/**
	 * Loads every preference into the widgets and records baselines. The order matters: the
	 * meshing tool list is filled before any table, because loadToolName reads tool names from it.
	 * Startup scripts and servers are merged into toolInfolist before the script/server table is
	 * built from that list. Tables whose stored rows contain blanks add their names to info, which
	 * is shown once as a warning.
	 */
	@Override
	public void readPreferences()
	{
		// Resets the warning text and the per-tool list, so a repeated call does not carry over
		// names or tool entries from the previous one.
		info = "";
		toolInfolist = new ArrayList();

		getPreferenceAndSetJTextField("CAE_batch_meshing_root_dir", ((GeneralPanel) generalPanel).getOutputDir());
		getPreferenceAndSetEdit("CAE_batch_meshing_tools", ((GeneralPanel) generalPanel).getMeshingTools());
		getPreferenceAndSetDefaultTool("CAE_default_batch_meshing_tool", ((GeneralPanel) generalPanel).getDefaultTool());
		getPreferenceAndSetJCheckBox("CAE_always_remesh", ((GeneralPanel) generalPanel).getAlwaysRemesh());
		getPreferenceAndSetJCheckBox("CAE_batch_meshing_always_create_new", ((GeneralPanel) generalPanel).getAlwaysCreateModel());
		getPreferenceAndSetDsRefType("CAE_input_geometry", ((ToolsInputPanel) toolInputPanel).getDsRefTable());
		getPreferenceAndSetParamTable("CAE_meshing_params_criteria_source", ((ToolsInputPanel) toolInputPanel).getParamCritTable());
		getPreferenceStartupScript("CAE_startup_scripts");
		getPreferenceServer("CAE_execute_server");
		getPreferenceAndSetScriptServerTable(((ToolsInputPanel) toolInputPanel).getScriptServerTable());
		getPreferenceAndSetOutputFiles("CAE_batch_meshing_import_file_extensions", (((ToolsOutputPanel) toolOutputPanel).getOutputFileTable()));
		getPreferenceAndSetAttrTabe("CAE_batch_meshing_attribute", (((ToolsOutputPanel) toolOutputPanel).getAttrTable()));

		// The collected table names are inserted into the localized warning with MessageFormat.
		// Example: info "\n Attributes" fills the warning's first argument.
		if (!info.equals(""))
		{
			Object[] arguments = { info };
			String message = MessageFormat.format(r.getString("batchMeshOptionsWarningMsg"), arguments);
			MessageBox.post(message, r.getString("onePreProcessor.MESSAGETITLE"), MessageBox.WARNING);
		}
	}

	/**
	 * Fills the attribute table from values of the form tool::attribute::value. split with a limit
	 * of 3 keeps any further "::" inside the last part, so a::b::c::d yields the value c::d. A
	 * stored tool of All is shown as the localized all-tools label. Empty strings in the array are
	 * skipped, and the raw array is recorded as the baseline even when it is null or empty.
	 */
	private void getPreferenceAndSetAttrTabe(String prefName, JTable table)
	{
		String[] values = getPreferenceService().getStringArray(scope, prefName);
		boolean hasBlanks = false;
		if ((values != null) && (values.length > 0))
		{
			for (String value : values)
			{

				if (!value.equalsIgnoreCase(""))
				{
					String[] parts = value.split("::", 3);
					String[] cells = new String[3];

					cells[0] = parts[0];

					if (cells[0].equals(TOOLS_ALL))
					{
						cells[0] = r.getString("allToolsMsg.LABEL");
					}
					cells[1] = parts[1];

					cells[2] = parts[2];

					Object[] rowElements = new Object[] { cells[0], cells[1], cells[2] };
					// Once any row has a null or blank-only cell, hasBlanks stays true. The row is
					// still added to the table; only the warning is affected.
					hasBlanks = hasBlanks || checkForBlanks(cells);
					// Refills the attribute tool combo, with the all-tools label first, on each
					// row so its items match the current tool list.
					pnlHolder.loadAttrToolName(((ToolsOutputPanel) toolOutputPanel).getAttrToolNameCombo());

					((DefaultTableModel) table.getModel()).addRow(rowElements);
				}
			}
		}

		// The triple {name, raw array, location} goes into initialPreferences, the list that the
		// save methods later pass to validateSavePreferences.
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		Object[] initialValues = { prefName, values, location };

		initialPreferences.add(initialValues);
		if (hasBlanks)
		{
			info = (info + "\n " + table.getName());
		}
	}

	/**
	 * Returns true at the first cell that is null or whitespace only. A single space, used as a
	 * placeholder for missing output columns, therefore counts as blank.
	 */
	private boolean checkForBlanks(String[] cells)
	{
		for (int i = 0; i < cells.length; i++)
		{
			if ((cells[i] == null) || (cells[i].trim().equals("")))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Fills the output file table from values of the form
	 * tool::extension::datasetType::reference::relation. A value with only a tool and an extension
	 * gets single-space placeholders in the last three columns. checkForBlanks treats those spaces
	 * as blanks, so such a row adds the table name to the warning. The dataset type is stored by
	 * internal name and shown by display name.
	 */
	private void getPreferenceAndSetOutputFiles(String prefName, JTable table)
	{
		String[] values = getPreferenceService().getStringArray(scope, prefName);
		boolean hasBlanks = false;
		if ((values != null) && (values.length > 0))
		{
			for (String value : values)
			{

				if (!value.equalsIgnoreCase(""))
				{
					String[] cells = new String[5];
					String[] parts = value.split("::", 5);
					cells[0] = parts[0];
					cells[1] = parts[1];
					if (parts.length == 2)
					{
						cells[2] = " ";
						cells[3] = " ";
						cells[4] = " ";
					}
					else
					{
						cells[2] = parts[2];
						cells[3] = parts[3];
						cells[4] = parts[4];
					}
					Object[] rowElements = new Object[] { cells[0], cells[1], getDatasetDisplayName(cells[2]), cells[3], cells[4] };
					hasBlanks = hasBlanks || checkForBlanks(cells);
					// Each row reloads the tool, dataset type and relation combos and rebuilds the
					// reference editor on column 3 from that row's stored dataset type. The last
					// successful loadReferences call therefore decides the reference choices the
					// editor starts with.
					pnlHolder.loadToolName(((ToolsOutputPanel) toolOutputPanel).getToolNameCombo());
					pnlHolder.loaddatasetTypes(((ToolsOutputPanel) toolOutputPanel).getDsTypCombo(), table);
					pnlHolder.loadReferences(cells[2], ((ToolsOutputPanel) toolOutputPanel).getRefTypCombo(), table, 3);
					pnlHolder.loadRelations(((ToolsOutputPanel) toolOutputPanel).getRelTypCombo(), table);

					((DefaultTableModel) table.getModel()).addRow(rowElements);
				}
			}
		}

		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		Object[] initialValues = { prefName, values, location };

		initialPreferences.add(initialValues);
		if (hasBlanks)
		{
			info = (info + "\n " + table.getName());
		}
	}

	/**
	 * Merges tool::script values into toolInfolist. The first entry with the same tool name takes
	 * the script into slot 2 when the script is non-empty and different; a tool not yet listed
	 * gets a new entry. split without a limit drops trailing empty strings, so "A::" gives one
	 * part and the new entry's script is null.
	 */
	private void getPreferenceStartupScript(String prefName)
	{
		String[] values = getPreferenceService().getStringArray(scope, prefName);
		int i = 0;
		if ((values != null) && (values.length > 0))
		{
			for (String value : values)
			{

				if (!value.equalsIgnoreCase(""))
				{
					String[] parts = value.split("::");
					int matches = 0;
					for (int k = 0; k < toolInfolist.size(); k++)
					{
						// Because of the matches == 0 guard, only the first entry with this tool
						// name is updated; later duplicates in the list keep their old script.
						if ((parts[0].equals(((String[]) toolInfolist.get(k))[0])) && (matches == 0))
						{
							matches++;
							if ((parts.length > 1) && (parts[1] != null) && (parts[1].length() > 0) && (!parts[1].equals(((String[]) toolInfolist.get(k))[2])))
							{
								((String[]) toolInfolist.get(k))[2] = parts[1];
							}
						}
					}
					if (matches == 0)
					{
						String[] toolInfo = new String[6];
						toolInfo[0] = parts[0];
						toolInfo[2] = parts.length > 1 ? parts[1] : null;
						toolInfolist.add(toolInfo);
					}
				}
			}
		}

		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		Object[] initialValues = { prefName, values, location };

		initialPreferences.add(initialValues);
	}

	/**
	 * Same merge as getPreferenceStartupScript, but for tool::server values, writing slot 1.
	 * Example: the script A::run.sh followed by the servers A::h1 and B::h2 yields the entries {A,
	 * h1, run.sh} and {B, h2, null}.
	 */
	private void getPreferenceServer(String prefName)
	{
		String[] values = getPreferenceService().getStringArray(scope, prefName);
		int i = 0;
		if ((values != null) && (values.length > 0))
		{
			for (String value : values)
			{
				if (!value.equalsIgnoreCase(""))
				{
					String[] parts = value.split("::");
					int matches = 0;
					for (int k = 0; k < toolInfolist.size(); k++)
					{
						if ((parts[0].equals(((String[]) toolInfolist.get(k))[0])) && (matches == 0))
						{
							matches++;
							if ((parts.length > 1) && (parts[1] != null) && (parts[1].length() > 0) && (!parts[1].equals(((String[]) toolInfolist.get(k))[1])))
							{
								((String[]) toolInfolist.get(k))[1] = parts[1];
							}
						}
					}
					if (matches == 0)
					{
						String[] toolInfo = new String[6];
						toolInfo[0] = parts[0];
						toolInfo[1] = parts.length > 1 ? parts[1] : null;
						toolInfolist.add(toolInfo);
					}
				}
			}
		}

		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

		Object[] initialValues = { prefName, values, location };
		initialPreferences.add(initialValues);
	}

	/**
	 * Adds one table row per toolInfolist entry. All six slots are passed, but the model has three
	 * columns, and DefaultTableModel resizes each added row to its column count. Only tool, server
	 * and script are kept.
	 */
	private void getPreferenceAndSetScriptServerTable(JTable table)
	{
		int size = toolInfolist.size();
		for (int j = 0; j < size; j++)
		{
			String[] toolInfo = (String[]) toolInfolist.get(j);
			pnlHolder.loadToolName(((ToolsInputPanel) toolInputPanel).getToolComboBox());

			Object[] rowElements = { toolInfo[0], toolInfo[1], toolInfo[2], toolInfo[3], toolInfo[4], toolInfo[5] };
			((DefaultTableModel) table.getModel()).addRow(rowElements);
		}
	}

	/**
	 * Fills the input geometry table from values of the form tool::datasetType::reference. The row
	 * shows the display name of the dataset type. loadReferences receives the stored internal name
	 * and rebuilds the reference editor on column 2 from it. Unlike the other table readers, this
	 * one does not check for blanks, so it never adds to info.
	 */
	private void getPreferenceAndSetDsRefType(String prefName, JTable table)
	{
		String[] values = getPreferenceService().getStringArray(scope, prefName);
		if ((values != null) && (values.length > 0))
		{
			for (String value : values)
			{
				if (!value.equalsIgnoreCase(""))
				{
					String[] parts = value.split("::", 3);
					String[] cells = new String[3];

					cells[0] = parts[0];

					cells[1] = getDatasetDisplayName(parts[1]);

					cells[2] = parts[2];

					Object[] rowElements = new Object[] { cells[0], cells[1], cells[2] };
					pnlHolder.loadToolName(((ToolsInputPanel) toolInputPanel).getToolComboBox());
					pnlHolder.loaddatasetTypes(((ToolsInputPanel) toolInputPanel).getDsComboBox(), table);
					pnlHolder.loadReferences(parts[1], ((ToolsInputPanel) toolInputPanel).getRefComboBox(), table, 2);
					((DefaultTableModel) table.getModel()).addRow(rowElements);
				}
			}
		}
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

		Object[] initialValues = { prefName, values, location };

		initialPreferences.add(initialValues);
	}

	/**
	 * Fills the parameter/criteria table and the two row-to-uid maps. The number of "::" parts
	 * decides the layout: three parts hold the tool plus item:rev:dataset for parameters and the
	 * same for criteria; five parts add the two revision uids as parts 3 and 4; two parts carry
	 * only parameter cells; four parts take criteria cells from part 3. A dash in any cell is
	 * shown as an empty cell.
	 */
	private void getPreferenceAndSetParamTable(String prefName, JTable table)
	{
		String[] values = getPreferenceService().getStringArray(scope, prefName);

		String[] paramCells = new String[3];
		String[] criteriaCells = new String[3];
		String toolName = "";
		// rowIndex counts only non-empty values, so it equals the table row that each uid map
		// entry is keyed to.
		int rowIndex = 0;
		if ((values != null) && (values.length > 0))
		{
			for (String value : values)
			{
				String[] parts;
				int partCount;
				int index;
				if (!value.equalsIgnoreCase(""))
				{

					parts = value.split("::");
					toolName = parts[0];
					partCount = parts.length;
					if (partCount == 3)
					{
						String[] paramParts = parts[1].split(":");

						String[] criteriaParts = parts[2].split(":");

						try
						{
							TCComponentItemRevisionType revisionType = (TCComponentItemRevisionType) getSession().getTypeComponent("ItemRevision");

							if (revisionType != null)
							{
								TCComponentItem paramItem = null;
								TCComponentItem criteriaItem = null;
								String paramName = null;
								String criteriaName = null;
								// findRevisions receives the item id and the revision id, and only
								// the first result is used. Example: the parameter part P1:A:mesh
								// looks up item P1 at revision A, and mesh becomes the dataset
								// cell.
								TCComponentItemRevision[] paramRevisions = revisionType.findRevisions(paramParts[0], paramParts[1]);
								TCComponentItemRevision[] criteriaRevisions = revisionType.findRevisions(criteriaParts[0], criteriaParts[1]);
								String revisionUid;
								if ((paramRevisions != null) && (paramRevisions.length > 0))
								{
									revisionUid = paramRevisions[0].getUid();

									if ((revisionUid != null) && (!revisionUid.isEmpty()))
									{
										// The cell shows the revision's display string, while its
										// uid goes into the map keyed by this row.
										// savePreferenceParamTable recovers the item and revision
										// ids from that uid.
										paramName = ((ToolsInputPanel) toolInputPanel).getIRDisplayName(revisionUid);
										((ToolsInputPanel) toolInputPanel).setParamIRUID(Integer.valueOf(rowIndex), revisionUid);
									}
								}

								if ((criteriaRevisions != null) && (criteriaRevisions.length > 0))
								{
									revisionUid = criteriaRevisions[0].getUid();

									if ((revisionUid != null) && (!revisionUid.isEmpty()))
									{
										criteriaName = ((ToolsInputPanel) toolInputPanel).getIRDisplayName(revisionUid);
										((ToolsInputPanel) toolInputPanel).setCriteriaIRUID(Integer.valueOf(rowIndex), revisionUid);
									}

								}

								// If no revision is found, the name stays null here. It becomes a
								// dash, which the dash-clearing loop below turns into an empty
								// cell.
								if ((paramName == null) || (paramName.isEmpty()))
								{
									paramName = "-";
								}
								paramCells[0] = paramName;
								paramCells[1] = paramParts[2];

								if ((criteriaName == null) || (criteriaName.isEmpty()))
								{
									criteriaName = "-";
								}
								criteriaCells[0] = criteriaName;
								criteriaCells[1] = criteriaParts[2];
							}
						}
						catch (TCException e)
						{
							MessageBox.post(e);
						}

					}
					if (partCount == 5)
					{
						String[] paramParts = parts[1].split(":");

						String[] criteriaParts = parts[2].split(":");

						String[] paramUidParts = parts[3].split(":");

						String[] criteriaUidParts = parts[4].split(":");

						// Only the text before the first colon of each uid part is used as the
						// uid. Its display string is looked up directly, without a revision
						// search.
						String paramName = ((ToolsInputPanel) toolInputPanel).getIRDisplayName(paramUidParts[0]);

						((ToolsInputPanel) toolInputPanel).setParamIRUID(Integer.valueOf(rowIndex), paramUidParts[0]);

						String criteriaName = ((ToolsInputPanel) toolInputPanel).getIRDisplayName(criteriaUidParts[0]);

						((ToolsInputPanel) toolInputPanel).setCriteriaIRUID(Integer.valueOf(rowIndex), criteriaUidParts[0]);

						if ((paramName == null) || (paramName.isEmpty()))
						{
							paramName = "-";
						}
						paramCells[0] = paramName;
						paramCells[1] = paramParts[2];

						if ((criteriaName == null) || (criteriaName.isEmpty()))
						{
							criteriaName = "-";
						}
						criteriaCells[0] = criteriaName;
						criteriaCells[1] = criteriaParts[2];

					}

					// Copies the colon-separated parameter pieces into paramCells in order. Only
					// pieces 0 and 1 reach the table row.
					if (partCount == 2)
					{
						String[] paramParts = parts[1].split(":");

						index = 0;
						for (String part : paramParts)
						{
							paramCells[index] = part;
							index++;
						}
					}
					// In the four-part layout, the criteria cells come from part 3 alone; parts 1
					// and 2 are not read.
					if (partCount == 4)
					{
						String[] criteriaParts = parts[3].split(":");

						index = 0;
						for (String part : criteriaParts)
						{
							criteriaCells[index] = part;
							index++;
						}
					}

					// A dash, with surrounding spaces allowed, marks an unset value in the stored
					// string and is shown as an empty cell.
					for (index = 0; index < 3; index++)
					{
						if ((paramCells[index] != null) && (paramCells[index].trim().equals("-")))
						{
							paramCells[index] = "";
						}
						if ((criteriaCells[index] != null) && (criteriaCells[index].trim().equals("-")))
						{
							criteriaCells[index] = "";
						}
					}

					Object[] rowElements = new Object[] { toolName, paramCells[0], paramCells[1], criteriaCells[0], criteriaCells[1] };
					pnlHolder.loadToolName(((ToolsInputPanel) toolInputPanel).getToolComboBox());

					((DefaultTableModel) table.getModel()).addRow(rowElements);
					// Fresh arrays for each row, so a row whose layout sets only one side does not
					// show the previous row's cells on the other side.
					paramCells = new String[3];
					criteriaCells = new String[3];
					rowIndex++;
				}
			}
		}
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		Object[] initialValues = { prefName, values, location };

		initialPreferences.add(initialValues);
	}

	/**
	 * Selects the box only for the exact string true; any other non-empty value clears it. A null
	 * or empty value leaves the box as it was built, which is unchecked.
	 */
	private void getPreferenceAndSetJCheckBox(String prefName, JCheckBox box)
	{
		String value = getPreferenceSetting(scope, prefName, false);
		if ((value != null) && (value.length() > 0))
		{
			box.setSelected(value.equals("true") ? true : false);
		}

		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

		Object[] initialValues = { prefName, value, location };
		initialPreferences.add(initialValues);
	}

	/**
	 * Reads one string at the given scope. With translate set, the value is passed through the
	 * session text service, and the raw value is used instead when the translation is null or
	 * empty. Each call also appends a two-element {name, value} entry to initialPreferences, in
	 * addition to the three-element entry most callers add afterwards.
	 */
	private String getPreferenceSetting(int prefScope, String prefName, boolean translate)
	{
		String result = null;

		String value = null;
		try
		{
			value = getPreferenceService().getString(prefScope, prefName);
			if (translate)
			{
				result = getSession().getTextService().getTextValue(value);
			}
			else
			{
				result = value;
			}
		}
		catch (TCException e)
		{
			// After a TCException, value stays null, so the method returns null and callers leave
			// their widgets unchanged.
			MessageBox.post(e);
		}
		if ((result == null) || (result.length() == 0))
		{
			result = value;
		}

		Object[] initialValues = { prefName, value };
		initialPreferences.add(initialValues);

		return result;
	}

	/**
	 * Selects the stored default tool only when it is non-empty and the scope-4 tool list has
	 * entries. The combo itself was filled in GeneralPanel.initPanel. An exception before the
	 * baseline is added is shown in a message box, and this preference then has no three-element
	 * baseline.
	 */
	private void getPreferenceAndSetDefaultTool(String prefName, iComboBox box)
	{
		String value = "";
		try
		{
			value = getPreferenceSetting(scope, prefName, false);

			if ((value != null) && (value.length() > 0) && (getPreferenceService().getStringArray(4, CAE_batch_meshing_tools).length > 0))
			{

				box.setSelectedItem(value);
			}

			Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
			Object[] initialValues = { prefName, value, location };
			initialPreferences.add(initialValues);
		}
		catch (Exception e)
		{
			MessageBox.post(e);
		}
	}

	/**
	 * Reads the tool list at scope 4 regardless of the scope field and adds each non-empty entry
	 * to the list component in stored order. The baseline recorded here has no location element.
	 */
	private void getPreferenceAndSetEdit(String prefName, EditMeshingTools tools)
	{
		String[] values = getPreferenceService().getStringArray(4, prefName);
		if ((values != null) && (values.length > 0))
		{

			for (String value : values)
			{
				if (!value.equalsIgnoreCase(""))
				{
					tools.add(value);
				}
			}
		}
		Object[] initialValues = { prefName, values };
		initialPreferences.add(initialValues);
	}

	/**
	 * Only a non-empty stored value replaces the field text; otherwise the field keeps whatever it
	 * held.
	 */
	private void getPreferenceAndSetJTextField(String prefName, JTextField field)
	{
		String value = getPreferenceSetting(scope, prefName, false);
		if ((value != null) && (value.length() > 0))
		{
			field.setText(value);
		}

		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

		Object[] initialValues = { prefName, value, location };
		initialPreferences.add(initialValues);
	}

	/**
	 * Before writing, the baseline is brought up to date. If a previous save left a snapshot, its
	 * entries take the values that save queued, initialPreferences is replaced with them,
	 * vectorToSave is emptied, and a new snapshot is taken. Each widget is then turned back into a
	 * preference value and queued in vectorToSave, which is returned. Tables that lost or flagged
	 * rows add their names to msg, which is shown as one warning.
	 */
	@Override
	public List savePreferences()
	{
		msg = "";

		if (cacheinitialPreferences.size() > 0)
		{
			List list = updatePreferences(cacheinitialPreferences, vectorToSave);
			initialPreferences.clear();
			vectorToSave.clear();
			initialPreferences.addAll(list);
		}

		cacheinitialPreferences.clear();
		cacheinitialPreferences.addAll(initialPreferences);

		// A blank output directory is not saved as blank. The field is restored to the stored
		// value before savePreferenceTextField reads it, and a warning is queued.
		String outputDir = ((GeneralPanel) generalPanel).getOutputDir().getText();
		String savedOutputDir = getPreferenceSetting(scope, "CAE_batch_meshing_root_dir", false);
		if (outputDir.equalsIgnoreCase(""))
		{
			msg = reg.getString("batchMeshPanelOutputDirBlank.ERROR");
			((GeneralPanel) generalPanel).getOutputDir().setText(savedOutputDir);
		}

		savePreferenceTextField("CAE_batch_meshing_root_dir", ((GeneralPanel) generalPanel).getOutputDir());

		savePreferenceEdit("CAE_batch_meshing_tools", ((GeneralPanel) generalPanel).getMeshingTools());

		// Stores the combo's current selection, or an empty string when nothing is selected (see
		// savePreferenceString).
		savePreferenceString("CAE_default_batch_meshing_tool", ((GeneralPanel) generalPanel).getSelectedItemType(((GeneralPanel) generalPanel).getDefaultTool()));

		savePreferenceCheckBox("CAE_always_remesh", ((GeneralPanel) generalPanel).getAlwaysRemesh());

		savePreferenceCheckBox("CAE_batch_meshing_always_create_new", ((GeneralPanel) generalPanel).getAlwaysCreateModel());

		savePreferenceTable("CAE_input_geometry", ((ToolsInputPanel) toolInputPanel).getDsRefTable());

		savePreferenceParamTable("CAE_meshing_params_criteria_source", ((ToolsInputPanel) toolInputPanel).getParamCritTable());

		// One table supplies two preferences, CAE_startup_scripts and CAE_execute_server.
		savePreferenceScriptServerTable(((ToolsInputPanel) toolInputPanel).getScriptServerTable());

		savePreferenceTable("CAE_batch_meshing_import_file_extensions", ((ToolsOutputPanel) toolOutputPanel).getOutputFileTable());

		savePreferenceTable("CAE_batch_meshing_attribute", ((ToolsOutputPanel) toolOutputPanel).getAttrTable());

		if (!msg.equals(""))
		{
			MessageBox.post(msg, r.getString("onePreProcessor.MESSAGETITLE"), MessageBox.WARNING);
			Logger.getLogger(BatchMeshPanel.class).warn(msg);
		}

		return vectorToSave;
	}

	/**
	 * Splits the script/server table into two preferences: tool::script for CAE_startup_scripts
	 * and tool::server for CAE_execute_server. The columns are 0 tool, 1 server, 2 script. A row
	 * with no script, or with a script but no tool, counts as an error and adds no script; a blank
	 * server is skipped. Scripts are queued even when errors occur, but servers only when no row
	 * had an error. Example: {A, h1, run.sh} and {B, blank, go.sh} give A::run.sh, B::go.sh and
	 * A::h1.
	 */
	private void savePreferenceScriptServerTable(JTable table)
	{
		Vector<String> scripts = new Vector();
		Vector<String> servers = new Vector();
		Object[] scriptValues = new Object[3];
		Object[] serverValues = new Object[3];

		boolean hasError = false;
		// Ends any edit in progress so the text being typed is in the model before the cells are
		// read.
		if (table.getCellEditor() != null)
		{
			table.getCellEditor().stopCellEditing();
		}
		int rowCount = ((DefaultTableModel) table.getModel()).getRowCount();
		int columnCount = ((DefaultTableModel) table.getModel()).getColumnCount();
		String[] cells = new String[columnCount];

		for (int row = 0; row < rowCount; row++)
		{
			for (int column = 0; column < columnCount; column++)
			{
				// The cells are cast to String, so this table's model must hold only strings or
				// nulls.
				cells[column] = ((String) ((DefaultTableModel) table.getModel()).getValueAt(row, column));
			}

			// A single space counts as empty, like the placeholders used elsewhere in these
			// tables.
			if ((cells[2] == null) || (cells[2].equalsIgnoreCase(" ")) || (cells[2].equalsIgnoreCase("")))
			{
				hasError = true;
			}
			else if ((cells[0] != null) && (cells[0].length() != 0))
			{
				scripts.add(cells[0] + "::" + cells[2]);
			}
			else
			{
				hasError = true;
			}

			if ((cells[1] == null) || (cells[1].equalsIgnoreCase(" ")) || (cells[1].equalsIgnoreCase("")))
			{
				continue;
			}
			if ((cells[0] != null) && (cells[0].length() != 0))
			{

				servers.add(cells[0] + "::" + cells[1]);
			}
			else
			{
				hasError = true;
			}
		}
		String[] scriptArray = new String[scripts.size()];
		for (int k = 0; k < scripts.size(); k++)
		{
			scriptArray[k] = scripts.get(k);
		}

		String prefName = "CAE_startup_scripts";
		scriptValues[0] = prefName;
		scriptValues[1] = scriptArray;
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		scriptValues[2] = location;
		// The script preference is queued before the error check, so scripts from valid rows are
		// saved even when the table also has invalid rows.
		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, scriptValues))
		{
			vectorToSave.add(scriptValues);
		}

		if (hasError)
		{
			msg = (msg + "\n " + table.getName());
		}
		else
		{
			String[] serverArray = new String[servers.size()];
			for (int m = 0; m < servers.size(); m++)
			{
				serverArray[m] = servers.get(m);
			}

			prefName = "CAE_execute_server";
			serverValues[0] = prefName;
			serverValues[1] = serverArray;
			location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
			serverValues[2] = location;

			if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, serverValues))
			{
				vectorToSave.add(serverValues);
			}

		}
	}

	/**
	 * The field text is queued as the new value only when validateSavePreferences accepts it
	 * against initialPreferences.
	 */
	private void savePreferenceTextField(String prefName, JTextField field)
	{
		Object[] initialValues = new Object[3];
		initialValues[0] = prefName;
		initialValues[1] = field.getText();
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		initialValues[2] = location;
		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, initialValues))
		{
			vectorToSave.add(initialValues);
		}
	}

	/**
	 * Saves the tool list in its current display order; an empty list is saved as an empty array.
	 */
	private void savePreferenceEdit(String prefName, EditMeshingTools tools)
	{
		Object[] initialValues = new Object[3];
		initialValues[0] = prefName;
		if (tools.getValues().length == 0)
		{
			initialValues[1] = new String[0];
		}
		else
		{
			initialValues[1] = tools.getValues();
		}
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

		initialValues[2] = location;

		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, initialValues))
		{
			vectorToSave.add(initialValues);
		}
	}

	/**
	 * A null value, for example from a combo with no selection, is saved as an empty string.
	 */
	private void savePreferenceString(String prefName, String value)
	{
		Object[] initialValues = new Object[3];
		initialValues[0] = prefName;
		if ((value == null) || (value.length() == 0))
		{
			value = "";
		}
		initialValues[1] = value;
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		initialValues[2] = location;

		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, initialValues))
		{
			vectorToSave.add(initialValues);
		}
	}

	/**
	 * Stores the literal strings true or false, matching what getPreferenceAndSetJCheckBox accepts
	 * when reading.
	 */
	private void savePreferenceCheckBox(String prefName, JCheckBox box)
	{
		Object[] initialValues = new Object[3];
		initialValues[0] = prefName;
		if (box.isSelected())
		{
			initialValues[1] = "true";
		}
		else
		{
			initialValues[1] = "false";
		}
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);

		initialValues[2] = location;
		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, initialValues))
		{
			vectorToSave.add(initialValues);
		}
	}

	/**
	 * Rebuilds CAE_meshing_params_criteria_source in the five-part layout that
	 * getPreferenceAndSetParamTable reads:
	 * tool::paramItem:paramRev:paramDataset::critItem:critRev:critDataset::paramUid::critUid. The
	 * item and revision ids do not come from the table cells, which show display strings. They are
	 * looked up from the uids held in the two row maps, while the dataset names come from columns
	 * 2 and 4.
	 */
	private void savePreferenceParamTable(String prefName, JTable table)
	{
		Vector vector = new Vector();
		Object[] initialValues = new Object[3];

		boolean hasError = false;
		initialValues[0] = prefName;

		if (table.getCellEditor() != null)
		{
			table.getCellEditor().stopCellEditing();
		}
		int rowCount = ((DefaultTableModel) table.getModel()).getRowCount();
		int columnCount = ((DefaultTableModel) table.getModel()).getColumnCount();
		String[] cells = new String[columnCount];
		// fields has columnCount + 4 = 9 slots: 0 tool, 1 to 3 the parameter item, revision and
		// dataset, 4 to 6 the same for criteria, 7 and 8 the two uids. fieldIndex steps through
		// slots 1 to 6 as columns 1 to 4 are visited.
		String[] fields = new String[columnCount + 4];
		int fieldIndex = 0;

		HashMap paramMap = ((ToolsInputPanel) toolInputPanel).getParamMap();
		HashMap criteriaMap = ((ToolsInputPanel) toolInputPanel).getCriteriaMap();

		for (int row = 0; row < rowCount; row++)
		{
			String[] paramDetails = new String[2];
			String[] criteriaDetails = new String[2];
			// A row with no entry in the parameter map gets a dash as its uid and empty ids. The
			// emptiness checks below then treat that group as missing.
			if (paramMap.containsKey(Integer.valueOf(row)))
			{
				fields[7] = ((String) paramMap.get(Integer.valueOf(row)));
				// getIRDetails returns null when the uid does not resolve, which leads to empty id
				// slots when column 1 is processed.
				paramDetails = getIRDetails(fields[7]);
			}
			else
			{
				fields[7] = "-";
				paramDetails[0] = "";
				paramDetails[1] = "";
			}

			if (criteriaMap.containsKey(Integer.valueOf(row)))
			{
				fields[8] = ((String) criteriaMap.get(Integer.valueOf(row)));
				criteriaDetails = getIRDetails(fields[8]);
			}
			else
			{
				fields[8] = "-";
				criteriaDetails[0] = "";
				criteriaDetails[1] = "";
			}

			for (int column = 0; column < columnCount; column++)
			{
				cells[column] = "";
				if ((String) ((DefaultTableModel) table.getModel()).getValueAt(row, column) == null)
				{
					continue;
				}
				cells[column] = ((String) ((DefaultTableModel) table.getModel()).getValueAt(row, column));

				// Column 1 fills slots 1 and 2 with the looked-up item and revision ids, column 3
				// fills slots 4 and 5 the same way, and columns 2 and 4 put their dataset cells
				// into slots 3 and 6.
				if (column == 1)
				{
					fieldIndex++;
					if ((paramDetails == null) || (paramDetails.length == 0))
					{
						fields[fieldIndex] = "";
						fieldIndex++;
						fields[fieldIndex] = "";
					}
					else
					{
						fields[fieldIndex] = paramDetails[0];
						fieldIndex++;
						fields[fieldIndex] = paramDetails[1];
					}
				}
				else if (column == 3)
				{
					fieldIndex++;
					if ((criteriaDetails == null) || (criteriaDetails.length == 0))
					{
						fields[fieldIndex] = "";
						fieldIndex++;
						fields[fieldIndex] = "";
					}
					else
					{
						fields[fieldIndex] = criteriaDetails[0];
						fieldIndex++;
						fields[fieldIndex] = criteriaDetails[1];
					}
				}
				else if ((column == 2) || (column == 4))
				{
					fieldIndex++;
					fields[fieldIndex] = cells[column];
				}
				else
				{
					fields[column] = cells[column];
				}
			}
			// A parameter or criteria group counts as empty unless all three of its slots hold
			// non-blank text.
			boolean emptyTool = isEmptyTool(fields, 0);
			boolean emptyDsDef = isEmptyDef(fields, 1);
			boolean emptyCrDef = isEmptyDef(fields, 4);

			// A row with no tool and neither group set, such as a blank row, is dropped without
			// flagging the table.
			if ((emptyDsDef) && (emptyCrDef) && (emptyTool))
			{
				cells = new String[columnCount];
				fields = new String[columnCount + 4];
				fieldIndex = 0;
				continue;
			}

			// Rows without a tool are never saved. A missing tool with either group empty goes to
			// the final else, and a missing tool with both groups complete is caught just below.
			// Both cases flag the table.
			if (((!emptyTool) || (!emptyCrDef)) && ((!emptyTool) || (!emptyDsDef)))
			{
				if ((emptyTool) && (!emptyCrDef) && (!emptyDsDef))
				{
					hasError = true;
					cells = new String[columnCount];
					fields = new String[columnCount + 4];
					fieldIndex = 0;
				}
				else
				{
					// With a tool present, an incomplete group is written as three dashes. If any
					// of its slots had text, the row is still saved but the table is flagged.
					// Example: tool T, parameter P1, A, mesh with uid u1 and no criteria gives
					// T::P1:A:mesh::-:-:-::u1::-.
					if (emptyCrDef)
					{
						for (int i = 4; i < 7; i++)
						{
							if ((fields[i] != null) && (!fields[i].trim().equals("")))
							{
								fields[i] = "-";
								hasError = true;
							}
							else
							{
								fields[i] = "-";
							}
						}

					}

					if (emptyDsDef)
					{
						for (int i = 1; i < 4; i++)
						{
							if ((fields[i] != null) && (!fields[i].trim().equals("")))
							{
								fields[i] = "-";
								hasError = true;
							}
							else
							{
								fields[i] = "-";
							}
						}
					}

					vector.add(fields[0] + "::" + fields[1] + ":" + fields[2] + ":" + fields[3] + "::" + fields[4] + ":" + fields[5] + ":" + fields[6] + "::" + fields[7] + "::" + fields[8]);
					cells = new String[columnCount];
					fields = new String[columnCount + 4];
					fieldIndex = 0;
				}
			}
			else
			{
				hasError = true;
				cells = new String[columnCount];
				fields = new String[columnCount + 4];
				fieldIndex = 0;
			}

		}

		String[] rows = new String[vector.size()];
		for (int n = 0; n < vector.size(); n++)
		{
			rows[n] = ((String) vector.get(n));
		}

		initialValues[1] = rows;
		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		initialValues[2] = location;

		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, initialValues))
		{
			vectorToSave.add(initialValues);
		}

		if (hasError)
		{
			msg = (msg + "\n " + table.getName());
		}
	}

	/**
	 * Resolves a revision uid to {item id, revision id}. Returns null when the uid resolves to no
	 * component or the lookup throws TCException.
	 */
	public String[] getIRDetails(String uid)
	{
		Object unused1 = null;
		Object unused2 = null;
		Object unused3 = null;
		Object unused4 = null;
		Object unused5 = null;
		String[] details = null;
		try
		{
			TCComponentItemRevision revision = (TCComponentItemRevision) getSession().stringToComponent(uid);
			if (revision != null)
			{
				TCComponentItem item = revision.getItem();
				String revisionId = revision.getProperty("item_revision_id");

				String itemId = item.getProperty("item_id");

				details = new String[2];
				details[0] = itemId;
				details[1] = revisionId;
			}
			return details;
		}
		catch (TCException e)
		{
			return null;
		}
	}

	/**
	 * Returns false only when all three consecutive slots from start hold non-blank text. Example:
	 * with start 1, the slots P1, A and mesh give false, while P1, A and a blank give true.
	 */
	private boolean isEmptyDef(String[] fields, int start)
	{
		if ((fields[start] != null) && (!fields[start].trim().equals("")) && (fields[(1 + start)] != null) && (!fields[(1 + start)].trim().equals("")) && (fields[(2 + start)] != null) && (!fields[(2 + start)].trim().equals("")))
		{
			return false;
		}
		return true;
	}

	private boolean isEmptyTool(String[] fields, int index)
	{
		if ((fields[index] == null) || (fields[index].trim().equals("")))
		{
			return true;
		}
		return false;
	}

	/**
	 * Joins each row's trimmed cells with "::" for the generic three- and five-column tables. A
	 * row with any null or blank cell is dropped completely, because rowValue is reset and no
	 * later cell is appended, and the table is flagged. The all-tools label is stored as All, and
	 * dataset type display names are turned back into internal names for the dataset type columns.
	 * Example: {T, ext, Type, ref, rel} becomes T::ext::Type::ref::rel.
	 */
	private void savePreferenceTable(String prefName, JTable table)
	{
		Vector vector = new Vector();
		Object[] initialValues = new Object[3];
		initialValues[0] = prefName;

		boolean rowHasBlank = false;
		int blankCount = 0;
		if (table.getCellEditor() != null)
		{
			table.getCellEditor().stopCellEditing();
		}
		int rowCount = ((DefaultTableModel) table.getModel()).getRowCount();
		int columnCount = ((DefaultTableModel) table.getModel()).getColumnCount();

		for (int row = 0; row < rowCount; row++)
		{
			String rowValue = "";
			String cell = null;
			for (int column = 0; column < columnCount; column++)
			{
				cell = null;
				Object valueAt = ((DefaultTableModel) table.getModel()).getValueAt(row, column);
				if ((valueAt != null) && (!valueAt.toString().isEmpty()))
				{
					cell = valueAt.toString();
				}

				if ((cell != null) && (cell.equals(r.getString("allToolsMsg.LABEL"))))
				{
					cell = TOOLS_ALL;
				}

				// Only column 1 of the input geometry table and column 2 of the output file table
				// hold dataset types shown by display name.
				if (((prefName.equals("CAE_input_geometry")) && (column == 1)) || ((prefName.equals("CAE_batch_meshing_import_file_extensions")) && (column == 2)))
				{
					cell = getDatasetInternalName(cell);
				}

				if ((cell == null) || (cell.trim().equals("")))
				{
					rowHasBlank = true;
					blankCount++;
					rowValue = "";
				}
				else if (!rowHasBlank)
				{
					rowValue = rowValue + cell.trim();
					if (column != columnCount - 1)
					{
						rowValue = rowValue + "::";
					}
				}
			}
			// The blank flag is per row, so one bad row does not drop the rows after it.
			rowHasBlank = false;
			if ((rowValue == null) || (rowValue.length() == 0))
			{
				continue;
			}
			vector.add(rowValue);
		}

		String[] rows = new String[vector.size()];
		for (int n = 0; n < vector.size(); n++)
		{
			rows[n] = ((String) vector.get(n));
		}

		initialValues[1] = rows;

		Object location = TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope);
		initialValues[2] = location;
		if (AbstractPreferencesPanel.validateSavePreferences(initialPreferences, initialValues))
		{
			vectorToSave.add(initialValues);
		}

		if (blankCount > 0)
		{
			msg = (msg + "\n " + table.getName());
		}
	}

	/**
	 * Finds the Dataset subtype whose display name equals the given text and returns its internal
	 * name. Text with no match, or an empty type list, comes back unchanged, so an internal name
	 * passes through as it is.
	 */
	private String getDatasetInternalName(String displayName)
	{
		String result = displayName;
		List list = TCUtilities.getSubTypeNamesWithDisplayInfo("Dataset");
		if ((list == null) || (list.size() <= 0))
		{
			return result;
		}

		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			DisplayTypeInfo typeInfo = (DisplayTypeInfo) iterator.next();

			if (typeInfo.getDisplayTypeName().equals(displayName))
			{
				result = typeInfo.getTypeName();
				break;
			}
		}
		return result;
	}

	/**
	 * Looks up the type by internal name and returns its display name, trimmed. On TCException,
	 * the given name is used instead.
	 */
	private String getDatasetDisplayName(String typeName)
	{
		String displayName;
		try
		{
			displayName = getSession().getTypeService().getTypeComponent(typeName).getDisplayTypeName();
		}
		catch (TCException e)
		{
			displayName = typeName;
		}

		displayName = displayName.trim();
		return displayName;
	}

	/**
	 * Editable list of meshing tool names built on CAEListViewComponent. getValues returns the
	 * entries in list order, and loadToolName and loadAttrToolName copy that list into every tool
	 * combo.
	 */
	private class EditMeshingTools extends CAEListViewComponent
	{
		public EditMeshingTools()
		{
			super(false, false);
			addValueTextField = new iTextField(document, "", 15);
			addButton.setEnabled(true);
			addValuePanel.add("unbound.bind.left.top", addValueTextField);
		}

		public void add(String value)
		{
			listModel.addElement(value);
		}

		/**
		 * Called with false for non-administrators, which hides the list's button and add panels
		 * so the tool list can be viewed but not edited.
		 */
		public void enableUI(boolean enabled)
		{
			if (!enabled)
			{
				listButtonPanel.setVisible(enabled);
				addValuePanel.setVisible(enabled);
				expandButton.setEnabled(enabled);
			}
			else
			{
				expandButton.setEnabled(enabled);
				expandButton.setSelected(enabled);
				expandButton.doClick();
			}
		}

		public String[] getValues()
		{
			int size = listModel.size();
			String[] values = new String[size];
			for (int j = 0; j < size; j++)
			{
				values[j] = ((String) listModel.getElementAt(j));
			}
			return values;
		}

		/**
		 * Adds the typed text unless it is empty or already listed, using an exact, case-sensitive
		 * match, so the tool names stay unique.
		 */
		@Override
		protected void addValue()
		{
			String text = "";
			text = addValueTextField.getText();

			if ((!listModel.contains(text)) && (!text.equalsIgnoreCase("")))
			{
				listModel.addElement(text);
			}
		}

		/**
		 * Replaces the selected entry with the typed text at the same position and selects it
		 * again. Nothing happens when no entry is selected, the text is empty, or the text is
		 * already listed.
		 */
		@Override
		protected void modifyValue()
		{
			int selectedIndex = list.getSelectedIndex();
			if (selectedIndex < 0)
			{
				return;
			}

			Object unused = null;
			String text = addValueTextField.getText();
			if ((text == null) || (text.equalsIgnoreCase("")) || (listModel.contains(text)))
			{
				return;
			}

			listModel.remove(selectedIndex);
			listModel.insertElementAt(text, selectedIndex);
			list.setSelectedIndex(selectedIndex);
		}
	}

	/**
	 * First tab: the output root directory with a browse button, the editable meshing tool list,
	 * the default tool combo and the two always-remesh and always-create-new options.
	 */
	protected class GeneralPanel extends PanelHolder
	{
		private JLabel outputDirLabel;
		private JTextField outputDirField;
		protected JButton dirButton;
		protected JLabel currentMeshingToolLabel;
		protected JLabel meshingToolsLabel;
		protected iComboBox currentMeshingToolBox;
		protected JCheckBox alwaysReMesh;
		protected JCheckBox alwaysCreateModel;
		protected EditMeshingTools meshingTools;

		GeneralPanel(BatchMeshPanel.TabPanelFactory panelsManager)
		{
			super(panelsManager);
			initPanel();
		}

		void initPanel()
		{
			JPanel outputDirBasePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 5));
			outputDirLabel = new JLabel(r.getString("meshDir.LABEL"));
			linkComponentToPref(outputDirLabel, "CAE_batch_meshing_root_dir");

			outputDirField = new JTextField(25);
			linkComponentToPref(outputDirField, "CAE_batch_meshing_root_dir");

			dirButton = new JButton(r.getImageIcon("browseButton.ICON"));
			dirButton.setFocusPainted(false);
			dirButton.setMargin(new Insets(0, 0, 0, 0));
			linkComponentToPref(dirButton, "CAE_batch_meshing_root_dir");
			// The chosen directory's absolute path replaces the field text; a null result from the
			// chooser leaves the field unchanged.
			dirButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					DirectoryChooser chooser = new DirectoryChooser();
					chooser.setDialogTitle(r.getString("outputDir.LABEL"));

					chooser.setApproveButtonText(r.getString("ok"));
					File file = chooser.showDialog(null, null);
					if (file != null)
					{
						GeneralPanel.this.outputDirField.setText(file.getAbsolutePath());
					}
				}
			});
			currentMeshingToolLabel = new JLabel(r.getString("currentMeshingTool.LABEL"));

			meshingToolsLabel = new JLabel(r.getString("meshingTools.LABEL"));
			// The list is subclassed here so that adding or removing a tool also refreshes the
			// default tool combo and, on removal, cleans up the tables on the other tabs.
			meshingTools = new EditMeshingTools()
			{
				@Override
				protected void addValue()
				{

					// loadToolName clears the default tool combo before refilling it, so the
					// previous selection is captured first and restored afterwards.
					super.addValue();
					Object selectedObject = GeneralPanel.this.currentMeshingToolBox.getSelectedObject();

					GeneralPanel.this.loadToolName(GeneralPanel.this.currentMeshingToolBox);

					GeneralPanel.this.currentMeshingToolBox.setSelectedObject(selectedObject);
				}

				@Override
				protected void removeValue()
				{

					// The removal runs only when the confirmation dialog returns 2. The selected
					// name and index are read before the list changes. removeToolName deletes that
					// tool's rows from every table on the input and output tabs. The default combo
					// is then reloaded, keeping its selection unless the removed tool was
					// selected.
					int answer = ConfirmationDialog.post(r.getString("deleteToolConfirm.TITLE"), r.getString("deleteToolConfirm.Message"), false);
					String toolName;
					Object selectedObject;
					if (answer == 2)
					{
						toolName = list.getSelectedValue().toString();
						int index = list.getMinSelectionIndex();
						selectedObject = GeneralPanel.this.currentMeshingToolBox.getSelectedObject();

						super.removeValue();

						GeneralPanel.this.removeToolName(toolName, index);

						listModel.remove(index);
						if ((selectedObject != null) && (selectedObject.toString().equals(toolName)))
						{
							GeneralPanel.this.loadToolName(GeneralPanel.this.currentMeshingToolBox);
						}
						else if ((selectedObject != null) && (!selectedObject.toString().equals(toolName)))
						{
							GeneralPanel.this.loadToolName(GeneralPanel.this.currentMeshingToolBox);
							GeneralPanel.this.currentMeshingToolBox.setSelectedObject(selectedObject);
						}
					}
				}
			};
			// Non-administrators get a read-only tool list.
			if (!isUserSystemAdmin())
			{
				meshingTools.enableUI(false);
			}

			// The default tool combo is filled from the preference read at scope 0, separately
			// from the list, which readPreferences fills from scope 4.
			String[] tools = getPreferenceService().getStringArray(0, "CAE_batch_meshing_tools");

			currentMeshingToolBox = new iComboBox();
			currentMeshingToolBox.addItems(tools);

			alwaysReMesh = new JCheckBox(r.getString("reMesh.LABEL"), false);
			linkComponentToPref(alwaysReMesh, "CAE_always_remesh");
			alwaysCreateModel = new JCheckBox(r.getString("createModel.LABEL"), false);
			linkComponentToPref(alwaysCreateModel, "CAE_batch_meshing_always_create_new");

			JPanel outputPanel = new JPanel(new PropertyLayout(5, 5, 2, 2, 5, 5));

			JPanel defaultToolPanel = new JPanel(new PropertyLayout(5, 5, 2, 2, 5, 5));

			JPanel toolsPanel = new JPanel(new PropertyLayout(5, 5, 2, 2, 5, 5));

			outputPanel.add("1.1.left.center.preferred.preferred", outputDirLabel);

			outputPanel.add("1.2.left.center.preferred.preferred", outputDirField);

			outputPanel.add("1.3.left.center.preferred.preferred", dirButton);

			toolsPanel.add("1.1.left.center.preferred.preferred", meshingToolsLabel);
			linkComponentToPref(meshingToolsLabel, "CAE_batch_meshing_tools");
			toolsPanel.add("2.1.right.center.preferred.preferred", meshingTools);
			linkComponentToPref(toolsPanel, "CAE_batch_meshing_tools");

			defaultToolPanel.add("1.1.left.center.preferred.preferred", currentMeshingToolLabel);
			linkComponentToPref(currentMeshingToolLabel, "CAE_default_batch_meshing_tool");
			defaultToolPanel.add("1.2.left.center.preferred.preferred", currentMeshingToolBox);
			linkComponentToPref(defaultToolPanel, "CAE_default_batch_meshing_tool");
			outputDirBasePanel.add("left", outputPanel);

			outputDirBasePanel.add("left", toolsPanel);
			outputDirBasePanel.add("left", defaultToolPanel);

			outputDirBasePanel.add("left", alwaysReMesh);
			outputDirBasePanel.add("left", alwaysCreateModel);

			add("left", outputDirBasePanel);
		}

		public EditMeshingTools getMeshingTools()
		{
			return meshingTools;
		}

		public JTextField getOutputDir()
		{
			return outputDirField;
		}

		public iComboBox getDefaultTool()
		{
			return currentMeshingToolBox;
		}

		public JCheckBox getAlwaysRemesh()
		{
			return alwaysReMesh;
		}

		public JCheckBox getAlwaysCreateModel()
		{
			return alwaysCreateModel;
		}
	}

	/**
	 * Tab pane over the three panels. It owns the factory that creates them, and the outer class
	 * reaches the same panels through that factory.
	 */
	public class TabHolder extends JTabbedPane
	{
		private BatchMeshPanel.TabPanelFactory panelsManager;

		protected TabHolder()
		{
			panelsManager = new BatchMeshPanel.TabPanelFactory();
			constructTabHolder();
		}

		private void constructTabHolder()
		{
			// Tab order follows these calls: general, input, output. The titles used as factory
			// keys are the same localized strings shown on the tabs.
			PanelHolder generalTab = panelsManager.getPanel(r.getString("batchMesh.TAB1.TITLE"));
			PanelHolder inputTab = panelsManager.getPanel(r.getString("batchMesh.TAB2.TITLE"));
			PanelHolder outputTab = panelsManager.getPanel(r.getString("batchMesh.TAB3.TITLE"));
			addTab(r.getString("batchMesh.TAB1.TITLE"), generalTab);

			addTab(r.getString("batchMesh.TAB2.TITLE"), inputTab);

			addTab(r.getString("batchMesh.TAB3.TITLE"), outputTab);
		}

		/**
		 * On every tab switch, if a save left a snapshot, initialPreferences is rebuilt from it
		 * with the values that save queued, and the snapshot is dropped. The next save then starts
		 * from the saved values as its baseline.
		 */
		@Override
		public void fireStateChanged()
		{
			super.fireStateChanged();
			if (cacheinitialPreferences.size() > 0)
			{
				initialPreferences.clear();
				List list = updatePreferences(cacheinitialPreferences, vectorToSave);
				initialPreferences.addAll(list);
				cacheinitialPreferences.clear();
			}
		}
	}

	/**
	 * Base class for the three tab panels and for the standalone pnlHolder. It keeps the shared
	 * factory so any panel can reach the others, and it provides the combo-loading and
	 * row-deleting helpers used by the tabs and by readPreferences.
	 */
	public class PanelHolder extends JPanel
	{
		private BatchMeshPanel.TabPanelFactory panelsManager;

		public PanelHolder(BatchMeshPanel.TabPanelFactory panelsManager)
		{
			super(new HorizontalLayout());
			this.panelsManager = panelsManager;
		}

		/**
		 * Replaces the box items with the sorted display names of all Dataset subtypes. When no
		 * subtypes are returned, a single DisplayTypeInfo labelled with L10N_DATASET is added
		 * instead.
		 */
		public void loaddatasetTypes(iComboBox box, JTable table)
		{
			box.removeAllItems();
			List list = TCUtilities.getSubTypeNamesWithDisplayInfo("Dataset");
			ArraySorter.sort(list);

			if ((list != null) && (list.size() > 0))
			{
				for (Iterator iterator = list.iterator(); iterator.hasNext();)
				{
					DisplayTypeInfo typeInfo = (DisplayTypeInfo) iterator.next();
					box.addItem(typeInfo.getDisplayTypeName());
				}
			}
			else
			{
				DisplayTypeInfo defaultInfo = new DisplayTypeInfo(BatchMeshPanel.L10N_DATASET, BatchMeshPanel.L10N_DATASET, null);
				box.addItem(defaultInfo);
			}
		}

		/**
		 * Expects an internal dataset type name. It returns early, leaving both the box and the
		 * column editor as they were, if the name is empty, no definition is found or the
		 * definition has no named reference contexts. Otherwise the box gets the sorted
		 * named-reference names, and column columnIndex gets a new combo editor over it. A
		 * TCException is only printed.
		 */
		public void loadReferences(String datasetType, iComboBox box, JTable table, int columnIndex)
		{
			String typeName = datasetType;
			TableColumn column = table.getColumnModel().getColumn(columnIndex);
			try
			{
				if ((typeName == null) || (typeName.length() == 0))
				{
					return;
				}

				TCComponentDatasetDefinitionType definitionType = (TCComponentDatasetDefinitionType) getSession().getTypeComponent("DatasetType");

				TCComponentDatasetDefinition definition = definitionType.find(typeName);

				if (definition == null)
				{
					return;
				}

				NamedReferenceContext[] contexts = definition.getNamedReferenceContexts();
				if (contexts == null)
				{
					return;
				}

				box.removeAllItems();

				String[] references = new String[contexts.length];
				if ((contexts != null) && (contexts.length > 0))
				{
					for (int j = 0; j < contexts.length; j++)
					{
						references[j] = contexts[j].getNamedReference();
					}
				}
				ArraySorter.sort(references);
				if ((references != null) && (references.length > 0))
				{
					for (int j = 0; j < references.length; j++)
					{
						box.addItem(references[j]);
					}
				}
				column.setCellEditor(new BatchMeshPanel.iComboBoxDefaultCellEditor(box));
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Refills a combo with the general tab's tool names in list order, so each tool combo
		 * follows edits to that list.
		 */
		public void loadToolName(iComboBox box)
		{
			box.removeAllItems();
			BatchMeshPanel.PanelHolder general = panelsManager.getPanel(r.getString("batchMesh.TAB1.TITLE"));

			String[] tools = ((BatchMeshPanel.GeneralPanel) general).getMeshingTools().getValues();

			for (String tool : tools)
			{
				box.addItem(tool);
			}
		}

		/**
		 * Removes every row for one tool from the geometry, parameter/criteria, script/server,
		 * output file and attribute tables. For the parameter table, the uid maps are renumbered
		 * before the rows go, because their keys are row indexes.
		 */
		public void removeToolName(String toolName, int index)
		{
			BatchMeshPanel.PanelHolder inputPanelHolder = panelsManager.getPanel(r.getString("batchMesh.TAB2.TITLE"));
			PanelHolder outputPanelHolder = panelsManager.getPanel(r.getString("batchMesh.TAB3.TITLE"));
			deleteRow(toolName, ((BatchMeshPanel.ToolsInputPanel) inputPanelHolder).getDsRefTable());
			JTable paramTable = ((BatchMeshPanel.ToolsInputPanel) inputPanelHolder).getParamCritTable();
			if (paramTable.getCellEditor() != null)
			{
				paramTable.getCellEditor().stopCellEditing();
			}
			// Walks from the last row upwards, so renumbering the maps for one row does not move
			// the keys of rows still to be checked. Example: with tools A, B, A and A removed, row
			// 2 loses its key, then row 0 loses its key and B's key 1 becomes 0, which matches B's
			// row after deleteRow.
			for (int j = paramTable.getModel().getRowCount() - 1; j >= 0; j--)
			{
				Object tool = paramTable.getModel().getValueAt(j, 0);
				if ((tool == null) || (tool.toString().equals(toolName)))
				{
					((BatchMeshPanel.ToolsInputPanel) inputPanelHolder).removeUidRow(j);
				}
			}
			deleteRow(toolName, paramTable);
			deleteRow(toolName, ((BatchMeshPanel.ToolsInputPanel) inputPanelHolder).getScriptServerTable());
			deleteRow(toolName, ((BatchMeshPanel.ToolsOutputPanel) outputPanelHolder).getOutputFileTable());
			deleteRow(toolName, ((BatchMeshPanel.ToolsOutputPanel) outputPanelHolder).getAttrTable());
		}

		/**
		 * Rebuilds the model without rows whose column 0 equals the tool name; rows with a null
		 * tool are dropped as well. In the kept rows, null cells and single-space cells become
		 * empty strings. The model is emptied from the bottom, and the kept rows are added back in
		 * their previous order.
		 */
		public void deleteRow(String toolName, JTable table)
		{
			if (table.getCellEditor() != null)
			{
				table.getCellEditor().stopCellEditing();
			}
			int rowCount = ((DefaultTableModel) table.getModel()).getRowCount();
			int columnCount = ((DefaultTableModel) table.getModel()).getColumnCount();

			String[] rowElements = new String[columnCount];

			Vector toolsItems = new Vector();
			for (int j = 0; j < rowCount; j++)
			{
				Object tool = ((DefaultTableModel) table.getModel()).getValueAt(j, 0);
				if ((tool != null) && (!tool.toString().equals(toolName)))
				{
					for (int column = 0; column < columnCount; column++)
					{
						rowElements[column] = "";
						Object valueAt = ((DefaultTableModel) table.getModel()).getValueAt(j, column);
						if (valueAt != null)
						{
							String text = valueAt.toString();
							if ((text != null) && (!text.equals(" ")))
							{
								rowElements[column] = text;
							}
						}
					}

					toolsItems.add(rowElements);
					// A fresh array for each kept row, because toolsItems holds every array until
					// the rows are added back.
					rowElements = new String[columnCount];
				}
			}
			for (int j = rowCount - 1; j >= 0; j--)
			{
				((DefaultTableModel) table.getModel()).removeRow(j);
			}

			for (int j = 0; j < toolsItems.size(); j++)
			{
				Object[] row = (Object[]) toolsItems.get(j);
				((DefaultTableModel) table.getModel()).addRow(row);
			}
		}

		/**
		 * Same as loadToolName, but the localized all-tools label comes first, since an attribute
		 * row can apply to every tool.
		 */
		public void loadAttrToolName(iComboBox box)
		{
			box.removeAllItems();
			BatchMeshPanel.PanelHolder general = panelsManager.getPanel(r.getString("batchMesh.TAB1.TITLE"));
			String[] tools = ((BatchMeshPanel.GeneralPanel) general).getMeshingTools().getValues();

			box.addItem(BatchMeshPanel.this.r.getString("allToolsMsg.LABEL"));

			for (String tool : tools)
			{
				box.addItem(tool);
			}
		}

		/**
		 * Adds the sorted display names of the relations available on ItemRevision after the items
		 * the box already holds. After a TCException the array stays null and the loop adds
		 * nothing.
		 */
		public void loadRelations(iComboBox box, JTable table)
		{
			AvailableRelationInfo[] relations = null;
			try
			{
				relations = ((TCComponentItemRevisionType) getSession().getTypeComponent("ItemRevision")).getAvailableRelation();
			}
			catch (TCException e)
			{
			}
			ArraySorter.sort(relations);

			for (int i = 0; (relations != null) && (i < relations.length); i++)
			{
				box.addItem(relations[i].getDisplayRelNames());
			}
		}

		/**
		 * Returns the selected item's text, or null when nothing is selected.
		 */
		public String getSelectedItemType(iComboBox box)
		{
			if (box.getSelectedItem() != null)
			{
				return box.getSelectedItem().toString();
			}
			return null;
		}
	}

	/**
	 * Creates each tab panel on its first request and returns the same instance afterwards, keyed
	 * by the localized tab title from the registry; any other title returns null. Each panel's
	 * initPanel therefore runs inside the first getPanel call for its title.
	 */
	public class TabPanelFactory
	{
		private BatchMeshPanel.PanelHolder generalPanel;
		private BatchMeshPanel.PanelHolder toolsInputPanel;
		private BatchMeshPanel.PanelHolder toolsOutputPanel;

		public TabPanelFactory()
		{
		}

		public BatchMeshPanel.PanelHolder getPanel(String title)
		{
			BatchMeshPanel.PanelHolder panel;
			if (title.equals(BatchMeshPanel.this.r.getString("batchMesh.TAB1.TITLE")))
			{
				if (generalPanel == null)
				{
					generalPanel = new BatchMeshPanel.GeneralPanel(this);
				}
				panel = generalPanel;
				return panel;
			}

			if (title.equals(BatchMeshPanel.this.r.getString("batchMesh.TAB2.TITLE")))
			{
				if (toolsInputPanel == null)
				{
					toolsInputPanel = new BatchMeshPanel.ToolsInputPanel(this);
				}
				panel = toolsInputPanel;
				return panel;
			}

			if (title.equals(BatchMeshPanel.this.r.getString("batchMesh.TAB3.TITLE")))
			{
				if (toolsOutputPanel == null)
				{
					toolsOutputPanel = new BatchMeshPanel.ToolsOutputPanel(this);
				}
				panel = toolsOutputPanel;
				return panel;
			}
			return null;
		}
	}

	/**
	 * Second tab, with three tables: input geometry (tool, dataset type, reference), parameter and
	 * criteria sources (tool, parameter item, parameter dataset, criteria item, criteria dataset)
	 * and tool script/server (tool, server, startup script). Item and dataset cells are filled
	 * from the search dialog through updateSelectedIRsList. The revision uids behind those cells
	 * are kept in paramUIDMap and criteriaUIDMap, keyed by row.
	 */
	protected class ToolsInputPanel extends BatchMeshPanel.PanelHolder implements CAESearchDlgSelection
	{
		protected String[] scriptServerCols = { L10N_TOOL_NAME, L10N_SERVER, L10N_STARTUP_SCRIPT };
		protected JTable scriptServerTable;
		protected DefaultTableModel scriptServerModel;
		protected JButton addScriptServerButton;
		protected JButton deleteScriptServerButton;
		protected JButton clearScriptServerButton;
		protected JLabel inputGeomLabel;
		protected JPanel dsRefPanel;
		protected JPanel dsRefTablePanel;
		protected JPanel dsRefButtonPanel;
		protected iComboBox dsTypeComboBoxes;
		protected iComboBox refComboBox;
		protected iComboBox toolNameComboBox;
		protected JButton addDsRefButton;
		protected JButton deleteDsRefButton;
		protected JButton clearDsRefButton;
		protected DefaultTableModel dsRefModel;
		protected JTable dsRefTable;
		protected String[] dsRefCols = { L10N_TOOL_NAME, L10N_DATASET_TYPE, L10N_REFERENCE_TYPE };

		protected JScrollPane dsRefScrollPane;

		protected JPanel paramCriPanel;
		protected JPanel paramCriTablePanel;
		protected JPanel paramCriButtonPanel;
		protected JLabel paramCriteriaLabel;
		protected JButton addParamCriButton;
		protected JButton deleteParamCriButton;
		protected JButton clearParamCriButton;
		protected JButton searchParamCriButton;
		protected JButton browseToolInfoButton;
		protected DefaultTableModel paramCriteriaModel;
		protected JTable paramCriteriaTable;
		/**
		 * Records which half of the parameter table the selected column belongs to. It is set in
		 * columnSelectionChanged and read when search results arrive.
		 */
		private Boolean paramSelected;
		private Boolean criteriaSelected;
		private String paramIRUid = null;

		private String paramDSUid;

		private String criteriaIRUid = null;

		private String criteriaDSUid;

		private String paramIRDisplayName;

		private String paramDSDisplayName;

		private String criteriaIRDisplayName;

		private String criteriaDSDisplayName;
		/**
		 * Maps a row index to the parameter revision uid, or to a dash when only the criteria side
		 * is set. setParamIRUID, setCriteriaIRUID and updateSelectedIRsList give both maps the
		 * same row keys, and removeUidRow renumbers them when a row is deleted.
		 */
		private HashMap<Integer, String> paramUIDMap = new HashMap();

		private HashMap<Integer, String> criteriaUIDMap = new HashMap();
		protected String[] paramCriteriaCols = { L10N_TOOL_NAME, L10N_PARAM_ITEM_ID, L10N_PARAM_DATASET, L10N_CRIT_ITEM_ID, L10N_CRIT_DATASET };

		protected JScrollPane paramCriScrollPane;

		ToolsInputPanel(BatchMeshPanel.TabPanelFactory factory)
		{
			super(factory);
			initPanel();
		}

		void initPanel()
		{
			JPanel mainPanel = new JPanel(new VerticalLayout(2, 5, 2, 5, 5));

			dsRefPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
			dsRefTablePanel = new JPanel(new VerticalLayout());
			dsRefButtonPanel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));

			toolNameComboBox = new iComboBox();
			dsTypeComboBoxes = new iComboBox();
			refComboBox = new iComboBox();
			dsTypeComboBoxes.setAutoCompleteSuggestive(false);
			// These combo listeners switch off auto-complete suggestions each time their combo
			// fires an action.
			toolNameComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsInputPanel.this.toolNameComboBox.setAutoCompleteSuggestive(false);
				}
			});
			refComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsInputPanel.this.refComboBox.setAutoCompleteSuggestive(false);
				}
			});
			inputGeomLabel = new JLabel(r.getString("inputGeom.LABEL"));

			addDsRefButton = new JButton(r.getImageIcon("add.ICON"));
			addDsRefButton.setMargin(new Insets(0, 0, 0, 0));
			addDsRefButton.setToolTipText(r.getString("add.TOOLTIP"));
			addDsRefButton.setEnabled(true);
			// Adds a row holding the currently selected tool and reference, with an empty dataset
			// type cell, and selects it. Any edit in progress is cancelled first, so its text is
			// discarded rather than written.
			addDsRefButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsInputPanel.this.dsRefTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.dsRefTable.getCellEditor().cancelCellEditing();
					}
					ToolsInputPanel.this.loadToolName(ToolsInputPanel.this.toolNameComboBox);
					String toolItemType = ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.toolNameComboBox);

					ToolsInputPanel.this.loaddatasetTypes(ToolsInputPanel.this.dsTypeComboBoxes, ToolsInputPanel.this.dsRefTable);

					String datasetTypeItemType = ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.dsTypeComboBoxes);

					ToolsInputPanel.this.loadReferences(getDatasetInternalName(datasetTypeItemType), ToolsInputPanel.this.refComboBox, ToolsInputPanel.this.dsRefTable, 2);

					String referenceItemType = ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.refComboBox);

					Object[] rowElements = { toolItemType, "", referenceItemType };
					ToolsInputPanel.this.dsRefModel.addRow(rowElements);
					int lastRow = ToolsInputPanel.this.dsRefTable.getRowCount() - 1;
					ToolsInputPanel.this.dsRefTable.setRowSelectionInterval(lastRow, lastRow);
					if (ToolsInputPanel.this.dsRefModel.getRowCount() >= 1)
					{
						ToolsInputPanel.this.clearDsRefButton.setEnabled(true);
					}
				}
			});
			deleteDsRefButton = new JButton(r.getImageIcon("delete.ICON"));
			deleteDsRefButton.setMargin(new Insets(0, 0, 0, 0));
			deleteDsRefButton.setToolTipText(r.getString("delete.TOOLTIP"));
			deleteDsRefButton.setEnabled(false);
			deleteDsRefButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsInputPanel.this.dsRefTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.dsRefTable.getCellEditor().cancelCellEditing();
					}
					if (ToolsInputPanel.this.dsRefTable.getSelectedRow() >= 0)
					{
						Utilities.deleteRows(ToolsInputPanel.this.dsRefTable, null, true);
					}

					if (ToolsInputPanel.this.dsRefModel.getRowCount() == 0)
					{
						ToolsInputPanel.this.addDsRefButton.setEnabled(true);
					}
				}
			});
			clearDsRefButton = new JButton(r.getImageIcon("clear.ICON"));
			clearDsRefButton.setMargin(new Insets(0, 0, 0, 0));
			clearDsRefButton.setToolTipText(r.getString("clear.TOOLTIP"));
			clearDsRefButton.setEnabled(true);
			// Removes all rows from the bottom up, then turns off the clear and delete buttons
			// until new rows are added or selected.
			clearDsRefButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					int rowCount = ToolsInputPanel.this.dsRefModel.getRowCount();
					if (ToolsInputPanel.this.dsRefTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.dsRefTable.getCellEditor().cancelCellEditing();
					}
					for (int j = rowCount - 1; j >= 0; j--)
					{
						ToolsInputPanel.this.dsRefModel.removeRow(j);
					}
					ToolsInputPanel.this.clearDsRefButton.setEnabled(false);
					ToolsInputPanel.this.deleteDsRefButton.setEnabled(false);
					ToolsInputPanel.this.addDsRefButton.setEnabled(true);
				}
			});
			dsRefButtonPanel.add("top.bind.center.center", addDsRefButton);
			dsRefButtonPanel.add("top", deleteDsRefButton);
			dsRefButtonPanel.add("top", clearDsRefButton);

			dsRefModel = new DefaultTableModel(dsRefCols, 0);
			// For columns 0 and 1, each request returns a new combo editor over the shared tool or
			// dataset type combo. For the reference column, the combo is refilled from the row's
			// column 1 value, the column's editor is replaced, and the cell is set to the combo's
			// selected reference before editing starts.
			dsRefTable = new JTable(dsRefModel)
			{
				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					if (column == 0)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(toolNameComboBox);
					}
					if (column == 1)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(dsTypeComboBoxes);
					}

					Object datasetType = dsRefTable.getValueAt(row, 1);

					ToolsInputPanel.this.refComboBox.removeAllItems();
					String typeName;
					if ((datasetType != null) && (!datasetType.toString().isEmpty()))
					{
						typeName = datasetType.toString();
						try
						{
							TCComponentDatasetDefinitionType definitionType = (TCComponentDatasetDefinitionType) getSession().getTypeComponent("DatasetType");

							TCComponentDatasetDefinition definition = definitionType.find(typeName);
							if (definition != null)
							{
								NamedReferenceContext[] contexts = definition.getNamedReferenceContexts();
								if (contexts != null)
								{
									String[] references = new String[contexts.length];
									if ((contexts != null) && (contexts.length > 0))
									{
										for (int m = 0; m < contexts.length; m++)
										{
											references[m] = contexts[m].getNamedReference();
										}
									}
									ArraySorter.sort(references);
									if ((references != null) && (references.length > 0))
									{
										for (int m = 0; m < references.length; m++)
										{
											ToolsInputPanel.this.refComboBox.addItem(references[m]);
										}
									}
									dsRefTable.getColumnModel().getColumn(2).setCellEditor(new BatchMeshPanel.iComboBoxDefaultCellEditor(ToolsInputPanel.this.refComboBox));

									dsRefTable.setValueAt(ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.refComboBox), row, 2);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					return new BatchMeshPanel.iComboBoxDefaultCellEditor(ToolsInputPanel.this.refComboBox);
				}
			};
			// Column editor that refills the shared combo for the edited column, then points the
			// editor at that combo with the cell's current value selected.
			BatchMeshPanel.TableRender dsRefEditor = new BatchMeshPanel.TableRender()
			{
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
				{
					if (column == 0)
					{
						ToolsInputPanel.this.loadToolName(ToolsInputPanel.this.toolNameComboBox);
						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsInputPanel.this.toolNameComboBox;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					if (column == 1)
					{
						ToolsInputPanel.this.loaddatasetTypes(ToolsInputPanel.this.dsTypeComboBoxes, ToolsInputPanel.this.dsRefTable);

						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsInputPanel.this.dsTypeComboBoxes;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}

					ToolsInputPanel.this.loadReferences(getDatasetInternalName(ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.dsTypeComboBoxes)), ToolsInputPanel.this.refComboBox, ToolsInputPanel.this.dsRefTable, 2);

					resetCombo();
					comboBoxDelegate.setValue(value);
					comboBox = ToolsInputPanel.this.refComboBox;
					comboBox.setEditable(true);
					if (value != null)
					{
						comboBox.setSelectedItem(value);
					}
					return comboBox;
				}
			};
			TableColumn toolColumnCol = dsRefTable.getColumnModel().getColumn(0);
			TableColumn dataDefCol = dsRefTable.getColumnModel().getColumn(1);
			TableColumn refCol = dsRefTable.getColumnModel().getColumn(2);
			toolColumnCol.setCellEditor(dsRefEditor);
			dataDefCol.setCellEditor(dsRefEditor);
			refCol.setCellEditor(dsRefEditor);
			dsRefTable.setName(r.getString("inputGeom.LABEL"));

			// Mode 0 is ListSelectionModel.SINGLE_SELECTION, so the delete button always acts on
			// one row.
			dsRefTable.setSelectionMode(0);
			dsRefTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent event)
				{
					// The delete button follows the selection, and the clear button follows
					// whether the table has any rows.
					boolean selected = ToolsInputPanel.this.dsRefTable.getSelectedRowCount() > 0 ? true : false;
					ToolsInputPanel.this.deleteDsRefButton.setEnabled(selected);
					ToolsInputPanel.this.clearDsRefButton.setEnabled(ToolsInputPanel.this.dsRefTable.getRowCount() > 0);
					if (ToolsInputPanel.this.dsRefModel.getRowCount() == 0)
					{
						ToolsInputPanel.this.addDsRefButton.setEnabled(true);
					}
				}
			});
			dsRefScrollPane = new JScrollPane(dsRefTable);

			dsRefTable.setPreferredScrollableViewportSize(new Dimension(300, 70));
			dsRefTablePanel.add("top.bind.center.left", dsRefScrollPane);

			dsRefPanel.add("1.1.right.center.preferred.preferred", dsRefTablePanel);
			dsRefPanel.add("1.2.left.center.preferred.preferred", dsRefButtonPanel);
			linkComponentToPref(dsRefPanel, "CAE_input_geometry");

			paramCriPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));

			paramCriTablePanel = new JPanel(new VerticalLayout());

			paramCriButtonPanel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));

			paramCriteriaLabel = new JLabel(r.getString("paramCriteria.LABEL"));

			addParamCriButton = new JButton(r.getImageIcon("add.ICON"));

			addParamCriButton.setMargin(new Insets(0, 0, 0, 0));
			addParamCriButton.setToolTipText(r.getString("add.TOOLTIP"));
			addParamCriButton.setEnabled(true);
			// New rows carry only a tool name; the model keeps five of the seven values. Neither
			// uid map gets an entry for the new row, so saving writes a dash for its uids until a
			// search fills them in.
			addParamCriButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsInputPanel.this.paramCriteriaTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.paramCriteriaTable.getCellEditor().cancelCellEditing();
					}
					ToolsInputPanel.this.loadToolName(ToolsInputPanel.this.toolNameComboBox);
					String toolItemType = ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.toolNameComboBox);

					Object[] rowElements = { toolItemType, "", "", "", "", "", "" };
					ToolsInputPanel.this.paramCriteriaModel.addRow(rowElements);
					int lastRow = ToolsInputPanel.this.paramCriteriaTable.getRowCount() - 1;
					ToolsInputPanel.this.paramCriteriaTable.setRowSelectionInterval(lastRow, lastRow);
					ToolsInputPanel.this.searchParamCriButton.setEnabled(false);
					if (ToolsInputPanel.this.paramCriteriaTable.getRowCount() >= 1)
					{
						ToolsInputPanel.this.clearParamCriButton.setEnabled(true);
					}
				}
			});
			deleteParamCriButton = new JButton(r.getImageIcon("delete.ICON"));

			deleteParamCriButton.setMargin(new Insets(0, 0, 0, 0));
			deleteParamCriButton.setToolTipText(r.getString("delete.TOOLTIP"));
			deleteParamCriButton.setEnabled(false);
			// Removes the selected row and its uid entries, then renumbers the keys of later rows
			// through removeUidRow so the maps stay aligned with the table.
			deleteParamCriButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsInputPanel.this.paramCriteriaTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.paramCriteriaTable.getCellEditor().cancelCellEditing();
					}

					int selectedRow = ToolsInputPanel.this.paramCriteriaTable.getSelectedRow();

					if (selectedRow >= 0)
					{
						Utilities.deleteRows(ToolsInputPanel.this.paramCriteriaTable, null, true);
						HashMap paramUids = ToolsInputPanel.this.getParamMap();
						if (paramUids.containsKey(Integer.valueOf(selectedRow)))
						{
							paramUids.remove(Integer.valueOf(selectedRow));
						}

						HashMap criteriaUids = ToolsInputPanel.this.getCriteriaMap();
						if (criteriaUids.containsKey(Integer.valueOf(selectedRow)))
						{
							criteriaUids.remove(Integer.valueOf(selectedRow));
						}
						ToolsInputPanel.this.removeUidRow(selectedRow);
					}
				}
			});
			clearParamCriButton = new JButton(r.getImageIcon("clear.ICON"));

			clearParamCriButton.setMargin(new Insets(0, 0, 0, 0));
			clearParamCriButton.setToolTipText(r.getString("clear.TOOLTIP"));
			clearParamCriButton.setEnabled(true);
			// Besides removing all rows, clears both uid maps, since their row keys would
			// otherwise point to rows that no longer exist.
			clearParamCriButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					int rowCount = ToolsInputPanel.this.paramCriteriaModel.getRowCount();
					if (ToolsInputPanel.this.paramCriteriaTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.paramCriteriaTable.getCellEditor().cancelCellEditing();
					}
					for (int j = rowCount - 1; j >= 0; j--)
					{
						ToolsInputPanel.this.paramCriteriaModel.removeRow(j);
					}
					ToolsInputPanel.this.paramUIDMap.clear();
					ToolsInputPanel.this.criteriaUIDMap.clear();
					ToolsInputPanel.this.clearParamCriButton.setEnabled(false);
					ToolsInputPanel.this.deleteParamCriButton.setEnabled(false);
					ToolsInputPanel.this.searchParamCriButton.setEnabled(false);
					ToolsInputPanel.this.addParamCriButton.setEnabled(true);
				}
			});
			searchParamCriButton = new JButton(r.getImageIcon("searchButton.ICON"));

			searchParamCriButton.setMargin(new Insets(0, 0, 0, 0));
			searchParamCriButton.setToolTipText(r.getString("search.TOOLTIP"));
			searchParamCriButton.setEnabled(false);
			searchParamCriButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsInputPanel.this.invokeSearch();
				}
			});
			paramCriButtonPanel.add("top.bind.center.center", addParamCriButton);
			paramCriButtonPanel.add("top", deleteParamCriButton);
			paramCriButtonPanel.add("top", clearParamCriButton);
			paramCriButtonPanel.add("top", searchParamCriButton);

			paramCriteriaModel = new DefaultTableModel(paramCriteriaCols, 0);
			paramCriteriaTable = new JTable(paramCriteriaModel)
			{
				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					if (column == 0)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(toolNameComboBox);
					}
					return super.getCellEditor(row, column);
				}

				// Asking whether an item or dataset cell is editable also turns the search button
				// on, so clicking such a cell offers the search instead of an editor.
				@Override
				public boolean isCellEditable(int row, int column)
				{
					// item and dataset cells are filled through the search dialog
					if ((column == 1) || (column == 2) || (column == 3) || (column == 4))
					{
						searchParamCriButton.setEnabled(true);
						return false;
					}
					return true;
				}

				// Tracks which side of the table the user picked: columns 1 and 2 mark the
				// parameter side, 3 and 4 the criteria side. Column 0, or no column (-1), clears
				// both flags and disables the search. toolColumn is 0 for any column except 0,
				// which enables the button before the switch.
				@Override
				public void columnSelectionChanged(ListSelectionEvent event)
				{
					int selectedColumn = paramCriteriaTable.getSelectedColumn();
					int toolColumn = selectedColumn == 0 ? 1 : 0;
					if (toolColumn == 0)
					{
						searchParamCriButton.setEnabled(toolColumn == 0 ? true : false);
					}

					switch (selectedColumn)
					{
						case 1:
						case 2:
						{
							paramSelected = true;
							criteriaSelected = false;
							break;
						}
						case 3:
						case 4:
						{

							criteriaSelected = true;
							paramSelected = false;
							break;
						}
						default:
						{
							paramSelected = false;
							criteriaSelected = false;
							searchParamCriButton.setEnabled(false);
						}
					}
				}
			};
			paramCriteriaTable.setName(r.getString("paramCriteria.LABEL"));
			paramCriteriaTable.setSelectionMode(0);

			paramCriteriaTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent event)
				{
					// The add button stays enabled, delete follows the selection, and clear
					// follows whether any rows exist.
					addParamCriButton.setEnabled(true);
					boolean selected = paramCriteriaTable.getSelectedRowCount() > 0;
					deleteParamCriButton.setEnabled(selected);
					clearParamCriButton.setEnabled(paramCriteriaTable.getRowCount() > 0);
				}
			});
			paramCriScrollPane = new JScrollPane(paramCriteriaTable);

			paramCriteriaTable.setPreferredScrollableViewportSize(new Dimension(550, 70));

			paramCriTablePanel.add("top.bind.center.left", paramCriScrollPane);

			paramCriPanel.add("1.1.right.center.preferred.preferred", paramCriTablePanel);

			paramCriPanel.add("1.2.left.center.preferred.preferred", paramCriButtonPanel);
			linkComponentToPref(paramCriPanel, "CAE_meshing_params_criteria_source");

			JPanel scriptServerPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
			JPanel scriptServerTablePanel = new JPanel(new VerticalLayout());
			JPanel scriptServerButtonPanel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));

			JLabel scriptServerLabel = new JLabel(r.getString("scriptServer.LABEL"));

			addScriptServerButton = new JButton(r.getImageIcon("add.ICON"));

			addScriptServerButton.setMargin(new Insets(0, 0, 0, 0));
			addScriptServerButton.setToolTipText(r.getString("add.TOOLTIP"));
			addScriptServerButton.setEnabled(true);
			// New rows carry only a tool name; the model keeps three of the seven values, leaving
			// server and script empty.
			addScriptServerButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsInputPanel.this.scriptServerTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.scriptServerTable.getCellEditor().cancelCellEditing();
					}
					ToolsInputPanel.this.loadToolName(ToolsInputPanel.this.toolNameComboBox);

					String toolItemType = ToolsInputPanel.this.getSelectedItemType(ToolsInputPanel.this.toolNameComboBox);
					Object[] rowElements = { toolItemType, "", "", "", "", "", "" };
					ToolsInputPanel.this.scriptServerModel.addRow(rowElements);
					int lastRow = ToolsInputPanel.this.scriptServerTable.getRowCount() - 1;
					ToolsInputPanel.this.scriptServerTable.setRowSelectionInterval(lastRow, lastRow);
					if (ToolsInputPanel.this.scriptServerTable.getRowCount() >= 1)
					{
						ToolsInputPanel.this.clearScriptServerButton.setEnabled(true);
					}
				}
			});
			deleteScriptServerButton = new JButton(r.getImageIcon("delete.ICON"));

			deleteScriptServerButton.setMargin(new Insets(0, 0, 0, 0));
			deleteScriptServerButton.setToolTipText(r.getString("delete.TOOLTIP"));
			deleteScriptServerButton.setEnabled(false);
			deleteScriptServerButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsInputPanel.this.scriptServerTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.scriptServerTable.getCellEditor().cancelCellEditing();
					}
					if (ToolsInputPanel.this.scriptServerTable.getSelectedRow() >= 0)
					{
						Utilities.deleteRows(ToolsInputPanel.this.scriptServerTable, null, true);
					}
				}
			});
			clearScriptServerButton = new JButton(r.getImageIcon("clear.ICON"));
			clearScriptServerButton.setMargin(new Insets(0, 0, 0, 0));
			clearScriptServerButton.setToolTipText(r.getString("clear.TOOLTIP"));
			clearScriptServerButton.setEnabled(true);
			clearScriptServerButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					int rowCount = ToolsInputPanel.this.scriptServerModel.getRowCount();
					if (ToolsInputPanel.this.scriptServerTable.getCellEditor() != null)
					{
						ToolsInputPanel.this.scriptServerTable.getCellEditor().cancelCellEditing();
					}
					for (int j = rowCount - 1; j >= 0; j--)
					{
						ToolsInputPanel.this.scriptServerModel.removeRow(j);
					}
					ToolsInputPanel.this.clearScriptServerButton.setEnabled(false);
					ToolsInputPanel.this.deleteScriptServerButton.setEnabled(false);
					ToolsInputPanel.this.addScriptServerButton.setEnabled(true);
				}
			});
			browseToolInfoButton = new JButton(r.getImageIcon("browseButton.ICON"));

			browseToolInfoButton.setMargin(new Insets(0, 0, 0, 0));
			browseToolInfoButton.setToolTipText(r.getString("browse.TOOLTIP"));
			browseToolInfoButton.setEnabled(false);
			// Mode 2 is JFileChooser.FILES_AND_DIRECTORIES, and result 0 is APPROVE_OPTION. The
			// chosen path goes into the startup script column (2) of the selected row. The button
			// is enabled only while a row is selected.
			browseToolInfoButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					JFileChooser chooser = new JFileChooser();

					chooser.setFileSelectionMode(2);
					chooser.setMultiSelectionEnabled(false);
					chooser.setDialogTitle(r.getString("startupDir.LABEL"));
					chooser.setApproveButtonText(r.getString("ok"));
					int result = chooser.showOpenDialog(Utilities.getCurrentFrame());
					if (result == 0)
					{
						File file = chooser.getSelectedFile();
						if (file != null)
						{
							if (ToolsInputPanel.this.scriptServerTable.getCellEditor() != null)
							{
								ToolsInputPanel.this.scriptServerTable.getCellEditor().cancelCellEditing();
							}
							ToolsInputPanel.this.scriptServerTable.getModel().setValueAt(file.getAbsolutePath(), ToolsInputPanel.this.scriptServerTable.getSelectedRow(), 2);
						}
					}
				}
			});
			scriptServerButtonPanel.add("top.bind.center.center", addScriptServerButton);
			scriptServerButtonPanel.add("top", deleteScriptServerButton);

			scriptServerButtonPanel.add("top", clearScriptServerButton);

			scriptServerButtonPanel.add("top", browseToolInfoButton);

			scriptServerModel = new DefaultTableModel(scriptServerCols, 0);
			// Column 0 gets a combo editor over the tool names. The server and script columns fall
			// back to their column editor, whose text field is used for free text.
			scriptServerTable = new JTable(scriptServerModel)
			{
				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					if (column == 0)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(toolNameComboBox);
					}
					return super.getCellEditor(row, column);
				}
			};
			// Column 0 edits with the tool combo, filled fresh from the general tab; every other
			// column edits with the text field in text mode.
			BatchMeshPanel.TableRender scriptServerEditor = new BatchMeshPanel.TableRender()
			{
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
				{
					if (column == 0)
					{
						ToolsInputPanel.this.loadToolName(ToolsInputPanel.this.toolNameComboBox);
						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsInputPanel.this.toolNameComboBox;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					textDelegate.setValue(value);
					textField.setEditable(true);
					isText = true;
					return textField;
				}
			};
			TableColumn toolColumn = scriptServerTable.getColumnModel().getColumn(0);
			TableColumn serverColumn = scriptServerTable.getColumnModel().getColumn(1);
			TableColumn scriptColumn = scriptServerTable.getColumnModel().getColumn(2);
			toolColumn.setCellEditor(scriptServerEditor);
			serverColumn.setCellEditor(scriptServerEditor);
			scriptColumn.setCellEditor(scriptServerEditor);
			scriptServerTable.setName(r.getString("scriptServer.LABEL"));

			scriptServerTable.setSelectionMode(0);
			scriptServerTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent event)
				{
					addScriptServerButton.setEnabled(true);
					boolean selected = scriptServerTable.getSelectedRowCount() > 0;
					deleteScriptServerButton.setEnabled(selected);
					clearScriptServerButton.setEnabled(scriptServerTable.getRowCount() > 0);
					// Browsing needs a selected row, because the chosen path is written into that
					// row.
					browseToolInfoButton.setEnabled(selected);
				}
			});
			JScrollPane scriptServerScrollPane = new JScrollPane(scriptServerTable);

			scriptServerTable.setPreferredScrollableViewportSize(new Dimension(250, 70));

			scriptServerTablePanel.add("top.bind.center.left", scriptServerScrollPane);

			scriptServerPanel.add("1.1.right.center.preferred.preferred", scriptServerTablePanel);
			scriptServerPanel.add("1.2.left.center.preferred.preferred", scriptServerButtonPanel);
			linkComponentToPref(scriptServerPanel, "CAE_startup_scripts");

			mainPanel.add("top.bind.center.center", inputGeomLabel);
			linkComponentToPref(inputGeomLabel, "CAE_input_geometry");

			mainPanel.add("top", dsRefPanel);

			mainPanel.add("top", paramCriteriaLabel);
			linkComponentToPref(paramCriteriaLabel, "CAE_meshing_params_criteria_source");

			mainPanel.add("top", paramCriPanel);

			mainPanel.add("top", scriptServerLabel);
			linkComponentToPref(scriptServerLabel, "CAE_startup_scripts");

			mainPanel.add("top", scriptServerPanel);

			add(mainPanel, "South");
		}

		/**
		 * The uid from the most recent parameter-side search result, which is also stored in
		 * paramUIDMap for its row.
		 */
		public String getParamIRUID()
		{
			return paramIRUid;
		}

		public String getCriteriaIRUID()
		{
			return criteriaIRUid;
		}

		public HashMap getParamMap()
		{
			return paramUIDMap;
		}

		public HashMap getCriteriaMap()
		{
			return criteriaUIDMap;
		}

		/**
		 * Renumbers both uid maps after a table row is removed, so that keys keep matching row
		 * indexes.
		 */
		private void removeUidRow(int row)
		{
			shiftUidMap(paramUIDMap, row);
			shiftUidMap(criteriaUIDMap, row);
		}

		/**
		 * Drops the key equal to row and moves every higher key down by one, leaving lower keys
		 * unchanged. Example: keys 0, 1 and 2 with row 1 become 0 and 1, with the old key 2's uid
		 * now under 1.
		 */
		private void shiftUidMap(HashMap<Integer, String> map, int row)
		{
			HashMap<Integer, String> shifted = new HashMap();
			for (Integer key : map.keySet())
			{
				if (key.intValue() < row)
				{
					shifted.put(key, map.get(key));
				}
				else if (key.intValue() > row)
				{
					shifted.put(Integer.valueOf(key.intValue() - 1), map.get(key));
				}
			}
			map.clear();
			map.putAll(shifted);
		}

		/**
		 * Stores the parameter uid for a row, replacing any earlier one. If the criteria map has
		 * no entry for the row, it gets a dash, so both maps cover the same rows.
		 */
		public void setParamIRUID(Integer row, String uid)
		{
			if (paramUIDMap.containsKey(row))
			{
				paramUIDMap.remove(row);
			}
			paramUIDMap.put(row, uid);
			if (!criteriaUIDMap.containsKey(row))
			{
				criteriaUIDMap.put(row, "-");
			}
		}

		/**
		 * Mirror of setParamIRUID: stores the criteria uid and gives the parameter map a dash for
		 * the row if it has none.
		 */
		public void setCriteriaIRUID(Integer row, String uid)
		{
			if (criteriaUIDMap.containsKey(row))
			{
				criteriaUIDMap.remove(row);
			}
			criteriaUIDMap.put(row, uid);
			if (!paramUIDMap.containsKey(row))
			{
				paramUIDMap.put(row, "-");
			}
		}

		/**
		 * Opens a modal, single-selection search for ItemRevision objects through the command the
		 * registry creates for openSearchCommand. The arguments are the current frame, the
		 * session, a null target, the type name, the selection mode, this panel as receiver of the
		 * chosen objects, and the modal flag. Failures are only printed.
		 */
		public void invokeSearch()
		{
			Object target = null;
			String typeName = "ItemRevision";
			Object selectAction = null;

			Object modal = Boolean.valueOf(true);
			Object[] arguments = new Object[7];

			arguments[0] = Utilities.getCurrentFrame();

			arguments[1] = getSession();

			arguments[2] = target;

			arguments[3] = typeName;

			arguments[4] = CAESearchDialogPanel.SINGLE_SELECTION;
			arguments[5] = this;

			arguments[6] = modal;
			AbstractAIFCommand command = (AbstractAIFCommand) reg.newInstanceFor("openSearchCommand", arguments);
			try
			{
				command.executeModal();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Receives the search result. For each entry whose component is a dataset, its parent
		 * revision's uid and the dataset fill the selected row: columns 1 and 2 plus paramUIDMap
		 * when the parameter side was picked, or columns 3 and 4 plus criteriaUIDMap for the
		 * criteria side. The other map gets a dash for the row if it has no entry. With several
		 * datasets, the last one determines the row.
		 */
		@Override
		public void updateSelectedIRsList(DefaultListModel model)
		{
			for (int i = 0; i < model.size(); i++)
			{
				AIFComponentContext context = (AIFComponentContext) model.getElementAt(i);

				if (context == null)
				{
					continue;
				}

				String revisionUid = context.getParentComponent().getUid();
				InterfaceAIFComponent component = context.getComponent();

				if (!(component instanceof TCComponentDataset))
				{
					continue;
				}

				String datasetUid = component.getUid();
				if (revisionUid != null)
				{
					if (paramSelected)
					{

						paramIRUid = revisionUid;
						paramDSUid = datasetUid;
						paramIRDisplayName = getIRDisplayName(paramIRUid);
						paramDSDisplayName = getDSDisplayName(paramDSUid);
						paramCriteriaTable.setValueAt(paramIRDisplayName, paramCriteriaTable.getSelectedRow(), 1);
						paramCriteriaTable.setValueAt(paramDSDisplayName, paramCriteriaTable.getSelectedRow(), 2);
						if (paramUIDMap.containsKey(Integer.valueOf(paramCriteriaTable.getSelectedRow())))
						{
							paramUIDMap.remove(Integer.valueOf(paramCriteriaTable.getSelectedRow()));
						}
						paramUIDMap.put(Integer.valueOf(paramCriteriaTable.getSelectedRow()), paramIRUid);
						if (!criteriaUIDMap.containsKey(Integer.valueOf(paramCriteriaTable.getSelectedRow())))
						{
							criteriaUIDMap.put(Integer.valueOf(paramCriteriaTable.getSelectedRow()), "-");
						}
					}
					else if (criteriaSelected)
					{
						criteriaIRUid = revisionUid;
						criteriaDSUid = datasetUid;
						criteriaIRDisplayName = getIRDisplayName(criteriaIRUid);
						criteriaDSDisplayName = getDSDisplayName(criteriaDSUid);
						paramCriteriaTable.setValueAt(criteriaIRDisplayName, paramCriteriaTable.getSelectedRow(), 3);
						paramCriteriaTable.setValueAt(criteriaDSDisplayName, paramCriteriaTable.getSelectedRow(), 4);

						if (criteriaUIDMap.containsKey(Integer.valueOf(paramCriteriaTable.getSelectedRow())))
						{
							criteriaUIDMap.remove(Integer.valueOf(paramCriteriaTable.getSelectedRow()));
						}
						criteriaUIDMap.put(Integer.valueOf(paramCriteriaTable.getSelectedRow()), criteriaIRUid);
						if (!paramUIDMap.containsKey(Integer.valueOf(paramCriteriaTable.getSelectedRow())))
						{
							paramUIDMap.put(Integer.valueOf(paramCriteriaTable.getSelectedRow()), "-");
						}
					}
					paramCriteriaTable.updateUI();
				}
			}
		}

		/**
		 * Returns the revision's object_string display value, or null when the uid resolves to
		 * nothing or the lookup throws TCException.
		 */
		public String getIRDisplayName(String uid)
		{
			Object unused1 = null;
			Object unused2 = null;
			String displayName = null;
			try
			{
				TCComponentItemRevision revision = (TCComponentItemRevision) getSession().stringToComponent(uid);

				if (revision != null)
				{
					displayName = revision.getTCProperty("object_string").getUIFValue();

					return displayName;
				}
				return displayName;
			}
			catch (TCException e)
			{
			}
			return null;
		}

		/**
		 * Same lookup as getIRDisplayName, but for a dataset uid, used for the dataset cells
		 * filled by a search.
		 */
		private String getDSDisplayName(String uid)
		{
			Object unused1 = null;
			Object unused2 = null;
			String displayName = null;
			try
			{

				TCComponentDataset dataset = (TCComponentDataset) getSession().stringToComponent(uid);

				if (dataset != null)
				{
					displayName = dataset.getTCProperty("object_string").getUIFValue();

					return displayName;
				}
				return displayName;
			}
			catch (TCException e)
			{
			}
			return null;
		}

		public iComboBox getDsComboBox()
		{
			return dsTypeComboBoxes;
		}

		public iComboBox getRefComboBox()
		{
			return refComboBox;
		}

		public JTable getDsRefTable()
		{
			return dsRefTable;
		}

		public iComboBox getToolComboBox()
		{
			return toolNameComboBox;
		}

		public JTable getParamCritTable()
		{
			return paramCriteriaTable;
		}

		public JTable getScriptServerTable()
		{
			return scriptServerTable;
		}
	}

	/**
	 * Cell editor that hands out either its own text field or a combo; isText decides which
	 * delegate supplies the value and ends editing. Subclasses call resetCombo and then point
	 * comboBox at a shared panel combo. Because the combo delegate reads the comboBox field at
	 * call time, it then returns that shared combo's selection.
	 */
	private class TableRender extends AbstractCellEditor implements TableCellEditor
	{
		protected EditorDelegate textDelegate;
		protected EditorDelegate comboBoxDelegate;
		protected JTextField textField;
		protected iComboBox comboBox;
		protected boolean isText = true;

		public TableRender()
		{
			textField = new JTextField();
			textDelegate = new EditorDelegate()
			{
				@Override
				public void setValue(Object value)
				{
					TableRender.this.textField.setText(value != null ? value.toString() : "");
				}

				@Override
				public Object getCellEditorValue()
				{
					return TableRender.this.textField.getText();
				}
			};
			textField.addActionListener(textDelegate);
			resetCombo();
			isText = true;
		}

		/**
		 * Creates a fresh combo with its own delegate listening to it; an action on that combo
		 * ends editing through the delegate.
		 */
		public void resetCombo()
		{
			comboBox = new iComboBox();
			comboBox.putClientProperty("iComboBox.lightweightKeyboardNavigation", "Lightweight");
			comboBoxDelegate = new EditorDelegate()
			{
				@Override
				public Object getCellEditorValue()
				{
					return TableRender.this.comboBox.getSelectedItem().toString();
				}
			};
			comboBox.addActionListener(comboBoxDelegate);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			return textField;
		}

		@Override
		public Object getCellEditorValue()
		{
			if (isText)
			{
				return textDelegate.getCellEditorValue();
			}
			return comboBoxDelegate.getCellEditorValue();
		}

		@Override
		public boolean stopCellEditing()
		{
			if (isText)
			{
				return textDelegate.stopCellEditing();
			}
			return comboBoxDelegate.stopCellEditing();
		}

		/**
		 * Listens to the text field or combo and ends editing on an action. Item changes end
		 * editing only in text mode. Its value is the one setValue stored, unless a subclass reads
		 * the widget instead, as both delegates in TableRender do.
		 */
		protected class EditorDelegate implements ActionListener, ItemListener, Serializable
		{
			protected Object value;

			protected EditorDelegate()
			{
			}

			@Override
			public void actionPerformed(ActionEvent event)
			{
				TableRender.this.stopCellEditing();
			}

			public void setValue(Object value)
			{
				this.value = value;
			}

			public Object getCellEditorValue()
			{
				return value;
			}

			public boolean stopCellEditing()
			{
				TableRender.this.fireEditingStopped();
				return true;
			}

			@Override
			public void itemStateChanged(ItemEvent event)
			{
				if (TableRender.this.isText)
				{
					TableRender.this.stopCellEditing();
				}
			}
		}
	}

	/**
	 * Third tab, holding the output file table (tool, extension, dataset type, reference,
	 * relation) and the attribute table (tool, attribute, value). It also holds a class selection
	 * button whose tree writes the attribute column of the selected row.
	 */
	protected class ToolsOutputPanel extends BatchMeshPanel.PanelHolder
	{
		protected iComboBox toolNameComboBox;
		protected JLabel toolInfoLabel;
		protected DefaultTableModel toolInfoModel;
		protected JTable toolInfoTable;
		protected String[] toolInfoCols = { L10N_TOOL_NAME, L10N_EXTENSION, L10N_DATASET_TYPE, L10N_REFERENCE_TYPE, L10N_RELATION_TYPE };

		protected JScrollPane toolInfoScrollPane;
		protected JPanel toolInfoPanel;
		protected JPanel toolInfoTablePanel;
		protected JPanel toolInfoButtonPanel;
		protected iComboBox datasetTypeComboBoxes;
		protected iComboBox refComboBox;
		protected iComboBox relationComboBox;
		protected JButton addToolInfoButton;
		protected JButton deleteToolInfoButton;
		protected JButton clearToolInfoButton;
		protected JButton clearAttrButton;
		protected JButton deleteAttrButton;
		protected JButton addAttrButton;

		protected iComboBox attrToolComboBox;

		protected DefaultTableModel attrModel;
		protected JTable attrTable;
		protected String[] attrCols = { L10N_TOOL_NAME, L10N_ATTRIBUTE, L10N_VALUE };
		protected JScrollPane attrScrollPane;
		protected ClassSelectionToggleButton classSelectButton;
		protected POMTree tree = null;

		ToolsOutputPanel(BatchMeshPanel.TabPanelFactory factory)
		{
			super(factory);
			initPanel();
		}

		void initPanel()
		{
			JPanel mainPanel = new JPanel(new VerticalLayout(2, 5, 2, 5, 5));

			toolInfoPanel = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
			toolInfoTablePanel = new JPanel(new VerticalLayout());
			toolInfoButtonPanel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));

			datasetTypeComboBoxes = new iComboBox();
			refComboBox = new iComboBox();
			toolNameComboBox = new iComboBox();
			relationComboBox = new iComboBox();
			datasetTypeComboBoxes.setAutoCompleteSuggestive(false);
			toolNameComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsOutputPanel.this.toolNameComboBox.setAutoCompleteSuggestive(false);
				}
			});
			relationComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsOutputPanel.this.relationComboBox.setAutoCompleteSuggestive(false);
				}
			});
			refComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsOutputPanel.this.refComboBox.setAutoCompleteSuggestive(false);
				}
			});
			toolInfoLabel = new JLabel(r.getString("toolInfo.LABEL"));

			addToolInfoButton = new JButton(r.getImageIcon("add.ICON"));
			addToolInfoButton.setMargin(new Insets(0, 0, 0, 0));
			addToolInfoButton.setToolTipText(r.getString("add.TOOLTIP"));
			addToolInfoButton.setEnabled(true);
			// Adds a row with the selected tool and reference, leaving extension, dataset type and
			// relation empty, and selects it. Any edit in progress is cancelled first. The dataset
			// type, reference and relation combos are reloaded along the way.
			addToolInfoButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsOutputPanel.this.toolInfoTable.getCellEditor() != null)
					{
						ToolsOutputPanel.this.toolInfoTable.getCellEditor().cancelCellEditing();
					}

					ToolsOutputPanel.this.loaddatasetTypes(ToolsOutputPanel.this.datasetTypeComboBoxes, ToolsOutputPanel.this.toolInfoTable);

					String datasetTypeItemType = ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.datasetTypeComboBoxes);

					ToolsOutputPanel.this.loadReferences(getDatasetInternalName(datasetTypeItemType), ToolsOutputPanel.this.refComboBox, ToolsOutputPanel.this.toolInfoTable, 3);

					String referenceItemType = ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.refComboBox);
					ToolsOutputPanel.this.loadToolName(ToolsOutputPanel.this.toolNameComboBox);
					String toolItemType = ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.toolNameComboBox);
					ToolsOutputPanel.this.loadRelations(ToolsOutputPanel.this.relationComboBox, ToolsOutputPanel.this.toolInfoTable);
					ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.relationComboBox);
					Object[] rowElements = { toolItemType, "", "", referenceItemType, "" };

					ToolsOutputPanel.this.toolInfoModel.addRow(rowElements);
					int lastRow = ToolsOutputPanel.this.toolInfoTable.getRowCount() - 1;
					ToolsOutputPanel.this.toolInfoTable.setRowSelectionInterval(lastRow, lastRow);
					if (ToolsOutputPanel.this.toolInfoModel.getRowCount() >= 1)
					{
						ToolsOutputPanel.this.clearToolInfoButton.setEnabled(true);
					}
				}
			});
			deleteToolInfoButton = new JButton(r.getImageIcon("delete.ICON"));
			deleteToolInfoButton.setMargin(new Insets(0, 0, 0, 0));
			deleteToolInfoButton.setToolTipText(r.getString("delete.TOOLTIP"));
			deleteToolInfoButton.setEnabled(false);
			deleteToolInfoButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsOutputPanel.this.toolInfoTable.getCellEditor() != null)
					{
						ToolsOutputPanel.this.toolInfoTable.getCellEditor().cancelCellEditing();
					}
					if (ToolsOutputPanel.this.toolInfoTable.getSelectedRow() >= 0)
					{
						Utilities.deleteRows(ToolsOutputPanel.this.toolInfoTable, null, true);
					}
				}
			});
			clearToolInfoButton = new JButton(r.getImageIcon("clear.ICON"));
			clearToolInfoButton.setMargin(new Insets(0, 0, 0, 0));
			clearToolInfoButton.setToolTipText(r.getString("clear.TOOLTIP"));
			clearToolInfoButton.setEnabled(true);
			clearToolInfoButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					int rowCount = ToolsOutputPanel.this.toolInfoModel.getRowCount();
					if (ToolsOutputPanel.this.toolInfoTable.getCellEditor() != null)
					{
						ToolsOutputPanel.this.toolInfoTable.getCellEditor().cancelCellEditing();
					}
					for (int j = rowCount - 1; j >= 0; j--)
					{
						ToolsOutputPanel.this.toolInfoModel.removeRow(j);
					}
					ToolsOutputPanel.this.clearToolInfoButton.setEnabled(false);
					ToolsOutputPanel.this.deleteToolInfoButton.setEnabled(false);
					ToolsOutputPanel.this.addToolInfoButton.setEnabled(true);
				}
			});
			toolInfoButtonPanel.add("top.bind.center.center", addToolInfoButton);
			toolInfoButtonPanel.add("top", deleteToolInfoButton);
			toolInfoButtonPanel.add("top", clearToolInfoButton);

			toolInfoModel = new DefaultTableModel(toolInfoCols, 0);
			// Columns 0, 2, 3 and 4 get combo editors, and the reference column is refilled from
			// the row's dataset type as in the input geometry table. Column 1, the extension,
			// falls through to the column editor, which returns its text field.
			toolInfoTable = new JTable(toolInfoModel)
			{
				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					if (column == 0)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(toolNameComboBox);
					}
					if (column == 2)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(datasetTypeComboBoxes);
					}
					if (column == 3)
					{
						Object datasetType = toolInfoTable.getValueAt(row, 2);
						ToolsOutputPanel.this.refComboBox.removeAllItems();
						String typeName;
						if ((datasetType != null) && (!datasetType.toString().isEmpty()))
						{
							typeName = datasetType.toString();
							try
							{
								TCComponentDatasetDefinitionType definitionType = (TCComponentDatasetDefinitionType) getSession().getTypeComponent("DatasetType");

								TCComponentDatasetDefinition definition = definitionType.find(typeName);
								if (definition != null)
								{
									NamedReferenceContext[] contexts = definition.getNamedReferenceContexts();
									if (contexts != null)
									{
										String[] references = new String[contexts.length];
										if ((contexts != null) && (contexts.length > 0))
										{
											for (int m = 0; m < contexts.length; m++)
											{
												references[m] = contexts[m].getNamedReference();
											}
										}
										ArraySorter.sort(references);
										if ((references != null) && (references.length > 0))
										{
											for (int m = 0; m < references.length; m++)
											{
												ToolsOutputPanel.this.refComboBox.addItem(references[m]);
											}
										}
										toolInfoTable.getColumnModel().getColumn(3).setCellEditor(new BatchMeshPanel.iComboBoxDefaultCellEditor(ToolsOutputPanel.this.refComboBox));

										toolInfoTable.setValueAt(ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.refComboBox), row, 3);
									}
								}
							}
							catch (Exception e)
							{
							}
						}
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(ToolsOutputPanel.this.refComboBox);
					}
					if (column == 4)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(relationComboBox);
					}

					return super.getCellEditor(row, column);
				}
			};
			// Refills and selects the shared combo for the tool, dataset type, reference and
			// relation columns. For the reference column, the references come from the dataset
			// type combo's current selection. The extension column uses the text field.
			BatchMeshPanel.TableRender toolInfoEditor = new BatchMeshPanel.TableRender()
			{
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
				{
					if (column == 0)
					{
						ToolsOutputPanel.this.loadToolName(ToolsOutputPanel.this.toolNameComboBox);
						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsOutputPanel.this.toolNameComboBox;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					if (column == 2)
					{
						ToolsOutputPanel.this.loaddatasetTypes(ToolsOutputPanel.this.datasetTypeComboBoxes, ToolsOutputPanel.this.toolInfoTable);

						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsOutputPanel.this.datasetTypeComboBoxes;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					if (column == 3)
					{
						ToolsOutputPanel.this.loadReferences(getDatasetInternalName(ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.datasetTypeComboBoxes)), ToolsOutputPanel.this.refComboBox, ToolsOutputPanel.this.toolInfoTable, 3);

						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsOutputPanel.this.refComboBox;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					if (column == 4)
					{
						ToolsOutputPanel.this.loadRelations(ToolsOutputPanel.this.relationComboBox, ToolsOutputPanel.this.toolInfoTable);

						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsOutputPanel.this.relationComboBox;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					textDelegate.setValue(value);
					textField.setEditable(true);
					isText = true;
					return textField;
				}
			};
			TableColumn toolColumnCol = toolInfoTable.getColumnModel().getColumn(0);
			TableColumn extensionColumn = toolInfoTable.getColumnModel().getColumn(1);
			TableColumn datasetColumn = toolInfoTable.getColumnModel().getColumn(2);
			TableColumn refColumn = toolInfoTable.getColumnModel().getColumn(3);
			TableColumn relnameColumn = toolInfoTable.getColumnModel().getColumn(4);

			toolColumnCol.setCellEditor(toolInfoEditor);
			datasetColumn.setCellEditor(toolInfoEditor);
			refColumn.setCellEditor(toolInfoEditor);
			extensionColumn.setCellEditor(toolInfoEditor);
			relnameColumn.setCellEditor(toolInfoEditor);
			toolInfoTable.setName(r.getString("toolInfo.LABEL"));

			toolInfoTable.setSelectionMode(0);
			toolInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent event)
				{
					addToolInfoButton.setEnabled(true);

					boolean selected = toolInfoTable.getSelectedRowCount() > 0;

					deleteToolInfoButton.setEnabled(selected);
					clearToolInfoButton.setEnabled(toolInfoTable.getRowCount() > 0);
				}
			});
			toolInfoScrollPane = new JScrollPane(toolInfoTable);

			toolInfoTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
			toolInfoTablePanel.add("top.bind.center.left", toolInfoScrollPane);
			toolInfoPanel.add("1.1.right.center.preferred.preferred", toolInfoTablePanel);
			toolInfoPanel.add("1.2.left.center.preferred.preferred", toolInfoButtonPanel);
			linkComponentToPref(toolInfoPanel, "CAE_batch_meshing_import_file_extensions");

			JPanel attrPanel1 = new JPanel(new PropertyLayout(2, 2, 2, 2, 2, 2));
			JPanel attrTablePanel = new JPanel(new VerticalLayout());
			JPanel attrButtonsPanel = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));

			JLabel attrLabel = new JLabel(r.getString("attrInfo.LABEL"));
			attrToolComboBox = new iComboBox();
			attrToolComboBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					ToolsOutputPanel.this.attrToolComboBox.setAutoCompleteSuggestive(false);
				}
			});
			// The button shows the attributes of the CAEModelRevision class under that type's
			// display name. If the type lookup throws TCException, classSelectButton stays null.
			try
			{
				TCComponentCAEModelRevisionType cae = (TCComponentCAEModelRevisionType) getSession().getTypeComponent(BatchMeshPanel.CAE_MODEL_REVISION);

				TCClass tcclass = cae.getTCClass();
				tcclass.setDisplayName(cae.getDisplayTypeName());

				classSelectButton = new BatchMeshPanel.ClassSelectionToggleButton(this, getSession(), tcclass, true, 0);

				classSelectButton.setPreferredSize(new Dimension(70, 20));
				// Stays disabled until a row is selected in the attribute table (see the selection
				// listener below), because setValue writes into the selected row.
				classSelectButton.setEnabled(false);
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
			addAttrButton = new JButton(r.getImageIcon("add.ICON"));
			addAttrButton.setMargin(new Insets(0, 0, 0, 0));
			addAttrButton.setToolTipText(r.getString("add.TOOLTIP"));
			addAttrButton.setEnabled(true);
			// New attribute rows start with the selected entry of the attribute tool combo, which
			// lists the all-tools label first, and empty attribute and value cells.
			addAttrButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsOutputPanel.this.attrTable.getCellEditor() != null)
					{
						ToolsOutputPanel.this.attrTable.getCellEditor().cancelCellEditing();
					}
					ToolsOutputPanel.this.loadAttrToolName(ToolsOutputPanel.this.attrToolComboBox);
					String toolItemType = ToolsOutputPanel.this.getSelectedItemType(ToolsOutputPanel.this.attrToolComboBox);
					Object[] rowElements = { toolItemType, "", "" };
					ToolsOutputPanel.this.attrModel.addRow(rowElements);
					int lastRow = ToolsOutputPanel.this.attrTable.getRowCount() - 1;
					ToolsOutputPanel.this.attrTable.setRowSelectionInterval(lastRow, lastRow);
					if (ToolsOutputPanel.this.attrModel.getRowCount() >= 1)
					{
						ToolsOutputPanel.this.clearAttrButton.setEnabled(true);
					}
				}
			});
			deleteAttrButton = new JButton(r.getImageIcon("delete.ICON"));

			deleteAttrButton.setMargin(new Insets(0, 0, 0, 0));
			deleteAttrButton.setToolTipText(r.getString("delete.TOOLTIP"));
			deleteAttrButton.setEnabled(false);
			deleteAttrButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					if (ToolsOutputPanel.this.attrTable.getCellEditor() != null)
					{
						ToolsOutputPanel.this.attrTable.getCellEditor().cancelCellEditing();
					}
					if (ToolsOutputPanel.this.attrTable.getSelectedRow() >= 0)
					{
						Utilities.deleteRows(ToolsOutputPanel.this.attrTable, null, true);
					}
				}
			});
			clearAttrButton = new JButton(r.getImageIcon("clear.ICON"));

			clearAttrButton.setMargin(new Insets(0, 0, 0, 0));
			clearAttrButton.setToolTipText(r.getString("clear.TOOLTIP"));
			clearAttrButton.setEnabled(true);
			clearAttrButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					int rowCount = ToolsOutputPanel.this.attrModel.getRowCount();
					if (ToolsOutputPanel.this.attrTable.getCellEditor() != null)
					{
						ToolsOutputPanel.this.attrTable.getCellEditor().cancelCellEditing();
					}
					for (int j = rowCount - 1; j >= 0; j--)
					{
						ToolsOutputPanel.this.attrModel.removeRow(j);
					}
					ToolsOutputPanel.this.clearAttrButton.setEnabled(false);
					ToolsOutputPanel.this.deleteAttrButton.setEnabled(false);
					ToolsOutputPanel.this.addAttrButton.setEnabled(true);
				}
			});
			attrButtonsPanel.add("top.bind.center.center", addAttrButton);
			attrButtonsPanel.add("top", deleteAttrButton);
			attrButtonsPanel.add("top", clearAttrButton);

			attrModel = new DefaultTableModel(attrCols, 0);
			attrTable = new JTable(attrModel)
			{
				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					if (column == 0)
					{
						return new BatchMeshPanel.iComboBoxDefaultCellEditor(attrToolComboBox);
					}
					return super.getCellEditor(row, column);
				}

				@Override
				public boolean isCellEditable(int row, int column)
				{
					// the attribute column is filled through the class selection button
					if (column == 1)
					{
						return false;
					}
					return true;
				}
			};
			// Column 0 edits with the attribute tool combo; the value column uses the text field
			// in text mode.
			BatchMeshPanel.TableRender attrEditor = new BatchMeshPanel.TableRender()
			{
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
				{
					if (column == 0)
					{
						ToolsOutputPanel.this.loadToolName(ToolsOutputPanel.this.attrToolComboBox);
						resetCombo();
						comboBoxDelegate.setValue(value);
						comboBox = ToolsOutputPanel.this.attrToolComboBox;
						comboBox.setEditable(true);
						if (value != null)
						{
							comboBox.setSelectedItem(value);
						}
						return comboBox;
					}
					textDelegate.setValue(value);
					textField.setEditable(true);
					isText = true;
					return textField;
				}
			};
			TableColumn attrToolColumn = attrTable.getColumnModel().getColumn(0);
			TableColumn attrColumnCol = attrTable.getColumnModel().getColumn(1);
			TableColumn valueCol = attrTable.getColumnModel().getColumn(2);
			attrToolColumn.setCellEditor(attrEditor);
			attrColumnCol.setCellEditor(attrEditor);
			valueCol.setCellEditor(attrEditor);
			attrTable.setName(r.getString("attrInfo.LABEL"));

			attrTable.setSelectionMode(0);
			attrTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				@Override
				public void valueChanged(ListSelectionEvent event)
				{
					addAttrButton.setEnabled(true);
					boolean selected = attrTable.getSelectedRowCount() > 0;
					deleteAttrButton.setEnabled(selected);
					clearAttrButton.setEnabled(attrTable.getRowCount() > 0);

					// The attribute picker follows the row selection, so a picked attribute always
					// has a row to go into.
					classSelectButton.setEnabled(selected);
				}
			});
			attrScrollPane = new JScrollPane(attrTable);

			attrTable.setPreferredScrollableViewportSize(new Dimension(350, 70));
			attrTablePanel.add("top.bind.center.left", attrScrollPane);
			attrPanel1.add("1.1.right.center.preferred.preferred", attrTablePanel);
			attrPanel1.add("1.2.left.center.preferred.preferred", attrButtonsPanel);
			linkComponentToPref(attrPanel1, "CAE_batch_meshing_attribute");

			mainPanel.add("top.bind.center.left", toolInfoLabel);
			linkComponentToPref(toolInfoLabel, "CAE_batch_meshing_import_file_extensions");

			mainPanel.add("top", toolInfoPanel);

			mainPanel.add("top", attrLabel);
			linkComponentToPref(attrLabel, "CAE_batch_meshing_attribute");

			mainPanel.add("top", attrPanel1);

			mainPanel.add("top.nobind.left.left", classSelectButton);
			linkComponentToPref(classSelectButton, "CAE_batch_meshing_attribute");

			add(mainPanel, "West");
		}

		public JTable getOutputFileTable()
		{
			return toolInfoTable;
		}

		public JTable getAttrTable()
		{
			return attrTable;
		}

		public iComboBox getToolNameCombo()
		{
			return toolNameComboBox;
		}

		public iComboBox getAttrToolNameCombo()
		{
			return attrToolComboBox;
		}

		public iComboBox getDsTypCombo()
		{
			return datasetTypeComboBoxes;
		}

		public iComboBox getRefTypCombo()
		{
			return refComboBox;
		}

		public iComboBox getRelTypCombo()
		{
			return relationComboBox;
		}

		/**
		 * Writes the picked attribute into column 1 of the selected row through the model, which
		 * does not consult the table's isCellEditable. Any edit in progress is cancelled first, so
		 * its text is discarded rather than written.
		 */
		public void setValue(String value)
		{
			int selectedRow = attrTable.getSelectedRow();
			if (attrTable.getCellEditor() != null)
			{
				attrTable.getCellEditor().cancelCellEditing();
			}
			attrTable.getModel().setValueAt(value, selectedRow, 1);
		}
	}

	/**
	 * POMClassSelectionButton whose tree feeds picked attributes into the output panel's attribute
	 * table; showAttr selects between attribute picking and class picking.
	 */
	protected class ClassSelectionToggleButton extends POMClassSelectionButton
	{
		protected POMTree tree;
		private BatchMeshPanel.ToolsOutputPanel outputPanel;
		private boolean showAttr;

		public ClassSelectionToggleButton(BatchMeshPanel.ToolsOutputPanel outputPanel, TCSession session, TCClass tcClass, boolean showAttr, int mode)
		{
			super(session, tcClass, showAttr, mode);
			setText(r.getString("attrButton.LABEL"));
			this.outputPanel = outputPanel;
			this.showAttr = showAttr;
		}

		/**
		 * A double-click closes the popup through postDown: in class mode for a leaf node or a
		 * queryable ICS class, which also becomes the selected class; in attribute mode only for a
		 * leaf carrying an attribute. Selecting any node that has an attribute writes the node's
		 * text into the attribute table right away. The caption is reset to the localized label
		 * after each click and selection.
		 */
		@Override
		public void addPOMTreeListeners()
		{
			tree = getPOMTree();
			tree.setUseDisplayableName(true);
			tree.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent event)
				{
					if (event.getClickCount() > 1)
					{
						TCClass selectedClass = ClassSelectionToggleButton.this.tree.getSelectedClass();
						TCTreeNode selectedNode = (TCTreeNode) ClassSelectionToggleButton.this.tree.getSelectedNode();
						if (!showAttr)
						{
							if (((selectedNode != null) && (selectedNode.isLeaf())) || ((selectedClass instanceof TCICSClass) && (((TCICSClass) selectedClass).canBeQueried())))
							{
								ClassSelectionToggleButton.this.setSelectedClass(selectedClass);
								ClassSelectionToggleButton.this.postDown();
							}
						}
						else if ((selectedNode != null) && (selectedNode.isLeaf()) && (selectedNode.getAttribute() != null))
						{
							ClassSelectionToggleButton.this.postDown();
						}
						setText(r.getString("attrButton.LABEL"));
					}
					setText(r.getString("attrButton.LABEL"));
				}
			});
			tree.addTreeSelectionListener(new TreeSelectionListener()
			{
				@Override
				public void valueChanged(TreeSelectionEvent event)
				{
					TCTreeNode selectedNode = (TCTreeNode) ClassSelectionToggleButton.this.tree.getSelectedNode();
					if ((selectedNode != null ? selectedNode.getAttribute() : null) != null)
					{
						outputPanel.setValue(selectedNode.toString());
					}

					setText(r.getString("attrButton.LABEL"));
				}
			});
		}
	}

	/**
	 * DefaultCellEditor built around a placeholder JComboBox. Its editorComponent and delegate are
	 * then replaced so the editor shows the given iComboBox and returns that combo's selected
	 * object. The delegate is added as a listener on the combo, so an action there ends editing
	 * through DefaultCellEditor's stopCellEditing.
	 */
	protected static class iComboBoxDefaultCellEditor extends DefaultCellEditor
	{
		protected iComboBoxDefaultCellEditor(iComboBox comboBox)
		{
			super(new JComboBox());
			editorComponent = comboBox;
			delegate = new EditorDelegate()
			{
				@Override
				public Object getCellEditorValue()
				{
					return ((iComboBox) editorComponent).getSelectedObject();
				}
			};
			comboBox.addActionListener(delegate);
		}

		@Override
		protected void fireEditingStopped()
		{
			super.fireEditingStopped();
		}

		/**
		 * Returns the replaced delegate's value, the iComboBox's selected object, rather than the
		 * placeholder combo's.
		 */
		@Override
		public Object getCellEditorValue()
		{
			return delegate.getCellEditorValue();
		}
	}
}
