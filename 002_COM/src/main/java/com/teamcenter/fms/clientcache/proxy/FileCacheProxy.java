package com.teamcenter.fms.clientcache.proxy;

import com.teamcenter.fms.util.ExceptionCauseFinder;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.FMSLibTag;

import java.io.File;
import java.nio.charset.Charset;

/*
 * <b>Filecache proxy class.</b>
 *
 */
public class FileCacheProxy
{

	/**
	 * Each public call packs its arguments into arrays, calls one native method and turns a
	 * non-zero return code into an FMSException.
	 */
	private final static int ERROR_ID_PATH_CHARSET = -1252;

	private static final String NATIVE_CHARSET = Charset.defaultCharset().displayName();
	public static final int ERROR_ID_FMSCP_NOT_EXECUTED            = -3010;
	private static final String ERROR_STRING_FMSCP_NOT_EXECUTED    = "ERR_FMSCP_NOT_EXECUTED";
    public static final int ERROR_ID_ERR_FMSCP_BAD_ARG       = -3002;
    private static final String ERROR_STRING_ERR_FMSCP_BAD_ARG = "ERR_FMSCP_BAD_ARG";

	/**
	 * Counts successful Init calls across all instances. ++ and -- replace the Integer object, so
	 * the lock is taken on retainCountSync instead.
	 */
	private static Integer retainCount = new Integer( 0 );
	private static Object retainCountSync = new Object();
	/** Successful Init calls of this instance that no Term has matched yet. */
	private int initCount = 0;

	/**
	 * Set only by the static initializer. Init checks it so that a failed load shows up as an
	 * FMSException, not as an UnsatisfiedLinkError on the first native call.
	 */
	private static boolean libraryLoaded = false;

	private static final int FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY = -7000;
    /**
     * Same value as ERROR_ID_FMSCP_NOT_EXECUTED, the code placed in iFails before the native call.
     * generateFMSException skips it when it picks a reason.
     */
    private static final int FCCERR_NOT_EXECUTED                     = -3010;
    private static final int FCCERR_FMSCP_BAD_ARG                    = -3002;
	private static final String FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY_TEXT =
		"Could not open FCCJavaClientProxy library.  Make sure FMS_HOME is set properly.";
    private static final String FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY_TEXT1 =
        "Could not open FCCJavaClientProxy library (";
    private static final String FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY_TEXT2 =
        ").  Make sure FMS_HOME is set properly.";

