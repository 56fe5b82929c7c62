/*
 * Supplies the radio button bean's design-time icon. BeanInfo icon kinds 1 to 4, color or mono at
 * 16 or 32 pixels, each pick an image file, and any other kind returns null.
 */
package com.teamcenter.rac.form.radiobutton;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

@Deprecated
public class FormRadioButtonBeanInfo extends SimpleBeanInfo
{
	public Image getIcon(int iconKind)
	{
		Image image = null;
		if (iconKind == 1)
			image = loadImage("beanicon16.gif");
		else
		if (iconKind == 2)
			image = loadImage("beanicon32.gif");
		else
		if (iconKind == 4)
			image = loadImage("beanicon32g.gif");
		else
		if (iconKind == 3)
			image = loadImage("beanicon16g.gif");
		return image;
	}
}
