/*
 * Runs kernel edit commands on items and reads each result back from the server. Each test creates
 * an item with its own id through create. Every test ends by deleting its item, so the ids can be
 * created again on a later run. found counts the matches for an id, which lets the delete test see
 * 1 before the delete and 0 after it.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Revise and save as, edit properties, paste, cut and delete an item through the kernel, as the
 * commands do; each result is read back from the server.
 */
public class TCComponentItemEditTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Creates an Item at revision A with the given id and name, an empty description and a null
     * component.
     */
    private static Object create(String id, String name) throws Exception
    {
        Object type = call(RunningClient.session(), "getTypeComponent", "Item");
        return type.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class,
                RunningClient.type("com.teamcenter.rac.kernel.TCComponent")).invoke(type, id, "A", "Item", name, "", null);
    }

    private static int found(String id) throws Exception
    {
        // The number of items findItems returns for the id, which is 0 once the item is deleted.
        return ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", id)).length;
    }

    @Test
    public void revisedItemHasTheNewRevisionAsLatest() throws Exception
    {
        Object item = create("900101", "Hinge");

        // Revise takes the new revision id, its name and a description; the result is the new
        // revision.
        Object rev = call(item, "revise", "B", "Hinge B", "");

        assertEquals("B", call(rev, "getProperty", "item_revision_id"));
        assertEquals(call(rev, "getUid"), call(call(item, "getLatestItemRevision"), "getUid"));
        call(item, "delete");
    }

    @Test
    public void revisionSavedAsIsTheItemsNewRevision() throws Exception
    {
        Object item = create("900105", "Latch");
        Object a = call(item, "getLatestItemRevision");

        // Save as copies revision A to B; the name Latch carries over, and B becomes the latest
        // revision.
        Object copy = call(a, "saveAs", "B");

        assertEquals("B", call(copy, "getProperty", "item_revision_id"));
        assertEquals("Latch", call(copy, "getProperty", "object_name"));
        assertEquals(call(copy, "getUid"), call(call(item, "getLatestItemRevision"), "getUid"));
        call(item, "delete");
    }

    @Test
    public void editedPropertyIsOnTheServer() throws Exception
    {
        Object item = create("900102", "Washer");

        call(item, "setProperty", "object_desc", "M6 steel");
        // Refresh reloads the item, so getProperty returns what the server stored.
        call(item, "refresh");

        assertEquals("M6 steel", call(item, "getProperty", "object_desc"));
        call(item, "delete");
    }

    @Test
    public void pastedItemIsInTheFolderUntilCut() throws Exception
    {
        Object item = create("900106", "Bolt");
        Object home = call(call(RunningClient.session(), "getUser"), "getHomeFolder");

        // Paste adds the item to the home folder's contents relation, and cut removes it from that
        // relation.
        call(home, "add", "contents", item);
        assertEquals(true, java.util.Arrays.asList((Object[]) call(home, "getRelatedComponents", "contents")).contains(item));
        call(home, "remove", "contents", item);
        assertEquals(false, java.util.Arrays.asList((Object[]) call(home, "getRelatedComponents", "contents")).contains(item));
        call(item, "delete");
    }

    @Test
    public void deletedItemIsGone() throws Exception
    {
        Object item = create("900103", "Clip");
        assertEquals(1, found("900103"));

        call(item, "delete");

        assertEquals(0, found("900103"));
    }
}
