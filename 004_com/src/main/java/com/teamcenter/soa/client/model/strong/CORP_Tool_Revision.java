/*
 * Read-only typed access to the properties of a tool revision object, identified by the type and
 * uid passed to its constructor. Each getter asks the inherited getPropertyObject for one property
 * by its exact internal name and converts the value with a single call to a string, string array,
 * calendar or typed array. No getter caches or changes state, so getters can be called in any
 * order and any number of times. Some names come in pairs, such as area and gm_area, whose values
 * have different shapes, so the return type of the chosen getter matters.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * This reference implementation of the strongly typed wrapper interface for CORP_Tool_Revision type
 * defines the property accessor methods for this type.
 */

public class CORP_Tool_Revision extends ItemRevision
{
    /**
     * Both arguments go unchanged to the ItemRevision constructor, and no property is read here,
     * so a NotLoadedException can only come from a later getter call.
     */
    public CORP_Tool_Revision(Type type, String uid)
    {
        super(type, uid);
    }

    //Property accessors for non-awp0 property methods
    public String get_ec_approver_name() throws NotLoadedException
    {
        // Shows the pattern every getter follows: one lookup by literal property name, then one
        // conversion call; the checked NotLoadedException is declared and passed to the caller
        // rather than handled.
        return getPropertyObject("ec_approver_name").getStringValue();
    }
    
    public String get_ec_release_date() throws NotLoadedException
    {
        return getPropertyObject("ec_release_date").getStringValue();
    }
    
    public String get_ec_nums() throws NotLoadedException
    {
        return getPropertyObject("ec_nums").getStringValue();
    }
    
    public String get_gm_area() throws NotLoadedException
    {
        // gm_area is read as a single string, while get_area reads the property area as a string
        // array, so the two getters are not interchangeable.
        return getPropertyObject("gm_area").getStringValue();
    }
    
    public String get_gm_plant() throws NotLoadedException
    {
        return getPropertyObject("gm_plant").getStringValue();
    }
    
    public String get_gm_const_source_new() throws NotLoadedException
    {
        // Note the shape difference: gm_const_source_new is a single string here, but
        // const_source_new is read as a string array by get_const_source_new.
        return getPropertyObject("gm_const_source_new").getStringValue();
    }
    
    public String get_gm_station_operation() throws NotLoadedException
    {
        return getPropertyObject("gm_station_operation").getStringValue();
    }
    
    public String get_gm_machine_equipment() throws NotLoadedException
    {
        return getPropertyObject("gm_machine_equipment").getStringValue();
    }
    
    public String get_gm_major_area() throws NotLoadedException
    {
        return getPropertyObject("gm_major_area").getStringValue();
    }
    
    public String get_gm_project_program() throws NotLoadedException
    {
        return getPropertyObject("gm_project_program").getStringValue();
    }
    
    public String get_gm_model() throws NotLoadedException
    {
        return getPropertyObject("gm_model").getStringValue();
    }
    
    public String get_ir_approver_name() throws NotLoadedException
    {
        return getPropertyObject("ir_approver_name").getStringValue();
    }
    
    public String get_style() throws NotLoadedException
    {
        // style is read as a string here, while the master form class reads its own style property
        // as an int array.
        return getPropertyObject("style").getStringValue();
    }
    
    public String get_gm_associated_product() throws NotLoadedException
    {
        // Only the gm_ prefixed name exists on this class, as a single string; the master form
        // class instead has associated_product as a string array.
        return getPropertyObject("gm_associated_product").getStringValue();
    }
    
    public String get_alternate_description() throws NotLoadedException
    {
        return getPropertyObject("alternate_description").getStringValue();
    }
    
    public String[] get_area() throws NotLoadedException
    {
        // Read as a string array, unlike the single-string gm_area getter.
        return getPropertyObject("area").getStringArrayValue();
    }
    
    public String[] get_change_desc() throws NotLoadedException
    {
        return getPropertyObject("change_desc").getStringArrayValue();
    }
    
