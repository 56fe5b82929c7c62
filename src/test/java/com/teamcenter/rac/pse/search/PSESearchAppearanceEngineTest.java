/*
 * Opens a BOM window on the latest revision of item i18-100 under the default revision rule and
 * runs the structure search engine with the item-name query for names matching "*ing". It then
 * checks the number of matches and the lines read back. The search has three steps in a fixed
 * order. First the engine is initialised on the top line. Next a parameter object is passed to
 * performSearch. Last, the result is wrapped in a retriever that counts the matches and hands them
 * out in batches.
 */
package com.teamcenter.rac.pse.search;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * Structure search: the name search of the structure search panel, run by its search engine on the gearbox
 * i18-100, finds the lines of every level below the top line whose item's name matches.
 */
public class PSESearchAppearanceEngineTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void nameSearchFindsTheMatchingLinesOfAllLevels() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        // getMethod needs the declared parameter type TCComponentRevisionRule, because the rule
        // object's runtime class may be a subclass that would not match exactly.
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        // findItems returns an array, and only its first element is used, so the test needs
        // i18-100 to exist.
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // Only the revision argument is given; the item and both components are null, and the call
        // returns the window's top BOM line.
        Object top = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);

        // as PSESearchCriteriaPanel's search button: the name query with the name field's text, its engine without Q-Search
        Object engine = type("com.teamcenter.rac.pse.search.PSESearchAppearanceEngine").getConstructor().newInstance();
        // The engine has to be initialised on the top line before performSearch, since that line
        // is where the search starts.
        call(engine, "initializePSESearch", top);
        Object query = call(call(session, "getTypeComponent", "ImanQuery"), "find", "__Item_Name_Query");
        Class<?> parameters = type("com.teamcenter.rac.pse.search.PSESearchOperationParameters");
        // The first constructor that reflection reports is called with a positional list, so the
        // arguments must match its parameter order exactly: the window's rule, -1d, the query, the
        // field "Name" with the pattern "*ing", empty lists and false flags.
        Object criteria = parameters.getConstructors()[0].newInstance(call(window, "getRevisionRule"), -1d, null, query, new String[] { "Name" },
                new String[] { "*ing" }, null, null, null, null, "", null, null, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), null, false, false, false, false, false, null);
        Object result = engine.getClass().getMethod("performSearch", parameters).invoke(engine, criteria);

        Object retriever = type("com.teamcenter.rac.pse.search.PSESearchResultManager").getMethod("createResultRetriever", result.getClass())
                .invoke(null, result);
        // Two matches are expected, counted across all levels below the top line.
        assertEquals(2, call(retriever, "askNumberOfAllMatches"));
        List<String> found = new ArrayList<>();
        // A batch of 10 is larger than the two expected matches, so this single call returns all
        // of them.
        for (Object line : (Object[]) retriever.getClass().getMethod("askNextBOMLines", int.class).invoke(retriever, 10))
        {
            // Each line is recorded as its item ID plus its quantity, for example "i18-112 x2", so
            // the check covers both which lines matched and how many of each.
            found.add(call(line, "getProperty", "bl_item_item_id") + " x" + call(line, "getProperty", "bl_quantity"));
        }
        assertEquals(List.of("i18-120 x1", "i18-112 x2"), found);
        call(window, "close");
    }
}
