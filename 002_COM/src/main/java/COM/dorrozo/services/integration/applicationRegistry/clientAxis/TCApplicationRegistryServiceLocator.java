/*
 * Builds Axis SOAP stubs for the TCApplicationRegistry interface. The no-argument getter and
 * getPort(Class) both create a TCApplicationRegistrySoapBindingStub on the fixed address and tag
 * it with the port name held in a settable field. getPort(QName, Class) picks one of these paths
 * by the port's local part. The class declares no constructor, so the Axis Service superclass is
 * built with its defaults. The address has no setter, so only the URL-taking getter reaches
 * another endpoint.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.rpc.ServiceException;

/**
 * TCApplicationRegistryServiceLocator.java
 */
@SuppressWarnings("rawtypes")
public class TCApplicationRegistryServiceLocator extends org.apache.axis.client.Service implements TCApplicationRegistryService {

    private final String TCApplicationRegistry_address = "http://localhost:8000/ApplicationRegistry";

    public String getTCApplicationRegistryAddress() {
        return TCApplicationRegistry_address;
    }

    private String TCApplicationRegistryWSDDServiceName = "TCApplicationRegistry";

    public String getTCApplicationRegistryWSDDServiceName() {
        return TCApplicationRegistryWSDDServiceName;
    }

    public void setTCApplicationRegistryWSDDServiceName(String name) {
        TCApplicationRegistryWSDDServiceName = name;
    }

    /**
     * Turns the constant into a URL; a MalformedURLException is wrapped in ServiceException before
     * any stub is made.
     */
    public TCApplicationRegistry getTCApplicationRegistry() throws ServiceException {
        URL endpoint ;
        try {
            endpoint = new URL(TCApplicationRegistry_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getTCApplicationRegistry(endpoint);
    }

    /**
     * Returns null instead of throwing when the stub constructor raises AxisFault, so callers must
     * check the result before using it.
     */
    public TCApplicationRegistry getTCApplicationRegistry(URL portAddress) throws ServiceException {
        try {
            TCApplicationRegistrySoapBindingStub _stub = new TCApplicationRegistrySoapBindingStub(portAddress, this);
            // The port name comes from the WSDD service name field, so
            // setTCApplicationRegistryWSDDServiceName changes it for every stub built afterwards.
            _stub.setPortName(getTCApplicationRegistryWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    private HashSet ports = null;

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        // Any Throwable in this block, such as a bad URL, an AxisFault, or the
        // NullPointerException from isAssignableFrom on a null class, is rethrown wrapped in
        // ServiceException.
        try {
            if (TCApplicationRegistry.class.isAssignableFrom(serviceEndpointInterface)) {
                TCApplicationRegistrySoapBindingStub _stub = new TCApplicationRegistrySoapBindingStub(new URL(TCApplicationRegistry_address), this);
                _stub.setPortName(getTCApplicationRegistryWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only when the class is neither TCApplicationRegistry nor a subtype of it.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        if ("TCApplicationRegistry".equals(inputPortName)) {
            // For the local part TCApplicationRegistry this path can return null, whereas
            // getPort(Class) throws when stub creation fails.
            return getTCApplicationRegistry();
        }
        else  {
            // Any other port name still yields a TCApplicationRegistry stub when the class fits,
            // but its port name is then replaced by the caller's QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:TCApplicationRegistry", "TCApplicationRegistryService");
    }

    /**
     * Creates the port set on the first call only and reuses it later; it holds one QName with
     * local part TCApplicationRegistry and no namespace, while getServiceName uses the
     * urn:TCApplicationRegistry namespace.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("TCApplicationRegistry"));
        }
        return ports.iterator();
    }

}
