package com.teamcenter.fms.servercache.proxy.dlmgr;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.i18n.LocalizableMessage;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCException;
import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;
import com.teamcenter.fms.servercache.proxy.common.ProxyLogWrapper;
import com.teamcenter.fms.servercache.proxy.common.SimpleClientTicket;
import com.teamcenter.fms.ticket.URLUTF8Encoder;
import com.teamcenter.fms.util.ExceptionCauseFinder;
import com.teamcenter.fms.util.SimpleRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;

/**
 * Used for keeping track of transaction progress, status, and locating free SectionBuffers.
 */
public class ManagedTransportProgressTracker implements InterfaceFSCWholeFileIOProgress
{
   private static final String UNKNOWN_URL=  "<unknown>";                 /// magic string for unknown URLs

   public static final int ERROR_WEBSEAL_PROXY_ERROR = 608;             /// proprietary error code from WebSEAL proxy.
   /**
    * 5 * 1024 * 1024 = 5,242,880 bytes per section. It is used when wanDownloadManagerSectionSize
    * is zero, and it is the capacity of new buffers from SectionBufferPool.allocate(tracker).
    */
   public static final int DOWNLOAD_MANAGER_SECTION_SIZE = 5 * 1024 * 1024;  /// default section size

   /**
    * Must be set before init(), because populateBufferQueue reads it to choose the section size
    * and the allocate overload.
    */
   private int wanDownloadManagerSectionSize = 0; /// section size used instead of DOWNLOAD_MANAGER_SECTION_SIZE when nonzero.

   private static final long BUFFER_POLL_FREQUENCY = 250;                /// determines how often we poll for a free SectionBuffer when none are available

   public static final  int USER_ACTIVE  = 0;                                    /// indicates an active transaction
   public static final int USER_PAUSE  = 1;                                      /// indicates that a user has requested a pause

   public static final int USER_CANCEL = 2;                                      /// indicates that a user has requested a cancel of the transaction

   public static final int INTERNAL_FAIL = 3;                                    /// indicates an internal error occurred.

   private static LocaleMessage localizer = new LocaleMessage(Locale.getDefault()); /// specific Locale message for THIS message directly from FSC

   private int transactionState = USER_ACTIVE;   /// the transaction state
   private String localizableTextReason;
   private String failText; 		/// text provided identifying failure
   private int     failCode; 		/// status code from last HTTP connection;
   private String  failURI; 		/// website (FSC URI) causing failure. May be null

   private int                           numBuffers; /// total number of buffers populated into buffer queue
   private long                          completed = 0L; /// number of bytes transferred to date
   private Header metadataHeader = null; /// Header from response when downloading a section of a file. Should contain Content-Range header.
   private int maxBufferSize;            /// maximum allowed size for each allocated section buffer.

   private long                          fileSize =  0L; /// total size of upload/download
   private File                          file = null;    /// file for download
   private String                        fileName = null;
   private boolean                       fileReadsFinished = false; /// set to true once all sections are complete

   private InterfaceFSCWholeFileIOProgress progressMonitor; /// progress monitor provided by client
   private Object                          clientObject;    /// client data provided by client for progress monitor
   private String[]                        fscServerURIs = null; /// array of FSC server prefixes (typically a list of HTTP server URIs)
   private String                          urlEncodedTicket;
   private String                          fileGuid;
   private boolean                         		isEncrypted = false;
   private String 				digestAlgorithm = "MD5";  /// default.
   private String 				wfDigestValue = null;     /// digest value provided by the client in the Workflow.
   private long    		preProgress 		   = 0;
   private CommonsFSCWholeFileIOImpl impl;
   private String	policy = null;
   
   private static Log commonsLogger = LogFactory.getLog(CommonsFSCWholeFileIOImpl.class); /// logging interface
   private static ProxyLogWrapper logger = new ProxyLogWrapper(commonsLogger);      /// logger bridge from Apache Commons logging
   
