/*
 * Runs a show-transmitter action on one selected BOM line whose underlying object is a signal or
 * signal revision. It uses two registries: a shared actions registry for the top-line and
 * invalid-selection text, and the class's own registry for everything else. The selected lines are
 * read once from the application's tree table in the constructor. executeCommand validates them
 * and then queues a ShowSignalTransmitterOperation on the first line's session. Any failure during
 * validation or queuing is reported through a message box rather than thrown.
 */
package com.teamcenter.rac.mechatronics.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.mechatronics.operations.ShowSignalTransmitterOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The Class ShowTransmitterCommand
 */
public class ShowTransmitterCommand extends AbstractAIFCommand {
	private AbstractBOMLineViewerApplication app;
	private Registry reg, actionsReg;
	/**
	 * Left null if no application is supplied; validation then reports that nothing is selected.
	 */
	private TCComponentBOMLine[] selectedBOMLines;

	/**
	 * ShowTransmitterCommand constructor
	 * 
	 * @param app
	 * @throws Exception
	 */

	public ShowTransmitterCommand(AbstractBOMLineViewerApplication app)
			throws Exception {
		reg = Registry.getRegistry(this);
		actionsReg = Registry
				.getRegistry("com.teamcenter.rac.mechatronics.actions.actions");
		this.app = app;

		if (null != app)
			selectedBOMLines = app.getViewableTreeTable().getSelectedBOMLines();
	}
 
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.aif.AbstractAIFCommand#executeCommand()
	 */
	@Override
	public void executeCommand() {
		if (!validateInput())
			return;
		try {
			ShowSignalTransmitterOperation oper = new ShowSignalTransmitterOperation(
					app, selectedBOMLines[0]);
			// The single validated line supplies both the operation's input and the session that
			// runs it.
			selectedBOMLines[0].getSession().queueOperation(oper);
		} catch (Exception ex) {
			MessageBox.post(reg.getString("failedInShow"), ex
					.getMessage(), reg.getString("showError.TITLE"),
					1);
		}
	}

	/**
	 * 
	 * @return boolean
	 */
	private boolean validateInput() {
		try {
			// Empty, top-line, multiple and non-signal selections are checked in this order; the
			// first match picks the message.
			if (selectedBOMLines == null || selectedBOMLines.length == 0) {

				MessageBox.post(reg.getString("noSelectedLine"), reg
						.getString("genericError.TITLE"), 1);
				return false;
			} else if (selectedBOMLines[0] == app.getBOMWindow()
					.getTopBOMLine()) {

				MessageBox.post(actionsReg.getString("topLineError"), actionsReg
						.getString("topLineError.TITLE"), 1);
				return false;
			} else if (selectedBOMLines.length > 1) {

				MessageBox.post(reg.getString("moreThanOneLinesSelected"),
						reg.getString("genericError.TITLE"),
						1);
				return false;
			} else {
				// When there is no underlying component, the type test is skipped and the line
				// passes.
				TCComponent designObj = selectedBOMLines[0]
						.getUnderlyingComponent();
				// Only signal lines are valid selections
				if (designObj != null
						&& !(designObj instanceof TCComponentPSSignal)
						&& !(designObj instanceof TCComponentPSSignalRev)) {

					// Builds the message by joining registry fragments, the line text and the
					// component type, separated by spaces.
					MessageBox.post(actionsReg.getString("invalidSelection")
							+ " " + selectedBOMLines[0].toString() + " "
							+ actionsReg.getString("invalidSelectionOfType")
							+ " " + designObj.getType() + " "
							+ reg.getString("isNotOfTypeSignal"), reg
							.getString("genericError.TITLE"), 1);
					return false;
				}
			}
		} catch (Exception ex) {
			// TCException supplies its details message; other exceptions supply getMessage.
			if (ex instanceof TCException)
				MessageBox.post(reg.getString("failedInShow"),
						((TCException) ex).getDetailsMessage(), reg
								.getString("showError.TITLE"), 1);
			else
				MessageBox.post(reg.getString("failedInShow"), ex
						.getMessage(), reg.getString("showError.TITLE"),
						1);
			return false;
		}
		return true;
	}
}
