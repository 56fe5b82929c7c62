package com.galrizo.services.strong.modelcore._2014_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Dataset;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The namespace binds this interface and its structs to the 2014-10 GeometricConstraints schema.
 */
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2014-10/GeometricConstraints")
public interface GeometricConstraints
{
    /**
     * This service creates constraint collection(s) (and its children) under the user
     * supplied input struct. On input, the caller will supply fully-populated input information/details
     * of collection type objects(s) to be created including input attribute data (specific to 
     * collection objects) and children information of the resulting collection node
     * (objects; with attributes) along with additional constraint specific
     * information.
     * 
     * @param collectionToCreate An Array of struct containing info on object(s)
     * to be created, caller will pass the client id, business object type name, 
     * attribute info (for collection object), constraint attribute info, 
     * parent/children [members] and constraint data (XML file info)...
     * 
     * @return An array of new created objects along with the constraint dataset for each created object
     * and the member list of each object. 
     * 
     * In case of any error during creation (of any collection object), that object will be 
     * skipped and the remaining objects will be processed;  the service 
     * will not return/fail on the first exception/error.
     */
    @InputParam(names = {"containerCollectionInfo"})
    public CreateCollectionResponse 
    createCollection( CreateCollectionInfo[] collectionToCreate )
    throws ServiceException;
    
 
    /**
     * This service provides the detail information about specific constraint
     * container node. Using the owner (of any type), iteration number and the optional
     * NavigationOptions struct we will return detailed information of the constraint 
     * container. These details include attribute 
     * information, member information, dataset and file tickets given an owner...
     *  
     * @param inputs caller will provide an array of struct 
     * containing owner and iteration information for which
     * constraint container will be loaded.
     * 
     * @param navOptions The structure gives the optional information of the configuration of the 
     * container to be fetched. If this struct is not set, the default configuration 
     * is considered.
     * 
     * @param datasetOptions Options specifying how the constraint dataset is to be loaded.
     * 
     * @return GetContainerInfoResponse - Return array of structures containing the
     * information of all the attributes of the container, the relations, etc.
     * If a container was not found, only a service data error will be returned,
     * meaning that the object was not passed back in the return list.
     */
    @InputParam(names = {"inputs", "navOptions", "datasetOptions"})
    public GetContainerInfoResponse 
    getContainerInfo( ContainerInputInfo[] inputs, NavigationOptions navOptions, DatasetOptions datasetOptions )
    throws ServiceException;


