package com.welvador.services.internal.strong.structuremanagement._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.Cfg0AbsConfiguratorCriteria;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The SolutionVariantManagement service provides operations which creates
 * solution variant items and solution variant structure.
 * 
 */
@XMLNamespace("http://welvador.com/Schemas/Internal/StructureManagement/2018-06/SolutionVariantManagement")
public interface SolutionVariantManagement
{
	/**
	 * This operation handles creation of solution variants and solution variant line in structure.
	 */
	@Deprecated
	@InputParam(names={"createMultilevelSVInputList","createMultilevelSVConfigParam"})
	public  CreateMultilevelSVResponse  createMultilevelSolutionVariants  (    CreateMultilevelSVInput[]  createMultilevelSVInputList, 
                                           CreateMultilevelSVConfigParam  configParams 
        );
	
    /**
	 * This operation creates the list of solution variant items naming with the values sent from the client.
	 */
	@Deprecated
	@InputParam(names={"createSVItemInputList","configCriteria"})
	public  CreateSVItemResponse  createSolutionVariantItems  (    CreateSVItemInput[]  createSVItemInputList, 
                                       Cfg0AbsConfiguratorCriteria  configCriteria 
        );
	
    /**
	 * This operation returns the loaded solution variant items with their respective meta data properties.
	 */
	@Deprecated
	@InputParam(names={"svItemObjectsToBeLoadedList"})
	public  LoadSVItemResponse  loadSolutionVariantItems  (    Map<String, String[]>  svItemsObjectsToBeLoaded 
        );
	
    /**
	 * This operation searches for solution variant items based on search variant configuration.
	 */
	@Deprecated
	@InputParam(names={"sourceBOMLines","searchParameter"})
	public  SearchSVItemsResponse  searchSolutionVariantItems  (    BOMLine[]  sourceBOMLines, 
                                      SearchParameter  searchParameters 
        );
	
	/**
	 * Second argument of createMultilevelSolutionVariants. configCriteria starts null and
	 * configPreferences starts empty. Preference values are BigInteger here, while the 2018-11
	 * version carries them as String.
	 */
	public static class CreateMultilevelSVConfigParam
    {
		/**
         * config criteria - variantRule
         */
		public Cfg0AbsConfiguratorCriteria configCriteria = null;
		
		/**
         * config preference
         */	
		public java.util.Map<String, java.math.BigInteger> configPreferences = new HashMap<>();	
		
    }
    
    /**
     * The nested input starts as a fresh object and mappedSVBOMLineUID as an empty string, so
     * neither is null unless a caller sets it so.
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
    }	
	
	/**
	 * Both BOMLine fields start null and statusInfo starts as an empty string.
	 */
	public static class CreateMultilevelSVOutput
    {
		/**
         * input BOMLine for which the solution variants line has been created.
         */
		public BOMLine genericBOMLine = null;	
		
		/**
         * solution variant BOMLine created under <genericBOMLine> 
         */	
		public BOMLine newSVBOMLine = null;
		
		/**
         * This is the State of BOMLine in the process.
         */	
		public String statusInfo = "";	
		
    }
	
	/**
	 * The output array starts with length 0 and the map starts empty, but serviceData has no
	 * initializer and starts null. The field name creatMultilevelSVOutputList must be used as
	 * spelled.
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
		public java.util.Map<BOMLine, String> expandedBOMLineMap = new HashMap<>();
		
		/**
         * The Service Data which will carry partial errors and plain objects
         */
		public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
	
	/**
	 * Each value type has its own map from name to value, and all maps start empty. intProps holds
	 * BigInteger, so a single integer is not limited in range. intListProps holds int[], so each
	 * list entry must fit in 32 bits; for example, 3000000000 fits only the single form.
	 * compoundCreateSVItemDescriptor nests further descriptors of this same type.
	 */
	public static class CreateSVItemDescriptor
    {
		/**
         * This string value represents the BusinessObject name
         */
		public String boName = "";
   
		    /**
         * Relation_name(String), VariousValues(String)
         */
		public java.util.Map<String, String> stringProps = new HashMap<>();
		
