package com.welvador.services.loose.structuremanagement._2018_11;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;

/**
 * Unlike the 2018-06 internal interface, every object reference here is typed as ModelObject
 * rather than BOMLine or ItemRevision, and preference maps carry String values. The nested classes
 * share names with the 2018-06 ones but are separate types, and neither can stand in for the
 * other.
 */
@XMLNamespace("http://welvador.com/Schemas/StructureManagement/2018-11/SolutionVariantManagement")
public interface SolutionVariantManagement
{
	
	/**
     * The operation creates the list of solution variant items naming with the values sent from the client.
     * 
     * @param createSVItemInputList
     *            The information list regarding the operation of CreateSVItemInput file format.
     * 
     * @param pcaVariantRule
     *            configuration criteria on which the solution variant line has to be created in the structure.
     * 
     * @return
     *         the list of object containing information list regarding the operation of CreateSVItemOutput file format.
     */
	@InputParam (
            names = {"createSVItemInputList", "pcaVariantRule"}
    )
	CreateSVItemResponse createSolutionVariantItems3(CreateSVItemInput[] createSVItemInputList,
			com.teamcenter.soa.client.model.ModelObject pcaVariantRule);
	
	/**
     * The operation returns the loaded solution variant items with their respective meta data properties.
     * 
     * @param svItemsObjectsToBeLoaded
     *            list of solution variant items to be loaded.
     *            
     * @return	the list of meta data properties and their respective values for each solution variant item.
     */
	@InputParam (names = { "svItemObjectsToBeLoadedList" })
	public LoadSVItemResponse loadSolutionVariantItems2(
			java.util.Map<java.lang.String, java.lang.String[]> svItemsObjectsToBeLoaded);
	
	/**
     * The operation handles creation of solution variants and solution variant line in structure.
     * 
     * @param createMultilevelSVInputList
     *            The information list regarding the operation of CreateSVItemInput file format.
     *            
     * @param configParam
     *            configuration criteria on which the solution variant line has to be created in the structure.
     *
     * @return
     *         the list of object containing information list regarding the operation of CreateMultilevelSVOutput file format.
     */
	@InputParam (
        	names = {"createMultilevelSVInputList", "createMultilevelSVConfigParam"}
    )
	CreateMultilevelSVResponse createMultilevelSolutionVariants3(
			CreateMultilevelSVInput[] createMultilevelSVInputList,
			CreateMultilevelSVConfigParam configParam);
	
	/**
     * The operation searches for solution variant items based on search variant configuration.
     * 
     * @param searchItemList
     *            The information list of input items regarding the operation of the SearchSVItemInput file format. 
     *            
     * @param searchParameter
     *            The search parameter contains the input configurator criteria on which the properties has to be collected.
     *
     * @return
     *         the list of meta data property of each solution variant item.
     */
	@InputParam(names = { "searchSVItemInputList", "searchParameter" })
	public SearchSVItemsResponse searchSolutionVariantItems3(
			SearchSVItemInput[] searchItemList,
			SearchParameter searchParameter);

	/**
	 * The four InputParam names pair by position with the four parameters. The response's report
	 * list has the element type that updateManagedSolutionVariantItems takes as its third
	 * argument.
	 */
	@InputParam(names = { "genericSourceBOMLine", "revRuleToUseInUpdate", "managedSVItemRevInputList", "configPreferences" })
    public CompareManagedSVItemRevResponse compareManagedSolutionVariantItems(com.teamcenter.soa.client.model.ModelObject genericSourceBOMLine, 
    																		  com.teamcenter.soa.client.model.ModelObject revRuleToUseInUpdate, 
    																		  com.teamcenter.soa.client.model.ModelObject[] managedSVItemRevInputList, 
    																		  java.util.Map<java.lang.String, java.lang.String> configPreferences);
	
	/**
	 * This takes the same first, second and last arguments as the compare operation, but receives
	 * the revisions directly instead of compare reports.
	 */
	@InputParam(names = { "genericSourceBOMLine", "revRuleToUseInUpdate", "reuseSVItemRevInputList", "configPreferences" })
    public UpdateReuseSVItemRevResponse updateReuseSolutionVariantItems(com.teamcenter.soa.client.model.ModelObject genericSourceBOMLine, 
    																	com.teamcenter.soa.client.model.ModelObject revRuleToUseInUpdate, 
    																	com.teamcenter.soa.client.model.ModelObject[] reuseSVItemRevInputList, 
    																	java.util.Map<java.lang.String, java.lang.String> configPreferences);

