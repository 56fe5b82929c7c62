/*
 * Checked exception for a transfer the user paused, holding the bytes already copied and the
 * progress object's current file number.
 */
package com.teamcenter.fms.servercache.proxy.common;

public class UserPauseException extends Exception
{
	private static final long serialVersionUID = 1L;
	final private long bytesCompleted;
	final private int filenum;

    public UserPauseException( ResumeProgressInfo p, long completed )
    {
        bytesCompleted = completed;
        filenum = p.getCurrFile();
    }

    public long getBytesCompleted()
    {
        return bytesCompleted;
    }

    public int getFileNum()
    {
        return filenum;
    }
}
