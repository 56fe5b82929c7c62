/*
 * Holds a search criterion built from clauses, each an attribute name, a value and an operator
 * code, and renders it as text for display. Each addClause or addORClause call appends to three
 * parallel lists used by toString, and also records a clause object that getClauses returns.
 * Static helpers translate between display names and internal names of note types, using a shared
 * static cache filled from the session on first use. A static operator map, filled when the class
 * loads, turns operator codes such as "EQ" into symbols such as "=" for the text form.
 */
package com.teamcenter.rac.designcontext.util;

import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OccurrenceNotesSearchParameter  implements ISearchParameter{

	public static String ID = "OccurrenceNotes"; //$NON-NLS-1$
	/**
	 * The three lists are parallel: index i of each describes the same clause, and toString walks
	 * them with one shared index, so they must stay the same length.
	 */
	List<String> attrNames = new ArrayList<String>();
	List<String> attrValues = new ArrayList<String>();
	List<String> operators = new ArrayList<String>();
	/**
	 * Shared by every instance; stays null until the first name lookup fills it or
	 * setOccNotesDisplayInfo assigns it.
	 */
	private static List<DisplayTypeInfo> occNotesDisplayInfo = null;
	/**
	 * Keys are the operator codes passed to the add methods; values are the symbols printed by
	 * toString.
	 */
	private static HashMap strToSymbolOperatorMap = new HashMap();
	/**
	 * One structured clause per add call, holding the value list itself rather than its flattened
	 * string.
	 */
	private List<OccurrenceNotesSearchParameterClause> searchClauses = new ArrayList<OccurrenceNotesSearchParameterClause>();
	
    static 
    {
        populateStrToSymbolOperatorMap();
    }
	
	public void setAttrNames(List<String> names)
	{
		// The caller's list is assigned, not copied, so later add calls append to that same list.
		this.attrNames = names;
	}
	
	public void setAttrValues(List<String> names)
	{
		this.attrValues = names;
	}

	public void setOperators(List<String> names)
	{
		this.operators = names;
	}
	
	
	 /**
	  * Sets the occNotesDisplayInfo to occNotesDisplayInfo 
	 * @param occNotesDisplayInfo the occNotesDisplayInfo to set
	 */
	public static void setOccNotesDisplayInfo(List<DisplayTypeInfo> occNotesDisplayInfo) {
		OccurrenceNotesSearchParameter.occNotesDisplayInfo = occNotesDisplayInfo;
	}

	/**
	  * Sets the strToSymbolOperatorMap to strToSymbolOperatorMap 
	 * @param strToSymbolOperatorMap the strToSymbolOperatorMap to set
	 */
	public static void setStrToSymbolOperatorMap(HashMap strToSymbolOperatorMap) {
		OccurrenceNotesSearchParameter.strToSymbolOperatorMap = strToSymbolOperatorMap;
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.designcontext.util.ISearchParameter#getId()
	 */
	public String getId() {
		return ID;
	}

	public String[] getAttrNames() {
		return attrNames.toArray(new String[attrNames.size()]);
	}

	public String[] getAttrValues() 
	{
		return attrValues.toArray(new String[attrValues.size()]);
	}

	public String[] getOperators() 
	{
		return operators.toArray(new String[operators.size()]);
	}
	
	
	/**
	 * 
	 * @param attrName
	 * @param attrValue
	 * @param operator
	 */
	public void addClause(String attrName, String attrValue, String operator)
	{
		// A single-value clause stores its value as is in the text lists and wraps it in a
		// one-element list for the clause object; for example ("Type", "Weld", "EQ") yields clause
		// values ["Weld"].
		this.attrNames.add(attrName);
		this.attrValues.add(attrValue);
		this.operators.add(operator);
		List values = new ArrayList();
		values.add(attrValue);
		addClause(attrName, values, operator);
	}
	
	/**   
	 * 
	 * @param attrName
	 * @param attrValues
	 * @param operator
	 */
	public void addORClause (String attrName, List<String> attrValues,String operator)
	{
		this.attrNames.add(attrName);
		// The value list is flattened with List.toString, so ["A", "B"] appears in the text form
		// as "[A, B]".
		this.attrValues.add(attrValues.toString());
		this.operators.add(operator);
		addClause(attrName, attrValues, operator);

	}

	/**   
	 * 
	 * @param attrName
	 * @param values
	 * @param operator
	 */
	private void addClause (String attrName, List<String> values,String operator)
	{
		OccurrenceNotesSearchParameterClause sc = new OccurrenceNotesSearchParameterClause(attrName, values, operator);
		searchClauses.add(sc);
	}

	public List<OccurrenceNotesSearchParameterClause> getClauses ()
	{
		// Returns the live list, so callers see clauses added later.
		return searchClauses;
	}

	/**   
	 * 
	 * @param uiName
	 * @return
	 */
	public static String getOccInternalName(String uiName)
	{
		// Loads the cache only on the first lookup; later calls reuse it.
		if(occNotesDisplayInfo == null)
		{
			buildOccNotesDisplayInfo();
		}
		// Linear scan where the first display-name match wins; with no match the input comes back
		// unchanged, so unknown names pass through.
		Iterator itr = occNotesDisplayInfo.iterator();
		while(itr.hasNext())
		{
			DisplayTypeInfo displayInfo = (DisplayTypeInfo)itr.next();
			if(displayInfo.getDisplayTypeName().equals(uiName))
			{
				return displayInfo.getTypeName(); 
			}
		}
		return uiName;
	}
	
	public static String getOccUIName(String iName)
	{
		if(occNotesDisplayInfo == null)
		{
			buildOccNotesDisplayInfo();
		}
		Iterator itr = occNotesDisplayInfo.iterator();
		while(itr.hasNext())
		{
			DisplayTypeInfo displayInfo = (DisplayTypeInfo)itr.next();
			if(displayInfo.getTypeName().equals(iName))
			{
				return displayInfo.getDisplayTypeName(); 
			}
		}
		// Falls back to the given internal name when no note type matches.
		return iName;
	}

    /**
     * Force retrieval of pupulations of display names of asm notes types.
     */
    private static void buildOccNotesDisplayInfo()
    {
    	try
    	{
    		// The session is reached through an OSGi service lookup on the plugin.
    		ISessionService session = OSGIUtil.getService( TcappsPlugin.getDefault(), ISessionService.class );
    	    // get the session
    		final TCSession tcSession = (TCSession) session.getSession(TCSession.class.getName());
    		final TCComponentType asmNoteComponentType = tcSession.getTypeComponent("NoteType");

    		// extent() returns every instance of the note type; each one becomes one cache entry.
    		TCComponent[] components = asmNoteComponentType.extent();
    		// The cache is assigned before it is filled, so if a later property read throws, it
    		// stays partly filled, and because it is no longer null, later lookups use it as is.
    		occNotesDisplayInfo = new ArrayList<DisplayTypeInfo>(components.length);
    		for (int i = 0; i < components.length; ++i) 
    		{
    			TCProperty nameProperty = components[i].getTCProperty("name");//$NON-NLS-1$
    			// Pairs the property's raw value with its UI value for the same note type.
    			DisplayTypeInfo displayTypeInfo = new DisplayTypeInfo(nameProperty.getPropertyValue().toString(), nameProperty.getUIFValue(), null);

    			occNotesDisplayInfo.add(displayTypeInfo);
    		}
    	}
    	catch (Exception e) 
    	{
    		// Any failure is shown to the user in a message box rather than thrown to the caller.
    		MessageBox.post(e);
    	}
    	
    }	

    /**
     * Returns String representation of search parameter.
     * @return String representation of search parameter.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
      
        // An incomplete parameter logs an error and renders as an empty string.
        if ( this.isEmpty() )
        {
            // Value not set.
            final Logger logger = Logger.getLogger(this.getClass());
            logger.error(MessageFormat.format(Messages.ISearchParameter_One_or_more_values, this.getClass()));
           return ""; //$NON-NLS-1$
        }


        // indx keeps operators and values aligned with the name being read; for example names
        // [Type], operators [NE] and values [Weld] give "Type != Weld ".
        int indx = 0;
		for (Iterator it = attrNames.iterator(); it.hasNext();) 
		{
			String	attrName = (String) it.next();
			buffer.append(attrName);
			buffer.append(" "); //$NON-NLS-1$
			String operator = (String) strToSymbolOperatorMap.get(operators.get(indx));
			buffer.append(operator);
			buffer.append(" "); //$NON-NLS-1$
			String val = attrValues.get(indx);
			buffer.append(val);	
			buffer.append(" ");
			indx++;
		}
        return buffer.toString();
    }
    
    /**
     * Initialize the map between operator and operator string
     */
    private static void populateStrToSymbolOperatorMap()
    {
    	// Operator codes and the symbols printed for them; "NOT NULL" and "LIKE" print unchanged.
    	strToSymbolOperatorMap.put("EQ", "="); 
    	strToSymbolOperatorMap.put("NE","!=");
    	strToSymbolOperatorMap.put("LT","<");
    	strToSymbolOperatorMap.put("GT",">");
    	strToSymbolOperatorMap.put("LE","<=");
    	strToSymbolOperatorMap.put("GE",">=");
    	strToSymbolOperatorMap.put("NE", "!=");
    	strToSymbolOperatorMap.put("NOT NULL", "NOT NULL");
    	strToSymbolOperatorMap.put("LIKE", "LIKE");
    }


    
    
	
     public boolean isSaveSupported()
     {
     	return true;
     }

    /**
     * Indicates whether the search parameter is empty (not set).
     * @return True if the value is empty, else false;
     */
    public boolean isEmpty()  
    {
    	// Empty when any of the three lists is null or has no entries; toString checks this before
    	// it indexes the lists.
    	return attrNames == null || attrValues == null || operators == null || 
    		(attrValues.isEmpty() || attrNames.isEmpty() || operators.isEmpty()) ? true:false;
    }
    
    
 
    /**
     * @return Returns description for the search parameter. It is displayed as a tooltip when 
     * it is added to the searc criteria list or as a tip in the search folder table
     */
   	public String getToolTipText()
   	{
   		StringBuffer toolTipBuffer = new StringBuffer();
   		toolTipBuffer.append(Messages.OCCURRENCENOTES);
   		// The tooltip is the label, then the clause text, then the platform line separator.
   		toolTipBuffer.append(this.toString());
   		toolTipBuffer.append(System.getProperty("line.separator"));  //$NON-NLS-1$
   		return toolTipBuffer.toString();
   	}   
        
}
