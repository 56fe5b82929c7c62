package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;

import java.util.EventListener;

/**
 * Interface that class must implement if they are to be notified when an operation is aborted, by the
 * <code>AIFSessionOperationManager</code>.
 */
public interface AIFOperationAbortedListener extends EventListener {

	/**
	 * Callback notification when an operation is aborted.
	 *
	 * @param op
	 *            The operation that was aborted.
	 */
	public void operationAborted(AbstractAIFOperation op);

}
