package com.teamcenter.fms.util;

import com.teamcenter.fms.config.FMSLogger;
import com.teamcenter.fms.fmscache.FMSCache;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCErrorInfo1;
import com.teamcenter.fms.servercache.FSCErrorInfo2;
import com.teamcenter.fms.servercache.FSCErrorInfo3;
import com.teamcenter.fms.ticket.FSCTicketCommon;
import com.teamcenter.fms.util.formdata.FormDataInputStreamInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Common utility methods for dealing with metadata in the client/server.
 */
public final class MetadataUtil
{
	/**
	 * Throwing here also stops instantiation through reflection.
	 */
	private MetadataUtil()
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Checks the common required parameters (digest algorithm, digest key, metadata size). If all
	 * values are present and correct, returns a MessageDigest to be used for digesting the content.
	 * If values are not correct, FMSInternalValidationException is thrown.
	 *
	 * @param logger      Web application logger for recording errors/warnings.
	 *
	 * @param digestAlgorithm Name of the digest algorithm. This may be null, but if so, the digest
	 *                        key must be null as well and only the metadata size range is checked.
	 *
	 * @param digestkey	  Name of the digest key. This can be different from the digest
	 *                    algorithm as the algorithm may produce multiple digest values
	 *                    and we want to allow the client to specify a specific one. Hence
	 *                    this value is required if digestAlgorithm is not null even
	 *                    though the value may not be used.
	 *
	 * @param metadataSize	  Size in bytes of the metadata. This is just like digestkey; it isn't
	 *                   	  necessarily used, but if digestAlgorithm is specified, it is required
	 *                   	  to be checked.
	 * @param hasDigest   If true, it means that we must return a MessageDigest derived from the
	 *                    "digestAlgorithm" parameter. If false, it is unnecessary to return a
	 *                    MessageDigest.
	 *
	 * @throws FMSInternalValidationException
	 * 					  If any required argument is invalid.
	 *
	 * @return returns a {@link MessageDigest} initialized from the {@code digestAlgorithm} parameter
	 * 		   or {@code null} if no digest validation is to be performed.
	 */
	public static MessageDigest checkRequiredDigestParams(FMSLogger logger, String digestAlgorithm,
		String digestkey, long metadataSize, boolean hasDigest)
		throws FMSInternalValidationException
	{
		if( logger.isInfo() )
		{
			logger.info( "Checking digest arguments, digestAlgorithm: " +
						 String.valueOf( digestAlgorithm ) + ", digestkey: " +
                         String.valueOf( digestkey ) + ", metadataSize: " +
						 String.valueOf( metadataSize ));
		}

		//If no algorithm name and no digest key are given, only require that the metadata
		//size is within range.
		//
		//If we have a digest agorithm name, all of the parameters must be VALID on input.
		if( digestAlgorithm == null && digestkey == null )
		{
			// With no digest requested, any size from -1 (size not given) to MAX_METADATA_SIZE
			// (4096) passes, including 0.
			if( metadataSize >= -1 && metadataSize <= MetadataConstants.MAX_METADATA_SIZE )
			{
				return null; //No error
			}

			// Format error parameters: digestkey and metadataSize
			String logmsg = "Digest/Metadata related arguments are invalid, digestAlgorithm: " +
							"NA, digestkey: NA, metadataSize: " + String.valueOf(metadataSize);

			FSCErrorInfo3 specificErrorInfo = FSCConstants.ERROR_INVALID_DIGEST_ARGUMENTS;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( String.valueOf(
				digestAlgorithm ), String.valueOf( digestkey ), String.valueOf( metadataSize ));

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}

		// Check the arguments.
		if( digestAlgorithm == null || digestAlgorithm.length() == 0 || digestkey == null ||
			digestkey.length() == 0 || metadataSize <= 0 ||
			metadataSize > MetadataConstants.MAX_METADATA_SIZE )
		{
			// Format error parameters: digestAlgorithm, digestkey and metadataSize
			String logmsg = "Digest/Metadata related arguments are invalid, digestAlgorithm: " +
							String.valueOf( digestAlgorithm ) + ", digestkey: " +
							String.valueOf( digestkey ) + ", metadataSize: " +
							String.valueOf( metadataSize );

			// This branch is reached when only one of algorithm and key is null, when either is
			// empty, or when the size is outside 1..4096. With a digest requested, -1 and 0 are
			// rejected.
			FSCErrorInfo3 specificErrorInfo = FSCConstants.ERROR_INVALID_DIGEST_ARGUMENTS;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( String.valueOf(
				digestAlgorithm ), String.valueOf( digestkey ), String.valueOf( metadataSize ));

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}

		// If we don't need a digest, we are done.
		if( !hasDigest )
			return null;

		// Create the digest
		try
		{
			// The algorithm name is resolved only here, so an unsupported name passes when
			// hasDigest is false. Each call returns a new MessageDigest that is not shared with
			// other callers.
			return MessageDigest.getInstance( digestAlgorithm );
		}
		catch( NoSuchAlgorithmException e )
		{
			// Invalid digest algorithm.
			String logmsg = "Unknown digest algorithm: " + String.valueOf( digestAlgorithm );
			FSCErrorInfo1 specificErrorInfo = FSCConstants.ERROR_UNKNOWN_DIGEST_ALGORITHM;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( String.valueOf(
				digestAlgorithm ));

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}
	}

