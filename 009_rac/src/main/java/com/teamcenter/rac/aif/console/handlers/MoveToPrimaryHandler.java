/*
 * Runs a command by looking up the IButtonMover service registered in the plug-in's OSGi bundle
 * context and asking it to move a button to the primary entry.
 */
package com.teamcenter.rac.aif.console.handlers;

import com.teamcenter.rac.aif.console.services.IButtonMover;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This handler asks the button mover service to move a button to the primary entry
 */
public class MoveToPrimaryHandler extends AbstractHandler {
    @Override
    public Object execute(final ExecutionEvent p_event) throws ExecutionException {

        BundleContext bundleContext = AifrcpPlugin.getDefault().getBundle().getBundleContext();
        ServiceReference serviceRef = bundleContext.getServiceReference(IButtonMover.class.getName());
        // With no service registered under that name, the command does nothing and still returns
        // null.
        if (serviceRef != null) {
            IButtonMover buttonMover = (IButtonMover) bundleContext.getService(serviceRef);
            try {
                buttonMover.moveToPrimaryEntry();
            } finally {
                // Released in finally so the service use count drops even when moveToPrimaryEntry
                // throws.
                bundleContext.ungetService(serviceRef);
            }
        }
        return null;
    }
}
