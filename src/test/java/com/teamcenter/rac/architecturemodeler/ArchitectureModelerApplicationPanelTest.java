package com.teamcenter.rac.architecturemodeler;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Architectures (P15): the modeler's product tree shows a new architecture once it is put into the Newstuff folder
 * shown in the tree (the tree follows the session's component events).
 */
public class ArchitectureModelerApplicationPanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void productTreeShowsANewArchitectureInNewstuff() throws Exception
    {
        Object session = RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", ArchitectureModelerApplication.class.getName());
        Object application = null;
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        JTree tree = tree((Container) call(application, "getApplicationPanel"));
        for (int i = 0; i < 100 && row(tree, "Newstuff") < 0; i++, Thread.sleep(100))
        {
        }
        SwingUtilities.invokeAndWait(() -> tree.expandRow(row(tree, "Newstuff")));

        Object architecture = call(call(session, "getTypeComponent", "Architecture"), "createArchitectureWithStructInfo", "p15-tree-1", "A",
                "Architecture", "Tree shown", "", "", false, false, false, true);
        Object newstuff = call(call(session, "getUser"), "getNewStuffFolder");
        call(newstuff, "add", "contents", architecture);
        try
        {
            // the session hands its pooled component events to the listeners on the display's thread
            Object display = RunningClient.type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
            for (int i = 0; i < 100 && row(tree, "p15-tree-1-Tree shown") < 0; i++, Thread.sleep(100))
            {
                call(call(call(session, "getComponentManager"), "getEventDispatcher"), "dispatchEvents");
                if (call(display, "getThread") == Thread.currentThread())
                {
                    call(display, "readAndDispatch");
                }
            }
            assertTrue(row(tree, "p15-tree-1-Tree shown") > row(tree, "Newstuff"));
        }
        finally
        {
            call(newstuff, "remove", "contents", architecture);
        }
    }

    private static int row(JTree tree, String text)
    {
        for (int i = 0; i < tree.getRowCount(); i++)
        {
            if (tree.getPathForRow(i).getLastPathComponent().toString().equals(text))
            {
                return i;
            }
        }
        return -1;
    }

    private static JTree tree(Container container)
    {
        for (Component c : container.getComponents())
        {
            JTree tree = c instanceof JTree ? (JTree) c : c instanceof Container ? tree((Container) c) : null;
            if (tree != null)
            {
                return tree;
            }
        }
        return null;
    }
}
