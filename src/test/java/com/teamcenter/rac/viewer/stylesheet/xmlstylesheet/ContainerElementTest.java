package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static com.teamcenter.rac.kernel.RunningClient.type;
import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.kernel.RunningClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Properties view and edit: a style sheet page is built from its XML as the viewer builds it, its columns side by
 * side and its commands in a row after them.
 */
public class ContainerElementTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @Test
    public void pageWithTwoColumnsThenACommandKeepsBoth() throws Exception
    {
        Object item = ((Object[]) call(call(RunningClient.session(), "getTypeComponent", "Item"), "findItems", "nav-200"))[0];
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
                "<rendering><page title=\"Overview\">"
                + "<column><section title=\"Name\"/></column>"
                + "<column><section title=\"Owner\"/></column>"
                + "<command commandId=\"com.teamcenter.rac.newItem\"/>"
                + "</page></rendering>").getBytes(StandardCharsets.UTF_8)));

        // the viewer's page list of the style sheet; the page groups its elements before anything renders
        List<?> pages = (List<?>) type("com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper").getMethod("getPageList",
                type("com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer"), Document.class,
                type("com.teamcenter.rac.kernel.TCComponent"), boolean.class).invoke(null, null, xml, item, false);

        List<String> shown = new ArrayList<>();
        for (Object element : (List<?>) call(pages.get(0), "getChildElements"))
        {
            shown.add(element.getClass().getSimpleName() + " of " + ((List<?>) call(element, "getChildElements")).size());
        }
        assertEquals("[ColumnSet of 2, CommandSet of 1]", shown.toString());
    }
}
