/*
 * Starts a "view with" command for one component. Datasets suitable for open-as get a dialog whose
 * class comes from a registry key built from their class name. When a dataset is not suitable, or
 * the key or class is missing, the registry's viewCommand runs instead. Errors are shown in a
 * message box rather than thrown.
 */
package com.teamcenter.rac.commands.viewwith;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.openas.OpenAsCommand;
import com.teamcenter.rac.commands.view.ViewCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.MissingResourceException;

public class ViewWithCommand extends OpenAsCommand {
	public ViewWithCommand(InterfaceAIFComponent interfaceaifcomponent, Frame frame) {
		super(interfaceaifcomponent, frame);
	}

	public ViewWithCommand(InterfaceAIFComponent interfaceaifcomponent) {
		super(interfaceaifcomponent);
	}

	public ViewWithCommand(TCComponent tccomponent, Frame frame) {
		super(tccomponent, frame);
	}

	public ViewWithCommand(TCComponent tccomponent) {
		super(tccomponent);
	}

	protected void startOpenAsDialog(TCComponent tccomponent) {
		String dialogKey = null;
		Registry registry = null;
		boolean useFallback = false;
		if (tccomponent == null) {
			// A null component ends the command silently, with no message.
			return;
		}
		registry = Registry.getRegistry(this);
		try {
			if (!(tccomponent instanceof TCComponentDataset)) {
				// This exception is caught by the outer handler below and posted in a message box.
				throw new TCException(Registry.getRegistry(this).
				getString("noSupportedForView.MESSAGE"));
			}

			if (tccomponent.isSuitableForOpenAs()) {
				useFallback = false;
				// For example, a class named Text gives the key viewTextWithDialog.
				dialogKey = (new StringBuilder("view")).append(tccomponent.getTCClass().getClassName()).append("WithDialog").
				toString();
				try {
					Runnable runnable = null;
					if (getParentFrame() != null) {
						// With a parent frame, the dialog is built from the frame and the
						// component; without one, from the component alone. These match the two
						// ViewDatasetWithDialog constructors.
						runnable = (Runnable) registry.newInstanceForEx(dialogKey,
						new Object[] { getParentFrame(),
						tccomponent });
					} else {
						runnable = (Runnable) registry.newInstanceForEx(dialogKey,
						tccomponent);
					}
					// The dialog goes to the base command as its runnable. Since useFallback stays
					// false, the plain view command is not run as well.
					setRunnable(runnable);
				} catch (ClassNotFoundException classnotfoundexception) {
					// A missing class or registry entry is not an error. It sets useFallback, which
					// selects the plain view fallback.
					useFallback = true;
				} catch (MissingResourceException missingresourceexception) {
					useFallback = true;
				} catch (Exception exception) {
					// Any other construction failure is shown and ends the command, and the
					// fallback is not tried.
					MessageBox.post(getParentFrame(), exception);
					return;
				}
			} else {
				// The fallback runs only when the parent frame is an AIFDesktop. With no frame, or
				// another frame type, nothing opens and no message appears.
				useFallback = true;
			}
			// No dedicated dialog available: fall back to the plain view command
			if (useFallback && getParentFrame() != null && (getParentFrame() instanceof AIFDesktop)) {
				((ViewCommand) registry.newInstanceForEx("viewCommand",
				new Object[] { (AIFDesktop) getParentFrame(), tccomponent })).
				executeModeless();
			}
		} catch (Exception ex) {
			// Catches the non-dataset rejection and any failure to create or run the fallback view
			// command.
			MessageBox.post(getParentFrame(), ex);
		}
	}
}
