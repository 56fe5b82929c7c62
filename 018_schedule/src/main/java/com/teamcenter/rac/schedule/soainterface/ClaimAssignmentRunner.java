/*
 * Sends the server a claim of an existing resource assignment on a task, posts events for the
 * returned created-objects container, and keeps that container for getResults. A failure in the
 * call or in posting the events is wrapped in ScheduleSOAException.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class ClaimAssignmentRunner extends SOARunner {
	private TCComponentScheduleTask task = null;
    private TCComponentResourceAssignment assignment = null;
    private SMService service = null;
    /**
     * Set only by a successful server call.
     */
    private ScheduleManagement.CreatedObjectsContainer container = null;

    public ClaimAssignmentRunner(TCComponentScheduleTask task, TCComponentResourceAssignment assignment) {
        this.task = task;
        this.assignment = assignment;
        service = new SMService();
        this.service.setService(this.connection);
    }

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		ServiceData serviceData = null;
		try {
			container = service.smService.claimAssignment(task, assignment);
			serviceData = container.serviceData;
			this.postEvents(container);
		} catch (Exception e) {
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	@Override
	public Object getResults() {
		// Null until executeSOA has received a response.
		return container;
	}
}
