/*
 * Builds the blank display types panel through reflection on the Swing event thread, adds an
 * entry, reloads the table from an empty list, adds the same entry again, and then checks the
 * table's data. The test passes only when that entry ends up listed once.
 */
package com.teamcenter.rac.commands.userpreferences;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The blank display types of the editor options: a type listed before the table was loaded again with no value is
 * added once more when the user adds it.
 */
public class MEBlankDisplayTypesPanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void typeListedBeforeAnEmptyReloadIsAddedAgain() throws Exception
    {
        Object session = RunningClient.session();
        Object[] shown = new Object[1];
        // All panel calls run inside invokeAndWait, and the table data is handed out through the
        // one-slot array because the lambda cannot assign a local; it is complete when
        // invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                // The editor panel argument is null, since only addClause, loadTable and
                // getTableData are exercised.
                Object panel = type(MEBlankDisplayTypesPanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession"),
                        type(MEEditorPanel.class.getName())).newInstance(session, null);
                // Entry's constructor and addClause are not public, so both are opened with
                // setAccessible before use.
                Class<?> entryType = type(MEBlankDisplayTypesPanel.class.getName() + "$Entry");
                Constructor<?> entry = entryType.getDeclaredConstructor(String.class, String.class);
                entry.setAccessible(true);
                Method add = panel.getClass().getDeclaredMethod("addClause", String.class, entryType);
                add.setAccessible(true);

                add.invoke(panel, "Item", entry.newInstance("Item", "Product"));
                // The cast keeps the empty array as one argument rather than letting it become the
                // argument list.
                call(panel, "loadTable", (Object) new String[0]);
                add.invoke(panel, "Item", entry.newInstance("Item", "Product"));
                shown[0] = call(panel, "getTableData");
            }
            catch (Exception e)
            {
                // Checked exceptions cannot leave the Runnable; invokeAndWait rethrows this one
                // wrapped in an InvocationTargetException, which fails the test.
                throw new IllegalStateException(e);
            }
        });

        // The entry ("Item", "Product") appears as "Product:Item"; a second row would mean the
        // reload left the first add behind.
        assertArrayEquals(new String[] { "Product:Item" }, (String[]) shown[0]);
    }
}
