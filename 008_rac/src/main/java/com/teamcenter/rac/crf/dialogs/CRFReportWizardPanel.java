package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.report.NewReportPanel;
import com.teamcenter.rac.commands.report.ReportFinishPanel;
import com.teamcenter.rac.crf.common.CRFReportFormattersPanel;
import com.teamcenter.rac.crf.common.CRFReportGroupPanel;
import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The report definition wizard: the report type (summary, item or custom), the definition's information
 * (CRFReportWizardInfoPanel) and its formatters and groups; Finish hands over to the dialog's operation
 * (CRFReportDefinitionOperation), whose progress the finish panel shows.
 */
public class CRFReportWizardPanel extends NewReportPanel
{
    /** The report types in the order the type step lists them. */
    private static final String[] TYPES = { TCComponentReportDefinition.CRF_REPORT_SUMMARY_REPORT, TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT,
            TCComponentReportDefinition.CRF_REPORT_CUSTOM_REPORT };

    public CRFReportWizardInfoPanel reportInfoPanel;
    public CRFReportFormattersPanel reportFormattersPanel;
    public CRFReportGroupPanel reportGroupPanel;
    /** The report type chosen in the type step (one of TCComponentReportDefinition's CRF_REPORT_* values), or null. */
    public Object selectedReportType;
    public boolean isVisualReport;
    private final CRFReportDefinitionDialog definitionDialog;

    public CRFReportWizardPanel(Frame parent, TCSession session, CRFReportDefinitionDialog dialog)
    {
        super(parent, session, null);
        definitionDialog = dialog;
    }

    @Override
    public void loadPanels()
    {
        final Registry registry = Registry.getRegistry(this);
        stepPanels = new ArrayList();
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        reportFormattersPanel = new CRFReportFormattersPanel(application, session);
        reportGroupPanel = new CRFReportGroupPanel(application, session);
        final JList<String> typeList = new JList<String>(registry.getStringArray("reportTypes"));
        typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        stepPanels.add(new StepPanel("reportTypeStep", new JScrollPane(typeList))
        {
            @Override
            public boolean isPerformable()
            {
                return selectedReportType != null;
            }
        });
        reportInfoPanel = new CRFReportWizardInfoPanel(parentFrame, session, this);
        stepPanels.add(reportInfoPanel);
        StepPanel formatters = new StepPanel("reportFormattersStep", reportFormattersPanel.reportFormatterPanel);
        formatters.add("unbound.bind", reportGroupPanel.reportGroupPanel);
        stepPanels.add(formatters);
        finishPanel = new ReportFinishPanel(parentFrame, session, this);
        typeList.addListSelectionListener(event -> {
            selectedReportType = typeList.getSelectedIndex() < 0 ? null : TYPES[typeList.getSelectedIndex()];
            for (int i = 1; i < getTotalStep(); i++)
            {
                getControlLabel(i).setEnabled(selectedReportType != null);
            }
            nextButton.setEnabled(selectedReportType != null);
            // only an item report is offered to groups (CRFReportDefinitionOperation)
            reportGroupPanel.setEnabled(selectedReportType == TCComponentReportDefinition.CRF_REPORT_ITEM_REPORT);
        });
    }

    /** The steps after the type wait for a type. */
    @Override
    public void afterLoadControlPanels()
    {
        for (int i = 1; i < getTotalStep(); i++)
        {
            getControlLabel(i).setEnabled(false);
        }
    }

    /** The information step shows the fields of the chosen type. */
    @Override
    public void afterSetPanel(int i)
    {
        if (i == getReportInfoStep())
        {
            reportInfoPanel.validateFields();
        }
    }

    /** The chosen report type, one of TCComponentReportDefinition's CRF_REPORT_* values, or "" before one is chosen. */
    public String getReportType()
    {
        return selectedReportType == null ? "" : (String) selectedReportType;
    }

    public int getReportInfoStep()
    {
        return 1;
    }

    public void setReportTypeVisualReport(boolean visualReport)
    {
        isVisualReport = visualReport;
    }

    /** Shows the finish panel with the operation's steps and creates the definition. */
    @Override
    public void finish()
    {
        loadFinishPanel();
        finishPanel.setSteps(Registry.getRegistry(this).getStringArray("reportDefinitionSteps"));
        definitionDialog.startCommandOperation();
    }

    @Override
    public void close()
    {
        definitionDialog.disposeDialog();
        super.close();
    }

    /** A step of the wizard that shows a component, named by its registry key. */
    private class StepPanel extends AbstractControlWizardStepPanel
    {
        private final String m_key;

        StepPanel(String key, java.awt.Component component)
        {
            super(CRFReportWizardPanel.this, new VerticalLayout(5, 2, 2, 2, 2));
            m_key = key;
            add("unbound.bind", component);
        }

        @Override
        public void setPanelDisplay(boolean display)
        {
        }

        @Override
        public String getControlName()
        {
            return Registry.getRegistry(CRFReportWizardPanel.this).getString(m_key + ".NAME");
        }

        @Override
        public String getToolTip()
        {
            return Registry.getRegistry(CRFReportWizardPanel.this).getString(m_key + ".TOOLTIP");
        }
    }
}
