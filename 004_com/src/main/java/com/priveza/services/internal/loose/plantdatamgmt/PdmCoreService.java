/*
 * Serves as the factory and common base for the three PdmCore release interfaces. getService
 * returns a PdmCoreRestBindingStub when the connection binding equals "REST" in any letter case,
 * and otherwise throws IllegalArgumentException naming the binding.
 */
package com.priveza.services.internal.loose.plantdatamgmt;

import com.priveza.services.internal.loose.plantdatamgmt._2018_06.PdmCore;
import com.teamcenter.soa.client.Connection;

public abstract class PdmCoreService implements PdmCore, com.priveza.services.internal.loose.plantdatamgmt._2019_06.PdmCore,
		com.priveza.services.internal.loose.plantdatamgmt._2020_12.PdmCore
{
	public static PdmCoreService getService(Connection connection)
	{
		if (connection.getBinding().equalsIgnoreCase("REST"))
		{ return (new PdmCoreRestBindingStub(connection)); }
		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
