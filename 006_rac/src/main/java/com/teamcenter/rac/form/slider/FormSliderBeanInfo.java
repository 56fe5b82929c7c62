package com.teamcenter.rac.form.slider;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * 
 * Bean Information describing the FormSlider
 * 
 * <P>
 *
 * @see FormSlider
 */
@Deprecated
public class FormSliderBeanInfo extends SimpleBeanInfo
{
    public FormSliderBeanInfo()
    {
    }

    /**
     * Statically assigns an icon depending on the type requested.
     */
    public Image getIcon(int iconType)
    {
        // Any other icon type returns null. SimpleBeanInfo.loadImage resolves the names relative
        // to this class.
        Image icon = null;

        if (iconType == ICON_COLOR_16x16)
            icon = loadImage("beanicon16.gif");
        else if (iconType == ICON_COLOR_32x32)
            icon = loadImage("beanicon32.gif");
        else if (iconType == ICON_MONO_32x32)
            icon = loadImage("beanicon32g.gif");
        else if (iconType == ICON_MONO_16x16)
            icon = loadImage("beanicon16g.gif");

        return icon;
    }
}
