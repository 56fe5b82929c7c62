package com.teamcenter.services.loose.multisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Multisite import/export service operations.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Multisite/2007-06/ImportExport")
public interface ImportExport
{
    /**
     * Imports the specified remote objects into the local site, using the
     * reason and import options given for each object.
     */
    @InputParam(names = { "infos" })
    public ServiceData remoteImport(RemoteImportInfo[] infos) throws ServiceException;


    /**
     * A name/value option applied during a remote import operation.
     */
    public static class RIAttributeInfo
    {
        /**
         * Name of the option.
         */
        public String name = "";
        /**
         * Values of the option.
         */
        public String[] value = new String[0];
    }


    /**
     * The object to import, along with the reason and the options for the import.
     */
    public static class RemoteImportInfo
    {
        /**
         * Object to import.
         */
        public ModelObject object = null;

        /**
         * Reason for the import request.
         */
        public String reason = "";
        /**
         * Options applied during the import.
         */
        public RIAttributeInfo[] importOptions = new RIAttributeInfo[0];


    }
}
