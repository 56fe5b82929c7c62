package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** User preferences (C19): a value the user sets is stored on the server and read back after the cache is reloaded. */
public class TCPreferenceServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void setValueSurvivesReloadFromServer() throws Exception
    {
        Object preferences = call(RunningClient.session(), "getPreferenceService");

        call(preferences, "setStringValue", "TC_display_real_prop_names", "1");
        try
        {
            call(preferences, "refresh");

            assertEquals("1", call(preferences, "getStringValue", "TC_display_real_prop_names"));
        }
        finally
        {
            call(preferences, "setStringValue", "TC_display_real_prop_names", "0");
        }
    }
}
