/*
 * Keeps the ServiceData and the per-request responses of a schedule modify call. The service data
 * answers the generic created, updated, deleted and error queries, and the responses answer the
 * per-row queries. Each getCreated...Uid method first fetches its element through the matching
 * object getter and then reads its UID, so both use the same indexing. With fire true, the
 * constructor fires a create event on every non-null created component straight away.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.project.server.dataInterface.AbstractServiceDataInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleModifyResponseInterface;
import com.teamcenter.services.internal.rac.projectmanagement._2011_06.ScheduleManagement;
import com.teamcenter.soa.client.model.ErrorStack;

/**
 * represents the server reply to a schedule modify call.
 * From the given responses, not only the created components in the service data can be queried
 * but also the newly created tasks, proxy tasks, assignments and dependencies per response.
 */
public class RACScheduleModifyResponse extends AbstractServiceDataInterface implements ScheduleModifyResponseInterface {
	private ServiceData sData = null;
	private ScheduleManagement.ScheduleModifyResponse[] smResps = null;

	public RACScheduleModifyResponse(ScheduleManagement.ScheduleModifyResponses resps,
			boolean fire) {
		this.sData = resps.serviceData;
		this.smResps = resps.responses;
		// Events go out during construction, before any getter can be called. With fire false,
		// nothing is sent.
		if (fire) {
			int p = this.sData.sizeOfCreatedObjects();
			for (int i = 0; i < p; i++) {
				TCComponent next = this.sData.getCreatedObject(i);
				if (next != null) {
					next.fireComponentCreateEvent();
				}

			}
		}
	}

	@Override
	public Object getCreatedTask(int row, int element) {
		// row picks the response, and element picks the position in its newTasks array; either one
		// out of range throws ArrayIndexOutOfBoundsException. The other three element getters
		// index their arrays the same way.
		return (smResps[row].newTasks[element]);
	}

	@Override
	public Object getCreatedProxyTask(int row, int element) {
		return (smResps[row].newProxyTasks[element]);
	}

	@Override
	public Object getCreatedAssignment(int row, int element) {
		return (smResps[row].newAssignments[element]);
	}

	@Override
	public Object getCreatedDependency(int row, int element) {
		return (smResps[row].newDependencies[element]);

	}

	@Override
	public String getCreatedTaskUid(int row, int element) {
		// The cast needs the element to be a TCComponent. A null element gives a null UID.
		return getUid((TCComponent) getCreatedTask(row, element));
	}

	@Override
	public String getCreatedProxyTaskUid(int row, int element) {
		return getUid((TCComponent) getCreatedProxyTask(row, element));
	}

	@Override
	public String getCreatedAssignmentUid(int row, int element) {
		return getUid((TCComponent) getCreatedAssignment(row, element));
	}

	@Override
	public String getCreatedDependencyUid(int row, int element) {

		return getUid((TCComponent) getCreatedDependency(row, element));
	}

	@Override
	public Object getCreatedObject(int i) {

		return this.sData.getCreatedObject(i);
	}

	@Override
	public String getCreatedObjectUid(int i) {

		return getUid(this.sData.getCreatedObject(i));
	}

	@Override
	public String getDeletedObject(int i) {

		return this.sData.getDeletedObject(i);
	}

	@Override
	public Object getUpdatedObject(int i) {

		return this.sData.getUpdatedObject(i);
	}

	@Override
	public String getUpdatedObjectUid(int i) {

		return getUid(this.sData.getUpdatedObject(i));
	}

	@Override
	public ErrorStack getPartialError(int i) {
		// Partial errors pass through unchanged; valid indexes run from 0 to below
		// sizeOfPartialErrors.
		return sData.getPartialError(i);
	}

	@Override
	public int sizeOfCreatedObjects() {
		return this.sData.sizeOfCreatedObjects();
	}

	@Override
	public int sizeOfDeletedObjects() {
		return this.sData.sizeOfDeletedObjects();
	}

	@Override
	public int sizeOfPlainObjects() {
		return this.sData.sizeOfPlainObjects();
	}

	@Override
	public int sizeOfUpdatedObjects() {
		return this.sData.sizeOfUpdatedObjects();
	}

	@Override
	public int sizeOfPartialErrors() {
		return this.sData.sizeOfPartialErrors();
	}

	/**
	 * Returns null for a null component, otherwise the component's own UID.
	 */
	private String getUid(TCComponent tc) {
		if (tc != null) {
			return tc.getUid();
		}
		return null;
	}

}