    /**
     * This service returns the impacted parent container(s) of the input element. 
     * The service will navigate and collect all the
     * parents of the supplied input elements. In addition, the container information
     * will be pre-loaded and returned to the client to be processed further...
     *
     * @param elements of type Mdl0PositionedModelElement.
     * 
     * @param navOptions The navigation mode and the optional configuration context.
     *      
     * @param datasetOptions Options specifying how the constraint dataset is to be loaded.
     *
     * @return All the containers impacted by the input element(s) supplied.
     */
    @InputParam(names = {"elements", "navOptions", "datasetOptions"})
    public GetImpactedContainersResponse 
    getImpactedContainers( Mdl0PositionedModelElement[] elements, NavigationOptions navOptions, DatasetOptions datasetOptions )
    throws ServiceException;
    
    
    /**
     * This service returns the impacting containers of the supplied element(s). 
     * 
     * @param inputElements elements of type Mdl0PositionedModelElement.
     * 
     * @param navOptions The navigation mode and the optional configuration context.
     *      
     * @param datasetOptions Options specifying how the constraint dataset is to be loaded.
     *
     * @return All the containers (impacting containers and their owners) that impact the input element(s).
     */
    @InputParam(names = {"inputElements", "navOptions","datasetOptions"})
    public GetImpactingContainersResponse
    getImpactingContainers( Mdl0PositionedModelElement[] inputElements, NavigationOptions navOptions, DatasetOptions datasetOptions ) 
    throws ServiceException;
    
    
    /**
     * This service tests for Geometric constraint containers which might be
     * out-of-date for CAD model elements included in 'inputs'.
     * 
     * @param inputs A vector of ElementToCheckInputInfo struct each containing the
     * element; optionally pending checksums and a pending transform to be used for background calculations.
     * 
     * @param navOptions optional NavigationOptions struct to drive the navigation. 
     * 
     * @param verifyInContextOfPendingData If true, the verification is carried out
     * in the context of the pending data passed in inputs.
     * 
     * @return A map of each input element to its status and the list of its out-of-date
     * geometric containers.
     */
    @InputParam(names = {"inputs", "navOptions","verifyInContextOfPendingData"})
    public GetUpToDateStatusResponse 
    getUpToDateStatus( ElementToCheckInputInfo[] inputs, NavigationOptions navOptions, boolean verifyInContextOfPendingData );

    
    /**
     * This service updates constraint collection(s)(and its children) under the user
     * supplied input struct.  On input, the caller will supply fully-populated input
     * information/details of container type objects(s) to be updated including input 
     * attribute data (specific for the container objects) and 
     * children information of the resulting container node (objects; with attributes) along 
     * with additional constraint specific information.
     * 
     * @param containerInfo - An Array of struct containing info on object(s)
     * to be updated, caller will pass the owner, 
     * attribute info (for collection object), constraint attribute info, 
     * parent/children [members] and constraint data...
     * 
     * @return - An array of updated collection objects along with the constraint dataset. 
     * 
     *  In case of any error during the update (of any collection object), that object will be 
     * skipped and the remaining objects will be processed, the service 
     * will not return/fail on the first exception/error.
     */
    @InputParam(names = {"containerInfo"})
    public UpdateContainerResponse 
    updateContainer( UpdateContainerInfo[] containerInfo )
    throws ServiceException;

    
    /**
     * @return Array of struct to store the raw information of the object(s) to be created by the GC system.
     */
    public static class CreateCollectionResponse 
    {
        /**
         * An Array of objects that were created and possibly the constraint attached to it (if any).
         * The caller needs to link the 'return' list with a 'input' list. 
         */
        public CreatedConstraintCollection[] createdConstraintCollections;
        
        /**
         * Error messages and other related info
         */
        public ServiceData serviceData;
        
        /**
         * Constructs a CreateCollectionResponse.  You can set the fields directly.
         */
        public CreateCollectionResponse()
        {
            // Failed inputs are skipped rather than aborting the call, so this array can be
            // shorter than the input, and positions do not line up. For example, with three inputs
            // where the second fails, two entries come back. Match each entry to its input by
            // clientId.
            createdConstraintCollections = new CreatedConstraintCollection[0];
            // serviceData is null until filled. Look there for the reasons inputs were skipped.
            serviceData = null;
        }
    }
    
    
    /**
     * @return Struct with the created constraint collection with all related information
     */
    public static class CreatedConstraintCollection 
    {
        /**
         * A client supplied unique identifier (for the object to be created).
         * it is important that we have an identifier passed down from the caller
         * and we allow the same identifier to be passed back to the caller again. 
         * Doing this allows the caller to track the objects passed in to this method
         * and the outputted objects.
         */
        public  String clientId;
        
        /**
         * Collection type object
         */
        public  Mdl0ModelElement  collection;
        
        /**
         * Array of structs to store all child info (further including member,
         * parent/child ownership information, etc.,...).
         */
        public Membership[] memberList;

        /**
         * Map of image file name and corresponding image file tickets
         */
        public Map<String, String> nameReferenceTicketMap;
        
        
        /**
         * Return dataset containing all constraint data
         */
        public Dataset             constraintDataSet;
        
        
        /**
         * Constructs a CreatedConstraintCollection.  You can set the fields directly.
         */
        public CreatedConstraintCollection()
        {
            // clientId echoes CreateCollectionInfo.clientId of the matching input.
            clientId = "";
            // collection and constraintDataSet start null. A created collection may have no
            // constraint dataset attached.
            collection = null;
            memberList = new Membership[0];
            // The ticket map stays empty when no image files are returned.
            nameReferenceTicketMap = new HashMap<String, String>();
            constraintDataSet = null;
        }
    }
    
    
    /**
     * @return Struct which describes a member of a container.
     */
    public static class Membership
    {
        /**
         * The member object.
         * This tag needs to be resolved by the client to arrive at an object...
         */
        public POM_object     member;  
        
        /**
         * String(s) identifying the member...
         */
        public String         csid;
        
