/*
 * Resumable counterpart of the progress holder. The caller sets the file index, the file name, the
 * bytes already present from an earlier attempt and the bytes still to transfer, then calls
 * reportProgress with the bytes moved in this attempt. Those values, plus the fixed client object
 * and total file count, go to the optional callback, and its STATUS is returned. Without a
 * callback, or when the callback throws, the result is Continue.
 */
package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOResumableProgress;

public class ResumeProgressInfo
{
  private final InterfaceFSCWholeFileIOResumableProgress progressIndicator;
  private final Object clientObject;
  private final int totalFiles;
  private final boolean hasIndicator;
  private String fileName = null;
  /**
   * Kept separate from the per-call actual count, so the callback receives the earlier total and
   * this attempt's progress as two figures rather than one sum.
   */
  private long bytesPreviouslyDownloaded = 0L;
  private long bytesToDownload = 0L;
  private int currFile = 0;
  
  public ResumeProgressInfo(InterfaceFSCWholeFileIOResumableProgress aprogressIndicator, Object aclientObject, int atotalFiles) {
    progressIndicator = aprogressIndicator;
    clientObject = aclientObject;
    totalFiles = atotalFiles;
    hasIndicator = (progressIndicator != null);
  }
  
  public boolean isActive() {
    return hasIndicator;
  }
  

  public InterfaceFSCWholeFileIOResumableProgress.STATUS reportProgress(long actual)
  {
    if (hasIndicator) {
      try {
        return progressIndicator.reportProgress(clientObject, fileName, bytesPreviouslyDownloaded, actual, bytesToDownload, currFile, totalFiles);
      }
      catch (Throwable t) {
        return InterfaceFSCWholeFileIOResumableProgress.STATUS.Continue;
      }
    }
    return InterfaceFSCWholeFileIOResumableProgress.STATUS.Continue;
  }
  
  public void setCurrFile(int acurrFile)
  {
    currFile = acurrFile;
  }
  
  public void setFileName(String afileName)
  {
    fileName = afileName;
  }
  
  public void setBytesToDownload(long abytesToDownload)
  {
    bytesToDownload = abytesToDownload;
  }
  
  public void setBytesPreviouslyDownloaded(long abytesPreviouslyDownloaded)
  {
    bytesPreviouslyDownloaded = abytesPreviouslyDownloaded;
  }
  
  public int getCurrFile() {
    return currFile;
  }
}
