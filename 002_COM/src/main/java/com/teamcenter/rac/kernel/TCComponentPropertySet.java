/*
 * Wraps a server object holding a name, description, integer scope and comma-separated clause
 * list, caching each value in a field. loadData fetches all four in one getProperties call. Each
 * getter re-reads its own property and falls back to the cached field when the read fails, while
 * the setters only change the cached fields. Instances sort by name.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentPropertySet extends TCComponent implements Comparable
{
	private static final Logger logger = Logger.getLogger(TCComponentPropertySet.class);

    public TCComponentPropertySet()
	{
	}

    /**
     * The order of names in the request fixes the indexes read below. A scope that is not an
     * integer raises NumberFormatException, which this catch does not take. Clauses kept here
     * still carry surrounding spaces, unlike those from getClauses.
     */
    public void loadData()
	{
        try
        {
            String propertyValues[] = getProperties(new String[] {
                "name", "description", "scope", "clauses"
            });
            name = propertyValues[0];
            description = propertyValues[1];
            scope = Integer.parseInt(propertyValues[2]);
            clauses = propertyValues[3].split(",");
        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
    }

    /**
     * A failed read returns the earlier value from loadData or setName, and a successful read
     * overwrites whatever setName stored.
     */
    public String getName()
    {
        try
        {
            name = getProperty("name");
        }
        catch(TCException tcexception)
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
        }
        catch(TCException tcexception)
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
        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return scope;
    }

    /**
     * A value of "a, b" yields {"a", "b"}, and an empty value yields one empty string.
     */
    public String[] getClauses()
    {
        try
        {
            String clauseParts[] = getProperty("clauses").split(",");
            clauses = new String[clauseParts.length];
            for(int i = 0; i < clauseParts.length; i++)
                clauses[i] = clauseParts[i].trim();

        }
        catch(TCException tcexception)
        {
        	logger.error(tcexception.getLocalizedMessage(), tcexception);
        }
        return clauses;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setDescription(String s)
    {
        description = s;
    }

    public void setScope(int i)
    {
        scope = i;
    }

    /**
     * Null or empty input leaves clauses null. Otherwise the elements go into a new array, so
     * later changes to the caller's array do not show here.
     */
    public void setClauses(String as[])
    {
        clauses = null;
        if(as == null || as.length == 0)
            return;
        clauses = new String[as.length];
        for(int i = 0; i < as.length; i++)
            clauses[i] = as[i];

    }

    /**
     * Both names come from fresh server reads. An argument of another class throws
     * ClassCastException.
     */
    public int compareTo(Object obj)
    {
        TCComponentPropertySet other = (TCComponentPropertySet)obj;
        return getName().compareTo(other.getName());
    }

    private String name;

    private String description;

    private int scope;

    private String clauses[];
}
