/*
 * Cancels the checkouts of several components with one call to the reservation service, and keeps
 * per-object failures in a map rather than a single result. The constructor only stores the target
 * contexts. executeOperation unwraps each context to its component, in the same order, and passes
 * the whole array together with the failure map to bulkCancelReservation. Callers read that map
 * afterwards through getPartialFailedTargets.
 */
package com.teamcenter.rac.commands.cancelcheckout;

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

public final class BulkCancelCheckOutOperation extends AbstractAIFOperation implements IMultiTarget
{

    private final AIFComponentContext[] m_targets;
    /**
     * Starts empty and is the same instance that is handed to bulkCancelReservation and returned
     * by getPartialFailedTargets, so its entries mean something only after executeOperation has
     * run.
     */
    private Map<TCComponent, TCException> m_partialFailedObjects = new HashMap<>(0);

    public BulkCancelCheckOutOperation(AIFComponentContext inTargetsArray[])
    {
        super((new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.commands.cancelcheckout.CancelCheckOutOperation.class).getString("cancelcheckout.STATUS")))).append("  ...").toString());
        m_targets = inTargetsArray;
    }

    public void executeOperation()
            throws TCException
    {
        TCReservationService tcReservationService = OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);
        TCComponent obj[] = new TCComponent[m_targets.length];
        for(int i = 0; i < m_targets.length; i++)
            obj[i] = (TCComponent)m_targets[i].getComponent();

        tcReservationService.bulkCancelReservation(obj, m_partialFailedObjects);
    }

    public AIFComponentContext[] getTargetContexts()
    {
        return m_targets;
    }

    @Override
    public Map<TCComponent, TCException> getPartialFailedTargets()
    {
        return m_partialFailedObjects;
    }
}
