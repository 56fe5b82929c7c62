package com.teamcenter.fms.util.userauthentication;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.i18n.LocalizableMessage;
import com.teamcenter.fms.servercache.FSCErrorInfo;
import com.teamcenter.fms.util.FMSInternalException;

import java.util.Locale;

/**
 * This class is an extension of Exception thrown by FCC User Authentication code.
 * 
 */
public class AuthenticationException extends FMSInternalException {
	/// SUID
	private static final long serialVersionUID = -5966435253702405385L;
	//
	private String source;
	private Throwable cause;
	//
	private String localizedMsg;
	// Localized messages
	private final LocaleMessage localizer = new LocaleMessage(Locale.getDefault());
	public static final String COMMON_TEXTBUNDLE_PACKAGE = "com/teamcenter/fms/clientcache";

	/**
	 * Constructor.
	 * 
	 * @param errorInfo
	 *            The FCC error information.
	 * @param localizableMessage
	 *            The message to be localized.
	 * @param logMessage
	 *            The message to be written to the log.
	 */
	public AuthenticationException(final FSCErrorInfo errorInfo, final String localizableMessage, final String logMessage) {
		this(errorInfo, localizableMessage, logMessage, null, null);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param errorInfo
	 *            The FCC error information.
	 * @param localizableMessage
	 *            The message to be localized.
	 * @param logMessage
	 *            The message to be written to the log.
	 * @param source
	 *            The source of the exception.
	 * @param cause
	 *            The cause of the exception.
	 */
	public AuthenticationException( final FSCErrorInfo errorInfo, final String localizableMessage, final String logMessage, 
		final String source, final Throwable cause ) {
		super(errorInfo, localizableMessage, (logMessage != null) ? logMessage : localizableMessage, cause);
		
		this.source = source;
		this.cause = cause;
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.fms.util.FMSException#getMessage()
	 */
	@Override
	public String getMessage() {
		if (localizedMsg == null) {
			// First time
			localizedMsg = localizer.getMessageFromTextId(COMMON_TEXTBUNDLE_PACKAGE, 
				LocalizableMessage.getTextId(getLocalizableMsg()), 
				LocalizableMessage.getParams(getLocalizableMsg()));
		}
		return localizedMsg;
	}

	/**
	 * Accessor for the source property.
	 * 
	 * @return The source property.
	 */
	public String getSource() {
		return source;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getCause()
	 */
	@Override
	public Throwable getCause() {
		return cause;
	}
}
