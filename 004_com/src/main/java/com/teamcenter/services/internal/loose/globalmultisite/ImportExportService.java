package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.services.internal.loose.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;

/**
 * ImportExport service; only the REST binding is supported.
 */

public abstract class ImportExportService implements ImportExport,
		com.teamcenter.services.internal.loose.globalmultisite._2017_05.ImportExport {

	/**
	 * Gets the service object for the ImportExportService.
	 *
	 * @param connection
	 *            - Server connection object.
	 * @return - The ImportExportService stub for the input connection.
	 */
	public static ImportExportService getService(Connection connection) {
		// The match is case-insensitive on the binding name, and each call builds a fresh stub.
		if (connection.getBinding().equalsIgnoreCase("REST")) {
			return new ImportExportRestBindingStub(connection);
		}

		// Only the REST binding is accepted here. Any other binding fails immediately with an
		// IllegalArgumentException naming that binding.
		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