        /**
         * Boolean to indicate if the member is a 
         * foreground member or a background member
         */
        public boolean        isForeground;
        
        
        /**
         * Constructs a Membership.  You can set the fields directly.
         */
        public Membership()
        {
            // isForeground is not assigned, so it starts false. A default Membership is therefore
            // a background member.
            member = null;
            // An empty csid means the member is not yet identified by string. Set it along with
            // member.
            csid = "";
        }
    }

    
    /**
     * @return Holds attributes of constraint collection to be created
     */
    public static class CreateCollectionInfo 
    {
     
        /**
         * A client supplied unique identifier (for the object to be created).
         * This identifer is set in the output of the service call too.
         */
        public String                clientId;
        
        /**
         * Business type level name
         */
        public String                boType;
        
        /**
         * The application model object.
         */
        public Mdl0ApplicationModel  modelObject;
        
        /**
         * Map of the attribute name type and attributes as Strings to be set...
         */
        public Map<String, String[]> attrInfoMap;
        
        /**
         * Map of the constraint attribute name type and attributes as Strings to be set...
         */
        public Map<String, String[]> constraintAttrInfoMap;
        
        /**
         * The children elements. These are to be strings (for unique identification)
         * and a tag (resolvable on the client side).
         */
        public Membership[]          memberList;
        
        /**
         * File(s) to be attached.
         */
         public DataSetInfo           constraintData;
        
        /**
         * Boolean to indicate to services server that if these constraints
         * have stale references or not.
         */
        public boolean               areConstraintsFullySolved;
        
        /**
         * FALSE in general...
         * TRUE if the content is system managed.
         */ 
        public boolean              systemManaged;
        
        
        /**
         * Constructs a CreateCollectionInfo.  You can set the fields directly.
         */
        public CreateCollectionInfo()
        {
            // clientId is echoed in CreatedConstraintCollection. It must be unique among the
            // inputs, because skipped failures leave no position to match on.
            clientId = "";
            // boType starts empty and must name the business type to create.
            boType = "";
            modelObject = null;
            // Both maps take each name to a String array, so a single value goes in as an array of
            // length one. Both start empty.
            attrInfoMap = new HashMap<String, String[]>();
            constraintAttrInfoMap = new HashMap<String, String[]>();
            memberList = new Membership[0];
            // constraintData is created with an empty type and file map. areConstraintsFullySolved
            // and systemManaged are not assigned, so both start false. Set
            // areConstraintsFullySolved to true explicitly when it applies.
            constraintData = new DataSetInfo();
        }
    }
    
    
    /**
     * @return Input holds a dataset to be used as the constraint dataset
     */
    public static class DataSetInfo
    {
        /**
         * The dataset type as a string
         */
        public String               dataSetType;
        
        /**
         * Map of file name and corresponding file tickets
         */
        public Map<String, String>   nameReferenceFileMap;
        
        
        /**
         * Constructs a DataSetInfo.  You can set the fields directly.
         */
        public DataSetInfo()
        {
            // dataSetType starts empty. The file map, keyed by file name, carries no files until
            // entries are added.
            dataSetType = "";
            nameReferenceFileMap = new HashMap<String, String>();
        }
    }
    
    
    /**
     * A struct used to contain input on the element for which
     * the caller wishes to know if a geometric container is impacted
     * 
     * This struct allows the caller to define background checksums
     */
    public static class ElementToCheckInputInfo
    {
        /**
         * Element for which the Caller wants to get information on; 
         * Type supported: Mdl0PositionedModelElement.
         */
        public Mdl0PositionedModelElement inputElement;
                
