/*
 * Exposes the properties of a cost form as typed values, each read by passing a fixed name to the
 * inherited getPropertyObject.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class Investment_Cost_Form extends Form
{
	public Investment_Cost_Form(final Type type, final String uid)
	{
		super(type, uid);
	}

	public String[] get_lead_time() throws NotLoadedException
	{ return getPropertyObject("lead_time").getStringArrayValue(); }

	public PwtBuyCostKey[] get_cost_key_list() throws NotLoadedException
	{
		// Copies the model-object list into a PwtBuyCostKey array sized to the list, so an empty
		// list gives a zero-length array and an element of another class makes toArray throw
		// ArrayStoreException.
		final List<ModelObject> list = getPropertyObject("cost_key_list").getModelObjectListValue();
		return list.toArray(new PwtBuyCostKey[list.size()]);
	}

	public String get_final_ar_num() throws NotLoadedException
	{ return getPropertyObject("final_ar_num").getStringValue(); }

	public String get_temp_ar_num() throws NotLoadedException
	{ return getPropertyObject("temp_ar_num").getStringValue(); }

}
