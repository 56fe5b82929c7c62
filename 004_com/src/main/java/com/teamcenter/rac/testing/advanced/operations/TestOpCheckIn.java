/*
 * Releases an object's reservation through the session's reservation service as one queued test
 * step.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Checks an object in: its reservation is released.
 */
public class TestOpCheckIn extends AbstractTestOperation
{
    private final TCComponent m_component;

    public TestOpCheckIn(TCComponent component)
    {
        super("Check in");
        m_component = component;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        // A null object fails the step here instead of reaching the reservation service.
        if (m_component == null)
            throw new AssertionError("No object given to check in");
        session.getReservationService().unreserve(m_component);
    }
}
