package com.teamcenter.soaictstubs;

/**
 * Stand-in for NoteChangeInfo_s of the server's client library, outside code.
 */
public class NoteChangeInfo_s
{
    public String affRevStr;
    public stringSeqValue_u afterValues;
    public stringSeqValue_u beforeValues;
    public String ecRevStr;
    public String ecTypeStr;
    public stringSeqValue_u formFldNames;
    public stringSeqValue_u formFldValues;
    public String noteChangeObj;
    public String noteChangeTypeObj;
    public stringSeqValue_u noteTypeNames;
    public String probRevStr;
}
