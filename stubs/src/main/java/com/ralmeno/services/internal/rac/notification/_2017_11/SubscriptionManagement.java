package com.ralmeno.services.internal.rac.notification._2017_11;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for SubscriptionManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface SubscriptionManagement
{
    public class GetSubscribablePropertiesResponse
    {
        public SubscribableProperties[] criteriaProperties;
        public ServiceData serviceData;
    }

    public class SubscribableProperties
    {
        public String[] propDisplayNames;
        public String[] propInternalNames;
    }
}
