package com.teamcenter.rac.classification.icm;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classification (P16): the search the classification application's Object ID field and form run
 * finds the classified object by its ID (with its revisions' pattern) and by an attribute value in
 * its class, and nothing for a value no instance has.
 */
public class ClassificationSearchTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static Object[] search(Object service, String classId, int id, String value) throws Exception
    {
        Class<?> property = RunningClient.type("com.teamcenter.rac.kernel.ics.ICSProperty");
        Object criteria = Array.newInstance(property, 1);
        Array.set(criteria, 0, property.getConstructor(int.class, String.class).newInstance(id, value));
        return (Object[]) service.getClass().getMethod("searchICOs", String.class, criteria.getClass(), int.class).invoke(service, classId, criteria, 0);
    }

    @Test
    public void instancesAreFoundByIdAndAttributeValue() throws Exception
    {
        Object service = call(RunningClient.session(), "getClassificationService");

        Object[] byId = search(service, "", -599, "cls-0001 | cls-0002");
        assertEquals(1, byId.length);
        assertEquals("cls-0001", call(byId[0], "getIcoId"));
        assertEquals("cls-BOLTS", call(byId[0], "getClassId"));
        assertTrue(search(service, "cls-BOLTS", 1001, "M*").length > 0);
        assertEquals(0, search(service, "cls-BOLTS", 1001, "M10").length);
    }
}
