package com.teamcenter.rac.aif.kernel;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.Timing;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.internal.jobs.Worker;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * Default implementation of the session's operation manager. It runs operations on the calling thread, keeps track
 * of the current operation and dispatches the component events once an operation is done.
 * 
 * 
 * <p>
 * <span style="text-align: center; padding-left: 10px;"><img src="doc-files/AIFSessionOperationManager.png"></span>
 * <p>
 * 
 * @see AbstractAIFOperation
 */
class AIFSessionOperationManager {
	/**
	 * Runs operations on the calling thread. Only the operation currently running is tracked, with
	 * no queue.
	 */
	private static final Logger logger = Logger.getLogger(AIFSessionOperationManager.class);
	private static final String TIMING_TAG = "operations";
	private AbstractAIFOperation m_currentOperation;
	private boolean isIdle = true;
	private AbstractAIFSession session;
	private Thread operationRunner;

	static {
		// Operation debug flags can raise this logger to DEBUG even when the logging configuration
		// does not.
		if (!logger.isDebugEnabled() && Debug.isOn("operation,opmanager"))
			logger.setLevel(Level.DEBUG);
	}

	/**
	 * Request the abort of the currently executing operation.
	 */
	void abortOperations() {
		logger.debug("AIFSessionOperationManager: abortOperations");

		// The field is read once so that a concurrent clear between the null check and the call
		// cannot cause a failure.
		AbstractAIFOperation currentOperation = m_currentOperation;
		if (null != currentOperation) {
			currentOperation.setAbortRequested(true);
		}
	}

	/**
	 * Is the operator idle.
	 *
	 * @return true if the operator is idle
	 */
	boolean isIdle() {
		return isIdle;
	}

	/**
	 * Is the operation queue empty.
	 *
	 * @return true if no operation is currently executing
	 */
	boolean isOperationQueueEmpty() {
		return null == m_currentOperation;
	}

	/**
	 * Returns the failure instead of throwing it, so the caller can rethrow an Exception as it is
	 * and wrap any other Throwable.
	 */
	private synchronized Throwable dispatchEvents(AbstractAIFOperation operation) {
		try {
			if (logger.isDebugEnabled())
				logger.debug("AIFSessionOperationManager: dispatchEvents after: " + operation);
			session.getComponentManager().getEventDispatcher().dispatchEvents(operation.getOperationUpdateMode());
		} catch (Throwable t) {
				// Events are dispatched only after the operation completes normally; a failed
				// operation skips this step.
				logger.error("dispatchEvents(AbstractAIFOperation operation=" + operation
						+ ") - Exception dispatching events:", t);
			return t;
		}
		return null;
	}

	/**
	 * Perform an operation. This method executes the operation immediately on the calling thread without queuing it.
	 *
	 * @param operation
	 *            The operation that we want to perform right now.
	 * @throws Exception
	 *             Throws an exception when the operation cannot be normally be performed.
	 */
	void performOperation(AbstractAIFOperation operation) throws Exception {
		AbstractAIFOperation oldOperation = m_currentOperation;
		m_currentOperation = operation;
		logger.debug("AIFSessionOperationManager: performOperation: " + operation);

		// The previous runner is saved so that a nested call hands the thread back to the
		// outer operation.
		Thread oldRunner = operationRunner;
	long opTime = Timing.start(TIMING_TAG);
		try {
			operation.setSession(session);
			operationRunner = Thread.currentThread();
			operation.runEx();
		}
		catch (Exception ex) {
			logger.debug(ex);
			throw (ex);
		}
		finally {
			// reset operation runner in case we're nested.
			operationRunner = oldRunner;
			Timing.stop(opTime, TIMING_TAG, operation.getClass().getName());
			// Restored even on failure, so isOperationQueueEmpty reports true once the outermost
			// call returns.
			m_currentOperation = oldOperation;
		}
		Throwable t = dispatchEvents(operation);
		if (t != null) {
			// A non-Exception Throwable, such as an Error, is rethrown as a RuntimeException.
			if (t instanceof Exception)
				throw (Exception) t;
			else
				throw (new RuntimeException("Translated: " + t));
		}
	}

	/**
	 * To Stop the current operation manager.
	 */
	public void stopOperationManager() {
		abortOperations();
	}

	/**
	 * Initialize the operator.
	 *
	 * @param session
	 *            the session the operations run in
	 */
	void initialize(AbstractAIFSession session) {
		// Only checked when assertions are enabled. Until this call, dispatchEvents and
		// isOperationThread need a session.
		assert session != null : "Invalid input argument!";
		this.session = session;
	}

	AbstractAIFOperation getCurrentOperation() {
		return m_currentOperation;
	}
	
	boolean isInOperationThread() {
		return isOperationThread(Thread.currentThread());
	}
	
	boolean isOperationThread(Thread thd) {
		// True for the thread running the current operation, or for a job worker whose rule
		// conflicts with the session's operation job rule.
		boolean isOp = thd == operationRunner;
		if (!isOp) {
			// A job worker counts as an operation thread when its job's rule conflicts with the session's rule.
			if (thd instanceof Worker) {
				Worker wrk = (Worker) thd;
				ISchedulingRule rule = wrk.currentJob().getRule();
				if (rule != null) {
					isOp = rule.isConflicting(session.getOperationJobRule());
				}
			}
		}
		return isOp;
	}
}
