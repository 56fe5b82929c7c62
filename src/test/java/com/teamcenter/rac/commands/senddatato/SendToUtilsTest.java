/*
 * First checks that the static isApplicationICAITypeCompatible gives false for the Plant_Designer
 * interface type with a null application. It then calls the static prepareData for item i18-100
 * with the Line_Designer type. The returned object must have that type and exactly one request
 * object, whose objects begin with the item. Both methods are reached by reflection on the
 * client-loaded SendToUtils.
 */
package com.teamcenter.rac.commands.senddatato;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Send Data To: the send-to operation's checks refuse an interface type that needs a change where there
 * is none, and its preparation makes an interface object of the chosen type holding the sent objects.
 */
public class SendToUtilsTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * Scans the extent of AppInterfaceType for the entry whose getName equals name, returning the
     * first match.
     */
    private static Object aiType(Object session, String name) throws Exception
    {
        for (Object t : (Object[]) call(call(session, "getTypeComponent", "AppInterfaceType"), "extent"))
        {
            if (name.equals(call(t, "getName")))
            {
                return t;
            }
        }
        // Throws rather than returning null, so a missing type fails here with its name as the
        // message.
        throw new AssertionError(name);
    }

    @Test
    public void preparedInterfaceHoldsTheSentObjects() throws Exception
    {
        Object session = RunningClient.session();
        Class<?> utils = RunningClient.type("com.teamcenter.rac.commands.senddatato.SendToUtils");
        Class<?> app = RunningClient.type("com.teamcenter.rac.aif.AbstractAIFUIApplication");
        Class<?> aiTypeClass = RunningClient.type("com.teamcenter.rac.kernel.TCComponentAIType");
        Method icCheck = utils.getMethod("isApplicationICAITypeCompatible", aiTypeClass, app);
        // The first null is the receiver, for a static method; the second is the application
        // argument.
        assertFalse((Boolean) icCheck.invoke(null, aiType(session, "Plant_Designer"), null));

        Object item = ((Object[]) call(call(session, "getTypeComponent", "Item"), "findItems", "i18-100"))[0];
        Class<?> component = RunningClient.type("com.teamcenter.rac.kernel.TCComponent");
        Object targets = Array.newInstance(component, 1);
        Array.set(targets, 0, item);
        Object aiDef = call(session, "getTypeComponent", "AppInterface");
        // getMethod matches parameter types exactly, so passing aiDef.getClass() finds prepareData
        // only if it declares that exact class.
        Object ai = utils.getMethod("prepareData", app, RunningClient.type("com.teamcenter.rac.kernel.TCSession"), aiDef.getClass(), aiTypeClass,
                targets.getClass()).invoke(null, null, session, aiDef, aiType(session, "Line_Designer"), targets);
        assertEquals("Line_Designer", call(ai, "getType"));
        // request_objects is read as a reference array, and one request is expected for the single
        // target.
        Object[] requests = (Object[]) call(call(ai, "getTCProperty", "request_objects"), "getReferenceValueArray");
        assertEquals(1, requests.length);
        // Only the first entry of the request's objects is compared.
        assertEquals(item, ((Object[]) call(call(requests[0], "getTCProperty", "objects"), "getReferenceValueArray"))[0]);
    }
}
