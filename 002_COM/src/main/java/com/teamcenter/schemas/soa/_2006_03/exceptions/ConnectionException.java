package com.teamcenter.schemas.soa._2006_03.exceptions;

import javax.xml.namespace.QName;

/**
 *  This class indicates that the Teamcenter Service Oriented Architecture client could not connect to
 *  the Teamcenter Server.
 */
public class ConnectionException
    extends InternalServerException
{
	/**
	 * Hides the parent's static qName, and getQName below returns this one.
	 */
	private static QName qName = new QName("http://teamcenter.com/Schemas/Soa/2006-03/Exceptions",
    "ConnectionException");
    
    /**
     * Constructs a new ConnectionException with null as its detail message.
     */
    public ConnectionException()
    {
    }

    /**
     * Constructs a new ConnectionException with the specified detail message
     * 
     * @param message the detail message
     */
    public ConnectionException(String message)
    {
        // The parent constructor records message as the first error, with default code 0 and level
        // 3.
        super(message);
    }

    /**
     * Constructs a new ConnectionException with the specified detail message, error code and error level.
     * 
     * @param message the detail message
     * @param errorCode the error code
     * @param errorLevel the error level
     */
    public ConnectionException(String message, int errorCode, int errorLevel)
    {
        super(message, errorCode, errorLevel);
    }
    
    /**
     * Overrides the parent so that this subtype reports its own qualified name rather than
     * InternalServerException's.
     */
    public QName getQName()
    {
    	return qName;
    }    
}
