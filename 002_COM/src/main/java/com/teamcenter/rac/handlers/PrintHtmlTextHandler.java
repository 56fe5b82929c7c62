package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.print.ITableInfo;
import com.teamcenter.rac.services.IPrintService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Prints a text via the {@link IPrintService}.
 * 
 */
public class PrintHtmlTextHandler extends AbstractHandler
{
    /**
     * Extract ITableInfo object related to the active part and
     * pass it to the {@link IPrintService} to be printed.
     * 
     * @param event
     *            - the event that caused this handler to be called
     */
    public Object execute(final ExecutionEvent event)
            throws ExecutionException
    {
        IPrintService ps;
        // The table info is obtained through AdapterUtil from the active part. A null result skips
        // printing.
        ITableInfo tableInfo = AdapterUtil
                .getAdapter(HandlerUtil.getActivePart(event),
                        ITableInfo.class);

        ps = OSGIUtil.getService(AifrcpPlugin
                .getDefault(), IPrintService.class);
        // Printing requires both the table info and a registered print service. If either is
        // missing, the command has no effect.
        if (tableInfo != null && ps != null)
        {
            ps.printTable(tableInfo);
        }

        return null;
    }
}
