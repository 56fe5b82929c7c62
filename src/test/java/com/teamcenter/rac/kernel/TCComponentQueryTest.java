package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search with a saved query, as the search handlers run it: the query found by name runs on the server with
 * the clause values, and the client builds its results from the UIDs and the types the type service answers.
 */
public class TCComponentQueryTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void savedQueryFindsTheItemById() throws Exception
    {
        Object query = call(call(RunningClient.session(), "getTypeComponent", "ImanQuery"), "find", "Item");

        Object[] found = (Object[]) call(query, "execute", new String[] { "Item ID" }, new String[] { "000001" });

        assertEquals(1, found.length);
        assertEquals("Bracket", call(found[0], "getProperty", "object_name"));
        assertEquals("Item", call(found[0], "getType"));
    }

    @Test
    public void foundSeededItemHasItsLastModifiedDateAndUser() throws Exception
    {
        Object query = call(call(RunningClient.session(), "getTypeComponent", "ImanQuery"), "find", "Item");

        Object[] found = (Object[]) call(query, "execute", new String[] { "Item ID" }, new String[] { "bom-100" });

        assertNotEquals("", call(found[0], "getProperty", "last_mod_date"));
        assertEquals(call(found[0], "getProperty", "owning_user"), call(found[0], "getProperty", "last_mod_user"));
    }
}
