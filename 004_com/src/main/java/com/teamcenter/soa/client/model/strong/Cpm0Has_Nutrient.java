package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for RelationType: Cpm0Has_Nutrient.
 */
 public class Cpm0Has_Nutrient extends Cpm0SpecRelationWithProps
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0Has_Nutrient(Type type, String uid)
    {
        super(type, uid);
    }
   /**
    * Gets the 'cpm0Per100g' property. 
    *
    * @return the 'cpm0Per100g' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Per100g() throws NotLoadedException 
    {
        // Read independently of cpm0Per100ml. Nothing here requires either value to be set or
        // derives one from the other.
        return getPropertyObject("cpm0Per100g").getDoubleValue();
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
        // This is the only unit reference on this relation. The cast throws ClassCastException for
        // any other object type and passes null through.
        return (UnitOfMeasure)getPropertyObject("cpm0UoM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Per100ml' property. 
    *
    * @return the 'cpm0Per100ml' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Per100ml() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Per100ml").getDoubleValue();
    }

 }
