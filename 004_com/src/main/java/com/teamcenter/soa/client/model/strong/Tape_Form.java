/*
 * Typed read-only view of a form object: each getter looks up one property by its string name
 * through getPropertyObject and converts it to a Java type, so each literal must match the stored
 * property name exactly. Nothing is cached here, and every call goes back to the inherited
 * property lookup.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class  Tape_Form   extends  Form
{
	public Tape_Form(Type type, String uid)
	{
		super(type, uid);
	}

	/**
	* Subtype fo weld type
	*
	**/
	public String	get__weld_type_sub() throws NotLoadedException
	{
		return	this.getPropertyObject("_weld_type_sub").getStringValue();
	}

	/**
	* WELD TYPE
	*
	**/
	public String	get__weld_type() throws NotLoadedException
	{
		return	this.getPropertyObject("_weld_type").getStringValue();
	}

	/**
	* WELD ID
	*
	**/
	public int	get__weld_id() throws NotLoadedException
	{
		// This is the only numeric property in the form; getIntValue returns it as a primitive int
		// rather than a string.
		return	this.getPropertyObject("_weld_id").getIntValue();
	}

	/**
	* Connector Part Number
	*
	**/
	public String	get_conn_part_num() throws NotLoadedException
	{
		return	this.getPropertyObject("conn_part_num").getStringValue();
	}

	/**
	* Connector Part Name
	*
	**/
	public String	get_conn_part_name() throws NotLoadedException
	{
		return	this.getPropertyObject("conn_part_name").getStringValue();
	}

	/**
	* Standard part flag
	*
	**/
	public String	get_standard_flag() throws NotLoadedException
	{
		return	this.getPropertyObject("standard_flag").getStringValue();
	}

	/**
	* Standard Description
	*
	**/
	public String	get_standard_desc() throws NotLoadedException
	{
		return	this.getPropertyObject("standard_desc").getStringValue();
	}

}
