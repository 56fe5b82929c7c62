/*
 * Declares the 2020-12 attribute exchange contract: one call takes a logical object type and a
 * list of presented property names, each with an action string, and returns only service data.
 */
package com.teamcenter.services.internal.strong.documentmanagement._2020_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/DocumentManagement/2020-12/AttributeExchange")
public interface AttributeExchange {
   @InputParam(names = {"processAttrExchConfInputInfo"})
   ServiceData processAttrExchangeConfigurations(AttributeExchange.ProcessAttrExchangeConfigInput processAttrExchConfInputInfo);

   public static class ProcessAttrExchangeConfigInput {
      public ModelObject logicalObjectType = null;
      /**
       * Each PropertyData pairs one presented property name with an action string. Both default to
       * empty strings and this array defaults to empty, so an unfilled input holds no properties.
       */
      public AttributeExchange.PropertyData[] propertyData = new AttributeExchange.PropertyData[0];
   }

   public static class PropertyData {
      public String presentedPropertyName = "";
      public String action = "";
   }
}
