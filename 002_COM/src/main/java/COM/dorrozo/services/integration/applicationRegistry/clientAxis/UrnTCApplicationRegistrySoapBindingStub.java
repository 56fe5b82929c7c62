package COM.dorrozo.services.integration.applicationRegistry.clientAxis;

import java.net.URL;

import org.apache.axis.AxisFault;

/**
 * SOAP binding of the application registry published under its urn name; the operations are those
 * of the plain binding.
 */
public class UrnTCApplicationRegistrySoapBindingStub extends TCApplicationRegistrySoapBindingStub implements UrnTCApplicationRegistry
{
    public UrnTCApplicationRegistrySoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault
    {
        super(endpointURL, service);
    }
}
