/*
 * Holds a validation result whose properties are read and written either through the server-backed
 * base class or, when a part dataset has been set, through a local string map. The setters for
 * part dataset and checker decide which mode applies, because isDummyResult checks for a part
 * dataset. The evaluation number and run status are always set together by setEvaluationStatus.
 * getEvaluatedStatus and getRunStatusString turn that pair into display text through the registry.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TCComponentValidationResult extends TCComponent{
	private TCComponent partDataset;
	
	private TCComponent checker;
	
	/**
	 * Backing store for properties in the local mode only; it is final and created here, so it is
	 * never null.
	 */
	private final Map<String,String> propertiesMap = new HashMap<String,String>(); 

    /**
     * Stays 0 until setEvaluationStatus is called, and 0 is shown as a single blank.
     */
    private int evaluatedStatusNo = 0;
    
    /**
     * The run status is appended to validationRunStatusPrefix to form a registry key, so it must
     * match a key suffix.
     */
    private String validationRunStatusNo = "notRun";

	private static final String validationRunStatusPrefix = "VALIDATION_RUN_STATUS_DESC_";

	/**
	 * Returns the property name "validation_target", not a property value.
	 */
	public String getToStringProperty()
    {
        return "validation_target";
    }
	
	/**
	 * Neither argument is checked, so a null run status here makes getEvaluatedStatus throw when
	 * the status number is 2.
	 */
	public void setEvaluationStatus(int evaluationStatusNo, String validationRunStatusNo)
	{
	    this.evaluatedStatusNo = evaluationStatusNo;
	    this.validationRunStatusNo = validationRunStatusNo;
	}
	public void setPartDataset(TCComponent partDataset)
	{
		this.partDataset = partDataset;
	}
	
	public void setChecker(TCComponent checker)
	{
		this.checker = checker;
	}
	
	public TCComponent getPartDataset()
	{
		return partDataset;
	}
	
	public TCComponent getChecker()
	{
		return checker;
	}
	
	public String getEvaluatedStatus()
	{
		
	    // Status 2 with any run status except "notRequired" gives indented run-status text, and 0
	    // gives a blank; every other case, including 2 with "notRequired", falls through to the
	    // pass text with the default "Evaluation passes".
	    if (evaluatedStatusNo == 2 && (!validationRunStatusNo.equals("notRequired")))
	    {
	        return "    " + getRunStatusString();
	    }
	    else if (evaluatedStatusNo == 0)
	    {
	        return " ";
	    }
	    
		return Registry.getRegistry(this).getString("ValidaitonRunPassStatusDesc",  "Evaluation passes");
	}
	
	public String getRunStatusString() 
	{ 
	    // With the default run status the key is "VALIDATION_RUN_STATUS_DESC_notRun"; unlike the
	    // pass text, this lookup has no default string.
	    return Registry.getRegistry(this).getString(validationRunStatusPrefix + validationRunStatusNo);
	}
	
	public String getRunStatusNo()
	{
		return validationRunStatusNo;
	}
	
	public int getEvaluatedStatusNo()
	{
	    return evaluatedStatusNo;
	}
	
	// A result with a part dataset keeps its properties locally instead of on the server
	public boolean isDummyResult()
	{
		// Because propertiesMap is never null, this returns true exactly when a part dataset has
		// been set.
		if (propertiesMap != null && partDataset != null)
			return true;
		return false;
	}
	
    public String getProperty(String name) throws TCException
    {
    	// In local mode an unknown name yields null instead of a server error.
    	if (isDummyResult())
    		return propertiesMap.get(name);
    	else
    		return super.getProperty(name);
    }

    public Map getProperties() throws TCException
    {
    	// Returns the live map itself, so callers that modify it change this result's stored
    	// properties.
    	if (isDummyResult())    	
    		return propertiesMap;
    	else
    		return super.getProperties();
    }

    public String[] getProperties(String[] names) throws TCException
    {
    	if (isDummyResult())
    	{
            // A null names array throws; names absent from the map give null entries at their
            // positions.
            if(names == null || propertiesMap == null)
                throw new IllegalArgumentException();
            String[] results = new String[names.length];
            for(int i = 0; i < names.length; i++)
            	results[i] = propertiesMap.get(names[i]);
            return results;
    	}
    	else
    		return super.getProperties(names);
    }

    public void setProperties(String[] names, String[] values) throws TCException
    {
    	if (isDummyResult())
    	{
            // Mismatched or null arrays are ignored without error; a repeated name keeps the value
            // of its last position.
            if(names == null || values == null || names.length != values.length)
                return;
            int i = 0;
            for(String name : names)
            {
                propertiesMap.put(name, values[i]);
                i++;
            }
    	}
    	else
    		super.setProperties(names, values);
    }

    public void setProperty(String name, String value) throws TCException
    {
    	if (isDummyResult())
    		propertiesMap.put(name, value);
    	else
    		super.setProperty(name, value);
    }

    public String[] getPropertyNames()
    {
    	if (isDummyResult())
    	{
            // Name order follows HashMap iteration and is unspecified.
            String[] props = (String[])null;
            if(propertiesMap != null)
            {
                props = new String[propertiesMap.size()];
                int index = 0;
                for(Iterator iterator = propertiesMap.keySet().iterator(); iterator.hasNext();)
                {
                    String key = (String)iterator.next();
                    props[index] = key;
                    index++;
                }

            }
            return props;
    	}
    	else
    		return super.getPropertyNames();    	
    }

}
