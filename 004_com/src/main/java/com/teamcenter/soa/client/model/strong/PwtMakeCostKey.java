package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Make cost key
 */
public class PwtMakeCostKey extends POM_object
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public PwtMakeCostKey(Type type, String uid)
    {
        // Unlike PwtBuyCostKey, this class has no supplier or percentage getters.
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
     * Gets the "cost_elem_list" property object.
     * Cost element list
     *
     */
    public PwtCostElement[] get_cost_elem_list() throws NotLoadedException
    {
        // Copies the list into a PwtCostElement array of the same length, keeping order. A foreign
        // element type throws ArrayStoreException.
        List<ModelObject> list = getPropertyObject("cost_elem_list").getModelObjectListValue();
        PwtCostElement[] arr = new PwtCostElement[list.size()];
        arr = list.toArray(arr);
        return arr;
    }
}
