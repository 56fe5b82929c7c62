package com.elbevan.services.strong.ldf._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

/**
 * This service is part of the LinkedData framework. This service operation
 * allows the client to get information from Linked Data Provider(Document
 * Mangement, Part Management, etc.) Service side. 
 * 
 *
 */
@XMLNamespace("http://elbevan.com/Schemas/Ldf/2018-06/LinkedDataRequest")
public interface LinkedDataRequest
{


   /**
    * This structure defines a file selection dialog response object.
    * 
    */
   public static class LdfFileSelectionDialogResponse
   {
      public String ldfFileSelectionDialogUrl;
      public ServiceData serviceData;

      public LdfFileSelectionDialogResponse()
      {
         ldfFileSelectionDialogUrl = "";
      };
   }

   /**
    * This service operation generates an ldfFileSelectionDialog url with the input params.
    * 
    * @param ldfFileSelectionDialogInputMap - A map which contains the input param.
    * 
    * @return LdfFileSelectionDialogResponse - A structure containing the ServiceData
    *         and the ldfFileSelectionDialogUrl.
    * 
    */
   @InputParam(names="ldfFileSelectionDialogInputMap")
   public LdfFileSelectionDialogResponse getLDFFileSelectionDialogService(Map<String,String> ldfFileSelectionDialogInputMap);

}
