package com.teamcenter.rac.aif.kernel;

/**
 * Construct where the "manager" of services is defined. It provides access to the services.
 * 
 * @see InterfaceAIFService
 */
public abstract class AbstractAIFServiceManager
{
    /**
     * Returns a reference of the specified service.
     * 
     * @param service
     *            service instance Name.
     */
    public abstract InterfaceAIFService getService(String service);

}
