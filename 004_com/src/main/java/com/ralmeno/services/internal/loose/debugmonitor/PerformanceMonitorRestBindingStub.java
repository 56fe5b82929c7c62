/*
 * Both operations follow the same sequence. Each pushes a request id on the shared sender and
 * invokes the Debugmonitor-PerformanceMonitor service by operation name. A ServiceException result
 * is turned into an unchecked IllegalStateException. The client data model is then cleared unless
 * object caching is switched on, and the request id is popped in a finally block. The sender and
 * the connection are fixed in the constructor and used by every call.
 */
package com.ralmeno.services.internal.loose.debugmonitor;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of PerformanceMonitorService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class PerformanceMonitorRestBindingStub extends PerformanceMonitorService
{
    /**
     * Taken from the connection once, in the constructor; each call pushes and pops its request id
     * on it.
     */
    private Sender restSender;
    private Connection localConnection;

    public PerformanceMonitorRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public void clearPerformanceInformation()
    {
        restSender.pushRequestId();
        try
        {
            // The empty argument array matches an operation with no parameters; the method is
            // void, so the result is only checked for an error.
            Object result = restSender.invoke3("Debugmonitor-PerformanceMonitor", "clearPerformanceInformation", new Object[] {  }, PerformanceMonitorService.class);
            // The exception arrives as the returned value rather than being thrown, so it is
            // rethrown wrapped, with the original kept as the cause.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // After each successful call the whole client data model is cleared unless the option
            // is exactly "true". Any other value, including null or "TRUE", clears it, because the
            // comparison is case-sensitive.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
        }
        finally
        {
            // Runs on both the normal and the exception path, so every push is matched by one pop.
            restSender.popRequestId();
        }
    }

    @Override
    public void monitorPerformance(String string)
    {
        restSender.pushRequestId();
        try
        {
            // The String argument is sent as the only element of the argument array.
            Object result = restSender.invoke3("Debugmonitor-PerformanceMonitor", "monitorPerformance", new Object[] { string }, PerformanceMonitorService.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
