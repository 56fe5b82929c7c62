/*
 * Builds Axis SOAP stubs for the UrnTCApplicationRegistry interface. The endpoint address and the
 * WSDD port name are mutable fields read each time a stub is made. Setters called first therefore
 * shape every later stub from getUrnTCApplicationRegistry() and getPort(Class). getPort(QName,
 * Class) dispatches on the port's local part. The three constructors pass nothing, an engine
 * configuration, or a WSDL location with service name up to the Axis Service superclass.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.rpc.ServiceException;

import org.apache.axis.EngineConfiguration;

/**
 * UrnTCApplicationRegistryServiceLocator.java
 */
@SuppressWarnings("rawtypes")
public class UrnTCApplicationRegistryServiceLocator extends org.apache.axis.client.Service implements UrnTCApplicationRegistryService {

    public UrnTCApplicationRegistryServiceLocator() {
    }

    public UrnTCApplicationRegistryServiceLocator(EngineConfiguration config) {
        super(config);
    }

    public UrnTCApplicationRegistryServiceLocator(String wsdlLoc, javax.xml.namespace.QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    private String UrnTCApplicationRegistry_address = "http://localhost";
    public String getUrnTCApplicationRegistryAddress() {
        return UrnTCApplicationRegistry_address;
    }

    private String UrnTCApplicationRegistryWSDDServiceName = "urn:TCApplicationRegistry";
    public String getUrnTCApplicationRegistryWSDDServiceName() {
        return UrnTCApplicationRegistryWSDDServiceName;
    }

    public void setUrnTCApplicationRegistryWSDDServiceName(String name) {
        UrnTCApplicationRegistryWSDDServiceName = name;
    }

    public UrnTCApplicationRegistry getUrnTCApplicationRegistry() throws ServiceException {
        URL endpoint;
        try {
            // A MalformedURLException from the stored address becomes a ServiceException, so a bad
            // value passed to a setter surfaces only here, not when it is set.
            endpoint = new URL(UrnTCApplicationRegistry_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getUrnTCApplicationRegistry(endpoint);
    }


    /**
     * An AxisFault from the stub constructor yields null rather than an exception, so callers must
     * test the result.
     */
    public UrnTCApplicationRegistry getUrnTCApplicationRegistry(URL portAddress) throws ServiceException {
        try {
            UrnTCApplicationRegistrySoapBindingStub _stub = new UrnTCApplicationRegistrySoapBindingStub(portAddress, this);
            _stub.setPortName(getUrnTCApplicationRegistryWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    /**
     * Stores the string unchecked; it is parsed only when the next stub is built.
     */
    public void setUrnTCApplicationRegistryEndpointAddress(String address) {
        UrnTCApplicationRegistry_address = address;
    }

    private HashSet ports = null;

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        // Every Throwable in this block, including MalformedURLException from the stored address
        // and NullPointerException for a null class, is rethrown as ServiceException.
        try {
            if (UrnTCApplicationRegistry.class.isAssignableFrom(serviceEndpointInterface)) {
                UrnTCApplicationRegistrySoapBindingStub _stub = new UrnTCApplicationRegistrySoapBindingStub(new URL(UrnTCApplicationRegistry_address), this);
                _stub.setPortName(getUrnTCApplicationRegistryWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        // Reached only for a class that is neither UrnTCApplicationRegistry nor one of its
        // subtypes.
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
        // Compares the local part with urn:TCApplicationRegistry, the same string used as the
        // default port name and in getPorts; for example QName("urn:TCApplicationRegistry",
        // "urn:TCApplicationRegistry") takes this branch and may return null.
        if ("urn:TCApplicationRegistry".equals(inputPortName)) {
            return getUrnTCApplicationRegistry();
        }
        else  {
            // For any other local part, say Other, the stub is built as in getPort(Class) and its
            // port name is then overwritten with the caller's QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:TCApplicationRegistry", "urn:TCApplicationRegistryService");
    }

    /**
     * Builds the one-element port set on the first call and returns an iterator over that same set
     * afterwards.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("urn:TCApplicationRegistry", "urn:TCApplicationRegistry"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(String portName, String address) throws ServiceException {

        // Only the exact string UrnTCApplicationRegistry is accepted; any other name,
        // urn:TCApplicationRegistry included, throws ServiceException and leaves the address
        // unchanged.
        if ("UrnTCApplicationRegistry".equals(portName)) {
            setUrnTCApplicationRegistryEndpointAddress(address);
        }
        else { // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, String address) throws ServiceException {
        // Uses only the local part, so the namespace is ignored; a null QName causes a
        // NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
