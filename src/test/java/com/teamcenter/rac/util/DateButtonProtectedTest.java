/*
 * Builds a DateButton by name, marks it protected, shows it in a frame and clicks it once on the
 * Swing event thread, then checks that it created no popup window. The frame is disposed in
 * finally, so a failed assertion does not leave it open.
 */
package com.teamcenter.rac.util;

import static org.junit.Assert.assertNull;

import com.teamcenter.rac.kernel.RunningClient;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A protected date field in a form does not open its calendar, not even on the first click.
 */
public class DateButtonProtectedTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void protectedDateButtonOpensNoCalendar() throws Exception
    {
        final JButton button = (JButton) RunningClient.type("com.teamcenter.rac.util.DateButton").getConstructor().newInstance();
        RunningClient.call(button, "setProtected", Boolean.TRUE);
        final JFrame frame = new JFrame();
        try
        {
            // invokeAndWait runs the showing and the click on the event dispatch thread and
            // returns only after doClick has finished, so the popup check below sees the click's
            // result.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    frame.add(button);
                    frame.pack();
                    frame.setVisible(true);
                    button.doClick();
                }
            });
            assertNull(RunningClient.call(button, "getPopupWindow"));
        }
        finally
        {
            frame.dispose();
        }
    }
}
