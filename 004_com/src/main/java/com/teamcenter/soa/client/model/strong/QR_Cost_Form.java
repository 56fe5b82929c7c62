package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Use <code>QR_Cost_Form</code> to capture a release authorization
 */
public class QR_Cost_Form extends Form
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public QR_Cost_Form(Type type, String uid)
    {
        // Extends Form rather than POM_object, unlike the Pwt cost classes that share its
        // lead_time and cost_key_list getters.
        super(type, uid);
    }

    /**
     * Gets the "lead_time" property object.
     * Lead times
     *
     */
    public String[] get_lead_time() throws NotLoadedException
    {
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
        // Elements are typed as PwtMakeCostKey, as in PwtMakeCostData, not PwtBuyCostKey. Any
        // other element type throws ArrayStoreException.
        List<ModelObject> list = getPropertyObject("cost_key_list").getModelObjectListValue();
        PwtMakeCostKey[] arr = new PwtMakeCostKey[list.size()];
        arr = list.toArray(arr);
        return arr;
    }

    /**
     * Gets the "final_ar_num" property object.
     * Final A&R number
     *
     */
    public String get_final_ar_num() throws NotLoadedException
    {
        // Final and temporary A&R numbers are separate properties; neither getter falls back to
        // the other.
        String ret = getPropertyObject("final_ar_num").getStringValue();
        return ret;
    }

    /**
     * Gets the "temp_ar_num" property object.
     * Temporary A&R number
     *
     */
    public String get_temp_ar_num() throws NotLoadedException
    {
        String ret = getPropertyObject("temp_ar_num").getStringValue();
        return ret;
    }
}
