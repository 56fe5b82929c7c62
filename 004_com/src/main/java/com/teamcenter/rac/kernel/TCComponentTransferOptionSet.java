package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

/**
 * The TCComponentTransferOptionSet class represents the data model of a
 * 'TransferOptionSet' object which contains option real names, display
 * names, initial values, descriptions, group names and read-only flags.
 */
public class TCComponentTransferOptionSet extends TCComponent implements Comparable
{
    /**
     * Each option is spread across parallel arrays, so index i of each array describes the same
     * option.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentTransferOptionSet.class);
    private String name;
    private String description;
    private TCComponentSite site;
    private TCComponentTransferMode transferMode;
    private String realNames[];
    private String displayNames[];
    private String initialValues[];
    private String descriptions[];
    private String groupNames[];
    private boolean[] readOnlyFlags;

    public TCComponentTransferOptionSet()
    {

    }

    /**
     * optionsArray must have at least six rows: 0 real names, 1 display names, 2 initial values, 3
     * descriptions, 4 group names, 5 read-only flag text. Rows 0 to 4 are stored as given, without
     * copying.
     */
    public TCComponentTransferOptionSet(String name, String description, TCComponentSite site, TCComponentTransferMode transferMode,
            String[][] optionsArray)
    {
        this.name = name;
        this.description = description;
        this.site = site;
        this.transferMode = transferMode;
        realNames = optionsArray[0];
        displayNames = optionsArray[1];
        initialValues = optionsArray[2];
        descriptions = optionsArray[3];
        groupNames = optionsArray[4];
        
        readOnlyFlags = new boolean[optionsArray[5].length];
        for (int i = 0; i < optionsArray[5].length; i++)
        {
            // Only "true" in any case gives true. For example, {"true", "Y", "false"} becomes
            // {true, false, false}.
            readOnlyFlags[i] = Boolean.parseBoolean(optionsArray[5][i]);
        }
    }

