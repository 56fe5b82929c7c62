package com.teamcenter.rac.crf.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.crf.dialogs.CRFGenerateReportWizardDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The command of the report builder reports action (CRFReportBuilderReportsAction, and the custom and summary report
 * actions with their report type): the generate-report dialog on the selected objects.
 */
public class CRFGenerateReportCommand extends AbstractAIFCommand
{
    public CRFGenerateReportCommand(Frame parent, TCSession session, String reportType, TCComponent[] targets)
    {
        setRunnable(new CRFGenerateReportWizardDialog(parent, session, reportType, targets));
    }
}
