/*
 * Adapts the active part to grid info and, when that adapter and the print service both exist,
 * prints it as an image. Otherwise nothing happens, and null is always returned.
 */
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
 * Prints the grid of the active part as an image through the print service.
 */
public class PrintGridGraphicsHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The same grid adapter that the text handler uses is passed here to printImage rather
		// than printGrid, so the grid comes out as a picture.
		IGridInfo info = (IGridInfo) HandlerUtil.getActivePart(event).getAdapter(IGridInfo.class);
		IPrintService printService = (IPrintService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPrintService.class);
		if (info != null && printService != null) {
			printService.printImage(info);
		}
		return null;
	}

}