	/**
	 * The third argument has the element type of
	 * CompareManagedSVItemRevResponse.listOfCompareManagedSVItemRevReport, so the array from a
	 * compare response fits this parameter's type.
	 */
	@InputParam(names = { "genericSourceBOMLine", "revRuleToUseInUpdate", "listOfManagedSVItemRevReportInputList", "configPreferences" })
    public UpdateManagedSVItemRevResponse updateManagedSolutionVariantItems(com.teamcenter.soa.client.model.ModelObject genericSourceBOMLine, 
    																		com.teamcenter.soa.client.model.ModelObject revRuleToUseInUpdate, 
    																		CompareManagedSVItemRevReport[] listOfManagedSVItemRevReportInputList, 
    																		java.util.Map<java.lang.String, java.lang.String> configPreferences);
	
	/**
	 * genericBOMLine is a ModelObject here, so any model object compiles; the 2018-06 version
	 * requires a BOMLine.
	 */
	public static class CreateSVItemInput
    {
		/**
         * represents the BOMLine for which information is requested or operation is performed
         */
		public com.teamcenter.soa.client.model.ModelObject genericBOMLine = null;
		
		/**
         * The information needed to create Solution Variant Item
         */
		public CreateSVItemInfo createSVItemInfo = new CreateSVItemInfo();
		
    }
	
	/**
	 * Both object fields start null, and alreadyExists reads false until set.
	 */
	public static class CreateSVItemOutput
    {
		/**
         * represents the BOMLine for which information is requested or operation is performed
         */
		public com.teamcenter.soa.client.model.ModelObject genericBomLine = null;
		
		/**
         * output created Solution Variant Item ItemRevision
         */
		public com.teamcenter.soa.client.model.ModelObject newVariantItemRevision = null;
		
		/**
         * represents if the Solution Variant Item already exists
         */
		public boolean alreadyExists;
		
    }
	
	/**
	 * The output array starts with length 0 and serviceData starts null.
	 */
	public static class CreateSVItemResponse
    {
		/**
         * the output list which contains CreateSVItemOutput  
         */
		public CreateSVItemOutput[] createSVItemOutput = new CreateSVItemOutput[0];
		
		/**
         * the Service data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData serviceData;
		
    }
	
	public static class LoadSVItemResponse
    {
		/**
         * this is the list which contains output data LoadSVItemsOutput  
         */
		public LoadSVItemsOutput[] loadSVItemsOutputList = new LoadSVItemsOutput[0];
		
		/**
         * the Service data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData serviceData;
		
    }
	
	/**
	 * svItemRev starts null. Property values are held as strings.
	 */
	public static class LoadSVItemsOutput
    {
		/**
         * The loaded Solution Variant Item revision
         */
		public com.teamcenter.soa.client.model.ModelObject svItemRev = null; 
		
		/**
         * Property names of the solution variant item mapped to their values as strings.
         */
		public java.util.Map<String, String> svItemPropsMap = new HashMap<>();
		
    }

	/**
	 * This adds bomLineLevel to the 2018-06 shape. It is a primitive int and reads 0 when not set.
	 */
	public static class CreateMultilevelSVInput
    {
		/**
         * create SVITem input which contains information regarding solution variant item
         */
		public CreateSVItemInput createSVItemInput = new CreateSVItemInput();
		
		/**
         * unique Identifier of input BOMLine 
         */		
		public String mappedSVBOMLineUID = "";
		
		/**
         * Level of BOMline
         */
		public int bomLineLevel;
    }

	/**
	 * pcaVariantRule takes the place of the 2018-06 configCriteria and starts null. Where the
	 * 2018-06 map carried a BigInteger, this one carries a String.
	 */
	public static class CreateMultilevelSVConfigParam
    {
		/**
         * config criteria - variantRule
         */
		public com.teamcenter.soa.client.model.ModelObject pcaVariantRule = null;
		
		/**
         * config preference
         */	
		public java.util.Map<String, String> configPreferences = new HashMap<>();	
		
    }
	
	/**
	 * bomLineLevel mirrors the field of the same name in CreateMultilevelSVInput and reads 0 when
	 * not set.
	 */
	public static class CreateMultilevelSVOutput
    {
		/**
         * input BOMLine for which the solution variants line has been created.
         */
		public com.teamcenter.soa.client.model.ModelObject genericBOMLine = null;
		
