package com.teamcenter.services.loose.core._2007_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * The Session service framework provides operations for performing session management.
 */
public interface Session
{
    /**
     * One name/value pair. Both fields start as empty strings, never null, until the caller
     * assigns them.
     */
    public static class StateNameValue
    {
        public String name = "";
        public String value = "";
    }

    /**
     * Stores the given name/value pairs in the server session state.
     */
    public ServiceData setUserSessionState( StateNameValue[] values);

    /**
     * Sets the ID display rule and evaluates it for the given objects.
     */
    public ServiceData setAndEvaluateIdDisplayRule( ModelObject[] objsBeingDisplayed, ModelObject ruleOwner, boolean resetRulesOnly);

}
