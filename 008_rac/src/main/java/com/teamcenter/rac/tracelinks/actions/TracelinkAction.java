package com.teamcenter.rac.tracelinks.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

/**
 * The trace link actions (sourceTracelinkAction, targetTracelinkAction, targetTracelinkAsTypeAction,
 * traceabilityReportAction): each builds the command its registry names for "&lt;action&gt;.COMMAND"
 * with the desktop, the application and the selected objects, as the trace link commands take them.
 */
public class TracelinkAction extends AbstractAIFAction
{
    public TracelinkAction(AbstractAIFUIApplication application, String actionName)
    {
        super(application, actionName);
    }

    @Override
    public void run()
    {
        try
        {
            Object command = registry.newInstanceFor(getCommandKey(),
                    new Object[] { AIFDesktop.getActiveDesktop(), application, getTargetComponents() });
            if (command instanceof AbstractAIFCommand)
            {
                ((AbstractAIFCommand) command).executeModal();
            }
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
        }
    }
}
