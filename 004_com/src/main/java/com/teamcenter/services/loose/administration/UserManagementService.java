/*
 * Abstract entry point for user-management operations. getService hands back a
 * UserManagementRestBindingStub for a REST connection and throws IllegalArgumentException for any
 * other binding.
 */
package com.teamcenter.services.loose.administration;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.administration._2016_10.UserManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;

public abstract class UserManagementService
{
    public static UserManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new UserManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract UserManagement.GetCurrentCountryPageInfoResponse getCurrentCountryPageInfo();

    /**
     * Names the 2012-09 group-member types in full, because the imported UserManagement refers to
     * the 2016-10 version.
     */
    public abstract com.teamcenter.services.loose.administration._2012_09.UserManagement.GetUserGroupMembersResponse getUserGroupMembers(com.teamcenter.services.loose.administration._2012_09.UserManagement.GetUserGroupMembersInputData[] getUserGroupMembersInputDatas);

    public abstract ServiceData saveAndValidateCurrentCountry(String string);
}
