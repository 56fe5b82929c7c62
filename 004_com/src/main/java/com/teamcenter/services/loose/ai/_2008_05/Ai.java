package com.teamcenter.services.loose.ai._2008_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Services to configure and generate arrangements.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2008-05/Ai")
public interface Ai
{
    /**
     * This operation generates the arrangements associated with a top line object.
     * 
     * @param itemRev The parent element.
     * @param revRule The revision rule.
     * @param bvType The BVR type (use blank for default).
     * 
     * @return returns a ContentTicket to a client-side temporary file.
     */
    @InputParam(names={"itemRev", "revRule", "bvType"}) GenerateArrangementsResponse
        generateArrangements(ModelObject itemRev,
            com.teamcenter.services.loose.ai._2006_03.Ai.Configuration revRule, String bvType)
            ;
    /**
     * Result of generateArrangements. fileTicket starts as an empty string, not null. serviceData
     * has no initializer, so it stays null until the response is filled; check it for null before
     * reading partial errors.
     */
    public class GenerateArrangementsResponse
    {
        /**
         * A content ticket to the XML file used to transport the information to the client.
         * The client uses this ticket to read the data from the Teamcenter server.
         */
        public String fileTicket = "";
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData serviceData;
    }
}
