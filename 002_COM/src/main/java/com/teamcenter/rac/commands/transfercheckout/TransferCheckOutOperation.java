/*
 * Transfers the check-out of Teamcenter components to another user through the reservation
 * service. The constructors unwrap each context into its component and store the new user, and
 * executeOperation sends all targets together in one transferCheckout call, then checks the
 * response for partial errors.
 */
package com.teamcenter.rac.commands.transfercheckout;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.ReservationService;

/**
 * Transfer checkout operation.
 *
 */
public class TransferCheckOutOperation extends AbstractAIFOperation {
    /**
     * Filled once in the constructor, in the same order as the given contexts.
     */
    private final TCComponent[] m_targetComps;
    private final TCComponentUser m_newUser;

    public TransferCheckOutOperation(AIFComponentContext[] p_targets, TCComponent p_newUser) {
        super(Registry.getRegistry(TransferCheckOutOperation.class).getString("transferCheckOut"));
        // The cast fails if p_newUser is not a user, while null passes through unchanged.
        m_newUser = (TCComponentUser) p_newUser;
        m_targetComps = new TCComponent[p_targets.length];
        for (int i = 0; i < p_targets.length; i++) {
            m_targetComps[i] = (TCComponent) p_targets[i].getComponent();
        }
    }

    /**
     * Wraps a single context so one target takes the same array path.
     */
    public TransferCheckOutOperation(AIFComponentContext p_target, TCComponent p_newUser) {
        this(new AIFComponentContext[] { p_target }, p_newUser);
    }

    @Override
    public void executeOperation() throws TCException {
        ReservationService service = ReservationService.getService( (TCSession) getSession());
        // The service response is handed to SoaUtil.checkPartialErrors, which inspects its partial
        // errors.
        SoaUtil.checkPartialErrors(service.transferCheckout(m_targetComps, m_newUser));
    }
}
