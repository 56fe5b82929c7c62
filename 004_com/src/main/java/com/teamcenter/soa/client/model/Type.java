package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.Connection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A type of the server's data model: its name, its parent type, its constants and the
 * descriptions of its properties.
 */
public interface Type
{
    /**
     * How the revision ids of the type's objects are named.
     */
    public enum RevisionRuleCategory
    {
        None, Default, Property
    }

    public String getUid();

    public String getName();

    public String getClassName();

    public String getTypeUid();

    /**
     * @return the display name of the type
     */
    public String getUIFValue();

    public Type getParent();

    /**
     * @return the description of the property, or null when the type has no such property
     */
    public PropertyDescription getPropDesc(String name);

    public Hashtable<String, PropertyDescription> getPropDescs();

    public String[] getPropertyNames();

    /**
     * @return true when the type is the named type or one of its sub types
     */
    public boolean isInstanceOf(String typeName);

    public String getConstant(String name);

    public Map<String, String> getConstants();

    /**
     * @return the names of the type's classes, the type's own class first
     */
    public String[] getClassNameHierarchy();

    /**
     * @return the names of the type and its parents, the type itself first
     */
    public String[] getTypeNameHierarchy();

    /**
     * @return true for a type that only matches objects (in a search), not one to create
     */
    public boolean isMatchType();

    /**
     * @return the type that owns this one (of a secondary type, e.g. a revision's master form), as
     *         the type's constant OwningType names it, or null
     */
    public default String getOwningType()
    {
        return getConstant("OwningType");
    }

    /**
     * @return the rule that names the revisions of the type's objects, or null for none
     */
    public default RevNameRule getRevisionNamingRule()
    {
        return getParent() == null ? null : getParent().getRevisionNamingRule();
    }

    public default RevisionRuleCategory getRevisionNamingRuleCategory()
    {
        return RevisionRuleCategory.None;
    }

    public default List<String> getChildTypeNames()
    {
        return new ArrayList<String>();
    }

    public default List<Type> getChildTypes(Connection connection)
    {
        return connection.getClientMetaModel().getTypes(getChildTypeNames(), connection);
    }

    /**
     * @return false for a secondary type (one with an owning type), else true
     */
    public default boolean isPrimary()
    {
        return getOwningType() == null;
    }

    /**
     * @return true when the type's constant Abstract says so
     */
    public default boolean isAbstract()
    {
        return Property.parseBoolean(getConstant("Abstract"));
    }

    public default boolean isPropertyInherited(String propertyName)
    {
        Type parent = getParent();
        return parent != null && parent.getPropDesc(propertyName) != null;
    }

    public default boolean isLoaded()
    {
        return true;
    }
}
