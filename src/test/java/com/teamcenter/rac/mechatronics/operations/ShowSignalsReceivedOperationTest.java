/*
 * Builds a BOM window on the default revision rule with the latest revision of item i18-200 as top
 * line, takes the component of its first child line and asks it for the signals it receives.
 * Exactly one signal must come back, with item id i18-130, and the window is then closed.
 */
package com.teamcenter.rac.mechatronics.operations;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools > Show Signals Received: the lines the operation selects for a device are the signals it receives, in
 * its structure (the drive of the control unit i18-200 receives the speed signal i18-130).
 */
public class ShowSignalsReceivedOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void driveReceivesTheSpeedSignal() throws Exception
    {
        Object session = RunningClient.session();
        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-200"))[0];
        Object windows = call(session, "getTypeComponent", "BOMWindow");
        Object rule = call(call(session, "getTypeComponent", "RevisionRule"), "getDefaultRule");
        Object window = windows.getClass().getMethod("create", RunningClient.type("com.teamcenter.rac.kernel.TCComponentRevisionRule")).invoke(windows, rule);
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object top = window.getClass().getMethod("setWindowTopLine", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, component)
                .invoke(window, null, call(item, "getLatestItemRevision"), null, null);
        // The drive is taken as the top line's first child, so the test depends on that order of
        // children.
        Object drive = call(((Object[]) call(top, "getChildren"))[0], "getComponent");
        Object[] signals = (Object[]) call(drive, "askReceivedSignalsOfDevice");
        assertEquals(1, signals.length);
        // The signal is matched by its item id property, not by a display name.
        assertEquals("i18-130", call(signals[0], "getProperty", "bl_item_item_id"));
        // The window is closed only when the asserts above pass.
        call(window, "close");
    }
}
