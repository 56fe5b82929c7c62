package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.DataManagement;
import com.teamcenter.soa.client.Connection;

/**
 * One abstract base implements all three DataManagement versions, so a single stub instance serves
 * 2011-06, 2014-06 and 2014-10 calls.
 */
public abstract class DataManagementService implements DataManagement, com.galrizo.services.strong.modelcore._2014_06.DataManagement, com.galrizo.services.strong.modelcore._2014_10.DataManagement
{
    /**
    * Return an instance of a service stub
    * @param connection - the connection whose binding is used - supported types are 'REST'
    * @return - an instance of a service stub
    * @exception IllegalArgumentException if the binding type is not supported.
    */
   public static DataManagementService getService(Connection connection)
   {
       // The binding name is matched ignoring case, so "rest" also works. Every call builds a new
       // stub.
       if (connection.getBinding().equalsIgnoreCase("REST"))
       {
           return new DataManagementRestBindingStub(connection);
       }
       else
       {
           throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
       }
   }
}
