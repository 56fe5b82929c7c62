/*
 * Supplies the JavaBeans icons for PropertyLocalizableLOVUIComponent, choosing a GIF by the
 * requested icon kind.
 */
package com.teamcenter.rac.stylesheet;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

@Deprecated
public class PropertyLocalizableLOVUIComponentBeanInfo extends SimpleBeanInfo
{

    public PropertyLocalizableLOVUIComponentBeanInfo()
    {
    }

    /**
     * Values 1 to 4 match the BeanInfo constants ICON_COLOR_16x16, ICON_COLOR_32x32,
     * ICON_MONO_16x16 and ICON_MONO_32x32, with the mono kinds using the files ending in g; any
     * other value returns null.
     */
    public Image getIcon(int i)
    {
        Image image = null;
        if(i == 1)
            image = loadImage("images/lovuicompbeanicon16.gif");
        else
        if(i == 2)
            image = loadImage("images/lovuicompbeanicon32.gif");
        else
        if(i == 4)
            image = loadImage("images/lovuicompbeanicon32g.gif");
        else
        if(i == 3)
            image = loadImage("images/lovuicompbeanicon16g.gif");
        return image;
    }
}
