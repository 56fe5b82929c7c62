package com.teamcenter.services.internal.rac.importexport._2018_06;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for L10NImportExport of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface L10NImportExport
{
    public class ObjectsInfo2
    {
        public String locale = "";
        public TCComponent[] objects = new TCComponent[0];
        public String[] statuses = new String[0];
        public String transferOptionSet = "";
        public boolean translationsExist;
        public com.teamcenter.services.internal.rac.importexport._2010_04.L10NImportExport.TypePropertiesInfo[] typesPropertiesInfo;
    }
}
