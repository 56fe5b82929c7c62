/*
 * Builds a paste command by reflection, with a task and one other object as children and a
 * workflow process as its only target. It then reads the command's public source field to see
 * which parent each child was given.
 */
package com.teamcenter.rac.commands.paste;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Frame;
import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Paste onto a workflow process: a task goes under the process's root task, the other objects under the
 * process itself.
 */
public class PasteCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void aTaskGoesUnderTheRootTaskAndTheNextObjectUnderTheProcess() throws Exception
    {
        Object session = RunningClient.session();
        Object process = call(session, "stringToComponent", "c10-j-review");
        // Both arrays use the client-loaded component types, so their runtime classes match the
        // constructor parameter types looked up below.
        Class<?> components = type("com.teamcenter.rac.kernel.TCComponent");
        Object children = Array.newInstance(components, 2);
        Array.set(children, 0, call(session, "stringToComponent", "c10-t-release"));
        Array.set(children, 1, call(session, "stringToComponent", "nav-ir-202-a"));
        Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(targets, 0, process);
        // The class is resolved through type(PasteCommand.class.getName()), so the client's copy
        // of PasteCommand is used, and the String and Frame arguments are null.
        Object command = type(PasteCommand.class.getName()).getConstructor(children.getClass(), targets.getClass(), String.class, Frame.class)
                .newInstance(children, targets, null, null);

        // source holds one context per child in the given order: index 0 is the task and index 1
        // the other object.
        Object[] contexts = (Object[]) command.getClass().getField("source").get(command);
        assertEquals(2, contexts.length);
        assertEquals(call(process, "getRootTask"), call(contexts[0], "getParentComponent"));
        assertEquals(process, call(contexts[1], "getParentComponent"));
    }
}
