/*
 * Opens a structure frame and finds the remove command's class through two lookups in the
 * structure registry. It builds the command on a one-element context array and checks which
 * runnable the command would run, without running it. The frame's window is closed at the end.
 */
package com.teamcenter.rac.pse.commands;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

/**
 * Edit > Remove... on a fully expanded structure: BOMDeleteAction runs the editor registry's
 * removeAction.COMMAND on the lines' item revisions under their BOM window (context "window"); that
 * command deletes them through the BOM delete dialog, which cuts them from the window.
 */
public class RemoveCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void revisionsUnderTheirWindowGoToTheBomDeleteDialog() throws Exception
    {
        Object top = MarkupApplyHandlerTest.openFrame(RunningClient.session());
        Object pse = type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.pse.pse");
        // The inner lookup turns the key into another registry key, and the outer lookup turns
        // that into the class name, so the command class comes from two string entries.
        Class<?> command = type((String) call(pse, "getString", call(pse, "getString", "removeAction.COMMAND")));
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Class<?> contextType = type("com.teamcenter.rac.aif.kernel.AIFComponentContext");
        // A typed AIFComponentContext array, not Object[], because the constructor is looked up
        // below with this array's class.
        Object contexts = Array.newInstance(contextType, 1);
        Array.set(contexts, 0, contextType.getConstructor(component, component, Object.class).newInstance(call(top, "window"),
                call(top, "getItemRevision"), "window"));
        // No desktop is passed; the command is only built, not executed.
        Object remove = command.getConstructor(contexts.getClass(), type("com.teamcenter.rac.aif.AIFDesktop")).newInstance(contexts, null);
        // getRunnable is declared on AbstractAIFCommand and not publicly callable, hence
        // getDeclaredMethod and setAccessible; the test compares its class name and never runs it.
        Method runnable = type("com.teamcenter.rac.aif.AbstractAIFCommand").getDeclaredMethod("getRunnable");
        runnable.setAccessible(true);
        assertEquals("com.teamcenter.rac.pse.dialogs.BOMDeleteDialog", runnable.invoke(remove).getClass().getName());
        call(call(top, "window"), "close");
    }
}
