/*
 * Pairs a sent workspace object with an exchange revision and a last-received date, all read on
 * demand through named property lookups.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

public class  Vm0ExchangeLine   extends  POM_object
{
	public Vm0ExchangeLine(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Sent object.
	*
	**/
	public WorkspaceObject	get_vm0SentObjectRef() throws NotLoadedException
	{
		return	(WorkspaceObject) this.getPropertyObject("vm0SentObjectRef").getModelObjectValue();
	}

	/**
	* Exchange object.
	*
	**/
	public Vm0VendorXChangeRevision	get_vm0ExchangeObjectRef() throws NotLoadedException
	{
		return	(Vm0VendorXChangeRevision) this.getPropertyObject("vm0ExchangeObjectRef").getModelObjectValue();
	}

	/**
	* Date last received
	*
	**/
	public Calendar	get_vm0LastRecievedDate() throws NotLoadedException
	{
		// The property name is spelled vm0LastRecievedDate and must stay that way to match the
		// stored property; getCalendarValue converts it to a Calendar.
		return	this.getPropertyObject("vm0LastRecievedDate").getCalendarValue();
	}

}
