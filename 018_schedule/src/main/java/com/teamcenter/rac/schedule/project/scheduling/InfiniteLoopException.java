/*
 * Unchecked exception whose text is prefixed with internalError; the constructor passes no message
 * to super, so internalError "X" gives getMessage "X:null".
 */
package com.teamcenter.rac.schedule.project.scheduling;

@SuppressWarnings("serial")
public class InfiniteLoopException extends RuntimeException {
	private String internalError;

	public InfiniteLoopException(String internalError) {
		this.internalError = internalError;
	}

	public String getMessage() {
		return internalError + ":" + super.getMessage();
	}

	public String toString() {
		return internalError + ":" + super.toString();
	}
}
