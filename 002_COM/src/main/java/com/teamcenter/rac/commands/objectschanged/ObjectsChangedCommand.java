/*
 * Handles an objects-changed notification made of a comma-separated UID list and a source tag, and
 * refreshes the affected client data. It acts only for a TCSession whose own source tag, built
 * from its user id and server name, equals the received one. It queues its work on the session as
 * operations: a session-data reload for each "SESSION" token, a single full session refresh before
 * the first other UID, and last one operation that refreshes every cached component found, plus
 * the named references of any dataset among them.
 */
package com.teamcenter.rac.commands.objectschanged;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.core.DataManagementService;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ObjectsChangedCommand extends AbstractAIFCommand {

	public static final String UIDS_PARAMETER = "-uids";
	public static final String SOURCE_PARAMETER = "-src";
	private static final String DEBUG = "objectschanged_debug";
	private final AbstractAIFSession aifSession;
	private final String uidsParam;
	private final String srcParam;

	/**
	 * Example: user id "ab.c" on server "host-1" gives "ab_c@host_1".
	 */
	public static String getSourceParameter(TCSession session) throws TCException {
		String user = session.getUser().getUserId();
		String server = session.getServerName();
		return cleanSourcePart(user) + "@" + cleanSourcePart(server);
	}

	/**
	 * Null becomes empty, each character that is not a letter or digit becomes '_', and the result
	 * keeps at most the first 20 characters, so a 25-character part is cut to 20.
	 */
	private static String cleanSourcePart(String part) {
		if (part == null) {
			part = "";
		}
		char[] chars = part.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (!Character.isLetterOrDigit(chars[i])) {
				chars[i] = '_';
			}
		}
		return new String(chars, 0, Math.min(20, chars.length));
	}

	/**
	 * Missing keys leave the fields null, and a non-String value would fail the cast here.
	 */
	public ObjectsChangedCommand(AbstractAIFSession aifSession, Map buffer) {
		this.aifSession = aifSession;
		uidsParam = (String) buffer.get(UIDS_PARAMETER);
		srcParam = (String) buffer.get(SOURCE_PARAMETER);
	}

	@Override
	protected void executeCommand() {
		try {
			if (!(aifSession instanceof TCSession)) {
				Debug.println(DEBUG, "Non-tc session found");
				return;
			}
			TCSession session = (TCSession) aifSession;
			String mySrc = getSourceParameter(session);
			// A null source tag never matches, so the notification is ignored.
			if (!mySrc.equals(srcParam)) {
				Debug.println(DEBUG, "Alien source of object changes: " + srcParam + " (vs " + mySrc + ")");
				return;
			}
			boolean isRefreshSessionAdded = false;
			final ArrayList<TCComponent> finalObjsToRefresh = new ArrayList<TCComponent>();
			// A null UID list acts as empty, and empty tokens such as in "a,,b" are skipped, yet
			// the final refresh operation is still queued with an empty list.
			final StringTokenizer st = new StringTokenizer(uidsParam == null ? "" : uidsParam, ",");
			while (st.hasMoreTokens()) {
				String uid = st.nextToken();
				if (uid.equals("SESSION")) {
					session.queueOperation(new RefreshSessionDataOperation());
				} else {
					// The flag keeps the full session refresh to one per notification, however
					// many UIDs follow.
					if (!isRefreshSessionAdded) {
						session.queueOperation(new RefreshSessionOperation());
						isRefreshSessionAdded = true;
					}
					// Only components already in the client cache are refreshed; unknown UIDs are
					// just logged.
					TCComponent comp = session.getComponentManager().getCachedComponent(uid);
					if (comp == null) {
						Debug.println(DEBUG, "Component with handle " + uid + " not loaded");
					} else {
						finalObjsToRefresh.add(comp);
						if (comp instanceof TCComponentDataset) {
							for (TCComponent t : ((TCComponentDataset) comp).getNamedReferences()) {
								finalObjsToRefresh.add(t);
							}

						}
					}
				}
			}

			session.queueOperation(new AbstractAIFOperation() {
				@Override
				public void executeOperation() throws Exception {
					TCComponentType.refresh(finalObjsToRefresh);
				}

			});
		} catch (Exception e) {
			// Any failure, including building the source tag, is only logged, and operations
			// queued before it stay queued.
			Debug.printStackTrace(DEBUG, e);
		}
	}

	/**
	 * Reloads session info, fetches every property of the user session object, then fires a
	 * session change; a TCException is logged, while other exceptions leave the operation.
	 */
	private static class RefreshSessionDataOperation extends AbstractAIFOperation {

		@Override
		public void executeOperation() throws Exception {
			TCSession session = (TCSession) getSession();
			try {
				session.loadSessionInfo();
				TCComponent userSessionObject = (TCComponent) session.getSoaConnection().getModelManager()
						.getUserSessionObject();
				DataManagementService dms = DataManagementService.getService(session);
				dms.getProperties(new TCComponent[] { userSessionObject },
						userSessionObject.getPropertyNames());
				session.fireSessionChange();
			} catch (TCException e) {
				Logger.getLogger(getClass()).error(e);
			}
		}

	}

	private static class RefreshSessionOperation extends AbstractAIFOperation {

		@Override
		public void executeOperation() {
			try {
				((TCSession) getSession()).refresh();
			} catch (TCException e) {
				Debug.printStackTrace(DEBUG, e);
			}
		}

	}
}
