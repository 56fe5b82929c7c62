/*
 * Response holder carrying a consent statement, which defaults to an empty string rather than
 * null, plus ServiceData.
 */
package com.teamcenter.services.loose.administration._2018_11;

import com.teamcenter.soa.client.model.ServiceData;

public interface OrganizationManagement
{
    public class UserConsentStatementResponse
    {
        public String consentStatement = "";
        public ServiceData serviceData;
    }
}
