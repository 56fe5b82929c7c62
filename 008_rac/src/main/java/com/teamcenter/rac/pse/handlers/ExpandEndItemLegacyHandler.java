/*
 * Unpacks mono children of the selected legacy end items, then expands the current viewer's tree.
 * For each selected element adapted to a BOM line, a fnd0bl_is_mono_override value of "1" is
 * changed to "2". Other values are left as they are. After that, whatever the selection held, an
 * ExpandBelowOperation on the viewer's tree table is queued on the session when the current
 * application adapts to a BOM line viewer.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.operations.ExpandBelowOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExpandEndItemLegacyHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent p_event) throws ExecutionException {
		
		ISelection selection = HandlerUtil.getCurrentSelection(p_event);
		if (selection instanceof StructuredSelection) {
			// For each selected BOMLine, switch the mono override so its children get unpacked
			try
			{

				StructuredSelection sels = (StructuredSelection) selection;
				// A TCException on one line ends the loop for the lines after it, but the
				// expansion below is still queued.
				for (Object sel : sels) {
					TCComponentBOMLine bomLine = AdapterUtil
					.getAdapter(sel, TCComponentBOMLine.class);
					// If this bomline is End Item legacy and Mono 
					// 	child items should be unpacked
					
					if (bomLine.getProperty("fnd0bl_is_mono_override").equals("1")) {
						bomLine.setProperty("fnd0bl_is_mono_override", "2");
					}
				}

			}
			catch (TCException p_ex)
			{
				Logger logger = Logger.getLogger(getClass());
				logger.error(p_ex.getClass().getName(), p_ex); 
			}
		}
		
		// Expand below on the selected BOMLine
		AbstractBOMLineViewerApplication bomlineApp;
		
		// The adapter is null when the current application is not a BOM line viewer; nothing is
		// expanded in that case.
		bomlineApp = AdapterUtil.getAdapter(AIFUtility.getCurrentApplication(), AbstractBOMLineViewerApplication.class);
		if (bomlineApp != null)
		{
			ExpandBelowOperation operation = new ExpandBelowOperation(bomlineApp.getViewableTreeTable(), 1, false);
			// The operation is handed to the session queue rather than run on this thread.
			bomlineApp.getSession().queueOperation(operation);
		}
		
		return null;
	}

}
