package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOResumableProgress;

/**
 * This hold the information regarding tracking progress of a download request.
 * It is used as input from the caller and talking to the according InterfaceFSCWholeFileIOProgress reporting object on the progress.
 */
public class ResumeProgressInfo {

    /**
     * Like ProgressInfo, but it reports a three-way status and tracks the bytes already present
     * from an earlier partial download.
     */
    private final InterfaceFSCWholeFileIOResumableProgress progressIndicator;
    private final Object                                   clientObject;
    private final int                                      totalFiles;
    private final boolean                                  hasIndicator;
    private String fileName = null;
    /**
     * Both byte counts stay 0 until set. Every report passes them as they are at that moment.
     */
    private long   bytesPreviouslyDownloaded = 0;
    private long   bytesToDownload           = 0;
    private int    currFile = 0;
    public ResumeProgressInfo(final InterfaceFSCWholeFileIOResumableProgress aprogressIndicator,
                              final Object aclientObject,
                              final int atotalFiles) {
        this.progressIndicator = aprogressIndicator;
        this.clientObject      = aclientObject;
        this.totalFiles        = atotalFiles;
        this.hasIndicator      = (this.progressIndicator != null);
    }
  /**
     * Will reportProgress do anything.
     * @return true is progress will be reported.
     */
    public boolean isActive() {
        return this.hasIndicator;
    }
    /**
     * Doing this via a method so that applications that don't provide progress still works.
     *
     * @param bytesSoFar 0-based number of bytes acquired (downloaded) so far (including previously downloaded bytes in resume case).
     * @return status of the progress indicator acknowledgement:
     *    STATUS.Continue when the application is to continue file download normally.
     *    STATUS.Suspend when the application is to suspend the file download at this time but is willing to resume again later.
     *    STATUS.Cancel when the application wishes to cancel the current file download in progress.
     */
    public InterfaceFSCWholeFileIOResumableProgress.STATUS reportProgress(long bytesSoFar) {
        // When resuming a 1000-byte file after 400 bytes, the previously downloaded count is 400
        // and bytesSoFar starts at 400, not 0.
        if (this.hasIndicator) {
            // A throwing indicator gives Continue, the same as having no indicator, so a callback
            // failure can never suspend or cancel the download.
            try{
                return this.progressIndicator.reportProgress(this.clientObject, this.fileName, this.bytesPreviouslyDownloaded, bytesSoFar, this.bytesToDownload, this.currFile, this.totalFiles);
            } catch (Throwable t) { // Ignore all progress exceptions...
                
            }
        }
        // Assume a Continue result by default when nothing available to respond.
        return InterfaceFSCWholeFileIOResumableProgress.STATUS.Continue;
    }
    public void setCurrFile(int acurrFile) {
        this.currFile = acurrFile;
    }
    public void setFileName(String afileName) {
        this.fileName = afileName;
    }
    public void setBytesToDownload(long abytesToDownload) {
        this.bytesToDownload = abytesToDownload;
    }
    public void setBytesPreviouslyDownloaded(long abytesPreviouslyDownloaded) {
        this.bytesPreviouslyDownloaded = abytesPreviouslyDownloaded;
    }
    public int getCurrFile() {
        return this.currFile;
    }
}
