package com.teamcenter.rac.workflow.commands.newperformsignoff;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Perform signoff as the decision dialog's OK does: engineer approves the signoff of the design review's
 * perform-signoff task; the signoff keeps the decision and comments, and the task is completed at its quorum.
 */
public class SignoffDecisionOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    // a failure is shown in a message box; the time limit keeps a failing run from waiting on it
    @Test(timeout = 60000)
    public void approvalCompletesThePerformSignoffTask() throws Exception
    {
        Object session = RunningClient.session();
        Object task = call(session, "stringToComponent", "p19-t-signoff");
        Object signoff = Array.get(call(task, "getValidSignoffs"), 0);
        Object approve = call(signoff, "getApproveDecision");
        Object operation = null;
        for (Constructor<?> c : type(SignoffDecisionOperation.class.getName()).getConstructors())
        {
            if (c.getParameterCount() == 6)
            {
                operation = c.newInstance(session, null, task, signoff, approve, "Fits");
            }
        }

        call(operation, "executeOperation");
        call(signoff, "refresh");
        call(task, "refresh");

        assertEquals(call(approve, "getIntValue"), call(call(signoff, "getDecision"), "getIntValue"));
        // the decision shows by its decision set's description, as the signoff table lists it
        assertEquals("Approve", call(call(signoff, "getDecision"), "toString"));
        assertEquals("Fits", call(signoff, "getComments"));
        assertEquals("Completed", call(task, "getProperty", "task_result"));
    }
}
