/*
 * Checks how the partial errors in a service call's data reach the user. buildErrorMessage joins
 * the messages of every error stack into one text. checkPartialErrorWithErrorMap fills a caller's
 * map with one entry per failed object. The first test builds stacks with no object, straight from
 * the model classes. The second test starts the client and builds everything from types looked up
 * through RunningClient.type, so each stack points at a component from the live session.
 */
package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.internal.client.model.ErrorStackImpl;
import com.teamcenter.soa.internal.client.model.ErrorValueImpl;
import com.teamcenter.soa.internal.client.model.ServiceDataImpl;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The partial errors a service call reports, as the client shows them: one message for the call, and one
 * exception for each object that failed (as a save of several objects reports them).
 */
public class SoaUtilTest
{
    @Test
    public void eachErrorStackStartsOnALineOfItsOwn()
    {
        // Needs no running client: each stack here has one value and a null object, so only the
        // message text matters.
        ServiceDataImpl data = new ServiceDataImpl();
        data.addPartialError(new ErrorStackImpl(new ErrorValue[] { new ErrorValueImpl(515024, 3, "Bracket notes is checked out.") }, null, -1, null));
        data.addPartialError(new ErrorStackImpl(new ErrorValue[] { new ErrorValueImpl(515024, 3, "Housing notes is checked out.") }, null, -1, null));

        // Stacks come out in the order they were added, joined by one newline with none at the
        // end: "Bracket…" + "\n" + "Housing…".
        assertEquals("Bracket notes is checked out.\nHousing notes is checked out.", SoaUtil.buildErrorMessage(data));
    }

    @Test
    public void eachObjectGetsOnlyItsOwnErrors() throws Exception
    {
        RunningClient.start();
        Object session = RunningClient.session();
        // Two different datasets, so the map gets two distinct keys.
        Object bracket = call(session, "stringToComponent", "ds-0001");
        Object housing = call(session, "stringToComponent", "nav-ds-200");
        Object data = RunningClient.type("com.teamcenter.soa.internal.client.model.ServiceDataImpl").getConstructor().newInstance();
        // The bracket's stack has a different code and message, so a leak into the housing entry
        // would show in either assertion.
        call(data, "addPartialError", stack(bracket, 38510, "Bracket notes was changed by another user."));
        call(data, "addPartialError", stack(housing, 515024, "Housing notes is checked out."));

        // The static method fills this map in place; invoke passes null as the target because
        // there is no instance.
        Map<Object, Object> errors = new HashMap<>();
        RunningClient.type("com.teamcenter.rac.kernel.SoaUtil")
                .getMethod("checkPartialErrorWithErrorMap", RunningClient.type("com.teamcenter.soa.client.model.ServiceData"), Map.class)
                .invoke(null, data, errors);

        // The housing entry holds exactly one message and one code, with nothing from the
        // bracket's stack.
        assertArrayEquals(new String[] { "Housing notes is checked out." }, (String[]) call(errors.get(housing), "getErrorStack"));
        assertArrayEquals(new int[] { 515024 }, (int[]) call(errors.get(housing), "getErrorCodes"));
    }

    /**
     * Builds a one-value stack tied to the component. The ErrorValue[] array is made with
     * Array.newInstance from the looked-up type, and its class then selects the ErrorStackImpl
     * constructor.
     */
    private static Object stack(Object component, int code, String message) throws Exception
    {
        Class<?> valueType = RunningClient.type("com.teamcenter.soa.client.model.ErrorValue");
        Object values = Array.newInstance(valueType, 1);
        Array.set(values, 0, RunningClient.type("com.teamcenter.soa.internal.client.model.ErrorValueImpl")
                .getConstructor(int.class, int.class, String.class).newInstance(code, 3, message));
        return RunningClient.type("com.teamcenter.soa.internal.client.model.ErrorStackImpl")
                .getConstructor(values.getClass(), String.class, int.class, RunningClient.type("com.teamcenter.soa.client.model.ModelObject"))
                .newInstance(values, null, -1, component);
    }
}
