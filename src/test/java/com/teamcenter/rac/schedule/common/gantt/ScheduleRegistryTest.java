package com.teamcenter.rac.schedule.common.gantt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The schedule manager's registries in the running client. The Gantt chart's calendar header reads a
 * registry entry for every day and month label and for the quarter; a missing one is logged on every
 * paint (the log grew until the heap ran out). The dialogs show plain words, not their keys
 * respelled ("Okbutton." for okbutton.MSG), also for a selection of completed tasks; Expand All names its
 * operation from the tree's registry (a missing entry was logged on every click).
 */
public class ScheduleRegistryTest
{
    private static Method s_getString;

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        s_getString = RunningClient.type("com.teamcenter.rac.util.Registry").getMethod("getString", String.class, String.class);
    }

    private static String entry(String registry, String key) throws Exception
    {
        Object r = RunningClient.type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class).invoke(null, registry);
        return (String) s_getString.invoke(r, key, null);
    }

    private static String plain(String key)
    {
        return key.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
    }

    @Test
    public void ganttCalendarFindsEveryLabelItReads() throws Exception
    {
        Class<?> calendar = RunningClient.type("com.teamcenter.rac.schedule.common.gantt.GanttCalendar");
        String[] arrays = { "dayString", "monDayString", "tueDayString", "wedDayString", "thuDayString", "friDayString",
                "satDayString", "monthString", "monthStringFullName", "smallMonthString" };
        for (String array : arrays)
        {
            for (String key : (String[]) calendar.getField(array).get(null))
            {
                assertNotNull(array + ": " + key, entry("com.teamcenter.rac.schedule.common.gantt.gantt", key));
            }
        }
        assertNotNull(entry("com.teamcenter.rac.schedule.common.gantt.gantt", "quarterString"));
    }

    @Test
    public void dialogsShowPlainWordsNotTheirKeys() throws Exception
    {
        String[][] shown = {
            { "commands.designatediscipline.designatediscipline", "msgbox.TITLE", "okbutton.MSG", "peopleInWorkplacePanel", "workAssignLabel", "dialog.TITLE",
                "taskCompleted.TITLE", "taskCompleted.MSG", "someTasksCompleted.MSG" },
            { "commands.revertassignment.revertassignment", "taskCompleted.TITLE", "taskCompleted.MSG", "someTasksCompleted.MSG" },
            { "commands.replaceassignment.replaceassignment", "taskCompleted.TITLE", "taskCompleted.MSG", "someTasksCompleted.MSG" },
            { "commands.baselineschedule.baselineschedule", "dialog.TITLE", "activeCB", "copyBaselineCB", "baselineDefaultName", "baselineName.ERROR" },
            { "commands.managebaselines.managebaselines", "dialog.TITLE", "dialog.MSG", "deleteBaseline.MSG", "baseline.ACTIVE" },
            { "commands.viewbaseline.viewbaseline", "dialog.TITLE", "dialog.DESC", "active.Entry" },
            { "schedule", "checkoutWarning.TXT" },
            { "common.gantt.gantt", "quarterString" },
            { "common.tree.tree", "expansionString" } };
        for (String[] dialog : shown)
        {
            for (int i = 1; i < dialog.length; i++)
            {
                String value = entry("com.teamcenter.rac.schedule." + dialog[0], dialog[i]);
                assertNotNull(dialog[0] + ": " + dialog[i], value);
                // the key respelled: its words, with or without its suffix (okbutton.MSG: "Okbutton.")
                String words = value.replaceAll("[^A-Za-z0-9]", "").toLowerCase();
                assertFalse(dialog[i] + "=" + value, words.equals(plain(dialog[i])) || words.equals(plain(dialog[i].replaceAll("\\.[A-Z]+$", ""))));
            }
        }
    }
}
