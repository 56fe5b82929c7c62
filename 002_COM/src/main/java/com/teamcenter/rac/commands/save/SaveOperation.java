/*
 * Saves one TCComponent target as a session operation and returns quietly for any other component
 * type. The session status shows a save message while the component is locked, saved and unlocked,
 * and it returns to ready on success or failure.
 */
package com.teamcenter.rac.commands.save;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

public class SaveOperation extends AbstractAIFOperation
{
    private InterfaceAIFComponent saveTarget;
    
    public SaveOperation(InterfaceAIFComponent target)
    {
        saveTarget = target;
    }

    /**
     * @exception TCException - engine call
     */
    public void executeOperation() throws TCException
    {
        // The Save can only save TCComponent objects
        if(!(saveTarget instanceof TCComponent))
            return;

        Registry r = Registry.getRegistry(this);
        TCComponent component = (TCComponent)saveTarget;

        AbstractAIFSession session = saveTarget.getSession();
        session.setStatus(r.getString("saveStatus.MSG") + " " + saveTarget);

        // Lock, save and unlock the component
        boolean locked = false;
        try
        {
            component.lock();
            locked = true;
            component.save();
            component.unlock();
        }
        catch(TCException ex)
        {
        	session.setReadyStatus();
            // The flag is set only after lock() succeeds, so a failed lock has nothing to release
            // here.
            if(locked)
                component.unlock();
            // The status and lock are handled first, and the error then reaches the caller.
            throw ex;
        }

        session.setReadyStatus();
    }
}
