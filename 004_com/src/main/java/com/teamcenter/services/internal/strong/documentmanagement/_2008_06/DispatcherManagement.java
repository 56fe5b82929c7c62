/*
 * Declares the 2008-06 dispatcher configuration contract. Each input names a source and a derived
 * dataset type plus an int serviceAvailable, and the output holds one ConfigOutputData per entry,
 * each listing dispatcher service configs.
 */
package com.teamcenter.services.internal.strong.documentmanagement._2008_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.DispatcherServiceConfig;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/DocumentManagement/2008-06/DispatcherManagement")
public interface DispatcherManagement {
   @InputParam(names = {"svcConfigInput"})
   DispatcherManagement.ConfigOutput getConfigurations(DispatcherManagement.ConfigInput[] svcConfigInput) throws ServiceException;

   public static class ConfigOutputData {
      public DispatcherServiceConfig[] svcConfig = new DispatcherServiceConfig[0];
   }

   public static class ConfigOutput {
      /**
       * configOutputData starts as an empty array; svcData has no initializer and stays null until
       * set.
       */
      public DispatcherManagement.ConfigOutputData[] configOutputData = new DispatcherManagement.ConfigOutputData[0];
      public ServiceData svcData;
   }

   public static class ConfigInput {
      public String sourceDatasetTypeName = "";
      public String derivedDatasetTypeName = "";
      public int serviceAvailable;
   }
}