    public String get_const_source() throws NotLoadedException
    {
        return getPropertyObject("const_source").getStringValue();
    }
    
    public String[] get_const_source_new() throws NotLoadedException
    {
        // Array-valued counterpart of the single-string gm_const_source_new getter.
        return getPropertyObject("const_source_new").getStringArrayValue();
    }
    
    public String get_content_type() throws NotLoadedException
    {
        return getPropertyObject("content_type").getStringValue();
    }
    
    public String get_design_source() throws NotLoadedException
    {
        return getPropertyObject("design_source").getStringValue();
    }
    
    public String get_design_source_new() throws NotLoadedException
    {
        return getPropertyObject("design_source_new").getStringValue();
    }
    
    public String get_drawing_number() throws NotLoadedException
    {
        return getPropertyObject("drawing_number").getStringValue();
    }
    
    public String get_engineer() throws NotLoadedException
    {
        return getPropertyObject("engineer").getStringValue();
    }
    
    public String get_field_data1() throws NotLoadedException
    {
        return getPropertyObject("field_data1").getStringValue();
    }
    
    public String get_gm_alternate_description() throws NotLoadedException
    {
        return getPropertyObject("gm_alternate_description").getStringValue();
    }
    
    public String get_gm_content_type() throws NotLoadedException
    {
        return getPropertyObject("gm_content_type").getStringValue();
    }
    
    public String get_gm_design_source_new() throws NotLoadedException
    {
        return getPropertyObject("gm_design_source_new").getStringValue();
    }
    
    public String get_gm_drawing_number() throws NotLoadedException
    {
        return getPropertyObject("gm_drawing_number").getStringValue();
    }
    
    public String get_gm_engineer() throws NotLoadedException
    {
        return getPropertyObject("gm_engineer").getStringValue();
    }
    
    public String get_gm_product_subsystem() throws NotLoadedException
    {
        return getPropertyObject("gm_product_subsystem").getStringValue();
    }
    
    public String get_gm_product_system() throws NotLoadedException
    {
        return getPropertyObject("gm_product_system").getStringValue();
    }
    
    public String get_hand_designation() throws NotLoadedException
    {
        return getPropertyObject("hand_designation").getStringValue();
    }
    
    public String get_local_tool_id() throws NotLoadedException
    {
        return getPropertyObject("local_tool_id").getStringValue();
    }
    
    public String[] get_machine_equipment() throws NotLoadedException
    {
        // The plain name returns a string array, while get_gm_machine_equipment returns one
        // string.
        return getPropertyObject("machine_equipment").getStringArrayValue();
    }
    
    public String[] get_major_area() throws NotLoadedException
    {
        // String array, compared with the single string from get_gm_major_area.
        return getPropertyObject("major_area").getStringArrayValue();
    }
    
    public String get_material() throws NotLoadedException
    {
        return getPropertyObject("material").getStringValue();
    }
    
    public String[] get_model() throws NotLoadedException
    {
        // String array, compared with the single string from get_gm_model.
        return getPropertyObject("model").getStringArrayValue();
    }
    
    public Person[] get_persontag() throws NotLoadedException
    {
        // The property holds a list of model object references, read first as an untyped list.
        List<?> temp = getPropertyObject("persontag").getModelObjectListValue();
        // Passing an array already sized to the list lets toArray fill it in place, so an empty
        // list gives a zero-length Person array; an element that is not a Person makes toArray
        // throw ArrayStoreException.
        return temp.toArray(new Person[temp.size()]);
    }
    
    public String[] get_plant() throws NotLoadedException
    {
        // String array; get_gm_plant reads the separate single-string property gm_plant.
        return getPropertyObject("plant").getStringArrayValue();
    }
    
    public String get_prelim_data() throws NotLoadedException
    {
        return getPropertyObject("prelim_data").getStringValue();
    }
    
    public String get_product_subsystem() throws NotLoadedException
    {
        return getPropertyObject("product_subsystem").getStringValue();
    }
    
