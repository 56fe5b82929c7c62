/*
 * Holds what one GTC package import found, in plain fields, each with a setter and a getter that
 * have no checks or side effects. Strings stay null and counts stay zero until set, so a step that
 * never ran reads as empty.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import com.teamcenter.services.internal.rac.manufacturing._2015_03.ResourceManagement.ImportStepP21Files3Response;

/**
 * What a GTC package import did, collected along its steps (upload, product import, 3D model
 * import, mapping) and shown at the end by the summary dialog.
 */
public class MRMImportGTCPackageSummaryData
{
    private String fileName;
    private String vendorName;
    private String gTCPackageID;
    private String gTCPackageShortDescription;
    private String gTCPackageLongDescription;
    /**
     * Each count is stored on its own, and nothing checks that the imported, 3D model or mapped
     * counts stay within numberOfProducts or above zero.
     */
    private int numberOfProducts;
    private int numberOfImportedProducts;
    private int numberOf3DModelImported;
    private int numberOfMappedProducts;
    private ImportStepP21Files3Response theImportStepP21Files3Response;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    public void setVendorName(String vendorName)
    {
        this.vendorName = vendorName;
    }

    /**
     * The accessors spell the id with an upper-case GTC while the field begins with gTC; both name
     * the same value.
     */
    public String getGTCPackageID()
    {
        return gTCPackageID;
    }

    public void setGTCPackageID(String id)
    {
        this.gTCPackageID = id;
    }

    public String getGTCPackageShortDescription()
    {
        return gTCPackageShortDescription;
    }

    public void setGTCPackageShortDescription(String description)
    {
        this.gTCPackageShortDescription = description;
    }

    public String getGTCPackageLongDescription()
    {
        return gTCPackageLongDescription;
    }

    public void setGTCPackageLongDescription(String description)
    {
        this.gTCPackageLongDescription = description;
    }

    public int getNumberOfProducts()
    {
        return numberOfProducts;
    }

    public void setNumberOfProducts(int count)
    {
        this.numberOfProducts = count;
    }

    public int getNumberOfImportedProducts()
    {
        return numberOfImportedProducts;
    }

    public void setNumberOfImportedProducts(int count)
    {
        this.numberOfImportedProducts = count;
    }

    public int getNumberOf3DModelImported()
    {
        return numberOf3DModelImported;
    }

    public void setNumberOf3DModelImported(int count)
    {
        this.numberOf3DModelImported = count;
    }

    public int getNumberOfMappedProducts()
    {
        return numberOfMappedProducts;
    }

    public void setNumberOfMappedProducts(int count)
    {
        this.numberOfMappedProducts = count;
    }

    /** The server's answer to the product import, with its log file; null before the import ran. */
    public ImportStepP21Files3Response getTheImportStepP21Files3Response()
    {
        return theImportStepP21Files3Response;
    }

    /**
     * Keeps the reference it is given, so the getter returns the very response object the caller
     * passed in.
     */
    public void setTheImportStepP21Files3Response(ImportStepP21Files3Response response)
    {
        this.theImportStepP21Files3Response = response;
    }
}
