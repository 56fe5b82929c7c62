package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTSite;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.booleanValueSeq_tHolder;
import com.teamcenter.soaictstubs.longValueSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class defines the Site type component.  The class provides methods
 * for creating, modifying and retrieving Site objects.
 */
public class TCComponentSiteType extends TCComponentType
{
    /**
     * Creates a new Site component with the specified name, id, nodes and flags.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#create
     *
     *@param name the name of the new Site
     *@param id the id of the new Site
     *@param node the connect string of the Site
     *@param http_proxy the SOA site node of the Site
     *@param gms_address the GMS URL of the Site
     *@param themis_antenna_key the antenna key of the Site
     *@param ods_Site whether the Site is an ODS Site
     *@param hub_Site whether the Site is a HUB Site
     *@param master_Site whether master deletion is allowed
     *@param http whether HTTP is turned on
     *@param tc_plmxml whether TC_PLMXML is turned on
     *@param offline whether the Site is offline
     *@param unmanaged whether the Site is unmanaged
     *@param unmanaged_bb whether the Site is unmanaged BB
     *@param unmanaged_bb_plugin whether the Site is unmanaged BB plugin
     *@return TCComponentSite the newly created Site component
     *@throws TCException Indicates an error has occurred.
     */
    public TCComponentSite create(String name, int id, String node, String http_proxy, String gms_address,
            String themis_antenna_key, boolean ods_Site, boolean hub_Site, boolean master_Site, boolean http,
            boolean tc_plmxml, boolean offline, boolean unmanaged, boolean unmanaged_bb, boolean unmanaged_bb_plugin)
            throws TCException
    {
        // The isDebugEnabled guard skips building the message string when debug logging is off.
        if (logger.isDebugEnabled())
        {
            logger.debug("TCComponentSiteType.create for" + name);
        }
        // The stub fills these two holders with the new object's uid and type name, which
        // getTCComponent then needs to resolve the local component.
        StringHolder uid = new StringHolder();
        StringHolder strtype = new StringHolder();
        ICCTSite sitestub = (ICCTSite) getStub();
        try
        {
            sitestub.create(name, id, node, http_proxy, gms_address, themis_antenna_key, ods_Site, hub_Site,
                    master_Site, http, tc_plmxml, offline, unmanaged, unmanaged_bb, unmanaged_bb_plugin, uid, strtype);
        }
        catch (Exception e)
        {
            // Every stub failure is rethrown through handleException, so callers only ever see
            // TCException.
            throw TCComponent.handleException(e);
        }
        // The create event fires only after the component has been resolved, so listeners receive
        // a usable object. If the stub call fails, no event is fired.
        TCComponentSite comp = (TCComponentSite) getTCComponent(uid, strtype);
        comp.fireComponentCreateEvent();
        return comp;
    }

    /**
     * Creates a new Site component without an antenna key.
     *
     *@param name the name of the new Site
     *@param id the id of the new Site
     *@param node the connect string of the Site
     *@param http_proxy the SOA site node of the Site
     *@param gms_address the GMS URL of the Site
     *@param ods_Site whether the Site is an ODS Site
     *@param hub_Site whether the Site is a HUB Site
     *@param master_Site whether master deletion is allowed
     *@param http whether HTTP is turned on
     *@param tc_plmxml whether TC_PLMXML is turned on
     *@param offline whether the Site is offline
     *@param unmanaged whether the Site is unmanaged
     *@param unmanaged_bb whether the Site is unmanaged BB
     *@param unmanaged_bb_plugin whether the Site is unmanaged BB plugin
     *@return TCComponentSite the newly created Site component
     *@throws TCException Indicates an error has occurred.
     */
    public TCComponentSite create(String name, int id, String node, String http_proxy, String gms_address,
            boolean ods_Site, boolean hub_Site, boolean master_Site, boolean http, boolean tc_plmxml, boolean offline,
            boolean unmanaged, boolean unmanaged_bb, boolean unmanaged_bb_plugin) throws TCException
    {

        // Delegates with a null antenna key; every other argument is passed on unchanged.
        return create(name, id, node, http_proxy, gms_address, (String) null, ods_Site, hub_Site, master_Site, http,
                tc_plmxml, offline, unmanaged, unmanaged_bb, unmanaged_bb_plugin);
    }

