package com.teamcenter.rac.providers.delegates;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of one property of the objects of a viewer: its text, image, font, colours and
 * the images shown before and after the text.
 */
public interface ITCLabelProviderDelegate extends ILabelProvider
{
    void setProperty(String property);

    String getProperty();

    Font getFont(Object element);

    Color getForeground(Object element);

    Color getBackground(Object element);

    boolean showTextWithImage();

    Image[] getLeadingImages(Object element);

    Image[] getTrailingImages(Object element);
}
