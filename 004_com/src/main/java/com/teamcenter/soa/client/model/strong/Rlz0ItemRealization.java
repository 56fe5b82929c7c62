package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Rlz0ItemRealization contains all the context needed to realize
 * a model definition based product structure.
 * 
 */
public class Rlz0ItemRealization extends Rlz0Realization
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Rlz0ItemRealization(Type type, String uid)
    {
        // Base class of Rlz0ItemInstance; the getters here also serve instances.
        super(type, uid);
    }

    /**
     * Gets the "rlz0bom_view" property object.
     * This is the default bom view associated to the realized item.
     *
     */
    public String get_rlz0bom_view() throws NotLoadedException
    {
        // The bom view is a String, not a model object reference.
        String ret = getPropertyObject("rlz0bom_view").getStringValue();
        return ret;
    }

    /**
     * Gets the "rlz0product" property object.
     * This is the product to which the model definition is realized.
     *
     */
    public ItemRevision get_rlz0product() throws NotLoadedException
    {
        // Cast target is ItemRevision; another referenced type throws ClassCastException.
        ItemRevision obj = (ItemRevision)getPropertyObject("rlz0product").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0variant_rule" property object.
     * Contains the default variant rule of the realized item.
     *
     */
    public VariantRule get_rlz0variant_rule() throws NotLoadedException
    {
        VariantRule obj = (VariantRule)getPropertyObject("rlz0variant_rule").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0sos" property object.
     * This is the Stored Option Set associated to the realized Item.
     *
     */
    public StoredOptionSet get_rlz0sos() throws NotLoadedException
    {
        // Each reference getter casts to its own type. A null reference passes the cast unchanged,
        // while a wrong type throws ClassCastException.
        StoredOptionSet obj = (StoredOptionSet)getPropertyObject("rlz0sos").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0ClosureRule" property object.
     * This is the ClosureRule file used while realizing this product.
     *
     */
    public ClosureRule get_rlz0ClosureRule() throws NotLoadedException
    {
        ClosureRule obj = (ClosureRule)getPropertyObject("rlz0ClosureRule").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "rlz0sourceInput" property object.
     * Model definition file which resides in the child Dataset of the source Item Revision, used to
     * create an instance and which has been be realized.
     *
     */
    public ModelObject get_rlz0sourceInput() throws NotLoadedException
    {
        // Untyped reference with no cast, so the caller checks the type.
        ModelObject ret = getPropertyObject("rlz0sourceInput").getModelObjectValue();
        return ret;
    }
}
