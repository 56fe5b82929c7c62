/*
 * Creates rules, lists their handlers and links handlers to them through the ICCTRule server stub.
 * Creation makes a rule and its first handler in one server call for a given action of a task
 * definition. The two package-level methods back TCComponentRule.getRuleHandlers and
 * addRuleHandler. Each change is followed by a change event on the object that gained a child.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCTRule;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRuleType extends TCComponentType
{

    public TCComponentRuleType()
    {
    }

    //
    // Public methods to add a rule to a task definition
    //
    
    public TCComponent create(TCComponentTaskTemplate taskDefinition,  int actionNumber, String handlerFunction, String[] properties) throws TCException
    {
        // properties is read here for its length, so with the epm switch on it must not be null.
        if(Debug.isOn("epm"))
        {
        	Debug.println("epm", "Creating a new rule and a new rule ahndler [" + handlerFunction + "] with " + properties.length + " arguments \n      " +
        				  "for action #" + actionNumber + " in task definition [" + taskDefinition.toString() + "]");
        }
        
		StringHolder ruleHandlerUID = new StringHolder();
		StringHolder ruleUID        = new StringHolder();
        StringHolder classname      = new StringHolder();
        
        ICCTRule stub = (ICCTRule)getStub();
 
        try
        {
        	// The server fills three output holders: the rule UID, the handler UID and the class
        	// name used below.
        	stub.create(taskDefinition.getUid(), actionNumber, handlerFunction, properties,
        				ruleUID, ruleHandlerUID, classname);
        }
        catch (Exception exception)
        {
            throw handleException(exception);
        }
        
        getComponentManager().fireAIFComponentChangeEvent(taskDefinition);
        
        // The returned component is the new rule handler, not the rule; it is built from the
        // handler UID and class name.
        TCComponent comp = getTCComponent(ruleHandlerUID, classname);

        return comp;
    }

//
//	Methods to get the rule handlers for a rule
//

    TCComponentRuleHandler[] getRuleHandlers(TCComponentRule rule) throws TCException
    {
        ICCTRule stub;
        TCComponentRuleHandler ruleHandlers[] = null;

        uidSeq_tHolder handlerUidSeqsHolder = new uidSeq_tHolder();
        uidSeq_tHolder handlerClassNameSeqsHolder = new uidSeq_tHolder();
        
        stub = (ICCTRule)getStub();

        try
        {
            stub.getRuleHandlers(rule.getUid(),  
            					 handlerUidSeqsHolder, 
            					 handlerClassNameSeqsHolder);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        
        // componentArray pairs each UID with the class name at the same position in the second
        // holder.
        TCComponent handlerList[] = componentArray(handlerUidSeqsHolder, handlerClassNameSeqsHolder);

                ruleHandlers =      new TCComponentRuleHandler[handlerList.length];
                
                //  copy over the existing handler list...
                for(int nLoop = 0; nLoop < handlerList.length; nLoop++)
                {
                    // Each component must be a TCComponentRuleHandler, or the cast throws
                    // ClassCastException; an empty server list gives an empty array.
                    ruleHandlers[nLoop] = (TCComponentRuleHandler)handlerList[nLoop]; 
                }
        return ruleHandlers;
    }

//
//	Methods to add a rule handler to a rule
//
    
    void addRuleHandler(TCComponentRule rule, TCComponentRuleHandler handler) throws TCException
    {
        if(Debug.isOn("epm"))
        	Debug.println("epm", "Adding a rule handler [" + handler.toString() + "] to "+
        						  "rule [" + rule.toString() + "]");
        
		ICCTRule stub = (ICCTRule)getStub();

        try
        {
            stub.addRuleHandler(rule.getUid(), handler.getUid());
        }
        catch (Exception exception)
        {
            throw handleException(exception);
        }
        
        // Fired on the rule only after the server link succeeds, so a failed call leaves listeners
        // untouched.
        getComponentManager().fireAIFComponentChangeEvent(rule);
    }

//  we need to implement an abstract function refresh()
    @Override
    protected void refresh(TCComponent comp, int needsRarc) throws TCException
    {
    }
 }
