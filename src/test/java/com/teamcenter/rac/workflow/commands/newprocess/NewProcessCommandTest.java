/*
 * Drives the new-process command by reflection against a running client. It builds the command
 * through the common registry with a one-element target array holding the revision, and takes the
 * dialog from the command's runnable. It then checks the template list, picks "Fast Release" and
 * clicks OK on the event thread. The user's worklist is counted before the click and polled
 * afterwards until the count changes. The last entry is then checked for its name and the name of
 * its parent process.
 */
package com.teamcenter.rac.workflow.commands.newprocess;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * File > New > Workflow Process...: the command that the common registry's newProcessAction names, made as
 * the action makes it on the selected revision; its dialog offers the templates the server has for the
 * revision (not the one under construction), and OK starts the process, whose root task lands in the
 * user's worklist.
 */
public class NewProcessCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void processStartedFromTheDialogWaitsInTheWorklist() throws Exception
    {
        Object session = RunningClient.session();
        Object targets = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(targets, 0, call(session, "stringToComponent", "wf-ir-des-a"));
        // The registry is fetched by its name through a static call, so invoke gets null as its
        // target.
        Object registry = type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.common.common");
        // The inner Object[] matches newInstanceForEx's second parameter as a whole rather than
        // being spread as invoke's own arguments, so the command class named under
        // newProcessAction.COMMAND gets null, null and the target array.
        Object command = registry.getClass().getMethod("newInstanceForEx", String.class, Object[].class)
                .invoke(registry, call(registry, "getString", "newProcessAction.COMMAND"), new Object[] { null, null, targets });
        // getRunnable is declared on AbstractAIFCommand and is not public, so it is looked up on
        // that class and opened with setAccessible before the call.
        Method runnable = type("com.teamcenter.rac.aif.AbstractAIFCommand").getDeclaredMethod("getRunnable");
        runnable.setAccessible(true);
        Object dialog = runnable.invoke(command);
        JComboBox<?> templates = (JComboBox<?>) field(dialog, "m_templates");
        // Only the templates the server offers for this revision fill the combo box, and the
        // fixture has two.
        assertEquals(2, templates.getItemCount());
        Object inbox = call(call(session, "getUser"), "getReferenceProperty", "userinbox");
        call(inbox, "refresh");
        Object[] tasks = (Object[]) call(inbox, "getRelatedComponents", "contents");
        // The count taken before OK is the baseline for the polling loop below.
        int before = tasks.length;

        // The combo box and button are Swing components, so they are touched on the event thread,
        // and invokeAndWait returns only after doClick has run.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < templates.getItemCount(); i++)
                if (templates.getItemAt(i).toString().equals("Fast Release"))
                    templates.setSelectedIndex(i);
            ((JButton) field(dialog, "m_ok")).doClick();
        });

        // Up to 50 rounds spaced 100 ms apart, about 5 seconds, because the update part sleeps
        // after each round. The loop stops at the first refresh whose count differs from the
        // baseline.
        for (int i = 0; i < 50 && tasks.length == before; i++, Thread.sleep(100))
        {
            call(inbox, "refresh");
            tasks = (Object[]) call(inbox, "getRelatedComponents", "contents");
        }
        assertEquals(before + 1, tasks.length);
        // The new task is taken as the last entry of the refreshed contents.
        Object task = tasks[tasks.length - 1];
        assertEquals("Fast Release", call(task, "getProperty", "object_name"));
        assertEquals("wf-des/A;1-Design", call(call(task, "getReferenceProperty", "parent_process"), "getProperty", "object_name"));
    }

    /**
     * getDeclaredField looks only at the runtime class, not its superclasses. Failures are
     * rethrown unchecked so the helper can be used inside the Runnable passed to invokeAndWait,
     * which cannot throw checked exceptions.
     */
    private static Object field(Object target, String name)
    {
        try
        {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
