/*
 * Unreserves a batch of targets in one reservation-service call and collects the objects that fail
 * in a map that callers read afterwards. The constructor stores the targets and the background
 * flag. executeOperation turns each context into a TCComponent and passes the array, the flag and
 * the map to the service it looks up through OSGi. getPartialFailedTargets returns that same map,
 * so it holds entries only after executeOperation has run and only if the service added them.
 */
package com.teamcenter.rac.commands.unreserve;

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

public final class BulkUnreserveOperation extends AbstractAIFOperation implements IMultiTarget {

    private final AIFComponentContext[] m_targets;
    private final boolean m_bgFlag;
    /**
     * Starts empty with capacity 0, and the same instance goes to bulkUnreserve and to callers, so
     * no copying is involved.
     */
    private Map<TCComponent, TCException> m_partialFailedObjects = new HashMap<TCComponent, TCException>(0);

    /**
     * Constructs a BulkUnreserveOperation object.
     */

    public BulkUnreserveOperation(AIFComponentContext targets[], boolean f) {
    	// The operation name comes from the "unreserveObjects" key of this class's registry.
    	super(Registry.getRegistry(BulkUnreserveOperation.class).getString("unreserveObjects"));
        m_bgFlag = f;
        m_targets = targets;
    }
    /**
     * Executes the unreserve operation on the targets.
     */

    @Override
	public void executeOperation() throws TCException {
        AIFComponentContext targetContexts[] = getTargetContexts();
        TCComponent components[] = new TCComponent[targetContexts.length];
        TCReservationService reservationservice = OSGIUtil.getService(Activator.getDefault(), TCReservationService.class);

        
        for (int i = 0; i < targetContexts.length; i++) {
            // Every context's component must be a TCComponent, or this cast throws
            // ClassCastException before any target is unreserved.
            components[i] = (TCComponent) targetContexts[i].getComponent();
        }
        // All targets go in a single call, with m_bgFlag passed through unchanged.
        reservationservice.bulkUnreserve(components, m_bgFlag, m_partialFailedObjects);
    }

    /**
     * Returns the targets passed to the constructor.
     * 
     * @see com.teamcenter.rac.common.IMultiTarget#getTargetContexts()
     */

    @Override
	public AIFComponentContext[] getTargetContexts() {
        return m_targets;
    }

    /**
     * Returns the objects that failed to unreserve, with their exceptions
     * 
     * @see com.teamcenter.rac.common.IMultiTarget#getPartialFailedTargets()
     */

    public Map<TCComponent, TCException> getPartialFailedTargets() {
        return m_partialFailedObjects;
    }
}
