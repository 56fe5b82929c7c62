package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User preferences: a value the user sets is stored on the server and read back after the cache is reloaded;
 * the preferences that TC_PREFS_TO_HIDE names are not listed to a user who is no administrator.
 */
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

    @Test
    public void preferencesNamedToHideAreNotListed() throws Exception
    {
        // the two sit next to each other in the list; the engineer is no administrator
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        call(preferences, "setStringValues", "TC_PREFS_TO_HIDE", new String[] { "EPMTask_DefaultChildProperties", "EPMTask_PseudoFolder" });
        try
        {
            List<Object> listed = new ArrayList<>();
            for (Object preference : (Object[]) call(preferences, "askAllPreferences"))
            {
                listed.add(call(preference, "getPreferenceName"));
            }
            assertFalse("EPMTask_DefaultChildProperties is listed", listed.contains("EPMTask_DefaultChildProperties"));
            assertFalse("EPMTask_PseudoFolder is listed", listed.contains("EPMTask_PseudoFolder"));
        }
        finally
        {
            Class<?> location = RunningClient.type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceLocation");
            call(preferences, "removePreferenceInstanceAtLocation", location.getField("USER_LOCATION").get(null), "TC_PREFS_TO_HIDE");
        }
    }
}
