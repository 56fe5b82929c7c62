/*
 * Server operations for application interfaces: most methods call the ICCTAppInterface stub with
 * component uids, rethrow failures through TCComponent.handleException and, after a successful
 * change to requests or transfer settings, clear the affected cached properties on the interface
 * and fire property and child-count events. createPublishRequest also uploads a local file: it
 * requires the file cache, shortens the name to a legal length, obtains a transient upload ticket
 * from the file management service, uploads the file and passes the ticket to the stub, rolling
 * the upload back if the stub call fails. exportObjects differs in reporting failures through a
 * message box instead of throwing.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.FileManagementService;
import com.teamcenter.services.loose.core._2007_01.FileManagement;
import com.teamcenter.soaictstubs.ICCTAppInterface;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.util.StringTokenizer;

public class TCComponentAppInterfaceType extends TCComponentType
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentAppInterfaceType.class);
    /**
     * Preference key read through the session's preference service each time getTCLegalFileName
     * runs.
     */
    private static final String TC_TRUNCATE_FILE_NAME = "TC_truncate_file_name";
	
	public TCComponentAppInterface create(String sYear, String sJobId, String sModelId) throws TCException
	{
		// Output holders that the stub fills with the new object's uid and class; getTCComponent
		// then resolves them into the client object.
		StringHolder uidHolder = new StringHolder();
		StringHolder uidClassHolder = new StringHolder();

		ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());

		try
		{
			// The stub takes the job id before the year, the reverse of this method's parameter
			// order.
			sdkService.create(sJobId, sYear, sModelId, uidHolder, uidClassHolder);
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}

		TCComponentAppInterface tcComp = (TCComponentAppInterface) getTCComponent(uidHolder, uidClassHolder);
		
		// Registration with the session happens only after a successful create, because a stub
		// failure has already thrown above.
		getSession().registerApplicationInterfaceToRefresh(tcComp);
		
		return tcComp;
	}

	public void setTransferMode(TCComponentAppInterface tcComp, String rule, short moveCount) throws TCException
	{
		try
		{
			ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());
			sdkService.setTransferMode(tcComp.getUid(), rule, moveCount);
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
		
		// Both transfer-mode caches are dropped and announced after the stub call so the next read
		// fetches them from the server; if the stub throws, they are left untouched.
		tcComp.clearCache("tm_export");
		tcComp.firePropertyChangeEvent("tm_export");
		tcComp.clearCache("tm_import");
		tcComp.firePropertyChangeEvent("tm_import");
	}

	/**
	 * Export selected TCComponent object.
	 * 
	 * @param tcInterface
	 *            The selected Application Interface.
	 * 
	 * @param object
	 *            The TCComponent to be exported.
	 * 
	 * @throws TCException
	 */
	public void exportObjects(TCComponentAppInterface tcInterface, TCComponent[] object, boolean overwrite,
			boolean includeRelevantData) throws TCException
	{
		try
		{
			String uids[] = null;

			// With an empty array, uids stays null and null, not an empty array, is passed to the
			// stub.
			if (object.length != 0)
			{
				uids = new String[object.length];
				for (int i = 0; i < object.length; i++)
				{
					uids[i] = object[i].getUid();
				}
			}

			ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());
			sdkService.exportObjects(tcInterface.getUid(), uids, overwrite,includeRelevantData);
			
			// The request_objects refresh is inside the try, so it runs only when the stub call
			// succeeds.
			tcInterface.clearCache("request_objects");
			tcInterface.firePropertyChangeEvent("request_objects");
			tcInterface.fireChildCountChange("request_objects");
			
		}
		catch (Exception e)
		{
			// Any failure here is wrapped and shown in a message box, and the method then returns
			// normally without the cache refresh above.
			TCException te = new TCException(e); 
			MessageBox.post(te);
		}
	}

	public TCComponentRequestObject createSyncRequest(TCComponentAppInterface tcInterface, String sYear, String sJobId)
			throws TCException
	{
		StringHolder uidHolder = new StringHolder();

		ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());

		try
		{
			sdkService.createSyncRequest(tcInterface.getUid(), sYear, sJobId, uidHolder);
			// Only the uid holder is passed here, unlike create, which also supplies a class
			// holder.
			TCComponentRequestObject tcReq = (TCComponentRequestObject) getTCComponent(uidHolder);
			
			tcInterface.clearCache("request_objects");
			tcInterface.firePropertyChangeEvent("request_objects");
			tcInterface.fireChildCountChange("request_objects");
			
			return tcReq;
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}

	public TCComponentRequestObject createPublishRequest(TCComponentAppInterface tcInterface, String sYear,
			String sJobId, File file) throws TCException
	{        
        // These checks run before any file-cache or server work, so a null interface, year or file
        // fails without side effects.
        if (tcInterface == null || sYear == null)
        {
            throw new TCException(Registry.getRegistry(this).getString("nullPrivilegeReportParameter"));
        }

        if (file == null)
        {
            throw new TCException(Registry.getRegistry(this).getString("invalidFileOrDirectory"));
        }

        // The upload below goes through the file cache client, so when it is not enabled the call
        // fails here before any ticket is requested.
        if( !FmsFileCacheProxy.isFccEnabled() )
        {
            throw TCComponent.handleException(Registry.getRegistry(this).getString("noFCC"));
        }
        // The shortened legal name, not the local file name, goes into the ticket info and the
        // transient file request; the local absolute path is still used for the upload itself.
        String strFilename = getTCLegalFileName(file);
        // Everything after the last occurrence of the searched character becomes the file type;
        // when it is absent, iDot is -1 and substring(0) returns the whole name, and that case or
        // an empty tail falls back to "xml".
        int iDot = strFilename.lastIndexOf(46);
        String strFileType = strFilename.substring(iDot+1);
        if(iDot < 0 || strFileType.length() == 0)
        	strFileType = "xml";
        
        WriteTicketInfo aWriteFileTicketInfo[] = new WriteTicketInfo[1];
        aWriteFileTicketInfo[0] = new WriteTicketInfo(TicketFileType.TEXT, strFilename, sYear, "Text", strFileType);
   
        FileManagementService fmsSer = FileManagementService.getService(getSession().getSoaConnection());
        FileManagement.TransientFileInfo[] transientFileInfos = new FileManagement.TransientFileInfo[1];
        transientFileInfos[0] = new FileManagement.TransientFileInfo();
        // The transient file is requested with deleteFlag true and marked binary, whatever file
        // type was derived above.
        transientFileInfos[0].deleteFlag = true;
        transientFileInfos[0].fileName = strFilename;
        transientFileInfos[0].isBinary = true;
    
        FileManagement.GetTransientFileTicketsResponse ticketsResponse = null;
        
        // A single transient file was requested, so index 0 of the response holds the ticket for
        // this file.
        ticketsResponse = fmsSer.getTransientFileTicketsForUpload(transientFileInfos);
    
        if(ticketsResponse != null)
        {
        	String TransientTicket = ticketsResponse.transientFileTicketInfos[0].ticket;
        	// The transient ticket is registered to obtain a reference ticket for the upload and
        	// any rollback, while the stub itself receives the transient ticket.
        	String referenceTicket = FmsFileCacheProxy.RegisterTicket(TransientTicket);
        	String fileUID = FmsFileCacheProxy.uploadFileToPlm(referenceTicket, null, null, file.getAbsolutePath());
            StringHolder requestUid = new StringHolder();
            
        		try
        		{
        			ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());
        	        sdkService.createPublishRequest(tcInterface.getUid(), sYear, sJobId, TransientTicket , requestUid);
        			
        		} catch (Exception e) {
        			try {
						// The already uploaded file is rolled back when the server call fails; a
						// rollback failure is only logged, so the stub's original error is what
						// propagates.
						FmsFileCacheProxy.RollBackFileUploadedToPLM(referenceTicket,fileUID);
					} catch (TCException e1) {
						m_tcLogger.error(e1.getLocalizedMessage(), e1);
					}
        			throw TCComponent.handleException(e);
		        }

                 
               // The request object is resolved and request_objects refreshed only after the stub
               // has succeeded.
               TCComponentRequestObject tcReq = (TCComponentRequestObject) getTCComponent(requestUid);
                 
                tcInterface.clearCache("request_objects");
			    tcInterface.firePropertyChangeEvent("request_objects");
			    tcInterface.fireChildCountChange("request_objects");
                    
                return tcReq;

        }
        else
        {
        	// A null response from the ticket service ends the call here, before any upload.
        	throw new TCException("SOA ERROR: No file ticket was generated");
        }
	}	
    

    /**
     * The limit is 30 characters when the TC_truncate_file_name preference is true and 132
     * otherwise. Example with a limit of 30: a 36-character base plus ".xml" is 40 characters, so
     * 10 are cut from the base and the result is 26 plus ".xml", which is 30. The part from the
     * first dot onward is kept whole when it is shorter than the limit, so "a.b.c" keeps ".b.c";
     * otherwise the whole name is cut. A dot at index 0 doesn't count as an extension.
     */
    private String getTCLegalFileName(File file) {
    	String strLegalFileName = file.getName();
        int iMaxLimit = 30;
        boolean flag = getSession().getPreferenceService().getLogicalValue(TC_TRUNCATE_FILE_NAME);
        // When the preference is false the limit becomes 132, so a 100-character name is returned
        // unchanged.
        if (!flag)
            iMaxLimit = 132;
        int i = strLegalFileName.length();
        if (i > iMaxLimit)
        {
            String s2 = null;
            String s3 = null;
            String s4 = null;
            int j = strLegalFileName.indexOf(".");
            // The extension branch needs a dot after index 0 and a tail from that dot which is
            // shorter than the limit.
            if (j > 0 && i - j < iMaxLimit)
            {
                s4 = strLegalFileName.substring(j, i);
                StringTokenizer tokenizer = new StringTokenizer(strLegalFileName, ".");
                // The first token is the text before the first dot; since j > 0 it equals
                // substring(0, j), and because i - j < iMaxLimit its length j exceeds the excess i
                // - iMaxLimit, so the cut below keeps at least one character.
                s3 = tokenizer.nextToken();
            } else
            {
                // Without a usable extension the whole name is cut, so a 40-character name with no
                // dot and a limit of 30 keeps its first 30 characters.
                s3 = strLegalFileName;
            }
            s2 = s3.substring(0, s3.length() - (i - iMaxLimit));
            if (s4 != null)
            {
                s2 = s2 + s4;
            }
            strLegalFileName = s2;
        }
        return strLegalFileName;
    }


	public void deleteRequest(TCComponentAppInterface tcInterface, TCComponentRequestObject request) throws TCException
	{
		ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());

		try
		{
			sdkService.deleteRequest(tcInterface.getUid(), request.getUid());
			
			// The refresh sits inside the try, so a failed deletion leaves the cached request list
			// as it was.
			tcInterface.clearCache("request_objects");
			tcInterface.firePropertyChangeEvent("request_objects");
			tcInterface.fireChildCountChange("request_objects");			
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}

	public void refreshImportCache(TCComponentAppInterface tcInterface) throws TCException
	{
		ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());

		try
		{
			// No client cache is cleared or announced after this call.
			sdkService.refreshImportCache(tcInterface.getUid());
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}

	public void generatePortfolio(TCComponentAppInterface tcInterface, TCComponent[] selectedObject, String name,
			TCComponent portfolioDirectory, boolean clearExisting) throws TCException
	{
		try
		{
			String uids[] = null;

			// As in exportObjects, an empty selection sends null uids to the stub, but failures
			// here are thrown rather than shown in a message box.
			if (selectedObject.length != 0)
			{
				uids = new String[selectedObject.length];
				for (int i = 0; i < selectedObject.length; i++)
				{
					uids[i] = selectedObject[i].getUid();
				}
			}

			ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());
			sdkService.generatePortfolio(tcInterface.getUid(), uids, name, portfolioDirectory.getUid(), clearExisting);
			
			tcInterface.clearCache("request_objects");
			tcInterface.firePropertyChangeEvent("request_objects");
			tcInterface.fireChildCountChange("request_objects");			
		}
		catch (Exception e)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(e);
		}
	}

	public void updatePortfolio(TCComponentAppInterface tcInterface, TCComponent portfolio, boolean autoDelete)
			throws TCException
	{
		try
		{
			ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());
			// A successful update refreshes request_objects on the interface, like
			// generatePortfolio.
			sdkService.updatePortfolio(tcInterface.getUid(), portfolio.getUid(), autoDelete);
			
			tcInterface.clearCache("request_objects");
			tcInterface.firePropertyChangeEvent("request_objects");
			tcInterface.fireChildCountChange("request_objects");			
		}
		catch (Exception e)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(e);
		}
	}

	public TCComponentDataset[] getPortfolioChildPages(TCComponentAppInterface tcInterface, TCComponent portfolio)
			throws TCException
	{
		// The interface's uid is held in portfolioUid and the portfolio's uid in assemblyUid, and
		// they are passed to the stub in that order.
		String portfolioUid = tcInterface.getUid();
		String assemblyUid = portfolio.getUid();
		uidSeq_tHolder pageUids = new uidSeq_tHolder();

		ICCTAppInterface sdkService = (ICCTAppInterface) (getStub());

		try
		{
			sdkService.getPortfolioChildPages(portfolioUid, assemblyUid, pageUids);
			// Each returned uid is resolved through the component manager and cast to
			// TCComponentDataset, keeping the server's order; an empty result gives an empty
			// array.
			int iNumPages = pageUids.value.length;
			TCComponentDataset[] allPages = new TCComponentDataset[iNumPages];
			for (int i = 0; i < iNumPages; i++)
			{
				TCComponentDataset dsPage = (TCComponentDataset) this.getComponentManager().getTCComponent(pageUids.value[i]);
				allPages[i] = dsPage; 
			}
			return allPages;
		}
		catch (Exception ex)
		{
			throw com.teamcenter.rac.kernel.TCComponent.handleException(ex);
		}
	}
}
