/*
 * Collects the types of a schema in a list created empty on first access.
 */
package com.teamcenter.schemas.soa._2011_06.metamodel;

import java.util.ArrayList;
import java.util.List;

public class TypeSchema
{
    protected List<Type> types;

    public List<Type> getTypes()
    {
        if (types == null)
            types = new ArrayList<>();
        return types;
    }
}
