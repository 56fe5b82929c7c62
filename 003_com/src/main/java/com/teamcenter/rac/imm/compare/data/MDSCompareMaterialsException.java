/*
 * Checked exception for the material comparison feature that carries, besides the standard message
 * and cause, a separate localized text for the user; the data provider's init sets it with
 * setInternationalizedMessage just before throwing.
 */
package com.teamcenter.rac.imm.compare.data;

/**
 * Base exception class for all MDSCompareMaterials exceptions.
 * 
 * 
 */
public class MDSCompareMaterialsException extends Exception {

	private static final long serialVersionUID = 8722868059094722324L;
	/**
	 * Stays null unless set after construction, since no constructor fills it.
	 */
	private String internationalizedMessage;

	public MDSCompareMaterialsException() {
		super();
	}

	/**
	 * @param message
	 */
	public MDSCompareMaterialsException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public MDSCompareMaterialsException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public MDSCompareMaterialsException(Throwable cause) {
		super(cause);
	}

	public String getInternationalizedMessage() {
		return internationalizedMessage;
	}

	public void setInternationalizedMessage(String internationalizedMessage) {
		this.internationalizedMessage = internationalizedMessage;
	}
}
