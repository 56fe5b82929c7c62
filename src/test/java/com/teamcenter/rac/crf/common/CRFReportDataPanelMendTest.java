/*
 * Opens the report admin application through the perspective definition service and waits for its
 * tree to fill. It then selects the first row so the report data panel loads a report definition.
 * Through reflection, the test sets the panel's format combo box to TCXML and then back to PLMXML,
 * and runs the panel's modify operation after each choice. After each modify, it polls the
 * report's parameter values until they hold the chosen format, and asserts that the format is the
 * first value.
 */
package com.teamcenter.rac.crf.common;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A report definition's format changed and then changed back is written back to the server.
 */
public class CRFReportDataPanelMendTest
{
    @Test(timeout = 120000)
    public void formatChangedBackIsWrittenBack() throws Exception
    {
        RunningClient.start();
        RunningClient.session();
        Object definitions = RunningClient.service("com.teamcenter.rac.aif.IPerspectiveDefService");
        Object definition = call(definitions, "findByLegacyAppId", "com.teamcenter.rac.crf.CRFAdminApplication");
        Object application = null;
        // Retries while the call still yields null, up to 50 tries 100 ms apart (about 5 seconds);
        // the sleep sits in the update clause.
        for (int i = 0; i < 50 && application == null; i++, Thread.sleep(100))
        {
            application = call(definitions, "getLegacyApplication", definition);
        }
        Container panel = (Container) call(application, "getApplicationPanel");
        JTree tree = (JTree) find(panel, JTree.class);
        // The body is empty on purpose: the loop only waits, up to 10 seconds, until the tree
        // shows at least two rows.
        for (int i = 0; i < 100 && tree.getRowCount() < 2; i++, Thread.sleep(100))
        {
        }
        // Selection runs on the event thread; selecting row 0 is what the poll below waits on to
        // see currentReportObject set.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        Object data = find(panel, type("com.teamcenter.rac.crf.common.CRFReportDataPanel"));
        Field current = data.getClass().getDeclaredField("currentReportObject");
        current.setAccessible(true);
        for (int i = 0; i < 50 && current.get(data) == null; i++, Thread.sleep(100))
        {
        }
        Object report = current.get(data);
        Field field = data.getClass().getDeclaredField("reportFormatComboBox");
        field.setAccessible(true);
        JComboBox<?> format = (JComboBox<?>) field.get(data);
        Method modify = data.getClass().getDeclaredMethod("modifyReportDefinitionOperation");
        modify.setAccessible(true);

        // TCXML comes first, so the PLMXML pass checks a value changed back to the other format.
        for (String chosen : new String[] { "TCXML", "PLMXML" })
        {
            SwingUtilities.invokeAndWait(() -> format.setSelectedItem(chosen));
            modify.invoke(data);
            // Waits up to 10 seconds for the value to appear anywhere in the list; the assertion
            // below then requires it at index 0.
            for (int i = 0; i < 100 && !Arrays.asList((String[]) call(report, "getReportParamValues")).contains(chosen); i++)
            {
                Thread.sleep(100);
            }
            assertEquals(chosen, Arrays.asList((String[]) call(report, "getReportParamValues")).get(0));
        }
    }

    /**
     * Depth-first in component order: a child is tested before its own children, the first match
     * wins, and null comes back when nothing in the tree matches.
     */
    private static Component find(Container container, Class<?> type)
    {
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child))
            {
                return child;
            }
            Component found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
