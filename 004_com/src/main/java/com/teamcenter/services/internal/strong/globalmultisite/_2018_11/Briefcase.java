/*
 * Declares the 2018-11 briefcase contract with two calls. One reports whether a briefcase license
 * exists. The other takes an old and a new briefcase, each given by an FMSTicket string and a UID,
 * plus option name/value pairs. It returns preview data for the old, the new and the delta
 * briefcase, both as FMSTicket strings and as NamesAndValues arrays.
 */
package com.teamcenter.services.internal.strong.globalmultisite._2018_11;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/GlobalMultiSite/2018-11/Briefcase")
public interface Briefcase {
   /**
    * An empty names array matches a method that takes no parameters.
    */
   @InputParam(names = {})
   Briefcase.CheckBriefcaseLicenseResponse checkBriefcaseLicense();

   /**
    * The wire names follow the Java parameters in order: old ticket, old UID, new ticket, new UID,
    * then options.
    */
   @InputParam(names = {"oldBriefcaseFMSTicket", "oldBriefcaseUID", "newBriefcaseFMSTicket", "newBriefcaseUID", "optionNamesAndValues"})
   Briefcase.GetBriefcaePreviewDataResponse getBriefcasePreviewData(String oldBriefcaseFMSTicket, String oldBriefcaseUID, String newBriefcaseFMSTicket, String newBriefcaseUID, Briefcase.NamesAndValues[] optionNamesAndValues);

   public static class GetBriefcaePreviewDataResponse {
      public String oldBriefcasePreviewDataFMSTicket = "";
      public String newBriefcasePreviewDataFMSTIcket = "";
      public String deltaBriefcasePreviewFMSTicket = "";
      public Briefcase.NamesAndValues[] oldBriefcasePreviewData = new Briefcase.NamesAndValues[0];
      public Briefcase.NamesAndValues[] newBriefcasePreviewData = new Briefcase.NamesAndValues[0];
      public Briefcase.NamesAndValues[] deltaBriefcasePreviewData = new Briefcase.NamesAndValues[0];
      public ServiceData serviceData;
   }

   /**
    * One element name can carry several values, so elementValues is an array that defaults to
    * empty.
    */
   public static class NamesAndValues {
      public String elementName = "";
      public String[] elementValues = new String[0];
   }

   public static class CheckBriefcaseLicenseResponse {
      public boolean licenseExists;
      public ServiceData serviceData;
   }
}
