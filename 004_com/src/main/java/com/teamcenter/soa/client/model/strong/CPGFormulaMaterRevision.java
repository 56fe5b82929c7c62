package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPGFormulaMaterRevision.
*/
public class CPGFormulaMaterRevision extends MaterialBaseRevision
{

    /**
     * Built from the Type and uid of one server object. Both go to MaterialBaseRevision unchanged
     * and no property is read here, so construction does not throw NotLoadedException.
     */
    public CPGFormulaMaterRevision(Type type, String uid)
    {
        super(type, uid);
    }

    /** @return  value of the 'material_characteristic' property */
    public String get_material_characteristic() throws NotLoadedException
    {
        // Every getter in this class has this shape. The quoted name is the lookup key and is
        // matched as written, so renaming the method leaves the lookup alone, while editing the
        // string reads a different property. NotLoadedException reaches the caller when that
        // property was not fetched with the object.
        return getPropertyObject("material_characteristic").getStringValue();
    }

    /** @return  value of the 'material_function' property */
    public String get_material_function() throws NotLoadedException
    {
        // This getter and the others through specific_gravity are repeated under the same property
        // names in CPGRawMaterialRevision, which extends a different base class. A property
        // renamed here must be renamed there too.
        return getPropertyObject("material_function").getStringValue();
    }

    /** @return  value of the 'feedstock_origin' property */
    public String get_feedstock_origin() throws NotLoadedException
    {
        return getPropertyObject("feedstock_origin").getStringValue();
    }

    /** @return  value of the 'shelf_life' property */
    public int get_shelf_life() throws NotLoadedException
    {
        // The result is a primitive int, so it is never null and a null check neither applies nor
        // compiles.
        return getPropertyObject("shelf_life").getIntValue();
    }

    /** @return  value of the 'expiry_date' property */
    public Calendar get_expiry_date() throws NotLoadedException
    {
        // Unlike the int, double and boolean getters, this returns an object reference, so its
        // type alone does not rule out null.
        return getPropertyObject("expiry_date").getCalendarValue();
    }

    /** @return  value of the 'kosher' property */
    public boolean get_kosher() throws NotLoadedException
    {
        // A primitive boolean has no null state, so the caller only ever sees true or false.
        return getPropertyObject("kosher").getBoolValue();
    }

    /** @return  value of the 'projected_volume' property */
    public double get_projected_volume() throws NotLoadedException
    {
        return getPropertyObject("projected_volume").getDoubleValue();
    }

    /** @return  value of the 'supplier_transport' property */
    public String get_supplier_transport() throws NotLoadedException
    {
        return getPropertyObject("supplier_transport").getStringValue();
    }

    /** @return  value of the 'experimental_id' property */
    public String get_experimental_id() throws NotLoadedException
    {
        return getPropertyObject("experimental_id").getStringValue();
    }

    /** @return  value of the 'REACH_number' property */
    public String get_REACH_number() throws NotLoadedException
    {
        // Read as a String, so leading zeros and separators stay as stored. Nothing here parses or
        // checks the format.
        return getPropertyObject("REACH_number").getStringValue();
    }

    /** @return  value of the 'cost' property */
    public double get_cost() throws NotLoadedException
    {
        return getPropertyObject("cost").getDoubleValue();
    }

    /** @return  value of the 'max_ingredient_level' property */
    public double get_max_ingredient_level() throws NotLoadedException
    {
        return getPropertyObject("max_ingredient_level").getDoubleValue();
    }

    /** @return  value of the 'regulatory_restrictions' property */
    public String get_regulatory_restrictions() throws NotLoadedException
    {
        return getPropertyObject("regulatory_restrictions").getStringValue();
    }

    /** @return  value of the 'transport_information' property */
    public String get_transport_information() throws NotLoadedException
    {
        return getPropertyObject("transport_information").getStringValue();
    }

    /** @return  value of the 'state' property */
    public String get_state() throws NotLoadedException
    {
        return getPropertyObject("state").getStringValue();
    }

    /** @return  value of the 'molecular_formula' property */
    public String get_molecular_formula() throws NotLoadedException
    {
        return getPropertyObject("molecular_formula").getStringValue();
    }

    /** @return  value of the 'molecular_structure' property */
    public String get_molecular_structure() throws NotLoadedException
    {
        return getPropertyObject("molecular_structure").getStringValue();
    }

    /** @return  value of the 'molecular_weight' property */
    public double get_molecular_weight() throws NotLoadedException
    {
        return getPropertyObject("molecular_weight").getDoubleValue();
    }

    /** @return  value of the 'pH_value' property */
    public double get_pH_value() throws NotLoadedException
    {
        // No range is enforced here, and the double is returned exactly as the server holds it.
        // The same holds for every numeric getter in this class.
        return getPropertyObject("pH_value").getDoubleValue();
    }

