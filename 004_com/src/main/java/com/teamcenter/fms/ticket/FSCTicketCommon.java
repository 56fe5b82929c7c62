package com.teamcenter.fms.ticket;

public class FSCTicketCommon
{
    protected String filename;
    protected String metadataGUID;

    public FSCTicketCommon(String string, boolean boolean1)
    {
    }

    public FSCTicketCommon()
    {
    }

    public String getFilename()
    {
        return filename;
    }

    public String getMetadataGUID()
    {
        return metadataGUID;
    }
}
