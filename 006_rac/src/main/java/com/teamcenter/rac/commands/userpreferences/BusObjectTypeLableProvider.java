/*
 * Label provider for DisplayTypeInfo elements: the text is the display type name and the image
 * comes from TCTypeRenderer by the internal type name. Any other element gets the LabelProvider
 * defaults.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.create.DisplayTypeInfo;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a business object type by its display name and the icon of its type.
 */
public class BusObjectTypeLableProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        if (element instanceof DisplayTypeInfo)
        {
            return ((DisplayTypeInfo) element).getDisplayTypeName();
        }
        return super.getText(element);
    }

    @Override
    public Image getImage(Object element)
    {
        if (element instanceof DisplayTypeInfo)
        {
            // The icon is looked up by the internal type name, not the display name shown as text.
            return TCTypeRenderer.getTypeImage(((DisplayTypeInfo) element).getTypeName(), null);
        }
        return super.getImage(element);
    }
}
