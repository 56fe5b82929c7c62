package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.util.ExceptionCauseFinder;

/*
 * This is thrown when a thread that is communicating with the remote server fails.
 * This exception should only be thrown when the thread throws and exception
 * There need to be a wait on the incoming data queue to detect this exception.
 */
public class RemoteServerStreamException extends  Exception
{
	
	static final long serialVersionUID = 1L;

	/**
	 * For failures described only by text, with no underlying exception.
	 */
	public RemoteServerStreamException(String message)
	{
		super(message);
	}

	/**
	 * Stores the cause chosen by ExceptionCauseFinder.findCause, which may not be the given
	 * throwable.
	 */
	public RemoteServerStreamException(Throwable cause)
	{
		super (ExceptionCauseFinder.findCause(cause));
	}
	
}
