package com.teamcenter.fms.servercache.proxy.dlmgr.download;

import com.teamcenter.fms.clientcache.exception.ClientRequestException;
import com.teamcenter.fms.clientcache.exception.ServerDownException;
import com.teamcenter.fms.config.FMSLogger;
import com.teamcenter.fms.files.FmsFilePermission;
import com.teamcenter.fms.i18n.LocalizableMessage;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCErrorInfo2;
import com.teamcenter.fms.servercache.FSCException;
import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;
import com.teamcenter.fms.servercache.proxy.common.ProxyLogWrapper;
import com.teamcenter.fms.servercache.proxy.common.SimpleClientTicket;
import com.teamcenter.fms.servercache.proxy.dlmgr.ManagedTransportProgressTracker;
import com.teamcenter.fms.servercache.proxy.dlmgr.SectionBuffer;
import com.teamcenter.fms.util.CommonsLogWrapper;
import com.teamcenter.fms.util.DigestFormat;
import com.teamcenter.fms.util.ExceptionCauseFinder;
import com.teamcenter.fms.util.FMSInternalValidationException;
import com.teamcenter.fms.util.MetadataUtil;
import com.teamcenter.fms.util.SimpleRange;
import com.teamcenter.fms.util.formdata.FMSEncodingStream;
import com.teamcenter.fms.util.threads.NamedThreadFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;

/**
 * <b> Download Manager support class </b><br>
 * 
 * Encapsulates the management for the downloads of a file which is 
 * parcelated and downloaded simultaneously by a group of threads.  The file
 * it is parcelated in sections.
 *
 * 
 */
public class DMDownloader
{
    
    /**
     * Error message text indicating one or more required arguments were null.
     */
    private static final String ARGUMENT_ERROR
        = "a required argument was null or array arguments were not symmetric";
    
    /**
     * Error message text indicating the policy argument was specified but does not
     * have the standard 3 characters.
     */
    private static final String POLICY_ARGUMENT_ERROR
        = "the policy argument was specified, but was not 3 characters long";

    /**
     * Length of a download policy string (will always be 3 characters).
     */
    private static final int POLICY_ARGUMENT_LENGTH = 3;
    
    /**
     * The amount of time we'll stay blocked waiting for the next downloaded
     * section to be delivered before we again check to see if we've been aborted.
     */
    private static final long ABORT_CHECK_INTERVAL_MS = 250L;
    
    /**
     * For a status & debugging message.
     * If the download is stalled waiting on a download, we'll log that fact every
     * these-many milliseconds (to let the user know)
     */
    private static final long STALL_WARN_INTERVAL_MS = 10000L;
    
    /**
     * Digest type of the WAN download running on the current thread. Only downloadManagedWAN
     * sets it, and while it is null reassembleDownload skips size and digest verification.
     */
    private static final ThreadLocal<String> currentDigestType = new ThreadLocal<String>();
    
    /**
     * Commons-API form of the logger for this class. If we ever stop relying
     * on Apache-specific libraries, this logger will go away.
     */
    private static Log commonsLogger
                    = LogFactory.getLog( CommonsFSCWholeFileIOImpl.class );
    
    /**
     * ProxyLogWrapper version of the commons-API logger for this class. Use
     * this when possible to prevent needless exceptions when commons-logging
     * API is not on the classpath.
     */
    private static ProxyLogWrapper logger
                    = new ProxyLogWrapper( commonsLogger );

    /**
     * FMSLogger version of the commons-API logger for this class. Use
     * this when possible to prevent needless exceptions when commons-logging
     * API is not on the classpath.
     */
    private static FMSLogger fmsLogger
                    = new CommonsLogWrapper( commonsLogger );    
	
	/**
	 * The single shared instance. It is created lazily by getInstance.
	 */
	private static DMDownloader instance;
	
	/**
	 * Appended after ".dmpart", so the binary progress file of a text download is named
	 * "<path>.dmpartbin".
	 */
	private static final String BIN_FILE_SUFFIX = "bin";
	
	
	private DMDownloader()
	{
		
	}
	
