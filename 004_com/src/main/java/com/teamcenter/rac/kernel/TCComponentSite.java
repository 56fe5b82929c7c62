package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

/**
 * Class that allows to access+manipulate the Multi-Site related objects
 * 
 * 
 */
public class TCComponentSite extends TCComponent
{

    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentSite.class);

    /**
     * This runs once when the class loads. It turns on debug output for this logger when the
     * "multisite" debug flag is set. It never lowers a level that is already enabled.
     */
    static
    {
        // If debug is already enabled, the flag is not checked and the level is left as it is.
        if (!m_tcLogger.isDebugEnabled())
        {
            if (Debug.isOn("multisite"))
            {
                m_tcLogger.setDebugLevel();
            }
        }
    }

    /**
     * Multi-Site Site information object property
     */
    public static final String PROP_NAME = "name";

    /**
     * These are property names on the site object. Only PROP_SITE_ID is read in this class,
     * through getTCProperty in getSiteID.
     */
    public static final String PROP_SITE_ID = "site_id";

    public static final String PROP_NODE = "connect_string";

    /**
     * The SOA URL constant maps to the stored property "http_site_node", not a name containing
     * "url".
     */
    public static final String PROP_SOA_URL = "http_site_node";

    public static final String PROP_GMS_URL = "gms_url";

    public static final String PROP_ODS = "dbms";

    /**
     * Default constructor
     */
    public TCComponentSite()
    {
    }

    /**
     *
     * @return Site ID
     */
    public int getSiteID()
    {
        // TCException is caught here so getSiteID declares no checked exception, unlike the
        // setters below.
        try
        {
            return this.getTCProperty(PROP_SITE_ID).getIntValue();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        // A failed property read is logged and reported as 0, so callers cannot tell a lookup
        // failure from a site whose ID is 0.
        return 0;
    }

    /**
     * Gets the Site information.
     *
     * @return TCSiteInfo Site information for this Object.
     * @exception TCException if this opperation cannot be performed.
     */
    public TCSiteInfo getSiteInfo() throws TCException
    {
        m_tcLogger.debug("TCComponentSite.getSiteInfo");
        // Every method here casts the type component to TCComponentSiteType. A site whose type
        // component is of another class fails with ClassCastException before any server call is
        // made.
        return ((TCComponentSiteType) this.getTypeComponent()).getSiteInfo(this);
    }

    /**
     * Sets the Name of the Site for this component.
     *
     * @param name - new Site name.
     * @exception TCException if this opperation cannot be performed.
     */
    public void setSiteName(String name) throws TCException
    {
        ((TCComponentSiteType) this.getTypeComponent()).setSiteName(this, name);
    }

    /**
     * Sets the node information for the Site for this component.
     *
     * @param node new Site node address.
     * @exception TCException if this opperation cannot be performed.
     */
    public void setSiteNode(String node) throws TCException
    {
        // The guard skips building the concatenated message when debug is off. The unguarded calls
        // further down pass constant strings, so they need no guard.
        if (m_tcLogger.isDebugEnabled())
        {
            m_tcLogger.debug("TCComponentSite.setSiteNode - " + node);
        }
        ((TCComponentSiteType) this.getTypeComponent()).setSiteNode(this, node);
    }

    /**
     * Sets the service provider URL for the Site for this component.
     *
     * @param value new Site service provider URL.
     * @exception TCException - if this opperation cannot be performed.
     */
    public void setSoaUrl(String value) throws TCException
    {
        if (m_tcLogger.isDebugEnabled())
        {
            m_tcLogger.debug("TCComponentSite.odsUrl - " + value);
        }
        ((TCComponentSiteType) this.getTypeComponent()).setSoaUrl(this, value);
    }

    /**
     * Sets the GMS URL for the Site for this component.
     *
     * @param value new Site GMS URL.
     * @exception TCException if this opperation cannot be performed.
     */
    public void setGmsUrl(String value) throws TCException
    {
        if (m_tcLogger.isDebugEnabled())
        {
            m_tcLogger.debug("TCComponentSite.gmsUrl - " + value);
        }
        ((TCComponentSiteType) this.getTypeComponent()).setGmsUrl(this, value);
    }

    /**
     *
     * @param isODS - boolean, true - Site is ODS, flase - not ODS
     * @throws TCException
     */
    public void setSiteOds(boolean isODS) throws TCException
    {
        ((TCComponentSiteType) this.getTypeComponent()).setSiteOds(this, isODS);
    }

    /**
     * Set Site as a HUB
     * @param isHub - boolean, true - Site is set as HUB
     * @throws TCException
     */
    public void setSiteHub(boolean isHub) throws TCException
    {
        // This and the following setters only log and delegate; any validation of the value
        // happens in TCComponentSiteType.
        m_tcLogger.debug("TCComponentSite.setSiteHub calling TCComponentSiteType.setSiteHub");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteHub(this, isHub);
    }

    /**
     * Enables or disables the HTTP protocol for the communications with this site.
     *
     * @param enable - boolean true - Enables the HTTP protocol
     * @throws TCException
     */
    public void setSiteHttp(boolean enable) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setSiteHttp calling TCComponentSiteType.setSiteHttp");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteHttp(this, enable);
    }

    /**
     * Enables or disables the capability to support the PLMXML import/export for this site.
     *
     * @param enable - boolean true - Enables the PLMXML import/export
     * @throws TCException
     */
    public void setSiteTcPlmxml(boolean enable) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setSitePlmxml calling TCComponentSiteType.setSitePlmxml");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteTcPlmxml(this, enable);
    }

    /**
     * Set the site offline.
     *
     * @param value - boolean true - site offline
     * @throws TCException
     */
    public void setSiteOffline(boolean value) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setSiteIsoffline calling TCComponentSiteType.setSiteIsoffline");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteOffline(this, value);
    }

    /**
     * Mark the site as unmanaged.
     *
     * @param value - boolean true - site unmanaged
     * @throws TCException
     */
    public void setSiteUnmanaged(boolean value) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setSiteUnmanaged calling TCComponentSiteType.setSiteUnmanaged");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteUnmanaged(this, value);
    }

    /**
     * Marks this site as an unmanaged BB.
     *
     * @param value - boolean, true - Mark site as unmanaged BB
     * @throws TCException
     */
    public void setSiteUnmanagedBB(boolean value) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setSiteUnmanagedBB calling TCComponentSiteType.setSiteUnmanagedBB");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteUnmanagedBB(this, value);
    }

    /**
     * Marks this site as an unmanaged BB plugin.
     *
     * @param value - boolean, true - Mark site as unmanaged BB plugin
     * @throws TCException
     */
    public void setSiteUnmanagedBBPlugin(boolean value) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setSiteUnmanagedBB calling TCComponentSiteType.setSiteUnmanagedBB");
        ((TCComponentSiteType) this.getTypeComponent()).setSiteUnmanagedBBPlugin(this, value);
    }

    /**
     * Marks if deletion actions are allowed for the Master objects created on this site.
     *
     * @param value - boolean, true - Deletion actions are allowed
     * @throws TCException
     */
    public void setMasterDeletionAllowed(boolean value) throws TCException
    {
        m_tcLogger.debug("TCComponentSite.setMasterDeletionAllowed calling TCComponentSiteType.setMasterDeletionAllowed");
        ((TCComponentSiteType) this.getTypeComponent()).setMasterDeletionAllowed(this, value);
    }

    /**
     * Sets the Multi-Site application type.
     *
     * @param value - int value for the application type
     * @throws TCException
     */
    public void setApplicationType(int value) throws TCException
    {
        // The int is passed through unchanged; this class puts no range on the application type.
        m_tcLogger.debug("TCComponentSite.setApplicationType calling TCComponentSiteType.setApplicationType");
        ((TCComponentSiteType) this.getTypeComponent()).setApplicationType(this, value);
    }

}
