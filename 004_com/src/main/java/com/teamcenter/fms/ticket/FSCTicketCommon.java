package com.teamcenter.fms.ticket;

public class FSCTicketCommon
{
    public FSCTicketCommon(String string, boolean boolean1)
    {
    }

    public FSCTicketCommon()
    {
    }

    public String getFilename()
    {
        return null;
    }

    public String getMetadataGUID()
    {
        return null;
    }
}
