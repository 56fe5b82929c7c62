/*
 * Holds a property set's name, description, integer scope and comma-separated clauses, all read
 * from the server as string properties. loadData fetches all four in one call, while each getter
 * re-reads only its own property, updates the cached field and returns it. Setters change only the
 * local fields. When a read throws TCException, the error is logged and the previously cached
 * value is returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentPropertySet extends TCComponent implements Comparable
{

    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentPropertySet.class);
    private String name;
    private String description;
    private int scope;
    private String clauses[];
    
    public void loadData()
    {
        try
        {
            // Values come back in the order the names are requested, so indexes 0 to 3 map to
            // name, description, scope and clauses.
            String values[] = getProperties(new String[] {
                "name", "description", "scope", "clauses"
            });
            name = values[0];
            description = values[1];
            scope = Integer.parseInt(values[2]);
            // These pieces are not trimmed, unlike in getClauses, so "a, b" keeps " b".
            clauses = values[3].split(",");
        }
        catch(TCException e)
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
        catch(TCException e)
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
        catch(TCException e)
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
        catch(TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return scope;
    }

    public String[] getClauses()
    {
        try
        {
            // Example: "x, y" splits into {"x", " y"}, which is then trimmed to {"x", "y"}.
            String parts[] = getProperty("clauses").split(",");
            clauses = new String[parts.length];
            for(int i = 0; i < parts.length; i++)
                clauses[i] = parts[i].trim();

        }
        catch(TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return clauses;
    }

    /**
     * The next getter call replaces this value with the stored property.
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

    public void setClauses(String newClauses[])
    {
        clauses = null;
        // Null or empty input leaves clauses null rather than an empty array.
        if(newClauses == null || newClauses.length == 0)
        {
            return;
        }else{
            clauses = new String[newClauses.length];
            for(int i = 0; i < newClauses.length; i++)
                clauses[i] = newClauses[i];
        }

    }

    @Override
    public int compareTo(Object obj)
    {
        TCComponentPropertySet other = (TCComponentPropertySet)obj;
        // Each comparison fetches both names from the server.
        return getName().compareTo(other.getName());
    }
}
