package com.teamcenter.rac.aif.navigationpane;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The navigation pane's application buttons. The arrangement its console keeps when the user moves an
 * application to the primary buttons or to the toolbar (Show More / Show Fewer Applications, the navigation options
 * dialog) is written to the user's preference, which the pane reads when it is built. The dialog's up button moves the
 * selected applications up one place each, in their order.
 */
public class ApplicationButtonsManagerTest
{
    private static final String NAVIGATOR = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
    private static final String SCHEDULES = "com.teamcenter.rac.schedule.ScheduleManagerPerspective";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void movedApplicationsAreKeptInTheUsersPreference() throws Exception
    {
        Object preferences = call(RunningClient.session(), "getPreferenceService");
        Object manager = RunningClient.type("com.teamcenter.rac.aif.navigationpane.ApplicationButtonsManager").getConstructor().newInstance();

        call(manager, "persist", new String[] { NAVIGATOR }, new String[] { SCHEDULES });

        // the console's writes are gathered for two seconds, then handed to the preference service by an event
        String[] expected = { NAVIGATOR + ":Primary", SCHEDULES + ":Secondary" };
        long end = System.currentTimeMillis() + 30000;
        while (!Arrays.equals(expected, (String[]) call(preferences, "getStringValues", "LHN_Applications_List")) && System.currentTimeMillis() < end)
        {
            Thread.sleep(200);
        }
        assertArrayEquals(expected, (String[]) call(preferences, "getStringValues", "LHN_Applications_List"));
    }

    @Test
    public void movingTwoApplicationsUpKeepsTheirOrder() throws Exception
    {
        DefaultListModel<String> model = new DefaultListModel<>();
        for (String name : new String[] { "A", "B", "C", "D" })
        {
            model.addElement(name);
        }
        JList<String> list = new JList<>(model);
        list.setSelectedIndices(new int[] { 2, 3 });

        // as the navigation options dialog's up button does
        RunningClient.type("com.teamcenter.rac.util.Utilities").getMethod("move", JList.class, int[].class, int.class, boolean.class)
                .invoke(null, list, list.getSelectedIndices(), -2, true);

        assertArrayEquals(new Object[] { "A", "C", "D", "B" }, model.toArray());
    }
}
