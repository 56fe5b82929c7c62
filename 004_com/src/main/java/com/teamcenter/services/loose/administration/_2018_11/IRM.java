package com.teamcenter.services.loose.administration._2018_11;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/** 
 * This service handles session information tickets.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Administration/2018-11/IRM")
public interface IRM {

    /** 
     * Gets a ticket that contains the session information.
     */
    @InputParam(names={})
    public GetSessionInfoTicketResponse getSessionInfoTicket() throws ServiceException;

    /** 
     * Returns the session information held by a session information ticket.
     */
    @InputParam(names={"sessionInfoTicket"})
    public GetSessionInfoFromTicketResponse getSessionInfoFromTicket( String sessionInfoTicket);

    /** 
     * Contains session information
     */
    public class GetSessionInfoFromTicketResponse {

        /**
         * Keyed by string; the same map type as the other response maps, but each key holds one
         * value rather than an array.
         */
        public Map<String,String> userInfo;

        public Map<String,String[]> sessionValues;

        public int siteId;

        /** 
         * Represents all errors that arise during service operation.
         */
        public ServiceData serviceData;

        /**
         * Both maps start empty, so callers can read them without a null check. siteId defaults to
         * 0 and serviceData stays null until the response is filled.
         */
        public GetSessionInfoFromTicketResponse() {
            this.userInfo = new HashMap<>();
            this.sessionValues = new HashMap<>();
        }
    }

    /** 
     * Contains session information ticket.
     */
    public class GetSessionInfoTicketResponse {

        /** 
         * Represents all errors that arise during service operation.
         */
        public ServiceData serviceData;

        /** 
         * Session information ticket
         */
        public String sessionInfoTicket;

        /**
         * The ticket starts as an empty string, never null; serviceData stays null until set.
         */
        public GetSessionInfoTicketResponse() {
            this.sessionInfoTicket = "";
        }
    }
}
