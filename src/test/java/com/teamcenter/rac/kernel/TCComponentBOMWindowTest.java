package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Open a structure as the structure editor's open (BOMPanel) does: a BOM window from the revision rule
 * with the assembly revision as its top line, either through the BOM service or (for a product view) by
 * creating the window and setting its top line; the top line expands into the lines of its occurrences. A closed
 * window still has a name.
 */
public class TCComponentBOMWindowTest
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

    /** A window on the seeded assembly bom-100/A, its top line set as BOMPanel's open sets it. */
    static Object openAssembly(Object session) throws Exception
    {
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        return window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
    }

    /** The item ids and find numbers of the line's child lines. */
    static List<String> children(Object line) throws Exception
    {
        List<String> ids = new ArrayList<>();
        for (Object context : (Object[]) call(line, "getChildren"))
        {
            Object child = call(context, "getComponent");
            ids.add(call(child, "getProperty", "bl_item_item_id") + "@" + call(child, "getProperty", "bl_sequence_no"));
        }
        return ids;
    }

    @Test
    public void topLineExpandsIntoTheOccurrencesOfTheAssembly() throws Exception
    {
        Object top = openAssembly(RunningClient.session());

        assertEquals("bom-100", call(call(top, "getItem"), "getProperty", "item_id"));
        assertEquals(2, call(top, "getChildrenCount"));
        assertEquals(List.of("bom-101@10", "bom-102@20"), children(top));

        // closed as the structure editor closes it; the delete event it fires names the window, which the server
        // no longer has
        Object window = call(top, "window");
        call(window, "setClearCacheOnClose", Boolean.TRUE);
        call(window, "close");
        assertEquals("TCComponentBOMWindow", window.toString());
    }

    @Test
    public void bomServiceOpensTheWindowWithItsTopLine() throws Exception
    {
        Object session = RunningClient.session();
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object response = RunningClient.type("com.teamcenter.rac.kernel.tcservices.TcBOMService")
                .getMethod("openBOMWindow", RunningClient.type("com.teamcenter.rac.kernel.TCSession"), component, component, component, component,
                        component, component, component)
                .invoke(null, session, null, call(item, "getLatestItemRevision"), null, null, rule, null, null);

        Object window = ((Object[]) call(response, "getReturnedObjects"))[0];
        assertEquals(call(rule, "getUid"), call(call(window, "getRelatedComponent", "revision_rule"), "getUid"));
        assertEquals(List.of("bom-101@10", "bom-102@20"), children(call(window, "getTopBOMLine")));
        call(window, "close");
    }
}
