/*
 * For a process designer application, reads the root task template from the application panel and
 * checks its stage. If the stage is 2, a confirmation dialog opens on the SWT display thread;
 * otherwise the designer is switched to mode 2. For a process viewer application, mode 5 is set
 * instead. Nothing happens when the root template is null or the application is of neither type.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processdesigner.TemplateModeConfirmDialog;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import org.eclipse.swt.widgets.Display;

public class EditAction extends AbstractAIFAction
{
    public EditAction(AbstractAIFUIApplication app, String mne)
    {
        super(app, mne);
    }

    public void run()
    {
        if(application instanceof IProcessDesignerApplication)
        {
            // Cast so the code can reach the application panel and the desktop shell; the final
            // modifier lets the anonymous runnable below refer to it.
            final AbstractTCAdminApplication app = (AbstractTCAdminApplication)this.application;
            // Both casts are unchecked: the panel must be an AbstractProcessApplicationPanel and
            // its root a task template.
            TCComponentTaskTemplate tmpl = (TCComponentTaskTemplate)((AbstractProcessApplicationPanel)app.getApplicationPanel()).getRoot();
            if(tmpl != null)
            {
                // Only stage 2 goes through the confirmation dialog; every other stage switches
                // the designer to mode 2 directly.
                if(tmpl.getStage() == 2)
                {
                    // The dialog is created on the calling thread, but it is opened only inside
                    // syncExec, which runs the runnable on the display's UI thread and blocks
                    // until that runnable finishes.
                    final TemplateModeConfirmDialog confirmDlg = new TemplateModeConfirmDialog(app.getDesktop().getShell(), this.application);
                    Display.getDefault().syncExec(new Runnable() {

                        public void run()
                        {
                            try
                            {
                                // Exceptions from opening the dialog are handled inside the
                                // runnable and shown in a modal box owned by the parent window.
                                confirmDlg.open();
                            }
                            catch(Exception exc)
                            {
                                MessageBox msgBox = new MessageBox(parent, exc);
                                msgBox.setModal(true);
                                msgBox.setVisible(true);
                            }
                        }
                    });
                } else
                {
                    ((IProcessDesignerApplication)app).setMode(2);
                }
            }
        } else
        if(application instanceof IProcessViewerApplication)
            ((IProcessViewerApplication)application).setMode(5);
    }
}
