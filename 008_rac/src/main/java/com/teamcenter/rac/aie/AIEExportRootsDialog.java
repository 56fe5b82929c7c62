package com.teamcenter.rac.aie;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.commonclient.date.DateViewModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentConnection;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentEncapsulation;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentRevisionRuleType;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTool;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Modal dialog that gathers export options for a set of datasets: connection, revision and variant
 * rules, override folder, effectivity date, export rule and one tool per dataset. Results are read
 * through the getters once isOK() is true.
 */
public class AIEExportRootsDialog extends AbstractAIFDialog
{
	private Frame parent = null;

	// The text to be displayed in various components
	private String titleText = null;
	private String selectAConnectionText = null;
	private String rootConfiguredText = null;
	private String revisionRuleText = null;
    private String overrideFolderText = null;
    private String variantRuleText = null;
	private String effectivityDateText = null;
	private String exportAsAssemblyText = null;
	private String exportRuleText = null;
	private String datasetNameText = null;
	private String toolText = null;
	private String addText = null;
	private String resendText = null;
	private String refreshText = null;
	private String okText = null;
	private String cancelText = null;
	private String noGoodToolsText = null;
	private String noToolsAtAllText = null;

	// The image icons to be used
	private ImageIcon openConnectionIcon = null;
	private ImageIcon pasteAsIcon = null;
	
	// Parameters used in paste operations
	private String warningTitle = null;
	private String clipboardEmptyText = null;
	private String cannotPasteText = null;
	private String pasteMultipleText = null;
	
	// Arrays used to load input parameters.
	private TCComponentConnection[] connectionComponents = null;
	private TCComponentDataset[] datasetComponents = null;
	private TCComponentRevisionRule[] revisionRuleComponents = null;
	private TCComponentTool[] toolComponents = null;

	// GUI components that must be referred to elsewhere in the class.
	private JComboBox toolsComboBox;
	private JTable datasetTable;
	private JScrollPane datasetScrollPane;
	private DatasetTableModel tableModel;
	private ArrayList[] allToolComponents;

	// The variables to return
	private TCComponentConnection selectedConnection = null;
	private TCComponentRevisionRule revisionRule = null;
    private TCComponentFolder overrideFolder = null;
    private TCComponentVariantRule variantRule = null;
    private TCComponentTcFile[][] tcFileComponents = null;
	private int exportRule = 0;
	private boolean rootConfigured = false;
	private boolean exportAsAssembly = false;
	private boolean okPushed = false;
	private boolean operationCancelled = false;
	
	// Session object referred to elsewhere in the class.
	private TCSession session = null;
	
	// Map that keeps track of the the relationship between a dataset type and its associated tools.
	private HashMap dsToolCombinations;

	// The names to be displayed in the header of the dataset table.
	private final static int NAME = 0;
	private final static int TOOL = 1;
	private final static int COLUMNS = 2;
	private String[] columnDisplayNames;

	// The various choices to be presented in the "Export Rule" combo box
	private final static int ADD = 0;
	private final static int RESEND = 1;
	private final static int REFRESH = 2;
	private final static int EXPORT_CHOICES = 3;
	private String[] exportData;
	
	// The value of 'effectivityDate' is stored statically so that successive invocations of the
	// same export command will have the same effectivity date (assuming it is not changed at the
	// time the user invokes the command again).
	private static String effectivityDate = "";

	/**
	 * AIEExportRootsDialog constructor.
	 * 
	 * @param parent Frame - The parent of the AIFDialog.
	 */
	public AIEExportRootsDialog(Frame parent, TCComponentConnection[] connectionComponents,
							    TCComponentDataset[] datasetComponents)
	{
		super(parent, true);
		this.parent = parent;
		this.connectionComponents = connectionComponents;
		this.datasetComponents = datasetComponents;
		// connectionComponents must hold at least one element; the session of the first connection
		// is used for all rule, type and registration lookups.
		session = connectionComponents[0].getSession();
		
		initializeRegistryStuff();
		// initializeDialog ends by showing the dialog, so the registry texts must be loaded before
		// it runs.
		initializeDialog();
	}

	/**
	 * AIEExportRootsDialog constructor.
	 * 
	 * @param parent Frame - The parent of the AIFDialog.
	 * @param selectedConnection TCComponentConnection - selected connection
	 */
	public AIEExportRootsDialog(Frame parent, TCComponentConnection[] connectionComponents,
							           TCComponentDataset[] datasetComponents, TCComponentConnection selectedConnection)
	{
		super(parent, true);
		this.parent = parent;
		this.connectionComponents = connectionComponents;
		this.datasetComponents = datasetComponents;
		this.selectedConnection = selectedConnection;
		// Same precondition as the other constructor: connectionComponents must not be empty.
		session = connectionComponents[0].getSession();

		initializeRegistryStuff();
		initializeDialog();
	}

