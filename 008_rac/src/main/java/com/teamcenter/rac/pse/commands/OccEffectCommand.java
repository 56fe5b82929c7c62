/*
 * Builds an occurrence effectivity command by creating a dialog through the registry under a key
 * and setting the new object as the runnable. Each constructor uses a different key and argument
 * list. Any exception while creating the dialog is shown in a message box, and no runnable is set.
 */
package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.effectivity.OccurrenceEffectivityMode;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentOccEffectivity;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class OccEffectCommand extends AbstractAIFCommand {

	public OccEffectCommand(TCComponentBOMLine BOMLine, AbstractBOMLineViewerApplication app, OccurrenceEffectivityMode occEffectivityMode) {
		try {
			Registry registry = Registry.getRegistry(this);
			// The new dialog receives the line, the active desktop, the application and the mode,
			// in that order.
			setRunnable((Runnable) registry.newInstanceFor("occEffectDialogNew", new Object[] { BOMLine, AIFDesktop.getActiveDesktop(), app,

			occEffectivityMode }));
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	public OccEffectCommand(AbstractBOMLineViewerApplication app, TCComponentBOMLine item[],
			TCComponentOccEffectivity occEffectivityCopyLocation) {
		try {
			Registry registry = Registry.getRegistry(this);
			// The legacy dialog is built from the application, the selected lines and the
			// effectivity to copy from.
			setRunnable((Runnable) registry.newInstanceFor("occEffectDialogLegacy", new Object[] { app, item, occEffectivityCopyLocation }));
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	/**
	 * The mode comes from the session preference. A true flag asks for the multiple-line copy
	 * dialog; with false, nothing is set up.
	 */
	public OccEffectCommand(AbstractBOMLineViewerApplication app, TCComponentBOMLine item[], boolean occEffectivityCopyLocation) {
		try {
			OccurrenceEffectivityMode occEffectivityMode = OccurrenceEffectivityMode.getModeFromPreferenceValue(app.getSession());
			boolean isObLegacy = occEffectivityMode == OccurrenceEffectivityMode.LEGACY;
			Registry registry = Registry.getRegistry(this);
			if (!isObLegacy && occEffectivityCopyLocation) {
				// Unsaved structure changes block the copy dialog, and the user gets an
				// information message instead.
				if (app.isDirty()) {
					MessageBox.post(registry.getString("occeff.structureNotSaved"), "Information", 2);
				} else {
					setRunnable((Runnable) registry.newInstanceFor("occEffectMultiple", new Object[] { item, null, Boolean.valueOf(true),
							app.getDesktop(), app, null, Boolean.valueOf(false) }));
				}
			} else if (isObLegacy && occEffectivityCopyLocation) {
				// In legacy mode a copy request only produces a warning and no runnable.
				MessageBox.post(app.getDesktop(), registry.getString("noMultipleSelectionForlegacy"), registry.getString("warning.TITLE"),
						4);
			}

		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

}
