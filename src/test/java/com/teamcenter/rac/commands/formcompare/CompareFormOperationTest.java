/*
 * Selects two forms through the client event dispatcher and runs the form compare operation of a
 * legacy application on its own thread, because the results dialog is modal and would block the
 * test. The test then polls the visible windows for the results dialog, finds its JTable, and
 * checks the single row and the form columns. After each test the selection is emptied and every
 * visible dialog is disposed on the event thread. This way a failed run leaves no modal dialog in
 * front of the next test.
 */
package com.teamcenter.rac.commands.formcompare;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Compare two forms: with two forms of one type selected, the compare operation of a legacy
 * application lists only the property whose values differ, one column per form.
 */
public class CompareFormOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @After
    public void clearSelectionAndDialogs() throws Exception
    {
        // With no arguments, select fires an empty selection.
        select();
        // Windows are disposed on the event thread, and invokeAndWait holds the next test until
        // they are closed.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof Dialog && w.isVisible())
                {
                    w.dispose();
                }
            }
        });
    }

    /** Hands the selection to the client as the workbench does when the user selects. */
    private static void select(Object... components) throws Exception
    {
        // The cast makes the whole array one argument of the Object[] constructor; without it,
        // newInstance would spread the components as separate arguments.
        Object selection = RunningClient.type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object[].class)
                .newInstance((Object) components);
        // The selection-changed topic is fired with a null source, and its data is a type and
        // selection pair.
        RunningClient.type("com.teamcenter.rac.util.event.ClientEventDispatcher").getMethod("fireEventNow", Object.class, String.class, Object[].class)
                .invoke(null, null, "org/eclipse/ui/Selection/Changed",
                        new Object[] { RunningClient.type("org.eclipse.jface.viewers.ISelection"), selection });
    }

    @Test
    public void twoFormsShowOnlyTheirDifferingProperty() throws Exception
    {
        Object session = RunningClient.session();
        select(call(session, "stringToComponent", "misc-0001"), call(session, "stringToComponent", "misc-0002"));
        Class<?> registry = RunningClient.type("com.teamcenter.rac.util.Registry");
        // The application is built on the aif registry.
        Object application = RunningClient.type("com.teamcenter.rac.aif.LegacyHandlerMediator").getConstructor(registry)
                .newInstance(registry.getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.aif.aif"));
        Object operation = RunningClient.type("com.teamcenter.rac.commands.formcompare.CompareFormOperation")
                .getConstructor(RunningClient.type("com.teamcenter.rac.aif.AbstractAIFUIApplication")).newInstance(application);

        // the results dialog is modal: the operation runs beside the test, which reads and closes it
        Thread run = new Thread(() -> {
            try
            {
                call(operation, "executeOperation");
            }
            catch (Exception e)
            {
                // A failure is only printed, so it shows up later as the missing results dialog.
                e.printStackTrace();
            }
        });
        run.start();
        JTable table = null;
        // Polls at most 200 times at 100 ms, about 20 seconds, and stops as soon as a table is
        // found.
        for (int i = 0; i < 200 && table == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                // Only a visible window whose class name ends with FormCompareResultsDialog is
                // searched.
                if (w.isVisible() && w.getClass().getName().endsWith("FormCompareResultsDialog"))
                {
                    table = table(w);
                }
            }
        }
        assertNotNull("no compare results were shown", table);
        // One row, because only the property with differing values is listed; column 0 holds its
        // name and columns 1 and 2 hold each form's value.
        assertEquals(1, table.getRowCount());
        assertEquals("Bracket spec", table.getColumnName(1));
        assertEquals("Bracket spec 2", table.getColumnName(2));
        assertEquals("Material", table.getValueAt(0, 0));
        assertEquals("Aluminium", table.getValueAt(0, 1));
        assertEquals("Steel", table.getValueAt(0, 2));
        Window dialog = SwingUtilities.getWindowAncestor(table);
        // Disposing the modal dialog lets executeOperation return, and join then waits up to 10
        // seconds for the thread to end.
        SwingUtilities.invokeAndWait(dialog::dispose);
        run.join(10000);
    }

    /**
     * Returns the first JTable found depth first, searching a child's branch again to return the
     * table it holds, or null when no table is found.
     */
    private static JTable table(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JTable)
            {
                return (JTable) child;
            }
            if (child instanceof Container && table((Container) child) != null)
            {
                return table((Container) child);
            }
        }
        return null;
    }
}
