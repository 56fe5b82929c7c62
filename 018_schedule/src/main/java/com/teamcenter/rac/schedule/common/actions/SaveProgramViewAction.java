/*
 * Saves the program view open in the schedule panel, but only when one is open and its
 * "is_modifiable" logical property is true; otherwise it posts a no-access message. No command
 * object is built; the panel does the save itself. Any exception shows in a modal message box over
 * the parent.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class SaveProgramViewAction extends AbstractAIFAction
{

    /**
     * Loaded by name, not from this class, so the message keys come from the schedule registry.
     */
    private Registry reg = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");

    public SaveProgramViewAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            ScheduleViewApplicationPanel applicationPanel = (ScheduleViewApplicationPanel)((ScheduleViewApplication)application).getApplicationPanel();
            TCComponentDataset currentProgramView = applicationPanel.getCurrentProgramView();
            if(currentProgramView != null && currentProgramView.getLogicalProperty("is_modifiable"))
                applicationPanel.saveProgramView();
            else
                MessageBox.post(reg.getString("ProgramViewNoAccess.MSG"), reg.getString("programViewSave.TITLE"), 4);
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
