package com.teamcenter.globalservices.webservice._2006_12;

import org.apache.axis.MessageContext;

/**
 * Stand-in for TcGSServiceSoapBindingStub of the server's client library, outside code. The
 * Global Services server (an integration server that runs data transfers between sites and
 * systems) is not part of this build: this plain stand-in keeps the endpoint it was made for and
 * answers every call with a RemoteException saying that no such server can be reached.
 */
public class TcGSServiceSoapBindingStub
{
    protected boolean maintainSession;
    private final java.net.URL endpoint;
    private final TcGSServiceSoapBindingStub._getCall lastCall = new TcGSServiceSoapBindingStub._getCall();

    public TcGSServiceSoapBindingStub(java.net.URL endpoint)
    {
        this.endpoint = endpoint;
    }

    /** The call of the last request; its message context is empty, as no request was answered. */
    public TcGSServiceSoapBindingStub._getCall _getCall()
    {
        return lastCall;
    }

    public TcGSServiceSoapBindingStub.Login login(LoginRequest loginRequest) throws java.rmi.RemoteException
    {
        throw new java.rmi.RemoteException("No Global Services server is available in this build; the login at " + endpoint + " cannot be made.");
    }

    public void setMaintainSession(boolean boolean0)
    {
        this.maintainSession = boolean0;
    }

    public static class Login
    {
        protected boolean successful;

        public boolean isSuccessful()
        {
            return successful;
        }
    }

    public static class _getCall
    {
        protected MessageContext messageContext;

        public MessageContext getMessageContext()
        {
            return messageContext;
        }
    }
}
