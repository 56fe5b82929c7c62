package com.teamcenter.services.internal.loose.businessmodeler._2010_04;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

/**
 * Operations to deploy business model extensions and to retrieve template files.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/BusinessModeler/2010-04/DataModelManagement")
public interface DataModelManagement
{
    /**
     * One entry per file to deploy. Both deployDataModel here and deployDataModel2 in the 2010-09
     * interface take it, so a field change reaches both operations.
     */
    public class DataModelDeploymentInput
    {
        /**
         * Ticket of the file to be deployed.
         */
        public String deploymentFileTicket = "";
        /**
         * Type of the deployment file.
         */
        public int deploymentFileType;
    }

    /**
     * Names one template file by directory and file name. It has no timestamp, unlike
     * ChangedTemplateFileInput.
     */
    public class TemplateFileInput
    {
        /**
         * Name of the template file directory.
         */
        public String templateDirectory = "";

        /**
         * Name of the template file.
         */
        public String templateFile = "";
    }

    /**
     * Has the same directory and file name fields as the inputs, plus the file ticket and
     * timestamp. The timestamp has no default and stays null unless set.
     */
    public class TemplateFileOutput
    {
        /**
         * Name of the template file directory.
         */
        public String templateDirectory = "";
        /**
         * Name of the template file.
         */
        public String templateFile = "";
        /**
         * Ticket of the requested template file.
         */
        public String templateFileTicket = "";
        /**
         * Timestamp of the template file.
         */
        public Calendar timestamp;
    }

    /**
     * Both getTemplateFiles and getChangedTemplateFiles return this type. The outputs start as an
     * empty array, so an unset result has no entries rather than null.
     */
    public class TemplateFilesResponse
    {
        /**
         * The list of template files retrieved.
         */
        public TemplateFileOutput[] outputs = new TemplateFileOutput[0];
        /**
         * Has no default and stays null until set.
         */
        public ServiceData serviceData;
    }

    /**
     * Carries the timestamp the client already knows alongside the directory and file name. The
     * timestamp has no default and stays null unless set.
     */
    public class ChangedTemplateFileInput
    {
        /**
         * Name of the template file directory.
         */
        public String templateDirectory = "";
        /**
         * Name of the template file.
         */
        public String templateFile = "";
        /**
         * Timestamp of the template file known to the client.
         */
        public Calendar timestamp;
    }

    /**
     * Deploys business model extensions defined in the input files to the
     * Teamcenter database.
     *
     * @param inputs
     * The files to be deployed.
     *
     * @param deployOption
     * Deployment options.
     *
     * @param updaterUpdateOption
     * Update option used by the server updater.
     *
     * @param updaterModeOption
     * Mode option used by the server updater.
     *
     * @return
     *      The log file tickets and the service data.
     */
    @Deprecated
    @InputParam(names = {"inputs", "deployOption", "updaterUpdateOption", "updaterModeOption"})
    public com.teamcenter.services.internal.loose.businessmodeler._2007_01.DataModelManagement.ImportDataModelResponse deployDataModel(DataModelDeploymentInput[] inputs, String deployOption, String updaterUpdateOption, String updaterModeOption) throws ServiceException;

    /**
     * Retrieves the requested template files.
     *
     * @param inputs
     * The template files to retrieve.
     *
     * @return
     *      The retrieved template files and the service data.
     */
    @InputParam(names = "inputs")
    TemplateFilesResponse getTemplateFiles(DataModelManagement.TemplateFileInput[] inputs);

    /**
     * Retrieves the template files that changed compared to the given timestamps.
     *
     * @param inputs
     * The template files with the timestamps known to the client.
     *
     * @param retrieveFiles
     * Whether the files themselves are to be returned.
     *
     * @return
     *      The changed template files and the service data.
     */
    @InputParam(names = {"inputs", "retrieveFiles"})
    TemplateFilesResponse getChangedTemplateFiles(ChangedTemplateFileInput[] inputs, boolean retrieveFiles);

}
