package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the EDADerivedItemConfigDef object.
 *
 */
public class EDADerivedItemConfigDef extends POM_object
{
    /**
     * The constructor for the strong model object.
     *
     */
    public EDADerivedItemConfigDef(Type type, String uid)
    {
        // This class has the name, context, prefix, postfix, parent_type and relation_type getters
        // of EDADerivedDatasetConfigDef. They match by property name only, since both classes
        // extend POM_object directly and share no code.
        super(type, uid);
    }

    /**
     * Gets the name property.
     *
     * @return The name property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_name() throws NotLoadedException
    {
        return getPropertyObject("name").getStringValue();
    }

    /**
     * Gets the context property.
     *
     * @return The context property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_context() throws NotLoadedException
    {
        return getPropertyObject("context").getStringValue();
    }

    /**
     * Gets the prefix property.
     *
     * @return The prefix property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_prefix() throws NotLoadedException
    {
        return getPropertyObject("prefix").getStringValue();
    }

    /**
     * Gets the postfix property.
     *
     * @return The postfix property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_postfix() throws NotLoadedException
    {
        return getPropertyObject("postfix").getStringValue();
    }

    /**
     * Gets the parent_type property.
     *
     * @return The parent_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_parent_type() throws NotLoadedException
    {
        return getPropertyObject("parent_type").getStringValue();
    }

    /**
     * Gets the relation_type property.
     *
     * @return The relation_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public ImanType get_relation_type() throws NotLoadedException
    {
        // A null value passes the cast. An object that is not an ImanType throws
        // ClassCastException.
        return (ImanType)getPropertyObject("relation_type").getModelObjectValue();
    }

    /**
     * Gets the item_type property.
     *
     * @return The item_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public ImanType get_item_type() throws NotLoadedException
    {
        // item_type is cast to ImanType, the same as relation_type, so the same null and
        // ClassCastException rules hold.
        return (ImanType)getPropertyObject("item_type").getModelObjectValue();
    }

    /**
     * Gets the add_to_bom property.
     *
     * @return The add_to_bom property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public boolean get_add_to_bom() throws NotLoadedException
    {
        // The primitive boolean return cannot carry null, so an unset flag cannot be told apart
        // from false through this getter.
        return getPropertyObject("add_to_bom").getBoolValue();
    }
    
}
