package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;
import java.util.List;

/**
 * Strong model object representation of the business object
 * Bom0CompositePartUsage.
 */
@SuppressWarnings("unused")
public class Bom0CompositePartUsage extends RuntimeBusinessObject
{

    /**
     * The default constructor for Bom0CompositePartUsage.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0CompositePartUsage(final Type type, final String uid)
    {
        // Type and UID go unchanged to RuntimeBusinessObject. The class only reads properties and
        // keeps no state.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0CompositePartUsage.bom0Part property.
     *
     * @return ModelObject the value of the Bom0CompositePartUsage.bom0Part property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject get_bom0Part() throws NotLoadedException
    {
        // The value is left as ModelObject with no cast, so any object type is returned as is.
        return  this.getPropertyObject("bom0Part").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsage property.
     *
     * @return ModelObject the value of the Bom0CompositePartUsage.bom0PartUsage property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject get_bom0PartUsage() throws NotLoadedException
    {
        // This is also untyped, and callers must narrow it themselves.
        return  this.getPropertyObject("bom0PartUsage").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0CheckedOut property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0CheckedOut property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0CheckedOut() throws NotLoadedException
    {
        // This is a String, not a boolean, so callers compare the text themselves.
        return  this.getPropertyObject("bom0CheckedOut").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0CheckedOutUser property.
     *
     * @return ModelObject the value of the Bom0CompositePartUsage.bom0CheckedOutUser property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject get_bom0CheckedOutUser() throws NotLoadedException
    {
        // The value is untyped, and no cast to a more specific type is applied.
        return  this.getPropertyObject("bom0CheckedOutUser").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0ModelObject property.
     *
     * @return POM_object the value of the Bom0CompositePartUsage.bom0ModelObject property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public POM_object get_bom0ModelObject() throws NotLoadedException
    {
        // The value is narrowed only to POM_object, and the cast throws if the object is not one.
        return  (POM_object)this.getPropertyObject("bom0ModelObject").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartDescription property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartDescription property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartDescription() throws NotLoadedException
    {
        // Text is returned as stored.
        return  this.getPropertyObject("bom0PartDescription").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartID property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartID property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartID() throws NotLoadedException
    {
        // This is a text id, read without resolving bom0Part.
        return  this.getPropertyObject("bom0PartID").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartName property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartName property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartName() throws NotLoadedException
    {
        // Text is returned as stored.
        return  this.getPropertyObject("bom0PartName").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartRevisionID property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartRevisionID property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartRevisionID() throws NotLoadedException
    {
        // The revision id is text, not a revision object.
        return  this.getPropertyObject("bom0PartRevisionID").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartStatus property.
     *
     * @return ReleaseStatus[] the value of the Bom0CompositePartUsage.bom0PartStatus property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ReleaseStatus[] get_bom0PartStatus() throws NotLoadedException
    {
        // The value comes back as a raw List and is converted to a typed array below.
        List values = this.getPropertyObject("bom0PartStatus").getModelObjectListValue();
        // An array sized to the list lets toArray fill and return it. An empty list gives an empty
        // array, and an element that is not a ReleaseStatus throws ArrayStoreException.
        return (ReleaseStatus[]) values.toArray(new ReleaseStatus[values.size()]);
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartType property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartType property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartType() throws NotLoadedException
    {
        // The type comes back as text, not as a Type object.
        return  this.getPropertyObject("bom0PartType").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageDescription property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartUsageDescription property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartUsageDescription() throws NotLoadedException
    {
        // Text is returned as stored.
        return  this.getPropertyObject("bom0PartUsageDescription").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageGroupID property.
     *
     * @return POM_system_class the value of the Bom0CompositePartUsage.bom0PartUsageGroupID property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public POM_system_class get_bom0PartUsageGroupID() throws NotLoadedException
    {
        // Although the name ends in ID, this returns a POM_system_class object, not a String like
        // the other ID getters here. The cast throws if the value is of any other type.
        return  (POM_system_class)this.getPropertyObject("bom0PartUsageGroupID").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageID property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartUsageID property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartUsageID() throws NotLoadedException
    {
        // This is a String, unlike bom0PartUsageGroupID.
        return  this.getPropertyObject("bom0PartUsageID").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageName property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartUsageName property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartUsageName() throws NotLoadedException
    {
        // Text is returned as stored.
        return  this.getPropertyObject("bom0PartUsageName").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageOwner property.
     *
     * @return POM_system_class the value of the Bom0CompositePartUsage.bom0PartUsageOwner property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public POM_system_class get_bom0PartUsageOwner() throws NotLoadedException
    {
        // The owner is narrowed only to POM_system_class, and the cast throws otherwise.
        return  (POM_system_class)this.getPropertyObject("bom0PartUsageOwner").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageQuantity property.
     *
     * @return double the value of the Bom0CompositePartUsage.bom0PartUsageQuantity property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public double get_bom0PartUsageQuantity() throws NotLoadedException
    {
        // The return is a primitive double, so fractional values are kept and an unset value
        // cannot be null.
        return  this.getPropertyObject("bom0PartUsageQuantity").getDoubleValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageRevisionID property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartUsageRevisionID property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartUsageRevisionID() throws NotLoadedException
    {
        // The revision id is text, not a revision object.
        return  this.getPropertyObject("bom0PartUsageRevisionID").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageStatus property.
     *
     * @return ReleaseStatus[] the value of the Bom0CompositePartUsage.bom0PartUsageStatus property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ReleaseStatus[] get_bom0PartUsageStatus() throws NotLoadedException
    {
        // This is the same raw-List conversion as in bom0PartStatus.
        List values = this.getPropertyObject("bom0PartUsageStatus").getModelObjectListValue();
        // Sizing the array to the list makes toArray return it filled. A non-ReleaseStatus element
        // throws ArrayStoreException.
        return (ReleaseStatus[]) values.toArray(new ReleaseStatus[values.size()]);
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageType property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0PartUsageType property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0PartUsageType() throws NotLoadedException
    {
        // The type comes back as text.
        return  this.getPropertyObject("bom0PartUsageType").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PartUsageUOM property.
     *
     * @return UnitOfMeasure the value of the Bom0CompositePartUsage.bom0PartUsageUOM property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public UnitOfMeasure get_bom0PartUsageUOM() throws NotLoadedException
    {
        // The cast throws if the referenced object is not a UnitOfMeasure.
        return  (UnitOfMeasure)this.getPropertyObject("bom0PartUsageUOM").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PULastModDate property.
     *
     * @return Calendar the value of the Bom0CompositePartUsage.bom0PULastModDate property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Calendar get_bom0PULastModDate() throws NotLoadedException
    {
        // The date comes back as a Calendar rather than as text.
        return  this.getPropertyObject("bom0PULastModDate").getCalendarValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0PULastModUser property.
     *
     * @return POM_system_class the value of the Bom0CompositePartUsage.bom0PULastModUser property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public POM_system_class get_bom0PULastModUser() throws NotLoadedException
    {
        // The value is narrowed only to POM_system_class, and the cast throws otherwise.
        return  (POM_system_class)this.getPropertyObject("bom0PULastModUser").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0UsageEffectivityDisplay property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0UsageEffectivityDisplay property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0UsageEffectivityDisplay() throws NotLoadedException
    {
        // This is display text and is not parsed here.
        return  this.getPropertyObject("bom0UsageEffectivityDisplay").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0UsageEffectivityFormula property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0UsageEffectivityFormula property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0UsageEffectivityFormula() throws NotLoadedException
    {
        // The formula is returned as a raw string and is not evaluated or parsed in this class.
        return  this.getPropertyObject("bom0UsageEffectivityFormula").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0UsageVariantFormula property.
     *
     * @return String the value of the Bom0CompositePartUsage.bom0UsageVariantFormula property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0UsageVariantFormula() throws NotLoadedException
    {
        // This is also a raw formula string, and any evaluation is left to the caller.
        return  this.getPropertyObject("bom0UsageVariantFormula").getStringValue();
    }

    /**
     * Get the value of the Bom0CompositePartUsage.bom0WherePartitioned property.
     *
     * @return ModelObject[] the value of the Bom0CompositePartUsage.bom0WherePartitioned property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject[] get_bom0WherePartitioned() throws NotLoadedException
    {
        // The value already comes back as an array, so no list conversion is needed, unlike the
        // ReleaseStatus getters. Elements stay untyped.
        return  this.getPropertyObject("bom0WherePartitioned").getModelObjectArrayValue();
    }

}
