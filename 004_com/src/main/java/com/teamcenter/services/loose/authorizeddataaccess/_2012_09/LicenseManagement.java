/*
 * Declares the client contract for two license calls in the 2012-09 AuthorizedDataAccess
 * namespace. setLicenseDetails sends LicenseDetails records and returns only ServiceData.
 * getLicenseDetails3 looks licenses up by id and returns matching LicenseDetails, with
 * ServiceData, in a GetLicenseDetailsResponse.
 */
package com.teamcenter.services.loose.authorizeddataaccess._2012_09;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/AuthorizedDataAccess/2012-09/LicenseManagement")
public abstract interface LicenseManagement
{

  @InputParam(names = { "licenseInfo" })
  public abstract ServiceData setLicenseDetails(LicenseDetails[] licenseInfo);

  @InputParam(names = { "licenseIds" })
  public abstract GetLicenseDetailsResponse getLicenseDetails3(String[] licenseIds);

  public static class LicenseDetails
  {
    public String licenseType = "";
    public String licenseId = "";
    public String licenseCategory = "";
    /**
     * expiryDate and lockDate have no initializer, so they stay null unless set, while the String
     * fields start as empty strings and the arrays as empty arrays.
     */
    public Calendar expiryDate;
    public Calendar lockDate;
    public String licenseReason = "";
    public String qualifyingCfr = "";
    public String[] users = new String[0];
    public String[] groups = new String[0];
  }

  public static class GetLicenseDetailsResponse
  {
    public ServiceData serviceData;
    public LicenseDetails[] licDetails = new LicenseDetails[0];
  }
}
