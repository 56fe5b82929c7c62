package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for RelationType: Cpm0Has_Microbiological.
 */
 public class Cpm0Has_Microbiological extends Cpm0SpecRelationWithProps
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0Has_Microbiological(Type type, String uid)
    {
        // Both arguments go to the parent unchanged. The relation's values are read only through
        // the getters below.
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
        // The return is a primitive double, so this getter never yields null. The property name
        // string must match exactly.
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
        // Returned as stored. No ordering between cpm0Min, cpm0Target and cpm0Max is enforced
        // here.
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
        // Throws ClassCastException if the reference is of another type. A null reference passes
        // through the cast.
        return (UnitOfMeasure)getPropertyObject("cpm0UoM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Method' property. 
    *
    * @return the 'cpm0Method' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Method() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Method").getStringValue();
    }

   /**
    * Gets the 'cpm0COA' property. 
    *
    * @return the 'cpm0COA' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0COA() throws NotLoadedException 
    {
        // The return is a primitive boolean, so it is never null.
        return getPropertyObject("cpm0COA").getBoolValue();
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
        // A plain string with no length or content check here.
        return getPropertyObject("cpm0Comment").getStringValue();
    }

 }
