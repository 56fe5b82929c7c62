/*
 * Checks two search paths of a started client through reflective calls. The first looks up the
 * preference and quick search services by interface name, then runs the Item query with a wildcard
 * that must return four objects. The second removes the quick search attribute preference at the
 * overlay location, looks the quick search service up again and restores the preference in a
 * finally block. Both tests use s_session, which the second one reassigns after logging out.
 */
package com.teamcenter.rac.services;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search as the Find field reaches it: the preference and quick search services it looks up by their
 * interfaces, and the quick search's query run with a wildcard as the search results view runs it. Where the site
 * administrator drops the search attribute preference, the quick searches stay selectable by name.
 */
public class SearchServiceTest
{
    /**
     * Session shared by the tests; set once in startClient and reassigned by the second test after
     * its own login ends.
     */
    private static Object s_session;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        s_session = RunningClient.session();
    }

    @Test
    public void findFieldListsTheQuickSearchesAndItsQueryFindsSeveralItems() throws Exception
    {
        Object preferences = RunningClient.service("com.teamcenter.rac.aif.kernel.IPreferenceService");
        assertEquals(";", call(preferences, "getStringValue", "WSOM_find_list_separator"));

        Object quickSearch = RunningClient.service("com.teamcenter.rac.aifrcp.QuickSearchContributor");
        assertArrayEquals(new String[] { "Item", "General..." }, (String[]) call(quickSearch, "getQuickSearchInternalNames"));
        assertEquals("Item", call(quickSearch, "getDefaultSearchInternalName"));
        assertEquals("Item", call(quickSearch, "getQuickSearchDisplayName", "Item"));

        // Two steps: first the ImanQuery type component, then the query it finds under the name
        // Item.
        Object query = call(call(s_session, "getTypeComponent", "ImanQuery"), "find", "Item");
        // The two arrays are parallel, so the entry Item ID gets the value bom-10*, whose trailing
        // * is the wildcard.
        Object search = RunningClient.type("com.teamcenter.rac.explorer.common.TCComponentSearch")
                .getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCComponentQuery"), String[].class, String[].class)
                .newInstance(query, new String[] { "Item ID" }, new String[] { "bom-10*" });
        // getInstance is static, so invoke takes null as its target.
        Object engine = RunningClient.type("com.teamcenter.rac.explorer.common.SearchEngine").getMethod("getInstance",
                RunningClient.type("com.teamcenter.rac.kernel.TCSession")).invoke(null, s_session);
        List<?> found = (List<?>) call(call(engine, "performSearch", search), "getAllFoundObjects");

        assertEquals(4, found.size());
    }

    @Test
    public void quickSearchesAreListedWithoutTheirSearchAttributePreference() throws Exception
    {
        RunningClient.logOut();
        RunningClient.logIn("admin", "admin", "dba", "DBA");
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        Object site = Enum.valueOf(RunningClient.type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceLocation").asSubclass(Enum.class),
                "OVERLAY_LOCATION");
        // The values are read before the removal so the finally block can write them back at the
        // same location.
        String[] attributes = (String[]) call(preferences, "getStringValues", "Quick_Access_Queries_Attribute");
        call(preferences, "removePreferenceInstanceAtLocation", site, "Quick_Access_Queries_Attribute");
        try
        {
            Object quickSearch = RunningClient.service("com.teamcenter.rac.aifrcp.QuickSearchContributor");
            assertEquals("Item", call(quickSearch, "getQuickSearchDisplayName", "Item"));
        }
        finally
        {
            call(preferences, "setStringValuesAtLocation", "Quick_Access_Queries_Attribute", attributes, site);
            RunningClient.logOut();
            // JUnit 4 fixes no order of test methods, so the shared field is refreshed after the
            // logout for a test that may run next.
            s_session = RunningClient.session();
        }
    }
}
