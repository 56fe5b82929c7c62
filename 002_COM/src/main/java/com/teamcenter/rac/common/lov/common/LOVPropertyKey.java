package com.teamcenter.rac.common.lov.common;

/**
 * Identifies a property with a list of values on a form: its owner (a component or other model
 * object, or none), the type that owns it, its name, type and multiplicity, the operation it is
 * edited for ("Create", "Edit", "SpecialEdit", "Search", "SaveAs"), and the form it is shown on.
 * Properties of the same form share their chosen values, so that dependent lists of values see
 * them; without a form, the owner stands for the form, else the property is alone.
 */
public class LOVPropertyKey
{
    private final Object owner;

    private final String owningType;

    private final String propertyName;

    private final int propertyType;

    private final boolean array;

    private String operationName;

    private final Object formIdentifier;

    /** Kept here, so the shared values of the form live as long as one of its keys. */
    private final String formIdentifierKey;

    public LOVPropertyKey(Object owner, String owningType, String propertyName, int propertyType, boolean array, String operationName,
            Object formIdentifier)
    {
        this.owner = owner;
        this.owningType = owningType != null ? owningType : "";
        this.propertyName = propertyName;
        this.propertyType = propertyType;
        this.array = array;
        this.operationName = operationName;
        this.formIdentifier = formIdentifier != null ? formIdentifier : (owner != null ? owner : new Object());
        this.formIdentifierKey = this.formIdentifier.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this.formIdentifier));
    }

    public Object getOwner()
    {
        return owner;
    }

    public String getOwningType()
    {
        return owningType;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public int getPropertyType()
    {
        return propertyType;
    }

    public boolean isArray()
    {
        return array;
    }

    public String getOperationName()
    {
        return operationName;
    }

    public void setOperationName(String operationName)
    {
        this.operationName = operationName;
    }

    public Object getFormIdentifier()
    {
        return formIdentifier;
    }

    public String getFormIdentifierKey()
    {
        return formIdentifierKey;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof LOVPropertyKey))
        {
            return false;
        }
        LOVPropertyKey otherKey = (LOVPropertyKey) other;
        return formIdentifierKey.equals(otherKey.formIdentifierKey) && owningType.equals(otherKey.owningType)
                && (propertyName == null ? otherKey.propertyName == null : propertyName.equals(otherKey.propertyName));
    }

    @Override
    public int hashCode()
    {
        return (formIdentifierKey.hashCode() * 31 + owningType.hashCode()) * 31 + (propertyName == null ? 0 : propertyName.hashCode());
    }

    @Override
    public String toString()
    {
        return owningType + "." + propertyName;
    }
}
