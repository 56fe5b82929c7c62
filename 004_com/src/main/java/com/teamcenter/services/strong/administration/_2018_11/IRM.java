/*
 * Declares a two-call session-info contract. getSessionInfoTicket takes no arguments, may throw
 * ServiceException and returns a ticket string. getSessionInfoFromTicket takes a ticket string and
 * returns user info, session values and a site id.
 */
package com.teamcenter.services.strong.administration._2018_11;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teamcenter.com/Schemas/Administration/2018-11/IRM")
public interface IRM
{
    public static class GetSessionInfoFromTicketResponse
    {
        public Map<String,String> userInfo;
        public Map<String,String[]> sessionValues;

        /**
         * siteId has no initializer, so it reads 0 until set; the two maps start empty and
         * serviceData starts null.
         */
        public int siteId;
        public ServiceData serviceData;

        public GetSessionInfoFromTicketResponse()
        {
            userInfo        = new HashMap<String,String>();
            sessionValues   = new HashMap<String,String[]>();
        }
    }

    public static class GetSessionInfoTicketResponse
    {
        public String sessionInfoTicket;
        public ServiceData serviceData;

        public GetSessionInfoTicketResponse()
        {
            sessionInfoTicket = "";
        }
    }

    @InputParam(names = "sessionInfoTicket")
    public GetSessionInfoFromTicketResponse getSessionInfoFromTicket(String sessionInfoTicket);

    /**
     * The empty names list matches the method's empty parameter list.
     */
    @InputParam(names = {})
    public GetSessionInfoTicketResponse getSessionInfoTicket() throws ServiceException;
}