        /**
         * If the Caller chooses, they may supply a list
         * of element checksums made from existing background elements.
         */
        public String[]                   pendingChecksum;
        
        
        /**
         * Current model element client-side transform for an element;
         * content: client side 'pending' transform
         */
        public double[]                   pendingTransform;
        
        
        /**
         * Constructs a ElementToCheckInputInfo.  You can set the fields directly.
         */
        public ElementToCheckInputInfo()
        {
            // inputElement starts null and must be set to the element being checked.
            inputElement = null;
            // Both pending arrays start empty, meaning no pending data is supplied. The
            // verifyInContextOfPendingData argument decides whether pending data is taken into
            // account.
            pendingChecksum = new String[0];
            pendingTransform = new double[0];
        }
    }
    
    
    /**
     * @return The details about out-of-date geometric container(s).
     */
    public static class UpToDateResult 
    {
        /**
         * The up-to-date status of the element.
         */
        public boolean                 elementStatus;
        
        
        /**
         * The array of out-of-date geometric constraint containers of the element.
         */ 
        public  Mdl0ModelElement[]     outOfDateGeometricConstraintContainers;
        
        
        /**
         * Constructs a UpToDateResult.  You can set the fields directly.
         */
        public UpToDateResult()
        {
            // elementStatus is not assigned, so it starts false, and no containers are listed. A
            // default-constructed result must not be read as a real status.
            outOfDateGeometricConstraintContainers = new Mdl0ModelElement[0];
        }
    } 
    
    
    /**
     * @return  Struct which holds the options for navigating containers.
     */
    public static class NavigationOptions
    {
        /**
         * String value to indicate the mode - whether to show impacting/impacted 
         * nodes or just a node alone.
         */
        public String                    mode;
     
        /**
         * Optional Configcontext object to be used to load (version specific) objects
         */
        public ConfigurationContext configContextObject;
        
        
        /**
         * Constructs a NavigationOptions.  You can set the fields directly.
         */
        public NavigationOptions()
        {
            // mode is a free string and starts empty. The same NavigationOptions type is passed to
            // several operations.
            mode = "";
            // The configuration context is optional and may stay null.
            configContextObject = null;
        }
    }
    
    
    /**
     * @return Dataset options.
     */
    public static class DatasetOptions
    {
        /**
         * String. Input struct specifying whether or not a dataset needs to be loaded.
         */
        public String mode;
        
        /**
         * String. Input struct specifying the name of file to be loaded
         */
        public String namedRefName;
        
        /**
         * Constructs a DatasetOptions.  You can set the fields directly.
         */
        public DatasetOptions()
        {
            // Both fields are free strings and start empty.
            mode = "";
            namedRefName = "";
        }
    }
    
    
    /**
     * @return  Holds attributes of constraint container to be updated
     */
    public static class UpdateContainerInfo
    {
        /**
         * The owner of the container.
         */
        public Mdl0ModelElement     owner;

        /**
         * Map of the attribute name type and attributes as Strings to be set...
         */
        public Map<String, String[]> attrInfoMap;
        
        /**
         * Map of the constraint attribute name type and attributes as Strings to be set...
         */
        public Map<String, String[]> constraintAttrInfoMap;
        
        /**
         * Iteration number specifying which version of the owner's container
         * is to be updated.
         */
        public int                   updateIteration;
        
        /**
         * An array of children elements information. This will help us map the 'return' attr values
         * against the real objects saved in the database.
         */
        public Membership[]          memberList;
        
        /**
         * File(s) to be attached...
         */
         public DataSetInfo           constraintData;
         
        /**
         * Boolean to indicate to services in server that if these constraints
         * have stale references or not.
         */
        public boolean               areConstraintsFullySolved;
        
        /**
         * Boolean specifying who created the content:
         * FALSE in general (means this was created by a user);
         * TRUE if the content is system managed.
         */ 
        public boolean              systemManaged;
        
        
        /**
         * Constructs a UpdateContainerInfo.  You can set the fields directly.
         */
        public UpdateContainerInfo()
        {
            // owner starts null and must identify the container. updateIteration is not assigned,
            // so it starts at 0 and should be set to the iteration to update.
            // areConstraintsFullySolved and systemManaged start false.
            owner = null;
            attrInfoMap = new HashMap<String, String[]>();
            constraintAttrInfoMap = new HashMap<String, String[]>();
            // memberList starts empty and constraintData is created non-null, so both can be
            // filled in place.
            memberList = new Membership[0];
            constraintData = new DataSetInfo();
        }
    }
    
    
    /**
     * @return The detailed information of a constraint container.
     */
    public static class ConstraintContainerInfo
    {
        /**
         * Owner of the container (type Mdl0ModelElement)
         */
        public  Mdl0ModelElement   owner;
        
        /**
         * Iteration of the owner.
         */
        public  int                     iteration;
        
        /**
         * Latest iteration of edited/worked-on version of the owner entity.
         */
        public  int                     latestIteration;
        
