package com.teamcenter.fms.util;

import com.teamcenter.fms.config.FMSLogger;
import com.teamcenter.fms.util.digest.FMSMessageDigest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DigestInputStream extends java.io.InputStream {

	protected static final Log LOGGER = LogFactory.getLog(DigestInputStream.class);
	protected static final FMSLogger FMS_LOGGER = new CommonsLogWrapper(LOGGER);
	public static final String DEFAULT_ALGORITHM = "MD5";
	public static final int DEFAULT_BUFF_SIZE = 0x10000;
	private FMSMessageDigest digester;
	private InputStream inputStream;
	private String localFileName = null;
	private static final String TEMP_DIR_PATH;
	private static final String EXTENSION = ".partmd5";
	private final byte[] buffer = new byte[DEFAULT_BUFF_SIZE];
	private long startOffset = 0;
	private long currentOffset = 0;

	static {
		String envstr = System.getProperty("java.io.tmpdir");
		if (!envstr.endsWith(File.separator)) {
			envstr += File.separator;
		}
		TEMP_DIR_PATH = envstr;
	}
	
	
	/**
	 * Private Constructor
	 * @param digester An appropriate message digest to be used to package this.
	 * @param inputStream
	 * @param localFileName String of the temp file name and path
	 */
	private DigestInputStream(FMSMessageDigest digester, InputStream inputStream, final String localFileName) {
		this.digester = digester;
		this.inputStream = inputStream;
		this.localFileName = localFileName;
	}
	
	/**
	 * Constructor without a local digest file; falls back to the default digest
	 * if the algorithm is not available.
	 */
	public DigestInputStream(String algorithm, InputStream inputStream) {				
		try {
			this.inputStream = inputStream;
			digester = FMSMessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException nsae){
			FMS_LOGGER.debug("NoSuchAlgorithmException in DigestInputStream: " + nsae.getMessage() + nsae);
			this.digester = FMSMessageDigest.getInstance();
		}
	}
		
	/**
	 * Constructor for people who don't know the file name, just the GUID.
	 * @param guid The digest file GUID
	 * @param algorithm The digest algorithm
	 * @param inputStream The inputstream
	 * @return DigestInputStream
	 */
	public static final DigestInputStream fromGuid(final String guid, final String algorithm, final InputStream inputStream) {
		return fromFile(genLocalFileName(guid), algorithm, inputStream);
	}

	/**
	 * Constructor for people who know the file name, not just the GUID.
	 * @param localFileName the local file path
	 * @param algorithm The digest algorithm
	 * @param inputStream The InputStream
	 * @return DigestInputStream
	 */
	public static final DigestInputStream fromFile(final String localFileName, final String algorithm, final InputStream inputStream) {
		FMSMessageDigest digester = null;
		DigestInputStream dis = null;
		long startOffset = 0;
		try  {
			try {
				digester = FMSMessageDigest.fromFile(algorithm, localFileName);
				startOffset = digester.getDigestedByteCount();
			} catch (IOException ioe){
				digester = FMSMessageDigest.getInstance(algorithm);
			}
			dis = new DigestInputStream(digester, inputStream, localFileName);
			dis.startOffset = startOffset;
		} catch (NoSuchAlgorithmException nsae) {
			FMS_LOGGER.debug("NoSuchAlgorithmException in DigestInputStream: " + nsae.getMessage() + nsae);
			dis = new DigestInputStream(algorithm, inputStream);
			dis.localFileName = localFileName;
		}				
		return dis;
	}

	/**
	 * Another Constructor for people who know the file name, not just the GUID.
	 * @param algorithm The digest algorithm
	 * @param inputStream The InputStream
	 * @param localFileName the local file path
	 * @return DigestInputStream
	 */
	public static final DigestInputStream fromFile(final String algorithm, final InputStream inputStream, final String localFileName){
		FMSMessageDigest digester = null;
		long startOffset = 0;
		try {
			try {
				digester = FMSMessageDigest.fromFile(algorithm, localFileName);
				startOffset = digester.getDigestedByteCount();
			} catch (IOException ioe){
				digester = FMSMessageDigest.getInstance(algorithm);						
			}
		} catch (NoSuchAlgorithmException nsae) {
			FMS_LOGGER.debug("NoSuchAlgorithmException in DigestInputStream: " + nsae.getMessage() + nsae);
			digester = FMSMessageDigest.getInstance();
		}
		DigestInputStream dis = new DigestInputStream(digester, inputStream, localFileName);
		dis.startOffset = startOffset;
		return dis;
	}
	
	/**
	 * Generates the local digest file name for a GUID in the temp directory.
	 * @param guid
	 * @return String
	 */
	private static final String genLocalFileName(final String guid){
		return DigestInputStream.TEMP_DIR_PATH + guid + EXTENSION;
	}
	
	
	/**
	 * Reads the next byte of data from the input stream. The value byte is returned in the low eight bits of byte.
	 * @return byte
	 */
	@Override
	public int read() throws IOException {
		int byteRead = -1;

		if (this.inputStream != null){
			byteRead = this.inputStream.read();
			if (byteRead >= 0){
				if (this.currentOffset >= this.startOffset){
					this.digester.update((byte)byteRead);
				}
				this.currentOffset++;
			}
		}
		return byteRead;
	}
	
	/**
	 * Reads some number of bytes from the input stream and stores them into the buffer array b.
	 * @param b byte[]
	 * @return int
	 */
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	/**
	 * Reads up to a length bytes of data from the input stream into the array of bytes b. If len is not zero, the method blocks until some input is available; 
	 * otherwise, no bytes are read and 0 is returned.
	 * @param b byte[]
	 * @param off offset of destination byte[]
	 * @param len number of bytes to be read
	 * @return int
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int bytesRead = -1;
		if (this.inputStream != null) {
			bytesRead = this.inputStream.read(b, off, len);
			if (bytesRead > 0){
				long indigestibleBytes = this.startOffset - this.currentOffset;
				if (indigestibleBytes <= 0){
					this.digester.update(b, off, bytesRead);
				} else if (bytesRead > indigestibleBytes){
					this.digester.update(b, off + (int)indigestibleBytes, bytesRead - (int)indigestibleBytes);
				}
				this.currentOffset += bytesRead;
			}	
		}
		return bytesRead;
	}	
	
	
	
	/**
	 * Skips up to n bytes in the input stream. Bytes already digested are skipped
	 * in the underlying stream; the rest are read and digested. Stops at end-of-file.
	 * @param n long
	 * @return long
	 * @throws IOException
	 */
	@Override
	public long skip(long n) throws IOException {
		long lcount = 0;
		while (lcount < n){
			long indigestibleBytes = this.startOffset - this.currentOffset;
			int bytesToSkip = (int)Math.min(n - lcount, buffer.length);
			if (indigestibleBytes > 0){
				bytesToSkip = (int)Math.min(bytesToSkip, indigestibleBytes);
				if (this.inputStream != null) {
					long skipped = this.inputStream.skip(bytesToSkip);
					if (skipped <= 0) {
						if (this.inputStream.read() < 0) {
							break;
						}
						skipped = 1;
					}
					bytesToSkip = (int)skipped;
				}
				this.currentOffset += bytesToSkip;
				lcount += bytesToSkip;
			} else {
				int bytesRead = this.read(buffer, 0, bytesToSkip);
				if (bytesRead < 0){
					break;
				} else {
					lcount += bytesRead;
				}
			}				
		}
		return lcount;
	}
	
	/**
	 * Does nothing; the underlying stream is intentionally left open.
	 */
	@Override
	public void close() throws IOException {
	}
	
	/**
	 * Marks the current position in this input stream. A subsequent call to the reset method repositions this stream at the last marked position so that 
	 * subsequent reads re-read the same bytes.
	 * The readlimit arguments tells this input stream to allow that many bytes to be read before the mark position gets invalidated.
	 * @param readlimit
	 */
	@Override
	public synchronized void mark(int readlimit) {
		// Not supported.
	}
		
	/**
	 * Repositions this stream to the position at the time the mark method was last called on this input stream.
	 * @throws <code>IOException</code>
	 */
	@Override
	public synchronized void reset() throws IOException {
		throw new IOException("DigestInputStream does not support mark/reset.");
	}
	
	/**
	 * Tests if this input stream supports the mark and reset methods.
	 */
	@Override
	public boolean markSupported() {
		// Not supported
		return false;
	}
	
	/**
	 * Deletes the local digest file, then finalizes and closes the digest and returns it.
	 * @return String
	 */
	public String getDigestString(){
		if (this.localFileName != null){
			File localFile = new File(this.localFileName);
			if (!localFile.delete()){
				// A failed delete is ignored.
			}
		}
		return this.digester.close();
	}	
	
	public String getAlgorithm(){
		return this.digester.getAlgorithm();
	}

	/**
	 * Reassigns the input stream.
	 * @param inputStream 
	 */
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	
	/**
	 * Preserve the digester and the number of bytes digested in the local file.
	 * @throws IOException
	 */
	public void toFile() throws IOException {
		if (this.localFileName != null){
			this.digester.toFile(this.localFileName);
		}
	}
	
	/**
	 * Get the number of bytes digested.
	 * @return long
	 */
	public final long getBytesDigested() {
		return this.digester.getDigestedByteCount();
	}
	
}
