package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0Price.
 */
 public class Cpm0Price extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0Price(Type type, String uid)
    {
        // Passes both arguments to the parent unchanged.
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
        // Throws ClassCastException if the reference is not a Cpm0Plant. A null reference passes
        // through.
        return (Cpm0Plant)getPropertyObject("cpm0Plant").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0UOM' property. 
    *
    * @return the 'cpm0UOM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0UOM() throws NotLoadedException 
    {
        // This type spells the name 'cpm0UOM' with upper-case OM, and the string must match
        // exactly. The cast throws ClassCastException for any other type.
        return (UnitOfMeasure)getPropertyObject("cpm0UOM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Currency' property. 
    *
    * @return the 'cpm0Currency' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Currency() throws NotLoadedException 
    {
        // A plain string. No currency lookup or check is done here.
        return getPropertyObject("cpm0Currency").getStringValue();
    }

   /**
    * Gets the 'cpm0Value' property. 
    *
    * @return the 'cpm0Value' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Value() throws NotLoadedException 
    {
        // This value carries no currency or unit itself. Read it together with cpm0Currency and
        // cpm0UOM.
        return getPropertyObject("cpm0Value").getDoubleValue();
    }

   /**
    * Gets the 'cpm0Type' property. 
    *
    * @return the 'cpm0Type' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Type() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Type").getStringValue();
    }

 }
