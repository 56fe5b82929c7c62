package com.teamcenter.soa.internal.client;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.model.PopulateModel;

import java.util.Map;

import standin.server.StandInServer;

/**
 * Carries a connection's requests to the server and its replies back. The server is the
 * in-process stand-in (standin.server.StandInServer): requests go to it as the objects the
 * services built, and its replies come back as objects; each request carries the client's id and
 * session state.
 */
public class Transport
{
    private final Connection connection;
    private final String clientId;

    public Transport(Connection connection, String clientId)
    {
        this.connection = connection;
        this.clientId = clientId;
    }

    public Connection getConnection()
    {
        return connection;
    }

    /**
     * @return the connection's model, which the server's replies are loaded into
     */
    private PopulateModel model()
    {
        return (PopulateModel) connection.getModelManager();
    }

    /**
     * Sends a request of a service stub (its wire input object) and returns the wire output.
     */
    public Object execute(String serviceName, String operationName, Object input, Map<String, ?> state)
            throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        return StandInServer.getInstance().invoke(clientId, state, serviceName, operationName, input, model());
    }

    /**
     * Sends an operation of a service interface with its arguments; returns the operation's result.
     */
    public Object execute3(String portName, String operationName, Object[] args, Class<?> serviceInterface, Map<String, ?> state)
            throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        return StandInServer.getInstance().invoke3(clientId, state, portName, operationName, args, serviceInterface, model());
    }

    /**
     * Sends a request written as a document (XML or JSON) to the services under the path.
     */
    public Reply executeRequest(String serviceName, String operationName, String document, String servicesPath)
            throws InternalServerException, RetryRequestException
    {
        return new Reply(StandInServer.getInstance().invokeDocument(clientId, serviceName, operationName, document, servicesPath));
    }

    /**
     * The reply to a document request.
     */
    public static class Reply
    {
        private final String text;

        public Reply(String text)
        {
            this.text = text;
        }

        public String readToEnd()
        {
            return text;
        }
    }
}
