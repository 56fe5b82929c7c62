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
 * This handler is found by and executed when the user clicks on the "Move to Primary Button" button.
 * The actual work to process this is done by the configured IButtonMover by grabbing it as a service;
 * if it exists, then it is called and told to move the button to the Primary Entry Buttons area.
 * Otherwise it does nothing.
 * <p>
 * Since IButtonMover instance is retrieved and instantiated by a different plugin, we need to retrieve it as a service. 
 */
public class MoveToPrimaryHandler extends AbstractHandler 
{
	/**
	 * Runs when the "Move to Primary Button" command fires; the move itself is left to whichever
	 * IButtonMover is registered.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		AbstractUIPlugin plugin = AifrcpPlugin.getDefault();
		Bundle bundle = plugin.getBundle();
		BundleContext bc = bundle.getBundleContext();
		String serviceName = IButtonMover.class.getName();

		// The lookup by interface name needs no compile-time link to the bundle that registers the
		// mover; a null reference means none is registered and the click does nothing.
		ServiceReference sr = bc.getServiceReference(serviceName);
		if (sr != null)
		{
			IButtonMover btnMover = (IButtonMover) bc.getService(sr);
			try
			{
				btnMover.moveToPrimaryEntry();
			}
			finally
			{
				bc.ungetService(sr);
			}
		}
		// Eclipse command handlers return null; the result is reserved.
		return (null);
	}
}
