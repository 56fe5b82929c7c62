package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.Calendar;

/**
 * Each getter reads one server property by its exact string key, so a renamed key stops matching
 * that property.
 */
public class  Stop_Engineering_Form   extends  Form
{
	public Stop_Engineering_Form(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* if yes, read and change else change only
	*
	**/
	public String	get_stop_lift() throws NotLoadedException
	{
		// The yes/no answer is held as a string, not a boolean, so callers compare text rather
		// than test a flag.
		return	this.getPropertyObject("stop_lift").getStringValue();
	}

	/**
	* if yes, how long?
	*
	**/
	public String	get_stop_duration() throws NotLoadedException
	{
		// The duration is free text, so no unit or numeric range is enforced here.
		return	this.getPropertyObject("stop_duration").getStringValue();
	}

	/**
	* Issued to - name of the program and location
	*
	**/
	public String	get_chng_subject() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_subject").getStringValue();
	}

	/**
	* The customer description (marketing description of change)
	* engineering reason
	*
	**/
	public String	get_chng_reason() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_reason").getStringValue();
	}

	/**
	 *self explain
	 *
	 **/
	public String	get_chng_priority() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_priority").getStringValue();
	}

	/**
	* engineering change description - for product engineering office review
	*
	**/
	public String[]	get_chng_desc() throws NotLoadedException
	{
		// This is a multi-valued property: it comes back as an array with one entry per stored
		// value, not as one joined string.
		return	this.getPropertyObject("chng_desc").getStringArrayValue();
	}

	/**
	* person creating the art change
	*
	**/
	public String	get_chng_resp_engineer() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_resp_engineer").getStringValue();
	}

	/**
	* site of person filling out ECN
	*
	**/
	public String	get_resp_engineer_site() throws NotLoadedException
	{
		return	this.getPropertyObject("resp_engineer_site").getStringValue();
	}

	/**
	* Target implementation date from
	*
	**/
	public Calendar	get_tar_impl_date() throws NotLoadedException
	{
		// Unlike issue_date, this date comes back as a Calendar.
		return	this.getPropertyObject("tar_impl_date").getCalendarValue();
	}

	/**
	* Revised implementation date From
	*
	**/
	public Calendar	get_rev_impl_date() throws NotLoadedException
	{
		return	this.getPropertyObject("rev_impl_date").getCalendarValue();
	}

	/**
	* Effectivity points data
	*
	**/
	public String[]	get_eff_point() throws NotLoadedException
	{
		// eff_point and eff_point_mod share a description but are separate properties; neither
		// getter reads the other.
		return	this.getPropertyObject("eff_point").getStringArrayValue();
	}

	/**
	* Effectivity points data
	*
	**/
	public String[]	get_eff_point_mod() throws NotLoadedException
	{
		return	this.getPropertyObject("eff_point_mod").getStringArrayValue();
	}

	/**
	 * product, family, year and drd are read as independent string arrays, and no link between
	 * their lengths is checked.
	 */
	public String[]	get_product() throws NotLoadedException
	{
		return	this.getPropertyObject("product").getStringArrayValue();
	}

	public String[]	get_family() throws NotLoadedException
	{
		return	this.getPropertyObject("family").getStringArrayValue();
	}

	/**
	 * Years are stored as strings, so numeric comparison needs parsing first.
	 */
	public String[]	get_year() throws NotLoadedException
	{
		return	this.getPropertyObject("year").getStringArrayValue();
	}

	public String[]	get_drd() throws NotLoadedException
	{
		return	this.getPropertyObject("drd").getStringArrayValue();
	}

	/**
	* The customer code of why the change is being made
	*
	**/
	public String[]	get_chng_comments() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_comments").getStringArrayValue();
	}

	/**
	* The customer description (marketing description of change)
	*
	**/
	public String[]	get_chng_reason_desc() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_reason_desc").getStringArrayValue();
	}

	/**
	* Reference Document Number though not in this database
	*
	**/
	public String[]	get_doc_id() throws NotLoadedException
	{
		return	this.getPropertyObject("doc_id").getStringArrayValue();
	}

	/**
	* Reference Document Type though not in this database
	*
	**/
	public String[]	get_doc_type() throws NotLoadedException
	{
		return	this.getPropertyObject("doc_type").getStringArrayValue();
	}

	/**
	* Comments by the change initiator
	*
	**/
	public String[]	get_ref_doc_comments() throws NotLoadedException
	{
		return	this.getPropertyObject("ref_doc_comments").getStringArrayValue();
	}

	/**
	* Change Leader Info
	*
	**/
	public String	get_chng_leader() throws NotLoadedException
	{
		return	this.getPropertyObject("chng_leader").getStringValue();
	}

	/**
	* Issued date
	*
	**/
	public String	get_issue_date() throws NotLoadedException
	{
		// The issue date is a string, not a Calendar like tar_impl_date and rev_impl_date, so date
		// arithmetic needs parsing first.
		return	this.getPropertyObject("issue_date").getStringValue();
	}

	/**
	* Change Initiator Info
	*
	**/
	public String	get_change_initiator() throws NotLoadedException
	{
		return	this.getPropertyObject("change_initiator").getStringValue();
	}

}
