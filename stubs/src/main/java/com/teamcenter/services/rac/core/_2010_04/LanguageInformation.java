package com.teamcenter.services.rac.core._2010_04;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for LanguageInformation of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface LanguageInformation
{
    public static final LanguageInformation.Language[] languageList = null;

    public class Language
    {
        public String languageCode = "";
        public String languageName = "";
    }

    public class LanguageResponse
    {
        public LanguageInformation.Language[] languageList = new LanguageInformation.Language[0];
    }

    public class TranslationStatus
    {
        public String status = "";
        public String statusName = "";
    }

    public class TranslationStatusResponse
    {
        public LanguageInformation.TranslationStatus[] fullTranslationStatuses = new LanguageInformation.TranslationStatus[0];
        public ServiceData serviceData;
    }
}
