package com.teamcenter.rac.workflow.commands.importtemplate;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The command of the workflow designer's template import (ImportTemplateAction): the import dialog.
 */
public class ImportTemplateCommand extends AbstractAIFCommand
{
    public ImportTemplateCommand(Frame parent, TCSession session)
    {
        setRunnable(new ImportTemplateDialog(parent, session));
    }
}
