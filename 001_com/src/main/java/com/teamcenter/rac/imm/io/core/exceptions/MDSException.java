/*
 * Checked exception carrying a message, a cause, or both, with nothing beyond what Exception
 * provides.
 */
package com.teamcenter.rac.imm.io.core.exceptions;

public class MDSException extends Exception {

	private static final long serialVersionUID = 1L;

	public MDSException(String msg) {
		super(msg);
	}

	public MDSException(Throwable arg0) {
		super(arg0);
	}

	public MDSException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
}
