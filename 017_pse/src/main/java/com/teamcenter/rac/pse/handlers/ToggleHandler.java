package com.teamcenter.rac.pse.handlers;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

/**
 * Toggle handler that flips a checked state on each execution
 * and shows it on the UI element.
 */
public class ToggleHandler extends AbstractHandler implements IElementUpdater {

	// Model
	private boolean shown = true;

	/**
	 * Only flips the in-memory flag, which starts true and belongs to this handler instance. The
	 * element shows it on its next update.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Flip the value
		shown = !shown;	// value of the model changed
		return null;
	}
	/**
	 * Shows the current state on the UI element.
	 */
	@Override
	public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters) {
		// refresh state on toggle change
		element.setChecked(shown);
	}
}
