package com.teamcenter.rac.commands.userpreferences.advanced;

import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The options dialog's preferences by hierarchy (C19) for a user who is no administrator: the panel lays out the
 * user's operation pages and hides the third (import) in the category tree.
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
}
