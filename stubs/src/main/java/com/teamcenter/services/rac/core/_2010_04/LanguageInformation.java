package com.teamcenter.services.rac.core._2010_04;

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
        public boolean languageList;
    }

    public class TranslationStatusResponse
    {
        public boolean fullTranslationStatuses;
        public Object serviceData;
    }
}
