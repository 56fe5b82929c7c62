/*
 * Declares one demand-profile operation over schedules. Each request yields a
 * DemandProfileResponse that splits demand into labor, capital and expense lists of ItemDemand.
 * Each ItemDemand in turn lists PeriodCost entries keyed by period number.
 */
package com.teamcenter.services.loose.projectmanagement._2007_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2007-12/ScheduleManagement")
public interface ScheduleManagement {

   @InputParam(names="requests")
   public DemandProfileResponses getDemandProfile(DemandProfileRequest[] requests);

   /**
    * Period bounds and currency are strings and monthsInPeriod is an int that defaults to 0, and
    * this class does no date parsing or range checking.
    */
   public static class DemandProfileRequest {

      public ModelObject schedule = null;


      public String startPeriod = "";


      public String endPeriod = "";


      public int monthsInPeriod;


      public String currency = "";

      public DemandProfileRequest() {}

   }

   public static class DemandProfileResponse {

      public ModelObject schedule = null;


      public ModelObject activeBaseline = null;


      public ItemDemand[] laborDemand = new ItemDemand[0];


      public ItemDemand[] capitalDemand = new ItemDemand[0];


      public ItemDemand[] expenseDemand = new ItemDemand[0];


      public String currency = "";

      public DemandProfileResponse() {}

   }

   public static class DemandProfileResponses {

      public DemandProfileResponse[] response = new DemandProfileResponse[0];

      public ServiceData data;


      public DemandProfileResponses() {}

   }

   public static class ItemDemand {

      public String resourceId = "";


      public PeriodCost[] costs = new PeriodCost[0];

      public ItemDemand() {}

   }

   /**
    * cost is carried as a string, not a number, next to an int period index.
    */
   public static class PeriodCost {

      public int periodNum;


      public String cost = "";

      public PeriodCost() {}

   }

}
