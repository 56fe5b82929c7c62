/*
 * One table row of a partner assignment: it pairs a structure context and a usage preference
 * string with the contract that preference refers to, each read through a named property lookup.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  Vm0PrtnrAssignmentRow   extends  Fnd0TableRow
{
	public Vm0PrtnrAssignmentRow(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Context for partnered structure.
	*
	**/
	public ModelObject	get_vm0StructureContextRef() throws NotLoadedException
	{
		return	this.getPropertyObject("vm0StructureContextRef").getModelObjectValue();
	}

	/**
	* property same as Vm0UsagePreference of Vm0PrtnrContract
	*
	**/
	public String	get_vm0UsagePreference() throws NotLoadedException
	{
		return	this.getPropertyObject("vm0UsagePreference").getStringValue();
	}

	/**
	* Usage preference referenced Contract.
	*
	**/
	public Vm0PrtnrContract	get_vm0PartnerContractRef() throws NotLoadedException
	{
		// Unlike the untyped context reference above, this one is cast to Vm0PrtnrContract, so a
		// reference of another type raises ClassCastException.
		return	(Vm0PrtnrContract) this.getPropertyObject("vm0PartnerContractRef").getModelObjectValue();
	}

}
