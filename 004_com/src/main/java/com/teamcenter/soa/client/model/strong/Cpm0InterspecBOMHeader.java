package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0InterspecBOMHeader.
 */
 public class Cpm0InterspecBOMHeader extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0InterspecBOMHeader(Type type, String uid)
    {
        // Both arguments go to the parent unchanged. The class keeps no fields.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0Plant' property. 
    *
    * @return the 'cpm0Plant' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Cpm0Plant get_cpm0Plant() throws NotLoadedException 
    {
        // The cast throws ClassCastException if the referenced object is not a Cpm0Plant. A null
        // reference passes through.
        return (Cpm0Plant)getPropertyObject("cpm0Plant").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Alternative' property. 
    *
    * @return the 'cpm0Alternative' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0Alternative() throws NotLoadedException 
    {
        // Read as an int with no range check here.
        return getPropertyObject("cpm0Alternative").getIntValue();
    }

   /**
    * Gets the 'cpm0BOMUsage' property. 
    *
    * @return the 'cpm0BOMUsage' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0BOMUsage() throws NotLoadedException 
    {
        return getPropertyObject("cpm0BOMUsage").getStringValue();
    }

   /**
    * Gets the 'cpm0BaseQuantity' property. 
    *
    * @return the 'cpm0BaseQuantity' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0BaseQuantity() throws NotLoadedException 
    {
        // The return is a primitive double, so it is never null.
        return getPropertyObject("cpm0BaseQuantity").getDoubleValue();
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
        // Read as stored. Despite its name, this getter computes nothing from cpm0BaseQuantity or
        // cpm0Yield.
        return getPropertyObject("cpm0CalculatedQuantity").getDoubleValue();
    }

   /**
    * Gets the 'cpm0MinimumQuantity' property. 
    *
    * @return the 'cpm0MinimumQuantity' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0MinimumQuantity() throws NotLoadedException 
    {
        return getPropertyObject("cpm0MinimumQuantity").getDoubleValue();
    }

   /**
    * Gets the 'cpm0MaximumQuantity' property. 
    *
    * @return the 'cpm0MaximumQuantity' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0MaximumQuantity() throws NotLoadedException 
    {
        // No check here keeps cpm0MinimumQuantity at or below cpm0MaximumQuantity.
        return getPropertyObject("cpm0MaximumQuantity").getDoubleValue();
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
        // Returned as stored, with no scaling or range check.
        return getPropertyObject("cpm0Yield").getDoubleValue();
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
        // A free string. This getter does not validate it against any fixed set of modes.
        return getPropertyObject("cpm0CalculationMode").getStringValue();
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
        // The cast fails with ClassCastException for a non-UnitOfMeasure reference.
        return (UnitOfMeasure)getPropertyObject("cpm0UoM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Preferred' property. 
    *
    * @return the 'cpm0Preferred' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0Preferred() throws NotLoadedException 
    {
        // The return is a primitive boolean, so it is never null.
        return getPropertyObject("cpm0Preferred").getBoolValue();
    }

   /**
    * Gets the 'cpm0PlannedEffectiveDate' property. 
    *
    * @return the 'cpm0PlannedEffectiveDate' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0PlannedEffectiveDate() throws NotLoadedException 
    {
        // Returned as a string, not a Calendar like the date properties on other types. No date
        // parsing is done here.
        return getPropertyObject("cpm0PlannedEffectiveDate").getStringValue();
    }

 }
