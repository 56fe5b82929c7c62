package com.quarevo.services.strong.cpdcore;

import com.quarevo.services.strong.cpdcore._2011_06.StructureExpand;
import com.teamcenter.soa.client.Connection;

/**
 * The StructureExpandService is the abstract base class for all Service frontends to
 * the Structure Expand Business Object. It is responsible for finding the service that 
 * provides the correct binding stub class.
 *
 */
public abstract class StructureExpandService implements StructureExpand,
		com.quarevo.services.strong.cpdcore._2014_10.StructureExpand,
		com.quarevo.services.strong.cpdcore._2016_05.StructureExpand,
		com.quarevo.services.strong.cpdcore._2017_05.StructureExpand
{
	/**
	 * Returns the StructureExpandService based on the binding set in the Connection.
	 */
	public static StructureExpandService getService(Connection connection)
	{
		// Only "REST" is accepted, in any letter case. Each call returns a new
		// StructureExpandRestBindingStub.
		if(connection.getBinding().equalsIgnoreCase("REST"))
			return new StructureExpandRestBindingStub(connection);

		// Any other binding throws IllegalArgumentException naming it. A null binding fails
		// earlier with NullPointerException.
		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
