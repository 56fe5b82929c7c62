/*
 * Declares a no-argument license check and a preview-data query taking four strings and
 * NamesAndValues entries. This NamesAndValues is its own empty class, not the import-export one.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2018_11;

public interface Briefcase
{
    public Briefcase.CheckBriefcaseLicenseResponse checkBriefcaseLicense();

    public Briefcase.GetBriefcaePreviewDataResponse getBriefcasePreviewData(String string, String string1, String string2, String string3, Briefcase.NamesAndValues[] namesAndValuess);

    public class CheckBriefcaseLicenseResponse
    {
    }

    public class GetBriefcaePreviewDataResponse
    {
    }

    public class NamesAndValues
    {
    }
}
