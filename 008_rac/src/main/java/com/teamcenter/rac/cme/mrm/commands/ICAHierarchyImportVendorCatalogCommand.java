/*
 * Makes two calls to the resource management service on the calling thread, and both finish before
 * any dialog opens. It collects the package ids that already have a hierarchy, then maps each
 * remaining server catalog from its package id to a data container. HashMap.put replaces on a
 * repeated id, so the last entry for an id wins. An empty map ends with an information message;
 * otherwise the dialog gets the map later, on the display thread.
 */
package com.teamcenter.rac.cme.mrm.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportVendorCatalogDataContainer;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportVendorCatalogDialog;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.internal.rac.manufacturing.ResourceManagementService;
import com.teamcenter.services.internal.rac.manufacturing._2016_09.ResourceManagement.CatalogInfo3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Offers the vendor catalogs on the server whose class hierarchy is not imported yet, in the
 * vendor catalog dialog in hierarchy import mode. The server lists the catalogs of its GTC package
 * directory (request 2) and the catalogs whose hierarchy exists already (request 1).
 */
public class ICAHierarchyImportVendorCatalogCommand extends AbstractAIFCommand
{
    private static final int CATALOGS_ON_SERVER = 2;
    private static final int CATALOGS_WITH_HIERARCHY = 1;

    @Override
    public void executeCommand()
    {
        // The cast requires the default session to be a TCSession; any other session type throws
        // ClassCastException here.
        TCSession session = (TCSession) AIFUtility.getDefaultSession();
        ResourceManagementService rmService = ResourceManagementService.getService(session);
        Set<String> imported = new HashSet<String>();
        for (CatalogInfo3 info : rmService.getVendorCatalogInfo3(CATALOGS_WITH_HIERARCHY).catalogInfo)
        {
            imported.add(info.gtcPackageId);
        }
        final Map<String, MRMImportVendorCatalogDataContainer> catalogs = new HashMap<String, MRMImportVendorCatalogDataContainer>();
        for (CatalogInfo3 info : rmService.getVendorCatalogInfo3(CATALOGS_ON_SERVER).catalogInfo)
        {
            // Example: the server lists packages P1, P2 and P3 and only P2 has its hierarchy, so
            // P1 and P3 reach the dialog.
            if (imported.contains(info.gtcPackageId))
            {
                continue;
            }
            // Keyed by package id, as the product import command does; no products are counted for
            // a hierarchy import.
            catalogs.put(info.gtcPackageId, new MRMImportVendorCatalogDataContainer(info.vendorAcronym, info.vendorName, info.vendorCatalogVersion,
                    info.vendorCatalogLanguage, info.vendorCatalogDescription, info.vendorCatalogShortDescription, info.vendorCatalogId,
                    info.vendorCatalogRootClassId, info.vendorCatalogRootDir, MRMHelper.getVendorIcon(info), info.gtcPackageCreationDate,
                    info.gtcHierarchyVersion, info.gtcPackageId, info.logoUrl, info.disclaimerText, info.gtcVersion, info.vendorHierarchyVersion,
                    info.downloadSecurity, info.onlineConnectionConfiguration, 0));
        }
        // This is reached when the server lists no catalogs or when every listed catalog is
        // already imported.
        if (catalogs.isEmpty())
        {
            MessageBox.post(Messages.ICAHierarchyImportVendorCatalogCommand_No_Vendor_Catalog_Text,
                    Messages.MRMImportVendorCatalogDialog_Import_Hierarchy_TITLE, MessageBox.INFORMATION);
            return;
        }
        // The dialog is built after this method returns; catalogs is final so that the anonymous
        // runnable can capture it.
        AIFUtility.getActiveDesktop().getShell().getDisplay().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                new MRMImportVendorCatalogDialog(null, catalogs, false, null, null, true).open();
            }
        });
    }
}
