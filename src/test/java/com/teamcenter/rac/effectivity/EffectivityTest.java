/*
 * Most tests look up seeded server objects by id and reach the client through reflection. The
 * static methods of the effectivity service create, edit, ask for and remove effectivities. The
 * client's effectivity row, table, panel and dialog classes then read those effectivities back.
 * Tests that create effectivities remove them in finally blocks, and most tests that open a
 * structure window close it there as well, so the seeded status and lines start the next run
 * without them.
 */
package com.teamcenter.rac.effectivity;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Effectivity on a release status and on occurrences: the effectivity dialogs' OK creates the
 * effectivity (or edits it) through the effectivity service, and the effectivity tables read it back
 * with its id and unit range.
 */
public class EffectivityTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * The status effectivity table reads the created and then the edited effectivity from the status; the id
     * is found again, as the dialog's duplicate check looks it up.
     */
    @Test
    public void createdAndEditedEffectivityIsReadFromTheStatus() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        // The release status is found by its id through the component manager.
        Object status = call(call(session, "getComponentManager"), "getTCComponent", "cfg-rs-0001");
        Class<?> service = RunningClient.type("com.teamcenter.rac.kernel.tcservices.TcEffectivityService");
        Class<?> sessionType = RunningClient.type("com.teamcenter.rac.kernel.TCSession");
        // The create call below passes null for both component arguments after the id, the range
        // string "1-10", an empty date array, 0 and false.
        Method create = service.getMethod("createReleaseStatusEffectivity", sessionType, component, String.class, component, component, String.class,
                Date[].class, int.class, boolean.class);
        // Same parameters as create, with the existing effectivity component inserted after the
        // status.
        Method edit = service.getMethod("editReleaseStatusEffectivity", sessionType, component, component, String.class, component, component, String.class,
                Date[].class, int.class, boolean.class);
        // extractFromReleaseStatusComponents is declared with a TCComponent array, so a
        // one-element array of that runtime type is built; an Object[] would not match the lookup
        // or the invoke.
        Object statuses = Array.newInstance(component, 1);
        Array.set(statuses, 0, status);
        // Looked up with getDeclaredMethod and made accessible; it is invoked statically with a
        // null target.
        Method table = RunningClient.type("com.teamcenter.rac.effectivity.ReleaseStatusEffectivity").getDeclaredMethod("extractFromReleaseStatusComponents",
                statuses.getClass());
        table.setAccessible(true);

        create.invoke(null, session, status, "cfg-eff-1", null, null, "1-10", new Date[0], 0, false);
        Object[] rows = (Object[]) table.invoke(null, statuses);
        // Taken before the try so the finally block can hand it to the remove call.
        Object eff = call(rows[0], "getComponent");
        try
        {
            assertEquals(1, rows.length);
            assertEquals("cfg-eff-1", call(rows[0], "getId"));
            assertEquals("1-10", call(rows[0], "getRangeString"));
            // Looking the id up through the service must find exactly one object.
            Object found = call(service.getMethod("findEffectivityForId", sessionType, String.class).invoke(null, session, "cfg-eff-1"), "getReturnedObjects");
            assertEquals(1, ((Object[]) found).length);

            // The same id is kept while the range becomes 20-30; the rows are read again from the
            // status to see the change.
            edit.invoke(null, session, status, eff, "cfg-eff-1", null, null, "20-30", new Date[0], 0, false);
            rows = (Object[]) table.invoke(null, statuses);
            assertEquals("20-30", call(rows[0], "getRangeString"));
        }
        finally
        {
            // Runs even when an assertion fails, so the status carries no cfg-eff-1 into later
            // runs.
            service.getMethod("removeReleaseStatusEffectivity", sessionType, component, component).invoke(null, session, status, eff);
        }
    }

    /** Revision Effectivity on a released revision: the dialog that it loads by name lists the revision's release status. */
    @Test
    public void statusDialogListsTheStatusOfTheRevision() throws Exception
    {
        Object revision = call(call(RunningClient.session(), "getComponentManager"), "getTCComponent", "nav-ir-200-a");
        // Instancer creates the dialog class from its name, with the revision and null as
        // constructor arguments.
        JDialog dialog = (JDialog) RunningClient.type("com.teamcenter.rac.util.Instancer").getMethod("newInstance", String.class, Object[].class)
                .invoke(null, "com.teamcenter.rac.effectivity.ReleaseStatusEffectivityDialog", new Object[] { revision, null });
        // The table is read from the content pane's first component through setAccessible.
        Field table = RunningClient.type("com.teamcenter.rac.effectivity.EffectivitySummaryPanel").getDeclaredField("m_effTable");
        table.setAccessible(true);
        JTable rows = (JTable) table.get(dialog.getContentPane().getComponent(0));
        assertEquals(1, rows.getRowCount());
        // Column 0 holds the release status name.
        assertEquals("Released", rows.getValueAt(0, 0));
        dialog.dispose();
    }

    /** Revision effectivity of a structure line (End Item Effectivity...): the command the action makes lists the release status of the line's revision. */
    @Test
    public void lineCommandListsTheStatusOfTheLinesRevision() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        // The window is created with a null revision rule.
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule"))
                .invoke(windows, new Object[] { null });
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        // The top line comes from the latest revision of the first item found for i18-100; the
        // item and the two trailing components are passed as null.
        Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        // Takes the top line's child at index 1.
        Object housing = call(((Object[]) call(top, "getChildren"))[1], "getComponent");
        Object registry = RunningClient.type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.pse.pse");
        // The pse registry builds the command under the key reveffCommand, with the line as its
        // only argument.
        Object command = registry.getClass().getMethod("newInstanceFor", String.class, Object[].class).invoke(registry, "reveffCommand", new Object[] { housing });
        // getRunnable is declared on AbstractAIFCommand, so it is looked up there rather than on
        // the command's own class; here it yields the dialog.
        Method runnable = RunningClient.type("com.teamcenter.rac.aif.AbstractAIFCommand").getDeclaredMethod("getRunnable");
        runnable.setAccessible(true);
        JDialog dialog = (JDialog) runnable.invoke(command);
        // effectTableModel is read as a public field of the content pane's first component.
        javax.swing.table.TableModel rows = (javax.swing.table.TableModel) dialog.getContentPane().getComponent(0).getClass().getField("effectTableModel")
                .get(dialog.getContentPane().getComponent(0));
        // The model fills after the dialog is built; this polls up to 5 seconds while it has no
        // rows.
        for (int i = 0; i < 50 && rows.getRowCount() == 0; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(1, rows.getRowCount());
        assertEquals("Released", rows.getValueAt(0, 0));
        dialog.dispose();
        call(window, "close");
    }

    /** The effectivity dialogs' range panel given units only: its dates end closed, as their OK reads it. */
    @Test
    public void unitRangeLeavesTheDatesClosed() throws Exception
    {
        // The panel gets a fresh JDialog as owner and the session's text service; no range is
        // entered before it is read.
        Object panel = RunningClient.type("com.teamcenter.rac.effectivity.UnitDateRangePanel")
                .getConstructor(javax.swing.JDialog.class, RunningClient.type("com.teamcenter.rac.kernel.TCTextService"))
                .newInstance(new javax.swing.JDialog(), call(RunningClient.session(), "getTextService"));
        assertEquals(0, call(panel, "getOpenEndedStatusPropertyValue"));
    }

    /** The occurrence effectivity dialog's OK on a line of an open structure; its table reads the effectivity back. */
    @Test
    public void occurrenceEffectivityIsReadFromTheLine() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Class<?> sessionType = RunningClient.type("com.teamcenter.rac.kernel.TCSession");
        Class<?> service = RunningClient.type("com.teamcenter.rac.kernel.tcservices.TcEffectivityService");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule"))
                .invoke(windows, new Object[] { null });
        // Same window setup as above, but on bom-100, using the top line's first child.
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        Object line = call(((Object[]) call(top, "getChildren"))[0], "getComponent");
        // Wrapped in a TCComponent array to match the declared parameter of
        // createOccurrenceEffectivities.
        Object lines = Array.newInstance(component, 1);
        Array.set(lines, 0, line);
        // Starts empty, so if create or ask throws, the finally block builds a zero-length array
        // and still closes the window.
        Object[] effs = new Object[0];
        try
        {
            // The id is an empty string and the range is 1-5, with no dates.
            service.getMethod("createOccurrenceEffectivities", sessionType, lines.getClass(), String.class, component, component, String.class, Date[].class,
                    int.class, boolean.class).invoke(null, session, lines, "", null, null, "1-5", new Date[0], 0, false);
            // The created effectivity is found by asking the line, because the create call's
            // result is not kept.
            effs = (Object[]) call(service.getMethod("askOccurrenceEffectivities", sessionType, component).invoke(null, session, line), "getReturnedObjects");

            assertEquals(1, effs.length);
            Object row = RunningClient.type("com.teamcenter.rac.effectivity.OccurrenceEffectivity").getConstructor(component).newInstance(effs[0]);
            assertEquals("1-5", call(row, "getRangeString"));
            assertEquals(Boolean.FALSE, call(row, "isLegacy"));
        }
        finally
        {
            // effs is an Object[], while the remove method takes a TCComponent array, so the
            // elements are copied into one.
            Object removed = Array.newInstance(component, effs.length);
            for (int i = 0; i < effs.length; i++)
            {
                Array.set(removed, i, effs[i]);
            }
            service.getMethod("removeOccurrenceEffectivities", sessionType, component, removed.getClass()).invoke(null, session, line, removed);
            call(window, "close");
        }
    }

    /** The occurrence effectivity dialog's OK given the id and range of an existing shared effectivity: the line gets that one. */
    @Test
    public void typedIdOfASharedEffectivityIsReused() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Class<?> sessionType = RunningClient.type("com.teamcenter.rac.kernel.TCSession");
        Class<?> service = RunningClient.type("com.teamcenter.rac.kernel.tcservices.TcEffectivityService");
        // The panel fields read below are looked up on this class through field().
        Class<?> panelType = RunningClient.type("com.teamcenter.rac.effectivity.EditEffectivityPanel");
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule"))
                .invoke(windows, new Object[] { null });
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-100"))[0];
        Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        // Each of the first two child lines gets its own one-element TCComponentBOMLine array;
        // lines[0] holds the first child and lines[1] the second.
        Object[] lines = new Object[2];
        for (int i = 0; i < 2; i++)
        {
            lines[i] = Array.newInstance(RunningClient.type("com.teamcenter.rac.kernel.TCComponentBOMLine"), 1);
            Array.set(lines[i], 0, call(((Object[]) call(top, "getChildren"))[i], "getComponent"));
        }
        Method ask = service.getMethod("askOccurrenceEffectivities", sessionType, component);
        // TCComponent[].class, taken from an empty array; it serves both as a parameter type and
        // as the copyOf target in the finally block.
        Class<?> components = Array.newInstance(component, 0).getClass();
        service.getMethod("createSharedOccurrenceEffectivity", sessionType, components, String.class, component,
                component, String.class, Date[].class, int.class, boolean.class).invoke(null, session, lines[0], "occ-shared-1", null, null, "1-5", new Date[0], 0, false);
        // The shared effectivity is read back as the first object returned for the first line.
        Object shared = ((Object[]) call(ask.invoke(null, session, Array.get(lines[0], 0)), "getReturnedObjects"))[0];
        // Uses the first public constructor, opened on the second line's array.
        JDialog dialog = (JDialog) RunningClient.type("com.teamcenter.rac.effectivity.EditOccurrenceEffectivityDialog").getConstructors()[0]
                .newInstance(lines[1], null, true, null, null, null, false);
        // The edit panel is the first component inside the content pane's first component.
        Object panel = ((java.awt.Container) dialog.getContentPane().getComponent(0)).getComponent(0);
        try
        {
            // Fills the range panel from the shared effectivity, so the entered range matches its
            // 1-5.
            call(field(panelType, "m_unitDateRangePanel", panel), "populateFromEffectivityComponent", shared);
            Object ids = field(panelType, "m_sharedEffPanel", panel);
            ((javax.swing.JTextField) call(field(ids.getClass(), "m_idField", ids), "getTextField")).setText("occ-shared-1");
            // Invoked directly as the dialog's OK would run it; it is declared on the panel's
            // runtime class, hence getDeclaredMethod on panel.getClass().
            Method ok = panel.getClass().getDeclaredMethod("createOrEditOccurrenceEffectivity");
            ok.setAccessible(true);
            assertEquals(true, ok.invoke(panel));
            // The second line ends with one effectivity whose uid equals the shared one's, so the
            // existing effectivity was attached rather than a new one created.
            Object[] effs = (Object[]) call(ask.invoke(null, session, Array.get(lines[1], 0)), "getReturnedObjects");
            assertEquals(1, effs.length);
            assertEquals(call(shared, "getUid"), call(effs[0], "getUid"));
        }
        finally
        {
            // Both lines are asked again, and whatever they hold is removed; copyOf retypes each
            // Object[] as a TCComponent array.
            for (Object line : lines)
            {
                Object[] effs = (Object[]) call(ask.invoke(null, session, Array.get(line, 0)), "getReturnedObjects");
                service.getMethod("removeOccurrenceEffectivities", sessionType, component, components)
                        .invoke(null, session, Array.get(line, 0), java.util.Arrays.copyOf(effs, effs.length, (Class<Object[]>) components));
            }
            dialog.dispose();
            call(window, "close");
        }
    }

    /**
     * Looks the field up on the given class rather than on target.getClass(), because
     * getDeclaredField sees only what that exact class declares; for example, m_unitDateRangePanel
     * is found on EditEffectivityPanel.
     */
    private static Object field(Class<?> type, String name, Object target) throws Exception
    {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
