package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCHookErrorInfo;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.threads.BaseProcessor;
import com.teamcenter.fms.util.threads.InterfaceThreadManager;

/**
 * The base class for the HookRunner objects.
 * HookRunner objects are the abstraction for the 
 * runtime hook component that is invoked by FSC Server Cache on 
 * ticket processing. 
 * 
 */
public abstract class HookRunner extends BaseProcessor
{
    /**
     * This is the default result of a hook executing.
     */
    public static int HOOK_NOT_RUN = -9999;
    
    protected HookInput hookInputs = null;
    
    private HookDefinition hookDefinition = null;
    
    /** 
     * This stores the result of the hook execution which is set
     * by the implementing class.  A return code of zero implies success. 
     * Any other value implies failure.
     */
    protected int result = HOOK_NOT_RUN;
    
    public HookRunner(HookDefinition aHookDef, HookInput aInputs, InterfaceThreadManager mgr)
    {
        // The processor is named after the transaction GUID, or "HookRunner-0" when the inputs are
        // null.
        super("HookRunner-" + ((aInputs!=null) ? aInputs.getGuid() : "0"), mgr);
        hookDefinition = aHookDef;      
        hookInputs = aInputs;
    }

    /** 
     * Concrete HookRunner classes must implement this method.  
     * It is invoked once on transaction execution.
     */
    public abstract void invoke();
    
    /** 
     * The resources used by the hook must be released in this function.
     */
    public abstract void teardown();
    
    /** 
     * This method simply calls the invoke() method on the HookRunner
     * class. This method would be invoked by the BaseProcessor class 
     * that is managing the HookRunner's lifecycle.
     * 
     * This method should not be used directly.
     * 
     */
    @Override
    public void runInternal()
    {
        invoke();
    }

    /** 
     * The generic runner executes the method appropriate from the transaction
     * hook definition that has been provided.
     * 
     * @param hookDef The hook definition to execute.
     * @param hookInput The inputs to the invoked transaction hook
     * @return Returns the error info. A null return implies success.
     * 
     */
    public static FSCHookErrorInfo execute(HookDefinition hookDef, HookInput hookInput)
    {
        FSCHookErrorInfo ret = null;
        // The input file must be non-null here. When a ticket is present, its file name is used in
        // messages instead.
        String fileName = hookInput.getInputFile().getName();
        if (hookInput.getTicket() != null)
            fileName = hookInput.getTicket().getFilename();
 
        // A definition that never went through HookManager.defineInstance has an empty manager
        // name. It finds no manager and gets the setup error.
        HookManager hookManager = HookManager.getInstance(hookDef.getManagerName());
        if (hookManager != null)
        {
            HookRunner runner = null;
            try
            {
                runner = hookManager.getHookRunner(hookInput);
                // The state returned by join decides the outcome. TIMED_WAITING is reported as a
                // timeout, and any other state goes on to read the result.
                Thread.State threadState = runner.join(hookDef.getTimeout());
                if (threadState == Thread.State.TIMED_WAITING)
                {
                    ret = FSCConstants.ERROR_HOOK_TIMEOUT.cloneError();
                    ret.setLogMessage(fileName
                            + " was not uploaded because the transaction hook timed out. Please contact your administrator.");
                }
                else
                {
                    int hookResult = runner.getResult();
                    // Any non-zero code is a failure, including HOOK_NOT_RUN (-9999) and the -1
                    // that JavaHookRunner sets when the hook throws. The code is kept on the error
                    // info.
                    if (hookResult != 0)
                    {
                        ret = FSCConstants.ERROR_HOOK_FAILURE.cloneError();
                        ret.setLogMessage(fileName
                                + " was not uploaded because the transaction hook failed to process the file. The hook returned the code "
                                + runner.getResult() + ". Please contact your administrator.");
                        ret.setHookResultCode(hookResult);
                    }
                }
            }
            catch(FMSException e)
            {
                // Reached when the runner cannot be created, for example when JavaHookRunner
                // cannot instantiate the hook. No result code is set in this case.
                ret = FSCConstants.ERROR_HOOK_FAILURE.cloneError();
                ret.setLogMessage(fileName
                        + " was not uploaded because the transaction hook failed to process the file. The hook returned an error code. Please contact your administrator.");
            }
        }
        else
        {
            ret = FSCConstants.ERROR_HOOK_SETUP_ERROR.cloneError();
            ret.setLogMessage("The transaction hook could not be setup properly. Please contact your administrator.");
        }
        
        // Null means the hook ran and returned 0.
        return ret;
    }     

 
	 /**
	   * Tears down the hook, shuts down this processor and interrupts its thread.
	   */
    @Override
    public void shutdown()
    {
    	// Teardown and the processor shutdown run only while not yet shut down, under this
    	// runner's lock. notifyAll wakes threads waiting on this runner's monitor.
    	if (!isShutdown())
    	{
    		synchronized (this)
    		{
    			teardown();
	    		super.shutdown();
				this.notifyAll();
    		}
    	}

		// The thread is interrupted on every call, even when the runner was already shut down.
		Thread thread = getThread();
		if (thread != null)
			thread.interrupt();
    }

  public HookInput getHookInputs()
  {
      return hookInputs;
  }

  public HookDefinition getHookDefinition()
  {
      return hookDefinition;
  }

  /**
   * Returns the hook execution result. This method would be called
   * after invoke() completes.
   * 
   * @return The result of the hook execution.
   */
  public int getResult()
  {
      return result;
  }

}
