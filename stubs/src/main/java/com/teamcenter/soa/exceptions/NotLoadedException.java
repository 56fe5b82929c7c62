// Stand-in for com.teamcenter.soa.exceptions.NotLoadedException, outside code: the client library's
// checked exception for a property or type that is not loaded in the client data model.
package com.teamcenter.soa.exceptions;

/**
 * Thrown when a property or type is read that the client data model does not hold.
 */
public class NotLoadedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NotLoadedException()
    {
        super();
    }

    public NotLoadedException(String message)
    {
        super(message);
    }
}
