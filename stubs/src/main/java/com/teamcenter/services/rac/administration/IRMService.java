/*
 * Each operation passes its port, operation name and arguments to the session connection's sender,
 * bracketed by a push and pop of a request id that runs even when the call fails. getService
 * builds a new instance on every call, and each answer is cast to the operation's result type.
 */
package com.teamcenter.services.rac.administration;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.administration._2010_04.IRM;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for IRMService of the server's client library, outside code: its operations hand their
 * requests to the server through the session's connection.
 */
public class IRMService
{
    private final Connection connection;

    private IRMService(Connection connection)
    {
        this.connection = connection;
    }

    public IRMService.AccessorTypes getAccessorTypes()
    {
        return (IRMService.AccessorTypes) invoke("Administration-IRM", "getAccessorTypes", new Object[] {});
    }

    public IRMService.EffectiveACLInfo2 getEffectiveACLInfo2(TCComponent[] tCComponents)
    {
        return (IRMService.EffectiveACLInfo2) invoke("Administration-IRM", "getEffectiveACLInfo2", new Object[] { tCComponents });
    }

    public IRMService.ExtraProtectionInfo2 getExtraProtectionInfo2(TCComponentUser tCComponentUser, TCComponent[] tCComponents)
    {
        return (IRMService.ExtraProtectionInfo2) invoke("Administration-IRM", "getExtraProtectionInfo2", new Object[] { tCComponentUser, tCComponents });
    }

    public IRMService.PrivilegeNames getPrivilegeNames()
    {
        return (IRMService.PrivilegeNames) invoke("Administration-IRM", "getPrivilegeNames", new Object[] {});
    }

    public static IRMService getService(TCSession tCSession)
    {
        return new IRMService(tCSession.getSoaConnection());
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static class AccessorTypes
    {
        public IRM.DisplayNameInfo[] accessorTypeNameInfos = new IRM.DisplayNameInfo[0];
    }

    public static class ACLInfos
    {
        public TCComponent object;
        public IRM.ACLInfo[] aclInfos = new IRM.ACLInfo[0];
    }

    public static class EffectiveACLInfo2
    {
        public IRMService.ACLInfos[] aclInfosList = new IRMService.ACLInfos[0];
    }

    public static class ExtraProtectionReport
    {
        public TCComponent object;
        public IRM.ExtraProtectionInfo[] extraProtectionInfos = new IRM.ExtraProtectionInfo[0];
    }

    public static class ExtraProtectionInfo2
    {
        public IRMService.ExtraProtectionReport[] extraProtectionReports = new IRMService.ExtraProtectionReport[0];
    }

    public static class PrivilegeNames
    {
        public IRM.DisplayNameInfo[] privNameInfos = new IRM.DisplayNameInfo[0];
    }
}
