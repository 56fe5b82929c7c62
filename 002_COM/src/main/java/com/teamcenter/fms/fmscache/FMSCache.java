package com.teamcenter.fms.fmscache;

import com.teamcenter.fms.util.FMSException;

import java.nio.ByteBuffer;

/**
 * A block cache of file contents kept by file GUID. The program creates none itself: the file
 * cache process that hosts the transfer code hands its cache in, and FMSCachePoker keeps each one
 * it is given alive.
 */
public abstract class FMSCache
{
    /**
     * Removes what the cache holds for the file, if anything.
     */
    public abstract void deleteFileIfExists(String guid) throws FMSException;

    /**
     * Tells the cache that it is still in use.
     *
     * @return 0 when the cache answered; any other value means it is gone and is no longer watched
     */
    public abstract int pokeCache();

    /**
     * Reads up to length bytes of the file from offset into the buffer at its position.
     *
     * @return the number of bytes read, or -1 when the cache holds nothing for the file
     */
    public abstract int readBlock(String guid, long offset, int length, ByteBuffer buffer) throws FMSException;

    /**
     * Stores length bytes from the buffer as the file's bytes at offset.
     *
     * @param fileSize the size of the whole file
     */
    public abstract void writeBlock(String guid, int fileSize, long offset, int length, ByteBuffer buffer) throws FMSException;
}
