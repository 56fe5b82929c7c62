package com.teamcenter.rac.kernel;

/**
 * A TCException which also carries the components associated with it.
 *
 */
public class TCExceptionPartial extends TCException {
	/**
	 * Stays null when the three-argument constructor is used.
	 */
	private TCComponent[] m_associatedObjs;

	/**
     * Constructor to a TCExceptionPartial.
     * 
     * @param severity
     *            the error severity levels.
     * @param primaryErrorCode
     *            the error codes.
     * @param errorMessages
     *            the stack of error messages which make up this exception.
     */
    public TCExceptionPartial(int[] severity, int[] primaryErrorCode, String[] errorMessages)
    {
        // The arrays are copied into new arrays by TCException.
        super(severity, primaryErrorCode, errorMessages);
    }

	public TCExceptionPartial(int[] severity, int[] primaryErrorCode,
			String[] errorMessages, TCComponent[] associatedObjs) {
		this(severity, primaryErrorCode, errorMessages);
		m_associatedObjs = associatedObjs; 
	}
	
	/**
	 * May return null.
	 */
	public TCComponent[] getAssociatedObjs() {
		return m_associatedObjs;
	}
    	
}
