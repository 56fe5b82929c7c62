package com.teamcenter.soaictstubs;

/**
 * Stand-in for NoteChangeInfo_sHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class NoteChangeInfo_sHolder
{
    public NoteChangeInfo_s value;

    public NoteChangeInfo_sHolder()
    {
    }

    public NoteChangeInfo_sHolder(NoteChangeInfo_s initial)
    {
        value = initial;
    }
}
