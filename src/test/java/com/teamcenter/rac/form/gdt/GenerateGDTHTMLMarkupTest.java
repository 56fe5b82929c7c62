package com.teamcenter.rac.form.gdt;

import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GD&T editor's preview renders every text it is given: a frame with a datum row but no
 * symbol first, an unclosed superscript and an unclosed bold each come out as markup, not as the
 * timeout message or a stray marker.
 */
public class GenerateGDTHTMLMarkupTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    private static String generate(String text) throws Exception
    {
        Class<?> generator = RunningClient.type("com.teamcenter.rac.form.gdt.GenerateGDTHTML");
        return (String) generator.getMethod("generate", String.class).invoke(null, text);
    }

    @Test
    public void unfinishedMarkupIsRendered() throws Exception
    {
        String frame = generate("<&60><+>0.1<+><&80>A<+><&90>");
        assertTrue(frame, frame.startsWith("<SPAN class=\"gdt_frame\">") && frame.contains("0.1") && frame.endsWith("A</SPAN>"));

        String sup = generate("x<H>2");
        assertTrue(sup, sup.endsWith("x<sup>2</sup>"));

        String bold = generate("<D1>b");
        assertTrue(bold, bold.endsWith("<b>b</b>"));
    }
}