    /**
     * Creates a new Site component without an antenna key and with the
     * unmanaged flags turned off.
     *
     *@param name the name of the new Site
     *@param id the id of the new Site
     *@param node the connect string of the Site
     *@param http_proxy the SOA site node of the Site
     *@param gms_address the GMS URL of the Site
     *@param ods_Site whether the Site is an ODS Site
     *@param hub_Site whether the Site is a HUB Site
     *@param master_Site whether master deletion is allowed
     *@param http whether HTTP is turned on
     *@param tc_plmxml whether TC_PLMXML is turned on
     *@param offline whether the Site is offline
     *@return TCComponentSite the newly created Site component
     *@throws TCException Indicates an error has occurred.
     */
    public TCComponentSite create(String name, int id, String node, String http_proxy, String gms_address,
            boolean ods_Site, boolean hub_Site, boolean master_Site, boolean http, boolean tc_plmxml, boolean offline)
            throws TCException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("TCComponentSiteType.create for" + name);
        }
        StringHolder uid = new StringHolder();
        StringHolder strtype = new StringHolder();
        ICCTSite sitestub = (ICCTSite) getStub();
        try
        {
            // Same as the full overload, but the antenna key is null and the unmanaged, unmanaged
            // BB and unmanaged BB plugin flags are always false.
            sitestub.create(name, id, node, http_proxy, gms_address, null, ods_Site, hub_Site, master_Site, http,
                    tc_plmxml, offline, false, false, false, uid, strtype);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentSite comp = (TCComponentSite) getTCComponent(uid, strtype);
        comp.fireComponentCreateEvent();
        return comp;
    }

    /**
     * Creates a Site with no node, SOA node, GMS URL or antenna key, then sets its application
     * type to masterType in a second server call.
     */
    public TCComponentSite create(String name, int id, int masterType, boolean tcPlmxml) throws TCException
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("TCComponentSiteType.create for" + name);
        }
        StringHolder uid = new StringHolder();
        StringHolder strtype = new StringHolder();
        try
        {
            ICCTSite sitestub = (ICCTSite) getStub();
            sitestub.create(name, id, null, null, null, null, false, false, false, true, tcPlmxml, false, false, false,
                    false, uid, strtype);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentSite comp = (TCComponentSite) getTCComponent(uid, strtype);
        // The application type is set in its own server call after the site exists. If that call
        // throws, the site stays created on the server and no create event is fired.
        setApplicationType(comp, masterType);
        comp.fireComponentCreateEvent();
        return comp;
    }

    /**
     * This method finds a Site based on the Site id
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#findSiteByID(int, StringHolder, StringHolder)
     *
     * @param id Site id of the Site to be found.
     *
     * @return TCComponentSite, the Site with the specified ID
     *
     * @exception TCException Indicates an error has occurred.
     *
     */
    public TCComponentSite find(int id) throws TCException
    {
        // The uid and type holders are filled by the stub and resolved into a component below.
        StringHolder uid = new StringHolder();
        StringHolder strtype = new StringHolder();
        ICCTSite sitestub = (ICCTSite) getStub();
        try
        {
            sitestub.findSiteByID(id, uid, strtype);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentSite) getTCComponent(uid, strtype);
    }

    /**
     * This method returns the ODS Sites.
     *
     * @return TCComponentSite[], an array of ODS Sites .
     *
     * @exception TCException Indicates an error has occurred.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#extentODSSites(uidSeqValue_uHolder, uidSeqValue_uHolder)
     *
     */
    public TCComponentSite[] ODSSites() throws TCException
    {
        uidSeqValue_uHolder uids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder objectTypes = new uidSeqValue_uHolder();
        ICCTSite sitestub = (ICCTSite) getStub();
        try
        {
            sitestub.extentODSSites(uids, objectTypes);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The uid and type sequences are parallel and are resolved pair by pair. An empty extent
        // gives an empty array, not null.
        List compVector = componentVector(uids, objectTypes);
        return (TCComponentSite[]) compVector.toArray(new TCComponentSite[compVector.size()]);
    }

    /**
     * This method returns the name, site id and unmanaged flag of the Site passed in.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#getSiteInfoEx(String, StringHolder, IntHolder, BooleanHolder)
     *
     * @param site the Site to query
     *
     * @return TCSiteInfo of the Site.
     *
     * @exception TCException Indicates an error has occurred.
     *
     */
    protected TCSiteInfo getSiteInfo(TCComponentSite site) throws TCException
    {
        try
        {
            ICCTSite siteStub = (ICCTSite) getStub();
            StringHolder rNameS = new StringHolder();
            IntHolder rIDS = new IntHolder();
            BooleanHolder rUmanaged = new BooleanHolder();
            // One server call returns the name, id and unmanaged flag together in the three
            // holders.
            siteStub.getSiteInfoEx(site.getUid(), rNameS, rIDS, rUmanaged);
            return new TCSiteInfo(rNameS.value, rIDS.value, rUmanaged.value);
        }
        catch (Exception e)
        {
            // Any failure, including one from site.getUid(), is rethrown as a TCException.
            throw TCComponent.handleException(e);
        }
    }

    /**
     * This method returns array of all Sites in the database.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#getAllSiteInfo(stringSeqValue_uHolder, longValueSeq_tHolder)
     *
     * @return TCSiteInfo array.
     *
     * @exception TCException Indicates an error has occurred.
     *
     */
    public TCSiteInfo[] getAllSiteInfo() throws TCException
    {
        String[] rNameSeq = null;
        int[] rIDSeq = null;
        try
        {
            ICCTSite siteStub = (ICCTSite) getStub();
            stringSeqValue_uHolder rNameSValue = new stringSeqValue_uHolder();
            longValueSeq_tHolder rIDSValue = new longValueSeq_tHolder();
            // This call returns names and ids only. Every resulting TCSiteInfo therefore has its
            // unmanaged flag set to false.
            siteStub.getAllSiteInfo(rNameSValue, rIDSValue);
            rNameSeq = rNameSValue.value.seqValue();
            rIDSeq = rIDSValue.value;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // The array length comes from the name sequence alone. A null name sequence gives an empty
        // array, and the id array is read at the same indexes.
        int length = 0;
        if (rNameSeq != null)
        {
            length = rNameSeq.length;
        }
        TCSiteInfo[] siteinfo = new TCSiteInfo[length];
        for (int i = 0; i < length; i++)
        {
            siteinfo[i] = new TCSiteInfo(rNameSeq[i], rIDSeq[i], false);
        }

        return siteinfo;
    }


    /**
     * This method returns array of all Sites in the database, including the unmanaged flag.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#getAllSiteInfoEx(stringSeqValue_uHolder, longValueSeq_tHolder, booleanValueSeq_tHolder)
     *
     * @return TCSiteInfo array.
     *
     * @exception TCException Indicates an error has occurred.
     *
     */
    public TCSiteInfo[] getAllSiteInfoEx() throws TCException
    {
        String[] rNameSeq = null;
        int[] rIDSeq = null;
        boolean [] rUnmanaged = null;
        try
        {
            ICCTSite siteStub = (ICCTSite) getStub();
            stringSeqValue_uHolder rNameSValue = new stringSeqValue_uHolder();
            longValueSeq_tHolder rIDSValue = new longValueSeq_tHolder();
            booleanValueSeq_tHolder rUnmanagedValue = new booleanValueSeq_tHolder();
            // Returns three parallel sequences: name, id and unmanaged flag at the same index.
            siteStub.getAllSiteInfoEx(rNameSValue, rIDSValue, rUnmanagedValue);
            rNameSeq = rNameSValue.value.seqValue();
            rIDSeq = rIDSValue.value;
            rUnmanaged = rUnmanagedValue.value;

            // A null name sequence yields an empty array. Because building the array happens
            // inside the try, a failure here is also rethrown as a TCException.
            int length = 0;
            if (rNameSeq != null)
            {
                length = rNameSeq.length;
            }
            TCSiteInfo[] siteinfo = new TCSiteInfo[length];
            for (int i = 0; i < length; i++)
            {
                siteinfo[i] = new TCSiteInfo(rNameSeq[i], rIDSeq[i], rUnmanaged[i]);
            }
            return siteinfo;
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Sets a name for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteName(String, String)
     *
     * @param site - The site object
     * @param name - The site name.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteName(TCComponentSite site, String name) throws TCException
    {
        ICCTSite sitestub = (ICCTSite) getStub();

        try
        {
            // The server is changed first. The local cache and listeners are updated only if this
            // call succeeds.
            sitestub.setSiteName(site.getUid(), name);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The cached name is updated by hand, so listeners can read the new value without another
        // server round trip.
        site.updateProperty("name", name);
        // The cached value of the property used for the site's string form is dropped, so the
        // displayed label is rebuilt from the new name.
        site.clearCache(site.getToStringProperty());
        // The event fires only after the cache has been updated, so listeners see the new name.
        site.firePropertyChangeEvent("name");
    }

    /**
     * Sets a node for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteNode(String, String)
     *
     * @param site - The site object
     * @param node - The site node.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteNode(TCComponentSite site, String node) throws TCException
    {
        ICCTSite sitestub = (ICCTSite) getStub();

        try
        {
            sitestub.setSiteNode(site.getUid(), node);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The connect string is cached locally and announced to listeners only after the server
        // has accepted it.
        site.updateProperty("connect_string", node);
        site.firePropertyChangeEvent("connect_string");
    }

    /**
     * Sets the http_site_node for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSoaUrl(String, String)
     *
     * @param site - The site object to be changed.
     * @param node - The soa site node.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSoaUrl(TCComponentSite site, String node) throws TCException
    {
        ICCTSite sitestub = (ICCTSite) getStub();

        try
        {
            sitestub.setSoaUrl(site.getUid(), node);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The SOA node is stored under the property "http_site_node".
        site.updateProperty("http_site_node", node);
        site.firePropertyChangeEvent("http_site_node");
    }

    /**
     * Sets the gms_url for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setGmsUrl(String, String)
     *
     * @param site - The site object to be changed.
     * @param node - The GMS url.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setGmsUrl(TCComponentSite site, String node) throws TCException
    {
        ICCTSite sitestub = (ICCTSite) getStub();

        try
        {
            sitestub.setGmsUrl(site.getUid(), node);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The GMS URL is cached under "gms_url" once the server call has succeeded.
        site.updateProperty("gms_url", node);
        site.firePropertyChangeEvent("gms_url");
    }

    /**
     * Sets the ODS site mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteOds(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's ODS site mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteOds(TCComponentSite site, boolean enabled) throws TCException
    {
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            // The server call comes first. If it fails, the cached dbms value is left untouched.
            sitestub.setSiteOds(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // dbms holds the site flags as a decimal integer string. The mask clears bit 0x0002 and
        // keeps all other bits. For example, 0x000A with enabled false gives 0x0008, and with
        // enabled true gives 0x000A. A non-numeric dbms value throws NumberFormatException here,
        // after the server has already applied the change.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0002;
        if (enabled)
            newprop |= 0x0002;
        // The flags are written back as decimal text, so other readers of dbms get the same
        // format. The event then tells listeners that dbms changed.
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the HUB mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteHub(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's HUB mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteHub(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteHub calling stub.setSiteHub");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteHub(site.getUid(), enabled);
        }
        catch (Exception e)
        {

            throw TCComponent.handleException(e);
        }
        // The HUB flag is bit 0x0004. For example, 0x0003 with enabled true gives 0x0007.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0004;
        if (enabled)
            newprop |= 0x0004;
        logger.debug("TCComponentSiteType.setSiteHub calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the HTTP mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteHttp(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's HTTP mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteHttp(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteHttp calling stub.setSiteHttp");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteHttp(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setSiteHttp - exception occurred in stub.setSiteHttp", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setSiteHttp - get http property value");
        // The HTTP flag is bit 0x0008. For example, 0x000C with enabled false gives 0x0004.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0008;
        if (enabled)
            newprop |= 0x0008;
        logger.debug("TCComponentSiteType.setSiteHttp calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the TCPLMXML mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteTcPlmxml(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's TCPLMXML mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteTcPlmxml(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteTcPlmxml calling stub.setSiteTcPlmxml");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteTcPlmxml(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setSiteTcPlmxml - exception occurred in stub.setSiteTcPlmxml", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setSiteTcPlmxml - get http property value");
        // The TC_PLMXML flag is bit 0x0010. For example, 0x0008 with enabled true gives 0x0018.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0010;
        if (enabled)
            newprop |= 0x0010;
        logger.debug("TCComponentSiteType.setSiteTcPlmxml calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the Offline mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteOffline(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's Offline mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteOffline(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteOffline calling stub.setSiteOffline");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteOffline(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setSiteOffline - exception occurred in stub.setSiteOffline", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setSiteOffline - get http property value");
        // The offline flag is bit 0x0020. For example, 0x0028 with enabled false gives 0x0008.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0020;
        if (enabled)
            newprop |= 0x0020;
        logger.debug("TCComponentSiteType.setSiteOffline calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the Unmanaged mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteUnmanaged(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's Unmanaged mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteUnmanaged(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteUnmanaged calling stub.setSiteUnmanaged");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteUnmanaged(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setSiteUnmanaged - exception occurred in stub.setSiteUnmanaged", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setSiteUnmanaged - get http property value");
        // The unmanaged flag is bit 0x0080. For example, 0x0004 with enabled true gives 0x0084.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0080;
        if (enabled)
            newprop |= 0x0080;
        logger.debug("TCComponentSiteType.setSiteUnmanaged calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the Unmanaged BB mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteUnmanagedBB(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's Unmanaged BB mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteUnmanagedBB(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteUnmanagedBB calling stub.setSiteUnmanagedBB");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteUnmanagedBB(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setSiteUnmanagedBB - exception occurred in stub.setSiteUnmanagedBB", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setSiteUnmanagedBB - get http property value");
        // The unmanaged BB flag is bit 0x8000. ~0x8000 clears only that bit and keeps all others,
        // including bits above 15.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x8000;
        if (enabled)
            newprop |= 0x8000;
        logger.debug("TCComponentSiteType.setSiteUnmanagedBB calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the Unmanaged BB Plugin mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setSiteUnmanagedBBPlugin(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's Unmanaged BB Plugin mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setSiteUnmanagedBBPlugin(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setSiteUnmanagedBB calling stub.setSiteUnmanagedBB");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setSiteUnmanagedBBPlugin(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setSiteUnmanagedBBPlugin - exception occurred in stub.setSiteUnmanagedBBPlugin", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setSiteUnmanagedBBPlugin - get http property value");
        // The unmanaged BB plugin flag is bit 0x10000, the first bit above the low 16. ~0x10000
        // clears only that bit.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x10000;
        if (enabled)
            newprop |= 0x10000;
        logger.debug("TCComponentSiteType.setSiteUnmanagedBB calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets the master deletion mode for a site.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setMasterDeletionAllowed(String, boolean)
     *
     * @param site - The site object to be changed.
     * @param enabled - <B>true</B> to turn on the site's master deletion mode, or
     *               <B>false</B> to turn it off.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setMasterDeletionAllowed(TCComponentSite site, boolean enabled) throws TCException
    {
        logger.debug("TCComponentSiteType.setMasterDeletionAllowed calling stub.setMasterDeletionAllowed");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop;

        try
        {
            sitestub.setMasterDeletionAllowed(site.getUid(), enabled);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setMasterDeletionAllowed - exception occurred in stub.setMasterDeletionAllowed", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setMasterDeletionAllowed - get http property value");
        // The master deletion flag is bit 0x0040. For example, 0x0008 with enabled true gives 0x0048.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0040;
        if (enabled)
            newprop |= 0x0040;
        logger.debug("TCComponentSiteType.setMasterDeletionAllowed calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * Sets Application Type for a site. The type is stored in bits 8-11 of
     * the dbms property; a negative value clears it.
     *
     * @see com.teamcenter.soaictstubs.ICCTSite#setApplicationType(String, int)
     *
     * @param site The site object to be changed.
     * @param value The new Application Type value for the site.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public void setApplicationType(TCComponentSite site, int value) throws TCException
    {
        logger.debug("TCComponentSiteType.setApplicationType calling stub.setApplicationType");
        ICCTSite sitestub = (ICCTSite) getStub();
        int newprop, apptype;

        try
        {
            // The server stores the raw value. The local update below only mirrors it into bits
            // 8-11 of dbms.
            sitestub.setApplicationType(site.getUid(), value);
        }
        catch (Exception e)
        {
            logger.debug("TCComponentSiteType.setApplicationType - exception occurred in stub.setApplicationType", e);
            throw TCComponent.handleException(e);
        }
        logger.debug("TCComponentSiteType.setApplicationType - get application type property value");
        // ~0x0f00 clears bits 8-11 so the old application type is removed before the new one is
        // added.
        newprop = (Integer.valueOf(site.getProperties(new String[]
        { "dbms" })[0])).intValue() & ~0x0f00;
        apptype = value;
        // A negative value leaves bits 8-11 cleared. A value of 0-15 fills exactly that field. For
        // example, 3 shifted by 8 gives 0x0300, so 0x0008 becomes 0x0308. Values above 15 reach
        // bits above 11.
        if (apptype >= 0)
        {
            newprop |= (apptype << 8);
        }
        logger.debug("TCComponentSiteType.setApplicationType calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(newprop));
        site.firePropertyChangeEvent("dbms");
    }

    /**
     * This method returns the searchable, non-searchable, unmanaged and broken Sites,
     * in this order.
     *
     * @return list of four site arrays.
     *
     * @exception TCException Indicates an error has occurred.
     * @see com.teamcenter.soaictstubs.ICCTSite#askSearchableSites(uidSeqValue_uHolder, uidSeqValue_uHolder, uidSeqValue_uHolder, uidSeqValue_uHolder, uidSeqValue_uHolder, uidSeqValue_uHolder, uidSeqValue_uHolder, uidSeqValue_uHolder)
     */
    public List<TCComponentSite[]> askSearchableSites() throws TCException
    {
        // The list always holds exactly four arrays, in a fixed order: searchable, non-searchable,
        // unmanaged, broken. Callers read them by index 0-3.
        List<TCComponentSite[]> objList = new ArrayList<TCComponentSite[]>();
        uidSeqValue_uHolder searchableSite = new uidSeqValue_uHolder();
        uidSeqValue_uHolder searchableSiteType = new uidSeqValue_uHolder();

        uidSeqValue_uHolder nonSearchableSite = new uidSeqValue_uHolder();
        uidSeqValue_uHolder nonSearchableSiteType = new uidSeqValue_uHolder();

        uidSeqValue_uHolder unmanageSite = new uidSeqValue_uHolder();
        uidSeqValue_uHolder unmanageSiteType = new uidSeqValue_uHolder();

        uidSeqValue_uHolder brokenSite = new uidSeqValue_uHolder();
        uidSeqValue_uHolder brokenSiteType = new uidSeqValue_uHolder();
        ICCTSite sitestub = (ICCTSite) getStub();
        try
        {
            // One server call fills four uid and type sequence pairs, one pair per category.
            sitestub.askSearchableSites(searchableSite, searchableSiteType, nonSearchableSite, nonSearchableSiteType,
                    unmanageSite, unmanageSiteType, brokenSite, brokenSiteType);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // Each category is resolved on its own. An empty category gives an empty array, so none of
        // the four entries is null.
        List searchableSiteVector = componentVector(searchableSite, searchableSiteType);
        List nonSearchableSiteVector = componentVector(nonSearchableSite, nonSearchableSiteType);
        List unmanageSiteVector = componentVector(unmanageSite, unmanageSiteType);
        List brokenSiteVector = componentVector(brokenSite, brokenSiteType);

        TCComponentSite searchableComponetSite[] = (TCComponentSite[]) searchableSiteVector.toArray(new TCComponentSite[searchableSiteVector
                .size()]);
        TCComponentSite nonSearchableComponetSite[] = (TCComponentSite[]) nonSearchableSiteVector.toArray(new TCComponentSite[nonSearchableSiteVector
                .size()]);
        TCComponentSite unmanageComponetSite[] = (TCComponentSite[]) unmanageSiteVector.toArray(new TCComponentSite[unmanageSiteVector
                .size()]);
        TCComponentSite brokenComponetSite[] = (TCComponentSite[]) brokenSiteVector.toArray(new TCComponentSite[brokenSiteVector
                .size()]);

        objList.add(searchableComponetSite);
        objList.add(nonSearchableComponetSite);
        objList.add(unmanageComponetSite);
        objList.add(brokenComponetSite);

        return objList;
    }


    /**
     *  Finds a Site based on the Site name. If no Site has the name,
     *  the Site with id 0 is looked up.
     *
     * @param site_name The name of the Site to be found.
     *
     * @return the Site found.
     *
     * @exception TCException Indicates an error has occurred.
     */
    public TCComponentSite findSiteByName(String site_name) throws TCException
    {
        // If no name matches, siteId stays 0 and find(0) is called.
        int siteId = 0;

        // This lists every site with one server call, then does one more call in find. site_name
        // must not be null, because equals is called on it.
        TCSiteInfo[] siteList = getAllSiteInfo();

        for (int i = 0; i < siteList.length; i++)
        {
            String curSite = siteList[i].getSiteName();

            // The comparison is exact and case-sensitive. With duplicate names, the first one in
            // server order wins.
            if (site_name.equals(curSite))
            {
                siteId = siteList[i].getSiteID();
                break;
            }
        }
        return find(siteId);
    }
    /**
     * The logger is declared before the static block, so it is already set when the block runs.
     */
    private static final Logger logger = Logger.getLogger(TCComponentSiteType.class);
    static
    {
        // When the "multisite" debug switch is on, DEBUG is forced for this class only. A level
        // that already enables debug is left as it is.
        if (logger.isDebugEnabled() == false && Debug.isOn("multisite"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

}
