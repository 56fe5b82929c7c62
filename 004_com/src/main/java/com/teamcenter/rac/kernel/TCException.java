package com.teamcenter.rac.kernel;

import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.util.InterfaceExceptionStack;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.ICCTException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An instance of this class represents an exception raised by a client
 * interface action. This object holds a stack of error messages, error codes
 * and severities that can be queried. To screen the text of the error
 * messages, convert the exception to a String object with <tt>toString</tt>.
 * <p>
 * To check for a specific exception ID, pass the message ID to
 * <tt>isErrorCode</tt> or <tt>hasErrorCode</tt>. The error code is looked up
 * in the registry under the key <tt>EXCEPTION.</tt><i>messageID</i>.
 */
public class TCException extends Exception implements InterfaceExceptionStack {
    /**
     * number of error levels on this object
     */
    public final int errorCodeCount;
    /**
     * severity levels
     */
    public int errorSeverities[];
    /**
     * error code numbers
     */
    public final int errorCodes[];
    /**
     * error strings
     */
    public final String errorStrings[];
    private AIFDataBean m_otherInfoBean;
    private static final TcLogger m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.TCException.class);
    private static final String EXCEPTION = "EXCEPTION.";

    static {
        if (!m_tcLogger.isDebugEnabled() && m_tcLogger.isDebugEnabled()) {
            m_tcLogger.setDebugLevel();
        }
    }

    /**
     * Convert a given Exception to a TC exception, taking over its error
     * stack where it has one.
     *
     * @param exception
     *            original exception
     */
    public TCException(Exception exception) {
        // The wrapped exception is kept as the cause, so getCause() still reaches it after
        // conversion.
        super(exception.getMessage(), exception);
        m_otherInfoBean = new AIFDataBean();
        // Wrapping a TCException works and shares its arrays, but it is reported at debug level as
        // unnecessary.
        if (m_tcLogger.isDebugEnabled() && (exception instanceof TCException)) {
            final String msg = "No need to wrap TCException in TCException";
            m_tcLogger.debug(msg, exception);
        }
        // The arrays are taken by reference, not copied, so this exception and the wrapped one
        // share the same error stack.
        if (exception instanceof ICCTException) {
            ICCTException iccte = (ICCTException) exception;
            errorCodeCount = iccte.errorCodeCount;
            errorStrings = iccte.errorStrings;
            errorCodes = iccte.errorCodes;
            errorSeverities = iccte.errorSeverities;
        } else if (exception instanceof InterfaceExceptionStack) {
            InterfaceExceptionStack ies = (InterfaceExceptionStack) exception;
            errorSeverities = ies.getErrorSeverities();
            errorCodes = ies.getErrorCodes();
            errorStrings = ies.getErrorStack();
            errorCodeCount = errorStrings.length;
        } else if (exception instanceof FMSException) {
            FMSException fmse = (FMSException) exception;
            errorCodeCount = 1;
            errorCodes = new int[errorCodeCount];
            errorStrings = new String[errorCodeCount];
            // With a null message, the single entry stays null; toString then prints "null" for
            // it.
            if (exception.getMessage() != null) {
                errorStrings[0] = fmse.getLocalizedMessage();
            }
            // Only one entry, with code 0 and severity 3, the same defaults the String
            // constructors use.
            errorSeverities = (new int[] { 3 });
        } else if (exception instanceof ServiceException) {
            ServiceException se = (ServiceException) exception;
            List<String> list = new ArrayList<>();
            int index = 0;
            // There is one entry per service error, in order. An empty error list gives a count of
            // 0, and getErrorCode and getSeverity would then index past the end.
            errorCodeCount = se.getErrors().length;
            errorCodes = new int[errorCodeCount];
            errorSeverities = new int[errorCodeCount];
            for (com.teamcenter.schemas.soa._2006_03.exceptions.Error err : se.getErrors()) {
                list.add(err.message);
                errorCodes[index] = err.code;
                errorSeverities[index++] = err.level;
            }

            errorStrings = list.toArray(new String[list.size()]);
        } else {
            // A plain exception becomes a single entry with code 0 and severity 3. A null message
            // falls back to registry text, with a separate text for IOException.
            errorStrings = new String[1];
            if (exception.getMessage() != null) {
                errorStrings[0] = exception.getMessage();
            } else {
                Registry r = Registry.getRegistry(this);
                if (exception instanceof IOException) {
                    errorStrings[0] = r.getString("ioException");
                } else {
                    errorStrings[0] = r.getString("exception", "General TCException.");
                }
            }
            errorCodeCount = 1;
            errorCodes = new int[errorCodeCount];
            errorSeverities = (new int[] { 3 });
        }
        if (m_tcLogger.isDebugEnabled()) {
            m_tcLogger.debug(exception.getClass().getName(), exception);
        }
    }

    /**
     * Constructor.
     *
     * @param errorString
     *            A string describing the error.
     */
    public TCException(String errorString) {

        // Logging is done once by the array constructor and again here, so debug output shows two
        // lines for this constructor.
        this(new String[] { errorString });
        if (m_tcLogger.isDebugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("\n==> Constructed TCException(String [").append(errorString).append(']');
            m_tcLogger.debug(sb.toString(), this);
        }
    }

    /**
     * Constructor.
     *
     * @param errorStrings
     *            Strings describing the errors.
     */
    public TCException(String[] errorStrings) {
        // The first string becomes the Throwable message. An empty array fails here with
        // ArrayIndexOutOfBoundsException.
        super(errorStrings[0]);
        this.m_otherInfoBean = new AIFDataBean();
        this.errorCodeCount = errorStrings.length;
        // Copies into fresh arrays, so later changes to the caller's array do not reach this
        // exception.
        this.errorStrings = new String[this.errorCodeCount];
        this.errorCodes = new int[this.errorCodeCount];
        this.errorSeverities = new int[this.errorCodeCount];
        for (int i = 0; i < this.errorCodeCount; i++) {
            this.errorStrings[i] = errorStrings[i];
            this.errorCodes[i] = 0;
            this.errorSeverities[i] = 3;
        }
        if (m_tcLogger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("==> Constructed TCException(String[] ");
            for (int index = 0; index < this.errorCodeCount; index++) {
                if (index > 0) {
                    sb.append(',');
                }
                sb.append('[').append(errorStrings[index]).append(']');
            }
            sb.append(')');
            m_tcLogger.debug(sb, this);
        }
    }

    /**
     * Constructor.
     *
     * @param errorCodes
     *            Error code numbers.
     * @param errorStrings
     *            Strings describing the errors.
     */
    public TCException(int[] errorCodes, String[] errorStrings) {
        super(errorStrings[0]);
        this.m_otherInfoBean = new AIFDataBean();
        // The count comes from errorStrings alone; errorCodes must hold at least that many
        // entries. Every severity defaults to 3.
        this.errorCodeCount = errorStrings.length;
        this.errorStrings = new String[this.errorCodeCount];
        this.errorCodes = new int[this.errorCodeCount];
        this.errorSeverities = new int[this.errorCodeCount];
        for (int i = 0; i < this.errorCodeCount; i++) {
            this.errorStrings[i] = errorStrings[i];
            this.errorCodes[i] = errorCodes[i];
            this.errorSeverities[i] = 3;
        }
        if (m_tcLogger.isDebugEnabled()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("==> Constructed TCException(String[] ");
            for (int index = 0; index < this.errorCodeCount; index++) {
                if (index > 0) {
                    sb.append(',');
                }
                sb.append('[').append(errorStrings[index]).append(']');
            }
            sb.append(')');
            m_tcLogger.debug(sb, this);
        }
    }

    /**
     * Constructor.
     *
     * @param severities
     *            Error severities.
     * @param errorCodes
     *            Error code numbers.
     * @param errorStrings
     *            Strings describing the errors.
     */
    public TCException(int[] severities, int[] errorCodes, String[] errorStrings) {
        super(errorStrings[0]);
        this.m_otherInfoBean = new AIFDataBean();
        // All three arrays are indexed up to errorStrings.length, so severities and errorCodes
        // must be at least that long.
        this.errorCodeCount = errorStrings.length;
        this.errorStrings = new String[this.errorCodeCount];
        this.errorCodes = new int[this.errorCodeCount];
        this.errorSeverities = new int[this.errorCodeCount];
        for (int i = 0; i < this.errorCodeCount; i++) {
            this.errorStrings[i] = errorStrings[i];
            this.errorCodes[i] = errorCodes[i];
            this.errorSeverities[i] = severities[i];
        }
        if (m_tcLogger.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("==> Constructed TCException(String[] ");
            for (int index = 0; index < this.errorCodeCount; index++) {
                if (index > 0) {
                    sb.append(',');
                }
                sb.append('[').append(errorStrings[index]).append(']');
            }
            sb.append(')');
            m_tcLogger.debug(sb, this);
        }
    }

    /**
     * Returns a string value representing this exception: the error strings,
     * one per line.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String errorString : errorStrings) {
            // The separator is added only once the builder is non-empty, so leading empty strings
            // vanish: {"", "a"} gives "a". getDetailsMessage gives "\na" for the same input.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(errorString);
        }
        return builder.toString();
    }

    /**
     * Returns a detail message that describes this exception. This method is
     * retained for backwards compatibility. The <tt>toString</tt> method is
     * preferred.
     *
     * @see com.teamcenter.rac.kernel.TCException#toString()
     */
    public String getError() {
        return toString();
    }

    /**
     * Returns a detail message that describes this exception. This method is
     * only retained for backwards compatibility. Adapt code to use
     * <code>toString()</code>
     *
     * @param error
     *            a parameter ignored by this method of returning exception.
     *
     * @see com.teamcenter.rac.kernel.TCException#toString()
     */
    @Deprecated
    public String getError(String error) {
        return getError();
    }

    /**
     * Returns the error code corresponding to this exception.
     *
     * @return the error code.
     */
    public int getErrorCode() {
        // Only the first entry is consulted; with a count of 0 this throws.
        return errorCodes[0];
    }

    /**
     * Returns the 'severity' corresponding to this exception.
     *
     * @return the severity of the first error.
     */
    public int getSeverity() {
        return errorSeverities[0];
    }

    /**
     * Determines whether this exception is caused by a specified message ID.
     *
     * @param messageID
     *            Message ID to be checked for.
     *
     * @return <tt>true</tt> if the first error code is the one defined for the
     *         message ID; otherwise, <tt>false</tt>.
     */
    public boolean isErrorCode(String messageID) {
        Registry r = Registry.getRegistry(this);
        int i = errorCodes[0];
        // A message ID with no registry entry resolves to 0, which matches the code 0 that the
        // String-only constructors assign.
        int j = r.getInt("EXCEPTION." + messageID, 0);
        if (i == j)
            return true;
        return false;
    }

    /**
     * Indicates whether this exception is caused by a specified message ID.
     *
     * @param messageID
     *            Message ID to be checked for.
     *
     * @return <tt>true</tt> if any error code is the one defined for the
     *         message ID; otherwise, <tt>false</tt>.
     */
    public boolean hasErrorCode(String messageID) {
        Registry registry = Registry.getRegistry(this);
        // An unknown message ID resolves to 0 and matches any entry whose code is 0.
        int constantNumber = registry.getInt("EXCEPTION." + messageID, 0);
        for (int index = 0; index < errorCodeCount; index++) {
            if (errorCodes[index] == constantNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queries the complete string in the error stack for a given error code.
     * Used with specific query on the exception. Returns <tt>null</tt> if not
     * found.
     *
     * @param errorCode
     *            Error code.
     *
     * @return Query result.
     */
    public String askErrorString(String errorCode) {
        int code;
        try {
            // Unparseable input such as "abc" or null is treated as code 0, returning the first
            // entry with code 0.
            code = Integer.parseInt(errorCode);
        } catch (Exception e) {
            code = 0;
        }
        for (int i = 0; i < errorCodeCount; i++) {
            if (errorCodes[i] == code) {
                return errorStrings[i];
            }
        }
        return null;
    }

    /**
     * Returns the error stack as an array of <tt>String</tt> objects.
     *
     * @return Stack with (<tt>String</tt>) messages.
     *
     * @see com.teamcenter.rac.util.InterfaceExceptionStack#getErrorStack()
     */
    @Override
    public String[] getErrorStack() {
        // These getters return the live arrays; a caller that changes them changes this exception.
        return errorStrings;
    }

    /**
     * Returns error code values.
     *
     * @return error code values.
     *
     * @see com.teamcenter.rac.util.InterfaceExceptionStack#getErrorCodes()
     */
    @Override
    public int[] getErrorCodes() {
        return errorCodes;
    }

    /**
     * Provide the severities of the errors.
     *
     * @see com.teamcenter.rac.util.InterfaceExceptionStack#getErrorSeverities()
     */
    @Override
    public int[] getErrorSeverities() {
        return errorSeverities;
    }

    /**
     * Returns a detail message that describes this exception.
     *
     * @return Error messages, one per line.
     */
    public String getDetailsMessage() {
        StringBuilder setMessage = new StringBuilder();
        // Entries are joined with '\n' and nothing trails the last one. Unlike toString, empty
        // entries keep their separators.
        for (int index = 0; index < errorStrings.length; index++) {
            setMessage.append(errorStrings[index]);
            if (index != errorStrings.length - 1)
                setMessage.append('\n');
        }
        return setMessage.toString();
    }

    /**
     * Print out the current stack to the log.
     */
    public void dump() {
        for (int i = 0; i < errorCodeCount; i++) {
            StringBuilder sb = new StringBuilder();
            // One error-level log line per entry, in the form [index][severity][code][message].
            sb.append("TCException [").append(i).append("][").append(errorSeverities[i]).append("][").append(errorCodes[i]).append("][").append(errorStrings[i]).append(']');
            m_tcLogger.error(sb.toString());
        }
    }

    /**
     * Returns whether this exception is caused by an invalid tag, i.e. whether
     * the error code is 214409 or 515024.
     */
    public boolean isInvalidTag() {
        // Only the first error code is tested.
        return getErrorCode() == 214409 || getErrorCode() == 515024;
    }

    /**
     * Extra values are kept in a per-instance bean, apart from the error stack, and do not show up
     * in toString.
     */
    public void setInformation(String key, Object value) {
        m_otherInfoBean.setProperty(key, value);
        return;
    }

    public Object getInformation(String key) {
        return m_otherInfoBean.getProperty(key);
    }

}
