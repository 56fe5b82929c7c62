/*
 * Typed view of a form object that reads its named properties and converts them to Java types.
 * Each getter fetches one property by exact name. Flags are read through getBoolValue and text
 * lists through getStringArrayValue. Single user references are cast to User, and one multi-valued
 * user property is copied into a User array. A failure during lookup or read surfaces to the
 * caller as NotLoadedException.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class CRB_Form extends Form
{

    public CRB_Form( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for chng_exceed_limit
    public boolean get_chng_exceed_limit() throws NotLoadedException
    {
        boolean value = getPropertyObject("chng_exceed_limit").getBoolValue();
        return value;
    }
    //Getter for appr_mgr_tag
    public User get_appr_mgr_tag() throws NotLoadedException
    {
        // A null reference stays null through the cast, and a non-User object throws
        // ClassCastException.
        ModelObject mo = getPropertyObject("appr_mgr_tag").getModelObjectValue();
        User value = (User)mo;
        return value;
    }
    //Getter for chng_req_ctg_fund
    public boolean get_chng_req_ctg_fund() throws NotLoadedException
    {
        boolean value = getPropertyObject("chng_req_ctg_fund").getBoolValue();
        return value;
    }
    //Getter for secton_lead_tag
    public User get_secton_lead_tag() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("secton_lead_tag").getModelObjectValue();
        User value = (User)mo;
        return value;
    }
    //Getter for cfo_tag
    public User get_cfo_tag() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("cfo_tag").getModelObjectValue();
        User value = (User)mo;
        return value;
    }
    //Getter for affected_carlines
    public String[] get_affected_carlines() throws NotLoadedException
    {
        String[] value = getPropertyObject("affected_carlines").getStringArrayValue();
        return value;
    }
    //Getter for product_mgr_tag
    public User[] get_product_mgr_tag() throws NotLoadedException
    {
        List modelObjList = getPropertyObject("product_mgr_tag").getModelObjectListValue();
        // Unlike the single-user getters, this property is a list, so it is copied into an exactly
        // sized User array. An empty list gives a zero-length array, and a non-User element raises
        // ArrayStoreException.
        User[] typedArrayValue =  (User[]) modelObjList.toArray(new User[modelObjList.size()]);
        return typedArrayValue;
    }
    //Getter for impact_natur
    public String[] get_impact_natur() throws NotLoadedException
    {
        String[] value = getPropertyObject("impact_natur").getStringArrayValue();
        return value;
    }

}
