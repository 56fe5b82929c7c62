/*
 * Abstract client entry point that joins every dated ScheduleManagement interface into one type,
 * so a caller holds a single object for all versions. Its static factory reads the connection's
 * binding name and returns a REST stub tied to that connection. Any other binding is rejected with
 * an exception. The returned stub is itself a ScheduleManagementService, so it supplies the
 * operations.
 */
package com.teamcenter.services.loose.projectmanagement;

import com.teamcenter.services.loose.projectmanagement._2007_01.ScheduleManagement;
import com.teamcenter.soa.client.Connection;

/**
 * SOA (Service-Oriented Architecture) enables Teamcenter products to run in a
 * network environment. The basis for SOA is formed by services which offer
 * business functions of a Teamcenter product.
 * 
 * 
 */

public abstract class ScheduleManagementService implements ScheduleManagement,
			com.teamcenter.services.loose.projectmanagement._2007_06.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2007_12.ScheduleManagement,
			com.teamcenter.services.loose.projectmanagement._2008_06.ScheduleManagement,
			com.teamcenter.services.loose.projectmanagement._2009_10.ScheduleManagement,
			com.teamcenter.services.loose.projectmanagement._2011_02.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2011_06.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2011_12.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2012_02.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2012_09.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2014_06.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2014_10.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2015_07.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2016_04.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2017_11.ScheduleManagement,
    		com.teamcenter.services.loose.projectmanagement._2018_11.ScheduleManagement
{
	/**
	 * Each call builds a new stub and caches nothing, so callers who want one shared service
	 * should keep the returned object.
	 */
	public static ScheduleManagementService getService(Connection connection)
	{
		// The comparison ignores case, so "rest" and "Rest" also select the REST stub.
		if (connection.getBinding().equalsIgnoreCase("REST"))
		{
			return new ScheduleManagementRestBindingStub(connection);
		}
		else
		{
			// The message embeds the binding name, so a "SOAP" binding yields "The SOAP binding is
			// not supported."
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
		}
	}
}
