package com.teamcenter.rac.commands.userpreferences.advanced;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The options dialog's preferences (C19) for a user who is no administrator: by hierarchy, the panel lays out the
 * user's operation pages and hides the third (import) in the category tree and, for a selected preference, reads the
 * instances kept at the selected user; by index, a selected preference shows on the details page.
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

        java.lang.reflect.Field field = type(AbstractPreferenceListPanel.class.getName()).getDeclaredField("pageBar");
        field.setAccessible(true);
        Object pageBar = field.get(panel);
        assertEquals(4, pageBar.getClass().getMethod("getPageSize").invoke(pageBar));
        assertEquals(ImportPreferencePanel.class.getName(), pageBar.getClass().getMethod("getCompAt", int.class).invoke(pageBar, 2).getClass().getName());
        assertEquals(false, pageBar.getClass().getMethod("isPageVisible", int.class).invoke(pageBar, 2));
        assertEquals(true, pageBar.getClass().getMethod("isPageVisible", int.class).invoke(pageBar, 1));
    }

    @Test(timeout = 120000)
    public void indexSelectionShowsDetails() throws Exception
    {
        Object session = RunningClient.session();
        Object panel = type(PreferenceIndexPanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession"), Boolean.class, Boolean.class)
                .newInstance(session, false, false);
        RunningClient.call(panel, "loadPreferences");
        java.lang.reflect.Field field = type(AbstractPreferenceListPanel.class.getName()).getDeclaredField("prefListTable");
        field.setAccessible(true);
        JTable table = (JTable) field.get(panel);
        while (table.getRowCount() == 0)
        {
            Thread.sleep(200);
        }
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
        Object details = pageBar.getClass().getMethod("getCompAt", int.class).invoke(pageBar, 0);
        assertEquals("AE_dataset_id_usage", RunningClient.call(details, "getPreferenceName"));
        assertEquals("Whether a new dataset (New Dataset, Save As) gets an ID and revision of its own.", RunningClient.call(details, "getPreferenceDescription"));
    }

    @Test(timeout = 60000)
    public void treeReadsInstancesAtSelectedUser() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> locations = type("com.teamcenter.rac.kernel.TCPreferenceService$TCPreferenceLocation");
        Object user = Enum.valueOf(locations.asSubclass(Enum.class), "USER_LOCATION");
        Object service = RunningClient.call(session, "getPreferenceService");
        RunningClient.call(service, "setStringValueAtLocation", "QRY_search_load_limit", "45", user);

        Object panel = type(PreferenceTreePanel.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCSession")).newInstance(session);
        java.lang.reflect.Method read = panel.getClass().getDeclaredMethod("getPreferencesForLocation", type("com.teamcenter.rac.kernel.TCComponent"), boolean.class);
        read.setAccessible(true);
        Object found = null;
        for (Object p : (Object[]) read.invoke(panel, RunningClient.call(session, "getUser"), false))
        {
            found = "QRY_search_load_limit".equals(RunningClient.call(p, "getPreferenceName")) ? p : found;
        }
        assertEquals(user, RunningClient.call(found, "getValueLocation"));
        assertEquals("45", ((String[]) RunningClient.call(found, "getContextValues", "Teamcenter"))[0]);
    }
}
