/*
 * Sends an input stream as one multipart form-data body whose length is declared by the caller
 * rather than measured. writeTo copies the stream, through a digest when a holder is set. When a
 * metadata part is attached, writeTo then reads metadata from the form-data input and stores it on
 * that part. An FMSInternalException along the way is kept for getSavedException and rethrown as
 * IOException. Once sending begins, the part no longer reports itself as repeatable.
 */
package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.config.FMSLogger;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.util.DigestFormat;
import com.teamcenter.fms.util.FMSInternalException;
import com.teamcenter.fms.util.Metadata;
import com.teamcenter.fms.util.MetadataUtil;
import com.teamcenter.fms.util.formdata.FormDataInputStreamInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.util.EncodingUtils;

public class FMSStreamPart extends InputStreamBody 
{
    protected static final String QUOTE = "\"";
    protected static final byte[] QUOTE_BYTES = EncodingUtils.getAsciiBytes(QUOTE);
    public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    public static final String DEFAULT_CHARSET = "ISO-8859-1";
    public static final String DEFAULT_TRANSFER_ENCODING = "binary";

    protected static final Log LOGGER = LogFactory.getLog(FMSStreamPart.class);
    protected static final FMSLogger FMS_LOGGER = new CommonsLogWrapper(LOGGER);

    protected static final String FILE_NAME = "; filename=";
    protected static final byte[] FILE_NAME_BYTES = EncodingUtils.getAsciiBytes(FILE_NAME);

    /**
     * Caller-declared stream length. It feeds the size parameter, the log lines and the final size
     * comparison, but not the copy loop, which reads until end of stream.
     */
    protected long length = -1L;
    protected boolean dataSendFlag = false;
    /**
     * Holds only the first internal failure; later ones are not kept.
     */
    protected FMSInternalException savedException = null;
    protected DigestFormat.Holder digestholder = null;
    protected MetadataPart metadatapart = null;
    protected FormDataInputStreamInterface fd = null;

    public FMSStreamPart(final InputStream in, ContentType contentType, final String filename, final String charset,
            long streamlength)
    {
        // A null content type falls back to application/octet-stream with ISO-8859-1.
        super(in, contentType == null ? ContentType.create(DEFAULT_CONTENT_TYPE, DEFAULT_CHARSET) : contentType,
                filename);

        // The stream is checked after super(...), since the constructor must call that first; a
        // null stream is rejected here.
        if (in == null) 
        {
            throw new IllegalArgumentException("stream may not be null");
        }

        this.length = streamlength;
    }

    public void setMetadataPart(final MetadataPart mdp, 
            final FormDataInputStreamInterface fdi)
    {
        this.metadatapart = mdp;
        this.fd = fdi;
    }

    public void setOutputStreamDigest(final DigestFormat.Holder digestholder)
    {
        this.digestholder = digestholder;
    }

    /**
     * Builds the Content-Disposition value from the declared length instead of reading the stream,
     * e.g. form-data; name="file"; filename="a.bin"; size=2048; size.metadata=128. The digest
     * algorithm and key are appended between size and size.metadata when the metadata part has
     * them.
     */
    public String setContentDisposition(final String partName,
            final MetadataPart metadataPart)
    {
        final StringBuilder buffer = new StringBuilder();
        buffer.append("form-data; name=\"");
        buffer.append(partName);
        buffer.append("\"");
        if (getFilename() != null) 
        {
            buffer.append("; filename=\"");
            buffer.append(getFilename());
            buffer.append("\"");
        } 

        // Get the content length
        final long length = this.length;
        // A declared length of zero or less, such as -1, leaves size out.
        if (length > 0L)
        {
            buffer.append("; size=");
            buffer.append(length);
        }

        // Append metadata digest parameters to the disposition value
        if (metadataPart != null)
        {
            if (metadataPart.getDigestAlgorithm() != null)
            {
                buffer.append("; digest.algorithm=");
                buffer.append(metadataPart.getDigestAlgorithm());
            }
            if (metadataPart.getKey() != null)
            {
                buffer.append("; digest.key=");
                buffer.append(metadataPart.getKey());
            }
            // size.metadata is written whenever a metadata part is given, even when the algorithm
            // and key are absent.
            buffer.append("; size.metadata=");
            buffer.append(metadataPart.getContentLength());
        }        

        return buffer.toString();
    }

    public void writeTo(final OutputStream out) throws IOException 
    {        
        LOGGER.trace("enter sendData(OutputStream out)");

        try
        {
            // Resetting first keeps bytes from an earlier use of the same holder out of this
            // send's digest.
            if (this.digestholder != null)
            {
                // start the digest afresh for this send
                this.digestholder.getMessageDigest().reset();

                sendDataInternal(new DigestOutputStream(out, 
                        this.digestholder.getMessageDigest()));
            }
            else
                sendDataInternal(out);

            if (this.metadatapart == null)
            {
                if (LOGGER.isDebugEnabled()) 
                {
                    LOGGER.debug("Uploaded stream, length: " + this.length + ", no metadata.");
                }
            }
            else
            // Has metadata part.
            {
                // Runs only after all stream bytes are written, reading the metadata from the
                // form-data input using the byte count the metadata part reports.
                final Metadata metadata = MetadataUtil.getMetadata(FMS_LOGGER, this.fd, 
                        this.metadatapart.getContentLength());

                this.metadatapart.setMetadata(metadata);

                if (LOGGER.isDebugEnabled()) 
                {
                    LOGGER.debug("Uploaded stream, length: " + this.length +
                            ", metadata: " + metadata.getMap() + ".");
                }
            }
        }
        catch (final FMSInternalException e)
        {
            // Keeps the first exception so the caller can still get the typed failure, since
            // writeTo may throw only IOException.
            if (this.savedException == null)
                this.savedException = e;
            throw new IOException("FMSInternalException: " + e.getMessage());
        }
    }

    /**
     * Null unless writeTo has failed with an FMSInternalException.
     */
    public FMSInternalException getSavedException()
    {
        return (this.savedException);
    }
    
    protected void sendDataInternal(final OutputStream out)
            throws IOException, FMSInternalException {
        LOGGER.trace("enter sendDataInternal(OutputStream out)");
        // Set before copying, so a failed or partial send still marks the part as used, and the
        // flag is never cleared.
        this.dataSendFlag = true;

        long streamtotal = 0L;

        // Buffer size used when copying the stream to the output
        final int BUFF_SIZE = FSCConstants.getBuffSize();

        final byte[] tmp = new byte[BUFF_SIZE];

        try
        {
            int len;
            while ((len = this.getInputStream().read(tmp)) >= 0) 
            {
                out.write(tmp, 0, len);
                streamtotal += len;
            }
        }
        catch (Throwable e)
        {
            throw e;    // rethrow IO failures to the caller
        }
    
        // Reached only when the copy ends without error; passes the declared and counted byte
        // totals to MetadataUtil for comparison.
        MetadataUtil.compareExpectedSize(FMS_LOGGER, this.length, streamtotal);
    }

    public boolean hasDataBeenSent() {
        return this.dataSendFlag;
    }

    /**
     * Returns the declared length unchanged, exactly as the constructor received it.
     */
    protected long lengthOfData() throws IOException
    {
        LOGGER.trace("enter lengthOfData()");

        return this.length;
    }

    /**
     * False from the first send on, since the stream has been consumed by then.
     */
    public boolean isRepeatable() {
        return (! this.dataSendFlag);
    }
}