    /**
     * Get the name of the current transfer option set
     * @return the name of the transfer option set
     */
    public String getName()
    {
        // If the read fails, the name from the constructor, setName or the last read is returned.
        try
        {
            name = getProperty("object_name");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return name;
    }

    /**
     * Set the name of the current transfer option set
     * @param id name of the transfer option set
     */
    public void setName(String id)
    {
        name = id;
    }

    /**
     * Get the description of the transfer option set
     * @return the description of the transfer option set
     */
    public String getDescription()
    {
        try
        {
            description = getProperty("object_desc");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return description;
    }

    /**
     * Set the description of the current transfer option set
     * @param id descrption of the current transfer option set
     */
    public void setDescription(String id)
    {
        description = id;
    }

    /**
     * Get the transfer mode of the current transfer option set
     * @return the transfer mode of the transfer option set
     */
    public TCComponentTransferMode getTransferMode()
    {
        return transferMode;
    }

    /**
     * Set the transfer mode of the current transfer option set
     * @param transferMode TCComponentTransferMode to be set
     */
    public void setTransferMode(TCComponentTransferMode transferMode)
    {
        this.transferMode = transferMode;
    }

    /**
     * Get the site of the current transfer option set
     * @return TCComponentSite of the current transfer option set
     */
    public TCComponentSite getSite()
    {
        try
        {
            // If the read fails, the previously cached site is returned.
            site = (TCComponentSite) getTCProperty("site").getReferenceValue();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return site;
    }

    /**
     * Set the site 
     * @param site TCComponentSite to be set
     */
    public void setSite(TCComponentSite site)
    {
        this.site = site;
    }

    /**
     * Get the real name of the current transfer option set
     * @return real name of the current transfer option set
     */
    public String[] getRealNames()
    {
        String[] names = null;
        try
        {
            // option_realnames is one comma-separated string, so " a, b " gives {"a", "b"} after
            // trimming.
            String str = getProperty("option_realnames");
            if (str.trim().length() == 0)
            {
                // This return happens before realNames is assigned, so the cache keeps its
                // previous value. On a read failure, the cache is set to null instead.
                return new String[0];
            }
            names = str.split(",");
            for (int i = 0; i < names.length; i++)
            {
                names[i] = names[i].trim();
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        realNames = names;
        return realNames;
    }

    /**
     * Set the real names
     * @param realNames real names to be set
     */
    public void setRealNames(String[] realNames)
    {
        this.realNames = realNames;
    }

    /**
     * Get the display names
     * @return display names
     */
    public String[] getDisplayNames()
    {
        String[] names = null;
        try
        {
            // Display names come from an array property. A single blank element is treated as no
            // entries, and the other values are trimmed in place.
            names = getTCProperty("option_displaynames").getStringValueArray();
            if (names.length == 1 && names[0].trim().length() == 0)
            {
                return new String[0];
            }
            for (int i = 0; i < names.length; i++)
            {
                names[i] = names[i].trim();
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        displayNames = names;
        return displayNames;
    }

    /**
     * Sets the display names
     * @param displayNames sets the display names
     */
    public void setDisplayNames(String[] displayNames)
    {
        this.displayNames = displayNames;
    }

    /**
     * Get the initial value of the current transfer option set
     * @return the initial value of the current transfer option set
     */
    public String[] getInitialValues()
    {
        String[] values = null;
        try
        {
            // Like real names, initial values are split on commas, so a single value that contains
            // a comma becomes two entries.
            String str = getProperty("option_initialvalues");
            if (str.trim().length() == 0)
            {
                return new String[0];
            }
            values = str.split(",");
            for (int i = 0; i < values.length; i++)
            {
                values[i] = values[i].trim();
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        initialValues = values;
        return initialValues;
    }

    /**
     * Set the initial value 
     * @param initialValues initial values to be set
     */
    public void setInitialValues(String[] initialValues)
    {
        this.initialValues = initialValues;
    }
    
    /**
     * Get the boolean value indicating the readable/writable status of the current transfer option set
     * @return the boolean value indicating the readable/writable status 
     */
    public boolean[] getReadOnly()
    {
        boolean[] flags = null;
        try
        {
            // On a read failure, both the cache and the return value become null.
            flags = getTCProperty("option_readonlyflags").getLogicalValueArray();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        readOnlyFlags = flags;
        return readOnlyFlags;
    }

    /**
     * Set the boolean value indicating the readable/writable status of the current transfer option set
     * @param readOnly read only status to be set
     */
    public void setReadOnly(boolean[] readOnly)
    {
        this.readOnlyFlags = readOnly;
    }
    /**
     * Get the descriptions of the current transfer option set
     * @return the descriptions of the current transfer option set
     */
    public String[] getDescriptions()
    {
        String[] values = null;
        try
        {
            values = getTCProperty("option_descriptions").getStringValueArray();
            // A single blank element means no descriptions and gives a zero-length array, leaving
            // the cache unchanged.
            if (values.length == 1 && values[0].trim().length() == 0)
            {
                return new String[0];
            }
            for (int i = 0; i < values.length; i++)
            {
                values[i] = values[i].trim();
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        descriptions = values;
        return descriptions;
    }

    /**
     * Set the descriptions of the current transfer option set
     * @param descriptions discriptions to be set
     */
    public void setDescriptions(String[] descriptions)
    {
        this.descriptions = descriptions;
    }

    /**
     * Get the group names 
     * @return the group names
     */
    public String[] getGroupNames()
    {
        String[] names = null;
        try
        {
            names = getTCProperty("option_groupnames").getStringValueArray();
            if (names.length == 1 && names[0].trim().length() == 0)
            {
                return new String[0];
            }
            for (int i = 0; i < names.length; i++)
            {
                names[i] = names[i].trim();
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        groupNames = names;
        return groupNames;
    }

    /**
     * Set the group names
     * @param groupNames group names to be set
     */
    public void setGroupNames(String[] groupNames)
    {
        this.groupNames = groupNames;
    }

    /**
     * Option sets are ordered by names read from the server. A null name throws
     * NullPointerException.
     */
    public int compareTo(Object o)
    {
        TCComponentTransferOptionSet transferOptionSet = (TCComponentTransferOptionSet) o;
        return (this.getName().compareTo(transferOptionSet.getName()));
    }
}
