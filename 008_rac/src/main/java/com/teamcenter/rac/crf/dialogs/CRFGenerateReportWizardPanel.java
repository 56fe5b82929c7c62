/*
 * Builds the two-step generate-report wizard and answers the dialog's getters. The design list is
 * filled once from the report service when the panels load. On entering the criteria step, the
 * chosen definition decides which criteria and formatters that step loads, and getReportType
 * derives the type from the same definition. Finish and Close both end in the owning dialog.
 */
package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;
import com.teamcenter.services.rac.reports.CrfReportsService;
import com.teamcenter.services.rac.reports._2007_01.CrfReports;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The generate-report wizard: its first step lists the report definitions of the report type that the server holds,
 * its second is the criteria step (CRFGenerateReportCriteriaPanel); Finish hands over to the dialog's operation.
 */
public class CRFGenerateReportWizardPanel extends CRFGenerateReportPanel
{
    /** The report types by their number (TCComponentReportDefinition.getReportType) and the server's category names. */
    private static final String[] TYPES = { TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT,
            TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT, TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT };
    /**
     * Both arrays share indexes, so TYPES[i] is the type of server category CATEGORIES[i]; for
     * example the item report at index 1 lists the "item" definitions.
     */
    private static final String[] CATEGORIES = { "summary", "item", "custom" };

    private final TCSession session;
    private final CRFGenerateReportWizardDialog dialog;
    private final String reportType;
    private final JButton urlButton = new JButton();
    private JList<TCComponentReportDefinition> designList;
    /**
     * Package-visible so the wizard dialog reads every criteria choice through it; null until
     * loadPanels builds it.
     */
    CRFGenerateReportCriteriaPanel criteriaPanel;

    public CRFGenerateReportWizardPanel(TCSession session, CRFGenerateReportWizardDialog dialog, String reportType)
    {
        super(Boolean.TRUE);
        this.session = session;
        this.dialog = dialog;
        this.reportType = reportType;
        // Comes last because building the steps reads session, dialog and reportType, so these are
        // assigned first.
        loadControlPanels();
    }

    @Override
    public void loadPanels()
    {
        // Holds the definitions fetched once here; after a failed service call it is empty and the
        // first step never becomes performable.
        designList = new JList<TCComponentReportDefinition>(designs().toArray(new TCComponentReportDefinition[0]));
        designList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        AbstractControlWizardStepPanel designStep = new AbstractControlWizardStepPanel(this, new BorderLayout())
        {
            @Override
            public void setPanelDisplay(boolean display)
            {
            }

            @Override
            public String getControlName()
            {
                return Registry.getRegistry(CRFGenerateReportWizardPanel.this).getString("designSelectionStep.NAME");
            }

            @Override
            public String getToolTip()
            {
                return Registry.getRegistry(CRFGenerateReportWizardPanel.this).getString("designSelectionStep.TOOLTIP");
            }

            @Override
            public boolean isPerformable()
            {
                return designList.getSelectedValue() != null;
            }
        };
        designStep.add(new JScrollPane(designList), BorderLayout.CENTER);
        stepPanels.add(designStep);
        criteriaPanel = new CRFGenerateReportCriteriaPanel(session, dialog, this);
        // Added in this order so the design step is index 0 and the criteria step index 1, the
        // number getCriteriaSelectionStep returns.
        stepPanels.add(criteriaPanel);
        // Clearing the selection disables Next again, matching isPerformable.
        designList.addListSelectionListener(e -> nextButton.setEnabled(designList.getSelectedValue() != null));
    }

    /**
     * @return the report definitions of the server in the wizard's category (all of them for no type)
     */
    private List<TCComponentReportDefinition> designs()
    {
        CrfReports.Reportdefinition[] found = new CrfReports.Reportdefinition[0];
        try
        {
            com.teamcenter.services.rac.reports._2008_06.CrfReports.ReportsCriteria2 criteria = new com.teamcenter.services.rac.reports._2008_06.CrfReports.ReportsCriteria2();
            // An empty type asks for every category; otherwise the type's index in TYPES picks its
            // category, so CRF_REPORT_SUMMARY_REPORT at index 0 sends "summary". A type outside
            // TYPES gives index -1, whose array access throws and lands in the catch below.
            criteria.category = reportType.isEmpty() ? "" : CATEGORIES[Arrays.asList(TYPES).indexOf(reportType)];
            found = CrfReportsService.getService(session).getReportDefinitions(new com.teamcenter.services.rac.reports._2008_06.CrfReports.ReportsCriteria2[] { criteria }).reportdefinitions;
        }
        catch (Exception e)
        {
            // Any failure is shown to the user and leaves found empty, so the list opens empty.
            MessageBox.post(e);
        }
        TCComponentReportDefinition[] designs = new TCComponentReportDefinition[found.length];
        for (int i = 0; i < found.length; i++)
        {
            designs[i] = found[i].reportdefinition;
        }
        return Arrays.asList(designs);
    }

    /**
     * On the criteria step: its layout and criteria for the chosen definition's type (a summary report's are those of its
     * saved query) and the definition's formatters (its stylesheets, or the template items of an Office Template report).
     */
    @Override
    public void afterSetPanel(int i)
    {
        // Acts only on entering the criteria step with a definition chosen; other steps change
        // nothing.
        if (i == getCriteriaSelectionStep() && getSelectedDesign() != null)
        {
            criteriaPanel.loadCriteriaData();
            // For a chosen definition getReportType returns the TYPES element itself, which is the
            // CRF_REPORT_* constant, so these reference comparisons match.
            if (getReportType() == TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT)
            {
                criteriaPanel.setItemReportCriteria(getSelectedDesign());
            }
            if (getReportType() == TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT)
            {
                // a summary report reports what its query source's saved query finds: the query's criteria
                try
                {
                    criteriaPanel.setCriteria(getSelectedDesign().getCrfQuerySource().getTcQuerySource());
                }
                catch (TCException e)
                {
                    // A failing query source is reported, and the step still loads its formatters
                    // below.
                    MessageBox.post(e);
                }
            }
            if (isOfficeTemplate())
            {
                // an Office Template report is formatted by one of its template items, and may open live
                criteriaPanel.loadOfficeTemplates();
                criteriaPanel.officeLiveCheckBox.setVisible(true);
            }
            else
            {
                // Any other source, including one whose lookup failed, gets the definition's
                // available formats.
                criteriaPanel.loadAvaliableFormats();
            }
            validate();
            repaint();
        }
    }

    private boolean isOfficeTemplate()
    {
        try
        {
            return "Office Template".equals(getSelectedDesign().getReportSource());
        }
        catch (TCException e)
        {
            // A definition whose source cannot be read is treated as not an Office Template
            // report.
            return false;
        }
    }

    @Override
    public void finish()
    {
        dialog.startCommandOperation();
    }

    @Override
    public void close()
    {
        dialog.disposeDialog();
        super.close();
    }

    @Override
    public TCComponentReportDefinition getSelectedDesign()
    {
        return designList.getSelectedValue();
    }

    @Override
    public String getReportType()
    {
        try
        {
            // The definition's number indexes TYPES, so number 2 yields CRF_REPORT_CUSTOM_REPORT.
            // Before any choice, or when the number cannot be read, the type the wizard was opened
            // with is returned.
            return getSelectedDesign() == null ? reportType : TYPES[getSelectedDesign().getReportType()];
        }
        catch (TCException e)
        {
            return reportType;
        }
    }

    @Override
    public int getCriteriaSelectionStep()
    {
        return 1;
    }

    @Override
    public JButton getURLButton()
    {
        return urlButton;
    }
}
