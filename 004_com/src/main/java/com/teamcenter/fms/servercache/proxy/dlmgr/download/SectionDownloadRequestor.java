package com.teamcenter.fms.servercache.proxy.dlmgr.download;

import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.common.ProxyLogWrapper;
import com.teamcenter.fms.servercache.proxy.dlmgr.ManagedTransportProgressTracker;
import com.teamcenter.fms.servercache.proxy.dlmgr.RangeComparator;
import com.teamcenter.fms.servercache.proxy.dlmgr.SectionBuffer;
import com.teamcenter.fms.util.ExceptionCauseFinder;
import com.teamcenter.fms.util.SimpleRange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <b> Section Download Requestor</b><br>
 *
 *It's a thread that's loops over the parts/sections of the managed download and selects
 *each section and puts it in the download queue to be downloaded by
 *a SectionDownloader thread
 *
 */
public class SectionDownloadRequestor extends Thread
{
	/** Staging object for data passed on to SectionDownloader instances when we queue a new download */
	private ManagedTransportProgressTracker tracker;
	/**
	 * Byte count the section loop covers, set in the constructor.
	 */
	private long downloadSize;

	private ExecutorService sectionDownloaders;
    private FilledDownloadBufferQueue filledQueue;
    /**
     * Must be set through setSectionDownloaderSize before start(). A value of 0 causes a division
     * by zero in runInternal, so no section is queued.
     */
    private int wanSectionDownloaderSize;
    
