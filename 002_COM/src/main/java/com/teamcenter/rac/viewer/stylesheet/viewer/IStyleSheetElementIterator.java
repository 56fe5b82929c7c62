package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement;

/**
 * Callback applied to each stylesheet element visited.
 */
public interface IStyleSheetElementIterator {
    /**
     * process the given node
     * @param ssElement  the node to process
     */
    void processNode(XMLStylesheetElement ssElement);
}
