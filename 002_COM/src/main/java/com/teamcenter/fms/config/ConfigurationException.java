package com.teamcenter.fms.config;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.i18n.LocalizableMessage;

import java.util.Locale;

public class ConfigurationException extends Exception
{
    static final long serialVersionUID = 1L;
    private final int errorCode;
    private String localizableMessage;
    private String localizedMessage;
    private final String logMessage;
    /**
     * The locale is the JVM default at the time the exception is constructed.
     */
    private final LocaleMessage localizer = new LocaleMessage(Locale.getDefault());
    public static final String CONFIG_TEXTBUNDLE_PACKAGE = "com/teamcenter/fms/clientcache"; //$NON-NLS-1$

    /**
     * @param localizableMsg
     *            The text displayed to the user.
     * @param logMsg
     *            The text displayed to the log file. If the caller sends in
     *            null for this parameter the constructor makes logMessage =
     *            localizableMsg, and the caller can ignore the log message
     * @param code
     *            an integer to describe the type of exception
     * @param cause
     *            pass in the originating exception, or null if no such
     *            Throwable exists
     */
    public ConfigurationException(final String localizableMsg, final String logMsg,
            final int code, final Throwable cause)
    {
        // The Throwable message is the log text, or the localizable text when logMsg is null.
        // getMessage below returns the localized text instead.
        super((logMsg != null) ? logMsg : localizableMsg, cause);
        localizableMessage = localizableMsg;
        errorCode = code;

        if(logMsg != null)
            logMessage = logMsg;
        else
            logMessage = localizableMsg;
    }

    /**
     * Calls primary constructor with cause null.
     */
    public ConfigurationException(final String localizableMsg, final String logMsg,
                                  final int code)
    {
        this(localizableMsg, logMsg, code, null);
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage()
    {
        // The localized text is looked up once and cached, so a later setLocalizableMsg does not
        // change what getMessage returns.
        if(localizedMessage == null)
        {
            localizedMessage = localizer.getMessageFromTextId(CONFIG_TEXTBUNDLE_PACKAGE,
                    LocalizableMessage.getTextId(localizableMessage),
                    LocalizableMessage.getParams(localizableMessage));
        }
        return localizedMessage;

    }
    public String getLocalizableMsg()
    {
        return localizableMessage;
    }

    public void setLocalizableMsg(final String localizableMsg) 
    {
        this.localizableMessage = localizableMsg;
    }
    /**
     * @return the log message string.
     */
    public String getLogMsg()
    {
        return logMessage;
    }

    /**
     * @return the error code
     */
    public int getErrorCode()
    {
        return errorCode;
    }

}