   private static String configuredUploadDigestAlgorithm = null;

   
   /**
    * Holds the free buffers of this transaction only. It is unbounded, so put() never blocks.
    */
   private LinkedBlockingQueue<SectionBuffer> bufferQueue = new LinkedBlockingQueue();
             
   /**
    * Constructs a ProgressMonitor.
    * 
    * @param progressMonitor A progress monitor provided by the client
    * @param clientObject    Client side data provided by the client
    */
   public ManagedTransportProgressTracker(InterfaceFSCWholeFileIOProgress progressMonitor, Object clientObject)
   {
      this.progressMonitor = progressMonitor;
      this.clientObject    = clientObject;
      // Zero code and empty reason mean no failure has been recorded yet.
      failCode = 0;
      localizableTextReason = "";
   }

   /**
    * Used to allocate the section buffers, etc.
    *  
    * @param impl Proxy instance performing this transfer.
    * @param maxSockets Maximum number of threads used for this transaction.
    * @throws FSCException 
    */
   public void init(CommonsFSCWholeFileIOImpl impl, String policy, File file, 
		   long fileSize, boolean isEncrypted, int maxSockets, String urlEncodedTicket, String[] fscServerURIs) throws FSCException {

	  this.impl = impl;
	  this.policy = policy;
      // Cleared first so a tracker reused for a download keeps no file from an earlier upload.
      this.file = null;
      this.fileName = null;
      this.fileSize = fileSize;
      this.urlEncodedTicket =  urlEncodedTicket;
      this.fscServerURIs = fscServerURIs;
      localizableTextReason = "";
      this.isEncrypted = isEncrypted;
      
      SimpleClientTicket tix = SimpleClientTicket.getInstance(urlEncodedTicket, true);
      
      if(file != null){   //null for download
          this.file = file;
          this.fileName = file.getName();
      }
         
      // An unrecognised ticket throws before any buffer is allocated, so there is nothing to clean
      // up. The error index is always 0.
      if (tix == null) {
          FSCException fe = new FSCException(impl.getLocalizer(), "", -2, FSCConstants.ERROR_UNKNOWN_TICKET_TYPE.getLocalizableMsg(SimpleClientTicket.getVersion(urlEncodedTicket)));
          fe.setErrorCode(FSCConstants.ERROR_UNKNOWN_TICKET_TYPE.errorCode);
          fe.setErrorIndex(0);
          throw fe;
      }
      
      fileGuid = tix.getFileGUID();
      // Must run after fileSize is set, because the buffer count is derived from it.
      populateBufferQueue(maxSockets);
   }
   
   /**
    * Clean up any remaining buffers in the queue. Call this once the transfer has completed or after you have called pauseTransaction().
    */
   public synchronized void cleanUp() {
      // A worker in getSectionBuffer can poll without this lock. The queue may empty between
      // isEmpty() and remove(), which is why NoSuchElementException is caught.
      while (bufferQueue.isEmpty() == false) {
    	  try {
              SectionBuffer buffer = bufferQueue.remove();
              // Do not call allocate within this synchronized block of cleanUp()
              SectionBufferPool.recycle(buffer);
    	  } catch(NoSuchElementException e) {
    		  // no more buffers available
    	  }
      }
   }

   /**
    * Pauses the current transaction (non-reversible)
    */
   public synchronized void pauseTransaction() {
	      // Only an active transaction moves to pause. A failed or cancelled one keeps its state.
	      if (transactionState == USER_ACTIVE) {
	  	      transactionState = USER_PAUSE;  // we can retry a failure later
	      }
   }
   
