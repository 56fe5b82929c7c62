/*
 * Wraps one summation template TCComponent and reads and writes its "in", "out", "in_asserted" and
 * "template" properties. A local name used by toString is never written to the component. Each
 * setter looks up its property and sets it only when the property is present. Setters, save and
 * delete post any exception to MessageBox and return normally, while getters return "" or null on
 * failure. validateForSave needs a non-empty input and output but ignores the asserted value, and
 * save persists the component before unlocking it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;

public class TCComponentRollupTemplateSum
{
	private static String baseInPropName		= "in";
	private static String baseOutPropName		= "out";
	private static String baseAssertedPropName	= "in_asserted";
	private static String baseParentPropName	= "template";
	
	public static String enum_CALC_SUM			= "ROLLUPCalcSum";
	
	private String			name				= "Summation";

	private TCComponent		sumTemplate;		

	public TCComponentRollupTemplateSum( TCComponent compSumTemplate )
	{
		sumTemplate = compSumTemplate;
	}

	public void setOutput( String output )
	{
		try
		{
			TCProperty property = sumTemplate.getTCProperty(baseOutPropName);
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
			return sumTemplate.getStringProperty(baseOutPropName);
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
			TCProperty property = sumTemplate.getTCProperty(baseInPropName);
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
			return sumTemplate.getStringProperty(baseInPropName);
		}
		catch( Exception e )
		{
			return "";
		}
	}
	
	public void setAsserted( String asserted )
	{
		try
		{
			// Same pattern as input and output: when the property is missing, nothing is written
			// and no message is shown.
			TCProperty property = sumTemplate.getTCProperty(baseAssertedPropName);
			if(property!=null)
				property.setStringValue(asserted);
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}
	
	public String getAsserted()
	{
		try
		{
			return sumTemplate.getStringProperty(baseAssertedPropName);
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
			TCProperty property = sumTemplate.getTCProperty(baseParentPropName);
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
			return sumTemplate.getReferenceProperty(baseParentPropName);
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
	
	/**
	 * The asserted value is not checked, so an empty one still passes. A read failure on input or
	 * output yields "" and so returns false.
	 */
	public boolean validateForSave()
	{		
		if( getOutput().length() == 0 )
		{
			return false;
		}
		if( getInput().length() == 0 )
		{
			return false;
		}	
		return true;
	}
	
	public void	save()
	{
		try
		{
			sumTemplate.save();
			// Reached only when save succeeds, since both calls share one try.
			sumTemplate.unlock();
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
			sumTemplate.delete();
		}
		catch( Exception e )
		{
			MessageBox.post( e );
		}
	}
	
}
