package com.ralmeno.services.internal.rac.notification._2017_11;

/**
 * Stand-in for SubscriptionManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface SubscriptionManagement
{
    public class GetSubscribablePropertiesResponse
    {
        public boolean criteriaProperties;
        public Object serviceData;
    }
}
