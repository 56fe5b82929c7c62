package com.teamcenter.rac.common.taskpane;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.service;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * My Worklist: the navigation pane's task pane holds Quick Links with the user's inbox, whose tasks carry the
 * execution errors that Tools > Task Execution Status shows for the selected task (a schedule task's likewise).
 */
public class InboxSectionComponentTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void worklistListsTheUsersTasks() throws Exception
    {
        RunningClient.session();
        Object pane = type("com.teamcenter.rac.aif.navigationpane.impl.TaskPane").getConstructor().newInstance();
        call(pane, "setTaskPaneSectionIds", call(service("com.teamcenter.rac.aif.navigationpane.ILHNSettingService"), "getActiveSectionIDs"));
        Object quickLinks = ((List<?>) call(pane, "getTaskPaneSections")).get(0);
        List<Object> links = new ArrayList<Object>();
        Object inbox = null;
        for (Object link : (List<?>) call(quickLinks, "getSectionComponents"))
        {
            links.add(call(link, "getTitle"));
            inbox = link.getClass().getSimpleName().equals("InboxSectionComponent") ? call(link, "getTCComponent") : inbox;
        }
        assertEquals(List.of("Home", "My Worklist", "My Web Links", "My Saved Searches"), links);

        List<Object> tasks = new ArrayList<Object>();
        for (Object context : (Object[]) call(inbox, "getChildren"))
        {
            tasks.add(call(context, "getComponent"));
        }
        // the seeded tasks first; the processes that other tests start put their root tasks after them
        assertEquals("[Fast Release, Review, Design Review]", tasks.subList(0, 3).toString());
        String[] errors = (String[]) call(call(tasks.get(0), "getTCProperty", "fnd0MyTaskExecutionErrors"), "getStringArrayValue");
        assertEquals("The handler EPM-check-target-attachments failed.", errors[0]);
        assertEquals(0, ((String[]) call(call(tasks.get(1), "getTCProperty", "fnd0MyTaskExecutionErrors"), "getStringArrayValue")).length);
    }

    /** Task Execution Status on a schedule task reads the schedule task's execution errors as a workflow task's. */
    @Test
    public void scheduleTaskCarriesItsExecutionErrors() throws Exception
    {
        Object session = RunningClient.session();
        Object review = call(session, "stringToComponent", "st-0002");
        assertEquals("TCComponentScheduleTask", review.getClass().getSimpleName());
        String[] errors = (String[]) call(call(review, "getTCProperty", "fnd0MyTaskExecutionErrors"), "getStringArrayValue");
        assertEquals("[The workflow of the schedule task Review could not start., The workflow template has no reviewer for the group "
                + "Engineering., Assign a reviewer and start the task again.]", Arrays.toString(errors));
        Object design = call(session, "stringToComponent", "st-0001");
        assertEquals(0, ((String[]) call(call(design, "getTCProperty", "fnd0MyTaskExecutionErrors"), "getStringArrayValue")).length);
    }
}
