/*
 * getService returns a REST stub when the connection's binding equals "REST" ignoring case, so
 * "rest" also matches; any other binding throws IllegalArgumentException naming it.
 */
package com.teamcenter.services.loose.asbuilt;

import com.teamcenter.services.loose.asbuilt._2008_06.AsBuilt;
import com.teamcenter.soa.client.Connection;

public abstract class AsBuiltService implements AsBuilt, com.teamcenter.services.loose.asbuilt._2009_06.AsBuilt, com.teamcenter.services.loose.asbuilt._2010_04.AsBuilt, com.teamcenter.services.loose.asbuilt._2014_06.AsBuilt
{
    public static AsBuiltService getService( Connection connection )
    {
		if (connection.getBinding().equalsIgnoreCase("REST"))
		    return new AsBuiltRestBindingStub(connection);
		else
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

}
