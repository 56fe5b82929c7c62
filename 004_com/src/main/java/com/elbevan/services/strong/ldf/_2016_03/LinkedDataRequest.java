package com.elbevan.services.strong.ldf._2016_03;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service is part of the LinkedData framework. This service operation
 * allows the client to get information from Linked Data Provider(Document
 * Mangement, Part Management, etc.) Service side. 
 * 
 *
 */
@XMLNamespace("http://elbevan.com/Schemas/Ldf/2016-03/LinkedDataRequest")
public interface LinkedDataRequest
{


   /**
    * This structure defines a property map.
    * 
    * 
    * 
    */
   public static class PropertiesValueStructure 
   {
      public Map<String,String> propMap;
   
      public PropertiesValueStructure()
      {
         propMap = new HashMap<String,String>();
      };
   }    

   /**
    * This structure defines a linked data service response object.
    * 
    */
   public static class LDFServiceResponseInfo
   {
      public String name;
      public String url;
      public String hintHeight;
      public String hintWidth;
      public boolean isDefault;
      public String serviceType;
      public boolean isUIService;
      public String svcUid;

      public LDFServiceResponseInfo()
      {
         name = "";
         url = "";
         hintHeight = "";
         hintWidth = "";
         serviceType = "";
         svcUid = "";
      };
   
   }

    /**
     * Wrapper Vector 
     * 
     */
    public static class LDFResponseInfoVec
    {
        public LDFServiceResponseInfo[] responseInfoVec;
        public ServiceData serviceData;
        
        public LDFResponseInfoVec ()
        {
            responseInfoVec = new LDFServiceResponseInfo[0];
        }
    }
    
    /**
     * This service operation executes an input LDF_Service Demo application, execution
     * consts of the parsing process of the addressing the right LDF Service. The output
     * of this operation is an PropertiesValueStructure from a parse service type.
     * 
     * @param url - Specifies a service provider url.
     * @param serviceProviderUid - Specifies a teamcenter LDFServiceProvider object Uid
     * 
     * @return PropertiesValueStructure - A structure containing the properties value output.
     * @throws ServiceException 
     * 
     */
    @InputParam(names={"url", "uidServiceProvider"})
    public PropertiesValueStructure getLDFPropertyValues(String url, String serviceProviderUid) throws ServiceException;

   /**
    * This service operation returns the LDF services of a service provider.
    * 
    * @param serviceProviderUid - Specifies a teamcenter.LDFServiceProvider object Uid
    * @param factoryOrUIService - Specifies the factory or ui service flag
    * 
    * @return LDFResponseInfoVec - A structure containing the LDFServiceResponseInfo vector.
    * 
    */
   @InputParam(names={"serviceProviderUid", "factoryOrUIService"})
   public LDFResponseInfoVec getLDFServices(String serviceProviderUid, int factoryOrUIService) throws ServiceException; 

}
