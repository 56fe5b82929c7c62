/*
 * Reads a vendor role's name, description and info form through named property lookups on the
 * inherited object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  VendorRole   extends  POM_object
{
	public VendorRole(Type type, String uid)
	{
		super(type, uid);
	}

	public String	get_vendor_role_name() throws NotLoadedException
	{
		return	this.getPropertyObject("vendor_role_name").getStringValue();
	}

	/**
	* the description of the role 
	*
	**/
	public String	get_description() throws NotLoadedException
	{
		return	this.getPropertyObject("description").getStringValue();
	}

	/**
	 * Casts the referenced object to Form; a reference of another type raises ClassCastException.
	 */
	public Form	get_vendor_role_info() throws NotLoadedException
	{
		return	(Form) this.getPropertyObject("vendor_role_info").getModelObjectValue();
	}

}
