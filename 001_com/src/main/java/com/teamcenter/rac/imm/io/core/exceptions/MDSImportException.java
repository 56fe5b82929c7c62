/*
 * Checked exception that can be built with no arguments, a message, a cause, or both, adding no
 * behavior of its own.
 */
package com.teamcenter.rac.imm.io.core.exceptions;

public class MDSImportException extends Exception {

	private static final long serialVersionUID = 1L;

	public MDSImportException(){}
	
	public MDSImportException(String arg0) {
		super(arg0);
	}

	public MDSImportException(Throwable arg0) {
		super(arg0);
	}

	public MDSImportException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}
}
