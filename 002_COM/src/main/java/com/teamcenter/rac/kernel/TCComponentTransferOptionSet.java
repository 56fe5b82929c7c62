/*
 * Models a transfer option set whose per-option data sits in parallel arrays, where index i of
 * every array describes the same option. The constructor fills the arrays from a six-row string
 * table, while each getter except getTransferMode re-reads its value from the component's stored
 * property and overwrites the cached field. Setters change only the cached fields, so a later
 * getter call replaces what a setter stored. If a property read fails, the error is logged: name,
 * description and site keep their cached value, and array getters return null and clear their
 * cache.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**
 * Instances sort by the name read from the stored object_name property.
 */
public class TCComponentTransferOptionSet extends TCComponent implements Comparable {
    private static final Logger logger = Logger.getLogger(TCComponentTransferOptionSet.class);

    private String                  name;
    private String                  description;
    private TCComponentSite         site;
    private TCComponentTransferMode transferMode;
    /**
     * Parallel arrays: entry i of realNames, displayNames, initialValues, descriptions, groupNames
     * and readOnlyFlags all belong to the same option.
     */
    private String[]                realNames;
    private String[]                displayNames;
    private String[]                initialValues;
    private String[]                descriptions;
    private String[]                groupNames;
    private boolean[]               readOnlyFlags;

    public TCComponentTransferOptionSet() {
        super();
    }

    public TCComponentTransferOptionSet(String _name,
            String _description,
            TCComponentSite _site,
            TCComponentTransferMode _transferMode,
            String[][] stringValues) {
        name = _name;
        description = _description;
        site = _site;
        transferMode = _transferMode;

        // stringValues must have at least six rows in this order: real names, display names,
        // initial values, descriptions, group names, read-only flags as text. The row arrays are
        // kept by reference.
        realNames     = stringValues[0]; 
        displayNames  = stringValues[1];                 
        initialValues = stringValues[2];      
        descriptions  = stringValues[3];     
        groupNames    = stringValues[4];       
        readOnlyFlags = new boolean[stringValues[5].length];
        for (int i = 0; i < stringValues[5].length; i++) 
        	readOnlyFlags[i] = Boolean.parseBoolean(stringValues[5][i]);
    }

    public String getName() {
        try {
            // On a TCException the previously cached name is returned unchanged.
            name = getProperty("object_name");
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return name;
    }
    
    public void setName(String _name) {
    	// Only the cached field changes; the next getName call overwrites it from object_name.
    	name = _name;
    }

    public String getDescription() {
        try {
            description  = getProperty("object_desc");
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return description;
    }

    public void setDescription(String _description) {
        this.description = _description;
    }

    public TCComponentTransferMode getTransferMode() {
        // Unlike the other getters, this one never reads a property, so it returns only what the
        // constructor or setter supplied.
        return this.transferMode;
    }
    
    public void setTransferMode(TCComponentTransferMode _transferMode) {
        this.transferMode = _transferMode;
    }

    public TCComponentSite getSite() {
        try {
            // The cast is outside the catch, so a site reference that is not a TCComponentSite
            // throws ClassCastException to the caller.
            site = (TCComponentSite)getTCProperty("site").getReferenceValue();
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        return site;
    }
    
    public void setSite(TCComponentSite _site) {
        this.site = _site;
    }

    public String[] getRealNames() {
        String[] values = null;
        try {
            String stringsListAsString = getProperty("option_realnames");
            // A blank or whitespace-only property gives an empty array, not an array holding one
            // empty string.
            if (stringsListAsString.trim().length() == 0)
                return new String[0];
            
            // The property is one comma-separated string; split drops trailing empty pieces, so "
            // a , b ," gives ["a","b"], while "a,,b" keeps an empty middle entry.
            values = stringsListAsString.split(",");
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();    
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        // If getProperty threw, values is still null, so the cache is cleared and null is
        // returned.
        realNames = values;
        return realNames;
    }
    
    public void setRealNames(String[] _realNames) {
        this.realNames = _realNames;
    }

    public String[] getDisplayNames() {
        String[] values = null;
        try {
        	TCProperty property = getTCProperty("option_displaynames"); 
        	// This property is a string array, unlike the comma-joined real names and initial
        	// values.
        	values = property.getStringValueArray();
            // A single blank element counts as no options and gives an empty array.
            if (values.length == 1 && values[0].trim().length() == 0)
                return new String[0];
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();    
            }        	
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        displayNames = values;
        return displayNames;
    }
    
    public void setDisplayNames(String[] _displayNames) {
        this.displayNames = _displayNames;
    }

    public String[] getInitialValues() {
        String[] values = null;
        try {
            // Parsed the same way as option_realnames: comma-split and trimmed, with blank input
            // giving an empty array.
            String stringsListAsString = getProperty("option_initialvalues");
            if (stringsListAsString.trim().length() == 0)
                return new String[0];            
            values = stringsListAsString.split(",");
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();    
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        initialValues = values;
        return initialValues;
    }
    
    public void setInitialValues(String[] _initialValues) {
        this.initialValues = _initialValues;
    }

    public boolean[] getReadOnly() {
        boolean[] flags = null;
        try {
            TCProperty property = getTCProperty("option_readonlyflags"); 
            // Returned as read, with no empty-element check like the string arrays have.
            flags = property.getLogicalValueArray();
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        readOnlyFlags = flags;
        return readOnlyFlags;
    }

    public void setReadOnly(boolean[] _readOnly) {
        this.readOnlyFlags = _readOnly;
    }

    public String[] getDescriptions() {
        String[] values = null;
        try {
            TCProperty tcProperty = getTCProperty("option_descriptions"); 
            values = tcProperty.getStringValueArray();
            if (values.length == 1 && values[0].trim().length() == 0)
                return new String[0];
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();    
            }
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        descriptions = values;
        return descriptions;
    }
    
    public void setDescriptions(String[] _descriptions) {
        this.descriptions = _descriptions;
    }

    public String[] getGroupNames() {
        String[] values = null;
        try {
            TCProperty tcProperty = getTCProperty("option_groupnames");             
            values = tcProperty.getStringValueArray();
            if (values.length == 1 && values[0].trim().length() == 0)
                return new String[0];
            for (int i = 0; i < values.length; i++) {
                values[i] = values[i].trim();    
            }            
        } catch (TCException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
        groupNames = values;
        return groupNames;
    }
    
    public void setGroupNames(String[] _groupNames) {
        this.groupNames = _groupNames;
    }

	@Override
	public int compareTo(Object tcCompTransferOptSet) {
		TCComponentTransferOptionSet set = (TCComponentTransferOptionSet)tcCompTransferOptSet;
		// Both names are re-read from their properties on every comparison; String ordering is
		// case-sensitive, so "Beta" sorts before "alpha".
		return getName().compareTo(set.getName());
	}
}
