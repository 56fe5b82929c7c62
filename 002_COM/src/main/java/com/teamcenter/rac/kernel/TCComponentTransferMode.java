/*
 * Client-side view of a transfer mode that caches its server properties in fields. Getters re-read
 * their property from the server on each call, store it in the matching field and return it. On a
 * TCException they log it and return whatever the field already held. loadData fills the fields in
 * one pass, following the closure rule, filter and property set references and loading each.
 * Setters change only the fields and send nothing to the server, so their values last until the
 * next getter or loadData call; instances order by name through compareTo.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**
 * Convenience wrapper around a Teamcenter TransferMode. This class provides 
 * typed access to the name(object_name property), description(object_desc property), context_string property, direction property,
 * incremental property, schema format property, closure rule property, filter rule property, propset property,
 *  xsl files property, action items property, multi site property. 
 */
public class TCComponentTransferMode extends TCComponent implements Comparable
{
    private final static Logger logger = Logger.getLogger(TCComponentTransferMode.class);
    /**
     * These fields are only a cache of the server properties read in loadData; getters overwrite
     * them on each call, and setters write them without touching the server.
     */
    private String              name;
    private String              description;
    private String              contextString;
    private String              closureRule;
    private String              filterRule;
    private String              propertySet;
    private int                 direction;
    private int                 schema_format;
    private boolean             incremental;
    private boolean             isMultiSite;
    private String[]            configUids;

    private String[]               xsltFileUids;
    private String[]               actionListUids;
    private TCComponentClosureRule closureRuleRef;
    private TCComponentFilter      filterRuleRef;
    private TCComponentPropertySet propRuleRef;