	/**
	 * Synchronized so that concurrent first calls still create exactly one instance.
	 */
	public static synchronized DMDownloader getInstance()
	{
		if( instance == null  )
		{
			instance = new DMDownloader();
		}
		return instance;
	}
	
    /**
     * Downloads a file using the Download Manager. Synchronous - returns only after the
     * transfer either succeeds or fails.
     * <br><br>
     * The download is done in parallel by a list of downloader threads with a size
     * of maxSockets.  The transfer will be parceled in <i>sections</i>.
     * 
     * @param downloadPolicy
     *     A three char (always 3 char) download policy string as returned from another API call. May
     *     be specified as <code>null</code> if that information is not required by the FSC server for
     *     any reason.
     * @param progressIndicator Receives status messages. Never null.
     * @param clientObject
     *     An optional object to assist the status monitor to display information
     *     about the file being transmitted. the passed in object must implement the
     *     toString() method, the status monitor will display the value return by
     *     that method.
     * @param fscServerURLs
     *     Array of one to five urls. Must not be empty if specified.
     * @param downloadTicket The URLEncoded ClientTicket as obtained from the client.
     *   Its access code portion must be 4.
     * @param fullPathToFile Never null
     * @param maxSockets
     *     How many parallel sockets can be used at a time for receiving
     *     downloaded pieces. Must be >= 1
     * @throws FSCException 
     * @throws FMSInternalValidationException 
     * @throws FileNotFoundException 
     * @throws IllegalArgumentException 
     */
    public void downloadManaged( CommonsFSCWholeFileIOImpl caller,
                       String downloadPolicy,
                       InterfaceFSCWholeFileIOProgress progressIndicator,
                       Object clientObject,
                       String[] fscServerURLs,
                       String downloadTicket,
                       String fullPathToFile,
                       int maxSockets
                       )
    throws FSCException, FileNotFoundException, FMSInternalValidationException
    {
        if( fullPathToFile == null  || downloadTicket == null )
        {
            throw new IllegalArgumentException( ARGUMENT_ERROR );
        }
        SimpleClientTicket ticket =
            SimpleClientTicket.getInstance( downloadTicket, true );
        // Only tickets that parse and whose access method is '4' are accepted.
        if( ticket == null || ticket.getAccessMethod() != '4' )
        {
            throw new IllegalArgumentException( ARGUMENT_ERROR );
        }
        // A null URL array is passed through, but an empty one is rejected.
        if( fscServerURLs != null && fscServerURLs.length == 0 )
        {
            throw new IllegalArgumentException( ARGUMENT_ERROR );
        }
        if( downloadPolicy != null
                && downloadPolicy.length() != POLICY_ARGUMENT_LENGTH )
        {
            throw new IllegalArgumentException( POLICY_ARGUMENT_ERROR );
        }
        
        // A chunk size of 0 makes doDownload use its default section size of 5242880 bytes.
        doDownload( caller,
                    downloadPolicy,
                    progressIndicator,
                    clientObject,
                    fscServerURLs,
                    downloadTicket,
                    fullPathToFile,
                    maxSockets,0);
    }
	
	public void downloadManagedWAN( CommonsFSCWholeFileIOImpl caller,
            String downloadPolicy,
            InterfaceFSCWholeFileIOProgress progressIndicator,
            Object clientObject,
            String[] fscServerURLs,
            String downloadTicket,
            String fullPathToFile,
            int maxSockets, int chunkSize,String downloadDigestType
            )
throws FSCException, FileNotFoundException, FMSInternalValidationException
{
if( fullPathToFile == null  || downloadTicket == null )
{
throw new IllegalArgumentException( ARGUMENT_ERROR );
}
SimpleClientTicket ticket =
SimpleClientTicket.getInstance( downloadTicket, true );
if( ticket == null || ticket.getAccessMethod() != '4' )
{
throw new IllegalArgumentException( ARGUMENT_ERROR );
}
if( fscServerURLs != null && fscServerURLs.length == 0 )
{
throw new IllegalArgumentException( ARGUMENT_ERROR );
}
if( downloadPolicy != null
 && downloadPolicy.length() != POLICY_ARGUMENT_LENGTH )
{
throw new IllegalArgumentException( POLICY_ARGUMENT_ERROR );
}
// Stored before doDownload so that reassembleDownload, which reads the per-thread value, turns digest
// verification on for this call.
currentDigestType.set( downloadDigestType );
try
{
doDownload( caller,
     downloadPolicy,
     progressIndicator,
     clientObject,
     fscServerURLs,
     downloadTicket,
     fullPathToFile,
     maxSockets,chunkSize);
}
finally
{
currentDigestType.remove();
}
}

