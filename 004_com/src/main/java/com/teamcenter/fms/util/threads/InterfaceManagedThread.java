package com.teamcenter.fms.util.threads;

/**
 * Contract a thread manager uses to query the status of a managed processor thread, stop it and
 * name it.
 */
public interface InterfaceManagedThread  
{
	public abstract String getStatus();
	
	public abstract void shutdown();

	/**
	 * Get a reference to the correlated Thread object, if it is currently executing.
	 * 
	 * @return Thread instance supporting this BaseProcessor.
	 */
	public abstract Thread getThread();

	/**
	 * Get the name of this thread.
	 * 
	 * @return Name of the processor.
	 */
	public abstract String getProcessorName();
}
