package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.threads.InterfaceManagedThread;
import com.teamcenter.fms.util.threads.InterfaceThreadManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The factory for HookRunners. The HookManager would generate instances
 * of HookRunners and manage their lifecycles. There would be a one to one
 * mapping between a HookManager and a HookDefinition.
 * 
 * 
 */
public class HookManager implements InterfaceThreadManager
{     
    /**
     * This list is static and shared by every manager. Every access locks on the list itself.
     */
    private static final ArrayList<InterfaceManagedThread> managedThreads = new ArrayList<InterfaceManagedThread>();
    /**
     * Maps a manager name to its manager. Reads and writes go only through the static methods
     * below.
     */
    private static final HashMap<String, HookManager> managers = new HashMap<String, HookManager>();
    
    private HookDefinition hookDefinition = null;

    
    /**
     * A Hook manager is created for each HookDefinition. 
     * The HookDefinition is passed in here.
     *  
     * @param aHookDefinition The hook definition that is managed by this hook manager.
     */
    public HookManager(HookDefinition aHookDefinition)
    {
        super();
        hookDefinition = aHookDefinition;
    }

    /**
     * Returns null when no manager has been defined under this name.
     */
    public static HookManager getInstance(String aName)
    {
        return managers.get(aName);
    }
    
    public static HookManager defineInstance(String aName, HookDefinition aHookDefinition)
    {
        // The first definition for a name wins. A later call with the same name returns the
        // existing manager and ignores the new definition, whose manager name is left unset.
        if (managers.containsKey(aName))
            return managers.get(aName);

        HookManager newFactory = new HookManager(aHookDefinition);
        managers.put(aName, newFactory);
        // The name is stored on the definition so that HookRunner.execute can find this manager
        // again through getManagerName.
        aHookDefinition.setManagerName(aName);
        return newFactory;
    }

    /**
     * Returns a runner that has been tasked to invoke the hook. 
     * @param inputs  The inputs that would be fed into the hook.
     * @return HookRunner A hook runner that is ready for execution.
     * @throws FMSException Thrown in case of errors.
     */
    public HookRunner getHookRunner(HookInput inputs) throws FMSException
    {
        return hookDefinition.getHookRunner(inputs, this);
    }

    /*
     *  (non-Javadoc)
     * @see com.teamcenter.fms.util.threads.InterfaceThreadManager#registerManagedThread(com.teamcenter.fms.util.threads.InterfaceManagedThread)
     */
    @Override
    public void registerManagedThread(InterfaceManagedThread thread)
    {
        synchronized(managedThreads)
        {
            managedThreads.add(thread);
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.teamcenter.fms.util.threads.InterfaceThreadManager#unRegisterManagedThread(com.teamcenter.fms.util.threads.InterfaceManagedThread)
     */
    @Override
    public void unRegisterManagedThread(InterfaceManagedThread thread)
    {
        synchronized(managedThreads)
        {
            managedThreads.remove(thread);
        }
    }

}
