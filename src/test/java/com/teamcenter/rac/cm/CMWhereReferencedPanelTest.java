/*
 * For each of two graph panel classes, builds a panel for the session, opens the latest revision
 * of item bom-102 in it, and polls the panel's graph view. Polling stops when the view's first
 * child has the panel among its mouse listeners, or after 20 seconds. That child must then be the
 * very object the panel returns as its root graph panel. Both tests share one helper and differ
 * only in the class name.
 */
package com.teamcenter.rac.cm;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The where-referenced and where-related graphs of change management: a component opened in one
 * becomes the root that clicks and the selection work on.
 */
public class CMWhereReferencedPanelTest
{
    /**
     * Starts the client once for both tests, without logging in again.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void anOpenedComponentBecomesTheClickableRoot() throws Exception
    {
        openedRootListens(CMWhereReferencedPanel.class.getName());
    }

    @Test(timeout = 60000)
    public void anOpenedComponentBecomesTheClickableRootOfTheWhereRelatedGraph() throws Exception
    {
        openedRootListens(CMWhereRelatedPanel.class.getName());
    }

    private static void openedRootListens(String graphPanel) throws Exception
    {
        Object session = RunningClient.session();
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-102"))[0];
        Object revision = call(item, "getLatestItemRevision");
        // The first of getConstructors() is used, so it must take four arguments with the session
        // last; the JVM does not fix the order of that array.
        Object panel = type(graphPanel).getConstructors()[0].newInstance(null, null, null, session);
        call(panel, "setComponent", revision);
        Object graph = call(call(panel, "getViewport"), "getView");
        // the open operation runs on the session's queue: wait until its root listens, or 20 s
        Object root = null;
        // The loop runs while there is no root or the root does not listen yet, and time remains.
        // If a node appears after 3 s but gets the listener only at 3.5 s, polling goes on.
        for (long end = System.currentTimeMillis() + 20000; (root == null || !listensTo(root, panel)) && System.currentTimeMillis() < end;)
        {
            Thread.sleep(100);
            Object[] nodes = (Object[]) call(graph, "getComponents");
            // An empty view gives null, so the loop keeps going.
            root = nodes.length > 0 ? nodes[0] : null;
        }
        // The loop can also end on time alone, so both conditions are checked again here.
        assertTrue(root != null && listensTo(root, panel));
        assertSame(root, call(panel, "getRootGraphPanel"));
    }

    private static boolean listensTo(Object node, Object panel) throws Exception
    {
        // contains compares by equals over the array that getMouseListeners returns.
        return Arrays.asList((Object[]) call(node, "getMouseListeners")).contains(panel);
    }
}
