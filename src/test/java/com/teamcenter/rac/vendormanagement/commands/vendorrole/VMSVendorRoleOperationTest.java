/*
 * Builds the vendor-role operation through its two constructors, one that adds a single role and
 * one that removes a list of role names. The operation is selected by the last string argument,
 * AddVendorRole or RemoveVendorRole. Each test finds a vendor by item id, works on its latest
 * revision, and counts the references in vendor_role_list before and after executeOperation.
 */
package com.teamcenter.rac.vendormanagement.commands.vendorrole;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Add and remove vendor roles: the operations the add and remove role dialogs queue put the role into
 * the vendor revision's role list and take it out again.
 */
public class VMSVendorRoleOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Returns the referenced role objects from the revision's vendor_role_list property.
     */
    private static Object[] roles(Object vendorRev) throws Exception
    {
        return (Object[]) call(call(vendorRev, "getTCProperty", "vendor_role_list"), "getReferenceValueArray");
    }

    @Test
    public void roleIsAddedAndRemoved() throws Exception
    {
        Object session = RunningClient.session();
        // findItems returns an array, and the first match is used. If no vendor with that id
        // exists, the indexing throws.
        Object vendor = ((Object[]) call(call(session, "getTypeComponent", "Vendor"), "findItems", "vm-v1"))[0];
        Object vendorRev = call(vendor, "getLatestItemRevision");
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Class<?> operation = RunningClient.type("com.teamcenter.rac.vendormanagement.commands.vendorrole.VMSVendorRoleOperation");

        // The attribute map is empty, yet the added role's object_desc reads Fastener supplier, so
        // that description does not come from these inputs.
        Object add = operation.getConstructor(component, String.class, String.class, java.util.Map.class, String.class)
                .newInstance(vendorRev, "Distributor", "Distributor", new HashMap<String, Object>(), "AddVendorRole");
        call(add, "executeOperation");

        // One role after the add means vm-v1 must start with none. Removing the role again leaves
        // it at zero, so the test can run again.
        Object[] added = roles(vendorRev);
        assertEquals(1, added.length);
        assertEquals("Distributor", call(added[0], "getProperty", "vendor_role_name"));
        assertEquals("Fastener supplier", call(added[0], "getProperty", "object_desc"));

        Object remove = operation.getConstructor(component, String[].class, String.class)
                .newInstance(vendorRev, new String[] { "Distributor" }, "RemoveVendorRole");
        call(remove, "executeOperation");

        assertEquals(0, roles(vendorRev).length);
    }

    @Test
    public void roleTheVendorHasAlreadyIsReportedAsFailed() throws Exception
    {
        Object session = RunningClient.session();
        Object vendor = ((Object[]) call(call(session, "getTypeComponent", "Vendor"), "findItems", "vm-v2"))[0];
        Object vendorRev = call(vendor, "getLatestItemRevision");
        Object add = RunningClient.type("com.teamcenter.rac.vendormanagement.commands.vendorrole.VMSVendorRoleOperation")
                .getConstructor(RunningClient.type("com.teamcenter.rac.kernel.TCComponent"), String.class, String.class, java.util.Map.class, String.class)
                .newInstance(vendorRev, "Distributor", "Distributor", new HashMap<String, Object>(), "AddVendorRole");
        // fail throws an AssertionError, not an InvocationTargetException, so the catch does not
        // swallow it. The operation's own exception arrives wrapped, and getCause gives its
        // message.
        try
        {
            call(add, "executeOperation");
            fail("adding a role the vendor has already was reported as done");
        }
        catch (InvocationTargetException e)
        {
            assertEquals("The vendor already has the role Distributor.", e.getCause().getMessage());
        }
        // vm-v2 holds two roles before the attempt, Distributor among them. A count of two
        // afterwards shows that the failed add changed nothing.
        assertEquals(2, roles(vendorRev).length);
    }
}
