package com.teamcenter.rac.kernel;

/**
 * A utility class for TCException related operations which are generally reusable.
 *
 */
public class TCExceptionUtil {
	
	/**
	 * Static helpers only; no instances.
	 */
	private TCExceptionUtil() {}
	
	public enum DecorateOptions {
		APPEND("append"),
		OVERRRIDE("overrride");
		
		DecorateOptions(String decorateOption){
			m_option = decorateOption;
		}
		private String m_option ;
		public String getDecorateOption(){
			return m_option;
		}
	};
	
	
	/**
	 * 
	 * @param originalTcException Original TCException
	 * @param options Possible options specific to the caller.  See {@link DecorateOptions} .
	 * @param errorCodeToMarkAndEdit ErrorCode which needs to be checked for
	 * @param additionalRemark additional message for the ErrorCode (errorCodeToMarkAndEdit)
	 * @return TCException 
	 */
	public static TCException decorateTCExceptionBasedOnErrorCode(TCException originalTcException ,DecorateOptions options , int errorCodeToMarkAndEdit , String additionalRemark){
		
		if(originalTcException == null){
			return null;
		}
		
		// These are the original's live arrays, so the edits below also change the original
		// exception's messages.
		int[] errorCodes =originalTcException.getErrorCodes();
		String[] errorStrings = originalTcException.getErrorStack();
		int[] errorSeverities = originalTcException.getErrorSeverities();
		TCComponent[] assocObjs = originalTcException instanceof TCExceptionPartial  ? ((TCExceptionPartial)originalTcException).getAssociatedObjs() : null;
		// Every entry with a matching code is edited, not just the first; with no match the result
		// just copies the stack.
		for (int i = 0; i < errorCodes.length; i++) {
			if (errorCodes[i] == errorCodeToMarkAndEdit) {
				// A null options value throws NullPointerException here, but only once some code
				// matches.
				switch (options) {
				case APPEND:
					// Example: "Save failed" with remark "retry" becomes "Save failed retry".
					errorStrings[i] = errorStrings[i] + " " + additionalRemark ;
					break;
				case OVERRRIDE:
					errorStrings[i] = additionalRemark;
					break;
				default:
					break;
				}
			}
		}
		
		// Always returns a TCExceptionPartial, with null associated objects for a plain
		// TCException; its message is the possibly edited entry 0.
		return new TCExceptionPartial(errorSeverities, errorCodes, errorStrings,assocObjs);
	}

}
