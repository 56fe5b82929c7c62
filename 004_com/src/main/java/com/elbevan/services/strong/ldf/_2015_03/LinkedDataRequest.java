package com.elbevan.services.strong.ldf._2015_03;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This service operation allows the client to communicate with the middle tier
 * to execute a linked data request. 
 * 
 *
 */
@XMLNamespace("http://elbevan.com/Schemas/Ldf/2015-03/LinkedDataRequest")
public interface LinkedDataRequest
{

   /**
    * This structure defines a linked data resource request object.
    * 
    * 
    */
   public static class LinkedResourceRequest 
   {
      public String clientId;
      public String resourceUri;
      public String httpMethod;
      public Map<String,String> headerMap;
      public String body;
      public LinkedResourceRequest()
      {
         clientId = "";
         httpMethod = "";
         resourceUri = "";
         headerMap = new HashMap<String,String>();
         body = "";
      };
   }    

   /**
    * This structure defines a linked resource response object.
    * 
    */
   public static class LinkedResourceOutput
   {
      public String clientId;
      public int status;
      public Map <String,String> headerMap;
      public String body;
      public LinkedResourceOutput()
      {
         clientId = "";
         headerMap = new HashMap<String,String>();
         body = "";
      };
   
   }
   
   /**
     * The LinkedResourceResponse structure is returned as the output of the executeLinkedDataRequests
     * and generateLinkedDataURI service operations.
     * 
     */
    public static class LinkedResourceResponse
    {
        public LinkedResourceOutput[] outputs;
        public ServiceData serviceData;

        public LinkedResourceResponse()
        {
            outputs = new LinkedResourceOutput[0];
        }
    }   
    /**
     * This service operation executes an input LinkedResourceRequest. The output
     * of this operation is an LinkedResourceResponse from a service  
     * interface type.
     * 
     * @param requests - An array of LinkedResourceRequest objects.
     * 
     * @return LinkedResourceResponse - A structure containing the linked resource output.
     * 
     */
    @InputParam(names="requests")
    public LinkedResourceResponse executeLinkedDataRequests(LinkedResourceRequest[] requests);   

    /**
     * This service operation generates LDF URI from service side. The output
     * of this operation is LDF URI.
     * 
     * @param serviceURI - Specifies service provider URI.
     * @param puid - Specifies an object uid
     * 
     * @return LinkedResourceResponse - A structure containing the ServiceData.
     * 
     */
    @InputParam(names={"serviceURI", "puid"})
    public LinkedResourceResponse generateLinkedDataURI(String serviceURI, String puid);   
}
