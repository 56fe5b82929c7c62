package com.teamcenter.schemas.soa._2006_03.exceptions;

import javax.xml.namespace.QName;

/**
 *  This class indicates that an error occurred in the protocol layer of the client.
 */
public class ProtocolException
    extends InternalServerException
{
    /**
     * Has its own static name, which the getQName override below returns in place of
     * InternalServerException's.
     */
    private static final QName qName = new QName("http://teamcenter.com/Schemas/Soa/2006-03/Exceptions", "ProtocolException");

    /**
     * Constructs a new ProtocolException with null as its detail message.
     */
    public ProtocolException()
    {
    }

    /**
     * Constructs a new ProtocolException with the given message as its detail message
     * @param message 
     */
    public ProtocolException(String message)
    {
        super(message);
    }
    
    /**
     * Constructs a new ProtocolException with the given message, code and level as its detail message, code and level
     * 
     * @param message 
     * @param code 
     * @param level 
     */
    public ProtocolException(String message, int code, int level)
    {
        // The parent stores these as the first error, so getMessage and element 0 of getErrorCodes
        // reflect them.
        super(message, code, level);
    }

    public QName getQName()
    {
    	return qName;
    }
    
}
