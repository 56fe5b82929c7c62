package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
  Client-side object wrapper class.
  This class contains the properties of the Teamcenter business
  object CPPackageItemRevision.
*/
public class CPPackageItemRevision extends ItemRevision
{

    public CPPackageItemRevision(Type type, String uid)
    {
        // Passes the Type and uid to ItemRevision unchanged. No property is read during
        // construction.
        super(type, uid);
    }

    /** @return  value of the 'package_priority' property */
    public String get_package_priority() throws NotLoadedException
    {
        return getPropertyObject("package_priority").getStringValue();
    }

    /** @return  value of the 'case_count' property */
    public int get_case_count() throws NotLoadedException
    {
        return getPropertyObject("case_count").getIntValue();
    }

    /** @return  value of the 'height' property */
    public double get_height() throws NotLoadedException
    {
        // Height, width and depth are bare numbers whose unit is read separately through
        // get_dimension_unit. For example, 2 by 3 by 4 gives a volume of 24 in that unit cubed.
        return getPropertyObject("height").getDoubleValue();
    }

    /** @return  value of the 'width' property */
    public double get_width() throws NotLoadedException
    {
        return getPropertyObject("width").getDoubleValue();
    }

    /** @return  value of the 'depth' property */
    public double get_depth() throws NotLoadedException
    {
        return getPropertyObject("depth").getDoubleValue();
    }

    /** @return  value of the 'gross_weight' property */
    public double get_gross_weight() throws NotLoadedException
    {
        // Gross weight has its own unit in get_weight_unit, which can differ from the dimension
        // unit.
        return getPropertyObject("gross_weight").getDoubleValue();
    }

    /** @return  value of the 'currency' property */
    public String get_currency() throws NotLoadedException
    {
        return getPropertyObject("currency").getStringValue();
    }

    /** @return  value of the 'cost' property */
    public double get_cost() throws NotLoadedException
    {
        // Cost is a bare double, and its currency is a separate String from get_currency.
        return getPropertyObject("cost").getDoubleValue();
    }

    /** @return  value of the 'packaging_level' property */
    public String get_packaging_level() throws NotLoadedException
    {
        return getPropertyObject("packaging_level").getStringValue();
    }

    /** @return  value of the 'shape' property */
    public String get_shape() throws NotLoadedException
    {
        return getPropertyObject("shape").getStringValue();
    }

    /** @return  value of the 'is_lead_package' property */
    public boolean get_is_lead_package() throws NotLoadedException
    {
        return getPropertyObject("is_lead_package").getBoolValue();
    }

    /** @return  value of the 'dimension_unit' <br/>for more information on UnitOfMeasure see {@link UnitOfMeasure}  */
    public UnitOfMeasure get_dimension_unit() throws NotLoadedException
    {
        // The cast runs inside the getter. A null value returns null, while another class throws
        // ClassCastException here.
        return (UnitOfMeasure)getPropertyObject("dimension_unit").getModelObjectValue();
    }

    /** @return  value of the 'weight_unit' <br/>for more information on UnitOfMeasure see {@link UnitOfMeasure}  */
    public UnitOfMeasure get_weight_unit() throws NotLoadedException
    {
        return (UnitOfMeasure)getPropertyObject("weight_unit").getModelObjectValue();
    }

    /** @return  value of the 'country_of_sale' property */
    public String [] get_country_of_sale() throws NotLoadedException
    {
        // The only array getter in this class. Each element is a String.
        return getPropertyObject("country_of_sale").getStringArrayValue();
    }

    /** @return  value of the 'package_type' property */
    public String get_package_type() throws NotLoadedException
    {
        return getPropertyObject("package_type").getStringValue();
    }

}
