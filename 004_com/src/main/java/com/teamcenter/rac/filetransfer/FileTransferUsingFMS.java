/*
 * Transfers dataset files directly through the FMS client cache. DownloadFile turns file UIDs into
 * read tickets, registers them with the cache and downloads them under the given names. UploadFile
 * first checks each local file name against a length limit taken from the TC_truncate_file_name
 * preference and builds one DatasetFileInfo per file. It then obtains write tickets, registers
 * them, uploads the files and commits them, rolling back uploaded files when a later step fails.
 * DownloadFilesWithDM always throws, and handleException turns any exception into a TCException.
 */
package com.teamcenter.rac.filetransfer;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.FileManagementService;
import com.teamcenter.services.loose.core._2006_03.FileManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.StringTokenizer;

class FileTransferUsingFMS implements IFileManager
{

  private static final TcLogger m_tcLogger = TcLogger.getLogger(FileTransferUsingFMS.class);
  private static final String TC_TRUNCATE_FILE_NAME = "TC_truncate_file_name";
  private final static String fileSeparator = System.getProperty("file.separator");
  /**
   * Assigned from the session's SOA connection during UploadFile.
   */
  private FileManagementService fmsService = null;
  
  /**
   * Copies in 4 KB chunks until read returns -1. Both streams are closed in finally, and errors
   * from closing are ignored.
   */
  private void copyFile(String srFile, String dtFile) throws FileNotFoundException, IOException {
	    FileInputStream in = null;
	    FileOutputStream out = null;
	    try{
	      in = new FileInputStream(srFile);
	      out = new FileOutputStream(dtFile);

	      byte[] buf = new byte[1024*4];
	      int len;
	      while ((len = in.read(buf)) != -1){
	        out.write(buf, 0, len);
	      }
	    }
	    finally{
	      if (in != null){
	        try{
	          in.close();
	        }
	        catch(IOException e){
	        }
	      }
	      if (out != null){
	        try{
	          out.close();
	        }
	        catch(IOException e){
	        }
	      }
	    }
	  }

  @Override
  public File[] DownloadFile(TCComponentDataset iDataset, String[] strDatasetUids, String[] strFileName, TCSession iSession) throws TCException
  {
	  // An empty directory leaves the names as given, and the loop below then does not prefix
	  // them.
	  return DownloadFile(iDataset, strDatasetUids, strFileName, "", iSession);
  }


