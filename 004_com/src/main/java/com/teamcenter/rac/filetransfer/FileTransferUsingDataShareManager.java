/*
 * Moves dataset files through the external Data Share Manager. UploadFile and DownloadFile each
 * build one info entry per file and ask the internal file management service for a single .plmd
 * ticket that covers them all. DownloadFilesWithDM then fetches that ticket as a .plmd file into
 * the export directory and launches the manager on it, blocking until the process exits. Each
 * transfer call overwrites the session and service fields before using them. A download with a
 * null dataset is handed to the FMS implementation instead.
 */
package com.teamcenter.rac.filetransfer;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.internal.loose.core.FileManagementService;
import com.teamcenter.services.internal.loose.core._2014_10.FileManagement;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.soa.client.Connection;

import java.io.File;

class FileTransferUsingDataShareManager implements IFileManager
{

    private static final TcLogger         m_tcLogger            = TcLogger.getLogger( FileTransferUsingDataShareManager.class );
    private static final String           DATASHARE_MGR_ERROR   = "DataShareManagerError";
    private static final String           PLMD_EXT              = ".plmd";

    /**
     * Assigned at the start of each UploadFile and DownloadFile call from the session passed in,
     * and read only within that call.
     */
    private FileManagementService         internalFileMgmtService;
    private TCSession                     m_session             = null;

    // Downloads each ticket as a .plmd file into the export directory and hands it to the Data Share Manager
    @Override
    public void DownloadFilesWithDM(String[] strSubTickets) throws TCException
    {
        // Ensures a trailing separator so that appending the .plmd name on the launch line yields
        // a path inside the directory.
        String strExportDir = FileUtility.getExportDir();
        if( !strExportDir.endsWith( File.separator ) )
        {
            strExportDir = strExportDir + File.separator;
        }

        try
        {
            // Registered tickets come back indexed in parallel with strSubTickets, so entry i here
            // belongs to input ticket i.
            String[] strRegisteredTickets = FmsFileCacheProxy.RegisterTickets( strSubTickets );
            for( int i = 0; i < strSubTickets.length; i++ )
            {
                // Each .plmd file is named from the current time in milliseconds followed by
                // .plmd.
                String strPlmdFileName = System.currentTimeMillis() + PLMD_EXT;
                FmsFileCacheProxy.DownLoadTransientFile( "IMD", null, null, strRegisteredTickets[i], strExportDir, strPlmdFileName );
                // This call blocks until the manager process exits. Its true/false result is not
                // examined here.
                launchDownloadManager( strExportDir + strPlmdFileName );
            }
        }
        catch( Exception e )
        {
            m_tcLogger.error( e.getLocalizedMessage(), e );
            // Any failure, including one from launching the manager, stops the loop, is logged and
            // is rethrown as a TCException.
            throw new TCException( e );
        }
    }
    
	@Override
	public void UploadFile(TCComponentDataset iDataset, String[] strFileNames,
			String[] strTypes, String[] strFilePType, String[] strNamedRefNames, int assignOpen, TCSession iSession) throws TCException 
	{

		// One entry per local file. strNamedRefNames must be at least as long as strFileNames, or
		// the loop fails with an index error.
		FileManagement.DatashareManagerUploadInfo uploadInfos[] = new FileManagement.DatashareManagerUploadInfo[strFileNames.length];
		String[] strSubTickets = new String[1];
		m_session = iSession;
		internalFileMgmtService = FileManagementService.getService( m_session.getSoaConnection() );

		for( int i = 0; i < strFileNames.length; i++ )
		{
			FileManagement.DatashareManagerUploadInfo uploadInfo = new FileManagement.DatashareManagerUploadInfo();
			// The dataset is re-resolved by UID through the session's component manager and
			// converted to a model object. Every entry refers to the same dataset.
			uploadInfo.dataset = SoaUtil.convertComps2MOs(m_session.getComponentManager().getTCComponent( iDataset.getUid() ))[0];
			uploadInfo.namedReferenceName = strNamedRefNames[i];
			uploadInfo.absoluteFilePath = strFileNames[i];

	        uploadInfos[i] = uploadInfo;
	   }

	   try
	   {
		   // The service returns a single ticket covering every entry, which is why strSubTickets
		   // holds exactly one element.
		   FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketResponse = internalFileMgmtService.getPlmdFileTicketForUpload(uploadInfos);
		   SoaUtil.checkPartialErrors( getPlmdFileTicketResponse.serviceData );
		   strSubTickets[0] =   getPlmdFileTicketResponse.ticket ;
		   // The upload ticket follows the same path as a download: it is fetched as a .plmd file
		   // and opened by the Data Share Manager.
		   DownloadFilesWithDM(strSubTickets);
		   // Clearing the cached ref_list and ref_names values and firing a change event makes
		   // later readers and listeners see the dataset's updated references.
		   iDataset.clearCache("ref_list");
		   iDataset.clearCache("ref_names");
		   iDataset.fireComponentChangeEvent();
	   }
	   catch( Exception e )
	   {
		   m_tcLogger.error( e.getLocalizedMessage(), e );
		   throw new TCException(e);
	   }

	}
	
	
	@Override
	public File[] DownloadFile(TCComponentDataset iDataset,
			String[] strDatasetUids, String[] strFileName, TCSession iSession) throws TCException 
	{
		// Delegates with an empty directory, so each requested name is used unchanged as the
		// target path.
		return DownloadFile(iDataset, strDatasetUids, strFileName, "", iSession);
	}

