/*
 * Loads form misc-0003, builds an ECRForm panel on it, saves, and then reads the stored
 * non_rec_cost back. The panel is built and saved on the Swing event thread.
 */
package com.teamcenter.rac.form;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example change request form: a cost stored as a whole number is shown as it is and saved back unchanged.
 */
public class ECRFormTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void wholeNumberCostIsKeptOnSave() throws Exception
    {
        Object session = RunningClient.session();
        Object form = call(session, "stringToComponent", "misc-0003");
        // Blocks the test until the panel has been built and saved on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                Object panel = type(ECRForm.class.getName()).getConstructor(type("com.teamcenter.rac.kernel.TCComponentForm")).newInstance(form);
                call(panel, "saveForm");
            }
            catch (Exception e)
            {
                // The lambda cannot throw checked exceptions, so they are wrapped here;
                // invokeAndWait rethrows them and the test fails.
                throw new IllegalStateException(e);
            }
        });

        // Refreshing makes the property below reflect what the save stored.
        call(form, "refresh");
        assertEquals("1500", call(form, "getProperty", "non_rec_cost"));
    }
}
