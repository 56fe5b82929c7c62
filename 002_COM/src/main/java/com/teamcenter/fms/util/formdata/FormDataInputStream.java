package com.teamcenter.fms.util.formdata;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads a multipart/form-data stream part by part: getNextFormData moves to the next part and
 * reads its headers, the read methods then give that part's content up to the next boundary.
 * <p>
 * The file transfers describe a part in its Content-Disposition (name, filename, size and, for
 * verified uploads, digest.algorithm, digest.key and size.metadata); the digest and metadata size
 * may also come as headers of their own. The metadata of a part comes URL encoded in its metadata
 * header.
 */
public class FormDataInputStream
{
    private static final int NO_BYTE = -2;

    protected String charset;
    protected String contentFileName;
    protected String contentFileType;
    protected String contentName;
    protected String contentType;
    protected String digestAlgorithm;
    protected String digestKey;
    protected String metadataHeader;
    protected long metadataSize;
    protected long size;

    private final PushbackInputStream in;
    /** CRLF, "--" and the boundary: what ends the content of a part. */
    private final byte[] delimiter;
    private final String firstBoundaryLine;
    private boolean started;
    private boolean finished;
    private boolean partEnded = true;
    private int peeked = NO_BYTE;
    private IOException peekError;

    /**
     * @param inputStream the form data
     * @param contentType the content type of the form data, with its boundary parameter
     */
    public FormDataInputStream(InputStream inputStream, String contentType)
    {
        String boundary = parameter(contentType, "boundary");
        if (boundary == null || boundary.isEmpty())
            throw new IllegalArgumentException("The content type names no multipart boundary: " + contentType);
        firstBoundaryLine = "--" + boundary;
        delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        in = new PushbackInputStream(inputStream, delimiter.length);
    }

    /**
     * Moves to the next part, skipping what is left of the current one, and reads its headers.
     *
     * @return false when the form data has no more parts
     */
    public boolean getNextFormData() throws IOException
    {
        if (finished)
            return false;
        if (!started)
        {
            started = true;
            String line;
            do
            {
                line = readRawLine();
                if (line == null)
                {
                    finished = true;
                    return false;
                }
            }
            while (!line.equals(firstBoundaryLine) && !line.equals(firstBoundaryLine + "--"));
            if (line.endsWith("--") && !line.equals(firstBoundaryLine))
            {
                finished = true;
                return false;
            }
        }
        else
        {
            while (read() != -1)
            {
                // skip the rest of the current part
            }
            // after the delimiter: "--" closes the form data, else the line ends
            int a = in.read();
            int b = in.read();
            if (a == '-' && b == '-' || a == -1)
            {
                finished = true;
                return false;
            }
            if (!(a == '\r' && b == '\n'))
                readRawLine();
        }
        readHeaders();
        partEnded = false;
        peeked = NO_BYTE;
        return true;
    }

    private void readHeaders() throws IOException
    {
        charset = null;
        contentFileName = null;
        contentFileType = null;
        contentName = null;
        contentType = null;
        digestAlgorithm = null;
        digestKey = null;
        metadataHeader = null;
        metadataSize = -1;
        size = -1;
        String line;
        while ((line = readRawLine()) != null && !line.isEmpty())
        {
            int colon = line.indexOf(':');
            if (colon < 0)
                continue;
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            switch (name)
            {
            case "content-disposition":
                contentName = parameter(value, "name");
                contentFileName = parameter(value, "filename");
                size = longOf(parameter(value, "size"), size);
                if (parameter(value, "digest.algorithm") != null)
                    digestAlgorithm = parameter(value, "digest.algorithm");
                if (parameter(value, "digest.key") != null)
                    digestKey = parameter(value, "digest.key");
                metadataSize = longOf(parameter(value, "size.metadata"), metadataSize);
                break;
            case "content-type":
                int semicolon = value.indexOf(';');
                contentType = (semicolon < 0 ? value : value.substring(0, semicolon)).trim();
                charset = parameter(value, "charset");
                break;
            case "content-transfer-encoding":
                contentFileType = value;
                break;
            case "digest.algorithm":
                digestAlgorithm = value;
                break;
            case "digest.key":
                digestKey = value;
                break;
            case "size.metadata":
                metadataSize = longOf(value, metadataSize);
                break;
            case "metadata":
                metadataHeader = value;
                break;
            default:
                break;
            }
        }
    }

