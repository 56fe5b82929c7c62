/*
 * Factory base for six versioned import/export interfaces: getService picks an implementation from
 * the connection's binding.
 */
package com.teamcenter.services.loose.globalmultisite;

import com.teamcenter.services.loose.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;

public abstract class ImportExportService implements ImportExport,
		com.teamcenter.services.loose.globalmultisite._2007_12.ImportExport,
		com.teamcenter.services.loose.globalmultisite._2008_06.ImportExport,
		com.teamcenter.services.loose.globalmultisite._2010_04.ImportExport,
		com.teamcenter.services.loose.globalmultisite._2011_06.ImportExport,
		com.teamcenter.services.loose.globalmultisite._2020_04.ImportExport
{


	public static ImportExportService getService(Connection connection) {
	       
	    	// The binding name is compared ignoring case, so "rest" also selects the REST stub;
	    	// any other binding throws IllegalArgumentException instead of returning null.
	    	if (connection.getBinding().equalsIgnoreCase("REST")) {
	    		return new ImportExportRestBindingStub(connection);
	    	}
	    	else
	    	{		        
	    		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	    	}
	    }

}