    /** @return  value of the 'water_solubility' property */
    public double get_water_solubility() throws NotLoadedException
    {
        return getPropertyObject("water_solubility").getDoubleValue();
    }

    /** @return  value of the 'oil_water_ratio' property */
    public double get_oil_water_ratio() throws NotLoadedException
    {
        return getPropertyObject("oil_water_ratio").getDoubleValue();
    }

    /** @return  value of the 'boiling_point' property */
    public double get_boiling_point() throws NotLoadedException
    {
        return getPropertyObject("boiling_point").getDoubleValue();
    }

    /** @return  value of the 'flash_point' property */
    public double get_flash_point() throws NotLoadedException
    {
        return getPropertyObject("flash_point").getDoubleValue();
    }

    /** @return  value of the 'vapor_pressure' property */
    public double get_vapor_pressure() throws NotLoadedException
    {
        return getPropertyObject("vapor_pressure").getDoubleValue();
    }

    /** @return  value of the 'specific_gravity' property */
    public double get_specific_gravity() throws NotLoadedException
    {
        return getPropertyObject("specific_gravity").getDoubleValue();
    }

    /** @return  value of the 'FND_Tracelink_reverse' property */
    public ModelObject [] get_FND_Tracelink_reverse() throws NotLoadedException
    {
        // Array elements are typed as ModelObject, so callers cast each one to the class they
        // expect. A wrong cast fails at run time with ClassCastException.
        return getPropertyObject("FND_Tracelink_reverse").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0AttachedData' property */
    public ModelObject [] get_Cpm0AttachedData() throws NotLoadedException
    {
        // The Cpm0 getters from here on, including cpm0Header, are also declared one for one in
        // CPGRawMaterialRevision. Keep the two lists in step. FND_Tracelink_reverse above exists
        // only in this class.
        return getPropertyObject("Cpm0AttachedData").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Acidity' property */
    public ModelObject [] get_Cpm0Has_Acidity() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Acidity").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Additive' property */
    public ModelObject [] get_Cpm0Has_Additive() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Additive").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Allergen' property */
    public ModelObject [] get_Cpm0Has_Allergen() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Allergen").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Body' property */
    public ModelObject [] get_Cpm0Has_Body() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Body").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Certification' property */
    public ModelObject [] get_Cpm0Has_Certification() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Certification").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_ChemPhysAsIs' property */
    public ModelObject [] get_Cpm0Has_ChemPhysAsIs() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_ChemPhysAsIs").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_ChemPhysAsPrep' property */
    public ModelObject [] get_Cpm0Has_ChemPhysAsPrep() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_ChemPhysAsPrep").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Contaminant' property */
    public ModelObject [] get_Cpm0Has_Contaminant() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Contaminant").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Finish' property */
    public ModelObject [] get_Cpm0Has_Finish() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Finish").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_FlavorAndAroma' property */
    public ModelObject [] get_Cpm0Has_FlavorAndAroma() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_FlavorAndAroma").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_FoodSafetyOrganism' property */
    public ModelObject [] get_Cpm0Has_FoodSafetyOrganism() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_FoodSafetyOrganism").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Microbiological' property */
    public ModelObject [] get_Cpm0Has_Microbiological() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Microbiological").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_Nutrient' property */
    public ModelObject [] get_Cpm0Has_Nutrient() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_Nutrient").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_RegionalAllergen' property */
    public ModelObject [] get_Cpm0Has_RegionalAllergen() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_RegionalAllergen").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_SensoryEvalAsIs' property */
    public ModelObject [] get_Cpm0Has_SensoryEvalAsIs() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_SensoryEvalAsIs").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_SensoryEvalAsPrep' property */
    public ModelObject [] get_Cpm0Has_SensoryEvalAsPrep() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_SensoryEvalAsPrep").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_SpecData' property */
    public ModelObject [] get_Cpm0Has_SpecData() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_SpecData").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0Has_TreeNut' property */
    public ModelObject [] get_Cpm0Has_TreeNut() throws NotLoadedException
    {
        return getPropertyObject("Cpm0Has_TreeNut").getModelObjectArrayValue();
    }

    /** @return  value of the 'Cpm0In_Plant' property */
    public ModelObject [] get_Cpm0In_Plant() throws NotLoadedException
    {
        return getPropertyObject("Cpm0In_Plant").getModelObjectArrayValue();
    }

    /** @return  value of the 'cpm0Header' property */
    public Cpm0SpecHeader get_cpm0Header() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value casts without error and comes back as
        // null, while an object of another class throws ClassCastException here rather than at the
        // caller's later use.
        return (Cpm0SpecHeader)getPropertyObject("cpm0Header").getModelObjectValue();
    }

}
