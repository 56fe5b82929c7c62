package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.TcLogger;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * register/unregister session states in the server.
 * When the client connects to a new server this class will "Re register" the previous "State".
 */
public class TcStatefulnessUtil
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TcStatefulnessUtil.class);

    public static final String LEVEL_STATELESS = "Stateless";

    public static final String LEVEL_READ = "Read";

    public static final String LEVEL_EDIT = "Edit";

    /**
     * Local IDs start at 1 and only increase under the map's lock, so they are never reused across
     * sessions.
     */
    private static int m_last_lid = 0; // The last local id

    /** Map Local ID (the Key) to a RegInfo (the Value). */
    private static final HashMap<Integer, RegInfo> m_map_id2regInfo = new HashMap<>();

    /** Not instantiable. */
    private TcStatefulnessUtil()
    {
    }

    /**
     * Register a "Server Restored" handler
     * @param source - The handler to be notified when the server is restored.
     * @param stateLevel - Desired "state"
     * @return - Registration ID. Pass this to the "unregister" method to stop receiving notifications.
     */
    public static int registerState(final TCSession tcSession, final InterfaceServerRestored source, final String stateLevel)
    {
        // The server call runs outside the lock. If it fails, sid is -1 but the local entry is
        // still stored, so a later newServer call registers it again.
        int sid = -1; // Internally call the registerStateInServer method to connect to the server.		
        sid = registerStateInServer(tcSession, stateLevel);

        final int lid;
        synchronized (m_map_id2regInfo)
        {
            lid = ++m_last_lid;
            final RegInfo ri = new RegInfo(lid, tcSession, source, sid, stateLevel);
            m_map_id2regInfo.put(lid, ri);
        }
        dumpLocalRegister();
        return lid;
    }

    public static int registerState(final TCSession tcSession, final String stateLevel)
    {
        return registerState(tcSession, null, stateLevel);
    }

    /**
     * Unregister the service so it no longer receives notifications.
     * @param lid - Id acquired at registration.
     */
    public static void unregister(final TCSession tcSession, final int lid)
    {
        try
        {
            // An unknown lid sends nothing. The entry is removed only after the server call
            // succeeds; on an exception it stays and is re-registered by newServer. The server
            // call uses the passed session, not the one stored in the entry.
            final RegInfo ri;
            synchronized (m_map_id2regInfo)
            {
                ri = m_map_id2regInfo.get(lid);
            }
            if (ri != null)
            {
                TcStatefulnessService.unregister(tcSession, ri.m_sid);
                synchronized (m_map_id2regInfo)
                {
                    m_map_id2regInfo.remove(lid);
                }
            }
        }
        catch (final Exception e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }

        dumpLocalRegister();
    }

    /** Re-registers the state registrations of the session after logging on to a new Server.
     */
    public static void newServer(final TCSession tcSession)
    {
        for (final RegInfo ri : getSessionRegistrations(tcSession))
        {
            // Server IDs from the old server do not carry over, so each one is replaced. The local
            // ID and level stay the same, which keeps callers' IDs valid.
            ri.m_sid = registerStateInServer(tcSession, ri.m_level);
        }
    }

    /** Notifies the registered handlers of the session that the server has been restored.
     */
    public static void serverRestored(final TCSession tcSession)
    {
        for (final RegInfo ri : getSessionRegistrations(tcSession))
        {
            // Registrations made through the two-argument overload have no handler and are
            // skipped.
            if (ri.m_source != null)
            {
                ri.m_source.serverRestored();
            }
        }
    }

    private static int registerStateInServer(TCSession session, String stateLevel)
    {
        TcResponseHelper tcResponseHelper = null;
        try
        {
            tcResponseHelper = TcStatefulnessService.registerState(session, stateLevel);
        }
        catch (final Exception e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }

        if (tcResponseHelper != null)
        {
            // Traverse the argument list to extract and pick only return argument.
            final List<ArgType> reqArgs = tcResponseHelper.getResponse().getTcCorbaResponse().getArgs();

            if (reqArgs != null)
            {
                for (final ArgType at : reqArgs)
                {
                    if (at.getName().equalsIgnoreCase("_return"))
                    {
                        return Integer.parseInt(at.getVal());
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Get the list of registrations for the given session.
     * @param ts - TC Session object to query.
     * @return - List of RegInfo instances; never null.
     */
    private static List<RegInfo> getSessionRegistrations(final TCSession ts)
    {
        // Returns a new list, so callers can make server calls without iterating the shared map.
        final ArrayList<RegInfo> list = new ArrayList<>();

        synchronized (m_map_id2regInfo)
        {
            for (final RegInfo ri : m_map_id2regInfo.values())
            {
                // Matches by identity: a registration belongs only to the exact session object it was
                // made with.
                if (ri.m_session == ts)
                {
                    list.add(ri);
                }
            }
        }
        return list;
    }

    private static void dumpLocalRegister()
    {
        if (m_tcLogger.isDebugEnabled())
        {
            final StringBuilder sb = new StringBuilder("Local Session State Registrations\n");
            synchronized (m_map_id2regInfo)
            {
                for (final RegInfo ri : m_map_id2regInfo.values())
                {
                    sb.append(" session=").append(ri.m_session);
                    sb.append(" lid=").append(ri.m_lid);
                    sb.append(" source=").append(ri.m_source != null ? ri.m_source.getClass().getSimpleName() : "null");
                    sb.append(" sid=").append(ri.m_sid);
                    sb.append(" level=").append(ri.m_level);
                    sb.append('\n');
                }
            }
            m_tcLogger.debug(sb);
        }
    }

    /**
     * Registration Information.
     * Keeps a copy of the information so the registration can be re-made after connecting to a new server.
     */
    private static final class RegInfo
    {
        private final int m_lid; // Local id unique in the client across all sessions
        private final TCSession m_session;
        private final InterfaceServerRestored m_source;
        private int m_sid; // Server side id; changes after connecting a new server.
        private final String m_level;

        private RegInfo(final int lid, final TCSession s, final InterfaceServerRestored source, final int sid, final String level)
        {
            m_lid = lid;
            m_session = s;
            m_source = source;
            m_sid = sid;
            m_level = level;
        }
    }
}
