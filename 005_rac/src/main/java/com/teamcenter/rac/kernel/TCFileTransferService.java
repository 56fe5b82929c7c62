/*
 * Moves files between the client and a server transient area through a file transfer service stub
 * and FmsFileCacheProxy. Each transfer first asks the stub for a server file location:
 * generateTempFile when the given path lies outside the transient root directory, generateNewFile
 * when it lies inside. That location becomes a transient ticket, which the proxy registers and
 * uses to upload or download. In the outside case an upload copies the temporary file to its
 * target on the server after the upload, while a download copies the source into the temporary
 * location before it. Exceptions inside each transfer are logged and rethrown as TCException
 * through handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.tc.kernel.icctstubs.ICCTFileTransferService;
import com.teamcenter.tc.kernel.icctstubs.ICCTFileTransferServiceHelper;
import com.teamcenter.tc.kernel.icctstubs.ObjectReference;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;

import java.io.File;

import org.apache.log4j.Logger;

@Deprecated
public class TCFileTransferService extends AbstractTCService {

    /**
     * Key under which the session caches this service's stub.
     */
    static final String                    KEY    = "FILE_TRANSFER_SERVICE";

    private static final Logger            logger = Logger.getLogger(TCFileTransferService.class);

    @Override
    protected Object fetchStub()
    {
        // Only reuses a stub already cached in the session under KEY, narrowed by the helper, and
        // returns null when nothing is cached.
        Object stub = null;
        TCSession session = getSession();

        ObjectReference cachedStub = ((TCSession)session).getCachedServiceStub(KEY);
        if(cachedStub != null)
        {
            stub = ICCTFileTransferServiceHelper.narrow(session, cachedStub);
        }

        return stub;
    }

    @Override
    protected ICCTFileTransferService getStub()
    {
        // Narrows the base stub to the file transfer interface; the cast throws if the base
        // returns some other type.
        return (ICCTFileTransferService)super.getStub();
    }


    /**
     * put the file from the local location to the transient dir and register the ticket
     */
    @Deprecated
    public void putFile(String transientUrl, String localName, String localData, String baseName, String extension) throws TCException {
        // Uploads the client file at transientUrl plus the client separator plus localName.
        // localData decides whether the server file is created directly or through a temporary
        // file that is copied afterwards.
        try {

            byteSeq_tHolder tickets = new byteSeq_tHolder();

            String transDir = FmsFileCacheProxy.getTransientRootDir();
            // This is a case-insensitive prefix test: with the root "/tmp/trans", the path
            // "/TMP/trans/ds1" counts as transient, so generateNewFile creates the named file. Any
            // other path gets a temporary file from the extension alone.
            boolean transDatasetFlag = localData.regionMatches(true, 0, transDir, 0, transDir.length());
            String encodingName = getEncodingName();
            if(!transDatasetFlag)
                getStub().generateTempFile(extension.getBytes(encodingName), tickets);
            else
                getStub().generateNewFile(localData.getBytes(encodingName), baseName.getBytes(encodingName),
                        extension.getBytes(encodingName), tickets);
            // The stub returns the server location as bytes in the service encoding, and they are
            // decoded here with the same encoding.
            String transientFileLocation = new String(tickets.value, encodingName);
            // The upload source path is joined with the client's file separator.
            String serverFileLocation = transientUrl + System.getProperty("file.separator") + localName;
            // Transfers go only through the file client cache, so when it is off the call stops
            // with the registry's noFCC message.
            if(!FmsFileCacheProxy.isFccEnabled())
            {
                Registry registry = Registry.getRegistry(this);
                throw handleException(registry.getString("noFCC"));
            }


            TransientTicketInfo transInfo[] = new TransientTicketInfo[1];
            TicketFileType ticketFileType = TicketFileType.convert(extension);
            // One ticket is built for the generated location, with remote delete off. It is
            // registered with the proxy and then used to upload from serverFileLocation, the path
            // built above.
            transInfo[0] = new TransientTicketInfo(2, ticketFileType, FmsFileCacheProxy.getTransientServerMode(), false, transientFileLocation, null);
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getTransientFileTickets(getSession(), transInfo)[0]), null, null, serverFileLocation);

                // In the temporary case the server copies the uploaded file to localData joined
                // with baseName, and the separator follows the first character of localData:
                // "/data/ds" and "a.txt" give "/data/ds/a.txt", and any other first character
                // gives a backslash.
                if(!transDatasetFlag) {
                    String unionTransientFileName = null;
                if (localData.charAt(0) == '/')
                    unionTransientFileName = localData + '/' + baseName;
                    else 
                        unionTransientFileName = localData + '\\' + baseName;
                File localTmpFile = null;
                getStub().copyFile(transientFileLocation.getBytes(encodingName), unionTransientFileName.getBytes(encodingName));
                }
            }
            catch(Exception e) {
                logger.error(e.getClass().getName(), e);
                throw  handleException(e);
            }
    }

    /**
     * download to local Client machine a file from teamcenter transient
     * 
     */
    @Deprecated
    public File getFile(String transientUrl, String localUrl, String sourceLoc, String localDownloadLoc, String extension) throws TCException {
        // Delegates to getFileCopy, so this form never deletes the source.
        return getFileCopy(transientUrl, localUrl, sourceLoc, localDownloadLoc, extension);
    }

    /**
     * download to local Client machine a file from teamcenter transient
     * 
     */
    @Deprecated
    public File getFile(String transientUrl, String localUrl, String sourceLoc, String localDownloadLoc, String extension, boolean bRemoteDelete) throws TCException {
        // Downloads like getFileCopy and also passes bRemoteDelete into the ticket; when the flag
        // is set, it removes the source path afterwards.
        Object obj = null;
        String unionTransientFileName = null;
        String unionLocalFileName = null;
        try
        {
            byteSeq_tHolder tickets = new byteSeq_tHolder();

            String transDir = FmsFileCacheProxy.getTransientRootDir();
            // Here the transient-root prefix test is applied to transientUrl, not to a local path.
            boolean transDatasetFlag = transientUrl.regionMatches(true, 0, transDir, 0, transDir.length());
            String encodingName = getEncodingName();
            if(!transDatasetFlag)
                getStub().generateTempFile(extension.getBytes(encodingName), tickets);
            else
                getStub().generateNewFile(transientUrl.getBytes(encodingName), localUrl.getBytes(encodingName),
                        extension.getBytes(encodingName), tickets);
            String transientFileLocation = new String(tickets.value, encodingName);
            // Outside the transient root, the server copies the source (transientUrl joined with
            // localUrl) into the generated location before the download, because the ticket is
            // built from that location.
            if(!transDatasetFlag) {
                if (transientUrl.charAt(0) == '/')
                    unionTransientFileName = transientUrl + '/' + localUrl;
                    else
                        unionTransientFileName = transientUrl + '\\' + localUrl;
                File localTmpFile = null;
                getStub().copyFile(unionTransientFileName.getBytes(encodingName), transientFileLocation.getBytes(encodingName));
            }
            String serverFileLocation = sourceLoc + System.getProperty("file.separator") + localDownloadLoc;
            Object localDataFile = null;
            if(!FmsFileCacheProxy.isFccEnabled())
            {
                Registry registry = Registry.getRegistry(this);
                throw handleException(registry.getString("noFCC"));
            }

            TransientTicketInfo transInfo[] = new TransientTicketInfo[1];
            TicketFileType ticketFileType = TicketFileType.convert(extension);
            // bRemoteDelete is passed into the ticket info as well as being used for the removal
            // after the download.
            transInfo[0] = new TransientTicketInfo(4, ticketFileType, FmsFileCacheProxy.getTransientServerMode(), bRemoteDelete, transientFileLocation, null);
            File downLoadedFile = null;
            // The file is downloaded through the registered ticket to sourceLoc joined with
            // localDownloadLoc, and the proxy returns it as a File.
            downLoadedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null,
                    FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getTransientFileTickets(getSession(), transInfo)[0]), serverFileLocation);
            localDataFile = downLoadedFile;
            // Removal targets the original source path (transientUrl joined with localUrl), not
            // the generated location, and runs only after the download has returned.
            if(bRemoteDelete) {
                if (transientUrl.charAt(0) == '/')
                    unionLocalFileName = transientUrl + '/' + localUrl;
                    else
                        unionLocalFileName = transientUrl + '\\' + localUrl;
                removeTempFile(unionLocalFileName);
            }
            return ((File) (localDataFile));
        }
        catch(Exception e) {
            logger.error(e.getClass().getName(), e);
            throw handleException(e);

        }
    }

    /**
     * download to local Client machine a copy of a file from teamcenter transient
     */
    @Deprecated
    public File getFileCopy(String transientUrl, String localUrl, String sourceLoc, String localDownloadLoc, String extension) throws TCException {
        // Follows the same steps as the flagged getFile, but the ticket's remote delete is false
        // and no source is removed.
        Object obj = null;
        String unionTransientFileName = null;
        try
        {
            byteSeq_tHolder tickets = new byteSeq_tHolder();
            String transDir = FmsFileCacheProxy.getTransientRootDir();
            boolean transDatasetFlag = transientUrl.regionMatches(true, 0, transDir, 0, transDir.length());
            String encodingName = getEncodingName();
            if(!transDatasetFlag) {
                getStub().generateTempFile(extension.getBytes(encodingName), tickets);
            }
            else {
                getStub().generateNewFile(transientUrl.getBytes(encodingName), localUrl.getBytes(encodingName),
                        extension.getBytes(encodingName), tickets);
            }
            String transientFileLocation = new String(tickets.value, encodingName);
            if(!transDatasetFlag) {
                if (transientUrl.charAt(0) == '/')
                    unionTransientFileName = transientUrl + '/' + localUrl;
                else 
                    unionTransientFileName = transientUrl + '\\' + localUrl;
                File localTmpFile = null;
                getStub().copyFile(unionTransientFileName.getBytes(encodingName), transientFileLocation.getBytes(encodingName));
            }
            String serverFileLocation = sourceLoc + System.getProperty("file.separator") + localDownloadLoc;
            Object localDataFile = null;
            if(!FmsFileCacheProxy.isFccEnabled())
            {
                Registry registry = Registry.getRegistry(this);
                throw handleException(registry.getString("noFCC"));
            }

            TransientTicketInfo transInfo[] = new TransientTicketInfo[1];
            TicketFileType ticketFileType = TicketFileType.convert(extension);
            transInfo[0] = new TransientTicketInfo(4, ticketFileType, FmsFileCacheProxy.getTransientServerMode(), false, transientFileLocation, null);
            File downLoadedFile = null;
            downLoadedFile = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null,
                    FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getTransientFileTickets(getSession(), transInfo)[0]), serverFileLocation);
            localDataFile = downLoadedFile;
            return ((File) (localDataFile));
        }
        catch(Exception e) {
            logger.error(e.getClass().getName(), e);
            throw handleException(e);
        }
    }

    /**
     * remove tempfile from file local data location
     * @param localData 
     * @throws TCException
     */
    @Deprecated
    public void removeTempFile(String localData) throws TCException {
        // A null path returns at once; otherwise the server removes the file named by the encoded
        // path.
        if(localData == null)
            return;
        try {
            getStub().removeTempFile(localData.getBytes(getEncodingName()));
            return;
        }
        catch(Exception e) {
            logger.error(e.getClass().getName(), e);
            throw handleException(e);
        }
    }
}
