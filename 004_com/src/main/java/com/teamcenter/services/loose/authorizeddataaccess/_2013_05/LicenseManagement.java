/*
 * Declares the 2013-05 AuthorizedDataAccess license contract. getLicenseDetails4 reads licenses by
 * id into a GetLicenseDetailsResponse, and createOrUpdateLicense sends LicenseDetails records and
 * returns only ServiceData.
 */
package com.teamcenter.services.loose.authorizeddataaccess._2013_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/AuthorizedDataAccess/2013-05/LicenseManagement")
public abstract interface LicenseManagement
{

  @InputParam(names = { "licenseIds" })
  public abstract GetLicenseDetailsResponse getLicenseDetails4(String[] licenseIds);

  @InputParam(names = { "licenseInfo" })
  public abstract ServiceData createOrUpdateLicense(LicenseDetails[] licenseInfo);

  public static class LicenseDetails
  {
    public String licenseType = "";
    public String licenseId = "";
    public String licenseCategory = "";
    /**
     * Defaults to an empty array, like users and groups, so an unset field is an empty list rather
     * than null.
     */
    public String[] userCitizenships = new String[0];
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
    /**
     * The LicenseManagement qualifier resolves to this interface's own nested LicenseDetails
     * class.
     */
    public LicenseManagement.LicenseDetails[] licDetails = new LicenseManagement.LicenseDetails[0];
  }
}