		/**
         * solution variant BOMLine created under <genericBOMLine> 
         */	
		public com.teamcenter.soa.client.model.ModelObject newSVBOMLine = null;
		
		/**
         * This is the State of BOMLine in the process.
         */	
		public String statusInfo = "";	
		
		/**
         * Level of BOMline 
         */
		public int bomLineLevel;
    }

	/**
	 * The map is keyed by ModelObject, so lookups depend on the equals and hashCode of the
	 * returned objects. serviceData starts null.
	 */
	public static class CreateMultilevelSVResponse
    {
		/**
         * This is the list which contains output data described above.
         */
		public CreateMultilevelSVOutput[] creatMultilevelSVOutputList = new CreateMultilevelSVOutput[0];
		
		/**
         * map of BOMLine as key and statusInfo 
         */
		public java.util.Map<com.teamcenter.soa.client.model.ModelObject, java.lang.String> expandedBOMLineMap = new HashMap<>();
		
		/**
         * The Service Data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData serviceData;
		
    }

	/**
	 * Both revisions start null. This input replaces the BOMLine array that the 2018-06 search
	 * takes as its first argument.
	 */
	public static class SearchSVItemInput
    {
		/**
         * represents the item revision on which the search was initiated.
         */
		public com.teamcenter.soa.client.model.ModelObject selectedItemRevision = null;
		
		/**
         * represents the searched item revision
         */
		public com.teamcenter.soa.client.model.ModelObject searchItemRevision = null;
	
    }

	/**
	 * svCategories is a primitive int that reads 0 when unset. searchVariantRule starts null.
	 */
	public static class SearchParameter
    {
		/**
         * config criteria - variantRule which is used for search
         */
		public com.teamcenter.soa.client.model.ModelObject searchVariantRule = null;
		
		/**
         * The categories of solution variant items to search for
         */
		public int svCategories;

		/**
         * variantRule config preference
         */
		public java.util.Map<String, String> searchPreferences = new HashMap<>();

    }

	public static class SearchSVItemsResponse
    {
		/**
         * A list of loaded Solution Variant Item by search UID of type SearchSVItemOutput  
         */
		public SearchSVItemOutput[] searchSVItemOutputList = new SearchSVItemOutput[0];

		/**
         * the service data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData serviceData;
		
    }

	/**
	 * This carries searchItemRevision, where the 2018-06 output carries sourceBOMLine.
	 * unloadedSVItemObjectsUIDList has the same shape as the argument of
	 * loadSolutionVariantItems2. The name intialSVItemOutputList must be used as spelled.
	 */
	public static class SearchSVItemOutput
    {
		/**
         * represents the searched item revision
         */
		public com.teamcenter.soa.client.model.ModelObject searchItemRevision = null;
		
		/**
         * A list of unloaded Solution Variant Item by search UID of type String (ItemRevision)
         */
		public java.util.Map<String, String[]> unloadedSVItemObjectsUIDList = new HashMap<>();
		
		/**
         * A list of initially loaded Solution Variant Item by search UID of type LoadSVItemsOutput  
         */
		public LoadSVItemsOutput[] intialSVItemOutputList = new LoadSVItemsOutput[0];
		
    }
	
	/**
	 * svCategoryType reads 0 when never set, and the descriptor starts as a fresh object.
	 */
	public static class CreateSVItemInfo
    {
		/**
         * This object contains information regarding Compound Business Objects which define the processed Solution Variant item
         */
		public CreateSVItemDescriptor createSVItemDesc = new CreateSVItemDescriptor();
		
		/**
         * The category type of the solution variant item
         */
		public int svCategoryType;
		
    }

	/**
	 * These are the same maps as in the 2018-06 descriptor. intProps takes BigInteger while
	 * intListProps takes int[], so each list entry must fit in 32 bits.
	 */
	public static class CreateSVItemDescriptor
    {
		/**
         * This string value represents the BusinessObject name
         */
		public java.lang.String boName = "";

