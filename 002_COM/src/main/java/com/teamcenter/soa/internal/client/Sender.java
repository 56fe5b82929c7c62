package com.teamcenter.soa.internal.client;

/**
 * This interface provides common methods for services that need to send requests.
 */
public interface Sender
{

    public Transport getTransport();

    public Object invoke(String servicePath, String operationName, Object input, String version,
            String vNamespace);

    /**
     * Same parameter list as invoke. This interface alone does not say how the two differ.
     */
    public Object invoke2(String servicePath, String operationName, Object input, String version,
            String vNamespace);

    /**
     * Invokes an operation of a service interface with its arguments as they are.
     *
     * @param portName the service port, e.g. Core-2008-06-DataManagement
     * @param operationName the operation, a method of serviceInterface
     * @param args the operation's arguments, in the order of the method's parameters
     * @param serviceInterface the interface (or class) that declares the operation; its declared
     *        return type is what comes back
     * @return the operation's result; a ServiceException that the operation reports is returned,
     *         not thrown
     */
    public Object invoke3(String portName, String operationName, Object[] args, Class<?> serviceInterface);

    /**
     * Push a new request id on the stack.
     */
    public void pushRequestId();

    /**
     * Pop the current request id from the stack.
     */
    public void popRequestId();

}
