/*
 * Supplies the bean icons for the form button to bean-aware tools.
 */
package com.teamcenter.rac.form.button;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

@Deprecated
public class FormButtonBeanInfo extends SimpleBeanInfo
{

    public FormButtonBeanInfo()
    {
    }

    /**
     * Maps the SimpleBeanInfo icon kinds (1 color 16, 2 color 32, 3 mono 16, 4 mono 32) to image
     * resources; any other kind yields null.
     */
    public Image getIcon(int i)
    {
        Image image = null;
        if(i == 1)
            image = loadImage("beanicon16.gif");
        else
        if(i == 2)
            image = loadImage("beanicon32.gif");
        else
        if(i == 4)
            image = loadImage("beanicon32g.gif");
        else
        if(i == 3)
            image = loadImage("beanicon16g.gif");
        return image;
    }
}
