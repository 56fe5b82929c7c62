/*
 * Client-side operations for site objects, each made through the ICCTSite stub returned by
 * getStub: creating, finding and listing sites, and changing a site's name, connection strings and
 * flags. Calls that return site components get a uid holder and a type holder back from the stub
 * and turn them into components with getTCComponent or componentVector. Every setter calls the
 * stub first, and only if that succeeds does it update the component's cached property and fire a
 * property change event, so a failed server call leaves the local copy as it was. The boolean and
 * application-type setters all edit one integer kept as a decimal string in the "dbms" property,
 * each owning its own bits: 0x2, 0x4, 0x8, 0x10, 0x20, 0x40, 0x80, 0xf00, 0x8000 and 0x10000. Any
 * exception from a stub call is rethrown as whatever handleException returns.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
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

public class TCComponentSiteType extends TCComponentType
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.TCComponentSiteType.class);
    /**
     * Raises the logger to debug level when the class loads if the "multisite" debug switch is on,
     * so the debug calls below produce output without separate logger setup; a logger already at
     * debug level is left alone.
     */
    static
    {
        if(!m_tcLogger.isDebugEnabled() && Debug.isOn("multisite"))
            m_tcLogger.setDebugLevel();
    }
  /**
   * Full form: every argument goes straight to the stub, which writes the new site's uid and type
   * into the two holders; the component is built from them and the create event is fired only
   * after it has been obtained.
   */
  public TCComponentSite create(String name, int site_id, String connect_str, String soa_url, String gms_url,
            String national_code, boolean use_ods, boolean new_hub,
            boolean http_flag, boolean plm_xml_flag,
            boolean off_line, boolean remote,
            boolean remote_bb, boolean remote_bb_plugin,
            boolean master_allowed) throws TCException
    {
        if(m_tcLogger.isDebugEnabled()) {
            m_tcLogger.debug((new StringBuilder()).append("TCComponentSiteType.create for").append(name).toString());
        }
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSite icctsite = (ICCTSite)getStub();
        try
        {
            icctsite.create(name, site_id, connect_str, soa_url, gms_url, national_code, use_ods, new_hub, http_flag, plm_xml_flag, off_line,  remote, remote_bb, remote_bb_plugin, master_allowed, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        TCComponentSite tccomponentsite = (TCComponentSite)getTCComponent(stringholder, stringholder1);
        tccomponentsite.fireComponentCreateEvent();
        return tccomponentsite;
    }
     /**
      * Same as the full form, with national_code passed as null.
      */
     public TCComponentSite create(String name, int site_id, String connect_str, String soa_url, String gms_url, boolean use_ods, boolean new_hub,
            boolean http_flag, boolean plm_xml_flag,
            boolean off_line, boolean remote,
            boolean remote_bb, boolean remote_bb_plugin,
            boolean master_allowed) throws TCException
    {
        return create( name,  site_id, connect_str,  soa_url,  gms_url,  null,  use_ods, new_hub,
                http_flag,  plm_xml_flag,
                off_line,  remote,
                remote_bb,  remote_bb_plugin,
                master_allowed);
    }
    /**
     * Calls the stub directly rather than delegating, with national_code null and remote_bb,
     * remote_bb_plugin and master_allowed all false; a caller who needs any of those set must use
     * a longer overload or the matching setter afterwards.
     */
    public TCComponentSite create(String name, int site_id, String connect_str, String soa_url, String gms_url, boolean use_ods, boolean new_hub,
            boolean http_flag, boolean plm_xml_flag,
            boolean off_line, boolean remote) throws TCException
    {
        if(m_tcLogger.isDebugEnabled()) {
            m_tcLogger.debug((new StringBuilder()).append("TCComponentSiteType.create for").append(name).toString());
        }
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSite icctsite = (ICCTSite)getStub();
        try
        {
            icctsite.create(name, site_id, connect_str, soa_url, gms_url, null, use_ods, new_hub, http_flag, plm_xml_flag, off_line,  remote, false, false, false, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        TCComponentSite tccomponentsite = (TCComponentSite)getTCComponent(stringholder, stringholder1);
        tccomponentsite.fireComponentCreateEvent();
        return tccomponentsite;
    }
    /**
     * Minimal form: every string argument to the stub is null and every flag is false except
     * plm_xml_flag, which is true, and remote, which is passed as given. The application type is
     * not a create argument of the stub, so it is stored afterwards through setApplicationType, a
     * second server call.
     */
    public TCComponentSite create(String name, int site_id, int application_type, boolean remote) throws TCException
    {
        if(m_tcLogger.isDebugEnabled()) {
            m_tcLogger.debug((new StringBuilder()).append("TCComponentSiteType.create for").append(name).toString());
        }
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSite icctsite = (ICCTSite)getStub();
        try
        {
            icctsite.create(name, site_id, null, null, null, null, false, false, false, true, false, remote, false,false,false,stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        TCComponentSite tccomponentsite = (TCComponentSite)getTCComponent(stringholder, stringholder1);
        // Runs before fireComponentCreateEvent so create listeners see the application-type bits
        // already in "dbms". If this call throws, the site already exists on the server but no
        // create event is fired.
        setApplicationType(tccomponentsite, application_type) ;
        tccomponentsite.fireComponentCreateEvent();
        return tccomponentsite;
    }
    /**
     * Looks up a site by its numeric id; the stub fills the uid and type holders, which
     * getTCComponent turns into the component.
     */
    public TCComponentSite find(int site_id) throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSite icctsite = (ICCTSite)getStub();
        try
        {
            icctsite.findSiteByID(site_id, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return (TCComponentSite)getTCComponent(stringholder, stringholder1);
    }
    /**
     * The stub fills two uid sequences that componentVector combines into one list of components,
     * which is then copied into a typed array; an empty list gives a zero-length array.
     */
    public TCComponentSite[] ODSSites() throws TCException
    {
        uidSeqValue_uHolder uidseqvalueholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder1 = new uidSeqValue_uHolder();
        ICCTSite icctsite = (ICCTSite)getStub();
        try
        {
            icctsite.extentODSSites(uidseqvalueholder, uidseqvalueholder1);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        List list = componentVector(uidseqvalueholder, uidseqvalueholder1);
        return (TCComponentSite[])list.toArray(new TCComponentSite[list.size()]);
    }
    /**
     * Reads the name, id and hosted flag of one site by its uid in a single stub call and wraps
     * them in a TCSiteInfo. The whole body is inside the try, so a failure while building the
     * result also goes through handleException.
     */
    protected TCSiteInfo getSiteInfo(TCComponentSite site) throws TCException
    {
        Object obj = null;
        try
        {
            ICCTSite icctsite = (ICCTSite)getStub();
            StringHolder stringholder = new StringHolder();
            IntHolder intholder = new IntHolder();
            BooleanHolder booleanholder = new BooleanHolder();
            icctsite.getSiteInfoEx(site.getUid(), stringholder, intholder, booleanholder);
            TCSiteInfo  siteInfo= new TCSiteInfo(stringholder.value, intholder.value,  booleanholder.value);
            return siteInfo;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }
    /**
     * Fetches the names and ids of all sites in one call. The hosted flag is always false here
     * because this stub call returns no hosted flags; getAllSiteInfoEx supplies them.
     */
    public TCSiteInfo[] getAllSiteInfo() throws TCException
    {
        String[] stringTable;
        int[] siteIdTable;
        try
        {
            ICCTSite ccsite = (ICCTSite)getStub();
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();
            longValueSeq_tHolder sites = new longValueSeq_tHolder();

            ccsite.getAllSiteInfo( names,  sites);
            stringTable = names.value.seqValue();
            siteIdTable = sites.value;

        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        int siteCount=0;
        // A null name table yields a zero-length array instead of an exception. The loop runs over
        // the name count and pairs id i with name i, so the id table must be at least as long as
        // the name table.
        if(stringTable!=null)siteCount=stringTable.length;
        TCSiteInfo siteItems[] = new TCSiteInfo[siteCount];
        for (int i=0; i<siteCount; i++) {
            siteItems[i] = new TCSiteInfo(stringTable[i], siteIdTable[i], false);
        }
        return siteItems;
    }
      /**
       * Works like getAllSiteInfo but also reads each site's hosted flag from a third sequence.
       * Here the array is built inside the try, so an error while building it, such as an id or
       * flag table shorter than the name table, also goes through handleException.
       */
      public TCSiteInfo[] getAllSiteInfoEx() throws TCException
    {
        Object obj = null;
        try
        {
            ICCTSite ccsite = (ICCTSite)getStub();
            stringSeqValue_uHolder names = new stringSeqValue_uHolder();
            longValueSeq_tHolder sites = new longValueSeq_tHolder();
            booleanValueSeq_tHolder hosted = new booleanValueSeq_tHolder();

            ccsite.getAllSiteInfoEx( names,  sites, hosted);
            String[] stringTable = names.value.seqValue();
            int[] siteIdTable = sites.value;
            boolean[] hostedTable = hosted.value;
            int siteCount=0;
            if(stringTable!=null)siteCount=stringTable.length;
            TCSiteInfo siteItems[] = new TCSiteInfo[siteCount];
            for (int i=0; i<siteCount; i++) {
                siteItems[i] = new TCSiteInfo(stringTable[i], siteIdTable[i], hostedTable[i]);
            }
            return siteItems;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }

    }

    /**
     * Renames the site on the server, then copies the value into the cached "name" property. The
     * cache for the component's to-string property is cleared as well, because the displayed value
     * may come from the name. The change event is fired last, once the cache has been updated.
     */
    public void setSiteName(TCComponentSite site, String s) throws TCException
    {
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteName(site.getUid(), s);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        site.updateProperty("name", s);
        site.clearCache(site.getToStringProperty());
        site.firePropertyChangeEvent("name");
    }
    /**
     * The server call sets the site node, but the cached property updated and announced is
     * "connect_string".
     */
    public void setSiteNode(TCComponentSite site, String s) throws TCException
    {
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteNode(site.getUid(), s);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        site.updateProperty("connect_string", s);
        site.firePropertyChangeEvent("connect_string");
    }
    /**
     * The SOA URL is cached and announced under "http_site_node", not under a property named after
     * the URL.
     */
    public void setSoaUrl(TCComponentSite site, String s) throws TCException
    {
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSoaUrl(site.getUid(), s);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        site.updateProperty("http_site_node", s);
        site.firePropertyChangeEvent("http_site_node");
    }
    public void setGmsUrl(TCComponentSite site, String s) throws TCException
    {
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setGmsUrl(site.getUid(), s);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        site.updateProperty("gms_url", s);
        site.firePropertyChangeEvent("gms_url");
    }
    /**
     * Each flag setter follows the same steps: server call, read "dbms", parse it as a decimal
     * int, clear this flag's bit, set it again if requested, write it back as a decimal string and
     * fire one "dbms" event. If "dbms" cannot be parsed, Integer.valueOf throws
     * NumberFormatException, which is not a TCException, after the server change has already been
     * made.
     */
    public void setSiteOds(TCComponentSite site, boolean b) throws TCException
    {
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteOds(site.getUid(), b);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // Reads the current value back so the other bits in "dbms" are kept; only bit 0x2 changes.
        String s = site.getProperties(new String[]{"dbms"})[0];
        int i = Integer.valueOf(s).intValue();
        // Bit 0x2 is cleared, then set again if b is true. Example: "dbms" "6" with b false gives
        // 6 & ~0x2 = 4, stored as "4".
        i &= ~0x2;
        if(b)
            i |= 2;
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    public void setSiteHub(TCComponentSite site, boolean b) throws TCException
    {
    	m_tcLogger.debug("TCComponentSiteType.setSiteHub calling stub.setSiteHub");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteHub(site.getUid(), b);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        String s = site.getProperties(new String[]{"dbms"})[0];

        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "3" with b true gives 3 & ~0x4 = 3, then 3 | 4 = 7, stored as "7".
        i &= ~0x4;
        if(b)
            i |= 4;
        m_tcLogger.debug("TCComponentSiteType.setSiteHub calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    public void setSiteHttp(TCComponentSite site, boolean http_flag) throws TCException
    {
    	m_tcLogger.debug("TCComponentSiteType.setSiteHttp calling stub.setSiteHttp");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteHttp(site.getUid(), http_flag);
        }
        catch(Exception exception)
        {
        	m_tcLogger.debug("TCComponentSiteType.setSiteHttp - exception occurred in stub.setSiteHttp", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setSiteHttp - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];

        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "15" with http_flag false gives 15 & ~0x8 = 7, stored as "7".
        i &= ~0x8;
        if(http_flag)
            i |= 8;
        m_tcLogger.debug("TCComponentSiteType.setSiteHttp calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    public void setSiteTcPlmxml(TCComponentSite site, boolean plm_xml_flag) throws TCException
    {
    	m_tcLogger.debug("TCComponentSiteType.setSiteTcPlmxml calling stub.setSiteTcPlmxml");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteTcPlmxml(site.getUid(), plm_xml_flag);
        }
        catch(Exception exception)
        {
        	m_tcLogger.debug("TCComponentSiteType.setSiteTcPlmxml - exception occurred in stub.setSiteTcPlmxml", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setSiteTcPlmxml - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];

        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "4" with plm_xml_flag true gives 4 & ~0x10 = 4, then 4 | 16 = 20, stored
        // as "20".
        i &= ~0x10;
        if(plm_xml_flag)
            i |= 0x10;
        m_tcLogger.debug("TCComponentSiteType.setSiteTcPlmxml calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    public void setSiteOffline(TCComponentSite site, boolean off_line) throws TCException
    {
    	m_tcLogger.debug("TCComponentSiteType.setSiteOffline calling stub.setSiteOffline");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteOffline(site.getUid(), off_line);
        }
        catch(Exception exception)
        {
        	m_tcLogger.debug("TCComponentSiteType.setSiteOffline - exception occurred in stub.setSiteOffline", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setSiteOffline - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];

        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "48" with off_line false gives 48 & ~0x20 = 16, stored as "16".
        i &= ~0x20;
        if(off_line)
            i |= 0x20;
        m_tcLogger.debug("TCComponentSiteType.setSiteOffline calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
     public void setSiteUnmanaged(TCComponentSite site, boolean remote) throws TCException
    {
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanaged calling stub.setSiteUnmanaged");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteUnmanaged(site.getUid(), remote);
        }
        catch(Exception exception)
        {
            m_tcLogger.debug("TCComponentSiteType.setSiteUnmanaged - exception occurred in stub.setSiteUnmanaged", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanaged - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];

        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "0" with remote true gives 0 | 0x80 = 128, stored as "128".
        i &= ~0x80;
        if(remote)
            i |= 0x80;
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanaged calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    public void setSiteUnmanagedBB(TCComponentSite site, boolean remote_bb) throws TCException
    {
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBB calling stub.setSiteUnmanagedBB");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteUnmanagedBB(site.getUid(), remote_bb);
        }
        catch(Exception exception)
        {
            m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBB - exception occurred in stub.setSiteUnmanagedBB", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBB - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];
        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "0" with remote_bb true gives 0 | 0x8000 = 32768, stored as "32768".
        i &= ~0x8000;
        if(remote_bb)
            i |= 0x8000;
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBB calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
     public void setSiteUnmanagedBBPlugin(TCComponentSite site, boolean remote_bb_plugin) throws TCException
    {
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBB calling stub.setSiteUnmanagedBB");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setSiteUnmanagedBBPlugin(site.getUid(), remote_bb_plugin);
        }
        catch(Exception exception)
        {
            m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBBPlugin - exception occurred in stub.setSiteUnmanagedBBPlugin", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBBPlugin - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];
        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "32768" with remote_bb_plugin true gives 32768 | 0x10000 = 98304, so
        // both BB bits end up set.
        i &= ~0x10000;
        if(remote_bb_plugin)
            i |= 0x10000;
        m_tcLogger.debug("TCComponentSiteType.setSiteUnmanagedBB calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
      public void setMasterDeletionAllowed(TCComponentSite site, boolean tcsiteMasterDeletionFlag) throws TCException
    {
        m_tcLogger.debug("TCComponentSiteType.setMasterDeletionAllowed calling stub.setMasterDeletionAllowed");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setMasterDeletionAllowed(site.getUid(), tcsiteMasterDeletionFlag);
        }
        catch(Exception exception)
        {
            m_tcLogger.debug("TCComponentSiteType.setMasterDeletionAllowed - exception occurred in stub.setMasterDeletionAllowed", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setMasterDeletionAllowed - get http property value");
        String s = site.getProperties(new String[]{"dbms"})[0];

        int i = Integer.valueOf(s).intValue();
        // Example: "dbms" "64" with tcsiteMasterDeletionFlag false gives 64 & ~0x40 = 0, stored as
        // "0".
        i &= ~0x40;
        if(tcsiteMasterDeletionFlag)
            i |= 0x40;
        m_tcLogger.debug("TCComponentSiteType.setMasterDeletionAllowed calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    /**
     * The application type is held in bits 8 to 11 of "dbms", the bits cleared by ~0xf00.
     */
    public void setApplicationType(TCComponentSite site, int value) throws TCException
    {
        m_tcLogger.debug("TCComponentSiteType.setApplicationType calling stub.setApplicationType");
        ICCTSite ccsite = (ICCTSite)getStub();
        try
        {
            ccsite.setApplicationType(site.getUid(), value);
        }
        catch(Exception exception)
        {
            m_tcLogger.debug("TCComponentSiteType.setApplicationType - exception occurred in stub.setApplicationType", exception);
            throw handleException(exception);
        }
        m_tcLogger.debug("TCComponentSiteType.setApplicationType - get application type property value");
        String s = site.getProperties(new String[]{"dbms"})[0];

        // A negative value only clears the field; any other value is shifted left by 8 and ORed
        // in. Example: "dbms" "770" (0x302) with value 1 gives 770 & ~0xf00 = 2, then 2 | (1 << 8)
        // = 258, stored as "258".
        int i = Integer.valueOf(s).intValue();
       //clear existing set flag
        i &= ~0xf00;
        //set flag
        if(value>=0)
        	i |=(value<<8);

        m_tcLogger.debug("TCComponentSiteType.setApplicationType calling site.updateProperty");
        site.updateProperty("dbms", String.valueOf(i));
        site.firePropertyChangeEvent("dbms");
    }
    /**
     * Returns four site arrays in a fixed order, built from the stub's eight uid sequences taken
     * in pairs: first with second, third with fourth, fifth with sixth, seventh with eighth.
     * Callers must read the list by position, since nothing in it labels the groups.
     */
    public List<TCComponentSite[]> askSearchableSites() throws TCException
    {
        List list = new ArrayList<TCComponentSite[]>();
        uidSeqValue_uHolder uidseqvalueholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder2 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder3 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder4 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder5 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder6 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalueholder7 = new uidSeqValue_uHolder();
        ICCTSite icctsite = (ICCTSite)getStub();
        try
        {
            icctsite.askSearchableSites(uidseqvalueholder, uidseqvalueholder1, uidseqvalueholder2, uidseqvalueholder3, uidseqvalueholder4, uidseqvalueholder5, uidseqvalueholder6, uidseqvalueholder7);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // Each componentVector call combines one pair of sequences; the pairing must follow the
        // order in which the stub fills its holder arguments.
        List list1 = componentVector(uidseqvalueholder, uidseqvalueholder1);
        List list2 = componentVector(uidseqvalueholder2, uidseqvalueholder3);
        List list3 = componentVector(uidseqvalueholder4, uidseqvalueholder5);
        List list4 = componentVector(uidseqvalueholder6, uidseqvalueholder7);
        TCComponentSite tccomponentsite[] = (TCComponentSite[])list1.toArray(new TCComponentSite[list1.size()]);
        TCComponentSite tccomponentsite1[] = (TCComponentSite[])list2.toArray(new TCComponentSite[list2.size()]);
        TCComponentSite tccomponentsite2[] = (TCComponentSite[])list3.toArray(new TCComponentSite[list3.size()]);
        TCComponentSite tccomponentsite3[] = (TCComponentSite[])list4.toArray(new TCComponentSite[list4.size()]);
        list.add(tccomponentsite);
        list.add(tccomponentsite1);
        list.add(tccomponentsite2);
        list.add(tccomponentsite3);
        return list;
    }
     /**
      * Scans the full site list from getAllSiteInfo, a server call on every use, for the first
      * exact, case-sensitive name match and then fetches that site with find. If no name matches,
      * i stays 0 and find(0) is called. s must not be null when any site exists, because s.equals
      * is called on it.
      */
     public TCComponentSite findSiteByName(String s) throws TCException
    {
        Object obj = null;
        int i = 0;
        TCSiteInfo sites[] = getAllSiteInfo();
        for (int j = 0; j < sites.length; j++)
        {

            if (s.equals(sites[j].getSiteName()))
            {
                i = sites[j].getSiteID();
                break;
            }
        }

        return find(i);
    }

}
