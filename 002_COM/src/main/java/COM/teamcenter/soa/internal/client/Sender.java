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
     * Push a new request id on the stack.
     */
    public void pushRequestId();

    /**
     * Pop the current request id from the stack.
     */
    public void popRequestId();

}
