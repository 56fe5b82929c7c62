/*
 * Declares a single call that attaches licenses to model objects or detaches them. Each
 * LicenseAttachOrDetachInput pairs an attach block and a detach block, each holding license ids,
 * objects and eadParagraph strings, with a PropagationConfigurationContext. An array of these
 * inputs goes out in one request, which returns ServiceData.
 */
package com.teamcenter.services.loose.authorizeddataaccess._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/AuthorizedDataAccess/2017-05/LicenseManagement")
public abstract interface LicenseManagement
{

  @InputParam(names = { "licenseAttachOrDetachInput" })
  public abstract ServiceData attachOrDetachLicensesFromObjects(LicenseAttachOrDetachInput[] licenseAttachOrDetachInput);

  public static class LicenseInputDetails
  {
    public String[] selectedLicenses = new String[0];
    public ModelObject[] objects = new ModelObject[0];
    public String[] eadParagraph = new String[0];
  }

  public static class PropagationConfigurationContext
  {
    public ModelObject selectedTopLevelObject = null;
    public ModelObject variantRule = null;
    public ModelObject revisionRule = null;
    /**
     * Left unset, typeOption and depth are 0 and the three ModelObject references above are null.
     */
    public int typeOption;
    public int depth;
  }

  public static class LicenseAttachOrDetachInput
  {
    /**
     * Both detail blocks and the context start non-null, so a caller can fill only the attach side
     * and leave the detach side holding empty arrays.
     */
    public LicenseManagement.LicenseInputDetails attachLicenseDetails = new LicenseManagement.LicenseInputDetails();
    public LicenseManagement.LicenseInputDetails detachLicenseDetails = new LicenseManagement.LicenseInputDetails();
    public LicenseManagement.PropagationConfigurationContext contextInfo = new LicenseManagement.PropagationConfigurationContext();
    public boolean processAsynchronously;
  }
}
