/*
 * Handles the deprecated attachments tag. After the parent set-up it logs an info message naming
 * the active page and the component's type. It then takes the text of the tag's first child as a
 * comma-separated list of entries. When a component is present, it builds an AttachmentsNode over
 * that component and text, plus a TCLinkDisplay that the node renders through.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * This tag is deprecated.
 * Represents the Objects Collectionattached to Businessobject.
 * The content of the Attachment tag is comma separated list of type names.
 */
@Deprecated
public class Attachments extends ObjectSet
{
    @Override
    public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition createDef,
            Node node)
    {
        super.initialize(viewer, component, createDef, node);

        // An empty string fills the log message when there is no component, so no call is made on
        // null.
        String compTypeString = (component != null) ? component.getTypeComponent().toString() : "";

        StringBuilder sb = new StringBuilder();
        sb.append("<attachments> tag is deprecated, please use <objectSet> instead.");
        sb.append(" This tag is found on <page> [").append(viewer.getActivePageName()).append("]");
        sb.append(", for component type [").append(compTypeString).append("].");

        Logger.getLogger(Attachments.class).info(sb.toString());

        String typeAttribuate = null;
        if (node != null)
        {
            // The first child holds the tag's text; a tag with no content leaves the string null,
            // which the node treats as having no entries.
            Node child = node.getFirstChild();
            if (child != null)
            {
                typeAttribuate = child.getNodeValue();
            }
        }

        if (this.component != null)
        {
            attachmentsNode = new AttachmentsNode();
            attachmentsNode.setObject(this.component);
            attachmentsNode.setContentString(typeAttribuate);

            currentDisplay = new TCLinkDisplay();
            attachmentsNode.setCurrentDisplay(currentDisplay);
            currentDisplay.initialize(this.getViewer(), this.component, createDef, null);
        }
    }
}
