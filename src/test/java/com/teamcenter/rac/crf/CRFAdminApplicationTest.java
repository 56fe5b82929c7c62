/*
 * Checks that the report builder administration opens as its perspective's application, lists the
 * server's report definitions in a tree and shows the selected definition's data. The test finds
 * the application through the perspective definition service and polls until it is registered. It
 * then polls the panel's tree, text fields and lists, since each fills in after a delay. The find
 * helper walks the panel's component hierarchy to reach these widgets.
 */
package com.teamcenter.rac.crf;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Report definition administration: the report builder administration is its perspective's application; its
 * panel lists the server's report definitions, and the selected one's data shows for editing.
 */
public class CRFAdminApplicationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void administrationListsAndShowsTheReportDefinitions() throws Exception
    {
        // Called only for its effect before the lookups; the returned session is not kept.
        RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.crf.CRFAdminApplication");
        Object application = null;
        // the plug-in registers its application once the login has enabled it
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            // Up to 50 tries at 100 ms each, about 5 seconds; if the application never registers,
            // isInstance on null fails the assertion below.
            application = call(definitions, "getLegacyApplication", definition);
        }
        assertTrue(RunningClient.type("com.teamcenter.rac.crf.AbstractCRFAdminApplication").isInstance(application));

        Container panel = (Container) call(application, "getApplicationPanel");
        // The first JTree in depth-first order is taken as the definitions tree.
        JTree tree = (JTree) find(panel, JTree.class).get(0);
        // Empty loop that waits up to 10 seconds for at least two rows, since rows 0 and 1 are
        // both selected below.
        for (int i = 0; i < 100 && tree.getRowCount() < 2; i++, Thread.sleep(100))
        {
        }
        assertEquals("Object Properties", tree.getPathForRow(0).getLastPathComponent().toString());
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        // the tree hands on its selection a moment later
        List<String> texts = new ArrayList<String>();
        // Each pass clears and re-collects every text field's content, so text from an earlier
        // pass cannot satisfy the check.
        for (int i = 0; i < 50 && !texts.contains("The properties of the selected objects"); i++, Thread.sleep(100))
        {
            texts.clear();
            for (Component field : find(panel, JTextComponent.class))
            {
                texts.add(((JTextComponent) field).getText());
            }
        }
        assertTrue(texts.toString(), texts.contains("The properties of the selected objects"));

        // an office template report: its template items (found by the definition's ID) are its selected formatters
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
        List<String> formatters = new ArrayList<String>();
        for (int i = 0; i < 50 && !formatters.contains("p22-xt-Properties Sheet"); i++, Thread.sleep(100))
        {
            formatters.clear();
            // Every JList in the panel adds its model's elements, read through String.valueOf so
            // that a null element becomes "null" instead of throwing.
            for (Component list : find(panel, JList.class))
            {
                for (int j = 0; j < ((JList<?>) list).getModel().getSize(); j++)
                {
                    formatters.add(String.valueOf(((JList<?>) list).getModel().getElementAt(j)));
                }
            }
        }
        assertTrue(formatters.toString(), formatters.contains("p22-xt-Properties Sheet"));
    }

    /**
     * Depth-first search: a matching child is added, and any child that is a Container is searched
     * too. Matches are found at any depth, each listed before its own descendants.
     */
    private static List<Component> find(Container container, Class<?> type)
    {
        List<Component> found = new ArrayList<Component>();
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(child);
            }
            if (child instanceof Container)
            {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
