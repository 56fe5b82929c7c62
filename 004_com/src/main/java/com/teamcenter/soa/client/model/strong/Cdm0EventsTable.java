package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * ModelObject for SOA type Cdm0EventsTable.
 *
 */
public class Cdm0EventsTable extends TableProperties
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cdm0EventsTable( Type otype, String uid )
    {
        // This constructor adds no state of its own. Every getter below reads its value by name
        // from the property set held by the superclass.
        super( otype, uid );
    }

    /**
     * Get the Calendar value of the property cdm0EndDate for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Calendar value of the property cdm0EndDate for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Calendar get_cdm0EndDate() throws NotLoadedException
    {
        // The name string must match the server property name exactly, case included. A misspelled
        // name still compiles and fails only at run time.
        Property prop = getPropertyObject( "cdm0EndDate" );
        return prop.getCalendarValue();
    }


    /**
     * Get the String value of the property cdm0EventName for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cdm0EventName for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cdm0EventName() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cdm0EventName" );
        return prop.getStringValue();
    }


    /**
     * Get the int value of the property cdm0OffSet for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the int value of the property cdm0OffSet for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public int get_cdm0OffSet() throws NotLoadedException
    {
        // The return type is a primitive int, so it cannot carry null. The caller gets whatever
        // int the Property yields.
        Property prop = getPropertyObject( "cdm0OffSet" );
        return prop.getIntValue();
    }


    /**
     * Get the String value of the property cdm0Recurrence for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cdm0Recurrence for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cdm0Recurrence() throws NotLoadedException
    {
        // The recurrence comes back as a raw String. Parsing its contents is left to the caller.
        Property prop = getPropertyObject( "cdm0Recurrence" );
        return prop.getStringValue();
    }


    /**
     * Get the Calendar value of the property cdm0StartDate for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Calendar value of the property cdm0StartDate for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Calendar get_cdm0StartDate() throws NotLoadedException
    {
        // Start date, end date and recurrence end date are three separate properties. A caller
        // that reads all three gets NotLoadedException from the first one that was not loaded.
        Property prop = getPropertyObject( "cdm0StartDate" );
        return prop.getCalendarValue();
    }


    /**
     * Get the Calendar value of the property cdm0RecurrenceEndDate for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Calendar value of the property cdm0RecurrenceEndDate for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Calendar get_cdm0RecurrenceEndDate() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cdm0RecurrenceEndDate" );
        return prop.getCalendarValue();
    }


    /**
     * Get the String value of the property cdm0RelativeTo for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cdm0RelativeTo for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cdm0RelativeTo() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cdm0RelativeTo" );
        return prop.getStringValue();
    }


    /**
     * Get the boolean value of the property cdm0EventListRowSelection for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property cdm0EventListRowSelection for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_cdm0EventListRowSelection() throws NotLoadedException
    {
        // The return type is a primitive boolean, so there is no null case to handle.
        Property prop = getPropertyObject( "cdm0EventListRowSelection" );
        return prop.getBoolValue();
    }


    /**
     * Get the ScheduleTask value of the property cdm0ScheduleTask for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ScheduleTask value of the property cdm0ScheduleTask for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ScheduleTask get_cdm0ScheduleTask() throws NotLoadedException
    {
        // A null reference passes through the cast as null. An object of another class throws
        // ClassCastException here, not NotLoadedException.
        Property prop = getPropertyObject( "cdm0ScheduleTask" );
        return (ScheduleTask)prop.getModelObjectValue();
    }


    /**
     * Get the Calendar value of the property cdm0SubmittalDueDate for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Calendar value of the property cdm0SubmittalDueDate for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Calendar get_cdm0SubmittalDueDate() throws NotLoadedException
    {
        // This reads the single date. The plural cdm0SubmittalDueDates below is a different
        // property that is loaded on its own.
        Property prop = getPropertyObject( "cdm0SubmittalDueDate" );
        return prop.getCalendarValue();
    }


    /**
     * Get the Cdm0EventsTable value of the property cdm0PreviousEvent for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Cdm0EventsTable value of the property cdm0PreviousEvent for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Cdm0EventsTable get_cdm0PreviousEvent() throws NotLoadedException
    {
        // This returns the same class, so callers can walk back from one event to the one before
        // it. Stop on null, which the cast lets through.
        Property prop = getPropertyObject( "cdm0PreviousEvent" );
        return (Cdm0EventsTable)prop.getModelObjectValue();
    }


    /**
     * Get the EPMTaskTemplate value of the property cdm0ProcessTemplate for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the EPMTaskTemplate value of the property cdm0ProcessTemplate for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public EPMTaskTemplate get_cdm0ProcessTemplate() throws NotLoadedException
    {
        // The same cast rule holds: null comes back as null, and any class other than
        // EPMTaskTemplate throws ClassCastException.
        Property prop = getPropertyObject( "cdm0ProcessTemplate" );
        return (EPMTaskTemplate)prop.getModelObjectValue();
    }


    /**
     * Get the array of Calendar values of the property cdm0SubmittalDueDates for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the array of Calendar values of the property cdm0SubmittalDueDates for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Calendar[] get_cdm0SubmittalDueDates() throws NotLoadedException
    {
        // The Calendar array is returned exactly as getCalendarArrayValue gives it. No conversion
        // or filtering is done here.
        Property prop = getPropertyObject( "cdm0SubmittalDueDates" );
        return prop.getCalendarArrayValue();
    }


    /**
     * Get the ScheduleTask value of the property cdm0SubmittalEventTask for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the ScheduleTask value of the property cdm0SubmittalEventTask for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public ScheduleTask get_cdm0SubmittalEventTask() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cdm0SubmittalEventTask" );
        return (ScheduleTask)prop.getModelObjectValue();
    }


    /**
     * Get the String value of the property cdm0SubmittalType for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cdm0SubmittalType for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cdm0SubmittalType() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cdm0SubmittalType" );
        return prop.getStringValue();
    }


    /**
     * Get the double value of the property cdm0TaskDurationHours for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the double value of the property cdm0TaskDurationHours for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public double get_cdm0TaskDurationHours() throws NotLoadedException
    {
        // The value is a double in hours. Any conversion to other units happens in the caller.
        Property prop = getPropertyObject( "cdm0TaskDurationHours" );
        return prop.getDoubleValue();
    }


    /**
     * Get the String value of the property cdm0AlignTask for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cdm0AlignTask for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cdm0AlignTask() throws NotLoadedException
    {
        // Unlike cdm0ScheduleTask and cdm0SubmittalEventTask, this property is a String and is not
        // cast to a model object.
        Property prop = getPropertyObject( "cdm0AlignTask" );
        return prop.getStringValue();
    }


    /**
     * Get the boolean value of the property is_modifiable for Cdm0EventsTable.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the boolean value of the property is_modifiable for Cdm0EventsTable.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public boolean get_is_modifiable() throws NotLoadedException
    {
        // This name has no cdm0 prefix. The string must keep exactly this form to match the
        // property.
        Property prop = getPropertyObject( "is_modifiable" );
        return prop.getBoolValue();
    }


}
