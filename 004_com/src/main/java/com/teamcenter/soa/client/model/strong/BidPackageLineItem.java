package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * BidPackageLineItem.
 */
@SuppressWarnings("unused")
public class BidPackageLineItem extends WorkspaceObject
{

    /**
     * The default constructor for BidPackageLineItem.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public BidPackageLineItem(final Type type, final String uid)
    {
        // Type and UID go unchanged to WorkspaceObject.
        super(type, uid);
    }


    /**
     * Get the value of the configuration_context property.
     *
     * @return LineItemConfigContext the value of the configuration_context property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public LineItemConfigContext get_configuration_context() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not a
        // LineItemConfigContext.
        return  (LineItemConfigContext)this.getPropertyObject("configuration_context").getModelObjectValue();
    }

    /**
     * Get the value of the part property.
     *
     * @return ModelObject the value of the part property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject get_part() throws NotLoadedException
    {
        // The value is left as ModelObject with no cast, so any object type is returned. Callers
        // must check the type before narrowing it.
        return  this.getPropertyObject("part").getModelObjectValue();
    }

    /**
     * Get the value of the quantity property.
     *
     * @return double the value of the quantity property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public double get_quantity() throws NotLoadedException
    {
        // The return is a primitive double, so fractional values are kept and an unset value
        // cannot come back as null.
        return  this.getPropertyObject("quantity").getDoubleValue();
    }

    /**
     * Get the value of the cust_line_item_attrs property.
     *
     * @return ModelObject the value of the cust_line_item_attrs property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject get_cust_line_item_attrs() throws NotLoadedException
    {
        // Like part, this value is untyped and no cast is applied.
        return  this.getPropertyObject("cust_line_item_attrs").getModelObjectValue();
    }

    /**
     * Get the value of the TC_part_quote_rel property.
     *
     * @return ModelObject[] the value of the TC_part_quote_rel property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject[] get_TC_part_quote_rel() throws NotLoadedException
    {
        // Elements are not narrowed to any subtype, so callers must check each one.
        return  this.getPropertyObject("TC_part_quote_rel").getModelObjectArrayValue();
    }

}
