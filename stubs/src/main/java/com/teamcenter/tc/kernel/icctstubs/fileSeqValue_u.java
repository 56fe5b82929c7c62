package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for fileSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class fileSeqValue_u
{
    private SecuredFile[] seqValue;
    private String branch;

    public fileSeqValue_u()
    {
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public SecuredFile[] seqValue()
    {
        return seqValue;
    }

    public void seqValue(SecuredFile[] securedFiles)
    {
        this.seqValue = securedFiles;
        branch = "seqValue";
    }
}
