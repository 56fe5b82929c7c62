package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The command of the new report definition action (CRFReportDefinitionAction): the report definition wizard.
 */
public class CRFReportDefinitionCommand extends AbstractAIFCommand
{
    public CRFReportDefinitionCommand(Frame parent, TCSession session)
    {
        setRunnable(new CRFReportDefinitionDialog(parent, session));
    }
}
