/*
 * Opens the classification New Item dialog for a context with no components and only the object
 * cls-0001, starts its operation, and checks that the private stopButton is visible afterwards.
 * Building, starting and disposing the dialog all run on the Swing event thread.
 */
package com.teamcenter.rac.classification.common.commands;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classification: attaching an item to a stand-alone ICO opens the New Item dialog with the ICO's context,
 * and the dialog's Stop state is shown while the item is made.
 */
public class G4MItemDialogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Fails the test if the dialog work blocks for more than 60 seconds.
     */
    @Test(timeout = 60000)
    public void itemDialogOpensForAStandAloneIco() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Class<?> contextType = type("com.teamcenter.rac.aif.kernel.AIFComponentContext");
        Object context = contextType.getConstructor(component, component, Object.class).newInstance(null, null, "cls-0001");
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the dialog back.
        Object[] dialog = new Object[1];
        // invokeAndWait returns only after construction and startOperation have both run, so the
        // field read below sees the started dialog.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                dialog[0] = type("com.teamcenter.rac.classification.common.commands.G4MItemDialog").getConstructor(Frame.class,
                        type("com.teamcenter.rac.kernel.TCSession"), contextType, String.class, String.class).newInstance(null, session, context, "cls-BOLTS", null);
                call(dialog[0], "startOperation", "");
            }
            catch (Exception e)
            {
                // A Runnable cannot throw checked exceptions; invokeAndWait rethrows this one
                // wrapped in InvocationTargetException, failing the test.
                throw new IllegalStateException(e);
            }
        });
        try
        {
            // stopButton is private, so it is read by reflection after setAccessible.
            Field stop = dialog[0].getClass().getDeclaredField("stopButton");
            stop.setAccessible(true);
            assertTrue(((Component) stop.get(dialog[0])).isVisible());
        }
        finally
        {
            // Disposed on the event thread as well, even when the assert fails.
            SwingUtilities.invokeAndWait(((Window) dialog[0])::dispose);
        }
    }
}
