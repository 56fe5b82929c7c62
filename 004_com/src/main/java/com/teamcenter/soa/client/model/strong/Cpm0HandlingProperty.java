package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0HandlingProperty.
 */
 public class Cpm0HandlingProperty extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0HandlingProperty(Type type, String uid)
    {
        // Hands both arguments to the parent unchanged. No state is kept here.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0Target' property. 
    *
    * @return the 'cpm0Target' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Target() throws NotLoadedException 
    {
        // Renaming this method is harmless, but changing the name string breaks the link to the
        // stored property.
        return getPropertyObject("cpm0Target").getDoubleValue();
    }

   /**
    * Gets the 'cpm0Min' property. 
    *
    * @return the 'cpm0Min' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Min() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Min").getDoubleValue();
    }

   /**
    * Gets the 'cpm0Max' property. 
    *
    * @return the 'cpm0Max' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Max() throws NotLoadedException 
    {
        // Read as stored. Nothing here checks it against cpm0Min or cpm0Target.
        return getPropertyObject("cpm0Max").getDoubleValue();
    }

   /**
    * Gets the 'cpm0UoM' property. 
    *
    * @return the 'cpm0UoM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0UoM() throws NotLoadedException 
    {
        // The cast fails with ClassCastException for a non-UnitOfMeasure reference. A null
        // reference comes back as null.
        return (UnitOfMeasure)getPropertyObject("cpm0UoM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0AttributeName' property. 
    *
    * @return the 'cpm0AttributeName' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0AttributeName() throws NotLoadedException 
    {
        // Returned as a plain string. This getter does not resolve it to a property or check that
        // it names one.
        return getPropertyObject("cpm0AttributeName").getStringValue();
    }

   /**
    * Gets the 'cpm0Comment' property. 
    *
    * @return the 'cpm0Comment' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Comment() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Comment").getStringValue();
    }

 }
