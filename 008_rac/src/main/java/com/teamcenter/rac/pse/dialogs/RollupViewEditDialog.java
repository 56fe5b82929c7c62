package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.cut.CutCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentRollupTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.services.internal.rac.reports.BOMRollupService;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 管理Rollup的报表
 *
 */
public class RollupViewEditDialog extends Dialog 
{

	private Registry                 reg;

	// parameters passed in from contructor 從主構造器傳入來參數
	private TCSession 				 session;
	private TCComponentBOMLine       gBomline;
	private TCComponentItemRevision  gItemRevision;
	private TCComponentDataset 		 gDataset;

	// some other useful instance vars
	private Object                   result;
	private Shell                    shell;
	private Table                    reportTable;
	private Table                    detailTable;
	private final List<TCComponentDataset>  datasetCache;
	private final List<String[]>            headerCache;
	
	// track this so we don't reload
	private TCComponentDataset       loadedDetailReport;

	private SashForm                 form;
	private Composite                detailSection;
	private Label                    detailLabel;

	private String                   pseudoFolderType;
	
	private static final Logger logger = Logger.getLogger(RollupViewEditDialog.class);
	
	// report table column indexes
	private int REPORT_MODEL_NAME_COLUMN = 0;
	private int REPORT_MODEL_DESC_COLUMN = 1;
	private int REPORT_MODEL_MODDATE_COLUMN = 2;
	private int REPORT_MODEL_ROOTLINERESULTS_COLUMN = 3;
	
	// dataset type name in Teamcenter
	private static String REPORT_DATASET_TYPE = "RollupReport";
	
	// pseudo folder type name
	private static String REPORT_REFERENCE_TYPE = "BOM_Rollup";
	
	// dataset types
	private static String REPORT_DATASET_HEADER = "ROLLUP_HEADER";
	private static String REPORT_DATASET_DETAILS = "ROLLUP_DETAILS";

	// default file extensions
	private static String CSV_FILE_EXTENSION = "*.csv";
	private static String TXT_FILE_EXTENSION = "*.txt";

	// load/set values on ui from header tag
	private static String REPORT_REV_RULE_TAG = "report_revrule_title";
	private static String REPORT_VAR_RULE_TAG = "report_varrule_title";
	private static String REPORT_TEMPLATE_NAME_TAG = "report_template_name_title";
	private static String REPORT_TEMPLATE_SCOPE_TAG = "report_template_scope_title";
	private static String REPORT_DELIMITER_TAG = "report_Delimiter_title";
	private static String REPORT_ROOTLINE_RESULTS_TAG = "report_rootline_results_title";

	private static String REPORT_DETAIL_TITLE = "report_detail_title";

	// template load mode prefix for specific item
	private static String TEMPLATE_LOAD_MODE_SPECIFIC = "Mode=SPECIFIC:";
	
	// header cache array indexes
	private static int REPORT_REV_RULE_INDEX = 0;
	private static int REPORT_VAR_RULE_INDEX = 1;
	private static int REPORT_TEMPLATE_NAME_INDEX = 2;
	private static int REPORT_TEMPLATE_SCOPE_INDEX = 3;
	private static int REPORT_DELIMITER_INDEX = 4;
	private static int REPORT_ROOTLINE_RESULTS_INDEX = 5;
	
	//dataset properties name
	private static String[] datasetPropertyNames = { "object_name", "object_desc", "last_mod_date"};

	// Rollup Report delimiter choices
	// transform label into value
	private static HashMap delimiterMap = new HashMap();

	
	// cache of detail files keyed by report and file name
	private static HashMap<String, File> loadedDetailFiles = new HashMap<String, File>();
	

	public RollupViewEditDialog(Shell parent, TCSession session, TCComponent comp) 
	{
		super(parent);

		this.session = session;
		// Only the field that matches the component's type is set; the other two stay null.
		if (comp instanceof TCComponentBOMLine)
			gBomline = (TCComponentBOMLine) comp;
		if (comp instanceof TCComponentItemRevision)
			gItemRevision = (TCComponentItemRevision) comp;
		if (comp instanceof TCComponentDataset)
			gDataset = (TCComponentDataset) comp;
		
		datasetCache = new ArrayList<TCComponentDataset>();
		headerCache = new ArrayList<String[]>();

		initializeDelimiterMap();

		try{
			// Translates the internal folder type name into the display name that getReports
			// compares against the folder's toString().
			pseudoFolderType = session.getTextService().getTextValue(REPORT_REFERENCE_TYPE);
		} catch (TCException e){
			pseudoFolderType = new String("BOM ROLLUP");
		}

	}

	private void initializeDelimiterMap()
	{
		delimiterMap.put("TAB", "\t");
		delimiterMap.put("COMMA", ",");
		delimiterMap.put("SPACE", " ");
		delimiterMap.put("SEMICOLON", ";");
		// String.split treats its argument as a regular expression, so the pipe is stored escaped.
		// A bare "|" would split between every character.
		delimiterMap.put("|", "\\|");
	}

