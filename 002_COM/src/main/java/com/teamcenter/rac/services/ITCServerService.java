/*
 * Contract for listing server entry strings and resolving one entry to its server connection.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.InterfaceServerConnection;

public interface ITCServerService {

	public String[] getServerEntryStrings();
	public InterfaceServerConnection getServerForString(String serverEntry);
	
}
