/*
 * Declares the import-export contract. Four operations may throw ServiceException: export
 * confirmation, dry run, export and import. Two remote-site requests declare no checked exception
 * and share one response class. All holder classes are empty.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;

public interface ImportExport
{
    public ImportExport.ConfirmExportResponse confirmExport(int int0, String string, String string2, boolean boolean3) throws ServiceException;

    /**
     * Dry run and export take the same first four arguments; export adds a trailing boolean.
     */
    public ImportExport.DryRunExportResponse dryRunExport(int[] ints, String[] strings, String string, ImportExport.TransferFormula transferFormula) throws ServiceException;

    public ImportExport.ExportObjectsResponse exportObjects(int[] ints, String[] strings, String string, ImportExport.TransferFormula transferFormula, boolean boolean4) throws ServiceException;

    public ImportExport.ImportObjectsResponse importObjects(int int0, String string, String[] strings, ImportExport.TransferFormula transferFormula, boolean boolean4) throws ServiceException;

    /**
     * The import request below swaps the two model-object arrays for an array of OwningSiteAndObjs
     * but keeps the two NamesAndValues arrays.
     */
    public ImportExport.CallToRemoteSiteResponse requestExportToRemoteSites(String string, ModelObject[] modelObjects, ModelObject[] modelObjects2, ModelObject modelObject, ImportExport.NamesAndValues[] namesAndValuess, ImportExport.NamesAndValues[] namesAndValuess5);

    public ImportExport.CallToRemoteSiteResponse requestImportFromRemoteSites(String string, ImportExport.OwningSiteAndObjs[] owningSiteAndObjss, ModelObject modelObject, ImportExport.NamesAndValues[] namesAndValuess, ImportExport.NamesAndValues[] namesAndValuess4);

    public class CallToRemoteSiteResponse
    {
    }

    public class ConfirmExportResponse
    {
    }

    public class DryRunExportResponse
    {
    }

    public class ExportObjectsResponse
    {
    }

    public class ImportObjectsResponse
    {
    }

    public class NamesAndValues
    {
    }

    public class OwningSiteAndObjs
    {
    }

    /**
     * Distinct from the 2008 Synchronizer class of the same name.
     */
    public class TransferFormula
    {
    }
}
