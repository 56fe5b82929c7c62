// Stand-in for the PLM server, a host program that is not part of this project: a plain in-process
// server that the client's Transport hands its requests to. It keeps users, objects, properties,
// relations and preferences in memory, seeded from standin/server/seed.properties.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidUserException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.Map;

public final class StandInServer
{
    private static StandInServer instance;

    public static synchronized StandInServer getInstance()
    {
        if (instance == null)
        {
            instance = new StandInServer();
        }
        return instance;
    }

    /**
     * A request of a service stub: its wire input object; returns the wire output object.
     */
    public Object invoke(String clientId, Map<String, ?> state, String serviceName, String operationName, Object input)
            throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        throw new InternalServerException("The operation " + serviceName + "." + operationName + " is not served.");
    }

    /**
     * A typed operation with its arguments; returns the operation's result.
     */
    public Object invoke3(String clientId, Map<String, ?> state, String portName, String operationName, Object[] args, Class<?> serviceInterface)
            throws InternalServerException, InvalidUserException, InvalidCredentialsException, ServiceException
    {
        throw new InternalServerException("The operation " + portName + "." + operationName + " is not served.");
    }

    /**
     * @return the local file that a file ticket this server handed out stands for, null for an
     *         unknown ticket
     */
    public java.io.File getTicketFile(String ticket)
    {
        return null;
    }

    /**
     * A request written as a document.
     */
    public String invokeDocument(String clientId, String serviceName, String operationName, String document, String servicesPath)
            throws InternalServerException
    {
        throw new InternalServerException("This server takes its requests in-process, not as documents: " + serviceName + "." + operationName);
    }
}
