/*
 * Gives typed read access to a file record's properties. Each getter passes a fixed property name
 * to the inherited getPropertyObject and converts the result with a string, int, bool or
 * model-object accessor. The class holds no fields of its own, so every value comes from the
 * property data the superclass holds for this uid, and the getters can be called in any order.
 * Every getter declares NotLoadedException, which callers must handle.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ImanFile extends POM_application_object
{
	/**
	 * Passes the type and uid straight to the superclass; nothing else is set up here.
	 */
	public ImanFile(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String get_file_name() throws NotLoadedException
	{ return getPropertyObject("file_name").getStringValue(); }

	public String get_sd_path_name() throws NotLoadedException
	{ return getPropertyObject("sd_path_name").getStringValue(); }

	public int get_translate() throws NotLoadedException
	{ return getPropertyObject("translate").getIntValue(); }

	public int get_text_flag() throws NotLoadedException
	{ return getPropertyObject("text_flag").getIntValue(); }

	public int get_machine_type() throws NotLoadedException
	{ return getPropertyObject("machine_type").getIntValue(); }

	public int get_status_flag() throws NotLoadedException
	{ return getPropertyObject("status_flag").getIntValue(); }

	public int get_time_last_modified() throws NotLoadedException
	{ return getPropertyObject("time_last_modified").getIntValue(); }

	/**
	 * Casts the referenced object to ImanFile; a null reference passes through the cast unchanged,
	 * while a reference of another class raises ClassCastException.
	 */
	public ImanFile get_released_version() throws NotLoadedException
	{ return (ImanFile)getPropertyObject("released_version").getModelObjectValue(); }

	public String get_original_file_name() throws NotLoadedException
	{ return getPropertyObject("original_file_name").getStringValue(); }

	public String get_relative_directory_path() throws NotLoadedException
	{ return getPropertyObject("relative_directory_path").getStringValue(); }

	public boolean get_store_and_forward_flag() throws NotLoadedException
	{ return getPropertyObject("store_and_forward_flag").getBoolValue(); }

	public String get_fnd0ExternalId() throws NotLoadedException
	{ return getPropertyObject("fnd0ExternalId").getStringValue(); }

	/**
	 * Both volume references are cast the same way as released_version above.
	 */
	public ImanVolume get_volume_tag() throws NotLoadedException
	{ return (ImanVolume)getPropertyObject("volume_tag").getModelObjectValue(); }

	public ImanVolume get_destination_volume_tag() throws NotLoadedException
	{ return (ImanVolume)getPropertyObject("destination_volume_tag").getModelObjectValue(); }

	public VM_Info get_vm_info() throws NotLoadedException
	{ return (VM_Info)getPropertyObject("vm_info").getModelObjectValue(); }

	public HSM_Info get_hsm_info() throws NotLoadedException
	{ return (HSM_Info)getPropertyObject("hsm_info").getModelObjectValue(); }

	/**
	 * The size properties come back as text, not numbers, so a caller that needs arithmetic must
	 * parse them.
	 */
	public String get_file_size() throws NotLoadedException
	{ return getPropertyObject("file_size").getStringValue(); }

	public String get_file_ext() throws NotLoadedException
	{ return getPropertyObject("file_ext").getStringValue(); }

	public String get_byte_size() throws NotLoadedException
	{ return getPropertyObject("byte_size").getStringValue(); }

	public String get_mime_type() throws NotLoadedException
	{ return getPropertyObject("mime_type").getStringValue(); }

	public String get_object_type() throws NotLoadedException
	{ return getPropertyObject("object_type").getStringValue(); }

}