		    /**
         * Relation_name(String), VariousValues(List<String>)
         */
		public java.util.Map<String, String[]> stringListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Double)
         */
		public java.util.Map<String, Double> doubleProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(List<Double>)
         */
		public java.util.Map<String, double[]> doubleListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(Float)
         */
		public java.util.Map<String, Float> floatProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(List<Float>)
         */
		public java.util.Map<String, float[]> floatListProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(Integer)
         */
		public java.util.Map<String, java.math.BigInteger> intProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(List<Integer>)
         */
		public java.util.Map<String, int[]> intListProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(Boolean)
         */
		public java.util.Map<String, Boolean> boolProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(List<Boolean>)
         */
		public java.util.Map<String, boolean[]> boolListProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(Calendar)
         */
		public java.util.Map<String, java.util.Calendar> dateProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(List<Calendar>)
         */
		public java.util.Map<String, java.util.Calendar[]> dateListProps = new HashMap<>();

		    /**
         * Relation_name(String), VariousValues(ModelObject)
         */
		public java.util.Map<String, ModelObject> boProps = new HashMap<>();
	
		    /**
         * Relation_name(String), VariousValues(List<ModelObject>)
         */
		public java.util.Map<String, ModelObject[]> boListProps = new HashMap<>();

		    /**
         * BusinessObjectRelationName (String), CompoundCreateSVItemDescriptor[]
         */
		public java.util.Map<String, CreateSVItemDescriptor[]> compoundCreateSVItemDescriptor = new HashMap<>();

    }

	/**
	 * svCategoryType is a primitive int, so it reads 0 when never set.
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
	 * genericBOMLine starts null, while createSVItemInfo starts as a fresh object.
	 */
	public static class CreateSVItemInput
    {
		/**
         * represents the BOMLine for which information is requested or operation is performed
         */
		public BOMLine genericBOMLine = null;

		/**
         * The information needed to create Solution Variant Item
         */
		public CreateSVItemInfo createSVItemInfo = new CreateSVItemInfo();

    }

	/**
	 * alreadyExists is a primitive and reads false until set.
	 */
	public static class CreateSVItemOutput
    {
		/**
         * represents the BOMLine for which information is requested or operation is performed
         */
		public BOMLine genericBomLine = null;

		/**
         * output created Solution Variant Item ItemRevision
         */
		public ItemRevision newVariantItemRevision = null;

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

	/**
	 * As in the other responses, the array starts with length 0 and serviceData starts null.
	 */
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
	 * svItemRev starts null. Property values are held as strings in a single map.
	 */
	public static class LoadSVItemsOutput
    {
		/**
         * The loaded Solution Variant Item revision
         */
		public ItemRevision svItemRev = null;

		/**
         * Property names of the solution variant item mapped to their values as strings.
         */
		public java.util.Map<String, String> svItemPropsMap = new HashMap<>();

    }

	/**
	 * Second argument of searchSolutionVariantItems. svCategories is a primitive int that reads 0
	 * when unset. searchPreferences values are BigInteger, unlike the String values in 2018-11.
	 */
	public static class SearchParameter
    {
		/**
         * config criteria - variantRule
         */
		public Cfg0AbsConfiguratorCriteria searchConfigCriteria = null;

		/**
         * The categories of solution variant items to search for
         */
		public int svCategories;

		/**
         * config preference
         */
		public java.util.Map<String, java.math.BigInteger> searchPreferences = new HashMap<>();

    }

	/**
	 * unloadedSVItemObjectsUIDList has the same Map<String, String[]> shape as the argument of
	 * loadSolutionVariantItems. The field name intialSVItemOutputList must be used as spelled.
	 */
	public static class SearchSVItemOutput
    {
		/**
         * represents the source BOMLine of the search.
         */
		public BOMLine sourceBOMLine = null;

		/**
         * A list of unloaded Solution Variant Item by search UID of type String (ItemRevision)
         */
		public java.util.Map<String, String[]> unloadedSVItemObjectsUIDList = new HashMap<>();

		/**
         * A list of initially loaded Solution Variant Item by search UID of type LoadSVItemsOutput
         */
		public LoadSVItemsOutput[] intialSVItemOutputList = new LoadSVItemsOutput[0];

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
}
