/*
 * Abstract base for failures that carry the ConnectionStatusInterface describing the failed
 * exchange; subclasses pass it up and callers read it back through getConnection.
 */
package com.teamcenter.fms.servercache.proxy.common;

public abstract class ConnectionException extends Exception
{
	
	private final ConnectionStatusInterface connectionInterace;
	
	static final long serialVersionUID = 1L;
	
	public ConnectionException(ConnectionStatusInterface aConnectionInterface)
	{
		super ();
		connectionInterace = aConnectionInterface;
	}
	
	public ConnectionStatusInterface getConnection()
	{
		return connectionInterace;
	}
	
}
