package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.TCPropertyDescriptor;

/**
 * A property that a query clause can name: its owning type, internal and display names, its
 * property type (1-8 values, 9 typed reference, 10 untyped reference, 11 external reference, 13
 * typed relation, 14 untyped relation, 32767 the client's "referenced by" node) and, for
 * references, the type it logically refers to.
 */
public class QueryableProperty
{
    private final QueryableType m_owningType;
    private String m_propertyName;
    private String m_propertyDisplayName;
    private final int m_propertyType;
    private QueryableType m_logicalReferencedType;
    private final TCPropertyDescriptor m_descriptor;

    /**
     * @param owningType the type the property belongs to
     * @param name internal name
     * @param displayName display name
     * @param propertyType property type as above
     * @param logicalReferencedType the referenced type, or null to take it from the descriptor
     * @param descriptor the server's descriptor of the property, or null for a client-made property
     */
    public QueryableProperty(QueryableType owningType, String name, String displayName, int propertyType,
            QueryableType logicalReferencedType, TCPropertyDescriptor descriptor)
    {
        m_owningType = owningType;
        m_propertyName = name;
        m_propertyDisplayName = displayName;
        m_propertyType = propertyType;
        m_logicalReferencedType = logicalReferencedType;
        m_descriptor = descriptor;
    }

    public QueryableProperty(QueryableType owningType, TCPropertyDescriptor descriptor)
    {
        this(owningType, descriptor.getName(), descriptor.getDisplayName(), descriptor.getType(), null, descriptor);
    }

    public QueryableType getOwningType()
    {
        return m_owningType;
    }

    public String getPropertyName()
    {
        return m_propertyName;
    }

    public void setPropertyName(String name)
    {
        m_propertyName = name;
    }

    public String getPropertyDisplayName()
    {
        return m_propertyDisplayName;
    }

    public void setPropertyDisplayName(String displayName)
    {
        m_propertyDisplayName = displayName;
    }

    public int getPropertyType()
    {
        return m_propertyType;
    }

    public TCPropertyDescriptor getTCPropertyDescriptor()
    {
        return m_descriptor;
    }

    /**
     * The type a reference property refers to, resolved once from the descriptor's referenced type
     * name; null for value properties and references to no particular type.
     */
    public QueryableType getPropertyLogicalReferencedType()
    {
        if (m_logicalReferencedType == null && m_descriptor != null)
        {
            String refTypeName = m_descriptor.getReferencedTypeName();
            if (refTypeName != null && refTypeName.length() > 0)
            {
                m_logicalReferencedType = TypeManager.getInstance().getType(refTypeName);
            }
        }
        return m_logicalReferencedType;
    }

    @Override
    public String toString()
    {
        return (m_propertyDisplayName == null || m_propertyDisplayName.length() == 0) ? m_propertyName : m_propertyDisplayName;
    }
}
