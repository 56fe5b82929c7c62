/*
 * Builds a six-row effectivity table of the kind the server answers, reads it through
 * EffectivityExpression into validity ranges, then hands those ranges to a fresh expression and
 * reads back the rows it would save. The checks show how unit bounds, dates and formula clauses
 * map onto ranges, that alternatives split into separate ranges and that rows with no bound drop
 * out. The saved rows must then parse to an expression equal to the one read from the original
 * table.
 */
package com.teamcenter.rac.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralmeno.services.loose.configfiltercriteria._2011_06.EffectivityManagement;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The effectivity table that the server returns for an object is read into validity ranges
 * (units, dates and intent clauses), as the effectivity dialog shows them, and written back to
 * table rows when it is saved.
 */
public class EffectivityExpressionTest
{
    @Test
    public void tableRowsBecomeRangesAndBack()
    {
        EffectivityManagement.EffectivityTable table = new EffectivityManagement.EffectivityTable();
        table.effectivityTableRows = new EffectivityManagement.EffectivityTableRow[] {
                row(1, 10, null, null, ""),
                row(0, 0, utc(2026, 0, 1), utc(2026, 6, 1), "[Teamcenter]Intent = 'Build'"),
                // alternatives become one range each; "&" joins clauses within one range
                row(20, 0, null, null, "[Plant](Site = 'A'|Site = 'B')"),
                row(30, 40, null, null, "[Teamcenter]Intent = 'Prototype'&[Teamcenter]Phase = 'Pilot'"),
                // neither an empty unit interval nor a row without any bound is a range
                row(5, 5, null, null, ""),
                row(0, 0, null, null, "[Teamcenter]Intent = 'Spare'")};

        // Six rows give five ranges: rows one, two and four give one each, row three splits into
        // two on its "|", and rows five and six give none, so 1 + 1 + 2 + 1 = 5.
        List<EffectivityValidityRange> ranges = new EffectivityExpression(table, Boolean.TRUE).getEffectivityRange();

        assertEquals(5, ranges.size());
        assertEquals(1, ranges.get(0).getFromUnit());
        assertEquals(10, ranges.get(0).getToUnit());
        assertEquals(utc(2026, 0, 1).getTime(), ranges.get(1).getFromDate());
        // An unset unit bound reads back as -1: here the date row's 0 start, and below the third
        // row's 0 end.
        assertEquals(-1, ranges.get(1).getFromUnit());
        assertEquals("Build", ranges.get(1).getValueForClauseName("Teamcenter", "Intent"));
        // Clauses come back without the quotes and the spaces around "=", and each alternative
        // keeps the bracketed prefix, so "(Site = 'A'|Site = 'B')" becomes "[Plant]Site=A" and
        // "[Plant]Site=B".
        assertEquals("[Plant]Site=A", ranges.get(2).getExtraFormulaString());
        assertEquals(-1, ranges.get(2).getToUnit());
        assertEquals("[Plant]Site=B", ranges.get(3).getExtraFormulaString());
        // Both ranges split from one row keep that row's from-unit of 20.
        assertEquals(20, ranges.get(3).getFromUnit());
        // Clauses joined by "&" stay together in one range, each one normalized in the same way.
        assertEquals("[Teamcenter]Intent=Prototype&[Teamcenter]Phase=Pilot", ranges.get(4).getExtraFormulaString());

        EffectivityExpression edited = new EffectivityExpression();
        edited.setEffectivityRange(ranges);
        EffectivityManagement.EffectivityTableRow[] saved = edited.getConfigExpression().effectivityTable;
        assertEquals(5, saved.length);
        // The first range's unit end of 10 is written back unchanged, and its missing date stays
        // null.
        assertEquals(10, saved[0].unitOut);
        assertNull(saved[0].dateIn);
        // Compared in milliseconds because Calendar.equals would also compare zone and calendar
        // settings, which the saved calendar need not share.
        assertEquals(utc(2026, 6, 1).getTimeInMillis(), saved[1].dateOut.getTimeInMillis());
        // The saved formula is the normalized form, not the quoted text of the original row.
        assertEquals("[Teamcenter]Intent=Build", saved[1].rest.formula);
        // Equality holds even though the saved rows hold normalized formulas and one row fewer, so
        // the round trip keeps everything the expression's equals compares.
        assertEquals(new EffectivityExpression(table, Boolean.TRUE), new EffectivityExpression(rows(saved), Boolean.TRUE));
    }

    private static EffectivityManagement.EffectivityTable rows(EffectivityManagement.EffectivityTableRow[] rows)
    {
        EffectivityManagement.EffectivityTable table = new EffectivityManagement.EffectivityTable();
        table.effectivityTableRows = rows;
        return table;
    }

    /**
     * Every row gets a ConfigFormula, so a row without clauses carries an empty formula rather
     * than a null one.
     */
    private static EffectivityManagement.EffectivityTableRow row(int unitIn, int unitOut, Calendar dateIn, Calendar dateOut, String formula)
    {
        EffectivityManagement.EffectivityTableRow row = new EffectivityManagement.EffectivityTableRow();
        row.unitIn = unitIn;
        row.unitOut = unitOut;
        row.dateIn = dateIn;
        row.dateOut = dateOut;
        row.rest = new EffectivityManagement.ConfigFormula();
        row.rest.formula = formula;
        return row;
    }

    private static Calendar utc(int year, int month, int day)
    {
        // clear() zeroes the time of day, so equal arguments always give the same instant; the
        // month is zero-based, so 6 is the seventh month.
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month, day);
        return c;
    }
}
