/*
 * Edits one report definition picked in a tree. loadCRFReportData copies the definition's values
 * into Swing fields and shows only the rows that fit its report type: summary, item, or custom,
 * with visual reports as a custom variant. It also keeps a snapshot of those values in the
 * current* fields. The Modify button queues an operation that compares each field with that
 * snapshot and writes back only what differs, updating the snapshot as it goes. Delete queues an
 * operation that removes the definition, its assignments and its query source, then drops the tree
 * node. Most handlers read currentReportObject, so a definition has to be loaded before they act.
 */
package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.crf.dialogs.CRFReportWizardInfoPanel;
import com.teamcenter.rac.crf.dialogs.CRFReportWizardTablePanel;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentClosureRule;
import com.teamcenter.rac.kernel.TCComponentCrfQuerySource;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentPropertySet;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.TCComponentSearchList;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2006_03.SavedQuery;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Registered with the session as a component event listener at the end of initializePanel, so
 * processComponentEvents receives the session's change and delete events.
 */
public class CRFReportDataPanel extends JPanel implements InterfaceAIFComponentEventListener
{
  private AbstractAIFUIApplication app;
  private TCSession session;
  private Registry reg;
  private iTextField nameField = null;
  private JTextArea descField = null;
  private iComboBox classComboBox;
  public JComboBox rptSourceComboBox;
  private iComboBox savedQueryComboBox;
  private iComboBox closureRuleComboBox;
  private iComboBox transferModeComboBox;
  private iComboBox propertySetComboBox;
  private JComboBox reportFormatComboBox;
  private JLabel classLabel;
  private JLabel transferModeLabel;
  private JLabel propertySetLabel;
  public JLabel rptSourceLabel;
  private JLabel querySourceLabel;
  private JLabel closureRuleLabel;
  public JLabel reportFormatLabel;
  private JLabel nameLabel;
  private JLabel descLabel;
  private CRFReportFormattersPanel formatterPanel;
  private TCTree reportDefinitionTree;
  /**
   * Stylesheet datasets attached to the loaded definition. The modify operation sorts this array
   * in place and compares it with the selected list before writing anything.
   */
  private TCComponentDataset[] currentReportFormatters;
  /**
   * Office template items related to the loaded definition, from
   * getReportDefinictionOfficeTemplates. It is an empty array rather than null when the source is
   * not an office template, which the length sums in loadCRFReportData and modify depend on.
   */
  private TCComponentItem[] currentOfficeTemplateReportFormatters;
  public JCheckBox bomReportCheckBox;
  public JLabel processLabel;
  public JLabel outputLabel;
  public JLabel parameterLabel;
  public JLabel vrCustomMethodNameLabel;
  public iTextField vrCustomMethodTextField;
  public JLabel vrParameterLabel;
  public JTextField processTextField;
  public JTextField outputTextField;
  public CRFReportWizardTablePanel reportWizardTablePanel;
  private CRFVRTabbedPanel vrTabbbedPanel;
  public JScrollPane reportWizardTableScrollPane;
  /**
   * This and the following current* fields hold the values last read from or written to the
   * server. The modify operation writes a value only when the field differs from its snapshot, and
   * then updates the snapshot.
   */
  private String currentDefinitionName;
  private String currentDefinitionDesc;
  private String currentReportSource;
  /**
   * Query source object of the loaded definition. Item reports keep their transfer mode on it and
   * summary reports their saved query, rather than on the definition itself.
   */
  private TCComponentCrfQuerySource crfQuerySource;
  private String currentReportClass;
  private TCComponentQuery currentSavedQuery;
  private TCComponentTransferMode currentTransferMode;
  private TCComponentPropertySet currentPropertySet;
  private String currentClosureRule;
  private String currentReportFormat;
  private boolean currentIsBOMReport;
  private JButton modifyButton;
  private JButton deleteButton;
  public JButton clearButton;
  private PLMXMLAdminService pieService;
  private SavedQueryService sqService;
  protected JButton LButton1;
  protected JButton LButton2;
  /**
   * Definition shown in the panel, null until the first loadCRFReportData. The localization
   * buttons open nothing while it is null.
   */
  protected TCComponentReportDefinition currentReportObject;
  private CRFReportGroupPanel groupPanel;
  /**
   * Groups assigned through the Fnd0Applicable_Assignment relation, kept sorted so modify can
   * compare them element by element with the selected groups.
   */
  public TCComponent[] groupList;
  private JLabel asyncLabel;
  private JLabel showForPrintLabel;
  private JCheckBox showForPrintCheckbox;
  private JCheckBox isAsyncCheckbox;
  /**
   * The fnd0IsAsync, fnd0ShowForPrint and fnd0IsClassOnly logical property values as read at load
   * time; they are only used to set the three checkboxes.
   */
  private boolean isAsyncValue;
  private boolean showForPrint;
  private JLabel classOnlyLabel;
  private JCheckBox isClassOnlyCheckBox;
  private boolean isClassOnlyValue;
  private JLabel activeWSALabel;
  private JLabel activeWSPLabel;
  private static final Logger logger = Logger.getLogger(CRFReportDataPanel.class);

  /**
   * Needs an application whose session is a TCSession. The tree is the one whose selected node the
   * delete and modify operations act on, and whose model delete edits.
   */
  public CRFReportDataPanel(AbstractAIFUIApplication app, TCTree tree)
  {
    super(true);

    this.app = app;
    this.reportDefinitionTree = tree;

    // Supplies every label text and icon, looked up by key, for the components built below.
    reg = Registry.getRegistry(this);
    session = ((TCSession)this.app.getSession());
    // Admin service used to list and resolve property sets, transfer modes and closure rules.
    pieService = PLMXMLAdminService.getInstance(session);
    initializePanel();
  }

