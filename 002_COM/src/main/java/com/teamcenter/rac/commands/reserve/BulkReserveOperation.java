/*
 * Reserves a data bean's targets with one call to the reservation service rather than one call per
 * object. The constructor copies targets, change ID and comments from the BulkReserveDataBean.
 * executeOperation looks up the service, unwraps each context to its TCComponent in the same
 * order, and passes the array along with a shared failure map that getPartialFailedTargets later
 * returns.
 */
package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCReservationService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Map;

public final class BulkReserveOperation extends AbstractAIFOperation implements IMultiTarget {
	private final AIFComponentContext[] m_targets;
	private final String m_comments;
	private final String m_changeID;
	/**
	 * Passed by reference to bulkReserve, so after execution it holds whatever per-object failures
	 * the service put there; it is empty until then.
	 */
	private Map<TCComponent, TCException> m_partialFailedObjects = new HashMap<TCComponent, TCException>(0);

	public BulkReserveOperation(BulkReserveDataBean a_dataBean) {
		super(Registry.getRegistry(BulkReserveOperation.class).getString("reserveObjects"));
		m_targets = a_dataBean.getTargetContexts();
		m_changeID = a_dataBean.getChangeid();
		m_comments = a_dataBean.getComments();
	}

	@Override
	public void executeOperation() throws TCException {
		final TCReservationService resService = OSGIUtil.getService(Activator.getDefault(),
				TCReservationService.class);

		// A null comment or change ID is sent as an empty string.
		final String comments = m_comments != null ? m_comments : "";
		final String changeID = m_changeID != null ? m_changeID : "";

		final TCComponent[] TargetObjs = new TCComponent[this.getTargetContexts().length];
		for (int iCnt = 0; iCnt < m_targets.length; iCnt++)
			TargetObjs[iCnt] = (TCComponent) m_targets[iCnt].getComponent();

		resService.bulkReserve(TargetObjs, comments, changeID, (short) 7, m_partialFailedObjects);
	}

	@Override
	public AIFComponentContext[] getTargetContexts() {
		return m_targets;
	}

	@Override
	public Map<TCComponent, TCException> getPartialFailedTargets() {
		return m_partialFailedObjects;
	}
}
