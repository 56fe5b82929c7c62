/*
 * Builds a Swing dialog that runs an audit of the selected BOM lines and shows, for each audited
 * line and its matched usage lines, the NVE, part number and quantity match results, in either a
 * Structure Manager or an Architecture Modeler host. The constructor records the host kind, and
 * createDialog lays out the rule combos, a split pane holding the audit tree and two table tabs,
 * and the buttons. The Audit button calls auditAction, which fetches AuditData through the
 * AuditReport type and rebuilds the tree. Selecting a tree node calls updateMisMatchTable and then
 * updatePropertyTable, and both read the shared auditData array. The match table model reads
 * misMatchData directly, and the overall score and directive come from rows parsed once from a
 * list of values.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFUIApplicationProxy;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTableModel;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeCellRenderer;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.designcontext.util.RDVUtilities;
import com.teamcenter.rac.kernel.AuditData;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentAuditReport;
import com.teamcenter.rac.kernel.TCComponentAuditReportType;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.variants.MultipleVariantRulesException;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.common.AbstractBOMPanelApplication;
import com.teamcenter.rac.util.AIFImageIcon;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Audit Report Dialog.
 */
public class MismatchReportDialog extends AbstractAIFDialog
{

	private static final Logger logger = Logger.getLogger(MismatchReportDialog.class);
	/**
	 * Host application; its concrete type decides every Structure Manager or Architecture Modeler
	 * branch below.
	 */
	protected AbstractAIFUIApplication app;
	/**
	 * Resource registry for this dialog; labels, icons and messages are read from it, most of them
	 * with an English default.
	 */
	protected Registry reg;
	protected AIFDesktop desktop;
	private TCSession session;
	private JPanel parentPanel;
	private JPanel treePanel;
	private JPanel revRulePanel;
	private JLabel revRuleLabel;
	private JComboBox revRuleCombo;
	private JPanel varRulePanel;
	private JLabel varRuleLabel;
	private JComboBox varRuleCombo;
	/**
	 * Saved variant rules found by loadSavedRules. The array is sized to all children of the
	 * revision, so the slots after the last variant rule are null, and it stays null when no
	 * revision is found.
	 */
	private TCComponent[] savedVarRuleComponents;
	/**
	 * Number of root audit lines shown in the summary; copied from AuditData.numberOfRootLines
	 * after an audit.
	 */
	private int numOfAuditedLines = 0;
	private JPanel buttonPanel;
	private JButton auditButton;
	private JButton replaceInWizardButton;
	/**
	 * Action command given to the replace button, so listeners can tell its events apart.
	 */
	private final static String replaceInWizardButtonString = "replaceComponentAction";
	private JButton cancelButton;
	private JLabel SummaryTitleLabel;
	private JLabel NoOfLineLabel;
	private JLabel SuccessCountLabel;
	/**
	 * Match table; its model is MisMatchTableModel, which reads misMatchData rather than storing
	 * rows of its own.
	 */
	private TCTable misMatchTable;
	private JPanel misMatchReportPanel;
	/**
	 * Property tab table whose columns come from preferences; updatePropertyTable refills it on
	 * each tree selection.
	 */
	private TCTable propertyTable;
	private JScrollPane propertyTableScrollPane;
	/**
	 * AuditReport type component; set by auditAction and checked by clearAllAuditObjs to see
	 * whether an audit has been attempted.
	 */
	private TCComponentAuditReportType reportType;
	/**
	 * Server-side report object, returned as element 0 of the audit data list; it is cleared and
	 * its target window closed before each new audit and on cancel.
	 */
	private TCComponentAuditReport auditReport;
	private JCheckBox showOverAllScore = null;
	private JCheckBox showOverAllDirector = null;
	private JTabbedPane tabbedPane;
	private JSplitPane splitPane;
	/**
	 * Audit tree, rebuilt by each successful audit; it is null before the first audit and right
	 * after auditAction starts.
	 */
	public TCTree tree;
	private RDVUtilities rdvUtil;
	protected TCTextService textService;
	private String[] columnNames;
	/**
	 * Audit rows of the last audit, without the report object; the root's children in the tree are
	 * the rows whose audit line type is 0.
	 */
	private AuditData[] auditData;
	/**
	 * Backing rows of the match table, twelve cells each in columnNames order. The array is
	 * replaced on every tree selection, and cells 10 and 11 are filled by
	 * getOverAllScoreAndOverAllDirector.
	 */
	private Object[][] misMatchData;
	private List auditDataList;
	private TCComponentRevisionRule selectedRevRule;
	private TCComponent selectedVarRule;
	/**
	 * Rows parsed from the OverAllScore_OverAllDirective list of values. Cells 0 to 2 are the NVE,
	 * part number and quantity keys, and cells 3 and 4 are the overall score and directive; null
	 * when the list is missing.
	 */
	private Object[][] OverAllScoreDirector;
	/**
	 * Number of root lines whose three matches all pass; static, so one value is shared by every
	 * instance of the dialog.
	 */
	private static int CountOfSuccess = 0;
	/**
	 * Preference names whose values are revision rule names, used to preselect the revision rule
	 * combo.
	 */
	private final static String DEFAULT_ARCH_REV_RULE = "RDV_default_Architecture_Breakdown_RevRule";
	private final static String DEFAULT_PSE_REV_RULE = "TC_config_rule_name";
	/**
	 * BOM lines passed to the audit; taken from the BOM panel selection or, in Architecture
	 * Modeler, from the target contexts.
	 */
	TCComponentBOMLine[] lines = null;
	TCComponentBOMLine[] nodes = null;
	/**
	 * Values of auditType; it stays 0 when the host is neither application kind.
	 */
	private static final int isFromPSEApplication = 1;
	private static final int isArchModelerAppication = 2;
	private int auditType = 0;

	public MismatchReportDialog(AbstractAIFUIApplication app) {
		super(app.getDesktop());
		this.app = app;
		if (this.app instanceof AbstractPSEApplication) {
			auditType = isFromPSEApplication;
		} else if (this.app instanceof IArchitectureModelerApplication) {
			auditType = isArchModelerAppication;
		}
		session = (TCSession) this.app.getSession();
		reg = Registry.getRegistry(this);
		// createDialog reads session, reg and auditType, so it has to run after they are set.
		createDialog();
	}

	/**
	 * Calling Audit Report related Text Keys from the text service.
	 */

	private void getColumnNames() {
		// Assign audit name to the table values like Audit report,Upcfna,part
		// number ,model year etc...
		columnNames = new String[12];
		// Audit report name assignment.

		columnNames[0] = new String();
		// The text service is looked up once and kept in the field; a failed lookup leaves it
		// null.
		try {
			if (textService == null) {
				textService = session.getTextService();
			}
		} catch (Exception e) {
			textService = null;
		}
		// Each heading comes from a text key and falls back to an English default on TCException.
		// The indexes matter: 1 to 3 are hidden and shown together, 4, 6 and 8 are match columns
		// drawn as icons, and 10 and 11 are found by header text when they are toggled.
		try {
			columnNames[0] = textService.getTextValue("k_rdv_audit_line");
		} catch (TCException e) {
			columnNames[0] = "Audit Report";
		}

		columnNames[1] = new String();
		try {
			columnNames[1] = textService.getTextValue("k_rdv_part_number");
		} catch (TCException e) {
			columnNames[1] = "Part Number";
		}

		columnNames[2] = new String();
		try {
			columnNames[2] = textService.getTextValue("k_rdv_model_year");
		} catch (TCException e) {
			columnNames[2] = "Model Year";
		}

		columnNames[3] = new String();
		try {
			columnNames[3] = textService.getTextValue("k_rdv_upcfna");
		} catch (TCException e) {
			columnNames[3] = "UPCFNA";
		}

		columnNames[4] = new String();
		try {
			columnNames[4] = textService.getTextValue("k_rdv_variant_match");
		} catch (TCException e) {
			columnNames[4] = "NVE Match";
		}

		columnNames[5] = new String();
		try {
			columnNames[5] = textService.getTextValue("k_rdv_variant_match_desc");
		} catch (TCException e) {
			columnNames[5] = "NVE Match Description";
		}

		columnNames[6] = new String();
		try {
			columnNames[6] = textService.getTextValue("k_rdv_pnum_match");
		} catch (TCException e) {
			columnNames[6] = "PNum Match";
		}

		columnNames[7] = new String();
		try {
			columnNames[7] = textService.getTextValue("k_rdv_pnum_match_desc");
		} catch (TCException e) {
			columnNames[7] = "PNum Match Desciption";
		}

		columnNames[8] = new String();
		try {
			columnNames[8] = textService.getTextValue("k_rdv_qty_match");
		} catch (TCException e) {
			columnNames[8] = "Quantity Match";
		}

		columnNames[9] = new String();
		try {
			columnNames[9] = textService.getTextValue("k_rdv_qty_match_desc");
		} catch (TCException e) {
			columnNames[9] = "Quantity Match Description";
		}

		columnNames[10] = new String();
		try {
			columnNames[10] = textService.getTextValue("k_rdv_overall_score");
		} catch (TCException e) {
			columnNames[10] = "Overall Score";
		}

		columnNames[11] = new String();
		try {
			columnNames[11] = textService.getTextValue("k_rdv_overall_director");
		} catch (TCException e) {
			columnNames[11] = "Over All Directive";
		}
	}

