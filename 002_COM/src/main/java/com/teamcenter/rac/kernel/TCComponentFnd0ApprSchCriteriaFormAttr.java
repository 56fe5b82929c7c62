/*
 * Reads a criterion's relation type, form type, parent flag, logical and math operators, attribute
 * name and type, and value list from its fnd0 properties. Each getter logs a TCException and
 * returns null, or false for the parent flag, so callers cannot tell a failed read from an unset
 * value. The two type getters go one step further and resolve the stored type name to a
 * TCComponentType through the session.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentFnd0ApprSchCriteriaFormAttr extends TCComponentSearchCriteria
{
	private static final String FND0RELATIONTYPE = "fnd0relation_type";
	private static final String FND0FORMTYPE = "fnd0form_type";
	private static final String FND0PARENTTYPE = "fnd0parent_type";
	private static final String FND0LOGICALOPR = "fnd0logical_opr";
	private static final String FND0MATHOPR = "fnd0math_opr";
	private static final String FND0PROPERTYNAME = "fnd0prop_name";
	private static final String FND0PROPERTYTYPE = "fnd0prop_type";
	private static final String FND0VALUE = "fnd0value";

	
	/*
	 * returns the relation type
	 */
	public TCComponentType getRelationType()
	{

		try
		{
			// The property holds a type name, which the session turns into its type component; a
			// failure in either step is logged and gives null.
			String typepref = getStringProperty(FND0RELATIONTYPE);
			return getSession().getTypeComponent(typepref);
		}
		catch (TCException ex)
		{
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}

		return null;

	}

	
	/*
	 * returns the form type
	 */
	public TCComponentType getFormType()
	{
		
		try {
			String typepref = getStringProperty(FND0FORMTYPE);
			return getSession().getTypeComponent(typepref);
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;

	}

	
	/*
	 * returns the parent type flag
	 */
	public boolean getParentType()
	{
		try {			
			// A failed read is reported as false, the same as an unset flag.
			return getLogicalProperty(FND0PARENTTYPE);
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return false;

	}

	
	/*
	 * returns the logical operator
	 */
	public String getlogicalOpr()
	{
		try {
		
			// Operator strings are returned exactly as stored, with no validation or mapping.
			return getStringProperty(FND0LOGICALOPR);
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;
	}

	
	/*
	 * returns the property name
	 */
	public String getAttributeName()
	{
		try {
		
			return getStringProperty(FND0PROPERTYNAME);
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;
	}

	
	/*
	 * returns the math operator
	 */
	public String getmathOpr()
	{
		try {
		String mathOpr =getStringProperty(FND0MATHOPR);			
			return  mathOpr;
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;

	}

	/*
	 * returns the property type
	 */
	public String getAttributeType()
	{
		try { 
			return getStringProperty(FND0PROPERTYTYPE);
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;
	}

	
	/*
	 * returns the attribute values
	 */
	public String[] getAttributeValues()
	{
		try {
		// Goes through this class's getStringListProperty, which returns null when no property
		// object is found.
		return getStringListProperty(FND0VALUE);			
		} catch (TCException ex) {
			Logger.getLogger(TCComponentFnd0ApprSchCriteriaFormAttr.class).error(ex.getLocalizedMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Returns null rather than throwing when getTCProperty finds no property object. Errors from
	 * getTCProperty or from reading the values propagate to the caller as TCException.
	 */
	public String[] getStringListProperty(String property) throws TCException
    {
    	TCProperty tcProperty = getTCProperty(property);
        return tcProperty == null ? null : tcProperty.getStringValueArray();
    }


}
