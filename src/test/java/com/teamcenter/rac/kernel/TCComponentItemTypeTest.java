package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Create an item through the kernel's item type, as the new item commands do: the server makes the item
 * with its first revision, and the client gets both as components that a find by ID reaches again.
 */
public class TCComponentItemTypeTest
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

    @Test
    public void createdItemHasItsFirstRevisionAndIsFound() throws Exception
    {
        Object session = RunningClient.session();
        Object type = call(session, "getTypeComponent", "Item");
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");

        Object item = type.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(type, "900001", "A", "Item", "Hinge", "", null);

        assertEquals("900001", call(item, "getProperty", "item_id"));
        assertEquals("Hinge", call(item, "getProperty", "object_name"));
        assertEquals("A", call(call(item, "getLatestItemRevision"), "getProperty", "item_revision_id"));
        Object[] found = (Object[]) call(type, "findItems", "900001");
        assertEquals(1, found.length);
        assertEquals(call(item, "getUid"), call(found[0], "getUid"));
    }
}
