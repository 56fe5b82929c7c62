/*
 * Runs the full section initialization first and then overrides its results. It forces the initial
 * state to expanded, replaces the title with one derived from the name attribute, and adjusts the
 * children according to the view name.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.w3c.dom.Node;

/**
 * Deprecated summary view, rendered as an expanded section. The
 * {@code name} attribute of the {@code <view>} tag gives the section title;
 * a deprecation message is logged for the names "viewer", "actions" and
 * "properties". A "viewer" view gets an image child element and an
 * "actions" view lays out its command sets vertically.
 */
@Deprecated
public class SummaryView extends SectionElement {

    private static final String[] VIEW_LIST = { "viewer", "actions", "properties" };

    public SummaryView()
    {
    }

    @Override
	public void initialize( StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition typeDefinition, Node node )
    {
        super.initialize( viewer, component, typeDefinition, node);

        //section title related attributes.
        String titleIndex = XMLStylesheetHelper.getAttribute(node, "name");
        // Takes effect on the first render only. A state already stored in the shared section
        // state map for this key still wins.
        super.setInitialState("expanded");
        if (titleIndex != null )
        {
            if ( Utilities.contains(titleIndex, VIEW_LIST))
            {
                // The type name is used only in the log message: the component's type, else the
                // creation definition's type name, else empty.
                String typeName = component != null ? component.getTypeComponent().toString() : typeDefinition != null ? typeDefinition.getTypeName() : "";

                StringBuilder msg = new StringBuilder();
                msg.append( "<view> tag is deprecated, please use <section> instead." );
                msg.append(" This tag is found on <view> [");
                msg.append(titleIndex);
                msg.append("], for component type [");
                msg.append(typeName);
                msg.append("].");
                Logger.getLogger(SummaryView.class).info(msg.toString());
            }
        }

        // The title comes from the XRT value of name, else "!name!". For example, an unresolved
        // name "properties" gives "!properties!". This replaces any title the section attributes
        // produced.
        String tempStr = TCUtilities.getXRTValue(titleIndex);
        if (tempStr != null && !tempStr.isEmpty()) {
        	super.setSectionTitle(tempStr);
        } else {
        	super.setSectionTitle('!' + titleIndex + '!');
        }

        String rulesString = XMLStylesheetHelper.getAttribute(node, "name");
        // A "viewer" view, in any letter case, gets an image child initialized from the same node.
        if(rulesString != null && rulesString.equalsIgnoreCase("viewer"))
        {
        	Image img = new Image();
            addChildElement(img);            
            img.initialize(getViewer(), this.component, createDef, node);
        }
        else if ("actions".equalsIgnoreCase(titleIndex))
        {
            // Forces vertical command sets, overriding the commandLayout orientation applied
            // during super.initialize.
            if (childElements != null) {
                for(XMLStylesheetElement child : childElements)
                {
                    if (child instanceof CommandSet)
                        ((CommandSet)child).setOrientation(SWT.VERTICAL);
                }
            }
        }
    }
}
