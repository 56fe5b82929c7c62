package com.teamcenter.fms.servercache.proxy.dlmgr;

import com.teamcenter.fms.i18n.LocaleMessage;
import com.teamcenter.fms.i18n.LocalizableMessage;
import com.teamcenter.fms.servercache.FSCConstants;
import com.teamcenter.fms.servercache.FSCException;
import com.teamcenter.fms.servercache.proxy.CommonsFSCWholeFileIOImpl;
import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;
import com.teamcenter.fms.servercache.proxy.common.SimpleClientTicket;
import com.teamcenter.fms.util.ExceptionCauseFinder;
import com.teamcenter.fms.util.SimpleRange;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Keeps track of the progress of a file being transferred across several sections.
 * Allows buffers holding the data to be reserved and released again, providing them only when needed by the
 * transfer.
 * <P>
 * INTERNAL TO MFC SUBSYSTEM
 */
public class ManagedTransportProgressTracker implements InterfaceFSCWholeFileIOProgress {
    public static final int ERROR_WEBSEAL_PROXY_ERROR = 608;
	/**
	 * Each section is 4 MiB (4,194,304 bytes), and pooled buffers are allocated at this size.
	 */
	public static final int DOWNLOAD_MANAGER_SECTION_SIZE = 1024 * 1024 * 4;
	private static final long BUFFER_POLL_FREQUENCY = 250;	
	private static LocaleMessage localizer = new LocaleMessage(Locale.getDefault());
	/**
	 * Transaction states. ACTIVE can move to PAUSE or INTERNAL_FAIL, and PAUSE can move to
	 * INTERNAL_FAIL. No code in this class leaves a failed state.
	 */
	public static final int USER_ACTIVE = 0;
	public static final int USER_PAUSE = 1;
	public static final int USER_CANCEL = 2;
	public static final int INTERNAL_FAIL = 3;
	private static final String UNKNOWN_URL = "<unknown>";
	
	private int transactionState = USER_ACTIVE;
	private long completed = 0;
	private long fileSize = 0;
    private File file = null;
    private String fileName = null;
    private boolean fileReadsFinished = false;
    private String failText;
    private String localizableTextReason;
    private String failURI;
    private String[] fscServerURIs = null;
    private String urlEncodedTicket;
    private String fileGuid;
    private String digestAlgorithm = "MD5"; //NOT.BEST.PRACTICE
    private String wfDigestValue = null;
    private String policy = null;
    private long preProgress = 0;	// amount of data that has already been transferred before this session
    private CommonsFSCWholeFileIOImpl impl;					// Real implementers of ProxyWSAPI calls
    private boolean isEncrypted = false;
    private LinkedBlockingQueue<SectionBuffer> bufferQueue = new LinkedBlockingQueue<SectionBuffer>();
    private int numBuffers;	// total number of buffers, whether or not they're full
	private InterfaceFSCWholeFileIOProgress progressMonitor;
	private Object clientObject;
	/** Failure client error code. */
	private int failCode;
	
	/**
	 * Public client constructor.
	 * 
	 * @param progressMonitor Progress Monitor Object
	 * @param clientObject need to pass this to the progress monitor
	 */
	public ManagedTransportProgressTracker(InterfaceFSCWholeFileIOProgress progressMonitor, Object clientObject) {
		this.progressMonitor = progressMonitor;
		this.clientObject = clientObject;
		this.failCode = 0;
		this.localizableTextReason = "";
	}
	
