package com.teamcenter.rac.schedule.commands.print;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Printed text is split into lines no wider than the page.
 */
public class PrintLineReaderTest
{
    @Test
    public void wordWiderThanThePageIsCutWithoutLoss()
    {
        // Every character is 10 px wide, so a 45 px line holds four of them.
        FontMetrics metrics = new FontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 10))
        {
            @Override
            public int charWidth(char ch)
            {
                return 10;
            }
        };
        PrintLineReader reader = new PrintLineReader("abcdefghij", metrics, 45);
        List<String> lines = new ArrayList<String>();
        while (!reader.isEOF())
        {
            lines.add(reader.getLine());
        }

        assertEquals(Arrays.asList("abcd", "efgh", "ij"), lines);
    }
}
