package com.dramelix.services.strong.mdomanagement._2020_12;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Mdo0MDInstance;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.TC_Project;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Types in this interface bind to the 2020-12 namespace. The link operation still returns the
 * 2017-05 InstancesToLinkResponse2, while unlink returns the 2020-12 InstancesToUnlinkResponse2
 * declared here.
 */
@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2020-12/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt {
    
    /**
   	 Operation to link 4G design instances with BVR design instances. 
    */
    
    @InputParam(names = "inputs")
    public com.dramelix.services.strong.mdomanagement._2017_05.MultiDisciplinaryDataMgt.InstancesToLinkResponse2 link4GAndBVRDesignInstances(BVRAnd4GDesignInstancesInput[] inputs);
    
    /**
   	 Operation to unlink 4G design instances from BVR design instances. 
    */

    @InputParam(names = "inputs")
    public InstancesToUnlinkResponse2 unlink4GAndBVRDesignInstances(BVRAnd4GDesignInstancesUnlinkInput[] inputs);
    
    
    /**
     Returns the instances linked to the given 4G design instance, represented by an Mdl0ModelElement object.
    */
    
    @InputParam(names = "inputs")
    public GetLinked4GAndBVRInstancesResponse getLinkedInstancesFor4G(GetLinkedInstancesInputFor4G[] inputs);
    
    /**
     Returns the instances linked to the given BVR design instance.
    */
    @InputParam(names = "inputs")
    public GetLinked4GAndBVRInstancesResponse getLinkedInstancesForBVR(GetLinkedInstancesInputForBVR[] inputs);
    
    /**
     * Describes one BVR design instance. assemblyDetails is created non-null, but its
     * toplineObject and configData start as null. configuredObject also starts as null.
     */
    public class BVRInstanceData 
    {
        public String instanceOccThreadPath = "";
        public WorkspaceObject configuredObject = null;
        public BVRAssemblyDetails assemblyDetails = new BVRAssemblyDetails();
    }

    /**
     * One 4G design instance with its link detail. isPreciseLink defaults to false, so a precise
     * link must be requested explicitly.
     */
    public class InstanceDataFor4G 
    {
        public Mdl0ModelElement designInstanceFor4G = null;
        public boolean isPreciseLink = false;
    }
    
    
    /**
     * Object that describes multiple design instance pair to be linked
     * clientId               : Same clientId of this operation's input will be received as is in the output
     * designInstancesFor4G   : 4G design instances and their linking details
     * bvrDesignInstances     : BVR design instances
     * mdoObject              : MDO object for the link
     * context       		  : project context
     */
    public class BVRAnd4GDesignInstancesInput 
    {
    	 /**
    	  * Defaults to empty and is echoed in the output entry for this input.
    	  */
    	 public String clientId = "";
         public InstanceDataFor4G[] designInstancesFor4G = new InstanceDataFor4G[0];
         public BVRInstanceData[] bvrDesignInstances = new BVRInstanceData[0];
         public WorkspaceObject mdoObject = null;
         /**
          * Stays null unless the caller sets a project context.
          */
         public TC_Project context = null;
    }
    
    /**
     * Object that describes multiple design instance pair to be unlinked
     * clientId               : Same clientId of this operation's input will be received as is in the output
     * designInstancesFor4G   : 4G design instances and their linking details
     * bvrDesignInstances     : BVR design instances
     * context       		  : project context
     * unlinkAllAssociatedDesignInstances : flag to remove all the existing design instance pair connection with the input. 
     */
    public class BVRAnd4GDesignInstancesUnlinkInput 
    {
        public String clientId = "";
        public InstanceDataFor4G[] designInstancesFor4G = new InstanceDataFor4G[0];
        public BVRInstanceData[] bvrDesignInstances = new BVRInstanceData[0];
        public TC_Project context = null;
        /**
         * Defaults to false. Per the field description, true removes all existing design instance
         * pair connections with the input.
         */
        public boolean unlinkAllAssociatedDesignInstances = false;
    }
      
    public class InstancesToUnlinkOutput2 
    {
        public String clientId = "";
        /**
         * One entry per instance linking object returned for this input; empty by default.
         */
        public POM_object[] instanceLinkingObject = new POM_object[0];
    }

    public class InstancesToUnlinkResponse2 
    { 
        public InstancesToUnlinkOutput2[] output = new InstancesToUnlinkOutput2[0];
        public ServiceData serviceData;
    }
  
    /**
     * Object for configuration data used for assembly configuration
     * toplineObject          : Object for assembly used for configuration 
     * configData             : Configuration structure used for configurations in assembly
     */
    public class BVRAssemblyDetails 
    {
    	 /**
    	  * Both fields start as null, including in the instances created by BVRInstanceData.
    	  */
    	 public ItemRevision toplineObject = null;
         public ConfigurationContext configData = null;
    }
    
    
    /**
     * Input to get the instances linked to a 4G design instance
     * clientId               : Same clientId of this operation will be received as is in the output
     * input4GDesignInstance   : 4G input design instance
     * context       		  : project context
     * configForOtherSide4GData : Map of application models to the configuration used for them
     * configForOtherSideBVRData : Array of BVRAssemblyDetails used for configuring BVR assemblies
     */
    public class GetLinkedInstancesInputFor4G 	
    {	
        public String clientId = "";
         /**
          * Created non-null so the caller can fill it in directly. Its designInstanceFor4G is
          * still null and isPreciseLink is false until set.
          */
         public InstanceDataFor4G input4GDesignInstance = new InstanceDataFor4G();
         public TC_Project context = null;
		 /**
		  * Keyed by application model objects in a HashMap, so lookups depend on their equals and
		  * hashCode. An empty map supplies no 4G configuration for the other side.
		  */
		 public Map<Mdl0ApplicationModel, ConfigurationContext> configForOtherSide4GData = new HashMap< Mdl0ApplicationModel, ConfigurationContext>();
         public BVRAssemblyDetails[] configForOtherSideBVRData = new BVRAssemblyDetails[0];
	}
    
    /**
     * Input to get the instances linked to a BVR design instance
     * clientId               : Same clientId of this operation will be received as is in the output
     * inputBVRDesignInstance : BVR input design instance
     * context       		  : project context
     * configForOtherSide4GData : Map of application models to the configuration used for them
     * configForOtherSideBVRData : Array of BVRAssemblyDetails used for configuring BVR assemblies
     */
    public class GetLinkedInstancesInputForBVR 	
    {	
        public String clientId = "";
         /**
          * Created non-null, but its configuredObject and its assembly details' fields are still
          * null until set.
          */
         public BVRInstanceData inputBVRDesignInstance = new BVRInstanceData();
         public TC_Project context = null;
		 /**
		  * Same map shape as in the 4G input. An empty map supplies no 4G configuration.
		  */
		 public Map<Mdl0ApplicationModel, ConfigurationContext> configForOtherSide4GData = new HashMap< Mdl0ApplicationModel, ConfigurationContext>();
         /**
          * Defaults to an empty array, meaning no BVR assembly configurations are supplied.
          */
         public BVRAssemblyDetails[] configForOtherSideBVRData = new BVRAssemblyDetails[0];
	}    
    /**
     * Object that describes multiple design instance pair properties information
     * designInstanceFor4G : design instance for 4G
     * bvrInstanceData  : design instance for BVR
     * needsValidation : indicates if the pair needs validation
     * isValidated : indicates if the pair is validated
     * relevantDomains : relevant domains of the design instance pair
     * irrelevantDomains : irrelevant domains of the design instance pair
     */
    public class Impacted4GAndBVRInstanceInfo 
    {
         public Mdl0ModelElement designInstanceFor4G = null;
         public BVRInstanceData bvrInstanceData = new BVRInstanceData();
         /**
          * Both flags default to false when not set.
          */
         public boolean needsValidation;
         public boolean isValidated;
         /**
          * Both domain lists start empty rather than null.
          */
         public String[] relevantDomains = new String[0];
         public String[] irrelevantDomains = new String [0];
    }

    
    /**
     * Object that describes multiple design instance pair properties information
     * context			   : context for this linking
     * mdiObject           : linked MD instance object 
     * mdoObjectsLinkedToMDI : collection of all the MDO objects that are linked to the MD instance
     * instancesInfo       : information of the linked design instance pairs
     */
    public class Linked4GAndBVRInstances 	
    {
    	 public TC_Project context = null;
    	 /**
    	  * Typed as Mdo0MDInstance, unlike the split outputs, which use POM_object.
    	  */
    	 public Mdo0MDInstance mdiObject = null;
    	 public WorkspaceObject[] mdoObjectsLinkedToMDI = new WorkspaceObject[0];
    	 public Impacted4GAndBVRInstanceInfo[] instancesInfo = new Impacted4GAndBVRInstanceInfo[0];
    	   
	}
    
    /**
     * Output of the linked design instances for one input
     * clientId       : Same clientId of this operation will be received as is in the output
     * hasLinkedInstance       : boolean flag to represent if found any linked instances or not
     * linkedInstances     : List of linked design instances pair with its info
     */
    public class Linked4GAndBVRInstancesOuput
    {
    	 public String clientId = "";
    	 /**
    	  * Defaults to false, and linkedInstances starts empty, so the two agree when nothing is
    	  * found.
    	  */
    	 public boolean hasLinkedInstance;
    	 public Linked4GAndBVRInstances[] linkedInstances = new Linked4GAndBVRInstances[0];
    }
    
   
    
    /**
     * Output structure of get linked design instances of 4G and BVR service
     * output :  Linked design instances for each input
     */
    public class GetLinked4GAndBVRInstancesResponse 
    {
        public Linked4GAndBVRInstancesOuput[] output = new Linked4GAndBVRInstancesOuput[0];
        public ServiceData serviceData;
    }

}
