/*
 * Imports remote objects for a set of BOM lines. The lines come from the array given to the
 * constructor or, when none was given, from the viewer's current tree-table selection. If the
 * first line is itself a remote BOM line, all the lines go straight to PSEImportRemoteCommand, and
 * each success component it returns gets its sync-state property set to empty. Otherwise the
 * lines' publication records are fetched, the user picks some in a SelectDialog, and only those
 * are imported. Errors are posted on the application's desktop.
 */
package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.SelectDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.pse.commands.PSEImportRemoteCommand;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class PSEImportRemoteAction extends AbstractAIFAction {
	/**
	 * Set only by the three-argument constructor; while it is null, run falls back to the viewer
	 * selection.
	 */
	private TCComponentBOMLine[] selectedBOMLines = null;

	public PSEImportRemoteAction(AbstractBOMLineViewerApplication app,
			String id) {
		super(app, id);
	}

	public PSEImportRemoteAction(AbstractAIFUIApplication app, String id,
			TCComponentBOMLine[] selectedBomlines) {
		super(app, id);
		selectedBOMLines = selectedBomlines;
	}

	public void run() {
		try {
			Registry registry = Registry.getRegistry(this);
			TCComponentBOMLine[] bomLines = null;
			AIFDesktop desktop = AIFDesktop.getActiveDesktop();

			if (selectedBOMLines == null
					&& application instanceof AbstractBOMLineViewerApplication) {
				AbstractBOMLineViewerApplication pseApplication = (AbstractBOMLineViewerApplication) application;
				bomLines = ((AbstractBOMLineViewerApplication) pseApplication)
						.getViewableTreeTable().getSelectedBOMLines();
				if (bomLines.length == 0) {
					MessageBox.post(pseApplication.getDesktop(), registry
							.getString("noObjectsSelected"), registry
							.getString("error.TITLE"), 1);
					return;
				}
			} else {
				bomLines = selectedBOMLines;
			}

			// Only the first line's type decides the branch, so the whole array is treated as
			// remote or as local according to that one element.
			if (bomLines[0] instanceof TCComponentRemoteBOMLine) {
				final AIFComponentContext[] components = new AIFComponentContext[bomLines.length];

				for (int i = 0; i < bomLines.length; i++) {
					components[i] = new AIFComponentContext(null, bomLines[i],
							"context");
				}
				PSEImportRemoteCommand importRemoteCommand = (PSEImportRemoteCommand) this.registry
						.newInstanceFor(
								"PSEImportRemoteCommand",
								new Object[] { desktop, components });
				if (importRemoteCommand.dia != null) { // use case of user cancel
					importRemoteCommand.executeModal();

					// The success list is read from the command's dialog after executeModal
					// returns. Each entry is cast to TCComponentRemoteBOMLine, so a non-remote
					// entry would fail the cast and end in the error box.
					final TCComponent[] remoteObjs = importRemoteCommand.dia
							.getSucessComponents();
					if (remoteObjs != null) {
						for (TCComponent component : remoteObjs) { // clean node
																	// sync
																	// state
																	// immediately
																	// after
																	// import
							((TCComponentRemoteBOMLine) component)
									.setStringProperty(
											TCComponentRemoteBOMLine.PROP_RBL_SYNC_STATE,
											"");
						}

					}
				}
				return;
			}

			TCComponentBOMLineType lineType = (TCComponentBOMLineType) bomLines[0]
					.getTypeComponent();
			TCComponent[] remoteObjects = lineType
					.getRemoteObjectPublicationRecords(bomLines);
			// An empty record array gets the nonRemotesSelected error rather than an empty dialog.
			if (remoteObjects.length != 0) {
				SelectDialog dialog = new SelectDialog(parent, remoteObjects,
						true, registry.getString("select.TITLE"));
				dialog.setVisible(true);
				// Closing the dialog with no choice, whether the result is null or empty, ends the
				// action without importing.
				if (dialog.selectedChildren() == null
						|| dialog.selectedChildren().length <= 0)
					return;
				TCComponent[] selectedChildren = dialog.selectedChildren();
				AIFComponentContext[] components = new AIFComponentContext[selectedChildren.length];

				for (int i = 0; i < selectedChildren.length; i++) {
					components[i] = new AIFComponentContext(null,
							selectedChildren[i], "context");
				}
				PSEImportRemoteCommand importRemoteCommand = (PSEImportRemoteCommand) this.registry
						.newInstanceFor(
								"PSEImportRemoteCommand",
								new Object[] { desktop, components });
				if (importRemoteCommand.dia != null) { // use case of user cancel
					importRemoteCommand.executeModal();
				}

			} else {
				MessageBox.post(parent, registry
						.getString("nonRemotesSelected"), registry
						.getString("error.TITLE"), 1);
				return;
			}
		} catch (Exception e) {
			MessageBox.post(((AbstractAIFUIApplication) application)
					.getDesktop(), e);
		}
	}
}