	@Override
	public File[] DownloadFile(TCComponentDataset iDataset,
			String[] strDatasetUids, String[] strFileNames,
			String strDestDirectory, TCSession iSession) throws TCException 
	{
		if( iDataset == null )
		{
			// With no dataset there are no named references to match, so the request is served by
			// FMS using the UIDs alone.
			return (new FileTransferUsingFMS()).DownloadFile(iDataset, strDatasetUids, strFileNames, strDestDirectory, iSession);
		}
		FileManagement.DatashareManagerDownloadInfo downloadInfos[] = new FileManagement.DatashareManagerDownloadInfo[strFileNames.length];
		String[] strSubTickets = new String[1];
		// Sized by the UID count and left full of nulls. If the dataset has no named references,
		// this array is what gets returned.
		File[] fileSet = new File[strDatasetUids.length];

		m_session = iSession;
		Connection soaConnection = m_session.getSoaConnection();
		internalFileMgmtService = FileManagementService.getService( soaConnection );
		// Loads the given UIDs on the server before named-reference properties are read below.
		DataManagementService.getService( soaConnection).loadObjects( strDatasetUids );
		String strSeparator = System.getProperty("file.separator");
		 
		try {
			   
				TCComponent[] tcComponents = iDataset.getNamedReferences();

				// Every entry of downloadInfos is filled inside this branch, so the ticket request
				// happens only when the dataset has named references.
				if (tcComponents !=null && tcComponents.length > 0)
				{    
					for( int index = 0; index < strFileNames.length; index++ )
				    {
						
						String strFileName=strFileNames[index];
						FileManagement.DatashareManagerDownloadInfo downloadInfo = new FileManagement.DatashareManagerDownloadInfo();
						downloadInfo.dataset = SoaUtil.convertComps2MOs(m_session.getComponentManager().getTCComponent( iDataset.getUid() ))[0];
						TCComponentTcFile tcFile = null;
						
						// Picks the first named reference whose original_file_name equals the bare
						// requested name, else the first whose UID appears in strDatasetUids.
						for(int count=0; count< tcComponents.length;count++)
						{
							if(strFileNames[index].contains(strSeparator))
							{
								// Match on the bare file name without its directory
								int idx =  strFileNames[index].lastIndexOf(strSeparator);
								strFileName=strFileNames[index].substring(idx+1);
							}
							
							if(tcComponents[count].getProperty("original_file_name").equals(strFileName))
							{
								tcFile = (TCComponentTcFile) tcComponents[count];
								break;
							}
						}
						// The tcFile == null condition makes this UID fallback run only when no
						// name matched, and it also ends the outer loop after the inner break.
						for(int count=0; tcFile == null && count< tcComponents.length;count++)
						{
							for(int strCount = 0 ;strCount< strDatasetUids.length;strCount++)
							{
								if(tcComponents[count].getUid().equals(strDatasetUids[strCount]))
								{
									tcFile = (TCComponentTcFile) tcComponents[count];
									break;
								}
							}
						}
						downloadInfo.imanFile = SoaUtil.convertComps2MOs(tcFile)[0];
	
						// With the overload that passes no directory, the name is used as given.
						downloadInfo.absoluteFilePath = "".equals(strDestDirectory) ? strFileNames[index] : strDestDirectory + strSeparator + strFileNames[index];
						
					    downloadInfos[index] = downloadInfo;
					}
				
					// All files are requested under one ticket, which DownloadFilesWithDM fetches
					// and hands to the manager in a single launch.
					FileManagement.GetPlmdFileTicketResponse getPlmdFileTicketResponse = internalFileMgmtService.getPlmdFileTicketForDownload(downloadInfos);
					SoaUtil.checkPartialErrors( getPlmdFileTicketResponse.serviceData );
					strSubTickets[0] =   getPlmdFileTicketResponse.ticket ;
					DownloadFilesWithDM(strSubTickets);
					// The returned Files are built from the paths handed to the Data Share Manager.
					String[] strDownloadedPaths = new String[strFileNames.length];
					for( int i = 0; i < strFileNames.length; i++ )
					{
						strDownloadedPaths[i] = downloadInfos[i].absoluteFilePath;
					}
					fileSet = returnDownloadedFiles(strDownloadedPaths);
				}				
			}
			catch( Exception e )
			{
				m_tcLogger.error( e.getLocalizedMessage(), e );
				throw new TCException(e);
			}
		return fileSet;
		
	}

