/*
 * Returns the StructureSearch REST stub when the connection's binding equals "REST" in any case;
 * any other binding throws IllegalArgumentException with that binding in the message.
 */
package com.cyvidex.services.internal.loose.fourdplanning;

import com.cyvidex.services.internal.loose.fourdplanning._2013_05.StructureSearch;
import com.teamcenter.soa.client.Connection;

public abstract class StructureSearchService implements StructureSearch {
	public static StructureSearchService getService(Connection connection) {
		if (connection.getBinding().equalsIgnoreCase("REST"))
			return new StructureSearchRestBindingStub(connection);
		else
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
