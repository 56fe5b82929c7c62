/*
 * Opens the export dialog for one item, clicks its STEP button on the Swing event thread, and
 * checks the format the dialog reports.
 */
package com.teamcenter.rac.commands.exportobjects;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Frame;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export: STEP chosen while the Step_export_data_format preference names no format runs
 * the AP214 export.
 */
public class ExportObjectsDialogMendTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void stepWithoutFormatPreferenceIsAp214() throws Exception
    {
        Object item = call(RunningClient.session(), "stringToComponent", "i-0001");
        // The array's component type is InterfaceAIFComponent so that its class matches the
        // constructor's parameter; a plain Object[] would not be found by getConstructor.
        Object targets = Array.newInstance(RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(targets, 0, item);
        Class<?> type = RunningClient.type("com.teamcenter.rac.commands.exportobjects.ExportObjectsDialog");
        Object dialog = type.getConstructor(Frame.class, targets.getClass()).newInstance(null, targets);
        // stepButton is private, so it is made accessible before it is read.
        Field step = type.getDeclaredField("stepButton");
        step.setAccessible(true);
        // invokeAndWait returns only after the click's listeners have run, so the format read next
        // already reflects the STEP choice.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                ((AbstractButton) step.get(dialog)).doClick();
            }
            catch (IllegalAccessException e)
            {
                // The lambda cannot throw the checked exception, so it is wrapped.
                throw new IllegalStateException(e);
            }
        });
        // 2 is AP214_FORMAT; 0 would be the Teamcenter export
        assertEquals(2, call(dialog, "getExportingFormat"));
    }
}
