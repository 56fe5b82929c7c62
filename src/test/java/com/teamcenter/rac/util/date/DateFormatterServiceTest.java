package com.teamcenter.rac.util.date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Dates typed into a date field are read in any of the user's forms, two-digit years
 * around 1970; a saved search keeps its dates in GMT and shows them in the user's time zone.
 */
public class DateFormatterServiceTest
{
    private Locale m_locale;
    private TimeZone m_zone;
    private final DateFormatterService m_service = new DateFormatterService();

    @Before
    public void userInBerlin()
    {
        m_locale = Locale.getDefault();
        m_zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    @After
    public void restore()
    {
        Locale.setDefault(m_locale);
        TimeZone.setDefault(m_zone);
    }

    @Test
    public void typedDatesAreRead()
    {
        Date first = new GregorianCalendar(2009, 11, 1).getTime();

        assertEquals(first, m_service.parseDate("12/1/09", null));
        assertEquals(first, m_service.parseDate("2009-12-01", null));
        assertEquals(first, m_service.parseDate("1-Dec-2009", null));
        assertEquals(new GregorianCalendar(1975, 11, 1).getTime(), m_service.parseDate("12/1/75", null));
        assertNull(m_service.parseDate("31/31/2009", null));
        assertNull(m_service.parseDate("tomorrow", null));
    }

    @Test
    public void savedSearchDatesMoveBetweenGmtAndLocalTime()
    {
        String[] gmt = {"01-Dec-2009 23:30", "not a date"};

        String[] local = m_service.getLocalDateValues(gmt, new SimpleDateFormat("dd-MMM-yyyy HH:mm"));
        assertArrayEquals(new String[] {"02-Dec-2009 00:30", "not a date"}, local);
        assertArrayEquals(gmt, m_service.getGMTDateValues(local, new SimpleDateFormat("dd-MMM-yyyy HH:mm")));
        // the epoch value of a date typed in local time (22:30 GMT)
        assertEquals("1259706600_epoch_time", m_service.getEpochDateValue("01-Dec-2009 23:30", new SimpleDateFormat("dd-MMM-yyyy HH:mm")));
    }
}
