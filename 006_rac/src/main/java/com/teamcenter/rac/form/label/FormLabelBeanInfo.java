/*
 * Supplies the icons a bean builder shows for the form label: getIcon maps the four standard icon
 * kinds to GIF resources loaded beside this class.
 */
package com.teamcenter.rac.form.label;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

@Deprecated
public class FormLabelBeanInfo extends SimpleBeanInfo
{
    public Image getIcon(int iconKind)
    {
        Image image = null;

        if (iconKind == BeanInfo.ICON_COLOR_16x16)
            image = loadImage("beanicon16.gif");
        else if (iconKind == BeanInfo.ICON_COLOR_32x32)
            image = loadImage("beanicon32.gif");
        else if (iconKind == BeanInfo.ICON_MONO_32x32)
            image = loadImage("beanicon32g.gif");
        else if (iconKind == BeanInfo.ICON_MONO_16x16)
            image = loadImage("beanicon16g.gif");

        // Null for any other icon kind, meaning no icon.
        return image;
    }
}
