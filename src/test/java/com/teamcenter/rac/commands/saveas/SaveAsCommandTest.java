package com.teamcenter.rac.commands.saveas;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Dialog;
import java.awt.Frame;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Save As of an item or a signal as Schedule Manager's File > Save As runs it (SaveAsAction): the Save As
 * command builds the dialog of the target's kind; a signal's dialog reads its package's registry, which says what an
 * ID in use is and takes the item Save As texts from the registry it imports; an item's Assign fills the new ID and
 * revision.
 */
public class SaveAsCommandTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void aSignalGetsTheSignalDialogWithItsTexts() throws Exception
    {
        Dialog dialog = dialogFor("PSSignal", "i18-130");
        try
        {
            assertEquals("com.teamcenter.rac.commands.saveassignal.SaveSignalAsDialog", dialog.getClass().getName());
            assertEquals("Save Item As", dialog.getTitle());
            Object registry = type("com.teamcenter.rac.util.Registry").getMethod("getRegistry", Object.class).invoke(null, dialog);
            assertEquals("A signal with this ID exists already. Enter another ID.", call(registry, "getString", "sameAsOldId"));
            assertEquals("ID", call(registry, "getString", "itemId"));
            assertEquals("Copy the new object to the clipboard", call(registry, "getString", "copyToClipboard"));
        }
        finally
        {
            dialog.dispose();
        }
    }

    @Test
    public void anItemsAssignFillsTheNewIdAndRevision() throws Exception
    {
        Dialog dialog = dialogFor("Item", "nav-200");
        try
        {
            assertEquals("com.teamcenter.rac.commands.saveas.SaveItemAsDialog", dialog.getClass().getName());
            Method assign = dialog.getClass().getDeclaredMethod("assignID");
            assign.setAccessible(true);
            assign.invoke(dialog);
            String id = ((JTextField) field(dialog.getClass(), "id").get(dialog)).getText();
            assertTrue(id, id.matches("\\d{6}"));
            assertEquals("A", ((JTextField) field(dialog.getClass(), "rev").get(dialog)).getText());
        }
        finally
        {
            dialog.dispose();
        }
    }

    /** The dialog that the Save As command sets out to show for the item of the type with the ID. */
    private static Dialog dialogFor(String itemType, String itemId) throws Exception
    {
        Object item = call(call(RunningClient.session(), "getTypeComponent", itemType), "find", itemId);
        Class<?> component = type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, item);
        Object command = type("com.teamcenter.rac.commands.saveas.SaveAsCommand")
                .getConstructor(Frame.class, targets.getClass(), Boolean.class).newInstance(null, targets, Boolean.TRUE);
        return (Dialog) field(type("com.teamcenter.rac.aif.AbstractAIFCommand"), "runnable").get(command);
    }

    private static Field field(Class<?> owner, String name) throws Exception
    {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
