/*
 * A wizard step panel that gathers the report criteria and output options (display locale,
 * formatter, optional dataset name and context object) before a report is generated. initPanel
 * builds every control once from each constructor, and loadCriteriaData later lays them out for
 * the selected report's type and clears the criteria view. So setCriteria or setItemReportCriteria
 * must run after it to fill that view. The formatter list is filled either from stylesheet file
 * names by loadAvaliableFormats or from template item names by loadOfficeTemplates. isPerformable
 * decides whether the step may run, and the getters hand the user's choices back to the owning
 * CRFGenerateReportPanel, which also supplies the selected design.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.crf.common.CRFVRTabbedPanel;
import com.teamcenter.rac.crf.common.ItemReportCriteriaPanel;
import com.teamcenter.rac.explorer.common.SearchCriteriaPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.query.QueryService;
import com.teamcenter.rac.query.TCComponentSearchList;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Array;
import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Also listens to the create-dataset check box through itemStateChanged; that is the only
 * component this listener is registered on here.
 */
public class CRFGenerateReportCriteriaPanel extends AbstractControlWizardStepPanel implements ItemListener {
    private TCSession session;
    private JLabel infoLabel;
    private JScrollPane criteriaScroll;
    // explorer panel
    private JPanel explorerPanel;
    /**
     * Set only by the three-argument constructor; with the other constructors it stays null, and
     * enableCopyUrlButton then skips its context-object count check.
     */
    public CRFGenerateReportDialog dialog;
    private CRFGenerateReportPanel reportPanel;
    private JButton clearButton;

    /**
     * Starts disabled and hidden; loadOfficeTemplates and enableOrDisableOfficeLiveControl change
     * only its enabled state.
     */
    public javax.swing.JCheckBox officeLiveCheckBox;

    private JCheckBox createDatasetCheckBox;

    /**
     * Holds stylesheet file names or office template names, depending on which loader filled it
     * last; getSelection and getSelectedFormatter read it.
     */
    private iComboBox formatterListBox;
    private JLabel formatterLabel;
    /**
     * Shows language names while its values are the matching language codes, filled by
     * loadReportDisplayLocales.
     */
    private iComboBox reportLocaleListBox;
    private JLabel reportLocaleLabel;

    /**
     * Mirrors the create-dataset check box, set by itemStateChanged; getDatasetName and
     * getDatasetContextObject return null while it is false.
     */
    private boolean createDataset = false;

    private JTextField datasetNameTextField;
    private JLabel datasetNameLabel;

    public JPanel customReportInfoPanel;
    public JLabel processLabel;
    public JLabel outputLabel;
    public JLabel parameterLabel;
    public JLabel vrParameterLabel;
    public JTextField processTextField;
    public JTextField outputTextField;
    public CRFReportWizardTablePanel reportWizardTablePanel;
    public CRFVRTabbedPanel vrReportWizardTabbedPanel;
    public JScrollPane reportWizardTableScrollPane;
    /**
     * Rebuilt on each setCriteria call; it stays null until then, which sends isPerformable down
     * its no-criteria branch.
     */
    protected SearchCriteriaPanel criteriaPanel;
    /**
     * Reused across calls to setItemReportCriteria as long as the report definition ID does not
     * change.
     */
    protected ItemReportCriteriaPanel itemReportCriteriaPanel;
    protected boolean modifyFlag;

    public JLabel contextObjectsLabel;
    /**
     * Offers the user's new-stuff folder first, then any context objects from the dialog, as the
     * place to attach a created dataset.
     */
    private JComboBox contextObjectsComboBox;

    private LanguageInformationService lnService = null;
    /**
     * Parallel to supportedLanguageCodes: entry i of each comes from the same server language
     * entry. Both stay null if the server returns no languages.
     */
    private String[] supportedLanguages = null;
    private String[] supportedLanguageCodes = null;

    /**
     * Only this constructor looks up the navigator explorer panel, which setCriteria later hands
     * to each search criteria panel; the other constructors leave it null.
     */
    public CRFGenerateReportCriteriaPanel(Frame desktop, TCSession s, CRFGenerateReportPanel reportPanel) {
        super(reportPanel);

        session = s;

        IAspectUIService tt = getExplorerUIService();

        // The service may be absent when no navigator perspective is registered, so the explorer
        // panel is then left null.
        if (tt != null) {
            explorerPanel = tt.getMainPanel();
        }

        this.reportPanel = reportPanel;
        initPanel();
    }

    public CRFGenerateReportCriteriaPanel(TCSession s, CRFGenerateReportPanel reportPanel) {
        super(reportPanel);

        session = s;

        this.reportPanel = reportPanel;
        initPanel();
    }

