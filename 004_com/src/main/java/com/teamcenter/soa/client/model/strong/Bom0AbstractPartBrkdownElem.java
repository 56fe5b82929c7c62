package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bom0AbstractPartBrkdownElem.
 */
@SuppressWarnings("unused")
public class Bom0AbstractPartBrkdownElem extends Bom0ConfigurableBomElement
{

    /**
     * The default constructor for Bom0AbstractPartBrkdownElem.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0AbstractPartBrkdownElem(final Type type, final String uid)
    {
        // Type and UID go unchanged to Bom0ConfigurableBomElement.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0Quantity property.
     *
     * @return double the value of the Bom0AbstractPartBrkdownElem.bom0Quantity property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public double get_bom0Quantity() throws NotLoadedException
    {
        // The return is a primitive double, so fractional values are kept and an unset value
        // cannot be null.
        return  this.getPropertyObject("bom0Quantity").getDoubleValue();
    }

    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0Sequence property.
     *
     * @return int the value of the Bom0AbstractPartBrkdownElem.bom0Sequence property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public int get_bom0Sequence() throws NotLoadedException
    {
        // The return is a primitive int, so an unset value cannot come back as null.
        return  this.getPropertyObject("bom0Sequence").getIntValue();
    }

    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0ChildPart property.
     *
     * @return Bom0AbstractPartThread the value of the Bom0AbstractPartBrkdownElem.bom0ChildPart property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Bom0AbstractPartThread get_bom0ChildPart() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not a
        // Bom0AbstractPartThread. A null value passes through.
        return  (Bom0AbstractPartThread)this.getPropertyObject("bom0ChildPart").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0UOM property.
     *
     * @return UnitOfMeasure the value of the Bom0AbstractPartBrkdownElem.bom0UOM property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public UnitOfMeasure get_bom0UOM() throws NotLoadedException
    {
        // The cast throws if the referenced object is not a UnitOfMeasure.
        return  (UnitOfMeasure)this.getPropertyObject("bom0UOM").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0ParentPart property.
     *
     * @return Bom0AbstractPartThread the value of the Bom0AbstractPartBrkdownElem.bom0ParentPart property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Bom0AbstractPartThread get_bom0ParentPart() throws NotLoadedException
    {
        // This uses the same thread type as bom0ChildPart, so the cast cannot tell parent from
        // child. Only the property name string does, and it must not be swapped.
        return  (Bom0AbstractPartThread)this.getPropertyObject("bom0ParentPart").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0ChildPartId property.
     *
     * @return String the value of the Bom0AbstractPartBrkdownElem.bom0ChildPartId property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0ChildPartId() throws NotLoadedException
    {
        // This text id is read without resolving the bom0ChildPart reference, and no cast is
        // involved.
        return  this.getPropertyObject("bom0ChildPartId").getStringValue();
    }

    /**
     * Get the value of the Bom0AbstractPartBrkdownElem.bom0ParentPartId property.
     *
     * @return String the value of the Bom0AbstractPartBrkdownElem.bom0ParentPartId property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0ParentPartId() throws NotLoadedException
    {
        // As with the child id, this text is read without resolving bom0ParentPart.
        return  this.getPropertyObject("bom0ParentPartId").getStringValue();
    }

}
