package com.teamcenter.services.loose.core._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.common.ObjectPropertyPolicy;

/**
 * The Session service framework provides operations for performing session management.
 */

public interface Session
{
    /**
     * One key/value pair. Both strings default to empty rather than null.
     */
    public static class GetDisplayStringsOutput
    {
        public String key = "";
        public String value = ""; // string
    }

    /**
     * List of response data containing a pair output value.
     *
     *
     */
    public static class GetDisplayStringsResponse
    {
        /**
         * serviceData defaults to null, while output starts as an empty array, so a fresh response
         * has zero pairs.
         */
        public ServiceData serviceData;
        /**
         * Pair of input key and output string
         *
         *
         *
         */
        public GetDisplayStringsOutput[] output = new GetDisplayStringsOutput[0];
    }

    /**
     * This service operation is used to retrieve server side externalized strings.
     */
    public GetDisplayStringsResponse getDisplayStrings(String[] inputKeys);

    /**
     * This operation enables the client to log onto the Teamcenter server.
     *
     * @return the serviceData and login info.
     */
    public com.teamcenter.services.loose.core._2006_03.Session.LoginResponse login(String user, String password, String group, String role, String locale, String discriminator) throws InvalidCredentialsException;

    /**
     * This operation enables the client to login onto the Teamcenter server using single sign-on.
     */
    public com.teamcenter.services.loose.core._2006_03.Session.LoginResponse loginSSO(String user, String group, String role, String locale, String discriminator, String clientId) throws InvalidCredentialsException;

    /**
     * This operation enables the client to set the policy to be used in returning partially loaded
     * ModelObjects. The string return value is the ID of the policy.
     */
    public String setObjectPropertyPolicy(ObjectPropertyPolicy policy);

}
