/*
 * Runs a named action of a legacy application as a workbench command. The extension's data string
 * gives the action and the application id. When the command runs, execute looks up the
 * application's perspective definition by that legacy id. It then fetches the UI service that
 * matches the definition's service filter and passes the action to it on the Swing event thread
 * through IC_Worker.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;

import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Handler(Command) for performing actions of legacy applications
 *
 */


public class LegacyApplicationHandler extends AbstractHandler implements IExecutableExtension {
    
    private static TcLogger logger = TcLogger.getLogger(LegacyApplicationHandler.class);
    private String actionCommand;
    private String applicationID;
    
    /**
     * Carries one action to one service. Any exception it throws is logged with its class name and
     * goes no further.
     */
    public static class IC_Worker implements Runnable {
    private IAspectUIService aspectUIService;
    private String action;
    
    public IC_Worker(IAspectUIService uiService, String action){
        aspectUIService = uiService;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            aspectUIService.performAction(action);
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
    }
}

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Both fields are filled only by setInitializationData; if either is null, the command
        // only logs an error.
        if (actionCommand != null && applicationID != null){
            logger.info("performAction for " + actionCommand + " on application " + applicationID);
            IPerspectiveDef appDef = ((IPerspectiveDefService)OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class)).findByLegacyAppId(applicationID);
            // A null definition means no perspective is known for the legacy id, and the command
            // does nothing after the info log.
            if (appDef != null) {
                IAspectUIService aspectUIService = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IAspectUIService.class.getName(), appDef.getServiceFilter());
                // invokeLater queues the action on the Swing event thread, so execute returns
                // before the action runs.
                SwingUtilities.invokeLater(new IC_Worker(aspectUIService, actionCommand));
            }
            
        } else {
            logger.error("Ivalid argument either the actionCommand or application is null");
        }
        return null;
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
        // Expected format is "<actionCommand>:<applicationID>"
        String arg = data.toString();
        // For example, "open:MyApp" gives action "open" and application "MyApp". A string that
        // splits into any other number of parts fails the assertion, and the fields keep their
        // earlier values.
        String [] args = arg.split(":");
        Assert.isTrue(args.length == 2);
        actionCommand = args[0];
        applicationID = args[1];
    }
    


}
