/*
 * Content provider for a JFace table whose input is an Image array. getElements returns that same
 * array as the rows, and the lifecycle callbacks do nothing.
 */
package com.teamcenter.rac.aif.navigationpane.provider;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ImageColumnTableContentProvider implements IStructuredContentProvider
{

    @Override
	public Object[] getElements(Object inputElement)
    {
        Image[] images = (Image[]) inputElement;
        return images;
    }

    @Override
	public void dispose()
    {
    }

    @Override
	public void inputChanged(Viewer arg0, Object arg1, Object arg2)
    {
    }

}
