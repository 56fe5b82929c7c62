/*
 * Declares two String getters, one for a name and one for a host.
 */
package com.teamcenter.rac.kernel;

public abstract interface InterfaceServerConnection {
	public abstract String getName();
	public abstract String getHost();
}
