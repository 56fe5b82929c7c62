package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Typed view of a transaction element; dates come back as Calendars, while approval, disposition
 * and the user come back as strings.
 */
public class  TransactionElement   extends  HierarchicalWSO
{
	public TransactionElement(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Identifier of the transaction.
	*
	**/
	public String	get_transaction_id() throws NotLoadedException
	{
		return	this.getPropertyObject("transaction_id").getStringValue();
	}

	/**
	* The date that the Transaction Element was initiated
	*
	**/
	public Calendar	get_initiation_date() throws NotLoadedException
	{
		// initiation_date, due_date and disposition_date are separate properties, and no order
		// among them is checked here.
		return	this.getPropertyObject("initiation_date").getCalendarValue();
	}

	/**
	* The date that the Transaction Element is expected to be approved.
	*
	**/
	public Calendar	get_due_date() throws NotLoadedException
	{
		return	this.getPropertyObject("due_date").getCalendarValue();
	}

	/**
	* Approval status of the transaction element.
	*
	**/
	public String	get_approval() throws NotLoadedException
	{
		return	this.getPropertyObject("approval").getStringValue();
	}

	/**
	* User can disposition a transaction element when it has been completed 
	*
	**/
	public String	get_disposition() throws NotLoadedException
	{
		// The disposition is free text; it is not tied to approval by anything here.
		return	this.getPropertyObject("disposition").getStringValue();
	}

	/**
	* Indicates the date on which the transaction was approved.
	*
	**/
	public Calendar	get_disposition_date() throws NotLoadedException
	{
		return	this.getPropertyObject("disposition_date").getCalendarValue();
	}

	/**
	* Indicates the user who dispositions this transaction.
	*
	**/
	public String	get_dispositioned_by() throws NotLoadedException
	{
		// The dispositioning user is returned as a string, not as a user object.
		return	this.getPropertyObject("dispositioned_by").getStringValue();
	}

	/**
	* Type of the Transaction Element, used to filter Transaction Elements.
	*
	**/
	public String	get_transaction_element_type() throws NotLoadedException
	{
		// The type is a plain string, so filtering on it means exact text comparison.
		return	this.getPropertyObject("transaction_element_type").getStringValue();
	}

	/**
	* Name of the transaction and all its identifying information 
	*
	**/
	public String	get_mropurpose() throws NotLoadedException
	{
		return	this.getPropertyObject("mropurpose").getStringValue();
	}

	/**
	* Cost of the activity recorded by this transaction element.
	*
	**/
	public ActivityCost	get_activity_cost() throws NotLoadedException
	{
		// An unset cost gives null, while a value of another type fails the cast.
		return	(ActivityCost) this.getPropertyObject("activity_cost").getModelObjectValue();
	}

	/**
	 * IMAN_reference, InProgress and Completed return untyped arrays, so callers cast each element
	 * themselves.
	 */
	public ModelObject[]	get_IMAN_reference() throws NotLoadedException
	{
		return	this.getPropertyObject("IMAN_reference").getModelObjectArrayValue();
	}

	public ModelObject[]	get_InProgress() throws NotLoadedException
	{
		return	this.getPropertyObject("InProgress").getModelObjectArrayValue();
	}

	public ModelObject[]	get_Completed() throws NotLoadedException
	{
		return	this.getPropertyObject("Completed").getModelObjectArrayValue();
	}

	/**
	* Objects attached by the Attaches relation.
	*
	**/
	public ModelObject[]	get_TC_Attaches() throws NotLoadedException
	{
		return	this.getPropertyObject("TC_Attaches").getModelObjectArrayValue();
	}

}
