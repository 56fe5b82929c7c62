/*
 * Content provider whose input is a java.util.List. getElements copies the list into a new array
 * of the same size, one row per element, and the lifecycle callbacks do nothing.
 */
package com.teamcenter.rac.aif.navigationpane.provider;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class SimpleTableContentProvider implements IStructuredContentProvider
{

    @Override
	public Object[] getElements(Object inputElement)
    {
        List list = (List) inputElement;
        return list.toArray(new Object[list.size()]);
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
