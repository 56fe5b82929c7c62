package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * The Multi Target Controller Job listens to each command performed against multiple targets.
 * If the commands return partial failures, errors are stored for processing and an error dialog is displayed
 * to the user.
 * 
 * This allows commands to be processed against many input targets fully, without the need to halt when one TCException
 * is thrown. In the case of an exception, the exception gets caught here and is stored for a later error message
 * to be displayed.
 * 
 */
public final class MultiTargetControllerJob extends Job {

	// The operations instances to run
	private final AbstractAIFOperation[] m_operations;
	// The data bean instance containing information about the command being run
	private final MultiTargetDataBean m_dataBean;
	
	// Job progress monitor instance, used for sub tasking operations
	private IProgressMonitor m_progressMonitor;
	// Collection of all command targets that make up the operations to run
	private List<CommandTargetState> m_commandTargetStateList = new ArrayList<CommandTargetState>();
	// If one of the operations encounters an error, message for that operations command target will be displayed
	private boolean m_encounteredError;
	
	/**
	 * @param operations The operation the job should run
	 * @param dataBean The data bean instance
	 */
	public MultiTargetControllerJob(AbstractAIFOperation[] operations, MultiTargetDataBean dataBean) {
		// dataBean must not be null; its title names the job.
		super(dataBean.getCommandTitle());
		m_operations = operations;
		// Reads only m_operations, so it must stay after that assignment. It does not need the
		// bean yet.
		initializeCommandTargetStates();
		m_dataBean = dataBean;
		// Marks the job as started by the user.
		setUser( true );
		m_encounteredError = false;
	}
		
	/**
	 * @return MultiTargetDataBean
	 */
	public MultiTargetDataBean getDataBean() {
		return m_dataBean;
	}
	
