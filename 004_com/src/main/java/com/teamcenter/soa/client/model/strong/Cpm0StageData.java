package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Cpm0StageData Business Object.
 * 
 *
 */
public class Cpm0StageData extends Cpm0SpecData
{
    /**
    * Cpm0StageData constructor. This constructor is used internally to instantiate an
    * object of type Cpm0StageData that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public Cpm0StageData(Type type, String uid)
    {
        // Passes type and UID straight to the superclass. This class keeps no state of its own, so
        // every getter reads from the property store by name.
        super(type, uid);
    }

    /**
    * Property cpm0PropertyName is initialized for this object. 
    * @return Property cpm0PropertyName as a String
    */
    public String get_cpm0PropertyName() throws NotLoadedException
    {
        return getPropertyObject("cpm0PropertyName").getStringValue();
    }
    /**
    * Property cpm0AttributeName is initialized for this object. 
    * @return Property cpm0AttributeName as a String
    */
    public String get_cpm0AttributeName() throws NotLoadedException
    {
        return getPropertyObject("cpm0AttributeName").getStringValue();
    }
    /**
    * Property cpm0RelatedOccurrence is initialized for this object. 
    * @return Property cpm0RelatedOccurrence as a PSOccurrence
    */
    public PSOccurrence get_cpm0RelatedOccurrence() throws NotLoadedException
    {
        // The cast throws ClassCastException if the server returns a reference that is not a
        // PSOccurrence. A null reference passes the cast unchanged.
        return (PSOccurrence)getPropertyObject("cpm0RelatedOccurrence").getModelObjectValue();
    }
}
