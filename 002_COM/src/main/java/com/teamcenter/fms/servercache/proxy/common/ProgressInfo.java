package com.teamcenter.fms.servercache.proxy.common;

import com.teamcenter.fms.servercache.proxy.InterfaceFSCWholeFileIOProgress;

/**
 * This hold the information regarding tracking progress of a download or upload request. It 
 * is use both as input from the caller and talking to the according InterfaceFSCWholeFileIOProgress 
 * reporting object on the progress.
 */
public class ProgressInfo 
{
	
	/**
	 * The indicator, client object and file count are fixed. The file name, byte total and current
	 * file are updated per file through the setters.
	 */
	private final InterfaceFSCWholeFileIOProgress progressIndicator;
	private final Object        					  clientObject;
	private final int                               totalFiles;
	private final boolean                           hasIndicator;
	private String fileName = null;
	private long   totalBytes=0;
	private int    currFile = 0;
	

	public ProgressInfo(InterfaceFSCWholeFileIOProgress aprogressIndicator,
                        Object        					aclientObject,
                        int atotalFiles) {
		progressIndicator = aprogressIndicator;
		clientObject      = aclientObject;
		totalFiles        = atotalFiles;
		// Computed once, since the indicator cannot change after construction.
		hasIndicator      = progressIndicator != null;
	}
	
	/**
	 * Will reportProgress do anything
	 * @return true is progress will be reported
	 */
	public boolean isActive () {
		return hasIndicator;
	}
	
	/**
	 * Doing this via a method so that applications that don't provide progress it still works
	 *
	 * @param actual, the number of bytes read or written so far
	 * @return true if the method should continue or false if it should throw InterruptedIOException
	 */
	public boolean reportProgress(long actual)
	{
		// Any Throwable from the indicator is swallowed and treated like having no indicator. The
		// method then returns true, so a failing callback never stops the transfer.
		if (hasIndicator) {
			try {
				return progressIndicator.reportProgress(clientObject, fileName, actual, totalBytes, currFile, totalFiles);
			} catch (Throwable t) {
				// progress reporting failures are ignored
			}
		}
		return true;
	}

	public void setCurrFile(int acurrFile) {
		currFile = acurrFile;
	}
	public void setFileName(String afileName) {
		fileName = afileName;
	}

	public void setTotalBytes(long atotalBytes) {
		totalBytes = atotalBytes;
	}

	public int getCurrFile() {
		return currFile;
	}

}
