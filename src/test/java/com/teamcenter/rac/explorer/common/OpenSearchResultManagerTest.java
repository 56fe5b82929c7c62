package com.teamcenter.rac.explorer.common;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The open searches are kept in a preference and opened again at the next start, each in its perspective.
 */
public class OpenSearchResultManagerTest
{
    private static final String PERSPECTIVE = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";

    private static Object s_preferences;
    private static Object s_manager;

    @BeforeClass
    public static void reopenSavedSearches() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        s_preferences = call(session, "getPreferenceService");
        // as saved for a search of Item Revision run with no criteria
        call(s_preferences, "setStringValues", "MyOpenSearchResults", new String[] { "Item Revision:Item Revision::0:" + PERSPECTIVE });
        s_manager = RunningClient.type("com.teamcenter.rac.explorer.common.OpenSearchResultManager")
                .getMethod("getInstance", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
    }

    @AfterClass
    public static void restore() throws Exception
    {
        if (s_preferences != null)
        {
            call(s_preferences, "setStringValues", "MyOpenSearchResults", new String[] { "" });
        }
    }

    @Test
    public void aSearchWithoutCriteriaKeepsItsPerspective() throws Exception
    {
        Object search = ((List<?>) call(s_manager, "getSearches")).get(0);
        assertEquals(PERSPECTIVE, call(search, "getPerspectiveID"));
    }
}
