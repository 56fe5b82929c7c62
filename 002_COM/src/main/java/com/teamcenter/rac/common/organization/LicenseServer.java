/*
 * Keeps one per-process cache of license server names and, for each server, its license bundles,
 * for the current Teamcenter session. Server names come from all Fnd0LicenseServer objects; bundle
 * lists come from the licensing service, queried with those names. getLicenseServers and
 * initLicenseBundleData fill their caches on first use, and loadAndRun does both on a queued
 * background operation before handing a Runnable to the Swing thread. The instance listens for
 * session component events. When a license server object is created or deleted after the names
 * were loaded, it reloads the names and reports a changed list to registered listeners as
 * "licenseServers".
 */
package com.teamcenter.rac.common.organization;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0LicenseServer;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.rac.core.LicensingService;
import com.teamcenter.services.internal.rac.core._2013_05.Licensing;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class LicenseServer
    implements InterfaceAIFComponentEventListener
{

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one cache and one
     * session listener.
     */
    private static LicenseServer instance = null;
    private TCSession m_session;
    public static final String TC_AUTHOR_FEATURE = "teamcenter_author";
    public static final String TC_CONSUMER_FEATURE = "teamcenter_consumer";
    public static final String TC_OCCASIONAL_FEATURE = "tc_occasional";
    public static final String TC_OCCASIONAL_AUTHOR_FEATURE = "tc_occasional_author";
    public static final String TC_VIEWER_FEATURE = "teamcenter_viewer";
    public static final String TC_ADMIN_FEATURE = "teamcenter_admin";
    /**
     * Maps a license server name to its bundles. It is filled once, by initLicenseBundleData, and
     * is not rebuilt when the server list changes.
     */
    private final HashMap<String, List<Licensing.LicenseBundleInfo>> m_bundles;
    private boolean m_bundlesInitialized;
    /**
     * This same list object is cleared and refilled in place by loadLicenseServerData, and
     * getLicenseServers hands it out directly.
     */
    private List<String> m_servers;
    private boolean m_serversInitialized;
    private PropertyChangeSupport changeSupport;

    /**
     * Looks up the session through the OSGi session service and registers for component events. If
     * this fails, the trace is printed and m_session stays null.
     */
    private LicenseServer()
    {
        m_bundlesInitialized = false;
        m_bundles = new HashMap<String, List<Licensing.LicenseBundleInfo>>();
        m_servers = new ArrayList<String>();
        m_serversInitialized = false;
        ISessionService service = (ISessionService)OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.services.ISessionService.class.getName());
        try
        {
            m_session = (TCSession)((ISessionService) (service)).getSession(TCSession.class.getName());
            m_session.addAIFComponentEventListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static synchronized LicenseServer getInstance()
    {
        if(instance == null)
            instance = new LicenseServer();
        return instance;
    }

    /**
     * Loading runs inside a queued operation rather than on the caller's thread. The runnable is
     * then posted to the Swing event thread, so it runs only after both caches are filled.
     */
    public synchronized void loadAndRun(final Runnable runnable)
    {
        IOperationService service = (IOperationService)OSGIUtil.getService(Activator.getDefault(), com.teamcenter.rac.aif.kernel.IOperationService.class);
        ((IOperationService) (service)).queueOperation(new AbstractAIFOperation("", false) {

            public void executeOperation()
                throws Exception
            {
                LicenseServer.this.load();
                SwingUtilities.invokeLater(runnable);
            }
        });
    }

    void load()
    {
        initLicenseBundleData();
        getLicenseServers();
    }

    /**
     * Runs at most once. The server names must exist first because they are the request parameter.
     * Each returned server info becomes one map entry keyed by licenseServerName.
     */
    private synchronized void initLicenseBundleData()
    {
        if(!m_bundlesInitialized)
        {
            LicensingService service = LicensingService.getService(m_session);
            getLicenseServers();
            // An empty server list sends an empty name array, and the map stays empty.
            Licensing.LicenseServerInfo serverInfos[] = service.getLicenseBundles((String[])m_servers.toArray(new String[m_servers.size()])).licServerInfo;
            int serverCount = serverInfos.length;
            for(int i = 0; i < serverCount; i++)
            {
                Licensing.LicenseServerInfo info = serverInfos[i];
                List<Licensing.LicenseBundleInfo> license = new ArrayList<Licensing.LicenseBundleInfo>();
                Licensing.LicenseBundleInfo bundleInfos[] = info.licenseBundles;
                int bundleCount = bundleInfos.length;
                for(int j = 0; j < bundleCount; j++)
                {
                    Licensing.LicenseBundleInfo bInfo = bundleInfos[j];
                    license.add(bInfo);
                }

                // A server name that is returned twice keeps only the bundles from the later
                // entry.
                m_bundles.put(info.licenseServerName, license);
            }

            m_bundlesInitialized = true;
        }
    }

    /**
     * Reads the name property of every Fnd0LicenseServer instance. On a TCException, the names
     * read before the failure remain.
     */
    private synchronized void loadLicenseServerData()
    {
        m_servers.clear();
        try
        {
            TCComponent servers[] = m_session.getTypeComponent("Fnd0LicenseServer").extent();
            int serverCount = servers.length;
            for(int i = 0; i < serverCount; i++)
            {
                TCComponent server = servers[i];
                m_servers.add(server.getProperty(TCComponentFnd0LicenseServer.name));
            }

        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
        // The flag is set even after a failure, so getLicenseServers does not retry until an event
        // forces a reload.
        m_serversInitialized = true;
    }

    /**
     * The first call loads the names; later calls return the cached list without going to the
     * server.
     */
    public List<String> getLicenseServers()
    {
        if(!m_serversInitialized)
            loadLicenseServerData();
        return m_servers;
    }

    /**
     * Returns the non-null, non-empty bundle names for one server, in service order. A null or
     * unknown server gives an empty list, not null.
     */
    public List<String> validBundleNames(String serverNode)
    {
        ArrayList<String> bundleNames = new ArrayList<String>();
        if(serverNode == null)
            return bundleNames;
        if(!m_bundlesInitialized)
            initLicenseBundleData();
        List<Licensing.LicenseBundleInfo> list = m_bundles.get(serverNode);
        if(list != null)
        {
            for(Iterator<Licensing.LicenseBundleInfo> iterator = list.iterator(); iterator.hasNext();)
            {
                Licensing.LicenseBundleInfo info = iterator.next();
                String bundleName = info.licenseBundleName;
                if(bundleName == null || bundleName.isEmpty())
                    continue;
                bundleNames.add(bundleName);
            }

        }
        return bundleNames;
    }

    /**
     * Returns the baseFeatureKey of the first bundle whose name equals bundleName. It returns ""
     * if the server is null or unknown, or if no bundle matches.
     */
    public String getBaseFeatureFromBundle(String serverNode, String bundleName)
    {
        if(serverNode == null)
            return "";
        if(!m_bundlesInitialized)
            initLicenseBundleData();
        List<Licensing.LicenseBundleInfo> list = m_bundles.get(serverNode);
        if(list != null)
        {
            Iterator<Licensing.LicenseBundleInfo> iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Licensing.LicenseBundleInfo info = iterator.next();
                if(bundleName.equals(info.licenseBundleName))
                    return info.baseFeatureKey;
            } while(true);
        }
        return "";
    }

    /**
     * Only create and delete events for license server objects count, and only once the names have
     * been loaded. Before that, the first getLicenseServers call reads the current state anyway.
     */
    public void processComponentEvents(AIFComponentEvent evt[])
    {
        int eventCount = evt.length;
        for(int i = 0; i < eventCount; i++)
        {
            AIFComponentEvent anEvt = evt[i];
            InterfaceAIFComponent comp = anEvt.getComponent();
            if(comp instanceof TCComponentFnd0LicenseServer)
            {
                TCComponentFnd0LicenseServer lserver = (TCComponentFnd0LicenseServer)anEvt.getComponent();
                if(lserver != null && ((anEvt instanceof AIFComponentDeleteEvent) || (anEvt instanceof AIFComponentCreateEvent)) && m_serversInitialized)
                {
                    // The snapshot is required because reloading clears and refills m_servers in
                    // place. Without the copy, old and new would be the same list and never
                    // differ.
                    ArrayList<String> oldList = new ArrayList<String>(m_servers);
                    loadLicenseServerData();
                    // No event is sent until some listener has been added, or when the reload
                    // yields the same names in the same order.
                    if(changeSupport != null && !m_servers.equals(oldList))
                        changeSupport.firePropertyChange("licenseServers", oldList, m_servers);
                }
            }
        }

    }

    /**
     * Null listeners are ignored. The support object is created on the first real listener.
     */
    public void addPropertyChangeEventListener(PropertyChangeListener aListener)
    {
        if(aListener == null)
        {
            return;
        } else
        {
            if(changeSupport == null)
                changeSupport = new PropertyChangeSupport(this);
            changeSupport.addPropertyChangeListener(aListener);
            return;
        }
    }
}
