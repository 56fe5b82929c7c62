package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.threads.InterfaceThreadManager;

/**
 * The abstract base class that provides common implementation
 * for transaction hooks. Concrete implementations for transaction
 * hooks would extend this class.
 * 
 */
public abstract class HookDefinition 
{
    public static final int MINIMUM_TIMEOUT = 5;
    public static final int DEFAULT_TIMEOUT = 20;
    
    /**
     * Subclasses set this flag from their validate().
     */
    protected boolean validated = false;
    
    private String name = "";
    /**
     * The timeout is in seconds. setTimeout keeps it at MINIMUM_TIMEOUT or above.
     */
    private int timeout = DEFAULT_TIMEOUT;
    private String managerName = "";
    
    /**
     * Instantiates a new hook definition. 
     * 
     * @param aName The human readable name of the hook definition
     */
    public HookDefinition(String aName)
    {
        super();
        name = aName;

    }    
    
    /**
     * Template method that should be implemented to 
     * validate a hook definition.
     * 
     * @throws Exception An exception would be thrown in case of error.
     */
    public abstract void validate() throws Exception;
    
    /**
     * Factory method that should be implemented to create a 
     * HookRunner object.
     * 
     * @param inputs  Inputs for the hook include the file path and the FSC ID
     * @param mgr The hook manager that would manage the lifecycle of the HookRunner
     * @return HookRunner A hook runner object that is ready for execution
     * @throws FMSException Thrown in case of errors
     */
    public abstract HookRunner getHookRunner(HookInput inputs, InterfaceThreadManager mgr) throws FMSException;

    /**
     * Returns the name of the hook manager associated with this
     * hook definition. 
     * 
     * @return The name of the hook manager.
     */
	public String getManagerName()
    {
        return managerName;
    }

    /**
     * Sets the manager name for this hook manager.
     * 
     * @param aManagerName The humanname of the hook manager.
     * @return The manger name after setting it.
     */
    public String setManagerName(String aManagerName)
    {
        // A null or empty name is ignored and the previous name stays. The return value shows the
        // name actually in effect.
        if (aManagerName != null && !aManagerName.isEmpty())
            managerName = aManagerName;
        
        return managerName;
    }

    /**
     * Returns the hook definition name
     * 
     * @return The hook defiition name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the timeout of the hook. 
     * @return The timeout of the hook
     */
    public int getTimeout()
    {
        return timeout;
    }
    
  /**
   * Sets the timeout for the hook execution. If the hook does not execute
   * within this time, the execution is reported as timed out. 
   * @param aTimeOut The timeout in seconds.
   * @return The timeout value after setting it.
   */
    public int setTimeout(int aTimeOut)
    {
        // Values of 5 or more are kept, and -1 gives the default of 20. Anything else is raised to
        // 5, including 0, 1 to 4 and other negatives. For example, setTimeout(3) returns 5.
        if (aTimeOut >= MINIMUM_TIMEOUT)
            timeout = aTimeOut;
        else if (aTimeOut == -1)  //  -1 selects the default timeout
            timeout = DEFAULT_TIMEOUT;
        else
            timeout = MINIMUM_TIMEOUT;

        
        return timeout;
    }

}
