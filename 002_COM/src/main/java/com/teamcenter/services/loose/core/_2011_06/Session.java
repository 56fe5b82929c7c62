package com.teamcenter.services.loose.core._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema;
import com.teamcenter.soa.client.model.PartialErrors;
import com.teamcenter.soa.common.PolicyType;

import java.util.HashMap;
import java.util.Map;

/**
 * The Session service framework provides operations for performing session management.
 */

public interface Session
{
    /**
     *
     * A feature defines one or more client caches to retrieve.
     *
     *
     */
    public static class Feature
    {
        /**
         * The name of the feature to retrieve.
         */
        public String name = "";
        /**
         *
         * Map of client cache names to their cache tickets.
         *
         */
        public Map cacheTickets = new HashMap();
    }

    /**
     * List of client caches for each feature the requesting client requires.
     */
    public static class ClientCacheInfo
    {
        /**
         * The list of features and their client caches.
         */
        public Feature[] features = new Feature[0];
        /**
         * List of partial errors in processing.
         */
        public PartialErrors partialErrors;
    }

    /**
     * The input to the login structure contains all the information required to login.
     */
    public static class Credentials
    {
        /**
         * User name.
         */
        public String user = "";
        /**
         * User's password
         */
        public String password = "";
        /**
         * Preferred group for the user.
         */
        public String group = "";
        /**
         * Preferred role for the user.
         */
        public String role = "";
        /**
         * Locale of client text files.
         */
        public String locale = "";
        /**
         * Allows the client to pass any other custom information that the server needs to do the login
         * operation.
         */
        public String descrimator = "";
    }

    /**
     * Response structure from the login operation.
     */
    public static class LoginResponse
    {
        /**
         * Map of server information.
         */
        public Map serverInfo = new HashMap();
        /**
         * Returns any partial errors in processing.
         */
        public PartialErrors partialErrors;
    }

    /**
     * This operation returns the client cache information.
     *
     * @return Returns a cache info response.
     */
    public ClientCacheInfo getClientCacheData(String[] attributes);

    /**
     * This operation returns a TypeSchema containing requested type items from the server.
     *
     *
     * @param typeNames List of Type names for which attribute information is needed.
     *
     * @return Returns the requested information.
     */
    public TypeSchema getTypeDescriptions(String[] typeNames);

    /**
     * This operation enables the client to log onto the Teamcenter server using the given
     * credentials.
     *
     *
     * @param credentialData the login credentials.
     *
     * @return the service data and login info.
     */
    public LoginResponse login(Credentials credentialData) throws InvalidCredentialsException;

    /**
     * This operation enables the client to log onto the Teamcenter server using single sign-on
     * credentials.
     *
     *
     * @param credentialData the login credentials.
     *
     * @return The login response containing service data and login info.
     */
    public LoginResponse loginSSO(Credentials credentialData) throws InvalidCredentialsException;

    /**
     * This operation updates the given object property policy with the given policy types. The
     * string return value is the ID of the policy.
     */
    public String updateObjectPropertyPolicy(String policyId, PolicyType[] addTypes, PolicyType[] removeTypes) throws ServiceException;

}
