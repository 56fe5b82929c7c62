package com.teamcenter.rac.kernel;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A type's property descriptor gives the list of values the server attaches to the property (the
 * calendar's time zones of Tools > Schedule Calendar...), and none where nothing is attached.
 */
public class TCPropertyDescriptorTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void descriptorGivesAttachedListOfValues() throws Exception
    {
        Object calendarType = call(RunningClient.session(), "getTypeComponent", "TCCalendar");
        Object lov = call(call(calendarType, "getPropertyDescriptor", "time_zone"), "getLOV");
        String[] zones = (String[]) call(call(lov, "getListOfValues"), "getStringListOfValues");
        assertTrue(Arrays.asList(zones).contains("Europe/Berlin"));
        assertNull(call(call(calendarType, "getPropertyDescriptor", "tccal_name"), "getLOV"));
    }
}
