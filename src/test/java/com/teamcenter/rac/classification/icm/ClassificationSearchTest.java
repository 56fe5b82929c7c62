package com.teamcenter.rac.classification.icm;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classification: the search the classification application's Object ID field and form run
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

    /**
     * What the application's form, save and table ask besides: a value in its attribute's format
     * (an integer of at most five digits; a harmless mistake is refused), the classes above the
     * class (save accepts a class below the tree's root), and the found instances with their values.
     */
    @Test
    public void valuesAreFormattedAndFoundInstancesLoaded() throws Exception
    {
        Object service = call(RunningClient.session(), "getClassificationService");
        java.lang.reflect.Method format = service.getClass().getMethod("formatValue", int.class, int.class, String.class);
        assertEquals("40", format.invoke(service, 1, 10005, "40"));
        try
        {
            format.invoke(service, 1, 10005, "4x");
            fail("not a number");
        }
        catch (Exception expected)
        {
            // refused
        }
        assertArrayEquals(new String[] { "SAM", "ICM" }, (String[]) call(service, "getParents", "cls-BOLTS"));

        Object[] found = search(service, "cls-BOLTS", -599, "cls-0001");
        Object[] rows = (Object[]) call(service, "loadICOs", new String[] { (String) call(found[0], "getIcoUid") }, "cls-BOLTS");
        Object ico = call(rows[0], "getTCComponentICO");
        assertEquals("cls-0001", call(ico, "getId"));
        assertEquals(Boolean.TRUE, call(ico, "isClassifying"));
        // the table's Name: the classified object's
        assertEquals("Hex_Bolt", call(ico, "getCurrentWSOName"));
        assertEquals("M8", call(((Object[]) call(ico, "getICSProperties", Boolean.FALSE))[0], "getValue"));
    }
}
