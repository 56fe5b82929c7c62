/*
 * Creates a new item, gives it to the admin user and the dba group, then finds it again by id and
 * compares the owning user and group references by uid. This checks the server's record rather
 * than the client's object.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Change ownership: the owner hands an item to another user and group; the server then names them as its owners. */
public class TCComponentChangeOwnerTest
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
    public void newOwnerIsOnTheServer() throws Exception
    {
        Object session = RunningClient.session();
        Object items = call(session, "getTypeComponent", "Item");
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        // Item 900002 at revision A, with an empty description and no further component.
        Object item = items.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(items, "900002", "A", "Item", "Spacer", "", null);
        Object admin = call(call(session, "getTypeComponent", "User"), "find", "admin");
        Object dba = call(call(session, "getTypeComponent", "Group"), "find", "dba");

        item.getClass().getMethod("changeOwner", RunningClient.type("com.teamcenter.rac.kernel.TCComponentUser"),
                RunningClient.type("com.teamcenter.rac.kernel.TCComponentGroup")).invoke(item, admin, dba);

        // A fresh lookup by id, so the owner references are read back from the server.
        Object found = ((Object[]) call(items, "findItems", "900002"))[0];
        assertEquals(call(admin, "getUid"), call(call(found, "getReferenceProperty", "owning_user"), "getUid"));
        assertEquals(call(dba, "getUid"), call(call(found, "getReferenceProperty", "owning_group"), "getUid"));
    }
}
