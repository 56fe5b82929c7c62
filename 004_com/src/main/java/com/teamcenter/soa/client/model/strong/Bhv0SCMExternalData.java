package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bhv0SCMExternalData.
 */
@SuppressWarnings("unused")
public class Bhv0SCMExternalData extends POM_object
{

    /**
     * The default constructor for Bhv0SCMExternalData.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bhv0SCMExternalData(final Type type, final String uid)
    {
        // Type and UID go unchanged to POM_object.
        super(type, uid);
    }


    /**
     * Get the value of the Bhv0SCMExternalData.bhv0OwningObject property.
     *
     * @return WorkspaceObject the value of the Bhv0SCMExternalData.bhv0OwningObject property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public WorkspaceObject get_bhv0OwningObject() throws NotLoadedException
    {
        // The cast throws ClassCastException when the referenced object is not a WorkspaceObject.
        // A null value comes back as null.
        return  (WorkspaceObject)this.getPropertyObject("bhv0OwningObject").getModelObjectValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0ExternalIdentifier property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0ExternalIdentifier property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0ExternalIdentifier() throws NotLoadedException
    {
        // The string is returned as stored, with no parsing or trimming here.
        return  this.getPropertyObject("bhv0ExternalIdentifier").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0ExternalUrl property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0ExternalUrl property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0ExternalUrl() throws NotLoadedException
    {
        // This is kept as a plain string and is not checked or parsed as a URL in this class.
        return  this.getPropertyObject("bhv0ExternalUrl").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0ExternalOwner property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0ExternalOwner property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0ExternalOwner() throws NotLoadedException
    {
        // The owner is text, not a model object reference, so it cannot be followed to another
        // object.
        return  this.getPropertyObject("bhv0ExternalOwner").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0ExternalOwningGroup property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0ExternalOwningGroup property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0ExternalOwningGroup() throws NotLoadedException
    {
        // This is also text rather than a reference to a group object.
        return  this.getPropertyObject("bhv0ExternalOwningGroup").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0ExternalLsd property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0ExternalLsd property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0ExternalLsd() throws NotLoadedException
    {
        // The value is returned as a String, and any structure inside it is left to the caller.
        return  this.getPropertyObject("bhv0ExternalLsd").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0ExternalLastModifiedBy property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0ExternalLastModifiedBy property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0ExternalLastModifiedBy() throws NotLoadedException
    {
        // Only a string comes back; no model object is resolved from it.
        return  this.getPropertyObject("bhv0ExternalLastModifiedBy").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0AdditionalProperties property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0AdditionalProperties property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0AdditionalProperties() throws NotLoadedException
    {
        // This is a single string value, and the getter does no splitting or decoding.
        return  this.getPropertyObject("bhv0AdditionalProperties").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0DataSource property.
     *
     * @return String the value of the Bhv0SCMExternalData.bhv0DataSource property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bhv0DataSource() throws NotLoadedException
    {
        // The text is returned as stored and is not mapped to a fixed set of values.
        return  this.getPropertyObject("bhv0DataSource").getStringValue();
    }

    /**
     * Get the value of the Bhv0SCMExternalData.bhv0RelativeDataObjects property.
     *
     * @return ModelObject[] the value of the Bhv0SCMExternalData.bhv0RelativeDataObjects property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public ModelObject[] get_bhv0RelativeDataObjects() throws NotLoadedException
    {
        // getModelObjectArrayValue already yields an array, so no list conversion is needed as in
        // the list-valued getters. Elements stay as untyped ModelObject.
        return  this.getPropertyObject("bhv0RelativeDataObjects").getModelObjectArrayValue();
    }

}
