/*
 * Command handler that opens a perspective and then opens the current selection's components in
 * it. The perspective id comes from extension configuration data.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.common.Activator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class SendToHandler extends AbstractHandler implements IExecutableExtension
{
	/**
	 * Holds the perspective id; it is assigned in setInitializationData.
	 */
	private String perspectiveId;

	public SendToHandler()
	{
	}

	public Object execute( ExecutionEvent event ) throws ExecutionException
	{
		ISelection selection = HandlerUtil.getCurrentSelection( event );

		// A null or empty selection does nothing, and no perspective is opened.
		if ( ( selection != null ) && !selection.isEmpty() )
		{
			InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents( selection );
			// The perspective opens first so that the components are opened in it afterwards.
			Activator.getDefault().openPerspective( perspectiveId );
			Activator.getDefault().openComponents( perspectiveId, targets );
		}

		return null;
	}

	public void setInitializationData( IConfigurationElement config, String propertyName, Object data ) throws CoreException
	{
		// The Eclipse registry calls this when it creates the handler, so the id is set before
		// execute runs.
		this.perspectiveId = data.toString();
	}
}
