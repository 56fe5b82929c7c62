package com.teamcenter.rac.kernel.ics;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Classify objects: the classification application object classifies an item revision in a
 * class and saves it, as the create and save commands do; another application object finds the
 * revision's classification and reads its class and values back, as the read command does.
 */
public class ICSApplicationObjectTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void classifiedRevisionIsSavedAndReadBack() throws Exception
    {
        Object service = call(RunningClient.session(), "getClassificationService");
        Class<?> property = RunningClient.type("com.teamcenter.rac.kernel.ics.ICSProperty");
        Object values = Array.newInstance(property, 2);
        Array.set(values, 0, property.getConstructor(int.class, String.class).newInstance(1001, "M8"));
        Array.set(values, 1, property.getConstructor(int.class, String.class).newInstance(1002, "40"));

        Object app = call(service, "newICSApplicationObject", "ICM");
        call(app, "create", "cls-HB-1", "cls-ir-0001-a");
        call(app, "setView", "cls-BOLTS");
        call(app, "setProperties", values);
        call(app, "save");

        Object reader = call(service, "newICSApplicationObject", "ICM");
        assertEquals(1, call(reader, "searchById", "", "cls-ir-0001-a"));
        reader.getClass().getMethod("read", int.class, int.class).invoke(reader, 1, 0);
        assertEquals("cls-BOLTS", call(reader, "getClassId"));
        // the instance id of a classified revision is its item's id and its revision's
        assertEquals("cls-0001/A", call(reader, "getInstanceId"));
        assertEquals("cls-ir-0001-a", call(reader, "getClassifiedObjectUid"));
        assertEquals("cls-BOLTS", call(call(reader, "getView", "Form"), "getClassID"));
        Object[] read = (Object[]) call(reader, "getProperties");
        assertEquals(2, read.length);
        assertEquals("M8", call(read[0], "getValue"));
        assertEquals("40", call(read[1], "getValue"));
    }
}