	/**
	 * Helper method called by constructors used to initialize registry stuff.
	 */
	private void initializeRegistryStuff()
	{
		Registry registry = Registry.getRegistry(this);
		titleText = registry.getString("exportRoots.TITLE");
		selectAConnectionText = registry.getString("exportRootsSelectAConnection.TEXT");
		rootConfiguredText = registry.getString("exportRootsRootConfigured.TEXT");
		revisionRuleText = registry.getString("exportRootsRevisionRule.TEXT");
        overrideFolderText = registry.getString("exportRootsOverrideFolder.TEXT");
        variantRuleText = registry.getString("exportRootsVariantRule.TEXT");
		effectivityDateText = registry.getString("exportRootsEffectivityDate.TEXT");
		exportAsAssemblyText = registry.getString("exportRootsExportAsAssembly.TEXT");
		exportRuleText = registry.getString("exportRootsExportRule.TEXT");
		datasetNameText = registry.getString("exportRootsDatasetName.TEXT");
		toolText = registry.getString("exportRootsTool.TEXT");
		addText = registry.getString("exportRootsAdd.TEXT");
		resendText = registry.getString("exportRootsResend.TEXT");
		refreshText = registry.getString("exportRootsRefresh.TEXT");
		okText = registry.getString("ok.TEXT");
		cancelText = registry.getString("cancel.TEXT");
		noGoodToolsText = registry.getString("noTools.TEXT");
		noToolsAtAllText = registry.getString("noToolsAtAll.TEXT");
		openConnectionIcon = registry.getImageIcon("openConnection.ICON");
		pasteAsIcon = registry.getImageIcon("pasteAs.ICON");
		warningTitle = registry.getString("warning.TITLE");
		clipboardEmptyText = registry.getString("clipboardEmpty");
		cannotPasteText = registry.getString("cannotPaste");
		pasteMultipleText = registry.getString("pasteMultiple");
		
		// DatasetTableModel copies these names in its constructor, so this array must be filled
		// before initializeDialog creates the model.
		columnDisplayNames = new String[COLUMNS];
		columnDisplayNames[NAME] = datasetNameText;
		columnDisplayNames[TOOL] = toolText;
		
		// The array order sets the combo box indexes, and the OK handler maps an index straight
		// back to ADD, RESEND or REFRESH, so order and constants must stay in step.
		exportData = new String[EXPORT_CHOICES];
		exportData[ADD] = addText;
		exportData[RESEND] = resendText;
		exportData[REFRESH] = refreshText;
	}

