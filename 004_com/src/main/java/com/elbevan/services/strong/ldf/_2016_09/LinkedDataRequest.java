package com.elbevan.services.strong.ldf._2016_09;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service is part of the LinkedData framework. This service operation
 * allows the client to get information from Linked Data Provider(Document
 * Mangement, Part Management, etc.) Service side. 
 * 
 *
 */
@XMLNamespace("http://elbevan.com/Schemas/Ldf/2016-09/LinkedDataRequest")
public interface LinkedDataRequest
{
    /**
    * This service operation executes an input LDF_Service Demo application, execution
    * consts of the extraction of properties and its corresponding relation type from container
    * object. The output of this operation is an PropertiesValueStructure structure.
    * 
    * @param urlContextObject - Specifies a context object uid. 
    * @param url - Specifies a service provider url.
    * @param serviceProviderUid - Specifies a teamcenter LDFServiceProvider object Uid
    * 
    * @return PropertiesValueStructure - A structure containing the properties value output.
    * @throws ServiceException 
    * 
    */
   @InputParam(names={"uidContextObject", "url", "uidServiceProvider"})
   public com.elbevan.services.strong.ldf._2016_03.LinkedDataRequest.PropertiesValueStructure getLDFPropertiesRelationTypes(String urlContextObject, String url, String serviceProviderUid) throws ServiceException;

}
