/*
 * Checked exception for a transfer the user cancelled, holding the bytes already copied and the
 * file number taken from the progress object when it was built.
 */
package com.teamcenter.fms.servercache.proxy.common;

public class UserCancelException extends Exception
{
	private static final long serialVersionUID = 1L;
	final private long bytesCompleted;
	final private int filenum;

    public UserCancelException( ProgressInfo p, long completed )
    {
        bytesCompleted = completed;
        filenum = p.getCurrFile();
    }

    public UserCancelException( ResumeProgressInfo p, long completed )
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
