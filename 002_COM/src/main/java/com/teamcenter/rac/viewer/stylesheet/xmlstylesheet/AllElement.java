package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * When we place this tag in stylesheet, we would like to display all property which set in Business Object level.
 * 
 * 
 *For example, if we place the <all> tag under the <objectSet> tag, it will display all property which set in Business Object level and relation's Object, like this:
 *<objectSet>
 *	<all/>
 *</objectSet>
 *
 *But sometimes, we do not want to display all the properties in the stylesheet, so we use the <all> tag only in the <primary> tag under <page> tag. And it will display all the properties except 
 *relation's Object which set in Business Object level, like this:
 *<page name="Properties">
 *	<section>
 *		<objectSet type = "form" visible = "true">
 *			<primary>
 *				<all/>
 *			</primary>
 *		</objectSet>
 *	</section>
 *</page>
 *
 *
 */
public class AllElement extends PropertySet
{
    /**
     * Fills the children with one property element per descriptor. Descriptors come from the form
     * type, from the component, or from the creation definition when there is no component. When
     * no descriptor list is found, the existing children stay as they were.
     */
    @Override
    public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition definition,
            Node node)
    {
        super.initialize(viewer, component, definition, node);

        // Form descriptors are used only when type="form" is set (trimmed, any case) and the
        // component's type really is a form type. Otherwise the displayable descriptors are used.
        boolean isForm = false;

        // when the "all" element in "primary" element of "objectSet" element,can use the following code.
        NamedNodeMap atts = node.getAttributes();
        if (atts != null)
        {
            Node typeNode = atts.getNamedItem("type");
            if (typeNode != null)
            {
                String type = typeNode.getNodeValue().trim();
                if (component != null && type.equalsIgnoreCase("form"))
                {
                    TCComponentType compType = component.getTypeComponent();
                    if (compType != null && compType instanceof TCComponentFormType)
                    {
                        isForm = true;
                    }
                }
            }
        }

        List<TCPropertyDescriptor> propDescs = null;

        if (this.component != null)
        {
            if (isForm)
            {
                TCComponentFormType formType = (TCComponentFormType) this.component.getTypeComponent();
                if (formType != null)
                {
                    try
                    {
                        propDescs = formType.getFormPropertyDescriptors();
                    }
                    catch (TCException e)
                    {
                        // On failure propDescs stays null, so no child elements are set.
                        Logger.getLogger(AllElement.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
            else
            {
                propDescs = this.component.getDisplayablePropertyDescriptors();
            }
        }
        else
        {
            // With neither a component nor a creation definition, nothing is collected and the
            // children are left untouched.
            if (createDef != null)
            {
                propDescs = new ArrayList<TCPropertyDescriptor>();
                for (BOCreatePropertyDescriptor bodesc : createDef.getCreatePropertyDescriptors())
                {
                    propDescs.add(bodesc.getPropertyDescriptor());
                }
            }
        }

        if (propDescs != null)
        {
            List<UIPropertyDescriptor> uiPropDescs = OSGIUtil.getService(
                    Activator.getDefault(), StylesheetRenderingService.class).mapToUIPropertyDescriptors(propDescs);

            if (uiPropDescs != null)
            {
                for (XMLStylesheetElement uiPropertyDescriptor : uiPropDescs)
                {
                    // Each mapped element is initialized with no creation definition and no XML
                    // node.
                    uiPropertyDescriptor.initialize(this.getViewer(), component, null, null);
                }
            }
            // This runs even when the mapping returned null.
            setChildElements(uiPropDescs);
        }
    }
}
