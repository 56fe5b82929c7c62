/*
 * Creates item 900104, wraps it in an AIFComponentContext and runs ReserveOperation's
 * executeOperation on it. Through the session's reservation service and the item, it checks the
 * item is reserved and checked out. It then unreserves the item, checks the reservation is gone
 * and deletes the item.
 */
package com.teamcenter.rac.commands.reserve;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * Check out and check in: the check-out command's operation reserves the selected item on the server, and
 * the reservation service's check-in releases it.
 */
public class ReserveOperationTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void checkedOutItemIsReservedUntilCheckedIn() throws Exception
    {
        Object session = RunningClient.session();
        Object type = call(session, "getTypeComponent", "Item");
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object item = type.getClass().getMethod("create", String.class, String.class, String.class, String.class, String.class, component)
                .invoke(type, "900104", "A", "Item", "Pin", "", null);
        Class<?> context = RunningClient.type("com.teamcenter.rac.aif.kernel.AIFComponentContext");
        Class<?> aif = RunningClient.type("com.teamcenter.rac.aif.kernel.InterfaceAIFComponent");
        // The item is the context's second argument, and the other two arguments are null.
        Object target = context.getConstructor(aif, aif, Object.class).newInstance(null, item, null);
        Object reservations = call(session, "getReservationService");

        // The operation is constructed and run in one expression, and the instance is not kept.
        call(RunningClient.type("com.teamcenter.rac.commands.reserve.ReserveOperation").getConstructor(context).newInstance(target),
                "executeOperation");

        assertEquals(true, call(reservations, "isReserved", item));
        assertEquals(true, call(item, "isCheckedOut"));
        // unreserve is the check-in step, done before the item is deleted.
        call(reservations, "unreserve", item);
        assertEquals(false, call(reservations, "isReserved", item));
        call(item, "delete");
    }
}
