/*
 * Shows a workflow task's form in a non-modal dialog whose content is a FormTaskPanel bound to the
 * same task. Each constructor passes the task's form to the superclass, stores the task and then
 * builds the panel. Packing and centering are queued as an operation on the task's session rather
 * than done inline.
 */
package com.teamcenter.rac.workflow.commands.formtask;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.open.OpenFormDialog;
import com.teamcenter.rac.kernel.TCComponentTask;

import java.awt.Frame;

public class FormTaskDialog extends OpenFormDialog
{

    public FormTaskDialog(Frame frame, TCComponentTask tccomponenttask)
        throws Exception
    {
        super(frame, tccomponenttask.getTaskForm());
        // The task must be stored before initFormPanel, which hands it to the panel and uses its
        // session to queue the sizing step.
        task = tccomponenttask;
        initFormPanel();
    }

    public FormTaskDialog(TCComponentTask tccomponenttask)
        throws Exception
    {
        super(tccomponenttask.getTaskForm());
        task = tccomponenttask;
        initFormPanel();
    }

    /**
     * Overridden with an empty body; this dialog builds its content in initFormPanel instead.
     */
    protected void initializeOpenFormDlg()
        throws Exception
    {
    }

    private void initFormPanel()
        throws Exception
    {
        // form is inherited from the superclass, which received the task's form in the
        // constructor.
        setTitle(form.toString());
        formPanel = new FormTaskPanel(this, task);
        getContentPane().add(formPanel);
        setModal(false);
        formPanel.setModal(false);
        AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(false) {

            public void executeOperation()
                throws Exception
            {
                pack();
                centerToScreen(1.1D, 1.0D, 0.40000000000000002D, 0.80000000000000004D);
            }

        };
        task.getSession().queueOperation(abstractaifoperation);
    }

    private TCComponentTask task;
}
