/*
 * Two tests build a NewProcessOperation by reflection with the same seven-parameter constructor:
 * session, a null desktop, the process name, an empty second string, a template, a TCComponent[]
 * of targets and an int[] of attachment types. The first test passes one type for its one target
 * and checks the started process: its type, its name, a root task named after the template, and a
 * single root target with the revision's UID. The second test passes no types and expects
 * executeOperation to fail with TCException and leave getNewProcess null.
 */
package com.teamcenter.rac.workflow.commands.newprocess;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start a workflow process as a new change starts it: the template found by name, the revision
 * attached as the process's target; the server makes the process with its root task from the template.
 * Attachments and attachment types pair up by index: a target without its type is refused.
 */
public class NewProcessOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void processStartsFromTheTemplateWithItsTarget() throws Exception
    {
        Object session = RunningClient.session();
        Object templates = call(session, "getTypeComponent", "EPMTaskTemplate");
        // find takes a primitive int, so it is looked up with int.class and invoked directly with
        // the template name and 0.
        Object template = templates.getClass().getMethod("find", String.class, int.class).invoke(templates, "Fast Release", 0);
        // findItems returns an array, and the latest revision of its first item becomes the
        // target.
        Object revision = call(((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "wf-des"))[0], "getLatestItemRevision");
        Class<?> component = type("com.teamcenter.rac.kernel.TCComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, revision);
        // The constructor is chosen by its exact parameter types, each loaded by name.
        // targets.getClass() gives the TCComponent[] class. The int array has one entry, paired by
        // index with the one target.
        Object operation = type(NewProcessOperation.class.getName())
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession"), type("com.teamcenter.rac.aif.AIFDesktop"), String.class, String.class,
                        type("com.teamcenter.rac.kernel.TCComponentTaskTemplate"), targets.getClass(), int[].class)
                .newInstance(session, null, "Release wf-des", "", template, targets, new int[] { 1 });

        // The operation runs directly on the test thread, and getNewProcess is read once this call
        // returns.
        call(operation, "executeOperation");

        Object process = call(operation, "getNewProcess");
        assertEquals("EPMJob", call(process, "getType"));
        assertEquals("Release wf-des", call(process, "getProperty", "object_name"));
        assertEquals("Fast Release", call(call(process, "getRootTask"), "getProperty", "object_name"));
        // getRelatedComponents is looked up with a String parameter on the process's runtime
        // class.
        Object[] attached = (Object[]) process.getClass().getMethod("getRelatedComponents", String.class).invoke(process, "root_target_attachments");
        assertEquals(1, attached.length);
        // The revision and the attachment are compared by UID, not by object identity.
        assertEquals(call(revision, "getUid"), call(attached[0], "getUid"));
    }

    @Test
    public void targetWithoutItsTypeIsRefused() throws Exception
    {
        Object session = RunningClient.session();
        Object templates = call(session, "getTypeComponent", "EPMTaskTemplate");
        Object template = templates.getClass().getMethod("find", String.class, int.class).invoke(templates, "Review", 0);
        Object revision = call(((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "wf-des"))[0], "getLatestItemRevision");
        Object targets = Array.newInstance(type("com.teamcenter.rac.kernel.TCComponent"), 1);
        Array.set(targets, 0, revision);
        // Same construction as above, but the attachment-type array is empty while there is one
        // target, so index 0 has no type.
        Object operation = type(NewProcessOperation.class.getName())
                .getConstructor(type("com.teamcenter.rac.kernel.TCSession"), type("com.teamcenter.rac.aif.AIFDesktop"), String.class, String.class,
                        type("com.teamcenter.rac.kernel.TCComponentTaskTemplate"), targets.getClass(), int[].class)
                .newInstance(session, null, "Review wf-des", "", template, targets, new int[0]);
        try
        {
            call(operation, "executeOperation");
            // fail throws an AssertionError, which the catch below does not take, so the test
            // fails only when executeOperation returns normally.
            fail("a process was started with a target of no attachment type");
        }
        catch (InvocationTargetException e)
        {
            // Reflection wraps the exception thrown by executeOperation, so the check is made on
            // the cause, by its class name.
            assertEquals("com.teamcenter.rac.kernel.TCException", e.getCause().getClass().getName());
            // A refused start leaves no process on the operation.
            assertNull(call(operation, "getNewProcess"));
        }
    }
}
