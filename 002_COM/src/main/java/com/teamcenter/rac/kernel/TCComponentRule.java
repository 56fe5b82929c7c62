/*
 * Wraps a workflow business rule object. It reads and writes the rule's name and quorum
 * properties, and it lists or attaches rule handlers by delegating to the TCComponentRuleType held
 * as its type component. The dump method prints the rule and its handlers to the debug log, then
 * asks each handler to dump itself.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public class TCComponentRule extends TCComponent
{
	//
	//  Static variables
	//		TYPE_NAME 	= name of the BusinessRule object type in teamcenter - "EPMBusinessRule"
	//      PROP_QUORUM - Name of the attribute indicating if the rule quorum property (how many rules need to be satisfied)
	//
	
	public static final String TYPE_NAME = "EPMBusinessRule";
	public static final String PROP_QUORUM = "quorum";
	
	public String getName() throws TCException
	{
		return getProperty("object_name");
	}
	
    public void setName(String s) throws TCException
    {
    	// A null name is stored as an empty string rather than passed to setProperty.
    	if(s == null)
    		s = "";
    	setProperty("object_name", s);
    }
    
	public TCComponentRuleHandler[] getRuleHandlers() throws TCException
	{
		// The type component must be a TCComponentRuleType; that class fetches the handler UIDs
		// from the server and turns them into components.
		return ((TCComponentRuleType)getTypeComponent()).getRuleHandlers(this);
	}

	public void addRuleHandler(TCComponentRuleHandler ruleHandler) throws TCException
	{
		((TCComponentRuleType)getTypeComponent()).addRuleHandler(this, ruleHandler);
	}
	
	public int getQuorum() throws TCException
	{
		return getTCProperty(PROP_QUORUM).getIntValue();
	}
	
	public void setQuorum(int quorum) throws TCException
	{
		getTCProperty(PROP_QUORUM).setIntValue(quorum);
	}
	
	public void dump()
	{
	    String type;
	    // Stays null when the epmdump switch is off or the fetch fails, so the closing loop then
	    // dumps no handlers.
	    TCComponentRuleHandler ruleHandlerChildren[] = null;
	    
        int nLoop;
	    
	    try
	    {	
			//  if debug switch is set...
			if (Debug.isOn("epmdump"))
			{
				Debug.println("------------------------------------------------");
				Debug.println("====> Info. on  RuleDefinition component...");
	
				type  = getType();
				Debug.println("    toString(): '" + this.toString() + "'");
				Debug.println("    getType():  '" + 				 type + "'");
	
//				getting rule handlers
				ruleHandlerChildren  = 	this.getRuleHandlers();
				Debug.println("    rule '"    + getName() + 
						          "' has " + ruleHandlerChildren.length + " rule handlers");
                for(nLoop = 0; nLoop < ruleHandlerChildren.length; nLoop++)
                {
                    Debug.println("        ->  '"    + ruleHandlerChildren[ nLoop ].getName() + "'");
                }
			}
	    }   
	    catch(TCException failure)
	    {
	        if (Debug.isOn("epmdump"))
	        {
	            Debug.println("*** caught exception [" + failure.toString() +
	        		          "] in rule definition dump();");
	        }
	        
	        //  print out the exception
	        Debug.printStackTrace(failure);
	    }
	
//			dumping out the rule handlers
	    for (nLoop = 0; (null != ruleHandlerChildren) && (nLoop < ruleHandlerChildren.length); nLoop++)
	    {
	    	ruleHandlerChildren[nLoop].dump();
	    }
	}
}
