package com.teamcenter.rac.cme.mrm.dialogs;

import org.eclipse.swt.graphics.Image;

public class MRMImportVendorCatalogDataContainer
{
    private String text;
    private Image image;
    private int index;

    public MRMImportVendorCatalogDataContainer(Object value, Object value2, Object value3, Object value4, Object value5, Object value6, Object value7, String text, String text2, Image image, Object value8, Object value9, String text3, Object value10, Object value11, Object value12, Object value13, Object value14, Object value15, int index)
    {
        this.text = text;
        this.text = text2;
        this.image = image;
        this.text = text3;
        this.index = index;
    }

    public String getGTCHierarchyVersion()
    {
        return null;
    }

    public String getGTCPackageCreationDate()
    {
        return null;
    }

    public String getGTCPackageId()
    {
        return null;
    }

    public String getVendorAcronym()
    {
        return null;
    }

    public String getVendorCatalogCatalogVersion()
    {
        return null;
    }

    public String getVendorCatalogDescription()
    {
        return null;
    }

    public String getVendorCatalogDisclaimer()
    {
        return null;
    }

    public String getVendorCatalogGtcVersion()
    {
        return null;
    }

    public String getVendorCatalogID()
    {
        return null;
    }

    public Image getVendorCatalogIcon()
    {
        return null;
    }

    public String getVendorCatalogLanguage()
    {
        return null;
    }

    public int getVendorCatalogProductCount()
    {
        return 0;
    }

    public String getVendorCatalogRootClassID()
    {
        return null;
    }

    public String getVendorCatalogRootDir()
    {
        return null;
    }

    public String getVendorCatalogShortDescription()
    {
        return null;
    }

    public String getVendorCatalogVersion()
    {
        return null;
    }

    public String getVendorName()
    {
        return null;
    }
}