        /**
         * Boolean raised if the latest iteration is the working edited object
         */
        public  boolean                 isLatestIterationWorking;
        
        /**
         * Array of struct to store all child info.
         */
        public Membership[]            memberList;
        
        /**
         * Optional dataset containing all the constraint details
         */
        public Dataset              constraintData;
        
        /**
         * Optional map of image file name and corresponding file tickets
         */
        public  Map<String,String>       nameReferenceTicketMap;
        
        /**
         * Boolean returned back by the service...
         */
        public boolean                  areConstraintsFullySolved;
        
        /**
         * TRUE if the content is system managed.
         */
         public boolean                 systemManaged;
        
        
        /**
         * Constructs a ConstraintContainerInfo.  You can set the fields directly.
         */
        public ConstraintContainerInfo()
        {
            // iteration and latestIteration start at 0, and both booleans start false. Comparing
            // the two iterations shows whether this is the latest: iteration 3 with
            // latestIteration 5 means two newer iterations exist.
            owner = null;
            memberList = new Membership[0];
            constraintData = null;
            // The map is optional and stays empty when no image tickets are returned.
            // constraintData is also optional and may stay null.
            nameReferenceTicketMap = new HashMap<String, String>();
        }
    }
    
    
    /**
     * @return Out struct to store the informations of the updated container node.
     */
    public static class UpdateContainerResponse
    {
        /**
         * An Array of objects that were updated and possibly the constraint attached to it (if any).
         * The caller needs to link the 'return' list with a 'input' list. 
         */
        public UpdatedContainer[] updatedContainers;
        
        /**
         * Error messages and other related info
         */
        public ServiceData serviceData;
        
        /**
         * Constructs a UpdateContainerResponse.  You can set the fields directly.
         */
        public UpdateContainerResponse()
        {
            // Failed inputs are skipped, so this array can be shorter than the input. Pair each
            // entry with its input by owner and inputIteration, since there is no client id.
            updatedContainers = new UpdatedContainer[0];
            // serviceData is null until filled. Look there for the reasons inputs were skipped.
            serviceData = null;
        }
    }
    
    
    /**
     * @return Holds the owner object, iteration numbers,
     * members and returned constraint data. 
     */
    public static class UpdatedContainer 
    {
        /**
         * Owner object 
         */
        public Mdl0ModelElement    owner;
        
        
        /**
         * Iteration of entity specified in input
         */
        public int                 inputIteration;
        
        /**
         * The output iteration number
         */
        public int                 outputIteration;
        
        
        /**
         * Latest iteration of edited/worked-on version of the owner entity.
         */
        public  int                   latestIteration;
        
        
        /**
         * Boolean raised if the latest iteration is the working edited object
         */
        public  boolean               isLatestIterationWorking;
        
        
        /**
         * Array of struct to store all child info, member
         */
        public Membership[]          members;
        
        
        /**
         * Optional map of image file name and corresponding file tickets
         */
        public  Map<String,String>   nameReferenceTicketMap;
        
        
        /**
         * Return dataset containing all constraint data
         */
         public Dataset             constraintDataSet;
         
         
         /**
          * Constructs a UpdatedContainer.  You can set the fields directly.
          */
         public UpdatedContainer()
         {
             // The three iteration fields start at 0 and isLatestIterationWorking starts false.
             // inputIteration echoes UpdateContainerInfo.updateIteration.
             owner = null;
             members = new Membership[0];
             nameReferenceTicketMap = new HashMap<String, String>();
             // constraintDataSet may stay null when no dataset is returned.
             constraintDataSet = null;
         }
    }
    
    
    /**
     * @return The information of the requested containers.
     */
    public static class GetContainerInfoResponse
    {
        /**
         * An array of objects which store all the details of constraints(incl. members)...
         */
        public ConstraintContainerInfo[] containerInfo;
        
        /**
         * Error update related info 
         */
        public  ServiceData             serviceData;
        
        
        /**
         * Constructs a GetContainerInfoResponse.  You can set the fields directly.
         */
        public GetContainerInfoResponse()
        {
            // serviceData is not assigned, so it starts null. A container that is not found
            // appears only as a service data error, so containerInfo can be shorter than the
            // input. Match entries by owner and iteration.
            containerInfo = new ConstraintContainerInfo[0];
        }
    }
    
    
    /**
     * Response of the up-to-date status check.
     */
    public static class GetUpToDateStatusResponse
    {
        /**
         * Map of input elements and their associated status and their corresponding
         * out-of-date containers.
         */
        public Map<Mdl0PositionedModelElement,UpToDateResult>  upToDate;
        
