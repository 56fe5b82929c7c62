package com.teamcenter.rac.common.explore;

import com.teamcenter.rac.common.create.DisplayTypeInfo;

/**
 * One rule of the explore (and recursive delete) selection criteria: objects of the type are
 * followed through the relation. It is saved in the "Selection Criteria" preference as the type
 * name and the relation name.
 */
public class TypeRelationSetting
{
    private final DisplayTypeInfo m_typeInfo;

    private final DisplayTypeInfo m_relationInfo;

    /**
     * @param typeInfo the type of the objects followed
     * @param relationInfo the relation followed
     */
    public TypeRelationSetting(DisplayTypeInfo typeInfo, DisplayTypeInfo relationInfo)
    {
        m_typeInfo = typeInfo;
        m_relationInfo = relationInfo;
    }

    public DisplayTypeInfo getTypeDisplayTypeInfo()
    {
        return m_typeInfo;
    }

    public DisplayTypeInfo getRelationDisplayTypeInfo()
    {
        return m_relationInfo;
    }

    /**
     * True when the rule is for the type and the relation of these (internal) names.
     */
    public boolean matches(String typeName, String relationName)
    {
        return m_typeInfo != null && m_relationInfo != null && m_typeInfo.getTypeName().equals(typeName)
                && m_relationInfo.getTypeName().equals(relationName);
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof TypeRelationSetting))
        {
            return false;
        }
        TypeRelationSetting other = (TypeRelationSetting) object;
        return name(m_typeInfo).equals(name(other.m_typeInfo)) && name(m_relationInfo).equals(name(other.m_relationInfo));
    }

    @Override
    public int hashCode()
    {
        return name(m_typeInfo).hashCode() * 31 + name(m_relationInfo).hashCode();
    }

    private static String name(DisplayTypeInfo info)
    {
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }

    @Override
    public String toString()
    {
        return (m_typeInfo != null ? m_typeInfo.getDisplayTypeName() : "") + " - "
                + (m_relationInfo != null ? m_relationInfo.getDisplayTypeName() : "");
    }
}
