/*
 * Label provider contract keyed by element and column property. Each cell can ask for text, a raw
 * value, images before and after the text, colours and a font.
 */
package com.teamcenter.rac.viewer.provider.property;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

@Deprecated
public interface IPropertyLabelProvider extends IBaseLabelProvider {
    String getText(Object element, String property);

    Object getValue(Object element, String property);

    Image getPreImage(Object element, String property);

    Image getPostImage(Object element, String property);

    Color getBackground(Object element, String property);

    Color getForeground(Object element, String property);

    Font getFont(Object element, String property);
}