	/**
	 * Validates that the expectedSize equals the actualSize.  If they do not match (and
	 * expectedSize is not -1) then this method will throw a
	 * {@link FMSInternalValidationException} exception.
	 *
	 * @param logger Web application logger for recording errors/warnings.
	 * @param expectedSize Expected size of the content.  If -1, then no size verification is performed.
	 * @param actualSize Actual size of the content.
	 * @throws FMSInternalValidationException
	 * 					  If {@code expectedSize} does not equal {@code actualSize}
	 */
	public static void compareExpectedSize(
		FMSLogger logger, long expectedSize, long actualSize )
		throws FMSInternalValidationException
	{
		// Does the caller specify a size?
		if( expectedSize == -1 )
		{
			// Nothing is counted in Stats when the size is not given.
			return; //Nope -- do not compare the size, we assume its valid
		}

		// The counters are process-wide and shared by all threads.
		Stats.LENGTH_CHECKS.incrementAndGet();
		if( expectedSize != actualSize )
		{
			// Size and actual bytes read do not match!
			Stats.LENGTH_FAILURES.incrementAndGet();
			String logmsg = "Content failed size verification, expected: " + expectedSize +
							", actual: " + actualSize;
			FSCErrorInfo2 specificErrorInfo = FSCConstants.ERROR_SIZE_VERIFICATION_FAILURE;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( String.valueOf(
				expectedSize ), String.valueOf( actualSize ));

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}
	}

	/**
	 * Compares the result returned from a {@link MessageDigest} to the expected value from
	 * the digestkey contained in the passed in metadata.
	 *
	 * @param logger Web application logger for recording errors/warnings.
	 * @param messageDigest MessageDigest object used for computing the digest.
	 * @param metadata Object containing the expected digest value.
	 * @param digestkey Name of the expected digest value in the metadata.
	 * @throws FMSInternalValidationException if there is a failure
	 * 						      in the digest validation.
	 */
	public static void compareDigest( FMSLogger logger, MessageDigest messageDigest,
		Metadata metadata, String digestkey ) throws FMSInternalValidationException
	{
		// The map value must be a String; any other type fails this cast instead of producing a
		// validation error.
		String digestVal = metadata.getMap().get( digestkey );
		if( digestVal == null || digestVal.length() == 0 )
		{
			String logmsg = "Missing digest: " + digestkey;
			FSCErrorInfo2 specificErrorInfo = FSCConstants.ERROR_MISSING_DIGEST_VALUE;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( String.valueOf(
				digestVal ), metadata.getMap().toString());

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}

		// Digest may be in a compound format
		DigestFormat df;

		try
		{
			// Any exception from parsing is turned into ERROR_PARSING_DIGEST.
			df = DigestFormat.parseOne( digestVal );
		}
		catch( Exception ex )
		{
			String logmsg = "Unable to parse digest: " + digestVal;
			FSCErrorInfo1 specificErrorInfo = FSCConstants.ERROR_PARSING_DIGEST;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( digestVal );

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}

		compareDigest( logger, messageDigest, df );
	}

