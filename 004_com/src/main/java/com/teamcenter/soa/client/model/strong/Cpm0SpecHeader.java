package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Provides access to the properties for Type: Cpm0SpecHeader.
 */
 public class Cpm0SpecHeader extends Cpm0SpecData
{
   /**
    * @param type The Type for this instance. 
    * @param uid  UID for this model type. 
    */
    public Cpm0SpecHeader(Type type, String uid)
    {
        // Arguments go to the parent unchanged. This class keeps no fields, so every value is read
        // from the parent's property lookup.
        super(type, uid);
    }
   /**
    * Gets the 'cpm0WorkflowGroup' property. 
    *
    * @return the 'cpm0WorkflowGroup' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0WorkflowGroup() throws NotLoadedException 
    {
        // Returned as a plain string, not resolved to a group object here.
        return getPropertyObject("cpm0WorkflowGroup").getStringValue();
    }

   /**
    * Gets the 'cpm0AccessGroup' property. 
    *
    * @return the 'cpm0AccessGroup' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0AccessGroup() throws NotLoadedException 
    {
        // Also a plain string. Nothing here ties it to cpm0WorkflowGroup.
        return getPropertyObject("cpm0AccessGroup").getStringValue();
    }

   /**
    * Gets the 'cpm0SpecType' property. 
    *
    * @return the 'cpm0SpecType' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0SpecType() throws NotLoadedException 
    {
        // A free string, with no check against a fixed set of specification types here.
        return getPropertyObject("cpm0SpecType").getStringValue();
    }

   /**
    * Gets the 'cpm0PartSource' property. 
    *
    * @return the 'cpm0PartSource' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0PartSource() throws NotLoadedException 
    {
        return getPropertyObject("cpm0PartSource").getStringValue();
    }

   /**
    * Gets the 'cpm0UPCEAN' property. 
    *
    * @return the 'cpm0UPCEAN' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0UPCEAN() throws NotLoadedException 
    {
        // Kept as a string, so leading zeros survive. No check digit or length is validated here.
        return getPropertyObject("cpm0UPCEAN").getStringValue();
    }

   /**
    * Gets the 'cpm0MultiLanguage' property. 
    *
    * @return the 'cpm0MultiLanguage' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0MultiLanguage() throws NotLoadedException 
    {
        // The return is a primitive boolean, so it is never null.
        return getPropertyObject("cpm0MultiLanguage").getBoolValue();
    }

   /**
    * Gets the 'cpm0International' property. 
    *
    * @return the 'cpm0International' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0International() throws NotLoadedException 
    {
        return getPropertyObject("cpm0International").getBoolValue();
    }

   /**
    * Gets the 'cpm0Metric' property. 
    *
    * @return the 'cpm0Metric' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0Metric() throws NotLoadedException 
    {
        // This getter does not read it together with cpm0BaseUOM or cpm0ConvUOM.
        return getPropertyObject("cpm0Metric").getBoolValue();
    }

   /**
    * Gets the 'cpm0CreatedBy' property. 
    *
    * @return the 'cpm0CreatedBy' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0CreatedBy() throws NotLoadedException 
    {
        // Returned as a string, not a user object.
        return getPropertyObject("cpm0CreatedBy").getStringValue();
    }

   /**
    * Gets the 'cpm0ModifiedBy' property. 
    *
    * @return the 'cpm0ModifiedBy' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0ModifiedBy() throws NotLoadedException 
    {
        return getPropertyObject("cpm0ModifiedBy").getStringValue();
    }

   /**
    * Gets the 'cpm0CreatedOn' property. 
    *
    * @return the 'cpm0CreatedOn' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0CreatedOn() throws NotLoadedException 
    {
        // A Calendar value. Nothing here orders it against cpm0ModifiedOn.
        return getPropertyObject("cpm0CreatedOn").getCalendarValue();
    }

   /**
    * Gets the 'cpm0ModifiedOn' property. 
    *
    * @return the 'cpm0ModifiedOn' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0ModifiedOn() throws NotLoadedException 
    {
        return getPropertyObject("cpm0ModifiedOn").getCalendarValue();
    }

   /**
    * Gets the 'cpm0StatusChangeDate' property. 
    *
    * @return the 'cpm0StatusChangeDate' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0StatusChangeDate() throws NotLoadedException 
    {
        // A Calendar read as stored. This getter does not update it.
        return getPropertyObject("cpm0StatusChangeDate").getCalendarValue();
    }

   /**
    * Gets the 'cpm0PhaseInTolerance' property. 
    *
    * @return the 'cpm0PhaseInTolerance' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public int get_cpm0PhaseInTolerance() throws NotLoadedException 
    {
        // Read as an int with no range check. Its unit is not stated here.
        return getPropertyObject("cpm0PhaseInTolerance").getIntValue();
    }

   /**
    * Gets the 'cpm0CurrentDate' property. 
    *
    * @return the 'cpm0CurrentDate' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0CurrentDate() throws NotLoadedException 
    {
        // Read from the stored property on each call, not computed from the clock here.
        return getPropertyObject("cpm0CurrentDate").getCalendarValue();
    }

   /**
    * Gets the 'cpm0HistoricDate' property. 
    *
    * @return the 'cpm0HistoricDate' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public Calendar get_cpm0HistoricDate() throws NotLoadedException 
    {
        // No ordering against cpm0CurrentDate is enforced here.
        return getPropertyObject("cpm0HistoricDate").getCalendarValue();
    }

   /**
    * Gets the 'cpm0IssueReason' property. 
    *
    * @return the 'cpm0IssueReason' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0IssueReason() throws NotLoadedException 
    {
        return getPropertyObject("cpm0IssueReason").getStringValue();
    }

   /**
    * Gets the 'cpm0SpecOwner' property. 
    *
    * @return the 'cpm0SpecOwner' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0SpecOwner() throws NotLoadedException 
    {
        // A string, not a user reference.
        return getPropertyObject("cpm0SpecOwner").getStringValue();
    }

   /**
    * Gets the 'cpm0Frame' property. 
    *
    * @return the 'cpm0Frame' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Frame() throws NotLoadedException 
    {
        // The frame is identified by strings here, with its revision held separately as a double.
        return getPropertyObject("cpm0Frame").getStringValue();
    }

   /**
    * Gets the 'cpm0FrameOwner' property. 
    *
    * @return the 'cpm0FrameOwner' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0FrameOwner() throws NotLoadedException 
    {
        return getPropertyObject("cpm0FrameOwner").getStringValue();
    }

   /**
    * Gets the 'cpm0FrameRev' property. 
    *
    * @return the 'cpm0FrameRev' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public double get_cpm0FrameRev() throws NotLoadedException 
    {
        // A double, unlike the string revisions elsewhere. Formatting the number for display is
        // left to the caller.
        return getPropertyObject("cpm0FrameRev").getDoubleValue();
    }

   /**
    * Gets the 'cpm0BaseUOM' property. 
    *
    * @return the 'cpm0BaseUOM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0BaseUOM() throws NotLoadedException 
    {
        // Throws ClassCastException if the reference is not a UnitOfMeasure. A null reference
        // comes back null.
        return (UnitOfMeasure)getPropertyObject("cpm0BaseUOM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0ConvUOM' property. 
    *
    * @return the 'cpm0ConvUOM' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public UnitOfMeasure get_cpm0ConvUOM() throws NotLoadedException 
    {
        // A separate reference from cpm0BaseUOM. No conversion between the two is done here.
        return (UnitOfMeasure)getPropertyObject("cpm0ConvUOM").getModelObjectValue();
    }

   /**
    * Gets the 'cpm0Mask' property. 
    *
    * @return the 'cpm0Mask' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Mask() throws NotLoadedException 
    {
        // Returned as a raw string and not applied or parsed here.
        return getPropertyObject("cpm0Mask").getStringValue();
    }

   /**
    * Gets the 'cpm0TransferSuccessful' property. 
    *
    * @return the 'cpm0TransferSuccessful' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0TransferSuccessful() throws NotLoadedException 
    {
        // The return is a primitive boolean, so it is never null. The getter only reports the
        // stored flag and performs no transfer.
        return getPropertyObject("cpm0TransferSuccessful").getBoolValue();
    }

   /**
    * Gets the 'cpm0Localized' property. 
    *
    * @return the 'cpm0Localized' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public boolean get_cpm0Localized() throws NotLoadedException 
    {
        return getPropertyObject("cpm0Localized").getBoolValue();
    }

   /**
    * Gets the 'cpm0InternationalPartNo' property. 
    *
    * @return the 'cpm0InternationalPartNo' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0InternationalPartNo() throws NotLoadedException 
    {
        // Read separately from cpm0InternationalPartRev. Nothing here requires both to be set.
        return getPropertyObject("cpm0InternationalPartNo").getStringValue();
    }

   /**
    * Gets the 'cpm0InternationalPartRev' property. 
    *
    * @return the 'cpm0InternationalPartRev' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0InternationalPartRev() throws NotLoadedException 
    {
        return getPropertyObject("cpm0InternationalPartRev").getStringValue();
    }

   /**
    * Gets the 'cpm0Note' property. 
    *
    * @return the 'cpm0Note' property value. 
    *
    * @exception NotLoadedException The property value has not been loaded.
    */
    public String get_cpm0Note() throws NotLoadedException 
    {
        // Returned as a plain string with no length limit applied here.
        return getPropertyObject("cpm0Note").getStringValue();
    }

 }
