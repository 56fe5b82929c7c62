package com.teamcenter.schemas.soa._2006_03.exceptions;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 *  This class represents an exceptional condition reported by a Teamcenter service.
 *  
 *  ServiceException may hold multiple errors.
 *  getMessages() returns a String[] of all nested messages.
 */
public class ServiceException
extends RemoteException
implements Serializable
{
	private static final QName qName = new QName("http://teamcenter.com/Schemas/Soa/2006-03/Exceptions",
			"ServiceException");
	/**
	 * Constructors always add at least one entry and addMessage only appends, so index 0 keeps the
	 * message passed to super.
	 */
	private Vector<Error> errors = new Vector<Error>();
	private String uid = null;
	// Whether uid is set (not null).
	private boolean uidSet = false;

	// The client_id associated with the corresponding uid.
	private String clientId = null;
	// Whether clientId is set (not null).
	private boolean clientIdSet = false;
	/**
     * Constructs a new ServiceException with the specified message code and level.
     */
	public ServiceException(String msg, int code, int level)
	{
		super(msg);
		errors.add( new Error(msg, code, level) );
	}
	/**
     * Constructs a new ServiceException with the specified message using a default code and level.
     */
	public ServiceException(String msg)
	{
		super(msg);
		// Default code 0 and level 3, the same defaults that addMessage(String) uses.
		errors.add( new Error(msg, 0, 3) );
	}
	/**
     * Constructs a new ServiceException with the specified messages and and default code and level. 
     * the first message in the array is used as the default message.
     */
	public ServiceException(String[] messages) 
	{
		// messages[0] is read before the loop, so a null or empty array fails here before any
		// entry is added.
		super(messages[0]);
		// Every message, including the first, becomes an Error, so getMessages returns the whole
		// array.
		for (int ii=0; ii<messages.length; ii++)
			errors.add(new Error(messages[ii], 0, 3)
					);
	}
	/**
     * Adds a message to the array of previously set messages using a default code and level.
     */
	public void addMessage(String msg)
	{
		errors.add( new Error(msg, 0, 3) );
	}
	/**
     * Adds a message to the array of previously set messages along with a specified code and level.
     */
	public void addMessage(String msg, int code, int level)
	{
		errors.add( new Error(msg, code, level) );
	}
	/**
     * Gets the array of messages.
     */
	public String[] getMessages()
	{
		String[] messages = new String[ errors.size() ];
		for (int ii=0; ii < messages.length; ii++) 
		{
			messages[ii] = errors.get(ii).message;
		}
		return messages;
	}
    /**
     * Retrieves the errors as a list of Error objects.
     *
     * @return the errors in an array
     */
		
	public Error[] getErrors()
	{
        Error[] errorsArray = new Error[errors.size()];
        // A copy of the list, so changes to the returned array leave the stored errors untouched.
        errorsArray = errors.toArray(errorsArray);
        
    	return errorsArray;
    }

	/**
     * Sets the uid.
     *
     * @param uid the uid
     */
	public void setUid(String uid)
	{
		this.uid = uid;
		// The flag follows the last call, so setUid(null) clears it again.
		this.uidSet = (this.uid != null);
	}
	/**
     * Gets the uid.
     *
     * @return the uid
     */
	public String getUid()
	{
		return uid;
	}
	/**
     * Returns true if uid is set (not null)
     *
     * @return true, if is uid set
     */
	public boolean isUidSet()
	{
		return this.uidSet;
	}
	
	/**
	 * Sets the client_id 
	 *
	 * @param clientId the client_id
	 */
	public void setClientId(String clientId) 
	{
		this.clientId = clientId;
		// Same rule as for uid: passing null resets clientIdSet to false.
		this.clientIdSet = (this.clientId != null);
	}
	
	/**
	 * Gets the clientId.
	 *
	 * @return the clientId
	 */
	public String getClientId() 
	{
		return this.clientId;
	}
	
    /**
     * Returns true if clientId is set (not null)
     *
     * @return true, if is clientId set
     */
	public boolean isClientIdSet()
	{
		return this.clientIdSet;
	}
	
    /**
     *
     * @return Returns the QName.
     */
	public QName getQName()
	{
		return qName;
	}
	
}
