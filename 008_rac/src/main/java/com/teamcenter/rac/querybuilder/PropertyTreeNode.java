package com.teamcenter.rac.querybuilder;

import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the property tree. The root holds the QueryableType being queried (or an empty
 * string when no type is chosen); every other node holds a QueryableProperty. A reference
 * property node may be given the type it is expanded with (its referenced type), whose
 * properties then become its children.
 */
public class PropertyTreeNode extends DefaultMutableTreeNode
{
    private QueryableType m_referencedType;
    private boolean m_realNameMode = true;

    public PropertyTreeNode(String text)
    {
        super(text);
    }

    public PropertyTreeNode(QueryableProperty property)
    {
        super(property);
    }

    public PropertyTreeNode(QueryableType type)
    {
        super(type);
    }

    /**
     * The property this node presents, or null for the root.
     */
    public QueryableProperty getPresentingProperty()
    {
        return getUserObject() instanceof QueryableProperty ? (QueryableProperty) getUserObject() : null;
    }

    /**
     * The type this node presents, or null for a property node.
     */
    public QueryableType getPresentingType()
    {
        return getUserObject() instanceof QueryableType ? (QueryableType) getUserObject() : null;
    }

    public QueryableType getReferencedType()
    {
        return m_referencedType;
    }

    public void setReferencedType(QueryableType type)
    {
        m_referencedType = type;
    }

    /**
     * The type the node's property logically refers to, or null.
     */
    public QueryableType getLogicalReferencedType()
    {
        QueryableProperty property = getPresentingProperty();
        return property == null ? null : property.getPropertyLogicalReferencedType();
    }

    public TCPropertyDescriptor getTCPropertyDescriptor()
    {
        QueryableProperty property = getPresentingProperty();
        return property == null ? null : property.getTCPropertyDescriptor();
    }

    /**
     * The property type of a property node; 0 for the root.
     */
    public int getPropertyType()
    {
        QueryableProperty property = getPresentingProperty();
        return property == null ? 0 : property.getPropertyType();
    }

    public String getName()
    {
        Object object = getUserObject();
        if (object instanceof QueryableProperty)
        {
            return ((QueryableProperty) object).getPropertyName();
        }
        if (object instanceof QueryableType)
        {
            return ((QueryableType) object).getInternalName();
        }
        return object == null ? "" : object.toString();
    }

    public String getDisplayName()
    {
        Object object = getUserObject();
        if (object instanceof QueryableProperty)
        {
            String displayName = ((QueryableProperty) object).getPropertyDisplayName();
            return (displayName == null || displayName.length() == 0) ? getName() : displayName;
        }
        if (object instanceof QueryableType)
        {
            return ((QueryableType) object).getDisplayName();
        }
        return object == null ? "" : object.toString();
    }

    /**
     * Whether the label shows internal names (true) or display names.
     */
    public void setRealNameMode(boolean realNameMode)
    {
        m_realNameMode = realNameMode;
    }

    /**
     * Properties holding values (types 1-8) have no children; reference nodes can be expanded.
     */
    @Override
    public boolean isLeaf()
    {
        QueryableProperty property = getPresentingProperty();
        if (property == null)
        {
            return getChildCount() == 0 && !(getUserObject() instanceof QueryableType);
        }
        switch (property.getPropertyType())
        {
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 32767:
                return false;
            default:
                return true;
        }
    }

    /**
     * The label: the name for the mode, followed by the referenced type, e.g. "owning_user [ User ]".
     */
    @Override
    public String toString()
    {
        String label = m_realNameMode ? getName() : getDisplayName();
        if (m_referencedType != null)
        {
            label = label + " [ " + m_referencedType.toString() + " ]";
        }
        return label;
    }
}
