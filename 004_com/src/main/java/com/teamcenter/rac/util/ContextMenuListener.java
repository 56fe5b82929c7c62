/*
 * Sets the system property eclipse.workaround.bug467000 to true while a context menu is shown and
 * back to false when it hides.
 */
package com.teamcenter.rac.util;

import org.eclipse.jface.action.IMenuListener2;
import org.eclipse.jface.action.IMenuManager;

public class ContextMenuListener implements IMenuListener2
{
	public void menuAboutToShow(IMenuManager manager)
	{
		System.getProperties().setProperty("eclipse.workaround.bug467000", "true");
	}

	public void menuAboutToHide(IMenuManager manager)
	{
		System.getProperties().setProperty("eclipse.workaround.bug467000", "false");
	}
}
