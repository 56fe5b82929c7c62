package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.print.IGridInfo;
import com.teamcenter.rac.services.IPrintService;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Prints a grid via the {@link IPrintService}.
 * 
 */
public class PrintGridTextHandler extends AbstractHandler
{
    /**
     * Extract IGridInfo object related to the active part
     * and pass it to the {@link IPrintService} to be printed as a grid.
     * 
     * @param event
     *            - the event that caused this handler to be called
     */

    public Object execute(final ExecutionEvent event)
            throws ExecutionException
    {
        IPrintService ps;
        // The grid comes from the active part's adapter. A part that does not adapt to IGridInfo
        // yields null, and nothing is printed.
        IGridInfo gridgraphicsinfo = HandlerUtil
                .getActivePart(event).getAdapter(IGridInfo.class);
        ps = OSGIUtil.getService(AifrcpPlugin
                .getDefault(), IPrintService.class);
        // The grid is printed as a grid, not as an image, and only when both the grid info and the
        // print service exist.
        if (gridgraphicsinfo != null && ps != null)
        {
            ps.printGrid(gridgraphicsinfo);
        }
        return null;
    }
}
