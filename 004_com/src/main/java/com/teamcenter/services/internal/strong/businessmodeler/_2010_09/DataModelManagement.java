/*
 * Declares the 2010-09 data model service contract. deployDataModel2 deploys the same 2010-04
 * DataModelDeploymentInput array but returns the site identity and installed template info
 * alongside the log tickets. getSiteTemplateDeployInfo reports deploy info for a list of named
 * templates.
 */
package com.teamcenter.services.internal.strong.businessmodeler._2010_09;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.InstalledTemplates;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/BusinessModeler/2010-09/DataModelManagement")
public interface DataModelManagement {
    /**
     * Parameters come in a different order than in the 2010-04 deployDataModel, with inputs last,
     * and the InputParam names list follows that order.
     */
    @InputParam(names = { "deployOption", "updaterUpdateOption", "updaterModeOption", "inputs" })
    public DeployDataModelResponse deployDataModel2(final String deployOption, final String updaterUpdateOption,
            final String updaterModeOption, final com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] inputs)
            throws ServiceException;

    @InputParam(names = { "templateNames" })
    public SiteTemplateDeployInfoResponse getSiteTemplateDeployInfo(final String[] templateNames) throws ServiceException;

    public static class DeployDataModelResponse {
        public String siteID = "";
        public String siteName = "";
        /**
         * Starts null, unlike templatesDeployInfo in SiteTemplateDeployInfoResponse, which
         * defaults to an empty array.
         */
        public InstalledTemplates templateDeployInfo = null;
        public ServiceData serviceData;
        public String[] logFileTickets = new String[] {};
    }

    public static class SiteTemplateDeployInfoResponse {
        public String siteID = "";
        public String siteName = "";
        public ServiceData serviceData;
        public InstalledTemplates[] templatesDeployInfo = new InstalledTemplates[] {};
    }

}
