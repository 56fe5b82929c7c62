package com.ralmeno.services.rac.notification._2014_10;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for SubscriptionManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface SubscriptionManagement
{
    public class ActionHandler
    {
        public Object handler;
        public String[] parameters = new String[0];
    }

    public class AttributeComparison
    {
        public Object attributeName;
        public Object attributeValue;
        public Object mathOperator;
    }

    public class AttributeCriteria
    {
        public SubscriptionManagement.AttributeComparison attributeComparison;
        public Object logicOperator;
    }

    public class NotificationDefinition
    {
        public String message = "";
        public String[] propertyNames = new String[0];
        public String subject = "";
    }

    public class SubscriptionsResponse
    {
        public ServiceData serviceData;
    }
}
