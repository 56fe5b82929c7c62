package com.teamcenter.soaictstubs;

/**
 * Stand-in for NoteChangeInfoSeq_tHolder of the server's client library, outside code: a holder
 * keeps a value that the called operation fills in place.
 */
public class NoteChangeInfoSeq_tHolder
{
    public NoteChangeInfo_s[] value;

    public NoteChangeInfoSeq_tHolder()
    {
    }

    public NoteChangeInfoSeq_tHolder(NoteChangeInfo_s[] initial)
    {
        value = initial;
    }
}