   /**
    * Null means the whole file is covered, starting at offset 0.
    */
   SimpleRange reqRange;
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
	 * Creates a new instance of this object that is a thread set up to send off a
	 * bunch of downloads via the specified sectionDownloaders ExecutorService,
	 * covering a file of <code>fileSize</code> bytes. The thread is not
	 * started, the caller must call {@link #start()}.
	 */
	public SectionDownloadRequestor( ManagedTransportProgressTracker tracker, long fileSize,
			ExecutorService sectionDownloaders, FilledDownloadBufferQueue filledQueue )
	{
		super( "SectionFileReader-" + tracker.getFileGuid() );
		this.tracker = tracker;
		this.sectionDownloaders = sectionDownloaders;
		this.filledQueue = filledQueue;
		reqRange = null;
		downloadSize = fileSize;
	}
	
   public SectionDownloadRequestor( ManagedTransportProgressTracker tracker, long fileSize, 
           SimpleRange reqRange, ExecutorService sectionDownloaders, FilledDownloadBufferQueue filledQueue )
   {
       super( "SectionFileReader-" + tracker.getFileGuid() );
       this.tracker = tracker;
       this.sectionDownloaders = sectionDownloaders;
       this.filledQueue = filledQueue;
       this.reqRange = reqRange;
		if (reqRange != null)
		{
			downloadSize = reqRange.getMax() - reqRange.getMin();
		}
		else
		{
			downloadSize = fileSize;
		}
   }
   
	/**
	 * Just changes the thread's name a bit, then calls runInternal to do the work.
	 */
	@Override
	public void run()
	{
	    Thread thisThread = Thread.currentThread();
	    String threadName = thisThread.getName();
	    // Renamed only while running, for log output; the finally restores the old name.
	    thisThread.setName( "SectionDownloadRequestor-"
	                        + tracker.getFileGuid() );
	    try
	    {
	        runInternal();
	    }
	    catch ( Throwable t )
	    {
	        // Any failure ends the thread with only a stack trace. The tracker's state is not
	        // changed here.
	        t.printStackTrace();
	    }
	    finally
	    {
	        logger.info( thisThread.getName() + " exiting." );
	        thisThread.setName( threadName );
	    }
	}
	
	/**
	 * Does the work of sending requests for downloads to the sectionDownloader.
	 */
	private void runInternal() 
	{
	    // Traverse the entire range of our download file in sections of the
	    // size allowed to be downloaded at one time. For sections already
	    // downloaded, skip 'em. Else, package up each section plus a worker
	    // buffer and submit it to the sectionDownloaders for processing.
	    long fscPreProgress = tracker.getPreviousProgress();
	    long sectionID = 0;
        // Ceiling division. For example, 12000000 bytes in 5242880-byte sections gives (12000000 +
        // 5242879) / 5242880 = 3 sections.
        long sections = (downloadSize + wanSectionDownloaderSize - 1) / wanSectionDownloaderSize;

        // Starts at the section holding the previous progress. For example, 6000000 bytes done
        // gives section 1, and section 0 is neither queued nor reported.
        sectionID = fscPreProgress / wanSectionDownloaderSize;
        for (; sectionID < sections; sectionID++)
        {
            processSection(fscPreProgress, sectionID);
            // Checked after every section, so an abort stops queueing within one section.
            if (tracker.getTransactionState() != 0)
            {
                // Break out immediately if transaction is no longer active.
                return;
            }
        }
	    
	} // end runInternal
	

    /**
     * Queues one section, with its start moved past bytes already downloaded, and reports skipped
     * bytes as progress so the tracker's total still reaches the full size.
     */
    private void processSection(long preProgress, long sectionID)
    {
        // The last section may be shorter than the others.
        long sectionStart;
        long sectionEnd;
        if (reqRange == null)
        {
            sectionStart = sectionID * wanSectionDownloaderSize;
            // Inclusive end. The last section is capped at downloadSize - 1.
            sectionEnd = Math.min(downloadSize, sectionStart + wanSectionDownloaderSize) - 1;
        }
        else
        {
            sectionStart = reqRange.getMin() + sectionID * wanSectionDownloaderSize;
            sectionEnd = Math.min(reqRange.getMax() + downloadSize, sectionStart + wanSectionDownloaderSize) - 1;
            if (sectionEnd > reqRange.getMax()) sectionEnd = reqRange.getMax();
        }
        SimpleRange sectionRange = new SimpleRange(sectionStart, sectionEnd);
        // Kept as an unchanged copy, because sectionRange may have its start moved below.
        SimpleRange originalSectionRange = new SimpleRange(sectionStart, sectionEnd);
        // Skip whatever part of the section was already downloaded before.
        boolean doSection = true;
        // A previous offset past the section's end skips the whole section. One inside the section
        // moves its start to that offset.
        if (preProgress > sectionRange.getMin())
        {
        	if (preProgress > sectionRange.getMax())
        	{
        		doSection = false;
        	}
        	if( preProgress < sectionRange.getMax() )
        	{
	         sectionRange.setMin( preProgress );
        	}
        }

    	
        if (tracker.getTransactionState() != 0)
        {
        	return;
        }
        
        if (doSection)
        {
        	// A result of 0 means the start was not moved, so the full section is queued.
        	if (RangeComparator.getInstance().compare(originalSectionRange, sectionRange) == 0)
        	{
        		 // Download the entire section.
                doSectionTask( sectionRange );
        	}
        	else
        	{
        		// Take care of the range that has already been downloaded.
        		long sec = sectionRange.getMin();
        		long org = originalSectionRange.getMin();
        		long diff;
        		if (sec > org)
        		{
        			diff = sec - org;
        			// Bytes before the moved start count as done.
        			tracker.reportProgress( null, null, diff, downloadSize, 0, 1 );
        		}
        		doSectionTask(sectionRange);
        		sec = sectionRange.getMax();
        		org = originalSectionRange.getMax();
        		if (sec < org)
        		{
        			diff = org - sec;
        			tracker.reportProgress( null, null, diff, downloadSize, 0, 1 );
        		}
        	}
        	
        }
        else
        {
            // Note: reportProgress takes a _byte count_ so size()
            // must produce that.
            long skippedSectionSize = originalSectionRange.size();
            // A fully skipped section is reported as its complete byte count.
            tracker.reportProgress( null,
                                    null,
                                    skippedSectionSize,
                                    downloadSize,
                                    0,//No change in page count
                                    1 );
        }
    }
	
    private void doSectionTask(SimpleRange sectionRange)
    {
        SectionBuffer workerBuffer = tracker.getSectionBuffer();
        // When the tracker hands out no buffer, this section is not queued.
        if (workerBuffer == null ) return;
        // The buffer carries its range so the filled queue can match it to the range the
        // reassembler waits for.
        workerBuffer.setRange( sectionRange );
        if( logger.isInfoEnabled() )
        {
            logger.info( "Queueing file "
                + tracker.getFileName() + " range "
                + sectionRange.getMin() + "-"
                + sectionRange.getMax() + "." );
        }
        try
        {
            // Rejected once doDownload has shut the pool down.
            sectionDownloaders.execute(
                    new SectionDownloader( tracker, workerBuffer, filledQueue ) );
        }
        catch ( RejectedExecutionException ree )
        {
            // we're running down, pause in case we've been aborted.
            tracker.pauseTransaction();
            if( logger.isInfoEnabled() )
            {
                logger.info( ExceptionCauseFinder.describeCause( ree ) );
            }
        }
    }

    /**
     * Must be called before start() with a value greater than 0, and with the same size the
     * reassembler uses.
     */
    public void setSectionDownloaderSize(int  chunkSize)
    {
          wanSectionDownloaderSize = chunkSize;
    }
    
}
