package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A business object type as the query builder presents it: its internal and display names, its
 * place in the type hierarchy and its properties. A type is either backed by the session's
 * TCComponentType or made up by the caller (the "BusinessObject" root of the type tree), which
 * then names its child types itself.
 */
public class QueryableType
{
    private String m_internalName;
    private String m_displayName;
    private String[] m_immediateChildren;
    private TCComponentType m_typeComponent;

    protected QueryableType()
    {
    }

    /**
     * A made-up type that exists only on the client, with the names of its immediate child types.
     */
    public QueryableType(String internalName, String displayName, String[] immediateChildren)
    {
        m_internalName = internalName;
        m_displayName = displayName;
        m_immediateChildren = immediateChildren;
    }

    public QueryableType(TCComponentType typeComponent)
    {
        m_typeComponent = typeComponent;
        m_internalName = typeComponent.getTypeName();
        m_displayName = typeComponent.getDisplayTypeName();
    }

    protected void setNames(String internalName, String displayName)
    {
        m_internalName = internalName;
        m_displayName = displayName;
    }

    public String getInternalName()
    {
        return m_internalName;
    }

    /**
     * The display name, or the internal name when the type has no display name.
     */
    public String getDisplayName()
    {
        return (m_displayName == null || m_displayName.length() == 0) ? m_internalName : m_displayName;
    }

    /**
     * The names of the immediate child types; never null.
     */
    public String[] getImmediateChildren()
    {
        if (m_immediateChildren == null)
        {
            List<String> names = m_typeComponent == null ? null : m_typeComponent.getChildTypeNames();
            m_immediateChildren = names == null ? new String[0] : names.toArray(new String[names.size()]);
        }
        return m_immediateChildren;
    }

    /**
     * The immediate child types that the type manager resolves; names it cannot resolve are left out.
     */
    public QueryableType[] getImmediateSubTypes()
    {
        QueryableType[] types = TypeManager.getInstance().getTypes(getImmediateChildren());
        List<QueryableType> found = new ArrayList<QueryableType>();
        for (QueryableType type : types)
        {
            if (type != null)
            {
                found.add(type);
            }
        }
        return found.toArray(new QueryableType[found.size()]);
    }

    /**
     * The parent type, or null for a made-up type or the top of the hierarchy.
     */
    public QueryableType getParent()
    {
        if (m_typeComponent == null || m_typeComponent.getParent() == null)
        {
            return null;
        }
        return TypeManager.getInstance().getType(m_typeComponent.getParent().getTypeName());
    }

    /**
     * A new property object for the named property of this type, or null when the type has no such
     * property. Each call gives a new object, so a caller may rename it without touching others.
     */
    public QueryableProperty getProperty(String name)
    {
        if (m_typeComponent == null || name == null)
        {
            return null;
        }
        try
        {
            TCPropertyDescriptor descriptor = m_typeComponent.getPropertyDescriptor(name);
            return descriptor == null ? null : new QueryableProperty(this, descriptor);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * New property objects for the properties of this type: all of them, or only the displayable
     * ones.
     */
    public QueryableProperty[] getProperties(boolean allProperties)
    {
        List<QueryableProperty> props = new ArrayList<QueryableProperty>();
        if (m_typeComponent != null)
        {
            for (TCPropertyDescriptor descriptor : m_typeComponent.getPropertyDescriptors())
            {
                if (descriptor != null && (allProperties || descriptor.isDisplayable()))
                {
                    props.add(new QueryableProperty(this, descriptor));
                }
            }
        }
        return props.toArray(new QueryableProperty[props.size()]);
    }

    /**
     * True when this type is the named type or one of its descendants.
     */
    public boolean isDescendantOf(String typeName)
    {
        for (QueryableType type = this; type != null; type = type.getParent())
        {
            if (type.getInternalName() != null && type.getInternalName().equals(typeName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when this type is the given type or one of its descendants; false for null.
     */
    public boolean isDescendantOf(QueryableType ancestor)
    {
        return ancestor != null && isDescendantOf(ancestor.getInternalName());
    }

    /**
     * Orders types by internal name; 0 means the same type.
     */
    public int compareTo(QueryableType other)
    {
        String mine = m_internalName == null ? "" : m_internalName;
        String theirs = other == null || other.getInternalName() == null ? "" : other.getInternalName();
        return mine.compareTo(theirs);
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (other == null || other.getClass() != getClass())
        {
            return false;
        }
        String theirs = ((QueryableType) other).getInternalName();
        return m_internalName == null ? theirs == null : m_internalName.equals(theirs);
    }

    @Override
    public int hashCode()
    {
        return m_internalName == null ? 0 : m_internalName.hashCode();
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }
}
