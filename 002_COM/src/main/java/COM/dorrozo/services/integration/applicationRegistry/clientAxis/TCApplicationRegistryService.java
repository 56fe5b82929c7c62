/*
 * Describes a JAX-RPC Service that hands out TCApplicationRegistry stubs, either at the address it
 * reports or at a URL the caller passes, failing with ServiceException.
 */
package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * TCApplicationRegistryService.java
 */
public interface TCApplicationRegistryService extends Service {
    public String getTCApplicationRegistryAddress();

    public TCApplicationRegistry getTCApplicationRegistry() throws ServiceException;

    public TCApplicationRegistry getTCApplicationRegistry(URL portAddress) throws ServiceException;
}
