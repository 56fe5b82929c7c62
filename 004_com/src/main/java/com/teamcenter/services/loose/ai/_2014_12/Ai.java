package com.teamcenter.services.loose.ai._2014_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * The Ai service provides operations to create Application Interface records 
 * (AI) and to look up mapped application references.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Ai/2014-12/Ai")
public interface Ai
{
    //==================================================
    /**
     * Holds the input parameters to a createApplicationInterfaceRecords 
     * operation call.
     */
    public class CreateAppInterfaceRecordInput
    {
        /**
        * The AI object to be used.
        */
        public ModelObject ai;
        /**
        * The labels to be stored into the AI object.
        */
        public java.lang.String[] labels;
        
        /**
         * Constructs a new instance of CreateAppInterfaceRecordInput.
         */
        public CreateAppInterfaceRecordInput()
        {
            // The AI object has no default; it stays null until the caller sets it.
            ai = null;
            // Arrays start empty rather than null, so a fresh instance can be sent or iterated
            // without null checks. An empty array means no labels.
            labels = new java.lang.String[0];
        }
    }
    
    //==================================================
    /**
     * A structure of a pair of arrays. One array indicates the list of field 
     * labels that could not be saved. The other array contains the reasons 
     * for the particular failure.
     */
    public class CreateAppInterfaceRecordOutput
    {
        /**
        * The list of strings indicating field labels that could not be saved 
        * in the AI.
        */
        public java.lang.String[] failedLabels;
        /**
         * A list of reasons for the particular failure.
         */
        public java.lang.String[] reasons;
        
        /**
         * Constructs a new instance of CreateAppInterfaceRecordOutput.
         */
        public CreateAppInterfaceRecordOutput()
        {
            // Both arrays start empty, meaning no failures. The class comment pairs each failed
            // label with a reason, but nothing here keeps the two lengths equal.
            failedLabels = new java.lang.String[0];
            reasons = new java.lang.String[0];
        }
    }
    
    //==================================================
    /**
     * This response structure contains the output structures of the 
     * createApplicationInterfaceRecords operation and the service data.
     */
    public class CreateAppInterfaceRecordsResponse
    {
        /**
         * A list of createApplicationInterfaceRecords output structures.
         */
        public CreateAppInterfaceRecordOutput[] output;
        /**
         * The constructor does not set this, so it stays null until a response fills it in.
         */
        public ServiceData serviceData;
        
        /**
         * Constructs a new instance of CreateAppInterfaceRecordsResponse.
         */
        public CreateAppInterfaceRecordsResponse()
        {
            // Empty by default, so a response with no entries reads as zero outputs instead of
            // null.
            output = new CreateAppInterfaceRecordOutput[0];
        }
    }
    
    //==================================================
    /**
     * This structure contains the Input elements required for retrieving the 
     * Mapped application reference.
     */
    public class GetMappedAppRefsInput
    {
        /**
         * Contains the input Configuration information.
         */
        public com.teamcenter.services.loose.ai._2008_06.Ai.Configuration configuration;
        /**
         * One or more application references.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[] appRefs;
        
        /**
         * A string tag for each appRef in the appRefs array.
         */
        public java.lang.String[] appNames;
        
        /**
         * Constructs a new instance of GetMappedAppRefsInput.
         */
        public GetMappedAppRefsInput()
        {
            // Each input gets its own Configuration instance, so changing one input's
            // configuration does not touch another's.
            configuration = new com.teamcenter.services.loose.ai._2008_06.Ai.Configuration();
            appRefs = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[0];
            // The field doc gives one name per entry in appRefs. Both arrays start empty, so their
            // lengths match at zero; keeping them matched after that is up to the caller.
            appNames = new java.lang.String[0];
        }
    }
    
    //==================================================
    /**
     * This structure contains the array of application references.
     */
    public class GetMappedAppRefsResponseElement
    {
        /**
         * Contains the array of mapped application references.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[] appRefs;
        
        /**
         * Constructs a new instance of GetMappedAppRefsResponseElement.
         */
        public GetMappedAppRefsResponseElement()
        {
            // Starts empty, so an element with no mapped references holds an empty array, not
            // null.
            appRefs = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[0];
        }
    }
    
    //==================================================
    /**
     * This structure contains the list elements returned from the 
     * getMappedApplicationRefs operation.
     */
    public class GetMappedAppRefsResponse
    {
        /**
         * An array containing the mapped application references.
         */
        public GetMappedAppRefsResponseElement[] appRefs;
        /**
         * The constructor leaves this null, as with serviceData in the create response.
         */
        public ServiceData serviceData;
        
        /**
         * Constructs a new instance of GetMappedAppRefsResponse.
         */
        public GetMappedAppRefsResponse()
        {
            // Empty by default, so no elements means no results rather than a missing array.
            appRefs = new GetMappedAppRefsResponseElement[0];
        }
    }
    
    //==================================================
    /**
     * Creates one or more Application Interface records (AIs).
     * 
     * @param input
     * The input parameters to a createApplicationInterfaceRecords operation 
     * call.
     * 
     * @return
     * This response structure contains the output structures of the 
     * createApplicationInterfaceRecords operation and the service data.
     */
    @InputParam(names = "input")
    public CreateAppInterfaceRecordsResponse createApplicationInterfaceRecords(CreateAppInterfaceRecordInput[] input);
    
    //==================================================
    /**
     * Retrieves the mapped application references for the given input.
     * 
     * @param appRefs
     * This structure contains the Input elements required for retrieving the 
     * Mapped application reference.
     * 
     * @return
     * This structure contains the list elements returned from the 
     * getMappedApplicationRefs operation.
     */
    @InputParam(names = "appRefs")
    public GetMappedAppRefsResponse getMappedApplicationRefs(GetMappedAppRefsInput[] appRefs);
}
