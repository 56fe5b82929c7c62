package com.torratia.services.loose.esmbase;

import com.torratia.services.loose.esmbase._2011_06.ESMBase;
import com.teamcenter.soa.client.Connection;

/**
 * This abstract class facilitates creation of a service stub based on
 * the underlying communication mechanism specified by the <code>Connection</code>.
 */
public abstract class ESMBaseService implements ESMBase {

	/**
	 * Returns an implementation of the ESMBase interface using the underlying communication mechanism
	 * specified by the <code>Connection</code>.
	 *
	 * @param connection
	 *             The Connection used to create the service
	 * @return An instance of the service
	 */
	public static ESMBaseService getService(Connection connection) {

		// Only a REST binding is accepted, compared case-insensitively. Any other binding throws
		// IllegalArgumentException instead of returning null.
		if (connection.getBinding().equalsIgnoreCase("REST")) {
			return new ESMBaseRestBindingStub(connection);
		} else {
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
		}
	}

}