	/**
	 * Fully initializes the tracker based on all the resources known about the download.
	 * 
	 * @param impl the whole-file IO implementation
	 * @param policy transfer policy
	 * @param file file being downloaded to
	 * @param fileSize size of the file to allocate
	 * @param isEncrypted encrypted or not
	 * @param maxSockets maximum number of sockets requested
	 * @param urlEncodedTicket the ticket to allow download
	 * @param fscServerURIs the set of server URLs available to download the file
	 * @throws FSCException if the ticket type is not recognized
	 */
	public void init(CommonsFSCWholeFileIOImpl impl, String policy, File file, long fileSize, boolean isEncrypted, int maxSockets, String urlEncodedTicket, String[] fscServerURIs) throws FSCException {
		this.impl = impl;
		this.policy = policy;
		this.file = file;
		this.fileName = file.getName();
		this.fileSize = fileSize;
		this.urlEncodedTicket = urlEncodedTicket;
		this.fscServerURIs = fscServerURIs;
		this.localizableTextReason = "";
		this.isEncrypted = isEncrypted;
		
		// The ticket is parsed before any buffers are allocated, so an unrecognised ticket throws
		// without reserving section buffers.
		SimpleClientTicket tix = SimpleClientTicket.getInstance(urlEncodedTicket, true);
		if (tix == null) {
			FSCException fe = new FSCException(impl.getLocalizer(),"",-2,FSCConstants.ERROR_UNKNOWN_TICKET_TYPE.getLocalizableMsg(SimpleClientTicket.getVersion(urlEncodedTicket)));
			fe.setErrorCode(FSCConstants.ERROR_UNKNOWN_TICKET_TYPE.errorCode);
			fe.setErrorIndex(0);
			throw fe;
		}
		this.fileGuid = tix.getFileGUID();
	
		populateBufferQueue(maxSockets);
	}
	
	/**
	 * Recycles all the buffers still held in the queue.
	 */
	public synchronized void cleanUp() {
		// Only buffers currently in the queue are recycled; buffers still held by a section are
		// not touched. remove() throws if another thread empties the queue after the isEmpty
		// check, so the loop just re-checks.
		while(!bufferQueue.isEmpty()) {
			SectionBuffer buffer;
			try {
				buffer = bufferQueue.remove();
				SectionBufferPool.recycle(buffer);
			} catch (NoSuchElementException nsee) {
				// go again
			}
		}
	}
	
	/**
	 * Signals to the tracker that the user has requested that the transaction be paused.
	 */
	public synchronized void pauseTransaction() {
		// A failed transaction stays failed; only an active one can be paused.
		if (transactionState == USER_ACTIVE) {
			transactionState = USER_PAUSE;			
		}
	}
	
	/**
	 * Creates the appropriate number of buffers for download based on the file size.
	 * 
	 * @param maxSockets maximum number of sockets available
	 */
	private void populateBufferQueue(int maxSockets) {
		// Try not to create way more sections for the download than the user
		// indicated by creating twice as many as allowed sockets.		
		long sections = Math.max(1, (fileSize + DOWNLOAD_MANAGER_SECTION_SIZE - 1)/ DOWNLOAD_MANAGER_SECTION_SIZE);
		// For example, a 10 MiB file needs 3 sections, but with maxSockets 1 the cap is 2, so 2
		// buffers are made. A zero-byte file still gets one buffer. A maxSockets of 0 or less
		// yields no buffers.
		numBuffers = (int) Math.min(sections, maxSockets + maxSockets);
		
		synchronized(this) {
			for (int i=0;i<numBuffers;i++) {
				SectionBuffer buffer = SectionBufferPool.allocate(this);
				bufferQueue.add(buffer);
			}
		}
	}
	
	/**
	 * Populate the pre-progress from the given set of ranges if possible. If not present or 
	 * not complete from the beginning of the file, ignore it.
	 */
	public synchronized void populateRangeSet(Set<SimpleRange> FSCRanges) {
		// Only a range starting at byte 0 counts, and the first such range in the set's iteration
		// order wins. A range of 0..1023 gives a preProgress of 1024.
		preProgress = 0;
		if(FSCRanges != null && FSCRanges.size()>=1) {
			for(SimpleRange theRange:FSCRanges) {
				if(theRange.getMin()==0) {
					preProgress = theRange.getMax() + 1;
					return;
				}
			}
		}
	}
	
