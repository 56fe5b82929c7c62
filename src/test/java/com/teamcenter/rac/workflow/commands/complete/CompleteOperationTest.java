package com.teamcenter.rac.workflow.commands.complete;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Complete a workflow task as the check-list task's OK does: the started root task of a new
 * process is completed on the server with the result Completed and the comments given. Perform... comes
 * to that dialog by the task's type, as its template has no handler that names a form to display.
 */
public class CompleteOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    // a failure is shown in a message box; the time limit keeps a failing run from waiting on it
    @Test(timeout = 60000)
    public void taskIsCompletedWithItsComments() throws Exception
    {
        Object session = RunningClient.session();
        Object processes = call(session, "getTypeComponent", "EPMJob");
        Object templates = call(session, "getTypeComponent", "EPMTaskTemplate");
        Object template = templates.getClass().getMethod("find", String.class, int.class).invoke(templates, "Review", 0);
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object process = processes.getClass().getMethod("create", String.class, String.class, template.getClass(), Array.newInstance(component, 0).getClass(),
                int[].class).invoke(processes, "Review wf", "", template, Array.newInstance(component, 0), new int[0]);
        Object task = call(process, "getRootTask");
        assertEquals("EPMTask", call(task, "getTaskType"));
        assertNull(call(task, "getTaskForm"));
        // the dialog offers its OK to the task's performer only: the user who started the process
        assertEquals(Boolean.TRUE, call(task, "isValidPerformer"));
        Object tasks = Array.newInstance(task.getClass(), 1);
        Array.set(tasks, 0, task);
        Class<?> operationType = type(CompleteOperation.class.getName());
        Object complete = operationType.getConstructor(type("com.teamcenter.rac.aif.AIFDesktop"), tasks.getClass(), Object.class).newInstance(null, tasks, "Checked");

        call(complete, "executeOperation");
        call(task, "refresh");

        assertEquals("Completed", call(task, "getProperty", "task_result"));
        assertEquals("Checked", call(task, "getProperty", "comments"));
    }
}
