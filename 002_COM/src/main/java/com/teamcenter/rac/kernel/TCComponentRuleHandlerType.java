/*
 * Creates and removes workflow rule handlers through the ICCTRuleHandler server stub. Server
 * failures become TCExceptions, and component change events are fired so that open views of the
 * affected objects refresh.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTRuleHandler;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentRuleHandlerType extends TCComponentType
{
    public TCComponentRuleHandlerType()
    {
    }

    //
    // Public methods to add a rule handler to a rule
    //
    
    public TCComponent create(TCComponentRule rule,  int actionNumber, String handlerFunction, String[] properties) throws TCException
    {
		StringHolder uid = new StringHolder();
		
        StringHolder classname = new StringHolder();
        
        ICCTRuleHandler stub = (ICCTRuleHandler)getStub();

        try
        {
        	// The server fills uid and classname as output holders; they are read below only after
        	// this call succeeds.
        	stub.create(rule.getUid(), actionNumber, handlerFunction, properties, uid, classname);
        }
        catch (Exception exception)
        {
            Debug.println("EPM","Corba system exception in TCComponentRuleHandlerType.createRuleHandlerDefinition()");
            throw handleException(exception);
        }

        TCComponent comp = null;

        // An empty UID or NULLUID means no handler was made: null is returned and no change event
        // is fired.
        if(!uid.value.equals(TCComponent.NULLUID) && uid.value.length() != 0)
        {
	        getComponentManager().fireAIFComponentChangeEvent(rule);
	        comp = getTCComponent(uid, classname);
        }
        
        return comp;
    }

    public void removeRuleHandler(TCComponentRuleHandler handler) throws TCException
    {
        ICCTRuleHandler stub; 
        stub = (ICCTRuleHandler)getStub();
        try
        {
            stub.removeRuleHandler(handler.getUid());
        }
        catch(Exception e)
        {
            Debug.println("EPM","Corba system exception in TCComponentRuleHandlerType.removeRuleHandler()");
            throw handleException(e);
        }
        // Fired only after the server removal succeeds, and on the handler itself rather than on
        // its rule.
        getComponentManager().fireAIFComponentChangeEvent(handler);
    }

      
    //  we need to implement an abstract function refresh()
    @Override
    protected void refresh(TCComponent comp, int needsRarc) throws TCException
    {
    }
 }