	/**
	 * Set the pre-progress from the given parameter.
	 */
	public synchronized void populatePreProgress(long previousProgress) {
		preProgress = previousProgress;
	}
	
	/**
	 * Gets the amount of progress that has been made before this session started, for nowhere
	 * but the beginning of the file.
	 */
	public synchronized long getPreviousProgress() {
		return preProgress;
	}
	
	/**
	 * Records the progress of a section and reports the running total to the progress monitor.
	 */
	public synchronized boolean reportProgress(Object clientObject, String fileName, long bytesTransferred, long totalBytes, long currentFile, long totalFiles) {		
		long deltaComplete = 0;
		// clientObject must be a SectionBuffer or null. Each section reports its own running
		// total, so only the increase since its last report is added: 1000 then 1500 adds 500.
		SectionBuffer buffer = (SectionBuffer) clientObject;
        if (buffer == null) {
        	// Without a buffer the whole value is added and the monitor is not called.
        	deltaComplete = bytesTransferred;
        } else {
        	long previousCompleteThisSection = buffer.updateProgress(bytesTransferred);
        	deltaComplete = bytesTransferred - previousCompleteThisSection;
        }
        
        completed += deltaComplete;
        boolean response = true;

        switch (transactionState) {
        case USER_ACTIVE:
        	if ((progressMonitor != null) && (buffer != null)) {
        		// The monitor sees the whole-file total as a single file (0 of 1), with this
        		// tracker's client object rather than the section.
        		response = progressMonitor.reportProgress(this.clientObject,fileName, completed, fileSize, 0, 1);
        	}
        	// the response from the progress monitor indicates whether the user has paused or not
        	if (response == false) {
        		transactionState = USER_PAUSE;
        	}
        	break;
        // Every state other than active answers false.
        case USER_PAUSE:
        	// pausing is OK
        	response = false;
        	break;
        case USER_CANCEL:
        case INTERNAL_FAIL:
        default:
        	// we have failed somehow!
        	response = false;
        }

        return response;
	}
	
