package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Heading of the style sheet viewer's form: the name of the object shown and the image of its
 * type. Inputs that do not adapt to a component show their text and no image.
 */
public class StylesheetRenderingLabelProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        TCComponent component = AdapterUtil.getAdapter(element, TCComponent.class);
        if (component != null)
            return component.toString();
        return element == null ? "" : element.toString();
    }

    @Override
    public Image getImage(Object element)
    {
        TCComponent component = AdapterUtil.getAdapter(element, TCComponent.class);
        return component == null ? null : TCTypeRenderer.getImage(component);
    }
}
