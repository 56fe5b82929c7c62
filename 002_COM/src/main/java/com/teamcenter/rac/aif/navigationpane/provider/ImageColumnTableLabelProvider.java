/*
 * Label provider for image-only cells: each row element is itself an SWT Image, which is shown as
 * is, null stays null, and no text is ever given.
 */
package com.teamcenter.rac.aif.navigationpane.provider;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ImageColumnTableLabelProvider extends LabelProvider
{

    @Override
	public Image getImage(Object element)
    {
        Image img = (Image) element;
        if (img != null)
            return (Image) element;
        return null;
    }

    @Override
	public String getText(Object element)
    {
        return null;
    }

}
