/*
 * Drives the options dialog's preference panels through reflection against a running client. It
 * checks the tree panel's page bar, the index panel's list table and details page, the list
 * panel's setData fed with a built placeholder, and the tree panel's private read of preferences
 * for the session user. Private fields and methods declared on AbstractPreferenceListPanel are
 * opened with setAccessible. Two tests wait for the list to fill by polling its table every 200
 * ms. One test writes a user-level value through the preference service before it reads that value
 * back.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The options dialog's preferences for a user who is no administrator: by hierarchy, the panel lays out the
 * user's operation pages and hides the third (import) in the category tree and, for a selected preference, reads the
 * instances kept at the selected user; by index, a selected preference shows on the details page, and the list leaves a
 * category's placeholder out of its rows and its count and keeps the remembered preference selected.
 */
public class PreferenceTreePanelTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void userPagesWithoutImport() throws Exception
    {
        Object session = RunningClient.session();
        Object panel = type(PreferenceTreePanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);

        // The field is declared on AbstractPreferenceListPanel, and getDeclaredField does not see
        // inherited fields, so it is looked up there and not on the subclass.
        java.lang.reflect.Field field = type(AbstractPreferenceListPanel.class.getName()).getDeclaredField("pageBar");
        field.setAccessible(true);
        Object pageBar = field.get(panel);
        // Pages are indexed from 0, so index 2 is the third page. The check expects four pages,
        // the import panel exactly (not a subclass) at index 2 and hidden, and index 1 still
        // visible.
        assertEquals(4, pageBar.getClass().getMethod("getPageSize").invoke(pageBar));
        assertEquals(ImportPreferencePanel.class.getName(), pageBar.getClass().getMethod("getCompAt", int.class).invoke(pageBar, 2).getClass().getName());
        assertEquals(false, pageBar.getClass().getMethod("isPageVisible", int.class).invoke(pageBar, 2));
        assertEquals(true, pageBar.getClass().getMethod("isPageVisible", int.class).invoke(pageBar, 1));
    }

    @Test(timeout = 120000)
    public void indexSelectionShowsDetails() throws Exception
    {
        Object session = RunningClient.session();
        // Both Boolean flags are false, matching the constructor's boxed Boolean parameters
        // exactly.
        Object panel = type(PreferenceIndexPanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession"), Boolean.class, Boolean.class)
                .newInstance(session, false, false);
        RunningClient.call(panel, "loadPreferences");
        java.lang.reflect.Field field = type(AbstractPreferenceListPanel.class.getName()).getDeclaredField("prefListTable");
        field.setAccessible(true);
        JTable table = (JTable) field.get(panel);
        // loadPreferences fills the table in the background; this loop polls until a row appears,
        // and only the 120-second timeout stops it.
        while (table.getRowCount() == 0)
        {
            Thread.sleep(200);
        }
        // Selecting by name changes Swing state, so it runs on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                RunningClient.call(panel, "makeSelectionFromPreferencesListTable", "AE_dataset_id_usage");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });

        field = type(AbstractPreferenceListPanel.class.getName()).getDeclaredField("pageBar");
        field.setAccessible(true);
        Object pageBar = field.get(panel);
        // Page 0 is the details page that the selection fills.
        Object details = pageBar.getClass().getMethod("getCompAt", int.class).invoke(pageBar, 0);
        assertEquals("AE_dataset_id_usage", RunningClient.call(details, "getPreferenceName"));
        assertEquals("Whether a new dataset (New Dataset, Save As) gets an ID and revision of its own.", RunningClient.call(details, "getPreferenceDescription"));
    }

    @Test(timeout = 120000)
    public void listSkipsCategoryPlaceholderAndKeepsTheRememberedRow() throws Exception
    {
        Object session = RunningClient.session();
        Object panel = type(PreferenceIndexPanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession"), Boolean.class, Boolean.class)
                .newInstance(session, false, false);
        Class<?> locations = type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceLocation");
        // The remembered preference is set before the list fills, with INVALID_LOCATION as its
        // location.
        RunningClient.call(panel, "setSelectedPreference", "AIE_em_installed", Enum.valueOf(locations.asSubclass(Enum.class), "INVALID_LOCATION"));
        Class<?> listPanel = type(AbstractPreferenceListPanel.class.getName());
        java.lang.reflect.Field field = listPanel.getDeclaredField("prefListTable");
        field.setAccessible(true);
        JTable table = (JTable) field.get(panel);
        Object[] rows = new Object[2];
        // Each pass scans the table on the event thread and matches rows by toString, until both
        // named preferences have been seen.
        while (rows[0] == null || rows[1] == null)
        {
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(() -> {
                for (int i = 0; i < table.getRowCount(); i++)
                {
                    Object p = table.getValueAt(i, 0);
                    rows[0] = p.toString().equals("AE_dataset_id_usage") ? p : rows[0];
                    rows[1] = p.toString().equals("AIE_em_installed") ? p : rows[1];
                }
            });
        }
        // the placeholder a new category is kept by, listed before the preferences
        Class<?> prefType = type("com.teamcenter.rac.kernel.PreferenceObject");
        // The twelve parameter types must match the constructor exactly; only the first and third
        // arguments carry values.
        Object placeholder = prefType.getConstructor(String.class, String.class, String.class, type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceProtectionScope"),
                type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceType"), boolean.class, boolean.class, String.class, locations, String[].class,
                boolean.class, boolean.class).newInstance("Dataset_NOTREALPREF", null, "Dataset", null, null, false, false, null, null, null, false, false);
        // A typed PreferenceObject array, so results.getClass() below names setData's parameter
        // type.
        Object results = java.lang.reflect.Array.newInstance(prefType, 3);
        java.lang.reflect.Array.set(results, 0, placeholder);
        java.lang.reflect.Array.set(results, 1, rows[0]);
        java.lang.reflect.Array.set(results, 2, rows[1]);
        java.lang.reflect.Method setData = listPanel.getDeclaredMethod("setData", results.getClass());
        setData.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                setData.invoke(panel, results);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });

        field = listPanel.getDeclaredField("statusLabel");
        field.setAccessible(true);
        // Three entries are passed but the count is 2: the placeholder is left out.
        assertEquals("Preferences found: 2", ((javax.swing.JLabel) field.get(panel)).getText());
        // With the placeholder skipped, AE_dataset_id_usage is row 0 and the remembered
        // AIE_em_installed stays selected at row 1.
        assertEquals(1, table.getSelectedRow());
    }

    @Test(timeout = 60000)
    public void treeReadsInstancesAtSelectedUser() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> locations = type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceLocation");
        Object user = Enum.valueOf(locations.asSubclass(Enum.class), "USER_LOCATION");
        Object service = RunningClient.call(session, "getPreferenceService");
        // The value is written at the user location before the panel is built, so the read below
        // can find it there.
        RunningClient.call(service, "setStringValueAtLocation", "QRY_search_load_limit", "45", user);

        Object panel = type(PreferenceTreePanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);
        // The read is private and takes the user component plus a flag; the test passes false.
        java.lang.reflect.Method read = panel.getClass().getDeclaredMethod("getPreferencesForLocation", type("com.teamcenter.rac.kernel.TCComponent"), boolean.class);
        read.setAccessible(true);
        Object found = null;
        // The loop keeps the last entry named QRY_search_load_limit.
        for (Object p : (Object[]) read.invoke(panel, RunningClient.call(session, "getUser"), false))
        {
            found = "QRY_search_load_limit".equals(RunningClient.call(p, "getPreferenceName")) ? p : found;
        }
        assertEquals(user, RunningClient.call(found, "getValueLocation"));
        // The first value for the "Teamcenter" context is the one written above.
        assertEquals("45", ((String[]) RunningClient.call(found, "getContextValues", "Teamcenter"))[0]);
    }
}
