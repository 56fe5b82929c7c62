package com.teamcenter.rac.schedule.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The schedule manager's licence check (schedule creation) after a login: the stand-in server refuses
 * every licence, so the check must answer "no". The check posts its refusal on the SWT display, which needs
 * a display (X server); without one the test is skipped.
 */
public class SchMgrLicenseCheckTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        assumeTrue("the licence check posts its refusal on a display", System.getenv("DISPLAY") != null);
        RunningClient.start();
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        if (System.getenv("DISPLAY") != null)
        {
            RunningClient.logOut();
        }
    }

    @Test
    public void loggedInUserGetsNoScheduleManagerLicence() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> check = RunningClient.type("com.teamcenter.rac.schedule.common.util.SchMgrLicenseCheck");

        Object licensed = check.getMethod("checkLicense", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);

        assertEquals(false, licensed);
    }
}