	public Object open() 
	{
		//显示包含列名详细信息的表视图
		reg = Registry.getRegistry(this);

		Shell parent = getParent();
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL
				| SWT.RESIZE);
		shell.setText(reg.getString("rollupViewEditDialog.TITLE"));
		shell.setLayout(SWTUIUtilities.defaultGridLayout(2));

		form = new SashForm(shell, SWT.VERTICAL);
		GridLayout layout = new GridLayout();
		form.setLayout(layout);
		GridData layoutData = SWTUIUtilities.defaultGridData(1, true,
				true);
		// The sash form spans the rows taken by the five buttons stacked in the second grid
		// column.
		layoutData.verticalSpan = 5;
		layoutData.verticalAlignment = GridData.FILL;
		form.setLayoutData(layoutData);

		// 建立表
		reportTable = createTable(form);

		// 分离器中的详细部分
		detailSection = new Composite(form, SWT.NONE);
		GridLayout detaillayout = new GridLayout();
		detaillayout.numColumns = 1;
		detaillayout.marginLeft = 0;
		detaillayout.marginRight = 0;
		detailSection.setLayout(detaillayout);
		GridData detaillayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		detailSection.setLayoutData(detaillayoutData);

		detailLabel = new Label(detailSection, SWT.SHADOW_NONE);
		detailLabel.setText(reg.getString("rollup.noDetail.MESSAGE"));
		detailLabel.setLayoutData(SWTUIUtilities.defaultGridData(1, true,
				true));

		detailTable = new Table(detailSection, SWT.BORDER);

		GridData layoutData2 = SWTUIUtilities.defaultGridData(1, true, true);
		detailTable.setLayoutData(layoutData2);
		// The detail table stays hidden until a report is loaded; until then the label shows the
		// no-detail message.
		detailTable.setVisible(false);

		shell.layout();
		detailSection.pack();
		form.pack();

