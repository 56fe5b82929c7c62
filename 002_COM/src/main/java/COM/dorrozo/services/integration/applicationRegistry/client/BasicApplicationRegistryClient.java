package COM.dorrozo.services.integration.applicationRegistry.client;

import COM.dorrozo.services.integration.applicationRegistry.clientAxis.TCApplicationRegistry;
import COM.dorrozo.services.integration.applicationRegistry.clientAxis.TCApplicationRegistryServiceLocator;
import COM.dorrozo.services.integration.applicationRegistry.common.ApplicationRegistry;
import COM.dorrozo.services.integration.applicationRegistry.common.ApplicationRegistryException;
import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterContainer;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;

/**
 * Undecorated implementation of the ApplicationRegistry interface. This client encapsulate the techniques
 * that can be used by the user in order to allow the interaction with an
 * Application Registry Web service through an Axis client.
 */
public class BasicApplicationRegistryClient
    implements ApplicationRegistry
{
    /**
     * axisStub and arSvc are the same object when the locator returns an Axis Stub. Otherwise
     * axisStub stays null and no timeout can be applied.
     */
    private Stub axisStub;
    private TCApplicationRegistry arSvc;
    private TCApplicationRegistryServiceLocator asl;
    private URL targetURL;

    /**
     * Only setTimeout writes this field. init passes its timeout straight to the stub without
     * storing it here.
     */
    private int timeoutMillis;

    private static String CLASS = "BasicApplicationRegistryClient";

    /**
     * Builds an unconfigured client; no access to the Application Registry web service is set up.
     *
     */
    public BasicApplicationRegistryClient()
    {
    }

    /**
     * Configure how to access the Application Registry.
     *
     * @param targetURN URN to target Application Registry Web service
     */
    public BasicApplicationRegistryClient(URL targetURN)
    {
        // A null timeout leaves the stub's own default timeout in place.
        this(targetURN, null);
    }

    /**
     * Configure how to access the Application Registry Web service with timeout specified.
     * The targetURN must be fully specified: http(s)://machine:port/context
     *
     * @param targetURN URN to target Application Registry Web service
     * @param timeoutMillis
     *        The timeout (in milliseconds) before returning from the call to the
     *        ApplicationRegistry Web service
     */
    public BasicApplicationRegistryClient(URL targetURN, Integer timeoutMillis)
    {
        init(targetURN, timeoutMillis);
    }

    /**
     * @return the timeout
     */
    public int getTimeout()
    {
        // When a stub exists its value wins, so a timeout given to the constructor is reported
        // even though this field was never written.
        if (axisStub != null)
        {
            return axisStub.getTimeout();
        }
        return timeoutMillis;
    }

    /**
     * Sets the timeout between making a call and returning from that call in milliseconds
     *
     * @param TimeoutMillis
     *        The timeout (in milliseconds) before returning from the call to the
     *        ApplicationRegistry Web service
     */
    public void setTimeout(int TimeoutMillis)
    {
        // Without a stub the new value is neither applied nor stored, and getTimeout keeps
        // returning the field's current value, which is 0 by default.
        if (axisStub != null)
        {
            axisStub.setTimeout(TimeoutMillis);
            timeoutMillis = TimeoutMillis;
        }
    }

    /**
     * Register an Application Registry
     * 
     * @param contactInfo
     *        A structure that is used to store the information about the
     *        newly registered application.
     * @throws ApplicationRegistryException if an internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     * @return The stored instance of the Application Registry
     */
    public ContactInfo registerApplication(ContactInfo contactInfo) throws ApplicationRegistryException
    {
        ContactInfo retval = null;

        try
        {
            // AxisFault is a RemoteException, and both are wrapped with code 100 and the cause
            // attached. Callers therefore see one code for transport failures and for faults
            // reported by the service.
            retval = arSvc.registerApplication(contactInfo);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("registerApplication", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("registerApplication", 100, e);
        }

        return retval;
    }

    /**
     * Remove the Application Registry
     * 
     * @param GUID
     *        The GUID of the application that needs to be removed from the
     *        Application Registry
     * @throws ApplicationRegistryException if internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     */
    public void unregisterApplication(String GUID) throws ApplicationRegistryException
    {
        try
        {
            arSvc.unregisterApplication(GUID);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("unregisterApplication", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("unregisterApplication", 100, e);
        }
    }

    /**
     * Lookup all the application that have been registered
     * @throws ApplicationRegistryException if an internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     * @return An array of all applications registered with the application
     * registry
     */
    public ContactInfo[] lookupAllApplications() throws ApplicationRegistryException
    {
        ContactInfo[] retval = null;

        try
        {
            retval = arSvc.lookupAllApplications();
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("lookupAllApplications", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("lookupAllApplications", 100, e);
        }

        return retval;
    }

    /**
     * Lookup a specific application by its GUID
     * 
     * @param GUID
     *        The GUID of the instance
     * @throws ApplicationRegistryException if an internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     * @return The matching application if one can be found
     */
    public ContactInfo lookupApplicationByGUID(String GUID) throws ApplicationRegistryException
    {
        ContactInfo retval = null;

        try
        {
            retval = arSvc.lookupApplicationByGUID(GUID);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("lookupApplicationByGUID", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("lookupApplicationByGUID", 100, e);
        }

        return retval;
    }

    /**
     * Lookup specific application(s) by application name
     * 
     * @param applicationName
     *        The name of the application we would like to retrieve from the Application
     *        Registry
     * @throws ApplicationRegistryException  if an internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     * @return The list of applications that match the search criteria (can be
     * more than 1)
     */
    public ContactInfo[] lookupApplicationsByName(String applicationName) throws ApplicationRegistryException
    {
        ContactInfo[] retval = null;
        try
        {
            retval = arSvc.lookupApplicationsByName(applicationName);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("lookupApplicationsByName", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("lookupApplicationsByName", 100, e);
        }

        return retval;
    }

    /**
     * Register an Application Registry instance
     *
     * @param inContainer
     *        A TCParamterContainer that is used to store information about the
     *        newly registered application.
     * @throws ApplicationRegistryException :
     * <p>code 100: internal error.</p>
     * @return The TCParamterContainer that is the stored instance of the Application Registry
     */
    public TCParameterContainer registerInstance(TCParameterContainer inContainer) throws ApplicationRegistryException
    {
        TCParameterContainer retval = null;

        try
        {
            // The TCParameterContainer calls are wrapped the same way. ApplicationRegistryClient
            // reads the resulting exception to decide whether to fall back to the ContactInfo
            // calls.
            retval = arSvc.registerInstance(inContainer);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("registerInstance", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("registerInstance", 100, e);
        }
        return retval;
    }

    /**
     * Remove the Application Registry instance
     * 
     * @param GUID
     *        The GUID of the service instance that needs to be removed from the
     *        Application Registry
     * @throws ApplicationRegistryException :
     * <p>code 100: internal error.</p>
     */
    public void unregisterInstance(String GUID) throws ApplicationRegistryException
    {
        try
        {
            arSvc.unregisterInstance(GUID);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("unregisterInstance", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("unregisterInstance", 100, e);
        }
    }

    /**
     * Lookup all the application Instance that have been registered
     * 
     * @throws ApplicationRegistryException :
     * <p>code 100: internal error.</p>
     * @return An array of TCParamterContainers representing the complete set of services registered
     * with the Application Registry
     */
    public TCParameterContainer[] lookupAllInstances() throws ApplicationRegistryException
    {
        TCParameterContainer[] retval = null;

        try
        {
            retval = arSvc.lookupAllInstances();
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("lookupAllInstances", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("lookupAllInstances", 100, e);
        }
        return retval;
    }

    /**
     * Lookup a specific application Instance by its GUID
     * 
     * @param GUID
     *        The GUID used to find the service instance desired
     * @throws ApplicationRegistryException :
     * <p>code 100: internal error.</p>
     * @return The TCParamterContainer with matching GUID
     */
    public TCParameterContainer lookupInstanceByGUID(String GUID) throws ApplicationRegistryException
    {
        TCParameterContainer retval = null;

        try
        {
            retval = arSvc.lookupInstanceByGUID(GUID);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("lookupInstancenByGUID", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("lookupInstancenByGUID", 100, e);
        }
        return retval;
    }

    /**
     * Lookup specific application(s) by application name
     *
     * @param serviceName
     *        The name of the service(s) we would like to retrieve from the Application
     *        Registry
     * @throws ApplicationRegistryException :
     * <p>code 100: internal error.</p>
     * @return An array of TCParamterContainers with matching serviceName
     */
    public TCParameterContainer[] lookupInstancesByName(String serviceName) throws ApplicationRegistryException
    {

        TCParameterContainer[] retval = null;

        try
        {
            retval = arSvc.lookupInstancesByName(serviceName);
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("lookupInstancesByName", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("lookupInstancesByName", 100, e);
        }
        return retval;
    }

    /**
     *  Gets the version of the Application Registry. It also can be used to detect which methods can be used.
     *
     * @throws ApplicationRegistryException if an internal error (communication) occurs that prevents
     * the Application Registry from performing this operation
     * @return A string representing the version of the target Application Registry
     */
    public String getApplicationRegistryVersion() throws ApplicationRegistryException
    {
        String retval = null;

        try
        {
            retval = arSvc.getApplicationRegistryVersion();
        }
        catch (AxisFault e)
        {
            throw new ApplicationRegistryException("getApplicationRegistryVersion", 100, e);
        }
        catch (RemoteException e)
        {
            throw new ApplicationRegistryException("getApplicationRegistryVersion", 100, e);
        }
        return retval;
    }

    private void init(URL targetURN, Integer timeoutMillis)
    {
        // Each client builds its own locator and service proxy.
        asl = new TCApplicationRegistryServiceLocator();

        try
        {
            // If the locator throws ServiceException, arSvc, axisStub and the URL all stay null,
            // because the URL is recorded only after the locator returns.
            arSvc = asl.getTCApplicationRegistry(targetURN);

            this.setApplicationRegistryURL(targetURN);

            // Only an Axis Stub exposes setTimeout. Any other proxy keeps its default timeout, and
            // getTimeout falls back to the field.
            if (arSvc instanceof Stub)
            {
                axisStub = (Stub) arSvc;

                if (timeoutMillis != null)
                {
                    axisStub.setTimeout(timeoutMillis);
                }
            }

        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(CLASS + ": unable to create Application Registry proxy for " + targetURN, e);
        }
    }

    /**
     * This value is held here to ensure a consistent value is always reported to the caller
     * @param applicationRegistryURN
     */
    public void setApplicationRegistryURL(URL applicationRegistryURN)
    {
        targetURL = applicationRegistryURN;
    }

    /**
     * @return The URN to the ApplicationRegistry Web service
     */
    public URL getApplicationRegistryURL()
    {
        return targetURL;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[target URN=" + (getApplicationRegistryURL() == null ? null : getApplicationRegistryURL().toExternalForm()));
        buffer.append(", timeoutMillis=" + getTimeout());
        buffer.append("]");
        return buffer.toString();

    }

}
