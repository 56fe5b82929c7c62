package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Buy cost data
 */
public class PwtBuyCostData extends POM_object
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public PwtBuyCostData(Type type, String uid)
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
        // Lead times come back as strings, not numbers; any parsing is left to the caller.
        String[] ret = getPropertyObject("lead_time").getStringArrayValue();
        return ret;
    }

    /**
     * Gets the "cost_key_list" property object.
     * Cost key list
     *
     */
    public PwtBuyCostKey[] get_cost_key_list() throws NotLoadedException
    {
        // Every element must be a PwtBuyCostKey, or toArray throws ArrayStoreException. An empty
        // list yields a zero-length array.
        List<ModelObject> list = getPropertyObject("cost_key_list").getModelObjectListValue();
        PwtBuyCostKey[] arr = new PwtBuyCostKey[list.size()];
        arr = list.toArray(arr);
        return arr;
    }
}
