/*
 * Each test creates its own Item through newItem, drives licence, access-check, ACL-panel or
 * extra-protection code against it by reflection, and deletes the item in a finally block so a
 * failed assertion still removes it. The components helper wraps objects in an array typed
 * TCComponent[], which the reflected constructors and methods need. The table helper searches a
 * Swing component tree for its first JTable. The protections helper builds the access dialog and
 * polls until its user, privileges and rows have arrived. RunningClient.start runs once in
 * @BeforeClass, before any test looks up a type or the session.
 */
package com.teamcenter.rac.commands.license;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Array;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Access and data licences: the licence operation assigns the selected objects to a licence and removes them
 * again; the access dialog finds the session's user by its text and its check grants the owner every privilege and another user only reading;
 * its ACL list shows every group reading the object and the owner holding every privilege, and edits the object's own ACL,
 * where editing a new entry's type leaves the accessors of the other entries to be chosen again;
 * its extra protection shows, per privilege, the entry that decides it for the user.
 */
public class LicenseOperationTest
{
    /**
     * The client starts once for the class, and every later type lookup and session call depends
     * on it.
     */
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Finds the Item type component and calls its six-argument create with the given id, revision
     * "A", type "Item", name "Bracket " plus the id, an empty string and a null TCComponent; the
     * ids 900171 to 900176 give each test its own item.
     */
    private static Object newItem(String id) throws Exception
    {
        Object itemType = call(RunningClient.session(), "getTypeComponent", "Item");
        // getMethod matches exact parameter types, so the last parameter is named as TCComponent
        // even though null is passed for it.
        return itemType.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, type("com.teamcenter.rac.kernel.TCComponent"))
                .invoke(itemType, id, "A", "Item", "Bracket " + id, "", null);
    }

    /**
     * Array.newInstance gives a real TCComponent[] rather than Object[], so the result fits
     * reflected signatures; with no arguments it returns an empty array whose class names the
     * parameter type in the constructor lookup below, and null elements are allowed, as the
     * accessor with no group or role shows.
     */
    private static Object components(Object... c) throws Exception
    {
        Object array = Array.newInstance(type("com.teamcenter.rac.kernel.TCComponent"), c.length);
        for (int i = 0; i < c.length; i++)
        {
            Array.set(array, i, c[i]);
        }
        return array;
    }

    /**
     * The item is refreshed before license_list is read, so the value follows the operation just
     * executed; an item with no licence reads as the empty string.
     */
    private static String licences(Object item) throws Exception
    {
        call(item, "refresh");
        return (String) call(item, "getProperty", "license_list");
    }

    @Test
    public void objectsAreAssignedToTheLicenceAndRemoved() throws Exception
    {
        Object first = newItem("900171");
        Object second = newItem("900172");
        Class<?> operation = type("com.teamcenter.rac.commands.license.LicenseOperation");
        // The constructor takes two String arrays, the TCComponent array class, the operation's
        // name and two ints, all matched exactly.
        java.lang.reflect.Constructor<?> make = operation.getConstructor(String[].class, String[].class, components().getClass(), String.class, int.class, int.class);
        try
        {
            // Assigns both items to licence IP-Partner-A, with "Contract 7" in the second array;
            // afterwards each item lists exactly that one licence.
            call(make.newInstance(new String[] { "IP-Partner-A" }, new String[] { "Contract 7" }, components(first, second), "AssignToLicense", 0, 0),
                    "executeOperation");
            assertEquals("IP-Partner-A", licences(first));
            assertEquals("IP-Partner-A", licences(second));

            // Removes only the second item, with an empty second array; the first keeps
            // IP-Partner-A and the second's list becomes "".
            call(make.newInstance(new String[] { "IP-Partner-A" }, new String[0], components(second), "RemoveFromLicense", 0, 0), "executeOperation");
            assertEquals("IP-Partner-A", licences(first));
            assertEquals("", licences(second));
        }
        finally
        {
            call(first, "delete");
            call(second, "delete");
        }
    }

    @Test
    public void ownerHoldsEveryPrivilegeOthersRead() throws Exception
    {
        Object session = RunningClient.session();
        Object item = newItem("900173");
        try
        {
            Object service = call(session, "getTCAccessControlService");
            String[] privileges = { "READ", "WRITE", "DELETE" };
            // The owner accessor is the session's user, group and role, in that order.
            Object owner = components(call(session, "getUser"), call(session, "getGroup"), call(session, "getRole"));
            // the access dialog finds its user again from the user's text ("name (id)")
            assertEquals(call(session, "getUser"), type("com.teamcenter.rac.kernel.UserList").getMethod("getUser", type("com.teamcenter.rac.kernel.TCSession"), String.class)
                    .invoke(null, session, call(session, "getUser").toString()));
            // This accessor carries only user u-admin, with null group and role.
            Object other = components(call(session, "stringToComponent", "u-admin"), null, null);
            // Results follow the order of privileges: the owner gets true for READ, WRITE and
            // DELETE, and the other user gets true only for READ.
            assertArrayEquals(new boolean[] { true, true, true }, (boolean[]) call(service, "checkAccessorsPrivileges", owner, item, privileges));
            assertArrayEquals(new boolean[] { true, false, false }, (boolean[]) call(service, "checkAccessorsPrivileges", other, item, privileges));
        }
        finally
        {
            call(item, "delete");
        }
    }

    /**
     * Depth-first search that returns the first JTable in child order, or null if there is none; a
     * component that is not a Container gets an empty array, so the loop is skipped.
     */
    private static JTable table(Component c)
    {
        if (c instanceof JTable)
        {
            return (JTable) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
        {
            JTable found = table(child);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aclListShowsGroupsReadingAndTheOwner() throws Exception
    {
        Object item = newItem("900174");
        try
        {
            Object panel = type("com.teamcenter.rac.common.acl.ACLPanel").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent")).newInstance(item);
            JTable acl = table((Component) panel);
            // The last row is expected to be the owner's entry.
            int last = acl.getRowCount() - 1;
            // columns: accessor type, accessor, the privileges (READ, WRITE, ...), the ACL's name
            assertEquals("Group", acl.getValueAt(0, 0).toString());
            assertEquals("yes", acl.getValueAt(0, 2));
            assertEquals("unset", acl.getValueAt(0, 3));
            assertEquals(call(RunningClient.session(), "getUser"), acl.getValueAt(last, 1));
            assertEquals("yes", acl.getValueAt(last, 3));
            assertEquals("Owning User", acl.getValueAt(last, acl.getColumnCount() - 1));

            // the object's own ACL: a grant shows under "Object", and the list saves a revoke made in it
            Object group = call(RunningClient.session(), "stringToComponent", "g-mfg");
            // Granting WRITE to group g-mfg gives the item an object ACL, so a new panel is built
            // to show it; the panel built earlier is not re-read.
            call(call(RunningClient.session(), "getTCAccessControlService"), "grantPrivilege", item, group, "WRITE");
            Object edited = type("com.teamcenter.rac.common.acl.ACLPanel").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent")).newInstance(item);
            acl = table((Component) edited);
            assertEquals("Object", acl.getValueAt(0, acl.getColumnCount() - 1));
            // Column 4 holds the third privilege; it is set to no in the Object row, and
            // saveAccessChanges must return TRUE.
            acl.setValueAt("no", 0, 4);
            assertEquals(Boolean.TRUE, call(edited, "saveAccessChanges"));
            // A third panel reads the saved state: row 0 shows the group, with WRITE still yes and
            // column 4 no.
            acl = table((Component) type("com.teamcenter.rac.common.acl.ACLPanel").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent")).newInstance(item));
            assertEquals(group, acl.getValueAt(0, 1));
            assertEquals("yes", acl.getValueAt(0, 3));
            assertEquals("no", acl.getValueAt(0, 4));
        }
        finally
        {
            call(item, "delete");
        }
    }

    @Test
    public void typeEditKeepsTheAccessorsOfOtherRowsToChooseFrom() throws Exception
    {
        Object item = newItem("900176");
        try
        {
            Object group = call(RunningClient.session(), "stringToComponent", "g-mfg");
            call(call(RunningClient.session(), "getTCAccessControlService"), "grantPrivilege", item, group, "WRITE");
            Object panel = type("com.teamcenter.rac.common.acl.ACLPanel").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent")).newInstance(item);
            // getDeclaredField does not search superclasses, so addButton is looked up on the
            // panel class's parent, where it is declared.
            java.lang.reflect.Field add = panel.getClass().getSuperclass().getDeclaredField("addButton");
            add.setAccessible(true);
            ((javax.swing.JButton) add.get(panel)).doClick();
            JTable acl = table((Component) panel);
            // editing the new row's type fills its choices, which leave out types whose accessors are all taken
            acl.editCellAt(acl.getRowCount() - 1, 0);
            java.lang.reflect.Method members = panel.getClass().getSuperclass().getDeclaredMethod("getMembers", String.class);
            members.setAccessible(true);
            assertTrue(((java.util.List<?>) members.invoke(panel, "Group")).contains(group));
        }
        finally
        {
            call(item, "delete");
        }
    }

    /**
     * Each wait polls up to 100 times at 100 ms, about ten seconds; after a timeout the table is
     * returned anyway, so the failure shows up in the caller's assertions.
     */
    private static JTable protections(Object item) throws Exception
    {
        Object access = type("com.teamcenter.rac.commands.access.AccessDialog").getConstructor(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent")).newInstance(item);
        // the extra protection button is there once the access dialog has its user and privileges
        for (int i = 0; i < 100 && (call(access, "getCurrentUser") == null || call(access, "getPrivilegeNamesFromTable") == null); i++)
        {
            Thread.sleep(100);
        }
        Object dialog = type("com.teamcenter.rac.commands.access.ExtraProtectionDialog").getConstructor(access.getClass()).newInstance(access);
        JTable rows = table((Component) dialog);
        // At least two rows are awaited, because callers read row 1, the WRITE row.
        for (int i = 0; i < 100 && rows.getRowCount() < 2; i++)
        {
            Thread.sleep(100);
        }
        return rows;
    }

    @Test
    public void extraProtectionShowsTheDecidingEntry() throws Exception
    {
        Object item = newItem("900175");
        try
        {
            // columns: privilege, verdict, ACL, accessor type, rule path; rows in the server's order (READ, WRITE, ...)
            JTable rows = protections(item);
            // Before any change, WRITE is YES, decided by the Owning User entry.
            assertEquals("WRITE", rows.getValueAt(1, 0));
            assertEquals("YES", rows.getValueAt(1, 1));
            assertEquals("Owning User", rows.getValueAt(1, 2));
            // After WRITE is revoked from the session user on the item, a fresh dialog shows NO,
            // decided by the Object entry.
            call(call(RunningClient.session(), "getTCAccessControlService"), "revokePrivilege", item, call(RunningClient.session(), "getUser"), "WRITE");
            rows = protections(item);
            assertEquals("NO", rows.getValueAt(1, 1));
            assertEquals("Object", rows.getValueAt(1, 2));
        }
        finally
        {
            call(item, "delete");
        }
    }
}
