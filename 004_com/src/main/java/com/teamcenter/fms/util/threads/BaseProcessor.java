package com.teamcenter.fms.util.threads;

/**
 * Runs runInternal on its own thread, registered with the thread manager only while running.
 * shutdown sets a flag that subclasses can check through isShutdown, and it also interrupts the
 * thread.
 */
public abstract class BaseProcessor implements Runnable, InterfaceManagedThread
{
	private String processorName = "BaseProcessor";//$NON-NLS-1$

	/**
	 * volatile so a flag set by another thread is seen by the running processor.
	 */
	private volatile boolean shutdown = false;
	
	private InterfaceThreadManager threadManager = null;
	
	private volatile Thread processorThread = null;

	/**
	 * Prohibit instantiation of the BaseProcessor without required parameters.
	 */
	private BaseProcessor() {
		super();

		// Always throws; it only blocks construction without a name and a manager.
		throw new Error("Cannot instatiate BaseProcessor() without required parameters");//$NON-NLS-1$
	}

	/**
	 * Manage the configuration and use of a BaseProcessor.
	 * 
	 * @param aName Name of this processor, also used as its thread name.
	 * @param mgr Thread manager that the processor registers with while running.
	 */
	public BaseProcessor(String aName, InterfaceThreadManager mgr) {
		super();

		processorName = aName;
		
		threadManager = mgr;
	}
	
	@Override
	public String getStatus()
	{
		StringBuilder sb = new StringBuilder(processorName);
		sb.append(" status - shutdown:");//$NON-NLS-1$
		sb.append(shutdown);
		

		return sb.toString();
	}

	/**
	 * Request the shutdown of the subclass of this BaseProcessor instance.
	 */
	@Override
	public void shutdown() {
		
		if (!shutdown)
		{
			// Read the thread before raising the flag. The interrupt wakes it from a sleep or wait
			// so it can see the flag. Repeat calls do nothing.
			Thread thread = getThread();
			
			shutdown = true;

			System.out.println("Shutdown " + processorName + "...");//$NON-NLS-1$//$NON-NLS-2$
	
			if (thread != null)
				thread.interrupt();
		}
			
	}
	
	/**
	 * Get a reference to the correlated Thread object, if it is currently executing.
	 * 
	 * @return Thread instance supporting this BaseProcessor.
	 */
    @Override
	public final Thread getThread() 
	{
    	return processorThread;
	}

	/**
	 * Start the Thread associated with this BaseProcessor as a non-daemon thread.
	 */
	public void start() 
	{
		start(false);
	}

	/**
	 * Start the Thread associated with this BaseProcessor as a Daemon
	 */
	public void start(boolean isDameon) 
	{
		// Each start creates a new Thread and replaces the stored reference.
		processorThread = new Thread(this, processorName);

		processorThread.setDaemon(isDameon);
		
		if (processorThread != null)
			processorThread.start();
		else
		{
			throw new OutOfMemoryError(BaseProcessor.class.getSimpleName() + ": Thread constructor returned null.");//$NON-NLS-1$
		}
	}

	/**
	 * Start the Thread associated with this BaseProcessor with the given priority.
	 * 
	 * @param priority Initial scheduling priority for this Thread.
	 */
	public void start(int priority) 
	{
		// Without setDaemon, the thread inherits daemon status from the calling thread.
		// setPriority throws IllegalArgumentException outside Thread.MIN_PRIORITY..MAX_PRIORITY.
		processorThread = new Thread(this, processorName);
		
		if (processorThread != null)
		{
			processorThread.setPriority(priority);
			
			processorThread.start();
		}
		else
		{
			throw new OutOfMemoryError(BaseProcessor.class.getSimpleName() + ": Thread constructor returned null.");//$NON-NLS-1$
		}
	}

	/**
	 * Start the Thread associated with this BaseProcessor and wait up to timeout seconds for it before returning.
	 * 
	 * @param timeout Number of seconds to wait for the thread.
	 */
	public Thread.State join(int timeout) 
	{
		processorThread = new Thread(this, processorName);
		
	    processorThread.setDaemon(false);
	    
		if (processorThread != null)
		{
			processorThread.start();

			try
			{
				// Seconds are converted to milliseconds; zero or a negative value waits until the
				// thread exits.
				if (timeout > 0)
					processorThread.join(timeout * 1000);
				else
					processorThread.join();
			}
			catch (InterruptedException ie)
			{
				// The caller was interrupted while waiting; the processor thread keeps running.
				Thread.currentThread().interrupt();
				return Thread.State.TIMED_WAITING;
			}
		}
		else
		{
			throw new OutOfMemoryError(BaseProcessor.class.getSimpleName() + ": Thread constructor returned null.");//$NON-NLS-1$
		}
		
		// TERMINATED if the thread finished within the timeout, otherwise its live state.
		return processorThread.getState();
		
	}

	/**
	 * Start the Thread associated with this BaseProcessor and wait for the thread to exit before returning.
	 */
	public Thread.State join() 
	{
		return join(0);
	}

	@Override
	public final void run()
	{
		try
		{
			threadManager.registerManagedThread(this);
			
			runInternal();

			System.out.println(processorName + " exited.");//$NON-NLS-1$
		} catch (Throwable t) {
			System.err.println(processorName + " threw:");//$NON-NLS-1$
			t.printStackTrace();
		} finally {
			// Runs even if runInternal throws, so a failed processor is still unregistered and
			// reported as shut down.
			shutdown = true;
			
			threadManager.unRegisterManagedThread(this);
		}
	}
	
	/**
	 * Place the process logic for the BaseProcessor in this method.
	 */
	public abstract void runInternal();
	
	@Override
	public String getProcessorName() {
		return processorName;
	}

	/**
	 * Accessor to determine if BaseProcessor has been shutdown.
	 * 
	 * @return Boolean indicating if shutdown has been called for the BaseProcessor.
	 */
	public boolean isShutdown() {
		return shutdown;
	}

	/**
	 * Accessor to the ThreadManager instance that is managing this BaseProcessor.
	 * 
	 * @return The ThreadManager instance that is managing this BaseProcessor.
	 */
	public InterfaceThreadManager getThreadManager() {
		return threadManager;
	}

	/**
     * Raise the priority of this BaseProcessor's thread to at least the given value.
     * 
     * @param prior Minimum thread priority to apply.
     */
	public void requestPriorityIncrease(int prior) 
	{
    	// Priority can change only after a start or join call has created the thread; otherwise an
    	// Error is thrown.
    	if (processorThread == null)
    		throw new Error("Illegal thread manipulation");//$NON-NLS-1$
    	
		// Only raises; a higher current priority is left as it is.
		if (processorThread.getPriority() < prior)
			processorThread.setPriority(prior);
	}

    /**
     * Lower the priority of this BaseProcessor's thread to at most 4.
     * 
     */
	public void requestPriorityDecrease() 
	{
    	if (processorThread == null)
    		throw new Error("Illegal thread manipulation");//$NON-NLS-1$
    	
		// Only lowers; priorities of 4 or below are untouched.
		if (processorThread.getPriority() > 4)
			processorThread.setPriority(4);
	}

	@Override
	public String toString() {
		
		return processorName;
	}	 
}
