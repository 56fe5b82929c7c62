/*
 * Keeps a client-side register of state registrations made with the server, so they can be
 * replayed and their owners told when the server side changes. registerState asks
 * TcStatefulnessService for a server id and stores it under a new local id in a static map guarded
 * by the map's own lock. unregister uses that local id to release the server id and drop the
 * entry. newServer re-registers a session's entries and stores the fresh server ids, and
 * serverRestored calls back each entry's source.
 */
package com.teamcenter.rac.kernel.tcservices;

import com.teamcenter.rac.kernel.TCSession;
import com.ugsplm.tc.codegen.parser.newreqresp.ArgType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class TcStatefulnessUtil {
	private TcStatefulnessUtil() {
	}

	private final static Logger logger = Logger.getLogger(TcStatefulnessUtil.class);

	static public final String LEVEL_STATELESS = "Stateless";
	static public final String LEVEL_READ = "Read";
	static public final String LEVEL_EDIT = "Edit";
	
	/**
	 * The last local id handed out. It is only incremented under the map's lock, so ids start at 1
	 * and are not reused after unregister.
	 */
	static private int m_last_lid = 0;
	/**
	 * Maps a local id to its registration; every access to the map in this class synchronizes on
	 * the map itself.
	 */
	static final private HashMap<Integer, RegInfo> m_map_id2regInfo = new HashMap<Integer, RegInfo>();
	
	static private final class RegInfo {
		private RegInfo( final int lid, final TCSession session, final InterfaceServerRestored source, final int sid, final String level ) {
			this.m_lid = lid;
			this.m_session = session;
			this.m_source = source;
			this.m_sid = sid;
			this.m_level = level;
		}
		final private int m_lid;
		final private TCSession m_session;
		final private InterfaceServerRestored m_source;
		/**
		 * Not final because newServer replaces it with the id from re-registration. -1 marks a
		 * registration for which the server call returned no id.
		 */
		private int m_sid;
		final private String m_level;
	}

	/**
	 * @param session
	 *            session
	 * @param source
	 *            source object to be notified after server restore has
	 *            completed, may be null
	 * @param level
	 *            State level: {@link #LEVEL_STATELESS}, {@link #LEVEL_READ},
	 *            {@link #LEVEL_EDIT}
	 * @return State registration id, needed to unregister.
	 */
	static public int registerState(final TCSession session, final InterfaceServerRestored source, final String level) {
		// The server call runs before the lock is taken. A failed call still produces a local
		// entry, with server id -1.
		int sid = registerStateInServer( session, level );
		
		final int lid;
		synchronized (m_map_id2regInfo) {
			// Pre-increment: the first registration gets local id 1, the next gets 2, and so on.
			lid = ++m_last_lid;
			final RegInfo regInfo = new RegInfo( lid, session, source, sid, level );
			m_map_id2regInfo.put( lid, regInfo );
		}
		dumpLocalRegister();
		return lid;
	}
	
	
	/**
	 * Registers without a callback source, so serverRestored skips this entry.
	 */
	static public int registerState(final TCSession session, final String level) {
		return registerState( session, null, level );
	}
	
	/**
	 * An unknown local id sends nothing. The entry is removed only after the server call returns,
	 * so if that call throws, the error is logged and the entry stays in the register.
	 */
	static public void unregister( final TCSession session, final int lid ) {
		try {
			final RegInfo regInfo;
			synchronized (m_map_id2regInfo) {
				regInfo = m_map_id2regInfo.get( lid );
			}
			if ( regInfo != null ) {
				TcStatefulnessService.unregister( session, regInfo.m_sid );
				synchronized (m_map_id2regInfo) {
					m_map_id2regInfo.remove( lid );
				}
			}
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		dumpLocalRegister();
	}

	/**
	 * Re-registers each of this session's entries at its saved level and keeps the same local id,
	 * so callers that hold local ids need no change.
	 */
	static public void newServer(final TCSession session) {
		final List<RegInfo> reginfos = getSessionRegistrations( session );

		for (final RegInfo regInfo : reginfos ) {
			regInfo.m_sid = registerStateInServer(session, regInfo.m_level);
		}
	}
	
	/**
	 * Only notifies sources; server ids are not touched here, and entries with a null source are
	 * skipped.
	 */
	static public void serverRestored(final TCSession session) {
		final List<RegInfo> reginfos = getSessionRegistrations( session );

		for (final RegInfo regInfo : reginfos ) {
			if ( regInfo.m_source != null ) {
				regInfo.m_source.serverRestored();
			}
		}
	}
	
	/**
	 * Returns the integer value of the first response argument named "_return", matched without
	 * regard to case. It returns -1 when the service call throws or no such argument exists. A
	 * non-numeric value throws NumberFormatException to the caller, because parseInt sits outside
	 * the try.
	 */
	static private int registerStateInServer(final TCSession session, final String level ) {
		TcResponseHelper rsp = null;
		try {
			rsp = TcStatefulnessService.registerState(session, level);
		} catch (Exception e) {
			logger.error(e.getClass().getName(), e);
		}
		if (rsp != null) {
			final List<ArgType> args = rsp.getResponse().getTcCorbaResponse()
					.getArgs();
			if (args != null) {
				for (ArgType arg : args) {
					if (arg.getName().equalsIgnoreCase("_return"))
						return Integer.parseInt(arg.getVal());
				}
			}
		}
		return -1;
	}
	
	/**
	 * Compares sessions by reference and copies the matches into a new list, so callers can
	 * iterate and make server calls without holding the lock.
	 */
	static private List<RegInfo> getSessionRegistrations( final TCSession session ) {
		final ArrayList<RegInfo> list = new ArrayList<RegInfo>();
		synchronized (m_map_id2regInfo) {
			for ( final RegInfo info : TcStatefulnessUtil.m_map_id2regInfo.values() ) {
				if ( info.m_session == session ) {
					list.add( info );
				}
			}
		}
		return list;
	}
	
	/**
	 * Builds the listing only when debug logging is on, and iterates under the map's lock so puts
	 * and removes cannot interleave with it.
	 */
	static private void dumpLocalRegister() {
		if (logger.isDebugEnabled() ) {
			final StringBuilder sb = new StringBuilder();
			sb.append( "Local Session State Registrations\n" );
			synchronized (m_map_id2regInfo) {
				for ( final RegInfo info : TcStatefulnessUtil.m_map_id2regInfo.values() ) {
					sb.append(" session=").append(info.m_session);
					sb.append(" lid=").append(info.m_lid);
					sb.append(" source=").append(info.m_source == null? "null": info.m_source.getClass().getSimpleName());
					sb.append(" sid=").append(info.m_sid);
					sb.append(" level=").append(info.m_level);
					sb.append('\n');
				}
			}
			logger.debug( sb );
		}
	}
}
