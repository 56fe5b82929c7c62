package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

/**
 * The TCComponentTransferMode class represents the data model of a
 * 'TransferMode' object. It holds the configuration of a transfer such as
 * its direction, schema format, closure rule, filter rule, property set,
 * xslt files, action list and configuration objects.
 */
public class TCComponentTransferMode extends TCComponent implements Comparable
{
    /**
     * The instance fields cache the last values read or set; the getters re-read the server
     * property and return the cached value if that read fails.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentTransferMode.class);
    private String name;
    private String description;
    private String contextString;
    private String closureRule;
    private String filterRule;
    private String propertySet;
    private int direction;
    private int schema_format;
    private boolean incremental;
    private boolean isMultiSite;
    private String configUids[];
    private String xsltFileUids[];
    private String actionListUids[];
    private TCComponentClosureRule closureRuleRef;
    private TCComponentFilter filterRuleRef;
    private TCComponentPropertySet propRuleRef;


    /**
     * Get the name of the current transfer mode
     * @return the name of the current transfer mode
     */
    public String getName()
    {
        // If the read fails, the name from the last successful read, loadData or setName is
        // returned; this can be null.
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
     * Load all attributes of the transfer mode and of its referenced rules
     */
    public void loadData()
    {
        try
        {
            // The indices below depend on this order: 0 name, 1 description, 2 context, 3
            // direction, 4 schema format, 5 incremental, 6 multi-site.
            String[] properties = getProperties(new String[] { "object_name", "object_desc", "context_string", "direction", "schema_format",
                    "incremental", "multi_site" });
            name = properties[0];
            description = properties[1];
            contextString = properties[2];
            // direction and schema_format must hold integer text, such as "1". Otherwise
            // NumberFormatException escapes this method, because only TCException is caught.
            direction = Integer.parseInt(properties[3]);
            schema_format = Integer.parseInt(properties[4]);
            // parseBoolean is true only for "true" in any case. A null or blank value therefore
            // leaves incremental false, and the check below replaces the result for any other
            // value.
            incremental = Boolean.parseBoolean(properties[5]);
            // A non-blank value counts as true only if it equals "Y" or the text service's
            // logical-Y or true display value, ignoring case. For example, "y" gives true and "N"
            // gives false.
            if ((properties[5] != null) && (properties[5].trim().length() > 0))
            {
                TCTextService textService = getSession().getTextService();
                textService.getTrueStringValues();
                if ((properties[5].equalsIgnoreCase("Y")) || (properties[5].equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE))
                        || (properties[5].equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE)))
                {
                    incremental = true;
                }
                else
                {
                    incremental = false;
                }

            }
            // As for incremental, a non-blank value replaces the parseBoolean result: it is true
            // only for "Y" or the text service display values, as in getMultiSiteFlag.
            isMultiSite = Boolean.parseBoolean(properties[6]);
            if ((properties[6] != null) && (properties[6].trim().length() > 0))
            {
                getSession().getTextService().getTrueStringValues();
                isMultiSite = (properties[6].equalsIgnoreCase("Y")) || (properties[6].equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE))
                        || (properties[6].equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE));
            }
            // The whole xslt_files text is kept as a single element here, while getxsltFileUids
            // splits it on commas.
            xsltFileUids = new String[] { getProperty("xslt_files") };
            TCComponent[] tmpRefValue = getTCProperty("action_list").getReferenceValueArray();
            // A null or empty reference list sets actionListUids to a zero-length array. The same
            // applies to configUids below.
            if (tmpRefValue != null && tmpRefValue.length > 0)
            {
                actionListUids = new String[tmpRefValue.length];
                for (int i = 0; i < tmpRefValue.length; i++)
                {
                    actionListUids[i] = tmpRefValue[i].getUid();
                }
            }
            else
            {
                actionListUids = new String[0];
            }

            TCComponent[] tmpRefValue1 = getTCProperty("config_objs").getReferenceValueArray();
            if (tmpRefValue1 != null && tmpRefValue1.length > 0)
            {
                configUids = new String[tmpRefValue1.length];
                for (int i = 0; i < tmpRefValue1.length; i++)
                {
                    configUids[i] = tmpRefValue1[i].getUid();
                }
            }
            else
            {
                configUids = new String[0];
            }
            // Each referenced rule is loaded before its name is read. When a reference is null,
            // the matching name field keeps its previous value.
            closureRuleRef = (TCComponentClosureRule) getTCProperty("closure_rules").getReferenceValue();
            if (closureRuleRef != null)
            {
                closureRuleRef.loadData();
                closureRule = closureRuleRef.getProperty("name");
            }

            filterRuleRef = (TCComponentFilter) getTCProperty("filters").getReferenceValue();
            if (filterRuleRef != null)
            {
                filterRuleRef.loadData();
                filterRule = filterRuleRef.getProperty("name");
            }

            propRuleRef = (TCComponentPropertySet) getTCProperty("prop_sets").getReferenceValue();
            if (propRuleRef != null)
            {
                propRuleRef.loadData();
                propertySet = propRuleRef.getProperty("name");
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Set the name of the current transfer mode
     * @param id the name of the transfer mode
     */
    public void setName(String id)
    {
        name = id;
    }

    /**
     * Get the description of the current transfer mode
     * @return descrition of the current transfer mode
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
     * Sets the description of the current transfer mode
     * @param id the description of the transfer mode
     */
    public void setDescription(String id)
    {
        description = id;
    }

    /**
     * Gets the context of the current transfer mode
     * @return context of the current transfer mode
     */
    public String getContextString()
    {
        try
        {
            contextString = getProperty("context_string");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return contextString;
    }

    /**
     * Set the context of the current transfer mode
     * @param context the context of the transfer mode
     */
    public void setContextString(String context)
    {
        contextString = context;
    }

    /**
     * Sets the closure rule name of the current transfer mode
     * @param context the closure rule name
     */
    public void setClosureRule(String context)
    {
        closureRule = context;
    }

    public void setFilterRule(String context)
    {
        filterRule = context;
    }

    public void setPropertySet(String context)
    {
        propertySet = context;
    }
    
    public void setDirection(int dir)
    {
        direction = dir;
    }

    public void setSchemaFormat(int schemaFormat)
    {
        schema_format = schemaFormat;
    }

    public void setIncrementalFlag(boolean flag)
    {
        incremental = flag;
    }
    
    public void setMultiSiteFlag(boolean flag)
    {
        isMultiSite = flag;
    }

    
    /**
     * The reference is looked up again on every call, and the cached name is reset to null when
     * there is no closure rule.
     */
    public String getClosureRule()
    {
        TCComponentClosureRule rule = getClosureRuleRef();
        if (rule != null)
            closureRule = rule.getName();
        else
            closureRule = null;
        return closureRule;
    }

    public TCComponentClosureRule getClosureRuleRef()
    {
        try
        {
            // If the read fails, the previously cached reference is returned.
            closureRuleRef = (TCComponentClosureRule) getTCProperty("closure_rules").getReferenceValue();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return closureRuleRef;
    }
    
    public String getFilterRule()
    {
        TCComponentFilter rule = getFilterRuleRef();
        if (rule != null)
            filterRule = rule.getName();
        else
            filterRule = null;
        return filterRule;
    }

    public TCComponentFilter getFilterRuleRef()
    {
        try
        {
            filterRuleRef = (TCComponentFilter) getTCProperty("filters").getReferenceValue();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return filterRuleRef;
    }
    
    public String getPropertySet()
    {
        TCComponentPropertySet rule = getPropertySetRef();
        if (rule != null)
            propertySet = rule.getName();
        else
            propertySet = null;
        return propertySet;
    }

    public TCComponentPropertySet getPropertySetRef()
    {
        try
        {
            propRuleRef = (TCComponentPropertySet) getTCProperty("prop_sets").getReferenceValue();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return propRuleRef;
    }
    
    public int getDirection()
    {
        try
        {
            // A non-numeric property value throws NumberFormatException, which this catch does not
            // handle.
            direction = Integer.parseInt(getProperty("direction"));
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return direction;
    }

    public int getSchemaFormat()
    {
        try
        {
            schema_format = Integer.parseInt(getProperty("schema_format"));
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return schema_format;
    }
    
    public boolean getIncrementalFlag()
    {
        try
        {
            // This reads the logical value directly. loadData instead compares the property text
            // against "Y" and the text service values.
            incremental = getLogicalProperty("incremental");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return incremental;
    }
    public boolean getMultiSiteFlag()
    {
        try
        {
            String multiSite = getProperty("multi_site");
            // A null or blank multi_site value leaves isMultiSite at its previous value.
            if ((multiSite != null) && (multiSite.trim().length() > 0))
            {
                TCTextService textService = getSession().getTextService();
                textService.getTrueStringValues();
                isMultiSite = ((multiSite.equalsIgnoreCase("Y")) || (multiSite.equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE))
                        || (multiSite.equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE))) ? true : false;
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return isMultiSite;
    }
    
    /**
     * Gets array of uids of xslt files of the current transfer mode
     * @return array of uids of xslt files of the current transfer mode
     */
    public String[] getxsltFileUids()
    {
        try
        {
            String property = getProperty("xslt_files");
            // The split does not trim, so "a, b" gives {"a", " b"}, and an empty property gives a
            // one-element array {""}.
            xsltFileUids = property.split(",");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return xsltFileUids;
    }

    /**
     * Get the uids of all action list
     * @return the uids of action list
     */
    public String[] getActionListUids()
    {
        try
        {
            TCComponent[] tmpRefValue = getTCProperty("action_list").getReferenceValueArray();
            // An empty reference list gives a zero-length array, as in getConfigObjectUids.
            if (tmpRefValue != null && tmpRefValue.length > 0)
            {
                actionListUids = new String[tmpRefValue.length];
                for (int i = 0; i < tmpRefValue.length; i++)
                {
                    actionListUids[i] = tmpRefValue[i].getUid();
                }
            }
            else
            {
                actionListUids = new String[0];
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return actionListUids;
    }

    /**
     * Set the uids of xslt files
     * @param uidArray set the uids of xslt files
     */
    public void setxsltFileUids(String[] uidArray)
    {
        // A null or empty input stores null. Otherwise the elements are copied into a new array,
        // so later changes to the caller's array are not seen here.
        if (uidArray == null || uidArray.length == 0)
        {
            xsltFileUids = null;
        }
        else
        {
            xsltFileUids = new String[uidArray.length];
            for (int i = 0; i < uidArray.length; i++)
            {
                xsltFileUids[i] = uidArray[i];
            }
        }
    }

    /**
     * Set the uids of action list
     * @param uidArray uids of action list
     */
    public void setActionListUids(String[] uidArray)
    {
        if (uidArray == null || uidArray.length == 0)
        {
            actionListUids = null;
        }
        else
        {
            actionListUids = new String[uidArray.length];
            for (int i = 0; i < uidArray.length; i++)
            {
                actionListUids[i] = uidArray[i];
            }
        }
        
    }

    /**
     * Set the uids of configuration object
     * @param uidArray uids of configuration object
     */
    public void setConfigObjectUids(String[] uidArray)
    {
        if (uidArray == null || uidArray.length == 0)
        {
            configUids = null;
        }
        else
        {
            configUids = new String[uidArray.length];
            for (int i = 0; i < uidArray.length; i++)
            {
                configUids[i] = uidArray[i];
            }
        }
        
    }
    
    /**
     * Get the uids of configuration object
     * @return the uids of configuration object
     */
    public String[] getConfigObjectUids()
    {
        try
        {
            TCComponent[] tmpRefValue1 = getTCProperty("config_objs").getReferenceValueArray();
            if (tmpRefValue1 != null && tmpRefValue1.length > 0)
            {
                configUids = new String[tmpRefValue1.length];
                for (int i = 0; i < tmpRefValue1.length; i++)
                {
                    // A referenced object with a null UID leaves its slot in the array null.
                    if (tmpRefValue1[i].getUid() != null)
                    configUids[i] = tmpRefValue1[i].getUid();
                }
            }
            else
            {
                // As in getActionListUids, an empty reference list gives a zero-length array
                // rather than the previous value.
                configUids = new String[0];
            }
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);            
        }
        return configUids;
    }

    /**
     * Modes are ordered by name, and each comparison reads both names from the server. A
     * non-TCComponentTransferMode argument throws ClassCastException, and a null name throws
     * NullPointerException.
     */
    public int compareTo(Object o)
    {
        TCComponentTransferMode transferMode = (TCComponentTransferMode) o;
        return (this.getName().compareTo(transferMode.getName()));
    }

}