   /**
    * Populates the queue with buffers that are used for data transfer.
    * 
    * @param maxSockets The maximum number of sockets/connections used at a time
    */
   private void populateBufferQueue(int maxSockets) {
	   int i;
	   
	   if (wanDownloadManagerSectionSize != 0) {
		   // Ceiling division, at least one section. Example with 5 MiB sections: 12 MiB gives
		   // (12+5-1)/5 = 3 sections, and 0 bytes gives max(1, 0) = 1. With maxSockets 4 the count
		   // is min(3, 8) = 3 buffers.
		   long sections = Math.max(1, (fileSize + wanDownloadManagerSectionSize - 1) / wanDownloadManagerSectionSize);
		   /* used two simultaneous sections for each client socket */
		   numBuffers = (int) Math.min(sections, maxSockets + maxSockets);
	       // numBuffers is the count that areAllSectionBuffersFree() compares the queue size
	       // against. It must equal the number of buffers actually added.
	       synchronized(this) {
			   for (i = 0; i < numBuffers; i++) {
			       SectionBuffer buffer = SectionBufferPool.allocate(this, wanDownloadManagerSectionSize);
			       bufferQueue.add(buffer);
			   }
	       }
	   }
	   else {

		   // Same sizing rule as above, using the 5,242,880-byte default.
		   long sections = Math.max(1, (fileSize + DOWNLOAD_MANAGER_SECTION_SIZE - 1) / DOWNLOAD_MANAGER_SECTION_SIZE);
		   /* used two simultaneous sections for each client socket */
		   numBuffers = (int) Math.min(sections, maxSockets + maxSockets);
	       synchronized(this) {
			   for (i = 0; i < numBuffers; i++) {
			       SectionBuffer buffer = SectionBufferPool.allocate(this);
			       bufferQueue.add(buffer);
			   }
	       }
	   }
   }

    /**
     *  Sets the ranges already completed on disk
     *  
     *  @param FSCRanges Byte ranges already downloaded.
     */
   public synchronized void populateRangeSet(Set<SimpleRange> FSCRanges) {
                 
       // Reset before scanning, so a null or empty set clears any earlier value.
       preProgress = 0;
       if (FSCRanges == null || FSCRanges.size() < 1) {
           return;
       }
       Iterator<SimpleRange> iterator = FSCRanges.iterator();
       while (iterator.hasNext()) {
    	   SimpleRange theRange = iterator.next();
           // Max is inclusive. A range [0, 1023] gives preProgress 1024. Ranges not starting at
           // zero are ignored.
           if (theRange.getMin() == 0) {
               preProgress = (theRange.getMax() + 1);
               /* only the range starting at zero counts as previous progress */
              break;
           }
       }
   }
   
   public synchronized void populatePreProgress(long previousProgress) {
       preProgress = previousProgress;
   }
   
   public synchronized long getPreviousProgress() {
       return preProgress;
   }
   
   /**
    * Reports the progress of a transaction. If the client returns false, this is forwarded back to this tracker so the
    * transaction can be forced to abort.
    * 
    * @param clientObject
    * @param fileName
    * @param bytesTransferred
    * @param totalBytes
    * @param currentFile
    * @param totalFiles
    * 
    * @return true to continue transaction, false to abort.
    */
   @Override
   public synchronized boolean reportProgress(Object clientObject, String fileName, long bytesTransferred, long totalBytes, long currentFile, long totalFiles) {
	   long deltaComplete = 0;    // amount of data transferred since last call.
     
      SectionBuffer buffer = (SectionBuffer)clientObject; // section buffer supplied by callee
	   
       // Without a buffer, bytesTransferred is taken as the increment itself.
       if (buffer == null) //only truly a delta for PUT
       {
           deltaComplete = bytesTransferred;
       }
       else
       {
           // updateProgress returns the section's previous total. Example: previously 300, now
           // 500, so 200 is added.
           long previousCompleteThisSection = buffer.updateProgress(bytesTransferred); // update thread-specific value and find delta
           deltaComplete = bytesTransferred - previousCompleteThisSection;
           
       }

      // Bytes are counted in every state, including pause and failure.
      completed += deltaComplete;
      boolean response = true;
      
      switch (transactionState) {
         case USER_ACTIVE:
            // pass through progress if the client provided it.
            if ((progressMonitor != null) && (buffer != null)) { 
               // The client sees the running total against fileSize, reported as file 0 of 1.
               response =  progressMonitor.reportProgress(this.clientObject, fileName, completed, fileSize, 0, 1); // pass up sum of all
            }
            // A false from the client pauses rather than cancels, so the transfer can be resumed.
            if (response ==  false) {
               transactionState = USER_PAUSE;   // allows restart
            }
            break;
         case USER_PAUSE:
            response = false;  // paused: stop transferring.
            break;
         // INTERNAL_FAIL and USER_CANCEL both stop the transfer.
         default:
            response = false;
      }
       return response;
   }
   
