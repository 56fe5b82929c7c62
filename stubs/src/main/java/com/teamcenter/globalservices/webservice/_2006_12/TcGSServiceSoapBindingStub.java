package com.teamcenter.globalservices.webservice._2006_12;

import org.apache.axis.MessageContext;

/**
 * Stand-in for TcGSServiceSoapBindingStub of the server's client library, outside code.
 */
public class TcGSServiceSoapBindingStub
{
    protected boolean maintainSession;

    public TcGSServiceSoapBindingStub._getCall _getCall()
    {
        return null;
    }

    public TcGSServiceSoapBindingStub.Login login(LoginRequest loginRequest) throws java.rmi.RemoteException
    {
        return null;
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
