/*
 * Checks the WBS code classes on small formats. StringWBSFormat parses a format string into
 * levels. WBSCodeFormatter turns level values into a code string, or steps on from a previous or
 * parent code. StringWBSCode.convert rewrites a code's values under another format, and
 * WBSCodeValidator accepts only codes of the format's shape and level. Bad format strings throw
 * ParseException, while getWbsFormat falls back to a two-level numeric format.
 */
package com.teamcenter.rac.schedule.project.common.wbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

/**
 * The WBS definition page parses the typed format, shows a sample code, numbers the next
 * task from the previous one and carries the initial code over when the format changes.
 */
public class WBSCodeTest
{
    @Test
    public void formatGivesSampleAndNextCodes() throws ParseException
    {
        StringWBSFormat format = new StringWBSFormat("N.2A-a");
        WBSCodeFormatter formatter = new WBSCodeFormatter(format);

        assertEquals(3, format.getNumberLevels());
        // Values 1, 2 and 3 fill the three levels in order: N prints 1, 2A pads the letter B to
        // two places as AB, and a prints c.
        assertEquals("1.AB-c", formatter.format(new long[] {1, 2, 3}).getCodeStr());
        assertEquals("1.AB-d", formatter.formatFromPrevious(new StringWBSCode("1.AB-c", true)).getCodeStr());
        // Asking for level 1 under the parent 1.AB adds the next level at its first value, a.
        assertEquals("1.AB-a", formatter.formatFromParent(new StringWBSCode("1.AB", true), 1).getCodeStr());
    }

    @Test
    public void numberedLevelIsPaddedAndLettersCarryOver() throws ParseException
    {
        WBSCodeFormatter formatter = new WBSCodeFormatter(new StringWBSFormat("3N/A"));

        // 3N pads 7 with zeros to 007, and a letter level prints 26 as Z.
        assertEquals("007/Z", formatter.format(new long[] {7, 26}).getCodeStr());
        // Stepping on from Z carries into a second letter, AA, instead of wrapping back to A.
        assertEquals("007/AA", formatter.formatFromPrevious(new StringWBSCode("007/Z", true)).getCodeStr());
    }

    @Test
    public void codeIsConvertedWhenTheFormatChanges() throws ParseException
    {
        StringWBSCode code = new StringWBSCode("2.3", false);
        // The values 2 and 3, read under N.N, are written again under A-a as an upper-case and a
        // lower-case letter: B and c.
        code.convert(new StringWBSFormat("N.N"), new StringWBSFormat("A-a"));

        assertEquals("B-c", code.getCodeStr());
    }

    @Test
    public void validatorRejectsCodesOfAnotherShape() throws ParseException
    {
        WBSCodeValidator validator = new WBSCodeValidator(new StringWBSFormat("N.A"));

        assertEquals("4.B", validator.validate("4.B", 2));
        // Rejected in turn: the wrong separator, a digit where a letter level stands, and a
        // two-level code checked at level 3.
        assertRejected(validator, "4-B", 2);
        assertRejected(validator, "4.5", 2);
        assertRejected(validator, "4.B", 3);
    }

    @Test
    public void badFormatsAreRejectedAndFallBackToNumbers()
    {
        // The strings are a lone level, a trailing separator, an unknown level letter, a zero
        // width and a run of repeated level letters.
        for (String bad : new String[] {"N", "N.", "N.X", "0N.N", "NNN.N"})
        {
            try
            {
                new StringWBSFormat(bad);
                fail(bad + " was accepted");
            }
            catch (ParseException expected)
            {
                // rejected
            }
            // With a null second argument, getWbsFormat answers N.N for every rejected string
            // instead of throwing.
            assertEquals("N.N", StringWBSFormat.getWbsFormat(bad, null).getStringRepresentation());
        }
    }

    /**
     * Fails the test unless validate throws ParseException for that code at that level.
     */
    private static void assertRejected(WBSCodeValidator validator, String code, int level)
    {
        try
        {
            validator.validate(code, level);
            fail(code + " was accepted at level " + level);
        }
        catch (ParseException expected)
        {
            // rejected
        }
    }
}
