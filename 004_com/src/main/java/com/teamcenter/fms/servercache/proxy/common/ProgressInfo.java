/*
 * Holds the values a whole-file transfer reports to an optional progress callback. The caller sets
 * the current file index, file name and total byte count through the setters, then calls
 * reportProgress with the bytes done so far. That call forwards those values with the fixed client
 * object and file count. Without a callback, or when it throws, the result is true.
 */
package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;

public class ProgressInfo
{
  private final InterfaceFSCWholeFileIOProgress progressIndicator;
  private final Object clientObject;
  private final int totalFiles;
  private final boolean hasIndicator;
  private String fileName = null;
  private long totalBytes = 0L;
  private int currFile = 0;
  
  public ProgressInfo(InterfaceFSCWholeFileIOProgress aprogressIndicator, Object aclientObject, int atotalFiles) {
    progressIndicator = aprogressIndicator;
    clientObject = aclientObject;
    totalFiles = atotalFiles;
    hasIndicator = (progressIndicator != null);
  }
  
  public boolean isActive() {
    return hasIndicator;
  }
  

  public boolean reportProgress(long actual)
  {
    if (hasIndicator) {
      try {
        return progressIndicator.reportProgress(clientObject, fileName, actual, totalBytes, currFile, totalFiles);
      }
      catch (Throwable t) {
        // Catching Throwable means even Errors raised by the callback are absorbed here and never
        // reach the caller.
        return true;
      }
    }
    return true;
  }
  
  public void setCurrFile(int acurrFile)
  {
    currFile = acurrFile;
  }
  
  public void setFileName(String afileName)
  {
    fileName = afileName;
  }
  
  public void setTotalBytes(long atotalBytes)
  {
    totalBytes = atotalBytes;
  }
  
  public int getCurrFile() {
    return currFile;
  }
}