    public String get_product_system() throws NotLoadedException
    {
        return getPropertyObject("product_system").getStringValue();
    }
    
    public String[] get_project_program() throws NotLoadedException
    {
        // String array, while get_gm_project_program returns one string from a separate property.
        return getPropertyObject("project_program").getStringArrayValue();
    }
    
    public String get_purchase_option() throws NotLoadedException
    {
        return getPropertyObject("purchase_option").getStringValue();
    }
    
    public String get_purchase_order() throws NotLoadedException
    {
        return getPropertyObject("purchase_order").getStringValue();
    }
    
    public String get_release_level() throws NotLoadedException
    {
        return getPropertyObject("release_level").getStringValue();
    }
    
    public Role[] get_roletag() throws NotLoadedException
    {
        // Same list-to-array conversion as get_persontag, but the array type is Role.
        List<?> temp = getPropertyObject("roletag").getModelObjectListValue();
        // The array is typed as Role, so the array's element type is checked at runtime as toArray
        // copies each list entry in.
        return temp.toArray(new Role[temp.size()]);
    }
    
    public String[] get_station_operation() throws NotLoadedException
    {
        // String array; get_gm_station_operation reads gm_station_operation as one string.
        return getPropertyObject("station_operation").getStringArrayValue();
    }
    
    public String get_tool_level() throws NotLoadedException
    {
        return getPropertyObject("tool_level").getStringValue();
    }
    
    public Calendar get_Estimated_Completion_Date() throws NotLoadedException
    {
        // Property names in this group contain spaces, and the lookup string must keep them
        // exactly, even though the method name uses underscores.
        return getPropertyObject("Estimated Completion Date").getCalendarValue();
    }
    
    public Calendar get_Estimated_Completion_Date__MS1_() throws NotLoadedException
    {
        // Name mapping example: in "Estimated Completion Date (MS1)", each space and the opening
        // parenthesis become underscores and the closing one becomes a trailing underscore, which
        // gives get_Estimated_Completion_Date__MS1_.
        return getPropertyObject("Estimated Completion Date (MS1)").getCalendarValue();
    }
    
    public Calendar get_Estimated_Completion_Date__MS2_() throws NotLoadedException
    {
        return getPropertyObject("Estimated Completion Date (MS2)").getCalendarValue();
    }
    
    public Calendar get_Estimated_Completion_Date__MS3_() throws NotLoadedException
    {
        return getPropertyObject("Estimated Completion Date (MS3)").getCalendarValue();
    }
    
    public String get_Event() throws NotLoadedException
    {
        return getPropertyObject("Event").getStringValue();
    }
    
    public String get_Milestone_1() throws NotLoadedException
    {
        // The milestone text and the MS1 to MS3 completion dates are separate properties; no
        // getter here combines or checks them against each other.
        return getPropertyObject("Milestone 1").getStringValue();
    }
    
    public String get_Milestone_2() throws NotLoadedException
    {
        return getPropertyObject("Milestone 2").getStringValue();
    }
    
    public String get_Milestone_3() throws NotLoadedException
    {
        return getPropertyObject("Milestone 3").getStringValue();
    }
    
    public Calendar get_Required_Completion_Date() throws NotLoadedException
    {
        // Required and estimated dates are read independently as calendars; nothing in this class
        // compares them.
        return getPropertyObject("Required Completion Date").getCalendarValue();
    }
    
    public Calendar get_Required_Completion_Date__MS1_() throws NotLoadedException
    {
        return getPropertyObject("Required Completion Date (MS1)").getCalendarValue();
    }
    
    public Calendar get_Required_Completion_Date__MS2_() throws NotLoadedException
    {
        return getPropertyObject("Required Completion Date (MS2)").getCalendarValue();
    }
    
    public Calendar get_Required_Completion_Date__MS3_() throws NotLoadedException
    {
        return getPropertyObject("Required Completion Date (MS3)").getCalendarValue();
    }
    
}
