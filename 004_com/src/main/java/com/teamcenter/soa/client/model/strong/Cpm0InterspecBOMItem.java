package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0InterspecBOMItem.
 */
 public class Cpm0InterspecBOMItem extends Form
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0InterspecBOMItem(Type type, String uid)
    {
        // Extends Form, while Cpm0InterspecBOMItemStorage declares the same getters on POM_object.
        // Arguments pass through unchanged.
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
        // Returned as stored, with no range check applied.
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
        // Read as stored. This getter does not compute it from cpm0InterspecQuantity, cpm0Yield or
        // cpm0AssemblyScrap.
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
        // Throws ClassCastException if the reference is not a UnitOfMeasure. A null reference
        // comes back as null.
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
        // A plain string. This getter does not resolve it to an object.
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
        // A free string, with no check against a fixed set of modes here.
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
        // Read separately from cpm0AltGroupPriority. Nothing here requires the two to be set
        // together.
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
        // The return is a primitive int, so it is never null. No ordering or range is enforced
        // here.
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
        // The return is a primitive double. The exact name string is the only link to the stored
        // value.
        return getPropertyObject("cpm0InterspecQuantity").getDoubleValue();
    }

 }
