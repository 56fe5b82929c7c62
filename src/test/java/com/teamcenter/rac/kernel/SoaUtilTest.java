package com.teamcenter.rac.kernel;

import static org.junit.Assert.assertEquals;

import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.internal.client.model.ErrorStackImpl;
import com.teamcenter.soa.internal.client.model.ErrorValueImpl;
import com.teamcenter.soa.internal.client.model.ServiceDataImpl;

import org.junit.Test;

/**
 * The partial errors a service call reports, as the client shows them: one message for the call, and one
 * exception for each object that failed (as a save of several objects reports them).
 */
public class SoaUtilTest
{
    @Test
    public void eachErrorStackStartsOnALineOfItsOwn()
    {
        ServiceDataImpl data = new ServiceDataImpl();
        data.addPartialError(new ErrorStackImpl(new ErrorValue[] { new ErrorValueImpl(515024, 3, "Bracket notes is checked out.") }, null, -1, null));
        data.addPartialError(new ErrorStackImpl(new ErrorValue[] { new ErrorValueImpl(515024, 3, "Housing notes is checked out.") }, null, -1, null));

        assertEquals("Bracket notes is checked out.\nHousing notes is checked out.", SoaUtil.buildErrorMessage(data));
    }
}
