/*
 * Opens the selected components in the structure manager view. It first looks up a series of OSGi
 * services: the PSE UI and PSE services, then an aspect UI service, an aspect service and an open
 * service registered for the PSE perspective, then an open service, an aspect UI service and an
 * aspect service registered for the PSE view. If any lookup returns null, the method logs an error
 * and returns before anything opens. Only the view's open service is actually called.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.pse.PSEView;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.services.IPSEService;
import com.teamcenter.rac.pse.services.IPSEUIService;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;
import com.teamcenter.rac.services.IOpenService;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class SendToHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent aEvent) throws ExecutionException
    {
        ISelection selection = HandlerUtil.getCurrentSelection(aEvent);
        // The targets come from the current selection of the command event.
        InterfaceAIFComponent[] components = SelectionHelper.getTargetComponents(selection);
        IPSEUIService service = OSGIUtil.getService(Activator.getDefault(),
                IPSEUIService.class);
        if(service == null)
        {
            Logger.getLogger(SendToHandler.class).error("IPSEUIService is null!");
            return null;
        }
        IPSEService pse_service = OSGIUtil.getService(Activator.getDefault(),
                IPSEService.class);
        if(pse_service == null)
        {
            Logger.getLogger(SendToHandler.class).error("IPSEService is null!");
            return null;
        }
        // This builds the filter "(perspectiveId=com.teamcenter.rac.pse.PSEPerspective)", which
        // selects services by their perspectiveId property.
        String perspective_str = MessageFormat.format("(perspectiveId={0})",
                "com.teamcenter.rac.pse.PSEPerspective");
        // aspect ui for perspective
        IAspectUIService au_service = (IAspectUIService)OSGIUtil.getService(Activator.getDefault(),
                IAspectUIService.class, perspective_str);
        if(au_service == null)
        {
            Logger.getLogger(SendToHandler.class)
                    .error("IAspectUIService for Perspective is null!");
            return null;
        }
        // aspect for perspective
        IAspectService a_service = (IAspectService)OSGIUtil.getService(Activator.getDefault(),
                IAspectService.class, perspective_str);
        if(a_service == null)
        {
            Logger.getLogger(SendToHandler.class)
                    .error("IAspectService for Perspective is null!");
            return null;
        }
        // open service for perspective
        IOpenService perspective_open_service = (IOpenService)OSGIUtil.getService(Activator
                .getDefault(), IOpenService.class, perspective_str);
        if(perspective_open_service == null)
        {
            Logger.getLogger(SendToHandler.class).error("OpenService for Perspective is null!");
            return null;
        }
        // This builds the filter "(viewId=...)" from PSEView.ID, to pick services registered for
        // the PSE view.
        String view_str = MessageFormat.format("(viewId={0})", PSEView.ID);
        // open service for view
        IOpenService open_service = (IOpenService)OSGIUtil.getService(Activator.getDefault(),
                IOpenService.class, view_str);
        if(open_service == null)
        {
            Logger.getLogger(SendToHandler.class).error("OpenService for View is null!");
            return null;
        }
        // aspect ui for view
        au_service = (IAspectUIService)OSGIUtil.getService(Activator.getDefault(),
                IAspectUIService.class, view_str);
        if(au_service == null)
        {
            Logger.getLogger(SendToHandler.class)
                    .error("IAspectUIService for View is null!");
            return null;
        }
        // aspect service for view
        a_service = (IAspectService)OSGIUtil.getService(Activator.getDefault(),
                IAspectService.class, view_str);
        if(a_service == null)
        {
            Logger.getLogger(SendToHandler.class)
                    .error("IAspectService for View is null!");
            return null;
        }
        // do operation
        open_service.open(components);
        return null;
    }
}
