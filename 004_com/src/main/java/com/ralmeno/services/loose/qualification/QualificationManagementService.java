package com.ralmeno.services.loose.qualification;

import com.ralmeno.services.loose.qualification._2014_06.QualificationManagement;
import com.teamcenter.soa.client.Connection;

public abstract class QualificationManagementService implements QualificationManagement{
	/**
	 * This method obtains the appropriate stub object for making calls to the
	 * Qualification service.
	 * 
	 * @param connection
	 *           The connection value.
	 * @return The QualificationManagementService value.
	 */
	public static QualificationManagementService getService( Connection connection )
	{
		String binding = connection.getBinding();
		// Only the REST binding is accepted, in any letter case. Any other binding throws
		// IllegalArgumentException. A null binding throws NullPointerException here.
		if( binding.equalsIgnoreCase( "REST" ) )
		{
			return new QualificationManagementRestBindingStub( connection );
		}
		throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
	}
}
