/*
 * Edits the seeded assembly bom-100/A through its lines and reads each result back from a window
 * opened fresh through openAssembly. The expected start shows bom-101@10 and bom-102@20 under the
 * top line. Most tests undo their change before ending (cut, prefer back, drop the override, clear
 * the note), and each one asserts the state it starts from. All tests share one client, started
 * once before the class and logged out after it.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.TCComponentBOMWindowTest.children;
import static com.teamcenter.rac.kernel.TCComponentBOMWindowTest.openAssembly;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Edit a structure through its BOM lines: add a child and cut it again, write an occurrence note as the notes
 * dialog does, make a substitute the preferred
 * part as the set-preferred-substitute command does, override a quantity in the context of the assembly and
 * remove the override as the absolute occurrence commands do. Each change is read back through a new window.
 * An item, or its revision, that a line shows is not deleted until the line is cut; then the item goes with its
 * revision.
 */
public class TCComponentBOMLineTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @AfterClass
    public static void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    /** The child line of the assembly's top line that shows the item. */
    private static Object child(Object top, String itemId) throws Exception
    {
        // Each child is a context whose component is the line; the first one whose item id matches
        // is returned.
        for (Object context : (Object[]) call(top, "getChildren"))
        {
            Object line = call(context, "getComponent");
            if (itemId.equals(call(line, "getProperty", "bl_item_item_id")))
            {
                return line;
            }
        }
        // An unknown id fails the test with that id instead of returning null.
        throw new AssertionError("no child line shows " + itemId);
    }

    @Test
    public void addedChildIsInTheStructureUntilItIsCut() throws Exception
    {
        Object session = RunningClient.session();
        Object bracket = child(openAssembly(session), "bom-101");
        // The first item that findItems returns for the id.
        Object washer = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "bom-103"))[0];
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");

        // The add overload is found by its exact parameter types, since the null arguments carry
        // no type to match on; the added line is returned.
        Object added = bracket.getClass().getMethod("add", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, boolean.class).invoke(bracket, washer, null, null, false);
        assertEquals("bom-103", call(added, "getProperty", "bl_item_item_id"));
        // A new window shows the washer under the bracket at find number 10, so the addition is on
        // the server.
        assertEquals(List.of("bom-103@10"), children(child(openAssembly(session), "bom-101")));

        call(added, "cut");
        // After the cut the bracket has no child lines again.
        assertEquals(List.of(), children(child(openAssembly(session), "bom-101")));
    }

    /** As SetPreferredSubstituteHandler: the substitutes of the selected line, their related ones, then prefer one. */
    private static void prefer(Object line, String substituteId) throws Exception
    {
        // The line must already carry substitutes, or there is nothing to prefer.
        assertTrue((Boolean) call(line, "hasSubstitutes"));
        for (Object sub : (Object[]) call(line, "listSubstitutes"))
        {
            if (substituteId.equals(call(sub, "getProperty", "bl_item_item_id")))
            {
                call(sub, "getRelatedSubstitutes");
                call(sub, "preferSubstitute");
            }
        }
    }

    @Test
    public void preferredSubstituteTakesThePlaceOfThePart() throws Exception
    {
        Object session = RunningClient.session();
        Object line = child(openAssembly(session), "bom-102");
        // The same line object now shows bom-103, and the occurrence keeps find number 20.
        prefer(line, "bom-103");
        assertEquals("bom-103", call(line, "getProperty", "bl_item_item_id"));
        assertEquals(List.of("bom-101@10", "bom-103@20"), children(openAssembly(session)));

        // Preferring bom-102 again restores the seeded structure for the other tests.
        prefer(child(openAssembly(session), "bom-103"), "bom-102");
        assertEquals(List.of("bom-101@10", "bom-102@20"), children(openAssembly(session)));
    }

    @Test
    public void quantityOverriddenInTheAssemblyContextUntilTheOverrideIsRemoved() throws Exception
    {
        Object session = RunningClient.session();
        Object top = openAssembly(session);
        Object window = call(top, "window");
        Object edited = child(top, "bom-102");
        // Before the edit the quantity has no context.
        assertEquals(null, call(edited, "getPropertyContext", "bl_quantity"));
        // Edit mode and the context line are set before setProperty, so the value is stored
        // against the top line; the mode is turned off once the edit is made.
        call(window, "setAbsoccEditMode", true);
        call(window, "setAbsoccContextBOMLine", top);
        call(edited, "setProperty", "bl_quantity", "6");
        call(window, "setAbsoccEditMode", false);
        // the edited line names its value's context, as the context-specific command asks it
        assertEquals(call(top, "getUid"), call(call(edited, "getPropertyContext", "bl_quantity"), "getUid"));

        Object bolt = child(openAssembly(session), "bom-102");
        assertEquals("6", call(bolt, "getProperty", "bl_quantity"));
        assertTrue((Boolean) call(bolt, "isPropertyOverridden", "bl_quantity"));
        // The override's context is the top line, item bom-100.
        Object context = call(bolt, "askPropertyContext", "bl_quantity", bolt);
        assertEquals("bom-100", call(context, "getProperty", "bl_item_item_id"));

        // Removing the override restores the quantity to 4, both on this line and in a newly
        // opened window.
        call(bolt, "deletePropertyContext", "bl_quantity", bolt, context);
        assertEquals("4", call(bolt, "getProperty", "bl_quantity"));
        assertEquals("4", call(child(openAssembly(session), "bom-102"), "getProperty", "bl_quantity"));
    }

    /** The note types of the line's notes, as the notes dialog lists them. */
    private static List<String> notes(Object line) throws Exception
    {
        // The notes are read as the line's list of note type names.
        return List.of((String[]) call(call(line, "getTCProperty", "bl_note_types"), "getStringValueArray"));
    }

    @Test
    public void noteWrittenOnTheLineIsTheOccurrences() throws Exception
    {
        Object session = RunningClient.session();
        Object type = ((Object[]) call(call(session, "getTypeComponent", "NoteType"), "extent"))[0];
        // The name of the first note type is used as the line's property name for that note.
        String torque = (String) call(call(call(type, "getTCProperty", "name"), "getPropertyValue"), "toString");
        Object bolt = child(openAssembly(session), "bom-102");
        assertEquals(List.of(), notes(bolt));

        // Property names and values are parallel arrays, one entry each here.
        call(bolt, "setProperties", new String[] { torque }, new String[] { "12 Nm" });
        Object again = child(openAssembly(session), "bom-102");
        assertEquals(List.of(torque), notes(again));
        assertEquals("12 Nm", call(again, "getProperty", torque));

        // Writing an empty value removes the note, so the type list is empty again.
        call(again, "setProperties", new String[] { torque }, new String[] { "" });
        assertEquals(List.of(), notes(child(openAssembly(session), "bom-102")));
    }

    @Test
    public void itemOfALineIsNotDeletedUntilTheLineIsCut() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object itemType = call(session, "getTypeComponent", "Item");
        // A new item 900190, revision A, which the bracket then uses.
        Object item = itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(itemType, "900190", "A", "Item", "Pin", "", null);
        Object bracket = child(openAssembly(session), "bom-101");
        Object added = bracket.getClass().getMethod("add", RunningClient.type("com.teamcenter.rac.kernel.TCComponentItem"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentItemRevision"), component, boolean.class).invoke(bracket, item, null, null, false);
        Object revision = call(item, "getLatestItemRevision");
        // The item and its revision are each refused while the line shows them.
        for (Object used : new Object[] { item, revision })
        {
            try
            {
                call(used, "delete");
                fail(call(used, "getProperty", "object_string") + " was deleted while a line shows it");
            }
            catch (InvocationTargetException refused)
            {
                String message = refused.getCause().getMessage();
                // The server's message begins with the object's display string, followed by the
                // using assembly bom-101/A.
                assertTrue(message, message.startsWith(call(used, "getProperty", "object_string") + " is still used in bom-101/A"));
            }
        }
        // The refused deletes left the structure unchanged.
        assertEquals(List.of("900190@10"), children(child(openAssembly(session), "bom-101")));

        // The line is cut first; only then does the item's delete go through.
        call(added, "cut");
        call(item, "delete");
        try
        {
            // Refresh fails because the revision no longer exists.
            call(revision, "refresh");
            fail("the item's revision stayed after the item was deleted");
        }
        catch (InvocationTargetException gone)
        {
            // the item went with its revision
        }
    }
}
