package com.teamcenter.rac.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search History: a search that the advanced search runs is recorded in the search history under its query's
 * name, with its criteria, which Change Search's Search History tab lists.
 */
public class SearchAdvancedHandlerTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void aSearchRunIsRecordedInTheHistory() throws Exception
    {
        Object session = RunningClient.session();
        Object query = call(call(session, "getTypeComponent", "ImanQuery"), "find", "Item Revision");
        Object criteria = type("com.teamcenter.rac.explorer.common.SearchCriteriaPanel")
                .getConstructor(type("com.teamcenter.rac.kernel.TCComponentQuery"), String[].class, String[].class)
                .newInstance(query, new String[] { "Name" }, new String[] { "*Housing*" });
        // the form fills in from the given criteria once it is built
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 100 && names.isEmpty(); i++)
        {
            Thread.sleep(100);
            call(criteria, "getEntryValues", names, new ArrayList<String>(), new ArrayList<String>());
        }
        Object results = type("com.teamcenter.rac.handlers.SearchAdvancedHandler$SearchResultsPanel").getConstructor().newInstance();
        call(results, "openSearch", criteria);

        Object history = type("com.teamcenter.rac.explorer.common.SearchHistoryManager")
                .getMethod("getInstance", type("com.teamcenter.rac.kernel.TCSession")).invoke(null, session);
        Object last = ((List<?>) call(history, "loadSearchHistory")).get(0);
        assertEquals("Item Revision", call(last, "getSearchName"));
        assertArrayEquals(new String[] { "*Housing*" }, (String[]) call(last, "getCriteriaValues"));
    }
}