	private static final String PROXY_LIB_BASE_NAME = "FCCJavaClientProxy";


//  load the Proxy Library
	static
	{
        // The name with getLibSuffix() is tried first, then the backward-compatibility suffix if
        // there is one. If both fail, the class still loads; the error is printed and
        // libraryLoaded stays false.
        String libName = PROXY_LIB_BASE_NAME + FMSLibTag.getLibSuffix();
        try
		{
		    System.loadLibrary(libName);
			libraryLoaded = true;
		}
		catch(java.lang.UnsatisfiedLinkError ule)
		{
            String altSuffix = FMSLibTag.getBackwardCompatibilitySuffix();
            String altLibName = null;
            try
            {
                // With no alternative suffix, the first error goes to the catch below, and the
                // message names only libName.
                if (altSuffix != null)
                {
                    altLibName = PROXY_LIB_BASE_NAME + altSuffix;
                    System.loadLibrary(altLibName);
                    libraryLoaded = true;
                }
                else
                    throw(ule);
            }
            catch(java.lang.UnsatisfiedLinkError failoverUle)
            {
                // For example: "Could not open FCCJavaClientProxy library (A or B).  Make sure
                // FMS_HOME is set properly."
                String exceptionString = FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY_TEXT1 +
                        libName;
                if (altLibName != null)
                    exceptionString += " or " + altLibName;
                exceptionString += FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY_TEXT2;
                System.out.println( exceptionString );
                if( failoverUle.getStackTrace() != null )
                    failoverUle.printStackTrace();
                System.out.println(ExceptionCauseFinder.describeThrowable(failoverUle));

                // A static initializer cannot throw a checked exception. The FMSException is built
                // only to print its stack trace and is caught right away.
                try
                {
                    throw generateLocalFMSException(
                        FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY, exceptionString );
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
		}
	}

	// native methods, implemented in the FCCJavaClientProxy library
	private native int    FCCInit();
	private native int    FCCTerm();
	private native int    FCCSetLocale(String locale);
	private native int    FCCGetLastErrorUnicode(String[] lastErrors);
	private native int    FCCRegisterTickets(String[] tickets, String[] ticketUIDs, int[] iFails);
	private native int    FCCUnRegisterTickets(String[] UIDs, int[] iFails);
	private native int    FCCDownloadFilesFromPLMUnicode(String socketCertificate, String[] UIDs,
														IFileCacheProxyCB objCB, Object swigCB,
														String[] localFileArray, int[] iFails);
	private native int    FCCDownloadRenderingFiles(String socketCertificate, String[] UIDs,
	                                                IRenderingFileAgent agent, String[] results,
	                                                int[] iFails);
	private native int    FCCDownloadFilesToLocationUnicode( String socketCertificate, String[] UIDs,
													 IFileCacheProxyCB objCB, Object swigCB,
													 String destDirectory, String[] filePathArray, int[] iFails);
	private native int    FCCUploadFilesToPLMUnicode(String[] UIDs, IFileCacheProxyCB  objCB,
	      	 						Object swigCB, String[] localFileArray, String[] volumeIDArray, int[] iFails);

	private native int     FCCRollBackFilesUploadedToPLM(String[] UIDs, String[] volumeIDArray, int[] iFails);

	/** Query whether this object-cache implementation is, indeed, enabled.
	 * @return	boolean	true if (indeed) enabled, false if disabled.
	 */
	public static boolean IsFCCEnabled() { return true; }

	/** This method must be invoked by the client prior to using the other
	 * proxy object functions.
	 *
	 */
	public void Init() throws FMSException
	{
		if( libraryLoaded == false )
		{
					throw generateLocalFMSException(FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY,
					FILECACHEPROXY_COULD_NOT_LOAD_JNI_LIBRARY_TEXT);
		}

		// FCCInit and the count change share one lock. A failed FCCInit leaves both counts
		// unchanged.
		synchronized( retainCountSync )
		{
			int returnCode = FCCInit();
			if ( returnCode == 0 )
			{
				++retainCount;
				++initCount;
			}
			else
			{
				throw generateFMSException( returnCode );
			}
		}
		return;
	}

	/** This method terminates the call to the file cache configuration.
	 *
	 */
	public void Term() throws FMSException
	{
		synchronized( retainCountSync )
		{
			int retainCountVal = retainCount.intValue();
			// Term does nothing on an instance without an unmatched successful Init. Only the call that
			// takes the count from 1 to 0 calls FCCTerm. If FCCTerm fails, the exception is thrown
			// before the decrement, so the count stays 1.
			if ( initCount > 0 && retainCountVal > 0 )
			{
				if ( retainCountVal == 1 )
				{
					int returnCode = FCCTerm();
					if ( returnCode != 0 )
					{
						throw generateFMSException( returnCode );
					}
				}
				--retainCount;
				--initCount;
			}
	    }
		return;
	}

	/** This method is used to set the locale used by FMS CCOM.
	 *
	 * @param locale the string containing the supported locale.
	 */
	public void SetLocale( String locale ) throws FMSException
	{
		int returnCode = FCCSetLocale(locale);
		if ( returnCode != 0 )
		{
			throw generateFMSException( returnCode );
		}
		return;
	}

	/** This method gives the last error which has occurred in the cache.
	 */
	public String GetLastError() throws FMSException
	{
		// The native call fills slot 0. Text is made up only when there is no message and the code
		// is non-zero; with code 0 an empty or null value is returned as it is.
		String[] lastErrorArray = new String[1];
		lastErrorArray[0] = null;
		int returnCode = FCCGetLastErrorUnicode( lastErrorArray );
		if ( ( lastErrorArray[0] == null || lastErrorArray[0].length() == 0 ) &&
				returnCode != 0 )
				{
			lastErrorArray[0] = "FCC returned error code " + returnCode +
					" obtaining last error string.";
		}
		return lastErrorArray[0];
	}

	/** This method is used to register a download or upload ticket to the filecache.
	 *
	 * @param ticket the ticket to be registered.
	 * @return the unique handle of the ticket used later to unregister the
	 *         ticket.
	 */
	public String RegisterTicket(String ticket) throws FMSException
	{
		String[] ticketUIDs = null;
		String[] tickets = new String[1];
		tickets[0] = ticket;

		ticketUIDs = RegisterTickets( tickets );
		// An empty result is reported as FCCERR_FMSCP_BAD_ARG (-3002).
		if ( ticketUIDs == null || ticketUIDs.length <= 0 )
			throw generateFMSException( FCCERR_FMSCP_BAD_ARG );
		return ticketUIDs[0];
	}

	public String[] RegisterTickets(String[] tickets) throws FMSException
	{

		// A null or empty array is rejected before any native call. The output arrays have one
		// slot per ticket.
		if ( tickets == null || tickets.length < 1 )
		{
			throw generateFMSException( FCCERR_FMSCP_BAD_ARG );
		}
		String[] ticketUIDs = new String[tickets.length];
		int[] iFails = new int[tickets.length];

		int returnCode = FCCRegisterTickets(tickets, ticketUIDs, iFails);
		if (returnCode != 0)
		{
			throw generateFMSException( returnCode, iFails );
		}
		return ticketUIDs;
	}

	/** This method is used to unregister a filecache ticket which was
	 *  registered earlier by a call to RegisterTicket.
	 *
	 * @param UID the unique handle associated with  the ticket that will be unregistered.
	 */
	public void UnRegisterTicket(String UID) throws FMSException
	{

		String[] uids = new String[1];
		uids[0] = UID;

		UnRegisterTickets( uids );
	}

	public void UnRegisterTickets(String[] UIDs) throws FMSException
	{

		if ( UIDs == null || UIDs.length < 1 )
		{
			throw generateFMSException( FCCERR_FMSCP_BAD_ARG );
		}
		int[] iFails = new int[UIDs.length];

		int returnCode = FCCUnRegisterTickets(UIDs, iFails);
		if (returnCode != 0)
		{
			throw generateFMSException( returnCode, iFails );
		}
		return;
	}

	public void DownloadFileToLocation(
					 String socketCertificate, IFileCacheProxyCB objCB, Object swigCB,
				   String UID, String directory, String filePathName) throws FMSException
	{
		String[] uids = new String[1];
		String[] filePaths = new String[1];
		uids[0] = UID;
		filePaths[0] = filePathName;

		DownloadFilesToLocation(socketCertificate, objCB, swigCB, uids, directory, filePaths);
	}

	public void DownloadFilesToLocation(
					 String socketCertificate, IFileCacheProxyCB objCB, Object swigCB,
				   String[] UIDs, String directory, String[] filePaths) throws FMSException
	{
		// UIDs must not be null; filePaths is passed on as given.
		int numUIDs            = UIDs.length;
		int[]    iFails			   = new int[numUIDs];

		String dirPath = directory;
		// Only on Windows are forward slashes turned into backslashes, so "C:/tmp/x" becomes
		// "C:\tmp\x". Elsewhere the path passes unchanged.
		if (File.separatorChar == '\\')
		{
			dirPath = dirPath.replace('/', File.separatorChar);
		}

		int returnCode = FCCDownloadFilesToLocationUnicode(
									 socketCertificate, UIDs, objCB, swigCB,
									 dirPath, filePaths, iFails);

		if (returnCode != 0)
		{
			throw generateFMSException( returnCode, iFails );
		}
	}

	/** This method is used to load the dataset data into the filecache.
	 *
	 * @param objCB the callback object for the ReportProgress method
	 * @param swigCB the swig callback object for the ReportProgress method
	 * @param UID the UID of the file that need to be downloaded
	 * @return the name of the local name of file which was downloaded
	 */
	public String DownloadFileFromPLM(
					 String socketCertificate, IFileCacheProxyCB objCB, Object swigCB,
				   String UID) throws FMSException
	{
		String[] uids = new String[1];
		String[] localFiles;
		String localFile;

		uids[0] = UID;
		localFiles = DownloadFilesFromPLM(socketCertificate, objCB, swigCB, uids);

		// The array has exactly one slot, because DownloadFilesFromPLM sizes it to UIDs.
		localFile = localFiles[0];
		return localFile;
	}
	public String[] DownloadFilesFromPLM(
					 String socketCertificate, IFileCacheProxyCB objCB, Object swigCB,
				   String[] UIDs) throws FMSException
	{
		int numUIDs            = UIDs.length;
		String[] localFileArray = new String[numUIDs];
		int[]    iFails			   = new int[numUIDs];

		int returnCode = FCCDownloadFilesFromPLMUnicode(socketCertificate,
									UIDs, objCB, swigCB, localFileArray, iFails);
		if (returnCode != 0)
		{
			throw generateFMSException( returnCode, iFails );
		}
		return localFileArray;
	}

/**
 * Synchronously download the rendering files for several UIDs.
 * the handler is notified of the result for each UID as it arrives.
 *
 * The id of each UID is passed to the handler as a reference to a slot in the
 * array of tickets which was passed to getRenderingFiles.
 *
 * @param policy - The policy which controls which files are downloaded for the UIDs
 * @param handler - The handler for the notifications of success/failure.
 * @param clientObject - passed to the handler for the caller's use.
 * @param tickets - the tickets to download the rendering files for
 * @param results - filled with a status string for each of the UIDs
 * @param iFails - filled with the error number for the corresponding result
 *
 */

public void getRenderingFiles(
    String                      policy,
    IRenderingFileHandler       handler,
    Object                      clientObject,
    String[]                    tickets,
    String[]                    results,
    int[]                       iFails
    ) throws FMSException
{
      int       result  = 0;
      int       numUIDs = 0;

      // numUIDs is set inside the condition. results and iFails may be longer than tickets; only
      // their first numUIDs slots are written. Bad input is rejected before any ticket is
      // registered.
      if ( tickets == null ||
           results == null ||
           iFails  == null ||
           (numUIDs = tickets.length) < 1 ||
           results.length < numUIDs ||
           iFails.length < numUIDs    )
      {
      	throw new FMSException(ERROR_ID_ERR_FMSCP_BAD_ARG,
      	   ERROR_STRING_ERR_FMSCP_BAD_ARG);
      }
      // Pre-initialize any results array values before entering the native layer
      for ( int i = 0; i < numUIDs; ++i )
      {
      	// Slots the native layer never reaches keep the not-executed values.
      	results[i] = ERROR_STRING_FMSCP_NOT_EXECUTED;
      	iFails[i]  = ERROR_ID_FMSCP_NOT_EXECUTED;
      }

      // Register the tickets
      String[]          UIDs    = RegisterTickets(tickets);
      // Tickets are registered before the try, so a failed registration leaves nothing to
      // unregister. If both the download and UnRegisterTickets throw, the caller sees the
      // exception from UnRegisterTickets.
      try
      {
      	RenderingFileAgent clientAgent = new RenderingFileAgent(handler, clientObject);
				// Only a negative result is treated as fatal. A positive result returns normally,
				// and each item's outcome stays in results and iFails.
				result = FCCDownloadRenderingFiles(
					policy,
					UIDs,
					clientAgent,
					results,
					iFails
				);
                // if a fatal error, throw it so results aren't looked at.
				if ( result < 0 )
                  throw generateFMSException( result );
			}
			finally
			{
				// Always unregister the tickets.
				UnRegisterTickets(UIDs);
			}
      return;
}

/**
 * Asynchronously retrieve the rendering files for several UIDs.
 * the handler is notified of the result for each UID as it arrives.
 *
 * The id of each UID is passed to the handler as a reference to a slot in the
 * array of tickets which was passed to getRenderingFiles.
 */
public void getRenderingFilesAsync(
    String                      policy,
    IRenderingFileHandler       handler,
    Object                      clientObject,
    String[]                    tickets
	) throws FMSException
{
	// Returns at once and the thread is never joined. Outcomes reach the caller only through the
	// handler.
	AsynchRenderingDownloader downloader =
		new AsynchRenderingDownloader(policy, handler, clientObject, tickets);
	Thread downloaderThread = new Thread(downloader);
	downloaderThread.start();
	return;
}

	/** This method is used to upload the UID and volume id specified
	 * for a particular dataset to the PLM.
	 *
	 * @param UID the UID of the file whose volume ID needs to be uploaded.
	 * @param objCB the callback object for the ReportProgress method
	 * @param swigCB the swig callback object for the ReportProgress method
	 * @param filePath the pathname of the file which needs to be uploaded.
	 * @return the volume ID of the file when uploaded, which
	 *         can be used in a call to the RollBackFileUploadedToPLM method.
	 */
	public String UploadFileToPLM(String UID, IFileCacheProxyCB objCB, Object swigCB,
													String filePath) throws FMSException
	{
		String[] uids = new String[1];
		String[] filePaths = new String[1];
		String volumeID = null;
		String[] volumeIDs = null;

		uids[0] = UID;
		filePaths[0] = filePath;

		volumeIDs = UploadFilesToPLM(uids, objCB, swigCB, filePaths);
		// Returns null when the native layer gives back no volume IDs.
		if (volumeIDs != null && volumeIDs.length > 0)
		{
			volumeID = volumeIDs[0];
		}
		return volumeID;
	}

	public String[]UploadFilesToPLM(String[] UIDs, IFileCacheProxyCB objCB, Object swigCB,
																	String[] filePaths) throws FMSException
	{
		String[] volumeIDs = null;
		int numUIDs            = UIDs.length;
		int[]    iFails			   = new int[numUIDs];

		volumeIDs = new String[numUIDs];

		int returnCode = FCCUploadFilesToPLMUnicode(UIDs, objCB, swigCB, filePaths,
																									volumeIDs, iFails);
		if (returnCode != 0)
		{
			throw generateFMSException( returnCode, iFails );
		}
		return volumeIDs;
	}

	/** This method is used to move the volume for a particular dataset in the
	 * plm back to the last known state. For example if the volume ID of the
	 * dataset was "1" and it was uploaded to the plm and the plm returned ID of
	 * "2", then the filecacheclient will move volume id information from
	 * "2" to "1" i.e. rollback
	 *
	 * @param UID the UID of the file whose volume ID needs to be rolledback
	 * @param volumeID the volume ID of the file when uploaded
	 */
	public void RollBackFileUploadedToPLM( String UID, String volumeID ) throws FMSException
	{
		String[] uids = new String[1];
		String[] volumeIDs = null;

		uids[0] = UID;
		// A null volumeID passes a null array to the native call.
		if (volumeID != null)
		{
			volumeIDs = new String[1];
			volumeIDs[0] = volumeID;
		}
		RollBackFilesUploadedToPLM( uids, volumeIDs );
	}

	public void RollBackFilesUploadedToPLM( String[] UIDs, String[] volumeIDs ) throws FMSException
	{
		int numUIDs            = UIDs.length;
		int[]    iFails			   = new int[numUIDs];

		int returnCode = FCCRollBackFilesUploadedToPLM(UIDs, volumeIDs, iFails);
		// Only a positive code is replaced, by the first non-zero iFails entry from the start:
		// return 1 with iFails {0, 7, 9} throws 7. Negative codes are kept as they are.
		if (returnCode > 0)
		{
			for (int i = 0; i < iFails.length; i++)
			{
				if (iFails[i] != 0)
				{
					returnCode = iFails[i];
					break;
				}
			}
		}
		if (returnCode != 0)
		{
			throw generateFMSException( returnCode );
		}
		return;
	}

	/**
	 * This is a no-op placemarker.
	 */
    public void ClearCache(Object dummyArgument)
	{
	}

    private static FMSException generateLocalFMSException (int errorCode, String errorMsg)
    {
		return new FMSException(errorCode, errorMsg);
    }
    private FMSException generateFMSException (int errorCode, int iFails[])
    {
    	int realErrorCode = errorCode;
     	// Only positive codes are refined. The scan runs from the end and stops at the first value
     	// that is neither 0 nor not-executed: {5, 0, -3010} gives 5. If no entry qualifies, the
     	// result is errorCode ({0, 0} keeps errorCode). An empty iFails keeps errorCode.
     	if ( errorCode > 0 && iFails != null)
     	{
     		// Use the last non-zero error in iFails, which should be the most precise
     		// error generated.  Also ignore not-executed error code, which is not helpful
     		// as an actual reason code.
     		for ( int i=iFails.length-1; i >= 0; --i)
     		{
     			if ( iFails[i] != 0 && iFails[i] != FCCERR_NOT_EXECUTED )
     			{
     				realErrorCode = iFails[i];
     				break;
     			}
     		}
     	}
     	return generateFMSException(realErrorCode);
    }
    private FMSException generateFMSException (int errorCode)
    {
		String errorMsg = null;
		try
		{
			// The message comes from the native last error. Null or empty text falls back to a
			// fixed message with the code.
			errorMsg = GetLastError();
    	}
		catch ( FMSException le )
    	{
    		errorMsg = null;
    	}
    	if ( errorMsg == null || errorMsg.length() == 0 )
    	{
    		errorMsg = "Received FMS exception.  Error code: "+errorCode;
    	}
 		return new FMSException(errorCode, errorMsg);
    }
	/**
	 * This class is used to implement the asynchronous rendering image download
	 * feature of FileCacheProxy.
	 */

	private final class AsynchRenderingDownloader implements Runnable
	{
		private String policy;
		private IRenderingFileHandler handler;
		private Object clientObject;
		private String[] tickets;
		
		// Must always use the normal path.
		private AsynchRenderingDownloader() {
			throw new UnsupportedOperationException(
			  "Cannot construct an AsynchRenderingDownloader without the required parameters.");
		}
		private AsynchRenderingDownloader(String downloadPolicy, 
		                                  IRenderingFileHandler renderHandler,
		                                  Object userObject,
		                                  String[] ticketList) {
			policy = downloadPolicy;
			handler = renderHandler;
			clientObject = userObject;
			tickets = ticketList;
		}

		public void run()
		{
			// Prepare the results arrays for the getRenderingFilesCall.
			int numUIDs = tickets.length;
			// These arrays are local to the worker, so the caller of getRenderingFilesAsync never
			// sees them.
			String[] results = new String[numUIDs];
			int[] iFails = new int[numUIDs];
			int numThumbs = tickets.length;
			boolean gotCallback[] = new boolean[numThumbs];
			// gotCallback is shared with the wrapper and indexed by ticket slot. The wrapper
			// replaces the handler field, so the finally block below calls it too.
			try
			{
				// Construct a handler wrapper that remembers which items were called.
				if (handler != null)
					handler = new IndexTrackingRenderHandler(handler, gotCallback);
				
				// Obtain all of the rendering images using the basic call
				getRenderingFiles(policy, handler, clientObject, tickets, results, iFails);
				
			}
			catch(Throwable t)
			{
				// Caught so the notifications in finally still run. The error is only printed.
				t.printStackTrace();
			}
			finally
			{
				// Guarantee notification of the caller in the event something went wrong.
				if (handler != null)
				{
					// Every slot the handler never heard about gets renderFileFailure with the
					// not-executed code, so each index is reported at least once.
					FMSException fmse = new FMSException(ERROR_ID_FMSCP_NOT_EXECUTED,
					    ERROR_STRING_FMSCP_NOT_EXECUTED);
					// An exception thrown by the handler is swallowed, so the remaining slots are
					// still notified.
					for( int i=0; i<numThumbs; ++i ) {
						if( gotCallback[i] == false ) {
							// If this image not called yet, notify the caller that there is a failure.
							try {
								handler.renderFileFailure( i, clientObject, fmse );
							}
							catch (Throwable inner ) {
								// Just don't do anything else - also can't call fmse.printStackTrace.
							}
						}
					}
				}
			}
		}
	}
    /**
     * The slot is marked before the call is passed on, so it counts as reported even if the
     * wrapped handler throws. An id outside the ticket range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final class IndexTrackingRenderHandler implements IRenderingFileHandler
    {
    	private IRenderingFileHandler handler;
    	private boolean [] gotCallback;
    	private IndexTrackingRenderHandler( IRenderingFileHandler fileHandler, boolean [] callbackFlags ) {
    		handler = fileHandler;
    		gotCallback = callbackFlags;
    	}
		public int renderFileAvailable(int id, Object clientObject, String localLoc) {
			gotCallback[ id ] = true;
			return handler.renderFileAvailable( id, clientObject, localLoc );
		}
		public int renderFileFailure(int id, Object clientObject, FMSException exception)
		{
			gotCallback[ id ] = true;
			return handler.renderFileFailure( id, clientObject, exception );
		}
    }


}
