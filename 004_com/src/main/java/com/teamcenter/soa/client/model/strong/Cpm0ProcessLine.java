package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0ProcessLine.
 */
 public class Cpm0ProcessLine extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0ProcessLine(Type type, String uid)
    {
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
        // The cast throws ClassCastException if the reference is not a Cpm0Plant. A null reference
        // passes through.
        return (Cpm0Plant)getPropertyObject("cpm0Plant").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Configuration' property. 
    *
    * @return the 'cpm0Configuration' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0Configuration() throws NotLoadedException 
    {
        // Returned as an int, not a string or reference. No range check is applied here.
        return getPropertyObject("cpm0Configuration").getIntValue();
    }

 }
