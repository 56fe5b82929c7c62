/*
 * Provides the factory and abstract front for internal data management. getService returns a new
 * REST stub when the connection's binding is "REST" in any letter case, and the stub supplies the
 * two operations of the implemented interface as well as getLocalizedProperties.
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.core._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class DataManagementService implements DataManagement
{
    public static DataManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DataManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract com.teamcenter.services.loose.core._2010_04.DataManagement.LocalizedPropertyValuesList getLocalizedProperties(com.teamcenter.services.loose.core._2010_04.DataManagement.PropertyInfo[] propertyInfos);
}
