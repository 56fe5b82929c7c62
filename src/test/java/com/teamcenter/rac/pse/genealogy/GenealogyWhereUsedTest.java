/*
 * Checks the where-used graph on a live client session. The test opens a BOM window under the
 * default revision rule on the latest revision of item i18-100 and finds its child line with item
 * id i18-110. It hands that line to an ECMReferencers graph and waits until the graph's root shows
 * the drive revision. It then double-clicks the root and waits until at least three target
 * contexts appear, which must include the gearbox and control unit revisions. Every client class
 * is reached by name through RunningClient's call and type helpers.
 */
package com.teamcenter.rac.pse.genealogy;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The genealogy tab's where-used graph, as GenealogyPanel makes it: a line of the gearbox i18-100 shows its
 * revision; a double click on it adds the revisions of the structures that use it.
 */
public class GenealogyWhereUsedTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        // Runs once before any test, so every RunningClient.session() call below has a started
        // client behind it.
        RunningClient.start();
    }

    /**
     * Both polling loops below spin until their condition holds, so this timeout is what ends the
     * test if the graph never fills.
     */
    @Test(timeout = 60000)
    public void doubleClickShowsTheStructuresUsingTheLine() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        // Takes the first result of findItems; if no item i18-100 exists the index fails with
        // ArrayIndexOutOfBoundsException.
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // Only the latest revision is passed, with null for the item and both component arguments,
        // so the top line is that revision.
        Object top = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component).invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        // A one-slot context array, the form displayGraphPanel is given below.
        Object drive = Array.newInstance(type("com.teamcenter.rac.aif.kernel.AIFComponentContext"), 1);
        for (Object context : (Object[]) call(top, "getChildren"))
        {
            // If no child matches, the slot stays null; if several match, the last one found wins.
            if ("i18-110".equals(call(call(context, "getComponent"), "getProperty", "bl_item_item_id")))
            {
                Array.set(drive, 0, context);
            }
        }

        Object graph = type("com.teamcenter.rac.ecmanagement.ECMReferencers")
                .getConstructor(boolean.class, type("com.teamcenter.rac.ecmanagement.ECMAffectedItems"), type("com.teamcenter.rac.aif.AbstractAIFUIApplication"),
                        type("com.teamcenter.rac.kernel.TCSession"))
                .newInstance(true, null, null, session);
        call(graph, "displayGraphPanel", drive);
        Object root = null;
        // Polls every 100 ms because the root panel is not yet there when displayGraphPanel
        // returns.
        while (root == null)
        {
            Thread.sleep(100);
            root = call(graph, "getRootGraphPanel");
        }
        assertEquals("i18-110/A;1-Drive", String.valueOf(call(root, "getTCComponent")));

        call(graph, "doubleClick", root);
        List<String> shown = new ArrayList<String>();
        // The list is rebuilt from scratch each round, so it holds one fresh snapshot and the loop
        // ends once three or more contexts are shown.
        while (shown.size() < 3)
        {
            Thread.sleep(100);
            shown.clear();
            for (Object context : (Object[]) call(graph, "getTargetContexts"))
            {
                shown.add(String.valueOf(call(context, "getComponent")));
            }
        }
        // The list is the failure message, so a wrong result shows what the graph actually held.
        assertTrue(shown.toString(), shown.contains("i18-100/A;1-Gearbox") && shown.contains("i18-200/A;1-Control unit"));
        call(window, "close");
    }
}
