// Stand-in for com.teamcenter.soa.exceptions.CanceledOperationException, outside code: the client
// library's exception for an operation the user cancelled (e.g. a login prompt). It is unchecked:
// any server call may end in it, and callers catch it around calls that declare no exception.
package com.teamcenter.soa.exceptions;

/**
 * Thrown when the user cancels an operation, for example when asked for credentials.
 */
public class CanceledOperationException extends RuntimeException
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
