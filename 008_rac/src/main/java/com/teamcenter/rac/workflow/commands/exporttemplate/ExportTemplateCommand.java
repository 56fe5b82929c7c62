package com.teamcenter.rac.workflow.commands.exporttemplate;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The command of the workflow designer's template export (ExportTemplateAction): the export dialog.
 */
public class ExportTemplateCommand extends AbstractAIFCommand
{
    public ExportTemplateCommand(Frame parent, TCSession session)
    {
        setRunnable(new ExportTemplateDialog(parent, session));
    }
}