		// 第一个按钮 [创建]
		final Button button1 = new Button(shell, SWT.PUSH);
		button1.setText(reg.getString("rollupViewEditDialog.create.LABEL"));
		button1.setEnabled(false);
		GridData gd = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gd.widthHint = 70;
		button1.setLayoutData(gd);
		button1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createReportAction();
			}
		});

		// 第二个按钮 [修订]
		final Button button2 = new Button(shell, SWT.PUSH);
		button2.setText(reg.getString("rollupViewEditDialog.revise.LABEL"));
		button2.setEnabled(false);
		gd = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gd.widthHint = 70;
		button2.setLayoutData(gd);
		button2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				reviseReportAction();
			}
		});

		// 第三个按钮[删除]
		final Button button3 = new Button(shell, SWT.PUSH);
		button3.setText(reg.getString("rollupViewEditDialog.delete.LABEL"));
		button3.setEnabled(false);
		gd = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gd.widthHint = 70;
		button3.setLayoutData(gd);
		button3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deleteReportAction();
			}
		});

		// 按钮4 [导出]
		final Button button4 = new Button(shell, SWT.PUSH);
		button4.setText(reg.getString("rollupViewEditDialog.export.LABEL"));
		button4.setEnabled(false);
		gd = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gd.widthHint = 70;
		button4.setLayoutData(gd);
		button4.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				exportReportAction(getRowComponent(getSelectedRow()), shell);
			}
		});

		// 第五个按钮 [加载]
		final Button button5 = new Button(shell, SWT.PUSH);
		button5.setText(reg.getString("rollupViewEditDialog.load.LABEL"));
		button5.setEnabled(false);
		gd = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gd.widthHint = 70;
		button5.setLayoutData(gd);
		button5.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				//remove existing columns and content from detail table
				int count = detailTable.getColumns().length;
				TableColumn[] columns = detailTable.getColumns();
				if (columns.length != 0){
					for (int i = count -1; i>= 0; i--)
						columns[i].dispose();
					detailTable.removeAll();
					loadedDetailReport = null;
				}
				loadReportDetailAction();

			}
		});

		reportTable.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event ev) {
				// Create, revise and delete need a BOM line to run against. Export and load need
				// only a selected row. Once enabled, the buttons stay enabled.
				if (reportTable.getSelectionCount() > 0) {
					if (gBomline != null) {
						button1.setEnabled(true);
						button2.setEnabled(true);
						button3.setEnabled(true);
					}
					//enable button regardless of bomLine
					button4.setEnabled(true);
					button5.setEnabled(true);
				}
			}
		});

		// 建立一个无色(透明)标签用于布局
		final Label filler = new Label(shell, SWT.NONE);
		filler.setText(" ");
		filler.setLayoutData(SWTUIUtilities.defaultGridData(1, true, true));

		// resize dialog to fit contents and open
		shell.pack();
		shell.open();
		Display display = parent.getDisplay();
		// Standard SWT modal loop; open() returns only after the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		return result;
	}

	private Table createTable(SashForm form) 
	{
		reportTable = new Table(form, SWT.SINGLE | SWT.BORDER
				| SWT.FULL_SELECTION);
		reportTable.setLinesVisible(true);
		reportTable.setHeaderVisible(true);

		String[] columnNames = loadColumnNames();
		for(String columnName : columnNames){
			new TableColumn(reportTable, SWT.NONE).setText(columnName);
		}

		// Rows are loaded before the columns are packed, so the widths fit the content.
		loadReports();
		
		for (int i = 0; i < columnNames.length; i++) 
		{
			reportTable.getColumn(i).pack();
		}

		reportTable.setLayoutData(SWTUIUtilities.defaultGridData(1,
				true, true));

		return reportTable;
	}

	private String[] loadColumnNames() 
	{
		String[] columnNames  = new String[4];
		String[] properties = new String[4];

		//build up list of properties: 
		properties[0] = new String("object_name");
		properties[1] = new String("object_desc");
		properties[2] = new String("last_mod_date");
		properties[3] = new String("root_line_results");
		
		try{
			// The fallback names below keep the same four-column order as the properties.
			columnNames = session.getTextService().getTextValues(properties);
		}catch (TCException e){				
			columnNames[0] = new String("Name");
			columnNames[1] = new String("Description");
			columnNames[2] = new String("Last Date Modified");
			columnNames[3] = new String("Root Line Results");
		}

		return columnNames;

	}

	public void loadReports() 
	{
		TCComponentDataset[] datasets = getReports();
		if (datasets == null)
			return;
		for (TCComponentDataset aDataset : datasets) 
		{
			addRow(aDataset);
		}
	}

	private void addRow(TCComponentDataset aDataset)
	{	
		if (aDataset == null)
			return;

		if (reportTable == null || reportTable.isDisposed())
			return;

		TableItem row = new TableItem(reportTable, SWT.NONE);

		try {

			// Values come back in datasetPropertyNames order: name, description, last modified
			// date.
			String[] nameVal = aDataset.getProperties(datasetPropertyNames);
			row.setText(REPORT_MODEL_NAME_COLUMN, nameVal[0]);
			row.setText(REPORT_MODEL_DESC_COLUMN, nameVal[1]);
			row.setText(REPORT_MODEL_MODDATE_COLUMN, nameVal[2]);

			// load and cache report header tags for table row
			// cache for later access to reduce roundtrips
			// header tags and contents vary
			String[] headerVal = loadReportHeader(aDataset, row);
			// headerVal is null when the header could not be read; the row then gets the no-data
			// message.
			if (headerVal != null && headerVal[REPORT_ROOTLINE_RESULTS_INDEX] != null )
				row.setText(REPORT_MODEL_ROOTLINERESULTS_COLUMN, headerVal[REPORT_ROOTLINE_RESULTS_INDEX]);
			else
				row.setText(REPORT_MODEL_ROOTLINERESULTS_COLUMN, new String(reg.getString("rollup.noData.MESSAGE")));

			// cache the dataset and header values
			datasetCache.add(aDataset);
			headerCache.add(headerVal);

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Load report header information
	 * 
	 * @param aDataset report Dataset tcComponent
	 * @param row table row reference: add header tags to data
	 * @return an array of header content values indexed by defined constants
	 */
	private String[] loadReportHeader(TCComponentDataset aDataset, TableItem row) 
	{
		if (aDataset == null)
			return null;

		try {
			// load tag labels as strings based on this report rollup text
			String[] tags = new String[]{
					REPORT_REV_RULE_TAG,
					REPORT_VAR_RULE_TAG,
					REPORT_TEMPLATE_NAME_TAG,
					REPORT_TEMPLATE_SCOPE_TAG,
					REPORT_DELIMITER_TAG,
					REPORT_ROOTLINE_RESULTS_TAG,
			};

			// Tag labels come from the text service, so the header file is matched against
			// localized labels. headerText[i] lines up with tags[i] and with the REPORT_*_INDEX
			// constants.
			String[] headerText = session.getTextService().getTextValues(tags);

			// get names of files for header dataset
			String[] headerNames = aDataset.getFileNames(REPORT_DATASET_HEADER);

			// get header file by name
			File headerFile = aDataset.getFile(REPORT_DATASET_HEADER,headerNames[0], null);

			if (headerFile != null)
			{

				// Six slots, one per REPORT_*_INDEX constant. A tag that never appears in the file
				// leaves its slot null.
				String[] headerValues = new String[6];

				// read line by line
				BufferedReader  inStream = new BufferedReader (new FileReader(headerFile));
				String line;
				// process header tag contents as needed 
				while ((line = inStream.readLine()) != null) 
				{
					// if tag is found, add to cache as value and add header
					// data to row
					if (line.contains(headerText[0])){
						headerValues[REPORT_REV_RULE_INDEX] = line.substring(
								line.indexOf(headerText[0])+ headerText[0].length()).trim();
						// Values are also stored on the table row under the tag constant, so later
						// reads such as the delimiter lookup need no extra server round trip.
						row.setData(REPORT_REV_RULE_TAG,
								headerValues[REPORT_REV_RULE_INDEX]);
					} else if (line.contains(headerText[1])){
						headerValues[REPORT_VAR_RULE_INDEX] = line.substring(
								line.indexOf(headerText[1])+ headerText[1].length()).trim();
						row.setData(REPORT_VAR_RULE_TAG,
								headerValues[REPORT_VAR_RULE_INDEX]);
					} else if (line.contains(headerText[2])){
						headerValues[REPORT_TEMPLATE_NAME_INDEX] = line.substring(
								line.indexOf(headerText[2])+ headerText[2].length()).trim();
						row.setData(REPORT_TEMPLATE_NAME_TAG,
								headerValues[REPORT_TEMPLATE_NAME_INDEX]);
					} else if (line.contains(headerText[3])){
						headerValues[REPORT_TEMPLATE_SCOPE_INDEX] = line.substring(
								line.indexOf(headerText[3])+ headerText[3].length()).trim();
						row.setData(REPORT_TEMPLATE_SCOPE_TAG,
								headerValues[REPORT_TEMPLATE_SCOPE_INDEX]);
					} else if (line.contains(headerText[4])){
						headerValues[REPORT_DELIMITER_INDEX] = line.substring(
								line.indexOf(headerText[4])+ headerText[4].length()).trim();
						row.setData(REPORT_DELIMITER_TAG,
								headerValues[REPORT_DELIMITER_INDEX]);
					} else if (line.contains(headerText[5])){
						headerValues[REPORT_ROOTLINE_RESULTS_INDEX] = line.substring(
								line.indexOf(headerText[5])+ headerText[5].length()).trim();
						row.setData(REPORT_ROOTLINE_RESULTS_TAG,
								headerValues[REPORT_ROOTLINE_RESULTS_INDEX]);
					}
				} //end while

				inStream.close(); // dispose of the stream

				return headerValues;
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}

		return null;
	}

	/**
	 * Get a list of all Reports attached to the input parameter
	 * from 获得附加的报表
	 * 
	 * @return
	 */
	private TCComponentDataset[] getReports() 
	{
		try {
			TCComponentItemRevision itemRevision = null;

			// An item revision passed in directly takes precedence over the BOM line's revision.
			if (gItemRevision != null)
				itemRevision = gItemRevision;
			else if (gBomline != null)
				itemRevision = gBomline.getItemRevision();

			// 初始化列表对象
			List<TCComponentDataset> reports = new ArrayList<TCComponentDataset>();

			// A dataset passed in directly is listed together with the ones found on the item
			// revision. The whole list is sorted afterwards.
			if (gDataset != null)
				reports.add(gDataset);

			// 检查自动挂载的BOM_Rollup文件夹以获取Rollup报告数据集
			// 从中获得数据文件
			if (itemRevision != null) {
				TCComponent comp = null;
				for (AIFComponentContext AIFComponentContext : itemRevision
						.getChildren()) {
					comp = (TCComponent) AIFComponentContext.getComponent();
					if (comp instanceof TCComponentPseudoFolder) {
						// don't care about other loaded folders
						if (pseudoFolderType.contentEquals(((TCComponentPseudoFolder) comp).toString())) {
							// confirmed, look for report datasets in this folder
							for (AIFComponentContext AIFComponentContext2 : ((TCComponentPseudoFolder) comp).getChildren()) {
								comp = (TCComponent) AIFComponentContext2.getComponent();
								if (comp instanceof TCComponentDataset) {
									TCComponentDataset aDataset = (TCComponentDataset) AIFComponentContext2
											.getComponent();
									// add datasets of only RollupReport type
									if (aDataset.getType().equals(REPORT_DATASET_TYPE))
										reports.add(aDataset);
								}
							}
						}
						// end if pseudofolder filter
					} 
					
					// also add datasets attached directly to this item revision
					else if (comp instanceof TCComponentDataset){
						TCComponentDataset aDataset = (TCComponentDataset) AIFComponentContext
								.getComponent();
						// add datasets of only RollupReport type
						if (aDataset.getType().equals(REPORT_DATASET_TYPE))
							reports.add(aDataset);
					}
				}
			}

			TCComponentDataset[] datasets = new TCComponentDataset[reports.size()];
			for (int i = 0; i < reports.size(); i++) {
				datasets[i] = reports.get(i);
			}

			// sort the reports
			Arrays.sort(datasets);

			// return new sorted array
			return datasets;

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		// Returns null when any lookup fails; the error is only logged.
		return null;
	}

	/*
	 * gets the selected table row from table model(除模型)
	 */
	private int getSelectedRow() 
	{
		return reportTable.getSelectionIndex();
	}

	/*
	 * input table row and get the create rollup report dialog attributes in
	 * return
	 */
	public String[] getRowTemplateCreateInfo(int row) 
	{
		if (getRowComponent(row) == null)
			return null;

		// Header values for a row may be null. The template fields then stay null, and
		// findRollupReport rejects them.
		TableItem aRow = reportTable.getItem(row);

		String[] output = new String[4];
		output[0] = aRow.getText(REPORT_MODEL_NAME_COLUMN);
		output[1] = aRow.getText(REPORT_MODEL_DESC_COLUMN);

		// get header values
		String[] headerData = headerCache.get(row);

		if (headerData != null) 
		{
			output[2] = headerData[REPORT_TEMPLATE_NAME_INDEX];
			output[3] = headerData[REPORT_TEMPLATE_SCOPE_INDEX];
		}

		return output;
	}

	/*
	 * input table row
	 */
	public TCComponentDataset getRowComponent(int row) {

		// A negative index, such as no selected row, also returns null.
		if (row < 0 || datasetCache.size() <= row)
			return null;

		return datasetCache.get(row);
	}

	private void createReportAction() 
	{
		if (gBomline != null) 
		{
			int row = this.getSelectedRow();
			if (row > -1) 
			{
				//params = name, description, template name and template scope
				String[] params = getRowTemplateCreateInfo(row);
				if (params != null) 
				{
					TCComponentRollupTemplate aRollupTemplate = findRollupReport(params[2],params[3]);
					if(aRollupTemplate != null)
					{
						RollupCreateDialog aRollupCreateDialog = new RollupCreateDialog(AIFDesktop.getActiveDesktop(), session, gBomline, 
								params[0], params[1], aRollupTemplate, this);
						aRollupCreateDialog.setModal(true);
						try {
							// The create dialog is queued on the Swing event thread, so it runs
							// after this handler returns.
							SwingUtilities.invokeLater(aRollupCreateDialog);
						} catch (Exception e) {
							logger.error(e.getLocalizedMessage(), e);
						}
					}
				}
			} // end if row selected filter
		} // end if gBomLine filter
	}

	@SuppressWarnings("deprecation")
	private TCComponentRollupTemplate findRollupReport(String templateName, String templateScope)
	{
		// Empty or missing template name or scope, for example a row whose header could not be
		// read, stops here with a message and no service call.
		if(templateName == null || templateScope == null || templateName.length() == 0 || templateScope.length() == 0)
		{
			new MessageBox(Display.getCurrent().getActiveShell(),
					reg.getString("rollup.badInput.MESSAGE"),
					reg.getString("rollup.valueEmpty.MESSAGE"),
					reg.getString("rollupError.TITLE"),
					1
					).setVisible(true);
			return null;
		}
		TCComponentRollupTemplate output = null;

		//Make the service call to get the dataset.
		BOMRollupService service = BOMRollupService.getService(session);
		if (service != null) {

			// set template scope and name
			BOMRollup.GetRollupTemplateInput[] T_CRTIParams = new BOMRollup.GetRollupTemplateInput[1];
			T_CRTIParams[0] = new BOMRollup.GetRollupTemplateInput();
			// clientId and mode carry the same string. For example, name "Mass" and scope "Global"
			// give "Mode=SPECIFIC:Mass:Global".
			T_CRTIParams[0].clientId = TEMPLATE_LOAD_MODE_SPECIFIC + templateName + ":" + templateScope;
			T_CRTIParams[0].mode = TEMPLATE_LOAD_MODE_SPECIFIC + templateName + ":" + templateScope;
			
			BOMRollup.RollupTemplateResponse aTemplate = service.getRollupTemplates(T_CRTIParams);

			// Exactly one output counts as success, and its first template is used. Anything else
			// is reported from the first partial error. Its first message is the caption, and all
			// messages are joined with newlines.
			if (aTemplate.output.length == 1)
				output = new TCComponentRollupTemplate(aTemplate.output[0].rollupTemplates[0]);
			else
			{
				String[] messages = aTemplate.serviceData.getPartialError(0).getMessages();
				String theCaption = messages[0];
				StringBuilder theMessage = new StringBuilder();
				for (int i = 0; i < messages.length; i++) {
					if (i > 0) 
						theMessage.append('\n');

					theMessage.append(messages[i]);
				}
				new MessageBox(Display.getCurrent().getActiveShell(),
						theCaption,
						theMessage.toString(),
						reg.getString("rollupError.TITLE"),
						1
						).setVisible(true);
			}

		}
		return output;
	}

	private void reviseReportAction() 
	{
		int row = this.getSelectedRow();
		if (row > -1) 
		{
			//params = name, description, template name and template scope
			String[] params = getRowTemplateCreateInfo(row);
			if (params != null) 
			{
				TCComponentDataset aDataset = getRowComponent(row);
				TCComponentRollupTemplate aRollupTemplate = findRollupReport(params[2],params[3]);
				if(aDataset != null && aRollupTemplate != null)
				{
					// make service call to the dataset
					BOMRollupService service = BOMRollupService.getService(session);
					if (service != null) 
					{
						// add one input object and return the results according to row count
						BOMRollup.ReviseRollupReportInput[] T_RRRParams = new BOMRollup.ReviseRollupReportInput[1];
						T_RRRParams[0] = new BOMRollup.ReviseRollupReportInput();
						T_RRRParams[0].clientId = "reviseReportAction";
						T_RRRParams[0].bomline = gBomline;
						T_RRRParams[0].dataset = aDataset;
						T_RRRParams[0].rollupTemplate = aRollupTemplate.getComponent();

						BOMRollup.RollupReportResponse reportObject = null;

						reportObject = service.reviseRollupReports(T_RRRParams);

						// Any output count other than one is reported from the first partial
						// error. The row is refreshed afterwards either way.
						if(reportObject.output.length != 1)
						{
							String[] messages = reportObject.serviceData.getPartialError(0).getMessages();
							String theCaption = messages[0];
							StringBuilder theMessage = new StringBuilder();
							for (int i = 0; i < messages.length; i++) 
							{
								if (i > 0)
									theMessage.append('\n');

								theMessage.append(messages[i]);
							}

							new MessageBox(Display.getCurrent().getActiveShell(), 
									theCaption, 
									theMessage.toString(), 
									reg.getString("rollupError.TITLE"), 
									1
									).setVisible(true);
							
						}
					} // end if service filter
					// reflect changes in table
					reviseData(row);
				} // end if dataset and template filter
			} // end if params filter
		} // end of row filter
	}

	/*
	 * methods to refresh updated data on the table and detail panel 
	 * in case they are changed by external actions
	 */
	public void reviseData(int row) 
	{
		try 
		{
			TCComponentDataset aDataset = getRowComponent(row);
			if (aDataset != null) 
			{
				// refresh the dataset before reading its properties
				aDataset.refresh();
				// drop cached detail files of this report so the revised file is fetched again
				Iterator<String> keys = loadedDetailFiles.keySet().iterator();
				while (keys.hasNext())
					if (keys.next().startsWith(detailCacheKey(aDataset, "")))
						keys.remove();
				String[] nameVal = aDataset.getProperties(datasetPropertyNames);
				TableItem aRow = reportTable.getItem(row);
				aRow.setText(REPORT_MODEL_MODDATE_COLUMN, nameVal[2]);

				String[] headerVal = loadReportHeader(aDataset, aRow);
				// set root line results string to updated values
				aRow.setText(REPORT_MODEL_ROOTLINERESULTS_COLUMN,headerVal[REPORT_ROOTLINE_RESULTS_INDEX]);


			}
		} 
		catch (Exception e) 
		{
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	private void deleteReportAction()
	{
		//get the selected row
		final int row = getSelectedRow();

		//if invalid row, return out
		if (row < 0)
			return;

		//get the dataset object and return out if not valid
		final TCComponentDataset aDataset = getRowComponent(row);
		if (aDataset == null)
			return;

		// The confirmation shell is not blocking: open() returns at once, and the delete runs
		// later from the shared button listener.
		final Shell subshell = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		subshell.setText(reg.getString(
				"rollupConfirmDeleteDialog.TITLE", "Confirm Delete"));

		// Bounds are absolute pixel positions. The height includes the OS title bar.
		subshell.setSize(350, 130); // included pixels for OS title bar

		final Button yesButton = new Button(subshell, SWT.PUSH);
		//get the button name and apply
		String name = "Yes";
		yesButton.setText(reg.getString("rollupConfirmDeleteYes.MESSAGE", name));
		yesButton.setBounds(20, 55, 80, 25);

		//get the button name and apply
		name = "No";
		final Button noButton = new Button(subshell, SWT.PUSH);
		noButton.setText(reg.getString("rollupConfirmDeleteNo.MESSAGE", name));
		noButton.setBounds(120, 55, 80, 25);

		//get the label text and apply
		name = "Are you sure?";
		final Label label = new Label(subshell, SWT.NONE);
		label.setText(reg.getString("rollupConfirmDeleteText.MESSAGE", name));
		label.setBounds(20, 15, 350, 20);

		Listener listener = new Listener() {
			public void handleEvent(Event event) {
				subshell.close();
				if (event.widget == yesButton) {

					try{
						//Determine how many references this Dataset is attached to.
						//If more than one reference, delete the dataset first
						AIFComponentContext[] ref = aDataset.whereReferenced();
						// ref[0] below requires at least one reference. An empty result throws,
						// and the error is posted in the catch.
						if (ref.length > 1) {
							aDataset.delete();
						}
						//Cut the dataset's first reference from the rollup pseudo folder
						AIFComponentContext context = new AIFComponentContext(ref[0].getComponent(), ref[0].getParentComponent(), REPORT_REFERENCE_TYPE);

						//cut from rollup bom folder
						AIFComponentContext[] toCut = new AIFComponentContext[1];
						toCut[0] = context;
						final CutCommand cmd = new CutCommand(toCut, AIFUtility.getActiveDesktop(),Boolean.FALSE, Boolean.FALSE);
						//execute and delete the dataset
						final Display display = shell.getDisplay();

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								try{
									cmd.executeModal();

									//delete dataset
									aDataset.delete();

									// update the table only once the delete has succeeded
									display.asyncExec(new Runnable() {
										public void run() {
											if (reportTable.isDisposed())
												return;
											//remove row from table model and dataset handle from cache
											removeRow(datasetCache.indexOf(aDataset));
											//also remove/clear loaded dataset
											if(aDataset == loadedDetailReport){
												detailTable.clearAll();
												loadedDetailReport = null;
											}
										}
									});
								} catch (Exception e){
									logger.error(e.getLocalizedMessage(), e);										
								}

							}
						});

					}catch(Exception e){
						MessageBox.post(Display.getCurrent().getActiveShell(), e, false);								
					}
						
				}
			}
		};

		yesButton.addListener(SWT.Selection, listener);
		noButton.addListener(SWT.Selection, listener);

		//initialize and show the confirm message dialog
		subshell.open();
		
	}	

	/**
	 * Removes the row from both caches and the table together, which keeps the three lists
	 * index-aligned.
	 */
	public void removeRow(int row){
		if (row < 0 || datasetCache.size() <= row)
			return;

		// 	remove from model and dispose
		datasetCache.remove(row);
		headerCache.remove(row);
		reportTable.remove(row);
	}
	
	private static String detailCacheKey(TCComponentDataset aDataset, String fileName)
	{
		return aDataset.getUid() + ":" + fileName;
	}

	private void exportReportAction(TCComponentDataset aDataset, Shell shell)
	{
		if (aDataset == null)
			return;

		//open the file save dialog
		FileDialog  dlg = new FileDialog (this.shell, SWT.SAVE);
		dlg.setFilterExtensions(new String [] {CSV_FILE_EXTENSION, TXT_FILE_EXTENSION, "*.*"});
		String fileName = dlg.open();
		if (fileName != null) {

			File f = new File(fileName);	
			String name = f.getName();
			/* if file selected exists allow overwrite or cancel operation*/
			if(f != null && f.exists()){
				// Declining the overwrite question ends the export without writing.
				if(!MessageDialog.openQuestion(this.shell, 
						reg.getString("rollup.overwriteQuestion.MESSAGE"), 
						reg.getString("rollup.fileExists.MESSAGE") + " " + name))
					return;
			}

			FileChannel in = null;
			FileChannel out = null;
			try {
				// get names of files for details dataset
				
				String[] datasetNames = aDataset.getFileNames(REPORT_DATASET_DETAILS);

				//check for valid return values
				if(datasetNames != null && datasetNames.length != 0 && 
						datasetNames[0] != null && datasetNames[0].length() != 0){

					File in_f = loadedDetailFiles.get(detailCacheKey(aDataset, datasetNames[0]));
					if(in_f == null){
						in_f = aDataset.getFile(REPORT_DATASET_DETAILS, datasetNames[0], null);
						loadedDetailFiles.put(detailCacheKey(aDataset, datasetNames[0]), in_f);
					}

					//use constructor and get absolute path
					in = new FileInputStream(in_f.getAbsoluteFile()).getChannel();
					// Opening the output stream truncates an existing file, which the user has
					// just agreed to overwrite.
					out = new FileOutputStream(fileName).getChannel();
					// Transfer bytes from in to out
					out.transferFrom(in, 0, in.size());
					in.close();
					out.close();
				
				} else {
					new MessageBox(Display.getCurrent().getActiveShell(),
						reg.getString("rollup.noDetail.MESSAGE"),
						reg.getString("rollup.exportDetailFailed.MESSAGE"),
						reg.getString("rollupError.TITLE"),
						1
						).setVisible(true) ;
				}

			} catch (Exception e) {
				MessageBox.post(Display.getCurrent().getActiveShell(), e, false);
			} finally {
				if(in!=null)
					try {
						in.close();
					} catch (IOException e) {
						Logger.getLogger(RollupViewEditDialog.class).error(e.getLocalizedMessage(), e);
					}
				if (out != null)
					try  {
						out.close();
					} catch  (IOException e) {
						Logger.getLogger(RollupViewEditDialog.class).error(e.getLocalizedMessage(), e);
					}
			} 
		}
		
	}

	private void loadReportDetailAction()
	{
		TCComponentDataset aDataset = getRowComponent(getSelectedRow());
		if (aDataset == null)
			return;

		try
		{
			// check here instead of contained method
			// if dataset same as loaded, don't reload it
			if (loadedDetailReport != aDataset)
				loadDetailedReport(aDataset);

		} catch (Exception e) {
			MessageBox.post(Display.getCurrent().getActiveShell(), e, false);
		}
		
	}
	
	private void loadDetailedReport(final TCComponentDataset aDataset) throws TCException
	{
		if (aDataset == null) 
		{
			// display standard message
			detailLabel.setText(reg.getString("rollup.noData.MESSAGE"));

			return;
		}

		try
		{

			// get names of files for details dataset
			String[] datasetNames = aDataset.getFileNames(REPORT_DATASET_DETAILS);

			//check for valid return values
			if(datasetNames == null || datasetNames.length == 0 || 
					datasetNames[0] == null || datasetNames[0].length() == 0){
				new MessageBox(Display.getCurrent().getActiveShell(),
						reg.getString("rollup.noDetail.MESSAGE"),
						reg.getString("rollup.exportDetailFailed.MESSAGE"),
						reg.getString("rollupError.TITLE"),
						1
						).setVisible(true) ;
				return;
			}

			// check cache to see if already loaded by report and name
			File detailsFile = loadedDetailFiles.get(detailCacheKey(aDataset, datasetNames[0]));
			if(detailsFile == null){
				// use stored filename
				detailsFile = aDataset.getFile(REPORT_DATASET_DETAILS, datasetNames[0], null);
				//cache by report and name for use if export detail
				loadedDetailFiles.put(detailCacheKey(aDataset, datasetNames[0]), detailsFile);
			}

			// show the table
			detailTable.setVisible(true);
			detailTable.setLinesVisible(true);
			detailTable.setHeaderVisible(true);

			loadDetailedReportData(detailsFile);
			loadedDetailReport = aDataset;

			// display new label
			detailLabel.setText(reg.getString("rollupViewEditDialog.detailLoaded.LABEL") +
					aDataset.toString() + "  (" + 
					aDataset.getProperty(datasetPropertyNames[2]) + ")");

		} catch (Exception e){
			// Every failure is rethrown as TCException; loadReportDetailAction posts it to the
			// user.
			throw new TCException(e);
		}
	}

	/**
	 * Creates the column headers and loads data from a saved report file
	 * 从保存的报告文件中创建列标题和加载数据
	 * @throws TCException 
	 */
	private void loadDetailedReportData(File reportFile) throws TCException
	{
		BufferedReader  inputStream = null;
		
		// Load the source file
		try
		{
			//read the file
			inputStream = new BufferedReader (new FileReader(reportFile));
			String line;

			//get visible table rows and properties in the report
			TableItem[] tableRows = reportTable.getSelection();
			String tableText = session.getTextService().getTextValue(REPORT_DETAIL_TITLE);
			boolean foundDetails = false;
			boolean foundCaption = false;
			List<String> column_headers = new ArrayList<String>();

			// Lines are only collected when a report row is selected; tableRows[0] is read below.
			if(tableRows.length > 0){				

				// read the file line by line else just discard each line and return
				while ((line = inputStream.readLine()) != null)
				{
					// Order matters in this loop. The line that starts with the detail title only
					// sets foundDetails. The line right after it sets foundCaption and is skipped
					// as the caption. Every later line is collected. For example, title, caption,
					// "A,B", "1,2" gives column_headers = ["A,B", "1,2"]. Moving the foundCaption
					// check above this add would collect the caption as the header row.
					if (foundDetails && foundCaption){
						column_headers.add(line);
					}

					//if report details keyword located then looking for headers is next step
					if (foundDetails && column_headers.isEmpty())
						foundCaption = true;

					if (line.startsWith(tableText))
						foundDetails = true;

				}
				
			}

			if(!column_headers.isEmpty() && detailTable != null){
				// load the detail columns and rows

				String columns_name = (String)tableRows[0].getData(REPORT_DELIMITER_TAG);
				//map the delimiter label to its value
				String delimiter = (String)delimiterMap.get(columns_name);
				// A label with no entry in delimiterMap is used as the delimiter text itself, and
				// is still read as a regular expression.
				if(delimiter == null)
					delimiter = columns_name;

				//now have delimiter, so split first returned data item into column heads
				String[] columns = column_headers.get(0).split(delimiter);
				for (String columnName : columns){
					new TableColumn(detailTable, SWT.NONE).setText(columnName);
				}
				
				boolean delimiterInData = false;
				// loop here to print data.  skip header in case it also has the delimiter
				for (int i = 1; i < column_headers.size(); i++)
				{
					String detailColumns = column_headers.get(i);
					//now have delimiter, so split first returned data item into column values and load
					String[] returnValues = detailColumns.split(delimiter);
					new TableItem(detailTable,SWT.NONE).setText(returnValues);

					// count the number of delimiter occurrences for the line
					// if it reaches the number of columns the delimiter also occurs in the data
					int count = 0;
					if(!delimiterInData){
						for (int j = 0; j < detailColumns.length(); j++){
							// Each character is compared as a one-character string, so only a
							// one-character delimiter string can ever match here.
							if (String.valueOf(detailColumns.charAt(j)).equals(delimiter))
								count++;
						}
					}
					
					// flag for if delimiter is a character that can be found in data
					if (count >= columns.length && !delimiterInData){
						new MessageBox(Display.getCurrent().getActiveShell(),
								reg.getString("rollup.delimiterInData.MESSAGE"),
								reg.getString("rollup.delimiterInDataDetail.MESSAGE"),
								reg.getString("rollupWarning.TITLE"),
								4
								).setVisible(true) ;
						delimiterInData = true;
					}										
					
				}//end data/row loop
				
				//now resize columns
				for (int i = 0; i < columns.length; i++) {
					detailTable.getColumn(i).pack();
				}
			} // end if list and table not null
			
		} catch (Exception e){
			throw new TCException(e);
		} finally {
			//close regardless
			if (inputStream != null ) try
			{
				inputStream.close();
			} catch  (Exception e) {
				Logger.getLogger(RollupViewEditDialog.class).error(e.getLocalizedMessage(), e);
			}
			
		}
	}

} // end class
