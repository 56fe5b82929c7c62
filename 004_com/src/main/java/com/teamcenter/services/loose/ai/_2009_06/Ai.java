package com.teamcenter.services.loose.ai._2009_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Services to create configuration contexts for use with AI data objects.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2009-06/Ai")
public interface Ai
{
    /**
     * This operation takes down-cast persistent object between AI client side and Teamcenter.
     * 
     * @param inputLines   The occurrences to be traversed.
     * 
     * @return The vector of persistent objects for the input application references.
     */
    @InputParam(names={"inputLines"}) ServiceData
        getPersistentObjects(ModelObject[] inputLines)
            ;
    /**
     * This operation constructs synchronous requests to process the indicated persistent entity/ies with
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
     * @return The vector of file tickets as well as the processing errors, if any.
     */
    @InputParam(names={"aiObject", "objectsToProcess", "exportTransferMode", "serverMode"}) GenerateScopedMultipleStructure3Response
        generateScopedMultipleStructure3(ModelObject aiObject, com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] objectsToProcess,
        String exportTransferMode, int serverMode)
            ;
    /**
     * Result of generateScopedMultipleStructure3. Every array and string starts empty rather than
     * null, and only data starts null. A response with no files can therefore be read without null
     * checks on the array fields.
     */
    public class GenerateScopedMultipleStructure3Response
    {
        /**
         * Defaults to an empty string, like the other string fields of this response.
         */
        public String ticket = "";
        /**
         * The client side file tickets to the exported files. The same ticket may be used for multiple files.
         */
        public String[] fileTickets = new String[0];
        /**
         * The relative folder name to use on the client system.
         */
        public String relativeFolderName = "";
        /**
         * The file names to use on the client system.
         */
        public String[] fileNames = new String[0];
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData data;
        /**
         * Constructor
         */
        public GenerateScopedMultipleStructure3Response()
        {
            // Field initializers run before the constructor body, so relativeFolderName is already
            // "" at this point. The assignment leaves the value unchanged, and dropping either the
            // initializer or this line keeps the same default.
            relativeFolderName = "";
        }
    }
}
