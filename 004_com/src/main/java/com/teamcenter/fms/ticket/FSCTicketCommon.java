package com.teamcenter.fms.ticket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * What all file tickets share. A ticket is a fixed-layout string: the encrypted hash of the rest
 * (64 characters), the version (4), the access method (1) and the binary flag (1), then the fields
 * of its version. It may arrive URL encoded. Problems found while a ticket is read are logged; the ticket types read their own fields and answer for their own rules.
 */
public abstract class FSCTicketCommon
{
    private static final Log logger = LogFactory.getLog(FSCTicketCommon.class);

    /** Where the access method stands in a ticket. */
    protected static final int ACCESS_METHOD_OFFSET = 68;

    /** Expiration times are written in UTC as yyyy/MM/dd HH:mm:ss (19 characters). */
    private static final String EXPIRES_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private final String ticketStr;

    /**
     * @param ticketStr the ticket
     * @param isEncoded true when the ticket is URL encoded
     */
    public FSCTicketCommon(String ticketStr, boolean isEncoded)
    {
        this.ticketStr = isEncoded ? URLUTF8Encoder.decode(ticketStr) : ticketStr;
    }

    protected FSCTicketCommon()
    {
        this.ticketStr = "";
    }

    /**
     * @return the ticket, not URL encoded
     */
    protected String getTicketStr()
    {
        return ticketStr;
    }

    /**
     * Reports a problem of the ticket.
     */
    protected void addErrorMsg(String msg)
    {
        if (logger.isWarnEnabled())
            logger.warn("File ticket: " + msg);
    }

    /**
     * @return the access method of the ticket (one character), a blank when the ticket is too short
     *         to hold one
     */
    protected String getAccessMethod()
    {
        if (ticketStr.length() <= ACCESS_METHOD_OFFSET)
            return " ";
        return ticketStr.substring(ACCESS_METHOD_OFFSET, ACCESS_METHOD_OFFSET + 1);
    }

    /**
     * @return the name of the file, the last part of its relative path
     */
    public String getFilename()
    {
        String path = getRelativePath();
        if (path == null)
            return null;
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(slash + 1);
    }

    protected static String removeLeadingSlashes(String path)
    {
        int i = 0;
        while (i < path.length() && (path.charAt(i) == '/' || path.charAt(i) == '\\'))
            i++;
        return path.substring(i);
    }

    private static SimpleDateFormat expiresFormat()
    {
        SimpleDateFormat format = new SimpleDateFormat(EXPIRES_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }

    /**
     * @return the expiration time written in a ticket
     * @throws ParseException when the text is no expiration time
     */
    protected static Date parseTicketTime(String expires) throws ParseException
    {
        return expiresFormat().parse(expires.trim());
    }

    /**
     * @return the time the given number of minutes from now
     */
    protected static Date computeExpiresTime(long expiresMinutes)
    {
        return new Date(System.currentTimeMillis() + expiresMinutes * 60L * 1000L);
    }

    /**
     * @return the expiration time as a ticket writes it
     */
    protected static String formatExpiresTime(Date expires)
    {
        return expiresFormat().format(expires);
    }

    /**
     * Appends a field to a ticket being written, padded with blanks to its size; a size of 0 means
     * the field takes the rest of the ticket as it is.
     *
     * @return null when the field was added, else the message that tells why it cannot be
     */
    protected static String addCheckedField(StringBuilder sb, String name, String value, int size)
    {
        if (value == null)
            return "The ticket field " + name + " is missing.";
        if (size > 0 && value.length() > size)
            return "The ticket field " + name + " is longer than " + size + " characters: " + value;
        sb.append(value);
        for (int i = value.length(); i < size; i++)
            sb.append(' ');
        return null;
    }

    public abstract String getFileGUID();

    public abstract String getExpiresTime();

    public abstract Date getExpiresDate();

    public abstract String getSiteID();

    public abstract String getUserID();

    public abstract String getRelativePath();

    public abstract boolean isDataCacheable();

    public abstract boolean isDataCacheable(String fscId);

    public abstract InterfaceEncryption getEncryption();

    public abstract boolean isTextNormalizedForTransport();

    public abstract boolean isFileOverwritableInVolume(boolean replaceFile);

    public abstract boolean isDeleteAfterRead();

    public abstract HashMap<String, String> getContentTypes();

    public abstract String getDefaultContentType();

    public abstract boolean containsFilestoreId(String filestoreId);

    public abstract String[] getFilestoreIds();

    public abstract String getMetadataGUID();

    public abstract InterfaceEncryption getAsymmetricEncryption(String alias);

    public abstract InterfaceEncryption getAdminEncryption(String alias);

    public abstract String getTicketDigestValue();
}
