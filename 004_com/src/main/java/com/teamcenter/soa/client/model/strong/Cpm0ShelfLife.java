package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0ShelfLife.
 */
 public class Cpm0ShelfLife extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0ShelfLife(Type type, String uid)
    {
        // Passes both arguments to the parent unchanged.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0ShelfLifeText' property. 
    *
    * @return the 'cpm0ShelfLifeText' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0ShelfLifeText() throws NotLoadedException 
    {
        // Read independently of cpm0Target. Neither value is derived from the other here.
        return getPropertyObject("cpm0ShelfLifeText").getStringValue();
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
        // A bare number whose unit comes from cpm0UoM.
        return getPropertyObject("cpm0Target").getDoubleValue();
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
        // Throws ClassCastException if the reference is not a UnitOfMeasure. A null reference
        // comes back null.
        return (UnitOfMeasure)getPropertyObject("cpm0UoM").getModelObjectValue();
    }

 }