    private File[] returnDownloadedFiles( String[] strDownloadedFileName )
    {
        File[] fileSet = new File[strDownloadedFileName.length];

        for( int i = 0; i < strDownloadedFileName.length; i++ )
        {
            fileSet[i] = new File( strDownloadedFileName[i] );
        }
        return fileSet;
    }

   
    /**
     * Runs the runner command with the Data Share Manager MIME option and the .plmd path, then
     * waits for it to finish. Exit code 0 returns true. A non-zero code shows a modal error
     * message from the kernel registry and returns false. Launch or wait failures are logged and
     * thrown as TCException.
     */
    private boolean launchDownloadManager( String strFilePath ) throws TCException
    {
        Process objProcess = null;
        String strCommandLine[] = new String[3];
        try
        {
            String strManagerCommandPrefix = getRunnerCommand();
            strCommandLine[0] = strManagerCommandPrefix;
            strCommandLine[1] = "-mime=application/fmsdatasharemanager";
            strCommandLine[2] = strFilePath;

            if( m_tcLogger.isDebugEnabled() )
            {
                StringBuilder sbCommand = new StringBuilder( "Launching Data Share Manager - command line:\n" );
                for( int nCommandCnt = 0; nCommandCnt < strCommandLine.length; nCommandCnt++ )
                {
                    sbCommand.append( " '" ).append( strCommandLine[nCommandCnt] ).append( "'\n" );
                }
                sbCommand.append( "<End command line>\n" );
                m_tcLogger.debug( sbCommand );
            }

            // inheritIO sends the manager's standard streams to this process's console.
            objProcess = new ProcessBuilder( strCommandLine ).inheritIO().start();
        }
        catch( Exception e )
        {
            StringBuilder sbException = new StringBuilder( "Error in running command:\n " );
            sbException.append( strCommandLine[0] ).append( strCommandLine[1] ).append( "\n" );

            m_tcLogger.error( sbException, e );
            throw new TCException( e );
        }

        try
        {
            if( objProcess != null )
            {
                // Blocks the calling thread until the manager exits.
                objProcess.waitFor();
                int exitVal = objProcess.exitValue();

                if( exitVal == 0 )
                {
                    return true;
                }
                else
                {
                    Registry reg = Registry.getRegistry( "com.teamcenter.rac.kernel.kernel" );
                    MessageBox.displayModalMessageBox( AIFUtility.getActiveDesktop().getFrame(),
                                                       reg.getString( DATASHARE_MGR_ERROR ),
                                                       reg.getString( DATASHARE_MGR_ERROR + ".TITLE" ),
                                                       1 );
                    return false;
                }
            }
        }
        catch( Exception e )
        {
            m_tcLogger.error( e.getLocalizedMessage(), e );
            throw new TCException( e );
        }

        return true;
    }

    /**
     * Get the DataShareManager command prefix.
     */
    String getRunnerCommand()
    {
        // Strips everything from the first " -f=" onward, for example "runner -x -f=a" becomes
        // "runner -x". A match at index 0 is not stripped.
        String strLanguageId = FileUtility.getRunnerCommand();

        // Remove the file option if present
        int iFileOption = strLanguageId.indexOf( " -f=" );
        if( iFileOption > 0 )
            strLanguageId = strLanguageId.substring( 0, iFileOption );

        return strLanguageId;
    }
    
}