   /**
    * This is called by threads looking for a 
    * available read or write buffer. 
    * @return A SectionBuffer if one is available, null if we are aborting.
    */
   public SectionBuffer getSectionBuffer() {
      SectionBuffer buffer = null;
      do {
         try {
        	 // The timed poll lets the loop recheck the state every 250 ms. Once the state leaves
        	 // USER_ACTIVE with no buffer free, null is returned.
        	 buffer = bufferQueue.poll(BUFFER_POLL_FREQUENCY, TimeUnit.MILLISECONDS);
         } catch(InterruptedException ie) {
            //ok - it will poll again or exit.
         }
         if (buffer != null) { // got it
        	 break;
         }
      } while (getTransactionState() == USER_ACTIVE);
      return buffer;
   }
   
   /**
    * Called by a thread when it is done with a buffer.
    * @param buffer The buffer done with.
    */
   public synchronized void releaseSectionBuffer(SectionBuffer buffer) {
	   try {
		   // Guards against a double release. Queuing the same buffer twice would push the queue
		   // size past numBuffers and hand one buffer to two threads.
		   if (bufferQueue.contains(buffer) == false) {
			   buffer.reset();   // resets buffer for reuse.
			   bufferQueue.put(buffer);
		   }
	   }
	   catch (InterruptedException ie) {
	      // do nothing.
	   }
   }
   
   public boolean areAllSectionBuffersFree() {
	   // Not synchronized. This is true only when every allocated buffer is back in the queue, and
	   // false after cleanUp() has drained it.
	   int	bufferCount = bufferQueue.size();
	   return (bufferCount == numBuffers);
   }
   
  /**
   * Called to indicate that all sections are complete.
   */
   public void allSectionsComplete() {
      this.fileReadsFinished = true;
   }
   
   /**
    * Method called to check if all sections are complete.
    *
    * @return true if all sections are complete, false otherwise.
    */
   public boolean areAllSectionsComplete() {
      return this.fileReadsFinished;
   }
   
   /**
    * Called by user thread after transaction is complete
    * @return The file object if you set it for this transaction, null otherwise.
    */
   public File getFile() {
      return this.file;
   }
   
   /**
    * Tells the progress tracker that this transaction has failed. We assume that only the first failure is the interesting one, and suppress the rest.
    * @param textReason The reason text (this is expected to be messages.xml tag)
    * @param badURL A URL we've decided is in bad shape (may be null)
    */
   public synchronized void fail(String textReason, String badURL) {
	   // No exception text and an error code of -1.
	   fail(textReason, "", badURL, -1);
   }
   
   /**
    * Tells the progress tracker that this transaction has failed. We assume that only the first failure is the interesting one, and suppress the rest.
    * @param textReason The reason text (this is expected to be messages.xml tag)
    */
   public void fail(String textReason, Throwable exception, int code) {
	   // The bad URL is recorded as the "<unknown>" marker.
	   fail(textReason, ExceptionCauseFinder.describeThrowable(exception), UNKNOWN_URL, code);
   }
   
   /**
    * Tells the progress tracker that this transaction has failed. We assume that only the first failure is the interesting one, and suppress the rest.
    * @param textReason The reason text (this is expected to be messages.xml tag)
    * @param exception An exception causing this failure.
    * @param badURL A URL we've decided is in bad shape (may be null)
    * @param errorCode An HTTP error code if applicable
    */
   public void fail(String textReason, Throwable exception, String badURL, int errorCode) {
	   fail(textReason, ExceptionCauseFinder.describeThrowable(exception), badURL, errorCode);
   }
   
