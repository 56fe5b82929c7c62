/*
 * LanguageResponse holds a languageList of Language entries from the rac package, starting as a
 * zero-length array.
 */
package com.teamcenter.services.loose.core._2010_04;

public interface LanguageInformation
{
    public class LanguageResponse
    {
        public com.teamcenter.services.rac.core._2010_04.LanguageInformation.Language[] languageList = new com.teamcenter.services.rac.core._2010_04.LanguageInformation.Language[0];
    }
}
