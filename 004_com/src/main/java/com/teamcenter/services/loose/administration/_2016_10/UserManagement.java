/*
 * Response holder for country page information: two string-to-string maps and ServiceData, all
 * null until assigned.
 */
package com.teamcenter.services.loose.administration._2016_10;

import com.teamcenter.soa.client.model.ServiceData;
import java.util.Map;

public interface UserManagement
{
    public class GetCurrentCountryPageInfoResponse
    {
        public Map<String, String> displayCountries;
        public Map<String, String> extraInfoOut;
        public ServiceData serviceData;
    }
}
