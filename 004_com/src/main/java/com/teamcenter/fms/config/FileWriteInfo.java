package com.teamcenter.fms.config;

import com.teamcenter.fms.util.FMSInternalRequestException;
import com.teamcenter.fms.util.FMSInternalVolumeIOException;

import java.io.File;
import java.io.IOException;

/**
 * One pending write. Data goes to getWriteFile and becomes final as getTargetFile only through
 * finish, while abort ends it unfinished. The shouldCache flag of finish decides whether the write
 * file stays in or is removed from the FileHandleCache. genFMSInternalVolumeIOException converts
 * an IOException into the volume exception type that finish declares.
 */
public interface FileWriteInfo
{
    /**
     * This should be the TEMPORARY file name to write to.
     *
     * @return The File that should be used for the write.
     */
    public File getWriteFile();

    /**
     * This should be the final FSC file that would be written to if the write
     * was successful.
     *
     * @return The File that should be used when the write is over.
     */
    public File getTargetFile();

    /**
     * This finishes the write transaction. The write was successful, so we do what needs to be done to make the file we wrote final.
     * @param cache The file handle cache callback.
     * @throws FMSInternalVolumeIOException
     * @throws FMSInternalRequestException
     */
    public void finish( FileHandleCacheCallback cache ) throws FMSInternalVolumeIOException, FMSInternalRequestException;

    /**
     * Same as finish, but with control over whether the file has to be cached.
     * @param cache The file handle cache callback.
     * @param shouldCache false to remove the write file from the FileHandleCache,
     * true to cache the write file in the FileHandleCache.
     * @throws FMSInternalVolumeIOException
     * @throws FMSInternalRequestException
     */
    public void finish( FileHandleCacheCallback cache, boolean shouldCache ) throws FMSInternalVolumeIOException, FMSInternalRequestException;

    /**
     * This aborts the write. Means write was not completed.
     */
    public void abort();
	/**
	 * Generate an FMSInternalVolumeIOException for the exception passed as an argument.
	 * @param e
	 * @return FMSInternalVolumeIOException
	 */
	public FMSInternalVolumeIOException genFMSInternalVolumeIOException(IOException e);
}
