/*
 * Feeds a tree viewer from SWT menus: an enabled item's children are the items of its enabled
 * submenu. Disabled items or submenus show as leaves, and errors are logged and yield no children.
 */
package com.teamcenter.rac.providers;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class SimpleMenuTreeContentProvider implements ITreeContentProvider {
	private static Logger logger=Logger.getLogger(SimpleMenuTreeContentProvider.class);
	/**
	 * Skips items whose style is exactly 2, and items of style 64 whose submenu would show no
	 * children.
	 */
	public Object[] getChildren(Object parentElement) {
		MenuItem mi = (MenuItem)parentElement;
		if (mi == null || !mi.isEnabled()) 
			return new Object[0];
		try{
			Menu menu = mi.getMenu();
			ArrayList tempArray = new ArrayList();
			if(menu == null || (!menu.isEnabled()))
				return new Object[0];
			MenuItem menuItems[] = menu.getItems();
			for (MenuItem menu2 : menuItems) {
				if (menu2.getStyle() == 2)
					continue;
	
				if (menuIsEmpty(menu2)) {
					continue;
				}
				tempArray.add(menu2);
			}
			return tempArray.toArray(new MenuItem[tempArray.size()]);
		}catch(Exception e){
			logger.error(e.getClass().getName(),e);
		}
		return new Object[0];
		
	}
	/**
	 * Only style 64 items can count as empty; any other style is never filtered here.
	 */
	private boolean menuIsEmpty(MenuItem mi) {
		if (mi.getStyle() == 64) {
			return !hasChildren(mi);
		}
		return false;
	}
	public Object getParent(Object element) {
		return ((MenuItem)element).getParent();
	}

	/**
	 * True only when the item and its submenu are both enabled and the submenu holds at least one
	 * item, even if every one of those items would be filtered out.
	 */
	public boolean hasChildren(Object element) {
		MenuItem mi = (MenuItem)element;
		if (mi == null || !mi.isEnabled()) 
			return false;
		try{
			Menu menu = mi.getMenu();
			if (menu == null || !menu.isEnabled())
				return false;
			if (menu.getItemCount() > 0)
				return true;
			return false;
		}catch(Exception e){
			logger.error(e.getClass().getName(),e);
			return false;
		}
	}
	public Object[] getElements(Object inputElement) {
		if (!(inputElement instanceof MenuItem)) {
			// Input that is not a menu item must itself be an Object array, which is used as the
			// root elements.
			return (Object[]) inputElement;
		}
		return getChildren(inputElement);
	}
	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
