package com.teamcenter.fms.config;

import com.teamcenter.fms.servercache.FSCGenericEvent;
import com.teamcenter.fms.ticket.FSCTicketCommon;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.fms.util.FMSInternalRequestException;
import com.teamcenter.fms.util.FMSInternalVolumeIOException;
import com.teamcenter.fms.util.SimpleRange;

import java.io.File;
import java.util.Map;

/**
 * Common contract for every volume kind in a file store group. As a ConfigurationElement, each one
 * can regenerate its own XML element. The pre... methods and observeReassemble hand back a
 * FileWriteInfo whose finish or abort ends that write. FileStoreGroup rejects any volume, cloud
 * volume, transient volume, log volume or accesson whose getPriority is not 0.
 */
public interface InterfaceFileStoreInfo extends ConfigurationElement
{
    /**
     * This is the key under which FileStoreGroup stores the volume in its per-kind map and in
     * resources. Two volumes of one kind with the same id therefore cannot both be kept.
     */
    public String getId();

    /**
	 * The enterprise id for this volume.
	 */
    public String getEnterpriseId();

    /**
	 * The ticket version corresponding to the enterprise associated with this volume.
	 * @return String
	 */
    public String getTicketVersion();

    /**
     * getRoot takes no ticket, while getRootForRead receives one. Read paths can therefore depend
     * on the ticket, whereas getRoot cannot.
     */
    public String getRoot();

    /**
     * Gets the status.
     *
     * @return The string
     * @throws FMSException If there is an error.
     */
    public String stat() throws FMSException;

    /**
     * Returns the root to use for read.
     *
     * @param ticket The Ticket.
     * @return the root for reading objects.
     */
    public String getRootForRead(FSCTicketCommon ticket);

    /**
     * Returns an existing File instance for the partial file name.
     *
     * @param partialFileName The partial file name.
     * @param fileHandleCache The logger.
     * @return The File instance.
     */
    public File getExistingFileInstance(String partialFileName, FMSLogger fileHandleCache);

    /**
     * Returns an existing File instance for the partial file name.
     *
     * @param partialFileName The partial file name.
     * @param fileHandleCache The logger.
     * @return The File instance.
     */
    public File getExistingFileInstanceAssured(String partialFileName, FMSLogger fileHandleCache);

    /**
     * Returns an existing File instance for the ticket and partial file name.
     *
     * @param ticket The ticket.
     * @param partialFileName The partial file name.
     * @param fileHandleCache The logger.
     * @return The File instance.
     */
    public File getExistingFileInstance(FSCTicketCommon ticket, String partialFileName, FMSLogger fileHandleCache);

    /**
     * Returns the text file encoding used by the resource.
     *
     * @return The encoding
     */
    public String getTextFileEncoding();

    /**
     * Returns the text line termination used by the resource.
     *
     * @return The line termination characters.
     */
    public String getTextLineTermination();

    /**
     * Gets the readState.
     *
     * @return The boolean
     */
    public boolean isReadOnly();

    /**
     * Sets the readState.
     *
     * @param aReadOnly The new readOnly
     * @throws UnsupportedOperationException if not supported.
     */
    public void setReadOnly(boolean aReadOnly) throws UnsupportedOperationException;

    /**
     * Probe volume, and check disk location if it is diskbased.
     *
     * @param fileCache The logger.
     * @param fscEvent The event.
     * @throws FMSException On error.
     */
    public void probeDiskLocation(FMSLogger fileCache, FSCGenericEvent fscEvent) throws FMSException;

    /**
     * Used to determine order of volume.
     *
     * @return <b>priority</b> The assigned priority.
     */
    public int getPriority();

    /**
	 * Moves any backup files to the primary location.
	 *
	 * @param fileCache The logger.
	 */
    public boolean moveBackupFiles(FMSLogger fileCache);

    /**
     * Return true if the volume currently contains any backup files.
     *
     * @return True if the volume currently contains any backup files.
     */
    public boolean hasBackupFiles();

    /**
     * Deletes the File or File tree.
     *
     * @param afile file
     * @param ticket The ticket.
     * @param logtid to output while logging
     * @param cache The logger.
     * @throws FMSInternalVolumeIOException On error.
     * @throws FMSInternalRequestException On error.
     */
    public void deleteFile(File afile, FSCTicketCommon ticket, long logtid, FMSLogger cache) throws FMSInternalVolumeIOException,
            FMSInternalRequestException;

    /**
     * Creates the FileWriteInfo for an upload.
     *
     * @param ticket The ticket.
     * @param cache The logger.
     * @return FileWriteInfo
     * @throws FMSInternalVolumeIOException
     * @throws FMSInternalRequestException
     */
    public FileWriteInfo preSaveFileUpload(FSCTicketCommon ticket, FMSLogger cache) throws FMSInternalVolumeIOException,
            FMSInternalRequestException;

