package com.teamcenter.schemas.soa._2006_03.exceptions;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

/**
 *  This class indicates that the user credentials provided could not be validated.
 */
public class InvalidCredentialsException
    extends RemoteException
    implements Serializable
{
	private static final QName qName = new QName(
        "http://teamcenter.com/Schemas/Soa/2006-03/Exceptions", "InvalidCredentialsException");
    /**
     * Holds a single error rather than a list. Every constructor sets it, so getError never
     * returns null.
     */
    private Error error;

    /**
     * Constructs a new InvalidCredentialsException with null as its detail message.
     */
    public InvalidCredentialsException()
    {
        super();
        // The default entry matches InternalServerException's: an empty message, code 0 and level
        // 3.
        error = new Error("", 0, 3);
    }

    /**
     * Constructs a new InvalidCredentialsException with the given message as its detail message
     * @param message 
     */
    public InvalidCredentialsException(String message)
    {
        super(message);
        error = new Error(message, 0, 3);
    }

    /**
     * Constructs a new InvalidCredentialsException with the given message as its detail message, code and level
     * 
     * @param message 
     * @param code 
     * @param level 
     */
    public InvalidCredentialsException(String message, int code, int level)
    {
        super(message);
        // Code and level are kept only in the Error. getMessage still comes from RemoteException.
        error = new Error(message, code, level);
    }

    /**
     * Retrieves an Error object. 
     * 
     * @return the error encountered
     */
    public Error getError()
    {
        return error;
    }
    
    public QName getQName()
    {
    	return qName;
    }
}
