package com.teamcenter.rac.form.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GD&T text of the symbol editor as the HTML page its preview shows (GdtEditor hands the text to
 * GenerateGDTHTML.generatePage): a feature control frame becomes a framed span whose cells are split by
 * separator lines, with the symbols in the GD&T font. The generator reads its timeout from the registry, so
 * it runs in the client's bundle.
 */
public class GenerateGDTHTMLTest
{
    private static final String GDT_FONT = "<SPAN style=\"font-family: gdtex;\">";

    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void featureControlFrameBecomesFramedCells() throws Exception
    {
        Class<?> generator = RunningClient.type("com.teamcenter.rac.form.gdt.GenerateGDTHTML");

        String page = (String) generator.getMethod("generatePage", String.class).invoke(null, "<&70><+><&2><+>0.05<+>A<+><&90> X  Y");

        assertTrue(page, page.startsWith("<html><head>") && page.endsWith("</body></html>"));
        String separator = GDT_FONT + "<SPAN class=\"gdt_line_right\">&nbsp;</SPAN>&nbsp;</SPAN>";
        assertTrue(page, page.contains("<SPAN class=\"gdt_frame\">" + GDT_FONT + "&#x0081;</SPAN>" + separator + "0.05" + separator + "A</SPAN>"));
        // the separators inside the frame only; two spaces outside it keep their width
        assertEquals(page, 3, page.split("gdt_line_right", -1).length - 1);
        assertTrue(page, page.contains(" X&nbsp; Y"));
    }
}
