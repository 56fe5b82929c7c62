/*
 * Computes a quarterly print timeframe with PrintOptionsUtil.calcQuarterly. The test checks that
 * its end date is the last day of the quarter holding the finish date.
 */
package com.teamcenter.rac.schedule.commands.print;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The print timeframe of a schedule, here by quarters.
 */
public class PrintOptionsUtilTest
{
    @Test
    public void quarterEndsOnTheLastDayOfItsLastMonth()
    {
        long start = new GregorianCalendar(2024, Calendar.JANUARY, 15).getTimeInMillis();
        long finish = new GregorianCalendar(2024, Calendar.MAY, 31).getTimeInMillis();

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(PrintOptionsUtil.calcQuarterly(start, finish).getEndDate());

        // A finish in May lies in the April to June quarter, so the end must be the last day of
        // June, the 30th. Calendar months are zero-based, which is why Calendar.JUNE is compared.
        assertEquals(Calendar.JUNE, end.get(Calendar.MONTH));
        assertEquals(30, end.get(Calendar.DATE));
    }
}
