/*
 * Declares the 2007-06 site reservation operations: cancel a site check-out, check in, and check
 * out objects to a site. Each operation returns ServiceData.
 */
package com.teamcenter.services.loose.globalmultisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://teamcenter.com/Schemas/GlobalMultiSite/2007-06/SiteReservation")
public interface SiteReservation
{



	@InputParam(names = { "objects" } )
	public ServiceData                                       cancelSiteCheckOut( ModelObject[] objects );
	
	@InputParam(names = { "objects" } )
	public ServiceData                                       siteCheckIn( ModelObject[] objects );
	
	/**
	 * Only check-out declares ServiceException. Its InputParam names list the four arguments in
	 * the order the stub packs them.
	 */
	@InputParam(names = { "objects", "siteId", "comment", "changeId" })
	public ServiceData                                       siteCheckOut( ModelObject[] objects, int siteId, java.lang.String comment, java.lang.String changeId )
									throws ServiceException;
	
	
}
