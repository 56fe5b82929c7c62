/*
 * Stand-in for ImportExportService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.globalmultisite;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ImportExportService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class ImportExportService
{
    private final Connection connection;

    private ImportExportService(Connection connection)
    {
        this.connection = connection;
    }

    public com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse exportObjectsToOfflinePackage(String string, TCComponent[] tCComponents, TCComponent[] tCComponents2, TCComponentTransferOptionSet tCComponentTransferOptionSet, ImportExport.NamesAndValue[] namesAndValues, ImportExport.NamesAndValue[] namesAndValues5)
    {
        return (com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ExportObjectsToOfflinePackageResponse) invoke("Globalmultisite-2008-06-ImportExport", "exportObjectsToOfflinePackage", new Object[] { string, tCComponents, tCComponents2, tCComponentTransferOptionSet, namesAndValues, namesAndValues5 });
    }

    public com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport.ExportObjectsToPLMXMLResponse exportObjectsToPLMXML(TCComponent[] tCComponents, TCComponentTransferMode tCComponentTransferMode, TCComponentRevisionRule tCComponentRevisionRule, String[] strings, String string, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess) throws ServiceException
    {
        return (com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport.ExportObjectsToPLMXMLResponse) call("Globalmultisite-2010-04-ImportExport", "exportObjectsToPLMXML", new Object[] { tCComponents, tCComponentTransferMode, tCComponentRevisionRule, strings, string, namesAndValuess });
    }

    public ImportExport.GetAllTransferOptionSetsResponse getAllTransferOptionSets() throws ServiceException
    {
        return (ImportExport.GetAllTransferOptionSetsResponse) call("Globalmultisite-2007-06-ImportExport", "getAllTransferOptionSets", new Object[] {});
    }

    public ImportExport.GetAvailableTransferOptionSetsResponse getAvailableTransferOptionSets(ImportExport.GetAvailableTransferOptionSetsInputData getAvailableTransferOptionSetsInputData) throws ServiceException
    {
        return (ImportExport.GetAvailableTransferOptionSetsResponse) call("Globalmultisite-2007-06-ImportExport", "getAvailableTransferOptionSets", new Object[] { getAvailableTransferOptionSetsInputData });
    }

    public ServiceData getRemoteSites(String string)
    {
        return (ServiceData) invoke("Globalmultisite-ImportExport", "getRemoteSites", new Object[] { string });
    }

    public static ImportExportService getService(TCSession tCSession)
    {
        return new ImportExportService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse importObjectsFromOfflinePackage(String string, TCComponentTransferOptionSet tCComponentTransferOptionSet, ImportExport.NamesAndValue[] namesAndValues, ImportExport.NamesAndValue[] namesAndValues3)
    {
        return (com.teamcenter.services.rac.globalmultisite._2008_06.ImportExport.ImportObjectsFromOfflinePackageResponse) invoke("Globalmultisite-2008-06-ImportExport", "importObjectsFromOfflinePackage", new Object[] { string, tCComponentTransferOptionSet, namesAndValues, namesAndValues3 });
    }

    public com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport.ImportObjectsFromPLMXMLResponse importObjectsFromPLMXML(String string, String[] strings, TCComponentTransferMode tCComponentTransferMode, String string3, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess) throws ServiceException
    {
        return (com.teamcenter.services.rac.globalmultisite._2010_04.ImportExport.ImportObjectsFromPLMXMLResponse) call("Globalmultisite-2010-04-ImportExport", "importObjectsFromPLMXML", new Object[] { string, strings, tCComponentTransferMode, string3, namesAndValuess });
    }

    public com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse requestExportToRemoteSites(String string, TCComponent[] tCComponents, TCComponent[] tCComponents2, TCComponent tCComponent, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess5)
    {
        return (com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse) invoke("Globalmultisite-2007-12-ImportExport", "requestExportToRemoteSites", new Object[] { string, tCComponents, tCComponents2, tCComponent, namesAndValuess, namesAndValuess5 });
    }

    public ImportExport.RequestImportFromOfflinePackageResponse requestImportFromOfflinePackage(String string, TCComponentTransferOptionSet tCComponentTransferOptionSet, ImportExport.NamesAndValue[] namesAndValues, ImportExport.NamesAndValue[] namesAndValues3) throws ServiceException
    {
        return (ImportExport.RequestImportFromOfflinePackageResponse) call("Globalmultisite-2007-06-ImportExport", "requestImportFromOfflinePackage", new Object[] { string, tCComponentTransferOptionSet, namesAndValues, namesAndValues3 });
    }

    public com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse requestImportFromRemoteSites(String string, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.OwningSiteAndObjs[] owningSiteAndObjss, TCComponentTransferOptionSet tCComponentTransferOptionSet, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess, com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.NamesAndValues[] namesAndValuess4)
    {
        return (com.teamcenter.services.rac.globalmultisite._2007_12.ImportExport.CallToRemoteSiteResponse) invoke("Globalmultisite-2007-12-ImportExport", "requestImportFromRemoteSites", new Object[] { string, owningSiteAndObjss, tCComponentTransferOptionSet, namesAndValuess, namesAndValuess4 });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
