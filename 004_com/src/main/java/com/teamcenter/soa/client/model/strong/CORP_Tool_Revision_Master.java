/*
 * Read-only typed access to the properties of a tool revision master form, built on Form. Each
 * getter looks up one property by its literal name through the inherited getPropertyObject and
 * converts it in a single call, so calls carry no shared state and no required order. Many names
 * match those on the tool revision class, but some shapes differ, such as style, which is an int
 * array here, and associated_product, which is a string array with no gm_ prefix.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * This reference implementation of the strongly typed wrapper interface for CORP_Tool_Revision_Master type
 * defines the property accessor methods for this type.
 */

public class CORP_Tool_Revision_Master extends Form
{
    /**
     * Only forwards type and uid to Form; the constructor reads no property.
     */
    public CORP_Tool_Revision_Master(Type type, String uid)
    {
        super(type, uid);
    }

    //Property accessors for non-awp0 property methods
    public String get_release_level() throws NotLoadedException
    {
        // Single string, read with one lookup by name; NotLoadedException is declared and left to
        // the caller.
        return getPropertyObject("release_level").getStringValue();
    }
    
    public String get_prelim_data() throws NotLoadedException
    {
        return getPropertyObject("prelim_data").getStringValue();
    }
    
    public String get_design_source() throws NotLoadedException
    {
        return getPropertyObject("design_source").getStringValue();
    }
    
    public String get_const_source() throws NotLoadedException
    {
        return getPropertyObject("const_source").getStringValue();
    }
    
    public String get_purchase_order() throws NotLoadedException
    {
        return getPropertyObject("purchase_order").getStringValue();
    }
    
    public String get_material() throws NotLoadedException
    {
        return getPropertyObject("material").getStringValue();
    }
    
    public String get_hand_designation() throws NotLoadedException
    {
        return getPropertyObject("hand_designation").getStringValue();
    }
    
    public String get_purchase_option() throws NotLoadedException
    {
        return getPropertyObject("purchase_option").getStringValue();
    }
    
    public String get_field_data1() throws NotLoadedException
    {
        return getPropertyObject("field_data1").getStringValue();
    }
    
    public String[] get_change_desc() throws NotLoadedException
    {
        // Returned as a string array, the same shape used for change_desc on the revision class.
        return getPropertyObject("change_desc").getStringArrayValue();
    }
    
    public String get_alternate_description() throws NotLoadedException
    {
        return getPropertyObject("alternate_description").getStringValue();
    }
    
    public String get_content_type() throws NotLoadedException
    {
        return getPropertyObject("content_type").getStringValue();
    }
    
    public String[] get_project_program() throws NotLoadedException
    {
        return getPropertyObject("project_program").getStringArrayValue();
    }
    
    public String[] get_model() throws NotLoadedException
    {
        return getPropertyObject("model").getStringArrayValue();
    }
    
    public int[] get_style() throws NotLoadedException
    {
        // Unlike the revision class, where style is a string, this form reads style as an int
        // array, so callers porting code between the two must change types.
        return getPropertyObject("style").getIntArrayValue();
    }
    
    public String get_engineer() throws NotLoadedException
    {
        return getPropertyObject("engineer").getStringValue();
    }
    
    public String[] get_plant() throws NotLoadedException
    {
        return getPropertyObject("plant").getStringArrayValue();
    }
    
    public String[] get_major_area() throws NotLoadedException
    {
        return getPropertyObject("major_area").getStringArrayValue();
    }
    
    public String[] get_area() throws NotLoadedException
    {
        return getPropertyObject("area").getStringArrayValue();
    }
    
    public String[] get_station_operation() throws NotLoadedException
    {
        return getPropertyObject("station_operation").getStringArrayValue();
    }
    
    public String get_product_system() throws NotLoadedException
    {
        return getPropertyObject("product_system").getStringValue();
    }
    
    public String get_product_subsystem() throws NotLoadedException
    {
        return getPropertyObject("product_subsystem").getStringValue();
    }
    
    public String get_drawing_number() throws NotLoadedException
    {
        return getPropertyObject("drawing_number").getStringValue();
    }
    
    public String get_design_source_new() throws NotLoadedException
    {
        return getPropertyObject("design_source_new").getStringValue();
    }
    
    public String[] get_const_source_new() throws NotLoadedException
    {
        return getPropertyObject("const_source_new").getStringArrayValue();
    }
    
    public String[] get_associated_product() throws NotLoadedException
    {
        // Plain associated_product, read as an array of strings; the revision class exposes only
        // gm_associated_product as one string.
        return getPropertyObject("associated_product").getStringArrayValue();
    }
    
    public String[] get_machine_equipment() throws NotLoadedException
    {
        return getPropertyObject("machine_equipment").getStringArrayValue();
    }
    
    public Role[] get_roletag() throws NotLoadedException
    {
        // References are first read as an untyped list of model objects.
        List<?> temp = getPropertyObject("roletag").getModelObjectListValue();
        // The array is pre-sized to the list length, so an empty list yields an empty Role array;
        // a non-Role element causes ArrayStoreException.
        return temp.toArray(new Role[temp.size()]);
    }
    
    public Person[] get_persontag() throws NotLoadedException
    {
        // Same conversion with Person as the element type.
        List<?> temp = getPropertyObject("persontag").getModelObjectListValue();
        return temp.toArray(new Person[temp.size()]);
    }
    
}
