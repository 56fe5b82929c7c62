/*
 * Label provider for the markup table that shows each MyMarkupComponent by its name and image.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.common.markup.MyMarkupComponent;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows a markup of the markup table by its name and its image.
 */
public class MyViewMarkupLabelProvider extends LabelProvider
{
    @Override
    public String getText(Object element)
    {
        if (element instanceof MyMarkupComponent)
        {
            return ((MyMarkupComponent) element).getName();
        }
        // Any other element gets the plain LabelProvider text: its toString, or an empty string
        // for null, and no image.
        return super.getText(element);
    }

    @Override
    public Image getImage(Object element)
    {
        if (element instanceof MyMarkupComponent)
        {
            return ((MyMarkupComponent) element).getImage();
        }
        return super.getImage(element);
    }
}
