package com.teamcenter.fms.servercache.proxy;

/**
 * Told how far a resumable download has got; its answer decides whether the download goes on,
 * pauses to be resumed later, or is cancelled.
 */
public interface InterfaceFSCWholeFileIOResumableProgress
{
    enum STATUS
    {
        Continue, Pause, Cancel
    }

    /**
     * @param previous bytes downloaded before this download resumed
     * @param current bytes downloaded so far, the previous ones included
     * @param total bytes of the file
     */
    STATUS reportProgress(Object context, String filePath, long previous, long current, long total, int fileIndex,
            int fileCount);
}
