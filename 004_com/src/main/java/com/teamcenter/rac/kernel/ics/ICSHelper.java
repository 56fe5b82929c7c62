/*
 * Static helpers for classification code. They swap "#" and "~~" in favorite strings, read session
 * preferences, treat ids in a reserved numeric range as internal, prepend extra search properties
 * chosen by a type value, and strip surrounding double quotes from property values. The array
 * helpers change the given array in place and return that same reference.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCSession;

/**
 * Helper methods for classification. For favorites, the invalid character #
 * is replaced by ~~ and restored again.
 */
public class ICSHelper
{

    private ICSHelper()
    {

    }

    /**
     * This function is used to remove the invalid character ~~ and replaces it with a # 
     * 
     * @param povs
     * @return
     */
    public static String[] restoreInvalidCharactersForFavorites(String[] povs)
    {
    	// The array is changed in place and returned; null is passed through unchanged.
    	if(povs != null)
    	{
	        for(int i = 0; i < povs.length; i++)
	        {
	            // For example, "a~~b" becomes "a#b"; matches do not overlap, so "~~~" becomes
	            // "#~".
	            povs[i] = povs[i].replace("~~", "#");
	        }
	        return povs;
    	}
    	else
    	{
    		return povs;
    	}
    }

	/**
	 * This function is used to replace the invalid character # with ~~.
	 * 
	 * @param povs String[]
	 * @return String[]
	 */
	public static String[] replaceInvalidCharactersForFavorites(String[] povs)
	{
    	if(povs != null)
    	{
	        for(int i = 0; i < povs.length; i++)
	        {
	            // For example, "a#b" becomes "a~~b". A value that already held "~~" will also turn
	            // into "#" when restored.
	            povs[i] = povs[i].replace("#", "~~");
	        }
	        return povs;
    	}
    	else
    	{
    		return povs;
    	}
	}
    
    public static boolean isUndefinedValueAllowed(int p_keyLovId, TCSession p_session)
    {
        boolean u_flag = false;
        
        // A null preference value makes the loop run zero times, so the result is false.
        String[] prefValue = p_session.getPreferenceService().getStringValues("ICS_keylovs_allowing_undefined_values");
        
        for(int i = 0; prefValue != null && i < prefValue.length; i++)
        {
            // The id is compared as its decimal string with exact equality, so -5 matches "-5" but
            // not " -5".
            if(prefValue[i].equals(Integer.toString(p_keyLovId)))
            {
                u_flag = true;
                break;
            }
        }

        return u_flag;
    }
    
    public static boolean isInternalAttributeId(String p_id)
    {
        // Null or empty ids count as internal. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        if(p_id == null || p_id.isEmpty())
        {
            return true;
        }
        else
        {
            return isInternalAttributeId(Integer.valueOf(p_id).intValue());
        }
    }

    /*
     * Any attribute numbers in the range (-1000, 1000) are considered reserved. 
     */
    public static boolean isInternalAttributeId(int p_id)
    {
        // Both bounds are exclusive: -999 and 999 are internal, while -1000 and 1000 are not.
        if(p_id > -1000 && p_id < 1000)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static ICSProperty[] addWsoOrIcoTypeToSearchProperties(String p_value,
                                                                  ICSProperty[] p_properties)
    {
        ICSProperty[] definedProperties = p_properties;
        ICSProperty[] fullDefinedProperties = definedProperties;
        // An empty value returns the input array itself. A null value throws, because equals is
        // called on it.
        if(!p_value.equals(""))
        {
            if(p_value.equalsIgnoreCase("Generic") || p_value.equalsIgnoreCase("Need"))
            {
                // Matching is case-insensitive. For example, three input properties give a
                // five-element array with the added pair at indexes 0 and 1 and the originals at 2
                // to 4.
                fullDefinedProperties = new ICSProperty[definedProperties.length + 2];
                fullDefinedProperties[0] = new ICSProperty(-732, p_value);
                fullDefinedProperties[1] = new ICSProperty(-735, "-1");
                System.arraycopy(definedProperties, 0, fullDefinedProperties, 2, definedProperties.length);

            }
            else if(p_value.equalsIgnoreCase("GenericAndNeed"))
            {
                fullDefinedProperties = new ICSProperty[definedProperties.length + 2];
                fullDefinedProperties[0] = new ICSProperty(-732, "Generic | Need");
                fullDefinedProperties[1] = new ICSProperty(-735, "-1");
                System.arraycopy(definedProperties, 0, fullDefinedProperties, 2, definedProperties.length);

            }
            else if(p_value.equalsIgnoreCase("IncludeHidden"))
            {
                // Only the -735 property is prepended here, not the -732 one.
                fullDefinedProperties = new ICSProperty[definedProperties.length + 1];
                fullDefinedProperties[0] = new ICSProperty(-735, "-1");
                System.arraycopy(definedProperties, 0, fullDefinedProperties, 1, definedProperties.length);

            }
            else
            {
                // Any other value is prepended as a single property with id -570.
                fullDefinedProperties = new ICSProperty[definedProperties.length + 1];
                fullDefinedProperties[0] = new ICSProperty(-570, p_value);
                System.arraycopy(definedProperties, 0, fullDefinedProperties, 1, definedProperties.length);

            }
        }
        return fullDefinedProperties;
    }
    
    public static boolean isOverrideRootNodeName(TCSession session)
    {    	
		boolean isConfigured = false;
		Boolean isOverRootNode = session.getPreferenceService().getLogicalValue("ICS_override_root_node_name");
		// A missing preference (null) counts as false.
		if (isOverRootNode != null && isOverRootNode)
		{
			isConfigured = true;
		}
		
		return isConfigured;
    }

    //remove the quotes surrounding the values of the properties
    public static ICSProperty[] removeQuotes(ICSProperty[] p_properties)
    {
        ICSProperty[] properties = p_properties;
        
        // Each property object is changed in place; a null value would throw on length().
        for(int indx = 0; indx < properties.length; indx++)
        {
            ICSProperty property = properties[indx];
            String value = property.getValue();
            // The length check leaves a lone quote as it is. For example, "\"abc\"" becomes "abc",
            // "\"\"" becomes an empty string, and only one outer pair is removed.
            if(value.length() > 1 && (value.substring(0, 1).equals("\"")) &&
                              (value.substring(value.length() - 1, value.length()).equals("\"")))
            {
                value = value.substring(1, value.length() - 1);
                property.setValue(value);
            }
        }
        return properties;
    }
    
}
