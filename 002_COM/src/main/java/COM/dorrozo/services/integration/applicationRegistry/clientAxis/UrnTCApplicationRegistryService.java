/*
 * Describes a JAX-RPC Service giving out UrnTCApplicationRegistry stubs at its reported address or
 * at a URL the caller passes, with failures raised as ServiceException.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * UrnTCApplicationRegistryService.java
 */
public interface UrnTCApplicationRegistryService extends Service {
    public String getUrnTCApplicationRegistryAddress();

    public UrnTCApplicationRegistry getUrnTCApplicationRegistry() throws ServiceException;

    public UrnTCApplicationRegistry getUrnTCApplicationRegistry(URL portAddress) throws ServiceException;
}
