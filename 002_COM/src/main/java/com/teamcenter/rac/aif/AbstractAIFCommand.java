/*
 * Runs a command's work, which may be an operation, an Eclipse Job, a Swing dialog or a plain
 * Runnable, and tells registered listeners when it starts and ends. executeModal and
 * executeModeless choose the thread: dialogs go to the Swing event thread, and other work runs in
 * place or on a new thread. Both paths end in run, which fires the start notice, calls
 * executeCommand, logs any exception, then fires the end notice. Subclasses store the work with
 * setRunnable before executing; with nothing stored, executeCommand does nothing.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;

public abstract class AbstractAIFCommand implements Runnable
{
	
    /**
     * Registry for this command, used for the message text when checkComponents rejects its input.
     */
    protected final Registry m_reg = Registry.getRegistry(this);
    
    private Object runnable;
    
    private List<ICommandListener> listeners = new ArrayList<ICommandListener>();
    
    private ISelection m_selection;
    
    /**
     * A dialog called off the event thread is queued with invokeLater, so this method returns
     * before the dialog has run; other work runs on the calling thread, and its runtime exceptions
     * are logged, not thrown.
     */
    public void executeModal() throws Exception
    {
    	//if this command has a child thats a Dialog
    	if(isDialog()){
	    	if(SwingUtilities.isEventDispatchThread()){
	        	executeSwingCommand();
	        }else{
	        	SwingUtilities.invokeLater(new Runnable() {
	                public void run() {executeSwingCommand();}
	              });
	        }
    	}else{
    		try{
    			run();
    		}catch(RuntimeException ex){
    			Logger.getLogger(AbstractAIFCommand.class).error(ex.getLocalizedMessage(),ex);
    		}
    	}
    	
    }
    
    protected void executeSwingCommand(){
		run();
	}

	/**
	 * Returns at once: a dialog runs later on the Swing event thread, and other work runs on a new
	 * thread.
	 */
	public void executeModeless()
    {
    	if(isDialog()){
	    	SwingUtilities.invokeLater(this);
    	}else{
    		new Thread(this).start();
    	}
    }

	/**
	 * Exceptions from executeCommand are logged and swallowed, so fireCommandEnd still runs after
	 * a failure; subclasses change the work through executeCommand, since this method is final.
	 */
	public final void run() {
		
		fireCommandStart();
		
		try {
			executeCommand();
		} catch (Exception e) {
			Logger.getLogger(AbstractAIFCommand.class).error(e.getLocalizedMessage(),e);
		}
		
		fireCommandEnd();
	}
	
	/**
	 * Null input gives null, and any null element throws with the registry's invalidObjects
	 * message; otherwise the same array is returned.
	 */
	public InterfaceAIFComponent[] checkComponents(InterfaceAIFComponent components[])   throws Exception{
		if(components == null){
		    return null;
		} else{
		    InterfaceAIFComponent componentArray[] = components;
		    int length = componentArray.length;
		    for(int i = 0; i < length; i++){
		        InterfaceAIFComponent component = componentArray[i];
		        if(component == null)
		            throw new Exception(m_reg.getString("invalidObjects")); //$NON-NLS-1$
		    }
		    return components;
		}
	}
	
    /**
     * Rejects an element that is null or whose component or parent component is null.
     */
    public AIFComponentContext[] checkComponents(AIFComponentContext contexts[])  throws Exception{
		if(contexts == null){
		    return null;
		} else{
		    int length = contexts.length;
		    for(int i = 0; i < length; i++){
		        AIFComponentContext context = contexts[i];
		        if(context == null || context.getComponent() == null || context.getParentComponent() == null)
		            throw new Exception(m_reg.getString("invalidObjects")); //$NON-NLS-1$
		    }
		    return contexts;
		}
	}
	
    protected void setRunnable(Runnable myRunnable){
    	// A dialog is prepared for SWT modality before it is stored; isDialog later tests the
    	// stored object with the same instanceof check.
    	if(myRunnable instanceof Dialog){
    		UIUtilities.enableSwingDialogForSWTModality((Dialog)myRunnable);
    	}
    	this.runnable = myRunnable;
    }
    
    protected void setRunnable(Job myRunnable){
    	this.runnable = myRunnable;
    }
    
    protected Object getRunnable(){
    	return runnable;
    }
    
    /**
     * The operation check comes first, so such an object goes to its session's performOperation
     * instead of a later branch; a Job is only scheduled, so this returns without waiting for it.
     */
    protected void executeCommand() throws Exception{
    	if(runnable instanceof AbstractAIFOperation){
    		AbstractAIFOperation operation = (AbstractAIFOperation) runnable;
    		operation.getSession().performOperation(operation);
    	}else if(runnable instanceof Job){
    		((Job)runnable).schedule();
    	}else if(runnable instanceof Runnable){
    		((Runnable)runnable).run();
    	}
    }
    
    private void fireCommandEnd() {
		
    	// Listeners are copied before the job is scheduled, so later add or remove calls do not
    	// change who gets this notice; delivery happens in a background Job, so it may come after
    	// run has returned.
    	final ICommandListener[] fileListeners = listeners.toArray(new ICommandListener[listeners.size()]);
    	
		if(!listeners.isEmpty()){
			Job job = new Job("") { //$NON-NLS-1$

				@Override
				protected IStatus run(IProgressMonitor monitor) {
					
					ICommandListenerEvent event = new ICommandListenerEvent(){
						@Override
						public AbstractAIFCommand getCommand() {
							return AbstractAIFCommand.this;
						}
					};
					
					for (ICommandListener commandListener : fileListeners) {
						commandListener.commandDone(event);
					}
					
					return Status.OK_STATUS;
				}

			};
            
			job.schedule();
		}
	}

	private void fireCommandStart() {

		// Same copy-then-Job pattern as fireCommandEnd, calling commandStarting instead.
		final ICommandListener[] fileListeners = listeners.toArray(new ICommandListener[listeners.size()]);
		
		if(!listeners.isEmpty()){
			Job job = new Job("") { //$NON-NLS-1$

				@Override
				protected IStatus run(IProgressMonitor monitor) {
					
					ICommandListenerEvent event = new ICommandListenerEvent(){
						@Override
						public AbstractAIFCommand getCommand() {
							return AbstractAIFCommand.this;
						}
					};
					
					for (ICommandListener commandListener : fileListeners) {
						commandListener.commandStarting(event);
					}
					
					return Status.OK_STATUS;
				}

			};
            
			job.schedule();
		}
		
    }
	
	
	
	/**
	 * Returns 0; nothing in this class sets another value.
	 */
	public int dialogResult(){
		return 0;
	}
	
	protected boolean isDialog(){
    	return runnable instanceof Dialog;
    }
	
	/**
	 * Null and duplicate listeners are ignored, so a listener is notified once per event.
	 */
	public void addCommandListener(ICommandListener theListener){
		if(theListener == null) return;
		if(!listeners.contains(theListener))
			listeners.add(theListener);
	}
	
	public void removeCommandListener(ICommandListener theListener){
		if(theListener == null) return;
		if(listeners.contains(theListener))
			listeners.remove(theListener);
	}
	
	/**
	 * Returns the selection last passed to setHandlerSelection, or null until then.
	 */
	protected ISelection getHandlerSelection()
	{
		return m_selection;
	}

	public void setHandlerSelection(ISelection selection)
	{
		m_selection = selection;
	}
	

}
