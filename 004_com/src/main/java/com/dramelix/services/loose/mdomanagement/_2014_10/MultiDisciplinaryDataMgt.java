/*
 * Declares six operations for creating or updating multi-disciplinary objects, linking and
 * unlinking design instances, and searching, along with the plain holder classes that carry their
 * inputs and results. Each operation takes an array of input holders whose wire name is given by
 * @InputParam. Each returns a response holder that pairs per-input results with a ServiceData.
 * Apart from the ServiceData fields, which start null, and primitive booleans, every field starts
 * as an empty string, array or map or an explicit null, so a caller fills only what it needs.
 */
package com.dramelix.services.loose.mdomanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2014-10/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt
{
	/**
	 * Creates/Updates Multi-disciplinary objects
	 *  
	 * @return Status of the objects that were created or updated, and the associated objects. =  CreateOrUpdateMDOResponse
	 */
	@InputParam(names={"mdoInputs"})
	public CreateOrUpdateMDOResponse createOrUpdateMDO(MDOInput[] mdoInputs);


	/**
	 * Links design instances with their precise/non-precise design instances
	 *  
	 * @return Linking status of the design instances = InstancesToLinkResponse
	 */	
	@InputParam(names={"inputs"})
	public InstancesToLinkResponse linkDesignInstances(DesignInstancesInput[] inputs);


	/**
	 * Searches the MultiDisciplinary Objects whose criteria is specified by mdoCriteria attribute of the SearchInput
	 * 
	 * @return Search result of multidisciplinary objects = SearchMDOResponse
	 */
	@InputParam(names={"searchInputs"})
	public SearchMDOResponse searchMDO(SearchInput[] searchInput);


	/**
	 * Searches multidisciplinary objects that are related to the design instances specified in SearchForDesignArtifactInput
	 * 
	 * @return Search result of multidisciplinary objects = SearchMDOResponse
	 */	
	@InputParam(names={"searchInputs"})
	public SearchMDOResponse searchForArtifactsUsingInstances(SearchForDesignArtifactInput[] searchInput);


	/**
	 * Unlinks the passed design instances
	 * 
	 * @return Status of the unlinked objects = InstancesToUnlinkResponse
	 */	
	@InputParam(names={"inputs"})
	public InstancesToUnlinkResponse unlinkDesignInstances(DesignInstancesInput[] inputs);


	/**
	 * Searches linked instances based on the input design instance.
	 * 
	 * @return Search result of linked instances = SearchForLinkedInstancesResponse
	 */	
	@InputParam(names={"inputs"})
	public SearchForLinkedInstancesResponse searchForLinkedDesignInstances (SearchForLinkedInstancesInput[] newArg);
	
	/**
	 * Describes one object to create: boName names the business-object type and each map holds
	 * property values of one kind keyed by property name, so a property must go in the map that
	 * matches its value type.
	 */
	public static class CreateInput
	{
		public String  boName = "";
		public Map<String, String>    stringProps      = new HashMap<String, String>();
		public Map<String, String[]>  stringArrayProps = new HashMap<String, String[]>();
		public Map<String, Double>    doubleProps      = new HashMap<String, Double>();
		public Map<String, double[]>  doubleArrayProps = new HashMap<String, double[]>();
		public Map<String, Float>     floatProps       = new HashMap<String, Float>();
		public Map<String, float[]>   floatArrayProps  = new HashMap<String, float[]>();
		/**
		 * Single integers are held as BigInteger, while intArrayProps below uses primitive int
		 * arrays, so the scalar and array integer maps take different value types.
		 */
		public Map<String, BigInteger>      intProps         = new HashMap<String, BigInteger>();
		public Map<String, int[]>     intArrayProps    = new HashMap<String, int[]>();
		public Map<String, Boolean>   boolProps        = new HashMap<String, Boolean>();
		public Map<String, boolean[]> boolArrayProps   = new HashMap<String, boolean[]>();
		public Map<String, Calendar>   dateProps        = new HashMap<String, Calendar>();
		public Map<String, Calendar[]> dateArrayProps   = new HashMap<String, Calendar[]>();
		public Map<String, ModelObject>      tagProps         = new HashMap<String, ModelObject>();
		public Map<String, ModelObject[]>    tagArrayProps    = new HashMap<String, ModelObject[]>();	
		/**
		 * Each entry maps a key to further CreateInput objects, which can hold compoundCreateInput
		 * maps of their own, so a create description can nest to any depth; an empty map ends the
		 * nesting.
		 */
		public Map<String, CreateInput[]> compoundCreateInput = new HashMap<String, CreateInput[]>(); 
	}

	
	public static class CreateOrUpdateMDOResponse
	{
		public MDOOutput [] mdoOutput = new MDOOutput[]{} ;
		/**
		 * Has no initializer, so it stays null until a response is filled in; the same holds for
		 * serviceData in every response class here.
		 */
		public ServiceData serviceData;
	}
		
	
	/**
	 * Carries design artifacts to add and to remove in one request; either array may stay empty.
	 */
	public static class DesignArtifactInput
	{
		public ModelObject[] addDesignArtifact = new ModelObject[]{};
		public ModelObject[] removeDesignArtifact = new ModelObject[]{};
	}
	
	
	public static class DesignArtifactInputsForSearch
	{
		public ModelObject[] designArtifactsObjects = new ModelObject[]{};
		public SearchAttribute[] designArtifactCriteria = new SearchAttribute[]{};
	}	

		
	public static class DesignInstancesData
	{
		public ModelObject designInstance  = null;
		/**
		 * Primitive boolean, so an entry left unset is sent with false.
		 */
		public boolean isPreciseLink;
	}
	
	
	/**
	 * Shared input shape for both linkDesignInstances and unlinkDesignInstances, and also embedded
	 * in SearchForLinkedInstancesInput; one clientId covers a whole array of instance entries
	 * under one context.
	 */
	public static class DesignInstancesInput
	{	
		public String clientId = "";
		public DesignInstancesData[] designInstancesData = new DesignInstancesData[]{};
		public ModelObject context = null;
	}	
		
	
	public static class InstancesToLinkOutput
	{
		public String clientId = "";	
		public boolean isSuccess;
		/**
		 * Linking yields an array of linking objects per input, whereas InstanceToUnlinkOutput
		 * holds a single one.
		 */
		public ModelObject[] instanceLinkingObject = new ModelObject[]{};
	}
		
	
	public static class InstancesToLinkResponse
	{ 
		public InstancesToLinkOutput [] output = new InstancesToLinkOutput[]{};
		public ServiceData serviceData;

	}

	
	public static class InstanceToUnlinkOutput
	{
		public String clientId = "";	
		public boolean isSuccess;
		public ModelObject instanceLinkingObject = null;
	}
	
	
	public static class InstancesToUnlinkResponse
	{
		public InstanceToUnlinkOutput [] output = new InstanceToUnlinkOutput[] {};
		public ServiceData serviceData;
	}
	
	
	public static class LinkedInstances 
	{
		public ModelObject context = null;
		public ModelObject[] instances = new ModelObject[]{};	
	}	

	
	public static class LinkedInstancesOutput
	{
		public String clientId = "";
		public LinkedInstances[] linkedInstances = new LinkedInstances[]{};
	}	
		
	
	/**
	 * One create-or-update request: it carries a full create description, an attribute-name to
	 * values map, artifact add and remove lists, and a reference to an existing object, which
	 * starts null.
	 */
	public static class MDOInput
	{
		public String clientId = "";
		public CreateInput mdoCreInput = new CreateInput();
		public Map<String,String[]> attributeValues = new HashMap<String, String[]>(); 
		public DesignArtifactInput artifactInput = new DesignArtifactInput();
		public ModelObject mdoObject = null;		
	}
	
	
	public static class MDOOutput
	{
		public String clientId =  "";
		public ModelObject mdoObject = null;
		public ModelObject [] associatedDesignArtifact = new ModelObject[]{};		
	}
	
	
	/**
	 * Wraps an array of MDOOutput, so SearchMDOResponse holds an array of arrays of outputs.
	 */
	public static class MDOSearchOutput
	{
		public MDOOutput [] mdoOutputs = new MDOOutput[]{};
	}
	
	
	/**
	 * Pairs a type object with attribute values keyed by name; DesignArtifactInputsForSearch holds
	 * these as its criteria.
	 */
	public static class SearchAttribute
	{
		public ModelObject typeObj = null;
		public Map<String,String[]> attributeValues = new HashMap<String, String[]>();
	}	

	
	public static class SearchForDesignArtifactInput
	{
		public String clientId = "";
		public ModelObject[] designInstances = new ModelObject[]{};
	}
			
	
	public static class SearchForLinkedInstancesInput
	{
		public String clientId = "";
		public DesignInstancesInput designInstanceInput = new DesignInstancesInput();
		/**
		 * Keys are ModelObject instances in a HashMap, so lookups depend on ModelObject's equals
		 * and hashCode.
		 */
		public Map<ModelObject, ModelObject> configurationDetails = new HashMap<ModelObject, ModelObject>();
		public ModelObject context = null;
		   	
	}	
	
	
	public static class SearchForLinkedInstancesResponse 
	{
		public LinkedInstancesOutput[] output = new LinkedInstancesOutput[]{};	
		public ServiceData serviceData;
	}

	
	/**
	 * Input for searchMDO; searchForArtifactsUsingInstances takes SearchForDesignArtifactInput
	 * instead, yet both operations return SearchMDOResponse.
	 */
	public static class SearchInput
	{
		public String clientId = "";
		public Map<String,String[]> mdoCriteria = new HashMap<String, String[]>();  
		public DesignArtifactInputsForSearch designArtifactInputs = new DesignArtifactInputsForSearch();
	}

	
	public static class SearchMDOResponse
	{
		public MDOSearchOutput[] mdoSearchOutput = new MDOSearchOutput[]{};
		public ServiceData serviceData;
	}	
}
