package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for RelationType: Cpm0In_Plant.
 */
 public class Cpm0In_Plant extends Cpm0Has_SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0In_Plant(Type type, String uid)
    {
        // Extends Cpm0Has_SpecData, not Cpm0SpecRelationWithProps like the other relation types
        // here. Arguments pass through unchanged.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0ComponentScrap' property. 
    *
    * @return the 'cpm0ComponentScrap' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0ComponentScrap() throws NotLoadedException 
    {
        // Returned as a double with no range check here.
        return getPropertyObject("cpm0ComponentScrap").getDoubleValue();
    }

   /**
    * Gets the 'cpm0CostRelevancy' property. 
    *
    * @return the 'cpm0CostRelevancy' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0CostRelevancy() throws NotLoadedException 
    {
        return getPropertyObject("cpm0CostRelevancy").getBoolValue();
    }

   /**
    * Gets the 'cpm0BulkMaterial' property. 
    *
    * @return the 'cpm0BulkMaterial' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0BulkMaterial() throws NotLoadedException 
    {
        return getPropertyObject("cpm0BulkMaterial").getBoolValue();
    }

   /**
    * Gets the 'cpm0LeadTimeOffset' property. 
    *
    * @return the 'cpm0LeadTimeOffset' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0LeadTimeOffset() throws NotLoadedException 
    {
        // Read as an int with no sign or range check, so a negative offset is returned as stored.
        return getPropertyObject("cpm0LeadTimeOffset").getIntValue();
    }

   /**
    * Gets the 'cpm0Category' property. 
    *
    * @return the 'cpm0Category' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Category() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Category").getStringValue();
    }

   /**
    * Gets the 'cpm0Obsolete' property. 
    *
    * @return the 'cpm0Obsolete' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0Obsolete() throws NotLoadedException 
    {
        // The return is a primitive boolean, so this getter never returns null.
        return getPropertyObject("cpm0Obsolete").getBoolValue();
    }

   /**
    * Gets the 'cpm0ScrapSync' property. 
    *
    * @return the 'cpm0ScrapSync' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0ScrapSync() throws NotLoadedException 
    {
        return getPropertyObject("cpm0ScrapSync").getBoolValue();
    }

   /**
    * Gets the 'cpm0IssueLoc' property. 
    *
    * @return the 'cpm0IssueLoc' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0IssueLoc() throws NotLoadedException 
    {
        // Returned as a plain string, not resolved to a location object.
        return getPropertyObject("cpm0IssueLoc").getStringValue();
    }

   /**
    * Gets the 'cpm0IssueUOM' property. 
    *
    * @return the 'cpm0IssueUOM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0IssueUOM() throws NotLoadedException 
    {
        // The property name uses upper-case 'UOM', and the string must stay exactly as written.
        // Throws ClassCastException for a non-UnitOfMeasure reference.
        return (UnitOfMeasure)getPropertyObject("cpm0IssueUOM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Object_desc' property. 
    *
    * @return the 'cpm0Object_desc' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Object_desc() throws NotLoadedException 
    {
        // The underscore and lower-case 'desc' are part of the property name and must be kept.
        return getPropertyObject("cpm0Object_desc").getStringValue();
    }

 }
