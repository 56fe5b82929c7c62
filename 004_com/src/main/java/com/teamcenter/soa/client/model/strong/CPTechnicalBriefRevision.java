/*
 * Typed view of a technical brief revision that exposes its named properties as Java values. Each
 * getter fetches one property by exact name and reads it with a single accessor. Text fields come
 * back as strings, and the height, width, depth and gross weight come back as doubles. The case
 * count is an int, the dimension and weight units are UnitOfMeasure references, and two properties
 * are read as ModelObject arrays with no narrowing. The primitive returns carry no unit; the units
 * are read as separate UnitOfMeasure references.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class CPTechnicalBriefRevision extends CPBriefRevision
{

    public CPTechnicalBriefRevision( Type type, String uid )
    {
        super( type, uid );
    }

    //Getter for packing_instructions
    public String get_packing_instructions() throws NotLoadedException
    {
        String value = getPropertyObject("packing_instructions").getStringValue();
        return value;
    }
    //Getter for substrate
    public String get_substrate() throws NotLoadedException
    {
        String value = getPropertyObject("substrate").getStringValue();
        return value;
    }
    //Getter for tests_to_perform
    public String get_tests_to_perform() throws NotLoadedException
    {
        String value = getPropertyObject("tests_to_perform").getStringValue();
        return value;
    }
    //Getter for manufacturing_process
    public String get_manufacturing_process() throws NotLoadedException
    {
        String value = getPropertyObject("manufacturing_process").getStringValue();
        return value;
    }
    //Getter for printing_technique
    public String get_printing_technique() throws NotLoadedException
    {
        String value = getPropertyObject("printing_technique").getStringValue();
        return value;
    }
    //Getter for dimension_unit
    public UnitOfMeasure get_dimension_unit() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("dimension_unit").getModelObjectValue();
        // Null passes the cast unchanged, and an object of another class throws
        // ClassCastException.
        UnitOfMeasure value = (UnitOfMeasure)mo;
        return value;
    }
    //Getter for height
    public double get_height() throws NotLoadedException
    {
        // The value is returned as a primitive double, so the caller gets a bare number with no
        // unit attached.
        double value = getPropertyObject("height").getDoubleValue();
        return value;
    }
    //Getter for width
    public double get_width() throws NotLoadedException
    {
        double value = getPropertyObject("width").getDoubleValue();
        return value;
    }
    //Getter for depth
    public double get_depth() throws NotLoadedException
    {
        double value = getPropertyObject("depth").getDoubleValue();
        return value;
    }
    //Getter for gross_weight
    public double get_gross_weight() throws NotLoadedException
    {
        double value = getPropertyObject("gross_weight").getDoubleValue();
        return value;
    }
    //Getter for weight_unit
    public UnitOfMeasure get_weight_unit() throws NotLoadedException
    {
        ModelObject mo = getPropertyObject("weight_unit").getModelObjectValue();
        UnitOfMeasure value = (UnitOfMeasure)mo;
        return value;
    }
    //Getter for case_count
    public int get_case_count() throws NotLoadedException
    {
        // The value is read as a primitive int, and no range check is applied before it is
        // returned.
        int value = getPropertyObject("case_count").getIntValue();
        return value;
    }
    //Getter for CP_Results_In_Package_Rough
    public ModelObject[] get_CP_Results_In_Package_Rough() throws NotLoadedException
    {
        // The array is returned as getModelObjectArrayValue gives it, with no cast to a narrower
        // element type, so callers must check each element's class themselves.
        ModelObject[] value = getPropertyObject("CP_Results_In_Package_Rough").getModelObjectArrayValue();
        return value;
    }
    //Getter for CP_marketing_briefs
    public ModelObject[] get_CP_marketing_briefs() throws NotLoadedException
    {
        // This is the same untyped array read as CP_Results_In_Package_Rough.
        ModelObject[] value = getPropertyObject("CP_marketing_briefs").getModelObjectArrayValue();
        return value;
    }

}
