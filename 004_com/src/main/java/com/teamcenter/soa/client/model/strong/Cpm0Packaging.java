package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Provides access to the properties for Type: Cpm0Packaging.
 */
 public class Cpm0Packaging extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0Packaging(Type type, String uid)
    {
        // Passes both arguments to the parent unchanged.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0Weight' property. 
    *
    * @return the 'cpm0Weight' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Weight() throws NotLoadedException 
    {
        // This value carries no unit of its own. cpm0WeightUoM is the unit reference stored with
        // it.
        return getPropertyObject("cpm0Weight").getDoubleValue();
    }

   /**
    * Gets the 'cpm0WeightUoM' property. 
    *
    * @return the 'cpm0WeightUoM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0WeightUoM() throws NotLoadedException 
    {
        // Kept separate from cpm0DimUoM. The cast throws ClassCastException for a
        // non-UnitOfMeasure reference.
        return (UnitOfMeasure)getPropertyObject("cpm0WeightUoM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Container' property. 
    *
    * @return the 'cpm0Container' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Container() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Container").getStringValue();
    }

   /**
    * Gets the 'cpm0Length' property. 
    *
    * @return the 'cpm0Length' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Length() throws NotLoadedException 
    {
        // Length, height and width share the single unit reference cpm0DimUoM, and none of them
        // has its own.
        return getPropertyObject("cpm0Length").getDoubleValue();
    }

   /**
    * Gets the 'cpm0Height' property. 
    *
    * @return the 'cpm0Height' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Height() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Height").getDoubleValue();
    }

   /**
    * Gets the 'cpm0DimUoM' property. 
    *
    * @return the 'cpm0DimUoM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0DimUoM() throws NotLoadedException 
    {
        return (UnitOfMeasure)getPropertyObject("cpm0DimUoM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0UnitsPerPallet' property. 
    *
    * @return the 'cpm0UnitsPerPallet' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0UnitsPerPallet() throws NotLoadedException 
    {
        // The return is a primitive int, so it is never null. No lower bound is checked.
        return getPropertyObject("cpm0UnitsPerPallet").getIntValue();
    }

   /**
    * Gets the 'cpm0Width' property. 
    *
    * @return the 'cpm0Width' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0Width() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Width").getDoubleValue();
    }

   /**
    * Gets the 'Cpm0Has_PackagingMaterial' relation.
    *
    * @return the 'Cpm0Has_PackagingMaterial' property relation values.
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public ModelObject[] get_Cpm0Has_PackagingMaterial() throws NotLoadedException 
    {
        // The relation name starts with an upper-case C, unlike the property names above, and must
        // stay as written. It returns every related object as an array rather than a single
        // reference.
        return getPropertyObject("Cpm0Has_PackagingMaterial").getModelObjectArrayValue();
    }

 }