    public String getName()
    {
        try
        {
            // On failure the logged error leaves name at its last value, null if it was never read
            // or set.
            name = getProperty("object_name");
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(),e);
        }
        return name;
    }

    public void loadData()
    {
        try
        {
            // Fetched in one getProperties call; the array indices below follow this order, so
            // adding or reordering names here means changing every index.
            String[] srpeatProps = new String[] { "object_name", "object_desc", "context_string", "direction", "schema_format", "incremental",
                    "multi_site" };
            String[] outPutValues = getProperties(srpeatProps);
            name = outPutValues[0];
            description = outPutValues[1];
            contextString = outPutValues[2];
            // direction and schema_format must come back as decimal integer strings for
            // Integer.parseInt, e.g. "1" gives 1.
            direction = Integer.parseInt(outPutValues[3]);
            schema_format = Integer.parseInt(outPutValues[4]);

            // parseBoolean is only a default. A non-blank value is then matched case-insensitively
            // against "Y", TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE and TEXTSRV_TRUE_DSP_VALUE,
            // so "y" gives true and "N" gives false. A null or blank value keeps the parseBoolean
            // result, false.
            incremental = Boolean.parseBoolean(outPutValues[5]);
            if (outPutValues[5] != null && outPutValues[5].trim().length() > 0)
            {
                getSession().getTextService().getTrueStringValues();
                if (outPutValues[5].equalsIgnoreCase("Y") || outPutValues[5].equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE) || outPutValues[5].equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE) )
                    incremental = true;
                else
                    incremental = false;
            }

            // parseBoolean gives true only for "true". A non-blank value is then matched against
            // "Y" and the text-service values, as getMultiSiteFlag does.
            isMultiSite = Boolean.parseBoolean(outPutValues[6]);
            if (outPutValues[6] != null && outPutValues[6].trim().length() > 0)
            {
                getSession().getTextService().getTrueStringValues();
                isMultiSite = outPutValues[6].equalsIgnoreCase("Y") || outPutValues[6].equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE) || outPutValues[6].equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE);
            }
            // The whole xslt_files string is stored as one element here, while getxsltFileUids
            // splits it on commas: for "a,b" this gives {"a,b"} and the getter gives {"a", "b"}.
            String xsltFiles = getProperty("xslt_files");
            xsltFileUids = new String[] { xsltFiles };

            // Only the UIDs of the referenced components are kept, in the order the property
            // returns them.
            TCProperty tcproperty = getTCProperty("action_list");
            TCComponent[] tccomponent = tcproperty.getReferenceValueArray();

            String[] uidList = null;
            // With no action_list references, actionListUids becomes a zero-length array.
            if (tccomponent != null && tccomponent.length > 0)
            {
                uidList = new String[tccomponent.length];
                for (int i = 0; i < tccomponent.length; i++)
                {
                    uidList[i] = tccomponent[i].getUid();
                }
                this.actionListUids = uidList;
            }
            else
            {
                this.actionListUids = new String[0];
            }

            TCProperty tcproperty1 = getTCProperty("config_objs");
            TCComponent[] tccomponent1 = tcproperty1.getReferenceValueArray();

            String[] uidList1 = null;
            // With no config_objs references, configUids becomes a zero-length array.
            if (tccomponent1 != null && tccomponent1.length > 0)
            {
                uidList1 = new String[tccomponent1.length];
                for (int i = 0; i < tccomponent1.length; i++)
                {
                    uidList1[i] = tccomponent1[i].getUid();
                }
                this.configUids = uidList1;
            }
            else
            {
                this.configUids = new String[0];
            }

            // Each of the three references may be null. Then neither loadData nor the name lookup
            // runs on it, so closureRule, filterRule and propertySet keep any earlier value.
            closureRuleRef = (TCComponentClosureRule) getTCProperty("closure_rules").getReferenceValue();
            if (closureRuleRef != null)
            {
                closureRuleRef.loadData();
                // Here the name comes from the "name" property after the referenced rule is
                // loaded; getClosureRule instead calls getName on the reference.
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
           // A failure stops loading at that point: fields already assigned keep their new values
           // and the rest keep their old ones.
           logger.error(e.getLocalizedMessage(),e);
        }

    }

    /**
     * This and the other setters store into the cache only; the next matching getter call replaces
     * the value with the server's.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        try
        {
            description = getProperty("object_desc");
        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
        }
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getContextString()
    {
        try
        {
            contextString = getProperty("context_string");
        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
        }
        return contextString;
    }

    public void setContextString(String contextString)
    {
        this.contextString = contextString;
    }

    public void setClosureRule(String closureRule)
    {
        this.closureRule = closureRule;
    }

    public void setFilterRule(String filterRule)
    {
        this.filterRule = filterRule;
    }

    public void setPropertySet(String propertySet)
    {
        this.propertySet = propertySet;
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setSchemaFormat(int schema_format)
    {
        this.schema_format = schema_format;
    }

    public void setIncrementalFlag(boolean incremental)
    {
        this.incremental = incremental;
    }

    public void setMultiSiteFlag(boolean isMultiSite)
    {
        this.isMultiSite = isMultiSite;
    }

    /**
     * Goes through getClosureRuleRef, so each call reads the closure_rules reference again; an
     * absent reference sets closureRule to null, unlike loadData, which leaves it unchanged.
     */
    public String getClosureRule()
    {
        TCComponentClosureRule closureRuleRef = getClosureRuleRef();
        if (closureRuleRef != null)
        {
            closureRule = closureRuleRef.getName();
        }
        else
        {
            closureRule = null;
        }
        return closureRule;
    }

    /**
     * If reading closure_rules fails, the previously cached reference is returned;
     * getFilterRuleRef and getPropertySetRef follow the same pattern for filters and prop_sets.
     */
    public TCComponentClosureRule getClosureRuleRef()
    {
        try
        {
            closureRuleRef = (TCComponentClosureRule) getTCProperty("closure_rules").getReferenceValue();
        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
        }
        return closureRuleRef;
    }

    public String getFilterRule()
    {
        TCComponentFilter filterRuleRef = getFilterRuleRef();
        if (filterRuleRef != null)
        {
            filterRule = filterRuleRef.getName();
        }
        else
        {
            filterRule = null;
        }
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
           logger.error(e.getLocalizedMessage(),e);
        }
        return filterRuleRef;
    }

    /**
     * Works like getClosureRule: the name comes from getName on a freshly read reference and is
     * null when there is none.
     */
    public String getPropertySet()
    {
        TCComponentPropertySet propRuleRef = getPropertySetRef();
        if (propRuleRef != null)
        {
            propertySet = propRuleRef.getName();
        }
        else
        {
            propertySet = null;
        }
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
           logger.error(e.getLocalizedMessage(),e);
        }
        return propRuleRef;
    }

    public int getDirection()
    {
        try
        {
            // parseInt needs a decimal string; a TCException leaves the previous direction, 0 if
            // it was never read or set.
            direction = Integer.parseInt(getProperty("direction"));
        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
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
           logger.error(e.getLocalizedMessage(),e);
        }
        return schema_format;
    }

    public boolean getIncrementalFlag()
    {
        try
        {
            // Unlike loadData and getMultiSiteFlag, this relies on getLogicalProperty rather than
            // matching strings itself.
            incremental = getLogicalProperty("incremental");
        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
        }
        return incremental;
    }

    public boolean getMultiSiteFlag()
    {
        try
        {
            String strValue = getProperty("multi_site");
            // A null or blank value leaves isMultiSite unchanged, so the previous value is
            // returned, false if never set; "Y", "y" and the two TCTextService constants give
            // true, anything else false.
            if (strValue != null && strValue.trim().length() > 0)
            {
                getSession().getTextService().getTrueStringValues();

                if (strValue.equalsIgnoreCase("Y") || strValue.equalsIgnoreCase(TCTextService.TEXTSRV_LOGICAL_Y_DSP_VALUE)|| strValue.equalsIgnoreCase(TCTextService.TEXTSRV_TRUE_DSP_VALUE) )
                    isMultiSite = true;
                else
                    isMultiSite = false;
            }
        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
        }
        return isMultiSite;
    }

    public String[] getxsltFileUids()
    {
        try
        {
            String xsltFiles = getProperty("xslt_files");
            // Split on commas with no trimming: "a, b" becomes {"a", " b"}.
            String xsltFilesStrAry[] = xsltFiles.split(",");
            this.xsltFileUids = xsltFilesStrAry;

        }
        catch (TCException e)
        {
           logger.error(e.getLocalizedMessage(),e);
        }
        return xsltFileUids;
    }

    public String[] getActionListUids()
    {
        try
        {
            // Rebuilt from the action_list references on every call, the same way loadData builds
            // it.
            TCProperty tcproperty = getTCProperty("action_list");
            TCComponent[] tccomponent = tcproperty.getReferenceValueArray();

            String[] uidList = null;
            // With no references, a zero-length array is returned.
            if (tccomponent != null && tccomponent.length > 0)
            {
                uidList = new String[tccomponent.length];
                for (int i = 0; i < tccomponent.length; i++)
                {
                    uidList[i] = tccomponent[i].getUid();
                }
                this.actionListUids = uidList;
            }
            else
            {
                this.actionListUids = new String[0];
            }

        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(),e);
        }
        return actionListUids;
    }

    /**
     * The input is copied element by element, so later changes to the caller's array do not reach
     * this object. A null or empty array is stored as null, whereas the getters store an empty
     * array when there are no references; setActionListUids and setConfigObjectUids behave the
     * same way.
     */
    public void setxsltFileUids(String[] xsltFileUids)
    {
        if (xsltFileUids == null || xsltFileUids.length == 0)
            this.xsltFileUids = null;
        else
        {
            this.xsltFileUids = new String[xsltFileUids.length];
            for (int i = 0; i < xsltFileUids.length; i++)
            {
                this.xsltFileUids[i] = xsltFileUids[i];
            }
        }
    }

    public void setActionListUids(String[] actionListUids)
    {
        if (actionListUids == null || actionListUids.length == 0)
            this.actionListUids = null;
        else
        {
            this.actionListUids = new String[actionListUids.length];
            for (int i = 0; i < actionListUids.length; i++)
            {
                this.actionListUids[i] = actionListUids[i];
            }
        }

    }

    public void setConfigObjectUids(String[] configUids)
    {
        if (configUids == null || configUids.length == 0)
            this.configUids = null;
        else
        {
            this.configUids = new String[configUids.length];
            for (int i = 0; i < configUids.length; i++)
            {
                this.configUids[i] = configUids[i];
            }
        }
    }

    public String[] getConfigObjectUids()
    {
        try
        {
            TCProperty tcproperty = getTCProperty("config_objs");
            TCComponent[] tccomponent = tcproperty.getReferenceValueArray();

            String[] uidList = null;
            if (tccomponent != null && tccomponent.length > 0)
            {
                uidList = new String[tccomponent.length];
                for (int i = 0; i < tccomponent.length; i++)
                {
                    // A component whose UID is null leaves a null slot at that index, so the array
                    // keeps one entry per reference.
                    if (tccomponent[i].getUid() != null)
                        uidList[i] = tccomponent[i].getUid();
                }
                this.configUids = uidList;
            }
            else
            {
                // No references gives an empty array, as in loadData.
                this.configUids = new String[0];
            }
        }
        catch (TCException e)
        {
          logger.error(e.getLocalizedMessage(),e);
        }
        return configUids;

    }

    /**
     * Compares two transfer modes by their names.
     * 
     * @param target
     *            Specifies the transfer mode being compared.
     * @return The result of comparing the names.
     */
    @Override
    public int compareTo(Object target)
    {
        // Throws ClassCastException for any argument that is not a TCComponentTransferMode.
        TCComponentTransferMode t1 = (TCComponentTransferMode) target;

        // Each side's name is re-read from the server through getName. String.compareTo orders the
        // names case-sensitively, e.g. "Alpha" before "beta" because uppercase letters sort first.
        return (this.getName().compareTo(t1.getName()));

    }
}