  /**
   * Builds every component once. Most type-specific rows start hidden and are later shown or
   * hidden by loadCRFReportData and the enable helpers, so all rows stay in the layout and only
   * their visibility changes.
   */
  private void initializePanel() {
    setLayout(new BorderLayout());

    JLabel image = new JLabel(reg.getImageIcon("ReportDesign.ICON"), 2);

    nameLabel = new JLabel(reg.getString("name"));

    nameField = new iTextField(25, 128, false);
    descLabel = new JLabel(reg.getString("description"));
    descField = new JTextArea(5, 50);
    descField.setLineWrap(true);
    descField.setWrapStyleWord(true);
    JScrollPane descAreaJSP = new JScrollPane(descField);

    LButton1 = new JButton(reg.getImageIcon("LocalizationButton.ICON"));
    LButton1.setMargin(new Insets(0, 5, 0, 5));
    LButton1.setRequestFocusEnabled(false);
    LButton1.setOpaque(false);
    // The localization dialog is an SWT dialog, so the handler passes the work to the SWT display
    // thread with asyncExec instead of opening it on the Swing event thread. It edits the rd_name
    // property of the loaded definition and opens nothing if none is loaded.
    LButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            Display display = Display.getDefault();
            Shell shell = new Shell(display, 65536);

            LocalizePopupDialog dialog = null;
            if (CRFReportDataPanel.this.currentReportObject != null) {
              dialog = new LocalizePopupDialog(shell, "rd_name", CRFReportDataPanel.this.currentReportObject, 1);
            }

            if (dialog != null) {
              dialog.open();
            }
            shell.dispose();
            while (!shell.isDisposed())
              if (!display.readAndDispatch()) display.sleep();
          }
        });
      }
    });
    // Same as the name button but for the rd_description property, parented to the shell that is
    // active on the SWT thread.
    LButton2 = new JButton(reg.getImageIcon("LocalizationButton.ICON"));
    LButton2.setMargin(new Insets(0, 5, 0, 5));
    LButton2.setRequestFocusEnabled(false);
    LButton2.setOpaque(false);
    LButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        Display.getDefault().asyncExec(new Runnable() {
          public void run() {
            Shell parent = Display.getCurrent().getActiveShell();
            LocalizePopupDialog dialog = null;

            if (CRFReportDataPanel.this.currentReportObject != null) {
              dialog = new LocalizePopupDialog(parent, "rd_description", CRFReportDataPanel.this.currentReportObject);
            }

            if (dialog != null)
              dialog.open();
          }
        });
      }
    });
    rptSourceLabel = new JLabel(reg.getString("reportSource"));
    rptSourceLabel.setVisible(false);
    rptSourceComboBox = new JComboBox();

    // Sources come from the Valid_ReportBuilder_Sources preference, falling back to the default
    // list in CRFReportConstants. loadCRFReportData reads the same preference again so each report
    // type can filter it its own way.
    String[] reportSourcesArray = this.session.getPreferenceService().getStringArray(4, "Valid_ReportBuilder_Sources", CRFReportConstants.DEFAULT_VALID_REPORT_SOURCES);

    if (reportSourcesArray != null)
      for (int i = 0; i < reportSourcesArray.length; i++) {
        String source = reportSourcesArray[i].trim();

        // TcRA is left out of every source list this class builds.
        if (!source.equals("TcRA")) {
          rptSourceComboBox.addItem(source);
        }
      }
    // The action listener is attached only after this first fill and selection, so building the
    // list does not run the handler while no definition is loaded.
    rptSourceComboBox.setSelectedIndex(0);

    rptSourceComboBox.setVisible(false);
    // Runs on every selection, including the setSelectedItem call in loadCRFReportData and
    // clearAllFields resetting to index 0. It rebuilds the stylesheet type list to match the
    // source and, for custom reports, swaps between the visual report and custom report rows.
    rptSourceComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        // The selection is null while the list is empty, as between removeAllItems and the next
        // addItem.
        if (CRFReportDataPanel.this.rptSourceComboBox.getSelectedItem() == null) {
          return;
        }
        // The stylesheet type list always ends with exactly one entry: the office template type
        // for an office template source, the other type otherwise. The template-specific controls
        // here and in the formatter panel are disabled or enabled to match.
        CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.removeAllItems();
        if (((String)CRFReportDataPanel.this.rptSourceComboBox.getSelectedItem()).equalsIgnoreCase("Office Template")) {
          CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.addItem("Office Template");
          CRFReportDataPanel.this.formatterPanel.enableOrDisableButtonsForOfficeTemplates(false);
          CRFReportDataPanel.this.enableOrDisableButtonsForOfficeTemplates(false);
        } else {
          CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.addItem("Teamcenter");
          CRFReportDataPanel.this.formatterPanel.enableOrDisableButtonsForOfficeTemplates(true);
          CRFReportDataPanel.this.enableOrDisableButtonsForOfficeTemplates(true);
        }

        try
        {
          // Dereferences currentReportObject, so a selection before any load ends in the catch
          // with a posted message.
          if (CRFReportDataPanel.this.currentReportObject.getReportType() == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT))
          {
            CRFReportDataPanel.this.setOtherCompsVisible(false);
            boolean showSaveMsgBox = true;
            // Saved parameters are reloaded only if the change does not cross the visual report
            // boundary. Example: with a saved source of Visual Report, picking another source
            // gives showSaveMsgBox false. enableCustomReport(false) then leaves process, output
            // and the table empty instead of filling them with visual report parameters. Picking
            // the saved source again gives true and reloads them.
            if ((!((String)CRFReportDataPanel.this.rptSourceComboBox.getSelectedItem()).equalsIgnoreCase(CRFReportDataPanel.this.currentReportObject.getReportSource())) && ((((String)CRFReportDataPanel.this.rptSourceComboBox.getSelectedItem()).equalsIgnoreCase("Visual Report")) || (CRFReportDataPanel.this.currentReportObject.getReportSource().equalsIgnoreCase("Visual Report"))))
            {
              showSaveMsgBox = false;
            }

            if (((String)CRFReportDataPanel.this.rptSourceComboBox.getSelectedItem()).equalsIgnoreCase("Visual Report"))
            {
              CRFReportDataPanel.this.enableVisualReport(showSaveMsgBox);
            }
            else
              CRFReportDataPanel.this.enableCustomReport(showSaveMsgBox);
          }
        }
        catch (Exception ex) {
          MessageBox.post(ex);
        }
      }
    });
    Object class1 = null;
    TCClass[] classes = null;

    try
    {
      // Every subclass of POM_object fills the class list, sorted by display text. A TCException
      // is swallowed and leaves classes null.
      TCClass tcClass = this.session.getClassService().find("POM_object");
      classes = tcClass.getAllSubClasses();

      sortObjects(classes);
    }
    catch (TCException localTCException1)
    {
    }

    classLabel = new JLabel(reg.getString("classLabel"));
    classLabel.setVisible(false);
    classComboBox = new iComboBox(true);
    classComboBox.setAutoCompleteSuggestive(false);
    // The blank first entry lets index 0 mean no class; clearAllFields resets to it.
    classComboBox.addItem("");
    classComboBox.addItems(classes);
    classComboBox.setTextFieldLength(32);
    classComboBox.setVisible(false);

    this.bomReportCheckBox = new JCheckBox(reg.getString("bomReport"));
    this.bomReportCheckBox.setSelected(false);
    this.bomReportCheckBox.setEnabled(false);

    // Enables the BOM checkbox only when the chosen class is the item revision class named in
    // CRFReportWizardInfoPanel or one of its subclasses. The subclass list is fetched again on
    // every selection. Modify is then revalidated, since item reports require a class.
    classComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String reportClass = CRFReportDataPanel.this.getReportClass();
        Object classes = null;
        try
        {
          TCClass tcClass = CRFReportDataPanel.this.session.getClassService().find(CRFReportWizardInfoPanel.ITEM_REVISION_CLASS_NAME);

          classes = tcClass.getAllSubClasses();

          if ((reportClass != null) && ((reportClass.equals(CRFReportWizardInfoPanel.ITEM_REVISION_CLASS_NAME)) || (CRFReportWizardInfoPanel.isSubClassFound((TCClass[])classes, reportClass))))

          {
            CRFReportDataPanel.this.bomReportCheckBox.setEnabled(true);
          }
          else
            CRFReportDataPanel.this.bomReportCheckBox.setEnabled(false);
          CRFReportDataPanel.this.validateModifyAction();
        } catch (TCException ex) {
          CRFReportDataPanel.logger.error(ex.getClass().getName(), ex);
        }
      }
    });
    querySourceLabel = new JLabel(reg.getString("querySource"));
    querySourceLabel.setVisible(false);
    savedQueryComboBox = new iComboBox(true);
    savedQueryComboBox.setAutoCompleteSuggestive(false);
    savedQueryComboBox.setTextFieldLength(32);
    savedQueryComboBox.setVisible(false);
    savedQueryComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        CRFReportDataPanel.this.validateModifyAction();
      }
    });
    // Typing a query name schedules validateComponents through validateComponentsThread, which
    // locks or unlocks the other selectors according to the query's run flag. Deleting text
    // triggers nothing.
    savedQueryComboBox.getTextField().getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) {
        CRFReportDataPanel.this.validateComponentsThread();
      }

      public void removeUpdate(DocumentEvent e)
      {
      }

      public void changedUpdate(DocumentEvent e)
      {
        CRFReportDataPanel.this.validateComponentsThread();
      }
    });
    transferModeLabel = new JLabel(reg.getString("transfermode"));
    transferModeLabel.setVisible(false);
    transferModeComboBox = new iComboBox(true);
    transferModeComboBox.setAutoCompleteSuggestive(false);
    transferModeComboBox.setTextFieldLength(32);
    transferModeComboBox.setVisible(false);

    transferModeComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        CRFReportDataPanel.this.validateModifyAction();
      }
    });
    closureRuleLabel = new JLabel(reg.getString("closureRuleLabel"));
    closureRuleLabel.setVisible(false);
    closureRuleComboBox = new iComboBox();
    closureRuleComboBox.setAutoCompleteSuggestive(false);
    closureRuleComboBox.setTextFieldLength(32);
    closureRuleComboBox.setVisible(false);

    propertySetLabel = new JLabel(reg.getString("propertySet"));
    propertySetLabel.setVisible(false);
    propertySetComboBox = new iComboBox();
    propertySetComboBox.setAutoCompleteSuggestive(false);
    propertySetComboBox.setTextFieldLength(32);
    propertySetComboBox.setVisible(false);

    reportFormatLabel = new JLabel(reg.getString("reportFormatLabel"));
    reportFormatLabel.setVisible(false);
    reportFormatComboBox = new JComboBox();

    // The order of these two entries matters: getReportExportFormat maps index 0 to PLMXML and any
    // other index to TCXML, and loadCRFReportData falls back to index 0.
    reportFormatComboBox.addItem("PLMXML");
    reportFormatComboBox.addItem("TCXML");
    reportFormatComboBox.setVisible(false);

    this.processLabel = new JLabel(reg.getString("process"));
    this.processLabel.setVisible(false);
    this.processTextField = new JTextField(24);
    this.processTextField.setVisible(false);
    this.outputLabel = new JLabel(reg.getString("output"));
    this.outputLabel.setVisible(false);
    this.outputTextField = new JTextField(24);
    this.outputTextField.setVisible(false);
    this.parameterLabel = new JLabel(reg.getString("parameter"));
    this.parameterLabel.setVisible(false);

    // Name and value table for custom report parameters. The modify operation writes its rows
    // after the fixed process and output entries.
    this.reportWizardTablePanel = new CRFReportWizardTablePanel(this.session);
    this.reportWizardTableScrollPane = new JScrollPane(this.reportWizardTablePanel);
    this.reportWizardTableScrollPane.setVisible(false);

    this.vrCustomMethodNameLabel = new JLabel(reg.getString("visualReportCustomMethod.LABEL"));
    this.vrCustomMethodTextField = new iTextField(25, true);

    this.asyncLabel = new JLabel(reg.getString("runAsyncLabel"));
    this.isAsyncCheckbox = new JCheckBox();
    // The same label text serves both the async row and the show-for-print row.
    String strWsLabel = reg.getString("activeWorkspaceLabel");
    this.activeWSALabel = new JLabel(strWsLabel);
    this.showForPrintLabel = new JLabel(reg.getString("inputSourceLabel"));
    this.showForPrintCheckbox = new JCheckBox();
    this.activeWSPLabel = new JLabel(strWsLabel);

    this.classOnlyLabel = new JLabel(reg.getString("classOnlyLabelText"));
    this.isClassOnlyCheckBox = new JCheckBox();

    String serverEncoding = TCSession.getServerEncodingName(this.session);

    // This second construction replaces the field created a few lines above and is the one put in
    // the layout. Its document refuses space characters and uses the server encoding name.
    FilterDocument filterDoc = new FilterDocument(32, serverEncoding);
    filterDoc.setUnacceptedChars(" ");
    this.vrCustomMethodTextField = new iTextField(filterDoc, "", 20, 240, true, null);

    this.vrParameterLabel = new JLabel(reg.getString("visualReportParams.LABEL"));
    this.vrTabbbedPanel = new CRFVRTabbedPanel(this.session);

    // Modify and Delete start disabled. loadCRFReportData and validateModifyAction enable them
    // once a definition is loaded and its entries are complete.
    this.modifyButton = new JButton(reg.getString("modifyButtonLabel"), reg.getImageIcon("modifyButton.ICON"));

    this.modifyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        CRFReportDataPanel.this.modifyReportDefinitionOperation();
      }
    });
    this.modifyButton.setEnabled(false);
    this.deleteButton = new JButton(reg.getString("deleteButtonLabel"), reg.getImageIcon("deleteButton.ICON"));

    this.deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        CRFReportDataPanel.this.deleteReportDefinitionOperation();
      }
    });
    this.deleteButton.setEnabled(false);
    this.clearButton = new JButton(reg.getString("clearButtonLabel"), reg.getImageIcon("clearButton.ICON"));

    this.clearButton.setMargin(new Insets(0, 5, 0, 5));
    this.clearButton.setEnabled(false);
    this.clearButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        CRFReportDataPanel.this.clearAllFields();
      }
    });
    // In each constraint the first two numbers give row and column. So the BOM checkbox shares row
    // 4 with the class selector, and each localization button sits beside its field.
    JPanel topPanel = new JPanel(new PropertyLayout());
    topPanel.add("1.1.right.top.preferred.preferred", nameLabel);
    topPanel.add("1.2.center.center.preferred.preferred", nameField);
    topPanel.add("1.3.center.center.preferred.preferred", this.LButton1);

    topPanel.add("2.1.right.top.preferred.preferred", descLabel);
    topPanel.add("2.2.center.center.preferred.preferred", descAreaJSP);
    topPanel.add("2.3.center.center.preferred.preferred", this.LButton2);

    topPanel.add("3.1.right.top.preferred.preferred", rptSourceLabel);
    topPanel.add("3.2.center.center.preferred.preferred", rptSourceComboBox);
    topPanel.add("4.1.right.top.preferred.preferred", classLabel);
    topPanel.add("4.2.center.center.preferred.preferred", classComboBox);
    topPanel.add("4.3.center.center.preferred.preferred", this.bomReportCheckBox);
    topPanel.add("5.1.right.top.preferred.preferred", querySourceLabel);
    topPanel.add("5.2.center.center.preferred.preferred", savedQueryComboBox);
    topPanel.add("6.1.right.top.preferred.preferred", closureRuleLabel);
    topPanel.add("6.2.center.center.preferred.preferred", closureRuleComboBox);
    topPanel.add("7.1.right.top.preferred.preferred", transferModeLabel);
    topPanel.add("7.2.center.center.preferred.preferred", transferModeComboBox);
    topPanel.add("8.1.right.top.preferred.preferred", propertySetLabel);
    topPanel.add("8.2.center.center.preferred.preferred", propertySetComboBox);
    topPanel.add("9.1.right.top.preferred.preferred", this.processLabel);
    topPanel.add("9.2.center.center.preferred.preferred", this.processTextField);
    topPanel.add("10.1.right.top.preferred.preferred", this.outputLabel);
    topPanel.add("10.2.center.center.preferred.preferred", this.outputTextField);
    topPanel.add("11.1.right.top.preferred.preferred", this.parameterLabel);
    topPanel.add("11.2.center.center.preferred.preferred", this.reportWizardTableScrollPane);
    topPanel.add("12.1.right.center.preferred.preferred", this.vrCustomMethodNameLabel);
    topPanel.add("12.2.center.center.preferred.preferred", this.vrCustomMethodTextField);
    topPanel.add("13.1.center.top.preferred.preferred", this.vrParameterLabel);
    topPanel.add("13.2.center.center.preferred.preferred", this.vrTabbbedPanel);
    topPanel.add("14.1.right.top.preferred.preferred", reportFormatLabel);
    topPanel.add("14.2.center.center.preferred.preferred", reportFormatComboBox);
    topPanel.add("15.1.right.top.prefered.prefered", this.asyncLabel);
    topPanel.add("15.2.center.center.prefered.prefered", this.isAsyncCheckbox);
    topPanel.add("15.3.right.top.prefered.prefered", this.activeWSALabel);
    topPanel.add("16.1.right.top.prefered.prefered", this.showForPrintLabel);
    topPanel.add("16.2.center.center.prefered.prefered", this.showForPrintCheckbox);
    topPanel.add("16.3.right.top.prefered.prefered", this.activeWSPLabel);
    topPanel.add("17.1.right.top.prefered.prefered", this.classOnlyLabel);
    topPanel.add("17.2.center.center.prefered.prefered", this.isClassOnlyCheckBox);

    // The formatter and group panels are created here. loadCRFReportData fills their list models
    // and the modify operation reads them.
    this.formatterPanel = new CRFReportFormattersPanel(this.app, this.session);

    this.groupPanel = new CRFReportGroupPanel(this.app, this.session);

    JPanel controlPanel = new JPanel(new ButtonLayout());
    controlPanel.add(this.modifyButton);
    controlPanel.add(this.deleteButton);
    controlPanel.add(this.clearButton);

    // Stacks the icon, the field grid, the formatter list and the group list from the top, with
    // the buttons pinned to the bottom, all inside one scroll pane.
    JPanel beanPanel = new JPanel(new VerticalLayout(10, 5, 5, 5, 5));
    beanPanel.add("top", image);
    beanPanel.add("top", new Separator());
    beanPanel.add("top", topPanel);
    beanPanel.add("top", new Separator());
    beanPanel.add("top", this.formatterPanel.reportFormatterPanel);
    beanPanel.add("unbound.bind", this.groupPanel.reportGroupPanel);
    beanPanel.add("bottom", controlPanel);
    beanPanel.add("bottom", new Separator());

    JScrollPane beanBag = new JScrollPane(beanPanel);

    add("Center", beanBag);

    // From here on the session calls processComponentEvents with its component events.
    this.session.addAIFComponentEventListener(this);
  }

  /**
   * Fills the panel from reportObject; null is ignored. The steps run in order: cache the snapshot
   * values, rebuild the source list for the report type, show the matching rows and load the
   * selector lists, select the saved values, merge the formatters, fill the groups, then enable
   * the buttons. Any exception posts a message and skips the rest, but validate and repaint still
   * run.
   */
  public void loadCRFReportData(TCComponentReportDefinition reportObject)
  {
    if (reportObject == null) {
      return;
    }
    try
    {
      // Set before anything else, because enableCustomReport, enableVisualReport and the source
      // combo's listener all run during this load and read the saved parameters from it.
      this.currentReportObject = reportObject;
      int reportDefType = this.currentReportObject.getReportType();
      this.currentDefinitionName = this.currentReportObject.getReportDefinitionName();
      this.currentDefinitionDesc = this.currentReportObject.getReportDescription();
      this.currentReportSource = this.currentReportObject.getReportSource();

      this.isAsyncValue = this.currentReportObject.getLogicalProperty("fnd0IsAsync");

      this.showForPrint = this.currentReportObject.getLogicalProperty("fnd0ShowForPrint");

      this.isClassOnlyValue = this.currentReportObject.getLogicalProperty("fnd0IsClassOnly");

      // Sorted here so the modify operation can compare this list element by element with the
      // selected groups.
      this.groupList = reportObject.getRelatedComponents("Fnd0Applicable_Assignment");
      CRFReportGroupPanel.sortObjects(this.groupList);

      // The stylesheet type list is rebuilt to one entry from the saved source. The source
      // listener rebuilds it the same way later, when the saved source is selected.
      if ((this.formatterPanel.rptStyleSheetTypeComboBox != null) && (this.formatterPanel.rptStyleSheetTypeComboBox.getItemCount() > 0))
        this.formatterPanel.rptStyleSheetTypeComboBox.removeAllItems();

      if (this.currentReportSource.equals("Office Template"))
        this.formatterPanel.rptStyleSheetTypeComboBox.addItem("Office Template");
      else {
        this.formatterPanel.rptStyleSheetTypeComboBox.addItem("Teamcenter");
      }

      String[] reportSources = this.session.getPreferenceService().getStringArray(4, "Valid_ReportBuilder_Sources", CRFReportConstants.DEFAULT_VALID_REPORT_SOURCES);

      // Emptying the list makes the selection null, which the source listener ignores; adding the
      // first item below then selects it.
      this.rptSourceComboBox.removeAllItems();

      // Summary reports offer every source except TcRA and Visual Report. They show the query,
      // closure rule, property set and format rows and the async checkbox, with the group panel
      // disabled.
      if (reportDefType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))
      {
        for (int i = 0; i < reportSources.length; i++) {
          String source = reportSources[i].trim();

          if ((!source.equals("TcRA")) && (!source.equals("Visual Report")))
          {
            this.rptSourceComboBox.addItem(source);
          }
        }

        enableOrDisableButtonsForPrint(false);
        enableOrDisableButtonsForAsync(true);
        enableOrDisableButtonsForClassOnly(false);

        this.groupPanel.setEnabled(false);
        this.rptSourceLabel.setVisible(true);
        this.rptSourceComboBox.setVisible(true);
        this.classLabel.setVisible(false);
        this.classComboBox.setVisible(false);
        this.querySourceLabel.setVisible(true);
        this.savedQueryComboBox.setVisible(true);
        this.closureRuleLabel.setVisible(true);
        this.closureRuleComboBox.setVisible(true);
        this.transferModeLabel.setVisible(false);
        this.transferModeComboBox.setVisible(false);
        this.propertySetLabel.setVisible(true);
        this.propertySetComboBox.setVisible(true);
        this.bomReportCheckBox.setVisible(false);

        this.processLabel.setVisible(false);
        this.processTextField.setVisible(false);
        this.outputLabel.setVisible(false);
        this.outputTextField.setVisible(false);
        this.parameterLabel.setVisible(false);
        this.reportWizardTableScrollPane.setVisible(false);
        this.vrParameterLabel.setVisible(false);
        this.vrTabbbedPanel.setVisible(false);
        this.vrCustomMethodNameLabel.setVisible(false);
        this.vrCustomMethodTextField.setVisible(false);
        this.reportFormatLabel.setVisible(true);
        this.reportFormatComboBox.setVisible(true);
        this.activeWSALabel.setVisible(true);
        this.activeWSPLabel.setVisible(false);
        // Reset first so values from a previously shown definition do not carry over when this one
        // has no query, property set, format or closure rule.
        this.currentSavedQuery = null;
        this.currentPropertySet = null;
        this.currentReportFormat = null;
        this.currentClosureRule = null;
        this.isClassOnlyCheckBox.setSelected(this.isClassOnlyValue);

        // The saved query lives on the CRF query source, not on the definition itself.
        this.crfQuerySource = this.currentReportObject.getCrfQuerySource();
        this.currentSavedQuery = this.crfQuerySource.getTcQuerySource();

        this.currentPropertySet = this.currentReportObject.getPropertySource();

        // FORMAT is matched exactly and CLOSURE_RULE without regard to case; other parameters are
        // ignored here. Example: names {FORMAT, CLOSURE_RULE} with values {TCXML, R} set the
        // format to TCXML and the closure rule to R.
        String[] params = this.currentReportObject.getReportParameters();
        String[] paramValues = this.currentReportObject.getReportParamValues();
        for (int i = 0; i < params.length; i++) {
          if (params[i].equals("FORMAT"))
            this.currentReportFormat = paramValues[i];
          else if (params[i].equalsIgnoreCase("CLOSURE_RULE")) {
            this.currentClosureRule = paramValues[i];
          }
        }
        // The lists are loaded before the saved names are selected further down, so those
        // selections can find their entries.
        loadQuerySource();
        loadPropertySets();
        loadClosureRules();
      }

      // Item reports also leave out Visual Report. They show the class, transfer mode, property
      // set, format and BOM rows, enable the group panel and show all three checkboxes.
      if (reportDefType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT))
      {
        for (int i = 0; i < reportSources.length; i++) {
          String source = reportSources[i].trim();

          if ((!source.equals("TcRA")) && (!source.equals("Visual Report")))
          {
            this.rptSourceComboBox.addItem(source);
          }
        }

        this.rptSourceLabel.setVisible(true);
        this.rptSourceComboBox.setVisible(true);
        this.classLabel.setVisible(true);
        this.classComboBox.setVisible(true);
        this.querySourceLabel.setVisible(false);
        this.savedQueryComboBox.setVisible(false);
        this.closureRuleLabel.setVisible(false);
        this.closureRuleComboBox.setVisible(false);
        this.transferModeLabel.setVisible(true);
        this.transferModeComboBox.setVisible(true);
        this.propertySetLabel.setVisible(true);
        this.propertySetComboBox.setVisible(true);
        this.bomReportCheckBox.setVisible(true);

        this.processLabel.setVisible(false);
        this.processTextField.setVisible(false);
        this.outputLabel.setVisible(false);
        this.outputTextField.setVisible(false);
        this.parameterLabel.setVisible(false);
        this.reportWizardTableScrollPane.setVisible(false);

        this.groupPanel.setEnabled(true);
        enableOrDisableButtonsForAsync(true);
        enableOrDisableButtonsForPrint(true);
        enableOrDisableButtonsForClassOnly(true);
        this.vrCustomMethodNameLabel.setVisible(false);
        this.vrCustomMethodTextField.setVisible(false);
        this.vrParameterLabel.setVisible(false);
        this.vrTabbbedPanel.setVisible(false);
        this.reportFormatLabel.setVisible(true);
        this.reportFormatComboBox.setVisible(true);
        this.activeWSALabel.setVisible(true);
        this.activeWSPLabel.setVisible(true);
        this.currentSavedQuery = null;
        this.currentPropertySet = null;
        this.currentReportClass = null;
        this.currentIsBOMReport = false;
        this.currentReportFormat = null;
        this.crfQuerySource = this.currentReportObject.getCrfQuerySource();
        this.currentTransferMode = this.crfQuerySource.getTcTransferMode();
        this.currentPropertySet = this.currentReportObject.getPropertySource();
        this.currentReportClass = this.currentReportObject.getReportClass();
        // The class is mandatory for item reports and optional for custom ones.
        this.classComboBox.setMandatory(true);

        loadQuerySource();
        loadTransferModes();
        loadPropertySets();
        try {
          String[] params = this.currentReportObject.getReportParameters();
          String[] paramValues = this.currentReportObject.getReportParamValues();
          this.bomReportCheckBox.setSelected(false);

          // Walks the saved parameters once for BOM_REPORT and FORMAT. Example: {BOM_REPORT,
          // FORMAT} with {TRUE, TCXML} checks the BOM box, sets currentIsBOMReport and sets the
          // format to TCXML. Any other BOM_REPORT value leaves the box cleared.
          for (int i = 0; i < paramValues.length; i++) {
            if (params[i].equals("BOM_REPORT")) {
              if (paramValues[i].equals("TRUE")) {
                this.bomReportCheckBox.setSelected(true);
                this.currentIsBOMReport = true;
              } else {
                this.currentIsBOMReport = false;
              }
            }
            if (params[i].equals("FORMAT"))
              this.currentReportFormat = paramValues[i];
          }
        }
        catch (Exception ex) {
          MessageBox.post(ex);
        }
      }
      // Custom reports keep Visual Report among the sources. They hide the query, transfer mode,
      // BOM and format rows and leave the class optional.
      if (reportDefType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT))
      {
        for (int i = 0; i < reportSources.length; i++) {
          String source = reportSources[i].trim();

          if (!source.equals("TcRA"))
          {
            this.rptSourceComboBox.addItem(source);
          }
        }

        this.rptSourceLabel.setVisible(true);
        this.rptSourceComboBox.setVisible(true);
        setOtherCompsVisible(false);
        this.groupPanel.setEnabled(false);

        enableOrDisableButtonsForAsync(false);
        enableOrDisableButtonsForPrint(false);
        enableOrDisableButtonsForClassOnly(true);

        this.classLabel.setVisible(true);
        this.classComboBox.setVisible(true);
        this.activeWSALabel.setVisible(false);
        this.activeWSPLabel.setVisible(false);
        this.currentReportClass = null;
        this.currentReportClass = this.currentReportObject.getReportClass();
        this.classComboBox.setMandatory(false);

        // With true, either helper loads the saved parameters. The visual report helper also hides
        // the class row again, because it hides every custom report row.
        if (!this.currentReportObject.getReportSource().equalsIgnoreCase("Visual Report"))
          enableCustomReport(true);
        else {
          enableVisualReport(true);
        }
      }

      if (this.currentDefinitionName != null) {
        this.nameField.setText(this.currentDefinitionName);
      }
      if (this.currentDefinitionDesc != null) {
        this.descField.setText(this.currentDefinitionDesc);
      }

      if (this.currentReportSource != null) {
        // setSelectedItem fires the source combo's action listener, which rebuilds the stylesheet
        // type entry and, for custom reports, the custom or visual report rows once more.
        this.rptSourceComboBox.setSelectedItem(this.currentReportSource);
      }

      if (this.currentReportClass != null) {
        this.classComboBox.setSelectedItem(this.currentReportClass);
      }

      if (this.currentSavedQuery != null) {
        this.savedQueryComboBox.setSelectedItem(this.currentSavedQuery.toString());
      }

      if (this.currentClosureRule != null) {
        this.closureRuleComboBox.setSelectedItem(this.currentClosureRule.toString());
      }

      if (this.currentTransferMode != null) {
        this.transferModeComboBox.setSelectedItem(this.currentTransferMode.getName());
      }
      if (this.currentPropertySet != null) {
        this.propertySetComboBox.setSelectedItem(this.currentPropertySet.getName());
      }

      this.isAsyncCheckbox.setSelected(this.isAsyncValue);
      this.showForPrintCheckbox.setSelected(this.showForPrint);
      this.isClassOnlyCheckBox.setSelected(this.isClassOnlyValue);

      // A saved TcPLMXML format is shown as TCXML; PLMXML and TCXML select their own entries.
      if (this.currentReportFormat != null) {
        if (this.currentReportFormat.equals("TcPLMXML"))
          this.reportFormatComboBox.setSelectedItem("TCXML");
        else
          this.reportFormatComboBox.setSelectedItem(this.currentReportFormat);
      }
      else {
        // Without a saved format, the first entry (PLMXML) is selected and also stored as the
        // snapshot. The modify operation then writes a format only if the user picks another.
        this.reportFormatComboBox.setSelectedIndex(0);
        this.currentReportFormat = this.reportFormatComboBox.getItemAt(0).toString();
      }
      // Both formatter kinds go into one selected list, datasets first and templates after, then
      // sorted together by display text. Example: two stylesheets and one template give a
      // three-element array with the template at index 2 before sorting.
      this.formatterPanel.rptStyleSheetTypeComboBox.setSelectedIndex(0);
      this.formatterPanel.selectedReportFormatterListModel.removeAllElements();
      this.currentReportFormatters = this.currentReportObject.getReportStylesheets();
      this.currentOfficeTemplateReportFormatters = getReportDefinictionOfficeTemplates(this.currentReportObject);

      int totalReportFormatters = this.currentReportFormatters.length + this.currentOfficeTemplateReportFormatters.length;

      TCComponent[] allReportFormatters = new TCComponent[totalReportFormatters];
      int i = 0;
      while (i < this.currentReportFormatters.length) {
        allReportFormatters[i] = this.currentReportFormatters[i];
        i++;
      }

      for (int j = this.currentReportFormatters.length; j < totalReportFormatters; j++) {
        allReportFormatters[j] = this.currentOfficeTemplateReportFormatters[(j - this.currentReportFormatters.length)];
      }

      CRFReportFormattersPanel.sortObjects(allReportFormatters);
      for (TCComponent reportFormatter : allReportFormatters) {
        this.formatterPanel.selectedReportFormatterListModel.addElement(reportFormatter);
      }
      // Groups are shown only for item reports. With no assignment, setAllInSelectedGroup assigns
      // every available group on the server during this load and shows the ALL entry.
      if (reportDefType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT)) {
        this.groupPanel.selectedReportGroupListModel.removeAllElements();
        if (this.groupList.length != 0) {
          for (TCComponent reportGroup : this.groupList) {
            this.groupPanel.selectedReportGroupListModel.addElement(reportGroup);
          }
        }
        else
          setAllInSelectedGroup(this.currentReportObject);
      }
      // Modify depends on complete entries; Delete and Clear only need a loaded definition.
      validateModifyAction();
      this.deleteButton.setEnabled(true);
      this.clearButton.setEnabled(true);
    }
    catch (Exception ex)
    {
      MessageBox.post(ex);
    }

    // Runs after success and after failure, so rows that were shown or hidden are laid out again.
    validate();
    repaint();
  }

  /**
   * Takes the selected name, or the typed text when nothing is selected, and resolves it to a
   * property set through the admin service.
   */
  public TCComponentPropertySet getPropertySource()
  {
    String propertySetName = (String)this.propertySetComboBox.getSelectedItem();

    if (propertySetName == null) {
      propertySetName = this.propertySetComboBox.getTextField().getText();
    }
    return this.pieService.getPropertySetByName(propertySetName);
  }

  /**
   * Returns the selected entry as text, or the typed text when nothing is selected; no lookup is
   * made.
   */
  public String getClosureRule() {
    Object closureRule = this.closureRuleComboBox.getSelectedItem();
    if (closureRule != null) {
      return closureRule.toString();
    }
    return this.closureRuleComboBox.getTextField().getText();
  }

  /**
   * Same selection-then-text rule as getClosureRule, applied to the class selector.
   */
  public String getReportClass() {
    Object objectClass = this.classComboBox.getSelectedItem();
    if (objectClass != null) {
      return objectClass.toString();
    }
    return this.classComboBox.getTextField().getText();
  }

  /**
   * Reads the typed text rather than the selection and looks the query up by that name on the
   * ImanQuery type. Empty text or a TCException gives null.
   */
  public TCComponentQuery getQuerySource() {
    try {
      String queryName = this.savedQueryComboBox.getTextField().getText();

      if (queryName.equals("")) {
        return null;
      }

      TCComponentQueryType qc = (TCComponentQueryType)this.session.getTypeComponent("ImanQuery");

      TCComponentQuery query = (TCComponentQuery)qc.find(queryName);
      return query;
    }
    catch (TCException e) {
    }
    return null;
  }

  /**
   * Same name-then-text fallback as getPropertySource, resolved to a transfer mode by name.
   */
  public TCComponentTransferMode getTransferMode()
  {
    String transferModeName = (String)this.transferModeComboBox.getSelectedItem();

    if (transferModeName == null) {
      transferModeName = this.transferModeComboBox.getTextField().getText();
    }
    return this.pieService.getTransferModeByName(transferModeName);
  }

  public boolean isBOMReport() {
    if (this.bomReportCheckBox.isSelected()) {
      return true;
    }
    return false;
  }

  /**
   * Depends on the entry order set in initializePanel.
   */
  public String getReportExportFormat() {
    if (this.reportFormatComboBox.getSelectedIndex() == 0) {
      return "PLMXML";
    }
    return "TCXML";
  }

  /**
   * Resets every field to its first entry or to empty and disables Modify and Delete;
   * currentReportObject and the snapshot fields stay as they were. Resetting the source combo runs
   * its listener, which for custom reports swaps in the rows for the first source.
   */
  private void clearAllFields()
  {
    this.nameField.setText("");
    this.descField.setText("");
    this.processTextField.setText("");
    this.outputTextField.setText("");
    this.rptSourceComboBox.setSelectedIndex(0);
    this.classComboBox.setSelectedIndex(0);
    this.savedQueryComboBox.setSelectedIndex(0);
    this.transferModeComboBox.setSelectedIndex(0);
    this.closureRuleComboBox.setSelectedIndex(0);
    this.propertySetComboBox.setSelectedIndex(0);
    this.bomReportCheckBox.setSelected(false);
    this.isAsyncCheckbox.setSelected(false);
    this.isClassOnlyCheckBox.setSelected(false);
    this.showForPrintCheckbox.setSelected(false);
    this.reportFormatComboBox.setSelectedIndex(0);
    this.formatterPanel.rptStyleSheetTypeComboBox.setSelectedIndex(0);
    this.formatterPanel.selectedReportFormatterListModel.removeAllElements();
    this.reportWizardTablePanel.removeAllParams();
    this.vrCustomMethodTextField.setText("");
    this.vrTabbbedPanel.clear();
    this.modifyButton.setEnabled(false);
    this.deleteButton.setEnabled(false);
  }

  /**
   * Queues the delete on the session as an operation. It acts on the tree's selected node rather
   * than on currentReportObject.
   */
  private void deleteReportDefinitionOperation()
  {
    this.session.queueOperation(new AbstractAIFOperation(this.reg.getString("deleteReportDesign.MESSAGE")) {
      public void executeOperation() {
        try {
          AIFTreeNode node = CRFReportDataPanel.this.reportDefinitionTree.getSelectedNode();

          TCComponentReportDefinition reportObject = (TCComponentReportDefinition)node.getComponent();

          int confirm = ConfirmationDialog.post(CRFReportDataPanel.this.reg.getString("confirmDelete.TITLE"), CRFReportDataPanel.this.reg.getString("confirmDeleteReportDefinition.MESSAGE") + " \"" + reportObject.toString() + "\"");

          // A confirmation result of 1 ends the operation before anything is deleted or cleared.
          if (confirm == 1) {
            return;
          }

          // Group assignments are removed one relation at a time before the definition itself is
          // deleted.
          AIFComponentContext[] assignmentComponentContext = reportObject.getRelated("Fnd0Applicable_Assignment");

          if (assignmentComponentContext != null) {
            for (int index = 0; index < assignmentComponentContext.length; index++) {
              reportObject.remove("Fnd0Applicable_Assignment", (TCComponent)assignmentComponentContext[index].getComponent());
            }

          }

          // The query source is read while the definition still exists, so it can be deleted after
          // the definition.
          TCComponentCrfQuerySource tcSource = reportObject.getCrfQuerySource();

          reportObject.delete();

          if (tcSource != null) {
            tcSource.delete();
          }

          // The node is removed from the tree model directly and the root is selected, so the tree
          // no longer points at the deleted object.
          DefaultTreeModel model = (DefaultTreeModel)CRFReportDataPanel.this.reportDefinitionTree.getModel();

          model.removeNodeFromParent(node);

          Object root = model.getRoot();
          CRFReportDataPanel.this.reportDefinitionTree.setSelectedNode(root);
        }
        catch (TCException e)
        {
          MessageBox.post(e);
        }
        catch (Exception ex) {
          MessageBox.post(ex);
        }

        // After success or a posted error, the fields are cleared and the session's ready status
        // is restored.
        CRFReportDataPanel.this.clearAllFields();
        CRFReportDataPanel.this.session.setReadyStatus();
      }
    });
  }

  /**
   * Queues the save as a session operation. Entries are checked again and custom report parameters
   * validated. Each field is then compared with its snapshot and written only when it differs. The
   * tree is refreshed only when the name changed.
   */
  private void modifyReportDefinitionOperation()
  {
    this.session.queueOperation(new AbstractAIFOperation(this.reg.getString("modifyReportDesign.MESSAGE")) {
      public void executeOperation() {
        try {
          if (CRFReportDataPanel.this.validateEntries() == false) {
            MessageBox.post(CRFReportDataPanel.this.reg.getString("modifyReportDefinitionInfo.MESSAGE"), CRFReportDataPanel.this.reg.getString("modifyReportDefinitionMsgDlg.TITLE"), 2);

            return;
          }

          boolean refreshTree = false;
          AIFTreeNode node = CRFReportDataPanel.this.reportDefinitionTree.getSelectedNode();
          TCComponentReportDefinition reportObject = (TCComponentReportDefinition)node.getComponent();
          int reportType = reportObject.getReportType();
          // Custom reports have a parameter table whose rows must pass validateTableParams before
          // any write.
          if (reportType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT)) {
            boolean isValid = CRFReportDataPanel.this.reportWizardTablePanel.validateTableParams();
            if (!isValid) {
              MessageBox.post(CRFReportDataPanel.this.reg.getString("invalidParamError"), CRFReportDataPanel.this.reg.getString("invalidParamError.TITLE"), 4);

              return;
            }
          }

          if (!CRFReportDataPanel.this.currentDefinitionName.equals(CRFReportDataPanel.this.nameField.getText())) {
            reportObject.setReportDefinitionName(CRFReportDataPanel.this.nameField.getText());
            refreshTree = true;
            CRFReportDataPanel.this.currentDefinitionName = CRFReportDataPanel.this.nameField.getText();
          }

          if (!CRFReportDataPanel.this.currentDefinitionDesc.equals(CRFReportDataPanel.this.descField.getText()))
          {
            reportObject.setReportDescription(CRFReportDataPanel.this.descField.getText());
            CRFReportDataPanel.this.currentDefinitionDesc = CRFReportDataPanel.this.descField.getText();
          }
          // A changed source is written. The stylesheet type list then gets an office template
          // entry added if it holds one item, or removed if it holds two.
          String reportSource = CRFReportDataPanel.this.getReportSource();
          if ((CRFReportDataPanel.this.currentReportSource != null) && (reportSource != null) && (!CRFReportDataPanel.this.currentReportSource.equals(reportSource)))
          {
            reportObject.setReportSource(reportSource);
            CRFReportDataPanel.this.currentReportSource = reportSource;
            if (reportSource.equals("Office Template")) {
              if (CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.getItemCount() == 1) {
                CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.addItem("Office Template");
              }
            }
            else if (CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.getItemCount() == 2) {
              CRFReportDataPanel.this.formatterPanel.rptStyleSheetTypeComboBox.removeItem("Office Template");
            }

          }

          // Selected formatters are split by class: items are office templates, and everything
          // else is cast to a dataset stylesheet.
          int size = CRFReportDataPanel.this.formatterPanel.selectedReportFormatterListModel.getSize();
          ArrayList officeTemplateItems = new ArrayList();
          ArrayList applicableReportFormatters = new ArrayList();
          Object[] allReportFormatters = CRFReportDataPanel.this.formatterPanel.selectedReportFormatterListModel.toArray();
          for (int i = 0; i < size; i++) {
            if ((allReportFormatters[i] instanceof TCComponentItem))
              officeTemplateItems.add((TCComponentItem)allReportFormatters[i]);
            else {
              applicableReportFormatters.add((TCComponentDataset)allReportFormatters[i]);
            }
          }

          TCComponentItem[] selectedOfficeTemplatesItems = (TCComponentItem[])officeTemplateItems.toArray(new TCComponentItem[officeTemplateItems.size()]);

          // The two lists count as equal only if they have the same length and match after both
          // are sorted by display text; the sort reorders the snapshot array in place. Example:
          // current {A, B} and selected {B, A} sort to the same order, so nothing is written.
          boolean isSame = true;
          if (CRFReportDataPanel.this.currentOfficeTemplateReportFormatters.length == selectedOfficeTemplatesItems.length) {
            CRFReportFormattersPanel.sortObjects(CRFReportDataPanel.this.currentOfficeTemplateReportFormatters);
            CRFReportFormattersPanel.sortObjects(selectedOfficeTemplatesItems);
            for (int j = 0; j < selectedOfficeTemplatesItems.length; j++)
              if (!CRFReportDataPanel.this.currentOfficeTemplateReportFormatters[j].equals(selectedOfficeTemplatesItems[j])) {
                isSame = false;
                break;
              }
          }
          else {
            isSame = false;
          }
          // On a change with templates selected, any old relations are deleted and new ones
          // created for the full selection. With none selected, only the old relations are
          // deleted. Example: current {T1} and selected {T1, T2} delete the T1 relation and create
          // T1 and T2.
          if (isSame == false) {
            if (selectedOfficeTemplatesItems.length > 0) {
              if (CRFReportDataPanel.this.currentOfficeTemplateReportFormatters.length > 0) {
                CRFReportDataPanel.this.deleteRelationshipWithOfficeTemplates(reportObject, CRFReportDataPanel.this.currentOfficeTemplateReportFormatters);
              }

              CRFReportDataPanel.this.createRelationshipWithOfficeTemplates(reportObject, selectedOfficeTemplatesItems);
              CRFReportDataPanel.this.currentOfficeTemplateReportFormatters = selectedOfficeTemplatesItems;
            }
            else if (CRFReportDataPanel.this.currentOfficeTemplateReportFormatters.length > 0) {
              CRFReportDataPanel.this.deleteRelationshipWithOfficeTemplates(reportObject, CRFReportDataPanel.this.currentOfficeTemplateReportFormatters);
              CRFReportDataPanel.this.currentOfficeTemplateReportFormatters = selectedOfficeTemplatesItems;
            }
          }

          TCComponentDataset[] selectedReportFormatters = (TCComponentDataset[])applicableReportFormatters.toArray(new TCComponentDataset[applicableReportFormatters.size()]);

          isSame = true;
          if (CRFReportDataPanel.this.currentReportFormatters.length == selectedReportFormatters.length) {
            CRFReportFormattersPanel.sortObjects(CRFReportDataPanel.this.currentReportFormatters);
            CRFReportFormattersPanel.sortObjects(selectedReportFormatters);
            for (int j = 0; j < selectedReportFormatters.length; j++)
              if (!CRFReportDataPanel.this.currentReportFormatters[j].equals(selectedReportFormatters[j])) {
                isSame = false;
                break;
              }
          }
          else {
            isSame = false;
          } if (isSame == false) {
            // size counts template items too, so stylesheets are set to null only when the whole
            // selected list is empty. With only templates selected, an empty dataset array is
            // written.
            if (size > 0) {
              reportObject.setReportStylesheets(selectedReportFormatters);
            }
            else {
              reportObject.setReportStylesheets(null);
            }
            CRFReportDataPanel.this.currentReportFormatters = selectedReportFormatters;
          }
          String reportClass;
          // Item report fields: class, transfer mode, property set, format with the BOM flag, the
          // three logical properties and the group assignments.
          if (reportType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT)) {
            reportClass = CRFReportDataPanel.this.getReportClass();

            // A null snapshot writes any class; otherwise the class is written only when it
            // differs from the snapshot.
            if ((CRFReportDataPanel.this.currentReportClass == null) && (reportClass != null)) {
              reportObject.setReportClass(reportClass);
            }
            else if ((CRFReportDataPanel.this.currentReportClass != null) && (reportClass != null) && (!CRFReportDataPanel.this.currentReportClass.equals(reportClass))) {
              reportObject.setReportClass(reportClass);
              CRFReportDataPanel.this.currentReportClass = reportClass;
            }
            // The transfer mode is written on the CRF query source. The snapshot keeps its old
            // value when nothing resolves.
            TCComponentTransferMode transferMode = CRFReportDataPanel.this.getTransferMode();

            if ((CRFReportDataPanel.this.currentTransferMode == null) && (transferMode != null)) {
              CRFReportDataPanel.this.crfQuerySource.setTcTransferMode(transferMode);
            }
            else if ((CRFReportDataPanel.this.currentTransferMode != null) && (transferMode != null) && (!CRFReportDataPanel.this.currentTransferMode.equals(transferMode))) {
              CRFReportDataPanel.this.crfQuerySource.setTcTransferMode(transferMode);
            }
            if (transferMode != null) {
              CRFReportDataPanel.this.currentTransferMode = transferMode;
            }

            // Three cases: set when newly chosen, clear when deselected, replace when different.
            // The snapshot then takes the new value, null included.
            TCComponentPropertySet propertySet = CRFReportDataPanel.this.getPropertySource();

            if ((CRFReportDataPanel.this.currentPropertySet == null) && (propertySet != null)) {
              reportObject.setPropertySource(propertySet);
            }
            else if ((CRFReportDataPanel.this.currentPropertySet != null) && (propertySet == null)) {
              reportObject.setPropertySource(null);
            }
            else if (((CRFReportDataPanel.this.currentPropertySet != null) && (propertySet != null)) && (!CRFReportDataPanel.this.currentPropertySet.equals(propertySet))) {
              reportObject.setPropertySource(propertySet);
            }
            CRFReportDataPanel.this.currentPropertySet = propertySet;
            String currentFormat = CRFReportDataPanel.this.getReportExportFormat();
            boolean isBomReport = CRFReportDataPanel.this.isBOMReport();
            // The parameter list is rewritten whole when the format or the BOM flag changed.
            // Example: BOM checked with TCXML writes {BOM_REPORT, FORMAT} with {TRUE, TCXML}.
            // Unchecking writes only {FORMAT}, so BOM_REPORT is dropped rather than set to false.
            if ((!CRFReportDataPanel.this.currentReportFormat.equals(currentFormat)) || (CRFReportDataPanel.this.currentIsBOMReport != isBomReport))
            {
              if (isBomReport) {
                String[] reportParams = { "BOM_REPORT", "FORMAT" };

                String[] reportParamValues = { "TRUE", currentFormat };

                reportObject.setReportParameters(reportParams);
                reportObject.setReportParamValues(reportParamValues);
              }
              else {
                String[] reportParams = { "FORMAT" };

                String[] reportParamValues = { currentFormat };

                reportObject.setReportParameters(reportParams);
                reportObject.setReportParamValues(reportParamValues);
              }
              CRFReportDataPanel.this.currentReportFormat = currentFormat;
              CRFReportDataPanel.this.currentIsBOMReport = isBomReport;
            }
            // The three logical properties are written on every save, whether changed or not.
            boolean isAsync = CRFReportDataPanel.this.isAsync();
            boolean showForPrint = CRFReportDataPanel.this.isShowForPrint();
            boolean isClassOnly = CRFReportDataPanel.this.isClassOnly();
            reportObject.setLogicalProperty("fnd0IsAsync", isAsync);
            reportObject.setLogicalProperty("fnd0ShowForPrint", showForPrint);
            reportObject.setLogicalProperty("fnd0IsClassOnly", isClassOnly);

            int size1 = CRFReportDataPanel.this.groupPanel.selectedReportGroupListModel.getSize();
            Object[] allReportGroups = CRFReportDataPanel.this.groupPanel.selectedReportGroupListModel.toArray();
            ArrayList selectedReportGroupList = new ArrayList();
            for (int k = 0; k < size1; k++) {
              // the display entry ALL (setAllInSelectedGroup) stands for all the groups assigned with it
              if (allReportGroups[k] instanceof TCComponentGroup) {
                selectedReportGroupList.add((TCComponentGroup)allReportGroups[k]);
              } else if (CRFReportDataPanel.this.groupList != null) {
                for (TCComponent group : CRFReportDataPanel.this.groupList) {
                  selectedReportGroupList.add((TCComponentGroup)group);
                }
              }
            }

            TCComponentGroup[] selectedReportGroups = (TCComponentGroup[])selectedReportGroupList.toArray(new TCComponentGroup[selectedReportGroupList.size()]);

            isSame = true;
            // The group comparison uses the same length-then-sorted-elements rule as the
            // formatters.
            if ((CRFReportDataPanel.this.groupList != null) && (CRFReportDataPanel.this.groupList.length == selectedReportGroups.length)) {
              CRFReportGroupPanel.sortObjects(CRFReportDataPanel.this.groupList);
              CRFReportGroupPanel.sortObjects(selectedReportGroups);
              for (int j = 0; j < selectedReportGroups.length; j++)
                if (!CRFReportDataPanel.this.groupList[j].equals(selectedReportGroups[j])) {
                  isSame = false;
                  break;
                }
            }
            else {
              isSame = false;
            } if (isSame == false) {
              // A non-empty selection replaces the relation with the selected groups. An empty one
              // removes every assignment and then reassigns all available groups through
              // setAllInSelectedGroup.
              if (size1 > 0) {
                reportObject.setRelated("Fnd0Applicable_Assignment", selectedReportGroups);
              } else {
                AIFComponentContext[] assignmentComponents = reportObject.getRelated("Fnd0Applicable_Assignment");

                for (int j = 0; j < assignmentComponents.length; j++) {
                  reportObject.remove("Fnd0Applicable_Assignment", (TCComponent)assignmentComponents[j].getComponent());
                }

                CRFReportDataPanel.this.setAllInSelectedGroup(reportObject);
              }
            }
          }

          // Summary report fields: the saved query on the CRF query source, the property set, and
          // the FORMAT and CLOSURE_RULE parameters, which are rewritten on every save. Example:
          // format PLMXML and closure rule R write {FORMAT, CLOSURE_RULE} with {PLMXML, R}.
          if (reportType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT)) {
            TCComponentQuery query = CRFReportDataPanel.this.getQuerySource();
            if ((CRFReportDataPanel.this.currentSavedQuery == null) && (query != null)) {
              CRFReportDataPanel.this.crfQuerySource.setTcQuerySource(query);
            }
            else if ((CRFReportDataPanel.this.currentSavedQuery != null) && (query != null) && (!CRFReportDataPanel.this.currentSavedQuery.equals(query))) {
              CRFReportDataPanel.this.crfQuerySource.setTcQuerySource(query);
            }
            if (query != null) {
              CRFReportDataPanel.this.currentSavedQuery = query;
            }
            TCComponentPropertySet propertySet = CRFReportDataPanel.this.getPropertySource();
            if ((CRFReportDataPanel.this.currentPropertySet == null) && (propertySet != null))
              reportObject.setPropertySource(propertySet);
            else if ((CRFReportDataPanel.this.currentPropertySet != null) && (propertySet == null))
              reportObject.setPropertySource(null);
            else if (((CRFReportDataPanel.this.currentPropertySet != null) && (propertySet != null)) && (!CRFReportDataPanel.this.currentPropertySet.equals(propertySet))) {
              reportObject.setPropertySource(propertySet);
            }
            CRFReportDataPanel.this.currentPropertySet = propertySet;
            String[] reportParams = { "FORMAT", "CLOSURE_RULE" };
            String[] reportParamValues = { CRFReportDataPanel.this.getReportExportFormat(), CRFReportDataPanel.this.getClosureRule() };

            reportObject.setReportParameters(reportParams);
            reportObject.setReportParamValues(reportParamValues);

            // Only async and class-only are written for summary reports, which hide the
            // show-for-print row.
            boolean isAsync = CRFReportDataPanel.this.isAsync();
            boolean isClassOnly = CRFReportDataPanel.this.isClassOnly();
            reportObject.setLogicalProperty("fnd0IsAsync", isAsync);

            reportObject.setLogicalProperty("fnd0IsClassOnly", isClassOnly);
          }
          String process;
          String output;
          String[] reportParams;
          String[] reportParamValues;
          if (reportType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT))
          {
            process = CRFReportDataPanel.this.processTextField.getText();
            output = CRFReportDataPanel.this.outputTextField.getText();
            reportParams = null;
            reportParamValues = null;

            // The source read from the definition decides which parameter layout is written.
            if (reportObject.getReportSource().equalsIgnoreCase("Visual Report"))
            {
              TCComponentPropertySet propertySet = CRFReportDataPanel.this.getPropertySource();
              if ((CRFReportDataPanel.this.currentPropertySet == null) && (propertySet != null)) {
                reportObject.setPropertySource(propertySet);
              }
              else if ((CRFReportDataPanel.this.currentPropertySet != null) && (propertySet == null))
                reportObject.setPropertySource(null);
              else if (((CRFReportDataPanel.this.currentPropertySet != null) && (propertySet != null)) && (!CRFReportDataPanel.this.currentPropertySet.equals(propertySet))) {
                reportObject.setPropertySource(propertySet);
              }
              // When the tabbed panel returns null, it is refilled from the definition's
              // parameters so their values are kept.
              Map params = CRFReportDataPanel.this.vrTabbbedPanel.getParams();

              if (params == null)
              {
                CRFReportDataPanel.this.vrTabbbedPanel.clear();
                String[] reportParams1 = CRFReportDataPanel.this.currentReportObject.getReportParameters();
                String[] reportParamValues1 = CRFReportDataPanel.this.currentReportObject.getReportParamValues();

                CRFReportDataPanel.this.vrTabbbedPanel.addParams(reportParams1, reportParamValues1);

                params = CRFReportDataPanel.this.vrTabbbedPanel.getParams();
              }
              // These four keys are put last, so they override any same-named entries from the
              // tabbed panel. Process and output get fixed values for visual reports.
              params.put("CLOSURE_RULE", CRFReportDataPanel.this.getClosureRule());
              params.put("process", "Method::ReportDefinition");
              params.put("output", "Method::ReportDefinition");
              params.put("message_id", CRFReportDataPanel.this.vrCustomMethodTextField.getText());

              // Keys and values are copied at the same index in the map's iteration order, so each
              // name stays paired with its value.
              int mapSize = params.size();
              reportParams = new String[mapSize];
              reportParamValues = new String[mapSize];
              int index = 0;
              Set set = params.entrySet();
              Iterator paramsIterator = set.iterator();
              while (paramsIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)paramsIterator.next();
                reportParams[index] = ((String)entry.getKey());
                reportParamValues[(index++)] = ((String)entry.getValue());
              }
            } else {
              // Process and output take the first two slots, and each table row adds one name and
              // value after them. Example: rows {a, 1} and {b, 2} give names {process, output, a,
              // b} and values {p, o, 1, 2}.
              String[][] params = CRFReportDataPanel.this.reportWizardTablePanel.getParams();

              reportParams = new String[2 + params.length];
              reportParamValues = new String[2 + params.length];
              reportParams[0] = "process";
              reportParamValues[0] = process;
              reportParams[1] = "output";
              reportParamValues[1] = output;
              if ((params != null) && (params.length != 0)) {
                for (int i = 0; i < params.length; i++) {
                  int k = 0;
                  // A row is copied only when it has at least one entry; its first entry is the
                  // name and its second the value.
                  if (k < params[i].length) {
                    reportParams[(i + 2)] = params[i][k];
                    reportParamValues[(i + 2)] = params[i][(k + 1)];
                  }
                }
              }
            }
            reportObject.setReportParameters(reportParams);
            reportObject.setReportParamValues(reportParamValues);
            // Class-only is written on every custom report save, then the class follows the same
            // snapshot rule as for item reports.
            reportObject.setLogicalProperty("fnd0IsClassOnly", CRFReportDataPanel.this.isClassOnly());

            reportClass = CRFReportDataPanel.this.getReportClass();
            if ((CRFReportDataPanel.this.currentReportClass == null) && (reportClass != null)) {
              reportObject.setReportClass(reportClass);
            }
            else if ((CRFReportDataPanel.this.currentReportClass != null) && (reportClass != null) && (!CRFReportDataPanel.this.currentReportClass.equals(reportClass))) {
              reportObject.setReportClass(reportClass);
              CRFReportDataPanel.this.currentReportClass = reportClass;
            }
          }
          // Only a name change triggers the refresh.
          if (refreshTree)
            CRFReportDataPanel.this.reportDefinitionTree.refresh();
        }
        catch (TCException ex) {
          MessageBox.post(ex);
        }

        // Restores the ready status whether the save finished or a TCException was posted.
        CRFReportDataPanel.this.session.setReadyStatus();
      }
    });
  }

  /**
   * Refills the property set list from the admin service: a blank first entry, then the names
   * sorted case-insensitively.
   */
  private void loadPropertySets() {
    this.propertySetComboBox.removeAllItems();
    this.propertySetComboBox.setAutoCompleteSuggestive(false);
    this.propertySetComboBox.addItem("");

    TCComponentPropertySet[] categories = this.pieService.getPropertySets(0);
    String[] categoryNames = new String[categories.length];
    for (int i = 0; i < categories.length; i++) {
      categoryNames[i] = categories[i].getName();
    }
    if (categoryNames != null) {
      sortObjects(categoryNames);
      this.propertySetComboBox.addItems(categoryNames);
    }
  }

  /**
   * Refills the query list with a blank entry and the saved queries returned by the service whose
   * query_flag is one of eight accepted run flags, sorted by display text. A failure posts a
   * message and leaves only the blank entry.
   */
  private void loadQuerySource()
  {
    this.savedQueryComboBox.removeAllItems();
    this.savedQueryComboBox.setAutoCompleteSuggestive(false);
    this.savedQueryComboBox.addItem("");

    ArrayList searchResult = new ArrayList();

    this.sqService = SavedQueryService.getService(this.session);
    try {
      SavedQuery.GetSavedQueriesResponse qResp = this.sqService.getSavedQueries();

      for (SavedQuery.SavedQueryObject qObj : qResp.queries) {
        TCComponentQuery qObject = qObj.query;
        String queryFlag = qObject.getProperty("query_flag");
        if ((queryFlag.equals(TCComponentQuery.QRY_DOMAIN_LOCAL)) || (queryFlag.equals(TCComponentQuery.QRY_RUN_BY_KEYWORD_SEARCH)) || (queryFlag.equals(TCComponentQuery.QRY_LOCAL_PLUS_PROCESS)) || (queryFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT)) || (queryFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_QUERY)) || (queryFlag.equals(TCComponentQuery.QRY_RUN_BY_EINT_QUERY)) || (queryFlag.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT_BO)) || (queryFlag.equals(TCComponentQuery.QRY_CREATED_BY_CALLBACK)))
        {
          searchResult.add(qObject);
        }
      }
      if (searchResult != null) {
        Object[] sortedQueries = searchResult.toArray();
        sortObjects(sortedQueries);
        this.savedQueryComboBox.addItems(sortedQueries);
      }
    }
    catch (Exception ex) {
      MessageBox.post(ex);
    }
  }

  /**
   * Returns the query_flag of the typed query. Empty text or a failed lookup falls back to
   * QRY_LOCAL_PLUS_PROCESS, which takes no special branch in validateComponents.
   */
  public String getWhereToRun()
  {
    try {
      String queryName = this.savedQueryComboBox.getTextField().getText();

      if (!queryName.equals("")) {
        TCComponentQueryType qc = (TCComponentQueryType)this.session.getTypeComponent("ImanQuery");
        TCComponentQuery query = (TCComponentQuery)qc.find(queryName);
        return query.getProperty("query_flag");
      }
    } catch (TCException localTCException) {
    }
    return TCComponentQuery.QRY_LOCAL_PLUS_PROCESS;
  }

  /**
   * Runs validateComponents later on the Swing event thread, after the document event that
   * triggered it has been delivered.
   */
  private void validateComponentsThread() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        CRFReportDataPanel.this.validateComponents();
      }
    });
  }

  /**
   * For summary reports, the query's run flag can lock the other selectors. User-exit and EINT
   * queries reset and disable them; user queries reset and disable source and format and enable
   * the rest. Every other case enables or disables them by whether the source is an office
   * template.
   */
  private void validateComponents() {
    String whereToRun = getWhereToRun();
    try {
      if (Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT) == this.currentReportObject.getReportType())
      {
        if ((whereToRun.equals(TCComponentQuery.QRY_RUN_BY_USER_EXIT)) || (whereToRun.equals(TCComponentQuery.QRY_RUN_BY_EINT_QUERY))) {
          if (this.rptSourceComboBox.getItemCount() > 0)
            this.rptSourceComboBox.setSelectedIndex(0);
          if (this.rptSourceComboBox.getItemCount() > 0)
            this.propertySetComboBox.setSelectedIndex(0);
          if (this.transferModeComboBox.getItemCount() > 0)
            this.transferModeComboBox.setSelectedIndex(0);
          if (this.reportFormatComboBox.getItemCount() > 0)
            this.reportFormatComboBox.setSelectedIndex(0);
          if (this.closureRuleComboBox.getItemCount() > 0) {
            this.closureRuleComboBox.setSelectedIndex(0);
          }
          this.rptSourceComboBox.setEnabled(false);
          this.closureRuleComboBox.setEnabled(false);

          this.propertySetComboBox.setEnabled(false);
          this.transferModeComboBox.setEnabled(false);
          this.reportFormatComboBox.setEnabled(false);
          return;
        }
        if (whereToRun.equals(TCComponentQuery.QRY_RUN_BY_USER_QUERY)) {
          if (this.rptSourceComboBox.getItemCount() > 0)
            this.rptSourceComboBox.setSelectedIndex(0);
          if (this.reportFormatComboBox.getItemCount() > 0)
            this.reportFormatComboBox.setSelectedIndex(0);
          this.rptSourceComboBox.setEnabled(false);

          this.propertySetComboBox.setEnabled(true);
          this.closureRuleComboBox.setEnabled(true);
          this.transferModeComboBox.setEnabled(true);
          this.reportFormatComboBox.setEnabled(false);
          return;
        }
      }

      // An office template source disables transfer mode, property set, format and closure rule
      // and drops the transfer mode's mandatory mark; any other source enables them all.
      if (getReportSource().equals("Office Template")) {
        this.transferModeComboBox.setMandatory(false);
        this.transferModeComboBox.setEnabled(false);
        this.propertySetComboBox.setEnabled(false);
        this.reportFormatComboBox.setEnabled(false);
        this.closureRuleComboBox.setEnabled(false);
        enableOrDisableButtonsForOfficeTemplates(false);
      } else {
        this.rptSourceComboBox.setEnabled(true);
        this.transferModeComboBox.setMandatory(true);
        this.transferModeComboBox.setEnabled(true);
        this.propertySetComboBox.setEnabled(true);
        this.reportFormatComboBox.setEnabled(true);
        this.closureRuleComboBox.setEnabled(true);
        enableOrDisableButtonsForOfficeTemplates(true);
      }
    } catch (NumberFormatException ex) {
      Logger.getLogger(CRFReportDataPanel.class).error(ex.getLocalizedMessage(), ex);
    }
    catch (TCException ex) {
      Logger.getLogger(CRFReportDataPanel.class).error(ex.getLocalizedMessage(), ex);
    }
  }

  /**
   * Refills the transfer mode list with a blank entry plus the export-scope modes whose names also
   * appear among all TransferMode objects, sorted by name. Example: if listing the TransferMode
   * objects fails, the name list stays empty and only the blank entry is shown.
   */
  private void loadTransferModes() {
    this.transferModeComboBox.removeAllItems();
    this.transferModeComboBox.setAutoCompleteSuggestive(false);
    this.transferModeComboBox.addItem("");
    ArrayList searchResults = new ArrayList();
    ArrayList olModes = new ArrayList();
    TCComponentTransferMode[] transferModes = null;
    transferModes = this.pieService.getTransferModes(ScopeValues.scope_export, SchemaFormatValues.all_schema);

    try
    {
      TCComponent[] olModeComponents = this.session.getTypeComponent("TransferMode").extent();

      for (TCComponent olModeComponent : olModeComponents) {
        if ((olModeComponent instanceof TCComponentTransferMode))
        {
          olModes.add(((TCComponentTransferMode)olModeComponent).getName());
        }
      }
    }
    catch (TCException ex) {
      Logger.getLogger(CRFReportDataPanel.class).error(ex.getLocalizedMessage(), ex);
    }

    // keep only export transfer modes that also exist as TransferMode objects
    for (TCComponentTransferMode transferMode : transferModes) {
      if (olModes.contains(transferMode.getName())) {
        searchResults.add(transferMode.getName());
      }
    }

    if (!searchResults.isEmpty()) {
      Object[] searchArray = searchResults.toArray();
      sortObjects(searchArray);
      this.transferModeComboBox.addItems(searchArray);
    }
  }

  /**
   * Refills the closure rule list with a blank entry and the export-scope rule names, sorted
   * case-insensitively.
   */
  private void loadClosureRules()
  {
    this.closureRuleComboBox.removeAllItems();
    this.closureRuleComboBox.setAutoCompleteSuggestive(false);
    this.closureRuleComboBox.addItem("");

    TCComponentClosureRule[] categories = this.pieService.getClosureRules(ScopeValues.scope_export, SchemaFormatValues.all_schema);

    String[] categoryNames = new String[categories.length];
    for (int i = 0; i < categories.length; i++) {
      categoryNames[i] = categories[i].getName();
    }
    if (categoryNames != null) {
      sortObjects(categoryNames);
      this.closureRuleComboBox.addItems(categoryNames);
    }
  }

  /**
   * Called from the combo listeners and after each load, so the Modify button tracks
   * validateEntries.
   */
  private void validateModifyAction() {
    if (validateEntries())
      this.modifyButton.setEnabled(true);
    else
      this.modifyButton.setEnabled(false);
  }

  /**
   * Checks only rows that are currently shown. Example: an item report with a class but no
   * resolvable transfer mode fails. A summary report fails until the typed query resolves. A
   * visual report fails while the custom method field is blank or holds only spaces.
   */
  private boolean validateEntries()
  {
    // The transfer mode requirement is skipped while that selector is disabled, as it is for
    // office template sources.
    if ((this.classComboBox.isVisible()) && (this.transferModeComboBox.isVisible()) && (this.transferModeComboBox.isEnabled())) {
      String reportClass = getReportClass();
      if ((getTransferMode() == null) || (reportClass.equals(""))) {
        return false;
      }
    }

    if (this.savedQueryComboBox.isVisible()) if ((getQuerySource() == null) || (getQuerySource().toDisplayString().equals(""))) return false;
    if ((this.vrCustomMethodTextField.isVisible()) && (this.vrCustomMethodTextField.getText().trim().equals("")))
    {
      return false;
    }
    return true;
  }

  /**
   * Sorts in place by upper-cased toString, so letter case does not affect the order. Example: {b,
   * A, c} becomes {A, b, c}.
   */
  public static void sortObjects(Object[] objects)
  {
    Arrays.sort(objects, new Comparator() {
      public int compare(Object object1, Object object2) {
        return object1.toString().toUpperCase().compareTo(object2.toString().toUpperCase());
      }
    });
  }

  /**
   * Change events on the displayed report definition refresh name, description
   * and the type-specific selections. Formatters and groups are not reloaded. Deleted stylesheet
   * datasets of the six listed types are taken out of the defined formatter list.
   */
  public void processComponentEvents(AIFComponentEvent[] events)
  {
    if (events != null) {
      for (AIFComponentEvent event : events) {

        TCComponent component = (TCComponent)event.getComponent();
        if ((component instanceof TCComponentReportDefinition)) {
          // Only change events for the definition currently shown are applied; the formatter and
          // group lists are left as they are.
          if ((event instanceof AIFComponentChangeEvent) && (component.equals(this.currentReportObject)))
          {
            try
            {
              TCComponentReportDefinition reportDef = (TCComponentReportDefinition)event.getComponent();

              this.currentReportObject = reportDef;
              int reportType = reportDef.getReportType();
              this.nameField.setText(reportDef.getReportDefinitionName());
              this.descField.setText(reportDef.getReportDescription());
              if (reportType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT)) {
                TCComponentTransferMode transferMode = reportDef.getCrfQuerySource().getTcTransferMode();

                TCComponentPropertySet propertySet = reportDef.getPropertySource();
                this.classComboBox.setSelectedItem(reportDef.getReportClass());

                if (transferMode != null)
                  this.transferModeComboBox.setSelectedItem(transferMode.getName());
                else {
                  // A null transfer mode or property set clears the selection.
                  this.transferModeComboBox.setSelectedItem(null);
                }

                if (propertySet != null)
                  this.propertySetComboBox.setSelectedItem(propertySet.getName());
                else
                  this.propertySetComboBox.setSelectedItem(null);
              }
              else if (reportType == Integer.parseInt(TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT))
              {
                TCComponentQuery query = reportDef.getCrfQuerySource().getTcQuerySource();

                TCComponentPropertySet propertySet = reportDef.getPropertySource();
                // The query object itself is selected here, not its name.
                this.savedQueryComboBox.setSelectedItem(query);

                if (propertySet != null)
                  this.propertySetComboBox.setSelectedItem(propertySet.getName());
                else
                  this.propertySetComboBox.setSelectedItem(null);
              }
            }
            catch (Exception ex)
            {
              MessageBox.post(ex);
            }
          }
        } else if ((component instanceof TCComponentDataset)) {
          TCComponentDataset dataSet = (TCComponentDataset)component;
          String datasetType = dataSet.getType();

          // Only delete events are handled; the dataset is found in the defined formatter list by
          // equality.
          if (((datasetType.equals("CrfXmlStylesheet")) || (datasetType.equals("CrfExcelStylesheet")) || (datasetType.equals("CrfHtmlStylesheet")) || (datasetType.equals("CrfTextStylesheet")) || (datasetType.equals("CrfPdfStylesheet")) || (datasetType.equals("CrfMSWordDocStylesheet"))) && ((event instanceof AIFComponentDeleteEvent)))
          {
            int selected = this.formatterPanel.definedReportFormatterListModel.indexOf(dataSet);
            if (selected >= 0)
              this.formatterPanel.definedReportFormatterListModel.removeElementAt(selected);
          }
        }
      }
    }
  }

  /**
   * Text of the selected source; it expects a selection to exist.
   */
  public String getReportSource() {
    return this.rptSourceComboBox.getSelectedItem().toString();
  }

  /**
   * Sends one createRelations call with one relation per template, the definition as primary and
   * the relation type taken from the preference. Only the first message of the first partial error
   * is shown.
   */
  private void createRelationshipWithOfficeTemplates(TCComponentReportDefinition reportObject, TCComponentItem[] oldTemplates)
  {
    DataManagement.Relationship[] relInputs = new DataManagement.Relationship[oldTemplates.length];
    TCSession internalSession = reportObject.getSession();

    DataManagementService dmService = DataManagementService.getService(internalSession);
    for (int i = 0; i < oldTemplates.length; i++) {
      DataManagement.Relationship deleteRelResponse = new DataManagement.Relationship();

      deleteRelResponse.primaryObject = reportObject;
      deleteRelResponse.relationType = getOfficeTemplateRelationTypeFromPreference();
      deleteRelResponse.secondaryObject = oldTemplates[i];
      relInputs[i] = deleteRelResponse;
    }

    DataManagement.CreateRelationsResponse response = dmService.createRelations(relInputs);
    if (response.serviceData.sizeOfPartialErrors() > 0)
      MessageBox.post(response.serviceData.getPartialError(0).getMessages()[0], "", 1);
  }

  /**
   * Mirror of createRelationshipWithOfficeTemplates using deleteRelations, built with the same
   * relation type so it removes the relations created there.
   */
  private void deleteRelationshipWithOfficeTemplates(TCComponentReportDefinition reportObject, TCComponentItem[] oldTemplates)
  {
    DataManagement.Relationship[] relInputs = new DataManagement.Relationship[oldTemplates.length];

    DataManagementService dmService = DataManagementService.getService(reportObject.getSession());
    for (int i = 0; i < oldTemplates.length; i++) {
      DataManagement.Relationship deleteRelResponse = new DataManagement.Relationship();
      deleteRelResponse.primaryObject = reportObject;
      deleteRelResponse.relationType = getOfficeTemplateRelationTypeFromPreference();
      deleteRelResponse.secondaryObject = oldTemplates[i];
      relInputs[i] = deleteRelResponse;
    }
    ServiceData response = dmService.deleteRelations(relInputs);
    if (response.sizeOfPartialErrors() > 0)
      MessageBox.post(response.getPartialError(0).getMessages()[0], "", 1);
  }

  /**
   * Finds a definition's template items by running the saved query Items_ref_by_ReportDefinition,
   * with the localized ReportID entry set to the definition's ID. Non-template sources, a missing
   * query, no result or a TCException all give an empty array, never null.
   */
  public TCComponentItem[] getReportDefinictionOfficeTemplates(TCComponentReportDefinition reportDefinition)
  {
    try
    {
      if (!reportDefinition.getReportSource().equals("Office Template")) {
        return new TCComponentItem[0];
      }
      TCComponentQueryType qc = (TCComponentQueryType)this.session.getTypeComponent("ImanQuery");

      TCComponentQuery query = (TCComponentQuery)qc.find("Items_ref_by_ReportDefinition");

      if (query != null)
      {
        String[] queryEntries = { this.session.getTextService().getTextValue("ReportID") };
        String[] queryValues = { reportDefinition.getReportDefinitionID() };
        QueryService query_service = new QueryService();
        TCComponent[] complist = new TCComponent[0];

        TCComponentSearchList PRJSearchList = query_service.runSavedQuery(this.session, query.getComponentManager(), query, queryEntries, queryValues, complist, 0, 0);

        if (PRJSearchList != null)
        {
          TCComponent[] projectNameObjects = PRJSearchList.toTCComponentArray();
          TCComponentItem[] reportDefObject = new TCComponentItem[projectNameObjects.length];
          for (int resultCounter = 0; resultCounter < projectNameObjects.length; resultCounter++) {
            reportDefObject[resultCounter] = ((TCComponentItem)projectNameObjects[resultCounter]);
          }
          return reportDefObject;
        }
      }
    }
    catch (TCException ex) {
      MessageBox.post(ex);
    }
    return new TCComponentItem[0];
  }

  /**
   * The template relation type comes from the Default_Crf_OfficeTemplate_relation preference; a
   * missing or blank value falls back to IMAN_reference.
   */
  private String getOfficeTemplateRelationTypeFromPreference() {
    String relation = this.session.getPreferenceService().getString(4, "Default_Crf_OfficeTemplate_relation");

    if ((relation == null) || (relation.trim().length() == 0)) {
      relation = "IMAN_reference";
    }
    return relation;
  }

  /**
   * Shows the visual report rows and hides the custom report rows, including the class selector.
   * It clears the tabbed panel and method name and reloads the property set and closure rule
   * lists. With the flag set, the saved parameters fill the tabbed panel. Names ending in
   * CLOSURE_RULE set the snapshot closure rule, and names ending in message_id fill the method
   * field.
   */
  private void enableVisualReport(boolean showSaveMesgBox) {
    setCustomReportCompsVisible(false);
    setVisualReportCompsVisible(true);
    this.vrTabbbedPanel.clear();
    this.vrCustomMethodTextField.setText("");

    loadPropertySets();
    loadClosureRules();
    if (showSaveMesgBox) {
      try {
        this.currentPropertySet = this.currentReportObject.getPropertySource();
        String[] params = this.currentReportObject.getReportParameters();
        String[] paramValues = this.currentReportObject.getReportParamValues();
        this.vrTabbbedPanel.addParams(params, paramValues);
        for (int i = 0; i < params.length; i++) {
          if (params[i].endsWith("CLOSURE_RULE")) {
            this.currentClosureRule = paramValues[i];
          }
          if (params[i].endsWith("message_id"))
            this.vrCustomMethodTextField.setText(paramValues[i]);
        }
      }
      catch (Exception ex) {
        MessageBox.post(ex);
      }
      // The saved names are selected after the lists were reloaded above, so they can be found.
      if (this.currentClosureRule != null) {
        this.closureRuleComboBox.setSelectedItem(this.currentClosureRule.toString());
      }
      if (this.currentPropertySet != null)
        this.propertySetComboBox.setSelectedItem(this.currentPropertySet.getName());
    }
  }

  /**
   * Shows the custom report rows, hides the visual ones and empties process, output and the table.
   * With the flag set, the first two saved values fill process and output and the rest become
   * table rows. Example: names {process, output, a} with values {p, o, 1} give process p, output o
   * and one row {a, 1}. Fewer than two values leave everything empty.
   */
  private void enableCustomReport(boolean setDetails)
  {
    setCustomReportCompsVisible(true);
    setVisualReportCompsVisible(false);
    this.processTextField.setText("");
    this.outputTextField.setText("");
    this.reportWizardTablePanel.removeAllParams();
    if (setDetails)
      try {
        String[] params = this.currentReportObject.getReportParameters();
        String[] paramValues = this.currentReportObject.getReportParamValues();
        if (paramValues.length >= 2) {
          this.processTextField.setText(paramValues[0]);
          this.outputTextField.setText(paramValues[1]);
          int reportCounter = params.length;
          String[][] reportParameters = new String[reportCounter - 2][2];
          for (int i = 0; i < reportCounter - 2; i++) {
            reportParameters[i][0] = params[(i + 2)];
            reportParameters[i][1] = paramValues[(i + 2)];
          }
          this.reportWizardTablePanel.addParams(reportParameters);
        }
      }
      catch (Exception ex) {
        MessageBox.post(ex);
      }
  }

  /**
   * Hides or shows the query, transfer mode, BOM and format rows, which custom reports do not use.
   */
  private void setOtherCompsVisible(boolean visible)
  {
    this.savedQueryComboBox.setVisible(visible);
    this.transferModeComboBox.setVisible(visible);
    this.transferModeLabel.setVisible(visible);
    this.querySourceLabel.setVisible(visible);
    this.bomReportCheckBox.setVisible(visible);
    this.reportFormatLabel.setVisible(visible);
    this.reportFormatComboBox.setVisible(visible);
  }

  private void setVisualReportCompsVisible(boolean visible) {
    this.closureRuleLabel.setVisible(visible);
    this.closureRuleComboBox.setVisible(visible);
    this.propertySetLabel.setVisible(visible);
    this.propertySetComboBox.setVisible(visible);
    this.vrCustomMethodNameLabel.setVisible(visible);
    this.vrCustomMethodTextField.setVisible(visible);
    this.vrParameterLabel.setVisible(visible);
    this.vrTabbbedPanel.setVisible(visible);
  }

  private void setCustomReportCompsVisible(boolean visible) {
    this.classLabel.setVisible(visible);
    this.classComboBox.setVisible(visible);
    this.processLabel.setVisible(visible);
    this.processTextField.setVisible(visible);
    this.outputLabel.setVisible(visible);
    this.outputTextField.setVisible(visible);
    this.parameterLabel.setVisible(visible);
    this.reportWizardTableScrollPane.setVisible(visible);
  }

  /**
   * The transfer mode is mandatory only while enabled, matching validateEntries, which skips it
   * when disabled.
   */
  public void enableOrDisableButtonsForOfficeTemplates(boolean enable)
  {
    this.transferModeComboBox.setEnabled(enable);
    this.propertySetComboBox.setEnabled(enable);
    this.reportFormatComboBox.setEnabled(enable);

    this.transferModeComboBox.setMandatory(enable);
  }

  /**
   * This helper and the async and class-only helpers below only change the visibility of one label
   * and checkbox pair.
   */
  public void enableOrDisableButtonsForPrint(boolean enable) {
    this.showForPrintLabel.setVisible(enable);
    this.showForPrintCheckbox.setVisible(enable);
  }

  public void enableOrDisableButtonsForAsync(boolean enable) {
    this.asyncLabel.setVisible(enable);
    this.isAsyncCheckbox.setVisible(enable);
  }

  public void enableOrDisableButtonsForClassOnly(boolean enable) {
    this.classOnlyLabel.setVisible(enable);
    this.isClassOnlyCheckBox.setVisible(enable);
  }

  public boolean isShowForPrint() {
    if (this.showForPrintCheckbox.isSelected()) {
      return true;
    }
    return false;
  }

  public boolean isAsync() {
    if (this.isAsyncCheckbox.isSelected()) {
      return true;
    }
    return false;
  }

  public boolean isClassOnly() {
    if (this.isClassOnlyCheckBox.isSelected()) {
      return true;
    }
    return false;
  }

  /**
   * Assigns every available group to the definition on the server, sorted and kept in groupList,
   * then adds the ALL display entry; the modify operation expands that entry back into groupList.
   * ALL is added even when no group is available, in which case nothing is assigned.
   */
  public void setAllInSelectedGroup(TCComponentReportDefinition reportObject) throws TCException
  {
    TCComponent[] groupList = CRFReportGroupPanel.getAvailableGroups();
    if (groupList.length != 0)
    {
      CRFReportGroupPanel.sortObjects(groupList);
      this.groupList = groupList;
      reportObject.setRelated("Fnd0Applicable_Assignment", this.groupList);
    }

    String[] groupNamelist = { "ALL" };

    this.groupPanel.selectedReportGroupListModel.addElement(groupNamelist[0].toString());
  }
}
