/*
 * Exposes a POM_object subtype's properties as typed Java values: strings, doubles, booleans, one
 * reference to Mci0PMIMetaData, and eight surface array properties. Each getter passes a fixed
 * property name to getPropertyObject and picks the accessor that matches its declared return type,
 * so changing a return type means changing that accessor as well. No value is stored or computed
 * in this class; every getter returns what the property lookup gives. Each getter declares
 * NotLoadedException, which callers must handle.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Mci0PMICharacteristic extends POM_object
{
    public Mci0PMICharacteristic(Type type, String uidIn)
    {
        super(type, uidIn);
    }

    public String get_mci0PmiDescription()
        throws NotLoadedException
    {
        return getPropertyObject("mci0PmiDescription").getStringValue();
    }

    /**
     * The nominal value and the two spec limits are independent doubles; nothing here checks that
     * the lower limit is below the upper or that the nominal lies between them.
     */
    public double get_mci0NominalValue()
        throws NotLoadedException
    {
        return getPropertyObject("mci0NominalValue").getDoubleValue();
    }

    public double get_mci0LowerSpecLimit()
        throws NotLoadedException
    {
        return getPropertyObject("mci0LowerSpecLimit").getDoubleValue();
    }

    public double get_mci0UpperSpecLimit()
        throws NotLoadedException
    {
        return getPropertyObject("mci0UpperSpecLimit").getDoubleValue();
    }

    public String get_mci0GDandTText()
        throws NotLoadedException
    {
        return getPropertyObject("mci0GDandTText").getStringValue();
    }

    public String get_mci0GDandTCode()
        throws NotLoadedException
    {
        return getPropertyObject("mci0GDandTCode").getStringValue();
    }

    public String get_mci0DimensionType()
        throws NotLoadedException
    {
        return getPropertyObject("mci0DimensionType").getStringValue();
    }

    public String get_mci0primaryDatumReference()
        throws NotLoadedException
    {
        return getPropertyObject("mci0primaryDatumReference").getStringValue();
    }

    public String get_mci0secondaryDatumReference()
        throws NotLoadedException
    {
        return getPropertyObject("mci0secondaryDatumReference").getStringValue();
    }

    public String get_mci0tertiaryDatumReference()
        throws NotLoadedException
    {
        return getPropertyObject("mci0tertiaryDatumReference").getStringValue();
    }

    /**
     * Each surface array is its own property, read with its own lookup, so nothing in this class
     * ensures that mci0surfaceType and the location, axis, radius and entity arrays have the same
     * length; callers combining them must compare lengths first.
     */
    public String[] get_mci0surfaceType()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceType").getStringArrayValue();
    }

    public double[] get_mci0surfaceLocationX()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceLocationX").getDoubleArrayValue();
    }

    public double[] get_mci0surfaceLocationY()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceLocationY").getDoubleArrayValue();
    }

    public double[] get_mci0surfaceLocationZ()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceLocationZ").getDoubleArrayValue();
    }

    public double[] get_mci0surfaceAxisI()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceAxisI").getDoubleArrayValue();
    }

    public double[] get_mci0surfaceAxisJ()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceAxisJ").getDoubleArrayValue();
    }

    public double[] get_mci0surfaceAxisK()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceAxisK").getDoubleArrayValue();
    }

    public double[] get_mci0surfaceRadius()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceRadius").getDoubleArrayValue();
    }

    /**
     * This is the only int array here; it is read with getIntArrayValue, while the other numeric
     * surface properties use getDoubleArrayValue.
     */
    public int[] get_mci0surfaceEntity()
        throws NotLoadedException
    {
        return getPropertyObject("mci0surfaceEntity").getIntArrayValue();
    }

    public String get_mci0characteristicsType()
        throws NotLoadedException
    {
        return getPropertyObject("mci0characteristicsType").getStringValue();
    }

    public String get_mci0toleranceDesc()
        throws NotLoadedException
    {
        return getPropertyObject("mci0toleranceDesc").getStringValue();
    }

    /**
     * Both flags come straight from getBoolValue; neither is derived here from the string
     * properties such as mci0characteristicsType or mci0Modifier.
     */
    public boolean get_mci0IsPMICompositeFCF()
        throws NotLoadedException
    {
        return getPropertyObject("mci0IsPMICompositeFCF").getBoolValue();
    }

    public boolean get_mci0IsAbsolutePMI()
        throws NotLoadedException
    {
        return getPropertyObject("mci0IsAbsolutePMI").getBoolValue();
    }

    public String get_mci0Modifier()
        throws NotLoadedException
    {
        return getPropertyObject("mci0Modifier").getStringValue();
    }

    /**
     * The reference is cast to Mci0PMIMetaData. If the lookup yields null, the cast succeeds and
     * null is returned; an object of another class throws ClassCastException.
     */
    public Mci0PMIMetaData get_mci0pmiMetaData()
        throws NotLoadedException
    {
        return (Mci0PMIMetaData)getPropertyObject("mci0pmiMetaData").getModelObjectValue();
    }

    /**
     * The unit string is returned as stored; none of the double getters above convert their values
     * with it.
     */
    public String get_mci0UOM()
        throws NotLoadedException
    {
        return getPropertyObject("mci0UOM").getStringValue();
    }
}
