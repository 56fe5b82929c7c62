package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentFnd0EditContext extends TCComponent {
	
	public static  enum EDITCONTEXT{
		
		MARKUP_SPACE(1);
		
		private int m_editContextTypeCode;	
		
		EDITCONTEXT( int editContextTypeCode){
			
			m_editContextTypeCode = editContextTypeCode;
			
		}
		 public int getEditContextTypeCode(){
			 
			return m_editContextTypeCode;
			 
		 }
	}
	/**
	 * Return the edit context type
	 * 
	 * @return EDITCONTEXT, or null if the type is not a markup space
	 * 
	 */
	public EDITCONTEXT getEditContextType() {
			    
		// Only a type whose class name matches Fnd0MarkupSpace, ignoring case, maps to an enum
		// value; every other type returns null, so callers must check.
		if (getTypeComponent().getClassName()
				.equalsIgnoreCase("Fnd0MarkupSpace"))
		    return EDITCONTEXT.MARKUP_SPACE;
		
		return null;
	        
	} 
	
	/**
     * Returns the name of this markup space object.
     * 
     * 
     * @return The name of this markup space object.
     */
    public String getName()
    {
        String props = "";
        try
        {
            TCProperty tcprop = getTCProperty("object_string");
            if (tcprop != null)
                props = tcprop.getDisplayableValue();
        }
        catch (Exception e)
        {
        	// A failed property read is only logged, and the name becomes empty rather than null.
        	Logger.getLogger(TCComponentFnd0EditContext.class).error(e.getLocalizedMessage(), e);
            props = "";
        }
        return props;
    }
     
     @Override
     public String toDisplayString() {
    	 // The display text is the name, so it is empty when object_string is missing or
    	 // unreadable.
    	 return getName();
     }

}
