package com.teamcenter.services.internal.loose.core._2014_11;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

/**
 * Because the result is a bare String, failure surfaces as ServiceException rather than through
 * ServiceData.
 */
@SuppressWarnings("unused")
public interface Session
{
    /**
     * This operation is used to obtain a security token for authenticating
     * and authorizing user access.
     * 
     * @return security token for allowing user access to the system.
     * @throws ServiceException
     *         if the token cannot be obtained
     */
    public String getSecurityToken(int foo) throws ServiceException;

}
