package com.teamcenter.rac.pse.handlers;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teamcenter.rac.kernel.RunningClient;

/**
 * Global option items: a line whose item stands in the preference PSM_global_option_item_ids by its plain
 * item id is written back by the handler in the "object_string[UID]" form, which the handler then knows by the UID,
 * also where the object string has brackets of its own.
 */
public class AddGlobalOptionItemHandlerTest
{
    private static final String PREFERENCE = "PSM_global_option_item_ids";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /** Calls the handler's own (package) method. */
    private static Object invoke(Object handler, String name, Object... args) throws Exception
    {
        for (Method m : handler.getClass().getDeclaredMethods())
        {
            if (m.getName().equals(name) && m.getParameterCount() == args.length)
            {
                m.setAccessible(true);
                return m.invoke(handler, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void plainItemIdIsReplacedByTheUidForm() throws Exception
    {
        Object session = RunningClient.session();
        Object prefs = call(session, "getPreferenceService");
        Object line = MarkupApplyHandlerTest.bracket(MarkupApplyHandlerTest.openFrame(session));
        Object item = call(line, "getItem");
        call(prefs, "setStringValues", PREFERENCE, new String[] { "bom-101" });

        Object handler = type("com.teamcenter.rac.pse.handlers.AddGlobalOptionItemHandler").getConstructor().newInstance();
        Field ids = handler.getClass().getDeclaredField("globalOptionItemIds");
        ids.setAccessible(true);
        // as execute: the preference is read, a plain item id entry gives way to the UID form
        ids.set(handler, call(prefs, "getStringValues", PREFERENCE));
        assertEquals(Boolean.TRUE, invoke(handler, "isItemIDExists", line));
        @SuppressWarnings("unchecked")
        ArrayList<String> list = (ArrayList<String>) invoke(handler, "getListFromGlobalOptionIds");
        list.remove(call(item, "getProperty", "item_id"));
        list.add(call(item, "getStringProperty", "object_string") + "[" + call(item, "getUid") + "]");
        invoke(handler, "UpdateGlobalOptionPreference", prefs, list);

        String[] written = (String[]) call(prefs, "getStringValues", PREFERENCE);
        assertArrayEquals(new String[] { "bom-101-Bracket[" + call(item, "getUid") + "]" }, written);
        ids.set(handler, written);
        assertFalse((Boolean) invoke(handler, "isItemIDExists", line));
        assertTrue((Boolean) invoke(handler, "isUIDExists", line));
        // an object string with brackets of its own: the UID is the last bracketed part
        ids.set(handler, new String[] { "bom-101-Bracket [M6][" + call(item, "getUid") + "]" });
        assertTrue("known by the UID in the last brackets", (Boolean) invoke(handler, "isUIDExists", line));
        invoke(handler, "UpdateGlobalOptionPreference", prefs, new ArrayList<String>());
    }
}
