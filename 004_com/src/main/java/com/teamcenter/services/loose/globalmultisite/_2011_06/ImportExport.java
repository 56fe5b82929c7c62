/*
 * Declares two remote operations. One creates identity objects from a batch of identity
 * descriptions and returns the created objects. The other returns a hashed UID string for a site
 * id and a hash key, and both may throw ServiceException.
 */
package com.teamcenter.services.loose.globalmultisite._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/GlobalMultiSite/2011-06/ImportExport")
public interface ImportExport {

/**
 * Every string field defaults to empty text and atomic defaults to false.
 */
public static class TIEGSIdentityInput {
	
	public String system = "";
    public String label = "";
	public String subLabel = "";
	public String className = "";
	public String splitToken = "";
	public String context = "";
	public String objectUid = "";
	public String factorId = "";
	public boolean atomic;
			
}

public static class CreateGSIdentitiesResponse 
{
	public ModelObject gsIdentities [] = new ModelObject[0];
	public ServiceData serviceData;
	
} 

@InputParam(names={"gsIdVect"})
public CreateGSIdentitiesResponse createGSIdentities(TIEGSIdentityInput[] gsIdVect) throws ServiceException;

/**
 * hashedUID defaults to empty text, so an unset value reads as empty rather than null.
 */
public static class GetHashedUIDResponse 
{
    public String hashedUID     = "";

    public ServiceData serviceData;
} 

@InputParam(names={"ownSiteId", "hashKey"})
public GetHashedUIDResponse getHashedUID(int ownSiteId, String hashKey) throws ServiceException;
}
