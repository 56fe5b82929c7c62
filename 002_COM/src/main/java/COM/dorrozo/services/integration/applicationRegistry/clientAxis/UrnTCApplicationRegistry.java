/*
 * Declares the same eleven remote operations as TCApplicationRegistry under a separate interface
 * type, which UrnTCApplicationRegistryServiceLocator hands out. Five calls manage applications
 * described by ContactInfo, five manage instances carried in TCParameterContainer, and one returns
 * a String. Each group has a register call, an unregister call taking a GUID, a single lookup by
 * GUID, and lookups by name and over all entries that return arrays. Every call may throw
 * RemoteException or ApplicationRegistryException.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import COM.dorrozo.services.integration.applicationRegistry.common.ApplicationRegistryException;
import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * UrnTCApplicationRegistry.java
 */
public interface UrnTCApplicationRegistry extends Remote {

    public ContactInfo registerApplication(ContactInfo appInfo) throws RemoteException,ApplicationRegistryException;
    public void unregisterApplication (String guid) throws RemoteException,ApplicationRegistryException;
    public ContactInfo lookupApplicationByGUID(String guid) throws RemoteException,ApplicationRegistryException;
    public ContactInfo[] lookupApplicationsByName(String name) throws RemoteException,ApplicationRegistryException;
    public ContactInfo[] lookupAllApplications() throws RemoteException,ApplicationRegistryException;

    public TCParameterContainer registerInstance(TCParameterContainer instanceInfo) throws RemoteException,ApplicationRegistryException;
    public void unregisterInstance(String guid) throws RemoteException,ApplicationRegistryException;
    public TCParameterContainer lookupInstanceByGUID(String guid) throws RemoteException,ApplicationRegistryException;
    public TCParameterContainer[] lookupInstancesByName(String name) throws RemoteException,ApplicationRegistryException;
    public TCParameterContainer[] lookupAllInstances() throws RemoteException,ApplicationRegistryException;

    public String getApplicationRegistryVersion() throws RemoteException,ApplicationRegistryException;
}
