package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSAdmin of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCSAdmin extends ICCT
{
    public ICCSAdmin(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askAvailableSites(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askAvailableSites", new Object[] { stringSeqValueHolder });
    }

    public void askStatusProperty(String string, ICSProperty_s iCSProperty, icspropSeqHolder icspropSeqHolder) throws ICCTException
    {
        invoke("askStatusProperty", new Object[] { string, iCSProperty, icspropSeqHolder });
    }

    public void cancel() throws ICCTException
    {
        invoke("cancel", new Object[] {});
    }

    public void checkPrivileges(String[] strings, booleanSeq_tHolder booleanSeqHolder) throws ICCTException
    {
        invoke("checkPrivileges", new Object[] { strings, booleanSeqHolder });
    }

    public void edit() throws ICCTException
    {
        invoke("edit", new Object[] {});
    }

    public void read(int int0) throws ICCTException
    {
        invoke("read", new Object[] { int0 });
    }

    public void remove() throws ICCTException
    {
        invoke("remove", new Object[] {});
    }

    public void removeRemote() throws ICCTException
    {
        invoke("removeRemote", new Object[] {});
    }

    public void save() throws ICCTException
    {
        invoke("save", new Object[] {});
    }

    public void search(ICSProperty_s[] iCSPropertys, IntHolder intHolder) throws ICCTException
    {
        invoke("search", new Object[] { iCSPropertys, intHolder });
    }

    public void transferOwnership() throws ICCTException
    {
        invoke("transferOwnership", new Object[] {});
    }
}
