/*
 * Client-side service for moving data in and out of the server. It covers remote import and
 * export, transfer-file export and import, STEP dump export and import, business and authorization
 * rule files, progress records, and multisite sync queries. Most methods turn TCComponent arrays
 * into UID strings, make one call on the ICCTImportExportService stub with holder objects that
 * receive the out-values, and rethrow any failure through handleException as TCException. File
 * movement goes through FmsFileCacheProxy: the server hands out a ticket, getTransientFileTickets
 * converts it, the proxy registers it, and then the file is uploaded or downloaded. STEP work
 * needs the server temp directory to be made, used and then removed, in that order.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTImportExportService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Holds no state of its own apart from the two injected services, so each public method is
 * independent apart from the STEP temp-directory sequence.
 */
public class TCImportExportService extends AbstractTCService
{
    /**
     * Builds the stub on the session's SOA connection; getStub below narrows the base class's stub
     * to this type for all server calls.
     */
    @Override
    protected ICCTImportExportService fetchStub()
    {
        return new ICCTImportExportService(getSession().getSoaConnection());
    }

    @Override
    protected ICCTImportExportService getStub()
    {
        return (ICCTImportExportService) super.getStub();
    }

    /**
     * Used only by the two rule-import methods, to fire a change event on the POM_object type
     * component; it stays null until setTypeService is called.
     */
    private TCTypeService m_typeSvc;

    public void setTypeService(TCTypeService svc)
    {
        m_typeSvc = svc;
    }
    
    /**
     * Supplies the stub that hands out a new server file for rule uploads; it must be set before
     * importBusinessRules or importAuthorizationRules runs.
     */
    private TCAccessControlService m_acs;
    
    public void setAccessControlService(TCAccessControlService svc)
    {
        m_acs = svc;
    }
    
