package com.teamcenter.soaictstubs;

/**
 * Stand-in for NoteChangeInfo_s of the server's client library, outside code.
 */
public class NoteChangeInfo_s
{
    public String affRevStr;
    public Object afterValues;
    public Object beforeValues;
    public String ecRevStr;
    public String ecTypeStr;
    public Object formFldNames;
    public Object formFldValues;
    public String noteChangeObj;
    public String noteChangeTypeObj;
    public Object noteTypeNames;
    public String probRevStr;
}
