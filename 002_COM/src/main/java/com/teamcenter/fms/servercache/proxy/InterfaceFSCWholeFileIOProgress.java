package com.teamcenter.fms.servercache.proxy;

/**
 * Told how far a whole-file transfer has got. Returning false asks the transfer to stop.
 */
public interface InterfaceFSCWholeFileIOProgress
{
    /**
     * @param context the caller's object handed to the transfer
     * @param filePath the file being transferred
     * @param current bytes of this file transferred so far
     * @param total bytes of this file
     * @param fileIndex 0-based index of this file among the transfer's files
     * @param fileCount number of files of the transfer
     * @return true to go on, false to stop the transfer
     */
    boolean reportProgress(Object context, String filePath, long current, long total, long fileIndex, long fileCount);
}
