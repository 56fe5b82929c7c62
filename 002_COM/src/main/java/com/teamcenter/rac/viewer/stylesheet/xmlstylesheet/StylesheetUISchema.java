/*
 * Holds the page set and summary header of a parsed stylesheet, and hands back exactly the objects
 * passed to the constructor.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

public class StylesheetUISchema
    implements IUISchema
{
    private PageSet pages;
    private SummaryHeader header;

    public StylesheetUISchema( PageSet p, SummaryHeader s )
    {
        pages = p;
        header = s;
    }

    @Override
	public PageSet getPages()
    {
        return pages;
    }

    @Override
	public SummaryHeader getHeader()
    {
        return header;
    }
}
