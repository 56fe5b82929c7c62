/*
 * Cancels check-out for whatever is selected in the schedule view: run takes the application's
 * panel, reads the selected components from its tree table, passes them with the parent frame to
 * the command built from the command key, then executes it modally. The application must be a
 * ScheduleViewApplication whose panel is a ScheduleViewApplicationPanel, or a cast throws and the
 * error is shown in a modal message box.
 */
package com.teamcenter.rac.schedule.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class CancelCheckOutAction extends AbstractAIFAction
{

    /**
     * Reassigned at the start of every run from the application, so it reflects the current panel.
     */
    private ScheduleViewApplicationPanel schAppPanel;

    public CancelCheckOutAction(AbstractAIFApplication application, Frame parent, String actionName)
    {
        super(application, parent, actionName);
    }

    public CancelCheckOutAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    public void run()
    {
        try
        {
            schAppPanel = (ScheduleViewApplicationPanel)((ScheduleViewApplication)application).getApplicationPanel();
            InterfaceAIFComponent selectedComponents[] = schAppPanel.getTreeTable().getSelectedComponents();
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
                parent, selectedComponents
            });
            command.executeModal();
        }
        catch(Exception exception)
        {
            MessageBox messagebox = new MessageBox(parent, exception);
            messagebox.setModal(true);
            messagebox.setVisible(true);
        }
    }
}
