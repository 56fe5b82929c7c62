/*
 * Obtains table info for the active part and, when the print service is also available, prints it
 * as a table. A missing adapter or service leaves the command doing nothing.
 */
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
 * Prints the table of the active part through the print service.
 */
public class PrintHtmlTextHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The adapter is requested through AdapterUtil with the part as its argument, unlike the
		// direct getAdapter calls in the other print handlers.
		ITableInfo info = (ITableInfo) AdapterUtil.getAdapter(HandlerUtil.getActivePart(event), ITableInfo.class);
		IPrintService printService = (IPrintService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPrintService.class);
		if (info != null && printService != null) {
			printService.printTable(info);
		}
		return null;
	}

}
