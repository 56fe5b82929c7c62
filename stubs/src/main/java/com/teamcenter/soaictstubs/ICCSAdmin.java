package com.teamcenter.soaictstubs;

/**
 * Stand-in for ICCSAdmin of the server's client library, outside code.
 */
public class ICCSAdmin
{
    public void askAvailableSites(stringSeqValue_uHolder stringSeqValueHolder)
    {
    }

    public void askStatusProperty(String string, ICSProperty_s iCSProperty, icspropSeqHolder icspropSeqHolder)
    {
    }

    public void cancel()
    {
    }

    public void checkPrivileges(String[] strings, booleanSeq_tHolder booleanSeqHolder)
    {
    }

    public void edit()
    {
    }

    public void read(int int0)
    {
    }

    public void remove()
    {
    }

    public void removeRemote()
    {
    }

    public void save()
    {
    }

    public void search(ICSProperty_s[] iCSPropertys, IntHolder intHolder)
    {
    }

    public void transferOwnership()
    {
    }
}