	/**
	 * Initializes the AIEExporRootsDialog.
	 */
	private void initializeDialog()
	{
		setTitle(titleText);
		
		// Size the initial HashMap at five entries per dataset.
		dsToolCombinations = new HashMap(datasetComponents.length * 5);

		// Main JPanel to contain everything
		JPanel panel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(panel);

		// Create a PropertyLayout panel for the connection stuff
		JPanel connectionPanel = new JPanel(new PropertyLayout());
		JLabel connectionLabel = new JLabel(selectAConnectionText);
		String[] connectionNames = loadConnections();
		
		// Determine the preselected connection from what (if anything) was passed in as an arg.
		String selectedName = "";
		if (selectedConnection != null)
		{
			try
			{
				selectedName = selectedConnection.getStringProperty("name");
			}
			catch (Exception e)
			{
				MessageBox.post(parent, e);
			}
		}
		
		// If selectedConnection is null, its name cannot be read, or no name matches, the first
		// connection stays preselected. With duplicate names the last match wins, because the loop
		// does not break.
		int defaultConnectionIndex = 0;
		if (connectionNames != null)
		{
			for (int nameIndex = 0; nameIndex < connectionNames.length; nameIndex++)
			{
				if (connectionNames[nameIndex].equals(selectedName))
				{
					defaultConnectionIndex = nameIndex;
				}
			}
		}

		final JComboBox connectionComboBox = new JComboBox(connectionNames);
		connectionComboBox.setSelectedIndex(defaultConnectionIndex);

		// Add the connection components to the dialog.
		connectionPanel.add("1.1.right.top.preferred.preferred", connectionLabel);
		connectionPanel.add("1.2.center.center.preferred.preferred", connectionComboBox);

		// Create a PropertyLayout panel for the option panel
		JPanel optionsPanel = new JPanel(new PropertyLayout());
		optionsPanel.setMinimumSize(new Dimension(0, 0));

		JLabel rootConfiguredLabel = new JLabel(rootConfiguredText);
		final JCheckBox rootConfiguredCheckBox = new JCheckBox();
		rootConfiguredCheckBox.setSelected(true);  // default as selected

		String[] revisionRuleNames = loadRevisionRules();
		
		JLabel revisionRuleLabel = new JLabel(revisionRuleText);
		final JComboBox revisionRuleComboBox = new JComboBox(revisionRuleNames);
		// Any failure while reading the default rule, including a null default rule, leaves the
		// first rule selected.
		int defaultRuleIndex = 0;
		try
		{
			String defaultRuleName = ((TCComponentRevisionRuleType) session.getTypeComponent("RevisionRule"))
										.getDefaultRule().toString();
			
			for (int ruleIndex = 0; ruleIndex < revisionRuleNames.length; ruleIndex++)
			{
				if (revisionRuleNames[ruleIndex].equals(defaultRuleName))
				{
					defaultRuleIndex = ruleIndex;
					break;
				}
			}
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
		}
		if (revisionRuleNames.length > 0)
		{
			revisionRuleComboBox.setSelectedIndex(defaultRuleIndex); // default as the default rule
		}
		
		JLabel overrideFolderLabel = new JLabel(overrideFolderText);
        final JTextField overrideFolderField = new JTextField(20);
        overrideFolderField.setEditable(false);
		JButton pasteFolderButton = new JButton(pasteAsIcon);
		pasteFolderButton.setMargin(new Insets(0, 0, 0, 0));
        pasteFolderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				TCComponentFolder pastedFolder = pasteFolderInfo();
		        if (pastedFolder != null)
		        {
		            try
		            {
		                overrideFolderField.setEditable(true);
		                overrideFolderField.setText(pastedFolder.getStringProperty("object_name"));
		                overrideFolder = pastedFolder;
		                overrideFolderField.setEditable(false);
		            }
		            catch (Exception ex)
		            {
		                MessageBox.post(parent, ex);
		            }
		        }
			}
		});

        JLabel variantRuleLabel = new JLabel(variantRuleText);
        final JTextField variantRuleField = new JTextField(20);
        variantRuleField.setEditable(false);
		JButton pasteVariantRuleButton = new JButton(pasteAsIcon);
		pasteVariantRuleButton.setMargin(new Insets(0, 0, 0, 0));
        pasteVariantRuleButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				TCComponentVariantRule pastedRule = pasteVariantRuleInfo();
		        if (pastedRule != null)
		        {
		            try
		            {
		                variantRuleField.setEditable(true);
		                variantRuleField.setText(pastedRule.getStringProperty("object_name"));
		                variantRule = pastedRule;
		                variantRuleField.setEditable(false);
		            }
		            catch (Exception ex)
		            {
		                MessageBox.post(parent, ex);
		            }
		        }
			}
		});
		
		JLabel effectivityDateLabel = new JLabel(effectivityDateText);
		final DateComponent effectivityDateComponent = new DateComponent(
								new DateViewModel(new SimpleDateFormat("dd MMM yyyy"),
								new SimpleDateFormat("dd MMM yyyy"), null));
		effectivityDateComponent.setPreferredSize(new Dimension(120, 25));
		if (effectivityDate.equals(""))
		{
			effectivityDateComponent.getDateViewModel().setDate("");
		}
		else
		{
			effectivityDateComponent.getDateViewModel().setDate(effectivityDate);
		}

		JLabel exportAsAssemblyLabel = new JLabel(exportAsAssemblyText);
		final JCheckBox exportAsAssemblyCheckBox = new JCheckBox();
		exportAsAssemblyCheckBox.setSelected(false); // default as unselected

		JLabel exportRuleLabel = new JLabel(exportRuleText);
		final JComboBox exportRuleComboBox = new JComboBox(exportData);
		exportRuleComboBox.setSelectedIndex(0); // default as Add

		// Add the option components to the dialog.
		optionsPanel.add("1.1.right.top.preferred.preferred", rootConfiguredLabel);
		optionsPanel.add("1.2.left.top.preferred.preferred", rootConfiguredCheckBox);
		optionsPanel.add("2.1.right.top.preferred.preferred", revisionRuleLabel);
		optionsPanel.add("2.2.left.top.preferred.preferred", revisionRuleComboBox);
        optionsPanel.add("3.1.right.top.preferred.preferred", overrideFolderLabel);
        optionsPanel.add("3.2.left.top.preferred.preferred", overrideFolderField);
        optionsPanel.add("3.3.left.top.preferred.preferred", pasteFolderButton);
        optionsPanel.add("4.1.right.top.preferred.preferred", variantRuleLabel);
        optionsPanel.add("4.2.left.top.preferred.preferred", variantRuleField);
        optionsPanel.add("4.3.left.top.preferred.preferred", pasteVariantRuleButton);
		optionsPanel.add("5.1.right.top.preferred.preferred", effectivityDateLabel);
		optionsPanel.add("5.2.left.top.preferred.preferred", effectivityDateComponent);
		optionsPanel.add("6.1.right.top.preferred.preferred", exportAsAssemblyLabel);
		optionsPanel.add("6.2.left.top.preferred.preferred", exportAsAssemblyCheckBox);
		optionsPanel.add("7.1.right.top.preferred.preferred", exportRuleLabel);
		optionsPanel.add("7.2.left.top.preferred.preferred", exportRuleComboBox);

		// Create the dataset table
		DatasetColumnRenderer datasetRenderer = new DatasetColumnRenderer();
		ToolColumnRenderer toolRenderer = new ToolColumnRenderer();
		tableModel = new DatasetTableModel();
		datasetTable = new JTable(tableModel);

		// The table sits in a JScrollPane, so its visible area must be sized
		// explicitly as well - otherwise it is invisible.
		datasetTable.setPreferredScrollableViewportSize(new Dimension(500, 70));

		// One combo box is shared as the editor for every row. isCellEditable refills it with the
		// tools of the row being edited.
		toolsComboBox = new JComboBox();
		TableColumn column = null;

		// Add the dataset column with a specially rigged renderer to insert
		// an icon in front of the dataset name.
		column = datasetTable.getColumnModel().getColumn(NAME);
		column.setPreferredWidth(210);
		column.setCellRenderer(datasetRenderer);
		
		// Add the tool column with a custom editor and renderer.
		column = datasetTable.getColumnModel().getColumn(TOOL);
		column.setPreferredWidth(290);
		column.setCellEditor(new DefaultCellEditor(toolsComboBox));
		column.setCellRenderer(toolRenderer);

		// We only want a single row to be selectable.
		datasetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// We don't want to automatically resize the width of our columns.
		datasetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Put the JTable in a JScrollPane
		datasetScrollPane = new JScrollPane(datasetTable);
		datasetScrollPane.setMinimumSize(new Dimension(0, 0));
		JPanel datasetPanel = new JPanel();
		datasetPanel.setMinimumSize(new Dimension(0, 0));
		datasetPanel.setLayout(new BorderLayout());
		datasetPanel.add(datasetScrollPane, BorderLayout.CENTER);

		// Buttons for OK and Cancel
		JPanel buttonPanel = new JPanel(new ButtonLayout());
		JButton okButton = new JButton(okText);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				okPushed = true;

                // This index is valid for connectionComponents because loadConnections builds one
                // name per connection, in array order.
                int selectedIndex = connectionComboBox.getSelectedIndex();
                selectedConnection = connectionComponents[selectedIndex];

				rootConfigured = rootConfiguredCheckBox.isSelected();
				
				int revisionRuleIndex = revisionRuleComboBox.getSelectedIndex();
				// loadRevisionRules fills revisionRuleComponents and the names in the same order,
				// so the combo index selects the matching rule.
				revisionRule = (revisionRuleIndex < 0) ? null : revisionRuleComponents[revisionRuleIndex];
				
				effectivityDate = effectivityDateComponent.getDateViewModel().getDateString();
				// If getDate() throws or returns null, calling toString() on it throws as well.
				// The stored date is then reset to empty, so an unparsable entry is not carried
				// into the next invocation.
				try
				{
					Date validDate = effectivityDateComponent.getDateViewModel().getDate();
					validDate.toString();
				}
				catch (Exception e)
				{
					effectivityDate = "";
				}
				
				exportAsAssembly = exportAsAssemblyCheckBox.isSelected();
				
				int exportRuleIndex = exportRuleComboBox.getSelectedIndex();
				if (exportRuleIndex == ADD)
				{
					exportRule = ADD;
				}
				else if (exportRuleIndex == RESEND)
				{
					// A result of 1 is treated as declining the resend, which cancels the whole
					// operation. exportRule then keeps its previous value.
					Registry registry = Registry.getRegistry(this);
					String confirmTitle = registry.getString("confirmExportWithResend.TITLE");
					String confirmText = registry.getString("confirmExportWithResend.TEXT");
					if (ConfirmationDialog.post(parent, confirmTitle, confirmText) == ConfirmationDialog.NO)
					{
						operationCancelled = true;
					}
					else
					{
						exportRule = RESEND;
					}
				}
				else
				{
					exportRule = REFRESH;
				}
				
				// Do this stuff only of the operation wasn't cancelled.
				if (!operationCancelled)
				{
					try
					{
						// Determine which datasets will be included in the export operation.
						// This will be dependent on if the user chose a tool for that dataset or not.
						int numRows = datasetComponents.length;
						ArrayList okDatasets = new ArrayList(numRows);
						ArrayList okTools = new ArrayList(numRows);
						
						// Rows are matched by the text shown in the tool cell against each allowed
						// tool's name, and the first match is kept. A row showing the "no tools"
						// text never matches and is left out of the export. Table rows follow
						// datasetComponents order because loadDatasets adds them by index.
						for (int rowNum = 0; rowNum < numRows; rowNum++)
						{
							int numTools = allToolComponents[rowNum].size();
							for (int toolNum = 0; toolNum < numTools; toolNum++)
							{
								if (datasetTable.getValueAt(rowNum, TOOL).equals(allToolComponents[rowNum].get(toolNum).toString()))
								{
									okDatasets.add(datasetComponents[rowNum]);
									okTools.add(allToolComponents[rowNum].get(toolNum));
									break;
								}
							}
						}
		    			
		    			numRows = okDatasets.size();
		    			// Thrown so that the catch below posts the message and marks the operation
		    			// cancelled.
		    			if (numRows == 0)
		    			{
		                	throw new TCException(noToolsAtAllText);
		    			}
		    			
		    			// From here on datasetComponents and toolComponents are parallel arrays of
		    			// the kept rows only. For example, with 4 datasets where rows 1 and 3 have
		    			// no tool, both arrays have length 2.
		    			datasetComponents = new TCComponentDataset[numRows];
		    			toolComponents = new TCComponentTool[numRows];
		    			okDatasets.toArray(datasetComponents);
		    			okTools.toArray(toolComponents);
        		
						// Sized by the original number of datasets.
						tcFileComponents = new TCComponentTcFile[allToolComponents.length][];
			
						// We will not prompt for Named Refs if the "Export as Assembly"
						// checkbox is checked.
						for (int rowNum = 0; rowNum < numRows; rowNum++)
						{
							// tcFileComponents rows follow the kept order. With 4 original
							// datasets and 2 kept, entries 2 and 3 stay null.
							if (exportAsAssembly)
							{
								TCComponentTcFile tcFile = null;
								
								try
								{
									// This path uses the tool chosen in the table for this row.
									// The value 3 passed below is the same value getAction returns.
									TCComponentTool tool = toolComponents[rowNum];
									tcFile = TCComponentEncapsulation.getAIEPrimaryFile(
										datasetComponents[rowNum], tool, 3, null);
								}
								catch (Exception e)
								{
									// On failure the row still gets a one-element array, holding
									// null.
									MessageBox.post(parent, e);
								}
								
								tcFileComponents[rowNum] = new TCComponentTcFile[1];
								tcFileComponents[rowNum][0] = tcFile;
							}
							else
							{
								// One named-references dialog per kept dataset. Cancelling any of
								// them drops all earlier choices and cancels the export.
								AIENamedRefsDialog dlg =
									new AIENamedRefsDialog(parent, selectedConnection, datasetComponents[rowNum]);
				
								if (dlg.isOK())
								{
									tcFileComponents[rowNum] = dlg.getNamedRefsToExport();
								}
								else
								{
									// Cancel the whole operation
									tcFileComponents = null;
									operationCancelled = true;
									break;
								}
							}
						}
					}
					catch (Exception e)
					{
						MessageBox.post(parent, e);
						operationCancelled = true;
					}
				}
				// The dialog is disposed on every path. Callers use isOK() to tell success from
				// cancellation.
				disposeDialog();
			}
		});
		JButton cancelButton = new JButton(cancelText);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				operationCancelled = true;
				disposeDialog();
			}
		});
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// Add the top-level items to the dialog.
		panel.add("top.bind.left", new JLabel(" ", openConnectionIcon, SwingConstants.LEFT));
		panel.add("top.bind", new Separator());
		panel.add("top.bind.center", connectionPanel);
		panel.add("top.bind", new Separator());
		panel.add("top.bind.center", optionsPanel);
		panel.add("top.bind", new Separator());
		panel.add("top.bind.center", datasetPanel);
		panel.add("top.bind", new Separator());
		panel.add("bottom.bind.center.top", buttonPanel);
		pack();
		centerToScreen();
		// loadTools must run before loadDatasets, because addRow, the tool renderer and the editor
		// all index allToolComponents by row.
		loadTools();
		loadDatasets();
		validate();
		okButton.requestFocusInWindow();
		// Shown last, once the table and every control are populated.
		setVisible(true);
	}
	
	/**
	 * Load all the datasets into the Dataset/Tool table.
	 */
	private void loadDatasets()
	{
		datasetScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int numDatasets = datasetComponents.length;
		for (int num = 0; num < numDatasets; num++)
		{
			tableModel.addRow(datasetComponents[num], num);
		}
		datasetScrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
		// Make sure the table and its scrollpane are being validated and repainted.
		datasetScrollPane.validate();
		datasetScrollPane.repaint();
		datasetTable.validate();
		datasetTable.repaint();
	}

	/**
	 * Load all the connection names into the connection combo box.
	 */
	private String[] loadConnections()
	{
		Vector nameVector = new Vector();
		String[] connectionNames = null;

		try
		{
			// Build up a list of all the connections and then load that list
			// into the combo box.
			TCComponentConnection connection = null;
			// One name per connection, in array order. If reading any name fails, the error is
			// posted and each connection's own string is used instead.
			for (TCComponentConnection c : connectionComponents)
			{
				connection = c;
				nameVector.addElement(connection.getProperty("name"));
			}

			connectionNames = new String[nameVector.size()];
			for (int num = 0; num < nameVector.size(); num++)
			{
				connectionNames[num] = nameVector.elementAt(num).toString();
			}
		}

		catch (Exception e)
		{
			MessageBox.post(parent, e);
			connectionNames = new String[connectionComponents.length];
			for (int num = 0; num < connectionComponents.length; num++)
			{
				connectionNames[num] = connectionComponents[num].toString();
			}
		}
		
		return connectionNames;
	}

	/**
	 * Load all the revision rule names into the revision rule combo box.
	 */
	private String[] loadRevisionRules()
	{
		String[] revisionRuleNames = null;

		try
		{
			// Build up a list of all the revision rules and then load that list
			// into the combo box.
			revisionRuleComponents = TCComponentRevisionRule.listAllRules(session);
			// The OK handler indexes this array with the combo selection, so the names below must
			// be built in the same order.
			int numRules = revisionRuleComponents.length;
			revisionRuleNames = new String[numRules];

			for (int num = 0; num < numRules; num++)
			{
				revisionRuleNames[num] = revisionRuleComponents[num].toString();
			}
		}

		catch (Exception e)
		{
			MessageBox.post(parent, e);
			revisionRuleComponents = new TCComponentRevisionRule[0];
			revisionRuleNames = new String[0];
		}
		
		return revisionRuleNames;
	}

	/**
	 * Load the tools registered for the current action for each dataset.
	 */
	private void loadTools()
	{
		TCComponent[] tools = null;
		try
		{
			// Load all of the valid tool names in the combo box in our table.
			// First, loop through all the datasets the user selected.
			
			int numDatasets = datasetComponents.length;
			// allToolComponents[i] holds the tools for datasetComponents[i], limited to those
			// registered for the dataset's type and for getAction(). The table model, the tool
			// renderer and the OK filter all rely on this row alignment.
			allToolComponents = new ArrayList[numDatasets];
			String dsType;
			
			for (int dsNum = 0; dsNum < numDatasets; dsNum++)
			{
				// Get all of the tools from the dataset that this dataset is a type of.
				tools = datasetComponents[dsNum].getDatasetDefinitionComponent().getTools();
				
				// Get the dataset's type
				dsType = datasetComponents[dsNum].getType();

				// Find the tools that are applicable to the current action/dataset type.
				int numTools = tools.length;
				allToolComponents[dsNum] = new ArrayList(numTools);
				
				for (int toolNum = 0; toolNum < numTools; toolNum++)
				{ 
					// Answers are cached per dataset type, tool and action, so repeated types
					// across datasets query the server once.
					if (isRegisteredCombination(dsType, tools[toolNum].toString(), getAction()))
					{
						allToolComponents[dsNum].add(tools[toolNum]);
					}
				}
			}
		}
		catch (TCException e)
		{
			MessageBox.post(parent, e);
			for (int dsNum = 0; dsNum < allToolComponents.length; dsNum++)
			{
				if (allToolComponents[dsNum] == null)
				{
					allToolComponents[dsNum] = new ArrayList();
				}
			}
		}
	}

    /**
     * Paste the folder from the clip board as the override folder.
     */
    private TCComponentFolder pasteFolderInfo()
    {
        TCComponentFolder folder = null;
        Vector folderList = new Vector();
        Vector paste = getClipboardObjects();
        
        // A null clipboard result skips the loop and falls through to the "cannot paste" warning.
        for (int row = 0; paste != null && row < paste.size(); row++)
        {
            Object object = paste.elementAt(row);
            
            if (object instanceof TCComponentFolder)
            {
                folderList.addElement(paste.elementAt(row));
            }  
        }

        // Exactly one folder is required. Other object types are ignored, so two folders and a
        // dataset give the "multiple" warning, while a dataset alone gives "cannot paste".
        if (folderList.size() == 0)
        {
            MessageBox.post(parent, cannotPasteText, warningTitle, MessageBox.WARNING);
            return null;
        }
        else if (folderList.size() > 1)
        {
            MessageBox.post(parent, pasteMultipleText, warningTitle, MessageBox.WARNING);
            return null;
        }

        folder = (TCComponentFolder)folderList.elementAt(0);
        return folder;
    }

    /**
     * Paste the variant rule from the clip board.
     */
    private TCComponentVariantRule pasteVariantRuleInfo()
    {
        TCComponentVariantRule variantRule = null;
        Vector variantRuleList = new Vector();
        Vector paste = getClipboardObjects();
        
        for (int row = 0; paste != null && row < paste.size(); row++)
        {
            Object object = paste.elementAt(row);
            
            if (object instanceof TCComponentVariantRule)
            {
                variantRuleList.addElement(paste.elementAt(row));
            }  
        }

        // Same rule as for folders: exactly one variant rule among the clipboard objects.
        if (variantRuleList.size() == 0)
        {
            MessageBox.post(parent, cannotPasteText, warningTitle, MessageBox.WARNING);
            return null;
        }
        else if (variantRuleList.size() > 1)
        {
            MessageBox.post(parent, pasteMultipleText, warningTitle, MessageBox.WARNING);
            return null;
        }

        variantRule = (TCComponentVariantRule)variantRuleList.elementAt(0);
        return variantRule;
    }
    
    /**
     * Obtain the objects on the clipboard.
     * If there are no objects on the clipboard then a warning message is given
     * and a null reference returns from the method.
     * @return  Vector of objects within the clipboard otherwise null
     */
    private Vector getClipboardObjects()
	{
		Transferable data = AIFPortal.getClipboard().getContents(this);

		// A null result means nothing is on the clipboard.
		if (data == null)
		{
			MessageBox.post(parent, clipboardEmptyText, warningTitle, MessageBox.WARNING);
			return null;
		}

		Vector targets = new Vector();

		// data contains the data from the clipboard.  See if there are any items you could paste.
		try
		{
			// Only content offered in the "AIF Vector" flavor as a Vector can be pasted. Any other
			// content makes getTransferData fail, and the error is posted.
			DataFlavor DataFlavor = new DataFlavor(Vector.class, "AIF Vector");
			targets = (Vector) data.getTransferData(DataFlavor);
		}
		catch (Exception e)
		{
			MessageBox.post(parent, e);
			return null;
		}

		if (targets == null || targets.size() == 0)
		{
			MessageBox.post(parent, clipboardEmptyText, warningTitle, MessageBox.WARNING);
			return null;
		}

		return targets;
	}

	/**
	 * Return the connection that was selxected by the user.
	 * 
	 * @return TCComponentConnection - The connection
	 */
	public TCComponentConnection getSelectedConnection()
	{
		return selectedConnection;
	}

	/**
	 * Return the selected datasets.
	 * 
	 * @return TCComponentDataset[] - The datasets.
	 */
	public TCComponentDataset[] getDatasets()
	{
		// Before OK this is the array given to the constructor. After a successful OK it is only
		// the datasets that had a usable tool, in table order.
		return datasetComponents;
	}

	/**
	 * Return whether or not the selected root is configured.
	 * 
	 * @return boolean - true or false
	 */
	public boolean isRootConfigured()
	{
		return rootConfigured;
	}

	/**
	 * Return the selected effectivity date, if any.
	 * 
	 * @return String - The effectivity date or empty string.
	 */
	public String getEffectivityDate()
	{
		return effectivityDate;
	}

	/**
	 * Return the selected revision rule, if any.
	 * 
	 * @return TCComponentRevisionRule - The revision rule selected.
	 */
	public TCComponentRevisionRule getRevisionRule()
	{
		return revisionRule;
	}

    /**
     * Return the selected override folder, if any.
     * 
     * @return TCComponentFolder - The override folder selected.
     */
    public TCComponentFolder getOverrideFolder()
    {
        return overrideFolder;    
    }

    /**
     * Return the selected variant rule, if any.
     * 
     * @return TCComponentVariantRule - The variant rule selected.
     */
    public TCComponentVariantRule getVariantRule()
    {
        return variantRule;    
    }
    
    /**
	 * Return the selected export rule.
	 * 
	 * @return int - The export rule selected.
	 */
	public int getExportRule()
	{
		return exportRule;
	}

	/**
	 * Return whether or not to export as an assembly.
	 */
	public boolean isExportAsAssembly()
	{
		return exportAsAssembly;
	}

	/**
	 * Return the selected tools.
	 * 
	 * @return TCComponentTool[] - The tools
	 */
	public TCComponentTool[] getTools()
	{
		// Null until OK succeeds. Parallel to getDatasets().
		return toolComponents;
	}

	/**
	 * Return the named refs to be exported.
	 * 
	 * @return TCComponentTcFile[][] - The named refs (two dimensional to
	 * account for multiple datasets).
	 */
	public TCComponentTcFile[][] getTcFiles()
	{
		// Null before OK and when a named-references dialog was cancelled. Otherwise row i belongs
		// to getDatasets()[i], and rows past the kept count are null.
		return tcFileComponents;
	}

	/**
	 * Return the action.
	 * 
	 * @return int - The action.
	 */
	public int getAction()
	{
		return 3;
	}

	/**
	 * Return whether or not the dialog OK button was clicked.
	 * 
	 * @return boolean - true or false
	 */
	public boolean isOK()
	{
		// OK must have been pressed, and neither the resend confirmation, a named-references
		// dialog nor an error may have cancelled the operation afterwards.
		if (okPushed && !operationCancelled)
		{
			return true;
		}
		return false;
	}

	/**
	 * Return whether or not a dataset type and tool pairing is suitable for an action.
	 * 
	 * @param datasetType String - The dataset type.
	 * @param tool String - The tool.
	 * @param action int - The action.
	 * @return boolean - The boolean value.
	 */
	public boolean isRegisteredCombination(String datasetType, String tool, int action)
	throws TCException
	{
		Object cachedAnswer;
		boolean value;
		
		// see if we already have an answer
		String key = new StringBuilder(String.valueOf(datasetType)).append(tool).append(action).toString();
		if ((cachedAnswer = dsToolCombinations.get(key)) != null)
		{
			value = ((Boolean) cachedAnswer).booleanValue();
		}
		else
		{
			// Not cached yet, so check this combination and remember the answer.
			value = TCComponentEncapsulation.isRegistered(session, datasetType, tool, action);
			// The result is autoboxed, so a stored false is still a non-null entry and is served
			// from the cache next time.
			dsToolCombinations.put(key, value);
		}
		
		return value;
	}

	/**
	 * A special cell renderer used for the dataset column in the dataset table to make
	 * sure the type specific icon for the dataset gets rendered.
	 */
	private static class DatasetColumnRenderer extends DefaultTableCellRenderer
	{
		public DatasetColumnRenderer()
		{
			super();
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected, boolean hasFocus,
													   int row, int column)
		{
			// The value parameter here is a Swing object, so we need to extract the actual
			// string we will use out of it.
			JLabel temp = (JLabel)value;
			setIcon(temp.getIcon());
			setText(temp.getText());

			if (table.isCellSelected(row, column))
			{
				// Selected cells use white text over the table's selection background.
				setBackground(table.getSelectionBackground());
				setForeground(Color.white);
			}
			else
			{
				setBackground(table.getBackground());
				setForeground(table.getForeground());
			}

			return this;
		}
	}
	
	/**
	 * This class represents the model for the Dataset/Tool table displayed on the AIEExportRootsDialog.
	 */
	private class DatasetTableModel extends AbstractTableModel
	{
		private Vector columnNames = new Vector(COLUMNS);
		private Vector dsVector = new Vector();
		private Vector data = new Vector();

		public DatasetTableModel()
		{
			for (int column = 0; column < COLUMNS; column++)
			{
				columnNames.addElement(columnDisplayNames[column]);
			}
		}

		public int getColumnCount()
		{
			return columnNames.size();
		}

		public int getRowCount()
		{
			return dsVector.size();
		}

		public String getColumnName(int column)
		{
			return (String)columnNames.elementAt(column);
		}

		public Object getValueAt(int row, int column)
		{
			// data holds the displayed row arrays, which are JLabel for NAME and String for TOOL.
			Object rowValue[] = (Object[])data.elementAt(row);
			return rowValue[column];
		}

		public Class getColumnClass(int column)
		{
			// The column class is taken from the first row, so the table must have at least one
			// row when this is asked.
			return getValueAt(0, column).getClass();
		}

		public boolean isCellEditable(int row, int column)
		{
			// Only the tool comboboxes are editable
			if (column != TOOL)
			{
				return false;
			}
			
			// The shared editor is refilled right before each edit, so it lists only this row's
			// tools. Rows without tools still open the editor, with the "no tools" text as the
			// only entry.
			toolsComboBox.removeAllItems();
			int numTools = allToolComponents[row].size();

			if (numTools != 0)
			{
				for (int num = 0; num < numTools; num++)
				{
					toolsComboBox.addItem(allToolComponents[row].get(num).toString());
				}
			}
			else
			{
				toolsComboBox.addItem(noGoodToolsText);
			}

			return true;
		}

		public void setValueAt(Object value, int row, int column)
		{
			// First update our "visual" vector of rows.
	    	synchronized (data)
	    	{
	    		Object[] rowValue = (Object[])data.elementAt(row);
	    		rowValue[column] = value;
				data.set(row, rowValue);
	    	}

			// Now update our "non-visual" vector of rows.
	    	synchronized (dsVector)
	    	{
	    		// dsVector rows are the fetched property arrays. Index 1 ("tool_used") lines up
	    		// with TOOL, so the chosen tool replaces the suggested one there as well.
	    		Object[] rowValue = (Object[])dsVector.elementAt(row);
	    		rowValue[column] = value;
				dsVector.set(row, rowValue);
	    	}

			fireTableCellUpdated(row, column);
		}

		public void addRow(TCComponent datasetComponent, int index)
		{
			Object rowValue[] = new Object[COLUMNS];
			String[] dsProps = new String[COLUMNS];
			String[] queryProps = {"object_name", "tool_used"};
			String tool;

			try
			{
				// Get the properties of the dataset that we need to populate this row.
				dsProps = datasetComponent.getProperties(queryProps);

				// Add the dataset name to the row after creating an icon for display.
				Registry registry = Registry.getRegistry("com.teamcenter.rac.common.common");
				String datasetType = datasetComponent.getType();

				// First check for a type specific image icon.  If it doesn't exist, use the generic dataset image icon.
				ImageIcon icon = registry.getImageIcon(datasetType + "." + "ICON");
				if (icon == null)
				{
					icon = registry.getImageIcon("Dataset.ICON");
				}
				rowValue[NAME] = new JLabel(dsProps[0], icon, SwingConstants.LEFT);

				// Add the suggested tool to the row but only if it is in our dataset/tool list.
				tool = dsProps[1];
				// The dataset's current tool is shown only if it is allowed. Otherwise the first
				// allowed tool is shown, and the "no tools" text when none is allowed.
				if (allToolComponents[index].isEmpty() == false)
				{
					for (int toolNum = 0; toolNum < allToolComponents[index].size(); toolNum++)
					{
						if (allToolComponents[index].get(toolNum).toString().equals(tool))
						{
							rowValue[TOOL] = tool;
						}
					}

					// If the suggested tool wasn't in the list of allowed tools, just pick the first one in the list.
					if (rowValue[TOOL] == null)
					{
	    				rowValue[TOOL] = allToolComponents[index].get(0).toString();
					}
    			}
    			else
    			{
    				// No registered tool for this dataset.
    				rowValue[TOOL] = noGoodToolsText;
    			}
			}
	        catch (TCException e)
	        {
	            System.out.println(e);
	            MessageBox.post(parent, e);
	        }

			// Both vectors grow together, even after a property failure, so row indexes stay
			// aligned with datasetComponents.
			dsVector.addElement(dsProps);
	        data.addElement(rowValue);

            int numRows = dsVector.size();
	        fireTableRowsInserted(numRows - 1, numRows - 1);
		}
	}

	/**
	 * A special cell renderer used for the tool column in the dataset table.
	 */
	private class ToolColumnRenderer extends DefaultTableCellRenderer
	{
		public ToolColumnRenderer()
		{
			super();
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
										boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Adjust the row text.
			setText((String)value);
			Font cellFont = getFont();

			// If there are no good tools for this dataset make the cell foreground red.
			if (allToolComponents[row].size() == 0)
			{
				setForeground(Color.red);
				setFont(new Font(cellFont.getName(), Font.BOLD, cellFont.getSize()));
			}

			// Make a cell that contains a valid tool black continue with the normal coloring block.
			else
			{
				// One renderer instance paints every cell, so colors and font must be reset here.
				// Otherwise the red bold styling would carry over to the next cell.
				setBackground(table.getBackground());
				setForeground(table.getForeground());
				setFont(new Font(cellFont.getName(), Font.PLAIN, cellFont.getSize()));
			}

			return this;
		}
	}
}
