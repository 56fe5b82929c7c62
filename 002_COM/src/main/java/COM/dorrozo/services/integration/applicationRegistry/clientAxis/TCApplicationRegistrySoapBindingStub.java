/*
 * Carries the registry operations to a SOAP endpoint with Axis. Each public method packs its
 * arguments into an array and passes them, with the operation name and the expected return class,
 * to one private helper. The helper builds a new Call for each request and points it at the cached
 * endpoint. It registers the bean and array mappings for ContactInfo and TCParameterContainer,
 * invokes the operation, and throws any exception that comes back as the result. The only state
 * kept between calls is the service and endpoint set in the constructor.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import COM.dorrozo.services.integration.applicationRegistry.common.ApplicationRegistryException;
import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterContainer;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * SOAP binding of the application registry: each operation is one RPC call to the registry at the
 * endpoint, with the contact information and parameter containers carried as beans.
 */
public class TCApplicationRegistrySoapBindingStub extends org.apache.axis.client.Stub implements TCApplicationRegistry
{
    /**
     * Package-private, so other classes of this package can build QNames in it too; every
     * operation name and type QName below uses it.
     */
    static final String NAMESPACE = "urn:TCApplicationRegistry";
    /**
     * Names under which the two bean types and their arrays are written on the wire; call
     * registers all four on every request.
     */
    private static final QName CONTACT_INFO = new QName(NAMESPACE, "ContactInfo");
    private static final QName CONTACT_INFOS = new QName(NAMESPACE, "ArrayOfContactInfo");
    private static final QName PARAMETERS = new QName(NAMESPACE, "TCParameterContainer");
    private static final QName PARAMETER_ARRAY = new QName(NAMESPACE, "ArrayOfTCParameterContainer");

    /**
     * A null service is replaced by a new default Axis service, so the stub can be built from an
     * endpoint alone; the endpoint is kept for every later call.
     */
    public TCApplicationRegistrySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault
    {
        super.service = service != null ? service : new org.apache.axis.client.Service();
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Runs one operation: operation is the local name in NAMESPACE, args are the positional
     * parameters, and returnClass is the Java type the answer is read as, or null when the
     * operation returns nothing.
     */
    private Object call(String operation, Object[] args, Class<?> returnClass) throws RemoteException, ApplicationRegistryException
    {
        Call call;
        try
        {
            // A fresh Call per request, so the mappings and return class of one operation never
            // carry over to the next.
            call = (Call) super.service.createCall();
        }
        catch (ServiceException e)
        {
            // AxisFault is a RemoteException, so a failure to create the call reaches callers
            // through the declared RemoteException.
            throw new AxisFault("The registry call could not be created.", e);
        }
        call.setTargetEndpointAddress(super.cachedEndpoint);
        call.setOperationName(new QName(NAMESPACE, operation));
        call.registerTypeMapping(ContactInfo.class, CONTACT_INFO, new BeanSerializerFactory(ContactInfo.class, CONTACT_INFO),
                new BeanDeserializerFactory(ContactInfo.class, CONTACT_INFO));
        call.registerTypeMapping(TCParameterContainer.class, PARAMETERS, new BeanSerializerFactory(TCParameterContainer.class, PARAMETERS),
                new BeanDeserializerFactory(TCParameterContainer.class, PARAMETERS));
        call.registerTypeMapping(ContactInfo[].class, CONTACT_INFOS, new ArraySerializerFactory(), new ArrayDeserializerFactory());
        call.registerTypeMapping(TCParameterContainer[].class, PARAMETER_ARRAY, new ArraySerializerFactory(), new ArrayDeserializerFactory());
        // The void operations pass null and leave the return class unset; their result is
        // discarded.
        if (returnClass != null)
            call.setReturnClass(returnClass);
        setRequestHeaders(call);
        setAttachments(call);
        Object result = call.invoke(args);
        // An exception object returned instead of a value is thrown; ApplicationRegistryException
        // is tested first so it keeps its own type.
        if (result instanceof ApplicationRegistryException)
            throw (ApplicationRegistryException) result;
        if (result instanceof RemoteException)
            throw (RemoteException) result;
        // Reached only when no exception came back, so attachments are read from successful
        // answers alone.
        extractAttachments(call);
        return result;
    }

    @Override
    public ContactInfo registerApplication(ContactInfo appInfo) throws RemoteException, ApplicationRegistryException
    {
        return (ContactInfo) call("registerApplication", new Object[] { appInfo }, ContactInfo.class);
    }

    @Override
    public void unregisterApplication(String guid) throws RemoteException, ApplicationRegistryException
    {
        call("unregisterApplication", new Object[] { guid }, null);
    }

    @Override
    public ContactInfo lookupApplicationByGUID(String guid) throws RemoteException, ApplicationRegistryException
    {
        return (ContactInfo) call("lookupApplicationByGUID", new Object[] { guid }, ContactInfo.class);
    }

    @Override
    public ContactInfo[] lookupApplicationsByName(String name) throws RemoteException, ApplicationRegistryException
    {
        // The cast relies on the ArrayOfContactInfo mapping registered in call; the same holds for
        // the TCParameterContainer array operations.
        return (ContactInfo[]) call("lookupApplicationsByName", new Object[] { name }, ContactInfo[].class);
    }

    @Override
    public ContactInfo[] lookupAllApplications() throws RemoteException, ApplicationRegistryException
    {
        // Operations without parameters send an empty argument array rather than null.
        return (ContactInfo[]) call("lookupAllApplications", new Object[0], ContactInfo[].class);
    }

    @Override
    public TCParameterContainer registerInstance(TCParameterContainer instanceInfo) throws RemoteException, ApplicationRegistryException
    {
        return (TCParameterContainer) call("registerInstance", new Object[] { instanceInfo }, TCParameterContainer.class);
    }

    @Override
    public void unregisterInstance(String guid) throws RemoteException, ApplicationRegistryException
    {
        call("unregisterInstance", new Object[] { guid }, null);
    }

    @Override
    public TCParameterContainer lookupInstanceByGUID(String guid) throws RemoteException, ApplicationRegistryException
    {
        return (TCParameterContainer) call("lookupInstanceByGUID", new Object[] { guid }, TCParameterContainer.class);
    }

    @Override
    public TCParameterContainer[] lookupInstancesByName(String name) throws RemoteException, ApplicationRegistryException
    {
        return (TCParameterContainer[]) call("lookupInstancesByName", new Object[] { name }, TCParameterContainer[].class);
    }

    @Override
    public TCParameterContainer[] lookupAllInstances() throws RemoteException, ApplicationRegistryException
    {
        return (TCParameterContainer[]) call("lookupAllInstances", new Object[0], TCParameterContainer[].class);
    }

    @Override
    public String getApplicationRegistryVersion() throws RemoteException, ApplicationRegistryException
    {
        return (String) call("getApplicationRegistryVersion", new Object[0], String.class);
    }
}
