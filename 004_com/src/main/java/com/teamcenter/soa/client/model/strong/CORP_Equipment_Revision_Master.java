package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Same property names as CORP_EquipmentRevMaster, but this class is based on Form rather than
 * POM_object. Getters are duplicated, so edits must be made in both classes to keep them alike.
 */
public class CORP_Equipment_Revision_Master extends Form {
    /**
     * Constructs a CORP_Equipment_Revision_Master object of the specified type and unique id.
     * @param type The type of the CORP_Equipment_Revision_Master.
     * @param uid The uid of the CORP_Equipment_Revision_Master.
     */
    public CORP_Equipment_Revision_Master(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the release_level property value.
     */
    public String get_release_level() throws NotLoadedException
    {
        Property prop = getPropertyObject("release_level");
        return prop.getStringValue();
    }

    /**
     * Gets the prelim data.
     */
    public String get_prelim_data() throws NotLoadedException
    {
        Property prop = getPropertyObject("prelim_data");
        return prop.getStringValue();
    }

    /**
     * Gets the design_source property value.
     */
    public String get_design_source() throws NotLoadedException
    {
        Property prop = getPropertyObject("design_source");
        return prop.getStringValue();
    }

    /**
     * Gets the const_source property value.
     */
    public String get_const_source() throws NotLoadedException
    {
        Property prop = getPropertyObject("const_source");
        return prop.getStringValue();
    }

    /**
     * Gets the purchase_order property value.
     */
    public String get_purchase_order() throws NotLoadedException
    {
        Property prop = getPropertyObject("purchase_order");
        return prop.getStringValue();
    }

    /**
     * Gets the material property value.
     */
    public String get_material() throws NotLoadedException
    {
        Property prop = getPropertyObject("material");
        return prop.getStringValue();
    }

    /**
     * Gets the mass property value.
     */
    public String get_mass() throws NotLoadedException
    {
        Property prop = getPropertyObject("mass");
        // mass comes back as text. Any unit or numeric handling belongs to the caller.
        return prop.getStringValue();
    }

    /**
     * Gets the  gauge
     */
    public String get_gauge() throws NotLoadedException
    {
        Property prop = getPropertyObject("gauge");
        return prop.getStringValue();
    }


    /**
     * Gets the hand_designation property value.
     */
    public String get_hand_designation() throws NotLoadedException
    {
        Property prop = getPropertyObject("hand_designation");
        return prop.getStringValue();
    }

    /**
     * Gets the purchase_option property value.
     */
    public String get_purchase_option() throws NotLoadedException
    {
        Property prop = getPropertyObject("purchase_option");
        return prop.getStringValue();
    }

    /**
     * Gets the field_data1 property value.
     */
    public String get_field_data1() throws NotLoadedException
    {
        Property prop = getPropertyObject("field_data1");
        return prop.getStringValue();
    }


   public String[] get_change_desc() throws NotLoadedException
        {
            Property prop = getPropertyObject("change_desc");
            // change_desc holds several values and is returned as a whole array.
            return prop.getStringArrayValue();
        }


   public Role[] get_roletag() throws NotLoadedException {
    // The list is copied into a Role array of the same length. An empty list yields an empty
    // array, and a non-Role element throws ArrayStoreException.
    List list = getPropertyObject("roletag").getModelObjectListValue();
    return (Role[])list.toArray(new Role[list.size()]);
}

   public Person[] get_persontag() throws NotLoadedException {
    // Same as roletag but for Person references. A non-Person element throws ArrayStoreException.
    List list = getPropertyObject("persontag").getModelObjectListValue();
    return (Person[])list.toArray(new Person[list.size()]);
}
}
