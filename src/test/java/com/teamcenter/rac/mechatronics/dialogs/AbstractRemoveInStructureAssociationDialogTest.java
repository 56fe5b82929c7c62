/*
 * Builds a BOM window on the default revision rule with the latest revision of item bom-100 as top
 * line, and takes the components of its first two child lines. The first line's indented title is
 * then marked as refused through the kernel's private property update, so it can't be read. The
 * dialog is built from both lines, the row that shows the second line's title is selected, and the
 * dialog must give back exactly the second line to remove. The dialog is disposed and the window
 * closed at the end.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertSame;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Removing in-structure associations: a line whose title can't be read keeps its own row, so each row
 * the user selects still stands for the line it shows.
 */
public class AbstractRemoveInStructureAssociationDialogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void rowAfterAnUnreadableTitleSelectsItsOwnLine() throws Exception
    {
        Object session = RunningClient.session();
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        // findItems returns an array; the test needs an item with this id whose revision has at
        // least two child lines.
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        // Only the revision is passed; the item and the two other component arguments are null.
        Object top = window.getClass().getMethod("setWindowTopLine", type("com.teamcenter.rac.kernel.TCComponentItem"),
                type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        List<Object> lines = new ArrayList<>();
        for (Object context : (Object[]) call(top, "getChildren"))
        {
            lines.add(call(context, "getComponent"));
        }
        // the server refused the first line's title, as the kernel records a refused property
        Method refuse = component.getDeclaredMethod("updateTCProperty", String.class, type("com.teamcenter.rac.kernel.TCException"));
        refuse.setAccessible(true);
        // Passing a TCException as the property's update makes the title unreadable for the first
        // line only; the second line keeps a title the table can show.
        refuse.invoke(lines.get(0), "bl_indented_title", type("com.teamcenter.rac.kernel.TCException").getConstructor(String.class).newInstance("refused"));
        Object second = lines.get(1);

        Class<?> dialogType = type(AbstractRemoveInStructureAssociationDialog.class.getName());
        Object application = RunningClient.allocate(type("com.teamcenter.rac.pse.services.PSEApplicationService"));
        Object components = Array.newInstance(component, 2);
        Array.set(components, 0, lines.get(0));
        Array.set(components, 1, second);
        // The constructor comes from the class defineBeside returns, not from Removal itself, and
        // takes the application and the two lines in that order.
        Object dialog = RunningClient.defineBeside(Removal.class, dialogType).getDeclaredConstructors()[0].newInstance(application, components);
        Field field = dialogType.getDeclaredField("relationTable");
        field.setAccessible(true);
        // relationTable is private to the dialog, so it is read by reflection.
        JTable table = (JTable) field.get(dialog);
        Object title = call(second, "getProperty", "bl_indented_title");
        int row = 0;
        // The row is found by the shown title rather than taken as row 1, so the test holds
        // however the refused line is shown; if no row shows the title, getValueAt fails past the
        // last row.
        while (!title.equals(table.getValueAt(row, 0)))
        {
            row++;
        }
        table.setRowSelectionInterval(row, row);
        // assertSame checks identity: a row that led to the first line, or to a copy, fails here.
        assertSame(second, ((Object[]) call(dialog, "getSelectedComponentsToRemove"))[0]);
        call(dialog, "dispose");
        call(window, "close");
    }

    /** The dialog as a subclass shows it: the test's class defined beside the client's dialog class. */
    public static class Removal extends AbstractRemoveInStructureAssociationDialog
    {
        /**
         * Empty startRemoveOperation and endOperation make the abstract dialog concrete; this test
         * never removes anything.
         */
        public Removal(AbstractBOMLineViewerApplication application, TCComponent[] lines)
        {
            super(application, lines);
        }

        public void startRemoveOperation()
        {
        }

        public void endOperation()
        {
        }
    }
}
