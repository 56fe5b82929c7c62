/*
 * Returns the strong ESMBase REST stub for a binding equal to "REST" ignoring case; any other
 * binding throws IllegalArgumentException naming it.
 */
package com.torratia.services.strong.esmbase;

import com.torratia.services.strong.esmbase._2011_06.ESMBase;
import com.teamcenter.soa.client.Connection;

public abstract class ESMBaseService implements ESMBase {
	public static ESMBaseService getService(Connection connection) {
		if (connection.getBinding().equalsIgnoreCase("REST"))
			return new ESMBaseRestBindingStub(connection);
		else
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