		    /**
         * Relation_name(String), VariousValues(String)
         */
		public java.util.Map<java.lang.String, java.lang.String> stringProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;String&gt;)
         */
		public java.util.Map<java.lang.String, java.lang.String[]> stringListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Double)
         */
		public java.util.Map<java.lang.String, java.lang.Double> doubleProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;Double&gt;)
         */
		public java.util.Map<java.lang.String, double[]> doubleListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Float)
         */
		public java.util.Map<java.lang.String, java.lang.Float> floatProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;Float&gt;)
         */
		public java.util.Map<java.lang.String, float[]> floatListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Integer)
         */
		public java.util.Map<java.lang.String, java.math.BigInteger> intProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;Integer&gt;)
         */
		public java.util.Map<java.lang.String, int[]> intListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Boolean)
         */
		public java.util.Map<java.lang.String, java.lang.Boolean> boolProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;Boolean&gt;)
         */
		public java.util.Map<java.lang.String, boolean[]> boolListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Calendar)
         */
		public java.util.Map<java.lang.String, java.util.Calendar> dateProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;Calendar&gt;)
         */
		public java.util.Map<java.lang.String, java.util.Calendar[]> dateListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(ModelObject)
         */
		public java.util.Map<java.lang.String, com.teamcenter.soa.client.model.ModelObject> boProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List&lt;ModelObject&gt;)
         */
		public java.util.Map<java.lang.String, com.teamcenter.soa.client.model.ModelObject[]> boListProps = new HashMap<>();

		    /**
         * BusinessObjectRelationName (String), CompoundCreateSVItemDescriptor&lt;&gt;
         */
		public java.util.Map<java.lang.String, CreateSVItemDescriptor[]> compoundCreateSVItemDescriptor = new HashMap<>();

    }

	/**
	 * The service data field here is spelled servicedata, not serviceData as in the earlier
	 * responses, and readers must use this spelling.
	 */
	public static class UpdateReuseSVItemRevResponse
    {
		public UpdateReuseSVItemRevOutput[] updatedReuseSVIROutputList = new UpdateReuseSVItemRevOutput[0];
		
		/**
         * the service data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData servicedata;

    }

	public static class UpdateReuseSVItemRevOutput
    {
		/**
         * the input reuse solution variant item revision
         */
		public com.teamcenter.soa.client.model.ModelObject inputReuseSVItemRev = null;
		
		/**
		 * Starts null, like the input revision above.
		 */
		public com.teamcenter.soa.client.model.ModelObject updatedReuseSVItemRev = null;
		
    }

	public static class CompareManagedSVItemRevResponse
    {
		public com.teamcenter.soa.client.model.ModelObject genericSourceItemRev = null;
		
		/**
		 * Starts with length 0. Its element type is the one updateManagedSolutionVariantItems
		 * takes.
		 */
		public CompareManagedSVItemRevReport[] listOfCompareManagedSVItemRevReport = new CompareManagedSVItemRevReport[0];
		
		/**
         * the service data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData servicedata;

    }

	/**
	 * managedSVItemRev starts null, and both node lists start with length 0.
	 */
	public static class CompareManagedSVItemRevReport
    {
		public com.teamcenter.soa.client.model.ModelObject managedSVItemRev = null;
		
		public CompareReportNode[] gvCompareReportNodeList = new CompareReportNode[0];
		
		public CompareReportNode[] svCompareReportNodeList = new CompareReportNode[0];
		
    }

	public static class CompareReportNode
    {
		/**
		 * Occurrence property names are mapped to values held as strings. The map starts empty.
		 */
		public java.util.Map<java.lang.String, java.lang.String> occPropNameValueMap = new HashMap<>();
		
		/**
		 * Both UIDs are carried as plain strings and start empty.
		 */
		public java.lang.String psOccChildItemUID = "";
		
		public java.lang.String psOccThreadUID = "";
		
		/**
		 * A primitive int that reads 0 when not set.
		 */
		public int itemAction;
		
    }

	/**
	 * The output array starts with length 0. As in the reuse response, the service data field is
	 * spelled servicedata.
	 */
	public static class UpdateManagedSVItemRevResponse
    {
		public UpdateManagedSVItemRevOutput[] updatedManagedSVItemRevOutputList = new UpdateManagedSVItemRevOutput[0];
		
		/**
         * the service data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData servicedata;

    }

	/**
     * UpdateManagedSVItemRevOutput contains the input managed solution variant item
     * revision and its updated revision.
     */
	public static class UpdateManagedSVItemRevOutput
    {
		/**
         * the input managed solution variant item revision
         */
		public com.teamcenter.soa.client.model.ModelObject inputManagedSVItemRev = null;
		
		/**
		 * Starts null, like inputManagedSVItemRev.
		 */
		public com.teamcenter.soa.client.model.ModelObject updatedManagedSVItemRev = null;
		
    }
}
