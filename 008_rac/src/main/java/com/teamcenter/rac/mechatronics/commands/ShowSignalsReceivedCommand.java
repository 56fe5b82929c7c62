/*
 * Runs a show-signals-received action on one selected BOM line that is not itself a signal. The
 * constructor loads two registries: one shared by the mechatronics actions, used for the top-line
 * and invalid-device messages, and one for this class. It also reads the selected lines from the
 * application's tree table once. executeCommand validates that snapshot and, when it is valid,
 * queues a ShowSignalsReceivedOperation on the first line's session. Validation refuses an empty
 * selection, the top line, a multi-line selection and a line whose underlying object is a signal
 * or signal revision.
 */
package com.teamcenter.rac.mechatronics.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.mechatronics.operations.ShowSignalsReceivedOperation;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

/**
 * The Class ShowSignalsReceivedCommand performs the operation on the selected
 * bomline, if the line is not the top line.
 */
public class ShowSignalsReceivedCommand extends AbstractAIFCommand {
	private AbstractBOMLineViewerApplication app;
	/**
	 * actionsReg is loaded by name and reg by this class, so each message key must exist in the
	 * registry it is read from.
	 */
	private Registry actionsReg, reg;
	/**
	 * Stays null when the application is null, which validation reports as no selection.
	 */
	private TCComponentBOMLine[] selectedBOMLines = null;

	/**
	 * Instantiates a new show signals received command.
	 *
	 * @param app
	 *            the AbstractBOMLineViewerApplication instance
	 * @throws Exception
	 *             the exception
	 */
	public ShowSignalsReceivedCommand(AbstractBOMLineViewerApplication app)
			throws Exception {
		actionsReg = Registry
				.getRegistry("com.teamcenter.rac.mechatronics.actions.actions");
		reg = Registry.getRegistry(this);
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
			ShowSignalsReceivedOperation oper = new ShowSignalsReceivedOperation(
					app, selectedBOMLines[0]);
			// Only the first line is used; validation guarantees there is exactly one by this
			// point.
			selectedBOMLines[0].getSession().queueOperation(oper);
		} catch (Exception ex) {
			MessageBox.post(reg.getString("failedInShow"), ex
					.getMessage(), reg.getString("showError.TITLE"),
					1);
		}
	}

	/**
	 * Validate input.
	 *
	 * @return true, if successful
	 */
	private boolean validateInput() {
		try {
			// The checks run in order, so the first failing one decides which message appears.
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
				// A null underlying component skips the signal test and is accepted.
				TCComponent designObj = selectedBOMLines[0]
						.getUnderlyingComponent();
				// A signal line itself is not a valid selection
				if (designObj != null
						&& ((designObj instanceof TCComponentPSSignal) || (designObj instanceof TCComponentPSSignalRev))) {
					// The message pattern receives the line text as {0} and the component type as
					// {1}.
					MessageBox.post(MessageFormat.format(actionsReg
							.getString("invalidDeviceSelection"),
							new Object[] { selectedBOMLines[0].toString(),
									designObj.getType() }), reg
							.getString("genericError.TITLE"), 1);
					return false;
				}
			}
		} catch (Exception ex) {
			// TCException details are shown when available; other exceptions show their plain
			// message.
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
