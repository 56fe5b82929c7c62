package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0ServingSize.
 */
 public class Cpm0ServingSize extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0ServingSize(Type type, String uid)
    {
        // Hands both arguments to the parent unchanged. No fields are kept.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0Quantity' property. 
    *
    * @return the 'cpm0Quantity' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Quantity() throws NotLoadedException 
    {
        // A bare number whose unit is the separate cpm0UoM reference.
        return getPropertyObject("cpm0Quantity").getDoubleValue();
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
        // The cast throws ClassCastException for a non-UnitOfMeasure reference. A null reference
        // passes through.
        return (UnitOfMeasure)getPropertyObject("cpm0UoM").getModelObjectValue();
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
