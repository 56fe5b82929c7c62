package com.teamcenter.services.loose.allocations._2007_01;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Requests for every operation in this interface are qualified with this schema namespace, which
 * is distinct from the 2011-06 one.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Allocations/2007-01/Allocation")
public interface Allocation
{

	/**
	 * Add the given allocation lines to the allocation window.
	 * 
	 * @param allocWindowInput
	 * @param inputAllocationLines
	 */
	@InputParam(names={"allocWindowInput", "inputAllocationLines"})
	public ServiceData addAllocationLines( ModelObject allocWindowInput, AllocationLineInfo[] inputAllocationLines );

	/**
	 * Creates an allocation context from the given id, name, type and revision.
	 * 
	 */
	@InputParam(names="input")
	public GetAllocationWindowResponse createAllocationContext( AllocationContextInput input );

	/**
	 * Opens an allocation window for the given allocation context and rule.
	 * 
	 * @param allocWindowInput
	 * @param icContext
	 */
	@InputParam(names={"allocWindowInput", "icContext"})
	public GetAllocationWindowResponse openAllocationWindow( AllocationWindowInfo allocWindowInput, ModelObject icContext );

	/**
	 * Changes the BOMWindows allocated by an allocation window.
	 * 
	 * @param allocWindowInput
	 * @param addBOMWindowList List of objects to be added into given allocation window
	 * @param removeBOMWindowList List of BOMWindows to be removed from allocation window
	 * 
	 */
	@InputParam(names={"allocWindowInput", "addBOMWindowList", "removeBOMWindowList"})
	public GetAllocationWindowResponse changeAllocatedBOMWindows( ModelObject allocWindowInput, ModelObject addBOMWindowList[], ModelObject removeBOMWindowList[] );

	/**
	 * Changes the allocation context and allocation rule used by a given allocation window.
	 * 
	 */
	@InputParam(names={"allocWindowInput", "allocationContext", "allocationRule", "icContext"})
	public GetAllocationWindowResponse changeAllocationContext( ModelObject allocWindowInput, ModelObject allocationContext,ModelObject allocationRule,ModelObject icContext );

	/**
	 * Changes the impacted context revision for given allocation window.
	 * 
	 * @param allocWindowInput
	 * @param icContextRev
	 */
	@InputParam(names={"allocWindowInput", "icContextRev"})
	public ServiceData changeICContext( ModelObject allocWindowInput, ModelObject icContextRev );

	/**
	 * @param allocWindowInput
	 *            Instance of the AllocationWindow
	 * @param force
	 *            Whether the window is to be closed forcefully
	 * @return Returns service data
	 * 
	 */
	@InputParam(names={"allocWindowInput", "force"})
	public ServiceData closeAllocationWindow( ModelObject allocWindowInput, boolean force );

	/**
	 * Delete previously added allocation lines.
	 * 
	 * @param allocWindowInput
	 * @param inputAllocationLines
	 */
	@InputParam(names={"allocWindowInput", "inputAllocationLines"})
	public ServiceData deleteAllocationLines( ModelObject allocWindowInput, ModelObject[] inputAllocationLines );

	/**
	 * Return the BOMViews allocated with the given BOMView object.
	 * 
	 * @param bomView
	 */
	@InputParam(names={"bomView"})
	public GetAllocatedBOMViewResponse findAllocatedBOMViews( ModelObject bomView );

	/**
	 *  Return the allocation contexts of the given BOMViews
	 * @param bomViews
	 */
	@InputParam(names={"bomViews"})
	public ServiceData findAllocationContexts( ModelObject[] bomViews );

	/**
	 * Each entry in names lines up by position with a method parameter, so a renamed or reordered
	 * parameter needs the matching change here.
	 */
	@InputParam(names="allocationContext")
	public ServiceData getBOMViews( ModelObject allocationContext );

	/**
	 * Modify the given allocation lines in the allocation window.
	 * 
	 * @param allocWindowInput
	 * @param inputAllocationLines
	 */
	@InputParam(names={"allocWindowInput", "inputAllocationLines"})
	public ServiceData modifyAllocationLines( ModelObject allocWindowInput, AllocationLineInput[] inputAllocationLines );

