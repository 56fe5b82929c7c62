/*
 * Abstract front for business model data operations that gathers four version interfaces, 2007_01
 * through 2011_06, into one type. getService hands back the REST stub. The declared methods
 * export, import and deploy data models, read template files and site deploy information, and
 * refresh client and server metadata caches. Some declare ServiceException and others do not, so
 * check each signature before calling.
 */
package com.teamcenter.services.internal.strong.businessmodeler;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.businessmodeler._2007_01.DataModelManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Because this class implements all four version interfaces, one object serves callers written
 * against any of them. Any method added to those interfaces must be implemented by the concrete
 * subclass.
 */
public abstract class DataModelManagementService implements com.teamcenter.services.internal.strong.businessmodeler._2007_01.DataModelManagement, com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement, com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement, com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement
{
    /**
     * Only the REST binding is served.
     */
    public static DataModelManagementService getService(Connection connection)
    {
        // Matched ignoring case. Any other binding throws IllegalArgumentException with the
        // binding name, so callers never receive null.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DataModelManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * The only call here that takes just a name. It declares no checked exception, unlike the
     * import and deploy calls.
     */
    public abstract DataModelManagement.ExportDataModelResponse exportDataModel( String dataModelName);

    public abstract DataModelManagement.ImportDataModelResponse importDataModel( String location, String user, String dataModelName, String fileName) throws ServiceException;

    /**
     * deployDataModel takes the deployment inputs first, while deployDataModel2 takes them last
     * and passes deployFull as a String. Check argument positions when switching between the two.
     */
    public abstract DataModelManagement.ImportDataModelResponse deployDataModel( com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] deployFull, String dataModelName, String location, String modelFileTag) throws ServiceException;

    /**
     * getChangedTemplateFiles and getTemplateFiles share the 2010_04 TemplateFilesResponse type.
     * Only the changed-files variant takes a boolean switch.
     */
    public abstract com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse getChangedTemplateFiles( com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.ChangedTemplateFileInput[] changedFile, boolean isModifiedOnly);

    public abstract com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFilesResponse getTemplateFiles( com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.TemplateFileInput[] tmpDirectory);

    public abstract com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.DeployDataModelResponse deployDataModel2( String fileName, String location, String deployFull, com.teamcenter.services.internal.strong.businessmodeler._2010_04.DataModelManagement.DataModelDeploymentInput[] dataModelDeploymentInput) throws ServiceException;

    public abstract com.teamcenter.services.internal.strong.businessmodeler._2010_09.DataModelManagement.SiteTemplateDeployInfoResponse getSiteTemplateDeployInfo( String[] organizationName) throws ServiceException;

    /**
     * Returns a plain String, while updateServerMetaCache takes the same kind of int flag but
     * returns a ServerCacheResponse.
     */
    public abstract String updateClientMetaCache( int updateFlag) throws ServiceException;

    public abstract com.teamcenter.services.internal.strong.businessmodeler._2011_06.DataModelManagement.ServerCacheResponse updateServerMetaCache( int updateFlag) throws ServiceException;
}
