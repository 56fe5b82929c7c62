/*
 * Command handler that opens the add-favorites dialog on the active desktop, attached to its
 * FavoritesSection task pane section.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.navigationpane.dialogs.AbstractSectionDialog;
import com.teamcenter.rac.common.taskpane.dialogs.AddFavoritesDialog;

import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class AddToFavoritesHandler extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final AIFDesktop dt = AIFDesktop.getActiveDesktop();
		// With no active desktop the command does nothing.
		if (dt != null)
		{
			// The Swing dialog is built and shown later on the Swing event thread rather than in
			// the command's own thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					AbstractSectionDialog dialog = new AddFavoritesDialog(dt);
					dialog.createPartControl(dt.getLeftHandNavigationPane().getTaskPane().getTaskPaneSection("FavoritesSection"));
					dialog.setVisible(true);
				}						
			});
		}
		return null;
	}

}
