// Stand-in for com.teamcenter.soa.exceptions.CanceledOperationException, outside code: the client
// library's checked exception for an operation the user cancelled (e.g. a login prompt).
package com.teamcenter.soa.exceptions;

/**
 * Thrown when the user cancels an operation, for example when asked for credentials.
 */
public class CanceledOperationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CanceledOperationException()
    {
        super();
    }

    public CanceledOperationException(String message)
    {
        super(message);
    }
}
