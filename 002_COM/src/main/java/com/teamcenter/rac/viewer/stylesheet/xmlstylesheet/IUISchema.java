package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

/**
 * A UI schema definition.
 */
public interface IUISchema
{
    /**
     * Get the page set of the UI schema
     */
    PageSet getPages();

    /**
     * Get the header of the UI schema
     */
    SummaryHeader getHeader();
}
