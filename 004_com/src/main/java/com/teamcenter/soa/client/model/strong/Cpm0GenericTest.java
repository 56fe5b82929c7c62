package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0GenericTest.
 */
 public class Cpm0GenericTest extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0GenericTest(Type type, String uid)
    {
        // Passes both arguments to the parent unchanged. This class adds no fields, so every value
        // below comes from the parent's property lookup.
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
        // The lookup key is the literal name string, and a wrong name shows up only at run time.
        // The return is a primitive double, so it is never null.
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
        // Values come back as stored. Nothing here ties cpm0Max to cpm0Min or cpm0Target.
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
        // The cast throws ClassCastException if the referenced object is not a UnitOfMeasure. A
        // null reference passes through the cast as null.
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
        return getPropertyObject("cpm0Comment").getStringValue();
    }

 }
