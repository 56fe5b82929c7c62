/*
 * Builds a modal SWT dialog that gathers the settings for exporting the selected components to a
 * PLM XML file (directory, file name, transfer mode, revision rule, languages, and asynchronous
 * and view-after-export flags), then queues an ExportObjectsOperation on the session. The
 * constructors record the targets and session and load the supported languages, createDialogArea
 * builds and seeds the controls from cookies and preferences, and createButtonBar routes OK and
 * Apply into okOrApplyButtonAction. The dialog registers itself as the listener of the queued
 * operation, so startOperation and endOperation disable and re-enable the buttons around the
 * export and close the dialog after OK. Languages are held in the list as display strings of the
 * form "Name [code]" and are mapped back to codes just before export. The static tms array is
 * filled by getPLMXMLContexts and read by getContextStr, so transfer modes must be loaded before
 * context strings are looked up.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.exportobjects.languagesselection.LanguagesSelectionDialogSWT;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCSiteInfo;
import com.teamcenter.rac.ms.util.ApplicationPerspectiveUtil;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ExportToPLMXMLDialogSWT extends Dialog implements
		InterfaceAIFOperationListener {
	private static final Logger logger = Logger.getLogger(ExportToPLMXMLDialogSWT.class);
	/**
	 * Passed as the action flag to every ExportObjectsOperation this dialog creates.
	 */
	protected static final int PLM_XML = 3;
	/**
	 * Preference naming the internal property columns shown in the object preview table.
	 */
	protected static final String COLUMNS_SHOWN_PREF = "WSColumnsShownPref";
	protected static final String COLUMNS_SHOWN_WIDTH_PREF = "WSShownColumnWidthsPref";
	protected static final String BACKGROUND_EXPORT_DIR_PREF = "TC_background_object_export_dir";
	/**
	 * protected short okOrApply : 0=OKbuttonclick(default), 1=applyButtonclick
	 */
	protected static final short OK_BUTTON_CLICKED = 0;
	protected static final short APPLY_BUTTON_CLICKED = 1;
	/**
	 * Read by endOperation: after an OK click the dialog closes once the export ends, while after
	 * Apply it stays open for another export.
	 */
	protected short okOrApply = OK_BUTTON_CLICKED;

	private TCSession session;
	/**
	 * The first element supplies the session in the two-argument constructor and the default file
	 * name, so the array must hold at least one component.
	 */
	private InterfaceAIFComponent[] targets;
	private TCComponentBOMWindow window;
	/**
	 * When true, the revision rule row is hidden and getPLMXMLExportRevRule reads the rule from
	 * the structure window instead of the combo.
	 */
	private boolean fromBOMApp = false;

	private Text directoryText;
	private Text fileNameText;
	/**
	 * Caches the first non-blank combo value seen by getPLMXMLExportRevRule, so later calls return
	 * it without reading the UI.
	 */
	private String userSelectedRule;
	private Combo revisionRuleCombo;
	/**
	 * Holds the languages to export as display strings; okOrApplyButtonAction maps them back to
	 * language codes.
	 */
	private List languageText;
	/**
	 * Becomes true once languages are chosen explicitly; from then on, changing the transfer mode
	 * no longer replaces the language list.
	 */
	private boolean languageChanged = false;
	private InterfaceAIFComponent selectedComp;

	private Combo transfermodeCombo;
	private AbstractAIFOperation exportOp;

	private Button okButton;
	private Button applyButton;
	private Button cancelButton;
	private Button browseButton;
	private Button openXMLFileCheck;

	private Registry r;

	private File file;

	/**
	 * Checked by endOperation before closing after OK, and reset to true at the end of every
	 * operation.
	 */
	private boolean okToDismiss = true;

	/**
	 * Transfer mode for which languages were last chosen; if the current mode still matches it,
	 * the language button reopens with the current list instead of the mode's preference
	 * languages.
	 */
	private String preTransfermode;

	private LanguageInformation.Language[] allLanguages;
	private String[] allDisplayLangs;
	/**
	 * Both maps are filled once by initLanguages, keyed by language code and by display string
	 * respectively.
	 */
	private HashMap allLangsCode2Disp = new HashMap();
	private HashMap allLangsDisp2Code = new HashMap();
	/**
	 * Built lazily on the first getTransfermodeLangs call: transfer mode name mapped to an array
	 * of language display strings.
	 */
	private HashMap transfermodeLangs;

	/**
	 * Static, so it is shared by all dialogs and replaced on every getPLMXMLContexts call.
	 */
	private static TCComponentTransferMode[] tms;

	private Button asyncExportCheckBox;

	/**
	 * The shell argument is not used; the dialog is parented to the current platform shell.
	 */
	public static void post(Shell shell, InterfaceAIFComponent[] targets) {
		Shell currentShell = PlatformHelper.getCurrentShell();
		ExportToPLMXMLDialogSWT exportToPLMDialog = new ExportToPLMXMLDialogSWT(currentShell, targets);
		exportToPLMDialog.open();
	}

	public static void post(Shell shell, TCComponentBOMWindow window, InterfaceAIFComponent[] targets) {
		Shell currentShell = PlatformHelper.getCurrentShell();
		ExportToPLMXMLDialogSWT exportToPLMDialog = new ExportToPLMXMLDialogSWT(currentShell, window, targets);
		exportToPLMDialog.open();
	}

	public ExportToPLMXMLDialogSWT(Shell parentShell, InterfaceAIFComponent[] targets) {
		super(parentShell);

		this.targets = targets;
		// The session comes from the first target, so an empty targets array fails here.
		this.session = (TCSession) this.targets[0].getSession();
		// Structure lines mark the dialog as launched from a BOM application, which hides the
		// revision rule row later.
		if(this.targets[0] instanceof TCComponentMECfgLine || this.targets[0] instanceof TCComponentBOMLine)
		{
        	this.fromBOMApp = true;
		}
		initializeDialog();
	}

	public ExportToPLMXMLDialogSWT(Shell parentShell, TCComponentBOMWindow
								   window, InterfaceAIFComponent[] targets) {
		super(parentShell);

		this.window = window;
		this.targets = targets;
		this.fromBOMApp = true;
		// In this constructor the window, not a target, supplies the session.
		this.session = window.getSession();
		initializeDialog();
	}

	/**
	 * initLanguages must run before createDialogArea, because the language maps and display array
	 * are read by the controls' listeners and the export step.
	 */
	private void initializeDialog() {
		initLanguages();
		r = Registry.getRegistry(this);
		setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
	}

	/**
	 * Lays out a three-column grid (label, field, button); rows that have no button span their
	 * field over two columns. It ends by deriving a default file name from the first target.
	 */
	protected Control createDialogArea(Composite parent) {
		parent.getShell().setText(Messages.ExportToPLMXMLDialogSWT_TITLE);

		GridData gd;

		Composite mainComp = new Composite(parent, SWT.NONE);

		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		mainComp.setLayoutData(gd);

		GridLayout gl = new GridLayout();
		int margin = 10;
		gl.verticalSpacing = 12;
		gl.horizontalSpacing = 8;
		gl.marginBottom = 2;
		gl.marginTop = 2;
		gl.marginLeft = margin;
		gl.marginRight = margin;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.numColumns = 3;
		mainComp.setLayout(gl);

		Label dirLabel = new Label(mainComp, SWT.NONE);
		dirLabel.setText(Messages.ExportToPLMXMLDialogSWT_exportDirectory);
		gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		gd.horizontalAlignment = GridData.BEGINNING;
		dirLabel.setLayoutData(gd);

		directoryText = new Text(mainComp, SWT.BORDER);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.CENTER;
		gd.grabExcessVerticalSpace = false;
		directoryText.setLayoutData(gd);
		//  Caching Information
		String startPath = Utilities.getCookie(
			"filechooser", "ImportExportObject.DIR", true);
		if ((startPath == null) || (startPath.length() == 0))
			startPath = System.getProperty("user.dir");
		directoryText.setText(startPath);

		browseButton = new Button(mainComp, SWT.NONE);
		
		Image browseImage = r.getImage("browse.ICON");
		browseButton.setImage(browseImage);
		browseButton.setToolTipText(Messages.ExportToPLMXMLDialogSWT_browse_TIP);

		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = false;
		gd.verticalAlignment = SWT.TOP;
		gd.grabExcessVerticalSpace = false;
		browseButton.setLayoutData(gd);

		// A single directory chooser is reused; it opens at the path currently typed, and the path
		// it reports afterwards is written back to the field and cached for the next session.
		final DirectoryDialog fileDlg = new DirectoryDialog(parent.getShell());
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev) {
				//for the filterpath to the export directory
				String filterPath =	directoryText.getText();
				fileDlg.setFilterPath(filterPath);
				fileDlg.open();

				filterPath = fileDlg.getFilterPath();
				directoryText.setText(filterPath);

				// Cache user's choice
				Utilities.setCookie(
					"filechooser", true, "ImportExportObject.DIR", filterPath);

			}
		});

		//filename row
		Label fileNameLabel = new Label(mainComp, SWT.NONE);
		fileNameLabel.setText(Messages.ExportToPLMXMLDialogSWT_exportFileName);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		fileNameLabel.setLayoutData(gd);

		fileNameText = new Text(mainComp, SWT.BORDER | SWT.SINGLE);
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.CENTER;
		gd.grabExcessVerticalSpace = false;
		fileNameText.setLayoutData(gd);

		//transfer mode row
		Label contextLabel = new Label(mainComp, SWT.NONE);
		contextLabel.setText(Messages.ExportToPLMXMLDialogSWT_exportContext);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		contextLabel.setLayoutData(gd);

		transfermodeCombo = new Combo(mainComp, SWT.DROP_DOWN | SWT.MULTI | SWT.H_SCROLL);
		gd = new GridData();
		gd.horizontalSpan = 2;

		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.CENTER;
		gd.grabExcessVerticalSpace = false;
		transfermodeCombo.setLayoutData(gd);
		// Offers the names of the export-scope transfer modes; when none are returned, the combo
		// stays empty and validateButtons keeps OK and Apply disabled.
		String[] contexts = getPLMXMLContexts(session,
											  ScopeValues.scope_export);
		if (contexts != null && contexts.length != 0) {
			transfermodeCombo.removeAll();
			for (String context : contexts) {
				transfermodeCombo.add(context);
			}
			//get from Cookie
			String cTransferMode = Utilities.getCookie(
				"ImportExportObject", "ExportObjectPLMXML.TransferMode",
				true);
			if (cTransferMode == null || cTransferMode.isEmpty()) {
				cTransferMode = "ConfiguredDataExportDefault";
			}
			int localSelectIndex = transfermodeCombo.indexOf(cTransferMode);
			if (localSelectIndex == -1) {
				localSelectIndex = 0;
			}
			transfermodeCombo.select(localSelectIndex);

		}
		// Added after the initial select, so the preselected mode does not fill the language list;
		// later edits save the mode to the cookie and, unless languages were chosen explicitly,
		// load that mode's preference languages.
		transfermodeCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent eve) {
				String[] firstLangs = null;
				String transferMode = transfermodeCombo.getText();
				if (transferMode != null)
					Utilities.setCookie("ImportExportObject", true,
										"ExportObjectPLMXML.TransferMode",
										transferMode);

				if (!languageChanged) {
					firstLangs = getTransfermodeLangs(transferMode);
					setLanguageList(firstLangs);
				}

			}
		});

		//revision rule row
		Label revRuleLabel = new Label(mainComp, SWT.NONE);
		revRuleLabel.setText(Messages.ExportToPLMXMLDialogSWT_exportRevisionRule);
		gd = new GridData();
		gd.horizontalAlignment = GridData.BEGINNING;
		revRuleLabel.setLayoutData(gd);
		// The GridData objects are kept so the row can be excluded from layout further down.
		GridData revRuleLabelGd = gd;

		revisionRuleCombo = new Combo(mainComp, SWT.DROP_DOWN | SWT.MULTI | SWT.H_SCROLL);
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.CENTER;
		gd.grabExcessVerticalSpace = false;
		revisionRuleCombo.setLayoutData(gd);
		GridData revRuleComboGd = gd;
		// The leading empty entry lets the user leave the rule blank, which the export turns into
		// an empty rule UID.
		revisionRuleCombo.add("");

		boolean CPDAppFlag =ApplicationPerspectiveUtil.getCurrentApplicationId().equalsIgnoreCase("com.teamcenter.rac.cpd.CPDApplication");
		// Rules are listed only for a single target or inside the CPD application; with several
		// targets elsewhere, the combo is disabled and left empty.
		if (targets.length == 1 || CPDAppFlag)
		{
			TCComponentRevisionRule[] rules = null;

			try
			{
				rules = TCComponentRevisionRule.listAllRules(session);
			}
			catch (Exception e)
			{
				MessageBox.post(e);
			}

			if (rules != null && rules.length > 0)
			{
				for (TCComponentRevisionRule r : rules)
				{
					revisionRuleCombo.add(r.toString());
				}
			}

			revisionRuleCombo.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent eve) {
					Utilities.setCookie("ImportExportObject", true,
										"ExportObjectPLMXML.RevRule",
										revisionRuleCombo.getText());
				}
			});
			// The cached rule is applied only if a listed rule has exactly that name; inside the
			// CPD application an empty cache defaults to "Working; Any Status".
			String cRevRule = Utilities.getCookie(
				"ImportExportObject", "ExportObjectPLMXML.RevRule", true);
			if( CPDAppFlag &&( cRevRule == null || cRevRule.length()==0) )
			{
				cRevRule="Working; Any Status";
			}
			if (cRevRule != null && cRevRule.length() > 0 &&
				rules != null && rules.length > 0) {
				for (TCComponentRevisionRule rule : rules) {
					if (rule.toString().equals(cRevRule)) {
						revisionRuleCombo.setText(cRevRule);
						break;
					}
				}

			}
		} else if (targets.length > 1) {
			revisionRuleCombo.setEnabled(false);
			// Hover events over the disabled combo reach the parent composite, so the composite
			// shows the explanatory tooltip only while the pointer lies inside the combo's bounds.
			mainComp.addListener(SWT.MouseHover, new Listener() {
				public void handleEvent(Event event) {
					Composite composite =
						(Composite)(Object)event.widget;

					Rectangle bounds = revisionRuleCombo.getBounds();

					if (bounds.contains(event.x, event.y)) {
						composite.setToolTipText(Messages.ExportToPLMXMLDialogSWT_revisionRule_TIP);
					} else {
						composite.setToolTipText(null);
					}
				}
			});

		}

		//langues row
		Label lansLabel = new Label(mainComp, SWT.NONE);
		lansLabel.setText(Messages.ExportToPLMXMLDialogSWT_languages);
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.horizontalAlignment = GridData.BEGINNING;
		lansLabel.setLayoutData(gd);

		languageText = new List(mainComp, SWT.BORDER | SWT.V_SCROLL |
								SWT.H_SCROLL);
		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.CENTER;
		gd.grabExcessVerticalSpace = false;
		gd.heightHint = 60;
		languageText.setLayoutData(gd);

		Button languagesButton = new Button(mainComp, SWT.NONE);
		languagesButton.setText(Messages.ExportToPLMXMLDialogSWT_languageSelection);
		languagesButton.setToolTipText(Messages.ExportToPLMXMLDialogSWT_languageSelection_TIP);
		gd = new GridData();
		gd.verticalAlignment = SWT.BOTTOM;
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessHorizontalSpace = false;
		gd.grabExcessVerticalSpace = false;
		languagesButton.setLayoutData(gd);

		// When the current mode equals preTransfermode, the dialog opens with the current list;
		// otherwise it opens with that mode's preference languages, or with the current list if
		// the mode has none.
		languagesButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev) {
				String[] orginLangs = null;
				String currentTranmode = transfermodeCombo.getText();
				if (currentTranmode != null) {
					if (currentTranmode.equals(preTransfermode)) {
						orginLangs = getExportinglanguages();
					} else {
						orginLangs = getTransfermodeLangs(currentTranmode);
						if (orginLangs == null ||
							orginLangs.length == 0)
							orginLangs = getExportinglanguages();
					}
				}
				postLanguagesSelectionDialog(orginLangs, currentTranmode);
			}
		});
		asyncExportCheckBox = new Button(mainComp, SWT.CHECK);
		asyncExportCheckBox.setText(Messages.ExportToPLMXMLDialogSWT_asyncExport);
		asyncExportCheckBox.setToolTipText(Messages.ExportToPLMXMLDialogSWT_asyncExpReq_TIP);
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalSpan = 3;
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		asyncExportCheckBox.setLayoutData(gd);

		// An asynchronous export is built without a local directory or open-file flag, so the
		// controls for those settings are disabled while the box is checked.
		asyncExportCheckBox.addSelectionListener(new SelectionAdapter()
												 {
													 public void
														 widgetSelected(SelectionEvent e) {
														 boolean sel = asyncExportCheckBox.
															 getSelection();
														 disableControlsForAsyncExport(sel);
													 }
												 }
		);

		openXMLFileCheck = new Button(mainComp, SWT.CHECK);
		openXMLFileCheck.setText(Messages.ExportToPLMXMLDialogSWT_viewPlmxmlFile);
		openXMLFileCheck.setToolTipText(Messages.ExportToPLMXMLDialogSWT_viewPlmxmlFile_TIP);
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalSpan = 3;
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		openXMLFileCheck.setLayoutData(gd);

		//object list preview
		Label previewLabel = new Label(mainComp, SWT.NONE);
		previewLabel.setText(Messages.ExportToPLMXMLDialogSWT_objectList);
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.horizontalAlignment = GridData.BEGINNING;
		previewLabel.setLayoutData(gd);

		// One table column is created per preference entry; the first column is 100 pixels wide
		// and the rest are 60.
		String[] columnsSelected = session.getPreferenceService().
			getStringValues(COLUMNS_SHOWN_PREF);

		Table table = new Table(mainComp, SWT.BORDER | SWT.FULL_SELECTION |
								SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		gd = new GridData();
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = SWT.CENTER;
		gd.grabExcessVerticalSpace = false;
		gd.heightHint = 60;
		table.setLayoutData(gd);

		// With no save-to type, each unqualified column name is prefixed with "Folder." before
		// localization; the loop below assumes the result has one header per selected column.
		String[] displayableColumns =
			this.getDisplayableHeaderValue(session, columnsSelected, null);

		for (int i = 0; i < columnsSelected.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(displayableColumns[i]);
			if (i == 0) {
				column.setWidth(100);
			} else {
				column.setWidth(60);
			}

		}

		// BOM lines are shown as their item and appearance group lines as their underlying
		// component. Any failure shows an error and returns early, which also skips the default
		// file name and the hiding of the rule row.
		for (int i = 0; i < targets.length; i++) {
			try {
				if (targets[i] instanceof TCComponentBOMLine) {
					TCComponentItem selItem = ((TCComponentBOMLine)
											   targets[i]).getItem();
					this.addTableRows(table, columnsSelected, selItem);

				} else if ((targets[i] instanceof
							TCComponentMEAppearanceGroupLine)) {
					TCComponent unGroup =
						((TCComponentMEAppearanceGroupLine)targets[i]).
						getUnderlyingComponent();
					this.addTableRows(table, columnsSelected, unGroup);
				} else {
					this.addTableRows(table, columnsSelected, targets[i]);
				}

			} catch (Exception ex) {
				Debug.printStackTrace("gtc", ex);
				MessageBox.post(PlatformHelper.getCurrentShell(), ex, true);
				return mainComp;
			}
		}

		// The default file name comes from the first target's display string, read from a property
		// that depends on the line type.
		TCComponent tc = ((TCComponent) targets[0]);
		try {
			String objectString = null;
			if (tc instanceof TCComponentBOMLine) {
				objectString = tc.getProperty("bl_rev_object_string");
			}else if (tc instanceof TCComponentMEAppearanceGroupLine) {
				objectString = tc.getProperty("me_cl_display_string");
			}
			else {
				objectString = tc.getProperty("object_string");
			}
			// Replace characters that are not allowed in file names
			objectString = objectString.replace('/', '_');
			objectString = objectString.replace('\\', '_');
			objectString = objectString.replace(':', '_');
			objectString = objectString.replace('*', '_');
			objectString = objectString.replace('?', '_');
			objectString = objectString.replace('\"', '_');

			objectString = objectString.replace('<', '_');
			objectString = objectString.replace('>', '_');
			objectString = objectString.replace('|', '_');
			objectString = objectString.replace(';', '_');

			objectString = objectString.trim();

			// The extension is appended after trimming, so trailing spaces from the display string
			// do not come before ".xml".
			objectString = objectString + ".xml";
			fileNameText.setText(objectString);
		} catch (TCException e) {
			Debug.printStackTrace("gtc", e);

			MessageBox.post(PlatformHelper.getCurrentShell(),
							e.getMessage(), Messages.ExportToPLMXMLDialogSWT_TITLE,
							1);
			return mainComp;
		}
		// When launched from a BOM application the revision rule row is
		// hidden; the window's revision rule is used instead
		if (fromBOMApp) {
			revRuleLabel.setVisible(false);
			revRuleLabelGd.exclude = true;
			revRuleLabel.setLayoutData(revRuleLabelGd);
			revisionRuleCombo.setVisible(false);
			revRuleComboGd.exclude = true;
			revisionRuleCombo.setLayoutData(revRuleComboGd);
		}

		return mainComp;
	}

	/**
	 * Checked means asynchronous export: the file location and view-file controls are disabled;
	 * unchecked re-enables them.
	 */
	protected void disableControlsForAsyncExport(boolean async) {
		if (async) {
			openXMLFileCheck.setEnabled(false);

			directoryText.setEnabled(false);
			fileNameText.setEnabled(false);
			browseButton.setEnabled(false);
		} else {
			openXMLFileCheck.setEnabled(true);

			directoryText.setEnabled(true);
			fileNameText.setEnabled(true);
			browseButton.setEnabled(true);
		}
	}

	/**
	 * Replaces the default button bar; OK and Apply run the same action, and okOrApply records
	 * which button was pressed so endOperation knows whether to close.
	 */
	protected Control createButtonBar(Composite parent) {
		Composite buttonCom = new Composite(parent, SWT.NONE);

		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.CENTER;

		buttonCom.setLayoutData(gd);

		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		buttonCom.setLayout(gl);

		okButton = new Button(buttonCom, SWT.NONE);
		okButton.setText(Messages.ExportToPLMXMLDialogSWT_OK);
		setButtonLayoutData(okButton);
		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev) {
				okOrApply = OK_BUTTON_CLICKED;
				okOrApplyButtonAction();

			}
		});

		cancelButton = new Button(buttonCom, SWT.NONE);
		cancelButton.setText(Messages.ExportToPLMXMLDialogSWT_Cancel);
		setButtonLayoutData(cancelButton);
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev) {
				close();

			}
		});

		applyButton = new Button(buttonCom, SWT.NONE);
		applyButton.setText(Messages.ExportToPLMXMLDialogSWT_Apply);
		setButtonLayoutData(applyButton);
		applyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent ev) {
				okOrApply = APPLY_BUTTON_CLICKED;
				okOrApplyButtonAction();

			}
		});

		return buttonCom;
	}

	/**
	 * Stores the fetched modes in the static tms and returns their names in the server's order; it
	 * returns null when there are no modes or when the service call throws.
	 */
	public static String[] getPLMXMLContexts(TCSession session,
											 ScopeValues scope) {
		String[] availableContexts = null;
		try {
			PLMXMLAdminService plmAdminService =
				PLMXMLAdminService.getInstance(session);
			tms = plmAdminService.getTransferModes(scope, SchemaFormatValues.
												   plmxml_schema);
			if (tms == null || tms.length == 0) {
				return availableContexts;
			}
			Vector availableTransferModes = new Vector();

			for (TCComponentTransferMode t : tms) {
				availableTransferModes.add(t.getName());
			}

			int numAvailableTransferModes = availableTransferModes.size();
			if (numAvailableTransferModes > 0) {

				String[] transferModes = null;

				// copy the vector into a String[]
				transferModes = new String[numAvailableTransferModes];
				for (int i = 0; i < numAvailableTransferModes; i++) {
					transferModes[i] =
						((String) availableTransferModes.elementAt(i));
				}
				return transferModes;
			} else {
				return null;
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
			return availableContexts;
		}
	}

	/**
	 * The user may have selected an revision rule from the list, in the case of
	 * a BOM application it will be what is set on the structure window. However if
	 * no revision rule was specified use the configured rule preference, then
	 * "Latest Working", then the first rule that has a creation date
	 * 
	 * @return the revision rule name
	 */
	public String getPLMXMLExportRevRule() {
		String revRule = null;
		try {
			//Launched from a BOM application: only deal with the window
			if (fromBOMApp) {
				// The window's rule counts only if it has a non-empty creation date; otherwise
				// null is returned.
				TCComponentRevisionRule windowRule = (TCComponentRevisionRule)
					window.getReferenceProperty("revision_rule");

				String ruleDate = windowRule.getProperty("creation_date");

				if (ruleDate != null && !ruleDate.equals("")) {
					revRule = windowRule.toString();
				}

			} else if (userSelectedRule == null) {
				//don't set it to blank unless necessary
				revRule = revisionRuleCombo.getText();
				if (revRule == null ||
					revRule.trim().equals("")) {
					String temp = session.getPreferenceService()
						.getStringValue("TC_config_rule_name");
					TCComponentRevisionRule[] rules =
						TCComponentRevisionRule.listAllRules(session);

					// Only rules with a creation date are candidates, tried in this order: the
					// TC_config_rule_name preference, then "Latest Working", then the first dated
					// rule.
					Vector workingRules = new Vector();

					for (TCComponentRevisionRule rule : rules) {
						String ruleDate = rule.getProperty("creation_date");

						if (ruleDate != null && !ruleDate.equals("")) {
							workingRules.addElement(rule.toString());
						}
					}

					if (workingRules.contains(temp)) {
						revRule = temp;
					} else if (workingRules.contains("Latest Working")) {
						revRule = "Latest Working";
					} else {
						revRule = (String) workingRules.elementAt(0);
					}
				} else {
					//Set the user selected rule so that we dont have to read
					// it from the UI everytime
					userSelectedRule = revRule;
				}
			} else {
				revRule = userSelectedRule;
			}
		} catch (TCException e) {
			MessageBox.post(e);
		}
		return revRule;
	}

	/**
	 * Subclasses may return false to have the export operation ask the user
	 * for confirmation
	 */
	protected boolean isValidInput() {
		return true;
	}

	private void okOrApplyButtonAction() {
		try {
			// A modified structure window stops the export until it is saved; if the modification
			// check itself throws, the error is shown and the export still proceeds.
			if (fromBOMApp && window != null && window.isModified()){
				MessageBox.post(
					Messages.ExportToPLMXMLDialogSWT_unsavedPSEEdits_MSG,
					Messages.ExportToPLMXMLDialogSWT_unsavedPSEEdits_TITLE,
					2);
				return;// stop here, force the user to first save their BOMWindow
			}
		} catch (TCException e) {
			MessageBox.post(e);
		}
		int returncode = 0;
		int actionFlag = PLM_XML;

		String pathName = getExportingParentDirectory();
		String fileName = getExportingFileName();
		// An invalid name sets returncode to -1, so no operation is queued further down.
		if (!isFileNameValid(fileName)) {
			MessageBox.post(PlatformHelper.getCurrentShell(),
							Messages.ExportToPLMXMLDialogSWT_invalidFileName_MSG,
							Messages.ExportToPLMXMLDialogSWT_errorInSettings_TITLE,
							1);
			returncode = -1;
		} else {
			//check filename extension type
			if (!hasExtensionFileName(fileName)) {
				boolean isOk =
					MessageDialog.openConfirm(getShell(),
											  Messages.ExportToPLMXMLDialogSWT_confirmExtension_TITLE,
											  Messages.ExportToPLMXMLDialogSWT_confirmExtension_MSG);
				if (!isOk)
					return;
				fileName = fileName + ".xml";
				fileNameText.setText(fileName);
			}

			String revRuleUid = "";
			// The combo text is resolved to a UID by matching rule names; a blank rule is sent as
			// an empty UID.
			String revRule = revisionRuleCombo.getText();

			if (revRule != null &&
				!revRule.trim().equals("")) {
				revRuleUid = getRevisionRuleUID(revRule);
			}

			// Display strings are mapped back to codes, so "Name [code]" becomes "code"; an empty
			// list is sent as the single code "no_lang".
			String[] exportingLanguages = getExportinglanguages();

			String[] langCodes = null;
			if (exportingLanguages != null && exportingLanguages.length > 0) {
				langCodes = new String[exportingLanguages.length];
				for (int i = 0; i < exportingLanguages.length; i++) {
					langCodes[i] = (String) allLangsDisp2Code.get(
						exportingLanguages[i]);
				}
			} else {
				langCodes = new String[1];
				langCodes[0] = "no_lang";
			}

			// The asynchronous constructor takes no directory, status message or open-file flag,
			// unlike the synchronous one below.
			if (asyncExportCheckBox.getSelection()) {
				exportOp = new ExportObjectsOperation(targets,
				actionFlag, fileName,
				transfermodeCombo.getText(), revRuleUid,langCodes);

			}
			else {
				exportOp
				= new ExportObjectsOperation(targets, actionFlag,
				pathName, fileName,
				"", Messages.ExportToPLMXMLDialogSWT_exportStatusMsg,
				transfermodeCombo.getText(),
				revRuleUid, false, openXMLFileCheck.getSelection(), langCodes);

			}

		}
		if (returncode == 0) {
			//add listener for this and exportoperation
			ExportObjectsOperation adapter = ((ExportObjectsOperation) (Object)
											  AdapterUtil.getAdapter(
												  exportOp,
												  ExportObjectsOperation.class));
			if (adapter != null) {
				if (!isValidInput()) {
					adapter.confirmFromUser(true);
				} else {
					adapter.confirmFromUser(false);
				}
			}

			// The listener is registered before the operation is queued, so the startOperation and
			// endOperation callbacks reach this dialog.
			exportOp.addOperationListener(this);
			session.queueOperation(exportOp);
		}
	}

	/**
	 * Matches names case-insensitively and keeps the last match; null is returned when no mode
	 * matches, and tms must already be loaded.
	 */
	public String getContextStr(String transferModeName) {
		String contextStr = null;
		for (TCComponentTransferMode t : tms) {
			if (t.getName().compareToIgnoreCase(transferModeName) == 0) {
				contextStr = t.getContextString();
			}
		}
		return contextStr;
	}

	/**
	 * OK and Apply are enabled only when both the trimmed file name and the transfer mode text are
	 * non-empty.
	 */
	public void validateButtons() {
		boolean valid = false;
		String fileName = getExportingFileName();
		if (fileName.length() == 0) {
			this.okButton.setEnabled(valid);
			this.applyButton.setEnabled(valid);

		} else {
			String transferModeName = transfermodeCombo.getText();
			valid = (transferModeName != null &&
					 !"".equals(transferModeName));
			this.okButton.setEnabled(valid);
			this.applyButton.setEnabled(valid);

		}
	}

	/**
	 * Called as an operation listener, possibly off the UI thread: on the UI thread the buttons
	 * are disabled immediately, otherwise the change is posted to the default display.
	 */
	public void startOperation(final String commandId) {
		Runnable disableFrame = new Runnable() {
			public void run() {
				session.setStatus(commandId);
				okButton.setEnabled(false);
				applyButton.setEnabled(false);
				cancelButton.setEnabled(false);
			}
		};

		Display display = Display.getCurrent();
		if (display != null) {
			disableFrame.run();
		} else {
			display = Display.getDefault();
			display.asyncExec(disableFrame);
		}

	}

	/**
	 * Re-enables the cancel button before calling close, which close needs in order to actually
	 * dismiss the dialog; only an OK-started export closes it.
	 */
	public void endOperation() {
		Runnable enableFrame = new Runnable() {
			public void run() {
				okButton.setEnabled(true);
				applyButton.setEnabled(true);
				cancelButton.setEnabled(true);
				session.setReadyStatus();
				if(okOrApply == OK_BUTTON_CLICKED && okToDismiss) {
				    close();
				}
				okToDismiss = true;
			}
		};

		Display display = Display.getCurrent();
		if (display != null) {
			enableFrame.run();
		} else {
			display = Display.getDefault();
			display.asyncExec(enableFrame);
		}
	}

	public String getExportingParentDirectory() {
		return directoryText.getText();
	}

	public void setExportingParentDirectory(String aPath) {
		this.directoryText.setText(aPath);
	}

	/**
	 * Trimmed, so a name made only of spaces counts as empty in validateButtons.
	 */
	public String getExportingFileName() {
		String exportingFileName = fileNameText.getText().trim();
		return exportingFileName;
	}

	/**
	 * Both report getters make the same report-service call and keep the file in the field; any
	 * exception yields null.
	 */
	public File getPreviewReportFile() {
		try {
			file = session.getReportService().importExportReport();
			return file;
		} catch (Exception e) {
			Debug.printStackTrace("gtc", e);
			return null;
		}
	}

	public File getCompletionReportFile() {
		try {
			file = session.getReportService().importExportReport();
			return file;
		} catch (Exception e) {
			Debug.printStackTrace("gtc", e);
		}

		return null;
	}

	/**
	 * Rejects names containing any of / \ : * ? " < > | or ;, the same set that createDialogArea
	 * replaces in the default name.
	 */
	private boolean isFileNameValid(String fileName) {
		boolean isValid = true;

		int slashIndex = fileName.indexOf('/');
		int backslashIndex = fileName.indexOf('\\');
		int colonIndex = fileName.indexOf(':');
		int asteriskIndex = fileName.indexOf('*');
		int questionmarkIndex = fileName.indexOf('?');
		int quoteIndex = fileName.indexOf('\"');
		int lessthanIndex = fileName.indexOf('<');
		int greaterthanIndex = fileName.indexOf('>');
		int verticalbarIndex = fileName.indexOf('|');
		int semicolonIndex = fileName.indexOf(';');

		if ((slashIndex >= 0) || (backslashIndex >= 0) ||
		(colonIndex >= 0) || (asteriskIndex >= 0) ||
		(questionmarkIndex >= 0) || (quoteIndex >= 0) ||
		(lessthanIndex >= 0) || (greaterthanIndex >= 0) ||
		(verticalbarIndex >= 0) || (semicolonIndex >= 0)) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * True only when a dot exists and is not the last character: "a.xml" has one, while "a" and
	 * "a." do not.
	 */
	private boolean hasExtensionFileName(String fileName) {
		boolean hasExt = true;

		int length = fileName.length();

		int posdot = fileName.lastIndexOf(".");

		if ((posdot == -1) || (posdot == (length - 1))) {
			hasExt = false;
		}
		return hasExt;
	}

	/**
	 * A "SelectedLanguanges" event marks the languages as chosen explicitly, and a "transfermode"
	 * event records the mode they were chosen for; the buttons are revalidated either way.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		String propertyName = ev.getPropertyName();
		if (propertyName.equals("SelectedLanguanges")) {
			languageChanged = true;

		} else if (propertyName.equals("transfermode")) {
			preTransfermode = (String) ev.getNewValue();
		}
		validateButtons();
	}

	/**
	 * Depth-first over the line's children, stopping at the first unconfigured descendant; the
	 * line itself counts as unconfigured when it has no item revision. On an exception the result
	 * found so far is returned.
	 */
	public static boolean hasUnconfigured(TCComponentBOMLine window) {
		boolean hasUnconfigured = false;
		try {
			AIFComponentContext comps[] = window.getChildren();
			for (AIFComponentContext aif : comps) {
				hasUnconfigured =
					hasUnconfigured((TCComponentBOMLine) aif.getComponent());
				if (hasUnconfigured) {
					break;
				}
			}

			//a line without a configured revision counts as unconfigured
			if (!hasUnconfigured) {
				if (window.getItemRevision() == null) {
					hasUnconfigured = true;
				}

			}
		} catch (TCException e) {
		logger.error(e.getLocalizedMessage(),e);
		}
		return hasUnconfigured;
	}

	/**
	 * Millisecond time plus "_", padded to 16 characters with the end of the user ID; a 13-digit
	 * time gives 14 characters, so only the last 2 characters of "user01", "01", are added.
	 */
	public String getRequestId() {
		String requestId = "";

		String userId = "";
		try {
			userId = session.getUser().getUserId();
		} catch (TCException tcException) {
			logger.error(tcException.getLocalizedMessage(),tcException);
		}

		requestId = System.currentTimeMillis() + "_";
		int remain = 16 - requestId.length();
		if (remain > 0) {
			if (remain >= userId.length()) {
				requestId += userId;
			} else {
				requestId += userId.substring(userId.length() - remain);
			}
		}

		return requestId;
	}

	/**
	 * Uses the PLMXML_tclink_source_site preference when set; otherwise the current site's name,
	 * and if that lookup fails the blank or null preference value is returned.
	 */
	public String getSourceSiteId(TCPreferenceService preferenceService) {
		String site = preferenceService.getStringValue("PLMXML_tclink_source_site");
		if (site == null || site.trim().length() <=0) {
			try {
				TCSiteInfo siteInfo = session.getCurrentSite().getSiteInfo();
				site = siteInfo.getSiteName() + "";
			} catch (TCException tcException) {
				MessageBox.post(PlatformHelper.getCurrentShell(), tcException,
								true);
				logger.error(tcException.getLocalizedMessage(),tcException);
			}
		}
		return site;
	}

	//pass "ItemId" to get the item ID, anything else returns the revision ID
	public String getItemOrRevId(String areYouCheckingItemOrItemRev) {
		String itemID = null;
		String revID = null;
		for (int i = 0; targets != null && i < targets.length; i++) {
			if (targets[i] instanceof TCComponentItem ||
				targets[i] instanceof TCComponentItemRevision ||
				targets[i]instanceof TCComponentBOMLine) {
				selectedComp = targets[i];
				break;
			}
		}

		if (selectedComp instanceof TCComponentItem) {
			TCComponentItem item = ((TCComponentItem) selectedComp);

			try {
				itemID = item.getProperty("item_id");
			} catch (TCException tcException) {
				MessageBox.post(PlatformHelper.getCurrentShell(), tcException,
								true);
				logger.error(tcException.getLocalizedMessage(),tcException);
			}

			// An item alone has no revision, so asking for anything other than "ItemId" returns
			// null here.
			revID = null;
		} else if (selectedComp instanceof TCComponentItemRevision) {
			TCComponentItemRevision itemRev =
				((TCComponentItemRevision) selectedComp);
			try {
				revID = itemRev.getProperty("item_revision_id");
				itemID = itemRev.getItem().getProperty("item_id");
			} catch (TCException tcException) {
				MessageBox.post(PlatformHelper.getCurrentShell(), tcException,
								true);
				logger.error(tcException.getLocalizedMessage(),tcException);
			}
		} else if (selectedComp instanceof TCComponentBOMLine) {
			try {
				itemID = ((TCComponentBOMLine)
						  selectedComp).getItem().getProperty("item_id");
				revID = ((TCComponentBOMLine) selectedComp).getItemRevision().getProperty("item_revision_id");
			} catch (TCException tcException) {
				MessageBox.post(PlatformHelper.getCurrentShell(), tcException,
								true);
				logger.error(tcException.getLocalizedMessage(),tcException);
			}
		}
		if (areYouCheckingItemOrItemRev.equals("ItemId")) {
			return itemID;
		} else {
			return revID;
		}
	}

	/**
	 * Parses entries of the form "mode: code1, code2" once per dialog; codes not among the
	 * supported languages are dropped, so "ModeA: en_US, zz" with only en_US known maps ModeA to
	 * one display string.
	 */
	private String[] getTransfermodeLangs(String transferModeName) {
		if (transfermodeLangs == null) {
			transfermodeLangs = new HashMap();
			String[] pie_transfermode_languages =
				session.getPreferenceService()
				.getStringValues("PIE_transfermode_languages");
			String transferModeKey = null;
			String someLanguages = null;
			if (pie_transfermode_languages != null) {
				int currentIndex = -1;
				for (int i = 0; i < pie_transfermode_languages.length; i++) {
					currentIndex =
						pie_transfermode_languages[i].indexOf(':');
					transferModeKey =
						pie_transfermode_languages[i].substring(0, currentIndex)
						.trim();
					if (transferModeKey != null) {
						someLanguages =
							pie_transfermode_languages[i].substring(currentIndex
							+ 1)
							.trim();

						StringTokenizer st = new StringTokenizer(
							someLanguages, ",");
						String[] existsentLangs = null;
						String[] tmpExistsentLangs = new String[
							st.countTokens()];
						String currentCode = null;
						String currentDisp = null;

						int count = 0;
						while (st.hasMoreTokens()) {
							currentCode = st.nextToken().trim();
							if (currentCode != null) {
								currentDisp = (String) allLangsCode2Disp.
									get(currentCode);
								if (currentDisp != null) {
									tmpExistsentLangs[count] = currentDisp;
									count++;
								}
							}
						}
						// The temporary array is sized by token count, so it is copied down to the
						// number of codes that were actually recognised.
						existsentLangs = new String[count];
						for (int j = 0; j < count; j++) {
							existsentLangs[j] = tmpExistsentLangs[j];
						}

						//transfer mode name ---> display names of its languages
						transfermodeLangs.put(transferModeKey, existsentLangs);
					}

				}
			}
		}

		return (String[]) transfermodeLangs.get(transferModeName);
	}

	/**
	 * Adds one row with property values in column order plus the type icon; if reading the
	 * properties fails, the error is logged and no row is added.
	 */
	private void addTableRows(Table table, String[] columnsP,
							  InterfaceAIFComponent item) {
		try {
			String[] propValues = item.getProperties(columnsP);
			TableItem it = new TableItem(table, SWT.LEFT);
			it.setText(propValues);
			if (item instanceof TCComponent) {
				Image trendImage =
					TCTypeRenderer.getComponentImage((TCComponent) item,
													 false, "");
				it.setImage(trendImage);
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
		}

	}

	/**
	 * Qualifies each bare column name with a type ("Folder", or the save-to type when that type
	 * owns the property), leaves "relation" and already-qualified names as they are, then
	 * localizes them. If localization returns nothing, the names after the first dot are used, so
	 * "Folder.object_name" becomes "object_name".
	 */
	protected String[] getDisplayableHeaderValue(TCSession session,
												 String[] cInternalColumns,
												 String aSaveToType) {

		if (cInternalColumns == null) {
			return null;
		}

		String[] columnsShown = cInternalColumns;
		int columnSize = columnsShown.length;
		String[] displayableHeader = new String[columnSize];
		for (int j = 0; j < columnSize; j++) {
			displayableHeader[j] = columnsShown[j];
		}
		//strip the type prefix and look up the valid property names of the type
		String[] properties = null;
		String[] validProperties = new String[0];
		try {
			properties = new String[displayableHeader.length];
			for (int i = 0; i < displayableHeader.length; i++) {
				properties[i] = displayableHeader[i];
				int len = properties[i].indexOf('.');
				if (len >= 0) {
					properties[i] = properties[i].substring(len + 1);
				}

			}

			if (aSaveToType != null) {
				validProperties = session.getTypeComponent(aSaveToType)
					.getValidPropertyNames(properties);
			}
		} catch (TCException telex) {
			logger.error(telex.getLocalizedMessage(),telex);
		}

		for (int i = 0; i < columnSize; i++) {
			if (!displayableHeader[i].equals("relation")) {
				if (displayableHeader[i].indexOf(".") < 0) {
					String type = "Folder";
					if (aSaveToType != null) {
						if (Utilities.contains(displayableHeader[i],
											   validProperties)) {
							type = aSaveToType;
						}
					}
					displayableHeader[i] = type + '.' + displayableHeader[i];
				}
			}
		}

		String[] bareheaders = new String[columnSize];
		for (int i = 0; i < columnSize; i++) {
			int delimIndex = displayableHeader[i].indexOf(".");
			bareheaders[i] =
				displayableHeader[i].substring(delimIndex + 1);
		}

		String[] retStr = null;
		retStr = TCUtilities.getLocalizedValues(displayableHeader);

		if (retStr == null || retStr.length == 0) {
			return bareheaders;
		} else {
			return retStr;
		}
	}

	/**
	 * Lists all rules again and returns the UID of the first rule whose name matches exactly; null
	 * when nothing matches or listing fails.
	 */
	private String getRevisionRuleUID(String revRuleName) {
		TCComponentRevisionRule[] rules = null;

		try {
			rules = TCComponentRevisionRule.listAllRules(session);
		} catch (Exception e) {
			MessageBox.post(e);
		}

		if (rules != null) {

			for (TCComponentRevisionRule r : rules) {
				if (revRuleName.equals(r.toString())) {
					return r.getUid();
				}
			}
		} else {
			return null;
		}
		return null;
	}

	protected void setLanguageList(String[] itemsToSet) {
		languageText.removeAll();
		if (itemsToSet != null) {
			for (int i = 0; i < itemsToSet.length; i++) {
				languageText.add(itemsToSet[i]);
			}
		}
	}

	/**
	 * Returns the list's current entries in display order; an empty list gives an empty array, not
	 * null.
	 */
	protected String[] getExportinglanguages() {
		int languageLen = languageText.getItemCount();
		String[] exportingLanguages = new String[languageLen];
		for (int i = 0; i < languageLen; i++) {
			exportingLanguages[i] = languageText.getItem(i);
		}
		return exportingLanguages;
	}

	/**
	 * Each supported language becomes a display string "languageName [languageCode]", recorded in
	 * both lookup maps; when the service returns none, a warning is shown and the maps stay empty.
	 */
	protected void initLanguages() {
		LanguageInformationService infoService
			=
			LanguageInformationService.getService(session);
		allLanguages = infoService.getLanguagesList(
			"supportedLanguages").languageList;
		//warn the user when the service returns no languages
		if (allLanguages == null || allLanguages.length == 0) {
			MessageBox.post(PlatformHelper.getCurrentShell(),
											Messages.ExportToPLMXMLDialogSWT_errorNoLanguages,
											Messages.ExportToPLMXMLDialogSWT_errorNoLanguages_TITLE,
											1);
		}
		if (allLanguages != null && allLanguages.length > 0) {
			allDisplayLangs = new String[allLanguages.length];
			for (int i = 0; i < allLanguages.length; i++) {
				String display = allLanguages[i].languageName + " [" +
					allLanguages[i].languageCode + "]";
				allDisplayLangs[i] = display;
				allLangsCode2Disp.put(allLanguages[i].languageCode, display);
				allLangsDisp2Code.put(display, allLanguages[i].languageCode);
			}

		}

	}

	/**
	 * Opens the language chooser with this dialog as owner, all supported display strings, the
	 * preselected languages and the transfer mode they belong to.
	 */
	public void postLanguagesSelectionDialog(String[] orginLangs,
											 String transfermode) {
		LanguagesSelectionDialogSWT.post(PlatformHelper.getCurrentShell(), this,
									  allDisplayLangs, orginLangs, transfermode);
	}

	/**
	 * Marks the languages as chosen explicitly, so later transfer mode changes no longer overwrite
	 * them.
	 */
	public void setSelectedLanguages(String[] selectedLanguages) {
		setLanguageList(selectedLanguages);
		languageChanged = true;
	}

	public void setPreTransfermode(String pretransfermode) {
		preTransfermode = pretransfermode;
	}

	/**
	 * Returns null instead of an empty string when no transfer mode is set.
	 */
	protected String getTransferModeString() {
		if (transfermodeCombo != null && transfermodeCombo.getText() != null &&
			!transfermodeCombo.getText().isEmpty()) {
			return transfermodeCombo.getText();
		} else {
			return null;
		}
	}

	@Override
	public boolean close() {
		/*
		 * Do not close while an export is running, i.e. while the cancel
		 * button is disabled
		 */
		if(cancelButton.isEnabled()) {
			return super.close();
		}
		// Returning false keeps the dialog open while an export runs; endOperation re-enables the
		// cancel button first so its own close call succeeds.
		return false;
	}
}
