/*
 * Covers four table-configuration paths, each run through a real TableViewer on a fresh shell or
 * through the session's preference service. The first turns chosen sort columns into
 * "property.ascending" strings and applies them back to the table's data. The second deletes a
 * column configuration name that is not listed. The third opens the sort dialog on a saved sort
 * whose column name contains another column's name. The fourth saves a configuration after the
 * table's columns have been reordered.
 */
package com.teamcenter.rac.viewer.dialog;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * View layouts and table configuration: the sort dialog's OK keeps the chosen columns as "property.ascending"
 * entries, leaving out the empty choices, and a view restores the same sort of its table from them. Deleting a saved
 * column configuration leaves the other saved ones listed. The sort dialog opens on the saved sort, and a saved
 * column configuration keeps each column's width with it after the user moved the columns.
 */
public class SortConfigUtilTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void chosenSortIsKeptAndRestored() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Object viewer = type("org.eclipse.jface.viewers.TableViewer").getConstructor(type("org.eclipse.swt.widgets.Composite"))
                .newInstance(shell);
        // The column properties fix the indexes used below: object_string is 0, object_type is 1
        // and owning_user is 2.
        call(viewer, "setColumnProperties", (Object) new String[] { "object_string", "object_type", "owning_user" });
        Class<?> direction = type("com.teamcenter.rac.util.jface.ColumnViewerHeaderUtil$SORT_DIRECTION");
        Object directions = Array.newInstance(direction, 3);
        // Enum constant 1 is the one written as ".false", and constant 0 the one written as
        // ".true", as the expected strings show.
        Array.set(directions, 0, direction.getEnumConstants()[1]);
        Array.set(directions, 1, direction.getEnumConstants()[0]);
        Array.set(directions, 2, direction.getEnumConstants()[0]);
        Class<?> util = type(SortConfigUtil.class.getName());
        try
        {
            // Sort by: the owner, descending; Then by: nothing; Then by: the object, ascending
            String[] kept = (String[]) util.getMethod("buildSortColumnsInfo", viewer.getClass(), int[].class, directions.getClass())
                    .invoke(null, viewer, new int[] { 2, -1, 0 }, directions);
            // Worked trace: index 2 with constant 1 gives owning_user.false. The -1 choice is
            // dropped together with its direction. Index 0 with constant 0 gives
            // object_string.true.
            assertArrayEquals(new String[] { "owning_user.false", "object_string.true" }, kept);

            util.getMethod("sortColumnsUsingPreference", viewer.getClass(), String[].class).invoke(null, viewer, kept);
            Object table = call(viewer, "getTable");
            // Restoring maps each saved property back to its column index through the viewer's
            // column properties: owning_user gives 2 and object_string gives 0. The order of the
            // entries and their directions is kept.
            assertArrayEquals(new Integer[] { 2, 0 }, (Object[]) call(table, "getData", "sortColumnIndexes"));
            assertArrayEquals(new Object[] { direction.getEnumConstants()[1], direction.getEnumConstants()[0] },
                    (Object[]) call(table, "getData", "sortDirections"));
        }
        finally
        {
            call(shell, "dispose");
        }
    }

    @Test
    public void deletingAConfigurationKeepsTheOthers() throws Exception
    {
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        // Two configurations are listed before the delete, so the assertion can show that both
        // survive.
        call(preferences, "setStringValues", "SavedColumnConfigurations", new String[] { "A", "B" });

        // a name no longer listed (deleted already, as from another window)
        type(ColumnConfigPreferences.class.getName()).getMethod("deleteColumnConfigPrefs", String.class).invoke(null, "C");

        assertArrayEquals(new String[] { "A", "B" },
                (String[]) type(ColumnConfigPreferences.class.getName()).getMethod("getConfigNames").invoke(null));
    }

    @Test
    public void sortDialogOpensOnTheSavedColumnThatHoldsAnotherColumnsName() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Object viewer = type("org.eclipse.jface.viewers.TableViewer").getConstructor(type("org.eclipse.swt.widgets.Composite"))
                .newInstance(shell);
        // "full_name" contains "name", so a lookup that matched on a part of the name could pick
        // column 0 instead of column 1.
        call(viewer, "setColumnProperties", (Object) new String[] { "name", "full_name" });
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        // sorted before by the full name
        call(preferences, "setStringValues", "_ColumnPreferences.SORTING_COLUMN", new String[] { "full_name.true" });
        Class<?> dialogType = type(SortConfigDialog.class.getName());
        Object dialog = dialogType.getConstructor(shell.getClass(), type("org.eclipse.jface.viewers.ColumnViewer")).newInstance(shell, viewer);
        try
        {
            call(dialog, "setBlockOnOpen", false);
            call(dialog, "open");
            // OK without a change keeps and applies the sort the dialog opened on
            press(dialogType, dialog);
            assertArrayEquals(new String[] { "full_name.true" },
                    (String[]) call(preferences, "getStringValues", "_ColumnPreferences.SORTING_COLUMN"));
            // Column index 1, full_name, shows that the saved entry was matched to the whole
            // column name.
            assertEquals(1, ((Object[]) call(call(viewer, "getTable"), "getData", "sortColumnIndexes"))[0]);
        }
        finally
        {
            // Clearing the saved sort with an empty array means that later tests do not open on
            // it.
            call(preferences, "setStringValues", "_ColumnPreferences.SORTING_COLUMN", new String[0]);
            call(shell, "dispose");
        }
    }

    @Test
    public void savedConfigurationKeepsTheWidthsOfTheMovedColumns() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        Object viewer = type("org.eclipse.jface.viewers.TableViewer").getConstructor(type("org.eclipse.swt.widgets.Composite"))
                .newInstance(shell);
        Object table = call(viewer, "getTable");
        Class<?> column = type("org.eclipse.swt.widgets.TableColumn");
        // Three columns with widths 60, 120 and 180 are created in property order: object_string,
        // object_type, owning_user.
        for (int width : new int[] { 60, 120, 180 })
        {
            column.getMethod("setWidth", int.class).invoke(column.getConstructor(table.getClass(), int.class).newInstance(table, 0), width);
        }
        call(viewer, "setColumnProperties", (Object) new String[] { "object_string", "object_type", "owning_user" });
        // the user drags the owner's column to the front
        call(table, "setColumnOrder", (Object) new int[] { 2, 0, 1 });
        Class<?> dialogType = type(SaveColumnConfigDialog.class.getName());
        Object dialog = dialogType.getConstructor(shell.getClass(), type("org.eclipse.jface.viewers.ColumnViewer")).newInstance(shell, viewer);
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        try
        {
            call(dialog, "setBlockOnOpen", false);
            call(dialog, "open");
            // The name field is reached through the dialog's private getter because the dialog is
            // opened without blocking and no user types into it.
            Method name = dialogType.getDeclaredMethod("getColumnConfigSaveNameText");
            name.setAccessible(true);
            call(name.invoke(dialog), "setText", "Owner first");
            press(dialogType, dialog);
            // The loop polls up to 100 times, 100 ms apart, which is about ten seconds, until the
            // width entry appears. This keeps the assertions from running before the save shows up
            // in the preferences. If the entry never appears, the assertions below fail.
            for (int i = 0; i < 100 && call(preferences, "getStringValues", "Owner first_ColumnWidthPreferences") == null; i++)
            {
                Thread.sleep(100);
            }
            assertArrayEquals(new String[] { "owning_user", "object_string", "object_type" },
                    (String[]) call(preferences, "getStringValues", "Owner first_ColumnPreferences"));
            // The width entries follow the moved order, like the names: the largest for
            // owning_user, then object_string's, then object_type's.
            assertArrayEquals(new String[] { "30", "10", "20" },
                    (String[]) call(preferences, "getStringValues", "Owner first_ColumnWidthPreferences"));
        }
        finally
        {
            call(shell, "dispose");
        }
    }

    /** The dialog's OK, as the user presses it. */
    private static void press(Class<?> dialogType, Object dialog) throws Exception
    {
        // getDeclaredMethod requires the dialog class itself to declare okPressed, and
        // setAccessible allows the call from outside that class.
        Method ok = dialogType.getDeclaredMethod("okPressed");
        ok.setAccessible(true);
        ok.invoke(dialog);
    }
}
