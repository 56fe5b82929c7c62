/*
 * Exposes a vendor item's properties as typed getters. Contact details come back as strings,
 * single references as ModelObject or a cast subtype, and relations as ModelObject arrays. Each
 * getter reads one named property through the inherited getPropertyObject and declares
 * NotLoadedException, which callers must handle.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  Vendor   extends  Item
{
	/**
	 * Passes the type and uid straight to the Item constructor; this class keeps no state of its
	 * own.
	 */
	public Vendor(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Address of supplier.
	*
	**/
	public String	get_supplier_addr() throws NotLoadedException
	{
		return	this.getPropertyObject("supplier_addr").getStringValue();
	}

	/**
	* Web URL for the supplier.
	*
	**/
	public String	get_web_site() throws NotLoadedException
	{
		return	this.getPropertyObject("web_site").getStringValue();
	}

	/**
	* Phone number of supplier 
	*
	**/
	public String	get_supplier_phone() throws NotLoadedException
	{
		return	this.getPropertyObject("supplier_phone").getStringValue();
	}

	/**
	* Email address Of supplier.
	*
	**/
	public String	get_email_addr() throws NotLoadedException
	{
		return	this.getPropertyObject("email_addr").getStringValue();
	}

	/**
	* Name of Supplier Representative.
	*
	**/
	public String	get_contact_name() throws NotLoadedException
	{
		return	this.getPropertyObject("contact_name").getStringValue();
	}

	/**
	* The ownging Supplier group.
	*
	**/
	public ModelObject	get_vendor_group() throws NotLoadedException
	{
		return	this.getPropertyObject("vendor_group").getModelObjectValue();
	}

	/**
	* Registration status for a vendor.
	*
	**/
	public ReleaseStatus	get_vm0RegistrationStatus() throws NotLoadedException
	{
		// The cast assumes the referenced object is a ReleaseStatus; a reference of any other type
		// raises ClassCastException here.
		return	(ReleaseStatus) this.getPropertyObject("vm0RegistrationStatus").getModelObjectValue();
	}

	/**
	 * Returns the related objects as untyped ModelObject values, so callers that need a specific
	 * subtype must cast each element themselves.
	 */
	public ModelObject[]	get_commercialparts() throws NotLoadedException
	{
		return	this.getPropertyObject("commercialparts").getModelObjectArrayValue();
	}

	/**
	* Navigate to Vendors Parts
	*
	**/
	public ModelObject[]	get_vendorparts() throws NotLoadedException
	{
		return	this.getPropertyObject("vendorparts").getModelObjectArrayValue();
	}

	/**
	* Relation to Vendor Quality Documents.
	*
	**/
	public ModelObject[]	get_TC_Quality_Document() throws NotLoadedException
	{
		return	this.getPropertyObject("TC_Quality_Document").getModelObjectArrayValue();
	}

	/**
	* To Partnering Contract
	*
	**/
	public ModelObject[]	get_Vm0UsesPrtnrContract() throws NotLoadedException
	{
		return	this.getPropertyObject("Vm0UsesPrtnrContract").getModelObjectArrayValue();
	}

}