    private static long longOf(String text, long otherwise)
    {
        if (text == null)
            return otherwise;
        try
        {
            return Long.parseLong(text.trim());
        }
        catch (NumberFormatException e)
        {
            return otherwise;
        }
    }

    /**
     * @return the value of a parameter of a header value (name=value or name="value"), or null
     */
    private static String parameter(String headerValue, String name)
    {
        if (headerValue == null)
            return null;
        for (String piece : headerValue.split(";(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"))
        {
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(name))
            {
                String value = piece.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                    value = value.substring(1, value.length() - 1);
                return value;
            }
        }
        return null;
    }

    /** A line of the raw stream (headers and boundaries), without its line end; null at the end. */
    private String readRawLine() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
        {
            line.write(c);
        }
        if (c == -1 && line.size() == 0)
            return null;
        byte[] bytes = line.toByteArray();
        int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    /**
     * @return true when the current part has content left to read
     */
    public boolean hasContents()
    {
        try
        {
            if (peeked == NO_BYTE)
                peeked = readContentByte();
            return peeked != -1;
        }
        catch (IOException e)
        {
            peekError = e;
            return true;
        }
    }

    /**
     * @return the next byte of the current part's content, or -1 at its end
     */
    public int read() throws IOException
    {
        if (peekError != null)
            throw peekError;
        if (peeked != NO_BYTE)
        {
            int b = peeked;
            peeked = NO_BYTE;
            return b;
        }
        return readContentByte();
    }

    private int readContentByte() throws IOException
    {
        if (partEnded || !started || finished)
            return -1;
        int b = in.read();
        if (b == -1)
        {
            partEnded = true;
            return -1;
        }
        if (b != delimiter[0])
            return b;
        byte[] ahead = new byte[delimiter.length - 1];
        int n = 0;
        while (n < ahead.length)
        {
            int r = in.read(ahead, n, ahead.length - n);
            if (r == -1)
                break;
            n += r;
        }
        boolean match = n == ahead.length;
        for (int i = 0; match && i < ahead.length; i++)
        {
            match = ahead[i] == delimiter[i + 1];
        }
        if (match)
        {
            partEnded = true;
            return -1;
        }
        in.unread(ahead, 0, n);
        return b;
    }

    public int read(byte[] bytes) throws IOException
    {
        return read(bytes, 0, bytes.length);
    }

    public int read(byte[] bytes, int offset, int length) throws IOException
    {
        if (length == 0)
            return 0;
        int count = 0;
        while (count < length)
        {
            int b = read();
            if (b == -1)
                break;
            bytes[offset + count++] = (byte) b;
        }
        return count == 0 ? -1 : count;
    }

    /**
     * @return the next line of the current part's content without its line end, or null at its end
     */
    public String readLine() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = read()) != -1 && c != '\n')
        {
            line.write(c);
        }
        if (c == -1 && line.size() == 0)
            return null;
        byte[] bytes = line.toByteArray();
        int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return new String(bytes, 0, length, charset != null ? Charset.forName(charset) : StandardCharsets.UTF_8);
    }

    public String getCharset()
    {
        return charset;
    }

    public String getContentFileName()
    {
        return contentFileName;
    }

    public String getContentFileType()
    {
        return contentFileType;
    }

    public String getContentName()
    {
        return contentName;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getDigestAlgorithm()
    {
        return digestAlgorithm;
    }

    public String getDigestKey()
    {
        return digestKey;
    }

    public String getMetadataHeader()
    {
        return metadataHeader;
    }

    public long getMetadataSize()
    {
        return metadataSize;
    }

    public long getSize()
    {
        return size;
    }
}