   /**
    * Tells the progress tracker that this transaction has failed. We assume that only the first failure is the interesting one, and suppress the rest.
    * @param textReason The reason text (this is expected to be messages.xml tag)
    * @param exceptionText The text from an exception getting thrown.
    * @param badURL A URL we've decided is in bad shape (may be null)
    * @param errorCode An HTTP error code if applicable
    */
   public synchronized void fail(String textReason, String exceptionText, String badURL, int errorCode) {
      // The reason, failText, failURI and failCode keep the first failure only.
	   switch (transactionState) {
	      case USER_ACTIVE:
	      case USER_PAUSE:
	         transactionState = INTERNAL_FAIL;         // mark as failed
	         localizableTextReason = textReason;
             // The localized text comes from the reason's text id and parameters. Exception text,
             // when present, follows after a blank line.
             failText = localizer.getMessageFromTextId("com/teamcenter/fms/clientcache", LocalizableMessage.getTextId(textReason), LocalizableMessage.getParams(textReason));
             if (exceptionText != null && !"".equals(exceptionText))
             {
                failText +=  "\n\n" +  exceptionText; // and description of error cause.
             }
	         failURI  = badURL;
             failCode = errorCode;
	         break;
	      // After a cancel, or after an earlier failure, no failure details are stored.
	      case USER_CANCEL:
	         break; // no more shall we do here
	      default:
	         break;
	   }
   }
   
   /**
    * Indicates that this URL doesn't seem to be working as expected. This URL
    * will be removed from the list, if present.
    * @param fscURI
    */
   public synchronized void badURL(String fscURI) {
       // Arrays.asList is fixed-size, so a copy is made before removing. Only the first matching
       // entry is removed.
       ArrayList<String> list = new ArrayList<String>(Arrays.asList(fscServerURIs));
       if (list.contains(fscURI))
       {
          list.remove(fscURI);
          // The array is replaced, not changed in place, so arrays already returned by
          // getFscServerURIs keep their contents.
          fscServerURIs = list.toArray(new String[list.size()]);
       }
   }
   
   /**
    * Gets the state of the current transaction (as updated from the client's progressMonitor)
    * 
    * 
    * @return USER_ACTIVE, USER_PAUSE, USER_CANCEL or INTERNAL_FAIL.
    */
   public synchronized int getTransactionState() {
      return transactionState;
   }

   public String getTicket() {
       return urlEncodedTicket;
   }
   
   public String getFileGuid() {
       return fileGuid;
   }
   
   public String getDigestAlgorithm() {
       return digestAlgorithm;
   }
   
   public void setDigestAlgorithm(String algorithm) {
       this.digestAlgorithm = algorithm;
   }
   
   public void setWfDigestValue(String val) {
       wfDigestValue = val;
   }
   
   public String getWfDigestValue() {
       return wfDigestValue;
   }
   
   public String getFailText() {
      return failText;
   }

   public String getLocalizableTextReason() {
      return localizableTextReason;
   }
   
   public int getFailCode() {
      return failCode;
   }
   
   public String getFailURI() {
      return failURI;
   }
   
   public synchronized String[] getFscServerURIs()
   {
      return fscServerURIs;
   }

   public CommonsFSCWholeFileIOImpl getProxyInstance() {
      return impl;
   }

   public long getFileSize() {
      return fileSize;
   }

   public String getPolicy() {
      return policy;
   }

   public String getFileName() {
      return fileName;
   }

   public boolean getIsEncrypted() {
      return isEncrypted;
   }

   public boolean isCloudTransaction() {
      // The ticket is URL-decoded before the substring check.
      return URLUTF8Encoder.decode(getTicket()).contains("STORAGETYPE=dss");
   }

    /**
     * @return the wanDownloadManagerSectionSize
     */
    public int getWanDownloadManagerSectionSize() {
        return wanDownloadManagerSectionSize;
    }

