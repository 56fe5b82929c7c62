package com.teamcenter.services.loose.ai._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Services to create configuration contexts for use with AI data objects.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2008-06/Ai")
public interface Ai
{
    /**
     * This operation takes two input configuration contexts and compares them.  The result is a boolean to
     * indicate whether the two input configuration contexts  are the same or not. If a result of true is
     * returned, then that implies that the two input configuration contexts carry the same context
     * information and the input objects will have the same representation under either configuration object.
     * A result of false indicates that a non-negligible difference exists between the two and the result from
     * the processing will be different depending on the configuration object used. 
     * 
     * @param configurationsToCompare Vector of structures comprising two configuration objects whose
     * configuration information should be compared.
     * 
     * @return Vector of boolean results for the comparisons - one per comparison in the input
     * vector.  True represents that the two input configuration contexts carry the same context information. 
     */
    @InputParam(names={"configurationsToCompare"}) CompareConfigurationContextsResponse
        compareConfigurationContexts(ConfigurationContextPair[] configurationsToCompare)
            ;
    /**
     * This operation constructs asynchronous requests to process the indicated persistent entity/ies with
     * respect to the provided configuration context information.
     * 
     * @param aiObject   The parent element.
     * @param objectsToProcess  Vector of structures containing associations of entities to be processed with
     * respect to the provided configuration information.
     * @param exportTransferMode   Export/Transfer mode to use during the processing.  This mode should be
     * entered as Unspecified if no specific Export/Transfer mode matching is required for the entity/ies to
     * be processed.
     * @param serverMode   Server processing mode.  Server processing mode may be entered as either "Immediate"
     * or "Delayed". Specification of "Immediate" mode results in the request being processed immediately upon
     * initiation. Specification of "Delayed" results in the request being processed during slow times on the
     * server.
     * 
     * @return Vector of structures containing multiple asynchronous handles with associated lower level details 
     * (including both handles to the newly constructed request objects and tickets to any appropriate temporary
     * files).
     */
    @InputParam(names={"aiObject", "objectsToProcess", "exportTransferMode", "serverMode"}) GenerateScopedMultipleStructure2Response
        generateScopedMultipleStructure2(ModelObject aiObject, ObjectsWithConfig[] objectsToProcess,
        String exportTransferMode, int serverMode)
            ;
    /**
     * This operation constructs an asynchronous request for sub-sync of persistent entities.
     * The provided objectsToProcess input vector provides mapping between objects to be processed and the 
     * configuration information (including context objects) that describe their respective necessary 
     * traversal and match conditions. At least one ObjectsWithConfig structure must be included as input.
     * 
     * @param aiObject   The parent element.
     * @param objectsToProcess  Vector of structures providing associations of entities to be processed with 
     * respect to other entities.
     * @param requestDetail   Request details collectively describing the desired contents of the resulting 
     * request object.
     * 
     * @return Vector of structures containing data detailing results of processing (asynchronous handle and
     * tick tracking)
     */
    @InputParam(names={"aiObject", "objectsToProcess", "requestDetail"}) GenerateScopedSyncRequest2Response
        generateScopedSyncRequest2(ModelObject aiObject, ObjectsWithConfig[] objectsToProcess,
        com.teamcenter.services.loose.ai._2006_03.Ai.RequestDetail requestDetail)
            ;
    /**
     * Result of compareConfigurationContexts. compareResults starts as an empty array rather than
     * null, so a response with no comparisons can be iterated without a null check, while
     * serviceData starts null. Each boolean only says whether the two contexts of a pair match,
     * not how they differ.
     */
    public class CompareConfigurationContextsResponse
    {
        /**
         * Vector of boolean results for the comparisons - one per comparison in the input
         * vector.  True represents that the two input configuration contexts carry the same
         * context information.
         */
        public boolean[] compareResults = new boolean[0];
        /**
         * A vector of errors (partial errors) that occurred from the operation.
         */
        public ServiceData serviceData;
    }
    /**
     * This structure represents the pointers to information associated with a configuration object.  A
     * standard configuration object must at least hold the BOM rule information.  The variant configuration
     * object, version information and other information may optionally be included with it.
     */
    public class Configuration
    {
        /**
         * Pointer to a previously stored configuration object to existingWindow  configure
         * processing. 
         */
        public ModelObject existingWindow;
        /**
         * Boolean to indicate whether or not a standard Bill Of Materials revision rule should be used as
         * part of the configuration object construction.  If true then no revision rules entered in the item
         * parameter of this data structure will be considered and the "default" rule will be used.  If false
         * then specification of the item is required for processing.
         */
        public boolean useDefaultRevisionRule;
        /**
         * Name of revision rule to be used during construction of a BOM.
         */
        public String revRuleName = "";
        /**
         * Pointer to a previously constructed variant rule (if any) to be included as part of the
         * configuration object.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef variantRule = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef();
        /**
         * Pointer to a an existing object against which an expression can be bound (a rich content set  
         * option). This is simply to provide the ability to bind the config rule against some
         * specific configuration.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef configuringObject = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef();
        /**
         * Constructor
         */
        public Configuration()
        {
            // A null existingWindow means no stored configuration object is referenced, and Java
            // would leave the field null anyway. On a new Configuration, variantRule and
            // configuringObject are never null. useDefaultRevisionRule starts false, which by its
            // contract means the item must be specified.
            existingWindow = null;
        }
    };
    /**
     * This structure holds the two objects whose configuration contexts are to be compared.
     */
    public class ConfigurationContextPair
    {
        /**
         * Persistent object from dataset against which the first configuration object should be based.
         */
        public ModelObject src;
        /**
         * Persistent object from dataset against which the second configuration object should be based.
         */
        public ModelObject other;
        /**
         * Constructor
         */
        public ConfigurationContextPair()
        {
            // Both sides start null. A pair only has something to compare once both src and other
            // are set.
            src = null;
            other = null;
        }
    };
    /**
     * Result of generateScopedMultipleStructure2. Unlike most responses here, the partial errors
     * are held in a field named data, not serviceData, and that field starts null.
     */
    public class GenerateScopedMultipleStructure2Response
    {
        /**
         * Defaults to an empty string rather than null, so a test for a missing ticket has to
         * check the length, not only for null.
         */
        public String ticket = "";
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData data;
    }
    /**
     * Result of generateScopedSyncRequest2. It holds a single request handle however many
     * ObjectsWithConfig entries were sent, and its partial errors are in data.
     */
    public class GenerateScopedSyncRequest2Response
    {
        /**
         * Handle to newly created asynchronous request object.
         */
        public ModelObject request;
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData data;
        /**
         * Constructor
         */
        public GenerateScopedSyncRequest2Response()
        {
            // Same as the Java default for a reference field. The handle stays null until the
            // response is filled, so check it before use, especially when data reports partial
            // errors.
            request = null;
        }
    }
    /**
     * This structure represents the set of application references (pointers) for persistent objects being
     * processed.  It also represents a ReferenceContext to the context with respect to which the objects are
     * to be processed. 
     */
    public class ObjectsWithConfig
    {
        /**
         * Vector of pointers to objects; typically ItemRevisions, but may be any persistent entity.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[] apprefs = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[0];
        /**
         * Configuration object fully describing the arrangements with respect to which the list of objects is to
         * be decomposed.  If no other fields are to be specified here then a filled configuration rule
         * representing or default configuration could be considered.
         */
        public Configuration config;
        /**
         * Vector of endItem contexts with respect to which the objects should be processed (required).
         * Each reference context must be represented as a top-line object and an associated quadruplet of
         * parameters to provide the necessary filter information.
         */
        public ReferenceContext[] refContexts = new ReferenceContext[0];
        /**
         * Constructor
         */
        public ObjectsWithConfig()
        {
            // Each instance gets its own Configuration, so two ObjectsWithConfig never share one
            // and editing one config leaves the others untouched. config is non-null from
            // construction, while apprefs and refContexts start as empty arrays. A caller-made
            // array such as new ReferenceContext[n] holds null entries until each one is assigned.
            config = new Configuration();
        }
    };
    /**
     * This structure represents the set of items (application references) and end item contexts (structure
     * revisions?)  to be used for filtering or configuration purposes.  This is a general class packaging the
     * top-line occurrence input arguments for various generators.
     */
    public class ReferenceContext
    {
        /**
         * Pointer to the top line object supplying the context against which objects or information is to
         * be filtered or processed.  This may or may not be the parent element, however it must be
         * specified before other associated parameters.  If a Demand or Supply type is provided then it may
         * not be the same parent element.  There is no way to guarantee this at this level of processing.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef topLineObject = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef();
        /**
         * This structure represents the pointers to information associated with a configuration object.  A
         * standard configuration object must at least hold the BOM rule information.  The variant
         * configuration object, version information and other information may optionally be included with
         * it.
         */
        public Configuration config;
        /**
         * Constructor
         */
        public ReferenceContext()
        {
            // Same pattern as ObjectsWithConfig. A fresh Configuration, not shared with anything
            // else, means config is never null on a new ReferenceContext. Until set, its
            // existingWindow is null and useDefaultRevisionRule is false.
            config = new Configuration();
        }
    };
}
