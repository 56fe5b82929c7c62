/*
 * Checks the revision filter used by Revision Selection against an existing item and its two
 * revisions, all looked up by string id. kept calls the filter's select method on each revision
 * with a null viewer and parent and joins the booleans into text such as "[true, false]". With the
 * default filter both revisions pass. After setFilter with RELEASED_REVISIONS_FILTER from the
 * nested FILTER enum, only the first revision passes.
 */
package com.teamcenter.rac.ui.common.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browse: the Product Data view's Revision Selection lists the item's revisions that its filter keeps; the
 * released filter keeps only the revisions with a release status (nav-200 A is released, B is not).
 */
public class RevisionsFilterTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void releasedFilterKeepsOnlyTheReleasedRevision() throws Exception
    {
        Object session = RunningClient.session();
        Object item = call(session, "stringToComponent", "nav-i-200");
        Object revA = call(session, "stringToComponent", "nav-ir-200-a");
        Object revB = call(session, "stringToComponent", "nav-ir-200-b");
        // The filter class is loaded by name from this test's own package.
        Class<?> filterType = RunningClient.type(RevisionsFilterTest.class.getPackage().getName() + ".RevisionsFilter");
        Object filter = filterType.getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem")).newInstance(item);

        assertEquals("[true, true]", kept(filter, revA, revB));
        call(filter, "setFilter", filter(filterType, "RELEASED_REVISIONS_FILTER"));
        assertEquals("[true, false]", kept(filter, revA, revB));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object filter(Class<?> filterType, String name) throws Exception
    {
        // The raw Class cast lets Enum.valueOf take an enum type that is known only at run time;
        // an unknown name throws IllegalArgumentException.
        return Enum.valueOf((Class) RunningClient.type(filterType.getName() + "$FILTER"), name);
    }

    private static String kept(Object filter, Object... revisions) throws Exception
    {
        StringBuilder kept = new StringBuilder("[");
        for (Object revision : revisions)
        {
            // The separator is added only once the builder holds more than the opening bracket, so
            // the first value gets no leading comma.
            kept.append(kept.length() > 1 ? ", " : "").append(filter.getClass().getMethod("select",
                    RunningClient.type("org.eclipse.jface.viewers.Viewer"), Object.class, Object.class).invoke(filter, null, null, revision));
        }
        return kept.append(']').toString();
    }
}
