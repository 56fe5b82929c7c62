/*
 * Checked exception that only wraps the cause of a failure.
 */
package com.teamcenter.fms.servercache;

public class FSCFailoverException extends Exception {
    static final long serialVersionUID = 1;
	public FSCFailoverException(Throwable cause)
    {
        super(cause);
    }
}
