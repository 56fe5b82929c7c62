package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0InterspecBOMItemStorage.
 */
 public class Cpm0InterspecBOMItemStorage extends POM_object
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0InterspecBOMItemStorage(Type type, String uid)
    {
        // Extends POM_object rather than Form. The getters and property names match
        // Cpm0InterspecBOMItem one for one.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0AssemblyScrap' property. 
    *
    * @return the 'cpm0AssemblyScrap' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0AssemblyScrap() throws NotLoadedException 
    {
        // Read as stored, with no range check.
        return getPropertyObject("cpm0AssemblyScrap").getDoubleValue();
    }

   /**
    * Gets the 'cpm0Yield' property. 
    *
    * @return the 'cpm0Yield' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Yield() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Yield").getDoubleValue();
    }

   /**
    * Gets the 'cpm0CalculatedQuantity' property. 
    *
    * @return the 'cpm0CalculatedQuantity' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0CalculatedQuantity() throws NotLoadedException 
    {
        // Not derived here from the other quantities. The stored value is returned as is.
        return getPropertyObject("cpm0CalculatedQuantity").getDoubleValue();
    }

   /**
    * Gets the 'cpm0ToUnit' property. 
    *
    * @return the 'cpm0ToUnit' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0ToUnit() throws NotLoadedException 
    {
        // The cast throws ClassCastException for any type other than UnitOfMeasure. A null
        // reference passes through.
        return (UnitOfMeasure)getPropertyObject("cpm0ToUnit").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0InterspecRef' property. 
    *
    * @return the 'cpm0InterspecRef' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0InterspecRef() throws NotLoadedException 
    {
        // Returned as a string without resolving it to a model object.
        return getPropertyObject("cpm0InterspecRef").getStringValue();
    }

   /**
    * Gets the 'cpm0CalculationMode' property. 
    *
    * @return the 'cpm0CalculationMode' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0CalculationMode() throws NotLoadedException 
    {
        // Not checked against a fixed list of modes here.
        return getPropertyObject("cpm0CalculationMode").getStringValue();
    }

   /**
    * Gets the 'cpm0AltGroup' property. 
    *
    * @return the 'cpm0AltGroup' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0AltGroup() throws NotLoadedException 
    {
        return getPropertyObject("cpm0AltGroup").getStringValue();
    }

   /**
    * Gets the 'cpm0AltGroupPriority' property. 
    *
    * @return the 'cpm0AltGroupPriority' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0AltGroupPriority() throws NotLoadedException 
    {
        // Returned as an int, so it never comes back null. No range or ordering is enforced.
        return getPropertyObject("cpm0AltGroupPriority").getIntValue();
    }

   /**
    * Gets the 'cpm0InterspecQuantity' property. 
    *
    * @return the 'cpm0InterspecQuantity' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0InterspecQuantity() throws NotLoadedException 
    {
        // The return is a primitive double. The exact name string is what links this getter to the
        // stored property.
        return getPropertyObject("cpm0InterspecQuantity").getDoubleValue();
    }

 }
