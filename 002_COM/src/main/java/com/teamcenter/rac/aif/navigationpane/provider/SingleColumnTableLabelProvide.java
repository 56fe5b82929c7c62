/*
 * Label provider for one-column tables of section components. Each row shows the element's own
 * image and title, and any element that is not an ISectionComponent throws ClassCastException.
 */
package com.teamcenter.rac.aif.navigationpane.provider;

import com.teamcenter.rac.aif.navigationpane.ISectionComponent;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class SingleColumnTableLabelProvide extends LabelProvider
{

    @Override
	public Image getImage(Object element)
    {
        return ((ISectionComponent) element).getImage();
    }

    @Override
	public String getText(Object element)
    {
        return ((ISectionComponent) element).getTitle();
    }

}
