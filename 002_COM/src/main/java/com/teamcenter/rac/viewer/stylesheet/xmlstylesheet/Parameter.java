/*
 * Holds a name and a value read from the XML node's attributes during initialize, after the base
 * element's own initialization.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.w3c.dom.Node;

public class Parameter extends XMLStylesheetElement {
    protected String name;
    protected String value;

    public Parameter() {

    }

    @Override
    public void initialize(StylesheetRenderingViewer sheetViewer, TCComponent target, IBOCreateDefinition targetProxy,
            Node node) {
        super.initialize(sheetViewer, target, targetProxy, node);

        this.name = XMLStylesheetHelper.getAttribute(node, "name"); //$NON-NLS-1$
        this.value = XMLStylesheetHelper.getAttribute(node, "value"); //$NON-NLS-1$

        // Trimming needs getAttribute to return a non-null value for "value", so surrounding
        // whitespace in the XML attribute is dropped.
        this.value = this.value.trim();

    }
}
