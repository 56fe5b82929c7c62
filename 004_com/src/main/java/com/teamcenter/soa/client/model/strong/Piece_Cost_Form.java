package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Client-side model object for the <Code>Piece_Cost_Form</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>lead_time
 * <LI>cost_key_list
 * <LI>final_ar_num
 * <LI>temp_ar_num
 */
public class Piece_Cost_Form extends Form
{
    
    /**
     * Type and uid go straight to Form; this class keeps no fields, so every getter reads the
     * property afresh.
     */
    public Piece_Cost_Form(Type type, String uid)
    {
        super(type, uid);
    }
    /**
     * @return the value of the <Code>lead_time</Code> property
     * @exception NotLoadedException
     */
    public String[] get_lead_time() throws NotLoadedException
    {
        return getPropertyObject("lead_time").getStringArrayValue();
    }
    /**
     * @return the value of the <Code>cost_key_list</Code> property
     * @exception NotLoadedException
     */
    public PwtBuyCostKey[] get_cost_key_list() throws NotLoadedException
    {
        // The list is wildcard-typed, so its elements are checked only when they are copied into
        // the typed array below.
        List<?> list = getPropertyObject("cost_key_list").getModelObjectListValue();
        // The array is sized to the list and filled in place. An empty list gives a zero-length
        // array, and an element that is not a PwtBuyCostKey raises ArrayStoreException.
        return list.toArray( new PwtBuyCostKey[ list.size() ] );
    }
    /**
     * @return the value of the <Code>final_ar_num</Code> property
     * @exception NotLoadedException
     */
    public String get_final_ar_num() throws NotLoadedException
    {
        return getPropertyObject("final_ar_num").getStringValue();
    }
    /**
     * @return the value of the <Code>temp_ar_num</Code> property
     * @exception NotLoadedException
     */
    public String get_temp_ar_num() throws NotLoadedException
    {
        return getPropertyObject("temp_ar_num").getStringValue();
    }
}
