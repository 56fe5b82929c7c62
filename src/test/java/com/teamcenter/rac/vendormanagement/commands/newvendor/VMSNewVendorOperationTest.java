/*
 * Fills the public input fields of a new-vendor operation as its wizard would, runs the id check
 * and then the creation, and reads the created item from newComp. It checks the item's and its
 * latest revision's type and properties on the server. Both objects are deleted afterwards.
 */
package com.teamcenter.rac.vendormanagement.commands.newvendor;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Create a vendor: the new-vendor operation, with the inputs its wizard hands on, checks the id and
 * creates the vendor item with its vendor revision on the server.
 */
public class VMSNewVendorOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void vendorIsCreatedWithItsRevision() throws Exception
    {
        RunningClient.session();
        Object operation = RunningClient.type("com.teamcenter.rac.vendormanagement.commands.newvendor.VMSNewVendorOperation").getConstructor().newInstance();
        Class<?> type = operation.getClass();
        // The fields are public, so getField reaches them. The item id and revision id set here
        // are the values that checkItemIdAndRev is called on next.
        type.getField("itemId").set(operation, "vm-new-1");
        type.getField("revId").set(operation, "A");
        type.getField("itemType").set(operation, "Vendor");
        type.getField("itemName").set(operation, "Bolt Works");
        type.getField("itemDesc").set(operation, "Fasteners");

        call(operation, "checkItemIdAndRev");
        // The cast to Object makes null a single argument instead of a null argument array.
        type.getMethod("createComponent", Object.class).invoke(operation, (Object) null);

        Object vendor = type.getField("newComp").get(operation);
        // The revision is fetched before the assertions so that the finally block can delete it
        // even when an assertion fails.
        Object revision = call(vendor, "getLatestItemRevision");
        try
        {
            assertEquals("Vendor", call(vendor, "getType"));
            assertEquals("vm-new-1", call(vendor, "getProperty", "item_id"));
            assertEquals("Bolt Works", call(vendor, "getProperty", "object_name"));
            assertEquals("VendorRevision", call(revision, "getType"));
            assertEquals("A", call(revision, "getProperty", "item_revision_id"));
        }
        finally
        {
            // Removing both objects means a later run can create vm-new-1 again.
            call(revision, "delete");
            call(vendor, "delete");
        }
    }
}
