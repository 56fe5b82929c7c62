package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.print.IGraphicInfo;
import com.teamcenter.rac.services.IPrintService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Prints a graphic via the {@link IPrintService}.
 * 
 */
public class PrintGraphicsHandler extends AbstractHandler
{
    /**
     * Extract IGraphicInfo object related to the active part
     * and pass it to the {@link IPrintService} to be printed.
     * 
     * @param event
     *            - the event that caused this handler to be called
     */
    public Object execute(final ExecutionEvent event)
            throws ExecutionException
    {
        IPrintService ps;
        // The graphic comes from the active part's adapter. A part that does not adapt to
        // IGraphicInfo yields null, and nothing is printed.
        IGraphicInfo graphicsinfo = HandlerUtil
                .getActivePart(event).getAdapter(IGraphicInfo.class);
        ps = OSGIUtil.getService(AifrcpPlugin
                .getDefault(), IPrintService.class);
        // Printing happens only when both the graphic and the print service are available.
        // Otherwise the command has no effect.
        if (graphicsinfo != null && ps != null)
        {    
            ps.printImage(graphicsinfo);
        }
        return null;
    }
}
