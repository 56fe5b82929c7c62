package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.threads.InterfaceThreadManager;

/**
 * Runtime transaction hook entity that invokes the Java transaction hook.
 * This class would be the equivalent of the HookRunner class
 * for Java transaction hooks. 
 * 
 */
public class JavaHookRunner extends HookRunner
{
    private InterfaceTransactionHook hook = null;
    
    public JavaHookRunner(JavaHookDefinition aHookDef, HookInput aHookInputs, InterfaceThreadManager mgr) throws FMSException
    {
        super(aHookDef, aHookInputs, mgr);
        JavaHookDefinition hookDef = (JavaHookDefinition)getHookDefinition();
        // Each runner gets its own hook instance. A null here becomes an FMSException, which
        // execute reports as a hook failure.
        hook = hookDef.getHook();
        if (hook == null)
            throw new FMSException("Could not create instance of InterfaceTransactionHook.");
    }

    /* (non-Javadoc)
     * @see com.teamcenter.fms.external.hook.HookRunner#teardown()
     */
    @Override
    public void teardown()
    {
        // Shuts down only this runner's own hook instance.
        hook.shutdown();
    }

    /* (non-Javadoc)
     * @see com.teamcenter.fms.external.hook.HookRunner#invoke()
     */
    @Override
    public void invoke()
    {
        try
        {
            if (hook != null)
                result = hook.invoke(hookInputs.getInputFile(), hookInputs.getOutputFile(), hookInputs.getGuid());
        }
        catch(Exception e)
        {
            // Any Exception thrown by the hook is recorded as -1. Errors that are not Exceptions
            // are not caught here.
            result = -1;
        }
    }

}
