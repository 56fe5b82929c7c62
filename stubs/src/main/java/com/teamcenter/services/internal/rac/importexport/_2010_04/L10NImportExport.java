package com.teamcenter.services.internal.rac.importexport._2010_04;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for L10NImportExport of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface L10NImportExport
{
    public class ExportObjectsForTranslationResponse
    {
        public ServiceData data;
        public L10NImportExport.LocaleTicketInfo[] tickets = new L10NImportExport.LocaleTicketInfo[0];
    }

    public class LocaleTicketInfo
    {
        public String locale = "";
        public String ticket = "";
    }

    public class ObjectsInfo
    {
        public Object locale;
        public TCComponent[] objects = new TCComponent[0];
        public String[] statuses = new String[0];
        public boolean translationsExist;
        public L10NImportExport.TypePropertiesInfo[] typesPropertiesInfo = new L10NImportExport.TypePropertiesInfo[0];
    }

    public class TypePropertiesInfo
    {
        public String[] propertyNames = new String[0];
        public Object typeName;
    }
}
