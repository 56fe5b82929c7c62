/*
 * Declares getReferencerEditContexts, which takes an array of objects. Its response pairs a
 * ServiceData with output records, each holding one inputObject and an editContexts array.
 */
package com.ralmeno.services.loose.editcontext._2015_07;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://ralmeno.com/Schemas/EditContext/2015-07/DataManagement")
public abstract interface  DataManagement 
{
	@InputParam(names = { "inputObjects" })
	public abstract ReferencerEditContextsResponse getReferencerEditContexts( ModelObject[] inputObjects);
	
	public class ReferencerEditContextsOutput
	{
		public ModelObject inputObject;
		public ModelObject[] editContexts;
		
		public ReferencerEditContextsOutput()
		{
			this.inputObject = null;
			// The array starts with zero length rather than null, so an unfilled output reads as
			// having no edit contexts.
			this.editContexts = new ModelObject[0];
		}
	}
	
	public class ReferencerEditContextsResponse
	{
		public ServiceData serviceData;
		public ReferencerEditContextsOutput[] refnEditContextOutputs;
		
		/**
		 * The constructor does not set serviceData, so it stays null here; only the output array
		 * gets an empty default.
		 */
		public ReferencerEditContextsResponse()
		{
			this.refnEditContextOutputs = new ReferencerEditContextsOutput[0];
		}
	}
}
