package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.services.internal.loose.globalmultisite._2007_06.Briefcase;
import com.teamcenter.soa.client.Connection;

/**
 * Briefcase service; only the REST binding is supported.
 */

public abstract class BriefcaseService implements Briefcase,
		com.teamcenter.services.internal.loose.globalmultisite._2018_11.Briefcase,
		com.teamcenter.services.internal.loose.globalmultisite._2020_01.Briefcase {

	/**
	 * Gets the service object for the BriefcaseService.
	 *
	 * @param connection
	 *            - Server connection object.
	 * @return - The BriefcaseService stub for the input connection.
	 */
	public static BriefcaseService getService(Connection connection) {
		// The binding name is compared ignoring case, so "rest" and "REST" both select the REST
		// stub. A new stub is created on every call.
		if (connection.getBinding().equalsIgnoreCase("REST")) {
			return new BriefcaseRestBindingStub(connection);
		}

		// Any other binding fails at once with an IllegalArgumentException that includes the
		// binding name.
		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
