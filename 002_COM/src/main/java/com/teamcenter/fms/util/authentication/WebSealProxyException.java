package com.teamcenter.fms.util.authentication;

	/**
	 * Carries a WebSEAL proxy form authentication event to callers as a checked exception.
	 */
	public class WebSealProxyException extends Exception
	{
	    private static final long serialVersionUID = 1L;

	    /**
	     * Default construct for this class, which allows creation of a default formatted exception.
	     */
	    public WebSealProxyException()
	    {
	        super("WebSEAL proxy form authentication event detected");
	    }

	    /**
	     * A preformatted error.
	     * @param errorNum      Error number (not used).
	     * @param message       Reason for exception.
	     */
	    public WebSealProxyException(int errorNum, String message)
	    {
	        // errorNum is dropped, so getMessage returns only the message text.
	        super(message);
	    }

	    /**
		 * A preformatted error.
		 * @param message       Reason for exception.
		 */
		public WebSealProxyException(String message)
		{
			super(message);
		}

	    /**
	     * A preformatted error.
	     * @param cause         Enclosed cause.
	     */
	    public WebSealProxyException(Throwable cause)
	    {
	        super(cause);
	    }

	    /**
	     * A preformatted error. Useful for non-generic exceptions with some special formatting or text.
	     * @param message   Message to display to user
	     * @param cause     Enclosed cause.
	     */
	    public WebSealProxyException(String message, Throwable cause)
	    {
	        super(message, cause);
	    }

	}
