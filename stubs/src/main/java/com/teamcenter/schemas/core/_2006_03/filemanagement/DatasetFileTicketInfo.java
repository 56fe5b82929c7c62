package com.teamcenter.schemas.core._2006_03.filemanagement;

/**
 * Stand-in for DatasetFileTicketInfo of the server's client library, outside code.
 */
public class DatasetFileTicketInfo
{
    protected DatasetFileInfo datasetFileInfo;
    protected String ticket;

    public DatasetFileInfo getDatasetFileInfo()
    {
        return datasetFileInfo;
    }

    public String getTicket()
    {
        return ticket;
    }

    public void setDatasetFileInfo(DatasetFileInfo datasetFileInfo)
    {
        this.datasetFileInfo = datasetFileInfo;
    }

    public void setTicket(String string)
    {
        this.ticket = string;
    }
}
