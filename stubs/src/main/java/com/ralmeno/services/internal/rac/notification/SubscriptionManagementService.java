/*
 * Each public operation passes its port name, operation name and arguments to invoke, which calls
 * call: call takes the connection's sender, pushes a request id, runs invoke3, rethrows a
 * ServiceException that the sender returns as its result, and pops the id in finally even when
 * invoke3 or the rethrow fails. invoke wraps that checked exception in an IllegalStateException,
 * and each operation casts the returned object to its own response type.
 */
package com.ralmeno.services.internal.rac.notification;

import com.ralmeno.services.internal.rac.notification._2015_03.SubscriptionManagement;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEvent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for SubscriptionManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class SubscriptionManagementService
{
    private final Connection connection;

    private SubscriptionManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse createSubscriptions(SubscriptionManagement.SubscriptionInput2[] subscriptionInput2s)
    {
        return (com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse) invoke("Notification-2014-10-SubscriptionManagement", "createSubscriptions", new Object[] { subscriptionInput2s });
    }

    public SubscriptionManagementService.EventTypes2 getEventTypes2(SubscriptionManagement.EventObject[] eventObjects)
    {
        return (SubscriptionManagementService.EventTypes2) invoke("Notification-2015-03-SubscriptionManagement", "getEventTypes2", new Object[] { eventObjects });
    }

    public static SubscriptionManagementService getService(TCSession tCSession)
    {
        return new SubscriptionManagementService(tCSession.getSoaConnection());
    }

    public com.ralmeno.services.internal.rac.notification._2017_11.SubscriptionManagement.GetSubscribablePropertiesResponse getSubscribableProperties(TCComponent[] tCComponents)
    {
        return (com.ralmeno.services.internal.rac.notification._2017_11.SubscriptionManagement.GetSubscribablePropertiesResponse) invoke("Notification-2017-11-SubscriptionManagement", "getSubscribableProperties", new Object[] { tCComponents });
    }

    public SubscriptionManagement.GetSubscribableTypesResponse getSubscribableTypes(String string)
    {
        return (SubscriptionManagement.GetSubscribableTypesResponse) invoke("Notification-2015-03-SubscriptionManagement", "getSubscribableTypes", new Object[] { string });
    }

    public SubscriptionManagementService.SubscriptionConditions getSubscriptionConditions()
    {
        return (SubscriptionManagementService.SubscriptionConditions) invoke("Notification-SubscriptionManagement", "getSubscriptionConditions", new Object[] {});
    }

    public com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse modifySubscriptions(SubscriptionManagement.ModifySubscriptionsInput2[] modifySubscriptionsInput2s)
    {
        return (com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse) invoke("Notification-2014-10-SubscriptionManagement", "modifySubscriptions", new Object[] { modifySubscriptionsInput2s });
    }

    public com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse transferNotifications(SubscriptionManagement.TransferNotificationInput transferNotificationInput)
    {
        return (com.ralmeno.services.rac.notification._2014_10.SubscriptionManagement.SubscriptionsResponse) invoke("Notification-2014-10-SubscriptionManagement", "transferNotifications", new Object[] { transferNotificationInput });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static class EventTypes2
    {
        public TCComponentEvent[] subscribableEventTypes = new TCComponentEvent[0];
    }

    public static class SubscriptionConditions
    {
        public TCComponent[] conditions = new TCComponent[0];
    }
}
