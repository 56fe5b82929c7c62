package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Supports Variable Characteristic Spec attributes, such as toleranceType, lowerBound and upperBound
 * tolerances. This type is used in the Teamcenter Quality Center solution.
 * 
 */
public class Qc0VariableCharSpec extends Qc0MasterCharSpec
{
    /**
     * Constructor
     *
     * @param type the Type object
     * @param uid  the uid of the new object
     */
    public Qc0VariableCharSpec(Type type, String uid)
    {
        super(type, uid);
    }

    /**
     * Gets the "qc0UpperTolerance" property object.
     * The property represents the Upper Tolerance of the characteristic value.
     *
     */
    public double get_qc0UpperTolerance() throws NotLoadedException
    {
        // Primitive double, never null. Nothing here checks that the lower, nominal and upper
        // values are in order; compare them explicitly if that matters.
        double ret = getPropertyObject("qc0UpperTolerance").getDoubleValue();
        return ret;
    }

    /**
     * Gets the "qc0LowerTolerance" property object.
     * The property represents the Lower Tolerance of the characteristic value.
     *
     */
    public double get_qc0LowerTolerance() throws NotLoadedException
    {
        double ret = getPropertyObject("qc0LowerTolerance").getDoubleValue();
        return ret;
    }

    /**
     * Gets the "qc0NominalValue" property object.
     * The property represents the Nominal Value of the characteristic.
     *
     */
    public double get_qc0NominalValue() throws NotLoadedException
    {
        double ret = getPropertyObject("qc0NominalValue").getDoubleValue();
        return ret;
    }

    /**
     * Gets the "qc0UnitOfMeasure" property object.
     * The property represents the Unit of Measure of the characteristic value, such as millimeter, inch,
     * etc.
     *
     */
    public UnitOfMeasure get_qc0UnitOfMeasure() throws NotLoadedException
    {
        // Cast target is UnitOfMeasure. The numeric getters carry no unit of their own, so read
        // this to interpret them.
        UnitOfMeasure obj = (UnitOfMeasure)getPropertyObject("qc0UnitOfMeasure").getModelObjectValue();
        return obj;
    }

    /**
     * Gets the "qc0limitation" property object.
     * The property represents if it is a Lower Limit or an Upper limit.
     *
     */
    public String get_qc0limitation() throws NotLoadedException
    {
        // Raw string; lower versus upper limit is not decoded here.
        String ret = getPropertyObject("qc0limitation").getStringValue();
        return ret;
    }

    /**
     * Gets the "qc0ToleranceType" property object.
     * The property represents the Tolerance level of the characteristic value: tolerance, maximum,
     * minimum, advisory or reference.
     *
     */
    public String get_qc0ToleranceType() throws NotLoadedException
    {
        // Also a raw string; the tolerance categories named in the doc comment are not enforced by
        // this code.
        String ret = getPropertyObject("qc0ToleranceType").getStringValue();
        return ret;
    }
}
