package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the EDADerivedDatasetConfigDef object.
 *
 */
public class EDADerivedDatasetConfigDef extends POM_object
{
    /**
     * The constructor for the strong model object.
     *
     */
    public EDADerivedDatasetConfigDef(Type type, String uid)
    {
        // This class keeps no fields of its own. The type and uid pass to POM_object unchanged,
        // and every getter reads through getPropertyObject.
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
        // The string literal, not the method name, picks the property. Renaming the method leaves
        // the read unchanged, but editing the literal changes it.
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
        // prefix and postfix are read as separate properties. Nothing here joins them with name or
        // any other value.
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
        // A null value passes this cast. Any returned object that is not an ImanType throws
        // ClassCastException.
        return (ImanType)getPropertyObject("relation_type").getModelObjectValue();
    }

    /**
     * Gets the dataset_type property.
     *
     * @return The dataset_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public DatasetType get_dataset_type() throws NotLoadedException
    {
        // The same cast rule as relation_type applies here. Null passes, and anything other than a
        // DatasetType throws ClassCastException.
        return (DatasetType)getPropertyObject("dataset_type").getModelObjectValue();
    }

    /**
     * Gets the callback_name property.
     *
     * @return The callback_name property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_callback_name() throws NotLoadedException
    {
        return getPropertyObject("callback_name").getStringValue();
    }

    /**
     * Gets the reference_type property.
     *
     * @return The reference_type property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_reference_type() throws NotLoadedException
    {
        return getPropertyObject("reference_type").getStringValue();
    }

    /**
     * Gets the path_name property.
     *
     * @return The path_name property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_path_name() throws NotLoadedException
    {
        return getPropertyObject("path_name").getStringValue();
    }
    
}