	/**
	 * Gets the next SectionBuffer from the pool.
	 * 
	 * @return the next buffer set to go, or null if a buffer is not available and the transaction
	 * 			was paused (or failed/finished).
	 */
	public SectionBuffer getSectionBuffer() {
		SectionBuffer buffer = null;
		
		do {
			try {
				// Polls in 250 ms steps so that a pause or failure is noticed while waiting. An
				// interrupt is swallowed and the wait resumes. Null is returned only once the
				// state is no longer active.
				buffer = bufferQueue.poll(BUFFER_POLL_FREQUENCY, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ie) {
				// go again
			}
			if (buffer != null) {
				break;
			}
		} while (getTransactionState() == USER_ACTIVE);

		return buffer;
	}
	
	/**
	 * Returns a section buffer to the bufferQueue
	 * 
	 * @param buffer to return
	 */
	public synchronized void releaseSectionBuffer(SectionBuffer buffer) {
		try {
			// The contains check stops a buffer from being queued twice, which would let the queue
			// grow past numBuffers and break areAllSectionBuffersFree.
			if (!bufferQueue.contains(buffer)) {
				buffer.reset();			// wipe it and prepare for another user
				bufferQueue.put(buffer);
			}
		} catch (InterruptedException e) {
			// we've been interruped while trying to release the buffer, so ignore it and keep going
		}
	}
	
	/**
	 * True only when every buffer created by populateBufferQueue is back in the queue.
	 */
	public boolean areAllSectionBuffersFree() {
		int bufferCount = 0;
		
		bufferCount = bufferQueue.size();
		
		return bufferCount == numBuffers; 
	}
	
	/**
	 * This should be called to indicate that there will be no more sections generated for this transaction
	 * (e.g. transaction has paused, failed or completed).
	 */
	public void allSectionsComplete() {
		fileReadsFinished = true;
	}
	
	/**
	 * @return true if the filedownload has switched state to finished or fail
	 */
	public boolean areAllSectionsComplete() {
		return fileReadsFinished;
	}
	
	/**
	 * Returns the file being downloaded.
	 * 
	 * @return
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Fails the download session, setting the error information as provided.
	 * 
	 * @param textReason reason for the failure
	 * @param uri URI the failure occured reading from
	 */
	public synchronized void fail(String textReason, String uri) {
		fail(textReason,"",uri,-1);
	}
	
	/**
	 * Fails the download session, setting the error information as provided. The default
	 * broken url will be used.
	 * 
	 * @param textReason reason for the failure
	 * @param exception related exception
	 * @param errorCode code of the failure
	 */
	public void fail(String textReason, Throwable exception, int errorCode) {
		fail(textReason, ExceptionCauseFinder.describeThrowable(exception), UNKNOWN_URL, errorCode);
	}

	/**
	 * Fails the download session, setting the error information as provided.
	 * 
	 * @param textReason reason for the failure
	 * @param exception related exception
	 * @param uri URI the failure occured reading from
	 * @param errorCode code of the failure
	 */
	public void fail(String textReason, Throwable exception, String uri, int errorCode) {
		fail(textReason, ExceptionCauseFinder.describeThrowable(exception), uri, errorCode);
	}
	
	/**
	 * Fails the download session, setting the error information as provided. Only the first
	 * failure of an active or paused session is recorded.
	 * 
	 * @param textReason reason for the failure
	 * @param exceptionText related exception message text
	 * @param uri URI the failure occured reading from
	 * @param errorCode code of the failure
	 */
	public synchronized void fail(String textReason, String exceptionText, String uri, int errorCode) {
        switch (transactionState) {
        case USER_ACTIVE:
        case USER_PAUSE:
        	// first failure
        	transactionState = INTERNAL_FAIL;
        	localizableTextReason = textReason;
			// Non-empty exception text is appended after a blank line.
			failText = localizer.getMessageFromTextId("com/teamcenter/fms/clientcache", LocalizableMessage.getTextId(textReason), LocalizableMessage.getParams(textReason));
			if (exceptionText != null && !"".equals(exceptionText)) {
				failText += "\n\n" + exceptionText;
			}
			failURI = uri;
			failCode = errorCode;
        	break;
        case USER_CANCEL:
        case INTERNAL_FAIL:
        default:
        	// do nothing
        	break;
        }
	}
	
	
	/**
	 * Removes a given URL from the list of working URLs for this transaction. Usually
	 * caused by a policy or connection error.
	 *  
	 * @param fscURI
	 */
	public synchronized void badURL(String fscURI) {
		// Builds a fresh array, so arrays already returned by getFscServerURIs do not change. Only
		// the first matching entry is removed.
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(fscServerURIs));
		if(list.contains(fscURI)) {
			list.remove(fscURI);
			fscServerURIs = list.toArray(new String[list.size()]);
		}
	}
	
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
	
	public void setWfDigestValue(String val) {
		wfDigestValue = val;
	}
	
	public String getWfDigestValue() {
		return wfDigestValue;
	}

	/**
	 * Obtains text describing the failure that occured after fail has been called, null otherwise.
	 * @return
	 */
	public String getFailText()
	{
		return failText;
	}

	public String getLocalizableTextReason() {
		return localizableTextReason;
	}
	
	/**
	 * If a failure has occured, returns the failure error code.
	 * @return
	 */
	public int getFailCode() {
		return failCode;
	}

	/**
	 * If a failure has occured, returns the URI it occured attempting to read from.
	 * @return
	 */
	public String getFailURI()
	{
		return failURI;
	}

	/**
	 * Returns the set of FSC URI available for transfers for this download session.
	 * 
	 * @return
	 */
	public synchronized String[] getFscServerURIs() {
		return fscServerURIs;
	}

	public CommonsFSCWholeFileIOImpl getProxyInstance() {
		return impl;
	}

	public long getFileSize()
	{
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
}