	private static final Random RANDOM_VERIFY_FAILURE = new Random();
	private static final int ONE_HUNDRED = 100;

	/**
	 * Compares the result returned from a {@link MessageDigest} to the expected
	 * value contained in the parsed digest. Nothing is checked if either argument is null.
	 *
	 * @param logger Web application logger for recording errors/warnings.
	 * @param messageDigest MessageDigest object used for computing the digest.
	 * @param df parsed digest containing the algorithms, certainty, and expected digest value.
	 * @throws FMSInternalValidationException if there is a failure
	 * 						      in the digest validation.
	 */
	public static void compareDigest( FMSLogger logger, MessageDigest messageDigest,
									  DigestFormat df ) throws FMSInternalValidationException
	{
		// A null digest or format means verification is off; nothing is counted.
		if( null == messageDigest || null == df )
		{
			return;
		}

		Stats.DIGEST_CHECKS.incrementAndGet();
		// digest() finishes the hash and resets the MessageDigest, so the content must be fed
		// again before another comparison.
		byte[] val = messageDigest.digest();
		// Values of different lengths also count as a mismatch.
		if( !Arrays.equals( val, df.getDigestData() ))
		{
			Stats.DIGEST_FAILURES.incrementAndGet();
			String exp = new String( AsciiHexUtil.toAsciiHex( df.getDigestData()));
			String act = new String( AsciiHexUtil.toAsciiHex( val ));

			// Digest does not match
			String logmsg = "Content failed digest verification, expected: " + exp +
							", actual: " + act;
			FSCErrorInfo2 specificErrorInfo = FSCConstants.ERROR_DIGEST_VERIFICATION_FAILURE;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( exp, act );

			if( logger.isWarn() )
				logger.warn( logmsg );

			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, null );
		}

