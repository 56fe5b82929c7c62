package com.dramelix.services.strong.mdomanagement._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Every type declared in this interface belongs to this 2018-06 schema namespace. The relevancy
 * details in the domain relevancy output still use the 2017-05 type.
 */
@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2018-06/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt {

    /**
    Splits the given design instances of an MD instance.
    @param inputs     The list of design instances that need to be split  
   */
    @InputParam(names = "inputs")
    public SplitDesignInstancesResponse splitDesignInstancesOfMDInstance(SplitDesignInstanceInput[] inputs);

    /**
    Splits the given design artifacts of an MD thread.
    @param inputs     The list of design artifacts that need to be split 
   */
    @InputParam(names = "inputs")
    public SplitDesignArtifactsResponse splitDesignArtifactsOfMDThread(SplitDesignArtifactInput[] inputs);
    
    /**
    Gets the domain relevancy of the given objects.
	@param inputs     list of objects to evaluate together with the domain to evaluate them against 
   */
    @InputParam(names = "inputs")
    public GetDomainRelevancyOfAnObjectResp getDomainRelevancyOfAnObject(GetDomainRelevancyInput[] inputs);	
	
/**
     * Object that describes multiple design instance structures to be split.
     * clientId : Same clientId of this operation will be recevied as is in the output
     * designInstances : The design instances to be split
     */
    
    public class SplitDesignInstanceInput	
    {	
        /**
         * Defaults to an empty string, not null. The same value is echoed in
         * SplitDesignInstancesOutput.clientId so the caller can match each result to its input.
         */
        public String clientId = "";
        public POM_object[] designInstances = new POM_object[0];
		/**
		 * Stays null unless the caller sets it. Only the design-instance input carries a context;
		 * SplitDesignArtifactInput has none.
		 */
		public POM_object context = null;
        /**
         * Defaults to false, so validation is requested only when the caller sets it.
         */
        public boolean setValidationRequired = false;
	}      
    
     /**
     * Output structure of split designinstance service
     * clientId : Same clientId of this operation's input will be recevied as is in the output
     * newMDIObject          : Newly created MD instance object
     * updatedMDIObjects     : MD instance objects that were updated
     * isSuccess             : Represents if split is successful or not. 
     */
  
    public class SplitDesignInstancesOutput
    {
        public String clientId = "";
        /**
         * Stays null unless a new MD instance object is returned.
         */
        public POM_object newMDIObject = null;
        public POM_object [] updatedMDIObjects = new POM_object[0];
        /**
         * Defaults to false, so an output whose flag is never set reads as a failed split.
         */
        public boolean isSuccess = false;
    }

/**
     * Output structure for split designInstance response.
     */
    public class SplitDesignInstancesResponse 
    {
        /**
         * Starts as an empty array, so a response with no results can be iterated without a null
         * check. serviceData has no default.
         */
        public SplitDesignInstancesOutput[] output = new SplitDesignInstancesOutput[0];
		public ServiceData serviceData;
    }
	
	/**
     * Object that describes multiple design artifact structures to be split.
     * clientId : Same clientId of this operation will be recevied as is in the output
     * designArtifacts : The design artifacts to be split
     */
    
    public class SplitDesignArtifactInput		
    {	
        public String clientId = "";
        public WorkspaceObject[] designArtifacts = new WorkspaceObject[0];
        public boolean setValidationRequired = false;
	}
/**
     * Output structure of split designArtifact service.
     * clientId : Same clientId of this operation's input will be recevied as is in the output
     * newMDTObject           : Newly created MD thread object
     * updatedMDTObjects      : MD thread objects that were updated
     * isSuccess              : Represents if split is successful or not. 
     */
    public class SplitDesignArtifactsOutput
    {
        public String clientId = "";
        /**
         * Has no initializer, so it is null until set. isSuccess likewise defaults to false.
         */
        public WorkspaceObject newMDTObject;
        public WorkspaceObject[] updatedMDTObjects = new WorkspaceObject [0];
        public boolean isSuccess;
    }
	
	/**
     * Output structure for split designArtifact service.
     */
    public class SplitDesignArtifactsResponse
    {
        public SplitDesignArtifactsOutput[] output = new SplitDesignArtifactsOutput[0];
        public ServiceData serviceData;
    }
	
	/**
     * Input structure for get domain relevancy service.
	 * inputObject : The object that is being evaluated for relevancy to a domain
	 * domain : Domain to evaluate the object against
     */
	public class GetDomainRelevancyInput
	{	public String clientId="";
		public WorkspaceObject inputObject = null;
		public String domain = "";
	}
	
	public class GetDomainRelevancyOfAnObjectOutput
	{
		public String clientId = "";
		public String relevancyValue = "";
		public boolean isDesignArtifactBased;
		/**
		 * Starts as a fresh instance of the 2017-05 type rather than null.
		 */
		public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.RelevancyInformation  domainRelevancy= new com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.RelevancyInformation();
	}
	/**
     * Output structure for get domain relevancy service.
     */
    public class GetDomainRelevancyOfAnObjectResp
    {
        public GetDomainRelevancyOfAnObjectOutput[] output = new GetDomainRelevancyOfAnObjectOutput[0];
        public ServiceData serviceData;
    }
}
