package com.teamcenter.rac.kernel;

/**
 * This class forms an association between the BMFExtension and the condition.
 * The Extension class "knows" about external/internal libs and the conditions
 * specify when these libraries should be called.
 * 
 */

public class BMFExtensionDescriptor 
{    
	//	Uid for this descriptor
	protected String			uid;
	
	// Extension that points to external/internal library.
	protected  BMFExtension bmfExtension;	
	
	// Arguments for the extension instances.
	protected   String[] 	args;
	
	// Condition (what conditions cause this library to get called).
	protected   String 		condition;
	
	/**
	 * Defaults to 0 until setPriority is called.
	 */
	protected int priority = 0;
	
	//	Uid for the class
	protected   String		parentClassUid;
	
	//	Inherited type mode.
	protected String inHeritedType; 
	/**
	 * Method sets the uid.
	 */
	public void setUid(final 	String 	uid	)
	{
		this.uid = uid;
	} 
	
	/**
	 * Method gets the local copy of uid value.
	 */
	public String getUid( )
	{
		return  this.uid;
	} 
	
	/**
	 * Gets the BMFExtension (containing external/internal lib details).
	 */
	public BMFExtension getBmfExtension() 
	{
		return this.bmfExtension;
	}
	
	/**
	 * Method will set the value for the Extension.
	 */	
	public void setBmfExtension(final 		BMFExtension	value)
	{
		this.bmfExtension = value;
	} 
	
	
	/**
	 * Gets the  arguments (values).
	 */
	public String[] getArgs (	)
	{
		return this.args;
	}

/**
	 * Gets the non-empty arguments as a comma-separated string.
	 */
	public String getArgsAsString (	)
	{
		// Null or blank entries are skipped. A comma follows each kept entry unless it sits at the
		// last index, e.g. {"a", " ", "b"} gives "a,b".
		String argStr  = "";
		for(int i=0 ; i < args.length ; i++)
		{	
			if(args[i] != null && args[i].trim().length() != 0 )
			{
				argStr = argStr + args[i];
				if( i < (args.length - 1))
					argStr = argStr + ",";
			}
		}
		return argStr;
	}

	
	/**
	 * Sets the  arguments (values).
	 */
	public void setArgs (final String[]	args)
	{
		this.args = args;
	}

	
	/**
	 * Gets the  condition that calls the extension.
	 */
	public  String 	 getCondition( )
	{
		// Never returns null; an unset condition reads as "".
		if(condition == null)
			return "";
		return this.condition;	
	}

		
	/**
	 * Sets the  condition.
	 */
	public void setCondition (final String val)
	{
		this.condition = val ;		
	}
	
	/**
	 * Gets the  priority for this descriptor.
	 */
	public int getPriority( )
	{
		return priority;
	}
	
	/**
	 * Sets the  priority for this descriptor.
	 */
	public void setPriority(final int val)
	{
		this.priority = val ;		
	}
	
	/**
	 * Gets the parent class uid for this descriptor.
	 */
	public String getParentClassUid( )
	{
		return parentClassUid;
	}
	
	
		
	/**
	 * Sets the  parent class uid for this descriptor.
	 */
	 public void setParentClassUid(final String val)
	{
		this.parentClassUid = val;
	}
	
	 
	/**
	 * Method prints BMFExtensionDescriptor data into string buffer.
	 */
	public void printObject(StringBuffer sb)
	{	
		// Expects bmfExtension and args to be set. Each argument line runs the index and value
		// together, e.g. "Args=0x" for index 0 with value "x".
		sb.append("BMFExtensionDescriptor Uid=").append(this.getUid()).append('\n');
				
		sb.append("BMFExtensionDescriptor Extension Detail=\n");
		bmfExtension.printObject(sb);
		
		for (int i = 0 ; i < this.getArgs().length ; i++)
		{
			sb.append("BMFExtensionDescriptor Args=").append(i).append(this.getArgs()[i]).append('\n');
		}
		
		sb.append("BMFExtensionDescriptor Condition=").append(this.getCondition()).append('\n');
		sb.append("BMFExtensionDescriptor Priority=").append(this.getPriority()).append('\n');
		sb.append("BMFExtensionDescriptor ParentClassUid=").append(this.getParentClassUid()).append('\n');			
		
	}
	
	/**
	 * Gets the  inherited type, or an empty string if not set.
	 */
	public  String 	 getInHeritedType( )
	{
		if(inHeritedType != null)
			return this.inHeritedType;
		return "";
	}

	/**
	 * Sets the  inherited type.
	 */
	public void setInHeritedType (final String val)
	{
		this.inHeritedType = val ;		
	}
	
	
	
}
