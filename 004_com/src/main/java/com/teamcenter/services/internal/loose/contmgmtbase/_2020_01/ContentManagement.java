package com.teamcenter.services.internal.loose.contmgmtbase._2020_01;

import com.teamcenter.soa.client.model.ServiceData;

/**
 * The date in this namespace matches the _2020_01 package and the port name used by the REST stub.
 * The InputParam name must equal the parameter name.
 */
@com.teamcenter.soa.internal.client.parse.XMLNamespace("http://teamcenter.com/Schemas/Internal/ContMgmtBase/2020-01/ContentManagement")
public interface ContentManagement
{

    //@formatter:off
    /**
     * This operation imports translation files.
     *
     * @param fileTickets - The file tickets of the files to import.
     *
     * @return serviceData - the result of the import.
     */
    //@formatter:on
    @com.teamcenter.soa.internal.client.parse.InputParam(names = {"fileTickets"})
    ServiceData importTranslation(String[] fileTickets);
}
