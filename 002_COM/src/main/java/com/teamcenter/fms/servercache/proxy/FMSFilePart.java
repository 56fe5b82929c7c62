/*
 * Sends a local file as one multipart form-data body, copying it in buffered chunks to the output
 * stream. While copying, it can report progress to a callback and feed every written byte into a
 * message digest. Callers set the progress indicator and digest holder before the HTTP client
 * calls writeTo. writeTo resets the digest and runs the copy loop, which calls reportProgress;
 * reportProgress throttles the callbacks and turns a refusal into an IOException.
 */
package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCException;
import com.teamcenter.fms.util.DigestFormat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.mime.content.FileBody;

public class FMSFilePart  extends FileBody 
{
    private static final Log LOG = LogFactory.getLog(FMSFilePart.class);

    private FSCException cancelEx = null;
    private InterfaceFSCWholeFileIOProgress progressInd = null;
    private Object clientObj = null;
    private String progressMsg = null;
    /**
     * Minimum gap in milliseconds between unforced progress callbacks; 250 unless
     * setProgressIndicator supplies another value.
     */
    private long statusMsIntreval = 250;
    private long progressCurrentFile = 1;
    private long progressTotalFiles = 0;
    /**
     * When set, writeTo routes the output through this holder's digest; null sends the bytes
     * unchanged.
     */
    private DigestFormat.Holder digestholder = null;

    // Buffer size used when copying the file to the output stream
    private static final int BUFF_SIZE = FSCConstants.getBuffSize();

    public FMSFilePart(final File file) 
    {
        super(file);
    }

    public void setProgressIndicator(
            final InterfaceFSCWholeFileIOProgress progressIndicator,
            final Object clientObject, final String progressMessage,
            final long statusMs, final long curentFile, final long totalFiles,
            final FSCException cancelException)
    {

        this.progressInd = progressIndicator;
        this.clientObj = clientObject;
        this.progressMsg = progressMessage;
        this.statusMsIntreval = statusMs;
        this.cancelEx = cancelException; 
        this.progressCurrentFile = curentFile;
        this.progressTotalFiles = totalFiles;
    }

    protected void sendDataInternal(final OutputStream out) throws IOException 
    {
        final long length = getContentLength();

        // An empty file still gets one forced callback reporting 0 of 0, so the listener sees
        // completion without any read.
        if (length == 0L) 
        {
            reportProgress(0L, length, true);
            return;
        }

        long progressCurrentBytes = 0;

        final byte[] tmp = new byte[BUFF_SIZE];
        final InputStream instream = getInputStream();
        try 
        {
            int len;
            while ((len = instream.read(tmp)) >= 0) 
            {
                // Reports the bytes sent before this chunk, so the count lags by one read. With a
                // 1000-byte file and reads of 400 bytes, the loop reports 0, 400 and 800 (subject
                // to throttling), and the final call below reports 1000.
                reportProgress(progressCurrentBytes, length, false);
                out.write(tmp, 0, len);
                progressCurrentBytes += len;
            }
            reportProgress(progressCurrentBytes, length, true);
        } 
        finally 
        {
            // we're done
            instream.close();
        }
    }

    public void setOutputStreamDigest(final DigestFormat.Holder dfh)
    {
        digestholder = dfh;
    }

    private long nextstatus = 0L;
    
    protected void reportProgress(final long current, final long total,
            final boolean force) throws IOException
    {
        if (this.progressInd == null)
            return;

        // Unforced calls before the deadline are dropped; forced calls skip this time check.
        if (!force && System.currentTimeMillis() < this.nextstatus)
            return;

        // A false return from the indicator means the user cancelled; the IOException carries the
        // supplied cancel exception as its cause.
        if (!this.progressInd.reportProgress(this.clientObj, 
                this.progressMsg, current, total, this.progressCurrentFile, this.progressTotalFiles) )
        {
            final IOException e = new IOException("User Cancel");
            e.initCause(this.cancelEx);
            throw e;
        }

        // Restarts the throttle window after each delivered report. A report at time T with the
        // default 250 ms blocks unforced ones until T + 250.
        this.nextstatus = System.currentTimeMillis() + this.statusMsIntreval;
    }
    
    public void writeTo(final OutputStream out) throws IOException
    {
        LOG.trace("enter writeTo(OutputStream out)");

        if (this.digestholder != null)
        {
            // start the digest afresh for this send
            this.digestholder.getMessageDigest().reset();
            // The digest sees exactly the bytes written, so after the send it holds the hash of
            // the file content.
            sendDataInternal(new DigestOutputStream(out, 
                    this.digestholder.getMessageDigest()));
        }
        else        
            sendDataInternal(out);
    }
    
    /**
     * Builds the Content-Disposition value, e.g. form-data; name="file"; filename="a.bin";
     * size=1024, then lets the metadata part append its own parameters. The size parameter is left
     * out when the length is zero or less.
     */
    public String setContentDisposition(final String partName, final DigestFormat.Holder digestholder, 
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
        final long length = getContentLength();
        if (length > 0L)
        {
            buffer.append("; size=");
            buffer.append(length);
        }

        if (metadataPart != null)
        {
            metadataPart.contributeDispositionHeader(buffer, digestholder);
        }

        return buffer.toString();
    }
}
