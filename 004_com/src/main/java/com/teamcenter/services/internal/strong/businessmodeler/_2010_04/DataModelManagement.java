/*
 * Declares the 2010-04 data model service contract, which deploys data model files given as ticket
 * and integer type pairs and fetches template files either outright or filtered by a timestamp on
 * each file. Both template queries share TemplateFilesResponse, whose outputs pair each directory
 * and file name with a file ticket and a timestamp. deployDataModel returns the 2007-01
 * ImportDataModelResponse type, so its result carries only log file tickets and ServiceData.
 */
package com.teamcenter.services.internal.strong.businessmodeler._2010_04;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/Internal/BusinessModeler/2010-04/DataModelManagement")
public interface DataModelManagement {
    @Deprecated
    @InputParam(names = { "inputs", "deployOption", "updaterUpdateOption", "updaterModeOption" })
    public com.teamcenter.services.internal.strong.businessmodeler._2007_01.DataModelManagement.ImportDataModelResponse deployDataModel(
            final DataModelDeploymentInput[] inputs, final String deployOption, final String updaterUpdateOption,
            final String updaterModeOption) throws ServiceException;

    /**
     * retrieveFiles is a flag separate from the inputs, and each ChangedTemplateFileInput carries
     * its own timestamp rather than sharing one cutoff.
     */
    @InputParam(names = { "inputs", "retrieveFiles" })
    public TemplateFilesResponse getChangedTemplateFiles(final ChangedTemplateFileInput[] inputs, final boolean retrieveFiles);

    @InputParam(names = { "inputs" })
    public TemplateFilesResponse getTemplateFiles(final TemplateFileInput[] inputs);

    public static class ChangedTemplateFileInput {
        public String templateDirectory = "";
        public String templateFile = "";
        /**
         * The Calendar timestamp has no default and stays null unless set, unlike the string
         * fields, which start empty.
         */
        public Calendar timestamp;
    }

    public static class DataModelDeploymentInput {
        public String deploymentFileTicket = "";
        public int deploymentFileType;
    }

    public static class TemplateFileInput {
        public String templateDirectory = "";
        public String templateFile = "";
    }

    public static class TemplateFilesResponse {
        public TemplateFileOutput[] outputs = new TemplateFileOutput[] {};
        public ServiceData serviceData;
    }

    public static class TemplateFileOutput {
        public String templateDirectory = "";
        public String templateFile = "";
        public String templateFileTicket = "";
        public Calendar timestamp;
    }
}
