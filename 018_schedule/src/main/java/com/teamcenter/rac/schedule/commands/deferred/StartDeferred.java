/*
 * Starts a deferred session on the open schedule unless the schedule has a work order relation.
 * The panel's memento state is saved before the lock request is queued through UpdateDeferred.
 */
package com.teamcenter.rac.schedule.commands.deferred;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class StartDeferred extends AbstractHandler
{

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException
	{
		TCComponentSchedule currentProject = (TCComponentSchedule) ScheduleViewApplication.getApplication().getCurrentProject();

        Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.schedule");
        ScheduleViewApplicationPanel viewAppPanel = (ScheduleViewApplicationPanel)ScheduleViewApplication.getApplication().getApplicationPanel();
        // A schedule with such a relation gets a message, and no state is saved and no server call
        // is made.
        if(viewAppPanel.checkScheduleForWorkOrderRelation(currentProject))
        {
            MessageBox.post(registry.getString("deferredSessionNotAllowedForSSSchedules.MSG"), registry.getString("deferredSession.TITLE"), 4);
            return null;
        }
		((ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel()).memento.SaveState();
		// With lock true and no other flags, UpdateDeferred sends deferredOption -1, the start
		// request.
		UpdateDeferred.updateServerLock( true );
		return null;
	}

}
