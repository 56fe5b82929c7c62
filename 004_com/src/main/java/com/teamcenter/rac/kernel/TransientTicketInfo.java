/*
 * Holds the settings of one transient file ticket: access method, file type, server mode, a delete
 * flag, an absolute file path and a server URL. The constructor routes every value through its
 * setter, so the same argument checks apply both at construction and on later changes, and the
 * getters return the stored values unchanged.
 */
package com.teamcenter.rac.kernel;

import org.eclipse.core.runtime.Assert;

public class TransientTicketInfo
{

    protected int ticketAccessMethod;

    protected TicketFileType ticketFileType;

    protected int ticketServerMode;

    protected boolean ticketDeleteSW;

    protected String ticketAbsoluteFilePath;

    protected String ticketURL;

    /**
     * These are the only two values accepted, both as access method and as server mode.
     */
    public static final int SS_WRITE = 2;

    public static final int SS_READ = 4;

    public TransientTicketInfo(int accessMethod, TicketFileType fileType, int serverMode, boolean deleteSW, String filePath, String serverURL)
    {
        setAccessMethod(accessMethod);
        setFileType(fileType);
        setServerMode(serverMode);
        setDeleteSW(deleteSW);
        setFilePath(filePath);
        setTransientServerURL(serverURL);
    }

    public void setFileType(TicketFileType fileType)
    {
        ticketFileType = fileType;
    }

    /**
     * Accepts only 2 or 4. Any other value makes Assert.isLegal throw IllegalArgumentException
     * before the field is assigned, so the old value stays in place.
     */
    public void setAccessMethod(int accessMethod)
    {
        Assert.isLegal(accessMethod == 4 || accessMethod == 2);
        ticketAccessMethod = accessMethod;
    }

    public void setServerMode(int serverMode)
    {
        Assert.isLegal(serverMode == 2 || serverMode == 4);
        ticketServerMode = serverMode;
    }

    public void setDeleteSW(boolean deleteSW)
    {
        ticketDeleteSW = deleteSW;
    }

    /**
     * A null path fails Assert.isLegal with IllegalArgumentException, while the URL setter below
     * has no such check and stores null as given.
     */
    public void setFilePath(String filePath)
    {
        Assert.isLegal(filePath != null);
        ticketAbsoluteFilePath = filePath;
    }

    public void setTransientServerURL(String serverURL)
    {
        ticketURL = serverURL;
    }

    /**
     * Converts the stored TicketFileType through toInt, so a non-null file type must have been set
     * before this is called.
     */
    public int getTicketFileType()
    {
        return ticketFileType.toInt();
    }

    public int getTicketAccessMethod()
    {
        return ticketAccessMethod;
    }

    public int getTicketServerMode()
    {
        return ticketServerMode;
    }

    public boolean getTicketDeleteSW()
    {
        return ticketDeleteSW;
    }

    public String getTicketAbsoluteFilePath()
    {
        return ticketAbsoluteFilePath;
    }

    public String getTicketURL()
    {
        return ticketURL;
    }
}
