package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Equipment revision master data on a plain POM_object. CORP_Equipment_Revision_Master reads the
 * same property names, but the two classes share no code, so a change made here is not seen there.
 */
public class CORP_EquipmentRevMaster extends POM_object {
    /**
     * Constructs a CORP_EquipmentRevMaster object of the specified type and unique id.
     * @param type The type of the CORP_EquipmentRevMaster.
     * @param uid The uid of the CORP_EquipmentRevMaster.
     */
    public CORP_EquipmentRevMaster(Type type, String uid)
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
        // mass is read as text, not as a number. Units and numeric parsing are left to callers.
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
            // A multi-valued property, returned as one whole array.
            return prop.getStringArrayValue();
        }


   public Role[] get_roletag() throws NotLoadedException {
    // The raw List is copied into a Role array sized to the list, and an empty list gives a
    // zero-length array. An element that is not a Role makes toArray throw ArrayStoreException.
    List list = getPropertyObject("roletag").getModelObjectListValue();
    return (Role[])list.toArray(new Role[list.size()]);
}

   public Person[] get_persontag() throws NotLoadedException {
    // Same copy as roletag, but into a Person array. A non-Person element throws
    // ArrayStoreException.
    List list = getPropertyObject("persontag").getModelObjectListValue();
    return (Person[])list.toArray(new Person[list.size()]);
}
}
