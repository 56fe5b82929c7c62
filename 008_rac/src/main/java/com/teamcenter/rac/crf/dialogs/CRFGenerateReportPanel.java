package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.kernel.TCComponentReportDefinition;
import com.teamcenter.rac.util.wizard.AbstractControlWizardPanel;

import javax.swing.JButton;

/**
 * The generate-report wizard as its criteria step sees it: the design chosen in the first step,
 * its report type, the number of the criteria step and the button that opens a web report. The
 * concrete wizard builds the steps.
 */
public abstract class CRFGenerateReportPanel extends AbstractControlWizardPanel
{
    protected CRFGenerateReportPanel(Boolean closeButtonFlag)
    {
        super(closeButtonFlag);
    }

    public abstract TCComponentReportDefinition getSelectedDesign();

    public abstract String getReportType();

    public abstract int getCriteriaSelectionStep();

    public abstract JButton getURLButton();
}
