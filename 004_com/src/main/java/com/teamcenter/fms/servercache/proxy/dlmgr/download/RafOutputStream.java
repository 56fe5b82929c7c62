package com.teamcenter.fms.servercache.proxy.dlmgr.download;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * An output stream that writes into a random access file at its current file pointer, so that a
 * resumed download goes on writing where the file was positioned.
 */
public class RafOutputStream extends OutputStream
{
    private final RandomAccessFile raf;

    public RafOutputStream(RandomAccessFile randomAccessFile)
    {
        this.raf = randomAccessFile;
    }

    @Override
    public void write(int b) throws IOException
    {
        raf.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        raf.write(b, off, len);
    }

    /**
     * Closes the file.
     */
    @Override
    public void close() throws IOException
    {
        raf.close();
    }
}
