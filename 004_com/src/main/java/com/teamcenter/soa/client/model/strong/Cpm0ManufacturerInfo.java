package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Provides access to the properties for Type: Cpm0ManufacturerInfo.
 */
 public class Cpm0ManufacturerInfo extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0ManufacturerInfo(Type type, String uid)
    {
        // Arguments go to the parent unchanged. No state is held here.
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
        // passes through as null.
        return (Cpm0Plant)getPropertyObject("cpm0Plant").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0ClearanceNo' property. 
    *
    * @return the 'cpm0ClearanceNo' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0ClearanceNo() throws NotLoadedException 
    {
        return getPropertyObject("cpm0ClearanceNo").getStringValue();
    }

   /**
    * Gets the 'cpm0TradeName' property. 
    *
    * @return the 'cpm0TradeName' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0TradeName() throws NotLoadedException 
    {
        return getPropertyObject("cpm0TradeName").getStringValue();
    }

   /**
    * Gets the 'cpm0AuditDate' property. 
    *
    * @return the 'cpm0AuditDate' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0AuditDate() throws NotLoadedException 
    {
        // Returned as a Calendar, unlike the string date on Cpm0InterspecBOMHeader.
        return getPropertyObject("cpm0AuditDate").getCalendarValue();
    }

   /**
    * Gets the 'cpm0AuditFreq' property. 
    *
    * @return the 'cpm0AuditFreq' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0AuditFreq() throws NotLoadedException 
    {
        // Read as an int with no range check. The unit of the frequency is not stated here.
        return getPropertyObject("cpm0AuditFreq").getIntValue();
    }

   /**
    * Gets the 'cpm0ProductCode' property. 
    *
    * @return the 'cpm0ProductCode' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0ProductCode() throws NotLoadedException 
    {
        return getPropertyObject("cpm0ProductCode").getStringValue();
    }

   /**
    * Gets the 'cpm0ApprovalDate' property. 
    *
    * @return the 'cpm0ApprovalDate' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0ApprovalDate() throws NotLoadedException 
    {
        // Not checked against cpm0AuditDate or any other date here.
        return getPropertyObject("cpm0ApprovalDate").getCalendarValue();
    }

   /**
    * Gets the 'cpm0Revision' property. 
    *
    * @return the 'cpm0Revision' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Revision() throws NotLoadedException 
    {
        // A string, unlike the double used for cpm0FrameRev on Cpm0SpecHeader.
        return getPropertyObject("cpm0Revision").getStringValue();
    }

   /**
    * Gets the 'cpm0Content' property. 
    *
    * @return the 'cpm0Content' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Dataset get_cpm0Content() throws NotLoadedException 
    {
        // The cast throws ClassCastException if the referenced object is not a Dataset. A null
        // reference passes through.
        return (Dataset)getPropertyObject("cpm0Content").getModelObjectValue();
    }

 }
