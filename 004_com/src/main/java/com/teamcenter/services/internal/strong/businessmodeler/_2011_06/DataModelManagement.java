/*
 * Declares the 2011-06 contract for refreshing the client and server metadata caches, each
 * selected by an integer option.
 */
package com.teamcenter.services.internal.strong.businessmodeler._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/BusinessModeler/2011-06/DataModelManagement")
public interface DataModelManagement {
    @InputParam(names = { "option" })
    public String updateClientMetaCache(final int option) throws ServiceException;

    @InputParam(names = { "option" })
    public ServerCacheResponse updateServerMetaCache(final int option) throws ServiceException;

    /**
     * Carries an errorCode and log tickets instead of ServiceData, and errorCode defaults to 0
     * when unset.
     */
    public static class ServerCacheResponse {
        public int errorCode;
        public String[] logFileTickets = new String[] {};
    }

}
