package com.teamcenter.rac.pse.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

/**
 * Opens the Calculate Effectivity dialog
 */
public class CalculateUnitNetEffeAction extends AbstractAIFAction {

	/**
	 * Create a action to calculate Unit Net Effectivity, edits can be computed and applied to the selected lines.
	 * 
	 * @param application
	 *            The app this entity can perform this action
	 * @param lAction
	 *            The action name as specified in the registry file
	 */
	public CalculateUnitNetEffeAction(AbstractBOMLineViewerApplication application, String lAction) {
		super(application, application.getDesktop(), lAction);
	}

	@Override
	public void run() {
		AbstractBOMLineViewerApplication app = (AbstractBOMLineViewerApplication) getApplication();

		Registry registry = Registry.getRegistry(this);
		try {
			AIFComponentContext targetContexts[] = getTargetContexts();
			// A null or empty selection only warns; nothing is built or run.
			if (targetContexts == null || targetContexts.length < 1) {
				MessageBox.post(registry.getString("noObjectsSelected"), registry.getString("actionWarning.TITLE"),
						4);
				return;
			}
			// The array has one slot per selected context, so its length is the selection count.
			TCComponentBOMLine lines[] = new TCComponentBOMLine[targetContexts.length];

			// Calculating unit effectivity is only allowed on a single line.
			if (lines.length > 1) {
				// Thrown rather than posted, so the catch below shows it like every other
				// validation failure.
				throw new TCException(registry.getString("singleLineUnitNetEff"));
			} else {

				for (int iObjectsSelected = 0; iObjectsSelected < targetContexts.length; ++iObjectsSelected) {
					TCComponent component = (TCComponent) targetContexts[iObjectsSelected].getComponent();
					Object selectedObject = null;

					// Any selected component that is not a BOM line stops the whole action.
					if ((component != null) && (component instanceof TCComponentBOMLine)) {
						selectedObject = (TCComponentBOMLine) component;
					} else {
						throw new TCException(registry.getString("dataPanelObjectSelection.ERRORMSG"));
					}

					// GDE lines are BOM lines too, so they pass the check above and are refused
					// here.
					if (selectedObject instanceof TCComponentGDELine) {
						throw new TCException(registry.getString("occGDELineAction.ERRORMSG"));
					}

					TCComponentBOMLine bomline = ((TCComponentBOMLine) selectedObject);

					// A line without a parent is the root; its text is placed into the message.
					if (bomline.parent() == null) {
						Object args[] = { bomline.toString() };
						throw new TCException(MessageFormat.format(registry.getString("notAllowedOnRootUnitNetEff"),
								args));
					}
					lines[iObjectsSelected] = bomline;
				}
				// call the command..
				AbstractAIFCommand command = (AbstractAIFCommand) this.registry
						.newInstanceFor(getCommandKey(), new Object[] { lines, app });
				// The command class comes from the registry under this action's command key and
				// gets the checked lines and the application.
				command.executeModal();
			}

		} catch (Exception exception) {
			// All validation errors above end up here and are shown to the user.
			MessageBox.post(exception);
		}
	}
}