	/**
	 * Sends only the object's UID and returns whatever string the server writes into the holder,
	 * which can be null.
	 */
	public String remoteImport(TCComponent networkObj, String remoteTaskType, boolean save)
        throws TCException
    {
		String errString = null;
		try
        {
        	StringHolder rtnVal = new StringHolder();
            getStub().remoteImport(networkObj.getUid(), remoteTaskType, save, rtnVal);
            errString = rtnVal.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return errString;
    }    

	/**
	 * Both arrays are read for their length, so neither may be null; empty arrays are sent as
	 * empty UID lists. UIDs keep the order of the input arrays.
	 */
	public void remoteExport(TCComponent orgObjects[], String remoteTaskType, TCComponent itemContarners[], boolean forceReplace, String ExportPath, boolean local)
	throws TCException
{
		String objectUids[] = null;
		String ImcUids[] = null;   
		int numObjs = 0;
		int numIMCs = 0;
		numObjs = orgObjects.length;
		numIMCs = itemContarners.length;
		objectUids = new String[numObjs];
		int j = 0;
		while(j < numObjs) 
		{
			objectUids[j] = orgObjects[j].getUid();
			j++;
		}

		ImcUids = new String[numIMCs];
		int i = 0;
		while(i < numIMCs)
		{
			ImcUids[i] = itemContarners[i].getUid();
			i++;
		}
		
	    try
	    {
	        getStub().remoteExport(objectUids, remoteTaskType, ImcUids, forceReplace, ExportPath, local);
	    }
	    catch(Exception exception)
	    {
	        throw handleException(exception);
	    }
	}

	/**
	 * The server fills five holders in one call: whether the object is local, an error flag, and a
	 * class UID and object UID for the local copy.
	 */
	public TCComponent getObjectIfLocal(TCComponent networkObject)
	throws TCException
	{
		StringHolder cuid = new StringHolder();
		StringHolder uid = new StringHolder();
		BooleanHolder Alocal = new BooleanHolder();
		BooleanHolder err = new BooleanHolder();
		TCComponent obj= null;
		
		try
        {
        	String puid = networkObject.getUid();
        	getStub().locateObjectLocal(puid, Alocal, err, cuid, uid);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
		// A component is built from the two UIDs only when the server reports a local copy;
		// otherwise null is returned.
		if (Alocal.value)
		{
			obj = getTCComponent(cuid, uid);
		}
		return obj;
	}

	/**
	 * Exports the objects into a transfer file, then downloads every dump file the server produced
	 * into dataFilePath.
	 */
	public void tcExport(TCComponent orgObjects[], String dataFilePath, String tcexFilePath, TCComponent badObjects[], boolean replace, boolean ignoreFileCopyFailure)
	throws TCException
{
		String filePrefix = "";
		String objectUids[] = null;
		String badObjUids[] = null;   
		String dumpFileNames[] = null;
		String returnTickets[] = null;
		
		// With a null dataFilePath the prefix stays "" and readSecuredFile later falls back to the
		// export directory.
		if(dataFilePath != null)
		{
			// The directory is created only when copy failures matter; if creation fails,
			// assertDirectoryExists just logs and the download later reports the error.
			if(!ignoreFileCopyFailure)
				assertDirectoryExists(dataFilePath);
			// The prefix is the last path segment, e.g. "/tmp/exp/run1" gives "run1"; a path with
			// no separator gives the whole string, because lastIndexOf returns -1 and +1 makes it
			// 0.
			filePrefix = dataFilePath.substring(dataFilePath.lastIndexOf(File.separator) + 1);
		}
		
		int numObjs = 0;
		int numBadObjs = 0;
		numObjs = orgObjects.length;
		// badObjects is read for its length, so it must be non-null; pass an empty array when
		// there are none.
		numBadObjs = badObjects.length;
		objectUids = new String[numObjs];
		int j = 0;
		while(j < numObjs) 
		{
			objectUids[j] = orgObjects[j].getUid();
			j++;
		}

		badObjUids = new String[numBadObjs];
		int i = 0;
		while(i < numBadObjs)
		{
			badObjUids[i] = badObjects[i].getUid();
			i++;
		}
		
	    stringSeqValue_uHolder dumpFileNameHolder = new stringSeqValue_uHolder();
	    stringSeqValue_uHolder ticketHolder = new stringSeqValue_uHolder();
	    
        try
        {
            // The server fills two parallel sequences, so ticket i belongs to dump file i in the
            // loop below.
            getStub().tcExport(objectUids, filePrefix, tcexFilePath, badObjUids, dumpFileNameHolder, ticketHolder, replace);
            returnTickets   = ticketHolder.value.seqValue();
            dumpFileNames   = dumpFileNameHolder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        
        try
        {
	        File logfiles[] = new File[dumpFileNames.length];
	        for(int file_indx = 0; file_indx < dumpFileNames.length; file_indx++)
	        {
	            // Each file lands in dataFilePath under the last segment of its server name; any
	            // download failure aborts the rest and is rethrown.
	            logfiles[file_indx] = readSecuredFile(returnTickets[file_indx], dumpFileNames[file_indx], dataFilePath);
	        }
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
}

	/**
	 * Imports the transfer file for the given components, optionally passing a second list of
	 * component UIDs.
	 */
	public void tcImport(String tcexFile, TCComponent ImportComp[], TCComponent Status[])
	throws TCException
	{
		String ImpUids[] = null;
		String badUids[] = null;   
		int numObjs = 0;
		int numBadObjs = 0;
		
		// A null or empty component list returns without any server call.
		if( ImportComp == null || ImportComp.length<1 )  {
			return;
		}
		
		numObjs = ImportComp.length;
		ImpUids = new String[numObjs];
		int j = 0;
		while(j < numObjs) 
		{
			ImpUids[j] = ImportComp[j].getUid();
			j++;
		}
	    // The union starts in its default branch; the UID sequence is set only when Status has
	    // entries, so a null or empty Status sends the default value.
	    uidSeqValue_u badUidSeq = new uidSeqValue_u();
	    badUidSeq.__default();
		if (Status != null && Status.length > 0)
		{
			numBadObjs = Status.length;
			badUids = new String[numBadObjs];
			int i = 0;
			while(i < numBadObjs)
			{
				badUids[i] = Status[i].getUid();
				i++;
			}
			badUidSeq.seqValue(badUids);
		}
   
        try
        {
            getStub().tcImport(tcexFile, ImpUids, badUidSeq);	 
	    }
	    catch(Exception exception)
	    {
	        throw handleException(exception);
	    }
    }

	/**
	 * Uploads the client files, then asks the server what the uploaded folder contains, returning
	 * components built from the valid and invalid lists.
	 */
	public TCComponent [] listContents(String clientDir, String [] files)
	throws TCException
	{
		// A one-element array serves as an out-parameter that uploadFilesToServer sets to true
		// once any file is uploaded.
		boolean [] uploadFilesToServerReturn = new boolean[1];
		String serverDir = null;
		TCComponent [] ErrorComp = null;
		
		try
		{
	        uploadFilesToServer(clientDir, files, uploadFilesToServerReturn);

	        uidSeqValue_uHolder validFileComps = new uidSeqValue_uHolder();
	        uidSeqValue_uHolder invalidFileComps = new uidSeqValue_uHolder();
	        
	        // The server listing is requested only when something was uploaded; otherwise both
	        // holders are passed to getTCComponents unfilled.
	        if(uploadFilesToServerReturn[0])
	        {
	            // Same folder name that uploadFilesToServer derived, e.g. "/home/u/pkg" gives
	            // "pkg", so the listing targets the folder the files went to.
	            serverDir = clientDir.substring(clientDir.lastIndexOf(File.separator) + 1);
	            getStub().listContents(serverDir, validFileComps, invalidFileComps);
	        }
	        ErrorComp = getTCComponents(validFileComps, invalidFileComps);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
		return ErrorComp;
}

	/**
	 * For each name, the server creates a file in a folder named after the last segment of
	 * clientDir and returns its ticket; that ticket is converted, registered and used for the
	 * upload.
	 */
	public void uploadFilesToServer(String clientDir, String fileNames[], boolean returnValue[])
	throws TCException
{
		// The server-side folder is the last path segment of clientDir, e.g. "/data/batch7" gives
		// "batch7".
		String serverDir = clientDir.substring(clientDir.lastIndexOf(File.separator) + 1);
		try
        {
            String fileTicket = null;
	        StringHolder fileTicketHolder = new StringHolder();
	        String filename = null;
	        for(int count = 0; count < fileNames.length; count++)
	        {
	            filename = fileNames[count];
	            getStub().getNewFile(serverDir, filename, fileTicketHolder);
	            fileTicket = fileTicketHolder.value;
                // The check runs on every pass, so with the file cache disabled the loop stops at
                // the first file and throws with the "noFCC" registry message.
                if(!FmsFileCacheProxy.isFccEnabled())
	            	throw handleException(Registry.getRegistry(this).getString("noFCC"));
                TransientTicketInfo fileTickets[] = new TransientTicketInfo[1];
                fileTickets[0] = new TransientTicketInfo(2, TicketFileType.BINARY, FmsFileCacheProxy.getTransientServerMode(), false, fileTicket, null);
                String ticketInfo[] = TCComponentTcFileType.getTransientFileTickets(getSession(), fileTickets);
                // The registered ticket replaces the server's ticket; the upload must use the
                // registered one.
                fileTicket = FmsFileCacheProxy.RegisterTicket(ticketInfo[0]);
	            File transferFile = new File(clientDir, filename);
	            // Directories are skipped for upload but still got a server file above.
	            // returnValue[0] is only ever set to true, so the caller's initial value survives
	            // when nothing is uploaded.
	            if(!transferFile.isDirectory())
	            {
	                FmsFileCacheProxy.uploadFileToPlm(fileTicket, null, null, transferFile.getPath());
	                returnValue[0] = true;
	            }
	    	}
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
	}

	/**
	 * Downloads one server file into clientDir, or into FileUtility's export directory when
	 * clientDir is null or empty, keeping only the file's last name segment.
	 */
	private File readSecuredFile(String fileTicket, String fileName, String clientDir)
    	throws TCException
    {
        String cacheDir = null;
        if(clientDir == null || clientDir.length() == 0)
            cacheDir = FileUtility.getExportDir();
        else
            cacheDir = clientDir;
        
        StringTokenizer token = null;
        String fname = null;
        try
        {
        	// '/' is tested first, so a name containing both separators is split only on '/'. For
        	// example "srv/dump/x.log" gives fname "x.log" and destName cacheDir + separator +
        	// "x.log".
        	if ( fileName.indexOf("/")>= 0 ) {
        		token = new StringTokenizer(fileName, "/");
        		// The loop keeps the last token. A name made only of separators, such as "/",
        		// yields no token, so fname stays null and the method returns null.
        		while(token.hasMoreTokens())
        			fname = token.nextToken();		
        	}
        	else if ( fileName.indexOf("\\")>= 0 ) {
        		token = new StringTokenizer(fileName, "\\");
        		while(token.hasMoreTokens())
        			fname = token.nextToken();		
        	}
        	else {
        		fname = fileName;
        	}
        	
            String destName = null;
            if(fname != null)
                destName = cacheDir.concat(File.separator).concat(fname);
            // The ticket itself determines whether the file is fetched as text or binary; the full
            // server name is still passed, with destName as the local target.
            TicketFileType ticketType = TicketFileType.convert(fileTicket);
            if(destName != null)
            	return TCComponentDatasetType.getFile(getSession(), fileName, destName, 4, ticketType);  
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        return null;
    }

	/**
	 * Uses mkdir, not mkdirs, so only the final directory level is created. A missing parent makes
	 * creation fail, which is only logged at debug level.
	 */
	private void assertDirectoryExists(String str) throws SecurityException
	{
		File fpath = new File(str);
		if(!fpath.isDirectory())
		{
			if(!fpath.mkdir())
			{
				logger.debug("Unable to create directory :" + fpath.getAbsolutePath());
			}
		}
	}

	/**
	 * Runs a STEP export in a fresh server temp directory, returns the report file named by the
	 * server, and downloads every file left in the temp directory into the dumpfile directory.
	 */
	public File stepExport(TCComponent items[], String dumpfile, String pmimode, int chunksize, int buffersize, String hidden_section, boolean useauxf_p)
	throws TCException
	{
		StringHolder tempdirholder = new StringHolder();
		try
        {
            // The temp directory must exist before stepExport, stepGetFiles and stepRemoveTempDir,
            // which all take its path.
            getStub().stepMakeTempDir(tempdirholder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
		
		// items must be non-null; UIDs keep the order of the array.
		String uids[] = new String[items.length];
		for(int i = 0; i < items.length; i++)
			uids[i] = items[i].getUid();

		File returnfile = null;
		try
        {
			StringHolder returndatasetname = new StringHolder();
            getStub().stepExport(uids, tempdirholder.value, pmimode, chunksize, buffersize, hidden_section, useauxf_p, returndatasetname);
            // The returned dataset name is fetched as a text file; this, not the downloaded dump
            // files, is the method's result.
            returnfile = TCComponentDatasetType.getFile(getSession(), returndatasetname.value, 4, TicketFileType.TEXT);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        stringSeqValue_uHolder filesholder = new stringSeqValue_uHolder();
        stringSeqValue_uHolder holdersholder = new stringSeqValue_uHolder();
        try
        {
            getStub().stepGetFiles(tempdirholder.value, filesholder, holdersholder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        File destFiles[] = null;
		try
		{
			String files[] = filesholder.value.seqValue();
			
		    int ticketCount = 0;
	        // ticketCount is assigned inside the array size, so it always equals files.length.
	        TransientTicketInfo fileTickets[] = new TransientTicketInfo[ticketCount = files.length];
	        TicketFileType fileType = TicketFileType.BINARY;
	        for(int i = 0; i < ticketCount; i++)
	        {
	            fileTickets[i] = new TransientTicketInfo(4, fileType, FmsFileCacheProxy.getTransientServerMode(), true, files[i], null);
	        }
            String retTickets[] = null;
	        // With no files, nothing is registered, retTickets stays null and the download loop
	        // below is skipped.
	        if(ticketCount > 0)
	        {
		        String retTicketInfos[] = TCComponentTcFileType.getTransientFileTickets(getSession(), fileTickets);
	            // RegisterTickets is expected to return one registered ticket per input, in order,
	            // since retTickets[i] is used for files[i].
	            retTickets = FmsFileCacheProxy.RegisterTickets(retTicketInfos);
	        }
	        destFiles = new File[files.length];
            if(null != retTickets)
            {
                for(int i = 0; i < files.length; i++)
                {
                	try
                    {
                		File localFile;
                		String path = null;
                		try
                		{
                			localFile = new File(files[i]);
                			// Only the base name is kept, e.g. server path "/srv/tmp/q1/part.stp"
                			// becomes "part.stp", saved as dumpfile + separator + "part.stp", so
                			// dumpfile acts as a directory here.
                			path = localFile.getName();
                		}
                		catch(Exception e)
                		{
                			throw handleException(e);
                		}

                		String destName = dumpfile.concat(File.separator).concat(path);
                		File downloadedFiles = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, retTickets[i], destName);
        				destFiles[i] = downloadedFiles; 
                    }
                    catch(Exception exception)
                    {
                        throw handleException(exception);
                    }
                }

            }
        }
		catch(Exception exception)
        {
            throw handleException(exception);
        }
        // A cleanup failure is ignored, so the report already fetched is still returned.
        try
        {
        	getStub().stepRemoveTempDir(tempdirholder.value);
        }
		catch(Exception exception)
        {
        }
		return returnfile;
	}

    /**
     * Uploads the dump file and the files it references into a fresh server temp directory, runs
     * the STEP import there, and returns the report file the server names.
     */
    public File stepImport(String dumpfile, int chunksize, boolean deleteexistinguids)
    throws TCException
    {
    	File dumpFile = new File(dumpfile);
    	// A missing, non-regular or unreadable dump file returns null before the server is
    	// contacted.
    	if(!dumpFile.exists() || !dumpFile.isFile() || !dumpFile.canRead()) 
    		return null;
    	String dumpFileName = dumpFile.getName();
    	String dumpFilePath = dumpFile.getParent();
    	StringHolder tempdirholder = new StringHolder();
    	try
        {
            getStub().stepMakeTempDir(tempdirholder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    	
    	// Uploads must finish before stepImport, which reads the dump from the temp directory by
    	// its bare file name.
    	putStepFiles(dumpFile, dumpFilePath, dumpFileName, tempdirholder.value);
    	
    	File returnfile = null;
    	try
        {
    		StringHolder returndatasetname = new StringHolder();
            getStub().stepImport(dumpFileName, tempdirholder.value, chunksize, deleteexistinguids, returndatasetname);

            String sreturnfile = returndatasetname.value;
            returnfile = TCComponentDatasetType.getFile(getSession(), sreturnfile, 4, TicketFileType.TEXT);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    	// As in stepExport, temp-directory removal errors are swallowed so the report is still
    	// returned.
    	try
        {
    		getStub().stepRemoveTempDir(tempdirholder.value);
        }
    	catch(Exception exception)
        {
        }
    	return returnfile;
    }
    
    // Uploads the dump file and the files it references in "#n=DOCUMENT('...'" and
    // "#n=DOCUMENT_FILE('...'" entries; the latter only if they exist locally.
    private void putStepFiles(File dumpFile, String dir, String dumpFileFileName, String tmpdir) throws TCException
    {
    	BufferedReader fe = null;
    	String fileNameInDumpFile;
    	
    	// The dump itself is uploaded before its content is scanned, so it reaches the server even
    	// if reading fails later.
    	putStepFile(dir, dumpFileFileName, tmpdir);

    	try
    	{
    		fe = new BufferedReader(new FileReader(dumpFile));
    		StringBuilder sb = new StringBuilder();
    		char current = '\0';
    		int read = -1;
    		// Character-level matcher, case-insensitive for keyword letters. Phases: '#'→1,
    		// digits→2, '='→3, D,O,C,U,M,E,N,T→4..11, then '(' or '_'→12. From 12, a quote starts
    		// a DOCUMENT name (13), while 'F' enters 19, "ILE(" walks 14..17 and a quote then starts a
    		// DOCUMENT_FILE name (18). Any unexpected character resets to 0.
    		int parse_phase = 0;
    		// Example trace for "#7=DOCUMENT_FILE('a.stp'": '#' 1, '7' 2, '=' 3, D..T 4..11, '_'
    		// 12, 'F' 19, 'I' 14, 'L' 15, 'E' 16, '(' 17, quote 18, then "a.stp" is collected
    		// until the closing quote.
    		while ((read = fe.read()) != -1)
    		{
    			current = (char)read;
    			// A quote is meaningful only at phases 12, 13, 17 and 18; anywhere else it resets
    			// the matcher to 0.
    			if (current == '\'')
    			{
    				  if(parse_phase == 12)
    				  {
    					  parse_phase = 13;
    					  sb.setLength(0);
    				  }
    				  else if(parse_phase == 13)
    				  {
    		    		  // A DOCUMENT name is uploaded whenever it resolves inside dir, with no
    		    		  // existence check; if it cannot be uploaded, the TCException from
    		    		  // putStepFile leaves this method, since only IOException is caught.
    		    		  fileNameInDumpFile = sb.toString();
    		    		  if (isWithinDir(dir, fileNameInDumpFile))
    		    			  putStepFile(dir, fileNameInDumpFile, tmpdir);
    		    		  else
    		    			  logger.warn("Skipping file outside of dump directory: " + fileNameInDumpFile);
    					  // The matcher resets after each name, so one pass over the file can pick
    					  // up any number of entries.
    					  parse_phase = 0;
    				  }
	    			  else if (parse_phase == 17)
	    			  {
	    				  parse_phase = 18;
	    				  sb.setLength(0);
	    			  }
	    			  else if (parse_phase == 18)
	    			  {
	    				  fileNameInDumpFile = sb.toString();
	    		    	  // DOCUMENT_FILE names are uploaded only if the file exists under dir and
	    		    	  // resolves inside it; others are skipped silently.
	    		    	  File dataFile = new File(dir + File.separator + fileNameInDumpFile);
	    		    	  if (dataFile.exists() && isWithinDir(dir, fileNameInDumpFile))
	    					  putStepFile(dir, fileNameInDumpFile, tmpdir);
	    				  parse_phase = 0;
	    			  }
	    			  else parse_phase = 0;
    			}
    			  
    			else if (parse_phase == 13)
		    	  {
		    		  // Phase 13 holds only the DOCUMENT name; every character is collected here.
		    		  // The "FILE" of DOCUMENT_FILE uses phase 19, handled in the switch.
		    		  sb.append(current);
		    	  }
				else if (parse_phase==18)
					sb.append(current);
    			else
 		    	  switch(current)
    			  {
    			  	// Blanks and tabs leave the phase unchanged, so "#12 = DOCUMENT ( '" still
    			  	// matches.
    			  	case '\t' :
    			  	case ' ' :
    			  		break;
	    			  	
    			  	case '0' :
    			  	case '1' :
    			  	case '2' :
    			  	case '3' :
    			  	case '4' : 
    			  	case '5' : 
    			  	case '6' : 
    			  	case '7' : 
    			  	case '8' : 
    			  	case '9' :
    			  		// Further digits keep phase 2, so multi-digit entry numbers such as
    			  		// "#1204" match.
    			  		if (parse_phase == 1 || parse_phase == 2)
    			  			parse_phase = 2;
    			  		else
    			  			parse_phase = 0;
    			  		break;
    			  	  
    			  	case '=' : 
    			  		if(parse_phase == 2)
    			  			parse_phase = 3;
    			  		else parse_phase = 0;
    			  		break;
		    			  
    			  	// '(' completes either "DOCUMENT(" (11 to 12) or "DOCUMENT_FILE(" (16 to 17).
    			  	case '(' : 
    			  		if(parse_phase == 11)
    			  			parse_phase = 12;
    			  		else if(parse_phase == 16)
    			  			parse_phase = 17;
    			  		else parse_phase = 0;
    			  		break;
		    			  
    			  	case '_' :
    			  		if(parse_phase == 11)
    			  			parse_phase = 12;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	// '#' starts a match only from phase 0; arriving mid-match it resets to 0 and
    			  	// does not itself begin a new entry.
    			  	case '#' :
    			  		if(parse_phase == 0)
    			  			parse_phase = 1;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'C' :
    			  	case 'c' :
    			  		if(parse_phase == 5)
    			  			parse_phase = 6;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'D' :
    			  	case 'd' :
    			  		if(parse_phase == 3)
    			  			parse_phase = 4;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	// 'E' serves two keywords: the E of DOCUMENT at phase 8 and the E of FILE at
    			  	// phase 15.
    			  	case 'E' :
    			  	case 'e' :
    				  	if(parse_phase == 15)
							parse_phase = 16;
    				  	else if (parse_phase == 8)
		    				  parse_phase = 9;
		    			else parse_phase = 0;
    			  		break;
	    			  	
    			  	// 'F' leaves 12 for 19, not 13, so phase 13 stays reserved for collecting
    			  	// DOCUMENT names.
    			  	case 'F' :
    			  	case 'f' :
    			  		if(parse_phase == 12)
    			  			parse_phase = 19;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'I' :
    			  	case 'i' :
    			  		if(parse_phase == 19)
    			  			parse_phase = 14;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'L' :
    			  	case 'l' :
    			  		if(parse_phase == 14)
    			  			parse_phase = 15;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'M' : 
    			  	case 'm' :
    			  		if(parse_phase == 7)
    			  			parse_phase = 8;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'N' :
    			  	case 'n' :
    			  		if(parse_phase == 9)
    			  			parse_phase = 10;
    			  		else parse_phase = 0;
    			  		break;

    			  	case 'O' :
    			  	case 'o' :
    			  		if(parse_phase == 4)
    			  			parse_phase = 5;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'T' :
    			  	case 't' :
    			  		if(parse_phase == 10)
    			  			parse_phase = 11;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	case 'U' :
    			  	case 'u' :
    			  		if(parse_phase == 6)
    			  			parse_phase = 7;
    			  		else parse_phase = 0;
    			  		break;
	    			  	
    			  	default :
    			  		parse_phase = 0;
    			  		break;
	    		}
			}
    	}
    	catch (IOException exception)
    	{
    		// Read errors are logged and swallowed; files already uploaded stay on the server and
    		// stepImport goes on.
    		logger.error(exception.getClass().getName(), exception);
    	}
    	finally
    	{
    		if (fe != null) 
    		{
    			try {
    				fe.close();
    			} catch (IOException e) {
					Logger.getLogger(TCImportExportService.class).error(e.getLocalizedMessage(), e);
    			}
    		}
    	}
    }

    /**
     * Canonicalizes both paths and compares them by whole path elements, so "../x" or an absolute
     * name outside dir returns false. Path.startsWith also rejects "/a/bc" against base "/a/b".
     */
    private static boolean isWithinDir(String dir, String filename)
    {
    	try
    	{
    		// With a null dir the base is the working directory; File(null, name) then resolves
    		// the name against it as well.
    		File base = new File(dir == null ? "." : dir).getCanonicalFile();
    		File target = new File(dir, filename).getCanonicalFile();
    		return target.toPath().startsWith(base.toPath());
    	}
    	catch (IOException e)
    	{
    		// A name that cannot be canonicalized counts as outside, so it is not uploaded.
    		return false;
    	}
    }

    /**
     * Uploads one local file into the server temp directory under its base name only, e.g.
     * "sub/a.stp" is read from dir/sub/a.stp but created on the server as "a.stp".
     */
    private void putStepFile(String dir, String filename, String tmpdir) throws TCException
    {
    	File dataFile = new File(dir, filename);
    	
    	int ticketCount = 0;
    	String fileTicket = null;
    	StringHolder fileTicketHolder = new StringHolder();
    	try
    	{
    		// The server file is requested before the file-cache check, so with the cache disabled
    		// it is created but nothing is uploaded.
    		getStub().stepGetNewFile(dataFile.getName(), tmpdir, fileTicketHolder);
    		fileTicket = fileTicketHolder.value;
    		if(!FmsFileCacheProxy.isFccEnabled())
    			throw handleException(Registry.getRegistry(this).getString("noFCC"));
    			
	        TransientTicketInfo fileTickets[] = new TransientTicketInfo[ticketCount = 1];
	        fileTickets[0] = new TransientTicketInfo(2, TicketFileType.BINARY, FmsFileCacheProxy.getTransientServerMode(), false, fileTicket, null);
	        String ticketInfo[] = TCComponentTcFileType.getTransientFileTickets(getSession(), fileTickets);
	        fileTicket = FmsFileCacheProxy.RegisterTicket(ticketInfo[0]);
	        FmsFileCacheProxy.uploadFileToPlm(fileTicket, null, null, dataFile.getPath());
    	}
    	catch(Exception exception)
    	{
    		throw handleException(exception);
    	}
    }

	/**
	 * Uploads a rule file as text, has the server import it, returns the report file the server
	 * names, and fires a change event on the POM_object type component. It returns null for a
	 * missing, non-regular or unreadable file.
	 */
	public File importBusinessRules(String busFile)
	throws TCException
	{
	   	File  importfile = new File(busFile);
    	if(!importfile.exists() || !importfile.isFile() || !importfile.canRead()) 
    		return null;
		String rule_file_name =  importfile.getName().toString();
		String buf = null;
		File returnfile = null;
		try
		{
			StringHolder transientFileTicketHolder = new StringHolder();
			// The new file comes from the access-control service's stub, so
			// setAccessControlService must have been called.
			m_acs.getStub().getNewFile(transientFileTicketHolder);
			String transientFileTicket = transientFileTicketHolder.value;

			if(!FmsFileCacheProxy.isFccEnabled())
				throw handleException(Registry.getRegistry(this).getString("noFCC"));
			TransientTicketInfo fileTickets[] = new TransientTicketInfo[1];
			fileTickets[0] = new TransientTicketInfo(2, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), false, transientFileTicket, null);
			String ticketInfo[] = TCComponentTcFileType.getTransientFileTickets(getSession(), fileTickets);
			buf = FmsFileCacheProxy.RegisterTicket(ticketInfo[0]);
			FmsFileCacheProxy.uploadFileToPlm(buf, null, null, busFile);
			
			StringHolder returndatasetname = new StringHolder();
			// The server gets the file name and the ticket from getNewFile, not the registered one
			// used for the upload.
			getStub().importBusinessRules(rule_file_name, transientFileTicket, returndatasetname);
			returnfile = TCComponentDatasetType.getFile(getSession(), returndatasetname.value, 4, TicketFileType.TEXT);
			// Requires setTypeService to have been called; the event runs only after a successful
			// import.
			m_typeSvc.getTypeComponent("POM_object").fireComponentChangeEvent();

		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
		return returnfile;
	}
	
	/**
	 * Same upload as importBusinessRules, but the server value is split into a directory and a
	 * name, and no report is returned.
	 */
	public void importAuthorizationRules(String busFile)
	throws TCException
	{
	   	File  importfile = new File(busFile);
    	if(!importfile.exists() || !importfile.isFile() || !importfile.canRead()) 
    		return;
    	String buf = null;
		try
		{
			StringHolder transientFileTicketHolder = new StringHolder();
			m_acs.getStub().getNewFile(transientFileTicketHolder);
			String transientFileTicket = transientFileTicketHolder.value;

			if(!FmsFileCacheProxy.isFccEnabled())
				throw handleException(Registry.getRegistry(this).getString("noFCC"));
			TransientTicketInfo fileTickets[] = new TransientTicketInfo[1];
			fileTickets[0] = new TransientTicketInfo(2, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), false, transientFileTicket, null);
			String ticketInfo[] = TCComponentTcFileType.getTransientFileTickets(getSession(), fileTickets);
			buf = FmsFileCacheProxy.RegisterTicket(ticketInfo[0]);
			FmsFileCacheProxy.uploadFileToPlm(buf, null, null, busFile);
			
			// Splits at the last '\\', or at the last '/' if there is none; e.g. "d/r.xml" gives
			// name "r.xml" and directory "d". With neither separator, substring(0, -1) throws and
			// the failure is rethrown as TCException.
			int charPosition = transientFileTicket.lastIndexOf('\\');
			if(charPosition < 0)
			{
				charPosition = transientFileTicket.lastIndexOf('/');
			}
			String rule_file_name = transientFileTicket.substring(charPosition + 1);
			String serverDirName = transientFileTicket.substring(0, charPosition);
			
			StringHolder hldr = new StringHolder();
			getStub().importBusinessRules(rule_file_name, serverDirName, hldr);
			m_typeSvc.getTypeComponent("POM_object").fireComponentChangeEvent();
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	}

	/**
	 * Asks the server to export the named rules, then downloads the resulting text file to
	 * inputFileName and returns it.
	 */
	public File exportBusinessRules(String ruleNames[], String inputFileName)
	throws TCException
	{
	    File returnedRuleFiles = null;
		try
		{
		    stringSeqValue_u ruleNamesSeq = new stringSeqValue_u();
		    // A null or empty name list leaves the sequence in its newly constructed state.
		    if(ruleNames != null && ruleNames.length > 0)
		        ruleNamesSeq.seqValue(ruleNames);
	        StringHolder stringholder = new StringHolder();
	        getStub().exportBusinessRules(ruleNamesSeq, stringholder);

	    	if(!FmsFileCacheProxy.isFccEnabled())
				throw handleException(Registry.getRegistry(this).getString("noFCC"));
	    	TransientTicketInfo fileTickets[] = new TransientTicketInfo[1];
	    	// The string the server returned is converted and registered, then downloaded to the
	    	// caller's path.
	    	fileTickets[0] = new TransientTicketInfo(4, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), true, stringholder.value, null);
	    	String ticketInfo[] = TCComponentTcFileType.getTransientFileTickets(getSession(), fileTickets);
	    	String buf;
	    	buf = FmsFileCacheProxy.RegisterTicket(ticketInfo[0]);
	    	returnedRuleFiles = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, buf, inputFileName);
		}
		catch(Exception exception)
		{
			throw handleException(exception);
		}
	    return returnedRuleFiles;
	}

	/**
	 * Gets the progress status of an Import/Export operation.
	 * 
	 * @param progress		String	The unique identifier of the progress capture object.
	 * @return the progress data reported by the server
	 * @exception TCException thrown when the server call fails
	 */
    public ReturnedProgressData getProgressData(String progress) throws TCException
    {
        IntHolder iHolder1 = new IntHolder();
        IntHolder iHolder2 = new IntHolder();
        IntHolder iHolder3 = new IntHolder();
        StringHolder sHolder1 = new StringHolder();
        StringHolder sHolder2 = new StringHolder();
        StringHolder sHolder3 = new StringHolder();
        try
        {
        	getStub().getProgressData(progress, iHolder1, iHolder2, iHolder3, sHolder1, sHolder2, sHolder3);
        } 
        catch (Exception exception)
        {
            throw handleException(exception);
        }
        // Holder order follows the stub call: the three ints become pid, oper and counter, and the
        // three strings become userData, compReport and errReport.
        ReturnedProgressData returnedProgressData = new ReturnedProgressData();
        returnedProgressData.pid = iHolder1.value;
        returnedProgressData.oper = iHolder2.value;
        returnedProgressData.counter = iHolder3.value;
        returnedProgressData.userData = sHolder1.value;
        returnedProgressData.compReport = sHolder2.value;
        returnedProgressData.errReport = sHolder3.value;

        return returnedProgressData;
    }
	
	/**
	 * Deletes the progress status of an Import/Export operation.
	 * 
	 * @param progress		String	The unique identifier of the progress capture object.
	 * @exception TCException thrown when the server call fails
	 */
    public void deleteProgressData(String progress) throws TCException
    {
        try
        {
        	getStub().deleteProgressData(progress);
        } catch (Exception exception)
        {
            throw handleException(exception);
        }
    }
    
	/**
	 * Creates a temporary dir on the server machine, as used by the Step calls.
	 * 
	 * @return 		String	temporary dir location 
	 * @exception TCException thrown when the server call fails
	 */
    public String makeServerTempDir() throws TCException
    {
    	StringHolder sholder = new StringHolder();
    	try
    	{
    		getStub().stepMakeTempDir(sholder);
    	}
    	catch (Exception exception)
     	{
    		throw handleException(exception);
     	}
    	// Returns the server path to pass to removeServerTempDir later; unlike the cleanup inside
    	// stepExport and stepImport, removeServerTempDir rethrows failures.
    	return sholder.value;
    }
    
	/**
	 * Deletes a temporary dir on the server machine. 
	 * 
	 * @param tdir		String	Temporary dir location.
	 * @exception TCException thrown when the server call fails
	 */
    public void removeServerTempDir(String tdir) throws TCException
    {
    	try
    	{
    		getStub().stepRemoveTempDir(tdir);
    	}
    	catch (Exception exception)
     	{
    		throw handleException(exception);
     	}
    }
    
    
	/**
	 * Asks the server for the sync information of the given components.
	 * 
	 * @param objects : components to check
	 * @param targetInstance : target instance
	 * @param target_mode : target mode
	 * @param remoteExportProtocol : whether the export protocol is used
	 * @return the remote objects returned by the server, or null if no components are given
	 * @exception TCException thrown when the server call fails
	 */
    public TCComponentRemoteObject[] askComponentSyncInfo(TCComponent[] objects, String targetInstance, int target_mode, boolean remoteExportProtocol) throws TCException
    {
    	TCComponentRemoteObject[] returnObjectList = null;
    	
    	// Null or empty input returns null without a server call.
    	if (objects == null || objects.length == 0)
    		return null;
    	
    	String [] objectList = componentToUids(objects);
    	
        try
        {
        	TCComponent []   objectsOutout = null;
        	uidSeqValue_uHolder validComps = new uidSeqValue_uHolder();
            uidSeqValue_uHolder invalidComps = new uidSeqValue_uHolder();
        	getStub().askComponentSyncInfo(objectList, targetInstance, target_mode, remoteExportProtocol, validComps, invalidComps);
        	objectsOutout = getTCComponents(validComps, invalidComps);
        	// Each returned component is cast to TCComponentRemoteObject; any other type raises
        	// ClassCastException, which the catch turns into TCException.
        	returnObjectList = new TCComponentRemoteObject[objectsOutout.length];
        	for(int count=0; count<objectsOutout.length; count++)
        		returnObjectList[count] = (TCComponentRemoteObject)objectsOutout[count];
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    	
    	return returnObjectList;    	
    }

	/**
	 * Executes the component sync operation for the given components.
	 * 
	 * @param objects : components to operate on
	 * @param targetInstance : target instance
	 * @param target_mode : target mode
	 * @param remoteExportProtocol : whether the export protocol is used
	 * @return the string returned by the server
	 * @exception TCException thrown when the server call fails
	 */
    public String performComponentSync(TCComponent[] objects, String targetInstance, int target_mode, boolean remoteExportProtocol) throws TCException
    {
    	// Unlike askComponentSyncInfo, there is no early return for null or empty input; objects
    	// go straight to componentToUids.
    	StringHolder progressId=new StringHolder();
    	String [] objectList = componentToUids(objects);
        try
        {
        	getStub().performComponentSync(objectList, targetInstance, target_mode, remoteExportProtocol, progressId);
        	return progressId.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }
	
	/**
	 * Asks the server for the sync information of the given BOM lines.
	 * 
	 * @param BOMLineArray : BOM lines to check
	 * @param targetInstance : target instance
	 * @param targetType : target type
	 * @param pattern : revision pattern
	 * @param remoteExportProtocol : whether the export protocol is used
	 * @return the remote BOM lines returned by the server, or null if no BOM lines are given
	 * @exception TCException thrown when the server call fails
	 */
    public TCComponentRemoteBOMLine[] askAssemblySyncInfo(TCComponent[] BOMLineArray, String targetInstance, int targetType, int pattern, boolean remoteExportProtocol) throws TCException
    {
    	TCComponentRemoteBOMLine[] returnObjectList = null;
    	
    	if (BOMLineArray == null || BOMLineArray.length == 0)
    		return null;
    	
    	String [] objectList = componentToUids(BOMLineArray);
    	
        try
        {
    	TCComponent []   objectsOutout = null;
    	uidSeqValue_uHolder validComps = new uidSeqValue_uHolder();
        uidSeqValue_uHolder invalidComps = new uidSeqValue_uHolder();

        getStub().askAssemblySyncInfo(objectList, targetInstance, targetType, pattern,remoteExportProtocol, validComps, invalidComps);
    	objectsOutout = getTCComponents(validComps, invalidComps);
    	// Same casting rule as askComponentSyncInfo, here to TCComponentRemoteBOMLine.
    	returnObjectList = new TCComponentRemoteBOMLine[objectsOutout.length];
    	for(int count=0; count<objectsOutout.length; count++)
    		returnObjectList[count] = (TCComponentRemoteBOMLine)objectsOutout[count];

    	}
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    	
    	return returnObjectList;   
    }
	
	/**
	 * Executes the assembly sync operation for the given BOM lines.
	 * 
	 * @param BOMLineArray : BOM lines to operate on
	 * @param targetInstance : target instance
	 * @param targetType : target type
	 * @param pattern : revision pattern
	 * @param remoteExportProtocol : whether the export protocol is used
	 * @return the string returned by the server
	 * @exception TCException thrown when the server call fails
	 */
    public String performAssemblySync(TCComponent[] BOMLineArray, String targetInstance, int targetType, int pattern, boolean remoteExportProtocol)
        throws TCException
    {
    	String [] objectList = componentToUids(BOMLineArray);
    	StringHolder progressId=new StringHolder();
        try
        {
        	getStub().performAssemblySync(objectList, targetInstance, targetType, pattern,remoteExportProtocol, progressId);
        	return progressId.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        } 	
   }
	
	/**
	 * Synchronizes the given replicas with their masters: the objects themselves (sync type 0), their
	 * components (1) or their assemblies (2), configured by the revision rule down to the assembly level.
	 * In report mode the server only reports what is out of date and changes nothing.
	 *
	 * @param objects : replicas to synchronize
	 * @param syncType : 0 object, 1 component, else assembly
	 * @param revRule : name of the revision rule that configures components and assemblies
	 * @param assemblyLevel : number of levels below each object; 0 or less for all
	 * @param reportMode : whether only a report is made
	 * @param useSessionPrefs : whether the session's sync options apply
	 * @return the identifier of the progress record that holds the sync's report
	 * @exception TCException thrown when the server call fails
	 */
    public String multisiteSync(TCComponent[] objects, int syncType, String revRule, int assemblyLevel, boolean reportMode, boolean useSessionPrefs)
        throws TCException
    {
    	StringHolder progressId = new StringHolder();
        try
        {
        	getStub().multisiteSync(componentToUids(objects), syncType, revRule, assemblyLevel, reportMode, useSessionPrefs, progressId);
        	return progressId.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

	/**
	 * Returns the synchronization status for the given objects.
	 * 
 	 * @param objects : objects to verify
 	 * @return the status values returned by the server
	 * @exception TCException thrown when the server call fails
	 */
    public int[] checkObjectSyncStatus(TCComponent[] objects)
        throws TCException
    {
    	int [] result = null;
    	String [] objectList = componentToUids(objects);
        try
        {
        	longSeq_tHolder useqHldr=new longSeq_tHolder();
        	getStub().checkObjectSyncStatus(objectList, useqHldr);
        	// The holder's value is used directly as an int array and returned without copying or
        	// checking its length.
        	result = useqHldr.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        
        return result;
    }
	
	/**
	 * Performs a remote import of several components.
	 * 
 	 * @param objects : components to import
	 * @param remoteTaskType : remote task type
	 * @param forceReplace : whether existing objects are replaced
 	 * @return the string returned by the server
	 * @exception TCException thrown when the server call fails
	 */
    public String multipleObjRemoteImport(TCComponent[] objects, String remoteTaskType, boolean forceReplace)
        throws TCException
    {
    	String [] objectList = componentToUids(objects);
    	StringHolder idHolder=new StringHolder();
        try
        {
        	getStub().multipleObjRemoteImport(objectList, remoteTaskType, forceReplace, idHolder);
        	return idHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }
    
    
    /**
     * Plain data carrier filled only by getProgressData; its fields map one to one to that call's
     * out-values.
     */
    public static class ReturnedProgressData
    {
        public int pid;
        public int oper;
        public int counter;
        public String userData;
        public String compReport;
        public String errReport;
    } 
    
	/**
	 * Shared by assertDirectoryExists and putStepFiles; the close-failure path in putStepFiles
	 * looks up a logger for this class directly.
	 */
	private static final Logger logger = Logger.getLogger(TCImportExportService.class);
}
