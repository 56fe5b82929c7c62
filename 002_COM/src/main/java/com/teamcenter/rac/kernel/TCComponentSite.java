/*
 * Represents a site object whose values are read and written through the kernel's property and
 * type machinery. Reads go through getTCProperty, as getSiteID does for the site ID. Each setter,
 * and getSiteInfo, casts getTypeComponent() to TCComponentSiteType and hands itself to the
 * matching method there, so the type component does the actual work. The static block decides
 * once, when the class loads, whether this class's debug messages are written. No instance fields
 * are declared here beyond what TCComponent holds.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TCComponentSite extends TCComponent
{
    /**
     * Shared by all instances; the static block below may raise its level.
     */
    private static final Logger    logger   = Logger.getLogger(TCComponentSite.class);
    static
    {
        // Runs once at class load. When the logger is not already at debug level but the multisite
        // debug switch is on, the level is set to DEBUG so the debug calls in the setters below
        // are written out. Otherwise the configured level is left untouched.
        if (!logger.isDebugEnabled() && Debug.isOn("multisite"))
        {
            // turn on debug level
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Property names of the site object; PROP_SITE_ID is the key getSiteID passes to
     * getTCProperty.
     */
    public static final String PROP_NAME     = "name";
    public static final String PROP_SITE_ID  = "site_id";
    public static final String PROP_NODE     = "connect_string";
    public static final String PROP_SOA_URL  = "http_site_node";
    public static final String PROP_GMS_URL  = "gms_url";
    public static final String PROP_ODS      = "dbms";

    public TCComponentSite()
    {
    }

    /**
     * Returns the Site ID for this Site.
     * 
     * @return the Site ID
     */
    public int getSiteID()
    {
        // Stays 0 when the property lookup throws, so callers get 0 instead of an exception, the
        // same value a stored zero would give.
        int siteID = 0;
        try
        {
            TCProperty siteIDProp = getTCProperty(PROP_SITE_ID);
            siteID = siteIDProp.getIntValue();
        }
        catch (TCException e)
        {
            // The exception is logged with its class name as the message plus its stack trace,
            // then swallowed.
            logger.error(e.getClass().getName(), e);
        }
        return siteID;
    }
    
    /**
     * The site info is built by the type component for this site, not read from a property here;
     * any TCException it raises passes to the caller.
     */
    public TCSiteInfo getSiteInfo () throws TCException
    {
        logger.debug("TCComponentSite.getSiteInfo");
        return ((TCComponentSiteType) getTypeComponent()).getSiteInfo(this);
    }
    
    public void setSiteName (String name) throws TCException
    {
    	((TCComponentSiteType) getTypeComponent()).setSiteName(this, name);
    }
    
    public void setSiteNode (String node) throws TCException
    {
        // The guard skips building the concatenated message when debug output is off; setSoaUrl
        // and setGmsUrl follow the same pattern.
        if (logger.isDebugEnabled())
        {
            logger.debug ("TCComponentSite.setSiteNode - "
                    + node);
        }
        ((TCComponentSiteType) getTypeComponent()).setSiteNode(this, node);
    }

    public void setSoaUrl (String url) throws TCException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug ("TCComponentSite.odsUrl - "
                    + url);
        }
        ((TCComponentSiteType) getTypeComponent()).setSoaUrl(this, url);
    }

    public void setGmsUrl (String url) throws TCException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug ("TCComponentSite.gmsUrl - "
                    + url);
        }
        ((TCComponentSiteType) getTypeComponent()).setGmsUrl(this, url);
    }
    
    /**
     * Each boolean flag setter from here on passes its value unchanged, with this site, to the
     * like-named TCComponentSiteType method. All but this one log a fixed debug message first.
     */
    public void setSiteOds (boolean isOds) throws TCException
    {
   	 ((TCComponentSiteType) getTypeComponent()).setSiteOds(this, isOds);
    }
    
    public void setSiteHub (boolean isHub) throws TCException
    {
        logger.debug("TCComponentSite.setSiteHub calling TCComponentSiteType.setSiteHub");
   	 ((TCComponentSiteType) getTypeComponent()).setSiteHub(this, isHub);
    }
    
    public void setSiteHttp (boolean isHttp) throws TCException
    {
        logger.debug("TCComponentSite.setSiteHttp calling TCComponentSiteType.setSiteHttp");
        ((TCComponentSiteType) getTypeComponent()).setSiteHttp(this, isHttp);

    }
    public void setSiteTcPlmxml (boolean isPlmxml) throws TCException
    {
        logger.debug("TCComponentSite.setSitePlmxml calling TCComponentSiteType.setSitePlmxml");
        ((TCComponentSiteType) getTypeComponent()).setSiteTcPlmxml(this, isPlmxml);

   }
    
    public void setSiteOffline (boolean isOffline) throws TCException
    {
        logger.debug("TCComponentSite.setSiteIsoffline calling TCComponentSiteType.setSiteIsoffline");
        ((TCComponentSiteType) getTypeComponent()).setSiteOffline(this, isOffline);
   }

    public void setSiteUnmanaged (boolean isUnmanaged) throws TCException
    {
        logger.debug("TCComponentSite.setSiteUnmanaged calling TCComponentSiteType.setSiteUnmanaged");
        ((TCComponentSiteType) getTypeComponent()).setSiteUnmanaged(this, isUnmanaged);
   }
    
    public void setSiteUnmanagedBB (boolean isUnmanagedBB) throws TCException
    {
        logger.debug("TCComponentSite.setSiteUnmanagedBB calling TCComponentSiteType.setSiteUnmanagedBB");
        ((TCComponentSiteType) getTypeComponent()).setSiteUnmanagedBB(this, isUnmanagedBB);
   }
    
    public void setSiteUnmanagedBBPlugin (boolean isUnmanagedBBPlugin) throws TCException
    {
        logger.debug("TCComponentSite.setSiteUnmanagedBB calling TCComponentSiteType.setSiteUnmanagedBB");
        ((TCComponentSiteType) getTypeComponent()).setSiteUnmanagedBBPlugin(this, isUnmanagedBBPlugin);
   }

    public void setMasterDeletionAllowed (boolean allowed) throws TCException
    {
        logger.debug("TCComponentSite.setMasterDeletionAllowed calling TCComponentSiteType.setMasterDeletionAllowed");
        ((TCComponentSiteType) getTypeComponent()).setMasterDeletionAllowed(this, allowed);
    }

    /**
     * The int is forwarded as is; no range check is made here, so any value reaches
     * setApplicationType.
     */
    public void setApplicationType (int appType) throws TCException
    {
        logger.debug("TCComponentSite.setApplicationType calling TCComponentSiteType.setApplicationType");
        ((TCComponentSiteType) getTypeComponent()).setApplicationType(this, appType);
    }

}
