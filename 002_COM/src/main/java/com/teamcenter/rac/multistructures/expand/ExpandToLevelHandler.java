/*
 * Command handler that opens the level dialog over the active shell. When the dialog closes with
 * OK, it calls expandToLevel on the active part's IExpandable with the chosen level and collapse
 * flag.
 */
package com.teamcenter.rac.multistructures.expand;

import com.teamcenter.rac.util.AdapterUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExpandToLevelHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IExpandable expandable = AdapterUtil.getAdapter(HandlerUtil.getActivePart(event),
				IExpandable.class, true);
		if (expandable != null) {
			Shell shell = HandlerUtil.getActiveShell(event);
			ExpandToLevelDialog dialog = new ExpandToLevelDialog(shell);
			dialog.open();
			if (dialog.getReturnCode() == Dialog.OK) {
				// Called directly on the handler's thread, with no session status or queued
				// operation as in the other handlers.
				expandable.expandToLevel(dialog.getLevel(), dialog.getCollapseLowerLevelsFlag());
			}
		}
		return null;
	}

}
