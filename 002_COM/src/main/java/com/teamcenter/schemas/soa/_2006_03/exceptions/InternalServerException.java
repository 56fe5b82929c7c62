package com.teamcenter.schemas.soa._2006_03.exceptions;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 *  
 *  This class represents an exceptional condition on the Teamcenter Service Oriented Architecture Server. 
 *  It may result from a failure to connect to the Teamcenter Server or from other problems that occur
 *  on the Teamcenter Server.
 *  
 *  The method getMessage() gives the first message and getError() gives the most recent error. 
 *  InternalServerException may hold multiple errors.
 *  getMessages() returns a String[] of all nested messages. 
 *   
 */
public class InternalServerException
    extends RemoteException    
    implements Serializable
{
    private static QName qName = new QName("http://teamcenter.com/Schemas/Soa/2006-03/Exceptions",
        "InternalServerException");

    /**
     * Every constructor adds one entry and nothing removes any, so the list is never empty. Index
     * 0 holds the constructor message and the last index holds the most recent addMessage.
     */
    private final Vector<Error> errors = new Vector<Error>();

    /**
     * Constructs a new InternalServerException with null as its detail message.
     */
    public InternalServerException()
    {
        super();
        // The no-argument form still records an entry with an empty message, code 0 and level 3,
        // so getError does not return null.
        errors.add(new Error("", 0, 3));
    }

    /**
     * Constructs a new InternalServerException with the messages specified.
     * @param message the message
     */
    public InternalServerException(String message)
    {
        super(message);
        errors.add(new Error(message, 0, 3));
    }

    /**
     * Constructs a new InternalServerException with the detail message, error code and error level specified.
     * @param message the message
     * @param errorCode the error code
     * @param errorLevel the error level
     */
    public InternalServerException(String message, int errorCode, int errorLevel)
    {
        super(message);
        errors.add(new Error(message, errorCode, errorLevel));
    }

    /**
     * Returns the Error object from the last error encountered.
     */
    public Error getError()
    {
        if (errors.size() == 0)
        {
            return null;
        }
        
        Error error;
        synchronized (this)
        {    
            // The last entry is the most recent error, unlike getMessage, which reads the first.
            error = errors.get(errors.size() - 1);
        }    
        return error;
    }

    /**
     * Adds a message, code and level to this exception
     * @param message
     * @param code
     * @param level
     */
    public void addMessage(String message, int code, int level)
    {
        synchronized (this)
        {   
            errors.add(new Error(message, code, level));
        }    
    }

    /**
     * Returns an array of all messages that made up this exception.
     * @return array of messages
     */
    public String[] getMessages()
    {
        // The array length comes from the size read here, so entries added afterwards are not
        // included.
        String[] messages = new String[errors.size()];
        for (int ii = 0; ii < messages.length; ii++)
        {
            messages[ii] = errors.get(ii).message;
        }
        return messages;
    }

    /**
     * Returns an array of all error codes that made up this exception.
     * @return array of error codes
     */
    public int[] getErrorCodes()
    {
        int[] codes = new int[errors.size()];
        for (int ii = 0; ii < codes.length; ii++)
        {
            codes[ii] = errors.get(ii).code;
        }
        return codes;
    }

    /**
     * Returns an array of all error levels that made up this exception.
     * @return array of error levels
     */
    public int[] getErrorLevels()
    {
        int[] levels = new int[errors.size()];
        for (int ii = 0; ii < levels.length; ii++)
        {
            levels[ii] = errors.get(ii).level;
        }
        return levels;
    }

    /**
     * Returns the first message in this exception
     */
    public String getMessage()
    {
        // Returns only the first error's message. Because this overrides RemoteException's
        // version, no cause text is appended.
        if (errors.size() > 0)
        {
            return errors.get(0).message;
        }
        else
        {    
            return "";
        }    
    }
    
    /**
     * Retrieves the errors as a list of Error objects.
     * 
     * @return array of Errors
     */
    public Error[] getErrors()
    {
        Error[] errorsArray = new Error[errors.size()];
        // toArray fills the newly allocated array, so callers cannot change the stored errors
        // through it.
        errorsArray = errors.toArray(errorsArray);
        
    	return errorsArray;
    }
    
    /**
     * Returns the qualified name of this exception type.
     */
    public QName getQName()
    {
    	return qName;
    }
}
