/*
 * Declares the remote calls of an application registry client, grouped by what they carry.
 * Applications are registered, removed and looked up as ContactInfo objects, and instances go
 * through the same steps as TCParameterContainer objects. Each group has a single lookup by GUID,
 * plus lookups by name and over all entries that return arrays. A last call returns a String.
 * Every call declares both RemoteException and ApplicationRegistryException, so callers must
 * handle both.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import COM.dorrozo.services.integration.applicationRegistry.common.ApplicationRegistryException;
import COM.dorrozo.services.integration.applicationRegistry.xml.ContactInfo;
import COM.dorrozo.services.integration.common.TCParameterContainer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * TCApplicationRegistry.java
 */
public interface TCApplicationRegistry extends Remote {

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
