/*
 * Command handler that asks the schedule management service to delete the schedule targeted in the
 * current application, using its asynchronous client delete call.
 */
package com.teamcenter.rac.schedule.commands.delete;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class AsyncDelete extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		TCSession session = (TCSession) AIFUtility.getDefaultSession();
		AIFUtility.getCurrentApplication().getTargetComponent();
		// The target component is cast to TCComponentSchedule, so any other target type fails with
		// a ClassCastException.
		ScheduleManagementService.getService(session)
				.deleteScheduleAsyncClient(
						(TCComponentSchedule) AIFUtility.getCurrentApplication().getTargetComponent());

		return null;
	}

}
