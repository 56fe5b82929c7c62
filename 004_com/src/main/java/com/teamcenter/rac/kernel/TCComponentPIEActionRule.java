/*
 * Holds an action rule's name, description, scope, schema format, location and action function,
 * read from the component's properties. loadData fills all six fields in one pass, and each getter
 * re-reads its single property, stores it in the field and returns it. A failed read is logged and
 * the last cached value comes back, which is null or 0 if nothing was ever loaded. Setters change
 * only the cached field and send nothing to the server, so the next successful getter call
 * overwrites what they set. Rules order by name.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentPIEActionRule extends TCComponent
        implements Comparable
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentPIEActionRule.class);
    private String name;
    private String description;
    private int scope;
    private int schema_format;
    private int location;
    private String func;

    public void loadData()
    {
        // The reads run in order, so a TCException partway through leaves every later field at its
        // previous value.
        try
        {
            name = getProperty("name");
            description = getProperty("description");
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, and it
            // reaches the caller because only TCException is caught here; the same holds in
            // getScope, getSchemaFormat and getLocation.
            scope = Integer.parseInt(getProperty("scope"));
            schema_format = Integer.parseInt(getProperty("schema_format"));
            location = Integer.parseInt(getProperty("actionLocation"));
            func = getProperty("actionName");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }

    public String getName()
    {
        try
        {
            name = getProperty("name");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return name;
    }

    public String getDescription()
    {
        try
        {
            description = getProperty("description");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return description;
    }

    public int getScope()
    {
        try
        {
            scope = Integer.parseInt(getProperty("scope"));
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return scope;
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

    public int getLocation()
    {
        try
        {
            location = Integer.parseInt(getProperty("actionLocation"));
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return location;
    }

    public String getFunc()
    {
        try
        {
            func = getProperty("actionName");
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return func;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setScope(int scope)
    {
        this.scope = scope;
    }

    public void setSchemaFormat(int schema_format)
    {
        this.schema_format = schema_format;
    }

    public void setLocation(int location)
    {
        this.location = location;
    }

    public void setFunc(String func)
    {
        this.func = func;
    }

    public int compareTo(Object o)
    {
        TCComponentPIEActionRule rule = (TCComponentPIEActionRule)o;
        // The argument is cast without a type check, and both names are fetched again through
        // getName, so ordering follows String.compareTo and is case-sensitive.
        return getName().compareTo(rule.getName());
    }
}
