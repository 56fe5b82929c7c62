/*
 * Presents an SWT menu as a JFace tree. The roots come either from an array input or from the
 * children of a MenuItem input. An item's children are the entries of its submenu, and only an
 * enabled item with an enabled submenu has any. Separators and cascade items whose submenus yield
 * nothing are dropped. Because that emptiness check calls hasChildren, which calls getChildren,
 * the filtering recurses through every nested level.
 */
package com.teamcenter.rac.providers;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SimpleMenuTreeContentProvider implements ITreeContentProvider
{
	private static Logger logger = Logger.getLogger(SimpleMenuTreeContentProvider.class);

	@Override
	public Object[] getChildren(final Object menuItemObject)
	{
		final MenuItem menuItem = (MenuItem) menuItemObject;
		// The default empty array is returned for a null or disabled item, a missing or disabled
		// submenu, or when an exception is caught.
		Object[] children = new Object[0];
		if (menuItem != null && menuItem.isEnabled())
		{
			try
			{
				final Menu subMenu = menuItem.getMenu();
				final ArrayList<MenuItem> childrenList = new ArrayList<>();
				if (subMenu != null && subMenu.isEnabled())
				{
					for (final MenuItem child : subMenu.getItems())
					{
						// skip separators and empty cascade menus
						if (child.getStyle() != SWT.SEPARATOR && !menuIsEmpty(child))
							childrenList.add(child);
					}
					children = childrenList.toArray(new MenuItem[childrenList.size()]);
				}
			}
			catch (final Exception e)
			{
				// The exception is logged, and the empty default is returned because children is
				// assigned only as the last step.
				logger.error(e.getClass().getName(), e);
			}
		}
		return children;
	}

	private boolean menuIsEmpty(final MenuItem menuItem)
	{
		boolean isEmpty = false;
		if (menuItem.getStyle() == SWT.CASCADE)
		{
			// A cascade counts as empty when its filtered children are empty, for example one
			// holding only separators.
			isEmpty = hasChildren(menuItem) ? false : true;
		}
		return isEmpty;
	}

	@Override
	public Object getParent(final Object menuItemObject)
	{
		final MenuItem menuItem = (MenuItem) menuItemObject;
		// The parent is the cascade item that owns the containing Menu, or null for a root item.
		return menuItem.getParent().getParentItem();
	}

	@Override
	public boolean hasChildren(final Object menuItemObject)
	{
		return getChildren(menuItemObject).length > 0;
	}

	@Override
	public Object[] getElements(final Object inputElement)
	{
		Object[] children;
		if (!(inputElement instanceof MenuItem))
		{
			// Input that is not a MenuItem must be an Object[] of roots, otherwise the cast throws
			// ClassCastException.
			children = (Object[]) inputElement;
		}
		else
		{
			children = getChildren(inputElement);
		}
		return children;
	}

	@Override
	public void dispose()
	{

	}

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
	{

	}
}
