/*
 * Exercises the parser that reads the markup and digital-signing tool's callback XML into a
 * MarkupDigitalSignComponent. Each test builds a fresh parser and calls parseXML, which returns
 * whether the request was accepted. It then reads the fields back through
 * getMarkupDigitalSignComponent, so parseXML has to run before the component is inspected.
 */
package com.teamcenter.rac.common.services.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.common.markup.MarkupDigitalSignComponent;

import org.junit.Test;

/**
 * The callback that the markup and digital-signing tool sends back when it saves: the
 * request XML is read into the component that the request handler acts on.
 */
public class AppLauncherCallbackXMLParserTest
{
    @Test
    public void signedDatasetCallbackIsRead()
    {
        AppLauncherCallbackXMLParser parser = new AppLauncherCallbackXMLParser();

        assertTrue(parser.parseXML("<AppLauncherCallback><CallbackAction>DigitalSignSave</CallbackAction>"
                + "<ToolName>PdfSigner</ToolName><DatasetUID>Qx1AAAAA</DatasetUID>"
                + "<DatasetFilePath>/tmp/spec.pdf</DatasetFilePath><SignTimeStamp>2026-01-05T10:00:00</SignTimeStamp>"
                + "<ControlObjName>Spec</ControlObjName><ControlObjUID>Qx2BBBBB</ControlObjUID></AppLauncherCallback>"));

        MarkupDigitalSignComponent sign = parser.getMarkupDigitalSignComponent();
        assertEquals("DigitalSignSave", sign.getCallbackAction());
        assertEquals("PdfSigner", sign.getTool());
        assertEquals("Qx1AAAAA", sign.getDatasetUid());
        assertEquals("/tmp/spec.pdf", sign.getFilePath());
        assertEquals("2026-01-05T10:00:00", sign.getSignedTime());
        assertEquals("Spec", sign.getControlObjName());
        assertEquals("Qx2BBBBB", sign.getControlObjUid());
        // A tag absent from the request, here MarkupFilePath, leaves its field null rather than an
        // empty string.
        assertNull(sign.getMarkupFilePath());
    }

    @Test
    public void brokenOrEmptyRequestIsRefused()
    {
        AppLauncherCallbackXMLParser parser = new AppLauncherCallbackXMLParser();

        // An empty string is refused outright.
        assertFalse(parser.parseXML(""));
        // A root element that is never closed is malformed XML, so this request is refused too.
        assertFalse(parser.parseXML("<AppLauncherCallback><CallbackAction>MarkupSave</CallbackAction>"));
        // The action named in the refused, unclosed request is not kept in the component.
        assertNull(parser.getMarkupDigitalSignComponent().getCallbackAction());
    }

    @Test
    public void indentedCallbackKeepsWholeValues()
    {
        AppLauncherCallbackXMLParser parser = new AppLauncherCallbackXMLParser();

        // The newlines and indentation between elements must not leak into the values.
        assertTrue(parser.parseXML("<AppLauncherCallback>\n  <CallbackAction>MarkupSave</CallbackAction>\n"
                + "  <ToolName>Markup</ToolName>\n  <MarkupFilePath>/tmp/R&amp;D/spec.xml</MarkupFilePath>\n"
                + "</AppLauncherCallback>\n"));

        MarkupDigitalSignComponent markup = parser.getMarkupDigitalSignComponent();
        assertEquals("MarkupSave", markup.getCallbackAction());
        assertEquals("Markup", markup.getTool());
        // The escaped &amp; is decoded to a single &, and the path is read whole rather than split
        // at the entity.
        assertEquals("/tmp/R&D/spec.xml", markup.getMarkupFilePath());
    }
}
