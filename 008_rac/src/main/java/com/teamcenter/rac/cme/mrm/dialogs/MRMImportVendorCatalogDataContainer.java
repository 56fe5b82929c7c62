/*
 * Holds what the import dialogs show about one vendor catalog of a GTC package: identification and
 * descriptive text from the catalog information, the vendor icon and the catalog's product count.
 * The constructor sets each field once, and every getter returns its field as stored. No field is
 * reassigned after construction, so one instance can be handed to several views without its values
 * changing.
 */
package com.teamcenter.rac.cme.mrm.dialogs;

import org.eclipse.swt.graphics.Image;

/**
 * One vendor catalog of a GTC package as the import dialogs list it: the server's catalog
 * information, the vendor's icon and the number of products the catalog holds.
 */
public class MRMImportVendorCatalogDataContainer
{
    /**
     * The vendor fields identify who publishes the catalog; they are shown to the user and never
     * parsed here.
     */
    private final String m_vendorAcronym;
    private final String m_vendorName;
    private final String m_vendorCatalogVersion;
    private final String m_vendorCatalogLanguage;
    private final String m_vendorCatalogDescription;
    private final String m_vendorCatalogShortDescription;
    private final String m_vendorCatalogId;
    private final String m_vendorCatalogRootClassId;
    private final String m_vendorCatalogRootDir;
    /**
     * The Image is stored and returned as given, not copied, so every caller of
     * getVendorCatalogIcon shares this one instance.
     */
    private final Image m_vendorCatalogIcon;
    /**
     * Kept as the string the caller passed; the class neither parses nor checks it as a date.
     */
    private final String m_gtcPackageCreationDate;
    private final String m_gtcHierarchyVersion;
    private final String m_gtcPackageId;
    private final String m_disclaimerText;
    private final String m_gtcVersion;
    /**
     * The number of products as passed in; the class does not compare it with anything else.
     */
    private final int m_productCount;

    /**
     * Arguments are stored by position, and many consecutive ones are Strings, so swapping two at
     * a call site still compiles and mixes up what the getters return.
     */
    public MRMImportVendorCatalogDataContainer(String vendorAcronym, String vendorName, String vendorCatalogVersion,
            String vendorCatalogLanguage, String vendorCatalogDescription, String vendorCatalogShortDescription, String vendorCatalogId,
            String vendorCatalogRootClassId, String vendorCatalogRootDir, Image vendorCatalogIcon, String gtcPackageCreationDate,
            String gtcHierarchyVersion, String gtcPackageId, String logoUrl, String disclaimerText, String gtcVersion,
            String vendorHierarchyVersion, Object downloadSecurity, Object onlineConnectionConfiguration, int productCount)
    {
        m_vendorAcronym = vendorAcronym;
        m_vendorName = vendorName;
        m_vendorCatalogVersion = vendorCatalogVersion;
        m_vendorCatalogLanguage = vendorCatalogLanguage;
        m_vendorCatalogDescription = vendorCatalogDescription;
        m_vendorCatalogShortDescription = vendorCatalogShortDescription;
        m_vendorCatalogId = vendorCatalogId;
        m_vendorCatalogRootClassId = vendorCatalogRootClassId;
        m_vendorCatalogRootDir = vendorCatalogRootDir;
        m_vendorCatalogIcon = vendorCatalogIcon;
        m_gtcPackageCreationDate = gtcPackageCreationDate;
        m_gtcHierarchyVersion = gtcHierarchyVersion;
        m_gtcPackageId = gtcPackageId;
        m_disclaimerText = disclaimerText;
        m_gtcVersion = gtcVersion;
        m_productCount = productCount;
    }

    public String getVendorAcronym()
    {
        return m_vendorAcronym;
    }

    public String getVendorName()
    {
        return m_vendorName;
    }

    public String getVendorCatalogVersion()
    {
        return m_vendorCatalogVersion;
    }

    /** The catalog's version as the catalog information names it; the same value as getVendorCatalogVersion. */
    public String getVendorCatalogCatalogVersion()
    {
        return m_vendorCatalogVersion;
    }

    public String getVendorCatalogLanguage()
    {
        return m_vendorCatalogLanguage;
    }

    public String getVendorCatalogDescription()
    {
        return m_vendorCatalogDescription;
    }

    public String getVendorCatalogShortDescription()
    {
        return m_vendorCatalogShortDescription;
    }

    public String getVendorCatalogID()
    {
        return m_vendorCatalogId;
    }

    public String getVendorCatalogRootClassID()
    {
        return m_vendorCatalogRootClassId;
    }

    public String getVendorCatalogRootDir()
    {
        return m_vendorCatalogRootDir;
    }

    public Image getVendorCatalogIcon()
    {
        return m_vendorCatalogIcon;
    }

    public String getGTCPackageCreationDate()
    {
        return m_gtcPackageCreationDate;
    }

    public String getGTCHierarchyVersion()
    {
        return m_gtcHierarchyVersion;
    }

    public String getGTCPackageId()
    {
        return m_gtcPackageId;
    }

    /**
     * Returns the value passed as disclaimerText; the getter and the field use different names for
     * it.
     */
    public String getVendorCatalogDisclaimer()
    {
        return m_disclaimerText;
    }

    public String getVendorCatalogGtcVersion()
    {
        return m_gtcVersion;
    }

    /**
     * Returns the int given at construction; zero or negative values pass through unchanged.
     */
    public int getVendorCatalogProductCount()
    {
        return m_productCount;
    }
}
