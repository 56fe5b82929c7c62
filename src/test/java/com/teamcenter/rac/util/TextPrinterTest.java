package com.teamcenter.rac.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Printing a text (as a text viewer's or a tree's Print does): the print system may ask for a page more than
 * once, and each call draws that page's lines.
 */
public class TextPrinterTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void eachCallForAPageDrawsItsLines() throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 100; i++)
        {
            text.append("line ").append(i).append('\n');
        }
        Printable printer = (Printable) RunningClient.type("com.teamcenter.rac.util.TextPrinter").getConstructor(String.class)
                .newInstance(text.toString());
        PageFormat format = new PageFormat();

        int[] first = draw(printer, format);
        int[] second = draw(printer, format);

        // the top half of the page holds text lines only (the page number is at the bottom)
        boolean drawn = false;
        for (int i = 0; i < first.length / 2; i++)
        {
            drawn |= first[i] != 0xFFFFFFFF;
        }
        assertTrue("the first call drew no line", drawn);
        assertArrayEquals(first, second);
    }

    private static int[] draw(Printable printer, PageFormat format) throws Exception
    {
        BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        printer.print(g, format, 0);
        g.dispose();
        return page.getRGB(0, 0, page.getWidth(), page.getHeight(), null, 0, page.getWidth());
    }
}
