package com.teamcenter.soa.client.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A dataset type: a type with the tools that view and edit its datasets and its references.
 */
public interface DatasetType extends Type
{
    public List<Tool> getViewTools();

    public List<Tool> getEditTools();

    public List<Reference> getReferences();

    /**
     * @return the viewing tool of the name, or null
     */
    public default Tool getViewTool(String name)
    {
        for (Tool t : getViewTools())
        {
            if (name.equals(t.getName()))
            {
                return t;
            }
        }
        return null;
    }

    /**
     * @return the editing tool of the name, or null
     */
    public default Tool getEditTool(String name)
    {
        for (Tool t : getEditTools())
        {
            if (name.equals(t.getName()))
            {
                return t;
            }
        }
        return null;
    }

    public default List<String> getReferenceNames()
    {
        List<String> names = new ArrayList<String>();
        for (Reference r : getReferences())
        {
            names.add(r.getName());
        }
        return names;
    }

    /**
     * @return the reference of the name, or null
     */
    public default Reference getReference(String name)
    {
        for (Reference r : getReferences())
        {
            if (name.equals(r.getName()))
            {
                return r;
            }
        }
        return null;
    }
}