    /**
     * Downloads a file by splitting into sections that are downloaded by
     * a number of threads specified by the param <code>maxSockets</code>. A
     * progress tracker is set up to handle tracking the progress of the main
     * file download and the download of all its individual sections. An
     * ExecutorService will be set up with a pool of threads sized according
     * to maxSockets. Downloaded sections will be reassembled into the main
     * file until the entire file is done, at which point the method returns.
     * Will release any acquired resources in the event of an error before
     * throwing an exception. Returns at once if the target file already
     * exists and is not empty.
     * 
     * @param caller
     *      The implementation used for the file size request and for the
     *      section downloads.
     * @param downloadPolicy
     *      A three char (always 3 char) download policy string as returned
     *      from another API call. May be specified as <code>null</code> if
     *      that information is not required by the FSC server for any
     *      reason.
     * @param progressIndicator
     *      Receives status messages. Never null.
     * @param clientObject
     *      An optional object to assist the status monitor to display
     *      information about the file being transmitted. the passed in
     *      object must implement the toString() method, the status monitor
     *      will display the value return by that method.
     * @param fscServerURLs
     *      Array of one to five urls.
     * @param downloadTicket
     *      The URLEncoded ClientTicket as obtained from the client. Its
     *      access code portion must be 4.
     * @param fullPathToFile
     *      Never null
     * @param maxSockets
     *      The maximum number of parallel sockets to be used at a time for
     *      receiving downloaded pieces. Must be greater than or equal to 1.
     * @param chunkSize
     *      Section size in bytes, or 0 for the default of 5 MB.
     * @throws FSCException
     *      If the transfer could not be completed.
     * @throws FMSInternalValidationException 
     *      If download succeeds but detects a checksum mismatch between the
     *      downloaded data and the validator embedded in the response http
     *      headers.
     * @throws FileNotFoundException 
     */
    private void doDownload( CommonsFSCWholeFileIOImpl caller,
                             String downloadPolicy,
                             InterfaceFSCWholeFileIOProgress progressIndicator,
                             Object clientObject,
                             String[] fscServerURLs,
                             String downloadTicket,
                             String fullPathToFile,
                             int maxSockets,int chunkSize )
    throws FSCException, FileNotFoundException, FMSInternalValidationException
    {
       // Single-element array used as an out parameter; caller.filesize stores the size in element
       // 0.
       long[] fileSizeHolder = new long[1];
        long fileSize = -1L;
        long progress = 0;
        // 5242880 is 5 * 1024 * 1024 bytes. The same default is repeated in reassembleDownload,
        // and both places must agree so that section ranges line up.
        int downloadManagerSectionSize = (chunkSize != 0 ) ? chunkSize : 5242880;
        FilledDownloadBufferQueue filledQueue = new FilledDownloadBufferQueue();
        boolean keepFiles = false;
        // The ticket is parsed again here because isBinary() decides between text and binary
        // handling.
        SimpleClientTicket ticket = SimpleClientTicket.getInstance( downloadTicket, true );
        if( ticket == null || ticket.getAccessMethod() != '4' )
        {
            throw new IllegalArgumentException( ARGUMENT_ERROR );
        }
        boolean isText = !ticket.isBinary();
        /** A file used to track progress in binary files for later access when text, or this is the file itself if this is a binary file */
        File binProgressFile = null;
        File targetFile = new File( fullPathToFile );
        // An existing non-empty target ends the call at once without any transfer or size check.
        // An existing empty target is downloaded over.
        if( targetFile.exists() && targetFile.length() > 0 )
        {
            // If it is an empty file, no biggie, just use that file as the download destination
            return;
        }
        // All data is written to "<path>.dmpart" and only renamed to the target after success.
        File destTempFile = new File( fullPathToFile
                + ".dmpart" );
        // Text downloads are recoded (BOM, newlines), so text byte offsets differ from the
        // downloaded offsets. The raw bytes are therefore kept in a separate file that records
        // resume progress. A binary download uses the partial file itself for this.
        if( isText )
        {
            binProgressFile = new File( fullPathToFile
                        + ".dmpart" + BIN_FILE_SUFFIX );
        }
        else
        {
            binProgressFile = destTempFile;
        }
        TextAligner aligner = new TextAligner( destTempFile );
        
        ManagedTransportProgressTracker tracker
                = new ManagedTransportProgressTracker( progressIndicator, clientObject );
        
        // The WAN section size is given to the tracker only when the caller chose one. Otherwise
        // the tracker keeps its own setting.
        if(chunkSize != 0 )
        {    
           tracker.setWanDownloadManagerSectionSize(downloadManagerSectionSize);
        }
        // The size must be known before tracker.init and before any section ranges are computed.
        caller.filesize( downloadPolicy, fscServerURLs, downloadTicket, fileSizeHolder );
        fileSize = fileSizeHolder[0];
        tracker.init( caller, downloadPolicy,
                      binProgressFile, fileSize,
                      false,  // not an upload!
                      maxSockets,
                      downloadTicket, fscServerURLs );
        
        if( logger.isInfoEnabled() )
        {
            logger.info(
                    "Managed download: " + fullPathToFile + " (" + fileSize + " bytes)." );
        }
        // Resume path: a leftover progress file from an earlier attempt gives the starting offset.
        if( binProgressFile.exists() )
        {
            progress = aligner.getBinProgress( binProgressFile );
            // For an incomplete download, chop off any data that resides
            // in the current section. This may cause some data we know to be
            // valid to be re-downloaded, but there is no way around that.
            if(progress < fileSize )
            {
               progress = binProgressFile.length()
                    - ( binProgressFile.length()
                            % downloadManagerSectionSize );
            }
            // Reports the resumed bytes as already transferred, so progress does not restart at
            // zero.
            tracker.reportProgress( null, fullPathToFile, progress, fileSize, -1L/*No NBytes*/, 1 );
        }
        // Done before the requestor thread starts. That thread reads getPreviousProgress() once,
        // at the start of its run, to choose the first section to queue.
        tracker.populatePreProgress( progress );
        // this will be cleaned up in the finally of this try block
        ExecutorService sectionDownloaders
                = Executors.newFixedThreadPool( maxSockets,
                                                new NamedThreadFactory(
                                                        "" + tracker.getFileGuid() + "Downloader" ) );
        // The pool created above runs up to maxSockets section downloads at once. A maxSockets
        // below 1 makes newFixedThreadPool throw IllegalArgumentException before this try is
        // entered.
        try
        {
            SectionDownloadRequestor requestor
                    = new SectionDownloadRequestor( tracker,
                                                    fileSize,
                                                    sectionDownloaders,
                                                    filledQueue );
            // Must be set before start(). The requestor divides by this size, so a zero value
            // would make it queue nothing.
            requestor.setSectionDownloaderSize( downloadManagerSectionSize );
            requestor.start();
            
            // Runs on the calling thread and blocks until every section is written or the
            // transaction leaves state 0.
            reassembleDownload( caller, tracker, destTempFile,
                        progress, filledQueue, fileSize, aligner, isText,chunkSize );
            
            switch( tracker.getTransactionState() )
            {
                case 0:
                // Success! Remove the old file, if there was one, and rename the downloaded file
                    FmsFilePermission.deleteFile( targetFile ); // might be an empty file hence a target for the download
                    // A failed rename is only logged. The call still returns normally, and the
                    // data stays in the .dmpart file.
                    if( ! destTempFile.renameTo( targetFile ) )
                    {
                        commonsLogger.warn( "Could not rename "
                                + destTempFile.getAbsolutePath()
                                + " to " + targetFile.getName() );
                    }
                    // For binary files the progress file is the temp file that was just renamed,
                    // so it must not be deleted.
                    if( binProgressFile != destTempFile )
                    {
                        FmsFilePermission.deleteFile( binProgressFile );
                    }
                break;
                
                // State 1 returns without error. The target is not produced, and the partial and
                // progress files stay for a later attempt.
                case 1:
                break;
                
                case 3:
                    // Set before throwing so that the catch below skips deletion. This is the only
                    // failure path that keeps the partial files for a resume.
                    keepFiles = true; // keep the partial files
                    throw new FSCException(
                                    caller.getLocalizer(),
                                    tracker.getFailURI(),
                                    tracker.getFailCode(),
                                    tracker.getFailText() );

                // Any other state is a failure that discards all partial data in the catch below.
                default:
                    throw new FSCException(
                        caller.getLocalizer(),
                        tracker.getFailURI(),
                        tracker.getFailCode(),
                        tracker.getFailText() );
            }
            
        }
        catch ( FSCException fsce )
        {
            // The target is deleted too, because it may be the empty file that existed before the
            // download.
            if( !keepFiles )
            {
                FmsFilePermission.deleteFile( targetFile );
                FmsFilePermission.deleteFile( destTempFile );
                if( binProgressFile != destTempFile )
                {
                    FmsFilePermission.deleteFile( binProgressFile );
                }
            }
            throw fsce;
        }
        catch ( FileNotFoundException fnfe )
        {
            // Cleanup here does not depend on keepFiles; a missing file leaves nothing worth
            // resuming.
            FmsFilePermission.deleteFile( targetFile );
            FmsFilePermission.deleteFile( destTempFile );
            if( binProgressFile != destTempFile )
            {
                FmsFilePermission.deleteFile( binProgressFile );
            }
            throw fnfe;
        }
        catch( FMSInternalValidationException five )
        {
            // keepFiles is only set just before an FSCException, so it is always false on this
            // path and the files are always removed.
            if( !keepFiles )
            {
                FmsFilePermission.deleteFile( targetFile );
                FmsFilePermission.deleteFile( destTempFile );
                if( binProgressFile != destTempFile )
                {
                    FmsFilePermission.deleteFile( binProgressFile );
                }
            }
            throw five;
        }
        finally
        {
            if( sectionDownloaders != null )
            {
                // Runs on every exit path. shutdownNow interrupts section downloads still in
                // flight and makes further submissions by the requestor fail with
                // RejectedExecutionException.
                sectionDownloaders.shutdownNow();
            }
        }
    }
    
