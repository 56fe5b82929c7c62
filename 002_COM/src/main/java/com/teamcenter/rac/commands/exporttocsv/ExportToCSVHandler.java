/*
 * Command handler that adapts the active view part to InterfaceExcelExportable and opens
 * ExportToCSVDialog for it on the active shell.
 */
package com.teamcenter.rac.commands.exporttocsv;

import com.teamcenter.rac.officeliveservices.InterfaceExcelExportable;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportToCSVHandler extends AbstractHandler {

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {
		// Any exception raised here, including a failed cast when the active part is not a view,
		// is logged rather than passed on; the handler returns null in every case.
		try {

			final IViewPart activePart = (IViewPart) HandlerUtil
					.getActivePart(event);
			final InterfaceExcelExportable exportSource = AdapterUtil
					.getAdapter(activePart, InterfaceExcelExportable.class);
			final ExportToCSVDialog dialog = new ExportToCSVDialog(
					HandlerUtil.getActiveShell(event), exportSource);
			dialog.open();
		} catch (final Exception e) {
			Logger.getLogger(ExportToCSVHandler.class).error(
					e.getLocalizedMessage(), e);
		}
		return null;
	}
}