    /**
     * The dialog must be assigned before initPanel, because initPanel reads its context objects to
     * fill the context combo box.
     */
    public CRFGenerateReportCriteriaPanel(TCSession s, CRFGenerateReportDialog rd, CRFGenerateReportPanel reportPanel) {
        super(reportPanel);

        session = s;

        this.reportPanel = reportPanel;
        dialog = rd;
        initPanel();
    }

    /**
     * Creates every component and listener once; placing them on the panel is left to
     * loadCriteriaData, which can run many times.
     */
    public void initPanel() {
        setLayout(new VerticalLayout(5, 2, 2, 2, 2));

        final Registry reg = Registry.getRegistry(this);

        infoLabel = new JLabel(reg.getString("criteriaSelectionInfo.LABEL"), reg.getImageIcon("info.ICON"),
                SwingConstants.LEFT);

        infoLabel.setForeground(Color.BLUE);

        criteriaScroll = new JScrollPane();
        criteriaScroll.setViewportView(null);

        // Kept hidden here; it is enabled later only when an office template formatter is
        // available.
        officeLiveCheckBox = new JCheckBox(reg.getString("officeLive.LABEL"));
        officeLiveCheckBox.setEnabled(false);
        officeLiveCheckBox.setVisible(false);

        createDatasetCheckBox = new JCheckBox(reg.getString("createDataset.LABEL"));
        createDatasetCheckBox.setEnabled(true);
        // The listener toggles createDataset and enables the name field, and, for BOM reports, the
        // context object controls.
        createDatasetCheckBox.addItemListener(this);

        // The name field is built on a FilterDocument set up with a limit of 128 and the server's
        // encoding name, so it follows the server's rules rather than plain character counts.
        FilterDocument doc = new FilterDocument(128, TCSession.getServerEncodingName(session));
        datasetNameTextField = new JTextField(doc, "", 128);
        datasetNameLabel = new JLabel(reg.getString("datasetName.LABEL"));

        // The name controls stay disabled until the create-dataset box is ticked.
        datasetNameTextField.setEnabled(false);
        datasetNameLabel.setEnabled(false);

        clearButton = new JButton(reg.getImageIcon("clearButton.ICON"));
        clearButton.setToolTipText(reg.getString("clearButton.TIP"));
        clearButton.setMargin(new Insets(0, 0, 0, 0));

        // Clearing only acts on the search criteria panel; item report criteria are not touched by
        // this button.
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (criteriaPanel != null) {
                    criteriaPanel.clear();
                }
            }
        });

        // for custom report using reportparameters. Panel contains
        // a label and a text field for each
        customReportInfoPanel = new JPanel(new PropertyLayout());
        // The leading numbers of each constraint string place the label in column 1 and its
        // control in column 2 of rows 1 to 4; only the parameter table and the visual report tabs
        // are resizable.
        customReportInfoPanel.setBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(), reg.getString("reportInformation")));

        processLabel = new JLabel(reg.getString("process"));
        processTextField = new JTextField(24);
        customReportInfoPanel.add("1.1.right.top.prefered.prefered", processLabel);
        customReportInfoPanel.add("1.2.center.center.prefered.prefered",
                processTextField);

        outputLabel = new JLabel(reg.getString("output"));
        outputTextField = new JTextField(24);
        customReportInfoPanel.add("2.1.right.top.prefered.prefered", outputLabel);
        customReportInfoPanel.add("2.2.center.center.prefered.prefered",
                outputTextField);

        parameterLabel = new JLabel(reg.getString("parameter"));
        // The parameter table feeds getReportParams for reports that are not visual reports.
        reportWizardTablePanel = new CRFReportWizardTablePanel(session);
        reportWizardTablePanel.getParamTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        reportWizardTableScrollPane = new JScrollPane(reportWizardTablePanel);
        customReportInfoPanel.add("3.1.right.top.prefered.prefered",
                parameterLabel);
        customReportInfoPanel.add("3.2.center.center.resizable.resizable", reportWizardTableScrollPane);

        vrParameterLabel = new JLabel(reg.getString("vrParameters.Label"));
        // Used instead of the parameter table for visual reports, both for getReportParams and for
        // the validity check in isPerformable.
        vrReportWizardTabbedPanel = new CRFVRTabbedPanel(session);
        customReportInfoPanel.add("4.1.right.top.prefered.prefered",
                vrParameterLabel);
        customReportInfoPanel.add("4.2.center.center.resizable.resizable", vrReportWizardTabbedPanel);

        // This must run before loadReportDisplayLocales so that the language arrays exist when the
        // deferred fill runs.
        getSupportedLanguages();

        reportLocaleListBox = new iComboBox();
        loadReportDisplayLocales();
        reportLocaleLabel = new JLabel(reg.getString("ReportLocaleTextLabel"));

        formatterListBox = new iComboBox();
        // Only a key press counts; each press re-checks whether office live and the copy URL
        // button may be enabled.
        formatterListBox.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                // do nothing
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // do nothing
            }

            @Override
            public void keyPressed(KeyEvent e) {
                enableOrDisableOfficeLiveControl(true);
                enableCopyUrlButton(true);
            }
        });

        // Fires on each selection change, including changes made by the loaders, so the office
        // live and URL button state follows the list.
        formatterListBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                enableOrDisableOfficeLiveControl(true);
                enableCopyUrlButton(true);
            }
        });
        formatterLabel = new JLabel(reg.getString("ReportFormatterTextLabel"));

        contextObjectsLabel = new JLabel(reg.getString("datasetInContextOf.LABEL"));
        contextObjectsComboBox = new JComboBox();

        // Any failure here, such as a null dialog from the shorter constructors, is swallowed
        // after the home folder has been added, leaving the combo box with that one entry.
        try {
            TCComponentFolder home = session.getUser().getNewStuffFolder();
            contextObjectsComboBox.addItem(home);

            TCComponent selectedTcComponent[] = dialog.getContextObjects();

            if (selectedTcComponent != null) {
                for (TCComponent tcComp : selectedTcComponent) {
                    contextObjectsComboBox.addItem(tcComp);
                }
            }
        } catch (Exception tcError) {
            // could not get newstuff folder
        }

        // Starts hidden and disabled; showOrHideContextObjectControls, itemStateChanged and
        // enableOrDisableControlsForOfficeTemplates change it later.
        contextObjectsLabel.setEnabled(false);
        contextObjectsComboBox.setEnabled(false);
        contextObjectsLabel.setVisible(false);
        contextObjectsComboBox.setVisible(false);
    }

    /**
     * Rebuilds the whole layout for the current report type; removeAll first lets it run again on
     * a type change without stacking duplicate components.
     */
    protected void loadCriteriaData() {
        this.removeAll();

        // One constraints object is reused for every component; this works because
        // GridBagLayout.setConstraints stores a copy of it.
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel pane = new JPanel(gbl);

        // Rows 0 to 2 are common to every report type: locale, formatter and dataset name, each
        // with its label right-aligned in column 1 and its control in column 2.
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(reportLocaleLabel, gbc);
        pane.add(reportLocaleLabel);

        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(reportLocaleListBox, gbc);
        pane.add(reportLocaleListBox);

        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(formatterLabel, gbc);
        pane.add(formatterLabel);

        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(formatterListBox, gbc);
        pane.add(formatterListBox);

        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(datasetNameLabel, gbc);
        pane.add(datasetNameLabel);

        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 10;
        gbc.weighty = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(datasetNameTextField, gbc);
        pane.add(datasetNameTextField);

        // The report type selects which extra rows follow: summary reports get the clear button
        // and the two check boxes in row 3, and item reports get the context object row 3 with the
        // check boxes moved to row 4.
        String type = reportPanel.getReportType();

        // The summary and item branches compare the type by reference, while the custom branch
        // uses equals.
        if (type == TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT) {
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.WEST;
            gbl.setConstraints(clearButton, gbc);
            pane.add(clearButton);

            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(officeLiveCheckBox, gbc);
            pane.add(officeLiveCheckBox);

            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(createDatasetCheckBox, gbc);
            pane.add(createDatasetCheckBox);
        }

        if (type == TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT) {
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(contextObjectsLabel, gbc);
            pane.add(contextObjectsLabel);

            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.WEST;
            gbl.setConstraints(contextObjectsComboBox, gbc);
            pane.add(contextObjectsComboBox);

            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 1;
            gbc.gridy = 4;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(officeLiveCheckBox, gbc);
            pane.add(officeLiveCheckBox);

            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.gridy = 4;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(createDatasetCheckBox, gbc);
            pane.add(createDatasetCheckBox);
        }

        // Custom reports get only the two check boxes in row 3, with no clear button or context
        // row.
        if (type.equals(TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT)) {
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.NONE;
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(officeLiveCheckBox, gbc);
            pane.add(officeLiveCheckBox);

            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.weightx = 10;
            gbc.weighty = 10;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.gridy = 3;
            gbc.anchor = GridBagConstraints.EAST;
            gbl.setConstraints(createDatasetCheckBox, gbc);
            pane.add(createDatasetCheckBox);
        }

        // The criteria view is emptied here, so setCriteria or setItemReportCriteria has to be
        // called after this method to show criteria again.
        criteriaScroll.setViewportView(null);

        // Summary and item reports show the info label and the scrolling criteria above the
        // options; custom reports show the report information panel instead.
        if (type == TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT
                || type == TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT) {
            this.add("top.nobind.left.top", infoLabel);
            this.add("top.bind", new Separator());
            this.add("unbound.bind.left.top", criteriaScroll);
            this.add("top.bind", new Separator());
            this.add("bottom.unbind.left.top", pane);
        } else if (type == TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT) {
            this.add("top.bind", new Separator());
            this.add("unbound.bind.left.top", customReportInfoPanel);
            this.add("bottom.unbind.left.top", pane);
            this.add("bottom.bind", new Separator());

        }
    }

    /**
     * add buttons on np
     */
    @Override
    public void addNotify() {
        // The wizard buttons are set each time the panel joins a component hierarchy, that is,
        // each time the step is shown.
        super.addNotify();
        setButtons();
    }

    public void setButtons() {
        controlWizardPanel.getBackButton().setEnabled(true);

        // Next is turned off on this step, while Back and Home stay usable.
        controlWizardPanel.getNextButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    /**
     * Decides whether the report can run from the selected design's type and source, the criteria
     * and the custom report fields. It also turns Next off when the wizard is on the criteria
     * selection step.
     */
    public boolean isPerformable() {
        boolean returnVal = true;
        // Stays 3 when no design is selected or reading it fails, and none of the checks below
        // reject that value, so the result is then true.
        int reportType = 3;
        String reportSource = null;
        TCComponentReportDefinition selectedReportDefinition;

        try {
            selectedReportDefinition = reportPanel.getSelectedDesign();

            if (selectedReportDefinition != null) {
                reportSource = selectedReportDefinition.getReportSource();
                reportType = selectedReportDefinition.getReportType();
            }

            // Designs whose source is "tcra", in any case, pass at once, skipping all the criteria
            // checks and the Next button update.
            if (reportSource != null && reportSource.toLowerCase().equals("tcra")) {
                returnVal = true;
                return returnVal;
            }
        } catch (Exception e) {
            // nothing to do;
        }

        if (criteriaPanel != null) {
            if (controlWizardPanel.step == ((CRFGenerateReportPanel) controlWizardPanel)
                    .getCriteriaSelectionStep()) {
                controlWizardPanel.getNextButton().setEnabled(false);
            }

            // Type 0 needs at least one criterion: for example, type 0 with an empty search panel
            // gives false.
            if (criteriaPanel.isEmpty() && reportType == 0) {
                returnVal = false;
            }

            // For type 2 with source "Visual Report", the step passes only while the process field
            // is hidden and the tabbed panel reports itself valid. Other type 2 sources need a
            // non-empty process field.
            if (reportType == 2) {
                if (reportSource.equals("Visual Report")) {
                    if (!processTextField.isVisible()) {
                        returnVal = vrReportWizardTabbedPanel.isVaild();
                    } else {
                        returnVal = false;
                    }
                } else {
                    if (processTextField.getText().length() == 0) {
                        returnVal = false;
                    }
                }
            }
        } else {

            // Without a search criteria panel, a type 0 design is always rejected, since no
            // criteria can have been entered.
            if (controlWizardPanel.step == ((CRFGenerateReportPanel) controlWizardPanel)
                    .getCriteriaSelectionStep()) {
                controlWizardPanel.getNextButton().setEnabled(false);
            }

            if (reportType == 0) {
                returnVal = false;
            }

            if (reportType == 2) {
                if (reportSource.equals("Visual Report")) {
                    if (!processTextField.isVisible()) {
                        returnVal = vrReportWizardTabbedPanel.isVaild();
                    } else {
                        returnVal = false;
                    }

                } else {
                    if (processTextField.getText().length() == 0) {
                        returnVal = false;
                    }
                }
            }
        }

        return returnVal;
    }

    public boolean isRequired() {
        return true;
    }

    /**
     * Switches the criteria scroll between the current search criteria panel and an empty view.
     */
    public void setPanelDisplay(boolean bool) {
        if (!bool) {
            criteriaScroll.setViewportView(null);
        } else if (bool) {
            criteriaScroll.setViewportView(criteriaPanel);

        }

    }

    public String getControlName() {
        final Registry r = Registry.getRegistry(this);
        return r.getString("criteriaSelectionStep.NAME");
    }

    public String getToolTip() {
        final Registry r = Registry.getRegistry(this);
        return r.getString("criteriaSelectionStep.TOOLTIP");
    }

    /**
     * Builds a fresh search criteria panel for the query on each call and shows it at once. The
     * explorer panel passed in may be null when the shorter constructors were used.
     */
    protected void setCriteria(TCComponentQuery query) {
        criteriaPanel = new SearchCriteriaPanel(query);
        criteriaPanel.setNoCriteriaWarningMessage(Registry.getRegistry(this).getString("noCriteriaReport"));
        // The button listener does nothing, so the panel's own button has no extra effect here.
        ActionListener nLoadInfoListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
            }
        };
        criteriaPanel.setButtonListener(nLoadInfoListener);
        criteriaPanel.setExpAppPanel(explorerPanel);
        criteriaScroll.setViewportView(criteriaPanel);
    }

    protected void setItemReportCriteria(TCComponentReportDefinition design) {
        // A new panel is built only for the first design or when the report definition ID differs;
        // the same ID keeps the existing panel and any criteria typed into it.
        if (itemReportCriteriaPanel == null) {
            itemReportCriteriaPanel = new ItemReportCriteriaPanel(design);
        } else {
            try {
                TCComponentReportDefinition currentDesign = itemReportCriteriaPanel.getReportDefinition();

                // If reading either ID throws, the previous panel is kept and shown unchanged.
                if (!currentDesign.getReportDefinitionID().equals(design.getReportDefinitionID())) {
                    itemReportCriteriaPanel = new ItemReportCriteriaPanel(design);
                }
            } catch (TCException e) {
            }
        }
        if (itemReportCriteriaPanel == null) {
            criteriaScroll.setViewportView(null);
        } else {
            criteriaScroll.setViewportView(itemReportCriteriaPanel);
        }
    }

    protected SearchCriteriaPanel getCriteriaPanel() {
        return criteriaPanel;
    }

    protected ItemReportCriteriaPanel getItemReportCriteriaPanel() {
        return itemReportCriteriaPanel;
    }

    /**
     * Returns the first XSL file name of the dataset or, failing that, its first XLT file name;
     * null if it has neither or the lookup fails.
     */
    protected String getFileName(TCComponentDataset dataset) {
        String fileNames[] = null;

        try {
            fileNames = dataset.getFileNames("XSL");

            if (fileNames.length > 0) {
                return fileNames[0];
            } else {
                fileNames = dataset.getFileNames("XLT");

                if (fileNames.length > 0) {
                    return fileNames[0];
                }

            }
        } catch (TCException tce) {
            if (Debug.isOn("ReportWriter")) {
                tce.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Maps the selected list text back to a stylesheet dataset of the selected design: the first
     * dataset whose first file name starts with that text wins. For example, selecting "parts"
     * would match a dataset whose first file is "parts.xsl".
     */
    protected TCComponentDataset getSelectedFormatter() {
        Object o = formatterListBox.getSelectedObject();

        if (o != null) {
            TCComponentReportDefinition design = reportPanel.getSelectedDesign();

            try {
                TCComponentDataset list[] = design.getReportStylesheets();

                // Only the first XSL or XLT name of each dataset is compared, so a selection taken
                // from a dataset's second file name finds no match here.
                for (TCComponentDataset tccs : list) {
                    String name = getFileName(tccs);

                    if (name != null && name.startsWith(o.toString())) {
                        return tccs;
                    }

                }
            } catch (TCException tce) {
                tce.printStackTrace();
            }
        }

        return null;
    }

    protected String getSelection() {
        Object o = formatterListBox.getSelectedObject();

        if (o != null) {
            return o.toString();
        } else {
            return null;
        }
    }

    protected String getSelectedReportDisplayLocale() {
        Object o = reportLocaleListBox.getSelectedObject();

        if (o != null) {
            return o.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns 1 when the selected formatter holds an XSL file, 2 when it holds only an XLT file,
     * and 0 otherwise or after posting a failure to the user.
     */
    protected int getSelectedFormatterType() {
        try {
            String fileNames[] = null;
            TCComponentDataset ds = getSelectedFormatter();
            fileNames = ds.getFileNames("XSL");

            if (fileNames != null && fileNames.length > 0) {
                return 1;
            }

            fileNames = ds.getFileNames("XLT");

            if (fileNames != null && fileNames.length > 0) {
                return 2;
            }
        } catch (TCException tce) {
            MessageBox.post(tce);
        }

        return 0;
    }

    /**
     * Keeps createDataset and the enabled state of the name controls in step with the check box.
     * The context object controls follow it only for BOM reports.
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        // Any state change other than deselection, which for a check box means selection, takes
        // the enabling branch.
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            createDataset = false;

            datasetNameTextField.setEnabled(false);
            datasetNameLabel.setEnabled(false);

            if (isBOMReport()) {
                contextObjectsLabel.setEnabled(false);
                contextObjectsComboBox.setEnabled(false);
            }
        } else {
            createDataset = true;

            datasetNameTextField.setEnabled(true);
            datasetNameLabel.setEnabled(true);

            if (isBOMReport()) {
                contextObjectsLabel.setEnabled(true);
                contextObjectsComboBox.setEnabled(true);
            }
        }

    }

    /**
     * Reports the flag set by itemStateChanged, not a value read directly from the check box.
     */
    protected boolean createDataset() {
        return createDataset;
    }

    /**
     * Loads all office template report definitions
     */
    protected void loadOfficeTemplates() {
        // Remembers the current selection so it can be restored after the list is refilled. A
        // value of -1, meaning nothing selected, also passes the test and later falls back to
        // index 0.
        int prevSelectedIndex = 0;

        if (formatterListBox != null && formatterListBox.getSelectedIndex() != 0) {
            prevSelectedIndex = formatterListBox.getSelectedIndex();
        }

        if (formatterListBox != null) {
            formatterListBox.removeAllItems();

            // Returns null for designs whose source is not "Office Template", in which case the
            // list is left empty and office live keeps its state.
            String[] templates = getReportDefinictionOfficeTemplates(reportPanel.getSelectedDesign());

            if (templates != null) {
                int numberOfElements = Array.getLength(templates);

                if (numberOfElements > 0) {
                    // PRIMARY strength orders names while ignoring case and accent differences, so
                    // {"beta", "Alpha"} sorts as "Alpha", "beta".
                    Collator collator = Collator.getInstance(Locale.getDefault());
                    collator.setStrength(Collator.PRIMARY);
                    List templatesList = Arrays.asList(templates);
                    Collections.sort(templatesList, collator);

                    for (Iterator iterator = templatesList.iterator(); iterator.hasNext();) {
                        formatterListBox.addItem(iterator.next().toString());

                    }
                }

                // The old index is kept only while it is still in range: a previous index of 2
                // with two templates now listed falls back to index 0.
                if (prevSelectedIndex >= 0 && prevSelectedIndex < numberOfElements) {
                    formatterListBox.setSelectedIndex(prevSelectedIndex);
                } else {
                    formatterListBox.setSelectedIndex(0);
                }

                // Office live is usable exactly when some template ends up selected.
                if (formatterListBox.getSelectedIndex() == -1) {
                    officeLiveCheckBox.setEnabled(false);
                } else {
                    officeLiveCheckBox.setEnabled(true);
                }
            }

            // Enabling the URL button still depends on the context object count in
            // enableCopyUrlButton.
            if (formatterListBox.getSelectedIndex() >= 0) {
                enableCopyUrlButton(true);
            }
        }
    }

    /**
     * @return true if an office template is selected
     */
    protected boolean isOfficeTemplateSelected() {
        // True when the formatter list has a selection, whichever loader filled it.
        if (formatterListBox != null && formatterListBox.getSelectedItemCount() > 0) {
            return true;
        }

        else {
            return false;
        }

    }

    /**
     * Loads the XSL and XLT formatter file names of the selected design.
     **/
    protected void loadAvaliableFormats() {

        // The refill runs later on the Swing event thread, so the list is not yet filled when this
        // method returns.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                Object fileNames[] = null;

                try {

                    // Any selected index, including 0, is remembered and restored if it still fits
                    // the new list.
                    int prevSelectedIndex = 0;

                    if (formatterListBox != null && formatterListBox.getSelectedIndex() >= 0) {
                        prevSelectedIndex = formatterListBox.getSelectedIndex();
                    }

                    formatterListBox.removeAllItems();
                    // The list holds the XSL and XLT file names of all the design's stylesheets,
                    // flattened in dataset order.
                    TCComponentDataset[] ds = reportPanel.getSelectedDesign().getReportStylesheets();

                    fileNames = getFileNames(ds);

                    if (fileNames != null) {
                        int numberOfElements = Array.getLength(fileNames);

                        if (numberOfElements > 0) {
                            formatterListBox.addItems(fileNames);

                            // With an empty result nothing is selected, since the selection is set
                            // only when names were added.
                            if (prevSelectedIndex >= 0 && prevSelectedIndex < numberOfElements) {
                                formatterListBox.setSelectedIndex(prevSelectedIndex);
                            } else {
                                formatterListBox.setSelectedIndex(0);
                            }
                        }

                    }

                } catch (TCException tce) {
                    tce.printStackTrace();
                }
            }
        });
    }

    /**
     * Collects, per dataset in order, all its XSL names followed by all its XLT names. A dataset
     * whose lookup fails is reported and skipped, and a null input gives an empty array.
     */
    private Object[] getFileNames(TCComponentDataset[] ds) {

        Vector fNamesVector = new Vector();

        if (ds != null) {
            for (int i = 0; i < ds.length; i++) {
                try {
                    String[] xslSheetFileNames = ds[i].getFileNames("XSL");

                    if (xslSheetFileNames != null && xslSheetFileNames.length > 0) {
                        for (String name : xslSheetFileNames) {
                            fNamesVector.add(name);
                        }
                    }

                    String[] xltSheetFileNames = null;
                    xltSheetFileNames = ds[i].getFileNames("XLT");
                    if (xltSheetFileNames != null && xltSheetFileNames.length > 0) {
                        for (String name : xltSheetFileNames) {
                            fNamesVector.add(name);
                        }
                    }

                } catch (TCException tce) {
                    tce.printStackTrace();
                }
            }
        }

        // Returns an Object array so it can be passed straight to iComboBox.addItems.
        return fNamesVector.toArray();
    }

    protected void loadReportDisplayLocales() {
        // Deferred to the Swing event thread, so it runs after the constructor's call to
        // getSupportedLanguages has filled both arrays.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                reportLocaleListBox.removeAllItems();
                // the names shown, the codes their values (not icon names, as the String[] overload would take them)
                reportLocaleListBox.addItems(supportedLanguages, (Object[]) supportedLanguageCodes);

                if (session != null) {
                    // Preselects the entry matching the session's server locale; if none matches,
                    // the selection is left as it is.
                    reportLocaleListBox.setSelectedItem(session.getTcServerLocale());
                }
            }
        });
    }

    /**
     * Null unless the create-dataset box is ticked; when ticked it returns the field text as
     * typed, which may be empty.
     */
    protected String getDatasetName() {
        String datasetName = null;

        if (createDataset) {
            datasetName = datasetNameTextField.getText();
        }

        return datasetName;
    }

    /**
     * Returns the chosen context object only when dataset creation is on and the combo box is both
     * enabled and visible; otherwise null.
     */
    protected TCComponent getDatasetContextObject() {
        TCComponent contextObject = null;

        if (createDataset && contextObjectsComboBox.isEnabled() && contextObjectsComboBox.isVisible()
                && contextObjectsComboBox.getSelectedItem() != "") {
            // The cast holds for the entries added in initPanel: the new-stuff folder and the
            // dialog's context objects.
            contextObject = (TCComponent) contextObjectsComboBox.getSelectedItem();
        }

        return contextObject;
    }

    public String getReportProcess() {
        return processTextField.getText();
    }

    /**
     * Compares the design's source with "Visual Report" ignoring case, and reports false if the
     * source cannot be read.
     */
    public boolean isVisualReport() {
        boolean visualReport = false;

        try {
            visualReport = (reportPanel.getSelectedDesign().getReportSource()).equalsIgnoreCase("Visual Report");
        } catch (TCException tce) {
            // for safe measure return false if exception occures
        }

        return visualReport;
    }

    public String getReportOutput() {
        return outputTextField.getText();
    }

    /**
     * For visual reports, flattens the tabbed panel's parameter map into key/value rows; otherwise
     * returns the parameter table's rows.
     */
    public String[][] getReportParams() {
        if (isVisualReport()) {
            int i = 0;
            Map webReportMap = vrReportWizardTabbedPanel.getParams();
            // One row per map entry in the map's iteration order: a map {a=1, b=2} yields
            // [["a","1"], ["b","2"]] when iterated in that order.
            String webReportParams[][] = new String[webReportMap.size()][2];
            Iterator<Map.Entry<String, String>> itr = null;

            for (final Iterator mapItr = webReportMap.entrySet().iterator(); mapItr.hasNext(); i++) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>) mapItr.next();
                webReportParams[i][0] = entry.getKey();
                webReportParams[i][1] = entry.getValue();
            }
            return webReportParams;
        } else {
            return reportWizardTablePanel.getParams();
        }
    }

    /**
     * Finds the navigator perspective by its legacy application ID, then the aspect UI service
     * registered under that perspective's service filter. Returns null when the perspective is not
     * found.
     */
    private IAspectUIService getExplorerUIService() {

        IAspectUIService retVal = null;
        IPerspectiveDefService pdService = OSGIUtil
                .getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);
        IPerspectiveDef pd = pdService.findByLegacyAppId("com.teamcenter.rac.ui.perspectives.navigatorPerspective");
        if (pd != null) {
            retVal = (IAspectUIService) OSGIUtil.getService(TcappsPlugin.getDefault(),
                    IAspectUIService.class.getName(), pd.getServiceFilter());
        }

        return retVal;
    }

    /**
     * A report counts as a BOM report when its first report parameter is exactly "BOM_REPORT". No
     * design, no parameters or any failure while reading them gives false.
     */
    private boolean isBOMReport() {
        try {
            String againstObjects[] = null;
            TCComponentReportDefinition design = reportPanel.getSelectedDesign();

            if (design != null) {
                againstObjects = design.getReportParameters();
            }

            if (againstObjects != null && againstObjects.length > 0 && againstObjects[0].equals("BOM_REPORT")) {
                return true;
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Fills the parallel name and code arrays from the server's supported language list. An empty
     * or missing list leaves both arrays null.
     */
    private void getSupportedLanguages() {
        lnService = LanguageInformationService.getService(session);
        LanguageInformation.LanguageResponse response = lnService.getLanguagesList("supportedLanguages");

        if (response.languageList != null && response.languageList.length > 0) {
            int count = response.languageList.length;
            supportedLanguages = new String[count];
            supportedLanguageCodes = new String[count];

            for (int i = 0; i < count; i++) {
                supportedLanguages[i] = response.languageList[i].languageName;
                supportedLanguageCodes[i] = response.languageList[i].languageCode;

            }
        }
    }

    /**
     * Reads the check box directly, whether or not it is enabled or visible.
     */
    protected boolean isOfficeLive() {
        return officeLiveCheckBox.isSelected();
    }

    /**
     * Returns the names of the office template items that reference the given
     * report definition, or null if it is not an office template report.
     */
    public String[] getReportDefinictionOfficeTemplates(TCComponentReportDefinition design) {
        // Stays null for designs that are not office templates, when the saved query is missing,
        // or after a failure that has been shown to the user.
        String reportTemplateNames[] = null;

        try {
            if (!design.getReportSource().equals("Office Template")) {
                return reportTemplateNames;
            }

            // Uses the saved query "Items_ref_by_ReportDefinition", searching on the localized
            // "ReportID" criterion set to this design's definition ID.
            TCComponentQueryType queryType = (TCComponentQueryType) session
                    .getTypeComponent("ImanQuery");
            TCComponentQuery componentQueryDefinition = (TCComponentQuery) queryType
                    .find("Items_ref_by_ReportDefinition");

            if (componentQueryDefinition != null) {
                String criteriaNames[] = { session.getTextService().getTextValue("ReportID") };
                String criteriaValues[] = { design.getReportDefinitionID() };

                QueryService qs = new QueryService();
                TCComponent objectArray[] = new TCComponent[0];
                // The trailing 0, 0 arguments and the empty array are passed as given, with no
                // extra objects added to the query.
                TCComponentSearchList searchResult = qs.runSavedQuery(session,
                        componentQueryDefinition.getComponentManager(), componentQueryDefinition, criteriaNames,
                        criteriaValues, objectArray, 0, 0);

                if (searchResult != null) {
                    TCComponent referencingObjects[] = searchResult.toTCComponentArray();
                    // Each result is cast to an item, so the query is expected to return only
                    // items.
                    TCComponentItem officeTemplates[] = new TCComponentItem[referencingObjects.length];

                    for (int i = 0; i < referencingObjects.length; i++) {
                        officeTemplates[i] = (TCComponentItem) referencingObjects[i];
                    }

                    reportTemplateNames = new String[officeTemplates.length];

                    for (int i = 0; i < officeTemplates.length; i++) {
                        // The display (UIF) value of object_name is used, which is what the
                        // formatter list shows and what loadOfficeTemplates sorts.
                        reportTemplateNames[i] = (officeTemplates[i].getTCProperty("object_name")).getUIFValue();
                    }

                    return reportTemplateNames;
                }

            }
        } catch (TCException tce) {
            MessageBox.post(tce);
        }

        return reportTemplateNames;
    }

    /**
     * The dataset name controls follow the createDataset flag rather than the argument, so they
     * stay disabled while the box is unticked. The context, create-dataset and locale controls
     * follow the argument.
     */
    public void enableOrDisableControlsForOfficeTemplates(boolean visible) {
        datasetNameLabel.setEnabled(createDataset);
        datasetNameTextField.setEnabled(createDataset);
        contextObjectsComboBox.setEnabled(visible);
        contextObjectsLabel.setEnabled(visible);
        createDatasetCheckBox.setEnabled(visible);
        reportLocaleLabel.setEnabled(visible);
        reportLocaleListBox.setEnabled(visible);

    }

    /**
     * Changing visibility also affects getDatasetContextObject, which returns null while the combo
     * box is hidden.
     */
    public void showOrHideContextObjectControls(final boolean visible) {
        contextObjectsComboBox.setVisible(visible);
        contextObjectsLabel.setVisible(visible);
    }

    /**
     * Changes office live only for office template designs with a formatter selected; otherwise,
     * or if the source cannot be read, the check box keeps its current state.
     */
    public void enableOrDisableOfficeLiveControl(boolean enable) {
        try {
            if ((((CRFGenerateReportPanel) controlWizardPanel).getSelectedDesign().getReportSource())
                    .equals("Office Template") && formatterListBox.getSelectedItem() != null) {
                officeLiveCheckBox.setEnabled(enable);
            }
        } catch (TCException tce) {

        }
    }

    /**
     * Enables the copy URL button only when there is at most one context object.
     */
    private void enableCopyUrlButton(boolean enable) {
        // When enabling with more than one context object, the method returns early and the button
        // keeps whatever state it had.
        if (enable) {
            if (dialog != null && dialog.getContextObjects() != null && dialog.getContextObjects().length > 1) {
                return;
            }

            ((CRFGenerateReportPanel) controlWizardPanel).getURLButton().setEnabled(enable);
        } else {
            ((CRFGenerateReportPanel) controlWizardPanel).getURLButton().setEnabled(false);
        }

    }
}