        /**
         * Optional partial error information...
         */
        public ServiceData                   serviceData;
        
        
        /**
         * Constructs a GetUpToDateStatusResponse.  You can set the fields directly.
         */
        public GetUpToDateStatusResponse()
        {
            // The map is keyed by element objects, so lookups rely on the element type's equals
            // and hashCode. Use the same element objects that were sent.
            upToDate = new HashMap<Mdl0PositionedModelElement, UpToDateResult>();
            // serviceData is optional and starts null.
            serviceData = null;
        }
    }
    
    
    /**
     * @return Holds the impacted containers of the input elements
     */
    public static class GetImpactedContainersResponse
    {
        /**
         * The impacted container owner data for each input element.
         */
        public ImpactedContainerOwnersData 
                                     listImpactedContainers[];
        
        /**
         * Detailed container information
         * we also use a map for efficiency
         */
        public Map<String,ConstraintContainerInfo>   containerInfoMap;
        
        /**
         * Error update related info 
         */
        public ServiceData serviceData;
        
        
        /**
         * Constructs a GetImpactedContainersResponse.  You can set the fields directly.
         */
        public GetImpactedContainersResponse()
        {
            // Each entry's ids are keys into containerInfoMap. A container that impacts several
            // elements is stored once in the map but can appear in several id lists.
            listImpactedContainers = new ImpactedContainerOwnersData[0];
            // The map starts empty. Every id in listImpactedContainers should resolve here.
            containerInfoMap = new HashMap<String, ConstraintContainerInfo>();
            serviceData = null;
        }
    }
    
    
    /**
     * @return Holds the impacting containers of the input elements.
     */
    public static class GetImpactingContainersResponse
    {
        /**
         * Map of input element and their associated impacting containers.
         * The values are keys in the containerInfoMap field below.
         */
        public Map<Mdl0PositionedModelElement, String>         inputElementToContainerMap;
        
        /**
         * Detailed container information (as a map) used for efficient look-ups.
         */
        public Map<String, ConstraintContainerInfo>   containerInfoMap;
        
        /**
         * Error messages and other related info
         */
        public ServiceData                            serviceData;
        
        
        /**
         * Constructs a GetImpactingContainersResponse.  You can set the fields directly.
         */
        public GetImpactingContainersResponse()
        {
            // Each input element maps to a single String key into containerInfoMap. The HashMap
            // keys on element equality, so look up with the same element objects.
            inputElementToContainerMap = new HashMap<Mdl0PositionedModelElement, String>();
            // Container details are held once per key, even when several input elements share that
            // container.
            containerInfoMap = new HashMap<String, ConstraintContainerInfo>();
            serviceData = null;
        }
    }
    
    
    /**
     * @return Input struct identifying a container by owner and iteration.
     */
    public static class ContainerInputInfo
    {
        /**
         * The owner of the container.
         */
        public Mdl0ModelElement owner;
    
        /**
         * The iteration number of the container...
         */
        public int iteration;
        
        
        /**
         * Constructs a ContainerInputInfo.  You can set the fields directly.
         */
        public ContainerInputInfo()
        {
            // iteration is not assigned, so it starts at 0 and 0 is sent unless set. owner starts
            // null and must be set.
            owner = null;
        }
    }
    
    
    /**
     * @return The impacted container owner data of an input element 
     */
    public static class ImpactedContainerOwnersData
    {
        /**
         * Identifiers of the impacted container owners (with iteration), used as
         * keys in GetImpactedContainersResponse.containerInfoMap.
         */     
        public     String[] impactedOwnerIterationIds;
        
        
        /**
         * Constructs a ImpactedContainerOwnersData.  You can set the fields directly.
         */
        public ImpactedContainerOwnersData()
        {
            // An empty array means no impacted container owners are listed for that element.
            impactedOwnerIterationIds = new String[0];
        }
    }
    
} // End of public interface definition
