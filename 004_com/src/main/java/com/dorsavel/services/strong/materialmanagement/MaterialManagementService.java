package com.dorsavel.services.strong.materialmanagement;

import com.dorsavel.services.strong.materialmanagement._2012_09.MaterialManagement;

/**
 * This is the prime interface for the services provided by the active and available implementations of the MaterialManagement.
 * The services are defined in the MaterialManagement interface.
 *
 */
public abstract class MaterialManagementService implements MaterialManagement
{

    
    public static MaterialManagementService getService(com.teamcenter.soa.client.Connection connection)
    {
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            MaterialManagementService stub = new MaterialManagementRestBindingStub(connection);
            return stub;
        }
        else {
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }                                       
    }
    

}
