/*
 * Drives application interface objects through the server stub. It creates them and sets their
 * transfer mode, exports objects, creates sync and publish requests, deletes requests and builds
 * or updates portfolios. Most calls that change requests then clear the interface's cached
 * "request_objects" property and fire property and child-count events, so listeners reload the
 * list. createPublishRequest first uploads the source file through the FMS file cache with a
 * transient ticket. It sends that ticket in the request and rolls the upload back if the request
 * fails. getTCLegalFileName fits the uploaded file name within a length limit set by a preference.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.loose.core.FileManagementService;
import com.teamcenter.services.loose.core._2007_01.FileManagement;
import com.teamcenter.soaictstubs.ICCTAppInterface;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class TCComponentAppInterfaceType extends TCComponentType
{
    private static final String TC_TRUNCATE_FILE_NAME = "TC_truncate_file_name";

    public TCComponentAppInterfaceType()
    {
    }

    /**
     * The stub fills two holders, and both are passed to getTCComponent to build the new
     * interface. The new interface is then registered with the session for refresh.
     */
    public TCComponentAppInterface create(String name, String transferCatalog, String sourceDirectory)
    throws TCException
    {
        StringHolder outString = new StringHolder();
        StringHolder outString2 = new StringHolder();
        TCComponentAppInterface appInterface = null;
        ICCTAppInterface cctapi = (ICCTAppInterface)getStub();
        try
        {
            cctapi.create(transferCatalog, name, sourceDirectory, outString, outString2);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        appInterface = (TCComponentAppInterface)getTCComponent(outString, outString2);
        getSession().registerApplicationInterfaceToRefresh(appInterface);
        return appInterface;
    }

    /**
     * Both the export and import transfer mode caches are cleared and announced, and only after
     * the server call succeeds.
     */
    public void setTransferMode(TCComponentAppInterface appInterface, String transferMode, short pluginFlag)
    throws TCException
    {
        try
        {
            ICCTAppInterface appInterfaceStub = (ICCTAppInterface)getStub();
            appInterfaceStub.setTransferMode(appInterface.getUid(), transferMode, pluginFlag);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        appInterface.clearCache("tm_export");
        appInterface.firePropertyChangeEvent("tm_export");
        appInterface.clearCache("tm_import");
        appInterface.firePropertyChangeEvent("tm_import");
    }

    /**
     * An empty objects array is sent to the stub as a null UID sequence. Any failure, including a
     * null array, is posted in a message box and not rethrown, so the caller returns normally.
     */
    public void exportObjects(TCComponentAppInterface appInterface, TCComponent objects[], boolean includeBOMStructures, boolean include3DData)
    throws TCException
    {
        try
        {
            String uidSeq[] = null;
            if(objects.length != 0)
            {
                uidSeq = new String[objects.length];
                for(int i = 0; i < objects.length; i++)
                    uidSeq[i] = objects[i].getUid();

            }
            ICCTAppInterface appInterfaceStub = (ICCTAppInterface)getStub();
            appInterfaceStub.exportObjects(appInterface.getUid(), uidSeq, includeBOMStructures, include3DData);
            appInterface.clearCache("request_objects");
            appInterface.firePropertyChangeEvent("request_objects");
            appInterface.fireChildCountChange("request_objects");
        }
        catch(Exception e)
        {
            MessageBox.post(new TCException(e));
        }
    }

    /**
     * The request is resolved and the cache refreshed inside the try block, so a failed server
     * call leaves "request_objects" untouched.
     */
    public TCComponentRequestObject createSyncRequest(TCComponentAppInterface appInterface, String externalIdentifier, String modeRule)
    throws TCException
    {
        StringHolder outString = new StringHolder();
        TCComponentRequestObject requestObject = null;
        ICCTAppInterface cctapi = (ICCTAppInterface)getStub();
        try
        {
            cctapi.createSyncRequest(appInterface.getUid(), externalIdentifier, modeRule, outString);
            requestObject = (TCComponentRequestObject)getTCComponent(outString);
            appInterface.clearCache("request_objects");
            appInterface.firePropertyChangeEvent("request_objects");
            appInterface.fireChildCountChange("request_objects");
            return requestObject;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The steps run in a fixed order: check the arguments and that FCC is enabled, fit the file
     * name, get an upload ticket, register it and upload, and then create the request. The ticket
     * must exist before the request can refer to it.
     */
    public TCComponentRequestObject createPublishRequest(TCComponentAppInterface appInterface, String dataSourceName, String adapterName, File sourceFile)
    throws TCException
    {
        // A null interface or data source name fails before anything is uploaded. So does a null
        // file or a disabled file cache.
        if(appInterface == null || dataSourceName == null)
            throw new TCException(Registry.getRegistry(this).getString("nullPrivilegeReportParameter"));
        if(sourceFile == null)
            throw new TCException(Registry.getRegistry(this).getString("invalidFileOrDirectory"));
        if(!FmsFileCacheProxy.isFccEnabled())
            throw TCComponent.handleException(Registry.getRegistry(this).getString("noFCC"));
        String normalizedFileName = getTCLegalFileName(sourceFile);
        // The extension is the text after the last dot. A name without a dot, or ending with
        // one, uses "xml".
        int dotIndex = normalizedFileName.lastIndexOf('.');
        String extension = normalizedFileName.substring(dotIndex + 1);
        if(dotIndex < 0 || extension.length() == 0)
            extension = "xml";
        WriteTicketInfo tktInfo[] = {
            new WriteTicketInfo(TicketFileType.TEXT, normalizedFileName, dataSourceName, "Text", extension)
        };
        FileManagementService fmService = FileManagementService.getService(getSession().getSoaConnection());
        // Exactly one transient file entry is requested, so only the first ticket in the response
        // is used.
        FileManagement.TransientFileInfo fileInfos[] = new FileManagement.TransientFileInfo[1];
        FileManagement.TransientFileInfo finfo = new FileManagement.TransientFileInfo();
        fileInfos[0] = finfo;
        finfo.deleteFlag = true;
        finfo.fileName = normalizedFileName;
        finfo.isBinary = true;
        String fmsTickets[] = null;
        String clientTkt = null;
        String fileRef = null;
        FileManagement.GetTransientFileTicketsResponse ftrans = fmService.getTransientFileTicketsForUpload(fileInfos);
        if(ftrans != null)
        {
            fmsTickets = new String[1];
            fmsTickets[0] = ftrans.transientFileTicketInfos[0].ticket;
            // The ticket is registered with the file cache, which returns a client ticket. That
            // client ticket and the returned file reference are what a rollback needs.
            clientTkt = FmsFileCacheProxy.RegisterTicket(fmsTickets[0]);
            fileRef = FmsFileCacheProxy.uploadFileToPlm(clientTkt, null, null, sourceFile.getAbsolutePath());
        } else
        {
            throw new TCException("SOA ERROR: No file ticket was generated");
        }
        StringHolder outString = new StringHolder();
        try
        {
            ICCTAppInterface cctapi = (ICCTAppInterface)getStub();
            cctapi.createPublishRequest(appInterface.getUid(), dataSourceName, adapterName, fmsTickets[0], outString);
        }
        catch(Exception e)
        {
            // If the request fails, the uploaded file is rolled back. A failed rollback is only
            // logged, so the original error is still the one thrown.
            try
            {
                FmsFileCacheProxy.RollBackFileUploadedToPLM(clientTkt, fileRef);
            }
            catch(TCException ippe)
            {
                Logger.getLogger(getClass()).error(ippe.getLocalizedMessage(), ippe);
            }
            throw TCComponent.handleException(e);
        }
        TCComponentRequestObject requestObject = (TCComponentRequestObject)getTCComponent(outString);
        appInterface.clearCache("request_objects");
        appInterface.firePropertyChangeEvent("request_objects");
        appInterface.fireChildCountChange("request_objects");
        return requestObject;
    }

    /**
     * Caps the name at 30 characters when TC_truncate_file_name is on, otherwise at 132. Only the
     * part before the first dot is shortened; if that part is too short, the whole name is cut at
     * the cap. A 34-character "<29 chars>.step" under the 30 cap
     * loses 4 characters from the stem.
     */
    private String getTCLegalFileName(File sourceFile)
    {
        // The 30 cap applies only when the logical preference is true.
        String fullFileName = sourceFile.getName();
        int max_length = 30;
        boolean truncatePref = getSession().getPreferenceService().getLogicalValue("TC_truncate_file_name");
        if(!truncatePref)
            max_length = 132;
        int currentLength = fullFileName.length();
        String resultFileName = null;
        if(currentLength > max_length)
        {
            int length_to_truncate = currentLength - max_length;
            String extension = null;
            String nameWithoutExtension = null;
            int index = fullFileName.indexOf(".");
            // The extension, from the first dot to the end, is kept only when the stem before that
            // dot is longer than the overflow. For a 40-character name with its first dot at index
            // 2 under a cap of 30, the overflow is 10 and the dot index is not greater, so the
            // whole name is cut to 30 characters and the extension is lost.
            if(index > length_to_truncate)
            {
                extension = fullFileName.substring(index, currentLength);
                StringTokenizer tokens = new StringTokenizer(fullFileName, ".");
                // Here the dot index is above zero, so the first token is exactly the text before
                // the first dot. The extension keeps every later dot, such as ".tar.gz".
                nameWithoutExtension = tokens.nextToken();
            } else
            {
                nameWithoutExtension = fullFileName;
            }
            String truncatedName = nameWithoutExtension.substring(0, nameWithoutExtension.length() - length_to_truncate);
            if(extension != null)
                resultFileName = (new StringBuilder(String.valueOf(truncatedName))).append(extension).toString();
            else
                resultFileName = truncatedName;
        } else
        {
            resultFileName = fullFileName;
        }
        return resultFileName;
    }

    /**
     * The request is removed on the server, and then the interface's request list is refreshed for
     * listeners.
     */
    public void deleteRequest(TCComponentAppInterface appInterface, TCComponentRequestObject requestObject)
    throws TCException
    {
        ICCTAppInterface cctapi = (ICCTAppInterface)getStub();
        try
        {
            cctapi.deleteRequest(appInterface.getUid(), requestObject.getUid());
            appInterface.clearCache("request_objects");
            appInterface.firePropertyChangeEvent("request_objects");
            appInterface.fireChildCountChange("request_objects");
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Asks the server to rebuild the import cache for this interface. No client state is cleared
     * here.
     */
    public void refreshImportCache(TCComponentAppInterface appInterface)
    throws TCException
    {
        ICCTAppInterface cctapi = (ICCTAppInterface)getStub();
        try
        {
            cctapi.refreshImportCache(appInterface.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * An empty objects array is sent as a null sequence. parent must not be null, because its UID
     * is read inside the try, so a null parent surfaces as a converted TCException.
     */
    public void generatePortfolio(TCComponentAppInterface appInterface, TCComponent objects[], String portfolioName, TCComponent parent, boolean is3DPortfolio)
    throws TCException
    {
        try
        {
            String uidSeq[] = null;
            if(objects.length != 0)
            {
                uidSeq = new String[objects.length];
                for(int i = 0; i < objects.length; i++)
                    uidSeq[i] = objects[i].getUid();

            }
            ICCTAppInterface appInterfaceStub = (ICCTAppInterface)getStub();
            appInterfaceStub.generatePortfolio(appInterface.getUid(), uidSeq, portfolioName, parent.getUid(), is3DPortfolio);
            appInterface.clearCache("request_objects");
            appInterface.firePropertyChangeEvent("request_objects");
            appInterface.fireChildCountChange("request_objects");
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Updates the portfolio on the server, with or without its children according to the flag, and
     * then refreshes the interface's request list.
     */
    public void updatePortfolio(TCComponentAppInterface appInterface, TCComponent portfolio, boolean includePortifolioChildren)
    throws TCException
    {
        try
        {
            ICCTAppInterface appInterfaceStub = (ICCTAppInterface)getStub();
            appInterfaceStub.updatePortfolio(appInterface.getUid(), portfolio.getUid(), includePortifolioChildren);
            appInterface.clearCache("request_objects");
            appInterface.firePropertyChangeEvent("request_objects");
            appInterface.fireChildCountChange("request_objects");
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Each child page UID from the server is resolved into a dataset, in the order the server
     * returns them.
     */
    public TCComponentDataset[] getPortfolioChildPages(TCComponentAppInterface appInterface, TCComponent portfolio)
    throws TCException
    {
        String mi_appInterface = appInterface.getUid();
        String mi_portfolio = portfolio.getUid();
        uidSeq_tHolder childPages = new uidSeq_tHolder();
        ICCTAppInterface cctapi = (ICCTAppInterface)getStub();
        try
        {
            cctapi.getPortfolioChildPages(mi_appInterface, mi_portfolio, childPages);
            TCComponentDataset pages[] = new TCComponentDataset[childPages.value.length];
            for(int i = 0; i < childPages.value.length; i++)
                pages[i] = (TCComponentDataset)getComponentManager().getTCComponent(childPages.value[i]);

            return pages;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
