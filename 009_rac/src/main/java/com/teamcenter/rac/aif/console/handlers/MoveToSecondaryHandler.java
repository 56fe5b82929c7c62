/*
 * Runs a command by fetching the IButtonMover service from the plug-in's OSGi bundle context and
 * asking it to move a button to the secondary entry.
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
 * This handler asks the button mover service to move a button to the secondary entry
 */
public class MoveToSecondaryHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent p_event) throws ExecutionException {

        BundleContext bundleContext = AifrcpPlugin.getDefault().getBundle().getBundleContext();
        ServiceReference serviceRef = bundleContext.getServiceReference(IButtonMover.class.getName());
        // Early return: without a registered service nothing is moved and the command yields null.
        if (serviceRef == null) {
            return null;
        }
        IButtonMover buttonMover = (IButtonMover) bundleContext.getService(serviceRef);
        try {
            buttonMover.moveToSecondaryEntry();
        } finally {
            // Released in finally, so the getService call is paired with ungetService even if the
            // move throws.
            bundleContext.ungetService(serviceRef);
        }
        return null;
    }

}
