package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bom0AbstractPartUsage.
 */
@SuppressWarnings("unused")
public class Bom0AbstractPartUsage extends Mdl0ConditionalElement
{

    /**
     * The default constructor for Bom0AbstractPartUsage.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0AbstractPartUsage(final Type type, final String uid)
    {
        // Type and UID go unchanged to Mdl0ConditionalElement, not to Bom0ConfigurableBomElement
        // as in the other part elements shown.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0AbstractPartUsage.bom0Quantity property.
     *
     * @return double the value of the Bom0AbstractPartUsage.bom0Quantity property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public double get_bom0Quantity() throws NotLoadedException
    {
        // The return is a primitive double, so an unset value cannot come back as null.
        return  this.getPropertyObject("bom0Quantity").getDoubleValue();
    }

    /**
     * Get the value of the Bom0AbstractPartUsage.bom0Part property.
     *
     * @return Bom0AbstractPartThread the value of the Bom0AbstractPartUsage.bom0Part property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Bom0AbstractPartThread get_bom0Part() throws NotLoadedException
    {
        // This points at a part thread, not a Bom0AbstractPart. The cast throws if the object is
        // of another type.
        return  (Bom0AbstractPartThread)this.getPropertyObject("bom0Part").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractPartUsage.bom0UOM property.
     *
     * @return UnitOfMeasure the value of the Bom0AbstractPartUsage.bom0UOM property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public UnitOfMeasure get_bom0UOM() throws NotLoadedException
    {
        // The cast throws if the referenced object is not a UnitOfMeasure.
        return  (UnitOfMeasure)this.getPropertyObject("bom0UOM").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractPartUsage.bom0WherePartitioned property.
     *
     * @return ModelObject[] the value of the Bom0AbstractPartUsage.bom0WherePartitioned property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject[] get_bom0WherePartitioned() throws NotLoadedException
    {
        // Elements are untyped ModelObject, so check each one before narrowing it.
        return  this.getPropertyObject("bom0WherePartitioned").getModelObjectArrayValue();
    }

    /**
     * Get the value of the Bom0AbstractPartUsage.bom0PartId property.
     *
     * @return String the value of the Bom0AbstractPartUsage.bom0PartId property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartId() throws NotLoadedException
    {
        // This text id is read without resolving the bom0Part reference.
        return  this.getPropertyObject("bom0PartId").getStringValue();
    }

    /**
     * Get the value of the Bom0AbstractPartUsage.bom0PartUsageId property.
     *
     * @return String the value of the Bom0AbstractPartUsage.bom0PartUsageId property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartUsageId() throws NotLoadedException
    {
        // The text value is returned with no cast or lookup.
        return  this.getPropertyObject("bom0PartUsageId").getStringValue();
    }

}
