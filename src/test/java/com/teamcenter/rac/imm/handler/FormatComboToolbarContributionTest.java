/*
 * Builds the materials toolbar's format combo in a new shell by calling the contribution's
 * declared createControl, then reads the private combo field. It replays a Delete key press on a
 * typed pattern that is not in the list. The shell is disposed in finally, so a failed check
 * leaves no window behind in the shared JVM.
 */
package com.teamcenter.rac.imm.handler;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.imm.ImmTestSession;
import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The session number format of the materials toolbar: the format combo as the toolbar builds it.
 */
public class FormatComboToolbarContributionTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
        ImmTestSession.current();
    }

    @Test
    public void deleteWhileTypingANewFormatKeepsTheList() throws Exception
    {
        // Display.getDefault creates the display if none exists yet; the shell serves only as the
        // combo's parent.
        Object display = type("org.eclipse.swt.widgets.Display").getMethod("getDefault").invoke(null);
        Object shell = type("org.eclipse.swt.widgets.Shell").getConstructor(display.getClass()).newInstance(display);
        try
        {
            Class<?> contributionType = type(FormatComboToolbarContribution.class.getName());
            Object contribution = contributionType.getConstructor().newInstance();
            Method createControl = contributionType.getDeclaredMethod("createControl", type("org.eclipse.swt.widgets.Composite"));
            createControl.setAccessible(true);
            createControl.invoke(contribution, shell);
            Field field = contributionType.getDeclaredField("formatsCombo");
            field.setAccessible(true);
            Object combo = field.get(contribution);
            // The item count before the key press is the baseline for the final check.
            int items = (Integer) call(combo, "getItemCount");

            // the user types a pattern that is not in the list, then presses Delete in it
            call(combo, "setText", "0.0#");
            Class<?> swt = type("org.eclipse.swt.SWT");
            Class<?> eventType = type("org.eclipse.swt.widgets.Event");
            // Both KeyDown and KeyUp carry the DEL key code, so listeners on either event run;
            // notifyListeners calls them directly, without a real keyboard.
            for (String key : new String[] { "KeyDown", "KeyUp" })
            {
                Object event = eventType.getConstructor().newInstance();
                eventType.getField("keyCode").set(event, swt.getField("DEL").get(null));
                combo.getClass().getMethod("notifyListeners", int.class, eventType).invoke(combo, swt.getField(key).get(null), event);
            }

            assertEquals(items, call(combo, "getItemCount"));
        }
        finally
        {
            call(shell, "dispose");
        }
    }
}
