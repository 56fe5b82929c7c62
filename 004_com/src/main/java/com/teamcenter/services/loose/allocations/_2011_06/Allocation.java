package com.teamcenter.services.loose.allocations._2011_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://teamcenter.com/Schemas/Allocations/2011-06/Allocation")
public interface Allocation
{
	/**
	 * Create a new allocation context of the specified type with the given attribute values.
	 * 
	 */
	@InputParam(names="input") 
	public com.teamcenter.services.loose.allocations._2007_01.Allocation.GetAllocationWindowResponse
	createAllocationContext2( AllocationContextInput2 input );

	/**
	 * Carries the same fields as the 2007-01 AllocationContextInput plus attrValueMap. The
	 * initializers leave no field null, so an unused map is sent empty.
	 */
	public static class AllocationContextInput2
	{
		public String id = "";
		public String name = "";
		public String type = "";
		public String revision = "";
		public ModelObject[] openedBOMWindows = new ModelObject[0];
		/**
		 * Contains Key/Value pairs of AllocationMap attribute ids and values.
		 * 
		 */
		public Map<String, String> attrValueMap = new HashMap<String, String>(); 		
	}	
}
