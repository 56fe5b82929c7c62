/*
 * Wraps one template TCComponent and reads and writes its "in", "out" and "template" properties.
 * It also keeps a display name that lives only in this object and is never written to the
 * component. Setters, save and delete report any exception through MessageBox.post instead of
 * passing it to the caller, while getters swallow failures and return "" or null. validateForSave
 * checks the stored input and output, and save persists the component and then unlocks it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

public class TCComponentRollupTemplateReference
{
	private static String baseInPropName		= "in";
	private static String baseOutPropName		= "out";
	private static String baseParentPropName	= "template";
	
	public static String enum_CALC_REF			= "ROLLUPCalcRef";
	
	/**
	 * Kept only in this object. toString returns it, so lists show "Reference" until setName
	 * changes it.
	 */
	private String			name				= "Reference";

	private TCComponent		refTemplate;		

	public TCComponentRollupTemplateReference( TCComponent compReferenceTemplate )
	{
		refTemplate = compReferenceTemplate;
	}

	public void setOutput( String output )
	{
		try
		{
			TCProperty property = refTemplate.getTCProperty(baseOutPropName);
			// When the component has no such property, the value is dropped with no message.
			if(property!=null)
				property.setStringValue(output);
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}
	
	public String getOutput()
	{
		try
		{
			return refTemplate.getStringProperty(baseOutPropName);
		}
		catch( Exception e )
		{
			return "";
		}
	}
	
	public void setInput( String input )
	{
		try
		{
			TCProperty property = refTemplate.getTCProperty(baseInPropName);
			if(property!=null)
				property.setStringValue(input);
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}
	
	public String getInput()
	{
		try
		{
			return refTemplate.getStringProperty(baseInPropName);
		}
		catch( Exception e )
		{
			return "";
		}
	}
	
	public void setParent( TCComponent parent )
	{
		try
		{
			TCProperty property = refTemplate.getTCProperty(baseParentPropName);
			if(property!=null)
				property.setReferenceValue(parent);
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}
	
	public TCComponent getParent()
	{
		try
		{
			return refTemplate.getReferenceProperty(baseParentPropName);
		}
		catch( Exception e )
		{
			return null;
		}
	}

	public String toString()
	{
		return getName();
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public boolean validateForSave()
	{		
		// A failed read also counts as empty here, because getOutput and getInput return "" on
		// exception.
		if(getOutput().length()==0)
		{
			return false;
		}
		if(getInput().length()==0)
		{
			return false;
		}	
		return true;
	}
	
	public void	save()
	{
		try
		{
			refTemplate.save();
			// Unlock runs only after a successful save, because both calls share one try and an
			// exception from save skips it.
			refTemplate.unlock();
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}

	public void	delete()
	{
		try
		{
			refTemplate.delete();
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}
	
}
