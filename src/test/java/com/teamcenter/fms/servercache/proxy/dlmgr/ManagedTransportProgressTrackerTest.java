package com.teamcenter.fms.servercache.proxy.dlmgr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Section workers of one transfer report failures: the first one is the one the transfer keeps.
 */
public class ManagedTransportProgressTrackerTest
{
    @Test
    public void aLaterFailureKeepsTheFirstReasonTextAndCode()
    {
        ManagedTransportProgressTracker tracker = new ManagedTransportProgressTracker(null, null);
        tracker.fail("first", "", "http://fsc1", 500);
        tracker.fail("second", "", "http://fsc2", 404);

        assertEquals(500, tracker.getFailCode());
        assertEquals("first", tracker.getLocalizableTextReason());
    }
}