		if( logger.isInfo() )
			logger.info( "Content digest verified." );
	}

	/**
	 * This method reads the metadata form part from the form data stream passed in. If the
	 * part is empty, {@link Metadata#EMPTY_METADATA} will be returned.
	 *
	 * @param logger        Web application logger for recording errors/warnings.
	 * @param fd            Form data stream that represents the multipart form data for the
	 *                      file upload.
	 * @param expectedSize  Expected size of the metadata form part; it must match the actual size.
	 * @return METADATA: If metadata was found (and successfully parsed), it will be
	 * 					 returned.
	 * 		   EMPTY_METADATA: If the metadata form part is empty.
	 * @throws FMSInternalValidationException
	 * 					  <li>If the metadata form part is not found.</li>
	 * 						<li>If its size differs from the expected size or is out of range.</li>
	 * 						<li>If an I/O error occurs when reading the metadata part.</li>
	 */
	public static Metadata getMetadata( FMSLogger logger, FormDataInputStreamInterface fd, long expectedSize )
		throws FMSInternalValidationException
	{
		try
		{
			// The metadata part must be the very next part; a different part name fails, even if
			// metadata follows later.
			if( !fd.getNextFormData())
				throw new IOException( "Expected Metadata form part but no parts remain." );

			if( !MetadataConstants.FMS_FORMPART_METADATA.equals( fd.getContentName()))
				throw new IOException(
					"Expected Metadata form part but encountered: " + fd.getContentName());

			int size = (int)fd.getSize();
			// The sizes must match exactly. Unlike compareExpectedSize, an expected size of -1 is
			// not a wildcard here.
			if( size != expectedSize )
			{
				throw new IOException( "Metadata expected and actual sizes are different, " +
									   "expected: " + expectedSize + ", actual: " + size + "." );
			}

			// The range is checked after equality, so an out-of-range expected size fails at one
			// check or the other.
			if( size < 0 || size > MetadataConstants.MAX_METADATA_SIZE )
				throw new IOException( "Metadata form part size is out of range: " + size );

			// An empty part returns the shared constant without reading the stream.
			if( size == 0 )
				return Metadata.EMPTY_METADATA;

			byte[] data = new byte[size];
			InputStream is = fd.getContentStream();
			// read() may return fewer bytes than asked for, so the loop repeats until size bytes
			// are in. An early end of stream fails.
			for( int have = 0, read; size != have; have += read )
			{
				read = is.read( data, have, size - have );
				if( read == -1 )
					throw new IOException( "Unexpected end of Metadata part content." );
			}

			return Metadata.getInstance( data );
		}
		catch( IOException ex )
		{
			//Reading the metadata had issues. That's a problem.
			String logmsg = "IOException while parsing Metadata form part: " + ex.getMessage();
			FSCErrorInfo1 specificErrorInfo = FSCConstants.ERROR_PARSING_METADATA_PART;
			String localizableMsg = specificErrorInfo.getLocalizableMsg( ex.getMessage());

			if( logger.isWarn() )
				logger.warn( logmsg );

			// Every IOException, including the ones thrown above, is wrapped with the original
			// kept as the cause.
			throw new FMSInternalValidationException( specificErrorInfo, localizableMsg,
													  logmsg, ex );
		}
	}

	/**
	 * Parses the header of the request, if present, and returns the parsed data as a map of
	 * key value pairs. Empty map is returned if no metadata value was found in header.
	 *
	 * @param metadataHeader
	 * 		{@code String} URL-encoded HTTP header containing metadata.
	 * @return {@code Map<String,String>} containing parsed metadata. Empty map is returned if metadata not found.
	 */
	public static Map<String,String> parseHeader( String metadataHeader )
	{
		// an empty map if there is no metadata header
		if( metadataHeader == null || metadataHeader.length() == 0 )
		{
			// The empty map is immutable, so callers must not add to it.
			return Collections.emptyMap();
		}

		Map<String, String> mdMap = null;

		// Extract header/parameter and decode it
		try
		{
			// The header is decoded as UTF-8 because genHeader encodes it the same way.
			String metadataBuffer = URLDecoder.decode( metadataHeader,
													   MetadataConstants.CHARSET );
			mdMap = Metadata.parseMap( metadataBuffer );
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
			// On this path the metadata is dropped, not passed through undecoded.
			mdMap = Collections.emptyMap();
		}

		return mdMap;
	}

    /**
	 * returns a string with key & values that will be used as semicolon separated string
	 * and passed through the http header.
	 *
	 * @param metadata
	 * 		{@code Map<String, String>} The map which will have all relevant values that will be used
	 * 		to generate the semicolon separated string
	 * @return {@link String} An encoded metadata in UTF-8 encoding
	 */
	public static String genHeader( Map<String, String> metadata )
	{
		// an empty string if there is no metadata header
		if( metadata == null || metadata.isEmpty())
		{
			// No metadata gives an empty string, never null.
			return "";
		}

		StringBuilder sb = new StringBuilder();

		//We support both WFDigestAlgorithm and wfDigestAlgorithm for the interface.
		//If neither is provided, assume the metadata is invalid.
		String algorithm = metadata.get( "wfDigestAlgorithm" );
		// If both spellings are present, the lower-case key wins.
		if( algorithm == null )
			algorithm = metadata.get( "WFDigestAlgorithm" );

		// Without an algorithm no header is produced at all, even if a digest, UID or size is
		// present.
		if(algorithm == null )
		{
    		//Metadata invalid (digest algorithm not provided)
    		return "";
		}

		//wfDigest, falling back to WFDigest
		String value = metadata.get( "wfDigest" );
		if( value == null )
			value = metadata.get( "WFDigest" );

		//Default to unknown certainty.
		DigestFormat.CERTAINTY certainty = DigestFormat.CERTAINTY.unknown;

		//wfDigestCertainty, falling back to WFDigestCertainty
		String certtext = metadata.get( "wfDigestCertainty" );
		if( certtext != null && certtext.isEmpty() == false )
		{
    		// valueOf needs the exact constant name; any other text throws
    		// IllegalArgumentException out of genHeader.
    		certainty = DigestFormat.CERTAINTY.valueOf(certtext);
		}

		// The upper-case key is consulted when the lower-case one is missing, empty or itself says
		// unknown.
		if( certainty == DigestFormat.CERTAINTY.unknown )
		{
    		//Fallback to alternate name for digest certainty attribute.
    		certtext = metadata.get( "WFDigestCertainty" );
    		if( certtext != null && certtext.isEmpty() == false )
    		{
        		certainty = DigestFormat.CERTAINTY.valueOf(certtext);
    		}
		}

		String digest = DigestFormat.getV1FormattedDigest(certainty, algorithm, value );

		String fileuid = metadata.get( "fileUID" );
		if( fileuid == null )
    		fileuid = metadata.get( "FileUID" );

		String filesize = metadata.get( "fileSize" );
		if( filesize == null )
    		filesize = metadata.get( "FileSize" );

		//Add digest, guid and size only when a digest is present.

		if( digest.isEmpty() == false )
		{
			// The entries always come in the order digest, guid, size, each ending in ';', giving
			// "xport.digest=D;ticket.guid=G;xport.size=S;". If the formatted digest is empty, the
			// result is an empty string.
			sb.append( MetadataConstants.TRANSPORT_DIGEST_KEY ).append( "=" ).append(
				digest ).append( ";" );
		}

		if( digest.isEmpty() == false )
		{
			sb.append( MetadataConstants.FILEGUID_KEY ).append( "=" ).append( fileuid ).append(
				";" );
		}

		if( digest.isEmpty() == false )
		{
			sb.append( MetadataConstants.TRANSPORT_SIZE_KEY ).append( "=" )
				.append( filesize ).append( ";" );
		}

		String content = sb.toString();
		String contentUrlEncoded;

		try
		{
			// Encoding turns '=' into %3D and ';' into %3B, so the whole list travels as one
			// header value.
			contentUrlEncoded = URLEncoder.encode( content, MetadataConstants.CHARSET );
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
			contentUrlEncoded = content;
		}

		return contentUrlEncoded;
	}

	/**
	 * ThreadLocal ByteBuffers for use in storing metadata header information. Currently only
	 * supports byteBuffer of size up to 4K.
	 */
	private static final ThreadLocal<ByteBuffer> THREADLOCAL_BUFF = new ThreadLocal<ByteBuffer>()
	{
	    @Override
	    protected ByteBuffer initialValue()
	    {
	        // 4096 bytes is the same as MAX_METADATA_SIZE. One buffer per thread is reused by both
	        // the cache write and the cache read.
	        return ByteBuffer.wrap( new byte[4 * 1024] );
	    }
	};

	/**
	 * Cache metadata for the given FSCTicketCommon.
	 * If {@code metadata} is null or empty, any previously cached metadata is removed.
	 *
	 * @param cache
	 * 		{@link FMSCache} represents the cache where metadata should be stored.
	 * @param fileTicket
	 * 		The ticket whose metadata GUID is used as the cache key
	 * @param metadata
	 * 		{@link String} representing metadata header. This is expected to be the encoded form for
	 * 		transport - it is stored as is.
	 */
	public static void cacheMetadataHeaderForFile( FMSCache cache,
												   FSCTicketCommon fileTicket, String metadata )
	{
		if( fileTicket == null )
		{
			return;
		}

		// The cache key is the ticket's metadata GUID, not its file GUID.
		cacheMetadataHeader( cache, fileTicket.getMetadataGUID(), metadata );
	}

	/**
	 * Cache metadata for file with the given metadata GUID. Any previous version is removed
	 * from the cache before the new version is stored. If {@code metadata} is null or empty,
	 * the previous version is only removed.
	 *
	 * @param cache
	 * 		{@link FMSCache} represents the cache where metadata should be stored.
	 * @param metadataGuid
	 * 		The {@link String} guid that is associated with the file to cache.
	 * @param metadata
	 * 		{@link String} representing metadata header. This is expected to be the encoded form for
	 * 		transport - it is stored as is.
	 */
	public static void cacheMetadataHeader( FMSCache cache, String metadataGuid, String metadata )
	{
		if( metadataGuid == null )
			return;

		// A null or empty value only removes the cached entry.
		if( metadata == null || metadata.length() == 0 )
		{
			try
			{
				synchronized( cache )
				{
					cache.deleteFileIfExists( metadataGuid );
				}
			}
			catch( FMSException e ) //Cache error, need to report.
			{
				// Cache errors are printed and swallowed, so callers never see a failure.
				e.printStackTrace();
			}
			return; //No metadata to save
		}

		try
		{
			//The buffer holds up to 4K; longer metadata is truncated.
			ByteBuffer bbuff = THREADLOCAL_BUFF.get();
			// clear() drops the position and limit left by the last use of this thread's buffer.
			bbuff.clear();
			byte[] metadatabytes = metadata.getBytes( MetadataConstants.CHARSET );
			// Bytes past the buffer capacity are dropped. For example, a 5000-byte header stores
			// only its first 4096 bytes.
			int size = Math.min( metadatabytes.length, bbuff.capacity());

			//Delete existing block, if any.
			cache.deleteFileIfExists( metadataGuid );

			//Always write at offset 0.
			bbuff.put( metadatabytes, 0, size );
			// flip() sets the limit to size and the position to 0, so writeBlock sees exactly the
			// bytes put.
			bbuff.flip();
			// The old entry is already deleted, so if this write fails, nothing remains cached for
			// the GUID.
			cache.writeBlock( metadataGuid, size, 0L, size, bbuff );
		}
		catch( UnsupportedEncodingException e ) //Caused by getBytes; shouldn't happen
		{
			e.printStackTrace();
		}
		catch( FMSException e ) //Cache error, need to report.
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get metadata for the file indicated by metadataGuid.
	 * @param cache
	 * 		{@link FMSCache} represents the cache where metadata should be stored.
	 * @param metadataGuid
	 * 		The {@link String} guid that is associated with the file.
	 * @return
	 * 		{@link String} representing metadata which is found in cache. 
	 */
	public static String readMetadataHeaderFromCache( FMSCache cache, String metadataGuid )
	{
		if( metadataGuid == null )
		{
			return null;
		}

		try
		{
			ByteBuffer bbuff = THREADLOCAL_BUFF.get();
			byte[] barray = bbuff.array();
			bbuff.clear();
			// At most 4096 bytes are read, which matches the cap on the write side.
			int read = cache.readBlock( metadataGuid, 0L, barray.length, bbuff );
			// -1 (nothing cached) gives null and 0 gives an empty string. The String copies the
			// bytes, so later reuse of the buffer does not change it.
			if( read == -1 )
				return null;
			else if( read == 0 )
				return "";
			else
				return new String( barray, 0, read, MetadataConstants.CHARSET );
		}
		catch( UnsupportedEncodingException e ) //Caused by new String(byte[],cset); shouldn't happen
		{
			e.printStackTrace();
		}
		catch( FMSException e ) //Cache error, need to report.
		{
			e.printStackTrace();
		}

		// null is returned both for a missing entry and for any error.
		return null;
	}


	/**
	 * Tracking metadata-specific stats of interest. Currently this class only tracks the number
	 * digest checks done, the number of digest failures, the length checks done, and the length
	 * failures.
	 */
	public static class Stats
	{
		/**
		 * The counters are static, so every Stats instance shares them, and reset() on any
		 * instance clears them for all.
		 */
		private static final AtomicLong DIGEST_CHECKS = new AtomicLong( 0 );
		private static final AtomicLong DIGEST_FAILURES = new AtomicLong( 0 );

		private static final AtomicLong LENGTH_CHECKS = new AtomicLong( 0 );
		private static final AtomicLong LENGTH_FAILURES = new AtomicLong( 0 );

		/**
		 * Resets all metadata-specific statistics back to 0.
		 */
		public void reset()
		{
			DIGEST_CHECKS.set( 0 );
			DIGEST_FAILURES.set( 0 );
			LENGTH_CHECKS.set( 0 );
			LENGTH_FAILURES.set( 0 );
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			// With 5 length checks, 1 length failure, 7 digest checks and 0 digest failures, the
			// output is "Length (checks/failures): 5/1), digest (checks/failures): 7/0)".
			sb.append( "Length (checks/failures): " ).append( LENGTH_CHECKS.get()).append(
				"/" ).append( LENGTH_FAILURES.get()).append(
				"), digest (checks/failures): " ).append( DIGEST_CHECKS.get())
				.append( "/" ).append( DIGEST_FAILURES.get()).append( ")" );

			return sb.toString();
		}
	}
}
