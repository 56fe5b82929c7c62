/*
 * Stores the SWT shell and the workflow task template passed to its constructor in two fields that
 * nothing reassigns.
 */
package com.teamcenter.rac.workflow.commands.applytemplate;

import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import org.eclipse.swt.widgets.Shell;

public class ApplyTemplateDialog
{
    private Shell shell;
    private TCComponentTaskTemplate taskTemplate;

    public ApplyTemplateDialog(Shell shell, TCComponentTaskTemplate taskTemplate)
    {
        this.shell = shell;
        this.taskTemplate = taskTemplate;
    }

    public void initiate()
    {
    }
}
