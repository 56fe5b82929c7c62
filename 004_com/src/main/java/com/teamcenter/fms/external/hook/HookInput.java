/*
 * Holds the data for one hook run: the input and output files, a transaction GUID, an FSC ID and
 * an optional ticket. JavaHookRunner passes the files and GUID to the hook, HookRunner uses the
 * GUID in its thread name, and execute() takes its file name from the ticket or input file.
 */
package com.teamcenter.fms.external.hook;

import com.teamcenter.fms.ticket.FSCTicketCommon;

import java.io.File;

/**
 * Inputs to the transaction hook include the 
 * inputFile, the outputFile and the FSCID. 
 * 
 */
public class HookInput 
{
    private File inputFile = null;
    private File outputFile = null;
    private String guid = "";
    private String fscId = "";
    /**
     * The ticket has no setter, so only the five-argument constructor can make it non-null.
     */
    private FSCTicketCommon ticket = null;
    
    /**
     * Leaves both files and the ticket null, so call setInputFile before HookRunner.execute reads
     * the input file's name.
     */
    public HookInput(){}
    
    public HookInput(File aInputFile, File aOutputFile, String aGUID, String aFSCId, FSCTicketCommon aTicket)
    {
        inputFile = aInputFile;
        outputFile = aOutputFile;
        guid = aGUID;
        fscId = aFSCId;
        ticket = aTicket;
    }
    
    public void setInputFile(File inputFile)
    {
        this.inputFile = inputFile;
    }
    public File getInputFile()
    {
        return inputFile;
    }
    public void setOutputFile(File outputFile)
    {
        this.outputFile = outputFile;
    }
    public File getOutputFile()
    {
        return outputFile;
    }
    public void setGuid(String guid)
    {
        this.guid = guid;
    }
    public String getGuid()
    {
        return guid;
    }
    public void setFscId(String fscId)
    {
        this.fscId = fscId;
    }
    public String getFscId()
    {
        return fscId;
    }

    public FSCTicketCommon getTicket()
    {
        return ticket;
    }

}
