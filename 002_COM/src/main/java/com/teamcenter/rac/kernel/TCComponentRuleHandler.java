/*
 * Wraps a workflow handler object that belongs to a rule and a task definition. Its name, purpose,
 * type, argument list and parent links are read from named properties, and its arguments can be
 * rewritten. Removal goes through TCComponentRuleHandlerType, which deletes the handler on the
 * server and fires a change event. Getters trace to the debug log when their switches are on, and
 * dump prints each readable property in one pass.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public class TCComponentRuleHandler extends TCComponent
{
	
	//  Static variables
	//		TYPE_NAME 							= name of the EPMrulehandler object type in teamcenter - "EPMBRHandler"
	//		CHECK_COMPLETION_HANDLER            = the name of the done handler to flag completion.
	//      PROP_OBJECT_NAME 					= Name of the attribute that contains the name of the rule handler in the EPMBRHandler object
	//		PROP_ARGUMENTS						= Name of the attribute that contains the arguents to the rule handler function
	//		PROP_PURPOSE						= Name of the attribute that contains the rulehandler purpose
	//		PROP_HANDLER_TYPE					= the handler type either rule(0) or action (1).
	//		PROP_TASK_DEFINITION 				= Name of the attribute that contains the parent task def
	//		PROP_RULE 							= Name of the attribute that contains the parent rule 
	
	public static final String TYPE_NAME = "EPMBRHandler";
	public static final String CHECK_COMPLETION_HANDLER = "check-completion";

	public static final String PROP_OBJECT_NAME = "handler_name";
	public static final String PROP_ARGUMENTS 	= "handler_arguments";
	public static final String PROP_PURPOSE		= "the_purpose";
	public static final String PROP_HANDLER_TYPE = "handler_type";
	public static final String PROP_TASK_DEFINITION = "parent_taskdefinition";
	public static final String PROP_RULE = "parent_rule";
	
	public String getName() throws TCException
	{
		return getProperty(PROP_OBJECT_NAME);
	}
	
    public void setName(String s) throws TCException
    {
    	if(s == null)
    		s = "";
    	setProperty(PROP_OBJECT_NAME, s);
    }
	
    public int getPurpose() throws TCException
    { 
    	// A missing property is turned into a TCException by handleException; the raw integer is
    	// returned as it stands, without mapping to named purposes.
    	TCProperty prop = getTCProperty(PROP_PURPOSE);
    	
    	if(prop != null)
    	{
    		int p = prop.getIntValue();
    		
    		if(Debug.isOn("rulehandler,handler"))
    			Debug.println( "Purpose is " + p + 
    						   " for rule handler " + 
    						   this.getUid() + 
    						   " [" + 
    						   this.toString() + "]");
    		
    		return p;
    	}

    	throw handleException("Invalid property for TCComponentRuleHandler");
    }
    
    public TCHandlerType getHandlerType() throws TCException
    {
    	TCProperty prop = getTCProperty(PROP_HANDLER_TYPE);
    	
    	if(prop != null)
    	{
    		// Only 0 maps to RULE; every other stored value, such as 1 or 2, maps to ACTION.
    		TCHandlerType ret = ((0 == prop.getIntValue()) ? TCHandlerType.RULE : TCHandlerType.ACTION);
    		
    		if(Debug.isOn("rulehandler,handler"))
    			Debug.println("HandlerType is [" + ret.toString() + "] for rule handler " + this.getUid() + " [" + this.toString() + "]");
    		
    		return ret;
    	}

    	throw handleException("Invalid property for TCComponentRuleHandler");
    }
	
	public String[] getArguments() throws TCException
	{
		String[] ret = getTCProperty(PROP_ARGUMENTS).getStringValueArray();
		
		// A null array from the property is replaced by an empty one, so callers can always read
		// its length.
		if(null == ret)
			ret = new String[0];
		
		if(Debug.isOn("epm,handler,actionhandler"))
			{
				// This debug line calls getHandlerType and getName, so with the switch on those
				// calls can raise a TCException out of this getter.
				Debug.println("-> [" + getHandlerType().toString() + "] " + getUid() +  " [" + getName() + "] has " + ret.length + " arguments");
				// dump it:
				for(String s : ret)
				{
					Debug.print("[" + s + "], ");
				}
				Debug.println("");
			}
		
		return ret;
	}

    public void setArguments(String args[]) throws TCException
    {
		TCProperty prop = getTCProperty(PROP_ARGUMENTS);
		
		// A null argument list is written as an empty array, which clears all arguments.
		if(null == args)
			args = new String[0];
		
    	// When the property cannot be found, no value is written, yet the debug output below still
    	// reports the count.
    	if(null != prop)
    		prop.setStringValueArray(args);
    	
		if(Debug.isOn("EPM,actionhandler,handler"))	
		{
			Debug.println("->  setting " + args.length + " action handler " + getUid() + "[" + this.toString() + "] arguments");
			// dump it:
			for(String s : args)
			{
				Debug.print("[" + s + "], ");
			}
			Debug.println("");
		}
    }

    public void removeSelf() throws TCException
    {
		((TCComponentRuleHandlerType)getTypeComponent()).removeRuleHandler(this);
    }
    
	
	public TCComponentTaskTemplate getTaskDefinition() throws TCException
	{
		// The related component under parent_taskdefinition is cast, so it must be a
		// TCComponentTaskTemplate.
		TCComponentTaskTemplate ret = (TCComponentTaskTemplate)getRelatedComponent(PROP_TASK_DEFINITION);

		if(Debug.isOn("EPM,rulehandler,handler"))
			Debug.println(" Rule handler " + getUid() + "[" + this.toString() + "]'s parent taskdefinition " 
					 									   + ret.getUid() + " [" + ret.toString() + "]");
		return ret;
	}

	public TCComponentRule getRule() throws TCException
	{
		// The related component under parent_rule must be a TCComponentRule for the cast to
		// succeed.
		TCComponentRule ret = (TCComponentRule)getRelatedComponent(PROP_RULE);

		if(Debug.isOn("EPM,rulehandler,handler"))
			Debug.println(" Rule handler " + getUid() + "[" + this.toString() + "]'s parent rule " 
							                                 		  + ret.getUid() + " [" + ret.toString() + "]");
		return ret;
	}
	
	public void dump()
	{
	    String type;
	    String[] ruleHandlerArguments = null;
    	int nLoop = 0;
    	
	    // Any TCException from a getter ends the listing at that point, and the remaining
	    // properties are not printed.
	    try
	    {	
//			  if debug switch is set...
			if (Debug.isOn("epmdump,rulehandler,handler"))
			{
				Debug.println("------------------------------------------------");
				Debug.println("====> Info. on  RuleHandlerDefinition component...");

				type  = getType();
				Debug.println("    toString(): [" + this.toString()  + "]");
				Debug.println("    getType():  [" +    type                   + "]");

				Debug.println("    getPurpose(): " + getPurpose());
				Debug.println("    getHandlerType(): [" + getHandlerType().toString() + "]");
				Debug.println("    getName(): [" + getName() + "]");
				Debug.println("    getTaskDefinition(): [" + getTaskDefinition().toString() + "]");
				
//			getting rule arguments
				ruleHandlerArguments = getArguments();

				if(null != ruleHandlerArguments)
				{
					Debug.println("    getArguments(): [" + ruleHandlerArguments.length +
									  "] arguments");

					for (nLoop = 0; (null != ruleHandlerArguments) && (nLoop < ruleHandlerArguments.length); nLoop++)
					{
							// Each argument is printed with print, not println, so all arguments
							// share one line, which the println below ends when there is at least
							// one argument.
							Debug.print("         -> arg[" + (nLoop) + "] == \"" + ruleHandlerArguments[nLoop] + "\"");
					}
					if(ruleHandlerArguments.length > 0)
					{
						Debug.println("");
					}
				}
				else
				{
					Debug.println("    getArguments(): No arguments");
				}
			}
	        
        }   
        catch(TCException failure)
        {
            if (Debug.isOn("epmdump,rulehandler,handler"))
            {
                Debug.println("*** caught exception [" + failure.toString() +
                    		  "] int rule handler definition dump();");
            }
            
            //  print out the exception
            Debug.printStackTrace(failure);
        }

	}
}