	/**
	 * Builds the Audit Report Dialog: the rule selection, the audit line tree
	 * and the report table view with Overall Score and Overall Directive.
	 */
	private void createDialog() {

		TCComponent[] revRules = null;

		// Shared utility used below to read the property column preferences.
		rdvUtil = RDVUtilities.getInstance();

		// Get the Column Names Key.

		getColumnNames();

		// Assigining color to the Dialog font.

		Color summaryBlack;
		Color black = Color.black;
		Color cyan = Color.cyan;
		Color blue = Color.blue;
		summaryBlack = Color.black;
		// Assigining value to display in the status line at the bottom when
		// Audit report triggerd.

		session.setStatus(reg.getString("loadingAuditReport", "Loading Audit Report Dialog...Please wait..."));
		// Shows a wait cursor on the host desktop, or on the active desktop when the host has
		// none; the same choice restores the default cursor at the end of this method and on
		// cancel.
		if (app.getDesktop() != null) {
			app.getDesktop().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		} else {
			AIFUtility.getActiveDesktop().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
		misMatchReportPanel = new JPanel(new HorizontalLayout());
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		treePanel = new JPanel(new BorderLayout());
		// Small minimum sizes let the split pane divider move close to either edge.
		treePanel.setMinimumSize(new Dimension(10, 10));
		// A blank label fills the tree panel until the first audit replaces it.
		treePanel.add(new JLabel(" "));
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setMinimumSize(new Dimension(0, 0));
		// Revision Rule Label
		revRulePanel = new JPanel(new HorizontalLayout());
		revRuleCombo = new JComboBox();
		// The renderer shows each rule by its string form and shows a blank entry as a space.
		revRuleCombo.setRenderer(new ComboBoxCellRenderer());
		revRuleCombo.setPreferredSize(new Dimension(300, 25));
		// populating OverAllScore and OverAllDirector Values in the Overall
		// score /Over All Directive Columns

		populateTheOverAllScoreandDirectorValues();

		// The list of values is loaded above, before any table cell can be scored. All revision
		// rules from the extent fill the combo.
		try {
			revRules = session.getTypeService().getTypeComponent("RevisionRule").extent();
		} catch (Exception e1) {
			logger.error(e1.getClass().getName(), e1);
		}

		// Picks the preference holding the default rule name: the Architecture Breakdown key for
		// Structure Manager, and TC_config_rule_name otherwise.
		try {
			String DefaultRevisionRule;
			TCPreferenceService prefService = session.getPreferenceService();
			// Name of the default revision rule from the preferences
			if (auditType == isFromPSEApplication) {
				DefaultRevisionRule = prefService.getString(0, DEFAULT_ARCH_REV_RULE);
			} else {
				DefaultRevisionRule = prefService.getString(0, DEFAULT_PSE_REV_RULE);
			}
			// Get the Extent of Available Revision Rules
			TCComponent revisionRuleExtent[] = session.getTypeService().getTypeComponent("RevisionRule").extent(true);
			// See if the default revision rule matches any of the available
			// rules
			TCComponentRevisionRule[] list = null;

			if (DefaultRevisionRule != null) {
				// The array is used only for its length, which equals the number of rules.
				list = new TCComponentRevisionRule[revisionRuleExtent.length];
				if (list != null && list.length > 0) {
					for (int i = 0; i < list.length; i++) {
						String revRuleName = ((TCComponentRevisionRule) revisionRuleExtent[i]).getTCProperty("object_name").getPropertyValue().toString();
						// A rule matches when its string form or its object_name equals the
						// preference value, and the first match wins. For a preference value
						// Latest Working, a rule whose object_name is Latest Working is selected
						// even if its string form differs.
						if (((TCComponentRevisionRule) revisionRuleExtent[i]).toString().equals(DefaultRevisionRule) || revRuleName.equals(DefaultRevisionRule)) {
							// If Found Select that Rule and Break
							selectedRevRule = (TCComponentRevisionRule) revisionRuleExtent[i];
							break;
						}
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}

		// selectedRevRule, if found, is selected below by equality with one of these items; if it
		// stayed null, the combo shows no selection.
		for (TCComponent tempRule : revRules) {
			revRuleCombo.addItem(tempRule);
		}
		revRuleLabel = new JLabel();
		revRuleLabel.setBackground(cyan);
		revRuleLabel.setForeground(black);
		revRuleLabel.setText(reg.getString("revRule.NAME", "Revision Rule"));
		revRuleCombo.setSelectedItem(selectedRevRule);
		revRulePanel.add("center.nobind", revRuleLabel);
		revRulePanel.add("center.bind", revRuleCombo);

		// Variant Rule Label
		varRuleLabel = new JLabel();
		varRuleLabel.setBackground(cyan);
		varRuleLabel.setForeground(black);
		varRuleLabel.setText(reg.getString("varRule.NAME", "Saved Variant Rule"));
		varRulePanel = new JPanel(new HorizontalLayout());
		varRuleCombo = new JComboBox();
		varRuleCombo.setRenderer(new ComboBoxCellRenderer());
		varRuleCombo.setPreferredSize(new Dimension(300, 25));
		// Errors while loading saved rules are ignored, which leaves savedVarRuleComponents as it
		// was.
		try {
			// Get all saved Rules of the product
			loadSavedRules();
		} catch (Exception e1) {
		}
		// Append '' to VarRuleCombo
		varRuleCombo.addItem("");
		// Only non-null entries are added, because the array has null slots after the last variant
		// rule.
		if (savedVarRuleComponents != null) {
			for (TCComponent tempRule : savedVarRuleComponents) {
				if (tempRule != null) {
					varRuleCombo.addItem(tempRule);
				}
			}
		}
		// Starts with no selection; both the blank entry and no selection mean no variant rule
		// when the audit runs.
		varRuleCombo.setSelectedItem(null);
		varRuleCombo.setEnabled(true);
		// In Structure Manager the BOM window fixes the variant rule. Only the saved rule equal to
		// the window's rule stays, it is selected, and the combo is disabled.
		if (auditType == isFromPSEApplication) {
			// only if launched from Structure Manager.
			TCComponentBOMWindow bomWindow = ((AbstractPSEApplication) app).getBOMWindow();
			List variantRules;
			TCComponentVariantRule rule = null;
			try {
				// A window with two or more variant rules throws MultipleVariantRulesException;
				// with none, rule stays null.
				variantRules = bomWindow.askVariantRules();
				// More than one variant rule on the window is not supported
				if (variantRules.size() > 1) {
					throw new MultipleVariantRulesException();
				}
				if (variantRules.size() > 0)
					rule = (TCComponentVariantRule) variantRules.get(0);
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
			}
			// Walks the saved rules backwards and removes every rule that differs from the window
			// rule. With no window rule all saved rules are removed and only the blank entry is
			// left. If the window rule equals the third saved rule, the others are removed and
			// that one is selected.
			for (int k = savedVarRuleComponents.length - 1; k >= 0; k--) {
				try {
					if (savedVarRuleComponents[k] != null && rule != null && !rule.askSameAs(savedVarRuleComponents[k])) {
						varRuleCombo.removeItem(savedVarRuleComponents[k]);
					} else if (savedVarRuleComponents[k] != null && rule == null) {
						varRuleCombo.removeItem(savedVarRuleComponents[k]);
					} else if (savedVarRuleComponents[k] != null && rule != null && rule.askSameAs(savedVarRuleComponents[k])) {
						varRuleCombo.setSelectedItem(savedVarRuleComponents[k]);
					}
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
			}
			// Disabled in Structure Manager only; in Architecture Modeler the user can pick any
			// saved rule.
			varRuleCombo.setEnabled(false);
		}

		varRulePanel.add("center.nobind", varRuleLabel);
		varRulePanel.add("center.bind", varRuleCombo);
		// VerticalLayout and the string constraints passed to add below come from the platform
		// layout classes.
		getContentPane().setLayout(new VerticalLayout());
		setTitle(reg.getString("misMatchReportAction.NAME", "Audit Report"));
		parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		misMatchTable = new TCTable(columnNames);
		misMatchTable.setSortEnabled(false);
		// The model ignores the table's own rows and reads misMatchData and columnNames.
		MisMatchTableModel misMatchTableModel = new MisMatchTableModel();
		String colmWidths[] = new String[columnNames.length];
		// Every column starts with the same width string, and auto resize then spreads them.
		for (int i = 0; i < columnNames.length; i++) {
			colmWidths[i] = "30";
		}
		misMatchTable.setColumnWidths(colmWidths);
		misMatchTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		misMatchTable.setModel(misMatchTableModel);
		misMatchTable.setRowSelectionAllowed(false);
		// One renderer instance serves the NVE, part number and quantity columns and turns their
		// values into icons.
		CustomTableCellRenderer renderer = new CustomTableCellRenderer();
		TableColumn nveTabCol = misMatchTable.getColumnModel().getColumn(4);
		TableColumn pNumTabCol = misMatchTable.getColumnModel().getColumn(6);
		TableColumn qtyTabCol = misMatchTable.getColumnModel().getColumn(8);
		nveTabCol.setCellRenderer(renderer);
		pNumTabCol.setCellRenderer(renderer);
		qtyTabCol.setCellRenderer(renderer);
		JPanel buffermisMatchReportTable = new JPanel(new HorizontalLayout());
		buffermisMatchReportTable.add("unbound.bind.center", new JScrollPane(misMatchTable));

		// Architecture Modeler starts without the part number, model year and UPCFNA columns;
		// Structure Manager hides them only when the root node is selected.
		if (app instanceof IArchitectureModelerApplication) {
			hideColumnsPartNumberModelYearUPCFNA();
		}

		// Property columns and their widths come from preferences, and a missing width defaults to
		// 10. With three columns and two widths, the third column gets width 10.
		String colmListArray[] = rdvUtil.getPreferenceStringArray("PortalPSEColumnsShownPref");
		String colmWidthArray[] = rdvUtil.getPreferenceStringArray("PortalPSEShownColumnWidthsPref");
		String colmSizeArray[] = new String[colmListArray.length];
		for (int i = 0; i < colmListArray.length; i++) {
			if (i < colmWidthArray.length) {
				colmSizeArray[i] = colmWidthArray[i];
			} else {
				colmSizeArray[i] = "10";
			}

		}
		// Qualify bare property names with the BOMLine type
		int length = colmListArray.length;
		for (int i = 0; i < length; i++) {
			// Bare names are qualified with the BOMLine type, so object_name becomes
			// BOMLine.object_name, while a name that already contains a dot is kept.
			if (colmListArray[i].indexOf(".") < 0) {
				colmListArray[i] = "BOMLine." + colmListArray[i];
			}
		}
		propertyTable = new TCTable(session, colmListArray);
		propertyTable.setSortEnabled(false);
		propertyTable.setColumnWidths(colmSizeArray);
		propertyTable.setRowSelectionAllowed(false);
		propertyTableScrollPane = new JScrollPane(propertyTable);
		tabbedPane.addTab(reg.getString("AuditLinesTab", "Match Information"), reg.getImageIcon("AuditLines.ICON"), buffermisMatchReportTable,
				reg.getString("auditLines.TIP", "Match Information Tab"));
		tabbedPane.addTab(reg.getString("propertiesTab"), reg.getImageIcon("propertiesTab.ICON"), propertyTableScrollPane, reg
				.getString("propertiesTab.TIP", null));
		auditButton = new JButton(reg.getString("auditButton.NAME", "Audit"));
		// The mnemonic is the first character of the registry value, or A from the default.
		auditButton.setMnemonic(reg.getString("audit.MNEMONIC", "Audit").charAt(0));
		auditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorWait);
				// Copies the combo selections into the fields read by auditAction; an empty-string
				// item leaves selectedVarRule null.
				if (revRuleCombo.getSelectedItem() != null)
					selectedRevRule = (TCComponentRevisionRule) revRuleCombo.getSelectedItem();
				if (varRuleCombo.getSelectedItem() != null && varRuleCombo.getSelectedItem().toString().length() != 0)
					selectedVarRule = (TCComponent) varRuleCombo.getSelectedItem();
				else
					selectedVarRule = null;
				// The counters, including the static root line count on AuditData, start at zero
				// for each run.
				numOfAuditedLines = 0;
				CountOfSuccess = 0;
				AuditData.numberOfRootLines = 0;
				auditAction();
				// Repaints after auditAction has replaced the tree panel and the labels.
				parentPanel.repaint();
				parentPanel.revalidate();
				getContentPane().repaint();
				Cursor cusrsorDef = new Cursor(Cursor.DEFAULT_CURSOR);
				MismatchReportDialog.this.setCursor(cusrsorDef);
			}

		});

		// The replace button opens a replace dialog for the top line, the selected audited lines
		// and, when chosen, the architecture usage lines.
		replaceInWizardButton = new JButton();
		// including for wizard style replace dialog
		String buttonName = reg.getString("replaceComponentAction.NAME");
		replaceInWizardButton.setToolTipText(reg.getString("replaceComponentAction.TIP", null));
		ImageIcon buttonIcon = reg.getImageIcon("replaceComponentAction.ICON");
		// Falls back to a default image when the registry has no icon.
		if (buttonIcon == null) {
			buttonIcon = AIFImageIcon.getImageIcon(MismatchReportDialog.this, "images/defaultaction.gif");
		}
		replaceInWizardButton.setIcon(buttonIcon);
		replaceInWizardButton.setMargin(new Insets(2, 2, 2, 2));
		replaceInWizardButton.setActionCommand(replaceInWizardButtonString);
		replaceInWizardButton.setName(buttonName);
		replaceInWizardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TCComponent[] selections = null;
				// selectionList gathers, in order, the top line's item and revision, then the
				// selected level-1 components and the parents of selected level-2 lines.
				List selectionList = new ArrayList();
				// lousArray collects the selected level-2 lines. It stays null until the first one
				// is seen and is set back to null if an inconsistent one follows.
				TCComponentBOMLine[] lousArray = null;
				int countSel = 0;
				Object status = null;
				String assignmentID = null;
				boolean exitSelAssingment = false;

				try {
					// Structure Manager only; a null top line adds nothing.
					if (app instanceof AbstractPSEApplication) {
						TCComponentBOMLine topLine = ((AbstractPSEApplication) app).getBOMWindow().getTopBOMLine();
						if (topLine != null) {
							selectionList.add(topLine.getItem());
							selectionList.add(topLine.getItemRevision());
						}
					}

					InterfaceAIFComponent[] selectedItem = tree.getSelectedComponents();
					List selectedLines = new ArrayList();
					for (int i = 0; i < tree.getSelectedComponents().length; i++)
						selectedLines.add(selectedItem[i]);

					// Walks the selections in tree order; the loop stops early once
					// exitSelAssingment is set.
					for (int i = 0; i < selectedLines.size() && !exitSelAssingment; i++) {
						if (tree.getSelectedNodes()[i].getLevel() == 1) {
							// user clicked on an Item revision add it to array
							selectionList.add((TCComponent) tree.getSelectedComponents()[i]);
						} else {

							// Level-2 nodes are matched usage lines, and all selected ones must
							// share the same Usage_ArchitectureId, compared ignoring case.
							if (tree.getSelectedNodes()[i].getLevel() == 2) {
								// user clicked architecture
								if (lousArray != null) {
									TCProperty prop = ((TCComponentBOMLine) selectedLines.get(i)).getTCProperty("Usage_ArchitectureId");
									String assign2 = prop.getStringValue();
									// If the first id is A1, a later a1 is accepted and its parent
									// is added once. A later B2 posts the invalid selection
									// message, drops lousArray and ends the walk.
									if (assign2.equalsIgnoreCase(assignmentID)) {
										AIFTreeNode tmpNode2 = (AIFTreeNode) tree.getSelectedNodes()[i].getParent();
										if (!selectionList.contains(tmpNode2.getComponent()))
											selectionList.add((TCComponent) tmpNode2.getComponent());
										lousArray[countSel] = (TCComponentBOMLine) tree.getSelectedComponents()[i];
										countSel++;
									} else {
										MessageBox.post(reg.getString("dlgInvalidSelection.MSG"), reg.getString("dlgInvalidSelection.TITLE"),
												MessageBox.ERROR);
										lousArray = null;
										exitSelAssingment = true;
										// Exit
										break;
									}
								} else {
									// The first level-2 line sizes lousArray to all selections,
									// sets the id that later lines are compared with, and adds its
									// parent.
									lousArray = new TCComponentBOMLine[tree.getSelectedComponents().length];
									lousArray[countSel] = (TCComponentBOMLine) tree.getSelectedComponents()[i];
									TCProperty prop = lousArray[0].getTCProperty("Usage_ArchitectureId");
									// set this for following checks
									assignmentID = prop.getStringValue();
									AIFTreeNode tmpNode = (AIFTreeNode) tree.getSelectedNodes()[i].getParent();
									TCComponent temp = (TCComponent) tmpNode.getComponent();

									// add the IML revision
									if (!selectedLines.contains(temp))
										selectionList.add(temp);
									countSel++;
								}
							}
						}
					}
					// Built even when the walk was cut short, so the path below still gets the top
					// line and the other selections.
					selections = (TCComponent[]) selectionList.toArray(new TCComponent[selectionList.size()]);
				} catch (Exception g) {
					logger.error(g.getClass().getName(), g);
				}

				// With at least one level-2 line and no rejected selection, the dialog can be
				// given the lines. Every other case, including a rejected selection, opens it
				// without them.
				if (!exitSelAssingment && lousArray != null) {
					try {
						// The bundle's symbolic name and the desktop shell become constructor
						// arguments of the replace dialog.
						String winid = Activator.getDefault().getBundle().getSymbolicName();
						Shell appshell = AIFDesktop.getActiveDesktop().getShell();

						// Off the SWT thread the dialog is opened asynchronously
						// together with the selected architecture lines
						if (Thread.currentThread() != appshell.getDisplay().getThread()) {
							final Shell shell1 = appshell;
							final TCComponent[] selections1 = selections;
							final String winid1 = winid;

							// lousArray is filled from index 0 upward, so its non-null entries
							// come first and copying keeps their indexes. For three selections
							// with two level-2 lines, [a, b, null] becomes [a, b].
							int lousNull = 0;
							for (int i = 0; i < lousArray.length; i++) {
								if (lousArray[i] != null)
									lousNull++;
							}
							final TCComponentBOMLine[] lousArrayNew = new TCComponentBOMLine[lousNull];
							for (int i = 0; i < lousArray.length; i++) {
								if (lousArray[i] != null)
									lousArrayNew[i] = lousArray[i];
							}
							// SWT widgets must be touched on the display thread, so the dialog is
							// created inside asyncExec and this handler returns at once.
							appshell.getDisplay().asyncExec(new Runnable() {
								public void run() {
									replaceInWizardButton.setEnabled(false);
									try {
									// The replace dialog is created by class name through
									// Instancer from the shell, bundle id, session, title,
									// selections and a flag. This path also passes the
									// architecture lines. The button stays disabled until close()
									// returns true or the dialog cannot be created or opened.
									StatusDialog rdaDialog = (StatusDialog) Instancer.newInstance(
											"com.teamcenter.rac.architecturemodeler.RDVReplaceAddDialog",
											new Object[] { shell1, winid1, app.getSession(), "Replace Design in Product ...", selections1, false,
													lousArrayNew });

									rdaDialog.open();
									if (rdaDialog.close()) {
										replaceInWizardButton.setEnabled(true);
									}
									} catch (Exception ex) {
										replaceInWizardButton.setEnabled(true);
										MessageBox.post(ex);
									}
								}
							});
							return;
						}
						// On the display thread itself the six-argument form is used, so no
						// architecture lines are passed on this path.
						replaceInWizardButton.setEnabled(false);
						StatusDialog rdaDialog = (StatusDialog) Instancer.newInstance("com.teamcenter.rac.architecturemodeler.RDVReplaceAddDialog",
								new Object[] { appshell, winid, app.getSession(), "Replace Design in Product ...", selections,
										Boolean.valueOf(false) });

						rdaDialog.open();
						// The button is enabled again only when close() returns true.
						if (rdaDialog.close()) {
							replaceInWizardButton.setEnabled(true);
						}
					} catch (Exception g) {
						// Any failure to create or open the dialog re-enables the button and shows
						// the error.
						g.printStackTrace();
						replaceInWizardButton.setEnabled(true);
						MessageBox.post(g);
					}
				} else {
					try {
						String winid = Activator.getDefault().getBundle().getSymbolicName();
						Shell appshell = AIFDesktop.getActiveDesktop().getShell();
						// Same thread rule as above: open the dialog directly on the display
						// thread, otherwise hand the work to asyncExec.
						if (Thread.currentThread() == appshell.getDisplay().getThread()) {
							replaceInWizardButton.setEnabled(false);
							StatusDialog rdaDialog = (StatusDialog) Instancer.newInstance(
									"com.teamcenter.rac.architecturemodeler.RDVReplaceAddDialog", new Object[] { appshell, winid,
											app.getSession(), "Replace Design in Product ...", selections, Boolean.valueOf(false) });

							rdaDialog.open();
							if (rdaDialog.close()) {
								replaceInWizardButton.setEnabled(true);
							}
						} else {

							final Shell appshell1 = appshell;
							final String winid1 = winid;
							final TCComponent[] selections1 = selections;
							appshell1.getDisplay().asyncExec(new Runnable() {
								public void run() {
									replaceInWizardButton.setEnabled(false);
									try {
									StatusDialog rdaDialog = (StatusDialog) Instancer.newInstance(
											"com.teamcenter.rac.architecturemodeler.RDVReplaceAddDialog",
											new Object[] { appshell1, winid1, app.getSession(), "Replace Design in Product ...",
													selections1, Boolean.valueOf(false) });

									rdaDialog.open();
									if (rdaDialog.close()) {
										replaceInWizardButton.setEnabled(true);

									}
									} catch (Exception ex) {
										replaceInWizardButton.setEnabled(true);
										MessageBox.post(ex);
									}
								}
							});
						}
					} catch (Exception g) {
						g.printStackTrace();
						replaceInWizardButton.setEnabled(true);
						MessageBox.post(g);
					}

				}
			}

		});

		// A second listener forwards the same action, with the replaceComponentAction command, to
		// the application through AIFUIApplicationProxy.
		replaceInWizardButton.addActionListener(new AIFUIApplicationProxy(app));

		cancelButton = new JButton(reg.getString("cancel.NAME", "Cancel"));
		cancelButton.setMnemonic(reg.getString("cancel.MNEMONIC", "Cancel").charAt(0));
		cancelButton.setText(reg.getString("cancel.NAME", "Cancel"));
		// Cancel releases the server-side report, drops the audit rows, restores the desktop
		// cursor and disposes the dialog; closing the window is routed here too.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorWait);
				clearAllAuditObjs();
				auditData = null;
				if (auditDataList != null)
					auditDataList.clear();
				if (app.getDesktop() != null) {
					app.getDesktop().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				} else {
					AIFUtility.getActiveDesktop().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
				dispose();
			}

		});

		// Replace is offered only in Structure Manager.
		buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.add(auditButton);

		if (app instanceof AbstractPSEApplication) {
			buttonPanel.add(replaceInWizardButton);
		}

		buttonPanel.add(cancelButton);

		showOverAllScore = new JCheckBox(reg.getString("show_overall_score.NAME", "Show Overall Score"));
		showOverAllScore.setMargin(new Insets(0, 0, 0, 0));
		// Both overall columns are present at start, which matches the selected state. Each click
		// toggles the column's presence by header text and does not read the box state.
		showOverAllScore.setSelected(true);

		showOverAllScore.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorWait);
				showHideOverAllScore();
				Cursor cursorDef = new Cursor(Cursor.DEFAULT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorDef);

			}
		});

		showOverAllDirector = new JCheckBox(reg.getString("show_overall_directive.NAME", "Show Overall Directive"));
		showOverAllDirector.setMargin(new Insets(0, 0, 0, 0));
		showOverAllDirector.setSelected(true);
		showOverAllDirector.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorWait);
				showHideOverAllDirective();
				Cursor cursorDef = new Cursor(Cursor.DEFAULT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorDef);

			}

		});

		JPanel contentPanel = new JPanel(new ButtonLayout());
		contentPanel.add(showOverAllScore);
		contentPanel.add(showOverAllDirector);
		treePanel.setBackground(Color.WHITE);
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(tabbedPane);
		// The tree gets 200 pixels on the left, and the tabs take the rest.
		splitPane.setDividerLocation(200);

		misMatchReportPanel.add("unbound.bind.center", splitPane);
		SummaryTitleLabel = new JLabel();
		SummaryTitleLabel.setBackground(cyan);
		SummaryTitleLabel.setForeground(blue);
		SummaryTitleLabel.setText(reg.getString("Summary.Title", "Summary"));

		NoOfLineLabel = new JLabel();
		NoOfLineLabel.setBackground(cyan);
		NoOfLineLabel.setForeground(summaryBlack);

		SuccessCountLabel = new JLabel();
		SuccessCountLabel.setBackground(cyan);
		SuccessCountLabel.setForeground(summaryBlack);

		JPanel panelTop = new JPanel(new VerticalLayout());
		// Summary labels: the title, the number of lines and the number of successful matches.
		panelTop.add("bottom.bind", SuccessCountLabel);
		panelTop.add("bottom.bind", NoOfLineLabel);
		panelTop.add("bottom.bind", SummaryTitleLabel);

		JPanel columnPanelTop = new JPanel(new HorizontalLayout());
		columnPanelTop.add("left.bind", panelTop);
		columnPanelTop.add("right.bind", contentPanel);

		parentPanel.add("top", revRulePanel);
		parentPanel.add("top", varRulePanel);
		parentPanel.add("top.nobind", new JSeparator());
		parentPanel.add("unbound.bind.center", misMatchReportPanel);
		parentPanel.add("bottom.bind", buttonPanel);
		parentPanel.add("bottom.bind", columnPanelTop);
		// Preferred size of the whole dialog content, 900 by 700.
		Dimension preferredSize = new Dimension(900, 700);

		parentPanel.setPreferredSize(preferredSize);
		getContentPane().add("unbound.bind", parentPanel);
		repaint();
		// No audit has run during construction, because only auditAction sets auditData, so the
		// summary starts at zero.
		if (auditData != null) {
			numOfAuditedLines = AuditData.numberOfRootLines;
			NoOfLineLabel.setText(reg.getString("number_of_lines.NAME", "Number of Lines") + " " + auditData.length);
		} else {
			numOfAuditedLines = 0;
			CountOfSuccess = 0;
			NoOfLineLabel.setText(reg.getString("number_of_lines.NAME", "Number of Lines") + ": " + numOfAuditedLines);
			SuccessCountLabel.setText(reg.getString("number_of_success.NAME", "Number of Successful matches") + ": " + CountOfSuccess);
		}
		parentPanel.repaint();
		parentPanel.revalidate();
		getContentPane().repaint();
		// Closing the window clicks Cancel, so both paths run the same cleanup.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButton.doClick();
			}
		});
		if (app.getDesktop() != null) {
			app.getDesktop().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} else {
			AIFUtility.getActiveDesktop().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Clears the loading message set at the start.
		session.setReadyStatus();
	}

	/**
	 * Toggles the Overall Score column. It is looked up by header text and removed if shown;
	 * otherwise a new view column bound to model index 10 is appended at the right end. The
	 * deprecated sizeColumnsToFit(int) call then spreads the widths.
	 */
	@SuppressWarnings("deprecation")
	private void showHideOverAllScore() {

		TableColumnModel tcModel = misMatchTable.getColumnModel();
		int index = -1;
		int count = tcModel.getColumnCount();
		for (int cnt = 0; cnt < count; cnt++) {
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[10])) {
				index = cnt;
				break;
			}
		}

		if (index != -1) {
			tcModel.removeColumn(tcModel.getColumn(index));
		} else {
			TableColumn column = new TableColumn(10);
			column.setHeaderValue(new String(columnNames[10]));
			tcModel.addColumn(column);
		}

		misMatchTable.sizeColumnsToFit(-1);

	}

	/**
	 * Same toggle as the score column, for the Overall Directive column at model index 11; both
	 * lookups go by header text, so the two headers must differ.
	 */
	@SuppressWarnings("deprecation")
	private void showHideOverAllDirective() {

		TableColumnModel tcModel = misMatchTable.getColumnModel();
		int index = -1;
		int count = tcModel.getColumnCount();
		for (int cnt = 0; cnt < count; cnt++) {
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[11])) {
				index = cnt;
				break;
			}
		}

		if (index != -1) {
			tcModel.removeColumn(tcModel.getColumn(index));
		} else {
			TableColumn column = new TableColumn(11);
			column.setHeaderValue(new String(columnNames[11]));
			tcModel.addColumn(column);
		}
		misMatchTable.sizeColumnsToFit(-1);

	}

	/*
	 * Reads the OverAllScore_OverAllDirective LOV and maps its colour tokens
	 * to match types.
	 */
	private void populateTheOverAllScoreandDirectorValues() {

		try {
			Object listOfValuesTokens = null;
			TCComponent[] listOfValuesComp = null;
			TCComponentListOfValues listOfValues = null;
			TCClassService classService = session.getClassService();
			// Looks up the list of values by its lov_name; the first result is used.
			listOfValuesComp = classService.findByClass("ListOfValues", "lov_name", "OverAllScore_OverAllDirective");
			// A null result shows a message and returns, which leaves OverAllScoreDirector null,
			// so every overall cell reads NA.
			if (listOfValuesComp == null) {
				String listOfValuesTitle = new String(reg.getString("lovNotDefined.TITLE", "LOV not defined"));
				String listOfValuesMsg = new String(reg.getString("lovNotDefined.MESSAGE", "OverAllScore_OverAllDirective not defined"));
				String dispMsg = new String(reg.getString("OAS_OADUndefined",
						"OverAllScore_OverAllDirective LOV is not defined. Contact your System Administrator."));
				MessageBox mb = new MessageBox(listOfValuesMsg, dispMsg, listOfValuesTitle, 1, true);
				mb.setVisible(true);
				return;
			}
			listOfValues = (TCComponentListOfValues) listOfValuesComp[0];
			ListOfValuesInfo listOfValuesInfo = listOfValues.getListOfValues();

			if (listOfValuesInfo != null) {
				listOfValuesTokens = listOfValuesInfo.getListOfValues();

				/*
				 * Each LOV value holds 5 '~'-separated columns
				 */
				OverAllScoreDirector = new Object[((Object[]) listOfValuesTokens).length][5];

				for (int j = 0; j < ((Object[]) listOfValuesTokens).length; j++) {
					OverAllScoreDirector[j] = new Object[5];
					String tempStr = ((Object[]) listOfValuesTokens)[j].toString();
					StringTokenizer st = new StringTokenizer(tempStr, "~");
					int start = 0;

					// Each token is mapped on its own: GREEN to PASS, YELLOW to PARTIALLYPASS, RED
					// to FAIL, and anything else to PASS. A value GREEN~RED~GREEN~YELLOW~RED
					// becomes PASS, FAIL, PASS, PARTIALLYPASS, FAIL.
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						String mapedRule = "";

						if (token.equalsIgnoreCase("GREEN")) {
							mapedRule = "PASS";
						} else if (token.equalsIgnoreCase("YELLOW")) {
							mapedRule = "PARTIALLYPASS";
						} else if (token.equalsIgnoreCase("RED")) {
							mapedRule = "FAIL";
						} else {
							mapedRule = "PASS";
						}

						OverAllScoreDirector[j][start] = mapedRule;
						start++;
					}
				}

			}
		} catch (Exception e) {
			// Any failure, including a malformed value, posts the LOV error; rows parsed up to
			// that point stay in place.
			String listOfValuesTitle = new String(reg.getString("lovNotDefined.TITLE", "LOV not defined"));
			String listOfValuesMsg = new String(reg.getString("lovNotDefined.MESSAGE", "OverAllScore_OverAllDirective not defined"));
			MessageBox.post(listOfValuesMsg, listOfValuesTitle, MessageBox.ERROR);

		}

	}

	/*
	 * Loads the saved variant rules attached to the item revision of the top
	 * line (Structure Manager) or to an item revision referencing it
	 * (Architecture Modeler).
	 */
	private void loadSavedRules() {

		// Finds the item revision whose children hold the saved variant rules, then copies out the
		// VariantRule children. Errors are logged and leave savedVarRuleComponents unchanged.
		try {
			TCComponentItemRevision tcir = null;
			if (app instanceof AbstractPSEApplication) {
				tcir = ((AbstractPSEApplication) app).getBOMWindow().getTopBOMLine().getItemRevision();
			} else if (app instanceof IArchitectureModelerApplication) {
				// In Architecture Modeler the revision is taken from whereReferenced on the top
				// line's revision, and the last referencer of class ItemRevision wins.
				AIFComponentContext tc1[] = ((AbstractBOMPanelApplication) app).getBOMPanel().getBOMWindow().getTopBOMLine().getItemRevision()
						.whereReferenced(true);

				if (tc1 != null) {
					for (AIFComponentContext tc : tc1) {
						TCComponent comp = (TCComponent) tc.getComponent();
						if (comp.getClassType().equals("ItemRevision")) {
							tcir = (TCComponentItemRevision) comp;
						}
					}
				}
			}

			if (tcir != null) {
				AIFComponentContext[] allRules = tcir.getChildren();
				// Sized to all children and filled from index 0 with VariantRule children only,
				// matched ignoring case, so the later slots stay null.
				savedVarRuleComponents = new TCComponent[allRules.length];
				int index = 0;
				for (AIFComponentContext context : allRules) {
					TCComponent temp = (TCComponent) context.getComponent();
					if (temp != null) {
						if (temp.getClassType().equalsIgnoreCase("VariantRule")) {
							savedVarRuleComponents[index] = new TCComponent();
							savedVarRuleComponents[index] = temp;
							index++;
						}
					}
				}
			}

		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}

	}

	/**
	 * Refills the property tab for the selected tree node. The root lists every type-0 audit row.
	 * Level 1 lists that row's matched usage lines in Structure Manager and only the line itself
	 * in Architecture Modeler. Level 2 lists the usage line once, from the first audit row that
	 * holds it.
	 */
	protected void updatePropertyTable() {
		if (app instanceof AbstractPSEApplication) {
			try {
				((TCTableModel) propertyTable.getModel()).sortByColumns(null);
				// With no selected node the next line throws, and the exception is only logged.
				AIFTreeNode targetNode = tree.getSelectedNode();
				TCComponentBOMLine target = (TCComponentBOMLine) targetNode.getComponent();
				propertyTable.removeAllRows();

				if (targetNode.getLevel() == 0) {
					for (AuditData data : auditData) {

						if (data.getAuditLineType() == 0) {
							TCComponentBOMLine tcbl1 = (TCComponentBOMLine) data.getBomLine();
							propertyTable.addRow(tcbl1);
						}
					}

					propertyTable.revalidate();
					propertyTable.repaint();
					propertyTable.updateUI();
					return;
				}
				if (targetNode.getLevel() == 1) {
					for (AuditData data : auditData) {
						if (target.equals(data.getBomLine())) {
							TCComponentBOMLine tcbl1 = null;
							AuditData tempData = data;
							if (tempData.getMatchedUsgLines() != null && (tempData.getMatchedUsgLines()).length > 0) {
								TCComponentBOMLine[] usages = new TCComponentBOMLine[tempData.getMatchedUsgLines().length];
								for (int cnt = 0; cnt < tempData.getMatchedUsgLines().length; cnt++) {
									usages[cnt] = (TCComponentBOMLine) tempData.getMatchedUsgLines()[cnt];
									propertyTable.addRow(usages[cnt]);
								}

							}
							break;

						}

					}
					propertyTable.revalidate();
					propertyTable.repaint();
					propertyTable.updateUI();
					return;
				}
				if (targetNode.getLevel() == 2) {
					boolean foundMatch = false;
					for (int i = 0; i < auditData.length && !foundMatch; i++) {
						AuditData tempData = auditData[i];
						TCComponent[] arrayOfMatchedUsgLines = tempData.getMatchedUsgLines();

						// Reads as many entries as getNumberOfusages reports, skipping null slots.
						for (int j = 0; j < tempData.getNumberOfusages(); j++) {
							if (arrayOfMatchedUsgLines[j] != null && target.equals(arrayOfMatchedUsgLines[j])) {
								propertyTable.addRow(arrayOfMatchedUsgLines[j]);
								foundMatch = true;
								break;
							}
						}
					}

				}

			}

			catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}

			return;
		} else if (app instanceof IArchitectureModelerApplication) {
			try {
				((TCTableModel) propertyTable.getModel()).sortByColumns(null);
				AIFTreeNode targetNode = tree.getSelectedNode();
				TCComponentBOMLine target = (TCComponentBOMLine) targetNode.getComponent();
				propertyTable.removeAllRows();

				if (targetNode.getLevel() == 0) {
					for (AuditData data : auditData) {

						if (data.getAuditLineType() == 0) {
							TCComponentBOMLine tcbl1 = (TCComponentBOMLine) data.getBomLine();
							// Null root lines are skipped in this branch.
							if (tcbl1 != null) {
								propertyTable.addRow(tcbl1);
							}
						}
					}

					propertyTable.revalidate();
					propertyTable.repaint();
					propertyTable.updateUI();
					return;
				}
				if (targetNode.getLevel() == 1) {

					for (AuditData data : auditData) {
						TCComponentBOMLine imlLine = (TCComponentBOMLine) data.getBomLine();
						// Only the audited line itself is listed, and the method returns at the
						// first equal row.
						if (imlLine.equals(target)) {
							propertyTable.addRow(imlLine);
							return;
						}

					}
					return;
				}
				if (targetNode.getLevel() == 2) {
					boolean foundMatch = false;
					for (int i = 0; i < auditData.length && !foundMatch; i++) {
						AuditData tempData = auditData[i];
						TCComponent[] arrayOfMatchedUsgLines = tempData.getMatchedUsgLines();

						for (int j = 0; j < tempData.getNumberOfusages(); j++) {
							if (target.equals(arrayOfMatchedUsgLines[j])) {
								propertyTable.addRow(arrayOfMatchedUsgLines[j]);
								foundMatch = true;
								break;
							}
						}
					}

				}

			}

			catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}

			return;

		}

	}

	/**
	 * Creates a tree whose children are computed on demand from data. The root lists type-0 audit
	 * lines, each of those lists its matched usage lines, and usage lines have no children; a null
	 * return means no children.
	 */
	private TCTree buildTree(final AuditData[] data) {
		tree = new TCTree(reg.getString("Audit Lines", "Audit Lines"), session, true, false) {
			public Object[] getChildren(AIFTreeNode parent) {
				try {
					// Missing data or a null parent gives no children, and any exception also ends
					// in null.
					if (app == null || data == null || data.length < 1 || parent == null) {
						return null;
					}
					if (app instanceof AbstractPSEApplication) {
						// Sized by the static root line count, so if fewer type-0 rows exist the
						// trailing slots stay null. One type-0 row without a line leaves the whole
						// root empty.
						TCComponentBOMLine[] itemChildren = new TCComponentBOMLine[AuditData.numberOfRootLines];
						if (parent.getLevel() == 0) {
							int counter = 0;
							for (int i = 0; i < data.length; i++) {
								if (data[i].getAuditLineType() == 0) {

									if ((TCComponentBOMLine) data[i].getBomLine() == null)
										return null;
									itemChildren[counter] = (TCComponentBOMLine) data[i].getBomLine();
									counter++;
								}
							}

							return itemChildren;
						} else if (parent.getLevel() == 1) {
							TCComponentBOMLine tcbl = (TCComponentBOMLine) parent.getComponent();
							for (int i = 0; i < data.length; i++) {
								if (data[i].getBomLine() == null)
									return null;

								// Returns getNumberOfusages slots holding the matched usage lines
								// of the row for this line, with null entries left null. A null
								// line in any earlier row stops the search with no children.
								if (data[i].getBomLine().equals(tcbl)) {
									int arrSize = data[i].getNumberOfusages();
									TCComponentBOMLine[] children = new TCComponentBOMLine[arrSize];
									for (int j = 0; j < arrSize; j++) {
										if ((TCComponentBOMLine) data[i].getMatchedUsgLines()[j] != null) {
											children[j] = (TCComponentBOMLine) data[i].getMatchedUsgLines()[j];
										}
									}
									return children;
								}

							}
							return null;
						}
						return null;
					} else if (app instanceof IArchitectureModelerApplication) {
						TCComponentBOMLine[] itemChildren = new TCComponentBOMLine[AuditData.numberOfRootLines];
						if (parent.getLevel() == 0) {
							int counter = 0;
							String[] array = new String[AuditData.numberOfRootLines];
							for (int i = 0; i < data.length; i++) {
								if (data[i].getAuditLineType() == 0) {
									if (data[i].getBomLine() == null)
										return null;
									itemChildren[counter] = (TCComponentBOMLine) data[i].getBomLine();

									try {
										String partNo = itemChildren[counter].getTCProperty("Usage_PartNumber").getStringValue();
										String upcfna = itemChildren[counter].getTCProperty("Usage_ArchitectureId").getStringValue();
										String modelYear = itemChildren[counter].getTCProperty("Usage_ModelYear").getStringValue();
										String tempUPCFNA = partNo + "-" + upcfna + "-" + modelYear;
										array[counter] = tempUPCFNA;
									} catch (Exception e) {
										e.printStackTrace();
									}

									counter++;
								}
							}

							return itemChildren;
						} else if (parent.getLevel() == 1) {
							TCComponent tcbl1 = null;
							for (int i = 0; i < data.length; i++) {
								tcbl1 = null;
								AuditData tempData = null;
								tcbl1 = (TCComponentBOMLine) data[i].getBomLine();
								TCComponentBOMLine tcbl = (TCComponentBOMLine) parent.getComponent();

								if (data[i].getBomLine() == null || tcbl == null)
									return null;

								if (tcbl1.equals(tcbl)) {
									try {
										tempData = data[i];
										// The children array has getNumberOfusages slots, copied
										// in order from getMatchedUsgLines.
										int arrSize = tempData.getNumberOfusages();
										TCComponent[] arrOFusgLines = new TCComponent[1];

										TCComponentBOMLine[] children = new TCComponentBOMLine[arrSize];

										arrOFusgLines = tempData.getMatchedUsgLines();

										for (int j = 0; j < arrSize; j++) {
											children[j] = (TCComponentBOMLine) arrOFusgLines[j];
										}
										return children;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
							return null;
						}
						return null;
					}
					return null;
				} catch (Exception e) {
					return null;
				}

			}
		};

		// Each selection rebuilds the match table first and the property table second; both read
		// auditData.
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent arg0) {
				Cursor cursorWait = new Cursor(Cursor.WAIT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorWait);
				updateMisMatchTable();
				updatePropertyTable();
				Cursor cursorDef = new Cursor(Cursor.DEFAULT_CURSOR);
				MismatchReportDialog.this.setCursor(cursorDef);
			}

		});

		return tree;

	}

	/**
	 * Triggered When Tree Node Clicked or Expanded updates the Report Table
	 * based on Child Selected..
	 */
	public void updateMisMatchTable() {

		// Without a tree, a selection or audit data, an empty row is added instead.
		AIFTreeNode treeNode = tree == null ? null : tree.getSelectedNode();
		if (treeNode != null && auditData != null) {

			// Every row gets one cell per heading, twelve in all.
			int misMatchDataIndex = columnNames.length;

			if (app instanceof AbstractPSEApplication) {
				// Level 2, a matched usage line: one row from the audit entry whose parent is the
				// node's parent and whose line is the node.
				if (treeNode.getLevel() == 2) {
					replaceInWizardButton.setEnabled(true);
					misMatchTable.removeAll();
					TCComponent selectedChildLine = (TCComponent) tree.getSelectedComponent();
					TCComponent selectedParentChildLine = (TCComponent) ((AIFTreeNode) treeNode.getParent()).getComponent();

					int misMatchDataRowIndex = 0;

					// If no entry matches, the single row keeps null cells.
					misMatchData = new Object[1][misMatchDataIndex];
					for (int cnt = 0; cnt < auditData.length; cnt++) {

						if (auditData[cnt].getBomLine() == null || (auditData[cnt].getParentBomLine()) == null)
							continue;

						if ((auditData[cnt].getParentBomLine()).equals(selectedParentChildLine)
								&& auditData[cnt].getBomLine().equals(selectedChildLine)) {
							TCComponentBOMLine bomLine = null;
							String strPartNum = "";
							String strModelYr = "";
							String strUPCFNA = "";
							try {
								bomLine = (TCComponentBOMLine) selectedChildLine;
								if (bomLine != null) {
									// Part number, UPCFNA and model year come from the line's
									// Usage_ properties; on error the cells stay empty strings.
									TCProperty property = bomLine.getTCProperty("Usage_PartNumber");
									strPartNum = property.getStringValue();
									property = bomLine.getTCProperty("Usage_ArchitectureId");
									strUPCFNA = property.getStringValue();
									property = bomLine.getTCProperty("Usage_ModelYear");
									strModelYr = property.getStringValue();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							misMatchData[misMatchDataRowIndex][0] = selectedChildLine;
							misMatchData[misMatchDataRowIndex][1] = strPartNum;
							misMatchData[misMatchDataRowIndex][2] = strModelYr;
							misMatchData[misMatchDataRowIndex][3] = strUPCFNA;
							misMatchData[misMatchDataRowIndex][4] = (auditData[cnt]).getNVEMatchType();
							misMatchData[misMatchDataRowIndex][5] = (auditData[cnt]).getNVEMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][6] = (auditData[cnt]).getPrtNumMatchType();
							misMatchData[misMatchDataRowIndex][7] = (auditData[cnt]).getPrtNumMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][8] = (auditData[cnt]).getQtyMatchType();
							misMatchData[misMatchDataRowIndex][9] = (auditData[cnt]).getQtyMisMatchTypeDesc();

							// Writes cells 10 and 11 of this row from the LOV rows, defaulting to
							// NA.
							getOverAllScoreAndOverAllDirector(misMatchData[misMatchDataRowIndex][4].toString(),
									misMatchData[misMatchDataRowIndex][6].toString(), misMatchData[misMatchDataRowIndex][8].toString(),
									misMatchDataRowIndex);

							break;
						}
					}

					// In Structure Manager these three columns are visible for levels 1 and 2.
					showColumnsPartNumberModelYearUPCFNA();
					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();

					return;
				} else if (treeNode.getLevel() == 1) {
					// Level 1, an audited line: one row per matched usage line, in usage order.
					// For usage k, the entries are searched for one whose line is usage k and
					// whose parent is the selected line, and row k is filled from it.
					replaceInWizardButton.setEnabled(true);
					misMatchTable.removeAll();
					TCComponent selectedChildLine = (TCComponent) tree.getSelectedComponent();

					misMatchData = new Object[1][misMatchDataIndex];
					// A blank row is shown when the selected line has no audit entry; an entry
					// with zero usages gives an empty table.
					Object[] emptyObj = new Object[] { "", "", "", "", "", "", "", "", "", "", "", "" };
					misMatchData[0][0] = emptyObj[0];
					misMatchData[0][1] = emptyObj[1];
					misMatchData[0][2] = emptyObj[2];
					misMatchData[0][3] = emptyObj[3];
					misMatchData[0][4] = emptyObj[4];
					misMatchData[0][5] = emptyObj[5];
					misMatchData[0][6] = emptyObj[6];
					misMatchData[0][7] = emptyObj[7];
					misMatchData[0][8] = emptyObj[8];
					misMatchData[0][9] = emptyObj[9];
					misMatchData[0][10] = emptyObj[10];
					misMatchData[0][11] = emptyObj[11];
					for (int cnt = 0; cnt < auditData.length; cnt++) {

						if (auditData[cnt].getBomLine() != null && (auditData[cnt].getBomLine()).equals(selectedChildLine)) {
							// Rows whose usage has no matching child entry keep null cells.
							misMatchData = new Object[auditData[cnt].getNumberOfusages()][misMatchDataIndex];
							TCComponent[] arrOFusgLines = auditData[cnt].getMatchedUsgLines();

							for (int cnt3 = 0; cnt3 < auditData.length; cnt3++) {
								for (int cnt2 = 0; cnt2 < auditData[cnt].getNumberOfusages(); cnt2++) {

									if (((auditData[cnt3].getBomLine()).equals(arrOFusgLines[cnt2]))
											&& (auditData[cnt3].getParentBomLine()) != null
											&& (auditData[cnt3].getParentBomLine()).equals(selectedChildLine)) {
										TCComponentBOMLine bomLine = null;
										String strPartNum = "";
										String strModelYr = "";
										String strUPCFNA = "";
										try {
											bomLine = (TCComponentBOMLine) arrOFusgLines[cnt2];
											if (bomLine != null) {
												TCProperty property = bomLine.getTCProperty("Usage_PartNumber");
												strPartNum = property.getStringValue();
												property = bomLine.getTCProperty("Usage_ArchitectureId");
												strUPCFNA = property.getStringValue();
												property = bomLine.getTCProperty("Usage_ModelYear");
												strModelYr = property.getStringValue();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										misMatchData[cnt2][0] = arrOFusgLines[cnt2];
										misMatchData[cnt2][1] = strPartNum;
										misMatchData[cnt2][2] = strModelYr;
										misMatchData[cnt2][3] = strUPCFNA;
										misMatchData[cnt2][4] = (auditData[cnt3]).getNVEMatchType();
										misMatchData[cnt2][5] = (auditData[cnt3]).getNVEMisMatchTypeDesc();
										misMatchData[cnt2][6] = (auditData[cnt3]).getPrtNumMatchType();
										misMatchData[cnt2][7] = (auditData[cnt3]).getPrtNumMisMatchTypeDesc();
										misMatchData[cnt2][8] = (auditData[cnt3]).getQtyMatchType();
										misMatchData[cnt2][9] = (auditData[cnt3]).getQtyMisMatchTypeDesc();

										getOverAllScoreAndOverAllDirector(misMatchData[cnt2][4].toString(), misMatchData[cnt2][6].toString(),
												misMatchData[cnt2][8].toString(), cnt2);

									}
								}

							}
							break;
						}

					}
					showColumnsPartNumberModelYearUPCFNA();
					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();

					return;
				} else if (treeNode.getLevel() == 0) {
					// The replace button is enabled for levels 1 and 2 and disabled at the root.
					replaceInWizardButton.setEnabled(false);
					misMatchTable.removeAll();
					int misMatchDataRowIndex = 0;
					// Root: one row per type-0 entry, sized by the static root line count; cells 1
					// to 3 are blank and those columns are hidden.
					misMatchData = new Object[AuditData.numberOfRootLines][misMatchDataIndex];
					for (int cnt = 0; cnt < auditData.length; cnt++) {

						if (auditData[cnt].getAuditLineType() == 0) {
							misMatchData[misMatchDataRowIndex][0] = (auditData[cnt]).getBomLine();
							misMatchData[misMatchDataRowIndex][1] = "";
							misMatchData[misMatchDataRowIndex][2] = "";
							misMatchData[misMatchDataRowIndex][3] = "";
							misMatchData[misMatchDataRowIndex][4] = (auditData[cnt]).getNVEMatchType();
							misMatchData[misMatchDataRowIndex][5] = (auditData[cnt]).getNVEMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][6] = (auditData[cnt]).getPrtNumMatchType();
							misMatchData[misMatchDataRowIndex][7] = (auditData[cnt]).getPrtNumMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][8] = (auditData[cnt]).getQtyMatchType();
							misMatchData[misMatchDataRowIndex][9] = (auditData[cnt]).getQtyMisMatchTypeDesc();

							getOverAllScoreAndOverAllDirector(misMatchData[misMatchDataRowIndex][4].toString(),
									misMatchData[misMatchDataRowIndex][6].toString(), misMatchData[misMatchDataRowIndex][8].toString(),
									misMatchDataRowIndex);

							misMatchDataRowIndex++;

						}

					}
					hideColumnsPartNumberModelYearUPCFNA();
					return;
				}
				// Any deeper level: a blank row replaces the data when the table has rows, and the
				// replace button is disabled either way.
				if (misMatchTable.getRowCount() > 0) {

					misMatchData = new Object[1][misMatchDataIndex];
					Object[] emptyObj = new Object[] { "", "", "", "", "", "", "", "", "", "", "", "" };
					misMatchData[0][0] = emptyObj[0];
					misMatchData[0][1] = emptyObj[1];
					misMatchData[0][2] = emptyObj[2];
					misMatchData[0][3] = emptyObj[3];
					misMatchData[0][4] = emptyObj[4];
					misMatchData[0][5] = emptyObj[5];
					misMatchData[0][6] = emptyObj[6];
					misMatchData[0][7] = emptyObj[7];
					misMatchData[0][8] = emptyObj[8];
					misMatchData[0][9] = emptyObj[9];
					misMatchData[0][10] = emptyObj[10];
					misMatchData[0][11] = emptyObj[11];
				}

				else {

					replaceInWizardButton.setEnabled(false);
					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();
					return;
				}

				replaceInWizardButton.setEnabled(false);
				misMatchTable.revalidate();
				misMatchTable.repaint();
				misMatchTable.updateUI();
			}

			else if (app instanceof IArchitectureModelerApplication) {

				// add audit table data for the selected line item rev or
				// architecture

				String strUPCFNA = new String();
				if (treeNode.getLevel() == 2) { // architecture selected

					replaceInWizardButton.setEnabled(true);
					misMatchTable.removeAll();
					TCComponent selectedChildLine = (TCComponent) tree.getSelectedComponent();
					TCComponent selectedParentChildLine = (TCComponent) ((AIFTreeNode) treeNode.getParent()).getComponent();

					int misMatchDataRowIndex = 0;

					// These levels follow the Structure Manager ones, but rows are prefilled with
					// blanks so no cell is null, and the part number, model year and UPCFNA
					// columns are neither shown nor hidden here.
					misMatchData = new Object[1][misMatchDataIndex];
					// Initialise all fields so that no cell is null
					Object[] emptyObj = new Object[] { "", "", "", "", "", "", "", "", "", "", "", "" };
					misMatchData[0][0] = emptyObj[0];
					misMatchData[0][1] = emptyObj[1];
					misMatchData[0][2] = emptyObj[2];
					misMatchData[0][3] = emptyObj[3];
					misMatchData[0][4] = emptyObj[4];
					misMatchData[0][5] = emptyObj[5];
					misMatchData[0][6] = emptyObj[6];
					misMatchData[0][7] = emptyObj[7];
					misMatchData[0][8] = emptyObj[8];
					misMatchData[0][9] = emptyObj[9];
					misMatchData[0][10] = emptyObj[10];
					misMatchData[0][11] = emptyObj[11];
					for (int cnt = 0; cnt < auditData.length; cnt++) {

						if (auditData[cnt].getBomLine() == null || (auditData[cnt].getParentBomLine()) == null)
							continue;

						if ((auditData[cnt].getParentBomLine()).equals(selectedParentChildLine)
								&& auditData[cnt].getBomLine().equals(selectedChildLine)) {
							TCComponentBOMLine bomLine = null;
							String strPartNum = "";
							String strModelYr = "";
							String strUPCFNAValue = "";
							try {
								bomLine = (TCComponentBOMLine) selectedChildLine;
								if (bomLine != null) {
									TCProperty property = bomLine.getTCProperty("Usage_PartNumber");
									strPartNum = property.getStringValue();
									property = bomLine.getTCProperty("Usage_ArchitectureId");
									strUPCFNAValue = property.getStringValue();
									property = bomLine.getTCProperty("Usage_ModelYear");
									strModelYr = property.getStringValue();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// strUPCFNA joins the three properties with underscores; only the root
							// level places it in a cell.
							strUPCFNA = strPartNum + "_" + strUPCFNAValue + "_" + strModelYr;
							misMatchData[misMatchDataRowIndex][0] = selectedChildLine;
							misMatchData[misMatchDataRowIndex][1] = strPartNum;
							misMatchData[misMatchDataRowIndex][2] = strModelYr;
							misMatchData[misMatchDataRowIndex][3] = strUPCFNAValue;
							misMatchData[misMatchDataRowIndex][4] = (auditData[cnt]).getNVEMatchType();
							misMatchData[misMatchDataRowIndex][5] = (auditData[cnt]).getNVEMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][6] = (auditData[cnt]).getPrtNumMatchType();
							misMatchData[misMatchDataRowIndex][7] = (auditData[cnt]).getPrtNumMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][8] = (auditData[cnt]).getQtyMatchType();
							misMatchData[misMatchDataRowIndex][9] = (auditData[cnt]).getQtyMisMatchTypeDesc();
							getOverAllScoreAndOverAllDirector(misMatchData[misMatchDataRowIndex][4].toString(),
									misMatchData[misMatchDataRowIndex][6].toString(), misMatchData[misMatchDataRowIndex][8].toString(),
									misMatchDataRowIndex);
							break;
						}
					}

					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();

					return;
				} else if (treeNode.getLevel() == 1) { // IML or item rev selected

					replaceInWizardButton.setEnabled(true);
					misMatchTable.removeAll();
					TCComponent selectedChildLine = (TCComponent) tree.getSelectedComponent();

					misMatchData = new Object[1][misMatchDataIndex];
					// Initialise all fields so that no cell is null
					Object[] emptyObj = new Object[] { "", "", "", "", "", "", "", "", "", "", "", "" };
					misMatchData[0][0] = emptyObj[0];
					misMatchData[0][1] = emptyObj[1];
					misMatchData[0][2] = emptyObj[2];
					misMatchData[0][3] = emptyObj[3];
					misMatchData[0][4] = emptyObj[4];
					misMatchData[0][5] = emptyObj[5];
					misMatchData[0][6] = emptyObj[6];
					misMatchData[0][7] = emptyObj[7];
					misMatchData[0][8] = emptyObj[8];
					misMatchData[0][9] = emptyObj[9];
					misMatchData[0][10] = emptyObj[10];
					misMatchData[0][11] = emptyObj[11];
					for (int cnt = 0; cnt < auditData.length; cnt++) {

						if (auditData[cnt].getBomLine() != null && (auditData[cnt].getBomLine()).equals(selectedChildLine)) {
							misMatchData = new Object[auditData[cnt].getNumberOfusages()][misMatchDataIndex];
							TCComponent[] arrOFusgLines = auditData[cnt].getMatchedUsgLines();

							for (int cnt3 = 0; cnt3 < auditData.length; cnt3++) {
								for (int cnt2 = 0; cnt2 < auditData[cnt].getNumberOfusages(); cnt2++) {

									if (((auditData[cnt3].getBomLine()).equals(arrOFusgLines[cnt2]))
											&& (auditData[cnt3].getParentBomLine()) != null
											&& (auditData[cnt3].getParentBomLine()).equals(selectedChildLine)) {
										TCComponentBOMLine bomLine = null;
										String strPartNum = "";
										String strModelYr = "";
										String strUPCFNAValue = "";
										try {
											bomLine = (TCComponentBOMLine) arrOFusgLines[cnt2];
											if (bomLine != null) {
												TCProperty property = bomLine.getTCProperty("Usage_PartNumber");
												strPartNum = property.getStringValue();
												property = bomLine.getTCProperty("Usage_ArchitectureId");
												strUPCFNAValue = property.getStringValue();
												property = bomLine.getTCProperty("Usage_ModelYear");
												strModelYr = property.getStringValue();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										strUPCFNA = strPartNum + "_" + strUPCFNAValue + "_" + strModelYr;
										misMatchData[cnt2][0] = arrOFusgLines[cnt2];
										misMatchData[cnt2][1] = strPartNum;
										misMatchData[cnt2][2] = strModelYr;
										misMatchData[cnt2][3] = strUPCFNAValue;
										misMatchData[cnt2][4] = (auditData[cnt3]).getNVEMatchType();
										misMatchData[cnt2][5] = (auditData[cnt3]).getNVEMisMatchTypeDesc();
										misMatchData[cnt2][6] = (auditData[cnt3]).getPrtNumMatchType();
										misMatchData[cnt2][7] = (auditData[cnt3]).getPrtNumMisMatchTypeDesc();
										misMatchData[cnt2][8] = (auditData[cnt3]).getQtyMatchType();
										misMatchData[cnt2][9] = (auditData[cnt3]).getQtyMisMatchTypeDesc();
										getOverAllScoreAndOverAllDirector(misMatchData[cnt2][4].toString(),
												misMatchData[cnt2][6].toString(), misMatchData[cnt2][8].toString(), cnt2);

									}
								}

							}
							break;
						}

					}
					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();

					return;
				} else if (treeNode.getLevel() == 0) { // root selected

					replaceInWizardButton.setEnabled(false);
					misMatchTable.removeAll();
					int misMatchDataRowIndex = 0;
					// Cell 0 holds the joined string, not the line: for P100, A1 and 2020 it reads
					// P100_A1_2020.
					misMatchData = new Object[AuditData.numberOfRootLines][misMatchDataIndex];
					for (int cnt = 0; cnt < auditData.length; cnt++) {

						if (auditData[cnt].getAuditLineType() == 0) {

							TCComponentBOMLine arcBOMLIne = (TCComponentBOMLine) auditData[cnt].getBomLine();
							String strPartNum = "";
							String strModelYr = "";
							String strUPCFNAValue = "";
							try {
								TCComponentBOMLine bomLine = arcBOMLIne;
								if (bomLine != null) {
									TCProperty property = bomLine.getTCProperty("Usage_PartNumber");
									strPartNum = property.getStringValue();
									property = bomLine.getTCProperty("Usage_ArchitectureId");
									strUPCFNAValue = property.getStringValue();
									property = bomLine.getTCProperty("Usage_ModelYear");
									strModelYr = property.getStringValue();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							strUPCFNA = strPartNum + "_" + strUPCFNAValue + "_" + strModelYr;
							misMatchData[misMatchDataRowIndex][0] = strUPCFNA;
							misMatchData[misMatchDataRowIndex][1] = "";
							misMatchData[misMatchDataRowIndex][2] = "";
							misMatchData[misMatchDataRowIndex][3] = "";
							misMatchData[misMatchDataRowIndex][4] = (auditData[cnt]).getNVEMatchType();
							misMatchData[misMatchDataRowIndex][5] = (auditData[cnt]).getNVEMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][6] = (auditData[cnt]).getPrtNumMatchType();
							misMatchData[misMatchDataRowIndex][7] = (auditData[cnt]).getPrtNumMisMatchTypeDesc();
							misMatchData[misMatchDataRowIndex][8] = (auditData[cnt]).getQtyMatchType();
							misMatchData[misMatchDataRowIndex][9] = (auditData[cnt]).getQtyMisMatchTypeDesc();

							getOverAllScoreAndOverAllDirector(misMatchData[misMatchDataRowIndex][4].toString(),
									misMatchData[misMatchDataRowIndex][6].toString(), misMatchData[misMatchDataRowIndex][8].toString(),
									misMatchDataRowIndex);

							misMatchDataRowIndex++;

						}

					}

					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();

					return;
				}
				// Any other level clears the table and leaves zero data rows.
				if (misMatchTable.getRowCount() > 0) {
					misMatchTable.removeAll();
					misMatchTable.revalidate();
					misMatchTable.repaint();
					misMatchTable.updateUI();
				}

				replaceInWizardButton.setEnabled(false);
				misMatchData = new Object[0][misMatchDataIndex];
			}
		} else {
			misMatchTable.addEmptyRow();
		}
	}

	/**
	 * Adds back any of the part number, model year and UPCFNA columns missing from the view, each
	 * appended at the right end with its model index. The scan stops once all three are found.
	 * With only Model Year present, Part Number and then UPCFNA are appended after it.
	 */
	public void showColumnsPartNumberModelYearUPCFNA() {
		TableColumnModel tcModel = misMatchTable.getColumnModel();
		int index = -1;
		int index1 = -1;
		int index2 = -1;
		int count = tcModel.getColumnCount();
		for (int cnt = 0; cnt < count; cnt++) {
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[1])) {
				index = cnt;
				if (index1 != -1 && index2 != -1) {
					break;
				}
			}
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[2])) {
				index1 = cnt;
				if (index != -1 && index2 != -1) {
					break;
				}
			}
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[3])) {
				index2 = cnt;
				if (index != -1 && index1 != -1) {
					break;
				}
			}
		}

		if (index == -1) {
			TableColumn column = new TableColumn(1);
			column.setHeaderValue(new String(columnNames[1]));
			tcModel.addColumn(column);
		}
		if (index1 == -1) {
			TableColumn column = new TableColumn(2);
			column.setHeaderValue(new String(columnNames[2]));
			tcModel.addColumn(column);
		}
		if (index2 == -1) {
			TableColumn column = new TableColumn(3);
			column.setHeaderValue(new String(columnNames[3]));
			tcModel.addColumn(column);
		}

	}

	/**
	 * Columns are collected first and removed after the scan, so removals cannot shift the indexes
	 * being scanned; absent columns are skipped.
	 */
	public void hideColumnsPartNumberModelYearUPCFNA() {
		TableColumnModel tcModel = misMatchTable.getColumnModel();

		TableColumn col1 = null;
		TableColumn col2 = null;
		TableColumn col3 = null;

		int count = tcModel.getColumnCount();
		for (int cnt = 0; cnt < count; cnt++) {
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[1])) {
				col1 = tcModel.getColumn(cnt);
			}
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[2])) {
				col2 = tcModel.getColumn(cnt);
			}
			if (misMatchTable.getColumnName(cnt).equalsIgnoreCase(columnNames[3])) {
				col3 = tcModel.getColumn(cnt);
			}
		}

		if (col1 != null)
			tcModel.removeColumn(col1);
		if (col2 != null)
			tcModel.removeColumn(col2);
		if (col3 != null)
			tcModel.removeColumn(col3);
	}

	/*
	 * Gets Over All Score and Over All Director from the LOV for the given
	 * match types.
	 */

	public void getOverAllScoreAndOverAllDirector(String strNVEMatch, String strPartNumMatch, String strQtyMatch, int overAlldirectiveIndex) {

		// getting the index of the row
		int indexRow = overAlldirectiveIndex;
		// The row at this index must already exist in misMatchData. Both cells default to NA
		// before the lookup, so a missing LOV, no matching row or any exception leaves NA.
		misMatchData[indexRow][10] = "NA";
		misMatchData[indexRow][11] = "NA";

		try {
			if (OverAllScoreDirector == null || OverAllScoreDirector.length <= 0) {
				return;
			}
			// The first row whose first three cells equal the NVE, part number and quantity match
			// types, ignoring case, supplies cells 3 and 4. For PASS, FAIL, PASS, a row PASS,
			// FAIL, PASS, FAIL, PARTIALLYPASS gives score FAIL and directive PARTIALLYPASS.
			for (Object[] matchRow : OverAllScoreDirector) {
				String rowNVEValue = (String) matchRow[0];
				String rowPrtNumValue = (String) matchRow[1];
				String rowQtyValue = (String) matchRow[2];

				if (rowNVEValue.compareToIgnoreCase(strNVEMatch) != 0 || rowPrtNumValue.compareToIgnoreCase(strPartNumMatch) != 0
						|| rowQtyValue.compareToIgnoreCase(strQtyMatch) != 0)
					continue;
				misMatchData[indexRow][10] = matchRow[3];
				misMatchData[indexRow][11] = matchRow[4];

				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Action of the Audit button: runs the audit for the selected lines and
	 * rebuilds the audit line tree and the summary.
	 */

	public void auditAction() {

		// Report type passed to getAuditdata: 1 for Structure Manager, 2 for Architecture Modeler.
		int auditReportType = 0;

		// Old results are dropped before the new run: the tree reference, the static root count,
		// the table rows and the server-side report.
		tree = null;
		AuditData.numberOfRootLines = 0;
		misMatchTable.removeAllRows();
		clearAllAuditObjs();
		if (auditDataList != null)
			auditDataList.clear();

		// Reads the variant rule again, so a direct call without the button still follows the
		// combo.
		if (varRuleCombo.getSelectedItem() != null && varRuleCombo.getSelectedItem().toString().compareTo("") != 0)
			selectedVarRule = (TCComponent) varRuleCombo.getSelectedItem();
		else
			selectedVarRule = null;
		if (app instanceof AbstractPSEApplication) {
			auditReportType = 1;
			// Structure Manager audits the lines selected in the BOM panel.
			lines = ((AbstractPSEApplication) app).getBOMPanel().getSelectedBOMLinesx();
			// Without a chosen rule, the Architecture Breakdown preference names the rule, matched
			// by string form or object_name as in createDialog, and the combo is set to it.
			if (selectedRevRule == null) {
				try {
					TCPreferenceService prefService = session.getPreferenceService();
					String DefaultRevisionRule;
					// Default Architecture Breakdown revision rule from the
					// preferences
					DefaultRevisionRule = prefService.getString(0, DEFAULT_ARCH_REV_RULE);

					if (DefaultRevisionRule != null) {
						// Get the Extent of Available Revision Rules
						TCComponent revisionRuleExtent[] = session.getTypeService().getTypeComponent("RevisionRule").extent(true);
						TCComponentRevisionRule[] list = null;
						list = new TCComponentRevisionRule[revisionRuleExtent.length];
						if (list != null && list.length > 0) {
							for (int i = 0; i < list.length; i++) {
								String revRuleName = ((TCComponentRevisionRule) revisionRuleExtent[i]).getTCProperty("object_name").getPropertyValue()
										.toString();
								if (((TCComponentRevisionRule) revisionRuleExtent[i]).toString().equals(DefaultRevisionRule)
										|| revRuleName.equals(DefaultRevisionRule)) {
									// If Found Select that Rule and Break
									selectedRevRule = (TCComponentRevisionRule) revisionRuleExtent[i];
									break;
								}
							}
						}
					}
					revRuleCombo.setSelectedItem(selectedRevRule);
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
					MessageBox.post(e);
				}
			}
		} else if (app instanceof IArchitectureModelerApplication) {
			auditReportType = 2;
			// Architecture Modeler audits the target contexts, but only when the first one is a
			// BOM line whose item is an architecture; otherwise lines stays null and no audit
			// runs.
			lines = null;
			// add audit table data for the selected line item rev or
			// architecture
			if (revRuleCombo.getSelectedItem() != null)
				selectedRevRule = (TCComponentRevisionRule) revRuleCombo.getSelectedItem();
			AIFComponentContext[] selectedTargetCompContexts = app.getTargetContexts();
			// Collect all selected component contexts in UI

			if (selectedTargetCompContexts != null && selectedTargetCompContexts.length > 0) {
				try {
					// Only audit when the first target is a BOM line of an
					// architecture
					if (selectedTargetCompContexts[0].getComponent() instanceof TCComponentBOMLine
							&& ((TCComponentBOMLine) selectedTargetCompContexts[0].getComponent()).getItem() instanceof TCComponentArchitecture) {
						lines = new TCComponentBOMLine[selectedTargetCompContexts.length];
						for (int cnt = 0; cnt < selectedTargetCompContexts.length; cnt++) {
							lines[cnt] = (TCComponentBOMLine) selectedTargetCompContexts[cnt].getComponent();
						}

					}
				} catch (TCException e1) {
					MessageBox.post(e1);
				}
			}

		}
		try {
			reportType = (TCComponentAuditReportType) session.getTypeComponent("AuditReport");

			auditDataList = new ArrayList();

			// An audit needs at least one line and a revision rule; without them the cleared state
			// stays and the tree panel keeps its last content.
			if (lines != null && lines.length > 0 && selectedRevRule != null) {
				// The first element of the audit data is the audit report
				auditDataList = reportType.getAuditdata(lines.length, lines, selectedRevRule, (TCComponentVariantRule) selectedVarRule,
						auditReportType);

				auditData = null;
				// Element 0 of the returned list is the report, so there is one row fewer. A list
				// of five gives the report plus four AuditData at indexes 0 to 3, each shifted
				// down by one.
				auditData = new AuditData[auditDataList.size() - 1];
				numOfAuditedLines = AuditData.numberOfRootLines;
				auditReport = (TCComponentAuditReport) auditDataList.get(0);
				for (int cnt = 0; cnt < auditDataList.size(); cnt++) {
					if (!(auditDataList.get(cnt) instanceof TCComponentAuditReport)) {
						auditData[cnt - 1] = (AuditData) auditDataList.get(cnt);
					}
				}

				if (auditData != null) {
					CountOfSuccess = 0;
					// getCountofSuccess also writes the static count; the root line count is read
					// after getAuditdata has run.
					CountOfSuccess = getCountofSuccess();
					numOfAuditedLines = AuditData.numberOfRootLines;

					NoOfLineLabel.setText("Number of Lines : " + numOfAuditedLines);
					SuccessCountLabel.setText(reg.getString("number_of_success.NAME", "Number of Successful matches") + ": " + CountOfSuccess);
					// The tree is rebuilt from the new rows, given the level-aware renderer, and
					// wrapped in a scroll pane inside the cleared panel.
					treePanel.removeAll();
					tree = buildTree(auditData);
					MyTreeCellRenderer cellRenderer = new MyTreeCellRenderer();
					tree.setCellRenderer(cellRenderer);
					tree.setVisible(true);
					tree.refresh();
					treePanel.removeAll();
					treePanel.add("Center", new JScrollPane(tree));
					treePanel.repaint();
					treePanel.revalidate();
				} else {
					CountOfSuccess = 0;
					numOfAuditedLines = 0;
					NoOfLineLabel.setText("Number of Lines : " + numOfAuditedLines);
					SuccessCountLabel.setText(reg.getString("number_of_success.NAME", "Number of Successful matches") + ": " + CountOfSuccess);
				}

			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
	}

	/**
	 * Gets total number of successfull matches in tree .
	 */

	public int getCountofSuccess() {

		// Counts type-0 rows whose three match types are PASS; the NVE check is case-sensitive and
		// the other two ignore case. Rows PASS/pass/PASS and PASS/PASS/FAIL give a count of 1.
		CountOfSuccess = 0;
		if (auditData == null) {
			return 0;
		}
		for (AuditData data : auditData) {
			if (data.getAuditLineType() == 0) {
				if (((data.getNVEMatchType().toString()).equals("PASS"))
						&& ((data.getPrtNumMatchType().toString()).equalsIgnoreCase("PASS"))
						&& ((data.getQtyMatchType().toString()).equalsIgnoreCase("PASS"))) {
					CountOfSuccess++;
				}

			}

		}

		return CountOfSuccess;
	}

	/**
	 * Clears all Audit objct from report. invoke when audit needs to be fresher
	 * version
	 */

	public void clearAllAuditObjs() {

		// Does nothing until an audit has produced a report; then it clears the report and closes
		// its target window, logging any TCException.
		if (reportType != null) {
			try {
				if (auditReport == null) {
					return;
				}

				auditReport.clear();
				auditReport.closeTargetWindow();
			} catch (TCException e) {
				logger.error(e.getClass().getName(), e);
			}
		}

	}

	/*
	 * Implements the cell renderer for the rules combo-boxes
	 */
	private class ComboBoxCellRenderer extends JLabel implements ListCellRenderer {
		public ComboBoxCellRenderer() {
			// Opaque, so that the background colours set below are painted.
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			ToolTipManager toolTipMgr = ToolTipManager.sharedInstance();
			// Registers the list for tooltips on every render; the selected entry's text becomes
			// the list tooltip.
			toolTipMgr.registerComponent(list);
			if (value != null && value.toString().length() > 0) {
				setText(value.toString());
				setBackground(isSelected ? Color.blue : Color.white);
				setForeground(isSelected ? Color.white : Color.black);
				if (isSelected) {
					list.setToolTipText(value.toString());
				}
			} else {
				// Blank and null entries render as a single space so the row keeps its height, and
				// a selected blank clears the tooltip.
				setText(" ");
				if (isSelected) {
					list.setToolTipText(null);
				}
			}
			return this;
		}

	}

	/**
	 * Reads columnNames and misMatchData live, so replacing misMatchData and repainting changes
	 * what the table shows.
	 */
	private class MisMatchTableModel extends TCTableModel {

		public MisMatchTableModel() {
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public Class getColumnClass(int col) {

			// The column class is the class of the cell in row 0, or null when that cell is null.
			return getValueAt(0, col) == null ? null : getValueAt(0, col).getClass();
		}

		public int getRowCount() {

			if (misMatchData == null || misMatchData.length <= 0) {
				return 0;
			}
			return misMatchData.length;

		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Row and column must lie within misMatchData; getRowCount bounds the rows.
			return misMatchData[rowIndex][columnIndex];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell is read-only.
			return false;
		}

	}// end of MisMatchTableModel class

	/*
	 * Renders the value of the match fields and sets the appropriate icon
	 * depending on the value
	 */

	private class CustomTableCellRenderer extends DefaultTableCellRenderer {
		public CustomTableCellRenderer() {
			super();
		}

		/**
		 * Draws the NVE, part number and quantity cells: PASS, PARTIALLYPASS and FAIL strings
		 * become green, orange and red icons without text, and an Integer is read as bit flags.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// A null value returns the renderer unchanged.
			if (value == null)
				return this;
			DefaultTableCellRenderer comp = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
					column);

			if (table == null || value == null || (table.getRowCount() == 0)) {
				return this;
			}

			if (value instanceof String || value instanceof Integer) {

				comp.setBackground(Color.WHITE);
				comp.setHorizontalAlignment(SwingConstants.CENTER);
				// Columns are identified by header text, so these checks hold wherever the columns
				// have been moved.
				if (table.getColumnName(column).equals(columnNames[4]) || table.getColumnName(column).equals(columnNames[6])
						|| table.getColumnName(column).equals(columnNames[8])) {
					if (value instanceof String) {

						String icon2 = (String) value;
						if (icon2.equals("FAIL")) {
							this.setText("");
							this.setIcon(reg.getImageIcon("fail_red.ICON"));
						}
						if (icon2.equals("PASS")) {
							this.setText("");
							this.setIcon(reg.getImageIcon("pass_green.ICON"));
						}
						if (icon2.equals("PARTIALLYPASS")) {
							this.setText("");
							this.setIcon(reg.getImageIcon("partialpass_orange.ICON"));
						}

						else if (icon2.equals("")) {
							// An empty string clears the icon.
							comp.setForeground(Color.black);
							this.setIcon(null);
						}

					} else if (value instanceof Integer) {
						this.setText("");
						Integer icon1 = (Integer) value;
						// The binary form is left-padded to six characters. Quantity reads
						// positions 0 and 1, part number reads 2 and 3, and NVE reads 4 and 5: a 1
						// in the first means pass, in the second partial pass, and neither means
						// fail. 37 gives 100101, so quantity passes and part number and NVE partly
						// pass.
						String iconString = Integer.toBinaryString(icon1.intValue());
						int count;
						// Values of 64 or more have seven or more digits, and the same positions
						// are then read from the left.
						if (iconString != null && iconString.length() < 6) {
							for (count = iconString.length(); count < 6; count++) {
								iconString = "0" + iconString;
							}
						}
						if (iconString != null) {
							if (table.getColumnName(column).equals(columnNames[8])) {
								if (iconString.charAt(0) == '1') {
									this.setIcon(reg.getImageIcon("pass_green.ICON"));
								} else if (iconString.charAt(1) == '1') {
									this.setIcon(reg.getImageIcon("partialpass_orange.ICON"));
								} else {
									this.setIcon(reg.getImageIcon("fail_red.ICON"));
								}

							} else if (table.getColumnName(column).equals(columnNames[6])) {
								if (iconString.charAt(2) == '1') {
									this.setIcon(reg.getImageIcon("pass_green.ICON"));
								} else if (iconString.charAt(3) == '1') {
									this.setIcon(reg.getImageIcon("partialpass_orange.ICON"));
								} else {
									this.setIcon(reg.getImageIcon("fail_red.ICON"));
								}

							} else if (table.getColumnName(column).equals(columnNames[4])) {
								if (iconString.charAt(4) == '1') {
									this.setIcon(reg.getImageIcon("pass_green.ICON"));
								} else if (iconString.charAt(5) == '1') {
									this.setIcon(reg.getImageIcon("partialpass_orange.ICON"));
								} else {
									this.setIcon(reg.getImageIcon("fail_red.ICON"));
								}

							}

						}

						else {
							comp.setForeground(Color.black);
							this.setIcon(null);
						}
					}

				}
			} else {
				// Other value types only get black text.
				comp.setForeground(Color.black);
			}

			return this;
		}
	}// end of CustomTableCellRenderer class

	/*
	 * Rendering JLabels in each AIFTreeNode
	 */
	private class MyTreeCellRenderer extends TCTreeCellRenderer {
		public MyTreeCellRenderer() {
		}

		public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean isSelected, boolean isExpanded, boolean isLeaf,
				int row, boolean hasFocus) {

			// The node icon is chosen by level and host: the root is a folder. In Structure
			// Manager level 1 shows an item revision and level 2 an architecture titled
			// part-UPCFNA-year; Architecture Modeler swaps the two icons.
			Component c = super.getTreeCellRendererComponent(jtree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

			super.getTreeCellRendererComponent(jtree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

			AIFTreeNode treeNode = (AIFTreeNode) value;
			// Assign the icon depending on the node level.
			if (treeNode.getLevel() == 0) // root node
			{
				treeNode.setNodeIcon(TCTypeRenderer.getIcon("Folder"));
			}
			// Icons of the other levels depend on the application.
			if (app instanceof AbstractPSEApplication) {

				if (treeNode.getLevel() == 2) {

					// If reading the properties fails, the title is left as it was.
					String partNumber = null;
					TCComponentBOMLine newLine = (TCComponentBOMLine) treeNode.getComponent();
					try {
						if (newLine != null) {
							TCProperty property = newLine.getTCProperty("Usage_PartNumber");
							String strPartNum = property.getStringValue();
							property = newLine.getTCProperty("Usage_ArchitectureId");
							String strUPCFNAValue = property.getStringValue();
							property = newLine.getTCProperty("Usage_ModelYear");
							String strModelYr = property.getStringValue();
							partNumber = strPartNum + "-" + strUPCFNAValue + "-" + strModelYr;
						}
					} catch (Exception e) {

					}
					if (partNumber != null) {
						treeNode.setTitle(partNumber);
					}
					treeNode.setNodeIcon(TCTypeRenderer.getIcon("Architecture"));

				}
				if (treeNode.getLevel() == 1) {
					treeNode.setNodeIcon(TCTypeRenderer.getIcon("ItemRevision"));
				}

			} else if (app instanceof IArchitectureModelerApplication) {
				if (treeNode.getLevel() == 1) {
					treeNode.setNodeIcon(TCTypeRenderer.getIcon("Architecture"));
				}
				if (treeNode.getLevel() == 2) {
					treeNode.setNodeIcon(TCTypeRenderer.getIcon("ItemRevision"));
				}

			}

			// Returns the component from the first super call.
			return c;
		}

	}// end of MyTreeCellRenderer class

}// end of misMatchReportDialog Class
