package com.teamcenter.rac.pse.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Closing the structure view with two modified windows, the user unchecks one and sorts the table by a
 * header; the unchecked window keeps its row, unchecked, so what is shown checked is what gets saved.
 */
public class CloseModifiedBOMWindowsDialogMendTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void uncheckedWindowStaysShownUncheckedAfterSorting() throws Exception
    {
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        List<Object> modified = new ArrayList<>(List.of(panel("A"), panel("B")));
        Object dialog = type("com.teamcenter.rac.pse.dialogs.CloseModifiedBOMWindowsDialog").getConstructors()[0]
                .newInstance(shell, modified, null);
        call(dialog, "setBlockOnOpen", false);
        call(dialog, "open");
        Method area = type("org.eclipse.jface.dialogs.Dialog").getDeclaredMethod("getDialogArea");
        area.setAccessible(true);
        Object table = area.invoke(dialog); // the table of modified windows
        Class<?> event = type("org.eclipse.swt.widgets.Event");
        Method notify = type("org.eclipse.swt.widgets.Widget").getMethod("notifyListeners", int.class, event);
        Object row = ((Object[]) call(table, "getItems"))[1];
        call(row, "setChecked", false);
        Object uncheck = event.getConstructor().newInstance();
        event.getField("detail").setInt(uncheck, 32); // SWT.CHECK
        event.getField("item").set(uncheck, row);
        notify.invoke(table, 13, uncheck); // SWT.Selection
        Object name = ((Object[]) call(table, "getColumns"))[0];
        for (int click = 0; click < 3; click++) // sorted down, up, then unsorted
        {
            notify.invoke(name, 13, event.getConstructor().newInstance());
        }
        StringBuilder shown = new StringBuilder();
        for (Object item : (Object[]) call(table, "getItems"))
        {
            shown.append(call(item, "getText")).append(call(item, "getChecked")).append(' ');
        }
        assertEquals("Atrue Bfalse ", shown.toString());
        assertEquals(1, modified.size());
        call(dialog, "close");
        call(shell, "dispose");
    }

    /** A modified window as the dialog reads it: its name, no revision or variant rule. */
    private static Object panel(String name) throws Exception
    {
        Class<?> type = type("com.teamcenter.rac.pse.common.BOMPanel");
        Object panel = RunningClient.allocate(type);
        for (String[] field : new String[][] { { "name", name }, { "currentVariantRuleName", "" } })
        {
            Field f = type.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(panel, field[1]);
        }
        return panel;
    }
}
