/*
 * Declares one deprecated operation that takes a context object and an array of objects and
 * returns ServiceData, plus ChangeContextStructIn, an empty class with no fields.
 */
package com.ralmeno.services.loose.editcontext._2014_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://ralmeno.com/Schemas/EditContext/2014-12/DataManagement")
public abstract interface  DataManagement 
{
	@Deprecated
	@InputParam(names = { "context", "objects" })
	public abstract ServiceData setEditContext(ModelObject context, ModelObject[] objects);

	public class ChangeContextStructIn
	{
	}
}
