/*
 * Builds a relations dialog for the latest revision of item 000001 on the Swing thread. By
 * reflection it then sets the dialog's content field twice, first to clipboard contents holding
 * the revision and then to contents holding plain text, calling setClipboardComponents after each.
 * The clipboardComponents array must then be empty. A local Transferable wraps each element in a
 * Vector.
 */
package com.teamcenter.rac.commands.relations;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The relations dialog of an item revision takes the objects to add from the clipboard: what it read at an earlier
 * add is not added again once the clipboard holds no object.
 */
public class RelationsDialogTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void clipboardWithoutObjectsLeavesNothingToAdd() throws Exception
    {
        Object items = call(RunningClient.session(), "getTypeComponent", "Item");
        // findItems returns an array, and the latest revision of its first match is the dialog's
        // target.
        Object rev = call(((Object[]) call(items, "findItems", "000001"))[0], "getLatestItemRevision");
        // A one-slot array lets the lambda run on the event thread hand the dialog back.
        Object[] dialog = new Object[1];
        // invokeAndWait blocks until the constructor has run on the event dispatch thread, so
        // dialog[0] is set when the test goes on.
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                dialog[0] = type(RelationsDialog.class.getName()).getConstructor(Frame.class, type("com.teamcenter.rac.kernel.TCComponent")).newInstance(null, rev);
            }
            catch (ReflectiveOperationException e)
            {
                // Rethrown unchecked because a Runnable cannot throw checked exceptions, and
                // invokeAndWait reports it as an InvocationTargetException.
                throw new IllegalStateException(e);
            }
        });
        Method read = dialog[0].getClass().getDeclaredMethod("setClipboardComponents");
        read.setAccessible(true);
        Field content = dialog[0].getClass().getDeclaredField("content");
        content.setAccessible(true);

        // First read: the clipboard's Vector holds the revision itself.
        content.set(dialog[0], clipboard(rev));
        read.invoke(dialog[0]);
        // Second read: the Vector holds only a String, so nothing from the first read may remain.
        content.set(dialog[0], clipboard("plain text"));
        read.invoke(dialog[0]);

        Field components = dialog[0].getClass().getDeclaredField("clipboardComponents");
        components.setAccessible(true);
        // Array.getLength works whatever the array's component type, so the client's type need not
        // be named.
        assertEquals(0, Array.getLength(components.get(dialog[0])));
        // The dialog is disposed on the event thread as well.
        SwingUtilities.invokeAndWait(() -> ((java.awt.Window) dialog[0]).dispose());
    }

    /** Clipboard contents holding the element as the portal's clipboard hands on copied objects. */
    private static Transferable clipboard(Object element)
    {
        Vector<Object> vector = new Vector<>();
        vector.add(element);
        return new Transferable()
        {
            @Override
            public DataFlavor[] getTransferDataFlavors()
            {
                // A single flavor whose representation class is Vector.
                return new DataFlavor[] { new DataFlavor(Vector.class, "AIF Vector") };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                // Any flavor whose representation class is Vector is accepted, whatever its name.
                return flavor.getRepresentationClass() == Vector.class;
            }

            @Override
            public Object getTransferData(DataFlavor flavor)
            {
                // The same Vector is returned for any flavor asked for.
                return vector;
            }
        };
    }
}
