package com.teamcenter.rac.cme.mrm.helper;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportGTCPackageSummaryData;
import com.teamcenter.rac.cme.mrm.dialogs.MRMImportGTCPackageSummaryDialog;
import com.teamcenter.rac.cme.mrm.dialogs.MRMMapICOsProgressDataInfoContainer;
import com.teamcenter.rac.cme.mrm.dialogs.Messages;
import com.teamcenter.rac.cme.mrm.jobs.MRMMapMultipleICOsJob;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.internal.rac.manufacturing._2016_09.ResourceManagement.CatalogInfo3;

import java.io.File;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Steps of the tooling resource (MRM) imports that several dialogs share: the vendor's logo, the
 * import summary, showing the imported products in the classification table and mapping them to
 * their target classes, and restoring the holder data accuracy preference.
 */
public class MRMHelper
{
    private static final Logger LOGGER = Logger.getLogger(MRMHelper.class);
    private static final String HOLDER_DATA_ACCURACY_PREF = "MRMHolderDataAccuracy"; //$NON-NLS-1$

    private MRMHelper()
    {
    }

    /**
     * The vendor's logo named by the catalog information (a file, relative to the catalog's root
     * directory unless absolute), or a blank placeholder when the catalog has no readable logo (the
     * catalog dialog draws the icon of every row).
     */
    public static Image getVendorIcon(CatalogInfo3 catalogInfo)
    {
        if (catalogInfo == null || catalogInfo.logoUrl == null || catalogInfo.logoUrl.isEmpty())
        {
            return new Image(Display.getDefault(), 16, 16);
        }
        File logo = new File(catalogInfo.logoUrl);
        if (!logo.isAbsolute() && catalogInfo.vendorCatalogRootDir != null)
        {
            logo = new File(catalogInfo.vendorCatalogRootDir, catalogInfo.logoUrl);
        }
        if (!logo.isFile())
        {
            return new Image(Display.getDefault(), 16, 16);
        }
        try
        {
            return new Image(Display.getDefault(), logo.getAbsolutePath());
        }
        catch (RuntimeException e)
        {
            // not an image SWT can read: the catalog is shown without a logo
            LOGGER.warn(e.getLocalizedMessage(), e);
            return new Image(Display.getDefault(), 16, 16);
        }
    }

    /**
     * Opens the summary of a GTC package import on the display thread.
     */
    public static void showImportGTCPackageSummaryDialog(final MRMImportGTCPackageSummaryData summaryData)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                new MRMImportGTCPackageSummaryDialog(Display.getDefault().getActiveShell(), summaryData).open();
            }
        });
    }

    /**
     * Shows the imported products in the classification table of the current application.
     */
    public static void showGTCPackageProductsInMRMTable(ICSSearchResult[] searchResults)
    {
        AbstractG4MContext context = getCurrentG4MContext();
        if (context == null || searchResults == null || searchResults.length == 0)
        {
            return;
        }
        String[] icoUids = new String[searchResults.length];
        for (int i = 0; i < searchResults.length; i++)
        {
            icoUids[i] = searchResults[i].getIcoUid();
        }
        try
        {
            context.search(icoUids);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Maps the imported products to the first target class their class is mapped to, in a
     * background job that shows its progress and, at the end, the import summary. Products whose
     * class has no target are left out.
     *
     * @param copyAssociatedDataSets copy the products' datasets (their 3D models) to the new ICOs
     */
    public static void mapICOs(ICSSearchResult[] searchResults, MRMImportGTCPackageSummaryData summaryData, boolean copyAssociatedDataSets)
    {
        AbstractG4MContext context = getCurrentG4MContext();
        if (context == null || searchResults == null)
        {
            return;
        }
        Vector<MRMMapICOsProgressDataInfoContainer> mappings = new Vector<MRMMapICOsProgressDataInfoContainer>();
        for (ICSSearchResult result : searchResults)
        {
            try
            {
                String[][] targets = context.getClassificationService().askClassMappingTargets(result.getClassId(), 0);
                if (targets == null || targets.length < 2 || targets[0] == null || targets[0].length == 0)
                {
                    continue;
                }
                mappings.add(new MRMMapICOsProgressDataInfoContainer(result.getIcoId(), result.getIcoUid(), result.getClassId(),
                        result.getClassId(), targets[0][0], targets[1][0]));
            }
            catch (TCException e)
            {
                LOGGER.error(e.getLocalizedMessage(), e);
                MessageBox.post(e);
            }
        }
        if (mappings.isEmpty())
        {
            showImportGTCPackageSummaryDialog(summaryData);
            return;
        }
        int cursorPosition = context.getICSApplicationObject().getCursorPosition();
        new MRMMapMultipleICOsJob(Messages.MRMMapMultipleICOsJob_MultipleMapICOsJob_TEXT, context, mappings, copyAssociatedDataSets, "Item",
                cursorPosition, true, summaryData).schedule();
    }

    /**
     * Sets the holder data accuracy for the next extraction: "Simplified" when the user asked for a
     * simplified holder geometry, else the original value (resetMRMHolderDataAccuracyPref restores it).
     */
    public static void setMRMHolderDataAccuracyPref(String originalValue, boolean simplify)
    {
        resetMRMHolderDataAccuracyPref(simplify ? "Simplified" : originalValue);
    }

    /**
     * Writes the holder data accuracy preference back to the value it had before an extraction.
     */
    public static void resetMRMHolderDataAccuracyPref(String originalValue)
    {
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        TCSession session = application == null ? null : (TCSession) application.getSession();
        if (session == null || originalValue == null)
        {
            return;
        }
        try
        {
            session.getPreferenceService().setStringValue(HOLDER_DATA_ACCURACY_PREF, originalValue);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * The item type new objects of the given classification class get by default: the type of the
     * objects already classified in the class (the first instance that classifies one), else
     * "Item".
     */
    public static String getDefaultItemType(String classId)
    {
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        TCSession session = application == null ? null : (TCSession) application.getSession();
        if (session == null || classId == null || classId.length() == 0)
        {
            return "Item"; //$NON-NLS-1$
        }
        try
        {
            ICSSearchResult[] results = session.getClassificationService().searchICOs(classId, new com.teamcenter.rac.kernel.ics.ICSProperty[0], 20);
            for (int i = 0; results != null && i < results.length; i++)
            {
                String wsoUid = results[i].getWsoUid();
                if (wsoUid == null || wsoUid.length() == 0)
                {
                    continue;
                }
                com.teamcenter.rac.kernel.TCComponent wso = session.getClassificationService().getTCComponent(wsoUid);
                if (wso instanceof com.teamcenter.rac.kernel.TCComponentItemRevision)
                {
                    wso = ((com.teamcenter.rac.kernel.TCComponentItemRevision) wso).getItem();
                }
                if (wso instanceof com.teamcenter.rac.kernel.TCComponentItem)
                {
                    return wso.getType();
                }
            }
        }
        catch (TCException e)
        {
            LOGGER.error(e.getLocalizedMessage(), e);
        }
        return "Item"; //$NON-NLS-1$
    }

    private static AbstractG4MContext getCurrentG4MContext()
    {
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        return application instanceof AbstractG4MApplication ? ((AbstractG4MApplication) application).getG4MContext() : null;
    }
}
