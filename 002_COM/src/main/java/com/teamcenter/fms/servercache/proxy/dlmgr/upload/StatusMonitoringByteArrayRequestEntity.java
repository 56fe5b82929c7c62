package com.teamcenter.fms.servercache.proxy.dlmgr.upload;

import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;
import com.teamcenter.fms.servercache.proxy.common.ProxyLogWrapper;
import com.teamcenter.fms.util.ExceptionCauseFinder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

/**
 * An extension of the ByteArrayEntity that supports
 * request status callback. Also, handles gzip compression.
 */
public class StatusMonitoringByteArrayRequestEntity extends ByteArrayEntity {
	// Content
    protected byte[] localContent;

    /** Content type of the request. */
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    /**
     * Sections are compressed and reported in chunks of 65536 bytes, so a 150000-byte section is
     * written as 65536, 65536 and 18928 bytes, with a progress call after each.
     */
    private static final int INCREMENT = 64 * 1024;

	// Logging
	private static Log commonsLogger = LogFactory.getLog(CommonsFSCWholeFileIOImpl.class);	
	/**
	 * Messages are logged under the CommonsFSCWholeFileIOImpl category, not under this class.
	 */
	private static ProxyLogWrapper logger = new ProxyLogWrapper(commonsLogger);	
	
    // Uncompressed length of the request.
    private int size;

    // Compressed length of the request.
    private long compressedSize = -1;
    
    // Offset of this section.
    private int offset;
    
    // A client-side monitor of file IO
    private InterfaceFSCWholeFileIOProgress progressMonitor;

    // A client object associated with the upload
    private Object clientObject;
    
    // Name of the file associated with these contents.
    private String fileName;

    /**
     * Constructor for a byte-array blob to upload
     * 
     * @param content
     *            the byte array blob
     * @param progressMonitor
     *            File status callback object
     * @param clientObject
     *            Client object associated with upload
     * @param fileName
     *            Cached file to upload
     */
    public StatusMonitoringByteArrayRequestEntity(byte[] content,
                                                  InterfaceFSCWholeFileIOProgress progressMonitor,
                                                  Object clientObject,
                                                  String fileName) {
        // A null content array throws NullPointerException here, before the main constructor runs.
        this(content, 0, content.length, progressMonitor, clientObject, fileName);
    }

    /**
     * Constructor for a byte-array blob to upload
     * 
     * @param content
     *            the byte array blob
     * @param offset
     *            the offset into the byte array
     * @param length
     *            the length of the blob
     * @param progressMonitor
     *            File status callback object
     * @param clientObject
     *            Client object associated with upload
     * @param fileName
     *            Cached file to upload
     */
    public StatusMonitoringByteArrayRequestEntity(byte[] content,          
                                                  int offset,
                                                  int length,
                                                  InterfaceFSCWholeFileIOProgress progressMonitor,
                                                  Object clientObject,
                                                  String fileName) {
    	// The base entity receives the whole array. The section bounds (offset, size) are applied
    	// only by the overrides in this class.
    	super(content, ContentType.create(DEFAULT_CONTENT_TYPE));
        this.localContent = content;
        this.offset = offset;
        this.size = length;
        this.progressMonitor = progressMonitor;
        this.clientObject = clientObject;
        this.fileName = fileName;
    }

    /**
     * @see org.apache.http.HttpEntity#getContentLength()
     */
    @Override
    public long getContentLength() {
        // Calculate once, then return same value.
        if ((compressedSize < 0) && (size >= 0)) {
            // The content length must match the compressed bytes that writeTo sends. The section
            // is therefore compressed once into a counting sink that keeps no data, with the same
            // buffer size as writeTo.
            BitBucketOutputStream  out = new BitBucketOutputStream();
            try {
                OutputStream  gzipOut = new GZIPOutputStream(out, FSCConstants.getBuffSize());
                
                // This is to follow the writeTo to calculate the size
                gzipOut.write(localContent, offset, size);
                // Closing writes the gzip trailer, so the count includes it, as it does in
                // writeTo.
                gzipOut.close();
                compressedSize = out.getSize();
            }
            catch (IOException | IndexOutOfBoundsException e) {
                logger.error("Could not determine the compressed size of the uploadable section.");
                // A negative length marks the entity length as unknown. compressedSize stays -1,
                // so the next call tries again.
                return -1;
            }
        }
                
        if (logger.isInfoEnabled())
        	logger.info("Section offset "+offset+", size "+size+", Compressed content-length is " + compressedSize);
        
        return compressedSize;
    }

