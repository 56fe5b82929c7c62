package com.teamcenter.rac.common;

import java.util.TimeZone;

/**
 * Entry of a time zone list: it keeps a time zone id (as the server's time zone values hold it)
 * and shows it as the id followed by the zone's offset from GMT, e.g. "Europe/Berlin (GMT+01:00)".
 * Two holders are equal when their ids are.
 */
public class TimeZoneHolder implements Comparable<TimeZoneHolder>
{
    private final String id;

    public TimeZoneHolder(String id)
    {
        this.id = id == null ? "" : id;
    }

    public TimeZoneHolder(TimeZone zone)
    {
        this(zone == null ? null : zone.getID());
    }

    public String getID()
    {
        return id;
    }

    public TimeZone getTimeZone()
    {
        return TimeZone.getTimeZone(id);
    }

    /** The raw offset from GMT as "GMT+hh:mm" / "GMT-hh:mm". */
    public String getOffsetString()
    {
        int minutes = getTimeZone().getRawOffset() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format("GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof TimeZoneHolder && id.equals(((TimeZoneHolder) other).id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    public int compareTo(TimeZoneHolder other)
    {
        int byOffset = Integer.compare(getTimeZone().getRawOffset(), other.getTimeZone().getRawOffset());
        return byOffset != 0 ? byOffset : id.compareTo(other.id);
    }

    @Override
    public String toString()
    {
        return id.length() == 0 ? "" : id + " (" + getOffsetString() + ")";
    }
}
