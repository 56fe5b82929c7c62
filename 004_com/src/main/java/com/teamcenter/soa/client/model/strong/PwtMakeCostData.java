package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Make cost data
 */
public class PwtMakeCostData extends POM_object
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public PwtMakeCostData(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "lead_time" property object.
     * Lead times
     *
     */
    public String[] get_lead_time() throws NotLoadedException
    {
        // Lead times come back as strings; any parsing is left to the caller.
        String[] ret = getPropertyObject("lead_time").getStringArrayValue();
        return ret;
    }

    /**
     * Gets the "cost_key_list" property object.
     * Cost key list
     *
     */
    public PwtMakeCostKey[] get_cost_key_list() throws NotLoadedException
    {
        // Elements must be PwtMakeCostKey. A PwtBuyCostKey or any other type in the list makes
        // toArray throw ArrayStoreException. An empty list gives a zero-length array.
        List<ModelObject> list = getPropertyObject("cost_key_list").getModelObjectListValue();
        PwtMakeCostKey[] arr = new PwtMakeCostKey[list.size()];
        arr = list.toArray(arr);
        return arr;
    }
}
