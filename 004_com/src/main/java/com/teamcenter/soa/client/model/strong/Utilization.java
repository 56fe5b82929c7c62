package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Typed view of a utilization record; it keeps string-valued usage fields alongside typed
 * last-value fields.
 */
public class  Utilization   extends  RuntimeBusinessObject
{
	public Utilization(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	 * 
	 *Characteristic Definition
	 *
	 **/
	public ModelObject	get_util_char_definition() throws NotLoadedException
	{
		// These references come back as plain ModelObjects, so callers cast them to the type they
		// expect.
		return	this.getPropertyObject("util_char_definition").getModelObjectValue();
	}

	/**
	 * 
	 *Physical part
	 *
	 **/
	public ModelObject	get_util_physical_part() throws NotLoadedException
	{
		return	this.getPropertyObject("util_physical_part").getModelObjectValue();
	}

	/**
	 * 
	 *Characteristic name
	 *
	 **/
	public String	get_util_characteristic_name() throws NotLoadedException
	{
		return	this.getPropertyObject("util_characteristic_name").getStringValue();
	}

	/**
	 * 
	 *Indicates the usage based on the initial count (odometer reading
	 *when part was first used).
	 *
	 **/
	public String	get_util_time_since_new() throws NotLoadedException
	{
		// Time since new is a string, not a number, so arithmetic needs parsing, and its unit is
		// read separately from util_unit.
		return	this.getPropertyObject("util_time_since_new").getStringValue();
	}

	/**
	 * 
	 *Unit of Usage (Hours, etc.)
	 *
	 **/
	public String	get_util_unit() throws NotLoadedException
	{
		return	this.getPropertyObject("util_unit").getStringValue();
	}

	/**
	 * 
	 *Indicates from which date this usage value is valid.
	 *
	 **/
	public Calendar	get_util_from_date() throws NotLoadedException
	{
		return	this.getPropertyObject("util_from_date").getCalendarValue();
	}

	/**
	 * 
	 *Indicates until when (date) this usage value is valid.
	 *
	 **/
	public Calendar	get_util_till_date() throws NotLoadedException
	{
		// No order between util_from_date and util_till_date is checked here.
		return	this.getPropertyObject("util_till_date").getCalendarValue();
	}

	/**
	 * 
	 *Indicates the last usage value in this utilization object.
	 *
	 **/
	public String	get_util_last_value() throws NotLoadedException
	{
		return	this.getPropertyObject("util_last_value").getStringValue();
	}

	/**
	 * 
	 *Indicates the date on which the utilization data was last recorded.
	 *
	 **/
	public String	get_util_last_recorded_date() throws NotLoadedException
	{
		// This recorded date is a string, while smr0LastEntryDate is a Calendar; the two are read
		// independently.
		return	this.getPropertyObject("util_last_recorded_date").getStringValue();
	}

	/**
	 * 
	 *Last Entry Date
	 *
	 *Last Entry Date
	 *
	 **/
	public Calendar	get_smr0LastEntryDate() throws NotLoadedException
	{
		return	this.getPropertyObject("smr0LastEntryDate").getCalendarValue();
	}

	/**
	 * 
	 *Last Date Value
	 *
	 *Last Date Value
	 *
	 **/
	public Calendar	get_smr0LastDateValue() throws NotLoadedException
	{
		return	this.getPropertyObject("smr0LastDateValue").getCalendarValue();
	}

	/**
	 * 
	 *Last Numeric Value
	 *
	 *Last Numeric Value
	 *
	 **/
	public double	get_smr0LastNumericValue() throws NotLoadedException
	{
		// Each smr0Last*Value getter reads its own property, and none is converted from another or
		// from util_last_value.
		return	this.getPropertyObject("smr0LastNumericValue").getDoubleValue();
	}

	/**
	 * 
	 *Last String Value
	 *
	 *Last String Value
	 *
	 **/
	public String	get_smr0LastStringValue() throws NotLoadedException
	{
		return	this.getPropertyObject("smr0LastStringValue").getStringValue();
	}

	/**
	 * 
	 *Last Boolean Value
	 *
	 *Last Boolean Value
	 *
	 **/
	public boolean	get_smr0LastBooleanValue() throws NotLoadedException
	{
		// The primitive return cannot be null, so an unset value cannot be told apart from false
		// here.
		return	this.getPropertyObject("smr0LastBooleanValue").getBoolValue();
	}

}