    /**
     * Return the true, uncompressed content length
     * 
     * @return The uncompressed content length
     */
    public long getRawContentLength() {
        if (logger.isInfoEnabled())
        	logger.info("Section offset "+offset+", size "+size+", Uncompressed content-length is " + size);
        
        return size;
    }

    /**
     * Writes the request data to the given output stream, using progress monitoring
     * @param out the output stream 
     * @throws IOException 
     */
    public void writeTo(OutputStream  out) throws IOException {
 
    	// The counter wraps the caller's stream so the compressed size can be logged. Its close()
    	// does nothing, so closing the gzip stream never closes the caller's stream.
    	ByteCounterOutputStream bcOut = new ByteCounterOutputStream(out);
    	OutputStream gzipOut = new GZIPOutputStream(bcOut, FSCConstants.getBuffSize());
    	
    	try {
    		// Checked here, not in the constructor, so a bad offset or length shows up only when
    		// the entity is written.
    		if ((offset + size) > localContent.length)
    			throw new IndexOutOfBoundsException(
                        "StatusMonitoringByteArrayRequestEntity.@init: offset "
                        + offset + " + size " + size + " exceeds content length "
                        + localContent.length + ".");
             
			if (progressMonitor != null) {
				for (int currentOffset = offset; currentOffset < offset + size; currentOffset += INCREMENT) {
					if (logger.isInfoEnabled())
						logger.info(" Progress monitor - writing "+Math.min(INCREMENT, (offset+size-currentOffset))+" bytes at offset "+currentOffset+"...");
		            // The last chunk is shortened to the bytes remaining in the section.
		            gzipOut.write(localContent, currentOffset, Math.min(INCREMENT, (offset+size-currentOffset)));
		            
					// There is an opportunity here to break-off early
					if (!progressMonitor.reportProgress(clientObject, fileName, currentOffset, size, 0, 1))
						break;
				}
			} else {
				if (logger.isInfoEnabled())
					logger.info(" No progress monitor - writing "+size+" bytes...");
	            gzipOut.write(localContent, offset, size);	            
			}
			
			// Only flushes. The gzip trailer is written by close() in the finally block, so the
			// byte count logged below does not yet include the trailer.
			gzipOut.flush();
			
			if (logger.isInfoEnabled())
				logger.info(" Section of size "+size+" compressed to "+bcOut.getSize()+" bytes...");

		} 
		// The next catch is *NOT* redundant!!
    	catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} catch (Throwable t) {
			t.printStackTrace();
			// Runtime failures, such as the bounds check above, leave this method as an
			// IOException with the original as cause.
			throw new IOException("Error writing section upload data to the network: " + ExceptionCauseFinder.describeThrowable(t), t);
		} finally {
			if (gzipOut != null)
				gzipOut.close();
		}
    }
    
    /**
     * Counts bytes and discards them. Used only to measure the compressed length.
     */
    static class BitBucketOutputStream extends OutputStream {
    	long size = 0;

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(int)
		 */
		@Override
		public void write(int b) throws IOException {
			size++;		
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(byte[])
		 */
		@Override
		public void write(byte[] b) throws IOException {
			size += b.length;
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(byte[], int, int)
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			size += len;		
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#flush()
		 */
		@Override
		public void flush() throws IOException {
			// Intentionally blank			
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#close()
		 */
		@Override
		public void close() throws IOException {
			// Intentionally blank			
		}

		public long getSize() {
			return size;
		}		    	
    }
    
    /**
     * Counts the bytes passed through to the wrapped stream. close() is left empty on purpose so
     * the wrapped stream stays open for its owner.
     */
    static class ByteCounterOutputStream extends OutputStream {
    	long size = 0;
    	final OutputStream stream;
    	
    	public ByteCounterOutputStream(OutputStream stream) {
			this.stream = stream;
    	}
    	
		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(int)
		 */
		@Override
		public void write(int b) throws IOException {
			size++;	
			stream.write(b);
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(byte[])
		 */
		@Override
		public void write(byte[] b) throws IOException {
			size += b.length;
			stream.write(b);			
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#write(byte[], int, int)
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			size += len;
			stream.write(b, off, len);			
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#flush()
		 */
		@Override
		public void flush() throws IOException {
			stream.flush();
		}

		/* (non-Javadoc)
		 * @see java.io.OutputStream#close()
		 */
		@Override
		public void close() throws IOException {
			// Intentionally blank			
		}

		public long getSize() {
			return size;
		}		    	
    }
}
