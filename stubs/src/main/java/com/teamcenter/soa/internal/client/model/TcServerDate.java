// Stand-in for com.teamcenter.soa.internal.client.model.TcServerDate, outside code: the client library's
// reading of the server's date strings and the time zone offsets it sends to the server.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.Property;

import java.util.Calendar;
import java.util.TimeZone;

public final class TcServerDate
{
    private TcServerDate()
    {
    }

    /**
     * @return the date of a server date string, null for an empty or unset date
     */
    public static Calendar parse(String value)
    {
        return Property.parseDate(value);
    }

    /**
     * @return the local time zone's offset from UTC in minutes, without and with daylight saving
     *         time
     */
    public static String[] getTimeZoneOffsets()
    {
        TimeZone tz = TimeZone.getDefault();
        int raw = tz.getRawOffset() / 60000;
        int dst = (tz.getRawOffset() + tz.getDSTSavings()) / 60000;
        return new String[] { Integer.toString(raw), Integer.toString(dst) };
    }
}
