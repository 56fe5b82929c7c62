/*
 * Supplies the bean's icons: each of the four standard color and mono sizes maps to its own GIF
 * loaded as a resource relative to this class, and any other icon type gets null.
 */
package com.teamcenter.rac.form.textarea;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * 
 * Bean Information describing the FormTextArea
 * <P>
 *
 */
@Deprecated
public class FormTextAreaBeanInfo extends SimpleBeanInfo
{
    public FormTextAreaBeanInfo()
    {
    }

    /**
     * Statically assigns an icon depending on the type requested.
     */
    public Image getIcon(int iconType)
    {
        Image icon = null;

        if (iconType == ICON_COLOR_16x16)
            icon = loadImage("beanicon16.gif");
        else if (iconType == ICON_COLOR_32x32)
            icon = loadImage("beanicon32.gif");
        else if (iconType == ICON_MONO_32x32)
            icon = loadImage("beanicon32g.gif");
        else if (iconType == ICON_MONO_16x16)
            icon = loadImage("beanicon16g.gif");

        // Also null when loadImage cannot find the resource.
        return icon;
    }
}
