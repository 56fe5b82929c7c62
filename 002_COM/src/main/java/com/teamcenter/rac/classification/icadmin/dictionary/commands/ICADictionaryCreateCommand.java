/*
 * Creates a dictionary attribute with the ID held in the context. executeCommand queues
 * CreateAttrOperation on the application session, and the operation parses the ID and calls create
 * on the context's attribute. endOperation then marks the panel's ID as new and sets mode 8 on the
 * event thread. The success flag is written by the operation and read by endOperation, so a failed
 * create leaves the panel and mode unchanged. Failures are reported by exceptionThrown in an error
 * dialog.
 */
package com.teamcenter.rac.classification.icadmin.dictionary.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ICADictionaryCreateCommand extends AbstractAIFCommand implements
		InterfaceAIFOperationExecutionListener {
	private ICADictionaryContext m_context;
	private ICSAdminAttribute m_attr;
	private Registry m_registry;
	private boolean isOperationSucess = false;

	public ICADictionaryCreateCommand(ICADictionaryContext icaDictionaryContext) {
		this.m_context = icaDictionaryContext;
		this.m_registry = this.m_context.getRegistry();
	}

	@Override
	public void executeCommand() throws TCException {
		Debug.println("ICA", "ICADictionaryCreateCommand start ...");
		// Captured when the command runs, so the operation acts on the attribute the context held
		// at that moment.
		this.m_attr = this.m_context.getICSAdminAttribute();
		try {
			ICADictionaryCreateCommand.CreateAttrOperation operation = new ICADictionaryCreateCommand.CreateAttrOperation();
			operation.addOperationListener(this);

			this.m_context.getApplication().getSession()
					.queueOperationLater(operation);
		} catch (Exception e) {
			throw new TCException(
					"ICADictionaryCreateCommand.executeCommand()\n---\n" + e);
		}

		Debug.println("ICA", "ICADictionaryCreateCommand done.");
	}

	@Override
	public void endOperation() {
		// Runs after each operation, whether it succeeded or not; the flag check inside decides
		// whether anything changes.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (ICADictionaryCreateCommand.this.isOperationSucess) {
					ICADictionaryCreateCommand.this.m_context
							.getDictionaryPanel().setNewAttributeID(true);

					ICADictionaryCreateCommand.this.m_context.setMode(8);
				}
			}
		});
	}

	@Override
	public void startOperation(String operationName) {
	}

	@Override
	public void exceptionThrown(Exception e) {
		String msg = e.getLocalizedMessage();

		if ((e instanceof TCException)) {
			TCException ex = new TCException(e);
			// When the first error code is 515106, the registry's already-existing-attribute text
			// replaces the exception message. Any other code, or no codes at all, keeps the
			// localized message.
			if (ex.errorCodeCount > 0) {
				if (ex.errorCodes[0] == 515106)
					msg = this.m_registry
							.getString("icaDictionaryAlreadyExistingAttribute.MSG");
				else {
					msg = e.getLocalizedMessage();
				}
			}

		}

		// Message type 0 is JOptionPane.ERROR_MESSAGE.
		JOptionPane.showMessageDialog(AIFDesktop.getActiveDesktop()
				.getFrame(), msg, this.m_registry
				.getString("icaDictionaryAttrIdDialog.TITLE"), 0);
	}

	private class CreateAttrOperation extends AbstractAIFOperation {

		public CreateAttrOperation() {
		}

		@Override
		public void executeOperation() throws TCException {
			try {
				// Cleared first so that a success from a previous run is not reported if this
				// create throws.
				ICADictionaryCreateCommand.this.isOperationSucess = false;
				// A non-numeric ID such as "12a" throws NumberFormatException here. It is wrapped
				// as a TCException and leaves the flag false.
				ICADictionaryCreateCommand.this.m_attr.create(Integer
						.parseInt(ICADictionaryCreateCommand.this.m_context.m_newAttributeId));
				ICADictionaryCreateCommand.this.isOperationSucess = true;
			} catch (Exception e) {
				throw new TCException(e);
			}
		}
	}
}
