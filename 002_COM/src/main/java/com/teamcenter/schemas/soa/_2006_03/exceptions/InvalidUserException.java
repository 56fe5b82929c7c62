package com.teamcenter.schemas.soa._2006_03.exceptions;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

/**
 *  This class indicates that the identity of the user could not be determined.
 */
public class InvalidUserException
    extends RemoteException
    implements Serializable
{
    private static final QName qName = new QName("http://teamcenter.com/Schemas/Soa/2006-03/Exceptions", "InvalidUserException");
	/**
	 * Stays 0, like level, unless the four-argument constructor is used, and tcResponse then stays
	 * null.
	 */
	private int code;
	private int level;
	private String tcResponse;
    
    /**
     * Constructs a new InvalidUserException with null as its detail message.
     */
    public InvalidUserException()
    {
        super();
    }

    /**
     * Constructs a new InvalidUserException with the given message as its detail message
     * @param message 
     */
    public InvalidUserException(String message)
    {
        super(message);
    }
    
    /**
     * Constructs a new InvalidUserException with the given message, code, level and tcResponse as its detail message, 
     * code and level
     * 
     * @param code 
     * @param level 
     * @param message 
     * @param tcResponse 
     */
    public InvalidUserException(int code, int level, String message,  String tcResponse)
    {
        // The argument order is code, level, message, unlike the message-first constructors of the
        // sibling exceptions. Code and level are both int, so swapping them still compiles but
        // stores the values in the wrong fields.
        super(message);
        this.code = code;
        this.level = level;
        this.tcResponse = tcResponse;
    }

    public QName getQName()
    {
    	return qName;
    }
    
	/**
	 * get the code  
	 * 
	 * @return the code
	 */
	public int getCode() 
	{
		return code;
	}

	/**
	 * get the level  
	 * 
	 * @return the level
	 */
	public int getLevel() 
	{
		return level;
	}

	/**
	 * get the tcResponse  
	 * 
	 * @return the tcResponse
	 */
	public String getTcResponse()
	{
		return tcResponse;
	}
}
