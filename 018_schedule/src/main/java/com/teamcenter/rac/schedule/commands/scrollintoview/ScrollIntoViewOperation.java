/*
 * Operation that tells the schedule view application's panel to scroll into view, and does nothing
 * when no application instance exists.
 */
package com.teamcenter.rac.schedule.commands.scrollintoview;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;

public class ScrollIntoViewOperation extends AbstractAIFOperation
{

    protected ScheduleViewApplicationPanel panel;

    public ScrollIntoViewOperation()
    {
    }

    public void executeOperation()
        throws Exception
    {
        // Without a running application there is no panel to act on, so the operation quietly
        // ends.
        if(ScheduleViewApplication.getApplication() != null)
        {
            panel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
            panel.setScrollIntoView();
        }
    }
}
