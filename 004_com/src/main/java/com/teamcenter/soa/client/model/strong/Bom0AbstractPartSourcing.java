package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

/**
 * Strong model object representation of the business object
 * Bom0AbstractPartSourcing.
 */
@SuppressWarnings("unused")
public class Bom0AbstractPartSourcing extends Bom0ConfigurableBomElement
{

    /**
     * The default constructor for Bom0AbstractPartSourcing.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0AbstractPartSourcing(final Type type, final String uid)
    {
        // Type and UID go unchanged to Bom0ConfigurableBomElement.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0AbstractPartSourcing.bom0Part property.
     *
     * @return Bom0AbstractPart the value of the Bom0AbstractPartSourcing.bom0Part property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Bom0AbstractPart get_bom0Part() throws NotLoadedException
    {
        // The cast throws if the object is not a Bom0AbstractPart. Note that this type differs
        // from the thread type that usage elements point at.
        return  (Bom0AbstractPart)this.getPropertyObject("bom0Part").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractPartSourcing.bom0SourcingDecision property.
     *
     * @return String the value of the Bom0AbstractPartSourcing.bom0SourcingDecision property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public String get_bom0SourcingDecision() throws NotLoadedException
    {
        // The string is not checked against a fixed set of values here.
        return  this.getPropertyObject("bom0SourcingDecision").getStringValue();
    }

    /**
     * Get the value of the Bom0AbstractPartSourcing.bom0SourcesOfPart property.
     *
     * @return Bom0PartSourceInformation[] the value of the Bom0AbstractPartSourcing.bom0SourcesOfPart property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Bom0PartSourceInformation[] get_bom0SourcesOfPart() throws NotLoadedException
    {
        // This property comes back as a raw List, not an array, so it has to be converted below.
        List values = this.getPropertyObject("bom0SourcesOfPart").getModelObjectListValue();
        // An array of exactly size elements lets toArray fill and return it. An empty list gives
        // an empty array, and an element that is not a Bom0PartSourceInformation throws
        // ArrayStoreException.
        return (Bom0PartSourceInformation[]) values.toArray(new Bom0PartSourceInformation[values.size()]);
    }

}
