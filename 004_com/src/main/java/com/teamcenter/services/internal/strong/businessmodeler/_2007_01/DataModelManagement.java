/*
 * Declares the 2007-01 data model service contract that a client stub binds to: importDataModel
 * takes four strings and returns log file tickets with ServiceData, and exportDataModel takes a
 * mode and returns a model XML ticket and a log ticket. Response arrays and strings start empty,
 * not null, so a field the server leaves unset reads as empty.
 */
package com.teamcenter.services.internal.strong.businessmodeler._2007_01;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/BusinessModeler/2007-01/DataModelManagement")
public interface DataModelManagement {
    @Deprecated
    @InputParam(names = { "custTemplateFileTicket", "custDependencyFileTicket", "updateOption", "runMode" })
    public ImportDataModelResponse importDataModel(final String custTemplateFileTicket, final String custDependencyFileTicket,
            final String updateOption, final String runMode) throws ServiceException;

    @InputParam(names = { "mode" })
    public ExportDataModelResponse exportDataModel(final String mode);

    class ImportDataModelResponse {
        public String[] logFileTickets = new String[] {};
        public ServiceData serviceData;
    }

    class ExportDataModelResponse {
        public String modelXmlFileTicket = "";
        public String logFileTicket = "";
        public ServiceData serviceData;
    }

}
