package com.teamcenter.services.loose.core._2012_02;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.common.ObjectPropertyPolicy;

/**
 * The Session service framework provides operations for performing session management.
 */

public interface Session
{
    /**
     * The response structure contains the registry index.
     */
    public static class RegisterIndex
    {
        /**
         * This is the value unregisterState takes back. Keep it to remove the registered state
         * later.
         */
        public int registryIndex;
    }

    /**
     * policyId starts as an empty string, but policy defaults to null.
     */
    public static class SetPolicyResponse
    {
        /**
         * The policy Id holds the id of the policy.
         */
        public String policyId = "";
        /**
         * The policy structure holds the policy.
         */
        public ObjectPropertyPolicy policy;
    }

    /**
     * <p>
     * This operation registers the input state with the server session. The returned registration
     * index can be passed to unregisterState.
     * </p>
     *
     *
     * @param registerStateString The state definition string.
     *
     * @return The registration index for the registered state.
     */
    public RegisterIndex registerState(String registerStateString);

    /**
     * This operation sets a policy into the session state, optionally as the default policy.
     */
    public SetPolicyResponse setObjectPropertyPolicy(String name, boolean setAsDefault) throws ServiceException;

    /**
     * This operation removes the input registered state from the session.
     *
     *
     *
     * @param registeredState The register index
     *
     * @return A boolean return value
     */
    public boolean unregisterState(int registeredState);

}