    /**
	 * Creates the FileWriteInfo for a save or an append.
	 *
	 * @param ticket The ticket.
	 * @param append True only means, do not overwrite.
	 * @param cache The logger.
     * @throws FMSInternalVolumeIOException
     * @throws FMSInternalRequestException
     */
    public FileWriteInfo preSaveFileAppendOrOverwrite(FSCTicketCommon ticket, boolean append, FMSLogger cache)
            throws FMSInternalVolumeIOException, FMSInternalRequestException;

    /**
     * Creates the FileWriteInfo for a metadata file.
     *
     * @param ticket The ticket.
     * @param cache The logger.
     * @throws FMSInternalVolumeIOException
     * @throws FMSInternalRequestException
     */
    public FileWriteInfo preSaveMetaFile(FSCTicketCommon ticket, FMSLogger cache) throws FMSInternalVolumeIOException,
            FMSInternalRequestException;

    /**
     * Creates the FileWriteInfo for a section of a file.
     *
     * @param ticket The ticket.
     * @param cache The logger.
     * @param range The section.
     * @throws FMSInternalVolumeIOException
     * @throws FMSInternalRequestException
     */
    public FileWriteInfo preSaveFileSection(FSCTicketCommon ticket, FMSLogger cache, SimpleRange range)
            throws FMSInternalVolumeIOException, FMSInternalRequestException;

    /**
	 * Creates the FileWriteInfo for reassembling a file.
	 *
	 * @param ticket The ticket.
	 * @param cache The logger.
	 * @throws FMSInternalVolumeIOException
	 * @throws FMSInternalRequestException
	 */
    public FileWriteInfo preReassemble(FSCTicketCommon ticket, FMSLogger cache) throws FMSInternalVolumeIOException,
            FMSInternalRequestException;

    /**
     * Creates the FileWriteInfo for a query.
     *
     * @param ticket The ticket.
     * @param cache The logger.
     * @throws FMSInternalRequestException
     * @throws FMSInternalVolumeIOException
     */
    public FileWriteInfo preQuery(FSCTicketCommon ticket, FMSLogger cache) throws FMSInternalVolumeIOException,
            FMSInternalRequestException;

    /**
	 * Creates the FileWriteInfo for observing a reassembly.
	 *
	 * @param ticket The ticket.
	 * @param cache The logger.
	 * @throws FMSInternalVolumeIOException
	 * @throws FMSInternalRequestException
	 */
    public FileWriteInfo observeReassemble(FSCTicketCommon ticket, FMSLogger cache) throws FMSInternalVolumeIOException,
            FMSInternalRequestException;

    /**
     * Used to remove partial files created by the DownloadManager.
	 *
	 * @param target The target.
	 * @param cache The logger.
	 */
    public void deleteDownloadManagerPartialFiles(File target, FMSLogger cache);

    /**
     * Checks whether the file for the ticket is consistent.
	 *
	 * @param ticket The ticket.
	 */
    public boolean isConsistent(FSCTicketCommon ticket);

    /**
     * Called after a file has been saved.
	 *
	 * @param aFsPath The saved file.
	 * @param logtid to output while logging
	 * @param ticket The ticket.
	 * @param remoteMetaData The remote metadata.
	 * @param cache The logger.
	 */
    public Map<String, String> postSaveFile(File aFsPath, long logtid, FSCTicketCommon ticket,
            Map<String, String> remoteMetaData, FMSLogger cache);

    /**
     * Performs an online check on the volume.
	 *
	 * @param aFast True for a fast check.
     * @param cache The logger.
     * @param fscEvent The event.
	 */
    public boolean performOnlineCheck(boolean aFast, FMSLogger cache, FSCGenericEvent fscEvent);

    /**
	 * Sets the volume online.
	 */
    public void setOnline();

    /**
     * An enum nested in an interface is implicitly public and static. getState reports one of
     * these three values.
     */
    enum VOLUME_STATES
    {
        OFFLINE, ONLINE, UNDETERMINED
    };

    /**
     * Returns the current volume state.
     *
     * @return The volume state.
     */
    public VOLUME_STATES getState();

    /**
	 * Performs the critical checks.
	 *
	 * @throws FMSException If a check fails.
	 */
    public void performCriticalChecks() throws FMSException;

    /**
     * Takes the application-level file and returns metadata as string pairs. This is the same map
     * shape that postSaveFile accepts as remoteMetaData and returns.
     */
    public Map<String, String> getMetadataForFile(File applicationLevelFile, FMSLogger cache);
}
