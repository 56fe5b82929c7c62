/*
 * Opens a structure frame through MarkupApplyHandlerTest and selects its first two child lines by
 * sending a selection-changed event to the selection mediator. It puts the second line on the
 * portal clipboard and runs PasteAsAction on its own thread, with an application built on the
 * structure registry. It then polls for a showing window, disposes it and closes the frame. Only
 * after that cleanup does it check that the window was the add dialog.
 */
package com.teamcenter.rac.common.actions;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;
import com.teamcenter.rac.pse.handlers.MarkupApplyHandlerTest;

import java.awt.Frame;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Paste Special on several lines: with two lines selected and a line copied, the structure application's Paste
 * Special builds its command for the lines and opens the add dialog that inserts a level above them.
 */
public class PasteAsActionTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void severalLinesOpenTheInsertLevelDialog() throws Exception
    {
        // The frame's top line must have at least two children for the two lines picked below.
        Object top = MarkupApplyHandlerTest.openFrame(RunningClient.session());
        Object[] children = (Object[]) call(top, "getChildren");
        Object first = call(children[0], "getComponent");
        Object second = call(children[1], "getComponent");
        // The cast passes the array as the constructor's one argument instead of spreading it as
        // newInstance's argument list.
        Object selection = type("org.eclipse.jface.viewers.StructuredSelection").getConstructor(Object[].class)
                .newInstance((Object) new Object[] { first, second });
        // The event carries the selection under the ISelection class name, on the
        // selection-changed topic that the mediator handles.
        Object event = type("org.osgi.service.event.Event").getConstructor(String.class, Map.class)
                .newInstance("org/eclipse/ui/Selection/Changed", Map.of("org.eclipse.jface.viewers.ISelection", selection));
        call(RunningClient.service("com.teamcenter.rac.services.ISelectionMediatorService"), "handleEvent", event);
        Class<?> transferable = type("com.teamcenter.rac.aif.AIFTransferable");
        // The copied line is the second selected line.
        Object copied = transferable.getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent")).newInstance(second);
        Object clipboard = type("com.teamcenter.rac.aif.AIFPortal").getMethod("getClipboard").invoke(null);
        try
        {
            clipboard.getClass().getMethod("setContents", java.awt.datatransfer.Transferable.class, java.awt.datatransfer.ClipboardOwner.class)
                    .invoke(clipboard, copied, null);
        }
        catch (java.lang.reflect.InvocationTargetException noWorkbench)
        {
            // the line is on the clipboard before it asks the workbench (none in a test) to update its menus
        }

        Class<?> registry = type("com.teamcenter.rac.util.Registry");
        // The application reads its resources from the structure application's registry, which the
        // action is constructed with.
        Object application = type("com.teamcenter.rac.aif.AbstractAIFApplication").getConstructor(registry)
                .newInstance(registry.getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.pse.pse"));
        Runnable action = (Runnable) type("com.teamcenter.rac.common.actions.PasteAsAction")
                .getConstructor(application.getClass(), Frame.class, String.class).newInstance(application, null, "pasteAsAction");
        // Run on another thread so this one stays free to look for the window the action opens.
        new Thread(action).start();

        Window shown = null;
        // At most 300 polls of 100 ms each, 30 seconds in all; polling stops at the first pass
        // that finds a showing window, and within a pass the last showing window wins.
        for (int i = 0; i < 300 && shown == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                shown = w.isShowing() ? w : shown;
            }
        }
        // The class name is taken before dispose so the check can run after cleanup.
        String dialog = shown == null ? "no window" : shown.getClass().getName();
        if (shown != null)
        {
            shown.dispose();
        }
        // The frame is closed before the assertion so a failed check still leaves it closed.
        call(call(top, "window"), "close");
        // Any other window class, or "no window", fails here.
        assertEquals("com.teamcenter.rac.pse.dialogs.AddDialog", dialog);
    }
}
