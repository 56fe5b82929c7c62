/*
 * Creates two top-level architectures, puts the latest revision of the second on the portal's
 * clipboard and runs the paste command on the first revision as its only target. It then checks
 * that the first revision's TC_Generic_Architecture relation holds exactly the copied revision.
 * All client types are reached by name through RunningClient.
 */
package com.teamcenter.rac.architecturemodeler.commands.pastearchitecture;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Frame;
import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Architectures: the architecture modeler's Edit > Paste (its registry's pasteAction.COMMAND)
 * relates a copied top-level architecture revision to the selected one by the generic architecture
 * relation.
 */
public class PastePrimeArchitectureCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void copiedArchitectureIsPastedIntoTheSelectedOne() throws Exception
    {
        Object type = call(RunningClient.session(), "getTypeComponent", "Architecture");
        Object[] revisions = new Object[2];
        // Item ids become p15-arch-0 and p15-arch-1; revisions[0] is the paste target and
        // revisions[1] the copied one.
        for (int i = 0; i < 2; i++)
        {
            Object architecture = call(type, "createArchitectureWithStructInfo", "p15-arch-" + i, "A", "Architecture", "Car " + i, "", "",
                    false, false, false, true);
            revisions[i] = call(architecture, "getLatestItemRevision");
        }
        Class<?> component = RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object clipboard = RunningClient.type("com.teamcenter.rac.aif.AIFPortal").getMethod("getClipboard").invoke(null);
        // The constructor is looked up by InterfaceAIFComponent, its declared parameter type, not
        // by the revision's own class.
        Object copied = RunningClient.type("com.teamcenter.rac.aif.AIFTransferable").getConstructor(component).newInstance(revisions[1]);
        try
        {
            // setContents is called reflectively, so anything it throws arrives wrapped in
            // InvocationTargetException, which the catch below takes.
            clipboard.getClass().getMethod("setContents", java.awt.datatransfer.Transferable.class, java.awt.datatransfer.ClipboardOwner.class)
                    .invoke(clipboard, copied, null);
        }
        catch (java.lang.reflect.InvocationTargetException noWorkbench)
        {
            // the revision is on the clipboard before it asks the workbench (none in a test) to update its menus
        }

        // The command's constructor takes a typed InterfaceAIFComponent array, so an Object[]
        // would not match targets.getClass() in the lookup below.
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, revisions[0]);
        // Removing "Test" from this class's name gives PastePrimeArchitectureCommand in the same
        // package; the frame is null and the Boolean is FALSE.
        Object command = RunningClient.type(PastePrimeArchitectureCommandTest.class.getName().replace("Test", ""))
                .getConstructor(targets.getClass(), Frame.class, Boolean.class).newInstance(targets, null, Boolean.FALSE);
        call(command, "executeModal");

        // Passes only when the relation lists exactly one component, the copied revision.
        assertArrayEquals(new Object[] { revisions[1] }, (Object[]) call(revisions[0], "getRelatedComponents", "TC_Generic_Architecture"));
    }
}
