/*
 * Wraps the reply of a proxy task create call. The per-request responses give, by row, the new
 * proxy task, its schedule and its sub-schedule additions. The created, updated and deleted
 * objects and the partial errors come from the shared ServiceData. When fire is true, the
 * constructor fires a create event once for each created component as soon as the reply is
 * wrapped.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface.rac;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.project.server.dataInterface.AbstractServiceDataInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ProxyTaskCreateResponseInterface;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;
import com.teamcenter.soa.client.model.ErrorStack;

public class RACProxyTaskCreateResponse extends AbstractServiceDataInterface implements ProxyTaskCreateResponseInterface {
	private ScheduleManagement.ProxyTaskResponse[] ptResps = null;
	private ServiceData sData = null;

	public RACProxyTaskCreateResponse(ScheduleManagement.ProxyTaskResponses resps, boolean fire) {
		this.sData = resps.data;
		this.ptResps = resps.responses;
		// Null entries among the created objects are skipped. With fire false, no events are sent.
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
	public Object getCreatedProxyTask(int row) {
		// row indexes the responses array and must be below its length, as in the two getters that
		// follow.
		return ptResps[row].proxyTask;
	}

	@Override
	public Object getSchedule(int row) {
		return ptResps[row].schedule;
	}

	@Override
	public ScheduleManagement.ProxyTaskResponse[] getSubScheduleAdditions(int row) {
		return ptResps[row].subScheduleAdditions;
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
	 * Returns null for a null component, so the UID getters pass a missing object through instead
	 * of throwing.
	 */
	private String getUid(TCComponent tc) {
		if (tc != null) {
			return tc.getUid();
		}
		return null;
	}

}
