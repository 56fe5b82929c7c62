/*
 * Provides a JFace action whose drop-down menu lists the given files as check items and passes a
 * picked file to a pluggable handler. Each getMenu(Menu) call disposes the previous menu and
 * builds a fresh one from m_files; resetSelection and dispose act on that latest menu. A pick
 * calls the handler's openFile and then its updateSelection, and does nothing until setupHandler
 * has installed a handler.
 */
package com.teamcenter.rac.viewer.utils;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class MultipleNamedReferenceDropDown extends Action implements IMenuCreator
{
	private Menu m_openMenu = null;
	private File[] m_files = null;
	private NamedReferenceHandler m_handler = null;

    /**
     * This is an inner, non-static class, so each handler is created from a drop-down instance.
     * updateSelection is an empty hook that subclasses may override.
     */
    public abstract class NamedReferenceHandler
	{
		public abstract void openFile(File pFile);
		public void updateSelection(File pFile)
		{
			
		}
	}
	public MultipleNamedReferenceDropDown(String pString, File[] pFiles) 
	{
		super(pString, IAction.AS_DROP_DOWN_MENU);
		setMenuCreator(this);
        m_files = pFiles;
	}

	public void setupHandler(NamedReferenceHandler pHandler)
	{
		m_handler = pHandler;
	}

	@Override
	public void dispose() 
	{
		disposeMenu(m_openMenu);
		m_openMenu = null;
	}

	@Override
	public Menu getMenu(Control parent) 
	{
		// No menu is built for a control parent; only getMenu(Menu) produces the drop-down.
		return null;
	}

	@Override
	public Menu getMenu(Menu parent) 
	{
		// The menu is rebuilt on every request, and the old one is disposed first so that only one
		// menu is tracked.
		disposeMenu(m_openMenu);
		m_openMenu = new Menu(parent);
		addMenuItems(m_openMenu);
		return m_openMenu;
	}
	
	public void resetSelection(int index)
	{
		setMenuSelection(m_openMenu,index);
	}
	
	private void setMenuSelection(Menu pDropDown,int index)
	{
		if(pDropDown != null)
		{
            MenuItem[] items = pDropDown.getItems();

			int length = items.length;
			for(int ii = 0; ii < length; ++ii)
			{
				items[ii].setSelection(false);
			}
			// An index outside 0..length-1, such as -1, leaves every item unchecked.
			if(index >= 0 && index < length)
			{
				items[index].setSelection(true);
			}
		}
	}
	
	private void disposeMenu(Menu pDropDown)
	{
		if(pDropDown != null && pDropDown.isDisposed() == false)
		{
            MenuItem[] items = pDropDown.getItems();
			for(int ii = 0; ii < items.length; ++ii)
			{
				if(items[ii] != null && items[ii].isDisposed() == false)
				{
					items[ii].dispose();
				}
			}
			pDropDown.dispose();
		}
	}
	
	private void addMenuItems(Menu pParent)
	{
		// m_files must not be null here; an empty array gives a menu with no items.
		for(int ii = 0; ii < m_files.length; ++ii)
		{
            MenuItem mi = new MenuItem(pParent,SWT.CHECK);
			mi.setText(m_files[ii].getName());
			mi.setData(m_files[ii]);
			mi.addSelectionListener(new SelectionListener()
			{
				@Override
				public void widgetDefaultSelected(SelectionEvent e) 
				{
					// A default selection is routed to the same handler, so both kinds of pick
					// open the file.
					widgetSelected(e);
				}

				@Override
				public void widgetSelected(SelectionEvent e) 
				{
                    Object source = e.getSource();
					File file = null;
					if(source instanceof MenuItem)
					{
						MenuItem mi = (MenuItem)source;
						file = (File)mi.getData();
					}
					if(m_handler != null && file != null)
					{
						m_handler.openFile(file);
						m_handler.updateSelection(file);
					}
				}				
			});
		}
	}
}
