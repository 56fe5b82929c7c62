/*
 * Supplies viewer labels for SWT menu items: the item's own image, and its text with every "&"
 * removed. Elements must be MenuItem.
 */
package com.teamcenter.rac.providers;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.MenuItem;

public class SimpleMenuLabelProvide  extends LabelProvider{
	public Image getImage(Object element) {
		return ((MenuItem)element).getImage();
	}
	public String getText(Object element) 
	{
		String text = ((MenuItem)element).getText();
		if(text.indexOf("&")>=0)
			text=text.replaceAll("&","");
		return text;
	}
}
