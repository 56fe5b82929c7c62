/*
 * Runs the reserve command on the rows selected in the schedule tree table. run reaches the
 * application's panel, reads the selection, and passes the selection plus the parent frame to a
 * command built through newInstanceForEx, then executes it modally. Any exception appears in a
 * modal message box over the parent.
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

public class ReserveAction extends AbstractAIFAction
{
    /**
     * Reassigned from the application on every run, so it always reflects the current panel.
     */
    private ScheduleViewApplicationPanel schAppPanel;


    public ReserveAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public ReserveAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public void run()
    {
        try
        {
            // Assumes the owning application is a ScheduleViewApplication whose panel is a
            // ScheduleViewApplicationPanel; otherwise the ClassCastException lands in the catch
            // block.
            schAppPanel = (ScheduleViewApplicationPanel)((ScheduleViewApplication)application).getApplicationPanel();
            InterfaceAIFComponent selectedComponents[] = schAppPanel.getTreeTable().getSelectedComponents();
            String commandKey = getCommandKey();
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceForEx(commandKey, new Object[] {
                selectedComponents, parent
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