	/**
	 * Saves the changes done in the allocation window.
	 * @param allocWindowInput
	 */
	@InputParam(names={"allocWindowInput"})
	public ServiceData saveAllocationWindow( ModelObject allocWindowInput );

	public static class AllocationContextInput {

		/**
		 * Every field starts as an empty string or an empty array, so a new input carries no null
		 * fields.
		 */
		public AllocationContextInput()
		{
			id = "";
			name = "";
			type = "";
			revision = "";
			openedBOMWindows = new ModelObject[0];
		}

		public String id;

		public String name;

		public String type;

		public String revision;

		public ModelObject[] openedBOMWindows;
	}

	/**
	 * Allocation lines connect source and target BOM lines
	 * 
	 * 
	 */
	public static class AllocationLineInfo {
		/**
		 * Both BOM line arrays start empty rather than null, so an unset side is sent as an empty
		 * list.
		 */
		public AllocationLineInfo()
		{
			name = "";
			type = "";
			reason = "";
			fromBOMLines = new ModelObject[0];
			toBOMLines = new ModelObject[0];
		}

		/** 
		 * Allocation line name
		 */
		public String name;

		/**
		 *  Allocation line type
		 */
		public String type;

		/**
		 *  Allocation line reason
		 */
		public String reason;

		/** Array of source of allocation line
		 */
		public ModelObject[] fromBOMLines;

		/**
		 * Array of target of allocation line
		 */
		public ModelObject[] toBOMLines;
	}

	public static class AllocationLineInput {

		/**
		 * allocationLine starts null while allocationLineInfo starts as an empty info object, so
		 * only the line reference has to be set before the input is usable.
		 */
		public AllocationLineInput()
		{
			allocationLine = null;
			allocationLineInfo = new AllocationLineInfo();
		}

		public ModelObject allocationLine;

		public AllocationLineInfo allocationLineInfo;
	}

	public static class AllocationWindowInfo {
		/**
		 * Context and rule start null and must be set by the caller, while openedBOMWindows starts
		 * as an empty array.
		 */
		public AllocationWindowInfo()
		{
			allocationContext = null;
			allocationRule = null;
			openedBOMWindows = new ModelObject[0];
		}

		/**
		 * 
		 * The allocation context to be applied.
		 */
		public ModelObject allocationContext;

		/**
		 * The allocation rule to be applied.
		 */
		public ModelObject allocationRule;

		/**
		 * The opened BOMWindows to be allocated.
		 */
		public ModelObject[] openedBOMWindows;
	}

	public static class GetAllocatedBOMViewInfo {
		/**
		 * allocationMap stays null until the response fills it, while the BOMView array starts
		 * empty.
		 */
		public GetAllocatedBOMViewInfo()
		{
			allocationMap = null;
			allocatedBOMViewObjects = new ModelObject[0];
		}

		// The allocation map
		public ModelObject allocationMap;

		// The allocated BOMView objects
		public ModelObject[] allocatedBOMViewObjects;
	}

	public static class GetAllocatedBOMViewResponse {
		// array of GetAllocatedBOMView structs
		public GetAllocatedBOMViewInfo[] allocatedBOMViewInfo;

		// Service data returned by the operation
		public ServiceData serviceData;

		/**
		 * serviceData is not set here and stays null until the response supplies it.
		 */
		public GetAllocatedBOMViewResponse()
		{
			allocatedBOMViewInfo = new GetAllocatedBOMViewInfo[0];
		}
	}

	public static class GetAllocationWindowResponse {
		/**
		 * serviceData is not set here and stays null until the response supplies it, while
		 * allocationWindow starts null and allocationLines empty.
		 */
		public GetAllocationWindowResponse()
		{
			allocationWindow = null;
			allocationLines = new ModelObject[0];
		}

		public ModelObject allocationWindow;

		/** The lines of the allocation window
		*/
		public ModelObject[] allocationLines;

		// Service data returned by the operation
		public ServiceData serviceData;
	}
}