  @Override
  public void DownloadFilesWithDM(String[] tickets) throws TCException
  {
     throw new TCException("DownloadFilesWithDM should not be called by FileTransferUsingFMS class. It is implemented by FileTransferUsingDataShareManager class");
  }

@Override
public File[] DownloadFile(TCComponentDataset iDataset,
		String[] strDatasetUids, String[] strFileName,
		String strDestDirectory, TCSession iSession) throws TCException {
	FileCacheProxy fcmObject = null;
    try 
	{
	    // Read tickets for the UIDs are registered with the file cache before the download, in the
	    // same order as strDatasetUids.
	    String[] tickets = FmsFileCacheProxy.RegisterTickets( TCComponentTcFileType.getReadFileTickets( iSession, strDatasetUids ));

	    fcmObject = new FileCacheProxy();
	    // Files are written to strDestDirectory under the names in strFileName, matched to tickets
	    // by position.
	    fcmObject.DownloadFilesToLocation("IMD", null, null, tickets, strDestDirectory, strFileName);
	}
    catch( TCException tce )
    {
      m_tcLogger.error( tce.getLocalizedMessage(), tce );
      throw new TCException(tce);
    }
    catch(FMSException fmse)
    {
    	m_tcLogger.error(fmse.getLocalizedMessage(), fmse);
    	throw new TCException(fmse);
    }
    File[] fileSet = new File[strDatasetUids.length];
    // The caller's strFileName entries are rewritten in place to full paths when a directory is
    // given. strFileName must have at least as many entries as strDatasetUids.
    for(int i=0;i<strDatasetUids.length;i++)
    {
    	 if(strDestDirectory.isEmpty() != true)
    	 {
    		 strFileName[i] = strDestDirectory + fileSeparator + strFileName[i];
    	 }
    	 fileSet[i] = new File(strFileName[i]);
    }
    return fileSet;
}

@Override
public void UploadFile(TCComponentDataset iDataset, String[] strFileNames,
		String[] strTypes, String[] strFilePType, String[] strNamedRefNames, int assignOpen, TCSession iSession) throws TCException
{
	TCException firstException = null;
	int filesCount = strFileNames.length;
	FileManagement.DatasetFileInfo[] filesInfo = new FileManagement.DatasetFileInfo[filesCount];

  // The debug output refers to setFiles, but it traces this upload.
  if( Debug.isOn( "Dataset" ) )
  {
    Debug.println( this + ".setFiles() for dataset [" + iDataset + "], " + filesCount + " files" );
    Debug.println( "  FmsFileCacheProxy.isFccEnabled(): " + FmsFileCacheProxy.isFccEnabled() );
  }

  try
  {
    // Without an enabled FCC nothing is prepared or uploaded, and the registry's noFCC message is
    // thrown.
    if( !FmsFileCacheProxy.isFccEnabled() )
    {
      throw handleException( Registry.getRegistry( this ).getString( "noFCC" ) );
    }
    else
    {
      // A preference value of exactly TRUE gives a 30-character limit. Any other value, including
      // an unset (null) one, gives 132.
      int nameLengthLimit = 30;

      String val = iSession.getPreferenceService().getStringValue( TC_TRUNCATE_FILE_NAME );

      if( val != null && val.equals( "TRUE" ) )
      {
        nameLengthLimit = 30;
      }
      else
      {
        nameLengthLimit = 132;
      }

      if( Debug.isOn( "Dataset" ) )
      {
    	  Debug.println( "    filename length limit " + nameLengthLimit );
      }

      for( int i = 0; i < filesCount; i++ )
      {
        // handle long file names -- if the filepath length exceeds the
        // filename length limit, then either truncate or error
        int fileSep = strFileNames[i].lastIndexOf( File.separatorChar );
        // Only the bare name after the last separator is checked and sent to the server. The full
        // local paths are still used later for the upload itself.
        String newPath = fileSep != -1 ? strFileNames[i].substring( fileSep + 1 ) : strFileNames[i];

        if( Debug.isOn( "Dataset" ) )
        {
        	Debug.println( " processing file [" + newPath + "]" );
        }

        int nfileLen = newPath.length();
        // If we dont have trucnation, complain. Use the TC_truncate_file_name
        // preference in this case
        if( nfileLen > nameLengthLimit )
        {
          // Only a set value other than TRUE rejects an over-long name. TRUE or an unset
          // preference truncates it instead.
          if( val != null && !val.equals( "TRUE" ) )
          {
            String message = MessageFormat.format( iSession.getRegistry().getString( "FILE_NAME_LENGTH_EXCEEDED" ),
                                                   new Object[] { newPath, nameLengthLimit } );
            throw new TCException( message );
          }
          else
          {
            // Truncate the file name using the limit
            if( Debug.isOn( "Dataset" ) )
            {
            	Debug.println( "    truncating filename [" + newPath + "]" );
            }
            String extension = null;
            String baseName = null;
            // Example with limit 10 and name averylongname.txt (17 characters): the overflow is 7
            // and the dot is at 13 > 7, so base averylongname loses 7 characters and the result is
            // averyl.txt. The base is the text before the first dot, and the extension runs from
            // that dot to the end.
            int extnPos = newPath.indexOf( "." );
            // A base no longer than the overflow cannot absorb it, so the whole name is cut.
            if( extnPos > nfileLen - nameLengthLimit )
            {
              extension = newPath.substring( extnPos, nfileLen );
              StringTokenizer tok = new StringTokenizer( newPath, "." );
              baseName = tok.nextToken();
            }
            else
            {
              baseName = newPath;
            }

            baseName = baseName.substring( 0, baseName.length() - ( nfileLen - nameLengthLimit ) );

            baseName = extension != null ? baseName.concat( extension ) : baseName;

            if( Debug.isOn( "Dataset" ) )
            {
            	Debug.println( "    got truncated filename [" + baseName + "]" );
            }
            newPath = baseName;
          }
        }

        TicketFileType fileType = TicketFileType.convert( strTypes[i] );
        // Find the file extension
        String extension = null;
        // Takes the text after the last dot. No dot, or a trailing dot as in a., falls back to
        // dat.
        int extnPos = newPath.lastIndexOf( '.' );

        if( extnPos != -1 )
        {
          extension = newPath.substring( extnPos + 1 );
        }

        if( extension == null || extension.isEmpty() )
        {
          extension = "dat";
        }

        if( Debug.isOn( "Dataset" ) )
        {
          Debug.println(   "    file ext ["
                           + extension
                           + "], namedRef ["
                           + strNamedRefNames[i]
                           + "] Construct the new WriteTicketInfo" );
        }

        filesInfo[i] = new FileManagement.DatasetFileInfo();
        // clientId is "File " plus the index, which gives each entry a distinct label.
        filesInfo[i].clientId = "File " + i;
        filesInfo[i].fileName = newPath;
        filesInfo[i].namedReferencedName = strNamedRefNames[i];
        // Marked as text only when the given type converts to TicketFileType.TEXT. allowReplace is
        // false for every entry.
        filesInfo[i].isText = (fileType == TicketFileType.TEXT);
        filesInfo[i].allowReplace = false; 
      }
    }
  }
  catch( TCException tce )
  {
    if( !Debug.isOn( "tcexception" ) )
    {
      Debug.printStackTrace("dataset", tce);
    }
    // handleException returns a TCException unchanged, so the original error propagates.
    throw handleException(tce);
  }

  boolean bUploaded = false;
  String[] pTickets = null;
  String[] locations = null;
  try
  {
    fmsService = FileManagementService.getService(iSession.getSoaConnection());
    FileManagement.GetDatasetWriteTicketsInputData inputDataSet1[] = new FileManagement.GetDatasetWriteTicketsInputData[1];
    inputDataSet1[0] = new FileManagement.GetDatasetWriteTicketsInputData();
    inputDataSet1[0].dataset = iDataset;
    // Tickets are requested with createNewVersion true. The same commit info is switched to false
    // before committing below.
    inputDataSet1[0].createNewVersion=true;
    inputDataSet1[0].datasetFileInfos=filesInfo;
  
    FileManagement.GetDatasetWriteTicketsResponse dwTicketResponse = fmsService.getDatasetWriteTickets(inputDataSet1);
    // Only the first partial error is turned into the thrown exception.
    if( dwTicketResponse.serviceData.sizeOfPartialErrors() != 0 )
    {
    	throw new TCException( dwTicketResponse.serviceData.getPartialError( 0 ).getCodes(), dwTicketResponse.serviceData.getPartialError( 0 ).getMessages());
    }
    FileManagement.CommitDatasetFileInfo[] commitInfos = dwTicketResponse.commitInfo;
    // A single input produces a single commit info, whose ticket list covers all files.
    FileManagement.DatasetFileTicketInfo[] fileTicketInfos = commitInfos[0].datasetFileTicketInfos;

    
    if( Debug.isOn( "Dataset" ) )
    {
    	Debug.println("  calling FmsFileCacheProxy.RegisterTickets(" + dwTicketResponse.commitInfo[0] + ")");
    }

    String[] strTickets = new String[fileTicketInfos.length];
    for(int index=0;index<fileTicketInfos.length;index++)
    {
    	strTickets[index] = fileTicketInfos[index].ticket;
    }
    
    pTickets = FmsFileCacheProxy.RegisterTickets(strTickets);
    if( Debug.isOn( "Dataset" ) )
    {
    	Debug.println("  calling FmsFileCacheProxy.uploadFilesToPlm() using pathname [" + strFileNames[0] + "]");
    }

    // push the files to the server
    locations   = FmsFileCacheProxy.uploadFilesToPlm( pTickets, null, null, strFileNames );
    // From this point the files are on the server, so every later failure triggers a rollback.
    bUploaded = true;

    if( Debug.isOn( "Dataset" ) )
    {
    	Debug.println("  calling FileManagementService.commitDatasetFiles");
    }

    commitInfos[0].createNewVersion=false;
    // A TCException raised by this commit reaches the handler below with bUploaded set. Its error
    // codes are then read as one code per ticket, where 0 means committed.
    SoaUtil.checkPartialErrors(fmsService.commitDatasetFiles(commitInfos) );
  }
  catch( TCException tce )
  {
    if( Debug.isOn("tcexception") )
    {
      Debug.printStackTrace("dataset", tce);
    }

    if( !bUploaded )
    {
      throw tce;
    }
    else
    {
        if( Debug.isOn( "Dataset" ) )
        {
        	Debug.println("  calling FmsFileCacheProxy.RollBackFilesUploadedToPLM");
        }

        // If the number of codes differs from the number of tickets, per-file results cannot be
        // matched, so every upload is rolled back and the error is rethrown.
        if (pTickets != null && pTickets.length != tce.getErrorCodes().length)
        {
            m_tcLogger.error("Inconsistent errorCodes information received from commitDatasetFiles\n" +
                    "Attempted to commit: " + pTickets.length + " files \n" +
                    "Error codes count: " + Arrays.toString( tce.getErrorCodes() ));
      
            FmsFileCacheProxy.RollBackFilesUploadedToPLM( pTickets, locations );
            throw tce;
        } 

        /*
        Check the error codes for each file
        Construct two arrays with unsuccessfully committed files and their locations. 
        These arrays could be smaller than the tickets array 
        */
        int[] retCodes = tce.getErrorCodes();
        int successfullyCommitedCnt = 0;

        for( int i = 0; i < retCodes.length; i++ )
        {
            if( retCodes[i] == 0 )
            {
            	successfullyCommitedCnt++;
            }
        }
        
        // Example: three tickets with codes [0, 5, 0] give two successes, so only ticket 1 is
        // rolled back. The error is kept and thrown after the cache refresh. With one ticket, or
        // no successes, everything is rolled back and the error is thrown at once.
        if( pTickets.length > 1 && successfullyCommitedCnt != 0 )
        {
            int sizeOftrlocArr = retCodes.length - successfullyCommitedCnt;
            String[] tempTickets = new String[sizeOftrlocArr];
            String[] tempLocations = new String[sizeOftrlocArr];

            for( int i = 0, index = 0; i < retCodes.length; i++ )
            {
                if( retCodes[i] != 0 )
                {
                	tempTickets[index] = pTickets[i];

                    // When no locations were returned, the rolled-back locations stay null.
                    if( locations != null )
                    {
                      tempLocations[index] = locations[i];            
                    }
                    
                    index++;
                }
            }

            FmsFileCacheProxy.RollBackFilesUploadedToPLM(tempTickets, tempLocations);
            
            // here we save the first error which occurred in the whole process. This
            // error will be thrown on the upper level of the process of the save in a file
            // dialog
            if( firstException == null )
            {
              firstException = tce;
            }
        }
        else
        {
        	FmsFileCacheProxy.RollBackFilesUploadedToPLM( pTickets, locations );
        	throw tce;
        }
    }
  }
  catch( Exception e )
  {
    if( !Debug.isOn("tcexception") )
    {
    	Debug.printStackTrace("dataset", e);
    }

    if( bUploaded )
    {
        if( Debug.isOn( "Dataset" ) )
        {
        	Debug.println( "  calling FmsFileCacheProxy.RollBackFilesUploadedToPLM" );
        }

        FmsFileCacheProxy.RollBackFilesUploadedToPLM( pTickets, locations );
    } 

    throw handleException( e );
  }

  // Runs even after a partial commit, so the files that were committed become visible before the
  // saved error is thrown.
  iDataset.clearCache("ref_list");
  iDataset.clearCache("ref_names");
  iDataset.fireComponentChangeEvent();

  if( firstException != null )
  {
	  throw firstException;
  }
}

/**
 * Logs at debug level. A TCException is passed through unchanged, and any other exception is
 * wrapped in a new TCException.
 */
protected static TCException handleException(Exception e)
{
  if( m_tcLogger.isDebugEnabled() )
  {
	  m_tcLogger.debug( e.getLocalizedMessage(), e );
  }
  TCException tce = null;

  if( e instanceof TCException )
  {
    tce = (TCException)e;
  }
  else
  {
    tce = new TCException(e);
  }

  return tce;
}

protected static TCException handleException(String message)
{
	return FileTransferUsingFMS.handleException(new TCException(message));
}

}
