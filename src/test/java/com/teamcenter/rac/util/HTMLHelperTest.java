package com.teamcenter.rac.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Text pasted with html tags: the tags go and all of the text stays, that around a font tag included.
 */
public class HTMLHelperTest
{
    @Test
    public void textAroundAFontTagStays()
    {
        assertEquals("Note: red text here", HTMLHelper.escapeHtmlTag("<html><body>Note: <font color=\"red\">red text</font> here</body></html>"));
    }
}
