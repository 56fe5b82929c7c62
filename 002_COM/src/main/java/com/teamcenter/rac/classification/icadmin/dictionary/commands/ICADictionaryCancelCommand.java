/*
 * Discards edits to the dictionary attribute held by the context. The command queues a
 * CancelOperation on the admin session and listens to it. On the Swing thread it then resets the
 * panel, switches the mode and clears the panel's shared locale-value map. The failure flag links
 * the two halves: exceptionThrown sets it, and endOperation skips the UI reset when it is set.
 */
package com.teamcenter.rac.classification.icadmin.dictionary.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryContext;
import com.teamcenter.rac.classification.icadmin.dictionary.ICADictionaryPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.SwingUtilities;

public class ICADictionaryCancelCommand extends AbstractAIFCommand implements
		InterfaceAIFOperationExecutionListener {
	private ICADictionaryContext m_context;
	/**
	 * Reset to false on each execute so that a failure from an earlier run does not block the
	 * reset of this one.
	 */
	boolean m_operationFailed = false;

	public ICADictionaryCancelCommand(ICADictionaryContext icaDictionaryContext) {
		this.m_context = icaDictionaryContext;
	}

	@Override
	public void executeCommand() {
		Debug.println("ICA", "ICADictionaryCancelCommand start ...");

		this.m_operationFailed = false;
		ICADictionaryCancelCommand.CancelOperation operation = new ICADictionaryCancelCommand.CancelOperation();
		operation.addOperationListener(this);

		// Queueing returns before the cancel runs, so the UI work happens later in endOperation
		// rather than after this call.
		this.m_context.getAdminContext().getSession().queueOperation(operation);
	}

	@Override
	public void exceptionThrown(Exception e) {
		MessageBox.post(e);

		this.m_operationFailed = true;
	}

	@Override
	public void endOperation() {
		if (!this.m_operationFailed) {
			// Panel and mode changes touch Swing state, so they are posted to the event thread
			// instead of running on the operation's thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ICADictionaryCancelCommand.this.m_context
							.getDictionaryPanel().reset();
					// Mode 8 becomes 1, and every other mode becomes 2.
					ICADictionaryCancelCommand.this.m_context
							.setMode(8 == ICADictionaryCancelCommand.this.m_context
									.getMode() ? 1 : 2);

					// Keys are copied to an array first so entries can be removed without
					// iterating the live key set.
					Object[] keys = ICADictionaryPanel.m_dictionaryAttrLocaleValues
							.keySet().toArray();
					Debug.println("ICA", "ICADictionaryCancelCommand done.");
					Object[] keyArray;
					int count = (keyArray = keys).length;
					for (int i = 0; i < count; i++) {
						Object key = keyArray[i];
						ICADictionaryPanel.m_dictionaryAttrLocaleValues
								.remove(key);
					}
				}
			});
		}
		Debug.println("ICA", "ICADictionaryCancelCommand done.");
	}

	@Override
	public void startOperation(String operationName) {
	}

	private class CancelOperation extends AbstractAIFOperation {
		private CancelOperation() {
		}

		@Override
		public void executeOperation() throws Exception {
			Debug.println("ICA", "ICADictionary CancelOperation...");

			// Read before cancel() because this status decides whether to reload afterwards; a new
			// attribute is not reloaded by ID.
			boolean isNewAttr = ICADictionaryCancelCommand.this.m_context
					.getICSAdminAttribute().isNew();
			ICADictionaryCancelCommand.this.m_context.getICSAdminAttribute()
					.cancel();
			if (!isNewAttr)
				ICADictionaryCancelCommand.this.m_context
						.getICSAdminAttribute()
						.load(ICADictionaryCancelCommand.this.m_context
								.getICSAdminAttribute().getAttributeId());
			// Mode still holds its pre-cancel value here, because setMode runs only later in
			// endOperation.
			if (8 == ICADictionaryCancelCommand.this.m_context.getMode())
				ICADictionaryCancelCommand.this.m_context
						.getICSAdminAttribute().initializeInstance();
		}
	}
}