    /**
     * Writes sections into destFile strictly in file order, taking each one from filledQueue as it
     * arrives. Text downloads also append the raw bytes to the tracker's file and write a recoded
     * copy to destFile. When all sections are in and digest checking is on, size and digest are
     * verified. A validation exception is rethrown unchanged. Any other Throwable marks the
     * tracker failed and becomes an FSCException with code -2. tracker.cleanUp() runs on every
     * path.
     */
    private void reassembleDownload(
                          CommonsFSCWholeFileIOImpl caller,
                          ManagedTransportProgressTracker tracker,
                          File destFile,
                          long initialProgress,
                          FilledDownloadBufferQueue filledQueue,
                          long fileSize,
                          TextAligner aligner,
                          boolean isText,
                          int chunkSize)
    throws FSCException, FileNotFoundException, FMSInternalValidationException
    {
        
        long progress = initialProgress;
        long initialTextProgress = 0l;
        File binaryFile = tracker.getFile();
        SimpleRange range = null; // current in-process range
        // Must equal the section size used by doDownload and the requestor, or the ranges waited
        // for here never match the queued sections.
        int downloadManagerSectionSize = (chunkSize != 0 ) ? chunkSize : 5242880;
        try
        {
            RandomAccessFile raf
                                = new RandomAccessFile( destFile, "rws" );
            RandomAccessFile binRaf = null;
            FMSEncodingStream textos = null;
            InputStream is = null;
            DigestInputStream xportDigestStream = null;
            DigestFormat xportDigestInfo = null;
            long xportSize = -1L;
            try
            {
                if( isText )
                {
                    // In text files on this platform, the next data we get will
                    // be binary, but will need to be recoded with the correct
                    // BOM and newlines into the destFile.
                    binRaf = new RandomAccessFile( binaryFile, "rws" );
                    // The raw copy continues at the resume offset in download bytes.
                    binRaf.seek( progress );
                    // this code recalculates progress to be the CHARS written to
                    // destFile, but we really need the text+BOM bytes just to
                    // specify where to start in the destFile
                    initialTextProgress = aligner.getTextProgress( binaryFile );
                    // The text file resumes at the text offset the aligner recorded for that
                    // download offset, not at the download offset itself.
                    raf.seek( initialTextProgress );
                    RafOutputStream ros = new RafOutputStream( raf );
                    textos = new FMSEncodingStream( ros, null, null, null );
                }
                else
                {
                    raf.seek( progress );
                }
                // Loop over all sections, waiting to write each one supposedly after
                // it is downloaded into its proper place in the destFile.
                // Transaction state 0 means the transaction is still going on.
                while( progress < fileSize )
                {
                    // First, check if we've been aborted and quit if so.
                    if(tracker.getTransactionState() != 0 ) break;
                    // The stall timer restarts for each range, so the warning measures the wait
                    // for the current section only.
                    long rangeStallTimeTag = System.currentTimeMillis();
                    // Inclusive range, with the last section capped at the file end. For example,
                    // with 5242880-byte sections and a 12000000-byte file the ranges are
                    // 0-5242879, 5242880-10485759 and 10485760-11999999.
                    range = new SimpleRange( progress,
                                             Math.min( progress
                                                     + downloadManagerSectionSize - 1,
                                                       fileSize - 1 ) );
                    // Trying to get this specific range out of the queue, may have to wait
                    // for it to get downloaded. Will timeout periodically and:
                    //   a) check if the transaction has been aborted and bail out, or
                    //   b) just continue waiting some more, and warn if it takes a long time.
                    while( tracker.getTransactionState() == 0 )
                    {
                        // Waits at most ABORT_CHECK_INTERVAL_MS for exactly this range. Later
                        // sections that arrive early stay queued until their turn, which keeps the
                        // writes sequential.
                        SectionBuffer sectionBuffer = filledQueue.waitFor( range, ABORT_CHECK_INTERVAL_MS );
                        if( sectionBuffer != null )
                        {
                            // Got it!
                            int sectionSize = (int ) range.size();
                            if( isText )
                            {
                                // Write binary data to its temp storage
                                binRaf.write( sectionBuffer.getBytes(), 0, sectionSize );
                                // Write the corresponding text data to the actual destination file
                                textos.write( sectionBuffer.getBytes(), 0, sectionSize );
                            }
                            else
                            {
                                // Just write it to the destination file naturally
                                raf.write( sectionBuffer.getBytes(), 0, sectionSize );
                            }
                            tracker.reportProgress( sectionBuffer,
                                                    tracker.getFileName(),
                                                    sectionSize,
                                                    fileSize,
                                                    0,//No change in page count
                                                    1 ); // reports a SECTION of progress
                            // The buffer goes back to the tracker once its bytes are written and
                            // must not be used after this.
                            tracker.releaseSectionBuffer( sectionBuffer );
                            // The next range starts at the byte after this one.
                            progress = range.getMax() + 1;
                            if( isText )
                            {
                                // we need to flush it to be sure its getDestBytes is correct
                                textos.flush();
                                // Saves the matching download/text offset pair after the flush, so
                                // that a later resume can find where to continue in the text file.
                                aligner.setSectionDownloaderSize( downloadManagerSectionSize );
                                aligner.setProgress( progress,
                                             textos.getDestBytes()
                                           + initialTextProgress );
                            }
                            // Leaves the wait loop and moves on to the next range.
                            break;
                        }
                        // Before going back to the top of the loop, warn now and then
                        // if the transaction is still active but the section hasn't arrived
                        if(tracker.getTransactionState() == 0 )
                        {
                            long now = System.currentTimeMillis();
                            // Logs at most once every STALL_WARN_INTERVAL_MS for the same range.
                            if( now - rangeStallTimeTag > STALL_WARN_INTERVAL_MS )
                            {
                                rangeStallTimeTag = now;
                                if( logger.isInfoEnabled() )
                                {
                                    logger.info( Thread.currentThread().getName()
                                                + " still waiting for section "
                                                + range.asRangeHeaderField() );
                                }
                            }
                        }
                    } // end loop over waiting for a particular file section
                }
                
                // After an abort, nothing is verified or completed. The method returns normally
                // and doDownload reads the transaction state.
                if(tracker.getTransactionState() == 0 )
                {
                    // Verification runs only when a digest type was set and the response carried a
                    // metadata header. Otherwise the download is completed unchecked.
                    if (currentDigestType.get() != null && tracker.getMetadataHeader() != null)
                    {
                        Header metadataHeader = tracker.getMetadataHeader();
                        if( logger.isDebugEnabled() )
                        {
                            logger.debug( "Metadata included in HTTP response header: "
                                         + metadataHeader.getValue() );
                        }
                        Map<String,String> map = MetadataUtil.parseHeader( metadataHeader.getValue() );
                       // this is the digest as computed on the FSC server.
                       String xportDigestFormat = map.get( "xport.digest" );
                       if (xportDigestFormat != null)
                       {
                           try
                           {
                               // A digest value that cannot be parsed is treated like a missing
                               // one and leads to the rejection below.
                               xportDigestInfo = DigestFormat.parseOne(xportDigestFormat);
                           }
                           catch( Exception e )
                           {
                               xportDigestInfo = null;
                           }
                       }
                       String xportSizeStr = map.get( "xport.size" );
                       if( xportSizeStr != null )
                       {
                           try
                           {
                               // A size value that cannot be parsed is kept as -1.
                               xportSize = Long.parseLong( xportSizeStr.trim() );
                           }
                           catch( NumberFormatException e )
                           {
                               xportSize = -1L;
                           }
                       }
                       // Without a usable digest from the FSC the download
                       // can't be verified, so it is rejected.
                       if (xportDigestInfo == null)
                       {
                           final String logmsg = "DigestInfo can't be computed for the data received from FSC so Invalidating downloaded file" ;
                           logger.error(logmsg);
                           FSCErrorInfo2 specificErrorInfo = FSCConstants.ERROR_DIGEST_VERIFICATION_FAILURE;
                          // No localizable params.
                          throw new FMSInternalValidationException(specificErrorInfo, null, logmsg , null);
                 
                       }
                       
                        int count = 1;
                        long progressDigest = 0L;
                        // Both the server-reported size and the size used for sectioning are
                        // compared with the bytes written.
                        MetadataUtil.compareExpectedSize(fmsLogger,
                                                         xportSize, progress );
                        MetadataUtil.compareExpectedSize(fmsLogger,
                                                         fileSize, progress );
                        if (logger.isDebugEnabled())
                        {
                            logger.debug("File size verified on download!");
                        }                         
                        // Verify what we can about the download we just wrote
                        is = new FileInputStream( binaryFile );
                       
                        // Compute a digest value starting from the beginning of the file
                        int maxDataSize = tracker.getMaxBufferSize() - 12 - 12; 
                        byte[] b = new byte[maxDataSize];
                        // An unknown algorithm name makes MessageDigest.getInstance throw
                        // NoSuchAlgorithmException, which the outer catch turns into an
                        // FSCException.
                        xportDigestStream = new DigestInputStream( is,
                                MessageDigest.getInstance(
                                        xportDigestInfo.getAlgorithm() ) );
                        is = xportDigestStream;
                       
                        // The digest is taken over the file read from its start, which for text
                        // downloads is the raw copy. It stops at fileSize or when read returns -1
                        // at end of file.
                        while( progressDigest < fileSize && count > 0 )
                        {
                            try
                            {
                                count = is.read(b);
                                progressDigest += count;
                            }
                            catch (Exception ioe)
                            {
                                // Both exceptions thrown below are caught by the outer Throwable
                                // handler and reach the caller as an FSCException with code -2.
                                if( ioe.getMessage() != null &&
                                    ioe.getMessage().indexOf(
                                        "404 VOLUME%5FFILE%5FNOT%5FFOUND" ) >= 0 )
                                {
                                    if( logger.isWarnEnabled() )
                                    {
                                        logger.warn( "File not found after partial WAN download: "
                                            + ExceptionCauseFinder.describeCause( ioe ) );
                                    }
                                    throw new ClientRequestException(
                                            404,
                                            LocalizableMessage.placeMsgParams(
                                                "ERROR_STRING_FILE_ERROR",
                                                ExceptionCauseFinder.describeCause( ioe ) ));
                                }
                                throw new ServerDownException(
                                           105,
                                           LocalizableMessage.placeMsgParams(
                                                   "ERROR_STRING_FILE_ERROR",
                                                   ExceptionCauseFinder.describeCause( ioe )) );
                            }
                        }
                        
                        // Compare our own digest of the data just downloaded sectionwise
                        // with the one computed by the FSC.
                        if( xportDigestStream != null )
                        {
                            // Compares the digest of everything read from binaryFile with the
                            // value computed on the FSC.
                            MetadataUtil.compareDigest( fmsLogger,
                               xportDigestStream.getMessageDigest(),
                               xportDigestInfo );
                            if( logger.isDebugEnabled() )
                            {
                                logger.debug( "Digest verified on download!" );
                            }
                        }
                    }
                    // Reached only after verification passed or was skipped. On a validation
                    // failure the aligner data is not cleaned up.
                    tracker.allSectionsComplete();
                    aligner.cleanUp();
                }
            }
            finally
            {
                // Each stream is closed independently, so one failing close does not keep the
                // others open.
                if( raf != null )
                {
                    try
                    {
                        raf.close();
                    }
                    catch ( IOException e )
                    {
                        // can't help it
                    }
                }
                if( binRaf != null )
                {
                    try
                    {
                        binRaf.close();
                    }
                    catch ( IOException e )
                    {
                        // can't help it
                    }
                }
                if( textos != null )
                {
                    try
                    {
                        textos.close();
                    }
                    catch ( IOException e )
                    {
                        // can't help it
                    }
                }
                if( is != null )
                {
                    // An IOException here is not caught locally. It reaches the Throwable handler
                    // and fails the transfer.
                    is.close();
                }
            }
        }
        catch( FMSInternalValidationException five )
        {
            // we won't fail it nor complain about it as the data
            // already got written to be used.
            //
            throw five;
        }
        catch ( Throwable t )
        {
            // The catch just above rethrows validation exceptions, so only other failures reach
            // this point. That catch must stay ahead of this one.
            logger.warn( ExceptionCauseFinder.describeCause( t )
                + "\n" + ExceptionCauseFinder.getStackTraceAsString( t ) );
            // The failure is recorded first so that getFailURI and getFailText below return this
            // failure.
            tracker.fail(
                    FSCConstants.ERROR_REASSEMBLING_DOWNLOAD_DATA_0.getLocalizableMsg(),
                    t,
                    FSCConstants.ERROR_REASSEMBLING_DOWNLOAD_DATA_0.errorCode );
            throw new FSCException(
                caller.getLocalizer(),
                tracker.getFailURI(),
                -2,
                tracker.getFailText() );
        }
        finally
        {
            // Runs on every path, including success and abort.
            tracker.cleanUp();
        }
        
    }

	
}
