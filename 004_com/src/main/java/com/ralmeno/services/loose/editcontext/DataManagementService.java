package com.ralmeno.services.loose.editcontext;

import com.ralmeno.services.loose.editcontext._2014_12.DataManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataManagementService implements DataManagement,
		com.ralmeno.services.loose.editcontext._2015_07.DataManagement,
		com.ralmeno.services.loose.editcontext._2016_04.DataManagement,
		com.ralmeno.services.loose.editcontext._2016_10.DataManagement
{
	/**
	 * Obtain the implementation of the service based on the binding type specified
	 * in the <code>Connection</code>.
	 * 
	 * @param connection Teamcenter connection object.
	 * @return the implementation of the service.
	 */
	public static DataManagementService getService(Connection connection)
	{
	    // The binding name is matched ignoring case, so "rest" is accepted too. A new stub is
	    // built on every call.
	    if (connection.getBinding().equalsIgnoreCase("REST")){   
	            return new DataManagementRestBindingStub(connection);
	    }else{
	        // Any other binding fails here instead of returning null.
	        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	    }
	}
}
