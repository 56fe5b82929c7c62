package com.teamcenter.rac.mechatronics.commands;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * New Signal...: the structure editor's new signal action builds the new signal command, whose dialog is the
 * signal wizard and whose Finish runs the signal's operation; signals are of their own kernel type; the wizard's
 * registry holds the texts of the new item pages it shares, and what it says of an ID in use.
 */
public class CreateNewPSSignalCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void newSignalActionReachesTheSignalWizardAndItsOperation() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> registry = type("com.teamcenter.rac.util.Registry");
        Object pse = registry.getMethod("getRegistry", String.class).invoke(null, "com.teamcenter.rac.pse.pse");
        String command = (String) call(pse, "getString", call(pse, "getString", "newSignalAction.COMMAND"));
        Object commands = registry.getMethod("getRegistry", Class.class).invoke(null, type(command));
        String dialog = (String) call(commands, "getString", command + ".DIALOG");
        assertEquals("com.teamcenter.rac.mechatronics.dialogs.CreateNewPSSignalDialog", dialog);
        Object dialogs = registry.getMethod("getRegistry", Class.class).invoke(null, type(dialog));
        assertEquals("com.teamcenter.rac.mechatronics.operations.CreateNewPSSignalOperation", call(dialogs, "getString", "newItemOperation"));
        // the title the item information page (ItemInfoPanel) gives its group of the ID and revision patterns
        assertEquals("ID and Revision Patterns", call(dialogs, "getString", "namingpattern"));
        assertEquals("com.teamcenter.rac.kernel.TCComponentPSSignalType", call(session, "getTypeComponent", "PSSignal").getClass().getName());
        // an ID in use: the signal type finds the signal that has it, and the information page (PSSignalInfoPanel) says so
        assertNotNull(call(call(session, "getTypeComponent", "PSSignal"), "find", "i18-131"));
        assertEquals("A signal with this ID exists already. Enter another ID.", call(dialogs, "getString", "sameAsOldId"));
    }
}
