/*
 * Exposes flags, user references and string lists held on a persistent object. It has two
 * booleans, single User references for appr_mgr_tag, secton_lead_tag and cfo_tag, a User array for
 * product_mgr_tag, and string arrays for affected_carlines and impact_natur.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class PWT_CRBData extends POM_object
{
    public PWT_CRBData(Type type, String uid)
    {
        super(type, uid);
    }
    
    public boolean get_chng_exceed_limit() throws NotLoadedException
    {
        return getPropertyObject("chng_exceed_limit").getBoolValue();
    }
    public User get_appr_mgr_tag() throws NotLoadedException
    {
        return (User)getPropertyObject("appr_mgr_tag").getModelObjectValue();
    }
    public boolean get_chng_req_ctg_fund() throws NotLoadedException
    {
        return getPropertyObject("chng_req_ctg_fund").getBoolValue();
    }
    public User get_secton_lead_tag() throws NotLoadedException
    {
        return (User)getPropertyObject("secton_lead_tag").getModelObjectValue();
    }
    public User get_cfo_tag() throws NotLoadedException
    {
        return (User)getPropertyObject("cfo_tag").getModelObjectValue();
    }
    /**
     * String arrays are returned as getStringArrayValue gives them, with no conversion.
     */
    public String[] get_affected_carlines() throws NotLoadedException
    {
        return getPropertyObject("affected_carlines").getStringArrayValue();
    }
    public User[] get_product_mgr_tag() throws NotLoadedException
    {
        // Although its name looks singular, this property is a list, copied into a User array of
        // the list's size. Two entries give a length-2 array, and an entry that is not a User
        // makes toArray throw ArrayStoreException.
        List<ModelObject> value = getPropertyObject("product_mgr_tag").getModelObjectListValue();
        return value.toArray(new User[value.size()]);
    }
    public String[] get_impact_natur() throws NotLoadedException
    {
        return getPropertyObject("impact_natur").getStringArrayValue();
    }
}
