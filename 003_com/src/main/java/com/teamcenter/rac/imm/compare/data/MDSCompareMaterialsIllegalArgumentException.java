/*
 * Comparison exception raised for an argument of the wrong type; the data provider's init throws
 * it for any selected object that is not a material revision, with the inherited localized message
 * set before throwing.
 */
package com.teamcenter.rac.imm.compare.data;

public class MDSCompareMaterialsIllegalArgumentException extends MDSCompareMaterialsException {

	private static final long serialVersionUID = -5373239718901798550L;

	public MDSCompareMaterialsIllegalArgumentException() {
		super();
	}

	/**
	 * @param message
	 */
	public MDSCompareMaterialsIllegalArgumentException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public MDSCompareMaterialsIllegalArgumentException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public MDSCompareMaterialsIllegalArgumentException(Throwable cause) {
		super(cause);
	}

}
