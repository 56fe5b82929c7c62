package com.teamcenter.rac.aif.console.handlers;

import com.teamcenter.rac.aif.console.services.IButtonMover;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This handler is found by and executed when the user clicks on the "Move to Secondary Button" button.
 * The actual work to process this is done by the configured IButtonMover by grabbing it as a service;
 * if it exists, then it is called and told to move the button to the Secondary Entry Buttons area.
 * Otherwise it does nothing.
 * <p>
 * Since IButtonMover instance is retrieved and instantiated by a different plugin, we need to retrieve it as a service. 
 */
public class MoveToSecondaryHandler extends AbstractHandler 
{
	/**
	 * Same as the primary handler, but moves the button to the Secondary Entry Buttons area.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		AbstractUIPlugin plugin = AifrcpPlugin.getDefault();
		Bundle bundle = plugin.getBundle();
		BundleContext bc = bundle.getBundleContext();
		String serviceName = IButtonMover.class.getName();

		// The service is found by the interface's class name, so the registering bundle need not
		// be known here. With no mover registered the command is a silent no-op.
		ServiceReference sr = bc.getServiceReference(serviceName);
		if (sr == null)
		{
			return (null);
		}
		// The cast assumes anything registered under this name implements IButtonMover.
		IButtonMover btnMover = (IButtonMover) bc.getService(sr);
		try
		{
			btnMover.moveToSecondaryEntry();
		}
		finally
		{
			bc.ungetService(sr);
		}
		return (null);
	}
}
