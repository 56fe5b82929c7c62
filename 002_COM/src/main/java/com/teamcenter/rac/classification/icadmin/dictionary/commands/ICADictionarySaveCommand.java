/*
 * Saves the edited dictionary attribute. The panel first stores its attribute values, and an
 * ICADictionarySaveOperation is queued on the admin session only when the panel reports no pending
 * locale operation. After that operation ends successfully, the panel is refreshed on the event
 * thread and the toggle-properties service sets the selected and edit-mode-enabled toggles.
 */
package com.teamcenter.rac.classification.icadmin.dictionary.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.classification.icadmin.dictionary.operations.ICADictionarySaveOperation;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICADictionarySaveCommand extends AbstractAIFCommand implements
		InterfaceAIFOperationExecutionListener {
	private ICADictionaryContext m_context;
	/**
	 * Kept so that endOperation can ask this same operation whether it succeeded.
	 */
	ICADictionarySaveOperation m_dictSaveOperation;
	private static final Logger logger = Logger
			.getLogger(ICADictionarySaveCommand.class);

	public ICADictionarySaveCommand(ICADictionaryContext icaDictionaryContext) {
		this.m_context = icaDictionaryContext;
	}

	@Override
	public void executeCommand() {
		Debug.println("ICA", "ICADictionarySaveCommand start ...");

		try {
			Debug.println("ICA", "save()");

			boolean isLocaleOpExist = this.m_context.getDictionaryPanel()
					.saveAttributeValues();

			// A true result means no operation is queued and this command is not registered as a
			// listener for this run.
			if (!isLocaleOpExist) {
				this.m_dictSaveOperation = new ICADictionarySaveOperation(
						this.m_context);
				this.m_dictSaveOperation.addOperationListener(this);

				this.m_context.getAdminContext().getSession()
						.queueOperation(this.m_dictSaveOperation);
			}

		} catch (Exception e) {
			// Errors from the panel save or from queueing are shown here; errors raised inside the
			// operation arrive through exceptionThrown.
			MessageBox.post(e);
		}

		Debug.println("ICA", "ICADictionarySaveCommand done.");
	}

	@Override
	public void exceptionThrown(Exception e) {
		MessageBox.post(e);
	}

	@Override
	public void endOperation() {

		if (this.m_dictSaveOperation.isOperationSuccess())
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ICADictionarySaveCommand.this.m_context
							.getDictionaryPanel().update();

					// Looks up the service through the Tcapps plugin and sets both admin toggles
					// to their on values.
					ITogglePropertiesService toggleProps_SRV = OSGIUtil
							.getService(TcappsPlugin.getDefault(),
									ITogglePropertiesService.class);
					toggleProps_SRV.setToggleProperty("ICAADMIN_SELECTED",
							"SELECTED", new Object());
					toggleProps_SRV.setToggleProperty(
							"ICAADMIN_EDITMODEENABLED", "ENABLED",
							new Object());
				}
			});
	}

	@Override
	public void startOperation(String operationName) {
	}

	static {
		// Raises the logger to DEBUG when the Debug flag for this class is on and log4j is not
		// already logging at debug level.
		if ((Debug.isOn("ICADictionarySaveCommand"))
				&& (!logger.isDebugEnabled()))
			logger.setLevel(Level.DEBUG);
	}
}
