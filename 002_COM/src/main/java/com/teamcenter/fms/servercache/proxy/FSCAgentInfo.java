package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.servercache.proxy.common.SimpleClientTicket;

/**
 * Holds native callback pointers and the file uids taken from FSC tickets.
 */
public class FSCAgentInfo
{

    /**
     * A single ticket gives a one-element uid list, so its file ordinal is 0.
     */
    public FSCAgentInfo(final long pCallback, final long pObject, final String ticket)
    {
        this.pNativeCallback = pCallback;
        this.pNativeObject = pObject;
        this.uidList = new String[1];
        this.uidList[0] = getUIDFromTicket(ticket);
    }

    public FSCAgentInfo(long pCallback, long pObject, String[] tickets)
    {
        this.pNativeCallback = pCallback;
        this.pNativeObject = pObject;
        // Uids keep ticket order, so a file ordinal indexes the ticket at the same position.
        int nUids = tickets.length;
        this.uidList = new String[nUids];
        for (int nUid = 0; nUid < nUids; ++nUid) 
        {
            uidList[nUid] = getUIDFromTicket(tickets[nUid]);
        }
    }

    /**
     * Method returns pointer to native callback method
     */
    public long getNativeCallback() 
    {
        return this.pNativeCallback;
    }

    /**
     * Method returns pointer to native object
     */
    public long getNativeObject() 
    {
        return this.pNativeObject;
    }
    
    /**
     * Method returns uid by file ordinal.
     */
    public String getUid(final long currentFile) 
    {
        // currentFile is a zero-based ordinal. A value outside the list throws
        // ArrayIndexOutOfBoundsException.
        return this.uidList[(int)currentFile];
    }   
    
    //
    // Private methods
    //
    
    /**
     * Method processes ticket and extracts uid
     */
    private String getUIDFromTicket(String ticket) 
    {
        SimpleClientTicket fscTicket = SimpleClientTicket.getInstance(ticket, true);
        // When no ticket object is produced, the entry is null instead of failing construction.
        if (fscTicket == null) 
            return(null);
        return fscTicket.getFileGUID();
    }
    
    //
    // Private members
    //
    private long pNativeCallback;
    private long pNativeObject;
    private String[] uidList;
}
