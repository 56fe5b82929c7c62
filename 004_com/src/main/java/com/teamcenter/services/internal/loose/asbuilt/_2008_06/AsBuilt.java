package com.teamcenter.services.internal.loose.asbuilt._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The service interface is a collection of operations that represents a
 * service contract for this service.
 *
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/AsBuilt/2008-06/AsBuilt")
public interface AsBuilt
{
    /**
     * This service operation creates the MROBOMWindows for the combination of the itemRev and bomView.
     *
     * @param info
     * — the window inputs
     *
     * @return <i>CreateMROBOMWindowsResponse</i> The caller should examine the <i>serviceData</i> member of the output for possible errors.
     */
    @InputParam(names = "info")
    CreateMROBOMWindowsResponse createMROBOMWindows(CreateMROBOMWindowsInfo[] info);

    /**
     * This service operation is used to get all usages of the physicalPartRevision from open BOM.
     * 
     * @param getAllOpenUsageInput
     * — get all open BOM usages
     *
     * @return <i>GetAllOpenUsageResponse</i> The caller should examine the <i>serviceData</i> member of the output for possible errors.
     */
    @InputParam(names = "getAllOpenUsageInput")
    GetAllOpenUsageResponse getAllOpenUsages(GetAllOpenUsageInput[] getAllOpenUsageInput);

    /**
     * This service operation compares source and target BOM lines.
     * 
     * @param info
     * — the compare inputs.
     *
     * @return <i>MROBomCompareResponse</i> The caller should examine the <i>serviceData</i> member of the response for possible errors.
     */
    @InputParam(names = "info")
    MROBomCompareResponse mroBomCompare(MROBomCompareInfo[] info);

	/**
	 * This structure stores the bomWindow and bomLine of the <i>createMROBOMWindows</i> operation.
	 */
	public static class CreateMROBOMWindowsOutput
	{
	   /**
	    * identification string by which seed data is matched to output data
	    */
	    public String clientId = "";
	    /**
		* Output BOMWindow
		*/
		public ModelObject bomWindow = null; 
		/**
		* BOMLine of bomWindow.
		*/
		public ModelObject bomLine = null; 
	}
	/**
	 * Response structure for operation createMROBOMWindows.
	 */
	public static class CreateMROBOMWindowsResponse
	{
	   /**
	    * list of CreateMROBOMWindowsOutput
	    */
		public CreateMROBOMWindowsOutput[] output = new CreateMROBOMWindowsOutput[0]; 
       /**
	     * Standard ServiceData return type.
	     */ 
		public ServiceData serviceData; 
	}

	/**
	 * CreateMROBOMWindowsInfo contains the seed for the <i>createMROBOMWindows</i> operation.
	 */
	public static class CreateMROBOMWindowsInfo
	{
	    /**
		* identification string by which seed data is matched to output data
		*/
		public String clientId = ""; 
	   /**
	     * item input.
	     */
		public ModelObject item = null; 
	    /**
	     * itemRevision input.
	     */
		public ModelObject itemRev = null; 
	    /**
	     * bomView input.
	     */
		public ModelObject bomView = null; 
	    /**
	     * revisionRule input.
	     */
		public ModelObject revRule = null; 
	    /**
	     * object for configure input.
	     */
		public ModelObject objectForConfigure = null; 
	}

	/**
	 * Input for the <i>getAllOpenUsages</i> operation.
	 */
	public static class GetAllOpenUsageInput
	{
	    /**
	     * AsBuiltBOMLine to get the open usages.
	     */
		public ModelObject parentAsBuiltBOMLine = null; 
	    /**
	     * physicalPartRevision to get the open usages.
	     */
		public ModelObject childPhysicalPartRevision = null; 
	    /**
	     * flag to fetch all usages
	     */
		public boolean allUsages;
	}

	/**
	 * This structure stores the ChildBOMLines for the physical part.
	 */
	public static class GetAllOpenUsageOutput
	{
	    /**
	     * Property name.
	     */
		public String propName = ""; 
	    /**
	     * Property values.
	     */
		public String[] values = new String[0]; 
	    /**
	     * Usage types.
	     */
		public String[] usageType = new String[0]; 
	    /**
	     * List of open BOMLines for a given physical part
	     */
		public ModelObject[] childBOMLines = new ModelObject[0]; 
	}

	/**
	 * Response structure for getAllOpenUsages operation.
	 */
	public static class GetAllOpenUsageResponse
	{
	    /**
	     * the GetAllOpenUsageOutput
	     */
		public GetAllOpenUsageOutput getAllOpenUsageOutput = new GetAllOpenUsageOutput(); 
	    /**
	     * Standard Service Data for AsBuilt service operation.
	     */
		public ServiceData serviceData; 
	}

	/**
	 * MROBomCompareInfos contains the Input for the <i>mroBomCompare</i> operation.
	 */
	public static class MROBomCompareInfo
	{
	    /**
		* identification string by which seed data is matched to output data
		*/
		public String clientId = ""; 
	    /**
	     *number of source bomlines this array contains.
	     */
		public int numSrcBOMLines; 
	    /**
	     *array of source bomlines to be compared.
	     */
		public ModelObject[] srcBOMLines = new ModelObject[0]; 
	   /**
	     *number of target bomlines this array contains.
	     */
		public int numTarBOMLines; 
	    /**
	     *array of target bomlines to be compared.
	     */
		public ModelObject[] tarBOMLines = new ModelObject[0]; 
	    /**
	     *compare options.
	     */
		public int options; 
	    /**
	     * source context bomline.
	     */
		public ModelObject srcCtxtLine = null; 
	    /**
		* target context bomline.
	     */
		public ModelObject tarCtxtLine = null; 
	    /**
	     * compare mode string.
	     */
		public String modeStr = ""; 
	    /**
	     * output mode.
	     */
		public int outputMode; 
	    /**
	     * boolean to use bomcompare engine
	     */
		public boolean useBomCompareEngine;
	}
	
	/**
	 * This structure stores the Compared output of the <i>mroBomCompare</i> operation.
	 */
	public static class MROBomCompareOutput
	{
	 	/**
	     *identification string by which seed data is matched to output data.
	     */
		public String clientId = "";
		/**
	     *number of source result bomlines this array contains.
	     */
		public int numSrcRetBOMLines; 
	 	/**
	     *array of source result bomlines.
	     */
		public ModelObject[] srcRetBOMLines = new ModelObject[0]; 
	 	/**
	     * number of matched result bomlines this array constains.
	     */
		public int numMatRetBOMLines; 
	 	/**
	     *array of matched result bomlines.
	     */
		public ModelObject[] matRetBOMLines = new ModelObject[0]; 
	 	/**
	     * report lines of the compare.
	     */
		public String[] reportLines = new String[0];
	}
	/**
	 * Response structure for operation mroBomCompare.
	 */
	public static class MROBomCompareResponse
	{
	 	/**
	     *list of MROBomCompareOutput
	     */
		public MROBomCompareOutput[] output = new MROBomCompareOutput[0];
	 	/**
	     * Standard ServiceData return type.
	     */
		public ServiceData serviceData; 
	}
}
