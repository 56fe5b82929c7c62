/*
 * Sends each service call through a Transport and turns the outcome into either a return value or
 * a retry. invoke wraps a call in three correlation parts pushed onto the thread's LogCorrelation
 * stack and popped afterwards, while invoke2 and invoke3 reach send without them. send tells
 * listeners of the request, runs it and tells them of the response. A refused login or a service
 * error is returned as an object; after a re-login or a server error the handler returned from,
 * send loops and sends the request again.
 */
package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.ExceptionHandler;
import com.teamcenter.soa.client.RequestListener;
import com.teamcenter.soa.client.ResponseExceptionHandler;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.exceptions.CanceledOperationException;
import com.teamcenter.soa.internal.common.AuthUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.StringJoiner;

import org.apache.log4j.Logger;

/**
 * The sender of a connection's requests: it hands each request to the transport and handles what
 * comes back as XmlRestSender does (a refused login and a service error are returned, a lost
 * session logs in again, a server error goes to the exception handler and the request is sent
 * again when the handler returns).
 */
public class HttpRestSender implements Sender, Serializable
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(HttpRestSender.class);

    protected Connection connection;
    protected SessionManager sessionManager;
    /**
     * Transient, so it is not written when the sender is serialized; the constructor builds it
     * from the connection and the session's client id.
     */
    protected transient Transport m_transport;
    /**
     * The first correlation part; the constructor replaces it, e.g. a connectionCount of 3 becomes
     * "03".
     */
    private String conId = "00";
    /**
     * Incremented only inside the synchronized pushRequestId.
     */
    private int reqId = 0;

    public HttpRestSender(Connection connection, SessionManager sessionManager)
    {
        this.connection = connection;
        this.sessionManager = sessionManager;
        this.m_transport = new Transport(connection, sessionManager.getClientID());
        conId = new DecimalFormat("00").format(SessionManager.connectionCount);
    }

    public Transport getTransport()
    {
        return m_transport;
    }

    public Object invoke(String serviceName, String operationName, Object input, String namespace, String methodName)
    {
        try
        {
            pushRequestId();
            return invoke2(serviceName, operationName, input, namespace, methodName);
        }
        finally
        {
            popRequestId();
        }
    }

    public Object invoke2(String serviceName, String operationName, Object input, String namespace, String methodName)
    {
        // Null args select the wire-input path in send; namespace and methodName are not used.
        return send(serviceName, operationName, input, null, null);
    }

    public Object invoke3(String portName, String operationName, Object[] args, Class<?> serviceInterface)
    {
        // Null args become an empty array because send reads null args as the wire-input path.
        return send(portName, operationName, null, args == null ? new Object[0] : args, serviceInterface);
    }

    /**
     * A request's or reply's values as the request log shows them: a model object by its UID, as the wire names it,
     * for its text can read properties from the server and so send a request of its own.
     */
    private static String document(Object value)
    {
        if (value instanceof ModelObject)
        {
            return ((ModelObject) value).getUid();
        }
        // Arrays are rendered element by element, recursing into nested arrays: {"a", {m}, null}
        // gives "[a, [uid of m], null]".
        if (!(value instanceof Object[]))
        {
            return String.valueOf(value);
        }
        StringJoiner document = new StringJoiner(", ", "[", "]");
        for (Object element : (Object[]) value)
        {
            document.add(document(element));
        }
        return document.toString();
    }

    /**
     * Sends a request: the wire input (args null) or the arguments of a service interface.
     */
    private Object send(String serviceName, String operationName, Object input, Object[] args, Class<?> serviceInterface)
    {
        // Each pass is one attempt; the loop ends only by a return or a thrown exception.
        while (true)
        {
            // Only wire-input requests are checked against the session user; a refused check is
            // returned, not thrown, and no listener is told of it.
            if (args == null)
            {
                try
                {
                    sessionManager.validateUser(serviceName, operationName, input);
                }
                catch (InvalidCredentialsException ice)
                {
                    return ice;
                }
            }
            String document = args == null ? String.valueOf(input) : document(args);
            boolean loginOperation = AuthUtils.isLoginOperation(serviceName, operationName);
            // For a login operation listeners get an empty document, so the login input is not
            // passed to them.
            Connection.getRequestNotifier().notifyRequestListeners(
                    new RequestListener.Info(LogCorrelation.getId(), serviceName, operationName, loginOperation ? "" : document));
            Object output = null;
            try
            {
                // Pending policy updates go out before every attempt, resends included.
                sessionManager.getPolicyManager().sendPendingUpdate();
                if (args == null)
                {
                    // input is reassigned, so a resend starts from the modified input.
                    input = sessionManager.modifyInput(serviceName, operationName, input);
                    output = m_transport.execute(serviceName, operationName, input, sessionManager.getStateMap());
                    // State is cached only when execute returns; a thrown exception skips this.
                    sessionManager.cacheStateInformation(serviceName, operationName, input, output);
                }
                else
                {
                    output = m_transport.execute3(serviceName, operationName, args, serviceInterface, sessionManager.getStateMap());
                }
                ExceptionHandler handler = connection.getExceptionHandler();
                if (handler instanceof ResponseExceptionHandler)
                {
                    ((ResponseExceptionHandler) handler).performSuccessAction();
                }
                return output;
            }
            catch (InvalidCredentialsException ice)
            {
                // output is set so the response listeners in the finally see the exception.
                output = ice;
                return ice;
            }
            catch (ServiceException se)
            {
                output = se;
                return se;
            }
            catch (InvalidUserException invalidUser)
            {
                // The session is lost: log in again with the credentials the credential manager
                // gives, then send the request again.
                try
                {
                    LogCorrelation.push("ReAuthenticate");
                    // Whether this login succeeds or is canceled and handled, control leaves the
                    // catch and the loop sends the request again.
                    sessionManager.login(invalidUser);
                }
                catch (CanceledOperationException coe)
                {
                    connection.getExceptionHandler().handleException(coe);
                }
                finally
                {
                    LogCorrelation.pop();
                }
            }
            catch (InternalServerException ise)
            {
                output = ise;
                logger.error(ise.getMessage());
                try
                {
                    LogCorrelation.push("HandleInternalServerException");
                    // If handleException returns, the loop resends; only a throw from the handler
                    // ends it here.
                    connection.getExceptionHandler().handleException(ise);
                }
                finally
                {
                    LogCorrelation.pop();
                }
            }
            finally
            {
                // Runs for every attempt past the login check, before a resend too; output is the
                // result, the exception, or null after a re-login.
                Connection.getRequestNotifier().notifyResponseListeners(
                        new RequestListener.Info(LogCorrelation.getId(), serviceName, operationName, document(output)));
            }
            // The handler returned: the request is sent again.
        }
    }

    /**
     * Synchronized so concurrent callers get distinct numbers; e.g. "03", "user1" and 42 join to
     * "03.user1.00042", and numbers past 99999 print with more digits.
     */
    public synchronized void pushRequestId()
    {
        LogCorrelation.push(conId);
        LogCorrelation.push(sessionManager.getUserID());
        LogCorrelation.push(new DecimalFormat("00000").format(++reqId));
    }

    public void popRequestId()
    {
        // Pops exactly the three parts pushRequestId pushed, so the two calls must stay paired as
        // invoke pairs them.
        LogCorrelation.pop();
        LogCorrelation.pop();
        LogCorrelation.pop();
    }
}