    /**
     * @param wanDownloadManagerSectionSize the wanDownloadManagerSectionSize to set
     */
    public void setWanDownloadManagerSectionSize(int wanDownloadManagerSectionSize) {
        this.wanDownloadManagerSectionSize = wanDownloadManagerSectionSize;
    }
    /**
     * Returns the metadata header.
     * This will be null when downloading a single whole file.
     * @return the metadataHeader
     */
    public Header getMetadataHeader() {
        return metadataHeader;
    }

    /**
     * Sets the metadata header. Used when downloading a section of a file.
     * Should contain a Content-Range header.
     * 
     * @param metadataHeader the metadataHeader to set
     */
    public void setMetadataHeader(Header metadataHeader) {
        this.metadataHeader = metadataHeader;
    }

	/**
	 * @return the maxBufferSize
	 */
	public int getMaxBufferSize() {
		return maxBufferSize;
	}

	/**
	 * @param maxBufferSize the maxBufferSize to set
	 */
	public void setMaxBufferSize(int maxBufferSize) {
		this.maxBufferSize = maxBufferSize;
	}
      
    /**
     * Gets the preferred digest algorithm to use when uploading files. The
     * default is MD5 for CheckSum calculation. This method checks if the user
     * has specified another value using the system property
     * com.teamcenter.fms.digest.dlmgr.upload.
     * 
     * The actual digest algorithm "used" during the transfer will be what is
     * returned by {@link #getDigestAlgorithm getDigestAlgorithm}
     * 
     * @return the digest algorithm to be used for upload.
     */
    public static String getPreferredUploadDigestType() {

        // The result is cached in a static field until clearPreferredUploadDigestType() is called.
        if (configuredUploadDigestAlgorithm != null) {
            return configuredUploadDigestAlgorithm;
        }

        final String supportedMsg = "The digest algorithm '%s', which is set using the '%s' property, is not supported.  Using '%s'.";
        final String deprecatedMsg = "The digest algorithm '%s', which is set using the '%s' property, is deprecated as of FMS 13.1 and will be obsolete in FMS 15.0.";
        final String supportedMsg2 = "Please consult the documentation and upgrade to using the default algorithm of 'MD5'.";
        final String deprecatedMsg2 = "Please consult the documentation and upgrade to using the preferred algorithm of 'SHA-256'.";

        String propVal = System.getProperty("com.teamcenter.fms.digest.dlmgr.upload");
        // An unset or blank property selects MD5.
        if(propVal == null || propVal.trim().isEmpty()) {
            configuredUploadDigestAlgorithm = "MD5";
        } else {
            boolean algSupported = false;
            for(String digestAlg : FSCConstants.FSC_SUPPORTED_DIGEST_ALGORITHMS) {
                // Matching ignores case, but the value is kept with the casing given in the
                // property.
                if(digestAlg.equalsIgnoreCase(propVal)) {
                    algSupported = true;
                    break;
                }
            }
            
            if (!algSupported)
            {
               if (logger.isWarnEnabled()) {
                  logger.warn(String.format(supportedMsg, propVal, "com.teamcenter.fms.digest.dlmgr.upload", "MD5"));
                  logger.warn(supportedMsg2);
               }
               // if it isn't supported then it might as well be changed to the
               // default.
               propVal = "MD5";
            }

            for(String digestAlg : FSCConstants.FSC_DEPRECATED_DIGEST_ALGORITHMS) {
                if(digestAlg.equalsIgnoreCase(propVal)) {
                    if (logger.isWarnEnabled()) {
                       logger.warn(String.format(deprecatedMsg, propVal, "com.teamcenter.fms.digest.dlmgr.upload"));
                       logger.warn(deprecatedMsg2);
                    }
                    break;
                }
            }

            // A deprecated algorithm is still used. It only causes a warning.
            configuredUploadDigestAlgorithm = propVal;
        }
        return configuredUploadDigestAlgorithm;
    }
    
    /**
     * Resets the currently configured digest algorithm setting so that the
     * next call of {@link #getPreferredUploadDigestType} reads the system
     * property again.
     */
    public static void clearPreferredUploadDigestType() {
       // The next call to getPreferredUploadDigestType() will read the system property again.
       configuredUploadDigestAlgorithm = null;
    }
}
