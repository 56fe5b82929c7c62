/*
 * Supplies the design-time icons for the FormToggleButton bean.
 */
package com.teamcenter.rac.form.togglebutton;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

@Deprecated
public class FormToggleButtonBeanInfo extends SimpleBeanInfo {

    public FormToggleButtonBeanInfo() {
    }

    /**
     * Maps the BeanInfo icon kinds 1 to 4 to colour or monochrome 16 and 32 pixel images loaded
     * beside this class; other kinds yield null.
     */
    public Image getIcon(int kind) {
        java.awt.Image img = null;
        if(kind == 1)
            img = loadImage("beanicon16.gif");
        else
        if(kind == 2)
            img = loadImage("beanicon32.gif");
        else
        if(kind == 4)
            img = loadImage("beanicon32g.gif");
        else
        if(kind == 3)
            img = loadImage("beanicon16g.gif");
        return img;
    }
}
