/*
 * Passes GD&T editor markup to the static GenerateGDTFO.generateFO and checks the XSL-FO string it
 * returns, either exactly or by the fragments it must contain. wellFormed then parses each full
 * result as namespace-aware XML. A timeout bounds the cases where a frame cell begins with a
 * less-than sign.
 */
package com.teamcenter.rac.form.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The GD&T text of the symbol editor rendered as XSL-FO: a feature control frame becomes a
 * row of bordered cells with the symbols in the GD&T font, alignment and line breaks become one
 * aligned table per line, and text styles become inline formatting.
 */
public class GenerateGDTFOTest
{
    @Test
    public void featureControlFrameBecomesBorderedCells() throws Exception
    {
        // A frame of three cells: a symbol, then 0.05, then the datum A.
        String fo = GenerateGDTFO.generateFO("<&70><+><&2><+>0.05<+>A<+><&90>");

        // Every frame cell opens with this same prefix.
        String cell = "<fo:table-cell border=\"black solid 1px\" display-align=\"center\"><fo:block>";
        // The symbol cell has a leader after it, the middle cell has one on each side, and the
        // last cell has one only before its text.
        assertEquals("<fo:block><fo:block><fo:table><fo:table-body><fo:table-row>"
                + cell + "<fo:inline font-family=\"gdtex\">&#x0081;</fo:inline><fo:leader></fo:leader></fo:block></fo:table-cell>"
                + cell + "<fo:leader></fo:leader>0.05<fo:leader></fo:leader></fo:block></fo:table-cell>"
                + cell + "<fo:leader></fo:leader>A</fo:block></fo:table-cell>"
                + "</fo:table-row></fo:table-body></fo:table></fo:block></fo:block>", fo);
        wellFormed(fo);
    }

    @Test
    public void alignedLinesAndStylesAreKept() throws Exception
    {
        String fo = GenerateGDTFO.generateFO("<align left>AB <E>\\nC</align>");

        // With limit -1, split keeps the trailing piece, so the piece count minus one is the
        // number of occurrences: one left-aligned table for each of the two lines.
        assertEquals(2, fo.split("<fo:table-and-caption text-align=\"left\">", -1).length - 1);
        // The <E> marker is emitted as an inline in the gdtex font.
        assertTrue(fo, fo.contains("<fo:block>AB <fo:inline font-family=\"gdtex\">&#x00B0;</fo:inline></fo:block>"));
        assertTrue(fo, fo.contains("<fo:block>C</fo:block>"));
        wellFormed(fo);

        // The markup is a pair of <U> markers around x.
        String underlined = GenerateGDTFO.generateFO("<U>x<U>");
        assertTrue(underlined, underlined.contains("<fo:inline text-decoration=\"underline\">x</fo:inline>"));
    }

    /**
     * Fails the test if generation does not return within 10 seconds.
     */
    @Test(timeout = 10000)
    public void frameCellStartingWithALessThanSignIsText() throws Exception
    {
        String fo = GenerateGDTFO.generateFO("<&70><+>A<+><5<+><&90>");
        // "<5" is not taken as markup and stays as the cell's text after its leader.
        assertTrue(fo, fo.contains("<fo:leader></fo:leader><5</fo:block></fo:table-cell>"));

        // A cell holding only "<" has no assertion; it must simply return within the timeout.
        GenerateGDTFO.generateFO("<&70><+>A<+><<+><&90>");
    }

    private static void wellFormed(String fo) throws Exception
    {
        // The single root binds the fo prefix, so the namespace-aware parser accepts the fo:
        // elements.
        String doc = "<root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">" + fo + "</root>";
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // parse throws on malformed XML, and that fails the test.
        factory.newDocumentBuilder().parse(new InputSource(new StringReader(doc)));
    }
}
