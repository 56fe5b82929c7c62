/*
 * Wraps a saved variant rule. Its name, type and description are read from object properties as
 * display strings, and writes to the name and description are saved at once. Read and write
 * failures are logged with log4j rather than thrown, so callers get an empty string or an
 * unchanged object. It sorts by display name ignoring case and, as a variant expression container,
 * reports the rule-set edit mode and keeps a text form in memory.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.variants.ExpressionEditModeEnum;
import com.teamcenter.rac.kernel.variants.IVariantExpressionContainer;

import java.util.List;

import org.apache.log4j.Logger;

public class TCComponentSavedVariantRule extends TCComponent implements Comparable<TCComponentSavedVariantRule>, IVariantExpressionContainer
{

    private static final String EMPTY_STRING = "";
    /**
     * Held only in this object; no method here loads it from or stores it to a property, so it
     * starts empty for each instance.
     */
    private String m_textRepresentation = EMPTY_STRING;
    
	public String getName()
	{	
		String retVal = EMPTY_STRING;
		
	    try
        {
            TCProperty objectProperty = this.getTCProperty("object_name");
            if(objectProperty != null)
            {
                // Both a missing property and an exception yield the empty string, so callers
                // cannot tell the two apart.
                retVal = objectProperty.getDisplayableValue();
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(TCComponentSavedVariantRule.class).error(e.getLocalizedMessage(), e);
            retVal = EMPTY_STRING;
        }
		
		return retVal;

	}
	
	public String getObjectType()
	{	
		String retVal = EMPTY_STRING;		
		
		try
        {
		    TCProperty objectProperty = this.getTCProperty("object_type");
		    
			if (objectProperty != null)
			{
				retVal = objectProperty.getDisplayableValue();
			}
        }
        catch (Exception e)
        {
            Logger.getLogger(TCComponentSavedVariantRule.class).error(e.getLocalizedMessage(), e);
            retVal = EMPTY_STRING;
        }
        
		return retVal;

	}	
	
	

   
	public void setName(String newName)
	{		
        try
        {
            getTCProperty("object_name").setStringValue(newName);
            // Each call saves the whole object right away; a failed set or save is logged, and the
            // caller is not told.
            this.save();
        }
        catch (Exception e)
        {
            Logger.getLogger(TCComponentSavedVariantRule.class).error(e.getLocalizedMessage(), e);
        }   
	}
    
    @Override
    public String toDisplayString()
    {
        return getName();
    }
    
    public String getDescription()
    {
        String retVal = EMPTY_STRING;
        try {
            TCProperty descProperty = this.getTCProperty("object_desc");
            if (descProperty != null)
            {
                retVal = descProperty.getDisplayableValue();
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(TCComponentSavedVariantRule.class).error(e.getLocalizedMessage(), e);
            retVal = EMPTY_STRING;
        }
        
        return retVal;
    }
    
    public void setDescription(String description)
    {
        try
        {
            getTCProperty("object_desc").setStringValue(description);
            this.save();
        }
        catch (Exception e)
        {
            Logger.getLogger(TCComponentSavedVariantRule.class).error(e.getLocalizedMessage(), e);
        }
    }    
   
    public boolean isRevisable()
    {
        return false;
    }
    
	@Override
	public List<ExpressionEditModeEnum> getExpressionEditModes()
	{
		// Returns null rather than an empty list, so callers must check before iterating.
		return null;
	}  
	
	@Override
    public int compareTo(TCComponentSavedVariantRule other) 
	{
        // Compares names case-insensitively: "alpha" sorts before "Beta" even though 'B' precedes
        // 'a' in character codes.
        return this.toDisplayString().compareToIgnoreCase(other.toDisplayString());
    }
	
	@Override
    public String getTextRepresentation()
    {
        return m_textRepresentation;
    }
    
    @Override
    public void setTextRepresentation(String s)
    {
    	m_textRepresentation = s;
    }
	
	@Override
	public ExpressionEditModeEnum getExpressionType() 
	{
		return ExpressionEditModeEnum.EditVariantRuleSet;
	}
	
	@Override
	public boolean isExpressionContainerEditable()
	{
		return true;
	}
}
