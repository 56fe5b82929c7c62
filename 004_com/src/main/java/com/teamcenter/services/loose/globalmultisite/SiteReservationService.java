/*
 * Factory base for the site reservation operations: getService returns the REST stub when the
 * connection's binding is REST, ignoring case, and otherwise throws IllegalArgumentException.
 */
package com.teamcenter.services.loose.globalmultisite;

import com.teamcenter.services.loose.globalmultisite._2007_06.SiteReservation;
import com.teamcenter.soa.client.Connection;

public abstract class SiteReservationService implements SiteReservation
{

	public static SiteReservationService getService(Connection connection) {
       
    	if (connection.getBinding().equalsIgnoreCase("REST")) {
    		return new SiteReservationRestBindingStub(connection);
    	}
    	else
    	{		        
    		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    	}
    }

}
