package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.util.ExceptionCauseFinder;

/*
 * This is way when the client stream thread throws an exception it gets wrapped in this exception.
 * This exception should ONLY be thrown when that happens.
 * There need to be a wait on the incoming data queue to detect this exception.
 */
public class ClientStreamException extends  Exception
{
	
	static final long serialVersionUID = 1L;
	
	/**
	 * The stored cause is whatever ExceptionCauseFinder.findCause returns for the given throwable,
	 * which may not be the throwable itself.
	 */
	public ClientStreamException(Throwable cause)
	{
		super (ExceptionCauseFinder.findCause(cause));
	}

}
