package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * An Att0AttributeDefRevision stores the definition of an attribute. It is held in an Att0AttributeTable. The Att0AttributeDefRevision is based on the Apb0BaseDefRevision.
 * @see Apb0BaseDefRevision
 * @see Att0AttributeTable
 *
 */
public class Att0AttributeDefRevision extends Apb0BaseDefRevision
{
    /**
     * Create an instance of Att0AttributeDefRevision.
     * @param type
     * @param uid
     */
    public Att0AttributeDefRevision( Type type, String uid )
    {
        super( type, uid );
    }

    /**
     * Determines whether or not the value is overridable
     */
    public boolean get_att0OverridableDefault() throws NotLoadedException
    {
        // This is the default-level flag. Each measurable attribute subclass also reads its own
        // att0Overridable property separately.
        return getPropertyObject( "att0OverridableDefault").getBoolValue();
    }

    /**
     * Kind of Attribute (String, Integer, Double, Point, Boolean, etc)
     */
    public String get_att0AttrType() throws NotLoadedException
    {
        // The kind comes back as free text. Nothing here ties it to which Att0MeasurableAttribute
        // subclass is used.
        return getPropertyObject( "att0AttrType").getStringValue();
    }

    /**
     * List of Values
     */
    public String[] get_att0ListOfValues() throws NotLoadedException
    {
        // Values are always strings, whatever att0AttrType says. Read att0IsLOVExhaustive with it
        // to know whether other values are accepted.
        return getPropertyObject( "att0ListOfValues").getStringArrayValue();
    }

    /**
     * List of Values Exhaustive (no other Values allowed)
     */
    public boolean get_att0IsLOVExhaustive() throws NotLoadedException
    {
        return getPropertyObject( "att0IsLOVExhaustive").getBoolValue();
    }

    /**
     * Determines whether or not distribution is allowed for this attribute
     */
    public boolean get_att0IsDistributionAllowed() throws NotLoadedException
    {
        return getPropertyObject( "att0IsDistributionAllowed").getBoolValue();
    }

    /**
     * Determines whether or not cascading is allowed for this attribute
     */
    public boolean get_att0IsCascadingAllowed() throws NotLoadedException
    {
        return getPropertyObject( "att0IsCascadingAllowed").getBoolValue();
    }

    /**
     * The Att0AttributeTable that contains the attribute
     */
    public Att0AttributeTable get_att0AttributeTable() throws NotLoadedException
    {
        // The property name and cast are the same as in Att0MeasurableAttribute. A null value
        // passes the cast unchanged.
        return((Att0AttributeTable)getPropertyObject( "att0AttributeTable").getModelObjectValue());
    }

    /**
     * Name of the projected modeling tool of the attribute
     */
    public String get_att0ProjectedModelingTool() throws NotLoadedException
    {
        return getPropertyObject( "att0ProjectedModelingTool").getStringValue();
    }

    /**
     * Name of the application of the attribute
     */
    public String get_att0Application() throws NotLoadedException
    {
        return getPropertyObject( "att0Application").getStringValue();
    }

    /**
     * Goal files of the attribute
     */
    public ModelObject[] get_Att0HasGoalFile() throws NotLoadedException
    {
        // The names starting with "Att0Has" begin with an uppercase letter and must keep that
        // exact case. Each is read as an array of plain ModelObject.
        return getPropertyObject ( "Att0HasGoalFile").getModelObjectArrayValue();
    }

    /**
     * Measurement files of the attribute
     */
    public ModelObject[] get_Att0HasMeasurementFile() throws NotLoadedException
    {
        return getPropertyObject ( "Att0HasMeasurementFile").getModelObjectArrayValue();
    }

    /**
     * Default parameter values of the attribute
     */
    public ModelObject[] get_Att0HasDefaultParamValue() throws NotLoadedException
    {
        return getPropertyObject ( "Att0HasDefaultParamValue").getModelObjectArrayValue();
    }

    /**
     * Parameter dictionaries the attribute is connected to
     */
    public ModelObject[] get_att0ParamDictionaries() throws NotLoadedException
    {
        // Dictionaries come back untyped, so callers cast each element.
        return getPropertyObject ( "att0ParamDictionaries").getModelObjectArrayValue();
    }

    /**
     * The unit of measure of this attribute
     */
    public UnitOfMeasure get_att0Uom() throws NotLoadedException
    {
        // The unit is typed as UnitOfMeasure here, while every measurable attribute subclass reads
        // att0Uom as a String.
        return((UnitOfMeasure)getPropertyObject( "att0Uom").getModelObjectValue());
    }

}
