/*
 * Declares plain data holders with public fields, nested in an interface and so implicitly public
 * and static. Their arrays, strings and the ExecutionPeriod and DateRange inputs start empty or
 * blank, while the other fields start null.
 */
package com.ralmeno.services.internal.rac.notification._2015_03;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEvent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import java.util.Calendar;

/**
 * Stand-in for SubscriptionManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface SubscriptionManagement
{
    public class DateRange
    {
        public Calendar fromDate;
        public Calendar toDate;
    }

    public class ExecutionPeriod
    {
        public String frequency = "";
        public String executionDay = "";
        public Calendar executionTime;
    }

    public class EventObject
    {
        public Object businessObject;
    }

    public class GetSubscribableTypesResponse
    {
        public SubscriptionManagement.TypeInfoList[] typeInfoList = new SubscriptionManagement.TypeInfoList[0];
    }

    public class ModifySubscriptionsInput2
    {
        public SubscriptionManagement.SubscriptionInput2 newSubscriptionValues;
        public Object subscriptionObject;
    }

    public class SubscriptionInput2
    {
        public TCComponent condition;
        public Object criteria;
        public TCComponentEvent eventType;
        public SubscriptionManagement.ExecutionPeriod executionPeriod = new SubscriptionManagement.ExecutionPeriod();
        public Object expirationDate;
        public com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.ActionHandler[] handlers = new com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.ActionHandler[0];
        public Object isActive;
        public Object name;
        public com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.NotificationDefinition notification;
        public Object notificationPriority;
        public String revisionOption = "";
        public TCComponentUser subscriber;
        public Object target;
    }

    public class TransferNotificationInput
    {
        public SubscriptionManagement.DateRange notificationDateRange = new SubscriptionManagement.DateRange();
        public Object notifier;
        public TCComponent[] subscriptions = new TCComponent[0];
    }

    public class TypeInfoList
    {
        public TCComponentType type;
        public String typeName = "";
    }
}
