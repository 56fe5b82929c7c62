package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An empty Name: the type's descriptor says the name is required, so the forms mark and check it; a
 * save that still sends it empty is refused with a message naming it, and the object keeps its name.
 */
public class TCComponentRequiredNameTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void emptiedNameIsRefusedAndKept() throws Exception
    {
        Object type = call(RunningClient.session(), "getTypeComponent", "Item");
        Object item = type.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class,
                RunningClient.type("com.teamcenter.rac.kernel.TCComponent")).invoke(type, "900191", "A", "Item", "Bracket", "", null);
        Object rev = call(item, "getLatestItemRevision");
        try
        {
            assertEquals(true, call(call(call(rev, "getTypeComponent"), "getPropertyDescriptor", "object_name"), "isRequired"));
            try
            {
                call(call(rev, "getTCProperty", "object_name"), "setStringValue", "");
                fail("the empty name was saved");
            }
            catch (InvocationTargetException e)
            {
                assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("The Name of"));
            }
            call(rev, "refresh");
            assertEquals("Bracket", call(rev, "getProperty", "object_name"));
        }
        finally
        {
            call(item, "delete");
        }
    }
}
