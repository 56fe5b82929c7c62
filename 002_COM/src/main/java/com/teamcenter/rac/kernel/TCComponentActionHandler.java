package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

/**
 * This class is the implementation of the action handler for EPM framework. It
 * provides methods which can set and get EPM action handler properties including
 * name, arguments, purpose, type and task definition.
 */
public class TCComponentActionHandler extends TCComponent
{

	public static final String TYPE_NAME = "EPMHandler";

	public static final String CREATE_FORM_HANDLER = "EPM-create-form";

	public static final String DISPLAY_FORM_HANDLER = "EPM-display-form";

	/**
	 * Get the name of the action handler.
	 */
	public String getName() throws TCException
	{
		return this.getProperty(PROP_OBJECT_NAME);
	}

	/**
	 * Set the name of the action handler.
	 * @param name  the new name of the handler.
	 */
	public void setName(String name) throws TCException
	{
		// A null name is stored as the empty string.
		if (name == null)
			name = "";
		this.setProperty(PROP_OBJECT_NAME, name);
	}

	/**
	 * Get the arguments of the action handler; never null.
	 */
	public String[] getArguments() throws TCException
	{
		TCProperty prop = getTCProperty(PROP_ARGUMENTS);
        String args[] = prop.getStringValueArray();
		// A null value is normalized so callers can always read args.length.
		if (args == null)
			args = new String[0];
		// This trace calls getHandlerType and getName, which read more properties and can throw
		// TCException.
		if( Debug.isOn("epm,handler,actionhandler"))
		{
			Debug.println("-> ["+getHandlerType().toString()+"] "+this.getUid()+" ["+this.getName()+"] has "+args.length+" arguments");
			for (String arg: args)
				Debug.print("["+arg+"], ");
			Debug.println("");
		}
		return args;
	}

	/**
	 * Set the new argument of the action handler
	 * @param args which are aguments to be set for the handler.
	 */
	public void setArguments(String[] args) throws TCException
	{
		TCProperty prop = getTCProperty(PROP_ARGUMENTS);
		// A null argument list is written as an empty array. If the property is missing, nothing
		// is stored, yet the trace still reports the arguments as set.
		if (args == null)
			 args = new String[0];
		if( prop != null )
			prop.setStringValueArray(args);
		if( Debug.isOn("EPM,actionhandler,handler"))
		{
			Debug.println("->  setting "+args.length+" action handler "+this.getUid()+"["+this.toString()+"] arguments");
			for (String arg: args)
				Debug.print("["+arg+"], ");
			Debug.println("");
		}
	}

	/**
	 * Remove an action handler from Teamcenter
	 */
	public void removeSelf() throws TCException
	{
		TCComponentActionHandlerType type = (TCComponentActionHandlerType) this.getTypeComponent();
		type.removeActionHandler(this);
	}

	/**
	 * Get the purpose of the action handler
	 */
	public int getPurpose() throws TCException
	{
		// The 0 is only a starting value. A missing property throws instead of returning it.
		int purpose = 0;
		TCProperty prop = getTCProperty(PROP_PURPOSE);
		if (prop != null)
		{
			purpose = prop.getIntValue();
			if( Debug.isOn("actionhandler,handler"))
				Debug.println("Purpose is "+purpose+" for action handler "+this.getUid()+" ["+this.toString()+"]");
		}
		else
			throw TCComponent.handleException("Invalid property for TCComponentActionHandler");

		return purpose;
	}

	/**
	 * Print the properties of this action handler to the debug output.
	 */
	public void dump()
	{
        try
        {
            // Output appears only when one of the listed debug keys is on. A TCException is
            // swallowed so dumping never fails the caller.
            if (Debug.isOn("epmdump,handler,actionhandler"))
            {
                Debug.println("------------------------------------------------");
                Debug.println("====> Info. on  ActionHandlerDefinition component...");
                String str = this.getName();
                Debug.println("    getName(): [" + str + "]");

                String typeName = this.getType();
                Debug.println("    toString(): [" + this.toString() + "]");
                Debug.println("    getType():  [" + typeName + "]");

                Debug.println("    getPurpose(): " + this.getPurpose());
                Debug.println("    getHandlerType(): [" + this.getHandlerType().toString() + "]");

                String args[] = getArguments();
                if (args != null)
                {
                    Debug.println("    getArguments(): [" + args.length + "] arguments");
                    for (int i = 0; args != null && i < args.length; i++)
                    {
                        Debug.println("         -> arg[" + i + "] == \"" + args[i]
                                + "\"");
                    }
                }
                else
                    Debug.println("    getArguments(): No arguments");

            }
        } catch (TCException ex)
        {
            if (Debug.isOn("epmdump,handler,actionhandler"))
            {
                Debug.println("*** caught exception [" + ex.toString()
                        + "] in action handler definition dump();");
                Debug.printStackTrace(ex);
            }
        }
	}

	public TCHandlerType getHandlerType() throws TCException
	{
		TCHandlerType handlerType;
		TCProperty prop = getTCProperty(PROP_HANDLER_TYPE);
		if (prop != null)
		{
			int purpose = prop.getIntValue();
			// Only 0 maps to RULE. Any other value, such as 1 or 7, maps to ACTION.
			if (purpose == 0)
				handlerType = TCHandlerType.RULE;
			else
				handlerType = TCHandlerType.ACTION;
			if( Debug.isOn("actionhandler,handler"))
				Debug.println("HandlerType is ["+handlerType.toString()+"] for action handler "+this.getUid()+" ["+this.toString()+"]");

		}
		else
			throw TCComponent.handleException("Invalid property for TCComponentActionHandler");

		return handlerType;
	}

	public TCComponentTaskTemplate getTaskDefinition() throws TCException
	{
		TCComponentTaskTemplate tt = (TCComponentTaskTemplate) this.getRelatedComponent(PROP_TASK_DEFINITION);
		// The trace dereferences tt, so it is skipped for a handler without a task definition.
		if( tt != null && Debug.isOn("EPM,actionhandler,handler"))
			Debug.println(" Action handler "+this.getUid()+"["+this.toString()+"]'s parent taskdefinition "+tt.getUid()+" ["+tt.toString()+"]");
		return tt;
	}

	public static final String PROP_OBJECT_NAME = "handler_name";

	public static final String PROP_ARGUMENTS = "handler_arguments";

	public static final String PROP_PURPOSE = "the_purpose";

	public static final String PROP_HANDLER_TYPE = "handler_type";

	public static final String PROP_TASK_DEFINITION = "parent_taskdefinition";

}
