/*
 * Finds replica ms-302, takes its latest revision and that revision's owning site, and runs
 * RemoteExportPLMOperation for them by reflection. It then checks that the reservation service
 * reports the revision reserved, with site_reserved true. A second operation on the same revision
 * is built and run and must fail with a message containing "checked out already".
 */
package com.teamcenter.rac.commands.send;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Remote check-out as its dialog runs it: the master of a replica, at the site that owns it, is checked out
 * to this site (a site reservation, as Site Check-In reads it); a second check-out is refused.
 */
public class RemoteExportPLMOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test(timeout = 60000)
    public void aReplicaIsCheckedOutFromItsSiteOnce() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "ms-302"))[0];
        Object pin = call(item, "getLatestItemRevision");
        Object objects = Array.newInstance(type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent"), 1);
        Array.set(objects, 0, pin);
        Object sites = Array.newInstance(type("com.teamcenter.rac.kernel.TCComponent"), 1);
        // The only site passed is the revision's own owning_site, read as a reference property.
        Array.set(sites, 0, call(pin, "getReferenceProperty", "owning_site"));
        Class<?> op = type(RemoteExportPLMOperation.class.getName());
        // The arguments are, in order, the objects, a text, the sites, true, another text and
        // false; the second run differs only in its two texts.
        Object operation = op.getConstructor(objects.getClass(), String.class, sites.getClass(), boolean.class, String.class, boolean.class)
                .newInstance(objects, "bench test", sites, true, "ECN-7", false);

        call(operation, "executeOperation");

        Object reservations = call(RunningClient.session(), "getReservationService");
        assertTrue((Boolean) call(reservations, "isReserved", pin));
        // Compared with Boolean.TRUE, so a null or false value fails.
        assertEquals(Boolean.TRUE, call(call(reservations, "getReservation", pin), "getLogicalProperty", "site_reserved"));
        try
        {
            call(op.getConstructor(objects.getClass(), String.class, sites.getClass(), boolean.class, String.class, boolean.class)
                    .newInstance(objects, "again", sites, true, "", false), "executeOperation");
            // Reached only if the second run returned normally.
            fail("checked out twice");
        }
        catch (InvocationTargetException e)
        {
            // The refusal is expected as an InvocationTargetException whose cause's message
            // mentions the earlier check-out; that message also serves as the assertion text.
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("checked out already"));
        }
    }
}
