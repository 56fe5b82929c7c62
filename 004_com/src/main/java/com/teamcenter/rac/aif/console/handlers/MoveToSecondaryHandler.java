/*
 * Runs the command that moves to the secondary entry. It looks up the IButtonMover service through
 * the bundle context of the Aifrcp plug-in and calls moveToSecondaryEntry on it. When no such
 * service is registered it does nothing and returns null.
 */
package com.teamcenter.rac.aif.console.handlers;

import com.teamcenter.rac.aif.console.services.IButtonMover;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class MoveToSecondaryHandler extends AbstractHandler {

    public MoveToSecondaryHandler() {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        BundleContext bundleContext = AifrcpPlugin.getDefault().getBundle().getBundleContext();
        ServiceReference serviceReference = bundleContext.getServiceReference(IButtonMover.class.getName());
        if(serviceReference == null) {
            return null;
        }
        IButtonMover btnMover = (IButtonMover)bundleContext.getService(serviceReference);
        try {
            btnMover.moveToSecondaryEntry();
        } finally {
            // Releasing in finally keeps the service usage count balanced even when the move
            // throws.
            bundleContext.ungetService(serviceReference);
        }
        return null;
    }

}
