/*
 * Lists the known server connections as display strings or as connection objects, and resolves
 * connections from a string or from a session.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.InterfaceServerConnection;
import com.teamcenter.rac.kernel.TCSession;

public abstract interface ITCServerService
{
	public abstract String[] getServerEntryStrings();

	public abstract InterfaceServerConnection getServerForString(String paramString);

	public abstract InterfaceServerConnection[] getServerEntries();

	public abstract InterfaceServerConnection[] getServerEntryForSessionID(TCSession paramTCSession);
}
