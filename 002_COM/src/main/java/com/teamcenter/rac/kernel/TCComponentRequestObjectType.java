/*
 * Wraps the request-object server service for sync and publish requests: creating them, processing
 * them and copying their secured metadata files to local disk. getMetaFiles asks the service for
 * file titles, read tickets and type codes. readSecuredFiles then has the file cache download
 * those tickets and copies each download into the chosen directory. Each local file is paired with
 * its type code in a RequestObjectFile. After each server call, process clears the cached state
 * and status properties and notifies listeners of them. The short and string constants give the
 * codes and labels for a request's status, state, scope, update mode and type.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.ICCTRequestObject;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class TCComponentRequestObjectType extends TCComponentType
{
	/**
	 * Pairs one local copy of a secured metafile with the type code the server gave for it;
	 * getMetaFiles builds one per ticket, in server order.
	 */
	public static class RequestObjectFile
	{
        public File metaFile;
        public int fileType; 
        
        /**
         * Package-private, so instances are built only inside this package, which getMetaFiles
         * does.
         */
        RequestObjectFile(File aFile, int aType)
        {
        	this.metaFile = aFile;
        	this.fileType = aType;
        }
	}
	
	// file types
	static public short MetaDataFile = 0;
	static public short DeltaMetaDataFile = 1;

	// status codes
	static public short Request_status_normal = 0;
	static public short Request_status_warning = 1;
	static public short Request_status_severe = 2;
	static public short Request_status_abort = 3;
	
	/**
	 * Each label matches the short code above it, e.g. Request_status_severe = 2 goes with "Severe
	 * Error".
	 */
	static public String Request_status_normal_str =	"Normal";
	static public String Request_status_warning_str =	"Warning";
	static public String Request_status_severe_str =	"Severe Error";
	static public String Request_status_abort_str =		"Aborted";
	
	// state codes
	static public short Request_state_new = 0;
	static public short Request_state_processing = 1;
	static public short Request_state_pending = 2;
	static public short Request_state_communicating = 3;
	static public short Request_state_completed = 4;
	static public short Request_state_rejected = 5;
	
	static public String Request_state_new_str =			"New";
	static public String Request_state_processing_str =		"Processing";
	static public String Request_state_pending_str =		"Pending";
	static public String Request_state_communicating_str =	"Communicating";
	static public String Request_state_completed_str =		"Completed";
	static public String Request_state_rejected_str =		"Rejected";
	
	// scope codes
	static public short Request_scope_whole = 0;
	static public short Request_scope_partial = 1;
	
	static public String Request_scope_whole_str = "Whole";
	static public String Request_scope_partial_str = "Partial";
	
	// update codes
	static public short Request_update_full = 0;
	static public short Request_update_delta = 1;
	
	static public String Request_update_full_str = "Full";
	static public String Request_update_delta_str = "Delta";
	
	// type codes
	static public short Request_type_publish = 0;
	/**
	 * TCComponentRequestObject.getIconKey compares its request_type property against these two
	 * codes and returns null for any other value.
	 */
	static public short Request_type_sync = 1;
	static public String Request_type_publish_str = "Publish";
	static public String Request_type_sync_str = "Sync";

	// create a request object
	public TCComponentRequestObject create(TCComponentAppInterface imported_site, short requestType, String nameValue, String sitenameValue, String sitegroupValue) throws TCException
	{
		StringHolder            uid                 = new StringHolder();
		StringHolder            theClass            = new StringHolder();

		ICCTRequestObject       service;

		service = (ICCTRequestObject) getStub();
		try
		{
			// The server fills uid and theClass, and getTCComponent turns that pair into the
			// returned component.
			service.create(imported_site.getUid(), 
							requestType, 
							nameValue, 
							sitenameValue, 
							sitegroupValue, 
							uid, 
							theClass);
		}
		catch( Exception e )    
		{
			throw TCComponent.handleException(e);
		}

		return (TCComponentRequestObject)getTCComponent(uid, theClass);
	}
	
	// get the metafiles associated with this request object
	RequestObjectFile[] getMetaFiles(TCComponentRequestObject object, String exportDirectory) throws TCException
	{
		// If directory is specified, check whether it is a directory
		String secured_dir = null;
		// A null directory leaves secured_dir null, so readSecuredFiles falls back to
		// FileUtility.getExportDir(); a given path must already be a directory or the call fails
		// before contacting the server.
		if (exportDirectory != null) {
			assertDirectoryExists(exportDirectory);
			secured_dir = exportDirectory;
		}

		stringSeqValue_uHolder   securedFileNames = new stringSeqValue_uHolder();
		stringSeqValue_uHolder   fileTitles       = new stringSeqValue_uHolder();
		uidSeqValue_uHolder      securedTickets   = new uidSeqValue_uHolder();       
		longSeq_tHolder          fileTypes        = new longSeq_tHolder();                
		
		ICCTRequestObject	service;
		RequestObjectFile[] metaFiles;
		String[] fname;
		int[] ftype;
		String[] tix;
		int len;
		
		service = (ICCTRequestObject) getStub();
		try
		{
			service.getSecuredFiles(object.getUid(), 
									securedFileNames, 
									fileTitles, 
									securedTickets, 
									fileTypes);
									
			fname = securedFileNames.value.seqValue();
			ftype = fileTypes.value;          
			tix = securedTickets.value.seqValue();
			// The result length follows the ticket count, and the loop below reads ftype and the
			// downloaded files by the same index, so the server's sequences must all have the same
			// length.
			len = tix.length; 
		}
		catch( Exception e )    
		{
			throw TCComponent.handleException(e);
		}

		// This check runs after the server has returned the tickets but before any download is
		// attempted.
		if (!FmsFileCacheProxy.isFccEnabled()) 
			throw TCComponent.handleException(Registry.getRegistry(this).getString("noFCC"));             
		File[] getFile = readSecuredFiles(tix, fname, secured_dir);    
		metaFiles = new RequestObjectFile[len];
		
		for(int i = 0; i < len; i++) 
		{                      
		   metaFiles[i] = new RequestObjectFile(getFile[i], ftype[i]);            
	    }            
		
		return metaFiles;
	}
	
	// process request
	public void process(TCComponentRequestObject object) throws TCException
	{
		ICCTRequestObject           service;

		service = (ICCTRequestObject) getStub();
		try
		{
			service.process(object.getUid());
		}
		catch( Exception e )    
		{
			throw TCComponent.handleException(e);
		}
		finally
		{
        	// Done in finally, so these five properties are cleared and announced even when
        	// process throws, letting listeners reread state and status after a failed attempt
        	// too.
        	object.clearCache("state");
            object.firePropertyChangeEvent("state");
        	object.clearCache("status");
            object.firePropertyChangeEvent("status");
        	object.clearCache("state_str");
            object.firePropertyChangeEvent("state_str");
        	object.clearCache("status_str");
            object.firePropertyChangeEvent("status_str");
        	object.clearCache("can_process");
            object.firePropertyChangeEvent("can_process");
		}
	}

	// read secured file
	private File[] readSecuredFiles(String[] tickets, String[] fileTitles, String secured_dir) throws TCException
	{
		String directoryLocalPath = null;

		// Both a null and an empty directory fall back to the export directory.
		if (secured_dir == null || secured_dir.length() == 0 )
			directoryLocalPath = FileUtility.getExportDir();
		else
			directoryLocalPath = secured_dir;
		
		String[] localFullPath = null;
		File[] getFiles = null;

		try
		{
			int count = tickets.length;
			localFullPath = new String[count];
			getFiles = new File[count];

			// files
			for( int ii = 0; ii < count; ++ii )
			{
				String fname = fileTitles[ii];
				// A missing title is replaced by a generated name of the form
				// client_<user>_<milliseconds>_<index>.
				if (fname == null || fname.length() == 0) {
					Date d = new Date();
					fname = "client_" + getSession().getUserName() + "_" + d.getTime() + "_" + ii;
				}
								
				// For example, directory "/tmp/exp" and title "a.xml" give "/tmp/exp/a.xml" on a
				// system whose separator is '/'.
				localFullPath[ii] = directoryLocalPath.concat(File.separator).concat(fname);
			}

			// The FCC api sets the file name
			String returned_file_path[] = FmsFileCacheProxy.DownLoadFilesFromPLM("IMD", 
															null, null, 
															FmsFileCacheProxy.RegisterTickets(
																	TCComponentTcFileType.getReadFileTickets(getSession(), tickets))); 

			// Now copy them to the path location asked for
			for( int ii = 0; ii < count; ++ii )
			{
				// Each download is matched to its target path by position, so the cache must
				// return paths in ticket order; the target file, not the cache path, is what the
				// caller receives.
				copyFile(returned_file_path[ii], localFullPath[ii]);

				File file = new File(localFullPath[ii]); 
				getFiles[ii] = file;  
			}
		}
		catch( Exception exception )
		{
			throw TCComponent.handleException(exception);
		}

		return getFiles;
	}

	private void copyFile(String frompath, String topath) throws FileNotFoundException, IOException
	{
		FileInputStream is = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(frompath);
			os = new FileOutputStream(topath);
			// Copies in 4096-byte chunks until read returns -1; FileOutputStream opened this way
			// truncates any existing file at the target path.
			final byte[] buffer = new byte[4096];
			int n = 0;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			// Errors from close are swallowed so that an exception raised during the copy itself
			// is the one that propagates.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void assertDirectoryExists(String secured_dir) throws TCException
	{		
		if ((new File(secured_dir)).isDirectory() == false) 
		{
			// The message joins the registry's "invalidDirectory" text with the rejected path.
			throw TCComponent.handleException(getSession().getRegistry().getString("invalidDirectory") + ": " + secured_dir);	
		}
	}
}
