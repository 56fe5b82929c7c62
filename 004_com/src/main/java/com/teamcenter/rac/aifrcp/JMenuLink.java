package com.teamcenter.rac.aifrcp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Swing menu that carries JFace menu listeners over to an IMenuManager.
 */
public class JMenuLink extends JMenu
{
	/**
	 * Listeners only pile up here; they never affect the Swing menu itself, only the manager given
	 * to updateMenuManager.
	 */
	private List<IMenuListener> jfaceMenuListeners = new ArrayList<IMenuListener>();
	private boolean removeAllWhenShown = false;

	// default
	public JMenuLink()
	{
	}

	public JMenuLink(final String s, final boolean b)
	{
		super(s, b);
	}

	// constructor
	public JMenuLink(final Action a)
	{
		super(a);
	}

	public JMenuLink(final String sName)
	{
		super(sName);
	}

	// if true,to remove ALL when the menu is shown
	public void setRemoveAllWhenShown(final boolean value)
	{
		// Takes effect only at the next updateMenuManager call.
		removeAllWhenShown = value;
	}

	/**
	 * Adds a JFace menu listener to be passed on to the menu manager.
	 */
	public void addJFaceMenuListener(final IMenuListener menuListener)
	{
		jfaceMenuListeners.add(menuListener);
	}

	/**
	 * The stored list is never cleared, so every call adds the same listeners to the manager
	 * passed in.
	 */
	public void updateMenuManager(final IMenuManager menuManager)
	{
		menuManager.setRemoveAllWhenShown(removeAllWhenShown);
		for (final IMenuListener menuListener : jfaceMenuListeners)
		{
			menuManager.addMenuListener(menuListener);
		}
	}
}
