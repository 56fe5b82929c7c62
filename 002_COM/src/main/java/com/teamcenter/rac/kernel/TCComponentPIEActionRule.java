/*
 * Client view of an action-rule component that caches its name, description, scope, schema format,
 * location and action name in fields. loadData fills all six fields at once, while each getter
 * re-reads its own property and overwrites its field before returning it. The setters change only
 * the cached fields. Instances sort by name through compareTo.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentPIEActionRule extends TCComponent
    implements Comparable
{

    private static final Logger logger;
    private String name;
    private String description;
    private int scope;
    private int schema_format;
    private int location;
    private String func;

    public TCComponentPIEActionRule()
    {
    }

    /**
     * One failed property read stops the sequence, so fields after the failure keep their earlier
     * values; the error is logged, not thrown.
     */
    public void loadData()
    {
        try
        {
            name = getProperty("name");
            description = getProperty("description");
            // Scope, schema format and location are stored as strings and parsed here; a
            // non-numeric value throws NumberFormatException, which is not caught because only
            // TCException is handled.
            scope = Integer.parseInt(getProperty("scope"));
            schema_format = Integer.parseInt(getProperty("schema_format"));
            location = Integer.parseInt(getProperty("actionLocation"));
            func = getProperty("actionName");
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
    }

    /**
     * When the property read fails, the error is logged and the name cached earlier is returned,
     * which is null if nothing was ever loaded.
     */
    public String getName()
    {
        try
        {
            name = getProperty("name");
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return name;
    }

    public String getDescription()
    {
        try
        {
            description = getProperty("description");
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return description;
    }

    public int getScope()
    {
        try
        {
            scope = Integer.parseInt(getProperty("scope"));
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return scope;
    }

    public int getSchemaFormat()
    {
        try
        {
            schema_format = Integer.parseInt(getProperty("schema_format"));
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return schema_format;
    }

    public int getLocation()
    {
        try
        {
            location = Integer.parseInt(getProperty("actionLocation"));
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return location;
    }

    public String getFunc()
    {
        try
        {
            func = getProperty("actionName");
        } catch (TCException tcexception)
        {
            logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return func;
    }

    /**
     * Stores only the cached field; the next getName call reads the property again and replaces
     * this value unless that read fails.
     */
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

    @Override
    public int compareTo(Object obj)
    {
        TCComponentPIEActionRule rule = (TCComponentPIEActionRule)obj;
        // Ordering is plain String order on freshly read names; for example, "Approve" sorts
        // before "Release", and "Zeta" before "alpha".
        return getName().compareTo(rule.getName());
    }

    static 
    {
        logger = Logger.getLogger(com.teamcenter.rac.kernel.TCComponentPIEActionRule.class);
    }
}
