package com.teamcenter.services.loose.ai._2010_09;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Services to create configuration contexts for use with AI data objects.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2010-09/Ai")
public interface Ai
{
    /**
     * This operation constructs synchronous requests to process the indicated persistent entity/ies 
     * with  respect to the provided configuration context information.
     *
     *
     * @param aiObject   The parent element.
     * @param objectsToProcess  Vector of structures containing associations of entities to be processed with
     * respect to the provided configuration information.
     * @param exportTransferMode   Export/Transfer mode to use during the processing.  This mode should be
     * entered as Unspecified if no specific Export/Transfer mode matching is required for the entity/ies to
     * be processed.
     * @param absoluteXmlFileName This is output directory to store xml file. Xml filename 
     * is server generated name. 
     * @param xpaths   Xpaths expression to be evaluated against xml file.
     *
     * @return  Map of xpath to its result.
     *
     * @exception ServiceException If errors occur during the processing of this method.
     */
    @InputParam(names={"aiObject", "objectsToProcess", "exportTransferMode",
            "absoluteXmlFileName", "xpaths"}) GenerateAndEvaluateStructureResponse
        generateAndEvaluateStructure(ModelObject aiObject,com.teamcenter.services.loose.ai._2008_06.Ai.ObjectsWithConfig[] objectsToProcess, String exportTransferMode,
                                    String absoluteXmlFileName, String[] xpaths) throws ServiceException;
    /**
     * Result of generateAndEvaluateStructure. A map holds one entry per key, so repeated strings
     * in xpaths can produce only one entry. A HashMap also does not keep the order of the input
     * xpaths, so look results up by the xpath string rather than by position.
     */
    public class GenerateAndEvaluateStructureResponse
    {
        /**
         * Map from xpath to its evaluation results.
         */
        public Map<String, String[]> xpathToValuesMap = new HashMap<String, String[]>();
        /**
         * Partial errors; null until the response is filled.
         */
        public ServiceData serviceData;
        /**
         * Defaults to an empty string rather than null.
         */
        public String transientFileTicket = "";
    }
}
