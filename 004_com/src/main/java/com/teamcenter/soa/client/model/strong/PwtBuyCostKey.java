package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Buy cost key
 */
public class PwtBuyCostKey extends POM_object
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public PwtBuyCostKey(Type type, String uid)
    {
        // Adds no state; plant, supplier and percentage are read on each call.
        super(type, uid);
    }

    /**
     * Gets the "plant" property object.
     * Plant
     *
     */
    public String get_plant() throws NotLoadedException
    {
        String ret = getPropertyObject("plant").getStringValue();
        return ret;
    }

    /**
     * Gets the "supplier" property object.
     * Supplier
     *
     */
    public String get_supplier() throws NotLoadedException
    {
        String ret = getPropertyObject("supplier").getStringValue();
        return ret;
    }

    /**
     * Gets the "percentage" property object.
     * Supplier percentage
     *
     */
    public String get_percentage() throws NotLoadedException
    {
        // The percentage is a String; no numeric conversion or range check happens here.
        String ret = getPropertyObject("percentage").getStringValue();
        return ret;
    }

    /**
     * Gets the "cost_elem_list" property object.
     * Cost element list
     *
     */
    public PwtCostElement[] get_cost_elem_list() throws NotLoadedException
    {
        // Copies the list into a PwtCostElement array of equal length, in order. An element of
        // another type throws ArrayStoreException.
        List<ModelObject> list = getPropertyObject("cost_elem_list").getModelObjectListValue();
        PwtCostElement[] arr = new PwtCostElement[list.size()];
        arr = list.toArray(arr);
        return arr;
    }
}
