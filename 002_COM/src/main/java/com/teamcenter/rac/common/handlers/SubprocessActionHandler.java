/*
 * Turns on the shared toggle property subProcessToggleProperty, with this handler as its source,
 * and then fires the action registered as newProcessAction in the common registry. The property is
 * set first, so it is already true when the action runs. If no action is found, only the property
 * changes.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;

import java.awt.event.ActionListener;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class SubprocessActionHandler extends AbstractHandler implements IElementUpdater
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Mark the subprocess toggle property as set
		Activator.getDefault().setToggleProperty("subProcessToggleProperty", true, this);

		ActionListener action = AIFUtility.getAction("newProcessAction", Registry.getRegistry("com.teamcenter.rac.common.common"));
		if (action != null)
		{
			// The listener receives a null event, so it gets no source or command string.
			action.actionPerformed(null);
		}
		return null;
	}

	@Override
	public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
	{
		// No update logic is needed.
	}

}