	/**
	 * Create and store an instance of CommandTargetState per CommandOperation target
	 */
	private void  initializeCommandTargetStates(){
		// Only IMultiTarget operations get entries, one per target, in operation order and then
		// target order.
		for(int i=0; i<m_operations.length; i++){
			if(m_operations[i] instanceof IMultiTarget){
				AIFComponentContext[] targetContexts = ((IMultiTarget)m_operations[i]).getTargetContexts();
				for(int j=0; j<targetContexts.length; j++){
					CommandTargetState commandTargetState = new CommandTargetState(targetContexts[j], m_operations[i]);
					m_commandTargetStateList.add(commandTargetState);
				}
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			m_progressMonitor = monitor;
			// One work unit per operation. Only successful operations report work.
			m_progressMonitor.beginTask( getName(), m_operations.length );
			for ( int i = 0 ; i < m_operations.length ; ++i ) {
				AbstractAIFOperation operation = m_operations[i];
				// Each operation is queued on the session and joined before the next one starts,
				// so they run one at a time in array order. The listener's index ties its
				// callbacks to this operation.
				operation.setUser( false );
				operation.addOperationListener( new IC_ErrorHandler( i ) );
				m_dataBean.getTCSession().queueOperation( operation );
				operation.join();

				// Cancellation is checked only between operations, so the current one always
				// finishes. Returning here skips the later operations and the error dialog.
				if ( monitor.isCanceled() ) {
					MessageBox.post( Messages.getString("SomeObjectsProcessedBeforeAbort"), //$NON-NLS-1$
									Messages.getString("stoppedByTheUser"), //$NON-NLS-1$
									4 );
					return Status.CANCEL_STATUS;
				}
			}
			
		} catch (Exception ex) {
			// An unexpected exception stops the remaining operations, but the job still returns OK
			// and still runs the error handling below, with the error flag set.
			Logger.getLogger(MultiTargetControllerJob.class).error(ex.getLocalizedMessage(), ex);
			m_encounteredError = true;
		} finally {
			monitor.done();
		}
		
		// Without a registered job change listener, the error dialog is launched here
		IJobChangeListener registeredListener = m_dataBean == null ? null : m_dataBean.getMultiTargetJobChangeListener();
		// A registered listener takes over error reporting. Without one, the dialog is opened
		// through the display's asyncExec because this job does not run on the UI thread.
		if(m_encounteredError && registeredListener == null){
			LaunchMultiTargetErrorDialogeRunnable launchRunnable = new LaunchMultiTargetErrorDialogeRunnable(this);
			Display.getDefault().asyncExec(launchRunnable);
		}
		return Status.OK_STATUS;
	}
		
	/**
	 * @return True if any of the operations running by this job threw an exception
	 */
	public boolean jobEncounteredError(){
		return m_encounteredError;
	} 
	
	/**
	 * @return Collection of command targets that make up the operations to run
	 */
	public List<CommandTargetState> getCommandTargetStateList(){
		return m_commandTargetStateList;
	}
	
	/**
	 * Get command targets by operation
	 * @param operationIndex Index of operation that we want the command target for
	 * @return Collection of command targets for specified operation
	 */
	private List<CommandTargetState> getEffectedTargets(int operationIndex){
		ArrayList<CommandTargetState> currentCommandTargetStates = new ArrayList<CommandTargetState>();
		AbstractAIFOperation clickedCommandOperation = m_operations[operationIndex];
		for( CommandTargetState commandTargetState : m_commandTargetStateList){
			// Matches with equals, so an operation instance that appears twice in the array
			// collects the targets of both entries.
			if(commandTargetState.getOperation().equals(clickedCommandOperation)){
				currentCommandTargetStates.add(commandTargetState);
			}
		}
		return currentCommandTargetStates;
	}

	/**
	 * Handle operation success, update progress monitor and store any partial failed targets by operation
	 * @param operationIndex Index of operation that we want the command target for
	 */
	private void operationSucceeded( int operationIndex ) {		
		m_progressMonitor.worked( 1 );
		List<CommandTargetState> targets = getEffectedTargets(operationIndex);
	
		if(targets != null){
				
			AbstractAIFOperation operation = m_operations[operationIndex];
			// Update all targets associated with this operation
			if(!(operation instanceof IMultiTarget)){
				// Operations without multi target support mark all their targets as done
				for( CommandTargetState commandTargetState : targets){
					commandTargetState.setDone(true);
				}
				return;
			}
			
			// Check if partial failures were encountered
			IMultiTarget multiOperation = (IMultiTarget)operation;
			Map<TCComponent,TCException> partialFailedMap = multiOperation.getPartialFailedTargets();
			// Targets missing from the map get a null exception. A TCComponent key must equal the
			// adapted component to be found.
			if(partialFailedMap != null && partialFailedMap.size() > 0 ){
				m_encounteredError = true;
				for( CommandTargetState commandTargetState : targets){
					// Get the tcComponent for this context
					TCComponent tcComponent = AdapterUtil.getAdapter(commandTargetState.getAIFContext(), TCComponent.class );
					// Failures will be returned with a TCComponent as the key for this map. Set the exception on the
					// command state if it failed so we can display it later.
					if(tcComponent != null){
						commandTargetState.setCaughtException(partialFailedMap.get(tcComponent));
					}
				}
			}
		}
	}

	/**
	 * Handle operation failure, set any thrown exceptions on command target state for later display
	 * @param operationIndex Index of operation that we want the command target for
	 * @param ex Exception thrown by operation
	 */
	private void operationFailed( int operationIndex, Exception ex ) {
		// General exception indicate that every target failed 
		m_encounteredError = true;
		// A thrown exception is recorded on every target of the operation. The error flag is set
		// even when the operation has no targets.
		List<CommandTargetState> targets = getEffectedTargets(operationIndex);
		if(targets != null){	
			for( CommandTargetState commandTargetState : targets){
				commandTargetState.setCaughtException(ex);
			}
		}
	}

	/**
	 * Implements operation execution listener
	 */
	private class IC_ErrorHandler implements InterfaceAIFOperationExecutionListener {
		private int operationIndex;
		public IC_ErrorHandler( int index ) {
			operationIndex=index;
		}

		@Override
		public void startOperation(String commandId) {
			AIFComponentContext[] targetContexts = m_dataBean.getTargetContexts();
			// The operation index is used as a target index. When there are fewer targets than
			// operations, only the command id is shown.
			if(targetContexts != null && operationIndex<targetContexts.length){
				// Track the command target being processed as a subtask on the action progress monitor
				StringBuffer buffer = new StringBuffer();
				buffer.append(targetContexts[operationIndex].getComponent().toString());
				buffer.append(" ");
				buffer.append(commandId);
				m_progressMonitor.subTask( buffer.toString() );
			} else {
				m_progressMonitor.subTask( commandId );
			}
        }

		@Override
        public void endOperation()
		{
            operationSucceeded( operationIndex );
        }

		@Override
        public void exceptionThrown( final Exception ex )
		{
			operationFailed( operationIndex, ex );
        }
    }
}
