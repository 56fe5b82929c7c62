/*
 * Adapts the active workbench part to graphic info and looks up the print service, and prints the
 * image only when both are non-null. If either is missing, the command quietly does nothing, and
 * every path returns null.
 */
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
 * Prints the graphic of the active part through the print service.
 */
public class PrintGraphicsHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The active part is dereferenced directly, so the command expects an active part in the
		// event context.
		IGraphicInfo info = (IGraphicInfo) HandlerUtil.getActivePart(event).getAdapter(IGraphicInfo.class);
		IPrintService printService = (IPrintService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPrintService.class);
		if (info != null && printService != null) {
			printService.printImage(info);
		}
		return null;
	}

}
