/*
 * Chooses a client for the multi-disciplinary data operations from the binding name a connection
 * reports; the abstract class joins five dated versions of the operation interface, so one
 * returned object serves calls from any of them.
 */
package com.dramelix.services.loose.mdomanagement;

import com.dramelix.services.loose.mdomanagement._2014_10.MultiDisciplinaryDataMgt;
import com.teamcenter.soa.client.Connection;

public abstract class MultiDisciplinaryDataMgtService 
	implements MultiDisciplinaryDataMgt, com.dramelix.services.loose.mdomanagement._2015_07.MultiDisciplinaryDataMgt, com.dramelix.services.loose.mdomanagement._2017_05.MultiDisciplinaryDataMgt, com.dramelix.services.loose.mdomanagement._2018_06.MultiDisciplinaryDataMgt, com.dramelix.services.loose.mdomanagement._2020_12.MultiDisciplinaryDataMgt
{
	public static MultiDisciplinaryDataMgtService getService(Connection connection)
	{
		 MultiDisciplinaryDataMgtService service = null;
		 
		 String binding = connection.getBinding();
		 
		 // Case is ignored, so "rest" also selects the REST stub; any other name throws instead of
		 // returning the null set above.
		 if (binding.equalsIgnoreCase("REST"))
		 {
			service = (MultiDisciplinaryDataMgtService)new MultiDisciplinaryDataMgtRestBindingStub(connection);
		 }
		 else 
		 {
		      throw new IllegalArgumentException("The " + binding + " binding is not supported."); 
		 }
		return service;	 
	}
}
