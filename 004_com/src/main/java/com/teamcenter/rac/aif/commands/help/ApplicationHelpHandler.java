/*
 * Opens the help page of the active application in a browser. It finds the application behind the
 * active part, or else behind the active perspective, through OSGi services. It then builds the
 * address from the portal server, the help collection path and the application's helpPage setting.
 * The address goes into the inherited helpURL field, and the inherited background job fires the
 * browser launch event with it; when no application is found, only an error is logged.
 */
package com.teamcenter.rac.aif.commands.help;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for the application help command. 
 *
 */
public class ApplicationHelpHandler extends DefaultHelpHandler
{    
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        // The handler's own registry supplies the server, the collection path and the status
        // message.
        Registry portalRegistry = Registry.getRegistry(this);
        String portalHelpServer = getServer(portalRegistry);

        AbstractAIFApplication applicationHelpPage = getApplication(event);
        if (applicationHelpPage != null)
        {
            // Retrieve the application help page and construct the URL...
            String helpPage = Registry.getRegistry(applicationHelpPage).getString("helpPage", null);
            // When the application has no helpPage entry, helpURL keeps whatever value the field
            // already holds.
            if (helpPage != null)
            {
                helpURL = getURLAddress(portalHelpServer, getURLAddress(getPath(portalRegistry), helpPage));
            }
            
            String ICmsg = portalRegistry.getString("applicationHelpStatus.MSG");
            IC_HelpJob job = new IC_HelpJob(ICmsg);
            job.schedule();
            
        }
        else
        {
            // Error...
            TcLogger.getLogger(ApplicationHelpHandler.class).error("No active AIF application active");
        }
        return null;
    }

    /**
     * Returns the {@code AbstractAIFApplication} that corresponds to this event .
     * 
     * @param event
     *            the event
     * @return AbstractAIFApplication
     */
    private AbstractAIFApplication getApplication(ExecutionEvent event)
    {
        String viewId = HandlerUtil.getActivePartId(event);
        // Builds an OSGi filter such as "(viewId=someView)" to select the service registered for
        // the active part.
        String filter = MessageFormat.format("(viewId={0})", viewId);
        IAspectUIService part = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class, filter);
        if (part instanceof AbstractAIFApplication)
        {
            return (AbstractAIFApplication) part;
        }

        // Used when the active part is not an application: look up the definition of the active
        // page's perspective.
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
        IPerspectiveDescriptor activePerspective = window.getActivePage().getPerspective();

        IPerspectiveDefService defService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
        IPerspectiveDef perspectiveDef = defService.findByPerspective(activePerspective);
        if (perspectiveDef != null)
        {
            IAspectUIService internal = (IAspectUIService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IAspectUIService.class, perspectiveDef.getServiceFilter());

            if (internal instanceof AbstractAIFApplication)
            {
                return (AbstractAIFApplication) internal;
            }
        }
        // Makes execute log an error and open nothing.
        return null;
    }
}
