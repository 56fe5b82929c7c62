/*
 * Seeds the open-search preference with 31 saved Item Revision searches and raises the user's
 * limit to 40, then gets the session's OpenSearchResultManager, which is asked for its size and
 * its first search's perspective. The preferences are written before getInstance is called, so a
 * manager created there reads the seeded values. restore clears the saved list and puts the
 * earlier limit back.
 */
package com.teamcenter.rac.explorer.common;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The open searches are kept in a preference and opened again at the next start, as many as the user's limit and
 * each in its perspective.
 */
public class OpenSearchResultManagerTest
{
    /**
     * Written as the last field of every saved entry, and expected back from the first search.
     */
    private static final String PERSPECTIVE = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";

    private static Object s_preferences;
    private static String s_limit;
    private static Object s_manager;

    @BeforeClass
    public static void reopenSavedSearches() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        s_preferences = call(session, "getPreferenceService");
        // Kept so restore can write the user's own limit back.
        s_limit = (String) call(s_preferences, "getStringValue", "Open_Search_Result_Limit");
        // 40 is above the 31 saved entries, so the limit cuts none of them.
        call(s_preferences, "setStringValue", "Open_Search_Result_Limit", "40");
        // as saved for 31 searches of Item Revision run with no criteria
        String[] saved = new String[31];
        for (int i = 0; i < saved.length; i++)
        {
            // For i = 0 this gives "Item Revision (0):Item Revision::0:" followed by the
            // perspective ID, with nothing between the two middle colons.
            saved[i] = "Item Revision (" + i + "):Item Revision::0:" + PERSPECTIVE;
        }
        call(s_preferences, "setStringValues", "MyOpenSearchResults", saved);
        s_manager = RunningClient.type("com.teamcenter.rac.explorer.common.OpenSearchResultManager")
                .getMethod("getInstance", RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
    }

    @AfterClass
    public static void restore() throws Exception
    {
        // Null when startup failed before the preference service was fetched, so there is nothing
        // to restore.
        if (s_preferences != null)
        {
            call(s_preferences, "setStringValues", "MyOpenSearchResults", new String[] { "" });
            // A limit that was null is written back as an empty string.
            call(s_preferences, "setStringValue", "Open_Search_Result_Limit", s_limit == null ? "" : s_limit);
        }
    }

    @Test
    public void asManyAsTheLimitComeBack() throws Exception
    {
        // All 31 entries come back, because the count is under the limit of 40.
        assertEquals(31, call(s_manager, "getSize"));
    }

    @Test
    public void aSearchWithoutCriteriaKeepsItsPerspective() throws Exception
    {
        Object search = ((List<?>) call(s_manager, "getSearches")).get(0);
        assertEquals(PERSPECTIVE, call(search, "getPerspectiveID"));
    }
}
